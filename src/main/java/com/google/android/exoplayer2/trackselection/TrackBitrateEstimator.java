package com.google.android.exoplayer2.trackselection;

import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.source.chunk.MediaChunkIterator;

import java.util.List;

/** Estimates the bitrate of each track of a selection. */
public interface TrackBitrateEstimator {

  /** Returns one bitrate for each of {@code formats}, in the same order. */
  int[] getBitrates(Format[] formats, List mediaChunks, MediaChunkIterator[] mediaChunkIterators,
      int[] selectedIndices);
}
