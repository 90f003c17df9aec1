/*
 * Tests SdkBridge's Tracker. dispatch runs a task on a thread other than the caller's.
 * dispatchWithCallback also passes the task's states to a callback, recorded here as b and then e
 * around the run. A second test clears the singleton, builds it from a throwaway Context, lets
 * that Context be collected and checks that the tracker still runs tasks. Semaphores carry
 * completion from worker threads back to the test thread.
 */
package com.obsadex.download;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.ContextWrapper;

import com.mintegral.msdk.base.common.f.a;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.ref.WeakReference;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;

/** The tracker runs what it dispatches, off the caller's thread, and tells the callback its state. */
@RunWith(RobolectricTestRunner.class)
public class SdkBridgeTest {

    @Test
    public void trackerRunsTheTaskThenTellsTheCallback() throws Exception {
        // Synchronized because the task and the callback add to it from worker threads.
        final List<String> events = Collections.synchronizedList(new ArrayList<>());
        final Semaphore finished = new Semaphore(0);
        // Kept so the task can tell whether it ran on the calling thread; "ran on caller" would
        // break the expected list.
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
        // The first dispatch must finish before the second starts, so its "ran" is first in
        // events.
        assertTrue(finished.tryAcquire(5, TimeUnit.SECONDS));
        tracker.dispatchWithCallback(task, state -> {
            events.add(state.name());
            // Only state e releases a permit, so the wait below needs two: one from the task and
            // one from this callback.
            if (state == a.State.e) {
                finished.release();
            }
        });
        // The event order [ran, b, ran, e] shows b reported before the second run and e after it.
        assertTrue(finished.tryAcquire(2, 5, TimeUnit.SECONDS));
        assertEquals("[ran, b, ran, e]", events.toString());
    }

    @Test
    public void trackerStillRunsOnceTheFirstContextIsCollected() throws Exception {
        // The singleton is static; clearing it by reflection makes getInstance build a new one
        // from first instead of returning the other test's.
        Field instance = SdkBridge.class.getDeclaredField("instance");
        instance.setAccessible(true);
        instance.set(null, null);
        Context first = new ContextWrapper(RuntimeEnvironment.getApplication());
        // A weak reference lets the test see collection without keeping first reachable itself.
        WeakReference<Context> collected = new WeakReference<>(first);
        SdkBridge.Tracker tracker = SdkBridge.getInstance(first).getTracker();
        // Drops the test's only strong reference. If the bridge held first strongly, it would
        // never be collected and the assertNull below would fail.
        first = null;
        // Up to 50 collection attempts 20 ms apart, about one second, ending once first is gone.
        for (int i = 0; i < 50 && collected.get() != null; i++) {
            System.gc();
            Thread.sleep(20);
        }
        assertNull(collected.get());
        final Semaphore finished = new Semaphore(0);
        tracker.dispatch(new a() {
            @Override
            public void a() {
                finished.release();
            }
        });
        assertTrue(finished.tryAcquire(5, TimeUnit.SECONDS));
    }
}
