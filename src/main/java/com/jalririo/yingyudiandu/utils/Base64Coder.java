/*
 * Passes straight to android.util.Base64.encode, so the flags alone decide padding, wrapping and
 * alphabet.
 */
package com.jalririo.yingyudiandu.utils;

import android.util.Base64;

/** Base64 with the platform's flags (2 = NO_WRAP). */
public class Base64Coder {

    public static byte[] encode(byte[] input, int flags) {
        return Base64.encode(input, flags);
    }
}
