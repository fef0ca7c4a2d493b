/*
 * Gson mapping of a reply whose data array lists redeemable items, each read only through getters.
 */
package com.pelrolio.propjo.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class RedeemCallback {

    @SerializedName("data")
    List<DataItem> dataItems;

    /**
     * Returns the list Gson built, or null when the reply has no data key. The same reference is
     * returned, so changes made by callers show in this object.
     */
    public List<DataItem> getDataItems() {
        return dataItems;
    }

    /**
     * DataItem is static, so Gson can build items without an outer RedeemCallback. The is_premium
     * and is_onetime flags are ints, not booleans. coin and stock_quantity fall to 0 when their
     * keys are missing, and amount stays a raw string.
     */
    public static class DataItem {
        @SerializedName("id")
        String id;

        @SerializedName("title")
        String title;

        @SerializedName("subtitle")
        String subtitle;

        @SerializedName("image")
        String image;

        @SerializedName("note")
        String note;

        @SerializedName("input_type")
        int inputType;

        @SerializedName("placeholder")
        String placeholder;

        @SerializedName("coin")
        int coin;

        @SerializedName("amount")
        String amount;

        @SerializedName("is_premium")
        int is_premium;
        @SerializedName("is_onetime")
        int is_onetime;

        @SerializedName("stock_quantity")
        int stock_quantity;

        public String getId() {
            return id;
        }

        public int getIs_onetime() {
            return is_onetime;
        }

        public int getIs_premium() {
            return is_premium;
        }

        public String getTitle() {
            return title;
        }

        public String getSubtitle() {
            return subtitle;
        }

        public String getImage() {
            return image;
        }

        public String getNote() {
            return note;
        }

        public int getInputType() {
            return inputType;
        }

        public String getPlaceholder() {
            return placeholder;
        }

        public int getCoin() {
            return coin;
        }

        public String getAmount() {
            return amount;
        }

        public int getStock_quantity() {
            return stock_quantity;
        }
    }

}
