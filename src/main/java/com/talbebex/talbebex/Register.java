/*
 * Reads four text fields on each click, encrypts the password and posts the form to the service.
 * The reply is a comma-separated string: its first part is a status and its second part the
 * message shown in a dialog. The screen closes only when the status is "success". When the intent
 * carries the "wechat" flag, the openid and unionid extras are added to the same form before it is
 * sent.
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
import com.prirovel.xswsdk.okhttp.builder.PostFormBuilder;
import com.prirovel.xswsdk.okhttp.callback.StringCallback;
import com.talbebex.talbebex.util.DESHelper;
import com.talbebex.talbebex.util.PhoneUtil;

import okhttp3.Call;

/**
 * Registers a member (RegisterLZD): name, password (DES-encrypted as at login), phone and the
 * inviter's member number. Opened after a WeChat login that is not bound (extra wechat), it sends
 * the WeChat ids too, so the new member is bound to that WeChat.
 */
public class Register extends AppCompatActivity {
    /**
     * Bound once in onCreate; register() reads their current text at click time, so edits made
     * before the tap are what gets sent.
     */
    EditText username, pwd, phone, invite;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        username = findViewById(R.id.txtUserName);
        pwd = findViewById(R.id.txtPassword);
        phone = findViewById(R.id.txtPhone);
        invite = findViewById(R.id.txtInvite);
        findViewById(R.id.btnRegister).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                register();
            }
        });
    }

    /**
     * Encrypts before building the request; if DESHelper throws, a toast is shown and nothing is
     * posted.
     */
    private void register() {
        String password;
        try {
            password = new DESHelper().encode(pwd.getText().toString());
        } catch (Exception e) {
            Toast.makeText(this, "加密错误,请联系管理员", Toast.LENGTH_SHORT).show();
            return;
        }
        PostFormBuilder post = OkHttpUtils.post().url(PhoneUtil.androidURL).addParams("Action", "RegisterLZD")
                .addParams("name", username.getText().toString()).addParams("pwd", password)
                .addParams("phone", phone.getText().toString()).addParams("tjr", invite.getText().toString());
        // Without the flag the form holds only the four fields; with it the openid goes under the
        // name openid2, next to unionid.
        if (getIntent().getBooleanExtra("wechat", false)) {
            post.addParams("openid2", getIntent().getStringExtra("openid"))
                    .addParams("unionid", getIntent().getStringExtra("unionid"));
        }
        post.build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int id) {
            }

            @Override
            public void onResponse(String response, int id) {
                // For a reply such as "error,name taken", s[0] is "error" and the dialog shows
                // "name taken". A reply with no comma shows in full, and its s[0] is the whole
                // text, so the screen closes only if that text is exactly "success".
                final String[] s = response.split(",");
                new AlertDialog.Builder(Register.this).setTitle("提示").setMessage(s.length > 1 ? s[1] : response)
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.cancel();
                                // On any other status the activity stays open with its fields
                                // still filled, so the user can correct them and tap again.
                                if (s[0].equals("success")) {
                                    finish();
                                }
                            }
                        }).show();
            }
        });
    }
}
