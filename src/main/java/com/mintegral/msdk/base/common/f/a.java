package com.mintegral.msdk.base.common.f;

/** A task for the task runner (f.b). */
public abstract class a {
    /** Runs the task. */
    public abstract void a();

    /** Stops the task; a task that can stop overrides it. */
    public void b() {
    }

    /** The states the runner tells a task's callback: b running, e finished. */
    public enum State {
        /**
         * Only these two are ever reported: b before the task runs, e after it returns.
         */
        b, e
    }

    /** Told the task's state by the runner. */
    public interface b {
        void a(State state);
    }
}
