package network;

import com.zalrelin.lib.req.call.ConfigResponse;
import com.zalrelin.lib.req.call.SubscriptionInfo;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

/**
 * Encrypted endpoints: s1 is the StringDecryptor text of a JSON request.
 */
public interface ApiService {

    @FormUrlEncoded
    @POST("api/app/config")
    Call<ConfigResponse> getAppConfig(@Field("s1") String s1);

    // s1 = {"action", "id", "to"}; the reply's data holds the encrypted {"status", "message"}.
    @FormUrlEncoded
    @POST("api/action")
    Call<SubscriptionInfo> performAction(@Field("s1") String s1);
}
