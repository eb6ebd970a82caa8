package tg.truckowner;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.media.AudioAttributes;
import android.net.Uri;
import android.os.Build;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.provider.Settings;
import android.util.Log;

import androidx.core.app.NotificationCompat;
import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import com.facebook.appevents.AppEventsLogger;
import com.google.firebase.messaging.RemoteMessage;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

public class FirebaseMessagingService extends com.google.firebase.messaging.FirebaseMessagingService {
    Notification.Builder notificationBuilder = null;
    NotificationCompat.Builder compatNotificationBuilder = null;
    NotificationManager notificationManager;
    boolean actionAdded;
    /**
     * Indexed in parallel with broadcastEvents and analyticsEvents: entry k here maps to entry k
     * in both, so all three must keep the same length and order. Reusing "tripInfoEvent" at
     * several indices is what lets different intents share one receiver.
     */
    String[] silentIntents = {"tripUpdateInfo", "updateLocation", "truckListUpdate", "tlSettlementUpdate", "userInfoUpdate", "pr_active", "app_update", "tripListUpdateForVendor", "tripInfoUpdateForHouseShifting"};
    String[] broadcastEvents = {"tripInfoEvent", "updateLocationEvent", "truckListUpdateEvent", "tlPayUpdateEvent", "userInfoUpdate", "priceRangeTagUpdate", "appUpdateEvent", "tripInfoEvent", "tripInfoEvent"};
    String[] analyticsEvents = {"trip update info received", "location update received", "truck list update received", "tl pay update received", "user info update received", "price range tag received", "app update", "trip list update for vendor", "trip info update for houseShifting"};
    /**
     * The four action arrays are also matched by index. With all of them empty,
     * setPushNotificationAction finds no match and adds no button.
     */
    String[] actionIntents = {};
    String[] actionRedirects = {};
    String[] actionTitles = {};
    String[] actionTapSources = {};
    DBPushNotificationService dbPushService = new DBPushNotificationService(this);

    private Uri getSoundUri(String str) {
        String str2 = "android.resource://" + (Build.VERSION.SDK_INT >= 26 ? getApplicationContext().getPackageName() : getApplication().getPackageName()) + "/";
        str.hashCode();
        // A null key throws here, and the caller's catch drops the whole notification. "campaign"
        // deliberately shares the cancelled sound, and any unknown name falls back to
        // notification_sounds.
        switch (str) {
            case "OS_Bid":
                str2 = str2 + R.raw.os_bid;
                break;
            case "OS_Bid_accept":
                str2 = str2 + R.raw.os_bid_accept;
                break;
            case "OS_Cancelled":
            case "campaign":
                str2 = str2 + R.raw.os_cancelled;
                break;
            case "OS_Express":
                str2 = str2 + R.raw.os_express;
                break;
            case "OS_House_Shift_Create":
                str2 = str2 + R.raw.os_home_shifting_create;
                break;
            case "SS":
                str2 = str2 + R.raw.ss;
                break;
            case "brokerage_sound":
                str2 = str2 + R.raw.brokerage_sound;
                break;
            case "coin_fall":
                str2 = str2 + R.raw.coin_fall;
                break;
            case "default_owner":
                // Returns the system default sound directly instead of a URI into the app's
                // resources.
                return Settings.System.DEFAULT_NOTIFICATION_URI;
            default:
                str2 = str2 + R.raw.notification_sounds;
                break;
        }
        return Uri.parse(str2);
    }

