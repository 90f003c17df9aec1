/*
 * Carries a failed request's numeric error code together with the network response it came from,
 * as a checked exception.
 */
package com.mintegral.msdk.base.common.net.error;

import com.mintegral.msdk.base.common.net.response.NetworkResponse;

/**
 * 描述：请求返回的错误信息。
 */
public final class NetworkError extends Exception {

    public int errorCode;
    public NetworkResponse networkResponse;

    public NetworkError(int errorCode, NetworkResponse networkResponse) {
        this.errorCode = errorCode;
        this.networkResponse = networkResponse;
    }
}
