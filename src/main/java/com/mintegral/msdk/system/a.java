package com.mintegral.msdk.system;

import android.content.Context;

import com.mintegral.msdk.MIntegralSDK;

/** The SDK object: hands the context to the SDK's controller and the authority to its authority controller. */
public final class a implements MIntegralSDK {
    @Override
    public void setUserPrivateInfoType(Context context, String infoType, int status) {
        // Each call reinitialises the controller and rereads its settings before the authority is
        // stored.
        com.mintegral.msdk.base.controller.a.d().init(context);
        com.mintegral.msdk.base.controller.authoritycontroller.a.a().setAuthority(infoType, status);
    }
}
