package com.google.android.exoplayer2.source.chunk;

/** Iterates over the media chunks that follow in one track, handed to a bitrate estimator. */
public interface MediaChunkIterator {}
