/*
 * Keeps geofence alert records in PushNotificationData.db, in a single table named by the column
 * constants. Raising DATABASE_VERSION drops the table and recreates it empty.
 */
package tg.truckowner;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import androidx.annotation.Nullable;

public class DBPushNotificationHelper extends SQLiteOpenHelper {
    public static final String DATABASE_NAME = "PushNotificationData.db";
    private static final int DATABASE_VERSION = 1;

    public static final String ALERT_TABLE_NAME = "gps_alert_info";
    public static final String ALERT_COLUMN_ID = "id";
    public static final String ALERT_COLUMN_GEOFENCE_ID = "geofence_id";
    public static final String ALERT_COLUMN_IMEI_ID = "imei_id";
    public static final String ALERT_COLUMN_ALERT_TYPE = "alert_type";

    public DBPushNotificationHelper(@Nullable Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Declaring id as integer primary key makes it the rowid alias, so SQLite assigns it when
        // an insert leaves it out; the other three columns hold text.
        db.execSQL("CREATE TABLE " + ALERT_TABLE_NAME + " ("+ ALERT_COLUMN_ID + " integer primary key, " + ALERT_COLUMN_GEOFENCE_ID + " text, " + ALERT_COLUMN_IMEI_ID + " text, " + ALERT_COLUMN_ALERT_TYPE + " text)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // All stored alert rows are lost here before the table is rebuilt.
        db.execSQL("DROP TABLE IF EXISTS " + ALERT_TABLE_NAME);
        onCreate(db);
    }
}
