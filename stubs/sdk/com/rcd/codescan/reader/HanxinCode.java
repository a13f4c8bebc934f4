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
        luminances = new com.google.zxing.RGBLuminanceSource(width, height, pixels).getMatrix();
    }

    /** Returns the decoded text, or "" when no Han Xin code is found (always, here). */
    public String DecHanxinCode(byte[] luminance, int width, int height) {
        result1 = "";
        return result1;
    }
}
