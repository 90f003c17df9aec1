/*
 * A content provider whose only real work is storing the application context in a static field
 * when the platform creates it. onCreate and the five data operations each log the call, then ask
 * DexBridge.isSDKEnabled about the "com.squareup.picasso" key. When that check fails they return a
 * fallback (0, false, or an object from generateEmptyObject) and skip the body. When it passes
 * they run the body between startMeasure and stopMeasure on the StartTimeStats singleton and
 * return its result. The static context is written in this class only through initContext, which
 * onCreate calls.
 */
package com.squareup.picasso;

import android.annotation.SuppressLint;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.RestrictTo;

import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;

@RestrictTo(RestrictTo.Scope.LIBRARY)
public final class PicassoProvider extends ContentProvider {
    /**
     * Stays null until onCreate passes the enabled check and calls initContext. If isSDKEnabled
     * returns false there, it is never set. It is package-private and static so other classes in
     * the package can read it without a provider instance.
     */
    @SuppressLint("StaticFieldLeak")
    static Context context;

    /**
     * The stats argument is not read here. It exists so the public constructor can run
     * logConstruction before this body logs and calls startMeasureIfSDKEnabled.
     */
    private PicassoProvider(StartTimeStats stats) {
        Logger.d("Picasso|SafeDK: Execution> Lcom/squareup/picasso/PicassoProvider;-><init>()V");
        DexBridge.startMeasureIfSDKEnabled("com.squareup.picasso|Lcom/squareup/picasso/PicassoProvider;-><init>()V");
    }

    /**
     * Providers are created through a public no-argument constructor. Order: logConstruction logs,
     * then the private constructor logs again and may start a measurement. stopMeasure then runs
     * after it returns, so the measured span covers the private constructor body.
     */
    public PicassoProvider() {
        this(logConstruction());
        StartTimeStats.getInstance().stopMeasure("Lcom/squareup/picasso/PicassoProvider;-><init>()V");
    }

    // Logs construction before delegating, since nothing may precede this(...).
    private static StartTimeStats logConstruction() {
        Logger.d("Picasso|SafeDK: Execution> Lcom/squareup/picasso/PicassoProvider;-><init>()V");
        return StartTimeStats.getInstance();
    }

    /**
     * getContext returns the context the platform attached to this provider. Returning true lets
     * onCreate report a successful start.
     */
    public boolean initContext() {
        PicassoProvider.context = this.getContext();
        return true;
    }

