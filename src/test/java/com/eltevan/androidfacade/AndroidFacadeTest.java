/*
 * Robolectric tests of AndroidFacade as Unity scripts drive it. Each test calls the facade on a
 * freshly set-up activity, then checks the activity launches Robolectric recorded and the messages
 * collected in UnityPlayer.sentMessages. They cover runtime permission requests, settings screens
 * in three forms with one launch at a time, the notification check and reading the launch intent's
 * data. A permission request is answered at once when already granted, otherwise after the
 * platform dialog's result. Message texts are compared exactly, so any change to the facade's
 * format breaks these tests.
 */
package com.eltevan.androidfacade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;

import com.unity3d.player.UnityPlayer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.Arrays;

/** What Unity asks of AndroidFacade and what comes back through UnitySendMessage. */
@RunWith(RobolectricTestRunner.class)
public class AndroidFacadeTest {
    /**
     * The notifications permission, the subject of most permission tests.
     */
    private static final String PERMISSION = "android.permission.POST_NOTIFICATIONS";

    private Activity activity;
    private AndroidFacade facade;

    @Before
    public void create() {
        // sentMessages is static, so it is cleared before each test to keep earlier tests'
        // messages out of the assertions.
        UnityPlayer.sentMessages.clear();
        // The VIEW intent carries a game URI so readsTheLaunchIntentData has data to read; setup
        // drives the activity through create, start and resume.
        activity = Robolectric.buildActivity(Activity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("game://open?level=3"))).setup().get();
        facade = AndroidFacade.Create(activity);
        // Idling the main looper runs any work the facade posted to the main thread before a test
        // begins.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Builds the one-permission message: request id, permissionCount, then a #-prefixed
     * permission=...;result=... entry. For example, (5, 0) ends in
     * request=5;permissionCount=1#permission=android.permission.POST_NOTIFICATIONS;result=0).
     */
    private static String permissionResult(int requestId, int result) {
        return "AndroidFacade.OnRequestPermissionResult(request=" + requestId
                + ";permissionCount=1#permission=" + PERMISSION + ";result=" + result + ")";
    }

    @Test
    public void grantedPermissionAnswersAtOnce() {
        // With the permission already granted, the facade answers synchronously: no dialog starts,
        // and the single message carries result 0.
        shadowOf(activity.getApplication()).grantPermissions(PERMISSION);
        facade.CheckRequestPermissions(5, new String[] {PERMISSION});

        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals(Arrays.asList(permissionResult(5, PackageManager.PERMISSION_GRANTED)),
                UnityPlayer.sentMessages);
    }

