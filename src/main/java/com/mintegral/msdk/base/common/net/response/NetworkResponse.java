package com.mintegral.msdk.base.common.net.response;

import java.util.List;

/** The raw answer to a request: its body and headers. */
public final class NetworkResponse {
    public final byte[] data;
    public final List<Header> headers;

    /**
     * data is never null from JsonRequest: an absent body becomes an empty array.
     */
    public NetworkResponse(byte[] data, List<Header> headers) {
        this.data = data;
        this.headers = headers;
    }
}
