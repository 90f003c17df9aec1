/*
 * Tests NetworkUtils.hasHttpProxy against the http.proxyHost and http.proxyPort system properties.
 * Across the cases here, it returns true only with a Context, a host and a numeric port. System
 * properties are JVM-wide, so @After clears both.
 */
package com.obsadex.network;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The proxy check reads the proxy system properties. */
@RunWith(RobolectricTestRunner.class)
public class NetworkUtilsTest {

    @After
    public void clear() {
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
    }

    @Test
    public void proxyNeedsAHostAndANumericPort() {
        Context app = RuntimeEnvironment.getApplication();
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", "8080");
        assertTrue(NetworkUtils.hasHttpProxy(app));
        // A null Context gives false even though the properties describe a valid proxy.
        assertFalse(NetworkUtils.hasHttpProxy(null));
        // A non-numeric port counts as no proxy rather than throwing.
        System.setProperty("http.proxyPort", "eighty");
        assertFalse(NetworkUtils.hasHttpProxy(app));
        System.clearProperty("http.proxyPort");
        assertFalse(NetworkUtils.hasHttpProxy(app));
        // The port is restored first so only the missing host explains the false result.
        System.setProperty("http.proxyPort", "8080");
        System.clearProperty("http.proxyHost");
        assertFalse(NetworkUtils.hasHttpProxy(app));
    }
}
