/*
 * A thin wrapper that forwards each call unchanged to the HttpURLConnection it was given, exposing
 * only the cache, method, header, output and response-code calls. The wrapped connection's own
 * rules on call order still apply.
 */
package com.safedk.android.network;

import java.io.IOException;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.ProtocolException;

/** An HttpURLConnection as SafeDK's own reports use it. */
public class SafeHttpConnection {
    private final HttpURLConnection connection;

    public SafeHttpConnection(HttpURLConnection connection) {
        this.connection = connection;
    }

    public void setUseCaches(boolean useCaches) {
        connection.setUseCaches(useCaches);
    }

    public void setRequestMethod(String method) throws ProtocolException {
        connection.setRequestMethod(method);
    }

    public void setRequestProperty(String key, String value) {
        connection.setRequestProperty(key, value);
    }

    public void setDoOutput(boolean doOutput) {
        connection.setDoOutput(doOutput);
    }

    public OutputStream getOutputStream() throws IOException {
        // As with HttpURLConnection, request settings must be made before this call opens the
        // connection, and setDoOutput(true) must come first to send a body.
        return connection.getOutputStream();
    }

    public int getResponseCode() throws IOException {
        return connection.getResponseCode();
    }
}
