/*
 * onDraw reads the framing square from the camera manager given in setCameraManager. It shades the
 * four strips around the square, outlines it and moves a scan line, then schedules a redraw of the
 * square's area, so the animation keeps running while the view draws. Without a camera manager
 * nothing is drawn and no redraw is scheduled.
 */
package com.wellalor.zgbmapp.scanner.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.wellalor.zgbmapp.scanner.camera.CameraManager;

/**
 * Darkens the preview outside the framing square and outlines the square, with a scan line in it.
 */
public final class ViewfinderView extends View {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private CameraManager cameraManager;
    private int scanLine;

    public ViewfinderView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setCameraManager(CameraManager cameraManager) {
        this.cameraManager = cameraManager;
    }

    public void drawViewfinder() {
        invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (cameraManager == null) {
            return;
        }
        Rect frame = cameraManager.getFramingRect();
        int width = getWidth();
        int height = getHeight();
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(0x60000000);
        // The top and bottom strips span the full width, while the side strips cover only the
        // square's rows, so no area is shaded twice.
        canvas.drawRect(0, 0, width, frame.top, paint);
        canvas.drawRect(0, frame.top, frame.left, frame.bottom, paint);
        canvas.drawRect(frame.right, frame.top, width, frame.bottom, paint);
        canvas.drawRect(0, frame.bottom, width, height, paint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(4);
        paint.setColor(Color.parseColor("#F26334"));
        canvas.drawRect(frame, paint);
        // Advances 8 px per frame and wraps at the square's height, kept at least 1 to avoid
        // modulo by zero. With a height of 675 the line goes 0, 8, … 672, then 680 % 675 = 5.
        scanLine = (scanLine + 8) % Math.max(1, frame.height());
        canvas.drawLine(frame.left, frame.top + scanLine, frame.right, frame.top + scanLine, paint);
        // Redraws only the square, every 80 ms.
        postInvalidateDelayed(80L, frame.left, frame.top, frame.right, frame.bottom);
    }
}
