// Stand-in for Google Maps' UiSettings (play-services-maps needs Google Play services on the device).
package com.google.android.gms.maps;

public final class UiSettings {

    private boolean compassEnabled = true;

    public void setCompassEnabled(boolean enabled) {
        compassEnabled = enabled;
    }
}
