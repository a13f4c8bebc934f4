// Stand-in for AMap 2-D maps (com.amap.api.maps2d): the served SDK (map2d 6.0.0) fetches its
// authorisation and tiles from its own servers, which cannot be reached here. A map renderer is not
// rebuilt: this MapView draws no tiles, only the markers, each placed by its position within the
// camera's bounds, and a tap on one reaches the marker click listener.
package com.amap.api.maps2d;

import android.content.Context;
import android.os.Bundle;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class MapView extends FrameLayout {

    private final AMap mMap = new AMap(this);

    public MapView(Context context) {
        super(context);
    }

    public MapView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AMap getMap() {
        return mMap;
    }

    public void onCreate(Bundle savedInstanceState) {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        mMap.placeMarkers(right - left, bottom - top);
    }
}
