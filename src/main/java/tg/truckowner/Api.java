/*
 * Declares a Retrofit interface of JSON POST calls to gateway endpoints. Each call sends an
 * Authorization header and a ut header with a Gson JsonObject body. Each relative path resolves
 * against the base URL of the Retrofit instance that builds this interface. Five calls return a
 * raw ResponseBody that callers read themselves, and the address lookup returns a parsed
 * JsonObject.
 */
package tg.truckowner;

import com.google.gson.JsonObject;

import okhttp3.ResponseBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public interface Api {

    /**
     * A returned Call sends nothing until the caller runs execute() or enqueue(), and each Call
     * can run only once.
     */
    @Headers({"User-Agent: okhttp", "Content-Type: application/json"})
    @POST("campaign/insertUserEngagementAnalytics")
    Call<ResponseBody> insertUserEngagementLogs(@Header("Authorization") String authString, @Header("ut") String ut, @Body JsonObject data);

    /**
     * This is the only call here that also sends a device_id header.
     */
    @Headers({"User-Agent: okhttp", "Content-Type: application/json"})
    @POST("insertPushNotificationCollection")
    Call<ResponseBody> pushNotificationCome(@Header("Authorization") String authString, @Header("ut") String ut, @Header("device_id") String device_id, @Body JsonObject data);


    @Headers({"User-Agent: okhttp", "Content-Type: application/json"})
    @POST("insertAnalyticsCollection")
    Call<ResponseBody> insertFcmTokenAnalytics(@Header("Authorization") String authString, @Header("ut") String ut, @Body JsonObject jobjFcmToken);

    @Headers({"User-Agent: okhttp", "Content-Type: application/json"})
    @POST("insertFCMToken")
    Call<ResponseBody> insertFcmToken(@Header("Authorization") String authString, @Header("ut") String ut, @Body JsonObject jobjFcmToken);

    @Headers({"User-Agent: okhttp", "Content-Type: application/json"})
    @POST("insertOwnerGpsLocation")
    Call<ResponseBody> PostLocation(@Header("Authorization") String authString, @Header("ut") String ut, @Body JsonObject jsonObject);

    /**
     * Returning JsonObject rather than ResponseBody needs a Gson converter factory on the Retrofit
     * instance.
     */
    @Headers({"User-Agent: okhttp", "Content-Type: application/json"})
    @POST("customizedLocationAddress")
    Call<JsonObject> getLocationDetailsFromLatLng(@Header("Authorization") String authString, @Header("ut") String ut, @Body JsonObject add_address);
}
