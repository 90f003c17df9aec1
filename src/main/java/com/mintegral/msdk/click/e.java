package com.mintegral.msdk.click;

import com.mintegral.msdk.base.entity.CampaignEx;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

/** The click handler: requests a click URL once, without following its redirect. */
public final class e {
    private static final int TIMEOUT_MS = 15000;
    /**
     * volatile, so a cancel set on another thread is seen by the request thread.
     */
    private volatile boolean cancelled;

    /** Sets whether requests are cancelled: a cancelled handler answers null. */
    public void a(boolean cancelled) {
        this.cancelled = cancelled;
    }

    /**
     * Makes one GET request to the URL and answers its redirect target and status, or null when
     * cancelled or when the request fails. The two flags and the campaign tune the SDK's click
     * tracking; this plain request reads none of them.
     */
    public a a(String url, boolean first, boolean second, CampaignEx campaign) {
        // Checked only before the request starts; cancelling during a request does not stop it.
        if (cancelled) {
            return null;
        }
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(url).openConnection();
            // Redirects are not followed, so the Location header of the first answer can be read.
            connection.setInstanceFollowRedirects(false);
            connection.setConnectTimeout(TIMEOUT_MS);
            connection.setReadTimeout(TIMEOUT_MS);
            a answer = new a();
            answer.f = connection.getResponseCode();
            answer.e = answer.f;
            String location = connection.getHeaderField("Location");
            // A relative Location is resolved against the request URL: "/b" against a URL with
            // path "/a/c" keeps its host and gives path "/b".
            answer.a = location == null ? null : new URL(new URL(url), location).toString();
            return answer;
        } catch (IOException ex) {
            // Any failure, a malformed Location included, answers null.
            return null;
        } finally {
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

    /** An answer: a the redirect target (absolute, null without one), f the HTTP status, e the code reported (the same status). */
    public static final class a {
        public String a;
        public int e;
        public int f;
    }
}
