/*
 * Decodes a response body with the charset HeaderUtil takes from the headers and parses it as a
 * single JSONObject. A top-level array, malformed text or an unsupported charset each end in an
 * error result holding ErrorCodeUtil.PARSE and the original response, after the exception message
 * is logged.
 */
package com.mintegral.msdk.base.common.net.json;

import com.mintegral.msdk.base.common.net.RequestListener;
import com.mintegral.msdk.base.common.net.Response;
import com.mintegral.msdk.base.common.net.error.NetworkError;
import com.mintegral.msdk.base.common.net.response.NetworkResponse;
import com.mintegral.msdk.base.common.net.util.ErrorCodeUtil;
import com.mintegral.msdk.base.common.net.util.HeaderUtil;
import com.mintegral.msdk.base.utils.LogUtil;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 描述：Json对象解析
 */
public class JsonObjectRequest extends JsonRequest<JSONObject> {
    private static final String logTag = "d";

    public JsonObjectRequest(int method, String url, String requestBody, RequestListener<JSONObject> listener) {
        super(method, url, requestBody, listener);
    }

    @Override
    protected final Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
        try {
            String jsonString = new String(response.data, HeaderUtil.parseCharset(response.headers));
            // The JSONObject constructor throws JSONException when the text is not one object, for
            // example "[1,2]" or an empty body.
            return Response.success(new JSONObject(jsonString), response);
        } catch (UnsupportedEncodingException e) {
            LogUtil.d(logTag, e.getMessage());
            return Response.error(new NetworkError(ErrorCodeUtil.PARSE, response));
        } catch (JSONException je) {
            LogUtil.d(logTag, je.getMessage());
            return Response.error(new NetworkError(ErrorCodeUtil.PARSE, response));
        }
    }
}
