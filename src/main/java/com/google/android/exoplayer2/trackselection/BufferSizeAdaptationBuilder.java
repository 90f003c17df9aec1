package com.google.android.exoplayer2.trackselection;

import com.google.android.exoplayer2.Format;

/** Builds track selections that adapt to the buffer size. */
public final class BufferSizeAdaptationBuilder {

  /** Decides which formats an adaptive selection may switch to. */
  public interface DynamicFormatFilter {

    /**
     * Answering true allows the switch; the default filter always answers true.
     */
    boolean isFormatAllowed(Format format, int trackBitrate, boolean isHighestNonTrickModeFormat);
  }
}
