package com.google.android.exoplayer2;

/** A media format, as far as track selection reads it: its declared bitrate. */
public final class Format {

  /** The average bitrate in bits per second. */
  public final int bitrate;

  /**
   * Any value is kept as given; nothing here checks that it is positive.
   */
  public Format(int bitrate) {
    this.bitrate = bitrate;
  }
}
