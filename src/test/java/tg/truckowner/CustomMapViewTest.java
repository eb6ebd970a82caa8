/*
 * Robolectric tests that build CustomMapView the way JS does and then check what it puts on the
 * map, the seek bar and its buttons. show fills the shared fields activity, manager, view and map,
 * so every test calls it first. After that, the main looper is idled by chosen numbers of
 * milliseconds to step playback one point at a time. A MockWebServer answers the address lookup:
 * its URL replaces AllBaseUrl.LOCATION_URL before each test, and the old value is put back after.
 * Map contents are read back through the map object the view hands to getMapAsync.
 */
package tg.truckowner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.facebook.react.ReactApplication;
import com.facebook.react.bridge.JavaOnlyArray;
import com.facebook.react.bridge.JavaOnlyMap;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.uimanager.ThemedReactContext;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.Polyline;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

@RunWith(RobolectricTestRunner.class)
public class CustomMapViewTest {
    // Five points: a stop of two records on one spot, an overspeed going east, then west.
    static final LatLng[] P = {new LatLng(23.70, 90.40), new LatLng(23.72, 90.42), new LatLng(23.72, 90.42),
            new LatLng(23.72, 90.45), new LatLng(23.72, 90.43)};
    // The address lookup's server.
    final MockWebServer server = new MockWebServer();
    final String locationUrl = AllBaseUrl.LOCATION_URL;
    MainActivity activity;
    CustomMapViewModule manager;
    CustomMapView view;
    GoogleMap map;

    @Before
    public void pointLookupAtServer() {
        // The base ends in /geo/, and the view appends customizedLocationAddress to it, which
        // gives the path the stop test checks.
        AllBaseUrl.LOCATION_URL = server.url("/geo/").toString();
    }

    @After
    public void stopServer() throws Exception {
        AllBaseUrl.LOCATION_URL = locationUrl;
        // @After runs even when a test fails, so the URL is reset and the server closed either
        // way.
        server.shutdown();
    }

    /**
     * Builds one locationObject entry for P[i]: formatted_time is "t" followed by i, stop_id is i,
     * and extra_info_stop holds three comma-separated parts that become three info window lines.
     */
    static JavaOnlyMap point(int i, String engine, String alarm, int speed) {
        return JavaOnlyMap.of("latitude", P[i].latitude, "longitude", P[i].longitude, "engine_status", engine,
                "alarm_type", alarm, "formatted_time", "t" + i, "speed", speed, "stop_id", i,
                "extra_info_stop", "৫ মিনিট,১০:০১,১০:০৬");
    }

    void show(JavaOnlyMap timeline) {
        // Default data: the engine is on at point 0, off at points 1 and 2, and on at points 3 and
        // 4; only point 3 carries the over_speed alarm.
        show(timeline, JavaOnlyArray.of(point(0, "engine_on", "", 30), point(1, "engine_off", "", 0),
                point(2, "engine_off", "", 0), point(3, "engine_on", "over_speed", 75), point(4, "engine_on", "", 40)));
    }

    // The view as JS makes it: through its view manager, props, then the onReadyView command.
    void show(JavaOnlyMap timeline, JavaOnlyArray locations) {
        // setup takes the activity through create, start and resume, and the test relies on the
        // React context existing once it returns.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        ReactContext ctx = ((ReactApplication) RuntimeEnvironment.getApplication()).getReactNativeHost()
                .getReactInstanceManager().getCurrentReactContext();
        manager = (CustomMapViewModule) ctx.getViewManager("CustomMapView");
        view = manager.createView(new ThemedReactContext((ReactApplicationContext) ctx, activity));
        JavaOnlyArray lat = new JavaOnlyArray(), lng = new JavaOnlyArray();
        for (LatLng p : P) {
            lat.pushDouble(p.latitude);
            lng.pushDouble(p.longitude);
        }
        // latList and lngList carry P in order, and speed 500 is the number of milliseconds
        // between points at 1x.
        JavaOnlyMap props = JavaOnlyMap.of("latList", lat, "lngList", lng, "speed", 500, "locationObject", locations);
        // Without playTimeline the whole route plays; the timeline test passes start and end
        // times.
        if (timeline != null) props.putMap("playTimeline", timeline);
        manager.updateProperties(view, props);
        // The command comes after the props, so onReadyView draws from the lists and locations
        // just set.
        manager.dispatchCommand(view, "onReadyView", JavaOnlyArray.of(view.getId()));
        // idle(0) runs the tasks already posted to the main looper without moving its clock.
        idle(0);
        ((MapView) view.findViewById(R.id.component_mapview)).getMapAsync(m -> map = m);
        // getMapAsync's callback is posted too, so map stays null until this second idle.
        idle(0);
    }

