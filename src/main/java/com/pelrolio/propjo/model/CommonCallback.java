/*
 * Read-only Gson mapping of a server item with id, title, a numeric type, url, image, message,
 * action and two button fields. The fields are package-private, so classes in this package may
 * write them directly, while other code only reads through the getters. Absent keys stay null, and
 * type stays 0.
 */
package com.pelrolio.propjo.model;

import com.google.gson.annotations.SerializedName;

public class CommonCallback {
    @SerializedName("id")
    String id;

    @SerializedName("title")
    String title;
    @SerializedName("type")
    int type;
    @SerializedName("url")
    String url;
    @SerializedName("image")
    String image;
    @SerializedName("message")
    String message;
    @SerializedName("action")
    String action;
    @SerializedName("btn_name")
    String btn_name;
    @SerializedName("btn_action")
    String btn_action;

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public int getType() {
        return type;
    }

    public String getUrl() {
        return url;
    }

    public String getImage() {
        return image;
    }

    public String getMessage() {
        return message;
    }

    public String getAction() {
        return action;
    }

    public String getBtn_name() {
        return btn_name;
    }

    public String getBtn_action() {
        return btn_action;
    }
}
