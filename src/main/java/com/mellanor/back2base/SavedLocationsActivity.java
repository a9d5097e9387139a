/*
 * Shows the user's saved locations in a list, with a placeholder view when there are none, a
 * floating button that opens MapActivity to add one, and a banner ad. onCreate inflates the layout
 * and wires up the list, the button and the ad, and it also starts MapActivity on top when nothing
 * is saved yet. onResume runs after onCreate and again each time the screen returns. It rebuilds
 * the list from Utils.getSavedLocations, so locations saved elsewhere appear, and shows or hides
 * the placeholder from the same count.
 */
package com.mellanor.back2base;

import android.content.Intent;
import android.database.DataSetObserver;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.app.ActionBarActivity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.mellanor.back2base.utils.SavedLocation;
import com.mellanor.back2base.utils.SavedLocationsAdapter;
import com.mellanor.back2base.utils.Utils;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.onesignal.OneSignal;

import java.util.ArrayList;

public class SavedLocationsActivity extends ActionBarActivity {

    private RelativeLayout mParentView;
    private FloatingActionButton mAddButton;
    private ListView mListView;
    private LinearLayout mEmptyPlaceholder;
    private AdView mAdmobView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        OneSignal.startInit(this).init();
        //if no saved locations, launch MapActivity
        if (Utils.getSavedLocations(this).size() == 0){
            startActivity(new Intent(this, MapActivity.class));

        }

        // setup view
        setContentView(R.layout.activity_saved_locations);
        // set the ActionBar back button and title text
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        getSupportActionBar().setHomeButtonEnabled(false);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setTitle(getString(R.string.saved_locations));


        mParentView = (RelativeLayout) findViewById(R.id.saved_location_main_layout);
        // set up empty placeholder
        mEmptyPlaceholder = (LinearLayout) findViewById(R.id.empty_placeholder);
        // set up list view
        mListView = (ListView) findViewById(R.id.locationsList);
        mListView.setAdapter(new SavedLocationsAdapter(Utils.getSavedLocations(SavedLocationsActivity.this), this));
        mListView.getAdapter().registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                super.onChanged();
                Toast.makeText(SavedLocationsActivity.this, "test", Toast.LENGTH_LONG).show();
            }
        });

        // set up add button
        mAddButton = (FloatingActionButton) findViewById(R.id.addButton);
        mAddButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(SavedLocationsActivity.this, MapActivity.class));
            }
        });

        // initAdmob looks up its view by id, so it also depends on the layout set above.
        initAdmob();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // update ListView with a fresh adapter
        if (mListView != null){
            ArrayList<SavedLocation> savedLocations = Utils.getSavedLocations(this);
            // A new adapter is built from a fresh read instead of refreshing the old one, so the
            // list shows whatever was saved while this screen was hidden.
            mListView.setAdapter(new SavedLocationsAdapter(savedLocations, this));
        }
        // check if there are any saved locations
        if (Utils.getSavedLocations(SavedLocationsActivity.this).size() == 0){
            mEmptyPlaceholder.setVisibility(View.VISIBLE);
        }
        else {
            mEmptyPlaceholder.setVisibility(View.GONE);
        }
    }

    /** show or hide the empty placeholder based on boolean
     @param show true to show the placeholder, false to hide it */
    public void showEmptyPlaceholder(boolean show){
        if (show){
            mEmptyPlaceholder.setVisibility(View.VISIBLE);
        }
        else {
            mEmptyPlaceholder.setVisibility(View.GONE);
        }
    }

    protected void initAdmob() {
        mAdmobView = (AdView) this.findViewById(R.id.saved_location_admob);
        mAdmobView.setVisibility(View.VISIBLE);
        AdRequest.Builder builder = new AdRequest.Builder();
        AdRequest adRequest = builder.build();
        mAdmobView.loadAd(adRequest);
    }
}
