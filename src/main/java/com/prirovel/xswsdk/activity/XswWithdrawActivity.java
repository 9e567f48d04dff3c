/*
 * Runs the withdrawal screen: each time the screen resumes it fetches the user's profile, shows
 * the bound Alipay account and earned balance, and keeps the profile for later checks. A text
 * watcher enables the submit button only while the amount field has text. Submitting checks the
 * amount locally, then asks the server to check the request, which may send the user to bind an
 * account first. Only after that check passes is a confirm dialog shown, and confirming it posts
 * the withdrawal and closes the screen.
 */
package com.prirovel.xswsdk.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.prirovel.xswsdk.R;
import com.prirovel.xswsdk.XswDefine;
import com.prirovel.xswsdk.dialog.XswCommonTipDialog;
import com.prirovel.xswsdk.entity.XswUserInfoEntity;
import com.prirovel.xswsdk.entity.XswWithdrawCheckEntity;
import com.prirovel.xswsdk.mediapicker.utils.XswStringUtil;
import com.prirovel.xswsdk.okhttp.OkHttpUtils;
import com.prirovel.xswsdk.utils.MyRequestCallback;
import com.prirovel.xswsdk.utils.XswToastUtil;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

public class XswWithdrawActivity extends XswBaseAppCompatActivity implements View.OnClickListener {

    private LinearLayout alipayAccountLayout;
    private TextView editAccountTv;
    private EditText moneyEditView;
    private TextView editTipTv;
    private TextView goToEditTv;
    private TextView earnMoneyTv;

    private Button submitBtn;

    private XswUserInfoEntity userInfoEntity = null;
    private int withdrawType = 1;

