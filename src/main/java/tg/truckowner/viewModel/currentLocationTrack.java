package tg.truckowner.viewModel;

import android.app.Activity;
import android.location.Location;

import tg.truckowner.CustomLocationListener;
import tg.truckowner.MainApplication;

/**
 * CustomLocationListener's GPS and network updates, with the latest location kept in the static
 * location and its "lat" and "lng" stored in the "on_demand" preferences for LocationCallBack.
 */
public class currentLocationTrack extends CustomLocationListener {
    public static Location location;

    public currentLocationTrack(Activity activity) {
        super(activity);
    }

    @Override
    public Location getLocation() {
        Location lastLocation = super.getLocation();
        // The last known fix goes through onLocationChanged, so the static field and preferences
        // hold it at once. A null fix leaves both unchanged.
        if (lastLocation != null) {
            onLocationChanged(lastLocation);
        }
        return lastLocation;
    }

    @Override
    public void onLocationChanged(Location location) {
        currentLocationTrack.location = location;
        MainApplication.editor1.putString("lat", String.valueOf(location.getLatitude()));
        MainApplication.editor1.putString("lng", String.valueOf(location.getLongitude()));
        // commit writes synchronously, so both values are stored before this returns.
        MainApplication.editor1.commit();
    }

    public void StopLocation() {
        // Stops the updates delivered to this listener.
        locationManager.removeUpdates(this);
    }
}
