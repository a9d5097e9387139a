/*
 * Runs the app's single map screen, where the user marks where they are, names and saves that
 * spot, and later asks for a walking route back to it. One action button and its image are rewired
 * by changeButton into a cycle of steps: mark, then save, then route back, then end routing, then
 * route back again. The current spot comes from the map's my-location layer and the marked spot
 * lives in mSavedLocation. Marking starts a reverse-geocode task, routing starts a route task, and
 * both post their results back onto the map. Location updates are requested from a GoogleApiClient
 * that is built and connected in onCreate.
 */
package com.mellanor.back2base;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.location.Location;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.ActionBarActivity;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.mellanor.back2base.googleReverseGeocode.GeocodeResponse;
import com.mellanor.back2base.googleReverseGeocode.GeocodeResponseResult;
import com.mellanor.back2base.googleReverseGeocode.GeocodeResponseResultType;
import com.mellanor.back2base.googleReverseGeocode.GeocodeResponseStatus;
import com.mellanor.back2base.googleReverseGeocode.GoogleReverseGeocode;
import com.mellanor.back2base.googleRoute.GoogleCoordinates;
import com.mellanor.back2base.googleRoute.GoogleMapsRoute;
import com.mellanor.back2base.googleRoute.GoogleRouteRequestCoordinates;
import com.mellanor.back2base.googleRoute.GoogleRouteResponseCoordinates;
import com.mellanor.back2base.googleRoute.MapRouteType;
import com.mellanor.back2base.googleRoute.RouteOverlay;
import com.mellanor.back2base.utils.NetworkManager;
import com.mellanor.back2base.utils.SavedLocation;
import com.mellanor.back2base.utils.Utils;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.location.LocationListener;
import com.google.android.gms.location.LocationRequest;
import com.google.android.gms.location.LocationServices;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.Polyline;
import com.google.android.gms.maps.model.PolylineOptions;
import com.google.gson.Gson;
import com.sothree.slidinguppanel.SlidingUpPanelLayout;

/**
 * Activity containing the map to mark the current location and route back to it
 */
