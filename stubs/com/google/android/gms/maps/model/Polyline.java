// Stand-in for Google Maps' Polyline: a renderer's line that needs Google Play services on the device; this one keeps its points and style.
package com.google.android.gms.maps.model;

import com.google.android.gms.maps.GoogleMap;

import java.util.ArrayList;
import java.util.List;

public final class Polyline {

    private final GoogleMap map;
    private List<LatLng> points;
    private final int color;
    private final float width;
    private final float zIndex;
    private final int jointType;

    public Polyline(GoogleMap map, PolylineOptions options) {
        this.map = map;
        points = new ArrayList<>(options.points);
        color = options.color;
        width = options.width;
        zIndex = options.zIndex;
        jointType = options.jointType;
    }

    // A copy, as the real one gives: changes reach the line only through setPoints.
    public List<LatLng> getPoints() {
        return new ArrayList<>(points);
    }

    public void setPoints(List<LatLng> points) {
        this.points = new ArrayList<>(points);
    }

    public int getColor() {
        return color;
    }

    public void remove() {
        map.getPolylines().remove(this);
    }
}
