/*
 * BaseAdapter that shows saved locations in a list owned by SavedLocationsActivity. Each row shows
 * a static map image, a pin, the name and the provider. A tap opens MapActivity with the location
 * passed as Gson JSON. A long press, after the user confirms, deletes the location from both the
 * adapter's list and the stored preferences.
 */
package com.mellanor.back2base.utils;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.mellanor.back2base.MapActivity;
import com.mellanor.back2base.R;
import com.mellanor.back2base.SavedLocationsActivity;
import com.google.gson.Gson;

import java.util.ArrayList;

public class SavedLocationsAdapter extends BaseAdapter {

    private ArrayList<SavedLocation> mLocations;
    private SavedLocationsActivity mContext;

    public SavedLocationsAdapter(ArrayList<SavedLocation> locations, SavedLocationsActivity context) {
        this.mLocations = locations;
        this.mContext = context;
    }

    @Override
    public int getCount() {

        return mLocations.size();
    }

    @Override
    public Object getItem(int position) {

        return mLocations.get(position);
    }

    @Override
    public long getItemId(int position) {

        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A fresh row is inflated on every call, and convertView is not reused.
        View itemView = getInflater().inflate(
                R.layout.list_item, null);
        final SavedLocation location = (SavedLocation) getItem(position);

        final WebView map = (WebView) itemView.findViewById(R.id.location_map);
        final double latitude = location.getLocation().getLatitude();
        final double longitude = location.getLocation().getLongitude();
        // The map request waits 600 ms so the WebView has been laid out and has a real size. If
        // its width or height is still zero, nothing is loaded.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                float scale = mContext.getResources().getDisplayMetrics().density;
                float mapWidth = map.getWidth() / scale;
                float mapHeight = map.getHeight() / scale;
                if (mapWidth > 0 && mapHeight > 0) {
                    // Pixels are divided by density to get dp. For example, 720x300 px at density
                    // 2.0 gives size=360x150.
                    String size = "size=" + (int) mapWidth + "x" + (int) mapHeight;
                    map.getSettings().setJavaScriptEnabled(true);
                    String url = "http://maps.googleapis.com/maps/api/staticmap?&zoom=14&"
                            + size
                            + "&maptype=roadmap" +
                            "&markers=color:red%7Ccolor:red%7Clabel:C%7C" + latitude +
                            "," + longitude
                            + "&sensor=false";

                    // If the page fails to load, the WebView shows the bundled home_map drawable
                    // in its place.
                    map.setWebViewClient(new WebViewClient() {
                        // Called when an error occurs when loading the page
                        @Override
                        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                            // drop here the fallback page
                            map.loadUrl("file:///android_res/drawable/home_map.png");
                        }
                    });
                    map.loadUrl(url);
                }
            }
        }, 600);

        ImageView pin = (ImageView) itemView.findViewById(R.id.pin);
        pin.setImageResource(location.getPin());
        TextView name = (TextView) itemView.findViewById(R.id.location_name);
        name.setText(location.getName());
        TextView address = (TextView) itemView.findViewById(R.id.location_address);
        // The address line shows the location's provider string.
        address.setText(location.getLocation().getProvider());


        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                Gson gson = new Gson();
                Bundle bundle = new Bundle();
                // The location goes to MapActivity as JSON under Utils.SAVED_LOCATION, so
                // MapActivity must parse that key back into a SavedLocation.
                bundle.putString(Utils.SAVED_LOCATION, gson.toJson(location, SavedLocation.class));
                Intent intent = new Intent(mContext, MapActivity.class);
                intent.putExtras(bundle);
                mContext.startActivity(intent);
            }
        });

        itemView.setOnLongClickListener(new View.OnLongClickListener() {

            @Override
            public boolean onLongClick(View v) {

                // Returning true below consumes the long press.
                new AlertDialog.Builder(mContext)
                        .setTitle(mContext.getString(R.string.delete_location))
                        .setMessage(mContext.getString(R.string.delete_confirm))
                        .setPositiveButton(android.R.string.yes, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {

                                // The in-memory list and the stored list are separate copies, so
                                // both are updated. The stored copy is re-read from preferences,
                                // so removing from it relies on SavedLocation.equals. The
                                // placeholder is shown when the re-read stored list is empty.
                                mLocations.remove(location);
                                Utils.removeLocation(location, mContext);
                                notifyDataSetChanged();
                                mContext.showEmptyPlaceholder(Utils.getSavedLocations(mContext).size() == 0);
                            }
                        })
                        .setNegativeButton(android.R.string.no, new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int which) {

                            }
                        })
                        .show();
                return true;
            }
        });
        return itemView;
    }

    public LayoutInflater getInflater() {

        return LayoutInflater.from(mContext);
    }
}
