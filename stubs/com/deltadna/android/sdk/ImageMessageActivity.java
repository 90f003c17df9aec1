// Stand-in for DeltaDNA's SDK: shows a prepared image message with its buttons and returns the choice as its result.
package com.deltadna.android.sdk;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.deltadna.android.sdk.listeners.ImageMessageResultListener;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ImageMessageActivity extends Activity {
    static final String EXTRA_FILE = "file";
    static final String EXTRA_IMAGE = "image";
    static final String EXTRA_PARAMS = "params";
    private static final String EXTRA_TYPE = "type";
    private static final String EXTRA_VALUE = "value";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        ImageView imageView = new ImageView(this);
        imageView.setImageBitmap(BitmapFactory.decodeFile(getIntent().getStringExtra(EXTRA_FILE)));
        // A tap on the image itself closes the message, as the back button does.
        imageView.setOnClickListener(v -> finish());
        layout.addView(imageView);
        try {
            JSONArray buttons = new JSONObject(getIntent().getStringExtra(EXTRA_IMAGE)).optJSONArray("buttons");
            for (int i = 0; buttons != null && i < buttons.length(); i++) {
                final JSONObject action = buttons.getJSONObject(i).optJSONObject("action");
                Button button = new Button(this);
                button.setText(buttons.getJSONObject(i).optString("text"));
                button.setOnClickListener(v -> {
                    if (action != null) {
                        setResult(RESULT_OK, new Intent()
                                .putExtra(EXTRA_TYPE, action.optString("type"))
                                .putExtra(EXTRA_VALUE, action.optString("value"))
                                .putExtra(EXTRA_PARAMS, getIntent().getStringExtra(EXTRA_PARAMS)));
                    }
                    finish();
                });
                layout.addView(button);
            }
        } catch (JSONException e) {
            finish();
        }
        setContentView(layout);
    }

    /** Tells the listener what the user chose: an action, a link, a store link, or nothing. */
    public static void handleResult(int resultCode, Intent data, ImageMessageResultListener listener) {
        String type = resultCode == RESULT_OK && data != null ? data.getStringExtra(EXTRA_TYPE) : null;
        String value = type != null ? data.getStringExtra(EXTRA_VALUE) : null;
        JSONObject params;
        try {
            params = type != null ? new JSONObject(data.getStringExtra(EXTRA_PARAMS)) : new JSONObject();
        } catch (JSONException | NullPointerException e) {
            params = new JSONObject();
        }
        if ("action".equals(type)) {
            listener.onAction(value, params);
        } else if ("link".equals(type)) {
            listener.onLink(value, params);
        } else if ("store".equals(type)) {
            listener.onStore(value, params);
        } else {
            listener.onCancelled();
        }
    }
}
