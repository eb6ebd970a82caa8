/*
 * Finds a location by checking which providers are enabled, registering itself for updates and
 * reading the cached last known fix into lastLocation, latitude and longitude. The constructor
 * runs getLocation immediately. These fields change only inside getLocation; the update callback
 * just logs the altitude.
 */
package tg.truckowner;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.util.Log;

public class CustomLocationListener implements LocationListener {

    private final Context mContext;

    // flag for GPS status
    boolean gpsEnabled = false;

    // flag for network status
    boolean networkEnabled = false;

    // set once GPS or network is enabled
    boolean providerAvailable = false;

    int updateMode = 1;

    android.location.Location lastLocation; // location

    double latitude; // latitude
    double longitude; // longitude

    // The minimum distance to change Updates in meters
    private static final long MIN_DISTANCE_CHANGE_FOR_UPDATES = 10; // 10 meters

    // The minimum time between updates in milliseconds
    private static final long MIN_TIME_BW_UPDATES = 1000 * 60 * 1; // 1 minute

    // Declaring a Location Manager
    protected LocationManager locationManager;

    public CustomLocationListener(Context context) {
        this.mContext = context;
        // requestLocationUpdates without a Looper uses the calling thread's Looper, so
        // construction must happen on a thread that has one, such as the main thread.
        getLocation();
    }

    /**
     * The annotation only silences lint; without the location permission a SecurityException is
     * thrown, printed by the catch, and the current lastLocation is returned.
     */
    @SuppressLint("MissingPermission")
    public android.location.Location getLocation() {
        try {
            locationManager = (LocationManager) mContext
                    .getSystemService(Context.LOCATION_SERVICE);

            // getting GPS status
            gpsEnabled = locationManager
                    .isProviderEnabled(LocationManager.GPS_PROVIDER);

            // getting network status
            networkEnabled = locationManager
                    .isProviderEnabled(LocationManager.NETWORK_PROVIDER);

            // With both providers off nothing is registered, and the previous lastLocation is
            // returned, which is null on a first call.
            if (gpsEnabled || networkEnabled) {
                this.providerAvailable = true;
                if (gpsEnabled) {
                    // A zero minimum time and distance ask for every fix the provider gives.
                    locationManager.requestLocationUpdates(
                            LocationManager.GPS_PROVIDER, 0L,
                            0.0F, this);
                    Log.d("gps", "gps");
                    if (locationManager != null) {
                        lastLocation = locationManager
                                .getLastKnownLocation(LocationManager.GPS_PROVIDER);
                        if (lastLocation != null) {
                            latitude = lastLocation.getLatitude();
                            longitude = lastLocation.getLongitude();
                        }
                    }

                }

                // Runs while lastLocation is still null; on a first call that means GPS is off or
                // had no cached fix. It registers network updates, then tries the GPS cache again
                // before the network cache.
                if (lastLocation == null) {
                    locationManager.requestLocationUpdates(
                            LocationManager.NETWORK_PROVIDER,
                            0L,
                            0.0F, this);
                    Log.d("network Enabled", "network Enabled");

                    if (locationManager != null) {
                        lastLocation = locationManager
                                .getLastKnownLocation(LocationManager.GPS_PROVIDER);

                        if (lastLocation != null) {
                            latitude = lastLocation.getLatitude();
                            longitude = lastLocation.getLongitude();
                        } else {
                            lastLocation = locationManager
                                    .getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
                            if (lastLocation != null) {
                                latitude = lastLocation.getLatitude();
                                longitude = lastLocation.getLongitude();
                            }
                        }
                    }
                }
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
        // The result may be null when neither provider has a cached fix.
        return lastLocation;
    }

    @Override
    public void onLocationChanged(android.location.Location location) {
        // Incoming fixes are only logged; they never update lastLocation, latitude or longitude.
        Log.e("onLocationChanged", String.valueOf(location.getAltitude()));
    }

    @Override
    public void onProviderDisabled(String provider) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }
}