    /**
     * Decides whether the user's notification settings hide this push. A missing flag, or no saved
     * settings at all, counts as enabled. Settings that cannot be parsed as JSON hide the push.
     */
    private boolean pushNotificationVisibilityForTripFunctionality(RemoteMessage remoteMessage) {
        try {
            SharedPreferences prefs = MainApplication.sharedpreferences;
            String string = prefs.getString("NotificationPrefs", "{}");

            JSONObject settingsJson = new JSONObject(string);

            boolean tripNotification = settingsJson.optBoolean("Trip_notification", true);
            boolean generalTrip = settingsJson.optBoolean("General_trip", true);
            boolean corporateTrip = settingsJson.optBoolean("Corporate_trip", true);
            boolean shiftingTrip = settingsJson.optBoolean("Shifting_trip", true);
            boolean vendorTrip = settingsJson.optBoolean("Vendor_trip", true);
            boolean ownCompanyTrip = settingsJson.optBoolean("Own_company_trip", true);
            boolean gpsNotification = settingsJson.optBoolean("GPS_Notification", true);

            Log.d("NotificationSettings", "Trip_notification: " + tripNotification);
            Log.d("NotificationSettings", "General_trip: " + generalTrip);
            Log.d("NotificationSettings", "Corporate_trip: " + corporateTrip);
            Log.d("NotificationSettings", "Shifting_trip: " + shiftingTrip);
            Log.d("NotificationSettings", "Vendor_trip: " + vendorTrip);
            Log.d("NotificationSettings", "Own_company_trip: " + ownCompanyTrip);
            Log.d("NotificationSettings", "GPS_Notification: " + gpsNotification);

            String string2 = remoteMessage.getData().get("intent");
            String string3 = remoteMessage.getData().get("trip_category");

            List<String> asList = Arrays.asList("request", "active", "finish", "cancel", "sfp_request");
            List<String> asList2 = Arrays.asList("order_request_vendor_sfp", "order_request_vendor_bidding", "bidding_order_accepted_vendor", "truck_cancelled_vendor", "finished_vendor_sfp", "truck_cancelled_vendor_bidding", "finished_vendor_bidding");
            List<String> asList3 = Arrays.asList("finished_fleet", "cancelled_fleet", "order_request_fleet");

            // The GPS switch applies whatever the trip category is, so it is checked before the
            // category branches.
            if (Arrays.asList("GPS Access Share", "gps_engine_lock", "gps_engine_unlock", "GPS Alert").contains(string2) && !gpsNotification) {
                return false;
            }

            // With no category, only the plain trip intents in asList depend on General_trip. All
            // other intents are shown.
            if (string3 == null || string3.isEmpty()) {
                return generalTrip || !asList.contains(string2);
            }

            if (!corporateTrip && "brokerage".equals(string3)) {
                return false;
            }

            if (!shiftingTrip && "house_shifting".equals(string3)) {
                return false;
            }

            if (!ownCompanyTrip && asList3.contains(string2)) {
                return false;
            }

            if (!vendorTrip && asList2.contains(string2)) {
                return false;
            }

            return true;
        } catch (JSONException e) {
            Log.e("NotificationFilter", "Error parsing notification settings", e);
            return false;
        }
    }


