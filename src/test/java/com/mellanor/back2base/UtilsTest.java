/*
 * Checks Utils' saved-location list in the default shared preferences: truncated stored JSON must
 * read as empty, and removing a read-back copy must take out only the first equal entry.
 */
package com.mellanor.back2base;

import static com.mellanor.back2base.TestSupport.spot;
import static org.junit.Assert.assertEquals;

import android.content.Context;
import android.preference.PreferenceManager;

import com.mellanor.back2base.utils.SavedLocation;
import com.mellanor.back2base.utils.SavedLocation.LocationType;
import com.mellanor.back2base.utils.Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class UtilsTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void malformedStoredListReadsAsEmpty() {
        // The array breaks off mid-object; commit writes it at once, before the read that follows.
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString(Utils.SAVED_LOCATIONS, "[{\"name\":").commit();
        assertEquals(0, Utils.getSavedLocations(context).size());
    }

    @Test
    public void removalAfterRoundTripTakesFirstEqualSpotOnly() {
        SavedLocation car = spot("Car", "Main St", 1.5, 2.5, LocationType.CAR);
        SavedLocation sameSpotOtherType = spot("Car", "Main St", 1.5, 2.5, LocationType.OTHER);
        Utils.saveLocation(car, context);
        Utils.saveLocation(sameSpotOtherType, context);
        Utils.saveLocation(car, context);

        SavedLocation stored = Utils.getSavedLocations(context).get(2);
        // spot() stores the address as the provider, which must survive the round trip.
        assertEquals("Main St", stored.getLocation().getProvider());
        Utils.removeLocation(stored, context);

        // The copy came from index 2, yet the Car at index 0 goes and the OTHER spot stays, so the
        // type counts in equality.
        assertEquals(Arrays.asList(sameSpotOtherType, car), Utils.getSavedLocations(context));
    }
}