    static void idle(long ms) {
        // Robolectric keeps the main looper paused; this moves its clock forward by ms and runs
        // every task due by then, which is how the playback timers fire.
        ShadowLooper.idleMainLooper(ms, TimeUnit.MILLISECONDS);
    }

    void click(int id) {
        view.findViewById(id).performClick();
        // Click handlers may post work, so the looper runs once before anything is asserted.
        idle(0);
    }

    String text(int id) {
        return ((TextView) view.findViewById(id)).getText().toString();
    }

    int progress() {
        return ((SeekBar) view.findViewById(R.id.seekBar)).getProgress();
    }

    Polyline lastLine() {
        // Returns the most recently added polyline: the red trail after play, or the remaining
        // line after a seek.
        return map.getPolylines().get(map.getPolylines().size() - 1);
    }

    static void assertBounds(CameraUpdate camera, LatLng southwest, LatLng northeast) {
        assertEquals(southwest, camera.bounds.southwest);
        assertEquals(northeast, camera.bounds.northeast);
    }

    // The route, its markers, the seek bar's engine spans, and play to the end.
    @Test
    public void readyViewDrawsRouteMarkersSpansAndPlaysPointByPoint() {
        show(null);
        assertEquals(1, map.getPolylines().size());
        assertEquals(Arrays.asList(P), map.getPolylines().get(0).getPoints());
        assertEquals(activity.getColor(R.color.color_grey), map.getPolylines().get(0).getColor());
        // Stops, overspeed, then start, end and truck.
        List<Marker> markers = map.getMarkers();
        // Points 1 and 2 are both engine_off and share one position, so the two stop markers stack
        // at P[1].
        assertEquals(6, markers.size());
        assertEquals("বিরতি ১", markers.get(0).getTitle());
        assertEquals("বিরতি ২", markers.get(1).getTitle());
        assertEquals(P[1], markers.get(1).getPosition());
        assertEquals("অতিরিক্ত গতিতে চলেছে", markers.get(2).getTitle());
        assertEquals("t3", markers.get(2).getSnippet());
        assertEquals(P[3], markers.get(2).getPosition());
        assertEquals(P[0], markers.get(3).getPosition());
        assertEquals(P[4], markers.get(4).getPosition());
        Marker truck = markers.get(5);
        assertEquals(P[0], truck.getPosition());
        // The camera fits the whole route, start included.
        assertBounds(map.getCameraUpdate(), new LatLng(23.70, 90.40), new LatLng(23.72, 90.45));
        // The load event is checked through the ReactNativeJS log tag, where at least one message
        // must start with its name.
        assertTrue(ShadowLog.getLogsForTag("ReactNativeJS").stream().anyMatch(l -> l.msg.startsWith("onCustomMapViewLoadedComplete")));

        // Engine on 1 point, off 2, on 2 of 5: green 20%, red 40%, green 40%.
        CustomSeekBar seekBar = view.findViewById(R.id.seekBar);
        // At 500 px each of the five points gets 100 px: one point covers 0-100, the next two
        // 100-300, and the last two 300-500.
        seekBar.layout(0, 0, 500, 40);
        List<String> spans = new ArrayList<>();
        // This canvas records each drawRect as "left-right colour" instead of drawing, so the
        // order and colours of the spans can be compared.
        seekBar.onDraw(new Canvas(Bitmap.createBitmap(500, 40, Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawRect(Rect r, Paint paint) {
                spans.add(r.left + "-" + r.right + " " + Integer.toHexString(paint.getColor()));
            }
        });
        String green = Integer.toHexString(activity.getColor(R.color.color_green));
        String red = Integer.toHexString(activity.getColor(R.color.color_error));
        assertEquals(Arrays.asList("0-100 " + green, "100-300 " + red, "300-500 " + green), spans);

        // One point per 500 ms (the speed prop): truck, red trail, progress, time and speed move together.
        click(R.id.button_play);
        Polyline trail = lastLine();
        assertEquals(activity.getColor(R.color.color_red), trail.getColor());
        // Index 0 is never checked. P[1] to P[2] is no move and gives 0, P[2] to P[3] heads due
        // east (90), and P[3] to P[4] due west (270). The 42.47 from P[0] to P[1] is under 45
        // because at 23.7 degrees north a degree of longitude is shorter than a degree of
        // latitude.
        float[] bearings = {0, 42.47f, 0, 90, 270};
        String[] speeds = {"", "০", "০", "৭৫", "৪০"};
        for (int i = 1; i < 5; i++) {
            idle(250);
            assertEquals(P[i], truck.getPosition());
            assertEquals(bearings[i], truck.getRotation(), 0.01);
            assertEquals(Arrays.asList(P).subList(0, i + 1), trail.getPoints());
            assertEquals(i, progress());
            assertEquals("t" + i, text(R.id.time_value));
            assertEquals(speeds[i] + " কিলো/ঘণ্টা", text(R.id.speed_value));
            idle(250);
        }
        assertEquals(View.VISIBLE, view.findViewById(R.id.button_replay).getVisibility());
        assertEquals(View.INVISIBLE, view.findViewById(R.id.button_pause).getVisibility());
    }

    List<String> infoWindowLines(Marker marker) throws InterruptedException {
        // The lookup's answer comes on OkHttp's thread.
        for (int i = 0; i < 500 && !marker.isInfoWindowShown(); i++) Thread.sleep(10);
        assertTrue(marker.isInfoWindowShown());
        LinearLayout content = marker.getInfoWindowView().findViewById(R.id.custom_info_window_layout);
        List<String> lines = new ArrayList<>();
        for (int i = 0; i < content.getChildCount(); i++) lines.add(((TextView) content.getChildAt(i)).getText().toString());
        return lines;
    }

    // A stop marker's tap posts the address lookup, then opens its info window; stacked
    // stops take turns on repeated taps; a failed lookup opens it without an address.
    @Test
    public void stopMarkerTapLooksUpAddressAndCyclesStackedStops() throws Exception {
        // Answers go out in request order: the first tap's lookup succeeds, the second gets a 500
        // error, and the third succeeds.
        server.enqueue(new MockResponse().setBody("{\"adressNameBangla\":\"মিরপুর ঢাকা\"}"));
        server.enqueue(new MockResponse().setResponseCode(500));
        server.enqueue(new MockResponse().setBody("{\"adressNameBangla\":\"মিরপুর ঢাকা\"}"));
        show(null);
        // The token is written after show but before the first tap, so it is read when the tap
        // happens and sent as "Bearer tok".
        MainApplication.sharedpreferences.edit().putString("authString", "tok").commit();
        Marker stop1 = map.getMarkers().get(0), stop2 = map.getMarkers().get(1);

        map.tapMarker(stop1);
        RecordedRequest request = server.takeRequest(5, TimeUnit.SECONDS);
        assertEquals("POST", request.getMethod());
        assertEquals("/geo/customizedLocationAddress", request.getPath());
        assertEquals("Bearer tok", request.getHeader("Authorization"));
        // Only that the ut header is present and longer than 20 characters is checked, not its
        // value.
        assertTrue(request.getHeader("ut").length() > 20);
        assertTrue(request.getHeader("Content-Type").startsWith("application/json"));
        JSONObject body = new JSONObject(request.getBody().readUtf8());
        // The body carries the tapped stop's position, P[1], under lat and long.
        assertEquals(23.72, body.getDouble("lat"), 0);
        assertEquals(90.42, body.getDouble("long"), 0);
        // The lines are the title, the three parts of extra_info_stop, then the address from the
        // reply.
        assertEquals(Arrays.asList("বিরতি ১", "৫ মিনিট", "১০:০১", "১০:০৬", "মিরপুর ঢাকা"), infoWindowLines(stop1));

        // A second tap on the same spot opens the other stacked stop; its lookup got the 500, so
        // the address line is missing.
        map.tapMarker(stop1);
        assertEquals(Arrays.asList("বিরতি ২", "৫ মিনিট", "১০:০১", "১০:০৬"), infoWindowLines(stop2));
        assertFalse(stop1.isInfoWindowShown());
        map.tapMarker(stop2);
        assertEquals("বিরতি ১", infoWindowLines(stop1).get(0));
        // There is one request per tap, so stop 1's address was looked up a second time when it
        // reopened.
        assertEquals(3, server.getRequestCount());

        // A tap on the open window closes it; untitled markers (start, end, truck) look nothing up.
        map.tapInfoWindow(stop1);
        assertFalse(stop1.isInfoWindowShown());
        // Marker 3 is the start marker at P[0].
        map.tapMarker(map.getMarkers().get(3));
        assertEquals(3, server.getRequestCount());
        assertFalse(map.getMarkers().get(3).isInfoWindowShown());
    }

    // A second onReadyView draws the route from its own points alone; a location with no
    // statuses is drawn too, and an alarm time holding a comma shows in its info window.
    @Test
    public void reloadAndPlainDataEdgesStillDrawAndShow() throws Exception {
        // The alarm tap's lookup fails, so the window shows no address line.
        server.enqueue(new MockResponse().setResponseCode(500));
        JavaOnlyMap overSpeed = point(3, "engine_on", "over_speed", 75);
        // The comma splits this time into two info window lines, and the second keeps its leading
        // space.
        overSpeed.putString("formatted_time", "১২ মার্চ, রাত ১০:০৫");
        show(null, JavaOnlyArray.of(point(0, "engine_on", "", 30), point(1, "engine_off", "", 0),
                point(2, "engine_off", "", 0), overSpeed, point(4, null, null, 40)));
        manager.dispatchCommand(view, "onReadyView", JavaOnlyArray.of(view.getId()));
        idle(0);
        // The last polyline holds exactly P, not P twice, so the reload does not append to the
        // earlier points.
        assertEquals(Arrays.asList(P), lastLine().getPoints());
        Marker alarm = map.getMarkers().get(2);
        map.tapMarker(alarm);
        assertEquals(Arrays.asList("অতিরিক্ত গতিতে চলেছে", "১২ মার্চ", " রাত ১০:০৫"), infoWindowLines(alarm));
    }

    // A play timeline frames its range and plays from its start to its end; replay starts it again.
    @Test
    public void playTimelinePlaysItsRangeOnly() {
        // start and end are matched against formatted_time, so the range covers points 1 to 3.
        show(JavaOnlyMap.of("start", "t1", "end", "t3"));
        // P[1] and P[3] share latitude 23.72, so the bounds form a flat box from longitude 90.42
        // to 90.45.
        assertBounds(map.getCameraUpdate(), P[1], P[3]);
        // With a timeline, play starts without a click; by 600 ms the trail has reached P[2].
        idle(600);
        Polyline trail = lastLine();
        Marker truck = map.getMarkers().get(5);
        assertEquals(Arrays.asList(P[1], P[2]), trail.getPoints());
        assertEquals(2, progress());
        idle(500);
        assertEquals(3, progress());
        // Two more seconds past the end leave progress at 3, so play stops at the range's end, not
        // at the route's end.
        idle(2000);
        assertEquals(3, progress());
        assertEquals(P[3], truck.getPosition());
        assertEquals(Arrays.asList(P).subList(1, 4), trail.getPoints());
        assertEquals(View.VISIBLE, view.findViewById(R.id.button_replay).getVisibility());

        // Replay goes back to the timeline start, so the new trail again begins with P[1] and
        // P[2].
        click(R.id.button_replay);
        assertEquals(Arrays.asList(P[1], P[2]), lastLine().getPoints());
        assertEquals(2, progress());
    }

    // Speed choice, pause, resume, a seek, replay from the start, direction and onRemoveView.
    @Test
    public void controlsPauseSpeedSeekReplayDirectionAndRemove() {
        show(null);
        // The first speed button opens the choices; picking one swaps labels with it and closes
        // the choices.
        click(R.id.button_playback_speed1);
        assertEquals(View.VISIBLE, view.findViewById(R.id.button_playback_speed3).getVisibility());
        click(R.id.button_playback_speed3);
        assertTrue(text(R.id.button_playback_speed1).endsWith("3x"));
        assertEquals("1x", text(R.id.button_playback_speed3));
        assertEquals(View.INVISIBLE, view.findViewById(R.id.button_playback_speed3).getVisibility());

        // 3x: one point per 333 ms.
        click(R.id.button_play);
        assertEquals(1, progress());
        idle(333);
        assertEquals(2, progress());
        // After pause, a further second passes with progress unchanged.
        click(R.id.button_pause);
        assertEquals(View.VISIBLE, view.findViewById(R.id.button_play).getVisibility());
        idle(1000);
        assertEquals(2, progress());

        // A seek while paused splits the route there: red up to it, grey after it.
        SeekBar seekBar = view.findViewById(R.id.seekBar);
        // Calling the listener methods around setProgress mimics a user drag.
        view.onStartTrackingTouch(seekBar);
        seekBar.setProgress(1);
        view.onStopTrackingTouch(seekBar);
        idle(1000);
        Marker truck = map.getMarkers().get(5);
        assertEquals(P[1], truck.getPosition());
        // The seek leaves a red visited line and, after it, the remaining line; the two meet at
        // P[2].
        Polyline visited = map.getPolylines().get(1), remaining = map.getPolylines().get(2);
        assertEquals(activity.getColor(R.color.color_red), visited.getColor());
        assertEquals(Arrays.asList(P).subList(0, 3), visited.getPoints());
        assertEquals(Arrays.asList(P).subList(2, 5), remaining.getPoints());
        assertEquals(1, progress());

        // Resume goes on from the seek, then replay after the end starts over on a fresh trail.
        click(R.id.button_play);
        // Play resumes from the seek point and steps at once to 2.
        assertEquals(2, progress());
        idle(1000);
        assertEquals(View.VISIBLE, view.findViewById(R.id.button_replay).getVisibility());
        click(R.id.button_replay);
        // Replay clears the old trail and the split lines, leaving the base route and a new trail.
        assertEquals(2, map.getPolylines().size());
        assertEquals(Arrays.asList(P[0], P[1]), lastLine().getPoints());

        click(R.id.button_direction);
        // The direction button starts a Google Maps directions intent from the first point to the
        // last, with each coordinate printed as a double, so 23.70 appears as 23.7.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("https://www.google.com/maps/dir/?api=1&origin=23.7, 90.4&destination=23.72, 90.43&travelmode=driving",
                intent.getData().toString());

        View mapView = view.findViewById(R.id.component_mapview);
        assertEquals(View.VISIBLE, mapView.getVisibility());
        // onRemoveView clears the map's markers and polylines, hides the MapView and shows the
        // overlay.
        manager.dispatchCommand(view, "onRemoveView", JavaOnlyArray.of(view.getId()));
        assertTrue(map.getMarkers().isEmpty());
        assertTrue(map.getPolylines().isEmpty());
        assertEquals(View.INVISIBLE, mapView.getVisibility());
        assertEquals(View.VISIBLE, view.findViewById(R.id.mapview_overlay).getVisibility());
    }
}
