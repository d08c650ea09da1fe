package api;

import okhttp3.MultipartBody;
import okhttp3.ResponseBody;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Header;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * The shop's server endpoints the app calls, relative to {@code Constant.API_DOMAIN}.
 */
public interface ApiService {

    /** Uploads an item's new image as the multipart body's {@code image} part. */
    @POST("item/image")
    Call<ResponseBody> uploadImage(
            @Header("Content-Type") String contentType,
            @Header("auth_token") String authToken,
            @Query("item_id") String itemId,
            @Body MultipartBody body);

    /** Registers the push token of a signed-in user. */
    @FormUrlEncoded
    @POST("push/register")
    Call<ResponseBody> registerPushToken(
            @Header("Authorization") String authorization,
            @Field("platform") String platform,
            @Field("app_version") String appVersion,
            @Field("version_code") String versionCode,
            @Field("fcm_token") String fcmToken,
            @Field("push_token") String pushToken,
            @Field("device_token") String deviceToken,
            @Field("token") String token,
            @Field("app_platform") String appPlatform,
            @Field("app_version_name") String appVersionName,
            @Field("app_version_code") String appVersionCode,
            @Field("from_store_webview") boolean fromStoreWebview,
            @Field("from_delivery_app") boolean fromDeliveryApp,
            @Field("from_delivery_webview") boolean fromDeliveryWebview);

    /** Registers the push token of a guest (no account yet). */
    @FormUrlEncoded
    @POST("push/register-guest")
    Call<ResponseBody> registerGuestPushToken(
            @Field("platform") String platform,
            @Field("app_version") String appVersion,
            @Field("version_code") String versionCode,
            @Field("fcm_token") String fcmToken,
            @Field("push_token") String pushToken,
            @Field("device_token") String deviceToken,
            @Field("token") String token,
            @Field("app_platform") String appPlatform,
            @Field("app_version_name") String appVersionName,
            @Field("app_version_code") String appVersionCode,
            @Field("from_store_webview") boolean fromStoreWebview,
            @Field("from_delivery_app") boolean fromDeliveryApp,
            @Field("from_delivery_webview") boolean fromDeliveryWebview);
}
