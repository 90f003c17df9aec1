/*
 * Provides a stateless TrackBitrateEstimator whose getBitrates forwards to a static method on
 * TrackBitrateEstimator$_CC and returns its array unchanged. It is reached through the shared
 * INSTANCE field. When the class loads, it logs and then creates INSTANCE only if the SDK check
 * passes, timing that step with StartTimeStats. When the check fails, INSTANCE stays null.
 */
package com.google.android.exoplayer2.trackselection;

import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.source.chunk.MediaChunkIterator;
import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;

import java.util.List;

public final class _$$Lambda$TrackBitrateEstimator$2lQ5lBvmOkJuNPw2qehuzXBInmI implements TrackBitrateEstimator {

  @Override
  public final int[] getBitrates(Format[] formats, List mediaChunks, MediaChunkIterator[] mediaChunkIterators,
      int[] selectedIndices) {
    // The raw List and the other three arguments go through as given; this class adds no logic of
    // its own.
    return TrackBitrateEstimator$_CC._lambda$static$0(
        formats, mediaChunks, mediaChunkIterators, selectedIndices);
  }

  /**
   * Being private, it limits creation to this class's initializer helper.
   */
  private _$$Lambda$TrackBitrateEstimator$2lQ5lBvmOkJuNPw2qehuzXBInmI() {}

  /** Shared instance, created in the static initializer only when the SDK is enabled. */
  public static _$$Lambda$TrackBitrateEstimator$2lQ5lBvmOkJuNPw2qehuzXBInmI INSTANCE;

  static {
    Logger.d("ExoPlayer|SafeDK: Execution> Lcom/google/android/exoplayer2/trackselection/-$$Lambda$TrackBitrateEstimator$2lQ5lBvmOkJuNPw2qehuzXBInmI;-><clinit>()V");
    // A false result skips the measurement and creation both, leaving INSTANCE null.
    if (DexBridge.isSDKEnabled("com.google.android.exoplayer")) {
      StartTimeStats instance = StartTimeStats.getInstance();
      instance.startMeasure("com.google.android.exoplayer", "Lcom/google/android/exoplayer2/trackselection/-$$Lambda$TrackBitrateEstimator$2lQ5lBvmOkJuNPw2qehuzXBInmI;-><clinit>()V");
      // The call is bracketed by startMeasure and stopMeasure, so its duration is recorded under
      // the clinit key.
      safedk__$$Lambda$TrackBitrateEstimator$2lQ5lBvmOkJuNPw2qehuzXBInmI_clinit_816859ce9389a1aeb26ff1e2c4d442dd();
      instance.stopMeasure("Lcom/google/android/exoplayer2/trackselection/-$$Lambda$TrackBitrateEstimator$2lQ5lBvmOkJuNPw2qehuzXBInmI;-><clinit>()V");
    }
  }

  /**
   * Calling this again would replace INSTANCE with a fresh object.
   */
  static void safedk__$$Lambda$TrackBitrateEstimator$2lQ5lBvmOkJuNPw2qehuzXBInmI_clinit_816859ce9389a1aeb26ff1e2c4d442dd() {
    INSTANCE = new _$$Lambda$TrackBitrateEstimator$2lQ5lBvmOkJuNPw2qehuzXBInmI();
  }
}
