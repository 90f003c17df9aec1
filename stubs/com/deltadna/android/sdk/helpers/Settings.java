// Stand-in for DeltaDNA's SDK: the debug and background upload settings DDNA reads.
package com.deltadna.android.sdk.helpers;

public class Settings {
    private volatile boolean debugMode;
    private volatile int uploadRepeatRateSeconds = 60;

    public void setDebugMode(boolean debugMode) {
        this.debugMode = debugMode;
    }

    public boolean isDebugMode() {
        return debugMode;
    }

    public void setBackgroundEventUploadRepeatRateSeconds(int seconds) {
        uploadRepeatRateSeconds = seconds;
    }

    public int getBackgroundEventUploadRepeatRateSeconds() {
        return uploadRepeatRateSeconds;
    }
}
