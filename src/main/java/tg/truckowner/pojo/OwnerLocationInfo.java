/*
 * Builds a Gson JsonObject holding the device id and the given latitude and longitude as strings,
 * using an org.json round trip.
 */
package tg.truckowner.pojo;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import org.json.JSONObject;

import tg.truckowner.MainActivity;

public class OwnerLocationInfo {
public JsonObject getLocationInfoJson(String lat,String lng) {
JsonObject jsonObject = null;
try {
JSONObject jsonObj = new JSONObject();
jsonObj.put("deviceId", MainActivity.android_id);
jsonObj.put("lat", lat);
jsonObj.put("lng", lng);

String jsonString = jsonObj.toString();

JsonParser parser = new JsonParser();
jsonObject = (JsonObject) parser.parse(jsonString);
} catch (Exception e) {
}
// Null is returned when building or parsing fails, because the exception is swallowed.
return jsonObject;
}
}
