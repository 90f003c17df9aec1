/*
 * Builds the list of URLs that a click URL leads to. resolve() repeatedly asks the SDK click
 * handler for a response to the current URL, and stops on status 200, a null response, an empty
 * next URL, an exception, or the hop limit. It then passes the list and the recorded result code
 * to the callback, so setCallback must come before resolve() for anything to be delivered. Each
 * SDK access goes through a static wrapper that checks DexBridge and times the call. When the SDK
 * is disabled, these wrappers return null, 0 or false, which ends the walk.
 */
package com.obsadex.redirect;

import android.text.TextUtils;

import com.mintegral.msdk.MIntegralConstans;
import com.mintegral.msdk.base.entity.CampaignEx;
import com.mintegral.msdk.click.e;
import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;

import java.net.HttpURLConnection;
import java.util.ArrayList;
import java.util.List;

public final class RedirectResolver {

    /**
     * When this is null, resolve() still makes every request but reports nothing.
     */
    private RedirectCallback callback;
    private String url;
    /**
     * The loop runs i from 1 to this value, so 0 or a negative value makes no request. With 3, and
     * every hop yielding a new URL, the chain holds at most 4 URLs.
     */
    private int maxRedirects;
    private e clickHandler;
    /**
     * Stays 0 unless a response's status equals HTTP_OK; it then takes the value from
     * safedkGetResultCode.
     */
    private int resultCode;

    public RedirectResolver(String url, int maxRedirects) {
        this.url = url;
        this.maxRedirects = maxRedirects;
        // One handler serves every hop. It is null when the SDK is disabled, which makes request()
        // return null, so the chain holds only the starting URL.
        this.clickHandler = safedkNewClickHandler();
    }

    public final void setCallback(RedirectCallback callback) {
        this.callback = callback;
    }

    // Follows redirects up to maxRedirects times and reports the visited URLs.
    public final void resolve() {
        List<String> chain = new ArrayList();

        try {
            // The starting URL is added before any request, so the reported list is never empty,
            // even when the first request fails.
            chain.add(this.url);
            String currentUrl = this.url;

            for (int i = 1; i <= this.maxRedirects; ++i) {
                e.a response = this.request(currentUrl);
                if (response == null) {
                    break;
                }

                // Status 200 ends the walk, and the URL that produced it is already the last
                // entry.
                if (safedkGetStatusCode(response) == HttpURLConnection.HTTP_OK) {
                    resultCode = safedkGetResultCode(response);
                    break;
                }

                currentUrl = safedkGetRedirectUrl(response);
                // TextUtils.isEmpty covers both null and "", so a missing next URL stops the loop
                // without adding an entry.
                if (TextUtils.isEmpty(currentUrl)) {
                    break;
                }

                chain.add(currentUrl);
            }
        } catch (Throwable t) {
            if (safedkIsDebug()) {
                t.printStackTrace();
            }
        }

        if (this.callback != null) {
            this.callback.onResolved(chain, resultCode);
        }

    }

    private e.a request(String currentUrl) {
        e.a response = null;

        try {
            if (clickHandler != null) {
                // The flag is reset before every hop, not once per resolver.
                safedkSetClickFlag(clickHandler, false);
                response = safedkRequest(clickHandler, currentUrl, false, false, null);
            }
        } catch (Throwable t) {
            if (safedkIsDebug()) {
                t.printStackTrace();
            }
        }

        return response;
    }