    @Override
    public int delete(@NonNull Uri uri, @Nullable String selection, @Nullable String[] selectionArgs) {
        Logger.d("Picasso|SafeDK: Execution> Lcom/squareup/picasso/PicassoProvider;->delete(Landroid/net/Uri;Ljava/lang/String;[Ljava/lang/String;)I");
        // With the SDK disabled, delete reports zero rows and nothing is timed.
        if (!DexBridge.isSDKEnabled("com.squareup.picasso")) {
            return 0;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.squareup.picasso", "Lcom/squareup/picasso/PicassoProvider;->delete(Landroid/net/Uri;Ljava/lang/String;[Ljava/lang/String;)I");
        // The work is timed between startMeasure and stopMeasure so only the internal call falls
        // in the measured span.
        final int deletedRows = deleteInternal(uri, selection, selectionArgs);
        instance.stopMeasure("Lcom/squareup/picasso/PicassoProvider;->delete(Landroid/net/Uri;Ljava/lang/String;[Ljava/lang/String;)I");
        return deletedRows;
    }

    @Override
    @Nullable
    public String getType(@NonNull Uri uri) {
        Logger.d("Picasso|SafeDK: Execution> Lcom/squareup/picasso/PicassoProvider;->getType(Landroid/net/Uri;)Ljava/lang/String;");
        if (!DexBridge.isSDKEnabled("com.squareup.picasso")) {
            // The disabled path returns whatever generateEmptyObject builds for the String type
            // descriptor. The cast narrows that result to the declared return type.
            return (String) DexBridge.generateEmptyObject("Ljava/lang/String;");
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.squareup.picasso", "Lcom/squareup/picasso/PicassoProvider;->getType(Landroid/net/Uri;)Ljava/lang/String;");
        final String type = getTypeInternal(uri);
        instance.stopMeasure("Lcom/squareup/picasso/PicassoProvider;->getType(Landroid/net/Uri;)Ljava/lang/String;");
        return type;
    }

    @Override
    @Nullable
    public Uri insert(@NonNull Uri uri, @Nullable ContentValues values) {
        Logger.d("Picasso|SafeDK: Execution> Lcom/squareup/picasso/PicassoProvider;->insert(Landroid/net/Uri;Landroid/content/ContentValues;)Landroid/net/Uri;");
        if (!DexBridge.isSDKEnabled("com.squareup.picasso")) {
            // Same fallback as getType, built for the Uri descriptor.
            return (Uri) DexBridge.generateEmptyObject("Landroid/net/Uri;");
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.squareup.picasso", "Lcom/squareup/picasso/PicassoProvider;->insert(Landroid/net/Uri;Landroid/content/ContentValues;)Landroid/net/Uri;");
        final Uri insertedUri = insertInternal(uri, values);
        instance.stopMeasure("Lcom/squareup/picasso/PicassoProvider;->insert(Landroid/net/Uri;Landroid/content/ContentValues;)Landroid/net/Uri;");
        return insertedUri;
    }

    @Override
    public boolean onCreate() {
        Logger.d("Picasso|SafeDK: Execution> Lcom/squareup/picasso/PicassoProvider;->onCreate()Z");
        // This hook runs before the enabled check, so it is called even when onCreate then returns
        // false.
        DexBridge.providerOnCreateBefore(this);
        if (!DexBridge.isSDKEnabled("com.squareup.picasso")) {
            return false;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.squareup.picasso", "Lcom/squareup/picasso/PicassoProvider;->onCreate()Z");
        final boolean created = this.initContext();
        instance.stopMeasure("Lcom/squareup/picasso/PicassoProvider;->onCreate()Z");
        return created;
    }

    @Override
    @Nullable
    public Cursor query(@NonNull Uri uri, @Nullable String[] projection, @Nullable String selection, @Nullable String[] selectionArgs, @Nullable String sortOrder) {
        Logger.d("Picasso|SafeDK: Execution> Lcom/squareup/picasso/PicassoProvider;->query(Landroid/net/Uri;[Ljava/lang/String;Ljava/lang/String;[Ljava/lang/String;Ljava/lang/String;)Landroid/database/Cursor;");
        if (!DexBridge.isSDKEnabled("com.squareup.picasso")) {
            // Disabled queries get a generated object for the Cursor descriptor rather than
            // running queryInternal.
            return (Cursor) DexBridge.generateEmptyObject("Landroid/database/Cursor;");
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.squareup.picasso", "Lcom/squareup/picasso/PicassoProvider;->query(Landroid/net/Uri;[Ljava/lang/String;Ljava/lang/String;[Ljava/lang/String;Ljava/lang/String;)Landroid/database/Cursor;");
        final Cursor cursor = queryInternal(uri, projection, selection, selectionArgs, sortOrder);
        instance.stopMeasure("Lcom/squareup/picasso/PicassoProvider;->query(Landroid/net/Uri;[Ljava/lang/String;Ljava/lang/String;[Ljava/lang/String;Ljava/lang/String;)Landroid/database/Cursor;");
        return cursor;
    }

    /**
     * Returns 0 for any input, so delete reports zero rows on both the enabled and disabled paths.
     */
    public int deleteInternal(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Nullable
    public String getTypeInternal(Uri uri) {
        return null;
    }

    @Nullable
    public Uri insertInternal(Uri uri, ContentValues values) {
        return null;
    }

    @Nullable
    public Cursor queryInternal(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
    }

    /**
     * Returns 0 for any input, matching the disabled fallback in update.
     */
    public int updateInternal(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(@NonNull Uri uri, @Nullable ContentValues values, @Nullable String selection, @Nullable String[] selectionArgs) {
        Logger.d("Picasso|SafeDK: Execution> Lcom/squareup/picasso/PicassoProvider;->update(Landroid/net/Uri;Landroid/content/ContentValues;Ljava/lang/String;[Ljava/lang/String;)I");
        // With the SDK disabled, update reports zero changed rows and nothing is timed.
        if (!DexBridge.isSDKEnabled("com.squareup.picasso")) {
            return 0;
        }
        StartTimeStats instance = StartTimeStats.getInstance();
        instance.startMeasure("com.squareup.picasso", "Lcom/squareup/picasso/PicassoProvider;->update(Landroid/net/Uri;Landroid/content/ContentValues;Ljava/lang/String;[Ljava/lang/String;)I");
        // Like the other operations, only the internal call sits inside the measured span.
        final int updatedRows = updateInternal(uri, values, selection, selectionArgs);
        instance.stopMeasure("Lcom/squareup/picasso/PicassoProvider;->update(Landroid/net/Uri;Landroid/content/ContentValues;Ljava/lang/String;[Ljava/lang/String;)I");
        return updatedRows;
    }
}
