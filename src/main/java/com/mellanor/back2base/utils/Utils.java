/*
 * Keeps the saved locations as one Gson JSON array under a single default SharedPreferences key.
 * Each change reads the whole list, edits it, and writes it back with a synchronous commit.
 * SAVED_LOCATION is the intent extra key for passing one location.
 */
package com.mellanor.back2base.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;

public class Utils {
    public static final String SAVED_LOCATIONS = "savedLocations";
    public static final String SAVED_LOCATION = "savedLocation";

    public static ArrayList<SavedLocation> getSavedLocations(Context context) {
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        Gson gson = new Gson();
        Type savedLocationsType = new TypeToken<ArrayList<SavedLocation>>() {
        }.getType();
        ArrayList<SavedLocation> savedLocations = new ArrayList<>();
        try {
            // When the key is absent, the default is the JSON of an empty list, so it parses to an
            // empty list. Any parse exception also yields an empty list.
            String savedLocationsJson = prefs.getString(SAVED_LOCATIONS, gson.toJson(savedLocations, savedLocationsType));
            savedLocations = gson.fromJson(savedLocationsJson, savedLocationsType);
        } catch (Exception e) {
            savedLocations = new ArrayList<>();
        }
        return savedLocations;
    }

    public static final void saveLocation(SavedLocation location, Context context) {
        Gson gson = new Gson();
        Type savedLocationsType = new TypeToken<ArrayList<SavedLocation>>() {
        }.getType();
        // Appends without checking for duplicates, so saving the same location twice stores it
        // twice.
        ArrayList<SavedLocation> savedLocations = getSavedLocations(context);
        savedLocations.add(location);
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor ed = prefs.edit();
        ed.putString(SAVED_LOCATIONS, gson.toJson(savedLocations, savedLocationsType));
        ed.commit();
    }

    public static final void removeLocation(SavedLocation location, Context context) {
        Gson gson = new Gson();
        Type savedLocationsType = new TypeToken<ArrayList<SavedLocation>>() {
        }.getType();
        ArrayList<SavedLocation> savedLocations = getSavedLocations(context);
        // ArrayList.remove drops only the first element equal to location, by equals, and does
        // nothing if no element matches.
        savedLocations.remove(location);
        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
        SharedPreferences.Editor ed = prefs.edit();
        ed.putString(SAVED_LOCATIONS, gson.toJson(savedLocations, savedLocationsType));
        ed.commit();
    }
}
