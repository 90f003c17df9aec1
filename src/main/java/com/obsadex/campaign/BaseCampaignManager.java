/*
 * A report goes from a request set by the caller, through a main-thread handler, to a background
 * POST. The handler reads pendingRequest and listener when the message arrives, and send builds a
 * JsonRequest whose parser decodes the body by the answer's charset. A new thread runs it because
 * execute blocks.
 */
package com.obsadex.campaign;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.mintegral.msdk.base.common.net.Response;
import com.mintegral.msdk.base.common.net.error.NetworkError;
import com.mintegral.msdk.base.common.net.h.c;
import com.mintegral.msdk.base.common.net.json.JsonRequest;
import com.mintegral.msdk.base.common.net.response.NetworkResponse;
import com.mintegral.msdk.base.common.net.util.ErrorCodeUtil;
import com.mintegral.msdk.base.common.net.util.HeaderUtil;
import com.mintegral.msdk.base.controller.a;

import java.io.UnsupportedEncodingException;

/**
 * Sends a campaign report: on its handler's message (on the main thread) it posts the pending
 * request to the report address (setting "reportUrl" of assets/mintegral.json) off the main
 * thread, and hands the answer to the listener.
 */
public class BaseCampaignManager {
    protected final Context context;
    protected final int messageWhat = 1;
    protected final Handler handler;
    protected JsonResponseHandler listener;
    /**
     * Volatile because the caller's thread writes it and the main thread reads it.
     */
    protected volatile c pendingRequest;

    public BaseCampaignManager(Context context) {
        this.context = context;
        // Loads the settings first, so that send can find reportUrl and buildRequestParams can
        // find the app id.
        a.d().init(context);
        handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == messageWhat) {
                    // Takes the values current at delivery, so a request set after posting but
                    // before delivery is the one sent.
                    send(pendingRequest, listener);
                }
            }
        };
    }

    /** Puts the parameters every report carries. */
    protected void buildRequestParams(c request) {
        // A missing app id is sent as an empty value.
        request.a("app_id", a.d().j());
    }

    private static void send(c request, JsonResponseHandler listener) {
        String url = a.d().getSetting("reportUrl");
        // Without a request or a report address, nothing is sent and the listener is not told.
        if (request == null || url == null) {
            return;
        }
        final JsonRequest<String> post = new JsonRequest<String>(JsonRequest.POST, url, request.a(), listener) {
            @Override
            protected Response<String> parseNetworkResponse(NetworkResponse response) {
                try {
                    return Response.success(new String(response.data, HeaderUtil.parseCharset(response.headers)), response);
                } catch (UnsupportedEncodingException e) {
                    // A charset that Java does not support turns the answer into a PARSE error.
                    return Response.error(new NetworkError(ErrorCodeUtil.PARSE, response));
                }
            }
        };
        new Thread(post::execute, "mintegral-report").start();
    }
}
