/*
 * Performs one blocking HTTP exchange with HttpURLConnection and turns it into a Response. A
 * status below 400 goes to the subclass's parseNetworkResponse, any other status becomes a SERVER
 * error carrying the body, and an IOException becomes a CONNECTION error. tell then routes the
 * outcome to the listener, so callers such as BaseCampaignManager run execute on a thread of their
 * own.
 */
package com.mintegral.msdk.base.common.net.json;

import com.mintegral.msdk.base.common.net.RequestListener;
import com.mintegral.msdk.base.common.net.Response;
import com.mintegral.msdk.base.common.net.error.NetworkError;
import com.mintegral.msdk.base.common.net.response.Header;
import com.mintegral.msdk.base.common.net.response.NetworkResponse;
import com.mintegral.msdk.base.common.net.util.ErrorCodeUtil;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/** A request whose answer a subclass parses; execute sends it and tells the listener the outcome. */
public abstract class JsonRequest<T> {
    public static final int GET = 0;
    public static final int POST = 1;
    /**
     * Applied separately to connecting and to each read, so a slow answer can take longer than 15
     * s in all.
     */
    private static final int TIMEOUT_MS = 15000;

    private final int method;
    private final String url;
    private final String requestBody;
    private final RequestListener<T> listener;

    public JsonRequest(int method, String url, String requestBody, RequestListener<T> listener) {
        this.method = method;
        this.url = url;
        this.requestBody = requestBody;
        this.listener = listener;
    }

    protected abstract Response<T> parseNetworkResponse(NetworkResponse response);

    /** Sends the request on the calling thread (POST writes the body as a form) and tells the listener the outcome. */
    public final void execute() {
        // Stays null if the URL cannot be opened, so finally disconnects only a connection that
        // exists.
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            // A GET sends no body, and requestBody is then ignored.
            if (method == POST) {
                connection.setDoOutput(true);
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
                try (OutputStream out = connection.getOutputStream()) {
                    out.write((requestBody == null ? "" : requestBody).getBytes("UTF-8"));
                }
            }
            // This call performs the exchange and blocks until the status arrives.
            int code = connection.getResponseCode();
            List<Header> headers = new ArrayList<>();
            for (Map.Entry<String, List<String>> field : connection.getHeaderFields().entrySet()) {
                // HttpURLConnection lists the status line under a null key, which is skipped; each
                // value of a repeated header becomes its own Header.
                for (int i = 0; field.getKey() != null && i < field.getValue().size(); i++) {
                    headers.add(new Header(field.getKey(), field.getValue().get(i)));
                }
            }
            // The error stream may be null, and read then yields an empty body.
            NetworkResponse response = new NetworkResponse(read(code < 400 ? connection.getInputStream() : connection.getErrorStream()), headers);
            // Example: 404 becomes a SERVER error without calling the parser, while 200 or 302
            // goes to parseNetworkResponse.
            tell(code >= 400 ? Response.<T>error(new NetworkError(ErrorCodeUtil.SERVER, response)) : parseNetworkResponse(response));
        } catch (IOException e) {
            // Failures in connecting, writing or reading all end here alike.
            tell(Response.<T>error(new NetworkError(ErrorCodeUtil.CONNECTION, null)));
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /** Hands the result, or the error, to the listener, if there is one. */
    private void tell(Response<T> response) {
        // With no listener, the outcome is dropped.
        if (listener == null) {
            return;
        }
        if (response.error == null) {
            listener.onSuccess(response);
        } else {
            listener.onError(response.error);
        }
    }

    private static byte[] read(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        if (in != null) {
            try (InputStream input = in) {
                byte[] buffer = new byte[4096];
                // read returns -1 at the end of the stream, which stops the loop.
                for (int n; (n = input.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
            }
        }
        return out.toByteArray();
    }
}
