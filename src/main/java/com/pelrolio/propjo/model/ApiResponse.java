/*
 * Generic Gson-mapped envelope for API replies: a status flag, a message, a payload of type T, an
 * extra string under data1 and page counters. Keys missing from the JSON leave Java defaults
 * (false, null, 0).
 */
package com.pelrolio.propjo.model;

import com.google.gson.annotations.SerializedName;

public class ApiResponse<T> {
    @SerializedName("status")
    private boolean status;

    @SerializedName("message")
    private String message;

    /**
     * T is erased at runtime, so unless the caller deserializes with a TypeToken naming the
     * concrete type, Gson fills this with its generic maps or lists.
     */
    @SerializedName("data")
    private T data;

    @SerializedName("data1")
    private String data1;

    // Pagination fields
    @SerializedName("total")
    private int total;

    @SerializedName("per_page")
    private int perPage;

    @SerializedName("page")
    private int page;

    // Getters
    public boolean isStatus() {
        return status;
    }

    public String getMessage() {
        return message;
    }

    public T getData() {
        return data;
    }

    public String getData1() {
        return data1;
    }

    public int getTotal() {
        return total;
    }

    public int getPerPage() {
        return perPage;
    }

    public int getPage() {
        return page;
    }
}
