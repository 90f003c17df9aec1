/*
 * Collects a package name, version, user list, keywords and filters, and on a dispatched task
 * turns them into an encoded JSON parameter on a fresh request. startReport stores the five inputs
 * in package-private fields, then hands the task built in the constructor to the tracker. That
 * task calls buildCleverRequest, which reads those fields, so they must be set before dispatch.
 * buildCleverRequest replaces the request field, adds "clever", then lets buildRequestParams add
 * the base parameters and "is_clever". Every call into the SDK goes through a static wrapper that
 * logs, checks whether the SDK is enabled and times the call.
 */
package com.obsadex.campaign;

import android.content.Context;
import android.text.TextUtils;

import com.mintegral.msdk.MIntegralConstans;
import com.obsadex.download.SdkBridge;
import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public final class CleverReportRequest extends BaseCampaignManager {

	/**
	 * Kept package-private so the task can read them when it runs; each startReport overwrites
	 * them, so a second call before the task runs replaces the first call's values.
	 */
	String packageName;
	String version;
	List<String> userList;
	String keywords;
	String filters;
	/**
	 * Null when the SDK is disabled at creation; buildCleverRequest swaps in a new one on every
	 * run, discarding the one made in the constructor.
	 */
	com.mintegral.msdk.base.common.net.h.c request;
	private com.mintegral.msdk.base.common.f.a task;

	public CleverReportRequest(Context context) {
		super(context);
		request = newRequest();
		// One task object is made here and reused by every startReport, so all runs read this
		// instance's fields.
		task = newRunTask(this);
	}

	public final void setListener(final JsonResponseHandler listener) {
		this.listener = listener;
	}

	public final void startReport(final String packageName, final String version, List<String> userList, String keywords, String filters) {
		this.packageName = packageName;
		this.version = version;
		this.userList = userList;
		this.keywords = keywords;
		this.filters = filters;
		SdkBridge.getInstance(context).getTracker().dispatchWithCallback(task, new com.mintegral.msdk.base.common.f.a.b() {

			@Override
			public final void a(com.mintegral.msdk.base.common.f.a.State status) {
				// Other statuses are ignored, and nothing is posted if the context or handler has
				// been cleared.
				if (status == getNotifyState() && context != null && handler != null) {
					handler.sendEmptyMessage(messageWhat);
				}
			}

			// Instrumented read of the state on which the handler gets notified
			public static com.mintegral.msdk.base.common.f.a.State getNotifyState() {
				Logger.d("Mintegral|SafeDK: SField> Lcom/mintegral/msdk/base/common/f/a$a;->e:Lcom/mintegral/msdk/base/common/f/a$a;");
				if (!DexBridge.isSDKEnabled("com.mintegral.msdk")) {
					return (com.mintegral.msdk.base.common.f.a.State) DexBridge.generateEmptyObject("Lcom/mintegral/msdk/base/common/f/a$a;");
				}
				StartTimeStats instance = StartTimeStats.getInstance();
				instance.startMeasure("com.mintegral.msdk",
						"Lcom/mintegral/msdk/base/common/f/a$a;->e:Lcom/mintegral/msdk/base/common/f/a$a;");
				com.mintegral.msdk.base.common.f.a.State state = com.mintegral.msdk.base.common.f.a.State.e;
				instance.stopMeasure("Lcom/mintegral/msdk/base/common/f/a$a;->e:Lcom/mintegral/msdk/base/common/f/a$a;");
				return state;
			}
		});
	}

	@Override
	protected final void buildRequestParams(com.mintegral.msdk.base.common.net.h.c request) {
		super.buildRequestParams(request);
		// Written after the base parameters, on whichever request object is passed in.
		putRequestParam(request, "is_clever", getConstW());
	}

	// Encodes the report fields as a JSON array into a fresh request under "clever"
	static void buildCleverRequest(CleverReportRequest owner, String packageName, String version, List userList, String keywords, String filters) {
		try {
			// Only version and packageName are normalised to empty; keywords and filters pass
			// through as given, and a null one makes JSONObject.put drop its key.
			if (TextUtils.isEmpty(version)) {
				version = "";
			}
			if (TextUtils.isEmpty(packageName)) {
				packageName = "";
			}

			// For example "com.x", "1.0", users ["a","b"], keyword "k" and null filters give an
			// array of one object holding p, v, ul ["a","b"] and kw, with no fl key.
			JSONArray jsonArray = new JSONArray();
			JSONObject jsonObject = new JSONObject();
			// A failure partway leaves the object partly filled, and it is still added to the
			// array below.
			try {
				jsonObject.put("p", packageName);
				jsonObject.put("v", version);
				JSONArray userArray = new JSONArray();
				if (userList != null && userList.size() >= 0) {
					for (int i = 0; i < userList.size(); i++) {
						userArray.put(userList.get(i));
					}
				}
				jsonObject.put("ul", userArray);
				jsonObject.put("kw", keywords);
				jsonObject.put("fl", filters);

			} catch (Throwable e) {
				if (isDebug()) {
					e.printStackTrace();
				}
			}
			jsonArray.put(jsonObject);

			String cleverStr = encodeData(jsonArray.toString());

			// With the SDK disabled this is null and the "clever" write is skipped.
			owner.request = newRequest();
			if (owner.request != null && owner.context != null) {
				putRequestParam(owner.request, "clever", cleverStr);
			}
			// Runs even when the request is null, so on a live request the base parameters and
			// "is_clever" land on the same object after "clever".
			owner.buildRequestParams(owner.request);

		} catch (Throwable e) {
			// Any failure is swallowed; a stack trace appears only when the debug flag reads true.
			if (isDebug()) {
				e.printStackTrace();
			}
		}
	}

	// SafeDK-instrumented wrappers: each yields an empty value when the SDK is disabled
	public static String encodeData(String str) {
		Logger.d("Mintegral|SafeDK: Call> Lcom/mintegral/msdk/base/utils/a;->b(Ljava/lang/String;)Ljava/lang/String;");
		if (!DexBridge.isSDKEnabled("com.mintegral.msdk")) {
			return (String) DexBridge.generateEmptyObject("Ljava/lang/String;");
		}
		// Timing brackets only the underlying call, not the log line or the enabled check.
		StartTimeStats instance = StartTimeStats.getInstance();
		instance.startMeasure("com.mintegral.msdk",
				"Lcom/mintegral/msdk/base/utils/a;->b(Ljava/lang/String;)Ljava/lang/String;");
		String encoded = com.mintegral.msdk.base.utils.a.b(str);
		instance.stopMeasure("Lcom/mintegral/msdk/base/utils/a;->b(Ljava/lang/String;)Ljava/lang/String;");
		return encoded;
	}

	public static void putRequestParam(com.mintegral.msdk.base.common.net.h.c request, String key, String value) {
		Logger.d("Mintegral|SafeDK: Call> Lcom/mintegral/msdk/base/common/net/h/c;->a(Ljava/lang/String;Ljava/lang/String;)V");
		if (!DexBridge.isSDKEnabled("com.mintegral.msdk")) {
			return;
		}
		StartTimeStats instance = StartTimeStats.getInstance();
		instance.startMeasure("com.mintegral.msdk",
				"Lcom/mintegral/msdk/base/common/net/h/c;->a(Ljava/lang/String;Ljava/lang/String;)V");
		request.a(key, value);
		instance.stopMeasure("Lcom/mintegral/msdk/base/common/net/h/c;->a(Ljava/lang/String;Ljava/lang/String;)V");
	}

	public static com.mintegral.msdk.base.common.net.h.c newRequest() {
		Logger.d("Mintegral|SafeDK: Call> Lcom/mintegral/msdk/base/common/net/h/c;-><init>()V");
		if (!DexBridge.isSDKEnabled("com.mintegral.msdk")) {
			// Returns null rather than an empty object, so callers such as buildCleverRequest
			// check before writing to the result.
			return null;
		}
		StartTimeStats instance = StartTimeStats.getInstance();
		instance.startMeasure("com.mintegral.msdk", "Lcom/mintegral/msdk/base/common/net/h/c;-><init>()V");
		com.mintegral.msdk.base.common.net.h.c request = new com.mintegral.msdk.base.common.net.h.c();
		instance.stopMeasure("Lcom/mintegral/msdk/base/common/net/h/c;-><init>()V");
		return request;
	}

	public static CleverReportTask newRunTask(CleverReportRequest owner) {
		Logger.d("Mintegral|SafeDK: Call> Lcom/obsadex/a/b/d$1;-><init>(Lcom/obsadex/a/b/d;)V");
		if (!DexBridge.isSDKEnabled("com.mintegral.msdk")) {
			// With the SDK disabled no task exists, and the constructor stores null.
			return null;
		}
		StartTimeStats instance = StartTimeStats.getInstance();
		instance.startMeasure("com.mintegral.msdk", "Lcom/obsadex/a/b/d$1;-><init>(Lcom/obsadex/a/b/d;)V");
		CleverReportTask task = new CleverReportTask(owner);
		instance.stopMeasure("Lcom/obsadex/a/b/d$1;-><init>(Lcom/obsadex/a/b/d;)V");
		return task;
	}

	public static String getConstW() {
		Logger.d("Mintegral|SafeDK: SField> Lcom/mintegral/msdk/base/common/a;->w:Ljava/lang/String;");
		if (!DexBridge.isSDKEnabled("com.mintegral.msdk")) {
			return (String) DexBridge.generateEmptyObject("Ljava/lang/String;");
		}
		StartTimeStats instance = StartTimeStats.getInstance();
		instance.startMeasure("com.mintegral.msdk", "Lcom/mintegral/msdk/base/common/a;->w:Ljava/lang/String;");
		String value = com.mintegral.msdk.base.common.a.w;
		instance.stopMeasure("Lcom/mintegral/msdk/base/common/a;->w:Ljava/lang/String;");
		return value;
	}

	public static boolean isDebug() {
		Logger.d("Mintegral|SafeDK: SField> Lcom/mintegral/msdk/MIntegralConstans;->DEBUG:Z");
		if (!DexBridge.isSDKEnabled("com.mintegral.msdk")) {
			// False while disabled, so the catch blocks above stay silent then.
			return false;
		}
		StartTimeStats instance = StartTimeStats.getInstance();
		instance.startMeasure("com.mintegral.msdk", "Lcom/mintegral/msdk/MIntegralConstans;->DEBUG:Z");
		boolean debug = MIntegralConstans.DEBUG;
		instance.stopMeasure("Lcom/mintegral/msdk/MIntegralConstans;->DEBUG:Z");
		return debug;
	}
}
