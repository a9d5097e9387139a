/*
 * Stand-in for Google Play services' line: its points, width and colour.
 */
package com.google.android.gms.maps.model;

import java.util.ArrayList;
import java.util.List;

public final class PolylineOptions {

    private final List<LatLng> points = new ArrayList<>();
    /**
     * Width and colour default to 0 here, not the real class's 10 and opaque black.
     */
    private float width;
    private int color;

    public PolylineOptions width(float width) {
        this.width = width;
        return this;
    }

    public PolylineOptions color(int color) {
        this.color = color;
        return this;
    }

    public PolylineOptions add(LatLng point) {
        points.add(point);
        return this;
    }

    @Override
    public String toString() {
        return "line of " + points.size() + " points, width " + width + ", colour #"
                + Integer.toHexString(color);
    }
}
