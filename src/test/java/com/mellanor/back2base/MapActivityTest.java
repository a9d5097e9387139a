/*
 * Robolectric tests that drive MapActivity through its single action button: mark the current fix,
 * save it with a name and type, route back, end routing, and clear. setUp installs TestSupport and
 * turns the GPS provider on. Each test then opens the activity, feeds fixes with fix(), and reads
 * the map's drawn state as text through mapText(). The helpers keep the order the activity needs:
 * a fix before marking, the pin drawn before saving, and progress hidden before a route is
 * checked.
 */
package com.mellanor.back2base;

import static com.mellanor.back2base.TestSupport.fix;
import static com.mellanor.back2base.TestSupport.idle;
import static com.mellanor.back2base.TestSupport.mapText;
import static com.mellanor.back2base.TestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.mellanor.back2base.googleReverseGeocode.GeocodeResponse;
import com.mellanor.back2base.utils.SavedLocation;
import com.mellanor.back2base.utils.SavedLocation.LocationType;
import com.mellanor.back2base.utils.Utils;
import com.mellanor.back2base.utils.XMLUtil;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

import mapsweb.MapsWebService;

@RunWith(RobolectricTestRunner.class)
public class MapActivityTest {

    // 48.85837,2.29448 is a place of the maps web service; this is about 350 m from it
    private static final double AWAY_LATITUDE = 48.8553;
    /**
     * This point is 0.003 degrees of latitude south of the marked fix 48.8583,2.2944. At about 111
     * km per degree that is roughly 334 m, the distance the routing test reads back.
     */
    private static final double AWAY_LONGITUDE = 2.2945;

    /**
     * The controller is kept so tests can run lifecycle steps such as pause, resume and stop on
     * the same activity.
     */
    private ActivityController<MapActivity> controller;
    private MapActivity activity;

    @Before
    public void setUp() throws Exception {
        TestSupport.install();
        TestSupport.locationManager().setProviderEnabled(LocationManager.GPS_PROVIDER, true);
    }

    /**
     * Runs the activity up to resumed with the given intent, where null means a fresh start. It
     * then idles so queued work is done before any assertion.
     */
    private MapActivity open(Intent intent) {
        controller = Robolectric.buildActivity(MapActivity.class, intent).setup();
        activity = controller.get();
        idle();
        return activity;
    }

    /**
     * The action button's label and meaning change with the mode: Mark location, Save, Back to
     * location, End routing.
     */
    private void tap() {
        activity.findViewById(R.id.actionButton).performClick();
    }

    /**
     * Marking needs a fix first. The second tap saves only after the address lookup has drawn a
     * pin, because a tap before that toasts No location found and stays in Save mode.
     */
    private void markAndSave(String name, int type) throws Exception {
        open(null);
        fix(48.8583, 2.2944);
        tap();
        TestSupport.waitFor(() -> mapText(activity).contains("pin "));
        activity.mName.setText(name);
        activity.mType.check(type);
        tap();
    }

    /**
     * Waits until the progress view is gone, which the failed-request test shows happens on
     * failure as well as on success.
     */
    private void routeBack() throws Exception {
        tap();
        TestSupport.waitFor(() -> activity.progress.getVisibility() == View.GONE);
    }

    private int visibility(int id) {
        return activity.findViewById(id).getVisibility();
    }

    @Test
    public void myLocationLayerFollowsUserAndFirstFixCentresCamera() {
        open(null);
        // The camera does not move before any fix.
        assertFalse(mapText(activity).contains("camera"));

        fix(48.8583, 2.2944);
        assertTrue(mapText(activity).contains("camera 48.8583,2.2944 zoom 15.0"));
        // Only the first fix moves the camera. Later fixes move the my-location dot and leave the
        // camera at the first position with zoom 15.
        fix(52.5163, 13.3777);
        assertTrue(mapText(activity).contains("my location 52.5163,13.3777"));
        assertTrue(mapText(activity).contains("camera 48.8583,2.2944 zoom 15.0"));
        assertEquals("Ad banner", text(activity, R.id.home_admob));
    }

