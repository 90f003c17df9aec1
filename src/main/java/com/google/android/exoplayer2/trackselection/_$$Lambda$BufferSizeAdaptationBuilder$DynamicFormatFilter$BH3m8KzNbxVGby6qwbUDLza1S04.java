/*
 * Provides a stateless BufferSizeAdaptationBuilder.DynamicFormatFilter that forwards each
 * isFormatAllowed call to a static method on BufferSizeAdaptationBuilder$DynamicFormatFilter$_CC.
 * It is reached through the shared INSTANCE field. The static initializer logs class loading and,
 * only when the SDK check passes, creates INSTANCE between startMeasure and stopMeasure. Otherwise
 * INSTANCE stays null, so code reading it must handle null.
 */
package com.google.android.exoplayer2.trackselection;

import com.google.android.exoplayer2.Format;
import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;

public final class _$$Lambda$BufferSizeAdaptationBuilder$DynamicFormatFilter$BH3m8KzNbxVGby6qwbUDLza1S04
    implements BufferSizeAdaptationBuilder.DynamicFormatFilter {

  @Override
  public final boolean isFormatAllowed(Format format, int trackBitrate, boolean isHighestNonTrickModeFormat) {
    // All three arguments are passed through unchanged, and that method's result is returned as
    // is.
    return BufferSizeAdaptationBuilder$DynamicFormatFilter$_CC._lambda$static$0(
        format, trackBitrate, isHighestNonTrickModeFormat);
  }

  /**
   * Being private, it lets instances be created only from within this class, which here means the
   * initializer helper.
   */
  private _$$Lambda$BufferSizeAdaptationBuilder$DynamicFormatFilter$BH3m8KzNbxVGby6qwbUDLza1S04() {}

  /** Shared instance, created in the static initializer only when the SDK is enabled. */
  public static _$$Lambda$BufferSizeAdaptationBuilder$DynamicFormatFilter$BH3m8KzNbxVGby6qwbUDLza1S04 INSTANCE;

  static {
    Logger.d("ExoPlayer|SafeDK: Execution> Lcom/google/android/exoplayer2/trackselection/-$$Lambda$BufferSizeAdaptationBuilder$DynamicFormatFilter$BH3m8KzNbxVGby6qwbUDLza1S04;-><clinit>()V");
    // If this check is false, nothing below runs and INSTANCE is left null.
    if (DexBridge.isSDKEnabled("com.google.android.exoplayer")) {
      StartTimeStats instance = StartTimeStats.getInstance();
      instance.startMeasure("com.google.android.exoplayer", "Lcom/google/android/exoplayer2/trackselection/-$$Lambda$BufferSizeAdaptationBuilder$DynamicFormatFilter$BH3m8KzNbxVGby6qwbUDLza1S04;-><clinit>()V");
      // The call sits between startMeasure and stopMeasure, so the time to create the instance is
      // recorded under the clinit key.
      safedk__$$Lambda$BufferSizeAdaptationBuilder$DynamicFormatFilter$BH3m8KzNbxVGby6qwbUDLza1S04_clinit_2f8feb33cdefda00916dda2ccc603414();
      instance.stopMeasure("Lcom/google/android/exoplayer2/trackselection/-$$Lambda$BufferSizeAdaptationBuilder$DynamicFormatFilter$BH3m8KzNbxVGby6qwbUDLza1S04;-><clinit>()V");
    }
  }

  /**
   * Each call assigns a new object to INSTANCE, replacing any earlier one.
   */
  static void safedk__$$Lambda$BufferSizeAdaptationBuilder$DynamicFormatFilter$BH3m8KzNbxVGby6qwbUDLza1S04_clinit_2f8feb33cdefda00916dda2ccc603414() {
    INSTANCE = new _$$Lambda$BufferSizeAdaptationBuilder$DynamicFormatFilter$BH3m8KzNbxVGby6qwbUDLza1S04();
  }
}
