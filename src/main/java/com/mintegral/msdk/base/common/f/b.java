package com.mintegral.msdk.base.common.f;

import android.content.Context;

/** The task runner: runs each task on a thread of its own, off the caller's thread. */
public final class b {
    private final String tag;

    public b(Context context, String tag) {
        this.tag = tag;
    }

    public void b(a task) {
        a(task, null);
    }

    /** Runs the task, telling the callback (if any) its state: running, then finished. */
    public void a(final a task, final a.b callback) {
        // Each call starts a new thread named by the tag, so the caller never waits and tasks may
        // run at the same time.
        new Thread(() -> {
            if (callback != null) {
                callback.a(a.State.b);
            }
            task.a();
            if (callback != null) {
                // Not reached when the task throws, so the callback is then never told finished.
                callback.a(a.State.e);
            }
        }, tag).start();
    }
}
