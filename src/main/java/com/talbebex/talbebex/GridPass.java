/*
 * Checks that the two entries match, encrypts the second password and posts it with the login
 * code. On success it records a local flag, then shows the server message, and the screen closes
 * on OK.
 */
package com.talbebex.talbebex;

import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.prirovel.xswsdk.okhttp.OkHttpUtils;
import com.prirovel.xswsdk.okhttp.callback.StringCallback;
import com.talbebex.talbebex.util.DESHelper;
import com.talbebex.talbebex.util.PhoneUtil;
import com.talbebex.talbebex.util.SharedPreferencesUtils;

import okhttp3.Call;

/**
 * Sets the second password (SetEJMM, DES-encrypted) that the money actions ask for; once the
 * server takes it, pref ejmm is set.
 */
public class GridPass extends AppCompatActivity {
    EditText pwd, pwd2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_gridpass);
        pwd = findViewById(R.id.txtPassword);
        pwd2 = findViewById(R.id.txtPassword2);
        findViewById(R.id.btnSet).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A mismatch stops the flow before anything is encrypted or sent.
                if (!pwd.getText().toString().equals(pwd2.getText().toString())) {
                    Toast.makeText(GridPass.this, "两次输入的密码不一致", Toast.LENGTH_SHORT).show();
                    return;
                }
                set(pwd.getText().toString());
            }
        });
    }

    private void set(String password) {
        String ejmm;
        try {
            ejmm = new DESHelper().encode(password);
        } catch (Exception e) {
            Toast.makeText(this, "加密错误,请联系管理员", Toast.LENGTH_SHORT).show();
            return;
        }
        OkHttpUtils.post().url(PhoneUtil.androidURL).addParams("Action", "SetEJMM")
                .addParams("loginCode", SharedPreferencesUtils.getStringValue("logincode"))
                .addParams("ejmm", ejmm).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
            }

            @Override
            public void onResponse(String response, int id) {
                final String[] s = response.split(",");
                if (s[0].equals("success")) {
                    // The flag is written before the dialog appears, so it stays set even if the
                    // dialog is dismissed and the screen remains open.
                    SharedPreferencesUtils.putBooleanValue("ejmm", true);
                }
                new AlertDialog.Builder(GridPass.this).setTitle("提示").setMessage(s.length > 1 ? s[1] : response)
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.cancel();
                                if (s[0].equals("success")) {
                                    finish();
                                }
                            }
                        }).show();
            }
        });
    }
}
