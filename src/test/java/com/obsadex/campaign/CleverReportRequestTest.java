/*
 * Drives CleverReportRequest end to end. startReport sends a report for the given package,
 * version, user list and keyword to the reportUrl from the SDK settings, and the
 * JsonResponseHandler is told the parsed answer or an error code. A local MintegralReportServer on
 * that URL's port answers the first report. After the server stops, the second report fails with
 * code 1. The handler and the report helper share the told buffer and the done latch.
 */
package com.obsadex.campaign;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.mintegral.msdk.base.common.net.response.Header;
import com.sun.net.httpserver.HttpServer;

import backends.MintegralReportServer;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.net.URI;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

/** The clever report is built on the task runner, sent to the report address and its answer parsed. */
@RunWith(RobolectricTestRunner.class)
public class CleverReportRequestTest {
    /**
     * Collects what the handler is told, cleared between the two reports.
     */
    private final StringBuilder told = new StringBuilder();
    private CountDownLatch done;

    private void report(CleverReportRequest request) throws Exception {
        // A fresh latch for each report, since a CountDownLatch cannot be reset.
        done = new CountDownLatch(1);
        request.startReport("com.example.game", "1.2", Arrays.asList("u1", "u2"), "kw", null);
        // Polls for up to 10 seconds in 20 ms steps, idling the main looper each round so results
        // posted to it are delivered. A timeout is not reported here; the assertion on told fails
        // instead.
        for (long end = System.currentTimeMillis() + 10000; !done.await(20, TimeUnit.MILLISECONDS) && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void sendsTheEncodedReportAndParsesTheAnswer() throws Exception {
        CleverReportRequest request = new CleverReportRequest(RuntimeEnvironment.getApplication());
        request.setListener(new JsonResponseHandler() {
            @Override
            public void onResult(List<Header> headers, JSONObject json) {
                // An empty header list would add " no headers", which the expected string lacks,
                // so the answer must carry headers.
                told.append(json).append(headers.isEmpty() ? " no headers" : "");
                done.countDown();
            }

            @Override
            public void onErrorCode(int code, String errorMsg) {
                told.append(code).append(' ').append(errorMsg);
                done.countDown();
            }
        });
        // The server binds the port of the configured reportUrl, so the request reaches it without
        // any change to the URL.
        int port = URI.create(com.mintegral.msdk.base.controller.a.d().getSetting("reportUrl")).getPort();
        HttpServer server = MintegralReportServer.start(port);
        try {
            report(request);
        } finally {
            // Stopped in finally so the port is freed even if reporting throws, and so nothing
            // listens for the second report.
            server.stop(0);
        }
        assertEquals("{\"status\":1,\"params\":[\"clever\",\"app_id\",\"is_clever\"]}", told.toString());
        // The expected prefix is the JSON of the startReport arguments, passed through
        // com.mintegral.msdk.base.utils.a.b and then URL-encoded as UTF-8. clever itself serves as
        // the failure message.
        String clever = request.request.a();
        assertTrue(clever, clever.startsWith("clever=" + java.net.URLEncoder.encode(
                com.mintegral.msdk.base.utils.a.b("[{\"p\":\"com.example.game\",\"v\":\"1.2\",\"ul\":[\"u1\",\"u2\"],\"kw\":\"kw\"}]"), "UTF-8")));

        told.setLength(0);
        report(request);
        // With no server, the report ends in code 1 and "connection failed", the same pair
        // ResponseListener maps code 1 to.
        assertEquals("1 connection failed", told.toString());
    }
}
