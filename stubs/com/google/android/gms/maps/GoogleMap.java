/*
 * Stand-in for Google Play services' map, which can't run here. Its my-location layer takes the
 * device's fixes from Android's LocationManager (GPS provider); the markers, lines and camera put
 * on it are held and shown as plain text in the map fragment's view.
 */
package com.google.android.gms.maps;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.widget.TextView;

import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;

import java.util.ArrayList;
import java.util.List;

public class GoogleMap {

    public interface OnMyLocationChangeListener {
        void onMyLocationChange(Location location);
    }

    private final Context context;
    private final List<Object> shapes = new ArrayList<>();
    private CameraPosition camera;
    private Location myLocation;
    private OnMyLocationChangeListener myLocationChangeListener;
    private boolean myLocationEnabled;
    TextView view;

    GoogleMap(Context context) {
        this.context = context;
    }

    public void setMyLocationEnabled(boolean enabled) {
        if (enabled && !myLocationEnabled) {
            LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            manager.requestLocationUpdates(LocationManager.GPS_PROVIDER, 0, 0, location -> {
                myLocation = location;
                show();
                if (myLocationChangeListener != null) {
                    myLocationChangeListener.onMyLocationChange(location);
                }
            }, Looper.getMainLooper());
        }
        // Disabling only clears the flag: the GPS listener stays registered, so myLocation and the
        // change listener keep being updated, unlike on the real map.
        myLocationEnabled = enabled;
    }

    public void setOnMyLocationChangeListener(OnMyLocationChangeListener listener) {
        myLocationChangeListener = listener;
    }

    public Location getMyLocation() {
        return myLocationEnabled ? myLocation : null;
    }

    public void animateCamera(CameraUpdate update) {
        // The camera moves at once, without the real map's animation.
        camera = update.position;
        show();
    }

    /**
     * Returns nothing, where the real map returns a Marker.
     */
    public void addMarker(MarkerOptions options) {
        shapes.add(options);
        show();
    }

    public Polyline addPolyline(PolylineOptions options) {
        Polyline polyline = new Polyline(options, shapes, this::show);
        shapes.add(polyline);
        show();
        return polyline;
    }

    public void clear() {
        shapes.clear();
        show();
    }

    void show() {
        if (view == null) {
            return;
        }
        StringBuilder text = new StringBuilder();
        if (camera != null) {
            text.append(camera).append('\n');
        }
        if (myLocation != null) {
            text.append("my location ").append(myLocation.getLatitude()).append(',')
                    .append(myLocation.getLongitude()).append('\n');
        }
        for (Object shape : shapes) {
            text.append(shape).append('\n');
        }
        view.setText(text);
    }
}
