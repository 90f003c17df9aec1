// Stand-in for DeltaDNA's SDK: records events and uploads them to the collect URL, asks the engage URL for engagements, over HTTP.
package com.deltadna.android.sdk;

import android.app.Application;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.deltadna.android.sdk.exceptions.NotInitialisedException;
import com.deltadna.android.sdk.helpers.Settings;
import com.deltadna.android.sdk.listeners.EngageListener;
import com.deltadna.android.sdk.listeners.EventListener;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class DDNA {
    private static final String TAG = "deltaDNA";
    /** The decision point asked for the session configuration when the SDK starts. */
    static final String CONFIG_DECISION_POINT = "config";

    private static DDNA instance;

    private final Configuration configuration;
    private final Settings settings = new Settings();
    private final String userId;
    private final List<JSONObject> pendingEvents = new ArrayList<>();
    private final ExecutorService network = Executors.newSingleThreadExecutor(task -> {
        Thread thread = new Thread(task, "ddna-network");
        thread.setDaemon(true);
        return thread;
    });
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private EventListener eventListener;
    private volatile String sessionId;

    public static class Configuration {
        final Application application;
        final String environmentKey;
        final String collectUrl;
        final String engageUrl;
        String clientVersion;

        public Configuration(Application application, String environmentKey, String collectUrl, String engageUrl) {
            this.application = application;
            this.environmentKey = environmentKey;
            this.collectUrl = collectUrl;
            this.engageUrl = engageUrl;
        }

        public Configuration clientVersion(String version) {
            clientVersion = version;
            return this;
        }
    }

    public static synchronized DDNA initialise(Configuration configuration) {
        if (instance != null) {
            instance.stopSdk();
        }
        instance = new DDNA(configuration);
        return instance;
    }

    public static synchronized DDNA instance() {
        if (instance == null) {
            throw new NotInitialisedException();
        }
        return instance;
    }

    private DDNA(Configuration configuration) {
        this.configuration = configuration;
        SharedPreferences prefs = configuration.application.getSharedPreferences("com.deltadna.android.sdk", Context.MODE_PRIVATE);
        String id = prefs.getString("userId", null);
        if (id == null) {
            id = UUID.randomUUID().toString();
            prefs.edit().putString("userId", id).apply();
        }
        userId = id;
    }

    public DDNA register(EventListener listener) {
        eventListener = listener;
        return this;
    }

    public boolean isStarted() {
        return sessionId != null;
    }

    /** Starts a session: asks the engage server for its configuration, then uploads events at the set rate. */
    public synchronized DDNA startSdk() {
        if (isStarted()) {
            return this;
        }
        final String session = UUID.randomUUID().toString();
        sessionId = session;
        final Engagement<?> config = new Engagement<>(CONFIG_DECISION_POINT);
        network.execute(() -> {
            try {
                engage(config);
                mainHandler.post(() -> {
                    if (eventListener == null) return;
                    if (config.getError() == null) eventListener.onSessionConfigured(false);
                    else eventListener.onSessionConfigurationFailed(new IOException(config.getError()));
                });
            } catch (IOException | JSONException e) {
                mainHandler.post(() -> {
                    if (eventListener != null) eventListener.onSessionConfigurationFailed(e);
                });
            }
        });
        Thread uploader = new Thread(() -> {
            long last = System.currentTimeMillis();
            while (session.equals(sessionId)) {
                try {
                    Thread.sleep(100);
                } catch (InterruptedException e) {
                    return;
                }
                if (System.currentTimeMillis() - last >= settings.getBackgroundEventUploadRepeatRateSeconds() * 1000L) {
                    last = System.currentTimeMillis();
                    network.execute(this::upload);
                }
            }
        }, "ddna-upload");
        uploader.setDaemon(true);
        uploader.start();
        return this;
    }

    /** Ends the session and uploads what is still pending. */
    public synchronized DDNA stopSdk() {
        if (isStarted()) {
            sessionId = null;
            network.execute(this::upload);
        }
        return this;
    }

    public String getUserId() {
        return userId;
    }

    /** No push registration exists on this host. */
    public String getRegistrationId() {
        // Always null in this stub, unlike the SDK, which returns the id stored through
        // setRegistrationId.
        return null;
    }

    public Settings getSettings() {
        return settings;
    }

    public EventAction recordEvent(String name) {
        return recordEvent(new Event<>(name));
    }

    public EventAction recordEvent(Event event) {
        String session = sessionId;
        if (session == null) {
            Log.w(TAG, "SDK not started, dropped event " + event.name);
            return new EventAction();
        }
        try {
            JSONObject json = new JSONObject()
                    .put("eventName", event.name)
                    .put("userID", userId)
                    .put("sessionID", session)
                    .put("eventUUID", UUID.randomUUID().toString())
                    .put("eventTimestamp", timestamp())
                    .put("eventParams", new JSONObject(event.params.json.toString()));
            synchronized (pendingEvents) {
                pendingEvents.add(json);
            }
            if (settings.isDebugMode()) Log.d(TAG, "Recorded " + json);
        } catch (JSONException e) {
            Log.w(TAG, "Event " + event.name + " not recorded", e);
        }
        return new EventAction();
    }

    public <E extends Engagement> DDNA requestEngagement(final E engagement, final EngageListener<E> listener) {
        network.execute(() -> {
            try {
                engage(engagement);
                mainHandler.post(() -> listener.onCompleted(engagement));
            } catch (IOException | JSONException e) {
                mainHandler.post(() -> listener.onError(e));
            }
        });
        return this;
    }

    private void engage(Engagement<?> engagement) throws IOException, JSONException {
        JSONObject request = new JSONObject()
                .put("decisionPoint", engagement.decisionPoint)
                .put("userID", userId)
                .put("sessionID", sessionId)
                .put("clientVersion", configuration.clientVersion)
                .put("parameters", engagement.params.json);
        StringBuilder answer = new StringBuilder();
        int status = post(configuration.engageUrl, request, answer);
        if (status / 100 == 2) {
            engagement.setResponse(new JSONObject(answer.toString()), null);
        } else {
            engagement.setResponse(null, "HTTP " + status + " " + answer);
        }
    }

    private void upload() {
        List<JSONObject> batch;
        synchronized (pendingEvents) {
            batch = new ArrayList<>(pendingEvents);
            pendingEvents.clear();
        }
        if (batch.isEmpty()) return;
        try {
            int status = post(configuration.collectUrl, new JSONObject().put("eventList", new JSONArray(batch)), new StringBuilder());
            if (status / 100 != 2) throw new IOException("HTTP " + status);
        } catch (IOException | JSONException e) {
            Log.w(TAG, "Upload failed, kept " + batch.size() + " events: " + e);
            synchronized (pendingEvents) {
                pendingEvents.addAll(0, batch);
            }
        }
    }

    /** POSTs body as JSON to baseUrl/environmentKey, puts the answer into out and returns the status. */
    private int post(String baseUrl, JSONObject body, StringBuilder out) throws IOException {
        if (settings.isDebugMode()) Log.d(TAG, "POST " + baseUrl + " " + body);
        HttpURLConnection connection = (HttpURLConnection) new URL(baseUrl + "/" + configuration.environmentKey).openConnection();
        try {
            connection.setConnectTimeout(10000);
            connection.setReadTimeout(10000);
            connection.setDoOutput(true);
            connection.setRequestProperty("Content-Type", "application/json");
            try (OutputStream os = connection.getOutputStream()) {
                os.write(body.toString().getBytes(StandardCharsets.UTF_8));
            }
            int status = connection.getResponseCode();
            InputStream in = status / 100 == 2 ? connection.getInputStream() : connection.getErrorStream();
            if (in != null) out.append(new String(read(in), StandardCharsets.UTF_8));
            if (settings.isDebugMode()) Log.d(TAG, "Answer " + status + " " + out);
            return status;
        } finally {
            connection.disconnect();
        }
    }

    static byte[] read(InputStream in) throws IOException {
        try (InputStream is = in) {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            for (int n; (n = is.read(buffer)) > 0; ) bytes.write(buffer, 0, n);
            return bytes.toByteArray();
        }
    }

    Application application() {
        return configuration.application;
    }

    void background(Runnable task) {
        network.execute(task);
    }

    void onMain(Runnable task) {
        mainHandler.post(task);
    }

    private static String timestamp() {
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.SSS", Locale.US);
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(new Date());
    }
}
