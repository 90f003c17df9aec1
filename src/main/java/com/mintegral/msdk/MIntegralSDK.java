package com.mintegral.msdk;

import android.content.Context;

/** Mintegral's SDK object, as apps reach it through MIntegralSDKFactory. */
public interface MIntegralSDK {
    /** Stores the user's authority for an info type (1 granted, 0 not), e.g. "authority_all_info". */
    void setUserPrivateInfoType(Context context, String infoType, int status);
}
