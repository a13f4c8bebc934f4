/*
 * The constructor builds the ZXing hints. run() gives this thread a looper, creates the reader and
 * the handler, then releases getHandler() callers through the latch. Each decode message carries
 * one NV21 frame; decode() rotates it, crops the centre square and posts the outcome to the
 * activity's handler. A quit message ends the loop and with it the thread.
 */
package com.wellalor.zgbmapp.scanner.decode;

import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.MultiFormatReader;
import com.google.zxing.PlanarYUVLuminanceSource;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.common.HybridBinarizer;
import com.wellalor.zgbmapp.R;
import com.wellalor.zgbmapp.scanner.CaptureActivity;

import java.util.Collection;
import java.util.EnumMap;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

/**
 * The thread that decodes preview frames with ZXing, within the viewfinder's square, and answers
 * decode_succeeded (obj = Result) or decode_failed to the activity's handler.
 */
final class DecodeThread extends Thread {

    private final CaptureActivity activity;
    private final Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
    private final CountDownLatch ready = new CountDownLatch(1);
    private Handler handler;

    DecodeThread(CaptureActivity activity, Collection<BarcodeFormat> decodeFormats,
                 Map<DecodeHintType, ?> baseHints, String characterSet) {
        this.activity = activity;
        if (baseHints != null) {
            hints.putAll(baseHints);
        }
        // Base hints go in first, so formats and a character set passed here replace any given in
        // them.
        if (decodeFormats != null && !decodeFormats.isEmpty()) {
            hints.put(DecodeHintType.POSSIBLE_FORMATS, decodeFormats);
        }
        if (characterSet != null) {
            hints.put(DecodeHintType.CHARACTER_SET, characterSet);
        }
    }

    Handler getHandler() {
        try {
            // Blocks callers until run() has created the handler.
            ready.await();
        } catch (InterruptedException e) {
            // continue
        }
        return handler;
    }

    @Override
    public void run() {
        Looper.prepare();
        final MultiFormatReader reader = new MultiFormatReader();
        reader.setHints(hints);
        // Created after Looper.prepare(), so it handles messages on this thread.
        handler = new Handler() {
            @Override
            public void handleMessage(Message message) {
                if (message.what == R.id.decode) {
                    decode(reader, (byte[]) message.obj, message.arg1, message.arg2);
                } else if (message.what == R.id.quit) {
                    Looper.myLooper().quit();
                }
            }
        };
        ready.countDown();
        Looper.loop();
    }

    private void decode(MultiFormatReader reader, byte[] data, int width, int height) {
        // the preview is landscape while the screen is portrait: turn the frame a quarter
        byte[] rotated = new byte[data.length];
        // Only the Y plane, the first width*height bytes, is rotated clockwise into a frame that
        // is height wide and width tall; pixel (x, y) lands in row x, column height-1-y. With
        // width 4 and height 3, pixel (0, 0) goes to index 2, the top-right of the new frame. The
        // rest of the buffer stays zero, since only luminance is read.
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                rotated[x * height + height - y - 1] = data[x + y * width];
            }
        }
        Rect frame = activity.getCameraManager().getFramingRect();
        Result result = null;
        try {
            // The square's side is the framing square's width, capped by both frame sides. For
            // example, a 1080×1920 screen gives 675. A 1280×720 preview, rotated to 720 wide, then
            // gives side 675, left (720-675)/2 = 22 and top (1280-675)/2 = 302.
            int side = Math.min(Math.min(frame.width(), height), width);
            PlanarYUVLuminanceSource source = new PlanarYUVLuminanceSource(rotated, height, width,
                    (height - side) / 2, (width - side) / 2, side, side, false);
            result = reader.decodeWithState(new BinaryBitmap(new HybridBinarizer(source)));
        } catch (ReaderException | IllegalArgumentException e) {
            // nothing found in this frame
        } finally {
            // Clears the reader's state after every frame, whether a code was found or not.
            reader.reset();
        }
        Handler answer = activity.getHandler();
        // If the activity has no handler, the result is dropped.
        if (answer != null) {
            // The Result goes in obj; on failure obj is null.
            Message.obtain(answer, result != null ? R.id.decode_succeeded : R.id.decode_failed, result).sendToTarget();
        }
    }
}