    /**
     * The builder used must match the one showNotification created for this API level, or build()
     * is called on null.
     */
    private void sendPushNotification(int i) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            this.notificationManager.notify(i, this.compatNotificationBuilder.build());
        } else {
            this.notificationManager.notify(i, this.notificationBuilder.build());
        }
    }

    private boolean setPushNotificationAction(String str, String str2, int i, Intent intent, String str3) {
        boolean added = false;
        // The redirect picks the action slot, and that same index selects the title and the tap
        // source.
        int indexOf = Arrays.asList(actionRedirects).indexOf(str2);
        if (Arrays.asList(actionIntents).contains(str) && indexOf >= 0) {
            added = true;
            // The +48 offset keeps the action's PendingIntent request code from colliding with the
            // content intent, which uses i itself.
            int i2 = i + 48 + indexOf;
            intent.putExtra("tapSource", actionTapSources[indexOf]);
            intent.putExtra("reference", str3);
            intent.putExtra("notificationId", String.valueOf(i));
            // The content Intent is modified here, so the extras are still present if the same
            // object is reused.
            PendingIntent activity = PendingIntent.getActivity(getApplicationContext(), i2, intent, Build.VERSION.SDK_INT >= 31 ? PendingIntent.FLAG_IMMUTABLE : PendingIntent.FLAG_UPDATE_CURRENT);
            if (this.notificationBuilder != null) {
                this.notificationBuilder.addAction(0, actionTitles[indexOf], activity);
            } else {
                this.compatNotificationBuilder.addAction(0, actionTitles[indexOf], activity);
            }
        }
        return added;
    }

    private void setPushNotificationBuilder(String str, String str2, PendingIntent pendingIntent) {
        if (this.notificationBuilder != null) {
            // Pre-O path: lights and sound are set on the notification itself, because there is no
            // channel.
            this.notificationBuilder.setContentTitle(str).setContentText(str2).setLights(-11977604, 1000, 1000).setAutoCancel(true).setStyle(new Notification.BigTextStyle().bigText(str2)).setContentIntent(pendingIntent);
            this.notificationBuilder.setSmallIcon(R.drawable.notification_logo).setColor(getResources().getColor(R.color.app_color));
            return;
        }
        this.compatNotificationBuilder.setSmallIcon(R.drawable.notification_logo).setContentTitle(str).setContentText(str2).setColor(getResources().getColor(R.color.app_color)).setAutoCancel(true).setStyle(new NotificationCompat.BigTextStyle().bigText(str2)).setContentIntent(pendingIntent);
    }

    private void setPushNotificationImage(String str, String str2, String str3) {
        try {
            Bitmap bitmapFromURL = Shared.getBitmapFromURL(str);
            if (bitmapFromURL != null) {
                int i = 4;
                // A smaller corner radius (4) is used when no action button was added, and 16 when
                // one was.
                if (this.actionAdded) {
                    i = 16;
                }
                if (this.notificationBuilder != null) {
                    this.notificationBuilder.setLargeIcon(bitmapFromURL).setStyle(new Notification.BigPictureStyle().bigPicture(Shared.getRoundedCornerBitmap(bitmapFromURL, i)).setBigContentTitle(str2).setSummaryText(str3).bigLargeIcon((Bitmap) null));
                } else {
                    this.compatNotificationBuilder.setLargeIcon(bitmapFromURL).setStyle(new NotificationCompat.BigPictureStyle().bigPicture(Shared.getRoundedCornerBitmap(bitmapFromURL, i)).setBigContentTitle(str2).setSummaryText(str3).bigLargeIcon(null));
                }
            }
        } catch (Exception exception) {
            // A failed image download is ignored, and the notification still posts without a
            // picture.
            exception.printStackTrace();
        }
    }

    private void setPushNotificationSound(String str, String str2) {
        Uri soundUri = getSoundUri(str2);
        if (this.notificationBuilder != null) {
            if (str.equals("yes") && soundUri != null) {
                this.notificationBuilder.setSound(soundUri);
            }
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // The channel id is sound_name + sound. It must equal the id passed to
            // NotificationCompat.Builder in showNotification, otherwise the notification targets a
            // channel that does not exist. Android keeps the settings of an already created id, so
            // changing the sound or importance later needs a new id.
            NotificationChannel notificationChannel = new NotificationChannel(str2 + str, "Haulwise Notifications", NotificationManager.IMPORTANCE_LOW);
            NotificationChannel notificationChannel2 = new NotificationChannel(str2 + str, "Haulwise Notifications", NotificationManager.IMPORTANCE_HIGH);
            if (str.equals("yes")) {
                AudioAttributes build = new AudioAttributes.Builder().setUsage(5).setContentType(1).build();
                notificationChannel2.setDescription("Haulwise Owner");
                notificationChannel2.enableLights(true);
                notificationChannel2.setLightColor(-16777216);
                notificationChannel2.enableVibration(false);
                notificationChannel2.setSound(soundUri, build);
                notificationChannel2.setImportance(4);
                this.notificationManager.createNotificationChannel(notificationChannel2);
                return;
            }
            notificationChannel.setDescription("Haulwise Owner");
            notificationChannel.enableLights(true);
            notificationChannel.setLightColor(-16777216);
            notificationChannel.enableVibration(false);
            // Silent channel: the explicit null sound stops the system from applying its default
            // sound.
            notificationChannel.setSound(null, null);
            this.notificationManager.createNotificationChannel(notificationChannel);
        }
    }

    private void setPushNotificationVibration(String str) {
        Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        // The vibration is done directly on the device, separately from the notification. The
        // channels disable their own vibration.
        if (vibrator != null && str.equals("yes")) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                vibrator.vibrate(VibrationEffect.createOneShot(1000, -1));
            } else {
                vibrator.vibrate(1000);
            }
        }
    }

    /**
     * The caller only invokes this for intents in silentIntents, so indexOf is never -1 here.
     */
    private void setSilentPushInfo(RemoteMessage remoteMessage) {
        AppEventsLogger newLogger = AppEventsLogger.newLogger(this);
        int indexOf = Arrays.asList(silentIntents).indexOf(remoteMessage.getData().get("intent"));
        Intent intent = new Intent(broadcastEvents[indexOf]);
        intent.putExtra("message", remoteMessage.getData().get("message"));
        intent.putExtra("intent_id", remoteMessage.getData().get("intent_id"));
        intent.putExtra("intent", remoteMessage.getData().get("intent"));
        intent.putExtra("imei_id", remoteMessage.getData().get("imei_id"));
        LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
        newLogger.logEvent(analyticsEvents[indexOf]);
    }

    /**
     * Geofence pairing: an "out" alert is shown only after a stored "in", and a repeated "in" is
     * suppressed. A shown "in" is saved and a shown "out" deletes it. Any exception, including a
     * missing intent or alert_type, leaves the result true.
     */
    private boolean shouldShowGeofenceNotification(RemoteMessage remoteMessage) {
        Boolean valueOf = Boolean.TRUE;
        try {
            if (remoteMessage.getData().get("intent").equals("GPS Alert")) {
                Boolean hasGeofenceInNotification = this.dbPushService.hasGeofenceInNotification(remoteMessage);
                String str = (String) remoteMessage.getData().get("alert_type");
                if ((!hasGeofenceInNotification && str.equals("geofence_out")) || (hasGeofenceInNotification && str.equals("geofence_in"))) {
                    valueOf = Boolean.FALSE;
                    StringBuilder sb = new StringBuilder();
                    sb.append(str);
                    sb.append(" notification not showed as ");
                    sb.append(hasGeofenceInNotification ? "geofence_out" : "geofence_in");
                    sb.append(" not received before");
                    Log.i("geofence ", sb.toString());
                } else if (!hasGeofenceInNotification && str.equals("geofence_in")) {
                    Log.i("geofence ", "will save");
                    this.dbPushService.saveGeofenceAlert(remoteMessage);
                } else if (hasGeofenceInNotification && str.equals("geofence_out")) {
                    Log.i("geofence ", "will delete");
                    this.dbPushService.deleteGeofenceAlert(remoteMessage);
                }
            }
        } catch (Exception unused) {
        }
        return valueOf.booleanValue();
    }

    private void showNotification(Map<String, String> map) {
        try {
            String str = map.get("intent");
            String str2 = map.get("intent_id");
            String str3 = map.get("title");
            String str4 = map.get("message");
            String str5 = map.get("redirect");
            String str6 = map.get("sound");
            String str7 = map.get("sound_name");
            String str8 = map.get("trip_category");
            String str9 = map.get("sub_type");
            String str10 = map.get("reference");
            // The routing key is extended with the category and then the sub type. For example,
            // "finish" with category "brokerage" and sub type "x" becomes "finish_brokerage_x".
            if (str8 != null) {
                str = str + "_" + str8;
            }
            if (str9 != null) {
                str = str + "_" + str9;
            }
            // Truncated millis serve as both the notification id and the request code, so each
            // push gets its own notification and PendingIntent.
            int currentTimeMillis = (int) System.currentTimeMillis();
            Intent intent = new Intent(getApplicationContext(), intentActivity.class);
            intent.putExtra("intent_id", str2);
            intent.putExtra("intent", str);
            intent.putExtra("time", currentTimeMillis);
            if (str10 != null) {
                intent.putExtra("reference", str10);
            }
            if (str != null && str.equals("campaign")) {
                intent.putExtra("redirection", str5);
            }
            // FLAG_ACTIVITY_NEW_TASK | FLAG_ACTIVITY_CLEAR_TASK. This is needed to start an
            // activity from a service context.
            intent.addFlags(268468224);
            PendingIntent activity = PendingIntent.getActivity(getApplicationContext(), currentTimeMillis, intent, Build.VERSION.SDK_INT >= 31 ? PendingIntent.FLAG_IMMUTABLE : PendingIntent.FLAG_UPDATE_CURRENT);
            this.notificationManager = (NotificationManager) getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // The channel id must be built in the same order as in setPushNotificationSound
                // (sound_name then sound).
                this.compatNotificationBuilder = new NotificationCompat.Builder(getApplicationContext(), str7 + str6);
            } else {
                this.notificationBuilder = new Notification.Builder(getApplicationContext());
            }
            setPushNotificationBuilder(str3, str4, activity);
            // Must run before setPushNotificationImage, which reads actionAdded to choose the
            // corner radius.
            this.actionAdded = setPushNotificationAction(str, str5, currentTimeMillis, intent, str10);
            setPushNotificationImage(map.get("url"), str3, str4);
            // On O+ the channel is created here, after the builder has referenced it. That is
            // acceptable because the channel only has to exist when notify() runs in the next
            // steps.
            setPushNotificationSound(str6, str7);
            setPushNotificationVibration(map.get("vibration"));
            sendPushNotification(currentTimeMillis);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    public void PushNotificationSendAnalytics(String str, String str2, String str3, String str4) {
        try {
            JSONObject jSONObject = new JSONObject();
            String format = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss", Locale.getDefault()).format(new Date());
            // A stored id that is not numeric throws NumberFormatException. That exception is not
            // a JSONException, so it escapes this method.
            jSONObject.put("userDetailsId", Integer.parseInt(MainApplication.sharedpreferences.getString("id", "100")));
            jSONObject.put("phoneNo", "");
            jSONObject.put("notificationTime", format + "");
            jSONObject.put("appType", "owner");
            jSONObject.put("deviceType", "android");
            jSONObject.put("notificationFor", "title: " + str2 + ", message: " + str + ", status: " + str4 + ", id: " + str3);
            jSONObject.put("isChecked", false);
            jSONObject.put("notificationType", "push");
            jSONObject.put("lat", "");
            jSONObject.put("long", "");
            jSONObject.put("source", "");
            // The request runs in the background, and both callbacks ignore the outcome.
            this.apiService.pushNotificationCome("Bearer " + MainApplication.sharedpreferences.getString("authString", "100"), Shared.getApiHeaderUt(), MainApplication.sharedpreferences.getString("device_id", ""), Shared.getApiPayloadObj((JsonObject) new JsonParser().parse(jSONObject.toString()))).enqueue(new Callback<ResponseBody>() {
                @Override
                public void onFailure(Call<ResponseBody> call, Throwable th) {
                }
                @Override
                public void onResponse(Call<ResponseBody> call, Response<ResponseBody> response) {
                }
            });
        } catch (JSONException ignored) {
        }
    }

    Api apiService;
    void initApi() {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(AllBaseUrl.BASE_ANALYTICS_URL)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        apiService = retrofit.create(Api.class);
    }
    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        try {
            Log.i("Network Message", String.valueOf(remoteMessage.getData()));
            AppEventsLogger logger = AppEventsLogger.newLogger(this);
            Log.i("updatelocation", String.valueOf(Arrays.asList(silentIntents).contains(remoteMessage.getData().get("intent"))));

            // The geofence filter runs first, so a suppressed GPS alert is neither broadcast nor
            // reported.
            if (!shouldShowGeofenceNotification(remoteMessage)) {
                return;
            }

            if (Arrays.asList(silentIntents).contains(remoteMessage.getData().get("intent"))) {
                setSilentPushInfo(remoteMessage);
            } else {
                // Must precede PushNotificationSendAnalytics, which uses apiService.
                initApi();

                if (pushNotificationVisibilityForTripFunctionality(remoteMessage)) {
                    showNotification(remoteMessage.getData());
                }
                // Reported even when the user's settings hid the notification.
                PushNotificationSendAnalytics((String) remoteMessage.getData().get("message"), (String) remoteMessage.getData().get("title"), (String) remoteMessage.getData().get("intent_id"), (String) remoteMessage.getData().get("intent"));

                logger.logEvent("Pus44hNotificationReceived");
                Intent statusIntent = null;
                if (remoteMessage.getData().get("intent").equals("tlPayUpdate")) {
                    statusIntent = new Intent("tlPayUpdateEvent");
                    logger.logEvent("tl pay update received");
                } else if (remoteMessage.getData().get("intent").equals("disburse_failure") || remoteMessage.getData().get("intent").equals("disburse_success")) {
                    statusIntent = new Intent("disburseStatusChangedEvent");
                    logger.logEvent("disburse status changed" + " to " + remoteMessage.getData().get("intent"));
                }
                Intent intent;
                if (remoteMessage.getData().get("intent").equals("GPS Access Share")) {
                    Log.i("eikhane", "eikhane 222");
                    intent = new Intent("gpsShareNotificationEvent");
                } else {
                    intent = new Intent("tripInfoEvent");
                }
                String str3 = remoteMessage.getData().get("intent");
                String intentTrip = remoteMessage.getData().get("trip_category");
                // Brokerage status changes go to their own list-update event instead of
                // tripInfoEvent or the GPS share event.
                if ("brokerage".equals(intentTrip) && (str3.equals("active") || str3.equals("finish") || str3.equals("cancel"))) {
                    intent = new Intent("brokerageTripListUpdateEvent");
                }

                intent.putExtra("message", remoteMessage.getData().get("message"));
                intent.putExtra("intent_id", remoteMessage.getData().get("intent_id"));
                intent.putExtra("intent", remoteMessage.getData().get("intent"));
                intent.putExtra("imei_id", remoteMessage.getData().get("imei_id"));
                LocalBroadcastManager.getInstance(this).sendBroadcast(intent);
                // tlPay and disburse pushes also reach their own receivers, with the same extras.
                if (statusIntent != null) {
                    LocalBroadcastManager.getInstance(this).sendBroadcast(statusIntent.putExtras(intent));
                }
            }
        } catch (Exception exception) {
            Log.i("exception", String.valueOf(exception));
        }
    }

    @Override
    public void onNewToken(String str) {
    }
}
