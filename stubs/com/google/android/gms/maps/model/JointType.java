// Stand-in for Google Maps' JointType (play-services-maps needs Google Play services on the device).
package com.google.android.gms.maps.model;

public final class JointType {

    public static final int ROUND = 2;
}
