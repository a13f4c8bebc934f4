/*
 * Builds random strings of ASCII letters from a single SecureRandom that all calls share.
 */
package com.zendatro.netlib.encrypt;

import java.security.SecureRandom;

public class RandomStringUtil {

    private static final String LETTERS = "abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ";

    private static final SecureRandom RANDOM = new SecureRandom();

    public static String randomAlphabetic(int count) {
        // A count of zero gives an empty string; a negative count makes the StringBuilder
        // constructor throw.
        StringBuilder builder = new StringBuilder(count);
        for (int i = 0; i < count; i++) {
            builder.append(LETTERS.charAt(RANDOM.nextInt(LETTERS.length())));
        }
        return builder.toString();
    }
}
