/*
 * Maps a subscription reply with Gson: premium flag, plan name, expiry, days remaining, posting
 * counters and limit, and status, message, bio and an encrypted data string. The implicit no-arg
 * constructor leaves keys absent from the JSON at Java defaults, 0 for the ints and null for the
 * strings. decryptData is the only member that does more than return a field.
 */
package com.zalrelin.lib.req.call;

import security.StringDecryptor;

import com.google.gson.annotations.SerializedName;

public final class SubscriptionInfo {

    @SerializedName("data")
    String data;
    /**
     * Kept as an int, not a boolean; getPremium hands back the raw number.
     */
    @SerializedName("is_premium")
    int premium;
    /**
     * Unlike the snake_case keys around it, this key is camelCase, so the JSON must carry exactly
     * "propertiesSold".
     */
    @SerializedName("propertiesSold")
    int propertiesSold;
    @SerializedName("properties_posted")

    int properties_posted;
    @SerializedName("property_limit")

    int property_limit;
    @SerializedName("plan_name")
    String plan_name;
    @SerializedName("expires_at")
    String expires_at;
    @SerializedName("days_remaining")
    int days_remaining;
    @SerializedName("message")

    String message;
    @SerializedName("status")
    String status;
    @SerializedName("bio")
    String bio;

    public final String getData() {
        return this.data;
    }

    public final int getDaysRemaining() {
        return this.days_remaining;
    }

    public final String getExpiresAt() {
        return this.expires_at;
    }

    public final String getMessage() {
        return this.message;
    }

    public final String getPlanName() {
        return this.plan_name;
    }

    public final int getPremium() {
        return this.premium;
    }

    public final int getPropertiesSold() {
        return this.propertiesSold;
    }

    public final int getPropertiesPosted() {
        return this.properties_posted;
    }

    public final int getPropertyLimit() {
        return this.property_limit;
    }

    /**
     * Any exception thrown while decrypting data is printed and turned into a null return, so
     * callers must check the result for null.
     */
    public final String decryptData() {
        try {
            return StringDecryptor.decrypt(this.data);
        } catch (Exception e) {
            System.out.println("dec_____ " + e.getLocalizedMessage());
            return null;
        }
    }

    public final String getStatus() {
        return status;
    }

    public final String getBio() {
        return bio;
    }

}
