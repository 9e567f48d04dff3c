/*
 * Shows two edit fields for a name and an account, prefilled from setNameAndAccount. onCreate
 * reads those values once, so set them before the first show. OK keeps the dialog open with a
 * centred toast when either trimmed value is empty. Otherwise it dismisses the dialog and passes
 * both values to the callback. Cancel only dismisses and makes no callback.
 */
package com.prirovel.xswsdk.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;

import com.prirovel.xswsdk.R;
import com.prirovel.xswsdk.mediapicker.utils.XswStringUtil;
import com.prirovel.xswsdk.utils.XswToastUtil;

/**
 * <p>Description:</p>
 * <p> 填写支付宝收款信息（姓名、账号），两项都填后确定</p>
 */

public class XswEditAliPayAccountDialog extends Dialog {
    private final DialogCallback callback;
    private String name;
    private String account;

    public XswEditAliPayAccountDialog(Context context, DialogCallback callback) {
        super(context, R.style.XswDialog);
        this.callback = callback;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.xsw_edit_alipay_dialog);
        final EditText nameEdit = findViewById(R.id.name_edit_text);
        final EditText accountEdit = findViewById(R.id.account_edit_text);
        // A null name or account leaves that field empty.
        nameEdit.setText(name);
        accountEdit.setText(account);
        findViewById(R.id.cancel_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        findViewById(R.id.ok_tv).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Values are trimmed first, so input made only of spaces counts as empty.
                String n = nameEdit.getText().toString().trim(), a = accountEdit.getText().toString().trim();
                if (XswStringUtil.empty(n) || XswStringUtil.empty(a)) {
                    XswToastUtil.showCenterToast("请填写支付宝姓名和账号");
                    return;
                }
                // The dialog is dismissed before the callback, which gets the trimmed values.
                dismiss();
                callback.enter(n, a);
            }
        });
    }

    public void setNameAndAccount(String name, String account) {
        this.name = name;
        this.account = account;
    }

    public interface DialogCallback {
        void enter(String alipayName, String alipayAccount);
    }
}
