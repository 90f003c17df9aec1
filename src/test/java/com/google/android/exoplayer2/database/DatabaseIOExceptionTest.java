/*
 * Checks DatabaseIOException under SafeDK settings. While the exoplayer SDK is active, the
 * exception keeps the given message and cause. Once the settings list the SDK as deactivated, it
 * carries only SafeDK's disabled message and no cause. The @After hook reloads the settings so the
 * deactivation does not leak into other tests.
 */
package com.google.android.exoplayer2.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.database.SQLException;

import com.safedk.android.SafeDK;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** A SafeDK wrapper skips its SDK when SafeDK's settings deactivate it. */
@RunWith(RobolectricTestRunner.class)
public class DatabaseIOExceptionTest {

    @After
    public void activateAll() throws Exception {
        // Reloads settings with no deactivatedSdks entry, undoing the deactivation this test
        // loads.
        SafeDK.getInstance().loadSettings(new JSONObject());
    }

    @Test
    public void wrapsTheCauseOnlyWhileExoPlayerIsActive() throws Exception {
        SQLException cause = new SQLException("disk full");

        DatabaseIOException active = new DatabaseIOException(cause, "write failed");
        assertEquals("write failed", active.getMessage());
        assertSame(cause, active.getCause());

        // The new settings apply to exceptions built afterwards; the one built above is not
        // rechecked.
        SafeDK.getInstance().loadSettings(new JSONObject("{\"deactivatedSdks\":[\"com.google.android.exoplayer\"]}"));
        DatabaseIOException skipped = new DatabaseIOException(cause);
        // The message names the listed prefix com.google.android.exoplayer, not the exoplayer2
        // package the class lives in.
        assertEquals("SafeDK: SDK com.google.android.exoplayer has been disabled", skipped.getMessage());
        assertNull(skipped.getCause());
    }
}
