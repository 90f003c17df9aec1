/*
 * Collects fields for a report and renders them as a query-string-like text. The constructor reads
 * the app id, a network type number and its name through the SDK controller, and sets a fixed key.
 * The caller then supplies the source package, title and URL through the setters. toString joins
 * these as key=value pairs separated by "&", and adds the network fields only when the authority
 * controller grants "authority_general_data". Every SDK access goes through static wrappers that
 * check DexBridge.isSDKEnabled and time the call with StartTimeStats. When the SDK is disabled,
 * these wrappers return null, 0, false or an empty object instead.
 */
package com.obsadex.report;

import android.content.Context;

import com.mintegral.msdk.base.controller.a;
import com.mintegral.msdk.base.utils.c;
import com.mintegral.msdk.base.utils.LogUtil;
import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;

public final class ReportData {
    private String url;
    private String title;
    private String fromPkg;
    private String appId;
    /**
     * Holds the network type number as a decimal string; networkStr holds the name derived from
     * the same number.
     */
    private String network;
    private String networkStr;
    private String key;

    public ReportData() {
        try {
            // safedkGetController is called separately for the app id and the context. Each call
            // runs its own lookup and its own timing.
            this.appId = safedkGetAppId(safedkGetController());
            Context context = safedkGetContext(safedkGetController());
            int nt = safedkGetNetworkType(context);
            // Concatenating with "" turns the int into its decimal text; a type of 0 becomes "0".
            this.network = "" + nt;
            this.networkStr = safedkGetNetworkName(context, nt);
            // The key is assigned last. If any earlier step throws, it stays null and toString
            // prints "key=null".
            this.key = "2000051";
        } catch (Throwable t) {
            // Any failure above is caught here, so construction never throws. Fields not yet
            // assigned stay null, and this log call does nothing while the SDK is disabled.
            safedkLogError("ReportAlphabData", t.getMessage(), t);
        }

    }

    public final void setFromPkg(String fromPkg) {
        this.fromPkg = fromPkg;
    }

    public final void setTitle(String title) {
        this.title = title;
    }

    public final void setUrl(String url) {
        this.url = url;
    }

    @Override
    public final String toString() {
        // With fromPkg "p", title "t", url "u", appId "1" and no authority, this yields
        // "key=2000051&fromPkg='p&title=t&url=u&appId=1". With authority granted,
        // "&network=…&networkStr=…" is appended. Unset fields appear as "null".
        return safedkHasAuthority(safedkGetAuthorityController(), "authority_general_data") ? "key=" + this.key + "&fromPkg='" + this.fromPkg + "&title=" + this.title + "&url=" + this.url + "&appId=" + this.appId + "&network=" + this.network + "&networkStr=" + this.networkStr : "key=" + this.key + "&fromPkg='" + this.fromPkg + "&title=" + this.title + "&url=" + this.url + "&appId=" + this.appId;
    }

    // SafeDK wrappers: each access to the Mintegral SDK is logged, skipped when the SDK is disabled, and timed.
    public static boolean safedkHasAuthority(com.mintegral.msdk.base.controller.authoritycontroller.a authority,
            String name) {
        Logger.d("Mintegral|SafeDK: Call> Lcom/mintegral/msdk/base/controller/authoritycontroller/a;->a(Ljava/lang/String;)Z");
        // The false return here, paired with the null from safedkGetAuthorityController, keeps
        // toString on its short form without dereferencing the null controller.
        if (!DexBridge.isSDKEnabled("com.mintegral.msdk")) {
            return false;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.mintegral.msdk",
                "Lcom/mintegral/msdk/base/controller/authoritycontroller/a;->a(Ljava/lang/String;)Z");
        boolean result = authority.a(name);
        instance.stopMeasure("Lcom/mintegral/msdk/base/controller/authoritycontroller/a;->a(Ljava/lang/String;)Z");
        return result;
    }

    public static com.mintegral.msdk.base.controller.authoritycontroller.a safedkGetAuthorityController() {
        Logger.d("Mintegral|SafeDK: Call> Lcom/mintegral/msdk/base/controller/authoritycontroller/a;->a()Lcom/mintegral/msdk/base/controller/authoritycontroller/a;");
        if (!DexBridge.isSDKEnabled("com.mintegral.msdk")) {
            return null;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.mintegral.msdk",
                "Lcom/mintegral/msdk/base/controller/authoritycontroller/a;->a()Lcom/mintegral/msdk/base/controller/authoritycontroller/a;");
        com.mintegral.msdk.base.controller.authoritycontroller.a result = com.mintegral.msdk.base.controller.authoritycontroller.a.a();
        instance.stopMeasure("Lcom/mintegral/msdk/base/controller/authoritycontroller/a;->a()Lcom/mintegral/msdk/base/controller/authoritycontroller/a;");
        return result;
    }

