/*
 * Builds Gson JsonObject payloads for analytics calls. It fills an org.json JSONObject from fixed
 * values, shared preferences and MainActivity.android_id, then reparses its text with JsonParser.
 * Both methods swallow every exception and return null on failure.
 */
package tg.truckowner.pojo;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.json.JSONObject;

import tg.truckowner.MainActivity;
import tg.truckowner.MainApplication;

public class AnalyticsRequestBody {
public JsonObject getAnalyticsJson(String featureName, String fcmToken, String error) {
JsonObject jsonObject = null;
try {
JSONObject jsonObj = new JSONObject();
String userId = MainApplication.sharedpreferences.getString("id", "0");
// An absent id becomes 0, but a stored id that is not an integer makes parseInt throw, so the
// method returns null instead of a payload.
jsonObj.put("userDetailsId", Integer.parseInt(userId));
jsonObj.put("appType", "owner");
jsonObj.put("deviceType", "android");
jsonObj.put("deviceId", MainActivity.android_id);
jsonObj.put("appVersion", "5.2.3");
jsonObj.put("collectionSetName", "insertFcmToken");
jsonObj.put("featureName", featureName);
jsonObj.put("fcmToken", fcmToken);
// The error key is added only when error is non-null, so reports without an error omit it
// entirely.
if (error != null) {
jsonObj.put("error", error);
}
String jsonString = jsonObj.toString();

JsonParser parser = new JsonParser();
jsonObject = (JsonObject) parser.parse(jsonString);
} catch (Exception e) {
}

return jsonObject;
}

/**
 * Payload for a tapped push-notification campaign, where campaignId is the numeric intent_id
 * passed from intentActivity. Location is sent as 0, 0 and action as NA. A non-integer user_id or
 * id yields null.
 */
public JsonObject getUsrEngagementJson(int campaignId) {
JsonObject jsonObject = null;
try {
JSONObject jsonObj = new JSONObject();
String user_id = MainApplication.sharedpreferences.getString("user_id", "0");
jsonObj.put("userId", Integer.parseInt(user_id));
String userId = MainApplication.sharedpreferences.getString("id", "0");
jsonObj.put("userDetailsId", Integer.parseInt(userId));
jsonObj.put("appType", "owner");
jsonObj.put("deviceType", "android");
jsonObj.put("deviceId", MainActivity.android_id);
jsonObj.put("collectionSetName", "pushNotification");
jsonObj.put("featureName", "tapEvent");
jsonObj.put("campaignType", "pushNotification");
jsonObj.put("userLatitude", 0);
jsonObj.put("userLongitude", 0);
jsonObj.put("userSessionId", MainApplication.sharedpreferences.getString("session_id", "0"));
jsonObj.put("campaignId", campaignId);
jsonObj.put("action", "NA");
String jsonString = jsonObj.toString();

JsonParser parser = new JsonParser();
jsonObject = (JsonObject) parser.parse(jsonString);
} catch (Exception e) {
}

return jsonObject;
}
}
