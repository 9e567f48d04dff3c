/*
 * Sends the member's suggestion text with their stored login code. The reply is read as
 * "status,message": the message is shown, and the screen closes on success.
 */
package com.talbebex.talbebex;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.prirovel.xswsdk.okhttp.OkHttpUtils;
import com.prirovel.xswsdk.okhttp.callback.StringCallback;
import com.talbebex.talbebex.util.PhoneUtil;
import com.talbebex.talbebex.util.SharedPreferencesUtils;

import okhttp3.Call;

/**
 * Sends the member's suggestion to the server (AddAdvise).
 */
public class Advise extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_advise);
        final EditText content = findViewById(R.id.content);
        findViewById(R.id.btnSubmit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The login code is read from preferences when the click happens, not when the
                // screen is created.
                OkHttpUtils.post().url(PhoneUtil.androidURL).addParams("Action", "AddAdvise")
                        .addParams("loginCode", SharedPreferencesUtils.getStringValue("logincode"))
                        .addParams("content", content.getText().toString()).build().execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        // Example: the reply "success,提交成功" shows "提交成功" and closes the screen. A
                        // reply without a comma is shown as it stands.
                        String[] s = response.split(",");
                        Toast.makeText(Advise.this, s.length > 1 ? s[1] : response, Toast.LENGTH_SHORT).show();
                        // Without a comma, s[0] is the whole reply, so the screen closes only if
                        // that whole reply is "success".
                        if (s[0].equals("success")) {
                            finish();
                        }
                    }
                });
            }
        });
    }
}