    public static a safedkGetController() {
        Logger.d("Mintegral|SafeDK: Call> Lcom/mintegral/msdk/base/controller/a;->d()Lcom/mintegral/msdk/base/controller/a;");
        if (!DexBridge.isSDKEnabled("com.mintegral.msdk")) {
            return null;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.mintegral.msdk",
                "Lcom/mintegral/msdk/base/controller/a;->d()Lcom/mintegral/msdk/base/controller/a;");
        a result = a.d();
        instance.stopMeasure("Lcom/mintegral/msdk/base/controller/a;->d()Lcom/mintegral/msdk/base/controller/a;");
        return result;
    }

    public static Context safedkGetContext(a controller) {
        Logger.d("Mintegral|SafeDK: Call> Lcom/mintegral/msdk/base/controller/a;->h()Landroid/content/Context;");
        if (!DexBridge.isSDKEnabled("com.mintegral.msdk")) {
            // The constructor passes this empty Context on to safedkGetNetworkType and
            // safedkGetNetworkName. Both return before using it while the SDK is disabled.
            return (Context) DexBridge.generateEmptyObject("Landroid/content/Context;");
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.mintegral.msdk",
                "Lcom/mintegral/msdk/base/controller/a;->h()Landroid/content/Context;");
        Context context = controller.h();
        instance.stopMeasure("Lcom/mintegral/msdk/base/controller/a;->h()Landroid/content/Context;");
        return context;
    }

    public static String safedkGetAppId(a controller) {
        Logger.d("Mintegral|SafeDK: Call> Lcom/mintegral/msdk/base/controller/a;->j()Ljava/lang/String;");
        if (!DexBridge.isSDKEnabled("com.mintegral.msdk")) {
            // Returning before controller.j() means the null controller from safedkGetController
            // is never dereferenced while the SDK is disabled.
            return (String) DexBridge.generateEmptyObject("Ljava/lang/String;");
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.mintegral.msdk", "Lcom/mintegral/msdk/base/controller/a;->j()Ljava/lang/String;");
        String result = controller.j();
        instance.stopMeasure("Lcom/mintegral/msdk/base/controller/a;->j()Ljava/lang/String;");
        return result;
    }

    public static String safedkGetNetworkName(Context context, int networkType) {
        Logger.d("Mintegral|SafeDK: Call> Lcom/mintegral/msdk/base/utils/c;->a(Landroid/content/Context;I)Ljava/lang/String;");
        if (!DexBridge.isSDKEnabled("com.mintegral.msdk")) {
            return (String) DexBridge.generateEmptyObject("Ljava/lang/String;");
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.mintegral.msdk",
                "Lcom/mintegral/msdk/base/utils/c;->a(Landroid/content/Context;I)Ljava/lang/String;");
        // The name is computed from the context and the type number that the constructor just
        // read, so the two network fields describe the same reading.
        String result = c.a(context, networkType);
        instance.stopMeasure("Lcom/mintegral/msdk/base/utils/c;->a(Landroid/content/Context;I)Ljava/lang/String;");
        return result;
    }

    public static int safedkGetNetworkType(Context context) {
        Logger.d("Mintegral|SafeDK: Call> Lcom/mintegral/msdk/base/utils/c;->u(Landroid/content/Context;)I");
        if (!DexBridge.isSDKEnabled("com.mintegral.msdk")) {
            // While the SDK is disabled this 0 becomes the network field "0", though the toString
            // form that shows it needs an authority check, which also fails then.
            return 0;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.mintegral.msdk", "Lcom/mintegral/msdk/base/utils/c;->u(Landroid/content/Context;)I");
        int result = c.u(context);
        instance.stopMeasure("Lcom/mintegral/msdk/base/utils/c;->u(Landroid/content/Context;)I");
        return result;
    }

    public static void safedkLogError(String tag, String message, Throwable throwable) {
        Logger.d("Mintegral|SafeDK: Call> Lcom/mintegral/msdk/base/utils/g;->b(Ljava/lang/String;Ljava/lang/String;Ljava/lang/Throwable;)V");
        if (!DexBridge.isSDKEnabled("com.mintegral.msdk")) {
            return;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.mintegral.msdk",
                "Lcom/mintegral/msdk/base/utils/g;->b(Ljava/lang/String;Ljava/lang/String;Ljava/lang/Throwable;)V");
        // The tag, message and throwable arrive unchanged from the constructor's catch block, and
        // the message may be null.
        LogUtil.b(tag, message, throwable);
        instance.stopMeasure("Lcom/mintegral/msdk/base/utils/g;->b(Ljava/lang/String;Ljava/lang/String;Ljava/lang/Throwable;)V");
    }
}
