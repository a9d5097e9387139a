/*
 * Robolectric tests of SavedLocationsActivity. Spots are stored through Utils.saveLocation before
 * the activity is built, so its list, placeholder and next started activity reflect them. Helpers
 * start the activity with any number of spots and fetch list rows, and long-press deletion answers
 * the confirm dialog with one chosen button. Two fixed spots, a car in Paris and a hotel in
 * Berlin, are saved in that order, so row 0 is the car and row 1 the hotel.
 */
package com.mellanor.back2base;

import static com.mellanor.back2base.TestSupport.idle;
import static com.mellanor.back2base.TestSupport.spot;
import static com.mellanor.back2base.TestSupport.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ListView;

import com.mellanor.back2base.utils.SavedLocation;
import com.mellanor.back2base.utils.SavedLocation.LocationType;
import com.mellanor.back2base.utils.Utils;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class SavedLocationsActivityTest {

    /**
     * These fields are rebuilt for each test, because JUnit makes a new instance per test.
     */
    private final SavedLocation car = spot("My car", "Avenue Gustave Eiffel, 75007 Paris, France", 48.85837, 2.29448, LocationType.CAR);
    private final SavedLocation hotel = spot("Hotel", "Pariser Platz, 10117 Berlin, Germany", 52.51628, 13.3777, LocationType.HOTEL);

    @Before
    public void setUp() throws Exception {
        TestSupport.install();
    }

    /**
     * Saves the spots into the application's storage in argument order before setup, so they are
     * present when the activity builds its list.
     */
    private SavedLocationsActivity start(SavedLocation... saved) {
        for (SavedLocation location : saved) {
            Utils.saveLocation(location, RuntimeEnvironment.getApplication());
        }
        SavedLocationsActivity activity = Robolectric.buildActivity(SavedLocationsActivity.class).setup().get();
        idle();
        return activity;
    }

    private View row(SavedLocationsActivity activity, int position) {
        // getChildAt returns only rows that are laid out; with two spots, both are.
        return ((ListView) activity.findViewById(R.id.locationsList)).getChildAt(position);
    }

    @Test
    public void startWithNoneSavedShowsPlaceholderAndOpensMap() {
        SavedLocationsActivity activity = start();

        // With nothing saved, the placeholder shows and the map activity is started at once.
        assertEquals("Saved locations", activity.getSupportActionBar().getTitle());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.empty_placeholder).getVisibility());
        assertEquals(MapActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertEquals("Ad banner", text(activity, R.id.saved_location_admob));
        // The first OneSignal log line ends with the app's package name.
        assertTrue(ShadowLog.getLogsForTag("OneSignal").get(0).msg.endsWith("com.mellanor.back2base"));
    }

    @Test
    public void startWithSpotsSavedListsThemAndStays() {
        SavedLocationsActivity activity = start(car, hotel);

        assertEquals(View.GONE, activity.findViewById(R.id.empty_placeholder).getVisibility());
        // With spots saved, no other activity is started.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(2, ((ListView) activity.findViewById(R.id.locationsList)).getChildCount());
    }

    @Test
    public void rowShowsNameAddressPinAndStaticMap() {
        SavedLocationsActivity activity = start(car, hotel);
        // Row 1 is the hotel, because it was saved second.
        View row = row(activity, 1);

        assertEquals("Hotel", ((android.widget.TextView) row.findViewById(R.id.location_name)).getText().toString());
        assertEquals("Pariser Platz, 10117 Berlin, Germany", ((android.widget.TextView) row.findViewById(R.id.location_address)).getText().toString());
        assertEquals(R.drawable.pin_hotel, shadowOf(((ImageView) row.findViewById(R.id.pin)).getDrawable()).getCreatedFromResId());
        assertEquals(R.drawable.pin_car, shadowOf(((ImageView) row(activity, 0).findViewById(R.id.pin)).getDrawable()).getCreatedFromResId());

        // Robolectric's WebView takes no frame from layout: give it the size that it was measured to.
        WebView map = row.findViewById(R.id.location_map);
        // Right and bottom are taken from the measure while top and left stay 0. This gives the
        // WebView a frame of its measured size, which appears as 320x120 in the URL.
        map.setRight(map.getMeasuredWidth());
        map.setBottom(map.getMeasuredHeight());
        // 600 ms of looper time lets the delayed map load run.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(600));
        String url = shadowOf(map).getLastLoadedUrl();
        // The static map URL carries the size and the hotel's coordinates.
        assertTrue(url, url.startsWith("http://maps.googleapis.com/maps/api/staticmap?"));
        assertTrue(url, url.contains("size=320x120&"));
        assertTrue(url, url.contains("52.51628,13.3777"));

        // A load error, with code -2 here, makes the row fall back to the bundled home_map image.
        shadowOf(map).getWebViewClient().onReceivedError(map, -2, "offline", url);
        assertEquals("file:///android_res/drawable/home_map.png", shadowOf(map).getLastLoadedUrl());
    }

    @Test
    public void addButtonOpensMap() {
        SavedLocationsActivity activity = start(car);
        activity.findViewById(R.id.addButton).performClick();

        assertEquals(MapActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void tappingRowOpensMapOnThatSpot() {
        SavedLocationsActivity activity = start(car, hotel);
        row(activity, 1).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // The started intent is fed straight into a new MapActivity to check that the spot arrives
        // with its name, hotel radio, address pin and Back to location mode.
        MapActivity map = Robolectric.buildActivity(MapActivity.class, intent).setup().get();
        idle();

        assertEquals("Hotel", text(map, R.id.name));
        assertEquals(R.id.radio_hotel, map.mType.getCheckedRadioButtonId());
        assertTrue(TestSupport.mapText(map), TestSupport.mapText(map).contains("pin Pariser Platz, 10117 Berlin, Germany at 52.51628,13.3777"));
        assertEquals("Back to location", text(map, R.id.actionButton));
    }

    private void longPressAndAnswer(SavedLocationsActivity activity, int position, int button) {
        // The long-press must be consumed. The latest dialog is then answered with the given
        // button, and posted work is run.
        assertTrue(row(activity, position).performLongClick());
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(button).performClick();
        idle();
    }

    @Test
    public void deleteAsksAndRemovesOnlyOnYes() {
        SavedLocationsActivity activity = start(car, hotel);

        // The negative button keeps both spots.
        longPressAndAnswer(activity, 0, DialogInterface.BUTTON_NEGATIVE);
        assertEquals(2, Utils.getSavedLocations(activity).size());

        // The positive button deletes row 0, the car, leaving the hotel in one row with the
        // placeholder still hidden.
        longPressAndAnswer(activity, 0, DialogInterface.BUTTON_POSITIVE);
        assertEquals(1, Utils.getSavedLocations(activity).size());
        assertEquals(hotel, Utils.getSavedLocations(activity).get(0));
        assertEquals(1, ((ListView) activity.findViewById(R.id.locationsList)).getChildCount());
        assertEquals(View.GONE, activity.findViewById(R.id.empty_placeholder).getVisibility());

        // Deleting the last spot shows the placeholder again.
        longPressAndAnswer(activity, 0, DialogInterface.BUTTON_POSITIVE);
        assertEquals(0, Utils.getSavedLocations(activity).size());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.empty_placeholder).getVisibility());
    }
}
