// Stand-in for AMap 2-D maps' map (com.amap.api.maps2d.AMap): markers as image views on the MapView.
package com.amap.api.maps2d;

import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.amap.api.maps2d.model.LatLng;
import com.amap.api.maps2d.model.LatLngBounds;
import com.amap.api.maps2d.model.Marker;
import com.amap.api.maps2d.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public class AMap {

    public interface OnMarkerClickListener {
        boolean onMarkerClick(Marker marker);
    }

    private final MapView mMapView;
    private final List<Marker> mMarkers = new ArrayList<>();
    private final List<ImageView> mMarkerViews = new ArrayList<>();
    private OnMarkerClickListener mMarkerClickListener;
    private CameraUpdate mCamera;

    AMap(MapView mapView) {
        mMapView = mapView;
    }

    public void setOnMarkerClickListener(OnMarkerClickListener listener) {
        mMarkerClickListener = listener;
    }

    public Marker addMarker(MarkerOptions options) {
        final Marker marker = new Marker(options.getPosition());
        ImageView view = new ImageView(mMapView.getContext());
        if (options.getIcon() != null) {
            view.setImageBitmap(options.getIcon().getBitmap());
        }
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mMarkerClickListener != null) {
                    // The listener's boolean answer is ignored in this stub, so nothing else
                    // follows a tap either way; in AMap, returning false lets the map go on with
                    // its default marker-click handling.
                    mMarkerClickListener.onMarkerClick(marker);
                }
            }
        });
        mMarkers.add(marker);
        mMarkerViews.add(view);
        mMapView.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return marker;
    }

    /** Moves the camera at once; the markers are placed again. */
    public void animateCamera(CameraUpdate update) {
        mCamera = update;
        mMapView.requestLayout();
    }

    /** Places each marker's view with its bottom centre at its position (a plain lat/lng grid). */
    void placeMarkers(int width, int height) {
        LatLngBounds bounds = mCamera != null ? mCamera.bounds : null;
        int padding = mCamera != null ? mCamera.padding : 0;
        for (int i = 0; i < mMarkers.size(); i++) {
            LatLng position = mMarkers.get(i).getPosition();
            double fx = 0.5, fy = 0.5;
            if (bounds != null && position != null) {
                double lngSpan = bounds.northeast.longitude - bounds.southwest.longitude;
                double latSpan = bounds.northeast.latitude - bounds.southwest.latitude;
                fx = lngSpan > 0 ? (position.longitude - bounds.southwest.longitude) / lngSpan : 0.5;
                fy = latSpan > 0 ? (bounds.northeast.latitude - position.latitude) / latSpan : 0.5;
            }
            View view = mMarkerViews.get(i);
            int x = padding + (int) (fx * (width - 2 * padding)) - view.getMeasuredWidth() / 2;
            int y = padding + (int) (fy * (height - 2 * padding)) - view.getMeasuredHeight();
            view.layout(x, y, x + view.getMeasuredWidth(), y + view.getMeasuredHeight());
        }
    }
}
