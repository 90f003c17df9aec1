// Stand-in for DeltaDNA's SDK: facts about the device.
package com.deltadna.android.sdk.helpers;

import java.util.Locale;

public final class ClientInfo {
    private ClientInfo() {
    }

    public static String locale() {
        return Locale.getDefault().toString();
    }
}
