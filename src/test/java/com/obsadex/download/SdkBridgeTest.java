package com.obsadex.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.mintegral.msdk.base.common.f.a;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

/** Job 33: the tracker runs what it dispatches, off the caller's thread, and tells the callback its state. */
@RunWith(RobolectricTestRunner.class)
public class SdkBridgeTest {

    @Test
    public void trackerRunsTheTaskThenTellsTheCallback() throws Exception {
        final List<String> events = Collections.synchronizedList(new ArrayList<>());
        final Semaphore finished = new Semaphore(0);
        final Thread caller = Thread.currentThread();
        a task = new a() {
            @Override
            public void a() {
                events.add(Thread.currentThread() == caller ? "ran on caller" : "ran");
                finished.release();
            }
        };
        SdkBridge.Tracker tracker = SdkBridge.getInstance(RuntimeEnvironment.getApplication()).getTracker();
        tracker.dispatch(task);
        assertTrue(finished.tryAcquire(5, TimeUnit.SECONDS));
        tracker.dispatchWithCallback(task, state -> {
            events.add(state.name());
            if (state == a.State.e) {
                finished.release();
            }
        });
        assertTrue(finished.tryAcquire(2, 5, TimeUnit.SECONDS));
        assertEquals("[ran, b, ran, e]", events.toString());
    }
}
