// Stands in for Google Play services' Task: a result completed or failed once, its listeners called.
package com.google.android.gms.tasks;

import java.util.ArrayList;
import java.util.List;

public class Task<TResult> {
    private boolean mDone;
    private TResult mResult;
    private Exception mException;
    private final List<OnSuccessListener<? super TResult>> mSuccessListeners = new ArrayList<>();
    private final List<OnFailureListener> mFailureListeners = new ArrayList<>();

    /**
     * Play services offers these factories as Tasks.forResult and Tasks.forException, not on Task.
     */
    public static <T> Task<T> forResult(T result) {
        Task<T> task = new Task<>();
        task.complete(result);
        return task;
    }

    public static <T> Task<T> forException(Exception e) {
        Task<T> task = new Task<>();
        task.fail(e);
        return task;
    }

    public void complete(TResult result) {
        if (mDone) throw new IllegalStateException("Task is already complete");
        mDone = true;
        mResult = result;
        for (OnSuccessListener<? super TResult> listener : mSuccessListeners) listener.onSuccess(result);
        mSuccessListeners.clear();
        mFailureListeners.clear();
    }

    public void fail(Exception e) {
        if (mDone) throw new IllegalStateException("Task is already complete");
        mDone = true;
        mException = e;
        for (OnFailureListener listener : mFailureListeners) listener.onFailure(e);
        mSuccessListeners.clear();
        mFailureListeners.clear();
    }

    /**
     * Play services posts such a listener to the main thread; here a finished task calls it at
     * once, on the caller's thread.
     */
    public Task<TResult> addOnSuccessListener(OnSuccessListener<? super TResult> listener) {
        if (!mDone) mSuccessListeners.add(listener);
        else if (mException == null) listener.onSuccess(mResult);
        return this;
    }

    public Task<TResult> addOnFailureListener(OnFailureListener listener) {
        if (!mDone) mFailureListeners.add(listener);
        else if (mException != null) listener.onFailure(mException);
        return this;
    }
}
