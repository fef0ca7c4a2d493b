/*
 * Declares the Retrofit HTTP endpoints for browsing, viewing, creating, editing and deleting
 * property listings and their images. It also covers saved listings, subscriptions, content pages,
 * profile updates and notifications. Most user-scoped calls send a `to` value, but as a query
 * parameter, multipart part or form field depending on the method. Most responses are wrapped in
 * ApiResponse, while getPage and getNotifications return SubscriptionInfo and a bare
 * CommonCallback list. Every method returns a Call that sends nothing until the caller executes or
 * enqueues it.
 */
package property.api;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import com.pelrolio.propjo.model.ApiResponse;
import com.pelrolio.propjo.model.CommonCallback;
import com.pelrolio.propjo.model.Property;
import com.zalrelin.lib.req.call.SubscriptionInfo;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.DELETE;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * Retrofit builds the implementation from these annotations. In getProperties the primitive price,
 * area and paging arguments are always sent, while the String filters can be left null so Retrofit
 * omits them.
 */
public interface PropertyApi {

    // ===============================
    // 🔹 Common Properties
    // ===============================

    @GET("api/properties")
    Call<ApiResponse<List<Property>>> getProperties(
            @Query("category") String category,
            @Query("purpose") String purpose,
            @Query("min_price") long minPrice,
            @Query("max_price") long maxPrice,
            @Query("min_area") int minArea,
            @Query("max_area") int maxArea,
            @Query("sort") String sort,
            @Query("search") String search,
            @Query("page") int page,
            @Query("per_page") int perPage
    );

    /**
     * The id is substituted into the path. getPropertyForEdit reads the same id from a separate
     * edit endpoint, and neither call sends a `to` value.
     */
    @GET("api/properties/{id}")
    Call<ApiResponse<Property>> getProperty(
            @Path("id") int propertyId
    );

    // ===============================
    // 🔹 User Related
    // ===============================

    @GET("api/user/properties")
    Call<ApiResponse<List<Property>>> getUserProperties(
            @Query("to") String to
    );

    /**
     * Like getUserProperties, this sends `to` only as a query parameter.
     */
    @GET("api/user/saved")
    retrofit2.Call<com.pelrolio.propjo.model.ApiResponse<java.util.List<com.pelrolio.propjo.model.Property>>> getSavedProperties(@Query("to") String to);

    // ===============================
    // 🔹 Property Creation
    // ===============================

    @retrofit2.http.Multipart
    @retrofit2.http.POST("api/properties")
    retrofit2.Call<com.pelrolio.propjo.model.ApiResponse<com.pelrolio.propjo.model.Property>> createProperty(@retrofit2.http.Part("to") String to, @retrofit2.http.Part("category") RequestBody category, @retrofit2.http.Part("property_type") RequestBody propertyType, @retrofit2.http.Part("title") RequestBody title, @retrofit2.http.Part("price") RequestBody price, @retrofit2.http.Part("purpose") RequestBody purpose, @retrofit2.http.Part("size") RequestBody size, @retrofit2.http.Part("width") RequestBody width, @retrofit2.http.Part("length") RequestBody length, @retrofit2.http.Part("landmark") RequestBody landmark, @retrofit2.http.Part("pincode") RequestBody pincode, @retrofit2.http.Part("location") RequestBody location, @retrofit2.http.Part("address") RequestBody address, @retrofit2.http.Part("city") RequestBody city, @retrofit2.http.Part("state") RequestBody state, @retrofit2.http.Part("description") RequestBody description, @retrofit2.http.Part("contact_number") RequestBody contactNumber, @retrofit2.http.Part("area_type") RequestBody areaType, @retrofit2.http.Part MultipartBody.Part thumbnail);

    @Multipart
    @POST("api/user/properties/{id}/thumbnail")
    Call<ApiResponse<Object>> uploadThumbnail(
            @Path("id") int propertyId,
            @Query("to") String to,
            @Part MultipartBody.Part thumbnail
    );

    /**
     * Each element of images is added as its own part under the name it carries, so an empty list
     * sends only the `to` part.
     */
    @Multipart
    @POST("api/properties/{id}/images")
    Call<ApiResponse<Object>> uploadPropertyImages(
            @Path("id") int propertyId,
            @Part("to") String to,
            @Part List<MultipartBody.Part> images
    );

    // ===============================
    // 🔹 Subscription
    // ===============================

    @GET("api/subscriptions/plans")
    Call<ApiResponse<List<Object>>> getSubscriptionPlans();

    /**
     * The body is converted straight to SubscriptionInfo with no ApiResponse wrapper. Because the
     * slug is path-encoded, a slash inside it is escaped rather than adding a path segment.
     */
    @GET("api/page/{slug}")
    retrofit2.Call<com.zalrelin.lib.req.call.SubscriptionInfo> getPage(@Path("slug") String slug);

    /**
     * data is typed as Object, so callers must inspect or cast whatever the converter produced.
     */
    @GET("api/subscriptions/my")
    Call<ApiResponse<Object>> getMySubscriptions(
            @Query("to") String to
    );

    // ===============================
    // 🔹 User Profile
    // ===============================

    @FormUrlEncoded
    @POST("api/user/profile/update")
    Call<ApiResponse<Object>> updateProfile(
            @Field("to") String to,
            @Field("name") String name,
            @Field("email") String email,
            @Field("bio") String bio
    );

    /**
     * The avatar part must carry its own name and filename, as with the thumbnail uploads.
     */
    @Multipart
    @POST("api/user/profile/avatar")
    Call<ApiResponse<Object>> uploadAvatar(
            @Part("to") String to,
            @Part MultipartBody.Part avatar
    );

    // ===============================
// 🔹 Edit Property
// ===============================

    @GET("api/properties/edit/view/{id}")
    Call<ApiResponse<Property>> getPropertyForEdit(
            @Path("id") int propertyId
    );
    // ===============================
// 🔹 Notification
// ===============================

    @GET("api/notification")
    retrofit2.Call<java.util.List<com.pelrolio.propjo.model.CommonCallback>> getNotifications(@Query("to") String to);

    /**
     * Most arguments share the type RequestBody, so passing two of them in swapped order still
     * compiles and sends the values under the wrong field names. Unlike createProperty, this sends
     * no category, size, state or thumbnail.
     */
    @Multipart
    @POST("api/user/properties/{id}/update")
    Call<ApiResponse<Property>> updateProperty(
            @Path("id") int propertyId,

            @Part("to") String to,
            @Part("title") RequestBody title,
            @Part("property_type") RequestBody propertyType,
            @Part("price") RequestBody price,
            @Part("purpose") RequestBody purpose,
            @Part("width") RequestBody width,
            @Part("length") RequestBody length,
            @Part("location") RequestBody location,
            @Part("address") RequestBody address,
            @Part("city") RequestBody city,
            @Part("pincode") RequestBody pincode,
            @Part("landmark") RequestBody landmark,
            @Part("description") RequestBody description,
            @Part("contact_number") RequestBody contactNumber
            ,@Part("area_type") RequestBody areaType
    );
    /**
     * Both ids fill path segments and `to` goes in the query, since a DELETE request here has no
     * body.
     */
    @DELETE("api/user/properties/{id}/images/{imageId}")
    Call<ApiResponse<Object>> deletePropertyImage(
            @Path("id") int propertyId,
            @Path("imageId") int imageId,
            @Query("to") String to);}
