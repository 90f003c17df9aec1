/*
 * Checks that Picasso's OkHttp3 downloader fetches an image through OkHttp from a local HTTP
 * server. On shutdown it must close the cache of a client it built itself, but leave open the
 * cache of a client handed to it. The server runs on a free loopback port and always answers with
 * the same body.
 */
package com.squareup.picasso;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.net.InetSocketAddress;

import okhttp3.Cache;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Picasso's downloader loads through OkHttp and closes only the cache it made. */
@RunWith(RobolectricTestRunner.class)
public class OkHttp3DownloaderTest {

    @Test
    public void loadsFromTheServerAndClosesOnlyItsOwnCache() throws Exception {
        // Port 0 lets the system pick a free port; the URL below reads it back from the server's
        // address.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/image.png", exchange -> {
            byte[] image = "PNG bytes".getBytes("UTF-8");
            // The exact body length is sent, so the response has a fixed content length.
            exchange.sendResponseHeaders(200, image.length);
            exchange.getResponseBody().write(image);
            exchange.close();
        });
        server.start();
        Context context = RuntimeEnvironment.getApplication();
        try {
            OkHttp3Downloader downloader = new OkHttp3Downloader(context);
            String url = "http://127.0.0.1:" + server.getAddress().getPort() + "/image.png";
            // The response is closed by try-with-resources before the cache is checked.
            try (Response response = downloader.load(new Request.Builder().url(url).build())) {
                assertEquals(200, response.code());
                assertEquals("PNG bytes", response.body().string());
            }
            // The cache belongs to the client the downloader built from the context, and shutdown
            // must close it.
            Cache own = ((OkHttpClient) downloader.client).cache();
            downloader.shutdown();
            assertTrue(own.isClosed());

            Cache given = new Cache(new File(context.getCacheDir(), "given"), 1024 * 1024);
            // A client built outside the downloader keeps its cache open after the downloader
            // shuts down.
            new OkHttp3Downloader(new OkHttpClient.Builder().cache(given).build()).shutdown();
            assertFalse(given.isClosed());
        } finally {
            // Stops the server with no delay, whatever the assertions did.
            server.stop(0);
        }
    }
}
