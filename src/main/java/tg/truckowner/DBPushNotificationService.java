/*
 * Keeps geofence alert rows in the helper's database, keyed by the geofence_id and imei_id values
 * in a push message's data payload. hasGeofenceInNotification checks whether a "geofence_in" row
 * is saved for that pair, saveGeofenceAlert adds a row with the message's alert_type, and
 * deleteGeofenceAlert removes the pair's rows. The class keeps no state beyond the helper, so the
 * caller decides the order of these calls.
 */
package tg.truckowner;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.google.firebase.messaging.RemoteMessage;

/**
 * GPS Alert pairing store: a message's geofence_id and imei_id name its rows in gps_alert_info.
 */
public class DBPushNotificationService {
    private final DBPushNotificationHelper dbHelper;

    public DBPushNotificationService(Context context) {
        dbHelper = new DBPushNotificationHelper(context);
    }

    public Boolean hasGeofenceInNotification(RemoteMessage remoteMessage) {
        // The type is the literal "geofence_in", not the message's alert_type, so a pair saved
        // under any other type is not found here.
        Cursor cursor = dbHelper.getReadableDatabase().query(DBPushNotificationHelper.ALERT_TABLE_NAME, null,
                DBPushNotificationHelper.ALERT_COLUMN_GEOFENCE_ID + " = ? AND " + DBPushNotificationHelper.ALERT_COLUMN_IMEI_ID + " = ? AND " + DBPushNotificationHelper.ALERT_COLUMN_ALERT_TYPE + " = ?",
                new String[]{remoteMessage.getData().get("geofence_id"), remoteMessage.getData().get("imei_id"), "geofence_in"}, null, null, null);
        boolean found = cursor.getCount() > 0;
        cursor.close();
        return found;
    }

    public void saveGeofenceAlert(RemoteMessage remoteMessage) {
        ContentValues values = new ContentValues();
        values.put(DBPushNotificationHelper.ALERT_COLUMN_GEOFENCE_ID, remoteMessage.getData().get("geofence_id"));
        values.put(DBPushNotificationHelper.ALERT_COLUMN_IMEI_ID, remoteMessage.getData().get("imei_id"));
        values.put(DBPushNotificationHelper.ALERT_COLUMN_ALERT_TYPE, remoteMessage.getData().get("alert_type"));
        dbHelper.getWritableDatabase().insert(DBPushNotificationHelper.ALERT_TABLE_NAME, null, values);
    }

    public void deleteGeofenceAlert(RemoteMessage remoteMessage) {
        // Matches on the pair alone, so every row for it goes, whatever its alert_type and however
        // many times it was saved.
        dbHelper.getWritableDatabase().delete(DBPushNotificationHelper.ALERT_TABLE_NAME,
                DBPushNotificationHelper.ALERT_COLUMN_GEOFENCE_ID + " = ? AND " + DBPushNotificationHelper.ALERT_COLUMN_IMEI_ID + " = ?",
                new String[]{remoteMessage.getData().get("geofence_id"), remoteMessage.getData().get("imei_id")});
    }
}
