/*
 * Lets Picasso fetch images through OkHttp, routing each OkHttp operation it uses through a static
 * helper. Each helper logs the call, returns null (closeCache simply returns) when DexBridge
 * reports okhttp3 disabled, and otherwise brackets the real call with StartTimeStats measurements.
 * Constructors either take a caller's client or build one with a new disk cache in a given or
 * default directory. Only a self-built client lets shutdown close that cache. load creates a call
 * through newCall and runs it through executeCall, which hands it to PicassoNetworkBridge.
 */
package com.squareup.picasso;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.VisibleForTesting;

import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.internal.partials.PicassoNetworkBridge;
import com.safedk.android.utils.Logger;

import java.io.File;
import java.io.IOException;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Response;

/**
 * A {@link Downloader} which uses OkHttp to download images.
 */
public final class OkHttp3Downloader implements Downloader {
    @VisibleForTesting
    final Call.Factory client;
    /**
     * Closed by shutdown only when this downloader built the client. It is null when the okhttp3
     * helpers are disabled at lookup or creation.
     */
    private final okhttp3.Cache cache;
    /**
     * Stays true for the two client-taking constructors; the cache-directory chain sets it false
     * after building its own client.
     */
    private boolean sharedClient = true;

    /**
     * Create a new downloader that uses the given call factory. No cache is tracked.
     */
    public OkHttp3Downloader(Call.Factory client) {
        this.client = client;
        this.cache = null;
    }

    /**
     * Create a new downloader that uses the given OkHttp client and its cache.
     */
    public OkHttp3Downloader(OkHttpClient client) {
        this.client = client;
        this.cache = getClientCache(client);
    }

    /**
     * Create new downloader that uses OkHttp. This will install an image cache into your application
     * cache directory.
     */
    public OkHttp3Downloader(Context context) {
        // Delegates to the File constructor, which sizes the cache with
        // Utils.calculateDiskCacheSize.
        this(Utils.createDefaultCacheDir(context));
    }

    /**
     * Create a new downloader that writes to {@code cacheDir}. Uses a max size in bytes as
     * calculated by {@link Utils#calculateDiskCacheSize(File)}.
     */
    public OkHttp3Downloader(File cacheDir) {
        this(cacheDir, Utils.calculateDiskCacheSize(cacheDir));
    }

    /**
     * Create new downloader that uses OkHttp. This will install an image cache of at most
     * {@code maxSize} bytes into your application cache directory.
     */
    public OkHttp3Downloader(Context context, long maxSize) {
        this(Utils.createDefaultCacheDir(context), maxSize);
    }

    /**
     * Create a new downloader that writes to {@code cacheDir} that is at most {@code maxSize} bytes.
     */
    public OkHttp3Downloader(File cacheDir, long maxSize) {
        // Creates the cache, attaches it to a new builder and builds the client. The OkHttpClient
        // constructor then reads the cache back through getClientCache. If okhttp3 stays disabled
        // throughout, each helper returns null before touching its argument, leaving both client
        // and cache null.
        this(buildClient(setBuilderCache(newClientBuilder(),
                newCache(cacheDir, maxSize))));
        sharedClient = false;
    }

    @NonNull
    @Override
    public okhttp3.Response load(@NonNull okhttp3.Request request) throws IOException {
        // When okhttp3 is disabled, newCall returns null and executeCall returns null before using
        // it, so load yields null.
        return executeCall(newCall(client, request));
    }

    @Override public void shutdown() {
        // Only shutdown the cache, if we created the client
        if (!sharedClient && cache != null) {
            try {
                // This branch never runs, but its throw keeps the IOException catch below legal,
                // because closeCache declares no checked exception even though it can rethrow one.
                if (false) {
                    throw (IOException) null;
                }
                closeCache(cache);
            } catch (IOException ignored) {
            }
        }
    }

