/*
 * Lets the user set the name and account used for withdrawals. It fills both fields from the
 * user-info request. On submit, it stops with a toast if either field is empty, otherwise it sends
 * the trimmed values. On success it finishes with RESULT_OK, so a caller that started it for a
 * result can tell the save went through.
 */
package com.prirovel.xswsdk.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.prirovel.xswsdk.R;
import com.prirovel.xswsdk.XswDefine;
import com.prirovel.xswsdk.entity.XswUserInfoEntity;
import com.prirovel.xswsdk.mediapicker.utils.XswStringUtil;
import com.prirovel.xswsdk.okhttp.OkHttpUtils;
import com.prirovel.xswsdk.utils.MyRequestCallback;
import com.prirovel.xswsdk.utils.XswToastUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * <p>Description:</p>
 * <p> 绑定或修改提现的支付宝账号（姓名与账号），保存到服务器后返回RESULT_OK</p>
 */

public class XswEditAlipayAccountActivity extends XswBaseAppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.xsw_edit_alipay_activity);
        setTitleAndGoBackEnable("支付宝账号", true);
        final EditText name = findViewById(R.id.name_edit_text);
        final EditText account = findViewById(R.id.account_edit_text);
        // The prefill is asynchronous, so text typed before the reply arrives is overwritten by
        // the server's values.
        OkHttpUtils.request(this, XswDefine.URL_GET_PERSONAL_INFO_DETAIL, null, XswUserInfoEntity.class, new MyRequestCallback<XswUserInfoEntity>() {
            @Override
            public void onSuccess(XswUserInfoEntity entity, String msg) {
                name.setText(entity.getRealName());
                account.setText(entity.getAlipayAccount());
            }
        });
        findViewById(R.id.submit_btn).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (XswStringUtil.empty(name.getText().toString()) || XswStringUtil.empty(account.getText().toString())) {
                    XswToastUtil.showCenterToast("请填写支付宝姓名和账号");
                    return;
                }
                Map<String, String> params = new HashMap<>();
                // Values are trimmed before sending, so " abc " is sent as "abc".
                params.put("realName", name.getText().toString().trim());
                params.put("alipayAccount", account.getText().toString().trim());
                // The reply body is not used, so Object.class is enough; only reaching onSuccess
                // matters.
                OkHttpUtils.request(XswEditAlipayAccountActivity.this, XswDefine.URL_EDIT_ALIPAY_ACCOUNT, params, Object.class, new MyRequestCallback<Object>() {
                    @Override
                    public void onSuccess(Object result, String msg) {
                        XswToastUtil.showCenterToast("保存成功");
                        // setResult has to come before finish for the result to reach the caller.
                        setResult(RESULT_OK);
                        finish();
                    }
                });
            }
        });
    }
}
