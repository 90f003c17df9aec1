package com.obsadex.network;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

/** The report encoding: standard Base64 of the text's UTF-8 bytes. */
public final class CommonUtils {
    public static String encode(String text) {
        return Base64.encodeToString(text.getBytes(StandardCharsets.UTF_8), Base64.NO_WRAP);
    }

    /** Decodes what encode gives. */
    public static String b(String encoded) {
        // DEFAULT decoding also accepts line breaks, so wrapped input decodes as well.
        return new String(Base64.decode(encoded, Base64.DEFAULT), StandardCharsets.UTF_8);
    }
}
