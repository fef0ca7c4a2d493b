/*
 * Maps a config reply with Gson: status, message, an encrypted data string, a raw config JSON
 * object, an ads list and referral and balance fields. The message and data strings are passed to
 * StringDecryptor on request, and both decrypt methods return null instead of throwing.
 */
package com.zalrelin.lib.req.call;

import security.StringDecryptor;

import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public final class ConfigResponse {
    @SerializedName("status")
    String status;
    @SerializedName("message")
    String message;

    @SerializedName("data")
    String data;

    @SerializedName("config")
    private JsonObject configJson;

    @SerializedName("ads")
    private List<Object> ads;


    @SerializedName("ref_mode")
    int refer_mode;

    @SerializedName("ref_bonus")
    String ref_bonus;

    @SerializedName("ref_join_bonus")
    String ref_join_bonus;

    @SerializedName("balance")
    String balance;

    public final JsonObject getConfig() {
        return this.configJson;
    }

    public final String getData() {
        return this.data;
    }

    /**
     * Returns null without calling the decryptor when message is null or empty. A decryption
     * exception is printed and also yields null.
     */
    public final String decryptMessage() {
        if (message != null && message.length() > 0) {
            try {
                String string = StringDecryptor.decrypt(this.message);
                return string;
            } catch (Exception e) {
                System.out.println("dec_____getMA " + e.getLocalizedMessage());
            }
        }
        return null;
    }

    public final String getMessage() {
        return this.message;
    }

    /**
     * No null or empty check here. Any exception thrown while decrypting data is printed and
     * becomes a null return.
     */
    public final String decryptData() {
        try {
            return StringDecryptor.decrypt(this.data);
        } catch (Exception e) {
            System.out.println("dec_____ getResponse " + e.getLocalizedMessage());
            return null;
        }
    }

}
