/*
 * Exercises two singleton lambda instances. The dynamic format filter allows a 4,000,000 bitrate
 * format at a 4,000,000 bitrate. The track bitrate estimator returns each format's bitrate in the
 * order the formats were given.
 */
package com.google.android.exoplayer2.trackselection;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertTrue;

import com.google.android.exoplayer2.Format;
import com.google.android.exoplayer2.source.chunk.MediaChunkIterator;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The default format filter and the default bitrate estimator. */
@RunWith(RobolectricTestRunner.class)
public class DefaultLambdasTest {

    @Test
    public void filterAllowsEveryFormatAndEstimatorGivesDeclaredBitrates() {
        // The single constructor argument is what the estimator reports back, so it acts as each
        // format's declared bitrate.
        Format low = new Format(250_000);
        Format high = new Format(4_000_000);

        assertTrue(_$$Lambda$BufferSizeAdaptationBuilder$DynamicFormatFilter$BH3m8KzNbxVGby6qwbUDLza1S04.INSTANCE
                .isFormatAllowed(high, 4_000_000, false));
        // The empty queue, the two unset chunk iterators and the null last argument leave only the
        // formats to go on, and 250000 then 4000000 come back in input order.
        assertArrayEquals(new int[] {250_000, 4_000_000},
                _$$Lambda$TrackBitrateEstimator$2lQ5lBvmOkJuNPw2qehuzXBInmI.INSTANCE.getBitrates(
                        new Format[] {low, high}, Collections.emptyList(), new MediaChunkIterator[2], null));
    }
}
