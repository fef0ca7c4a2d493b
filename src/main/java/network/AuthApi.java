package network;

import com.zalrelin.lib.req.call.SubscriptionInfo;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * Sign-in and sign-up; s1 is the encrypted JSON request ({"em", "ps", ...}), and the reply's data
 * the encrypted session.
 */
public interface AuthApi {

    @FormUrlEncoded
    @POST("api/auth/login")
    Call<SubscriptionInfo> login(@Field("s1") String s1);

    @FormUrlEncoded
    @POST("api/auth/register")
    Call<SubscriptionInfo> register(@Field("s1") String s1);
}
