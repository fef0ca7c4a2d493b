/*
 * Gson-mapped property listing with two nested records: PropertyImage for each photo and UserInfo
 * for the owner. Most values are read through getters. A subset of fields also has setters, so a
 * listing can be filled in by code as well as parsed. The derived helpers compare purpose, status
 * and approval strings case-insensitively, format the price in crore, lakh or plain rupees, and
 * join location, city and pincode into one display string.
 */
package com.pelrolio.propjo.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Property {
    @SerializedName("id")
    private int id;

    @SerializedName("property_id")
    private String propertyId;

    @SerializedName("user_id")
    private int userId;

    @SerializedName("category")
    private int category;

    @SerializedName("area_type")
    private int areaType;

    @SerializedName("width")
    private int width;

    @SerializedName("length")
    private int length;

    @SerializedName("total_area")
    private int totalArea;


    @SerializedName("property_type")
    private String propertyType;

    @SerializedName("purpose")
    private String purpose; // "sale" for sale listings

    @SerializedName("status")
    private String status; // "sold"

    @SerializedName("contact_number")
    private String contactNumber;

    @SerializedName("address")
    private String address;

    /**
     * A double lets getFormattedPrice divide without integer truncation; absent JSON leaves 0,
     * which formats as "₹0".
     */
    @SerializedName("price")
    private double price;

    @SerializedName("location")
    private String location;

    @SerializedName("pincode")
    private String pincode;

    @SerializedName("city")
    private String city;

    @SerializedName("landmark")
    private String landmark;

    @SerializedName("title")
    private String title;

    @SerializedName("description")
    private String description;

    @SerializedName("size")
    private String size;

    @SerializedName("thumbnail")
    private String thumbnail;

    @SerializedName("views")
    private int views;

    /**
     * Read through isPremium() and written by setPremium. This flag is on the listing, separate
     * from UserInfo's isUserPremium.
     */
    @SerializedName("is_premium")
    private boolean isPremium;

    @SerializedName("approval_status")
    private String approvalStatus; // "approved" when approved

    /**
     * Null, not empty, when the images key is missing, so callers must check it before iterating.
     */
    @SerializedName("images")
    private List<PropertyImage> images;

    @SerializedName("category_id")
    private int categoryId;

    @SerializedName("category_name")
    private String categoryName;

    @SerializedName("state")
    private String state;

    @SerializedName("created_at")
    private String createdAt;

    @SerializedName("created_by")
    private String createdBy;

    /**
     * The nested user object is decoded into UserInfo; this stays null when the reply has no user
     * key.
     */
    @SerializedName("user")
    private UserInfo user;

    // Inner class for property images
    public static class PropertyImage {
        /**
         * PropertyImage and UserInfo are static, so Gson can create them without an outer Property
         * instance.
         */
        @SerializedName("id")
        private int id;

        @SerializedName("url")
        private String url;

        public int getId() { return id; }
        public String getUrl() { return url; }
    }

    // Inner class for user information
    public static class UserInfo {
        @SerializedName("id")
        private int id;

        @SerializedName("name")
        private String name;

        @SerializedName("phone")
        private String phone;

        @SerializedName("profile")
        private String profile;

        @SerializedName("is_user_premium")
        private boolean isUserPremium;

        public int getId() { return id; }
        public String getName() { return name; }
        public String getPhone() { return phone; }
        public String getProfile() { return profile; }
        public boolean isUserPremium() { return isUserPremium; }
    }

    // Getters
    public int getId() { return id; }
    public String getPropertyId() { return propertyId; }
    public int getUserId() { return userId; }
    public int getCategory() { return category; }
    public int getAreaType() { return areaType; }
    public int getWidth() { return width; }
    public int getLength() { return length; }
    public int getTotalArea() { return totalArea; }
    public String getPropertyType() { return propertyType; }
    public String getPurpose() { return purpose; }
    public String getStatus() { return status; }
    public String getContactNumber() { return contactNumber; }
    public String getAddress() { return address; }
    public double getPrice() { return price; }
    public String getLocation() { return location; }
    public String getPincode() { return pincode; }
    public String getCity() { return city; }
    public String getLandmark() { return landmark; }
    public String getTitle() { return title; }
    public String getDescription() { return description; }
    public String getSize() { return size; }
    public String getThumbnail() { return thumbnail; }
    public int getViews() { return views; }
    public String getApprovalStatus() { return approvalStatus; }
    public List<PropertyImage> getImages() { return images; }
    public int getCategoryId() { return categoryId; }
    public String getCategoryName() { return categoryName; }
    public String getState() { return state; }
    public String getCreatedAt() { return createdAt; }
    public String getCreatedBy() { return createdBy; }
    public UserInfo getUser() { return user; }

    // Convenience methods
    public boolean isSale() { return "sale".equalsIgnoreCase(purpose); }
    /**
     * Calling equalsIgnoreCase on the literal makes a null field return false instead of throwing;
     * "Approved" and "APPROVED" both match.
     */
    public boolean isApproved() { return "approved".equalsIgnoreCase(approvalStatus); }
    public boolean isSold() { return "sold".equalsIgnoreCase(status); }
    public boolean isPremium() { return isPremium; }

    // Formatted price for display
    public String getFormattedPrice() {
        // Thresholds are checked from largest down. 25,000,000 gives "₹2.5 Cr". 4,560,000 gives
        // 45.6, which %.0f rounds to "₹46 Lakh". 9,999,999 gives "₹100 Lakh" because it stays
        // under the crore bound. String.format uses the default locale, so the decimal separator
        // can differ.
        if (price >= 10000000) { // At least 1 crore
            return String.format("₹%.1f Cr", price / 10000000);
        } else if (price >= 100000) { // At least 1 lakh
            return String.format("₹%.0f Lakh", price / 100000);
        } else {
            // Below one lakh the cast drops any fraction toward zero, so 99,999.9 prints "₹99999",
            // with no digit grouping.
            return "₹" + (long) price;
        }
    }

    // Full location string
    public String getFullLocation() {
        // This local builder shadows the location field, so the field is read as this.location.
        // "Sector 5", "Pune" and "411001" give "Sector 5, Pune · 411001". The comma is added only
        // when text precedes the city. The pincode separator is always added, so a pincode alone
        // gives " · 411001".
        StringBuilder location = new StringBuilder();

        if (this.location != null && !this.location.isEmpty()) {
            location.append(this.location);
        }

        if (city != null && !city.isEmpty()) {
            if (location.length() > 0) location.append(", ");
            location.append(city);
        }

        if (pincode != null && !pincode.isEmpty()) {
            location.append(" · ").append(pincode);
        }

        return location.toString();
    }

    /**
     * Setters exist for only some fields; the rest are set only by deserialization. Values are
     * stored as given, with no checks.
     */
    public void setPurpose(String purpose) {
        this.purpose = purpose;
    }

    public void setStatus(String propertyStatus) {
        this.status = propertyStatus;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setThumbnail(String thumbnail) {
        this.thumbnail = thumbnail;
    }

    public void setPrice(double price) {
        this.price = price;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public void setTitle(String title) {
        this.title =  title;
    }

    public void setTotalArea(int total_area) {
        this.totalArea = total_area;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public void setApprovalStatus(String approval_status) {
        this.approvalStatus = approval_status;
    }

    public void setPincode(String pincode) {
        this.pincode = pincode;
    }

    public void setCategoryName(String category_name) {
        this.categoryName = category_name;
    }

    public void setPremium(boolean is_premium) {
        isPremium = is_premium;
    }
}
