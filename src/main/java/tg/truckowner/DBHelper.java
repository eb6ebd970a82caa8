/*
 * Opens LocalData.db at schema version 4, holding one user_info table for demand mode, auth
 * string, user id and phone. Raising the version drops and recreates the table, so all stored rows
 * are lost on upgrade.
 */
package tg.truckowner;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import androidx.annotation.Nullable;

import java.util.HashMap;

public class DBHelper extends SQLiteOpenHelper {
    public static final String user_info_TABLE_NAME = "user_info";
    public static final String DATABASE_NAME = "LocalData.db";

    private HashMap hp;

    public DBHelper(@Nullable Context context) {
        // The file is created lazily by the first get of a readable or writable database, which
        // then runs onCreate.
        super(context, DATABASE_NAME,null, 4);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("create table user_info (id integer primary key, on_demand text,auth_string text,user_id text, phone text)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS user_info");
        onCreate(db);

    }


}
