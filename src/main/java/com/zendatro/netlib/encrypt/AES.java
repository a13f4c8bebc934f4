/*
 * Encrypts a string with AES and returns the ciphertext as single-line Base64.
 */
package com.zendatro.netlib.encrypt;

import android.util.Base64;
import android.util.Log;

import java.nio.charset.StandardCharsets;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

public class AES {

    private static final String TAG = "AES";

    /**
     * AES/ECB/PKCS5Padding with a 16-character key; returns Base64, or null when the key is unusable.
     */
    public static String encryptToBase64(String data, String key) {
        try {
            Cipher cipher = Cipher.getInstance("AES/ECB/PKCS5Padding");
            // The key's UTF-8 bytes are used directly as the raw key, so only 16, 24 or 32 bytes
            // form a valid AES key. Any other length throws in init, and the method returns null.
            cipher.init(Cipher.ENCRYPT_MODE, new SecretKeySpec(key.getBytes(StandardCharsets.UTF_8), "AES"));
            // NO_WRAP keeps the output free of line breaks, so it can go into a header or a JSON
            // field as it is.
            return Base64.encodeToString(cipher.doFinal(data.getBytes(StandardCharsets.UTF_8)), Base64.NO_WRAP);
        } catch (Exception e) {
            Log.e(TAG, "encrypt: " + e);
            return null;
        }
    }
}
