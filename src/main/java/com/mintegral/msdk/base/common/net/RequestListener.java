package com.mintegral.msdk.base.common.net;

import com.mintegral.msdk.base.common.net.error.NetworkError;

/** Told the outcome of a request. */
public interface RequestListener<T> {
    /**
     * Called when the response's error is null; onError is called otherwise.
     */
    void onSuccess(Response<T> response);

    void onError(NetworkError error);
}
