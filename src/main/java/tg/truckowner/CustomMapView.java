/*
 * Embeds a map that replays a recorded vehicle route and exposes it to React Native through
 * setters and two lifecycle calls. The route arrays and timeline are set first; onReadyView then
 * resets state and requests the map, and onMapReady calls onReady, which builds points, bearings,
 * seekbar spans and event markers before drawing the grey route, the start, end and truck markers,
 * and then either auto-plays a timeline range or just signals load completion to JavaScript.
 * Playback is a self-reposting main-looper Runnable that advances a shared index, rotates and
 * slides the truck marker, extends a red trail and moves the seekbar. Releasing the seekbar
 * rebuilds the trail up to the chosen point. Tapping an event marker cycles through markers that
 * share its coordinate and fetches an address before showing the info window.
 */
package tg.truckowner;

import android.animation.ObjectAnimator;
import android.animation.TypeEvaluator;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.VectorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.util.Log;
import android.util.Property;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.model.BitmapDescriptor;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.JointType;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.gson.Gson;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Registers itself as the map, marker, info-window and seekbar listener, so every callback reads
 * and writes the same instance fields below.
 */
class CustomMapView extends FrameLayout implements
    OnMapReadyCallback,
    GoogleMap.OnInfoWindowClickListener,
    SeekBar.OnSeekBarChangeListener,
    GoogleMap.OnMarkerClickListener {
  View rootView;
  View seekBarLayout;
  MapView mapView;
  Handler handler;
  /**
   * truckMarker is moved and rotated by playback and seeking; currentMarker is the last marker
   * picked for an info window and is compared by resetAllIndex.
   */
  Marker truckMarker, currentMarker;
  /**
   * playedPolyline is the red trail grown by the playback Runnable; visitedPolyline and
   * remainingPolyline are rebuilt by onStopTrackingTouch after a seekbar drag.
   */
  Polyline playedPolyline, visitedPolyline, remainingPolyline;
  TextView timeText, speedText;
  Button playButton, pauseButton, replayButton;

  Button speedButton, speed2Button, speed3Button, directionButton;
  /**
   * Holds "start" and "end" formatted times; setProgressToPlayTimeline matches them against each
   * location's formatted_time to find startIndex and endIndex.
   */
  ReadableMap playTimeline;
  /**
   * latList and lngList are read at the same indexes as points (bounds, seekbar max, direction
   * link), so they are expected to line up with locationList entry for entry.
   */
  ReadableArray latList, lngList, locationList;
  int screenWidth, screenHeight;
  String gpsDeviceName;
  Runnable playbackRunnable;
  private GoogleMap googleMap;

  List<LatLng> points = new ArrayList<LatLng>();
  List<Float> bearings = new ArrayList<Float>();
  /**
   * A one-element array so the anonymous playback Runnable can advance it; it always holds the
   * index of the next point to play.
   */
  int[] currentIndexHolder = new int[]{0};

  /**
   * Last index shown; written by the Runnable, by onProgressChanged and by seekbar release, and
   * read to resume or replay.
   */
  int playbackIndex = 0;
  /**
   * Milliseconds between playback steps; 1000 at normal speed, divided by the chosen speed factor
   * in changeSpeed.
   */
  int playbackDelay = 1000;
  /**
   * The three counters below record which marker to show next when several share one coordinate;
   * resetAllIndex sets them back to 0.
   */
  int stopMarkerIndex = 0;
  int overSpeedMarkerIndex = 0;
  int deviceRemovedMarkerIndex = 0;
  /**
   * Compared as plain strings; "start" only selects the first-play event name in playPlayback, and
   * "pause" stops a new Runnable at once in animatePolylineAndMarker.
   */
  String playbackState = "start";   //start, pause, replay, play
  String speedLabelState = "closed"; //closed, open
  String fbEventPageName = getResources().getString(R.string.fb_event_page_name);

  /**
   * Sentinel starting values; drawPolylineAndMarkerDefault overwrites all four with the first
   * point before growing them.
   */
  Double minLatitude = 1000.0, minLongitude = 1000.0, maxLatitude = -1.0, maxLongitude = -1.0;
  /**
   * Collects played trails so clearPolyline can remove ones from earlier runs that playedPolyline
   * no longer points to.
   */
  ArrayList<Polyline> playedPolylines = new ArrayList<Polyline>();
  LatLng defaultCenter = new LatLng(23.778358, 90.398159);
  /**
   * Raised after each seekbar release so a rebuilt trail is drawn above the previous ones.
   */
  private int zIndexPolyline = 5;

  /**
   * Each entry holds "isEngineOff" ("true"/"false") and "progressPercentage", which is really a
   * cumulative count of locations up to the end of that run, not a percentage.
   */
  List<HashMap<String, String>> progressSpanMaps = new ArrayList<HashMap<String, String>>();
  /**
   * Each of these maps a coordinate to every marker placed there, so a tap can cycle through
   * overlapping markers.
   */
  HashMap<LatLng, ArrayList<Marker>> stopMarkers = new HashMap<LatLng, ArrayList<Marker>>();
  HashMap<LatLng, ArrayList<Marker>> overSpeedMarkers = new HashMap<LatLng, ArrayList<Marker>>();
  HashMap<LatLng, ArrayList<Marker>> deviceRemovedMarkers = new HashMap<LatLng, ArrayList<Marker>>();

  /**
   * These are color resource ids, not resolved colors, and are passed as they stand to
   * ProgressItem.color.
   */
  int errorColor = R.color.color_error;
  int greenColor = R.color.color_green;
  int greyLightColor = R.color.color_grey_light_secondary;
  int seekBarHeight = 5;
  /**
   * -1 means the timeline's start or end time was not found among the locations.
   */
  int startIndex = -1, endIndex = -1;
  String[] engineOffStatus = {"engine_off"};
  String[] alarmTypes = {"over_speed", "device_removed"};
  /**
   * Names already used for markers: stop titles for stops, the coordinate's string form for the
   * two alarm kinds, so an alarm gets one marker per coordinate.
   */
  ArrayList<String> stopTitlesAdded = new ArrayList<String>();
  ArrayList<String> overSpeedAdded = new ArrayList<String>();
  ArrayList<String> deviceRemovedAdded = new ArrayList<String>();
  /**
   * Each entry is a single-key map from location index to that location's data, kept so markers
   * can use the index as their z-index.
   */
  ArrayList<HashMap<Integer, ReadableMap>> stopEvents = new ArrayList<HashMap<Integer, ReadableMap>>();
  ArrayList<HashMap<Integer, ReadableMap>> overSpeedEvents = new ArrayList<HashMap<Integer, ReadableMap>>();
  ArrayList<HashMap<Integer, ReadableMap>> deviceRemovedEvents = new ArrayList<HashMap<Integer, ReadableMap>>();
  private CustomSeekBar seekbar;
  /**
   * Resolved color values for the grey full route and the red visited trail.
   */
  private final int polylineDefaultColor;
  private final int polylineVisitedColor;

  /**
   * Colors are resolved before initView, and the map is not requested here; that waits for
   * onReadyView.
   */
  public CustomMapView(Context context) {
    super(context);
    polylineDefaultColor = context.getResources().getColor(R.color.color_grey);
    polylineVisitedColor = context.getResources().getColor(R.color.color_red);
    initView();
  }

  /**
   * Places a device-removed marker with the event time as snippet and the location index as
   * z-index. Since the tracked name is the coordinate string, a second event at the same
   * coordinate adds no marker.
   */
  private void addDeviceRemovedMarkerAndTrackList(ReadableMap mapData, int index) {
    try {
      BitmapDescriptor deviceRemovedMarkerIcon = getBitmapDescriptor(R.drawable.marker_device_removed);
      LatLng coordinate = new LatLng(mapData.getDouble("latitude"), mapData.getDouble("longitude"));
      String time = mapData.getString("formatted_time");
      MarkerOptions markerOptions = new MarkerOptions()
          .position(coordinate)
          .icon(deviceRemovedMarkerIcon)
          .anchor(0.5f, 0.5f)
          .zIndex(index)
          .title(getResources().getString(R.string.device_been_removed))
          .snippet(time);
      ArrayList<Marker> markerList = deviceRemovedMarkers.get(coordinate);
      // True when no list exists at this coordinate yet or when the last marker there carries a
      // different time.
      Boolean hasMoreMarker = markerList == null || !markerList.get(markerList.size() - 1).getSnippet().equals(time);
      HashMap<String, Object> dataMap = new HashMap<>();
      dataMap.put("markerOptions", markerOptions);
      dataMap.put("itemToAddList", String.valueOf(coordinate));
      dataMap.put("coordinate", coordinate);
      dataMap.put("hasMoreMarker", hasMoreMarker);
      dataMap.put("list", deviceRemovedAdded);
      dataMap.put("map", deviceRemovedMarkers);
      // The lists and maps travel through a generic map and are read back into the fields after
      // the shared helper runs.
      HashMap<String, Object> map = setMarkerAndTrackAddedOnes(dataMap);
      deviceRemovedAdded = (ArrayList<String>) map.get("list");
      deviceRemovedMarkers = (HashMap<LatLng, ArrayList<Marker>>) map.get("map");
    } catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  /**
   * Same as the device-removed variant but with the over-speed icon and title; again one marker
   * per coordinate.
   */
  private void addOverSpeedMarkerAndTrackList(ReadableMap mapData, int index) {
    try {
      BitmapDescriptor overSpeedMarkerIcon = getBitmapDescriptor(R.drawable.marker_over_speed);
      LatLng coordinate = new LatLng(mapData.getDouble("latitude"), mapData.getDouble("longitude"));
      String time = mapData.getString("formatted_time");
      MarkerOptions markerOptions = new MarkerOptions()
          .position(coordinate)
          .icon(overSpeedMarkerIcon)
          .anchor(0.5f, 0.5f)
          .zIndex(index)
          .title(getResources().getString(R.string.overspeed_happened))
          .snippet(time);
      ArrayList<Marker> markerList = overSpeedMarkers.get(coordinate);
      Boolean hasMoreMarker = markerList == null || !markerList.get(markerList.size() - 1).getSnippet().equals(time);
      HashMap<String, Object> dataMap = new HashMap<>();
      dataMap.put("markerOptions", markerOptions);
      dataMap.put("itemToAddList", String.valueOf(coordinate));
      dataMap.put("coordinate", coordinate);
      dataMap.put("hasMoreMarker", hasMoreMarker);
      dataMap.put("list", overSpeedAdded);
      dataMap.put("map", overSpeedMarkers);
      HashMap<String, Object> map = setMarkerAndTrackAddedOnes(dataMap);
      overSpeedAdded = (ArrayList<String>) map.get("list");
      overSpeedMarkers = (HashMap<LatLng, ArrayList<Marker>>) map.get("map");
    } catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  /**
   * Appends points after fromI up to toI, inclusive, stopping at the last point. With fromI 0 and
   * toI 3 it adds points 1, 2 and 3. When setBounds is set it also widens the min and max bounds,
   * reading latList and lngList rather than points. The list is written back with setPoints so the
   * map redraws with it.
   */
  private void addPolylineToMap(int fromI, Polyline polyline, int toI, Boolean setBounds) {
    try {
      List<LatLng> polyline_points = polyline.getPoints();
      while (++fromI <= toI && fromI <= points.size() - 1) {
        polyline_points.add(points.get(fromI));
        if (setBounds) {
          minLatitude = Math.min(minLatitude, latList.getDouble(fromI));
          maxLatitude = Math.max(maxLatitude, latList.getDouble(fromI));
          minLongitude = Math.min(minLongitude, lngList.getDouble(fromI));
          maxLongitude = Math.max(maxLongitude, lngList.getDouble(fromI));
        }
      }
      polyline.setPoints(polyline_points);
    } catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  /**
   * Adds a marker only for engine_off locations, titled with the stop word and the stop_id number
   * and showing extra_info_stop as snippet; the title is the dedupe key, so separate stops at one
   * coordinate each get a marker.
   */
  private void addStopMarkerAndTrackList(ReadableMap mapData, int index) {
    try {
      String engineStatus = mapData.getString("engine_status");
      if (engineStatus != null && engineStatus.equals(engineOffStatus[0])) {
        BitmapDescriptor stopMarkerIcon = getBitmapDescriptor(R.drawable.marker_stop_point);
        String stopId = getResources().getString(R.string.stop) + " " + Shared.getBanglaNumber(String.valueOf(mapData.getInt("stop_id")));
        String snippetText = mapData.getString("extra_info_stop");
        LatLng coordinate = new LatLng(mapData.getDouble("latitude"), mapData.getDouble("longitude"));
        MarkerOptions markerOptions = new MarkerOptions()
            .position(coordinate)
            .icon(stopMarkerIcon)
            .anchor(0.5f, 0.5f)
            .zIndex(index)
            .title(stopId)
            .snippet(snippetText);
        ArrayList<Marker> markerList = stopMarkers.get(coordinate);
        // Stops compare titles, not snippets, to decide whether another marker may join an
        // existing coordinate list.
        Boolean hasMoreMarker = markerList == null || !markerList.get(markerList.size() - 1).getTitle().equals(stopId) ;
        HashMap<String, Object> dataMap = new HashMap<>();
        dataMap.put("markerOptions", markerOptions);
        dataMap.put("itemToAddList", stopId);
        dataMap.put("coordinate", coordinate);
        dataMap.put("hasMoreMarker", hasMoreMarker);
        dataMap.put("list", stopTitlesAdded);
        dataMap.put("map", stopMarkers);
        HashMap<String, Object> map = setMarkerAndTrackAddedOnes(dataMap);
        stopTitlesAdded = (ArrayList<String>) map.get("list");
        stopMarkers = (HashMap<LatLng, ArrayList<Marker>>) map.get("map");
      }
    } catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  private void addStopOverSpeedDeviceRemovedMarkers(ReadableMap mapData, int index) {
    try {
      BitmapDescriptor icon = getBitmapDescriptor(R.drawable.marker_stop_point);
      LatLng coordinate = new LatLng(mapData.getDouble("latitude"), mapData.getDouble("longitude"));
    } catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  /**
   * Takes the min and max of each axis so the two points may come in any order and still form a
   * valid southwest and northeast corner.
   */
  private void animateCameraToLatLngBounds(LatLng minBound, LatLng maxBound) {
    try {
      double south = Math.min(minBound.latitude, maxBound.latitude);
      double west = Math.min(minBound.longitude, maxBound.longitude);
      double north = Math.max(minBound.latitude, maxBound.latitude);
      double east = Math.max(minBound.longitude, maxBound.longitude);
      LatLngBounds bounds = new LatLngBounds(new LatLng(south, west), new LatLng(north, east));

      // The padding stays on the map after this call. The extra bottom padding equals the seekbar
      // panel's height so the fitted route is not hidden behind it, which is why the bounds update
      // itself uses 0.
      int padding = (int) new Shared(getContext()).getPixelsFromDP(35);
      googleMap.setPadding(padding, padding, padding, padding + seekBarLayout.getHeight());
      CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngBounds(bounds, 0);
      googleMap.animateCamera(cameraUpdate);
    } catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  /**
   * Starts playback from startFrom: a new red trail begins at that point and the Runnable plays
   * startFrom + 1 onward. Each step moves the seekbar, which calls onProgressChanged to update the
   * time and speed labels. The truck is rotated to the precomputed bearing and slides over 40% of
   * the delay, so 1000 ms gives a 400 ms slide. The step then appends the point to the trail. The
   * next step is posted before the end check, so removing it in setPlaybackToReplay cancels that
   * repost.
   */
  private void animatePolylineAndMarker(int startFrom) {
    try {
      currentIndexHolder[0] = startFrom + 1;

      PolylineOptions polyLineVisited = new PolylineOptions()
          .width(5)
          .color(polylineVisitedColor)
          .zIndex(zIndexPolyline);
      polyLineVisited.add(points.get(startFrom));
      playedPolyline = googleMap.addPolyline(polyLineVisited);
      List<LatLng> playedpoints = playedPolyline.getPoints();

      // Handler and Runnable task
      handler = new Handler(Looper.getMainLooper());
      playbackRunnable = new Runnable() {
        @Override
        public void run() {
          if (currentIndexHolder[0] < points.size()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
              seekbar.setProgress(currentIndexHolder[0], true);
            } else {
              seekbar.setProgress(currentIndexHolder[0]);
            }
            LatLng newPosition = points.get(currentIndexHolder[0]);
            float newBearing = bearings.get(currentIndexHolder[0]);
            truckMarker.setRotation(newBearing);
            animateToCoodinate(newPosition, (int)(0.4 * playbackDelay));

            playedpoints.add(newPosition);
            playedPolyline.setPoints(playedpoints);
            playedPolylines.add(playedPolyline);
            playbackIndex = currentIndexHolder[0];
            currentIndexHolder[0]++;

            // Repeat the task with a delay again
            handler.postDelayed(this, playbackDelay);
            // A range end of 0 is never treated as a stop point here because of the endIndex > 0
            // check.
            if (endIndex > 0 && endIndex == playbackIndex) {
              setPlaybackToReplay(this);
            }
          } else {
            setPlaybackToReplay(this);
          }
        }
      };
      // The first step is only queued, so when called on the main thread the check below can still
      // cancel it before it runs.
      handler.postDelayed(playbackRunnable, 0);

      // Stops at once when nothing is left to play, when the state is pause, or when a range ends
      // exactly at the start point.
      if (currentIndexHolder[0] >= points.size() || playbackState.equals("pause") || (endIndex > 0 && endIndex == startFrom))
        setPlaybackToReplay(playbackRunnable);
    } catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  /**
   * speed is the animation duration in milliseconds. Only the end value is given, so
   * ObjectAnimator reads the marker's current position as the start and interpolates linearly
   * between them.
   */
  private void animateToCoodinate(LatLng coordinate, Integer speed) {
    try {
      // Create a TypeEvaluator to handle the animation progress
      TypeEvaluator<LatLng> typeEvaluator = new TypeEvaluator<LatLng>() {
        @Override
        public LatLng evaluate(float fraction, LatLng startValue, LatLng endValue) {
          return interpolate(fraction, startValue, endValue);
        }
      };

      // Create an animator for the marker's position property
      Property<Marker, LatLng> markerPositionProperty = Property.of(Marker.class, LatLng.class, "position");
      ObjectAnimator animator = ObjectAnimator.ofObject(truckMarker,
          markerPositionProperty,
          typeEvaluator,
          coordinate);

      // Set the duration of the animation (in milliseconds)
      animator.setDuration(speed);

      // Start the animation
      animator.start();
    } catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  /**
   * Builds a client with one-second connect, read and write timeouts for each tap, sends the
   * marker's lat and long with a bearer token from shared preferences (defaulting to "0"), and
   * opens the info window in every outcome. The address is empty unless the response parses and
   * has the "adressNameBangla" key.
   */
  private void callApiToGetLocation(Marker marker) {
    // An array so the asynchronous callbacks can write the address they read.
    String[] addressHolder = new String[]{""};
    OkHttpClient client = new OkHttpClient.Builder()
        .connectTimeout(1, TimeUnit.SECONDS)
        .readTimeout(1, TimeUnit.SECONDS)
        .writeTimeout(1, TimeUnit.SECONDS)
        .build();

    Retrofit retrofit = new Retrofit.Builder()
        .baseUrl(AllBaseUrl.LOCATION_URL)
        .client(client)
        .addConverterFactory(GsonConverterFactory.create())
        .build();

    Api apiService = retrofit.create(Api.class);
    String authString = "Bearer " + MainApplication.sharedpreferences.getString("authString", "0");
    JsonObject requestBody = new JsonObject();
    requestBody.addProperty("lat", marker.getPosition().latitude);
    requestBody.addProperty("long", marker.getPosition().longitude);
    JsonObject payload = Shared.getApiPayloadObj(requestBody);
    Call<JsonObject> call = apiService.getLocationDetailsFromLatLng(
        authString,
        Shared.getApiHeaderUt(),
        payload);
    call.enqueue(new Callback<JsonObject>() {
      @Override
      public void onResponse(Call<JsonObject> call, Response<JsonObject> response) {
        if (response.isSuccessful()) {
          // Handle successful response
          try {
            JsonObject responseBody = response.body();
            Gson gSon = new Gson();
            // The Gson tree is turned back into text and parsed with org.json so a missing key
            // raises JSONException, which still falls back to the empty address.
            String jsonObject = gSon.toJson(responseBody);
            JSONObject json = new JSONObject(jsonObject);
            addressHolder[0] = json.getString("adressNameBangla");
            showMarkerCustomInfoWindow(addressHolder[0], marker);
          } catch (JSONException e) {
            e.printStackTrace();
            showMarkerCustomInfoWindow(addressHolder[0], marker);
          }
        } else {
          showMarkerCustomInfoWindow(addressHolder[0], marker);
        }
      }

      @Override
      public void onFailure(Call<JsonObject> call, Throwable t) {
        // Handle failed request
        showMarkerCustomInfoWindow(addressHolder[0], marker);
      }
    });
  }

  /**
   * Sends the event name together with the page-name resource through a new bridge module built on
   * its static reactContext.
   */
  private void callFbEventModule(String eventName) {
    ReactNativeBridgeWithNativeModule reactModule = new ReactNativeBridgeWithNativeModule(ReactNativeBridgeWithNativeModule.reactContext);
    reactModule.EventFb(eventName, fbEventPageName);
  }

  /**
   * Swaps labels so the three buttons always hold the three options. The tapped label becomes
   * current and the old current label moves onto the tapped button. The delay is 1000 divided by
   * the label's number, so "2x" gives 500 ms. The new delay applies from the next postDelayed. The
   * label text is trimmed because setSpeedText prefixes two spaces, one under the arrow icon.
   */
  private void changeSpeed(int desiredSpeed) {
    try {
      String prevSpeedOption = String.valueOf(speedButton.getText()).trim();
      Button button = desiredSpeed == 2 ? speed2Button : speed3Button;
      String newSpeedOption = String.valueOf(button.getText()).trim();
      playbackDelay = (int) (1000 / Float.parseFloat(newSpeedOption.replace("x", "")));
      callFbEventModule(getResources().getString(R.string.fb_event_name_change_playback_speed) + " " + newSpeedOption);
      setSpeedText(newSpeedOption);
      button.setText(prevSpeedOption);
      toggleSpeedLabels();
    } catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  /**
   * Undoes the padding left on the map by animateCameraToLatLngBounds.
   */
  private void clearMapPadding() {
    if (googleMap != null) {
      googleMap.setPadding(0, 0, 0, 0);
    }
  }

  /**
   * Removes the visible trails and every collected played trail; the grey full route and the
   * markers stay on the map.
   */
  private void clearPolyline() {
    try {
      if (playedPolyline != null) playedPolyline.remove();
      if (visitedPolyline != null) visitedPolyline.remove();
      if (remainingPolyline != null) remainingPolyline.remove();
      for (Polyline polyLine : playedPolylines) {
        if (polyLine != null) {
          polyLine.remove();
        }
      }
      playedPolylines.clear();
    } catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  /**
   * Opens a driving-directions link from the first to the last lat/lng entry with ACTION_VIEW; an
   * empty list throws and is only logged.
   */
  private void directToGoogleMapApp(View v) {
    try {
      callFbEventModule(getResources().getString(R.string.fb_event_name_use_direction));
      String origin = latList.getDouble(0) + ", " + lngList.getDouble(0);
      String destination = latList.getDouble(latList.size() - 1) + ", " + lngList.getDouble(lngList.size() - 1);
      String driving = "driving";
      Uri gmmIntentUri = Uri.parse("https://www.google.com/maps/dir/" +
          "?api=1" +
          "&origin=" + origin +
          "&destination=" + destination +
          "&travelmode=" + driving);
      Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
      v.getContext().startActivity(mapIntent);
    } catch (Exception ex) {
      Log.i("directToGoogleMapApp", ex.toString());
    }
  }

  /**
   * Draws the full route in grey and widens the bounds to every point, then adds the start, end
   * and truck markers. The truck's z-index is points.size(), above every event marker, whose
   * z-index is a location index below that. It frames the whole route only when no timeline range
   * exists. With no points it centers on defaultCenter at zoom 10. In both cases it ends by
   * handing over to playPlaybackForCertainTimeline.
   */
  private void drawPolylineAndMarkerDefault() {
    try {
      PolylineOptions points_default = new PolylineOptions();
      points_default.color(polylineDefaultColor);
      points_default.width(5).jointType(JointType.ROUND);

      if (points.size() > 0) {
        points_default.add(points.get(0));
        minLatitude = maxLatitude = points.get(0).latitude;
        minLongitude = maxLongitude = points.get(0).longitude;
        Polyline polyline = googleMap.addPolyline(points_default);
        addPolylineToMap(0, polyline, points.size() - 1, true);

        BitmapDescriptor iconTruck = getBitmapDescriptor(R.drawable.ic_truckmarker);
        BitmapDescriptor iconStart = BitmapDescriptorFactory.fromResource(R.drawable.marker_start);
        BitmapDescriptor iconEnd = BitmapDescriptorFactory.fromResource(R.drawable.marker_end);

        googleMap.addMarker(new MarkerOptions()
            .position(points.get(0))
            .icon(iconStart)
            .anchor(0.5f, 0.5f)
            .zIndex(1)
        );
        googleMap.addMarker(new MarkerOptions()
            .position(points.get(points.size() - 1))
            .icon(iconEnd)
            .anchor(0.5f, 0.5f)
            .zIndex(2)
        );
        truckMarker = googleMap.addMarker(new MarkerOptions()
            .zIndex(points.size())
            .position(points.get(0))
            .flat(true));

        truckMarker.setIcon(iconTruck);
        truckMarker.setAnchor(0.5f, 0.7f);

        LatLng minBound = new LatLng(minLatitude, minLongitude);
        LatLng maxBound = new LatLng(maxLatitude, maxLongitude);

        // Fit the whole route only when no timeline range (startIndex/endIndex) was found
        if (startIndex == -1 || endIndex == -1) {
          animateCameraToLatLngBounds(minBound, maxBound);
        }
      } else {
        googleMap.animateCamera(CameraUpdateFactory.newLatLngZoom(defaultCenter, 10.0f));
      }
      playPlaybackForCertainTimeline();
    } catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  /**
   * Rasterizes a vector resource at its intrinsic size; a resource that is not a VectorDrawable
   * fails the cast and yields null.
   */
  private BitmapDescriptor getBitmapDescriptor(int id) {
    try {
      VectorDrawable vectorDrawable = (VectorDrawable) getResources().getDrawable(id, getContext().getTheme());
      int height = vectorDrawable.getIntrinsicHeight();
      int width = vectorDrawable.getIntrinsicWidth();
      vectorDrawable.setBounds(0, 0, width, height);
      Bitmap bm = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
      Canvas canvas = new Canvas(bm);
      vectorDrawable.draw(canvas);

      return BitmapDescriptorFactory.fromBitmap(bm);
    } catch (Exception ex) {
      ex.printStackTrace();
      return null;
    }
  }

  /**
   * Picks the next marker at the tapped coordinate and returns it with the following index. With
   * three markers the taps show 0, 1, 2, then 3 is out of range so it wraps to 0 and returns 1. A
   * marker not in the map is returned unchanged with the index untouched.
   */
  private HashMap<String, Object> getMarkerToShowInfoWindow(Marker marker, HashMap<LatLng, ArrayList<Marker>> markersMap, int index) {
    HashMap<String, Object> dataMap = new HashMap<>();

    if (markersMap != null && markersMap.containsKey(marker.getPosition())) {
      ArrayList<Marker> markers = markersMap.get(marker.getPosition());
      int markerIndex = index < markers.size() ? index : 0;
      marker = markers.get(markerIndex);
      index = markerIndex + 1;
    }
    currentMarker = marker;

    dataMap.put("marker", marker);
    dataMap.put("index", index);
    return dataMap;
  }

  /**
   * Both values are stored as strings and parsed back in initDataToSeekbar.
   */
  private HashMap<String, String> getProgressSpanMap(String isEngineOff, String progressPercentage) {
    HashMap<String, String> progressSpanMap = new HashMap<String, String>();
    progressSpanMap.put("isEngineOff", isEngineOff);
    progressSpanMap.put("progressPercentage", progressPercentage);
    return progressSpanMap;
  }

  /**
   * Runs once at setup with no spans, giving one grey 100% item, and again after onReady. Each
   * span's width is its cumulative count minus the previous one, as a share of
   * locationList.size(). With 10 locations and ends 4, 7, 10 the items are 40%, 30% and 30%,
   * colored by engine state.
   */
  private void initDataToSeekbar() {
    ArrayList<ProgressItem> mProgressItemsList = new ArrayList<ProgressItem>();
    if (progressSpanMaps.size() <= 0) {
      ProgressItem progressItem = new ProgressItem();
      progressItem.progressItemPercentage = 100;
      progressItem.color = greyLightColor;
      progressItem.height = seekBarHeight;
      mProgressItemsList.add(progressItem);
    } else {
      for (int i = 0; i < progressSpanMaps.size(); i++) {
        ProgressItem progressItem = new ProgressItem();
        String isEngineOff = progressSpanMaps.get(i).get("isEngineOff");
        int width = i == 0
            ? Integer.parseInt(progressSpanMaps.get(i).get("progressPercentage"))
            : Integer.parseInt(progressSpanMaps.get(i).get("progressPercentage")) - Integer.parseInt(progressSpanMaps.get(i - 1).get("progressPercentage"));

        progressItem.progressItemPercentage = (double) (width * 100) / locationList.size();
        progressItem.color = isEngineOff != null && isEngineOff.equals("true") ? errorColor : greenColor;
        progressItem.height = seekBarHeight;
        mProgressItemsList.add(progressItem);
      }
    }
    seekbar.initData(mProgressItemsList);
    seekbar.invalidate();
  }

  /**
   * The order matters: the layout must be inflated before views are looked up, and the buttons are
   * found in setViewAndVisibility before setOnClickListener wires them.
   */
  private void initView() {
    try {
      rootView = FrameLayout.inflate(getContext(), R.layout.activity_mapview, this);
      setPlaybackView();
      setMapViewAndOverlayViewVisibility();
      setSeekbarViewAndData();
      setViewAndVisibility();
      setOnClickListener();
    } catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  /**
   * Linear in degrees on each axis; halfway between (0,0) and (2,4) gives (1,2).
   */
  private LatLng interpolate(float fraction, LatLng startLatLng, LatLng endLatLng) {
    double lat = (endLatLng.latitude - startLatLng.latitude) * fraction + startLatLng.latitude;
    double lng = (endLatLng.longitude - startLatLng.longitude) * fraction + startLatLng.longitude;
    return new LatLng(lat, lng);
  }

  /**
   * Emits onCustomMapViewLoadedComplete with an empty payload through the JavaScript event
   * emitter; nothing is sent while reactContext is null.
   */
  private void onMapLoadedComplete() {
    ReactContext reactContext = ReactNativeBridgeWithNativeModule.reactContext;
    WritableMap payload = Arguments.createMap();
    if (reactContext != null) {
      reactContext
          .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
          .emit("onCustomMapViewLoadedComplete", payload);
    }
  }

  /**
   * The seekbar's max comes from latList, and each non-null location adds one point and one
   * bearing. The first point and any point that has not moved keep bearing 0. Engine runs are
   * compressed into cumulative spans. For statuses on, on, off, off, on the spans are (on, 2),
   * (off, 4), (on, 5), giving widths 2, 2 and 1. Events are collected first, then markers are
   * added stops first, over-speed next and device-removed last.
   */
  private void onReady() {
    try {
      seekbar.setMax(latList.size() - 1);
      int onSpan = 0, offSpan = 0;

      for (int i = 0; i < locationList.size(); i++) {
        ReadableMap locationMap = locationList.getMap(i);
        if (locationMap != null) {
          double newLat = locationMap.getDouble("latitude");
          double newLong = locationMap.getDouble("longitude");
          LatLng newPosition = new LatLng(newLat, newLong);
          float bearing = 0;
          if (i != 0) {
            double previousLat = locationList.getMap(i - 1).getDouble("latitude");
            double previousLong = locationList.getMap(i - 1).getDouble("longitude");
            // Comparing coordinates avoids a bearing for a zero-length step, which would come out
            // as 0 anyway.
            if (previousLat != newLat || previousLong != newLong) {
              bearing = computeBearing(new LatLng(previousLat, previousLong), newPosition);
            }
          }

          bearings.add(bearing);
          points.add(newPosition);

          // Display progress to seekbar
          String engineStatus = locationMap.getString("engine_status");
          if (engineStatus != null && engineStatus.equals(engineOffStatus[0])) {
            offSpan = i + 1;
            if (onSpan > 0) {
              progressSpanMaps.add(getProgressSpanMap("false", String.valueOf(onSpan)));
              onSpan = 0;
            }
          } else {
            onSpan = i + 1;
            if (offSpan > 0) {
              progressSpanMaps.add(getProgressSpanMap("true", String.valueOf(offSpan)));
              offSpan = 0;
            }
          }
          // Closes whichever run is still open at the last location so the final span reaches the
          // full count.
          if (i == locationList.size() - 1) {
            if (offSpan > 0) {
              progressSpanMaps.add(getProgressSpanMap("true", String.valueOf(offSpan)));
              offSpan = 0;
            }
            if (onSpan > 0) {
              progressSpanMaps.add(getProgressSpanMap("false", String.valueOf(onSpan)));
              onSpan = 0;
            }
          }

          setProgressToPlayTimeline(locationMap, i);
          HashMap<Integer, ReadableMap> indexAndObj = new HashMap<Integer, ReadableMap>();
          indexAndObj.put(i, locationMap);
          if (engineOffStatus[0].equals(locationMap.getString("engine_status"))) {
            stopEvents.add(indexAndObj);
          }
          if (alarmTypes[0].equals(locationMap.getString("alarm_type"))) {
            overSpeedEvents.add(indexAndObj);
          } else if (alarmTypes[1].equals(locationMap.getString("alarm_type"))) {
            deviceRemovedEvents.add(indexAndObj);
          }
        }
      }

      for (int i = 0; i < stopEvents.size(); i++) {
        Object[] keys = stopEvents.get(i).keySet().toArray();
        int index = (int) keys[0];
        addStopMarkerAndTrackList(stopEvents.get(i).get(index), index);
      }
      for (int i = 0; i < overSpeedEvents.size(); i++) {
        Object[] keys = overSpeedEvents.get(i).keySet().toArray();
        int index = (int) keys[0];
        addOverSpeedMarkerAndTrackList(overSpeedEvents.get(i).get(index), index);
      }
      for (int i = 0; i < deviceRemovedEvents.size(); i++) {
        Object[] keys = deviceRemovedEvents.get(i).keySet().toArray();
        int index = (int) keys[0];
        addDeviceRemovedMarkerAndTrackList(deviceRemovedEvents.get(i).get(index), index);
      }
      // Show directionButton only if there are coordinates
      if (locationList.size() > 0) {
        directionButton.setVisibility(View.VISIBLE);
      }

      drawPolylineAndMarkerDefault();
      initDataToSeekbar();
    } catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  /**
   * Cancels the pending step only; playbackIndex keeps the last shown point, so playPlayback
   * resumes from there with a new trail.
   */
  private void pausePlayback() {
    try {
      Toast.makeText(getContext(), R.string.playback_stopped, Toast.LENGTH_SHORT).show();
      callFbEventModule(getResources().getString(R.string.fb_event_name_pause_playback));
      playbackState = "pause";
      playButton.setVisibility(VISIBLE);
      pauseButton.setVisibility(INVISIBLE);
      if (handler != null) {
        handler.removeCallbacks(playbackRunnable);
      }
    } catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  /**
   * Resumes from playbackIndex. The event name depends on whether this is the first play from the
   * "start" state. With no points, the replay button appears after 1.5 seconds instead.
   */
  private void playPlayback() {
    try {
      Toast.makeText(getContext(), R.string.playback_started, Toast.LENGTH_SHORT).show();
      callFbEventModule(playbackState.equals("start")
          ? getResources().getString(R.string.fb_event_name_play_playback)
          : getResources().getString(R.string.fb_event_name_resume_playback));

      playbackState = "play";
      pauseButton.setVisibility(VISIBLE);
      playButton.setVisibility(INVISIBLE);
      if (points.size() > 0) {
        animatePolylineAndMarker(playbackIndex);
      } else {
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
          pauseButton.setVisibility(INVISIBLE);
          replayButton.setVisibility(VISIBLE);
        }, 1500);
      }
    } catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  /**
   * When both range indexes were found, it cancels any running playback and fits the camera to the
   * range. It then signals load completion and starts playback 600 ms later. Otherwise it only
   * signals completion.
   */
  private void playPlaybackForCertainTimeline() {
    try {
      if (startIndex > -1 && endIndex > -1) {
        if (playbackRunnable != null) {
          handler.removeCallbacks(playbackRunnable);
        }
        playbackIndex = startIndex;
        // setProgress calls onProgressChanged when the value changes, which sets playbackIndex to
        // startIndex - 1. With startIndex 5 the trail starts at point 4 and the first step draws
        // point 5.
        seekbar.setProgress(startIndex - 1);
        animateCameraToLatLngBounds(points.get(startIndex), points.get(endIndex));
        onMapLoadedComplete();
        new Handler().postDelayed(() -> {
          playPlayback();
        }, 600);
      } else {
        onMapLoadedComplete();
      }
    } catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  /**
   * With a range whose start and end are both above 0, replay restarts at startIndex. Otherwise it
   * restarts at 0 if the last point was reached, else from playbackIndex. With 10 points and
   * playbackIndex 9 the trails are cleared and playback restarts from 0.
   */
  private void replayPlayback() {
    try {
      Toast.makeText(getContext(), R.string.playback_restarted, Toast.LENGTH_SHORT).show();
      callFbEventModule(getResources().getString(R.string.fb_event_name_replay_playback));
      playbackState = "replay";
      pauseButton.setVisibility(VISIBLE);
      replayButton.setVisibility(INVISIBLE);

      // A local variable, separate from the field playbackIndex that the checks below still read.
      int playbackindex = 0;
      if (startIndex > 0 && endIndex > 0) {
        playbackindex = startIndex;
      } else {
        playbackindex = playbackIndex == points.size() - 1 ? 0 : playbackIndex;
      }
      if (points.size() > 0) {
        if (playbackIndex == points.size() - 1) {
          clearPolyline();
        }
        animatePolylineAndMarker(playbackindex);
      } else {
        new Handler(Looper.getMainLooper()).postDelayed(() -> {
          pauseButton.setVisibility(INVISIBLE);
          replayButton.setVisibility(VISIBLE);
        }, 1500);
      }
    } catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  /**
   * Resets the cycling counters only when the tap lands on a different position than the previous
   * marker; the very first tap leaves them as they are.
   */
  private void resetAllIndex(Marker marker) {
    if (currentMarker != null && !currentMarker.getPosition().equals(marker.getPosition())) {
      stopMarkerIndex = 0;
      overSpeedMarkerIndex = 0;
      deviceRemovedMarkerIndex = 0;
    }
  }

  /**
   * Forwards lifecycle calls to the MapView by hand. It stays hidden under the overlay until
   * onMapReady reveals it.
   */
  private void setMapViewAndOverlayViewVisibility() {
    View overlayView = rootView.findViewById(R.id.mapview_overlay);
    overlayView.setVisibility(VISIBLE);
    mapView = rootView.findViewById(R.id.component_mapview);

    mapView.onCreate(null);
    mapView.onResume();
    mapView.setVisibility(INVISIBLE);
  }

  /**
   * Adds the marker only if its name is not tracked yet, then records the name. It appends to the
   * coordinate's existing list when hasMoreMarker allows, or starts a new list. The same list and
   * map objects are put back and returned.
   */
  private HashMap<String, Object> setMarkerAndTrackAddedOnes(HashMap<String, Object> dataMap) {
    try {
      MarkerOptions markerOptions = (MarkerOptions) dataMap.get("markerOptions");
      String name = (String) dataMap.get("itemToAddList");
      LatLng coordinate = (LatLng) dataMap.get("coordinate");
      boolean hasMoreMarker = (boolean) dataMap.get("hasMoreMarker");
      ArrayList<String> tracks = (ArrayList<String>) dataMap.get("list");
      HashMap<LatLng, ArrayList<Marker>> markers = (HashMap<LatLng, ArrayList<Marker>>) dataMap.get("map");

      if (tracks == null || tracks.isEmpty() || !tracks.contains(name)) {
        Marker marker = googleMap.addMarker(markerOptions);
        ArrayList<Marker> markerList;
        tracks.add(name);
        if (markers != null && markers.containsKey(coordinate)) {
          markerList = stopMarkers.get(coordinate);
          if (hasMoreMarker) {
            markerList.add(marker);
          }
        } else {
          markerList = new ArrayList<>();
          markerList.add(marker);
          if (markers != null) {
            markers.put(coordinate, markerList);
          }
        }
      }
      dataMap.put("list", tracks);
      dataMap.put("map", markers);
    } catch (Exception ex) {
      ex.printStackTrace();
    }
    return dataMap;
  }

  /**
   * The speed button only opens or closes the option buttons; the two option buttons change the
   * speed and close them again.
   */
  private void setOnClickListener() {
    playButton.setOnClickListener(view -> {
      playPlayback();
    });
    pauseButton.setOnClickListener(view -> {
      pausePlayback();
    });
    replayButton.setOnClickListener(view -> {
      replayPlayback();
    });
    speedButton.setOnClickListener(view -> {
      toggleSpeedLabels();
    });
    speed2Button.setOnClickListener(view -> {
      changeSpeed(2);
    });
    speed3Button.setOnClickListener(view -> {
      changeSpeed(3);
    });
    directionButton.setOnClickListener(view -> {
      directToGoogleMapApp(view);
    });
  }

  /**
   * Called from within playback, so handler is already set; playbackIndex is left at the last
   * played point for replayPlayback to read.
   */
  private void setPlaybackToReplay(Runnable playbackRunnable) {
    pauseButton.setVisibility(INVISIBLE);
    replayButton.setVisibility(VISIBLE);
    handler.removeCallbacks(playbackRunnable);
  }

  private void setPlaybackView() {
    seekBarLayout = rootView.findViewById(R.id.seekBar_layout);
    seekBarLayout.setBackground(Shared.getCustomizedPaintDrawable(
        getResources().getColor(R.color.color_white),
        new float[]{48.0f, 0.0f}
    ));
  }

  /**
   * startIndex keeps the first location matching the start time and endIndex the last matching the
   * end time. If times repeat at 3 and 4 for start and at 8 and 9 for end, the range is 3 to 9. A
   * missing time on either side leaves them unchanged.
   */
  private void setProgressToPlayTimeline(ReadableMap locationMap, int index) {
    try {
      String formattedTime = locationMap.getString("formatted_time");
      if (playTimeline != null) {
        if (playTimeline.getString("start") != null && playTimeline.getString("end") != null && formattedTime != null) {
          if (startIndex < 0 && formattedTime.equals(playTimeline.getString("start"))) {
            startIndex = index;
          }
          if (formattedTime.equals(playTimeline.getString("end"))) {
            endIndex = index;
          }
        }
      }
    } catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  /**
   * Seeds the bar with the single grey item before any route data exists; the animated reset to 0
   * is only available from API level N.
   */
  private void setSeekbarViewAndData() {
    seekbar = rootView.findViewById(R.id.seekBar);
    initDataToSeekbar();
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
      seekbar.setProgress(0, true);
    }
    seekbar.setOnSeekBarChangeListener(this);
  }

  /**
   * The first of two leading spaces is covered by the arrow ImageSpan, and the second separates
   * the icon from the label.
   */
  private void setSpeedText(String newSpeedOption) {
    try {
      // Create a SpannableString to apply the icons-arrow-left
      Spannable spannableString = new SpannableString("  " + newSpeedOption);
      Drawable arrowLeftIcon = getResources().getDrawable(R.drawable.icon_arrow_left, getContext().getTheme());
      arrowLeftIcon.setBounds(0, 0, arrowLeftIcon.getIntrinsicWidth(), arrowLeftIcon.getIntrinsicHeight());
      ImageSpan imageSpan = new ImageSpan(arrowLeftIcon, ImageSpan.ALIGN_BASELINE);
      spannableString.setSpan(imageSpan, 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

      // Set the spannable string to the button
      speedButton.setText(spannableString);
    } catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  /**
   * Only the current-speed button is visible at first; the two alternatives appear when
   * toggleSpeedLabels opens them.
   */
  private void setViewAndVisibility() {
    timeText = findViewById(R.id.time_value);
    speedText = findViewById(R.id.speed_value);

    playButton = findViewById(R.id.button_play);
    pauseButton = findViewById(R.id.button_pause);
    replayButton = findViewById(R.id.button_replay);
    pauseButton.setVisibility(INVISIBLE);
    replayButton.setVisibility(INVISIBLE);

    speedButton = findViewById(R.id.button_playback_speed1);
    setSpeedText((String) speedButton.getText());

    speed2Button = findViewById(R.id.button_playback_speed2);
    speed3Button = findViewById(R.id.button_playback_speed3);
    speed2Button.setVisibility(INVISIBLE);
    speed3Button.setVisibility(INVISIBLE);

    directionButton = findViewById(R.id.button_direction);
  }

  /**
   * Installs a new adapter for the whole map carrying this address, then opens the marker's
   * window.
   */
  private void showMarkerCustomInfoWindow(String addressName, Marker marker) {
    CustomInfoWindowAdapter customInfoWindowAdapter = new CustomInfoWindowAdapter(getContext(), addressName);
    googleMap.setInfoWindowAdapter(customInfoWindowAdapter);
    marker.showInfoWindow();
  }

  /**
   * speedLabelState and the selected state of speedButton change together, so a second tap always
   * undoes the first.
   */
  private void toggleSpeedLabels() {
    if (speedLabelState.equals("closed")) {
      speedButton.setSelected(true);
      speed2Button.setVisibility(VISIBLE);
      speed3Button.setVisibility(VISIBLE);
      speedLabelState = "open";
    } else {
      speedButton.setSelected(false);
      speed2Button.setVisibility(INVISIBLE);
      speed3Button.setVisibility(INVISIBLE);
      speedLabelState = "closed";
    }
  }

  /**
   * Tapping an open info window closes it.
   */
  @Override
  public void onInfoWindowClick(Marker marker) {
    if (marker.isInfoWindowShown()) {
      marker.hideInfoWindow();
    }
  }

  /**
   * Sets a minimum zoom of 5 and hides the compass. It reveals the map 200 ms later and removes
   * the overlay, cancels any playback left from a previous load, and rebuilds everything through
   * onReady.
   */
  @Override
  public void onMapReady(GoogleMap googleMap) {
    try {
      googleMap.setMinZoomPreference(5);
      googleMap.getUiSettings().setCompassEnabled(false);
      this.googleMap = googleMap;
      new Handler(Looper.getMainLooper()).postDelayed(() -> {
        mapView.setVisibility(VISIBLE);
        View overlayView = rootView.findViewById(R.id.mapview_overlay);
        overlayView.setVisibility(INVISIBLE);
      }, 200);

      this.googleMap.setOnInfoWindowClickListener(this);
      this.googleMap.setOnMarkerClickListener(this);
      if (handler != null) {
        handler.removeCallbacks(playbackRunnable);
      }
      onReady();
    } catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  /**
   * Sorts the tapped marker by which localized word its title contains, with stop checked first,
   * then shows the next marker at that coordinate. Returning true consumes every tap, so untitled
   * start, end and truck markers get no default handling either.
   */
  @Override
  public boolean onMarkerClick(Marker marker) {
    resetAllIndex(marker);
    String markerType = "default";
    String markerTitle = marker.getTitle();

    if (markerTitle != null && (
        markerTitle.contains(getResources().getString(R.string.stop)) ||
            markerTitle.contains(getResources().getString(R.string.device_removed)) ||
            markerTitle.contains(getResources().getString(R.string.overspeed)))) {
      if (markerTitle.contains(getResources().getString(R.string.stop))) {
        markerType = "stop";
      } else if (markerTitle.contains(getResources().getString(R.string.overspeed))) {
        markerType = "overSpeed";
      } else {
        markerType = "deviceRemoved";
      }

      switch (markerType) {
        case "stop":
          HashMap<String, Object> dataMap = getMarkerToShowInfoWindow(marker, stopMarkers, stopMarkerIndex);
          marker = (Marker) dataMap.get("marker");
          stopMarkerIndex = (int) dataMap.get("index");
          break;
        case "overSpeed":
          dataMap = getMarkerToShowInfoWindow(marker, overSpeedMarkers, overSpeedMarkerIndex);
          marker = (Marker) dataMap.get("marker");
          overSpeedMarkerIndex = (int) dataMap.get("index");
          break;
        case "deviceRemoved":
          dataMap = getMarkerToShowInfoWindow(marker, deviceRemovedMarkers, deviceRemovedMarkerIndex);
          marker = (Marker) dataMap.get("marker");
          deviceRemovedMarkerIndex = (int) dataMap.get("index");
          break;
      }

      // Any open window is closed first so the window for the chosen marker opens fresh after the
      // address request.
      if (marker.isInfoWindowShown()) {
        marker.hideInfoWindow();
      }
      callApiToGetLocation(marker);
    }
    return true;
  }

  /**
   * Fires for user drags and for every programmatic setProgress during playback. It updates
   * playbackIndex and the time and speed labels. The speed is truncated to a whole number. With no
   * locations the default time and zero speed are shown.
   */
  @Override
  public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
    try {
      String newTime = "রাত ১২:০০";
      String newSpeed = Shared.getBanglaNumber("0");
      playbackIndex = progress;
      if (locationList.size() > 0 && locationList.getMap(progress) != null) {
        String formattedTime = locationList.getMap(progress).getString("formatted_time");
        double speedd = locationList.getMap(progress).getDouble("speed");
        newTime = formattedTime != null ? formattedTime : newTime;
        newSpeed = Shared.getBanglaNumber(String.valueOf((int) speedd));
      }
      String speedText = newSpeed + " কিলো/ঘণ্টা";
      timeText.setText(newTime);
      this.speedText.setText(speedText);
    } catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  public void onReadyView() {
    // Resets trail, range, truck marker and the route's data so a new load starts clean;
    // getMapAsync then calls onMapReady, which rebuilds everything.
    clearPolyline();
    points.clear();
    bearings.clear();
    progressSpanMaps.clear();
    stopEvents.clear();
    overSpeedEvents.clear();
    deviceRemovedEvents.clear();
    startIndex = -1;
    endIndex = -1;
    // drawPolylineAndMarkerDefault adds a new truck marker, so the old one is removed first.
    if (truckMarker != null) {
      truckMarker.remove();
    }
    clearMapPadding();
    mapView.getMapAsync(this);
  }

  /**
   * Hides and destroys the MapView, clears every overlay from the map, and shows the overlay again
   * so the next load starts hidden.
   */
  public void onRemoveView() {
    if (mapView != null) {
      if (mapView.getVisibility() == VISIBLE) {
        mapView.setVisibility(INVISIBLE);
      }
      mapView.onDestroy();
    }
    if (googleMap != null) {
      googleMap.clear();
    }
    clearMapPadding();
    View overlayView = rootView.findViewById(R.id.mapview_overlay);
    overlayView.setVisibility(VISIBLE);
  }

  /**
   * A user drag drops the timeline range, so playback no longer stops at endIndex, and halts any
   * pending step.
   */
  @Override
  public void onStartTrackingTouch(SeekBar seekBar) {
    startIndex = -1;
    endIndex = -1;
    if (handler != null) {
      handler.removeCallbacks(playbackRunnable);
    }
  }

  /**
   * Rebuilds the trail in two parts: red from the first point through playbackIndex + 1, and grey
   * from there to the end. With 10 points and progress 4, red covers 0 to 5 and grey covers 5 to
   * 9, sharing point 5. The truck jumps to the chosen point without animation. Playback continues
   * from that point only if the pause button is showing.
   */
  @Override
  public void onStopTrackingTouch(SeekBar seekBar) {
    try {
      playbackIndex = seekBar.getProgress();
      if (points.size() <= 0) return;
      clearPolyline();

      PolylineOptions polyLineVisited = new PolylineOptions()
          .color(polylineVisitedColor)
          .width(5)
          .zIndex(zIndexPolyline)
          .jointType(JointType.ROUND);
      polyLineVisited.add(points.get(0));
      visitedPolyline = googleMap.addPolyline(polyLineVisited);

      PolylineOptions polyLineRemaining = new PolylineOptions()
          .color(polylineDefaultColor)
          .width(5)
          .zIndex(zIndexPolyline)
          .jointType(JointType.ROUND);
      if (playbackIndex + 1 < points.size()) {
        polyLineRemaining.add(points.get(playbackIndex + 1));
      }
      remainingPolyline = googleMap.addPolyline(polyLineRemaining);

      addPolylineToMap(0, visitedPolyline, playbackIndex + 1, false);
      addPolylineToMap(playbackIndex + 1, remainingPolyline, points.size() - 1, false);

      truckMarker.setPosition(points.get(playbackIndex));

      zIndexPolyline++;
      if (pauseButton.getVisibility() == VISIBLE) {
        animatePolylineAndMarker(playbackIndex);
      }
    } catch (Exception ex) {
      ex.printStackTrace();
    }
  }

  /**
   * Computes the forward azimuth on a sphere and maps it into 0 to 360 degrees. From (0,0) to
   * (0,1) it gives 90, and from (0,0) to (1,0) it gives 0.
   */
  float computeBearing(LatLng startLatLng, LatLng endLatLng) {
    double currentBearing = 0;
    try {
      double startLat = startLatLng.latitude * Math.PI / 180;
      double startLong = startLatLng.longitude * Math.PI / 180;
      double endLat = endLatLng.latitude * Math.PI / 180;
      double endLong = endLatLng.longitude * Math.PI / 180;
      double dLong = endLong - startLong;
      double y = Math.sin(dLong) * Math.cos(endLat);
      double x = Math.cos(startLat) * Math.sin(endLat) -
          Math.sin(startLat) * Math.cos(endLat) * Math.cos(dLong);
      currentBearing = (radiansToDegrees(Math.atan2(y, x)) + 360) % 360;
    } catch (Exception ex) {
      ex.printStackTrace();
    }
    return (float) currentBearing;
  }

  /**
   * Used only by computeBearing.
   */
  float radiansToDegrees(double radians) {
    return (float) (radians * 180.0 / Math.PI);
  }

  public void setGpsDeviceName(String gpsDeviceName) {
    this.gpsDeviceName = gpsDeviceName;
  }

  /**
   * This and setLngListArray and setLocationObject must be called before onReadyView, because
   * onReady reads them when the map is ready.
   */
  public void setLatListArray(ReadableArray latList) {
    this.latList = latList;
  }

  public void setLngListArray(ReadableArray lngList) {
    this.lngList = lngList;
  }

  public void setLocationObject(ReadableArray location) {
    locationList = location;
  }

  /**
   * Read once per load in setProgressToPlayTimeline; setting null disables auto-play of a range.
   */
  public void setPlayTimeline(ReadableMap timeline) {
    playTimeline = timeline;
  }

  public void setScreenHeight(int height) {
    screenHeight = height;
  }

  public void setScreenWidth(int width) {
    screenWidth = width;
  }

  /**
   * Sets the step delay in milliseconds directly, without changing the speed labels.
   */
  public void setSpeed(int speed) {
    playbackDelay = speed;
  }
}
