/*
 * Gson-mapped history entry with status, recipient, task, image, amount, remark text, coin, type,
 * timestamps, a diamond count and a gift code, exposed only through getters. Amount, coin and both
 * timestamps arrive as raw strings and are not parsed here. diamond is the only numeric field and
 * stays 0 when its key is absent.
 */
package com.pelrolio.propjo.model;

import com.google.gson.annotations.SerializedName;

public class HistoryCallback {

    @SerializedName("status")
    private String status;

    @SerializedName("request_to")
    private String requestTo;


    @SerializedName("task")
    private String task;
    @SerializedName("img")
    private String img;
    @SerializedName("amount")
    private String amount;
    /**
     * remark and remarks map two distinct JSON keys. Each getter returns only its own key's value,
     * and either one is null when the server omits it.
     */
    @SerializedName("remark")
    private String remark;
    @SerializedName("remarks")
    private String remarks;
    @SerializedName("coin")
    private String coin;
    @SerializedName("type")
    private String type;
    @SerializedName("created_at")
    private String createdAT;
    @SerializedName("updated_at")
    private String updatedAT;

    @SerializedName("diamond")
    private int diamond;

    @SerializedName("giftcode")
    private String giftCode;

    public String getStatus() {
        return status;
    }

    public String getRequestTo() {
        return requestTo;
    }

    public String getTask() {
        return task;
    }

    public String getImg() {
        return img;
    }

    public String getAmount() {
        return amount;
    }

    public String getRemark() {
        return remark;
    }

    public String getRemarks() {
        return remarks;
    }

    public String getCoin() {
        return coin;
    }

    public String getType() {
        return type;
    }

    public String getCreatedAT() {
        return createdAT;
    }

    public String getUpdatedAT() {
        return updatedAT;
    }

    public int getDiamond() {
        return diamond;
    }

    public String getGiftCode() {
        return giftCode;
    }
}
