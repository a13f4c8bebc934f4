/*
 * Asks the platform media scanner to index one file. The first call opens a static connection,
 * scans its path once connected, and drops the connection when that path is done. Calls made in
 * the meantime use the one-shot scanFile helper.
 */
package com.wellalor.zgbmapp.util;

import android.content.Context;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.webkit.MimeTypeMap;

public class LFISMediaScanner {
    private static MediaScannerConnection mScanner;

    public static void updateMedia(Context context, String fPath) {
        // The MIME type comes from the text after the last dot; with no dot, lastIndexOf gives -1
        // and the whole path is looked up as an extension.
        String mimeType =
                MimeTypeMap.getSingleton().getMimeTypeFromExtension(fPath.substring(fPath.lastIndexOf(".") + 1));
        if (mScanner == null) {
            mScanner = new MediaScannerConnection(context, new MediaScannerConnection.MediaScannerConnectionClient() {

                @Override public void onMediaScannerConnected() {
                    mScanner.scanFile(fPath, mimeType);
                }

                @Override public void onScanCompleted(String s, Uri uri) {
                    // Only the callback for this connection's own path closes it and clears the
                    // field, so a later call can open a new connection.
                    if (s.equals(fPath)) {
                        mScanner.disconnect();
                        mScanner = null;
                    }
                }
            });
            try {
                mScanner.connect();
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else {
            // While the shared connection exists, later paths are scanned on their own connections.
            MediaScannerConnection.scanFile(context, new String[]{fPath}, new String[]{mimeType}, null);
        }
    }
}
