/*
 * Shows a map centred on one position taken from the launching intent, with a marker titled with
 * the truck number. The activity forwards its lifecycle calls to the MapView.
 */
package tg.truckowner;

import android.os.Bundle;

import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

/**
 * Shows one truck, opened by goStaticMap with the extras "lat", "lng" and "truck_no".
 */
public class MapLiteModeActivity extends AppCompatActivity implements OnMapReadyCallback {
    private MapView mapView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map_lite_mode);
        mapView = findViewById(R.id.mapView);
        // A MapView needs onCreate forwarded before getMapAsync, with the saved state so it can
        // restore itself.
        mapView.onCreate(savedInstanceState);
        mapView.getMapAsync(this);
    }

    @Override
    public void onMapReady(GoogleMap googleMap) {
        // The extras arrive as strings. A missing extra makes getStringExtra return null and
        // parseDouble throw, while text such as "23.7" parses to 23.7.
        LatLng truckPosition = new LatLng(Double.parseDouble(getIntent().getStringExtra("lat")),
                Double.parseDouble(getIntent().getStringExtra("lng")));
        googleMap.addMarker(new MarkerOptions().position(truckPosition).title(getIntent().getStringExtra("truck_no")));
        // moveCamera jumps straight to the marker and zoom without animating.
        googleMap.moveCamera(CameraUpdateFactory.newLatLngZoom(truckPosition, 15.0f));
    }

    @Override
    protected void onResume() {
        super.onResume();
        mapView.onResume();
    }

    @Override
    protected void onDestroy() {
        // The MapView is destroyed before the activity's own teardown runs.
        mapView.onDestroy();
        super.onDestroy();
    }
}
