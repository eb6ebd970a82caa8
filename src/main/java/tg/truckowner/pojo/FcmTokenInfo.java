/*
 * Carries a device id and a token, serialized by Gson under the keys device_id and token.
 */
package tg.truckowner.pojo;

import com.google.gson.annotations.SerializedName;

public class FcmTokenInfo {
@SerializedName("device_id")

String deviceId;

@SerializedName("token")

String token;

public FcmTokenInfo(String deviceId, String token) {
this.deviceId = deviceId;
this.token = token;
}
}
