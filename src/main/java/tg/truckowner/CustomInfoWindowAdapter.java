/*
 * Builds Google Maps info windows for markers. Each window holds the marker title, one row per
 * comma-separated part of the snippet, and an optional row for the location text given at
 * construction. A marker type is read from the title and picks icons for the snippet rows by
 * index. One inflated view is cleared and refilled for every marker. Showing a stop marker also
 * logs an analytics event through the React bridge.
 */
package tg.truckowner;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.view.ViewCompat;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;

/**
 * Extending ViewGroup supplies getContext() and getResources() to the helpers; this class's own
 * onLayout does nothing, and the map receives infoWindowView instead.
 */
public class CustomInfoWindowAdapter extends ViewGroup implements GoogleMap.InfoWindowAdapter {

    View infoWindowView;
    LinearLayout contentLayout;

    /**
     * Fixed at construction and added as the last row of every marker's window.
     */
    String locationText;
    /**
     * Icons match snippet parts by index: for a stop, part 0 gets the duration icon, part 1 start
     * and part 2 end; later parts get none.
     */
    Integer[] stopDrawables = {R.drawable.ic_stop_duration, R.drawable.ic_stop_start, R.drawable.ic_stop_end};
    Integer[] deviceRemovedDrawables = {R.drawable.ic_device_removed_time};
    Integer[] overSpeedDrawables = {R.drawable.ic_overspeed_time};

    public CustomInfoWindowAdapter(Context context, String locationTxt) {
        super(context);
        locationText = locationTxt;
        // Inflating with a null parent drops the root's XML layout params.
        infoWindowView = LayoutInflater.from(context).inflate(R.layout.custom_info_window, null);
        ViewCompat.setElevation(infoWindowView, 50);
        ViewCompat.setTranslationZ(infoWindowView, 25);
        contentLayout = infoWindowView.findViewById(R.id.custom_info_window_layout);
    }

    /**
     * The title must be non-null. It is checked for the localized stop, device_removed and
     * overspeed strings in that order, so a title holding both stop and overspeed counts as stop.
     * No match returns an empty string, and getDrawableList maps that to null.
     */
    private String getMarkerType(String markerTitle) {
        String markerType = "";
        if (markerTitle.contains(getResources().getString(R.string.stop)))
            markerType = "stop";
        else if (markerTitle.contains(getResources().getString(R.string.device_removed)))
            markerType = "device_removed";
        else if(markerTitle.contains(getResources().getString(R.string.overspeed)))
            markerType = "overSpeed";
        return markerType;
    }

    private void setInfoWindowSnippets (String[] snippets, String markerType) {
        Integer[] drawableList = getDrawableList(markerType);
        for (int i=0; i<snippets.length; i++) {
            TextView tvSubInfo = getTextViewForInfo(snippets[i]);
            // Skips the icon when the type is unknown or when there are more parts than icons.
            if (drawableList != null && i < drawableList.length && drawableList[i] != null)
                setCompoundDrawableToTextView(tvSubInfo, drawableList[i]);
            contentLayout.addView(tvSubInfo);
        }
    }

    private void setInfoWindowLocation(String address) {
        // A null or empty address adds no row.
        if (address != null && !address.isEmpty()) {
            TextView tvInfo = getTextViewForInfo(address);
            setCompoundDrawableToTextView(tvInfo, R.drawable.ic_location);
            contentLayout.addView(tvInfo);
        }
    }

    private void setInfoWindowTitle(String title) {
        TextView tvTitle = new TextView(getContext());
        ViewGroup.LayoutParams titleParams = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        tvTitle.setLayoutParams(titleParams);
        tvTitle.setText(title);
        tvTitle.setTextColor(getResources().getColor(R.color.color_black_opacity_0_88));
        tvTitle.setTextSize(14f);
        // Padding values are pixels, not dp.
        tvTitle.setPadding(0,0,0,8);
        contentLayout.addView(tvTitle);
    }

    private TextView getTextViewForInfo(String data) {
        TextView tvSubInfo = new TextView(getContext());
        ViewGroup.LayoutParams subInfoParams = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        tvSubInfo.setLayoutParams(subInfoParams);
        tvSubInfo.setText(data);
        tvSubInfo.setTextSize(12f);
        tvSubInfo.setLineSpacing(0f, 1f);
        tvSubInfo.setTextColor(getResources().getColor(R.color.color_black_opacity_0_64));
        tvSubInfo.setSingleLine(true);
        tvSubInfo.setEllipsize(TextUtils.TruncateAt.END);
        tvSubInfo.setPadding(0,0,0,5);
        return tvSubInfo;
    }

    private void setCompoundDrawableToTextView(TextView tv, int resourceId) {
        tv.setCompoundDrawablesWithIntrinsicBounds(resourceId,0,0,0);
        // Puts a 16 px gap between the icon and the text.
        tv.setCompoundDrawablePadding(16);
    }

    private void setInfoWindowContents(Marker marker) {

        // Old rows must go first because the same view is reused for every marker.
        contentLayout.removeAllViews();
        setInfoWindowTitle(marker.getTitle());
        // A snippet of 10 min,08:00,08:10 gives three rows; a null snippet becomes the text null
        // and shows as one row.
        String[] subInfoArray = String.valueOf(marker.getSnippet()).split(",");
        setInfoWindowSnippets(subInfoArray, getMarkerType(marker.getTitle()));
        setInfoWindowLocation(locationText);
    }

    public void callFbEventModule(String eventName){
        // Builds a new bridge module on each call from its static reactContext.
        ReactNativeBridgeWithNativeModule reactModule =new ReactNativeBridgeWithNativeModule(ReactNativeBridgeWithNativeModule.reactContext);
        reactModule.EventFb(eventName,"Gps Playback Map");
    }

    public Integer[] getDrawableList(String markerType) {
        switch(markerType) {
            case "stop":
                return stopDrawables;
            case "device_removed":
                return deviceRemovedDrawables;
            case "overSpeed":
                return overSpeedDrawables;
            default:
                return null;
        }
    }

    @Override
    public View getInfoWindow(Marker marker) {
        // The map calls getInfoWindow first, and a non-null result replaces the whole default
        // frame, so getInfoContents is not reached; the event fires each time a stop window opens.
        if(getMarkerType(marker.getTitle()).equals("stop")){
            callFbEventModule("Stop point playback map");
        }
        setInfoWindowContents(marker);
        return infoWindowView;
    }

    @Override
    public View getInfoContents(Marker marker) {
        // Fills the same rows as getInfoWindow but logs no event.
        setInfoWindowContents(marker);
        return infoWindowView;
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {

    }
}
