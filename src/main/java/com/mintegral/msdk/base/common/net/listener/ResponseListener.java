/*
 * Adapts string request callbacks to two abstract hooks, so a subclass gets the result text on
 * success or a readable message on failure.
 */
package com.mintegral.msdk.base.common.net.listener;

import com.mintegral.msdk.base.common.net.BaseRequestListener;
import com.mintegral.msdk.base.common.net.Response;
import com.mintegral.msdk.base.common.net.error.NetworkError;
import com.mintegral.msdk.base.common.net.util.ErrorCodeUtil;
import com.mintegral.msdk.base.utils.LogUtil;

/**
 * 描述：请求的监听
 */
public abstract class ResponseListener extends BaseRequestListener<String> {

    private final static String logTag = "a";

    @Override
    public final void onSuccess(Response<String> response) {
        // A null response is dropped, so deliverSuccess is not called for it.
        if (response != null) {
            deliverSuccess(response.result);
        }
    }

    @Override
    public final void onError(NetworkError error) {
        LogUtil.d(logTag, "errorCode = " + error.errorCode);
        // Only the code reaches the subclass, turned into text by ErrorCodeUtil; the attached
        // response is not passed on.
        deliverError(ErrorCodeUtil.getMessage(error.errorCode));
    }

    public abstract void deliverSuccess(String result);

    public abstract void deliverError(String msg);
}
