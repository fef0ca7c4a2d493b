/*
 * Gson mapping of a reply with an integer status, an ad field holding a JSON array encoded as a
 * string, and a list of task items. getAd parses that string on every call into a new String[]. It
 * falls back to an empty array for null, empty, literal null or malformed input, so callers never
 * get null. DataItem carries each item's fields unchanged, with numeric codes as ints and text,
 * media and timestamps as raw strings.
 */
package com.pelrolio.propjo.model;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class TaskCallback {

    @SerializedName("status")
    int status;

    /**
     * Kept as text rather than a list; only getAd turns it into an array.
     */
    @SerializedName("ad")
    String  ad;

    @SerializedName("data")
    List<DataItem> data;

    public int getStatus() {
        return status;
    }

    /**
     * Examples: ad text ["a","b"] yields an array holding a and b. An empty string becomes "[]"
     * and yields length 0. The text null parses to null and is replaced by an empty array. An
     * object such as {} throws JsonSyntaxException and also yields an empty array.
     */
    public String[] getAd() {
        String jsonArray = ad;
        if (jsonArray == null || TextUtils.isEmpty(jsonArray)) {
            jsonArray = "[]";
        }

        try {
            // Simple conversion using Gson
            Gson gson = new Gson();
            String[] adArray = gson.fromJson(jsonArray, String[].class);

            // Return empty array if null
            return adArray != null ? adArray : new String[0];
        } catch (JsonSyntaxException e) {
            // Return empty array on error
            return new String[0];
        }
    }

    /**
     * Returns the deserialized list itself, or null when the data key is absent.
     */
    public List<DataItem> getData() {
        return data;
    }

    /**
     * DataItem is static, so Gson can create items without an outer TaskCallback. Missing int keys
     * such as coin, timer or browser stay 0, and missing strings stay null.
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

        @SerializedName("url")
        String url;

        @SerializedName("coin")
        int coin;

        @SerializedName("image_type")
        int image_type;

        @SerializedName("media")
        String media;
        @SerializedName("media_type")
        int mediaType;

        @SerializedName("description")
        String description;

        @SerializedName("timer")
        int timer;

        @SerializedName("video_tut")
        String videoTut;

        @SerializedName("browser")
        int browser;

        @SerializedName("approve_type")
        int approveType;

        @SerializedName("status")
        String status;

        @SerializedName("remark")
        String remark;
        @SerializedName("created_at")
        String createdAt;


        public String getId() {
            return id;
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

        public String getUrl() {
            return url;
        }

        public int getCoin() {
            return coin;
        }

        public int getImage_type() {
            return image_type;
        }

        public String getMedia() {
            return media;
        }

        public int getMediaType() {
            return mediaType;
        }

        public String getDescription() {
            return description;
        }

        public int getTimer() {
            return timer;
        }

        public String getVideoTut() {
            return videoTut;
        }

        public int getBrowser() {
            return browser;
        }

        public int getApproveType() {
            return approveType;
        }

        public String getStatus() {
            return status;
        }

        public String getRemark() {
            return remark;
        }

        public String getCreatedAt() {
            return createdAt;
        }
    }

}