    @Test
    public void markWithFixPinsLookedUpAddress() throws Exception {
        open(null);
        fix(48.8583, 2.2944);
        tap();
        TestSupport.waitFor(() -> mapText(activity).contains("pin "));

        // The pin's title is the address looked up for the fix, and the pin sits at the fix
        // itself.
        assertTrue(mapText(activity), mapText(activity).contains("pin Avenue Gustave Eiffel, 75007 Paris, France at 48.8583,2.2944"));
        assertEquals("Save", text(activity, R.id.actionButton));
        // Robolectric draws no frames, so the panel's slide is run here frame by frame
        for (int i = 0; i < 50; i++) {
            // Fifty frames of 16 ms give the panel about 800 ms to finish sliding before its state
            // is read.
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(16));
            activity.mLayout.computeScroll();
        }
        idle();
        assertEquals(SlidingUpPanelLayout.PanelState.EXPANDED, activity.mLayout.getPanelState());
        // The clear item appears once a spot is marked.
        assertTrue(activity.itemClear.isVisible());
    }

    @Test
    public void markWithoutFixOnlyToasts() {
        open(null);
        // With no fix, the tap only toasts; the button label and the menu are unchanged.
        tap();

        assertEquals("No location found", ShadowToast.getTextOfLatestToast());
        assertEquals("Mark location", text(activity, R.id.actionButton));
        assertFalse(activity.itemClear.isVisible());
    }

    @Test
    public void saveStoresNameTypePositionAndAddress() throws Exception {
        // The checked radio, not the name, sets the type, so a spot named Rental car is saved as
        // HOTEL.
        markAndSave("Rental car", R.id.radio_hotel);

        SavedLocation saved = Utils.getSavedLocations(activity).get(0);
        assertEquals("Rental car", saved.getName());
        assertEquals(LocationType.HOTEL, saved.getType());
        assertEquals(48.8583, saved.getLocation().getLatitude(), 0);
        assertEquals(2.2944, saved.getLocation().getLongitude(), 0);
        // The looked-up address comes back as the saved Location's provider, which is where
        // SavedLocation keeps it.
        assertEquals("Avenue Gustave Eiffel, 75007 Paris, France", saved.getLocation().getProvider());
        assertEquals("Back to location", text(activity, R.id.actionButton));
    }

    @Test
    public void saveBeforeAddressLookupEndsStaysInSaveMode() throws Exception {
        open(null);
        fix(48.8583, 2.2944);
        tap();
        // This tap comes before the address lookup has ended, so saving is refused with the
        // no-location toast and the mode stays Save.
        tap();
        assertEquals("No location found", ShadowToast.getTextOfLatestToast());
        assertEquals("Save", text(activity, R.id.actionButton));

        TestSupport.waitFor(() -> mapText(activity).contains("pin "));
        tap();
        assertEquals("Back to location", text(activity, R.id.actionButton));
        // Exactly one spot is stored once the late save goes through.
        assertEquals(1, Utils.getSavedLocations(activity).size());
    }

    @Test
    public void routeBackDrawsWalkThenEndRoutingRemovesIt() throws Exception {
        markAndSave("Car", R.id.radio_car);
        // The fix is moved away first, because routing from the marked fix itself is refused.
        fix(AWAY_LATITUDE, AWAY_LONGITUDE);
        routeBack();

        // The route is drawn as a two-point line, with its distance and the walking icon shown.
        assertTrue(mapText(activity), mapText(activity).contains("line of 2 points"));
        assertEquals("334 m", text(activity, R.id.distance));
        assertEquals(R.drawable.by_walk, shadowOf(((ImageView) activity.findViewById(R.id.imageBy)).getDrawable()).getCreatedFromResId());
        assertEquals(View.VISIBLE, visibility(R.id.routeInfo));
        assertEquals("End routing", text(activity, R.id.actionButton));

        // End routing removes the line but keeps the saved pin, and returns to Back to location.
        tap();
        assertFalse(mapText(activity).contains("line of"));
        assertTrue(mapText(activity).contains("pin Avenue Gustave Eiffel"));
        assertEquals(View.GONE, visibility(R.id.routeInfo));
        assertEquals("Back to location", text(activity, R.id.actionButton));
    }

    @Test
    public void routeBackChecksNetworkAndStandingOnTheSpot() throws Exception {
        markAndSave("Car", R.id.radio_car);
        // The current fix still equals the marked spot, so the already-here toast comes before any
        // network check.
        routeBack();
        assertEquals("You are already at this location", ShadowToast.getTextOfLatestToast());

        fix(AWAY_LATITUDE, AWAY_LONGITUDE);
        // With no active network info, routing toasts No internet connection and draws nothing.
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        routeBack();
        assertEquals("No internet connection", ShadowToast.getTextOfLatestToast());
        assertFalse(mapText(activity).contains("line of"));
        assertEquals("Back to location", text(activity, R.id.actionButton));
    }

    @Test
    public void routeBackWithoutFixToasts() throws Exception {
        // The spot arrives as Gson JSON under Utils.SAVED_LOCATION and no fix is given, so the
        // route cannot start.
        Intent intent = new Intent().putExtra(Utils.SAVED_LOCATION, new Gson().toJson(
                TestSupport.spot("Car", "Bridge Street", 51.50073, -0.12463, LocationType.CAR)));
        open(intent);
        routeBack();

        assertEquals("No location found", ShadowToast.getTextOfLatestToast());
        assertEquals("Back to location", text(activity, R.id.actionButton));
    }

    @Test
    public void failedRouteRequestDrawsNothing() throws Exception {
        markAndSave("Car", R.id.radio_car);
        fix(AWAY_LATITUDE, AWAY_LONGITUDE);
        String url = System.getProperty("back2base.maps.url");
        // The service URL is read before stopping so its port can be reused. With the service
        // stopped, the route request fails.
        TestSupport.mapsService.stop();
        try {
            routeBack();
        } finally {
            // The port is parsed from the text after the last colon, and the service is restarted
            // in finally, so later tests still reach it even if routing threw.
            TestSupport.mapsService = new MapsWebService(Integer.parseInt(url.substring(url.lastIndexOf(':') + 1)));
        }

        // A failed request still hides progress, draws no route, shows no route info and leaves
        // the activity open.
        assertEquals(View.GONE, activity.progress.getVisibility());
        assertFalse(mapText(activity).contains("line of"));
        assertEquals(View.GONE, visibility(R.id.routeInfo));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void clearRemovesPinAndRouteAndHidesItself() throws Exception {
        markAndSave("Car", R.id.radio_car);
        fix(AWAY_LATITUDE, AWAY_LONGITUDE);
        routeBack();
        // Clear works in the middle of routing and removes both the pin and the route line.
        shadowOf(activity).clickMenuItem(R.id.action_clear_location);

        assertFalse(mapText(activity).contains("pin "));
        assertFalse(mapText(activity).contains("line of"));
        assertEquals("Mark location", text(activity, R.id.actionButton));
        assertFalse(activity.itemClear.isVisible());
    }

    @Test
    public void savedLocationsShownOnlyWhenSomethingIsSavedAndGoesBack() throws Exception {
        open(null);
        // With nothing saved, the saved-locations item is hidden.
        assertFalse(activity.itemSavedLocations.isVisible());
        controller.pause().resume();
        markAndSave("Car", R.id.radio_car);
        // The menu is invalidated and the loop idled so the menu is prepared again before the item
        // is checked.
        activity.supportInvalidateOptionsMenu();
        idle();
        assertTrue(activity.itemSavedLocations.isVisible());

        shadowOf(activity).clickMenuItem(R.id.action_saved);
        // Choosing saved locations finishes this activity.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void rateOpensStorePageOrToastsWithoutStore() {
        open(null);
        shadowOf(activity).clickMenuItem(R.id.action_rate);
        Intent store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, store.getAction());
        // Rate opens a market: details URI for the app's package.
        assertEquals(Uri.parse("market://details?id=com.mellanor.back2base"), store.getData());

        // With checkActivities(true), Robolectric fails any start that no activity resolves, so
        // the second click takes the no-store path.
        shadowOf(activity.getApplication()).checkActivities(true);
        shadowOf(activity).clickMenuItem(R.id.action_rate);
        assertEquals("Cannot open the store", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void locationUpdatesFollowTheClient() {
        // A last known fix exists before opening, so after connect the provider holds one update
        // listener.
        TestSupport.locationManager().setLastKnownLocation(LocationManager.GPS_PROVIDER,
                TestSupport.location(LocationManager.GPS_PROVIDER, 48.8583, 2.2944));
        open(null);
        assertTrue(activity.mGoogleApiClient.isConnected());
        assertEquals(1, TestSupport.locationManager().getLocationUpdateListeners(LocationManager.GPS_PROVIDER).size());

        controller.pause().resume();
        // After a pause and resume the provider holds two listeners, and the second request asks
        // for a 10000 ms interval.
        assertEquals(2, TestSupport.locationManager().getLocationUpdateListeners(LocationManager.GPS_PROVIDER).size());
        assertEquals(10000, TestSupport.locationManager().getLocationRequests(LocationManager.GPS_PROVIDER).get(1).getIntervalMillis());

        controller.pause().stop();
        // Stopping disconnects the API client.
        assertFalse(activity.mGoogleApiClient.isConnected());
    }

    @Test
    public void locationUpdatesRequestedOnConnectWithoutLastFix() {
        open(null);
        // With no last fix, opening leaves two listeners registered, one more than with a last
        // fix.
        assertEquals(2, TestSupport.locationManager().getLocationUpdateListeners(LocationManager.GPS_PROVIDER).size());
    }

    /** The pin's title from the address reply: first street address, else first result, else none. */
    @Test
    public void pinTitleRule() throws Exception {
        // A fix is given first so that each reply's pin lands at 48.8583,2.2944.
        open(null);
        fix(48.8583, 2.2944);
        // The task is an inner class, so its constructor takes the enclosing MapActivity.
        // Reflection opens that constructor and onPostExecute so replies can be fed in directly,
        // with no network.
        Class<?> task = Class.forName(MapActivity.class.getName() + "$GetLocationAddress");
        Constructor<?> constructor = task.getDeclaredConstructor(MapActivity.class);
        constructor.setAccessible(true);
        Method onPostExecute = task.getDeclaredMethod("onPostExecute", GeocodeResponse.class);
        onPostExecute.setAccessible(true);
        // In the first reply a street_address result wins over an earlier route. The second has no
        // street address, so the first result is used. The third has a status other than OK, so
        // there is no title and it is drawn as null.
        String[] replies = {
                "<status>OK</status><result><type>route</type><formatted_address>A road</formatted_address></result>"
                        + "<result><type>street_address</type><formatted_address>1 A road</formatted_address></result>",
                "<status>OK</status><result><type>route</type><formatted_address>A road</formatted_address></result>"
                        + "<result><type>locality</type><formatted_address>A town</formatted_address></result>",
                "<status>ZERO_RESULTS</status><result><type>route</type><formatted_address>A road</formatted_address></result>"};
        String[] titles = {"1 A road", "A road", "null"};
        for (int i = 0; i < replies.length; i++) {
            // Each reply is wrapped in a GeocodeResponse root, parsed, unmarshalled and handed to
            // a fresh task.
            onPostExecute.invoke(constructor.newInstance(activity),
                    GeocodeResponse.unmarshal(XMLUtil.parseString("<GeocodeResponse>" + replies[i] + "</GeocodeResponse>")));
            assertTrue(mapText(activity), mapText(activity).contains("pin " + titles[i] + " at 48.8583,2.2944"));
        }
    }
}