    private XswWithdrawCheckEntity xswWithdrawCheckEntity = new XswWithdrawCheckEntity();


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_xsw_withdraw);
        setTitleAndGoBackEnable("提现", true);
        setTopRightText("提现记录");

        initView();
        init();
    }

    private void initView() {
        alipayAccountLayout = findViewById(R.id.alipay_account_layout);
        editAccountTv = findViewById(R.id.alipay_account_text_view);
        moneyEditView = findViewById(R.id.money_edit_view);
        editTipTv = findViewById(R.id.tip_tv);
        goToEditTv = findViewById(R.id.go_to_edit);
        earnMoneyTv = findViewById(R.id.earn_money_tv);

        submitBtn = findViewById(R.id.submit_btn);

        topBarRightTv.setOnClickListener(this);
        alipayAccountLayout.setOnClickListener(this);
        submitBtn.setOnClickListener(this);
    }

    private void init() {
        moneyEditView.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (!XswStringUtil.empty(s.toString().trim()) && s.toString().trim().length() > 0) {
                    submitBtn.setEnabled(true);
                    submitBtn.setBackgroundResource(R.drawable.xsw_simple_yellow_btn_bg);
                } else {
                    submitBtn.setEnabled(false);
                    submitBtn.setBackgroundResource(R.drawable.xsw_simple_e6_btn_bg);
                }
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Fetching on every resume means that returning from the account-editing screen, which is
        // opened without a result from the account row, still shows the newly bound account.
        getPersonalInfo();
    }

    private void getPersonalInfo() {
        OkHttpUtils.request(this, XswDefine.URL_GET_PERSONAL_INFO_DETAIL, null, XswUserInfoEntity.class, new MyRequestCallback<XswUserInfoEntity>() {
            @Override
            public void onSuccess(XswUserInfoEntity entity, String msg) {
                // With an account bound, its number is shown with a plain arrow; without one, the
                // row is cleared and invites the user to bind.
                if (XswStringUtil.notEmpty(entity.getAlipayAccount())) {
                    editAccountTv.setText(entity.getAlipayAccount());
                    goToEditTv.setText(">");
                } else {
                    editAccountTv.setText("");
                    goToEditTv.setText("去绑定 >");
                }

                earnMoneyTv.setText(entity.getEarnedMoney() + "");

                // This is set only after the views are filled, and submit does nothing while it is
                // still null, so taps before the first profile arrives are ignored.
                userInfoEntity = entity;

            }
        });
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.top_bar_right_tv) {
            Intent intent = new Intent(this, XswWithdrawHistoryListActivity.class);
            startActivity(intent);
        } else if (v.getId() == R.id.alipay_account_layout) {
            Intent intent = new Intent(this, XswEditAlipayAccountActivity.class);
            startActivity(intent);
        } else if (v.getId() == R.id.submit_btn) {
            submit();
        }
    }

    private void submit() {
        if (null == userInfoEntity) {
            return;
        }


        // compareTo ignores scale, so "5", "5.0" and "5.00" all count as the minimum and pass.
        BigDecimal minBigDecimal = new BigDecimal("5.00");

        String moneyStr = moneyEditView.getText().toString();
        // Text that is not a decimal, e.g. "." or "1.2.3", is no amount of 5 or more.
        BigDecimal bigDecimal;
        try {
            bigDecimal = new BigDecimal(moneyStr);
        } catch (NumberFormatException e) {
            XswToastUtil.showCenterToast("提现金额5元起");
            return;
        }
        // BigDecimal.compareTo returns -1, 0 or 1, so this is a plain less-than check: "4.99"
        // gives -1 and shows the minimum-amount toast, while "5" gives 0 and goes on.
        if (bigDecimal.compareTo(minBigDecimal) == -1) {
            XswToastUtil.showCenterToast("提现金额5元起");
        } else if (withdrawType == 1 && bigDecimal.compareTo(userInfoEntity.getEarnedMoney()) > 0) {
            XswToastUtil.showCenterToast("金额不足");
        } else {
            checkWithdraw();
        }
    }

    private void checkWithdraw() {
        // The amount is sent as the raw text from the field, not the parsed BigDecimal.
        String paramsStr = "?applyAmount=" + moneyEditView.getText().toString();

        OkHttpUtils.request(this, XswDefine.URL_CHECK_WITHDRAW + paramsStr, null, XswWithdrawCheckEntity.class, new MyRequestCallback<XswWithdrawCheckEntity>() {
            @Override
            public void beforeRequest() {
                super.beforeRequest();
                showProgressDialog();
            }

            @Override
            public void afterRequest() {
                super.afterRequest();
                hideProgressDialog();
            }

            @Override
            public void onSuccess(XswWithdrawCheckEntity checkEntity, String msg) {
                // The server's verdict is checked in order: a zero enough-money flag shows the
                // actual amount through withdraw_err4 and stops, and a zero bind flag sends the
                // user to bind an account; only when neither is zero does the flow reach the
                // confirm dialog.
                if (checkEntity.getEnoughMoney() == 0) {
                    XswToastUtil.showCenterLongToast(getString(R.string.withdraw_err4, checkEntity.getActualAmount()));
                    return;
                } else if(checkEntity.getAlipayBind() == 0) {
                    XswToastUtil.showCenterToast("请先绑定支付宝账号");

                    Intent intent = new Intent(XswWithdrawActivity.this, XswEditAlipayAccountActivity.class);
                    // Request code 520 is matched in onActivityResult, which refetches the profile
                    // when the binding screen returns RESULT_OK.
                    startActivityForResult(intent, 520);
                    return;
                }


                doWithdraw(checkEntity);
            }
        });
    }

    private void doWithdraw(XswWithdrawCheckEntity entity) {
        XswCommonTipDialog commonDialog = new XswCommonTipDialog(this, new XswCommonTipDialog.CommonDialogCallback() {
            @Override
            public void enter() {
                // The amount is read from the field again when the user confirms, so it is
                // whatever the field holds at that moment.
                Map<String, String> params = new HashMap<>();
                params.put("applyAmount", moneyEditView.getText().toString());

                String url = XswDefine.URL_DO_WITHDRAW;

                OkHttpUtils.request(XswWithdrawActivity.this, url, params, Object.class, new MyRequestCallback<Object>() {
                    @Override
                    public void onSuccess(Object bean, String msg) {
                        XswToastUtil.showCenterLongToast("提现成功");

                        // Closing the screen after success returns the user to the previous screen
                        // rather than leaving the old balance on display.
                        finish();
                    }
                });
            }

            @Override
            public void cancel() {

            }
        });
        commonDialog.setTitle(getString(R.string.tip_title));
        // The withdraw_tip text is filled with the actual amount, applied amount, fee with any "无"
        // text removed, and fee amount, all taken from the server's check result.
        commonDialog.setContent(getString(R.string.withdraw_tip, entity.getActualAmount(), entity.getApplyAmount(), entity.getFee().replace("无", ""), entity.getFeeAmount()));
        commonDialog.show();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Only a successful return from the binding screen started in checkWithdraw triggers a
        // refetch; other results are left to onResume.
        if (requestCode == 520 && resultCode == RESULT_OK) {
            getPersonalInfo();
        }
    }
}
