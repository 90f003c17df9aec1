/*
 * Wraps an SQLException in an IOException and logs and times each construction. Each public
 * constructor first logs and fetches the StartTimeStats singleton, then delegates to a private
 * overload. That overload logs again and asks DexBridge.startMeasureIfSDKEnabled for a boolean,
 * which the last constructor uses to pick the message and cause. After the chain returns, the
 * public constructor calls stopMeasure.
 */
package com.google.android.exoplayer2.database;

import android.database.SQLException;

import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;

import java.io.IOException;

/** Wraps an {@link SQLException} as an {@link IOException}. */
public final class DatabaseIOException extends IOException {

  /**
   * The message comes from cause.toString(), so a null cause gives a null message when the SDK
   * check passes.
   */
  private DatabaseIOException(SQLException cause, StartTimeStats stats) {
    this(
        logAndCheckEnabled(
            "ExoPlayer|SafeDK: Execution> Lcom/google/android/exoplayer2/database/DatabaseIOException;-><init>(Landroid/database/SQLException;)V",
            "com.google.android.exoplayer|Lcom/google/android/exoplayer2/database/DatabaseIOException;-><init>(Landroid/database/SQLException;)V"),
        cause == null ? null : cause.toString(),
        cause);
  }

  /**
   * The caller's message is passed on as given, while the cause is still subject to the same
   * enabled check.
   */
  private DatabaseIOException(SQLException cause, String message, StartTimeStats stats) {
    this(
        logAndCheckEnabled(
            "ExoPlayer|SafeDK: Execution> Lcom/google/android/exoplayer2/database/DatabaseIOException;-><init>(Landroid/database/SQLException;Ljava/lang/String;)V",
            "com.google.android.exoplayer|Lcom/google/android/exoplayer2/database/DatabaseIOException;-><init>(Landroid/database/SQLException;Ljava/lang/String;)V"),
        message,
        cause);
  }

  /** Without the SDK enabled, only a fixed message is kept and the cause is dropped. */
  private DatabaseIOException(boolean sdkEnabled, String message, SQLException cause) {
    // Message and cause are chosen inline because super must be the first statement. When the
    // check is false, the fixed text replaces any message and getCause() returns null.
    super(
        sdkEnabled ? message : "SafeDK: SDK com.google.android.exoplayer has been disabled",
        sdkEnabled ? cause : null);
  }

  /** @param cause The cause. */
  public DatabaseIOException(SQLException cause) {
    // Java evaluates the arguments before delegating, so this log line comes before the private
    // overload's log and its enabled check.
    this(
        cause,
        logAndGetStats(
            "ExoPlayer|SafeDK: Execution> Lcom/google/android/exoplayer2/database/DatabaseIOException;-><init>(Landroid/database/SQLException;)V"));
    // This runs only after the whole chain, including super, has returned. Nothing guards it, so
    // stopMeasure is called even when the enabled check returned false.
    StartTimeStats.getInstance()
        .stopMeasure(
            "Lcom/google/android/exoplayer2/database/DatabaseIOException;-><init>(Landroid/database/SQLException;)V");
  }

  /**
   * @param cause The cause.
   * @param message The message for the wrapping exception.
   */
  public DatabaseIOException(SQLException cause, String message) {
    this(
        cause,
        message,
        logAndGetStats(
            "ExoPlayer|SafeDK: Execution> Lcom/google/android/exoplayer2/database/DatabaseIOException;-><init>(Landroid/database/SQLException;Ljava/lang/String;)V"));
    StartTimeStats.getInstance()
        .stopMeasure(
            "Lcom/google/android/exoplayer2/database/DatabaseIOException;-><init>(Landroid/database/SQLException;Ljava/lang/String;)V");
  }

  /**
   * This is a helper rather than inline statements because nothing may come before this(...) in a
   * constructor.
   */
  private static StartTimeStats logAndGetStats(String logMessage) {
    Logger.d(logMessage);
    return StartTimeStats.getInstance();
  }

  /**
   * The returned boolean is passed as the first argument of the last constructor, where it selects
   * the message and cause.
   */
  private static boolean logAndCheckEnabled(String logMessage, String measureKey) {
    Logger.d(logMessage);
    return DexBridge.startMeasureIfSDKEnabled(measureKey);
  }
}
