/*
 * Keeps its own matrix, copied from the view when a gesture starts, and a saved copy of the state
 * at the start of the drag or pinch. Each move rebuilds the matrix from that saved copy plus the
 * whole movement since then, not from small steps, so errors do not add up. mode decides what a
 * move does, and lifting any finger ends the gesture. Every event ends by setting the matrix on
 * the view.
 */
package com.wellalor.zgbmapp.ui.other;

import android.graphics.Matrix;
import android.graphics.PointF;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

/**
 * Moves an ImageView's image (scale type MATRIX) with one finger and zooms it about the middle
 * of two fingers.
 */
public class ImageTouchListener implements View.OnTouchListener {

    private static final int NONE = 0;
    private static final int DRAG = 1;
    private static final int ZOOM = 2;
    /** Finger spacing under which a pinch is not taken as a zoom, in px. */
    private static final float MIN_SPACING = 10f;

    private int mode = NONE;
    private final Matrix matrix = new Matrix();
    private final Matrix savedMatrix = new Matrix();
    private final PointF start = new PointF();
    private final PointF mid = new PointF();
    private float oldDist = 1f;

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        ImageView view = (ImageView) v;
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // Starting from the view's current matrix keeps what earlier gestures did to the
                // image.
                matrix.set(view.getImageMatrix());
                savedMatrix.set(matrix);
                start.set(event.getX(), event.getY());
                mode = DRAG;
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                oldDist = spacing(event);
                if (oldDist > MIN_SPACING) {
                    savedMatrix.set(matrix);
                    mid.set((event.getX(0) + event.getX(1)) / 2, (event.getY(0) + event.getY(1)) / 2);
                    mode = ZOOM;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                if (mode == DRAG) {
                    matrix.set(savedMatrix);
                    matrix.postTranslate(event.getX() - start.x, event.getY() - start.y);
                } else if (mode == ZOOM) {
                    float newDist = spacing(event);
                    if (newDist > MIN_SPACING) {
                        // Example: fingers 200 px apart when the second one lands and 300 px apart
                        // now give a scale of 1.5 about mid. Because oldDist was above MIN_SPACING
                        // when ZOOM began, the divisor is never zero.
                        float scale = newDist / oldDist;
                        matrix.set(savedMatrix);
                        matrix.postScale(scale, scale, mid.x, mid.y);
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            // After one finger lifts, mode is NONE, so the finger that remains does not drag until
            // a new ACTION_DOWN.
            case MotionEvent.ACTION_POINTER_UP:
            case MotionEvent.ACTION_CANCEL:
                mode = NONE;
                break;
        }
        view.setImageMatrix(matrix);
        // Returning true consumes every event, so the view's own touch and click handling never
        // sees them.
        return true;
    }

    private float spacing(MotionEvent event) {
        if (event.getPointerCount() < 2) {
            // With a single pointer the spacing is 0, which is below MIN_SPACING, so no zoom
            // starts and no scale is applied.
            return 0;
        }
        float x = event.getX(0) - event.getX(1);
        float y = event.getY(0) - event.getY(1);
        return (float) Math.sqrt(x * x + y * y);
    }
}
