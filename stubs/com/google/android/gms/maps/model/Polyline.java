/*
 * Stand-in for Google Play services' line on a map, which remove() takes off it.
 */
package com.google.android.gms.maps.model;

import java.util.List;

public final class Polyline {

    private final PolylineOptions options;
    private final List<Object> shapes;
    private final Runnable redraw;

    public Polyline(PolylineOptions options, List<Object> shapes, Runnable redraw) {
        this.options = options;
        this.shapes = shapes;
        this.redraw = redraw;
    }

    public void remove() {
        shapes.remove(this);
        redraw.run();
    }

    @Override
    public String toString() {
        return options.toString();
    }
}
