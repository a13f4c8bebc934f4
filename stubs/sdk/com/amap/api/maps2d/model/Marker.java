// Stand-in for AMap 2-D maps' marker (com.amap.api.maps2d.model.Marker): a position and the object
// the caller attaches to it.
package com.amap.api.maps2d.model;

public final class Marker {

    private final LatLng position;
    private Object object;

    public Marker(LatLng position) {
        this.position = position;
    }

    public LatLng getPosition() {
        return position;
    }

    public Object getObject() {
        return object;
    }

    public void setObject(Object object) {
        this.object = object;
    }
}
