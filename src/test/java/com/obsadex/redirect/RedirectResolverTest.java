/*
 * Tests RedirectResolver against a local HttpServer: /a redirects to /b, /b to the relative "c",
 * and /c answers 200. The callback gets the visited URLs and the last status code. With a limit of
 * one, the chain stops after the first redirect and reports 0.
 */
package com.obsadex.redirect;

import static org.junit.Assert.assertEquals;

import com.sun.net.httpserver.HttpServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.List;

/** The resolver follows a redirect chain and reports it with the final code. */
@RunWith(RobolectricTestRunner.class)
public class RedirectResolverTest {

    /**
     * The list is read right after resolve returns, so each expected single entry shows the
     * callback ran before then.
     */
    private static String resolve(String url, int maxRedirects) {
        final List<String> result = new ArrayList<>();
        RedirectResolver resolver = new RedirectResolver(url, maxRedirects);
        resolver.setCallback((chain, code) -> result.add(chain + " " + code));
        resolver.resolve();
        return result.toString();
    }

    @Test
    public void followsTheChainUpToItsLimit() throws Exception {
        // Port 0 lets the system pick a free port, read back below.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", exchange -> {
            // "c" has no leading slash; resolved against /b it becomes /c, which is what the
            // expected chain shows.
            String next = exchange.getRequestURI().getPath().equals("/a") ? "/b" : exchange.getRequestURI().getPath().equals("/b") ? "c" : null;
            if (next != null) {
                exchange.getResponseHeaders().set("Location", next);
            }
            // A length of -1 sends no body.
            exchange.sendResponseHeaders(next != null ? 302 : 200, -1);
            exchange.close();
        });
        server.start();
        String base = "http://127.0.0.1:" + server.getAddress().getPort();
        try {
            assertEquals("[[" + base + "/a, " + base + "/b, " + base + "/c] 200]", resolve(base + "/a", 5));
            // Limit 1: after /a to /b no further redirect is followed, so the chain holds two URLs
            // and the code is 0, not 302.
            assertEquals("[[" + base + "/a, " + base + "/b] 0]", resolve(base + "/a", 1));
        } finally {
            server.stop(0);
        }
    }
}
