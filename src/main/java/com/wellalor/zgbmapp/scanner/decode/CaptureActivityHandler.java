/*
 * Messages from DecodeThread and restart requests meet here, and the scanning flag allows only one
 * round of frame requests at a time. A round starts in restartPreviewAndDecode and asks for
 * another frame on each decode_failed. It ends on decode_succeeded, after which only another
 * restart_preview starts scanning again.
 */
package com.wellalor.zgbmapp.scanner.decode;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.DecodeHintType;
import com.google.zxing.Result;
import com.wellalor.zgbmapp.R;
import com.wellalor.zgbmapp.scanner.CaptureActivity;
import com.wellalor.zgbmapp.scanner.camera.CameraManager;

import java.util.Collection;
import java.util.Map;

/**
 * Runs the scan on the capture screen's main thread: starts the preview, sends each preview frame
 * to the decode thread and, when a code is found, hands it to the activity.
 */
public final class CaptureActivityHandler extends Handler {

    private final CaptureActivity activity;
    private final DecodeThread decodeThread;
    private final CameraManager cameraManager;
    private boolean scanning;

    public CaptureActivityHandler(CaptureActivity activity, Collection<BarcodeFormat> decodeFormats,
                                  Map<DecodeHintType, ?> baseHints, String characterSet, CameraManager cameraManager) {
        // Bound to the main looper, so decode results reach the activity on the UI thread.
        super(Looper.getMainLooper());
        this.activity = activity;
        this.cameraManager = cameraManager;
        decodeThread = new DecodeThread(activity, decodeFormats, baseHints, characterSet);
        decodeThread.start();
        cameraManager.startPreview();
        // The getHandler() call inside this method waits until the decode thread has its looper
        // running.
        restartPreviewAndDecode();
    }

    @Override
    public void handleMessage(Message message) {
        if (message.what == R.id.restart_preview) {
            restartPreviewAndDecode();
        } else if (message.what == R.id.decode_succeeded) {
            // Cleared before the result is handed over, so a later restart_preview can start a new
            // round.
            scanning = false;
            activity.handleDecode((Result) message.obj, null, 1f);
        } else if (message.what == R.id.decode_failed) {
            // nothing in this frame: ask for the next one
            cameraManager.requestPreviewFrame(decodeThread.getHandler(), R.id.decode);
        }
    }

    public void quitSynchronously() {
        scanning = false;
        // The preview stops first so that requestPreviewFrame does nothing from here on. The
        // decode thread is then told to quit and given up to 500 ms to end.
        cameraManager.stopPreview();
        Message.obtain(decodeThread.getHandler(), R.id.quit).sendToTarget();
        try {
            decodeThread.join(500L);
        } catch (InterruptedException e) {
            // continue
        }
        // Drops results the decode thread posted before it stopped, so none reaches the activity
        // after quitting.
        removeMessages(R.id.decode_succeeded);
        removeMessages(R.id.decode_failed);
    }

    public void restartPreviewAndDecode() {
        if (!scanning) {
            scanning = true;
            cameraManager.requestPreviewFrame(decodeThread.getHandler(), R.id.decode);
            activity.drawViewfinder();
        }
    }
}
