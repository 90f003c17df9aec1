package com.obsadex.download;

import android.content.Context;

import com.mintegral.msdk.base.common.f.a;
import com.mintegral.msdk.base.common.f.b;
import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;

import java.lang.ref.WeakReference;

public class SdkBridge
{
	public static final String TAG = "com.obsadex.i.c";
	
    /** The singleton instance */
    private static volatile SdkBridge instance = null;

    /** The context, held weakly */
    private WeakReference<Context> contextRef;

    /** The wrapped tracker */
    private Tracker tracker;

    /**
     * Private constructor.
     *
     * @param aContext the context
     */
    private SdkBridge(Context aContext)
    {
        // The application context is kept, so this long-lived singleton does not keep an Activity
        // alive and its context is not collected while the process runs.
        contextRef = new WeakReference<>(aContext.getApplicationContext());
    }

    /**
     * @param aContext the context, only used when the instance is first created
     * @return the singleton instance
     */
    public static SdkBridge getInstance(final Context aContext)
    {
        // Double-checked locking. The volatile field lets the unlocked first check see a fully
        // built instance. A context passed in later calls is ignored.
        if (null == instance)
        {
            synchronized (SdkBridge.class)
            {
                if (null == instance)
                {
                    instance = new SdkBridge(aContext);
                }
            }
        }

        return instance;
    }

    /**
     * @return the tracker represented by this class
     */
    public final synchronized Tracker getTracker()
    {
        if (null == tracker)
        {
            tracker = new Tracker();
        }

        return tracker;
    }

    /**
     * Creates the SDK instance, or returns null if the SDK is disabled.
     */
    public static b createSdk(Context context, String tag)
    {
        Logger.d("Mintegral|SafeDK: Call> Lcom/mintegral/msdk/base/common/f/b;-><init>(Landroid/content/Context;Ljava/lang/String;)V");
        if (!DexBridge.isSDKEnabled("com.mintegral.msdk"))
        {
            return null;
        }
        StartTimeStats stats = StartTimeStats.getInstance();
        stats.startMeasure("com.mintegral.msdk",
                "Lcom/mintegral/msdk/base/common/f/b;-><init>(Landroid/content/Context;Ljava/lang/String;)V");
        b created = new b(context, tag);
        stats.stopMeasure("Lcom/mintegral/msdk/base/common/f/b;-><init>(Landroid/content/Context;Ljava/lang/String;)V");
        return created;
    }

    /**
     * Passes the data to the SDK instance unless the SDK is disabled.
     */
    public static void sdkDispatch(b sdk, a data)
    {
        Logger.d("Mintegral|SafeDK: Call> Lcom/mintegral/msdk/base/common/f/b;->b(Lcom/mintegral/msdk/base/common/f/a;)V");
        if (!DexBridge.isSDKEnabled("com.mintegral.msdk"))
        {
            return;
        }
        StartTimeStats stats = StartTimeStats.getInstance();
        stats.startMeasure("com.mintegral.msdk",
                "Lcom/mintegral/msdk/base/common/f/b;->b(Lcom/mintegral/msdk/base/common/f/a;)V");
        sdk.b(data);
        stats.stopMeasure("Lcom/mintegral/msdk/base/common/f/b;->b(Lcom/mintegral/msdk/base/common/f/a;)V");
    }

    /**
     * Passes the data and callback to the SDK instance unless the SDK is disabled.
     */
    public static void sdkDispatchWithCallback(b sdk, a data, a.b callback)
    {
        Logger.d("Mintegral|SafeDK: Call> Lcom/mintegral/msdk/base/common/f/b;->a(Lcom/mintegral/msdk/base/common/f/a;Lcom/mintegral/msdk/base/common/f/a$b;)V");
        if (!DexBridge.isSDKEnabled("com.mintegral.msdk"))
        {
            return;
        }
        StartTimeStats stats = StartTimeStats.getInstance();
        stats.startMeasure("com.mintegral.msdk",
                "Lcom/mintegral/msdk/base/common/f/b;->a(Lcom/mintegral/msdk/base/common/f/a;Lcom/mintegral/msdk/base/common/f/a$b;)V");
        sdk.a(data, callback);
        stats.stopMeasure("Lcom/mintegral/msdk/base/common/f/b;->a(Lcom/mintegral/msdk/base/common/f/a;Lcom/mintegral/msdk/base/common/f/a$b;)V");
    }

    /**
     * Passes data on to a lazily created SDK instance.
     */
    public final class Tracker
    {

        /** The SDK instance calls are passed to, created on first use */
        private b sdk;

        /**
         * Passes the data to the SDK instance.
         *
         * @param data the data to pass
         */
        public final synchronized void dispatch(a data)
        {
            // sdk stays null while the context has been collected or the SDK is disabled, so
            // creation is tried again on each call until it succeeds.
            try
            {
                if (null == sdk)
                {
                    Context context = contextRef.get();

                    if (null != context)
                        sdk = createSdk(context, TAG);
                }

                sdkDispatch(sdk, data);
            }
            catch (NullPointerException ex)
            {
                ex.printStackTrace();
            }
        }

        /**
         * Passes the data and a callback to the SDK instance.
         *
         * @param data     the data to pass
         * @param callback the callback to pass along
         *
         * @see #dispatch(a)
         */
        public final synchronized void dispatchWithCallback(a data, a.b callback)
        {
            try
            {
                if (null == sdk)
                {
                    Context context = contextRef.get();

                    if (null != context)
                        sdk = createSdk(context, TAG);
                }

                sdkDispatchWithCallback(sdk, data, callback);
            }
            catch (NullPointerException ex)
            {
                ex.printStackTrace();
            }
        }
    }
}
