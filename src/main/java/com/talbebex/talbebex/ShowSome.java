/*
 * Fetches one document with GetDoc, then shows its title as the screen title and its content in a
 * text view. The document number comes from the int extra "number", which falls back to 1 when the
 * extra is absent.
 */
package com.talbebex.talbebex;

import android.os.Bundle;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.google.gson.JsonObject;
import com.prirovel.xswsdk.okhttp.OkHttpUtils;
import com.prirovel.xswsdk.okhttp.callback.StringCallback;
import com.talbebex.talbebex.util.PhoneUtil;

import okhttp3.Call;

/**
 * Shows one of the app's documents, fetched from the server (GetDoc) by the extra number: 1 the
 * service agreement, 2 the user notice, 3 the privacy policy.
 */
public class ShowSome extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_showsome);
        final TextView content = findViewById(R.id.content);
        // The int is sent as form text; "" + 3 becomes "3".
        OkHttpUtils.post().url(PhoneUtil.androidURL).addParams("Action", "GetDoc")
                .addParams("number", "" + getIntent().getIntExtra("number", 1))
                .build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
            }

            @Override
            public void onResponse(String response, int id) {
                // The reply is read as a JSON object whose "title" and "content" members are taken
                // as strings.
                JsonObject doc = App.getGson().fromJson(response, JsonObject.class);
                setTitle(doc.get("title").getAsString());
                content.setText(doc.get("content").getAsString());
            }
        });
    }
}
