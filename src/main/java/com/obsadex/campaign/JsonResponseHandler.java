package com.obsadex.campaign;

import android.text.TextUtils;

import com.obsadex.network.CommonUtils;
import com.mintegral.msdk.base.common.net.e_2;
import com.mintegral.msdk.base.common.net.j;
import com.mintegral.msdk.base.utils.g;

import java.util.List;

import org.json.JSONObject;

public abstract class JsonResponseHandler  extends e_2<String> {
    private static final String TAG = "a";


    public JsonResponseHandler() {

    }

    @Override
    public final void a(j<String> response) {
        // A response with no c field is dropped without calling onResult.
        if (response != null && response.c != null) {
            JSONObject jrc = parseJson((String) response.a);
            onResult( response.c.d,jrc);
        }
    }

    @Override
    public final void a(com.mintegral.msdk.base.common.net.a.a error) {
        g.d(TAG, "errorCode = " + error.a);
        // The message for the error is looked up from the same code passed as the first argument.
        onErrorCode( error.a,com.mintegral.msdk.base.common.net.g.a.a(error.a));
    }


    /**
     * Input that is empty or a single character is never decoded; that case, like a decode or
     * parse failure, returns null, so onResult can receive a null object.
     */
    private JSONObject parseJson(String encypJson) {
        String jsonArr ="";
        JSONObject jrc  = null;
        try {
            if (!TextUtils.isEmpty(encypJson) && encypJson.length() > 1) {
                jsonArr = CommonUtils.b(encypJson);
                jrc = new JSONObject(jsonArr);
            }
        } catch (Exception e) {
            e.printStackTrace();
            g.d(TAG, "wrong json  : " + jsonArr);
        }catch (Throwable e) {
            e.printStackTrace();
            g.d(TAG, "wrong json : " + jsonArr);
        }
        return jrc;
    }
    public abstract void onResult( List<com.mintegral.msdk.base.common.net.c.b> list , JSONObject jrc);
    public abstract void onErrorCode( int code, String errorMsg);
}
