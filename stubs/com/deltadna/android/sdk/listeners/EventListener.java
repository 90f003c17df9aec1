// Stand-in for DeltaDNA's SDK: told how the session configuration went after startSdk.
package com.deltadna.android.sdk.listeners;

public interface EventListener {
    void onSessionConfigured(boolean cached);

    void onSessionConfigurationFailed(Throwable cause);

    void onImageCachePopulated();

    void onImageCachingFailed(Throwable cause);
}
