/*
 * Carries one request's outcome and is built only through success or error, since the constructor
 * is private; error is non-null exactly for the error case, and JsonRequest.tell picks onSuccess
 * or onError by that.
 */
package com.mintegral.msdk.base.common.net;

import com.mintegral.msdk.base.common.net.error.NetworkError;
import com.mintegral.msdk.base.common.net.response.NetworkResponse;

/** A parsed answer: its result and network response, or the error. */
public final class Response<T> {
    public final T result;
    public final NetworkResponse networkResponse;
    public final NetworkError error;

    private Response(T result, NetworkResponse networkResponse, NetworkError error) {
        this.result = result;
        this.networkResponse = networkResponse;
        this.error = error;
    }

    public static <T> Response<T> success(T result, NetworkResponse networkResponse) {
        return new Response<>(result, networkResponse, null);
    }

    public static <T> Response<T> error(NetworkError error) {
        // The error's own network response is copied up, so callers read it from the same field
        // for both kinds.
        return new Response<>(null, error.networkResponse, error);
    }
}
