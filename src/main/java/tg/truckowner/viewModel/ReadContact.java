/*
 * Opens the contact picker through MainActivity.getContact when READ_CONTACTS is already granted;
 * otherwise it asks for the permission and leaves the rest to the activity's result callback.
 */
package tg.truckowner.viewModel;

import android.Manifest;
import android.app.Activity;
import android.content.pm.PackageManager;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import tg.truckowner.MainActivity;

public class ReadContact {
    // MainActivity.onRequestPermissionsResult answers this code by opening the contact picker.
    private final int PERMISSION_REQUEST_CONTACT = 777;
    private final Activity activity;

    public ReadContact(Activity activity) {
        this.activity = activity;
    }

    public void askForContactPermission() {
        // The cast requires the activity passed in to be a MainActivity; any other activity throws
        // ClassCastException here.
        if (ContextCompat.checkSelfPermission(activity, Manifest.permission.READ_CONTACTS) == PackageManager.PERMISSION_GRANTED) {
            ((MainActivity) activity).getContact();
        } else {
            ActivityCompat.requestPermissions(activity, new String[]{Manifest.permission.READ_CONTACTS}, PERMISSION_REQUEST_CONTACT);
        }
    }
}
