// Stand-in for the native Han Xin encoder (com.zyf.my.activitynative, a JNI library). It hands the
// work on to Debian's zint (apt package "zint"), which draws the symbol as a BMP file.
package com.zyf.my;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

public class activitynative {

    private static final String TAG = "activitynative";
    private static final String DEFAULT_OUTPUT = "/sdcard/ShareSDK/Hanxin/temp.bmp";

    /**
     * Encodes content as a Han Xin code into outputPath ("" writes /sdcard/ShareSDK/Hanxin/temp.bmp,
     * as every caller asks); the encoder picks version and error correction (mode 0). Returns 0 on
     * success.
     */
    public int my(String content, String outputPath, int mode) {
        String output = outputPath == null || outputPath.isEmpty() ? DEFAULT_OUTPUT : outputPath;
        File parent = new File(output).getParentFile();
        if (parent != null) {
            parent.mkdirs();
        }
        List<String> command = new ArrayList<>();
        command.add("zint");
        command.add("--barcode=116");
        command.add("--filetype=BMP");
        command.add("--scale=4");
        command.add("--output=" + output);
        command.add("--data=" + content);
        try {
            Process process = new ProcessBuilder(command).redirectErrorStream(true).start();
            String messages = new String(readAll(process.getInputStream()), "UTF-8");
            int code = process.waitFor();
            if (code != 0) {
                Log.e(TAG, "zint exited with " + code + ": " + messages);
            }
            return code;
        } catch (Exception e) {
            Log.e(TAG, "Han Xin encoding failed", e);
            return -1;
        }
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        int n;
        while ((n = in.read(buffer)) > 0) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }
}