    // SafeDK wrappers: each access to the Mintegral SDK is logged, skipped when the SDK is disabled, and timed.
    public static e.a safedkRequest(e handler, String url, boolean first, boolean second,
            CampaignEx campaign) {
        Logger.d("Mintegral|SafeDK: Call> Lcom/mintegral/msdk/click/e;->a(Ljava/lang/String;ZZLcom/mintegral/msdk/base/entity/CampaignEx;)Lcom/mintegral/msdk/click/e$a;");
        // Returning here means a null handler from safedkNewClickHandler is never dereferenced
        // while the SDK is disabled.
        if (!DexBridge.isSDKEnabled("com.mintegral.msdk")) {
            return null;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.mintegral.msdk",
                "Lcom/mintegral/msdk/click/e;->a(Ljava/lang/String;ZZLcom/mintegral/msdk/base/entity/CampaignEx;)Lcom/mintegral/msdk/click/e$a;");
        e.a result = handler.a(url, first, second, campaign);
        instance.stopMeasure("Lcom/mintegral/msdk/click/e;->a(Ljava/lang/String;ZZLcom/mintegral/msdk/base/entity/CampaignEx;)Lcom/mintegral/msdk/click/e$a;");
        return result;
    }

    public static void safedkSetClickFlag(e handler, boolean flag) {
        Logger.d("Mintegral|SafeDK: Call> Lcom/mintegral/msdk/click/e;->a(Z)V");
        if (!DexBridge.isSDKEnabled("com.mintegral.msdk")) {
            return;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.mintegral.msdk", "Lcom/mintegral/msdk/click/e;->a(Z)V");
        handler.a(flag);
        instance.stopMeasure("Lcom/mintegral/msdk/click/e;->a(Z)V");
    }

    public static e safedkNewClickHandler() {
        Logger.d("Mintegral|SafeDK: Call> Lcom/mintegral/msdk/click/e;-><init>()V");
        if (!DexBridge.isSDKEnabled("com.mintegral.msdk")) {
            return null;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.mintegral.msdk", "Lcom/mintegral/msdk/click/e;-><init>()V");
        e result = new e();
        instance.stopMeasure("Lcom/mintegral/msdk/click/e;-><init>()V");
        return result;
    }

    public static int safedkGetResultCode(e.a response) {
        Logger.d("Mintegral|SafeDK: Field> Lcom/mintegral/msdk/click/e$a;->e:I");
        if (!DexBridge.isSDKEnabled("com.mintegral.msdk")) {
            return 0;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.mintegral.msdk", "Lcom/mintegral/msdk/click/e$a;->e:I");
        int result = response.e;
        instance.stopMeasure("Lcom/mintegral/msdk/click/e$a;->e:I");
        return result;
    }

    public static int safedkGetStatusCode(e.a response) {
        Logger.d("Mintegral|SafeDK: Field> Lcom/mintegral/msdk/click/e$a;->f:I");
        if (!DexBridge.isSDKEnabled("com.mintegral.msdk")) {
            return 0;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.mintegral.msdk", "Lcom/mintegral/msdk/click/e$a;->f:I");
        int result = response.f;
        instance.stopMeasure("Lcom/mintegral/msdk/click/e$a;->f:I");
        return result;
    }

    public static String safedkGetRedirectUrl(e.a response) {
        Logger.d("Mintegral|SafeDK: Field> Lcom/mintegral/msdk/click/e$a;->a:Ljava/lang/String;");
        if (!DexBridge.isSDKEnabled("com.mintegral.msdk")) {
            return (String) DexBridge.generateEmptyObject("Ljava/lang/String;");
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.mintegral.msdk", "Lcom/mintegral/msdk/click/e$a;->a:Ljava/lang/String;");
        String result = response.a;
        instance.stopMeasure("Lcom/mintegral/msdk/click/e$a;->a:Ljava/lang/String;");
        return result;
    }

    public static boolean safedkIsDebug() {
        Logger.d("Mintegral|SafeDK: SField> Lcom/mintegral/msdk/MIntegralConstans;->DEBUG:Z");
        if (!DexBridge.isSDKEnabled("com.mintegral.msdk")) {
            // Because this is false when the SDK is disabled, stack traces from resolve() and
            // request() print only when the SDK is enabled and its DEBUG flag is set.
            return false;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.mintegral.msdk", "Lcom/mintegral/msdk/MIntegralConstans;->DEBUG:Z");
        boolean result = MIntegralConstans.DEBUG;
        instance.stopMeasure("Lcom/mintegral/msdk/MIntegralConstans;->DEBUG:Z");
        return result;
    }
}
