// Stand-in for AMap 2-D maps' marker settings (com.amap.api.maps2d.model.MarkerOptions).
package com.amap.api.maps2d.model;

public final class MarkerOptions {

    private BitmapDescriptor icon;
    private LatLng position;

    public MarkerOptions icon(BitmapDescriptor icon) {
        this.icon = icon;
        return this;
    }

    public MarkerOptions position(LatLng position) {
        this.position = position;
        return this;
    }

    /** Markers here cannot be dragged. */
    public MarkerOptions draggable(boolean draggable) {
        return this;
    }

    public BitmapDescriptor getIcon() {
        return icon;
    }

    public LatLng getPosition() {
        return position;
    }
}