public class MapActivity extends ActionBarActivity implements
        GoogleApiClient.ConnectionCallbacks,
        GoogleApiClient.OnConnectionFailedListener, LocationListener, GoogleMap.OnMyLocationChangeListener {

    //region Variables
    private GoogleMap mMap;
    /**
     * Holds the most recent route line so that removeRoute can take it off the map; each addRoute
     * replaces this reference.
     */
    protected Polyline polyline;
    protected ProgressBar progress;
    private Button button;
    private ImageView image;
    private SharedPreferences prefs;
    /**
     * Holds the spot being marked or edited. It is filled from the launching intent, or by
     * setLocation once the address lookup finishes, and it is nulled by clearOrigin. Every "origin
     * saved" check reads this field.
     */
    private SavedLocation mSavedLocation;
    protected RadioGroup mType;
    protected EditText mName;
    protected GoogleApiClient mGoogleApiClient;
    protected LocationRequest mLocationRequest;
    /**
     * Asks for a location fix every 10000 ms, and accepts fixes as often as every 10000 / 2 = 5000
     * ms.
     */
    public static final long UPDATE_INTERVAL_IN_MILLISECONDS = 10000;
    public static final long FASTEST_UPDATE_INTERVAL_IN_MILLISECONDS = UPDATE_INTERVAL_IN_MILLISECONDS / 2;
    protected MenuItem itemClear;
    protected MenuItem itemSavedLocations;
    protected AdView mAdmobView;
    protected SlidingUpPanelLayout mLayout;
    //endregion

    //region Android related events
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_map);

        // customize main header
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        getSupportActionBar().setHomeButtonEnabled(false);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        getSupportActionBar().setTitle(getString(R.string.app_name));

        // set sliding layout
        mLayout = (SlidingUpPanelLayout) findViewById(R.id.sliding_layout);

        // save interface elements' reference
        button = (Button) findViewById(R.id.actionButton);
        image = (ImageView) findViewById(R.id.imageButton);
        progress = (ProgressBar) findViewById(R.id.progressBar);

        // get preferences already saved
        prefs = PreferenceManager.getDefaultSharedPreferences(this);

        // save reference to dialog elements
        mName = (EditText) findViewById(R.id.name);
        mType = (RadioGroup) findViewById(R.id.radioGroup);

        // check if a saved location is sent to edit
        Bundle extras = getIntent().getExtras();
        // When another screen opens this one to edit a spot, it passes that spot as JSON under the
        // "savedLocation" extra. Restoring it here, before placeOriginLocation runs in onResume,
        // makes the button start in back-to-location mode.
        if(extras != null) {
            String json = extras.getString(Utils.SAVED_LOCATION);
            if(json != null) {
                Gson gson = new Gson();
                mSavedLocation = gson.fromJson(json, SavedLocation.class);
                mName.setText(mSavedLocation.getName());
                // Checks the radio button that matches the stored type, so that saveLocation later
                // reads the same type back unless the user changes it.
                switch (mSavedLocation.getType()) {
                    case CAR:
                        RadioButton car = (RadioButton) findViewById(R.id.radio_car);
                        car.setChecked(true);
                        break;
                    case HOTEL:
                        RadioButton hotel = (RadioButton) findViewById(R.id.radio_hotel);
                        hotel.setChecked(true);
                        break;
                    case OTHER:
                        RadioButton other = (RadioButton) findViewById(R.id.radio_other);
                        other.setChecked(true);
                        break;
                }
            }
        }

        // load admob
        initAdmob();

        // set sliding layout anchor to just show elements at the bottom
        setAnchor();

        // setup up the map
        setUpMapIfNeeded();

        // setup google api client
        buildGoogleApiClient();

        // The client is connected here, and again in onStart after a stop; onConnected is called
        // once the connection is ready.
        mGoogleApiClient.connect();
    }

    /**
     * Set the anchor point to leave just a part of the sliding panel visible
     */
    private void setAnchor() {
        // Anchors the panel at 0.20 of its slide range, so only the bottom part with the action
        // controls shows. Marking a spot expands the panel and saving anchors it again.
        mLayout.setAnchorPoint((float) 0.20);
        mLayout.setPanelState(SlidingUpPanelLayout.PanelState.ANCHORED);
    }

    /**
     * This is called every time the user returns to the activity, so just reload the map
     */
    @Override
    protected void onResume() {
        super.onResume();
        // Starts updates only when the client is already connected. On first launch the connection
        // is usually still pending, and onConnected handles that case instead.
        setUpMapIfNeeded();
        if(mGoogleApiClient.isConnected()) {
            startLocationUpdates();
        }
        // Rebuilds the marker and the button mode from mSavedLocation each time the screen comes
        // back.
        placeOriginLocation();
    }

    //endregion

    //region Admob
    /**
     * This will show and load ads from admob
     */
    protected void initAdmob() {

        // get ad placeholder and set it to visible
        mAdmobView = (AdView) findViewById(R.id.home_admob);
        mAdmobView.setVisibility(View.VISIBLE);

        // The request is built with no extra targeting options.
        AdRequest.Builder builder = new AdRequest.Builder();

        // build request and load the ad
        AdRequest adRequest = builder.build();
        mAdmobView.loadAd(adRequest);
    }
    //endregion

    //region Google Api and map config
    /**
     * This is called every time the user returns to the activity and every time the map is shown. It just sets up the map
     */
    private void setUpMapIfNeeded() {
        // set up map when needed
        if (mMap == null) {
            // Try to obtain the map from the SupportMapFragment.
            mMap = ((SupportMapFragment) getSupportFragmentManager().findFragmentById(R.id.map))
                    .getMap();
            // Turns on the my-location layer. mMap.getMyLocation(), used across this class,
            // depends on it, and stays null until the layer has a fix.
            mMap.setMyLocationEnabled(true);
            mMap.setOnMyLocationChangeListener(this);
        }
    }

    /**
     * This is the Google API client, handle user's location if possible
     */
    protected synchronized void buildGoogleApiClient() {
        // Registers this activity for connection callbacks and failures and adds the fused
        // location API. createLocationRequest must run here so that mLocationRequest exists before
        // startLocationUpdates can be called.
        mGoogleApiClient = new GoogleApiClient.Builder(this)
                .addConnectionCallbacks(this)
                .addOnConnectionFailedListener(this)
                .addApi(LocationServices.API)
                .build();
        createLocationRequest();
    }

    /**
     * Create the location request {@link LocationRequest} object for use in requesting location updates.
     * This method sets the various attributes of a location request,
     * such as the update interval, fastest update interval, and priority.
     */
    protected void createLocationRequest() {
        mLocationRequest = new LocationRequest();
        mLocationRequest.setInterval(UPDATE_INTERVAL_IN_MILLISECONDS);
        mLocationRequest.setFastestInterval(FASTEST_UPDATE_INTERVAL_IN_MILLISECONDS);
        // High accuracy asks for the most precise fix available, which suits finding a spot again
        // on foot.
        mLocationRequest.setPriority(LocationRequest.PRIORITY_HIGH_ACCURACY);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Reconnects the client that onStop disconnected; a client already connected or
        // connecting ignores the call.
        mGoogleApiClient.connect();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    /**
     * Disconnect api client
     */
    @Override
    public void onStop() {
        super.onStop();
        // Disconnecting while not connected is skipped. onStart connects again when the screen
        // comes back.
        if (mGoogleApiClient.isConnected()) {
            mGoogleApiClient.disconnect();
        }
    }


    /**
     * Requests location updates from the FusedLocationApi.
     */
    protected void startLocationUpdates() {
        // Delivers fixes to onLocationChanged. That method is empty, so these requests mainly keep
        // the fused provider producing fixes while the map layer supplies the positions actually
        // used.
        LocationServices.FusedLocationApi.requestLocationUpdates(
                mGoogleApiClient, mLocationRequest, this);
    }

    /**
     * Removes location updates from the FusedLocationApi.
     */
    protected void stopLocationUpdates() {
        // Nothing in this class calls this method; onStop disconnects the client instead.
        LocationServices.FusedLocationApi.removeLocationUpdates(
                mGoogleApiClient, this);
    }

    @Override
    public void onMyLocationChange(Location lastKnownLocation) {
        // center camera only when no saved locations present
        CameraUpdate myLoc;
        // When there is no origin, the first fix centres the camera at zoom 15 and the listener is
        // then removed, so later fixes never move the camera again. When an origin exists,
        // placeOriginLocation has already centred on the marker and this callback does nothing,
        // leaving the listener registered.
        if(!isOriginSaved()) {
            myLoc = CameraUpdateFactory.newCameraPosition(new CameraPosition.Builder()
                    .target(new LatLng(lastKnownLocation.getLatitude(), lastKnownLocation.getLongitude()))
                    .zoom(15)
                    .build());
            mMap.animateCamera(myLoc);

            // Unset this listener
            mMap.setOnMyLocationChangeListener(null);
        }
    }

    /**
     * Callback called when the Google API client connects. Implementation of {@link GoogleApiClient.ConnectionCallbacks}.
     */
    @Override
    public void onConnected(Bundle connectionHint) {

        // get last known location on load
        Location lastLocation = LocationServices.FusedLocationApi.getLastLocation(mGoogleApiClient);

        // if we have a last known location keep going, else wait for one to arrive
        if (lastLocation == null) {
            // Updates are requested only when the provider has no cached fix. With a cached fix
            // nothing is started here, and onResume handles later returns to the screen.
            startLocationUpdates();
        }
    }

    /**
     * Callback called when the connection is suspended. Implementation of {@link GoogleApiClient.ConnectionCallbacks}.
     */
    @Override
    public void onConnectionSuspended(int cause) {
        Log.i("Google Api", "Connection suspended");
    }

    /**
     * Callback called when the connection fails. Implementation of {@link GoogleApiClient.OnConnectionFailedListener}.
     */
    @Override
    public void onConnectionFailed(ConnectionResult connectionResult) {
        Log.i("Google Api", "Connection failed");
    }

    /**
     * Callback called when new location arrives. Implementation of {@link com.google.android.gms.location.LocationListener}.
     */
    @Override
    public void onLocationChanged(Location location) {
    }

    /**
     * Put a marker on the google map with the sent parameters and also centers the map camera
     * @param latitude
     * @param longitude
     * @param title
     */
    private void addMarker(double latitude, double longitude, String title) {
        // The camera always animates to the new marker, so placing several pins leaves the view on
        // the last one.
        LatLng latLng = new LatLng(latitude, longitude);
        MarkerOptions options = new MarkerOptions().position(latLng).title(title);
        mMap.addMarker(options);
        CameraUpdate myLoc = CameraUpdateFactory.newCameraPosition(new CameraPosition.Builder()
                .target(latLng)
                .zoom(15)
                .build());
        mMap.animateCamera(myLoc);
    }

    //endregion

    //region Menu Events
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // The menu items are null until onCreateOptionsMenu has run, so the show and hide helpers
        // check for null before using them.
        if(isOriginSaved()) {
            showClearButton();
        } else {
            hideClearButton();
        }
        // hasSavedLocations reads the whole stored list each time the menu is prepared.
        if(hasSavedLocations()) {
            showSavedLocationsButton();
        } else {
            hideSavedLocationsButton();
        }
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.back_to_location_menu, menu);

        // save references to items
        itemSavedLocations = menu.findItem(R.id.action_saved);
        itemClear = menu.findItem(R.id.action_clear_location);

        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Every id handled here returns true. Any other id, such as the action bar home item, goes
        // to the superclass.
        boolean handled = true;
        if(item.getItemId() == R.id.action_clear_location) {
            clearOrigin();
        } else if (item.getItemId() == R.id.action_rate) {
            openMarket();
        } else if(item.getItemId() == R.id.action_saved) {
            showSavedLocations();
        } else {
            handled = super.onOptionsItemSelected(item);
        }
        return handled;
    }

    /**
     * Go back to show all saved locations
     */
    private void showSavedLocations() {
        // This screen is opened from the saved-locations list, so going back returns the user to
        // it.
        onBackPressed();
    }

    private boolean hasSavedLocations() {
        return Utils.getSavedLocations(this).size() > 0;
    }

    /**
     * This method will open the market with this app so the user can rate it
     */
    private void openMarket() {
        Uri uri = Uri.parse("market://details?id=" + getPackageName());
        Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
        try {
            startActivity(goToMarket);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, R.string.cannot_launch_market, Toast.LENGTH_LONG).show();
        }
    }
    //endregion

    //region Helper methods
    public boolean areLocationsEqual() {
        // Compares the stored origin with the current map fix using exact double equality, so any
        // change in the last decimal counts as a different place. The result is false when either
        // position is missing.
        boolean equal = false;

        // check all nulls
        if(isOriginSaved() && mMap.getMyLocation() != null) {
            Location saved = getLocation();

            // check values
            if(saved.getLatitude() == mMap.getMyLocation().getLatitude() &&
                    saved.getLongitude() == mMap.getMyLocation().getLongitude()) {
                equal = true;
            }
        }
        return equal;
    }

    private boolean isOriginSaved() {
        // Both the object and its Location must be present. An object without coordinates counts
        // as having no origin.
        return mSavedLocation != null && mSavedLocation.getLocation() != null;
    }
    private void setLocation(String name) {
        // Does nothing without a map fix. The name passed in becomes the Location's provider
        // string, and placeOriginLocation later shows that string as the marker title. The new
        // SavedLocation has an empty name and type OTHER; the name and type the user chooses are
        // applied only in saveLocation.
        if(mMap.getMyLocation() != null){
            Location location = new Location(name);
            location.setLatitude(mMap.getMyLocation().getLatitude());
            location.setLongitude(mMap.getMyLocation().getLongitude());
            mSavedLocation = new SavedLocation("", location, SavedLocation.LocationType.OTHER);
        }
    }
    /**
     * Places the saved origin onto the map with its title and sets the action button accordingly
     */
    private void placeOriginLocation() {
        // Chooses the button mode from the origin's presence: back-to-location when an origin
        // exists, mark-location otherwise.
        if(isOriginSaved()) {
            changeButton(getString(R.string.back_to_location), new BackToOriginClickListener(), R.drawable.btn_back_to_location);
            Location origin = getLocation();
            placePinOnMap(origin, origin.getProvider());
        } else {
            changeButton(getString(R.string.mark_location), new MarkOriginClickListener(), R.drawable.btn_mark_location);
        }
    }

    private void placePinOnMap(Location location, String providerName) {
        // Skips a missing location and the point at 0.0, 0.0. A location with only one coordinate
        // equal to zero is still placed.
        if(location != null && (location.getLatitude() != 0.0 || location.getLongitude() != 0.0)) {
            addMarker(location.getLatitude(), location.getLongitude(), providerName);
        }
    }

    /**
     * Display the options menu button to clear current saved location
     */
    private void showClearButton() {
        if(itemClear != null) {
            itemClear.setVisible(true);
        }
    }

    /**
     * Hide the options menu button to clear current saved location
     */
    private void hideClearButton() {
        if(itemClear != null) {
            itemClear.setVisible(false);
        }
    }

    /**
     * Hide the options menu button to show saved locations
     */
    private void hideSavedLocationsButton() {
        if(itemSavedLocations != null) {
            itemSavedLocations.setVisible(false);
        }
    }

    /**
     * Display the options menu button to show saved locations
     */
    private void showSavedLocationsButton() {
        if(itemSavedLocations != null) {
            itemSavedLocations.setVisible(true);
        }
    }

    /**
     * Get location object for saved origin or default value
     * @return
     */
    private Location getLocation() {
        // Returns null when no origin object exists, and may also return null when the object has
        // no Location. Callers such as showRoute and BackToOriginClickListener read coordinates
        // from the result without checking it; the button reaches back-to-location mode only with
        // an origin set.
        Location location = null;
        if(mSavedLocation != null) {
            location = mSavedLocation.getLocation();
        }
        return location;
    }

    /**
     * Configure the button to work for different functionalities based on main app flow
     * @param text
     * @param listener
     * @param image
     */
    private void changeButton(String text, View.OnClickListener listener, int image) {
        // set listener
        button.setOnClickListener(listener);
        // The text button and the image share one listener instance, so tapping either one moves
        // the flow to the same next step.
        this.image.setOnClickListener(listener);

        // set text and image
        button.setText(text);
        this.image.setImageResource(image);

        // update ui elements
        button.invalidate();
        this.image.invalidate();
    }

    /**
     * Delete current saved origin for new one
     */
    private void clearOrigin() {
        // Clears only the in-memory origin and the map. Whatever Utils has already stored is not
        // touched.
        mSavedLocation = null;
        clearMap();
        hideClearButton();
        changeButton(getString(R.string.mark_location), new MarkOriginClickListener(), R.drawable.btn_mark_location);
    }
    //endregion

    //region Geolocation Methods
    private void showRoute() {
        // Does nothing without a current fix. The request goes from the current position to the
        // saved origin, and the result arrives later in LoadRoute.onPostExecute.
        if(mMap.getMyLocation() != null) {
            GoogleCoordinates origin = new GoogleCoordinates();
            GoogleCoordinates current = new GoogleCoordinates();
            current.setLatitude(mMap.getMyLocation().getLatitude());
            current.setLongitude(mMap.getMyLocation().getLongitude());
            Location saved = getLocation();
            origin.setLatitude(saved.getLatitude());
            origin.setLongitude(saved.getLongitude());
            new LoadRoute().execute(
                new GoogleRouteRequestCoordinates(current, origin)
            );
        }
    }

    protected void addRoute(RouteOverlay ro) {
        addRoute(ro.getRouteCoordinates(), ro.getDistance(), ro.getRouteType());
    }
    //endregion

    //region Methods
    public void drawOriginRoute(GoogleRouteResponseCoordinates routeResponse) {
        // Every route fetched here is drawn and labelled as a walking route.
        addRoute(new RouteOverlay(routeResponse.getCoordinates(), routeResponse.getDistance(), MapRouteType.WALK));
    }
    protected void addRoute(GoogleCoordinates[] route, String distance, MapRouteType type) {
        // The line width is 3 dp converted to pixels, so its thickness looks similar across
        // screens.
        PolylineOptions polylineOptions = new PolylineOptions()
            .width(dpToPx(3))
            .color(Color.BLUE);

        // Draws the points in order as they came in the route response. An empty array gives a
        // line with no points, and the distance panel is still shown.
        for (int i = 0 ; i < route.length; i++) {
            polylineOptions.add(new LatLng(route[i].getLatitude(), route[i].getLongitude()));
        }
        polyline = mMap.addPolyline(polylineOptions);

        // add route indicator
        drawRouteInfo(distance, type);
    }

    /**
     * Only the polyline held in the field is removed. Markers stay until clearMap is called.
     */
    public void removeRoute() {
        if(polyline != null) {
            polyline.remove();
        }
        clearRouteInfo();
    }
    //endregion

    //region Private methods
    private void clearRouteInfo() {
        // The panel is looked up on every call, and a layout without it is skipped without error.
        RelativeLayout routeInfo = (RelativeLayout) findViewById(R.id.routeInfo);
        if(routeInfo != null) {
            routeInfo.setVisibility(View.GONE);
        }
    }

    /**
     * Add the route info on the center of the map
     *
     * @param distance
     * @param routeType
     */
    private void drawRouteInfo(String distance, MapRouteType routeType) {
        RelativeLayout routeInfo = (RelativeLayout) findViewById(R.id.routeInfo);
        if(routeInfo != null) {
            ImageView imageBy = (ImageView) routeInfo.findViewById(R.id.imageBy);
            // WALK shows the walking icon; DEFAULT and every other type show the car icon.
            switch (routeType) {
                case DEFAULT:
                    imageBy.setImageResource(R.drawable.by_car);
                    break;
                case WALK:
                    imageBy.setImageResource(R.drawable.by_walk);
                    break;
                default:
                    imageBy.setImageResource(R.drawable.by_car);
            }
            TextView distanceText = (TextView) routeInfo.findViewById(R.id.distance);
            distanceText.setText(distance);
            routeInfo.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Clear current map (remove all current overlays)
     */
    protected void clearMap() {
        // GoogleMap.clear removes every marker and polyline, so the polyline field can still point
        // to a line that is already gone.
        mMap.clear();
        clearRouteInfo();
    }

    private int dpToPx(int dp)
    {
        DisplayMetrics displayMetrics = getResources().getDisplayMetrics();
        // Scales by xdpi over DENSITY_DEFAULT, which is 160, and rounds. For example, 3 dp at an
        // xdpi of 320 gives 3 * 2 = 6 px, and at an xdpi of 240 gives round(4.5) = 5 px.
        return Math.round(dp * (displayMetrics.xdpi / DisplayMetrics.DENSITY_DEFAULT));
    }
    //endregion

    //region OnClick events
    private class LoadRoute extends AsyncTask<GoogleRouteRequestCoordinates, Void, GoogleRouteResponseCoordinates> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            progress.setVisibility(View.VISIBLE);
        }

        @Override
        protected GoogleRouteResponseCoordinates doInBackground(GoogleRouteRequestCoordinates... params) {
            // Runs off the UI thread. A network or parsing failure gives a response without
            // coordinates and any exception a null response, so either just hides the progress
            // bar and draws nothing.
            GoogleMapsRoute request = new GoogleMapsRoute(params[0]);
            GoogleRouteResponseCoordinates response;
            try {
                response = request.getRoute();
            } catch (Exception e) {
                e.printStackTrace();
                response = null;
            }
            return response;
        }

        @Override
        protected void onPostExecute(GoogleRouteResponseCoordinates data) {
            // The spinner shown in onPreExecute is always hidden here, whether or not a route came
            // back.
            progress.setVisibility(View.GONE);
            // nothing to draw when the route request failed
            if(data != null && data.getCoordinates() != null) {
                drawOriginRoute(data);
            }
        }
    }

    private class GetLocationAddress extends AsyncTask<GoogleCoordinates, Void, GeocodeResponse> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        protected GeocodeResponse doInBackground(GoogleCoordinates... params) {
            // Any failure yields null, which onPostExecute treats the same as a response with a
            // non-OK status.
            GoogleReverseGeocode request = new GoogleReverseGeocode(params[0]);
            GeocodeResponse response;
            try {
                response = request.getGeocodeResponse();
            } catch (Exception e) {
                e.printStackTrace();
                response = null;
            }
            return response;
        }

        @Override
        protected void onPostExecute(GeocodeResponse data) {
            String title = null;
            // The title is chosen from the first result typed as a street address. If there is
            // none, the first result of any type is used; if the status is not OK or there are no
            // results, the title stays null.
            if(data != null && GeocodeResponseStatus.OK.equals(data.getStatus())) {
                GeocodeResponseResult[] result = data.getResult();
                if(result != null) {
                    for (int i = 0; i < result.length; i++) {
                        if(GeocodeResponseResultType.STREET_ADDRESS.equals(result[i].getType())) {
                            title = result[i].getFormattedAddress();
                            break;
                        }
                    }
                    if(title == null && result.length > 0) {
                        title = result[0].getFormattedAddress();
                    }
                }
            }
            // Both calls read the map fix at the moment the result arrives, not at the moment of
            // the tap, so the pin and the stored origin are placed where the user is once the
            // lookup has finished.
            placePinOnMap(mMap.getMyLocation(), title);
            setLocation(title);
        }
    }

    private class MarkOriginClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // Without a fix there is nothing to mark, so the user gets a toast and the button mode
            // stays unchanged.
            if(mMap.getMyLocation() != null) {
                // remove old markers and routes
                clearMap();

                // get new marker coordinates
                GoogleCoordinates coordinates = new GoogleCoordinates();
                coordinates.setLatitude(mMap.getMyLocation().getLatitude());
                coordinates.setLongitude(mMap.getMyLocation().getLongitude());

                // get new adddress name
                new GetLocationAddress().execute(coordinates);

                showClearButton();

                // Set next action
                changeButton(getString(R.string.save_location), new SaveLocationClickListener(), R.drawable.btn_save_location);
                // Expands the panel so the name field and type choices are visible before saving.
                mLayout.setPanelState(SlidingUpPanelLayout.PanelState.EXPANDED);
            } else {
                Toast.makeText(MapActivity.this, getString(R.string.no_location_found), Toast.LENGTH_LONG).show();
            }
        }
    }

    private class SaveLocationClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // Until the address lookup has set the origin there is nothing to save, so the user
            // gets a toast and the button stays in save mode.
            if(isOriginSaved()) {
                // save location
                saveLocation(getLocation());
                setAnchor();

                // set next operation
                changeButton(getString(R.string.back_to_location), new BackToOriginClickListener(), R.drawable.btn_back_to_location);
            } else {
                Toast.makeText(MapActivity.this, getString(R.string.no_location_found), Toast.LENGTH_LONG).show();
            }
        }
    }

    private class BackToOriginClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // Routing needs a network connection, so the network check comes first. Next it needs
            // a current fix and an origin that is not 0.0, 0.0; after that the two spots must
            // differ.
            if(!NetworkManager.isNetworkConnected(MapActivity.this)) {
                Toast.makeText(MapActivity.this, R.string.no_internet_connection, Toast.LENGTH_LONG).show();
            }
            else if(mMap.getMyLocation() != null && (getLocation().getLatitude() != 0.0 || getLocation().getLongitude() != 0.0)){
                if(!areLocationsEqual()) {
                    showRoute();
                    // The button switches to end-routing mode right away, before the route task
                    // has returned.
                    changeButton(getString(R.string.end_routing), new EndRoutingClickListener(), R.drawable.btn_back_to_location);
                } else {
                    Toast.makeText(MapActivity.this, getString(R.string.equal_locations), Toast.LENGTH_LONG).show();
                }
            } else {
                Toast.makeText(MapActivity.this, getString(R.string.no_location_found), Toast.LENGTH_LONG).show();
            }
        }
    }

    private class EndRoutingClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            // Removes the line and hides the distance panel but keeps the origin marker, so the
            // route can be requested again.
            removeRoute();
            changeButton(getString(R.string.back_to_location), new BackToOriginClickListener(), R.drawable.btn_back_to_location);
        }
    }
    //endregion

    //region Save Locaton
    private void saveLocation(Location location) {
        // save only a location with valid coordinates
        if(location != null && location.getLatitude() != 0.0 && location.getLongitude() != 0.0) {
            // get location name
            String name = mName.getText().toString();
            SavedLocation.LocationType type;

            // get location type
            switch(mType.getCheckedRadioButtonId()) {
                case R.id.radio_car:
                    type = SavedLocation.LocationType.CAR;
                    break;
                case R.id.radio_hotel:
                    type = SavedLocation.LocationType.HOTEL;
                    break;
                case R.id.radio_other:
                    type = SavedLocation.LocationType.OTHER;
                    break;
                default:
                    type = SavedLocation.LocationType.OTHER;
            }

            // create new object and save it
            SavedLocation saved = new SavedLocation(name, location, type);
            // Hands the new object to Utils for storage, which is the list hasSavedLocations
            // checks.
            Utils.saveLocation(saved, this);
        }
    }
    //endregion
}
