/*
 * Gson mapping of a reply with a boolean status and a list of user entries. Each entry gives a
 * name, country code, profile, two integer counters and a creation timestamp string.
 */
package com.pelrolio.propjo.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class RefHistoryCallback {

    @SerializedName("status")
    boolean status;
    @SerializedName("user")
    List<User> user;

    /**
     * Null when the user key is missing; the list is returned without copying.
     */
    public List<User> getUser() {
        return user;
    }

    public boolean isStatus() {
        return status;
    }

    public class User{
        @SerializedName("name")
        String name;

        @SerializedName("country_code")
        String  country_code;

        @SerializedName("profile")
        String profile;
        /**
         * ref_claim and active_subscription are passed through as raw ints, and each is 0 when its
         * key is absent.
         */
        @SerializedName("ref_claim")
        int refClaim;

        @SerializedName("active_subscription")
        int activeSubscription;

        @SerializedName("created_at")
        String createdAt;

        public int getActiveSubscription() {
            return activeSubscription;
        }

        public String getName() {
            return name;
        }

        public String getCountry_code() {
            return country_code;
        }

        public String getProfile() {
            return profile;
        }

        public int getRefClaim() {
            return refClaim;
        }

        public String getCreatedAt() {
            return createdAt;
        }
    }
}
