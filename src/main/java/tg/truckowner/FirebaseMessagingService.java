/*
 * Receives push messages and either relays them silently as in-app local broadcasts or shows them
 * as system notifications, depending on the "intent" data key. onMessageReceived first runs the
 * geofence pairing check. A silent intent goes to setSilentPushInfo. Any other push goes through
 * the visibility filter, showNotification, an analytics upload and a trip-info broadcast.
 * showNotification creates the builder and notification manager in fields, and the
 * setPushNotification* helpers then fill them in a fixed order before sendPushNotification posts
 * the result.
 */
package tg.truckowner;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.Color;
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
    /**
     * Only one builder is created per device: notificationBuilder below API 26,
     * compatNotificationBuilder from API 26 on. The helpers choose their target by testing
     * notificationBuilder for null.
     */
    Notification.Builder notificationBuilder = null;
    NotificationCompat.Builder compatNotificationBuilder = null;
    NotificationManager notificationManager;
    /**
     * Set by showNotification from setPushNotificationAction's result and then read by
     * setPushNotificationImage to pick the image corner radius.
     */
    boolean actionAdded;
    /**
     * Parallel to broadcastEvents and analyticsEvents: index i of a silent intent picks both its
     * broadcast action and its analytics event, so all three arrays must keep the same length and
     * order. For example, "truckListUpdate" at index 2 maps to "truckListUpdateEvent" and "truck
     * list update received".
     */
    String[] silentIntents = {"tripUpdateInfo", "updateLocation", "truckListUpdate", "tlSettlementUpdate", "userInfoUpdate", "pr_active", "app_update", "tripListUpdateForVendor", "tripInfoUpdateForHouseShifting"};
    String[] broadcastEvents = {"tripInfoEvent", "updateLocationEvent", "truckListUpdateEvent", "tlPayUpdateEvent", "userInfoUpdate", "priceRangeTagUpdate", "appUpdateEvent", "tripInfoEvent", "tripInfoEvent"};
    String[] analyticsEvents = {"trip update info received", "location update received", "truck list update received", "tl pay update received", "user info update received", "price range tag received", "app update", "trip list update for vendor", "trip info update for houseShifting"};
    /**
     * Parallel to actionRedirects, actionTitles and actionTapSources. While actionIntents and
     * actionRedirects are empty, setPushNotificationAction adds no button and returns false.
     */
    String[] actionIntents = {};
    String[] actionRedirects = {};
    String[] actionTitles = {};
    String[] actionTapSources = {};
    /**
     * Keeps stored geofence-in alerts so that shouldShowGeofenceNotification can pair each
     * "geofence_in" with a later "geofence_out".
     */
    DBPushNotificationService dbPushService = new DBPushNotificationService(this);

    private Uri getSoundUri(String soundName) {
        String soundUri = "android.resource://" + (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O ? getApplicationContext().getPackageName() : getApplication().getPackageName()) + "/";
        // A null key throws at the switch, and the caller's catch drops the whole notification.
        // "campaign" deliberately shares the cancelled sound, and any unknown name falls back to
        // notification_sounds.
        switch (soundName) {
            case "OS_Bid":
                soundUri = soundUri + R.raw.os_bid;
                break;
            case "OS_Bid_accept":
                soundUri = soundUri + R.raw.os_bid_accept;
                break;
            case "OS_Cancelled":
            case "campaign":
                soundUri = soundUri + R.raw.os_cancelled;
                break;
            case "OS_Express":
                soundUri = soundUri + R.raw.os_express;
                break;
            case "OS_House_Shift_Create":
                soundUri = soundUri + R.raw.os_home_shifting_create;
                break;
            case "SS":
                soundUri = soundUri + R.raw.ss;
                break;
            case "brokerage_sound":
                soundUri = soundUri + R.raw.brokerage_sound;
                break;
            case "coin_fall":
                soundUri = soundUri + R.raw.coin_fall;
                break;
            case "default_owner":
                return Settings.System.DEFAULT_NOTIFICATION_URI;
            default:
                soundUri = soundUri + R.raw.notification_sounds;
                break;
        }
        return Uri.parse(soundUri);
    }

    /**
     * Decides whether the user's notification settings hide this push. A missing flag, or no saved
     * settings at all, counts as enabled. Settings that cannot be parsed as JSON hide the push.
     */
    private boolean pushNotificationVisibilityForTripFunctionality(RemoteMessage remoteMessage) {
        try {
            SharedPreferences prefs = MainApplication.sharedpreferences;
            // With no saved settings, "{}" parses to an empty object, so every flag below defaults
            // to true and the push is shown.
            String settings = prefs.getString("NotificationPrefs", "{}");

            JSONObject settingsJson = new JSONObject(settings);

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

            // The raw intent is matched here, without the category and sub_type suffixes that
            // showNotification adds.
            String intentName = remoteMessage.getData().get("intent");
            String tripCategory = remoteMessage.getData().get("trip_category");

            List<String> tripIntents = Arrays.asList("request", "active", "finish", "cancel", "sfp_request");
            List<String> vendorIntents = Arrays.asList("order_request_vendor_sfp", "order_request_vendor_bidding", "bidding_order_accepted_vendor", "truck_cancelled_vendor", "finished_vendor_sfp", "truck_cancelled_vendor_bidding", "finished_vendor_bidding");
            List<String> fleetIntents = Arrays.asList("finished_fleet", "cancelled_fleet", "order_request_fleet");

            // The GPS check comes before any category check, so a GPS push is hidden whenever
            // GPS_Notification is false, whatever its trip_category. For example, "GPS Alert" with
            // GPS_Notification false returns false.
            if (Arrays.asList("GPS Access Share", "gps_engine_lock", "gps_engine_unlock", "GPS Alert").contains(intentName) && !gpsNotification) {
                return false;
            }

            // With no category, only the plain trip intents depend on General_trip. All other
            // intents are shown.
            if (tripCategory == null || tripCategory.isEmpty()) {
                return generalTrip || !tripIntents.contains(intentName);
            }

            // These checks run only when a category is present, and the first disabled match hides
            // the push. For example, "house_shifting" with Shifting_trip false returns false. A
            // fleet or vendor intent with no category never reaches the Own_company_trip or
            // Vendor_trip checks.
            if (!corporateTrip && "brokerage".equals(tripCategory)) {
                return false;
            }

            if (!shiftingTrip && "house_shifting".equals(tripCategory)) {
                return false;
            }

            if (!ownCompanyTrip && fleetIntents.contains(intentName)) {
                return false;
            }

            if (!vendorTrip && vendorIntents.contains(intentName)) {
                return false;
            }

            return true;
        } catch (JSONException e) {
            Log.e("NotificationFilter", "Error parsing notification settings", e);
            return false;
        }
    }


    /**
     * The SDK test mirrors the one showNotification used to create the builder. notificationId is
     * the truncated timestamp, so each push gets a new slot instead of replacing an earlier
     * notification.
     */
    private void sendPushNotification(int notificationId) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            this.notificationManager.notify(notificationId, this.compatNotificationBuilder.build());
        } else {
            this.notificationManager.notify(notificationId, this.notificationBuilder.build());
        }
    }

    /**
     * The position of redirect in actionRedirects selects the button title and tap source. The
     * intent must also be listed in actionIntents. The caller's content intent is reused with
     * extra fields added, under its own request code. For example, with index 2 and notificationId
     * 1000, the request code is 1050.
     */
    private boolean setPushNotificationAction(String intentName, String redirect, int notificationId, Intent intent, String reference) {
        boolean added = false;
        int indexOf = Arrays.asList(actionRedirects).indexOf(redirect);
        if (Arrays.asList(actionIntents).contains(intentName) && indexOf >= 0) {
            added = true;
            // The +48 offset keeps the action's PendingIntent request code from colliding with the
            // content intent, which uses notificationId itself.
            int requestCode = notificationId + 48 + indexOf;
            intent.putExtra("tapSource", actionTapSources[indexOf]);
            intent.putExtra("reference", reference);
            intent.putExtra("notificationId", String.valueOf(notificationId));
            // From Android 12 a mutability flag is required, so FLAG_IMMUTABLE is used there.
            // Older versions use FLAG_UPDATE_CURRENT, so a reused request code refreshes the
            // extras.
            PendingIntent actionIntent = PendingIntent.getActivity(getApplicationContext(), requestCode, intent, Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? PendingIntent.FLAG_IMMUTABLE : PendingIntent.FLAG_UPDATE_CURRENT);
            if (this.notificationBuilder != null) {
                this.notificationBuilder.addAction(0, actionTitles[indexOf], actionIntent);
            } else {
                this.compatNotificationBuilder.addAction(0, actionTitles[indexOf], actionIntent);
            }
        }
        return added;
    }

    /**
     * Sets the fields every notification needs: title, text, expandable big-text body, tap intent,
     * icon and color. Only the legacy builder also sets the LED to one second on, one second off.
     * The early return keeps the two builders from both being touched.
     */
    private void setPushNotificationBuilder(String title, String message, PendingIntent pendingIntent) {
        if (this.notificationBuilder != null) {
            this.notificationBuilder.setContentTitle(title).setContentText(message).setLights(-11977604, 1000, 1000).setAutoCancel(true).setStyle(new Notification.BigTextStyle().bigText(message)).setContentIntent(pendingIntent);
            this.notificationBuilder.setSmallIcon(R.drawable.notification_logo).setColor(getResources().getColor(R.color.app_color));
            return;
        }
        this.compatNotificationBuilder.setSmallIcon(R.drawable.notification_logo).setContentTitle(title).setContentText(message).setColor(getResources().getColor(R.color.app_color)).setAutoCancel(true).setStyle(new NotificationCompat.BigTextStyle().bigText(message)).setContentIntent(pendingIntent);
    }

    /**
     * When the URL yields a bitmap, the big-picture style replaces the big-text style set earlier.
     * A null bitmap or any exception leaves the text-only notification as it was. Passing null to
     * bigLargeIcon hides the large icon while the notification is expanded.
     */
    private void setPushNotificationImage(String imageUrl, String title, String message) {
        try {
            Bitmap bitmapFromURL = Shared.getBitmapFromURL(imageUrl);
            if (bitmapFromURL != null) {
                int cornerRadius = 4;
                // This reads the field showNotification sets just before this call. An action
                // button raises the radius from 4 to 16.
                if (this.actionAdded) {
                    cornerRadius = 16;
                }
                if (this.notificationBuilder != null) {
                    this.notificationBuilder.setLargeIcon(bitmapFromURL).setStyle(new Notification.BigPictureStyle().bigPicture(Shared.getRoundedCornerBitmap(bitmapFromURL, cornerRadius)).setBigContentTitle(title).setSummaryText(message).bigLargeIcon((Bitmap) null));
                } else {
                    this.compatNotificationBuilder.setLargeIcon(bitmapFromURL).setStyle(new NotificationCompat.BigPictureStyle().bigPicture(Shared.getRoundedCornerBitmap(bitmapFromURL, cornerRadius)).setBigContentTitle(title).setSummaryText(message).bigLargeIcon(null));
                }
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Below API 26, sound is set on the builder and only for "yes". From API 26 the sound belongs
     * to the channel. Its id, soundName + sound (for example "coin_fallyes"), matches the id
     * showNotification gave the builder. A null sound or soundName throws, and showNotification's
     * catch then drops the notification.
     */
    private void setPushNotificationSound(String sound, String soundName) {
        Uri soundUri = getSoundUri(soundName);
        if (this.notificationBuilder != null) {
            if (sound.equals("yes") && soundUri != null) {
                this.notificationBuilder.setSound(soundUri);
            }
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Android keeps a channel's sound and importance fixed once it is created. Folding
            // both the sound name and the yes/no flag into the id gives each combination its own
            // channel. Both objects are built, but only one is registered.
            NotificationChannel notificationChannel = new NotificationChannel(soundName + sound, "Haulwise Notifications", NotificationManager.IMPORTANCE_LOW);
            NotificationChannel soundChannel = new NotificationChannel(soundName + sound, "Haulwise Notifications", NotificationManager.IMPORTANCE_HIGH);
            // "yes" registers a high-importance channel with the chosen sound. Any other value
            // registers a low-importance channel with sound removed. Vibration is disabled on both
            // channels because setPushNotificationVibration vibrates separately.
            if (sound.equals("yes")) {
                AudioAttributes audioAttributes = new AudioAttributes.Builder().setUsage(AudioAttributes.USAGE_NOTIFICATION).setContentType(AudioAttributes.CONTENT_TYPE_SPEECH).build();
                soundChannel.setDescription("Haulwise Owner");
                soundChannel.enableLights(true);
                soundChannel.setLightColor(Color.BLACK);
                soundChannel.enableVibration(false);
                soundChannel.setSound(soundUri, audioAttributes);
                soundChannel.setImportance(NotificationManager.IMPORTANCE_HIGH);
                this.notificationManager.createNotificationChannel(soundChannel);
                return;
            }
            notificationChannel.setDescription("Haulwise Owner");
            notificationChannel.enableLights(true);
            notificationChannel.setLightColor(Color.BLACK);
            notificationChannel.enableVibration(false);
            notificationChannel.setSound(null, null);
            this.notificationManager.createNotificationChannel(notificationChannel);
        }
    }

    /**
     * Vibrates for one second, right away, apart from the notification itself. When a vibrator
     * exists, a missing "vibration" value throws. Because this runs before sendPushNotification,
     * that exception means the notification is never posted.
     */
    private void setPushNotificationVibration(String vibration) {
        Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator != null && vibration.equals("yes")) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                vibrator.vibrate(VibrationEffect.createOneShot(1000, VibrationEffect.DEFAULT_AMPLITUDE));
            } else {
                vibrator.vibrate(1000);
            }
        }
    }

    /**
     * The caller has already checked that the intent is in silentIntents, so indexOf is
     * non-negative here. The same index picks the broadcast action and the analytics event.
     * Several trip intents share the "tripInfoEvent" action.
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
     * Only GPS Alert pushes are checked, and only geofence ones change state. An out alert with no
     * stored in alert is hidden, and so is a second in alert when one is already stored. A first
     * in alert is saved and shown, and the matching out alert deletes it and is shown. Any
     * exception, such as a missing intent or alert_type, leaves show true.
     */
    private boolean shouldShowGeofenceNotification(RemoteMessage remoteMessage) {
        boolean show = true;
        try {
            if (remoteMessage.getData().get("intent").equals("GPS Alert")) {
                Boolean hasGeofenceInNotification = this.dbPushService.hasGeofenceInNotification(remoteMessage);
                String alertType = remoteMessage.getData().get("alert_type");
                if ((!hasGeofenceInNotification && alertType.equals("geofence_out")) || (hasGeofenceInNotification && alertType.equals("geofence_in"))) {
                    show = false;
                    Log.i("geofence ", alertType + " notification not showed as " + (hasGeofenceInNotification ? "geofence_out" : "geofence_in") + " not received before");
                } else if (!hasGeofenceInNotification && alertType.equals("geofence_in")) {
                    Log.i("geofence ", "will save");
                    this.dbPushService.saveGeofenceAlert(remoteMessage);
                } else if (hasGeofenceInNotification && alertType.equals("geofence_out")) {
                    Log.i("geofence ", "will delete");
                    this.dbPushService.deleteGeofenceAlert(remoteMessage);
                }
            }
        } catch (Exception ignored) {
        }
        return show;
    }

    /**
     * Every exception is caught here, so a failing step drops only this notification and
     * onMessageReceived still sends analytics and broadcasts.
     */
    private void showNotification(Map<String, String> map) {
        try {
            String intentName = map.get("intent");
            String intentId = map.get("intent_id");
            String title = map.get("title");
            String message = map.get("message");
            String redirect = map.get("redirect");
            String sound = map.get("sound");
            String soundName = map.get("sound_name");
            String tripCategory = map.get("trip_category");
            String subType = map.get("sub_type");
            String reference = map.get("reference");
            // The suffixed name is what intentActivity and action matching receive. For example,
            // "finish" with category "brokerage" and sub_type "x" becomes "finish_brokerage_x".
            // The "campaign" check below therefore matches only when neither suffix is added.
            if (tripCategory != null) {
                intentName = intentName + "_" + tripCategory;
            }
            if (subType != null) {
                intentName = intentName + "_" + subType;
            }
            // The cast keeps the low 32 bits of the clock, so the value may be negative. It serves
            // as the notification id, the content request code and the "time" extra, so successive
            // pushes do not overwrite each other.
            int currentTimeMillis = (int) System.currentTimeMillis();
            Intent intent = new Intent(getApplicationContext(), intentActivity.class);
            intent.putExtra("intent_id", intentId);
            intent.putExtra("intent", intentName);
            intent.putExtra("time", currentTimeMillis);
            if (reference != null) {
                intent.putExtra("reference", reference);
            }
            if (intentName != null && intentName.equals("campaign")) {
                intent.putExtra("redirection", redirect);
            }
            // NEW_TASK is needed to start an activity from a service context.
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
            PendingIntent pendingIntent = PendingIntent.getActivity(getApplicationContext(), currentTimeMillis, intent, Build.VERSION.SDK_INT >= Build.VERSION_CODES.S ? PendingIntent.FLAG_IMMUTABLE : PendingIntent.FLAG_UPDATE_CURRENT);
            // Fetched on each call because sendPushNotification and setPushNotificationSound use
            // this field.
            this.notificationManager = (NotificationManager) getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                // The channel id must equal the id setPushNotificationSound registers. Otherwise
                // the notification would target a channel that does not exist.
                this.compatNotificationBuilder = new NotificationCompat.Builder(getApplicationContext(), soundName + sound);
            } else {
                this.notificationBuilder = new Notification.Builder(getApplicationContext());
            }
            // The order matters: the base fields come first, then the action, whose result the
            // image step reads. The channel is registered before sendPushNotification posts to it.
            setPushNotificationBuilder(title, message, pendingIntent);
            this.actionAdded = setPushNotificationAction(intentName, redirect, currentTimeMillis, intent, reference);
            setPushNotificationImage(map.get("url"), title, message);
            setPushNotificationSound(sound, soundName);
            setPushNotificationVibration(map.get("vibration"));
            sendPushNotification(currentTimeMillis);
        } catch (Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Reports a received push to the analytics service, asynchronously, and ignores the result.
     * apiService must already be set by initApi. A stored "id" that is not numeric throws
     * NumberFormatException, which this catch does not handle. It then reaches onMessageReceived's
     * catch and skips the broadcasts that follow.
     */
    public void PushNotificationSendAnalytics(String message, String title, String intentId, String intentName) {
        try {
            JSONObject jsonObject = new JSONObject();
            String format = new SimpleDateFormat("dd-MM-yyyy HH:mm:ss", Locale.getDefault()).format(new Date());
            jsonObject.put("userDetailsId", Integer.parseInt(MainApplication.sharedpreferences.getString("id", "100")));
            jsonObject.put("phoneNo", "");
            jsonObject.put("notificationTime", format);
            jsonObject.put("appType", "owner");
            jsonObject.put("deviceType", "android");
            jsonObject.put("notificationFor", "title: " + title + ", message: " + message + ", status: " + intentName + ", id: " + intentId);
            jsonObject.put("isChecked", false);
            jsonObject.put("notificationType", "push");
            jsonObject.put("lat", "");
            jsonObject.put("long", "");
            jsonObject.put("source", "");
            // The org.json payload is turned into a string and parsed again as a Gson JsonObject,
            // because Shared.getApiPayloadObj and the Retrofit Gson converter take Gson types.
            this.apiService.pushNotificationCome("Bearer " + MainApplication.sharedpreferences.getString("authString", "100"), Shared.getApiHeaderUt(), MainApplication.sharedpreferences.getString("device_id", ""), Shared.getApiPayloadObj((JsonObject) new JsonParser().parse(jsonObject.toString()))).enqueue(new Callback<ResponseBody>() {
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
    /**
     * Builds a new Retrofit client for the analytics base URL on each visible push. It runs before
     * PushNotificationSendAnalytics, which dereferences apiService.
     */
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

            // The geofence check runs before the silent split, so geofence state is saved or
            // deleted even for alerts that the user's settings later hide.
            if (!shouldShowGeofenceNotification(remoteMessage)) {
                return;
            }

            if (Arrays.asList(silentIntents).contains(remoteMessage.getData().get("intent"))) {
                setSilentPushInfo(remoteMessage);
            } else {
                initApi();

                // Analytics and broadcasts below still run when the settings hide the
                // notification.
                if (pushNotificationVisibilityForTripFunctionality(remoteMessage)) {
                    showNotification(remoteMessage.getData());
                }
                PushNotificationSendAnalytics(remoteMessage.getData().get("message"), remoteMessage.getData().get("title"), remoteMessage.getData().get("intent_id"), remoteMessage.getData().get("intent"));

                logger.logEvent("Pus44hNotificationReceived");
                // Only tlPayUpdate and the two disburse intents get a second, dedicated broadcast.
                // A missing "intent" throws at this comparison, and the outer catch skips
                // everything after it.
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
                String intentName = remoteMessage.getData().get("intent");
                String intentTrip = remoteMessage.getData().get("trip_category");
                // Brokerage trips that are active, finished or cancelled go to the brokerage list
                // receiver instead of tripInfoEvent. For example, intent "cancel" with category
                // "brokerage" sends "brokerageTripListUpdateEvent".
                if ("brokerage".equals(intentTrip) && (intentName.equals("active") || intentName.equals("finish") || intentName.equals("cancel"))) {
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
    public void onNewToken(String token) {
    }
}
