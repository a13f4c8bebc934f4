// Stand-in for the vendor Han Xin decoder (com.rcd.codescan.reader.HanxinCode). No served package
// decodes Han Xin codes, so it computes the luminance plane as asked and then reports nothing found.
package com.rcd.codescan.reader;

import android.graphics.Bitmap;

public class HanxinCode {

    /** Text of the last decoded code; empty when nothing was found. */
    public static String result1 = "";

    /** Luminance of each pixel, row by row, filled by {@link #RGBLuminanceSource(Bitmap)}. */
    public byte[] luminances;

    public void RGBLuminanceSource(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        luminances = new byte[pixels.length];
        for (int i = 0; i < pixels.length; i++) {
            int p = pixels[i];
            int r = (p >> 16) & 0xff, g = (p >> 8) & 0xff, b = p & 0xff;
            luminances[i] = (byte) ((r * 299 + g * 587 + b * 114) / 1000);
        }
    }

    /** Returns the decoded text, or "" when no Han Xin code is found (always, here). */
    public String DecHanxinCode(byte[] luminance, int width, int height) {
        result1 = "";
        return result1;
    }
}
