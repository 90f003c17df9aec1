package com.safedk.android.internal.partials;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Response;

/** Where SafeDK's instrumentation routes Picasso's network calls. */
public class PicassoNetworkBridge {

    /** Runs the call and hands back the server's response. */
    public static Response okhttp3CallExecute(Call call) throws IOException {
        // Blocks until the response arrives; the caller must close the Response.
        return call.execute();
    }
}
