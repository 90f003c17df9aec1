/*
 * Runs the report work for one CleverReportRequest: a() rebuilds the owner's request from its
 * stored inputs, then encodes that request's string form with CommonUtils.encode and stores it
 * under "p" in a new pending request on the owner. The owner reference is the only state, and a()
 * reads the owner's fields when it runs, not when it is built. b() does nothing. The static
 * helpers wrap the SDK calls in the same log, check and timing pattern as the owner's.
 */
package com.obsadex.campaign;

import com.safedk.android.analytics.StartTimeStats;
import com.safedk.android.internal.DexBridge;
import com.safedk.android.utils.Logger;

import com.obsadex.network.CommonUtils;

final class CleverReportTask extends com.mintegral.msdk.base.common.f.a {
	/**
	 * Shared with the request that built this task; its fields are both the inputs and the outputs
	 * of a().
	 */
	final CleverReportRequest owner;

	CleverReportTask(CleverReportRequest owner) {
		this.owner = owner;
	}

	@Override
	public final void a() {
		// Order matters here. buildCleverRequest replaces owner.request, and only then is its
		// string form read. A null request gives an empty "p".
		CleverReportRequest.buildCleverRequest(owner, owner.packageName, owner.version, owner.userList, owner.keywords, owner.filters);
		String value = owner.request != null ? CommonUtils.encode(getRequestString(owner.request)) : "";
		// Replaced on each run; with the SDK disabled newRequest gives null and putRequestParam
		// returns before touching it.
		owner.pendingRequest = newRequest();
		putRequestParam(owner.pendingRequest, "p", value);
	}

	// SafeDK-instrumented wrappers: each yields an empty value when the SDK is disabled
	public static String getRequestString(com.mintegral.msdk.base.common.net.h.c request) {
		Logger.d("Mintegral|SafeDK: Call> Lcom/mintegral/msdk/base/common/net/h/c;->a()Ljava/lang/String;");
		if (!DexBridge.isSDKEnabled("com.mintegral.msdk")) {
			return (String) DexBridge.generateEmptyObject("Ljava/lang/String;");
		}
		StartTimeStats instance = StartTimeStats.getInstance();
		instance.startMeasure("com.mintegral.msdk", "Lcom/mintegral/msdk/base/common/net/h/c;->a()Ljava/lang/String;");
		// The text from the request is returned unchanged, and a() does the encoding.
		String requestString = request.a();
		instance.stopMeasure("Lcom/mintegral/msdk/base/common/net/h/c;->a()Ljava/lang/String;");
		return requestString;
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
			return null;
		}
		StartTimeStats instance = StartTimeStats.getInstance();
		instance.startMeasure("com.mintegral.msdk", "Lcom/mintegral/msdk/base/common/net/h/c;-><init>()V");
		com.mintegral.msdk.base.common.net.h.c request = new com.mintegral.msdk.base.common.net.h.c();
		instance.stopMeasure("Lcom/mintegral/msdk/base/common/net/h/c;-><init>()V");
		return request;
	}

	/**
	 * Left empty, so this hook has no effect for this task.
	 */
	@Override
	public final void b() {
	}

}
