/*
 * Appends each event as one JSON line to a file named after the agent, and take reads the whole
 * file back in order and then deletes it. All access is synchronized on the instance, so with one
 * instance no store can land between a take's read and its delete.
 */
package com.privotec.ttplugins.analytics;

import android.content.Context;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Keeps on disk, one file per agent, the events an agent gets while it is in stored mode, until
 * the agent takes them back in the order they came.
 */
public class EventStorage {
    private static final String TAG = "EventStorage";
    private static final String NAME = "name";
    private static final String PARAMS = "params";
    private final File mDir;

    public EventStorage(Context context) {
        // The directory is created only when the first event is stored.
        mDir = new File(context.getFilesDir(), "ttpStoredEvents");
    }

    public synchronized void store(String agentName, String eventName, JSONObject params) {
        mDir.mkdirs();
        try (Writer out = new OutputStreamWriter(new FileOutputStream(file(agentName), true), StandardCharsets.UTF_8)) {
            // org.json prints a compact object, so each event stays on one line, e.g.
            // {"name":"levelComplete","params":{"level":1}}; a null params leaves its key out.
            out.write(new JSONObject().put(NAME, eventName).put(PARAMS, params).toString() + "\n");
        } catch (IOException | JSONException e) {
            Log.e(TAG, "Failed storing " + eventName + ": " + e);
        }
    }

    /**
     * @return the agent's stored events in order, each {"name": ..., "params": ...}; they are
     * removed from the disk.
     */
    public synchronized List<JSONObject> take(String agentName) {
        List<JSONObject> events = new ArrayList<>();
        File file = file(agentName);
        if (!file.exists()) {
            return events;
        }
        try (BufferedReader in = new BufferedReader(new InputStreamReader(new FileInputStream(file), StandardCharsets.UTF_8))) {
            for (String line; (line = in.readLine()) != null; ) {
                // A malformed line ends reading there, and the events read before it are still
                // returned.
                events.add(new JSONObject(line));
            }
        } catch (IOException | JSONException e) {
            Log.e(TAG, "Failed reading stored events of " + agentName + ": " + e);
        }
        // The file is deleted whether or not reading finished, so lines after a bad one are lost.
        file.delete();
        return events;
    }

    public synchronized void clear(String agentName) {
        file(agentName).delete();
    }

    private File file(String agentName) {
        return new File(mDir, agentName);
    }

    static String eventName(JSONObject stored) {
        return stored.optString(NAME);
    }

    static JSONObject params(JSONObject stored) {
        // Null when params was left out at storing.
        return stored.optJSONObject(PARAMS);
    }
}
