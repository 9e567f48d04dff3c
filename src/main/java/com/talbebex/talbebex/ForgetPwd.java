/*
 * Encrypts the new password and posts it with the member name and phone. The server's
 * "status,message" reply is shown in a dialog, and the screen closes after OK only on success.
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

import okhttp3.Call;

/**
 * Resets a forgotten password (ResetPwdLZD): the member name with the phone registered for it, and
 * the new password, DES-encrypted as at login.
 */
public class ForgetPwd extends AppCompatActivity {
    EditText username, phone, pwd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgetpwd);
        username = findViewById(R.id.txtUserName);
        phone = findViewById(R.id.txtPhone);
        pwd = findViewById(R.id.txtPassword);
        findViewById(R.id.btnReset).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reset();
            }
        });
    }

    private void reset() {
        String password;
        try {
            // If encryption fails, a toast is shown and nothing is sent.
            password = new DESHelper().encode(pwd.getText().toString());
        } catch (Exception e) {
            Toast.makeText(this, "加密错误,请联系管理员", Toast.LENGTH_SHORT).show();
            return;
        }
        OkHttpUtils.post().url(PhoneUtil.androidURL).addParams("Action", "ResetPwdLZD")
                .addParams("name", username.getText().toString()).addParams("phone", phone.getText().toString())
                .addParams("pwd", password).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
            }

            @Override
            public void onResponse(String response, int id) {
                // The array is final so that the dialog's button handler can read the status
                // later.
                final String[] s = response.split(",");
                new AlertDialog.Builder(ForgetPwd.this).setTitle("提示").setMessage(s.length > 1 ? s[1] : response)
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.cancel();
                                // Dismissing the dialog without pressing OK never closes the
                                // screen.
                                if (s[0].equals("success")) {
                                    finish();
                                }
                            }
                        }).show();
            }
        });
    }
}
