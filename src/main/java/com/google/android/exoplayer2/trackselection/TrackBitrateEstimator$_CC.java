package com.google.android.exoplayer2.trackselection;

import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.source.chunk.MediaChunkIterator;

import java.util.List;

/** The static bodies of {@link TrackBitrateEstimator}, desugared. */
public final class TrackBitrateEstimator$_CC {

  private TrackBitrateEstimator$_CC() {}

  /** The default estimator: each format's declared bitrate. */
  public static int[] _lambda$static$0(Format[] formats, List mediaChunks,
      MediaChunkIterator[] mediaChunkIterators, int[] selectedIndices) {
    // One entry per format, in the same order; the chunk lists and selected indices are never
    // read, so declared bitrates are used as they are.
    int[] bitrates = new int[formats.length];
    for (int i = 0; i < formats.length; i++) {
      bitrates[i] = formats[i].bitrate;
    }
    return bitrates;
  }
}
