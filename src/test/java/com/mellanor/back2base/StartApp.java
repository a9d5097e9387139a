package com.mellanor.back2base;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The start: does the host's part, as Android does when the app is launched, and prints what the
 * start screen shows. Run by the README's start command; it is not one of the tests.
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp {

    @Test
    public void start() throws Exception {
        // the maps web-service stand-in, and the permission that installing the app grants
        TestSupport.install();

        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        ResolveInfo launcher = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(launch, 0);
        Class<? extends Activity> type = Class.forName(launcher.activityInfo.name).asSubclass(Activity.class);
        Activity activity = Robolectric.buildActivity(type, launch).setup().get();
        TestSupport.idle();

        System.out.println("Screen: " + type.getSimpleName() + ", title \""
                + ((AppCompatActivity) activity).getSupportActionBar().getTitle() + "\"");
        if (activity.findViewById(R.id.empty_placeholder).getVisibility() == View.VISIBLE) {
            System.out.println("  " + ((TextView) ((android.view.ViewGroup) activity.findViewById(R.id.empty_placeholder)).getChildAt(0)).getText());
        }
        ListView list = activity.findViewById(R.id.locationsList);
        for (int i = 0; i < list.getChildCount(); i++) {
            System.out.println("  " + ((TextView) list.getChildAt(i).findViewById(R.id.location_name)).getText()
                    + " - " + ((TextView) list.getChildAt(i).findViewById(R.id.location_address)).getText());
        }
        Intent next = shadowOf(activity).getNextStartedActivity();
        System.out.println("Opens next: " + (next == null ? "nothing" : next.getComponent().getShortClassName()));
    }
}
