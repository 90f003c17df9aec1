package com.google.android.exoplayer2.trackselection;

import com.google.android.exoplayer2.Format;

/** The static bodies of {@link BufferSizeAdaptationBuilder.DynamicFormatFilter}, desugared. */
public final class BufferSizeAdaptationBuilder$DynamicFormatFilter$_CC {

  /**
   * Holds static code only; the private constructor keeps it from being instantiated.
   */
  private BufferSizeAdaptationBuilder$DynamicFormatFilter$_CC() {}

  /** The default filter: every format is allowed. */
  public static boolean _lambda$static$0(
      Format format, int trackBitrate, boolean isHighestNonTrickModeFormat) {
    // Every argument is ignored, so no format is ever filtered out.
    return true;
  }
}
