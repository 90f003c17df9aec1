/*
 * Adapts the network layer's string-response listener for subclasses that want parsed JSON.
 * onSuccess passes the body through CommonUtils.b, parses the result into a JSONObject and hands
 * it, with the response headers, to onResult. onError forwards the numeric code and its looked-up
 * message to onErrorCode. Both callbacks are final, so subclasses implement only the two abstract
 * hooks.
 */
package com.obsadex.campaign;

import android.text.TextUtils;

import com.obsadex.network.CommonUtils;
import com.mintegral.msdk.base.common.net.BaseRequestListener;
import com.mintegral.msdk.base.common.net.Response;
import com.mintegral.msdk.base.utils.LogUtil;

import java.util.List;

import org.json.JSONObject;

public abstract class JsonResponseHandler  extends BaseRequestListener<String> {
    private static final String TAG = "a";


    public JsonResponseHandler() {

    }

    @Override
    public final void onSuccess(Response<String> response) {
        // A response with no network response is dropped without calling onResult.
        if (response != null && response.networkResponse != null) {
            JSONObject json = parseJson(response.result);
            // json may be null here, so onResult must accept a null object.
            onResult( response.networkResponse.headers,json);
        }
    }

    @Override
    public final void onError(com.mintegral.msdk.base.common.net.error.NetworkError error) {
        LogUtil.d(TAG, "errorCode = " + error.errorCode);
        onErrorCode( error.errorCode,com.mintegral.msdk.base.common.net.util.ErrorCodeUtil.getMessage(error.errorCode));
    }


    private JSONObject parseJson(String encodedJson) {
        String decodedJson ="";
        JSONObject json  = null;
        try {
            // Bodies shorter than two characters are skipped and yield null instead of an
            // exception.
            if (!TextUtils.isEmpty(encodedJson) && encodedJson.length() > 1) {
                decodedJson = CommonUtils.b(encodedJson);
                json = new JSONObject(decodedJson);
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.d(TAG, "wrong json  : " + decodedJson);
        }catch (Throwable e) {
            e.printStackTrace();
            LogUtil.d(TAG, "wrong json : " + decodedJson);
        }
        return json;
    }
    public abstract void onResult( List<com.mintegral.msdk.base.common.net.response.Header> headers , JSONObject json);
    public abstract void onErrorCode( int code, String errorMsg);
}
