/*
 * Tests ReportData.toString against the user consent. With connected Wi-Fi reported,
 * authority_all_info 0 yields only key, fromPkg, title, url and an empty appId. Setting it to 1
 * adds network=9 and networkStr=wifi. The same object is read twice, so the network fields depend
 * on the consent at the time toString runs.
 */
package com.obsadex.report;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.mintegral.msdk.out.MIntegralSDKFactory;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;

/** The report string carries the network fields only with the authority that consent grants. */
@RunWith(RobolectricTestRunner.class)
public class ReportDataTest {

    @Test
    public void networkFieldsFollowTheConsent() {
        Context app = RuntimeEnvironment.getApplication();
        // The connectivity shadow reports a connected Wi-Fi network, so the network fields have a
        // value to show once allowed.
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        MIntegralSDKFactory.getMIntegralSDK().setUserPrivateInfoType(app, "authority_all_info", 0);
        ReportData data = new ReportData();
        data.setFromPkg("pkg");
        data.setTitle("T");
        data.setUrl("U");
        // No appId was set, so it appears empty.
        assertEquals("key=2000051&fromPkg='pkg&title=T&url=U&appId=", data.toString());

        MIntegralSDKFactory.getMIntegralSDK().setUserPrivateInfoType(app, "authority_all_info", 1);
        // No setter ran in between, so only the changed consent accounts for the two extra fields.
        assertEquals("key=2000051&fromPkg='pkg&title=T&url=U&appId=&network=9&networkStr=wifi", data.toString());
    }
}
