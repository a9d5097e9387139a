package com.mellanor.back2base;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.widget.TextView;

import com.mellanor.back2base.utils.SavedLocation;

import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLocationManager;

import java.util.function.BooleanSupplier;

import mapsweb.MapsWebService;

/** What the tests share: the maps web service on loopback, fixes, waiting for the app's tasks. */
class TestSupport {

    static MapsWebService mapsService;

    /** Starts the maps web service once and points the app at it, and grants the location permission. */
    static void install() throws Exception {
        if (mapsService == null) {
            mapsService = new MapsWebService(0);
            System.setProperty("back2base.maps.url", mapsService.getUrl());
        }
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION);
    }

    static ShadowLocationManager locationManager() {
        return shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE));
    }

    static Location location(String provider, double latitude, double longitude) {
        Location location = new Location(provider);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setTime(System.currentTimeMillis());
        return location;
    }

    /** A fix from the device's GPS, as Android hands it on. */
    static void fix(double latitude, double longitude) {
        locationManager().simulateLocation(location(LocationManager.GPS_PROVIDER, latitude, longitude));
        idle();
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main thread until the condition holds, as the app's background tasks finish. */
    static void waitFor(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 1000 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
            idle();
        }
    }

    static String mapText(MapActivity activity) {
        return ((TextView) activity.getSupportFragmentManager().findFragmentById(R.id.map).getView()).getText().toString();
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static SavedLocation spot(String name, String address, double latitude, double longitude, SavedLocation.LocationType type) {
        return new SavedLocation(name, location(address, latitude, longitude), type);
    }
}
