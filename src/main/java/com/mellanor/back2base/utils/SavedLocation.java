/*
 * Holds one saved spot as plain name, type, coordinates and address fields. An Android Location is
 * split into these fields on construction and rebuilt as a fresh Location on request. Equality and
 * hashing cover all five fields.
 */
package com.mellanor.back2base.utils;

import android.location.Location;

import com.mellanor.back2base.R;

import java.util.Objects;

/**
 * A named spot. Only plain fields are kept, so the spot goes through Gson whole; the address is
 * kept as the location's provider.
 */
public class SavedLocation {

    public enum LocationType {CAR, HOTEL, OTHER}

    private String name;
    private LocationType type;
    private double latitude;
    private double longitude;
    private String address;

    /**
     * The address is read from the location's provider string, so the Location passed in must
     * carry the address there and not a provider name.
     */
    public SavedLocation(String name, Location location, LocationType type) {
        this.name = name;
        this.type = type;
        this.latitude = location.getLatitude();
        this.longitude = location.getLongitude();
        this.address = location.getProvider();
    }

    public String getName() {
        return name;
    }

    public LocationType getType() {
        return type;
    }

    public Location getLocation() {
        // A new Location is built on each call, with the stored address put back as its provider,
        // so changing it leaves this spot untouched.
        Location location = new Location(address);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        return location;
    }

    /**
     * The drawable of the pin of this spot's type.
     */
    public int getPin() {
        switch (type) {
            case CAR:
                return R.drawable.pin_car;
            case HOTEL:
                return R.drawable.pin_hotel;
            // OTHER gets the generic pin.
            default:
                return R.drawable.pin_other;
        }
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof SavedLocation)) {
            return false;
        }
        SavedLocation other = (SavedLocation) o;
        // Coordinates are compared exactly with ==, so two spots that differ only in a late
        // decimal place are unequal.
        return latitude == other.latitude && longitude == other.longitude && type == other.type
                && Objects.equals(name, other.name)
                && Objects.equals(address, other.address);
    }

    @Override
    public int hashCode() {
        return Objects.hash(name, type, latitude, longitude, address);
    }
}