    @Test
    public void dialogAnswersWhenThePlatformResultComes() {
        // A denied permission makes the facade start the platform permission dialog and wait, so
        // no message is sent until its result arrives.
        shadowOf(activity.getApplication()).denyPermissions(PERMISSION);
        ShadowActivity shadow = shadowOf(activity);
        // A platform result denying the permission, reused for both requests below.
        Intent denied = new Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, new String[] {PERMISSION})
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, new int[] {PackageManager.PERMISSION_DENIED});

        facade.CheckRequestPermissions(8, new String[] {PERMISSION});
        assertTrue(UnityPlayer.sentMessages.isEmpty());
        // Robolectric records the dialog as an activity started for result. Its action shows the
        // facade went through the runtime permission request.
        Intent dialog = shadow.getNextStartedActivityForResult().intent;
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, dialog.getAction());
        // Delivering this result is what sends the message for request 8.
        shadow.receiveResult(dialog, Activity.RESULT_OK, denied);

        // Setting the rationale flag changes how the next identical denial is reported.
        shadowOf(activity.getPackageManager()).setShouldShowRequestPermissionRationale(PERMISSION, true);
        facade.CheckRequestPermissions(7, new String[] {PERMISSION});
        shadow.receiveResult(shadow.getNextStartedActivityForResult().intent, Activity.RESULT_OK, denied);

        // The same denial is reported as -2 for request 8, with no rationale flag, and as
        // PERMISSION_DENIED (-1) for request 7, after the flag was set. The messages come in the
        // order the results were delivered.
        assertEquals(Arrays.asList(
                permissionResult(8, -2),
                permissionResult(7, PackageManager.PERMISSION_DENIED)), UnityPlayer.sentMessages);
    }

    @Test
    public void answersOutOfOrderMatchTheirOwnPermissionsAndUnknownRequestsSendNothing() {
        String camera = "android.permission.CAMERA";
        shadowOf(activity.getApplication()).denyPermissions(PERMISSION, camera);
        ShadowActivity shadow = shadowOf(activity);

        facade.CheckRequestPermissions(9, new String[] {PERMISSION, camera});
        // The platform lists the results in a different order from the request. The message still
        // follows request 9's order and pairs each permission with its own result: the
        // notification permission gets -2 and the camera gets 0.
        shadow.receiveResult(shadow.getNextStartedActivityForResult().intent, Activity.RESULT_OK, new Intent()
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, new String[] {camera, PERMISSION})
                .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS,
                        new int[] {PackageManager.PERMISSION_GRANTED, PackageManager.PERMISSION_DENIED}));
        // Request 10 was never made through CheckRequestPermissions, so this direct callback adds
        // no message.
        facade.onRequestPermissionsResult(10, new String[] {PERMISSION}, new int[] {PackageManager.PERMISSION_GRANTED});

        assertEquals(Arrays.asList("AndroidFacade.OnRequestPermissionResult(request=9;permissionCount=2#permission="
                + PERMISSION + ";result=-2#permission=" + camera + ";result=0)"), UnityPlayer.sentMessages);
    }

    @Test
    public void settingsAppOpensInEachFormAndReportsItsResult() {
        ShadowActivity shadow = shadowOf(activity);
        // A plain settings action opens with no data URI.
        facade.RequestSettingsApp(Settings.ACTION_SETTINGS);
        Intent plain = shadow.getNextStartedActivity();
        assertEquals(Settings.ACTION_SETTINGS, plain.getAction());
        assertNull(plain.getData());
        // Each receiveResult sends one OnRequestSettingsAppResult with the result code, here
        // RESULT_OK (-1).
        shadow.receiveResult(plain, Activity.RESULT_OK, null);

        // The per-app forms add a package: URI built from the given package name.
        facade.RequestSettingsApp_AppNotification("com.example.game");
        Intent notifications = shadow.getNextStartedActivity();
        assertEquals(Settings.ACTION_APP_NOTIFICATION_SETTINGS, notifications.getAction());
        assertEquals("package:com.example.game", notifications.getDataString());
        shadow.receiveResult(notifications, Activity.RESULT_CANCELED, null);

        facade.RequestSettingsApp_ApplicationDetails("com.example.game");
        Intent details = shadow.getNextStartedActivity();
        assertEquals(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, details.getAction());
        assertEquals("package:com.example.game", details.getDataString());
        shadow.receiveResult(details, Activity.RESULT_OK, null);

        // A second request while the first settings screen is still open is refused. No second
        // activity starts, and it reports wasLaunched=false at once, before the first one's
        // result.
        facade.RequestSettingsApp(Settings.ACTION_SETTINGS);
        facade.RequestSettingsApp(Settings.ACTION_SETTINGS);
        Intent first = shadow.getNextStartedActivity();
        assertNotNull(first);
        assertNull(shadow.getNextStartedActivity());
        shadow.receiveResult(first, Activity.RESULT_CANCELED, null); // the first still reports

        String sent = "AndroidFacade.OnRequestSettingsAppResult(";
        // Five messages in order: the three single launches with their codes, the refused
        // duplicate, then the pending first launch's cancel (0).
        assertEquals(Arrays.asList(sent + "wasLaunched=true;resultCode=-1)",
                sent + "wasLaunched=true;resultCode=0)",
                sent + "wasLaunched=true;resultCode=-1)",
                sent + "wasLaunched=false)",
                sent + "wasLaunched=true;resultCode=0)"), UnityPlayer.sentMessages);
    }

    @Test
    public void saysWhetherNotificationsAreEnabled() {
        NotificationManager manager = activity.getSystemService(NotificationManager.class);
        // Toggling between calls shows the facade reads the current NotificationManager setting,
        // not a value fixed at creation.
        shadowOf(manager).setNotificationsEnabled(false);
        assertFalse(facade.AreNotificationsEnabled());
        shadowOf(manager).setNotificationsEnabled(true);
        assertTrue(facade.AreNotificationsEnabled());
    }

    @Test
    public void readsTheLaunchIntentData() {
        // The launch intent's data, as passed in create, comes back as its string form.
        assertEquals("game://open?level=3", facade.GetIntentDataString());
    }
}