    /**
     * Unlike most helpers, the whole body sits in a try, so a checked IOException from close
     * escapes through sneakyThrow without a throws clause.
     */
    public static void closeCache(okhttp3.Cache cache) {
        try {
            Logger.d("OkHttp|SafeDK: Call> Lokhttp3/Cache;->close()V");
            if (!DexBridge.isSDKEnabled("okhttp3")) {
                return;
            }
            StartTimeStats startTimeStats = StartTimeStats.getInstance();
            startTimeStats.startMeasure("okhttp3", "Lokhttp3/Cache;->close()V");
            cache.close();
            startTimeStats.stopMeasure("Lokhttp3/Cache;->close()V");
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    /**
     * If the Cache constructor throws, stopMeasure is skipped for this measurement.
     */
    public static okhttp3.Cache newCache(File cacheDir, long maxSize) {
        Logger.d("OkHttp|SafeDK: Call> Lokhttp3/Cache;-><init>(Ljava/io/File;J)V");
        if (!DexBridge.isSDKEnabled("okhttp3")) {
            return null;
        }
        StartTimeStats startTimeStats = StartTimeStats.getInstance();
        startTimeStats.startMeasure("okhttp3", "Lokhttp3/Cache;-><init>(Ljava/io/File;J)V");
        okhttp3.Cache result = new okhttp3.Cache(cacheDir, maxSize);
        startTimeStats.stopMeasure("Lokhttp3/Cache;-><init>(Ljava/io/File;J)V");
        return result;
    }

    /**
     * startMeasure gets the SDK name and a signature string, and stopMeasure gets the same
     * signature string.
     */
    public static Call newCall(Call.Factory factory, okhttp3.Request request) {
        Logger.d("OkHttp|SafeDK: Call> Lokhttp3/Call$Factory;->newCall(Lokhttp3/Request;)Lokhttp3/Call;");
        if (!DexBridge.isSDKEnabled("okhttp3")) {
            return null;
        }
        StartTimeStats startTimeStats = StartTimeStats.getInstance();
        startTimeStats.startMeasure("okhttp3", "Lokhttp3/Call$Factory;->newCall(Lokhttp3/Request;)Lokhttp3/Call;");
        Call result = factory.newCall(request);
        startTimeStats.stopMeasure("Lokhttp3/Call$Factory;->newCall(Lokhttp3/Request;)Lokhttp3/Call;");
        return result;
    }

    /**
     * The request itself runs inside PicassoNetworkBridge. An IOException from it is rethrown
     * unchanged through sneakyThrow, and that is how it reaches load's callers.
     */
    public static Response executeCall(Call call) {
        try {
            Logger.d("OkHttp|SafeDK: Call> Lokhttp3/Call;->execute()Lokhttp3/Response;");
            if (!DexBridge.isSDKEnabled("okhttp3")) {
                return null;
            }
            StartTimeStats startTimeStats = StartTimeStats.getInstance();
            startTimeStats.startMeasure("okhttp3", "Lokhttp3/Call;->execute()Lokhttp3/Response;");
            Response result = PicassoNetworkBridge.okhttp3CallExecute(call);
            startTimeStats.stopMeasure("Lokhttp3/Call;->execute()Lokhttp3/Response;");
            return result;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    public static OkHttpClient buildClient(OkHttpClient.Builder builder) {
        Logger.d("OkHttp|SafeDK: Call> Lokhttp3/OkHttpClient$Builder;->build()Lokhttp3/OkHttpClient;");
        if (!DexBridge.isSDKEnabled("okhttp3")) {
            return null;
        }
        StartTimeStats startTimeStats = StartTimeStats.getInstance();
        startTimeStats.startMeasure("okhttp3", "Lokhttp3/OkHttpClient$Builder;->build()Lokhttp3/OkHttpClient;");
        OkHttpClient result = builder.build();
        startTimeStats.stopMeasure("Lokhttp3/OkHttpClient$Builder;->build()Lokhttp3/OkHttpClient;");
        return result;
    }

    /**
     * Returns the builder from cache(cache), or null when disabled; in that case buildClient
     * receives null.
     */
    public static OkHttpClient.Builder setBuilderCache(OkHttpClient.Builder builder, okhttp3.Cache cache) {
        Logger.d("OkHttp|SafeDK: Call> Lokhttp3/OkHttpClient$Builder;->cache(Lokhttp3/Cache;)Lokhttp3/OkHttpClient$Builder;");
        if (!DexBridge.isSDKEnabled("okhttp3")) {
            return null;
        }
        StartTimeStats startTimeStats = StartTimeStats.getInstance();
        startTimeStats.startMeasure("okhttp3", "Lokhttp3/OkHttpClient$Builder;->cache(Lokhttp3/Cache;)Lokhttp3/OkHttpClient$Builder;");
        OkHttpClient.Builder result = builder.cache(cache);
        startTimeStats.stopMeasure("Lokhttp3/OkHttpClient$Builder;->cache(Lokhttp3/Cache;)Lokhttp3/OkHttpClient$Builder;");
        return result;
    }

    public static OkHttpClient.Builder newClientBuilder() {
        Logger.d("OkHttp|SafeDK: Call> Lokhttp3/OkHttpClient$Builder;-><init>()V");
        if (!DexBridge.isSDKEnabled("okhttp3")) {
            return null;
        }
        StartTimeStats startTimeStats = StartTimeStats.getInstance();
        startTimeStats.startMeasure("okhttp3", "Lokhttp3/OkHttpClient$Builder;-><init>()V");
        OkHttpClient.Builder result = new OkHttpClient.Builder();
        startTimeStats.stopMeasure("Lokhttp3/OkHttpClient$Builder;-><init>()V");
        return result;
    }

    /**
     * Used by the OkHttpClient constructor to learn the client's cache, which can itself be null
     * when the client has none.
     */
    public static okhttp3.Cache getClientCache(OkHttpClient okHttpClient) {
        Logger.d("OkHttp|SafeDK: Call> Lokhttp3/OkHttpClient;->cache()Lokhttp3/Cache;");
        if (!DexBridge.isSDKEnabled("okhttp3")) {
            return null;
        }
        StartTimeStats startTimeStats = StartTimeStats.getInstance();
        startTimeStats.startMeasure("okhttp3", "Lokhttp3/OkHttpClient;->cache()Lokhttp3/Cache;");
        okhttp3.Cache result = okHttpClient.cache();
        startTimeStats.stopMeasure("Lokhttp3/OkHttpClient;->cache()Lokhttp3/Cache;");
        return result;
    }

    // Rethrows a checked exception without declaring it
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked after erasure, so any throwable, checked or not, is thrown as
        // it is. The method never returns, and callers write throw sneakyThrow(...) only so the
        // compiler sees the path end.
        throw (T) thrown;
    }
}
