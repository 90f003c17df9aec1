// Stand-in for DeltaDNA's SDK: the image message an engagement answer carries, downloaded by prepare and shown by ImageMessageActivity.
package com.deltadna.android.sdk;

import android.app.Activity;
import android.content.Intent;

import org.json.JSONObject;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;

public class ImageMessage {
    public interface PrepareListener {
        void onPrepared(ImageMessage imageMessage);

        void onError(Throwable cause);
    }

    final JSONObject image;
    final JSONObject parameters;
    private File file;

    private ImageMessage(JSONObject image, JSONObject parameters) {
        this.image = image;
        this.parameters = parameters != null ? parameters : new JSONObject();
    }

    /** The engagement's image message, or null when its answer carries none. */
    public static ImageMessage create(Engagement engagement) {
        JSONObject json = engagement.getJson();
        JSONObject image = json != null ? json.optJSONObject("image") : null;
        return image != null && image.has("url") ? new ImageMessage(image, json.optJSONObject("parameters")) : null;
    }

    /** Downloads the image off the main thread; the listener is told on the main thread. */
    public void prepare(final PrepareListener listener) {
        final DDNA ddna = DDNA.instance();
        ddna.background(() -> {
            try {
                HttpURLConnection connection = (HttpURLConnection) new URL(image.getString("url")).openConnection();
                if (connection.getResponseCode() != HttpURLConnection.HTTP_OK) {
                    throw new IOException("HTTP " + connection.getResponseCode() + " for " + image.getString("url"));
                }
                byte[] bytes = DDNA.read(connection.getInputStream());
                File target = File.createTempFile("ddna-image", ".img", ddna.application().getCacheDir());
                try (FileOutputStream out = new FileOutputStream(target)) {
                    out.write(bytes);
                }
                file = target;
                ddna.onMain(() -> listener.onPrepared(this));
            } catch (Exception e) {
                ddna.onMain(() -> listener.onError(e));
            }
        });
    }

    public void show(Activity activity, int requestCode) {
        if (file == null) {
            throw new IllegalStateException("image message not prepared");
        }
        activity.startActivityForResult(new Intent(activity, ImageMessageActivity.class)
                .putExtra(ImageMessageActivity.EXTRA_FILE, file.getPath())
                .putExtra(ImageMessageActivity.EXTRA_IMAGE, image.toString())
                .putExtra(ImageMessageActivity.EXTRA_PARAMS, parameters.toString()), requestCode);
    }
}
