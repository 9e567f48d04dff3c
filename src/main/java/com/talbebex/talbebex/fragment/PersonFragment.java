/*
 * Drives the account screen: cached profile values from SharedPreferencesUtils fill the header
 * text views, and a fixed menu list feeds a RecyclerView whose click handler picks an action by
 * matching each item's title. Two flows bind a third-party account, WeChat through an auth request
 * plus the gowxbind event handler, and Alipay through OpenAuthTask plus openAuthCallback. Each
 * posts the returned id or code with the stored logincode to PhoneUtil.androidURL, shows the
 * server's message in a dialog, then calls Refresh. User events arriving through EventBus update
 * the balance, withdrawal total and bind labels in place. The fragment registers with EventBus in
 * onCreateView and unregisters in onDestroy.
 */
package com.talbebex.talbebex.fragment;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alipay.sdk.app.OpenAuthTask;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.listener.OnItemClickListener;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.talbebex.talbebex.Advise;
import com.talbebex.talbebex.DAPP;
import com.talbebex.talbebex.GridPass;
import com.talbebex.talbebex.KFActivity;
import com.talbebex.talbebex.LoginActivity;
import com.talbebex.talbebex.MainActivity;
import com.talbebex.talbebex.PDDorder;
import com.talbebex.talbebex.R;
import com.talbebex.talbebex.SelfOrder;
import com.talbebex.talbebex.SettingActivity;
import com.talbebex.talbebex.ShowSome;
import com.talbebex.talbebex.TXActivity;
import com.talbebex.talbebex.adapter.MyAdapter;
import com.talbebex.talbebex.model.MyDataBean;
import com.talbebex.talbebex.model.User;
import com.talbebex.talbebex.model.WxBean2;
import com.talbebex.talbebex.util.PhoneUtil;
import com.talbebex.talbebex.util.SharedPreferencesUtils;
import com.prirovel.xswsdk.okhttp.OkHttpUtils;
import com.prirovel.xswsdk.okhttp.callback.StringCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Menu rows, header views and the WeChat API handle are all created when the view is inflated, so
 * every handler below assumes onCreateView has already run.
 */
public class PersonFragment extends BaseFragment {
    private RecyclerView recyclerview;
    private RecyclerView.LayoutManager mLayoutManager;
    private MyAdapter myAdapter;
    private LinearLayout getMoney;
    /**
     * Shared by setData, which rebuilds it, and changeData, which renames titles in place; since
     * clicks are dispatched by title text, a renamed row also changes what tapping it does.
     */
    private List<MyDataBean> mylist = new ArrayList<>();
    private TextView balance, nickname, hyh, ref, gold, activegold;
    private TextView thyh;
    /**
     * Created in onCreateView and used only by the WeChat bind branch of the menu click handler.
     */
    private IWXAPI api;

    /**
     * Arguments are an empty Bundle; the fragment reads all its data from preferences and events
     * rather than from arguments.
     */
    public static PersonFragment newInstance() {

        Bundle args = new Bundle();

        PersonFragment fragment = new PersonFragment();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_setting, container, false);
        // onCreateView can run more than once for the same instance, and EventBus throws if an
        // already registered subscriber registers again, so the check keeps a single registration
        // that onDestroy later removes.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }

        // Must be assigned before the menu exists, because the bind-WeChat click uses it.
        api = WXAPIFactory.createWXAPI(getActivity(), "YOUR_WECHAT_APP_ID");
        initView(view);
        return view;
    }

    private void initView(View view) {
        recyclerview = view.findViewById(R.id.recycler);
        getMoney = view.findViewById(R.id.getMoney);


        balance = view.findViewById(R.id.banlence);
        nickname = view.findViewById(R.id.phone);
        hyh = view.findViewById(R.id.hyh);
        ref = view.findViewById(R.id.ref);
        gold = view.findViewById(R.id.gold);
        activegold = view.findViewById(R.id.activegold);
        thyh = view.findViewById(R.id.thyh);

        // Nicknames are cut to their first six characters for the header, so "abcdefgh" is shown
        // as "abcdef" and a name of six or fewer characters is shown unchanged.
        String name = SharedPreferencesUtils.getStringValue("nickname");
        if (name.length() > 6) {
            name = name.substring(0, 6);
        }
        nickname.setText(name);
        // The member number is stored as an int and concatenated after the label.
        hyh.setText("会员号" + SharedPreferencesUtils.getIntValue("hyh"));
        thyh.setText("师傅" + SharedPreferencesUtils.getStringValue("thyh"));
        // Shows only the label until changeData arrives with the withdrawn amount.
        gold.setText("已提现");
        activegold.setText("待转换积分" + SharedPreferencesUtils.getStringValue("activegold"));
        getMoney.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(_mActivity, TXActivity.class);
                startActivity(intent);
            }
        });
        // Logging out wipes every stored preference, including logincode, before opening the login
        // screen; finishing the host activity keeps Back from returning to this signed-out screen.
        view.findViewById(R.id.exit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                SharedPreferencesUtils.clearAll();
                Intent intent = new Intent(_mActivity, LoginActivity.class);
                startActivity(intent);
                _mActivity.finish();
            }
        });

        // Manual refresh goes through the host activity, the same path the bind flows use after a
        // server reply.
        ref.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Refresh();
            }
        });

        setRecyclerViewLayoutManager();
    }

    /**
     * On the first call there is no layout manager yet, so the position stays 0; on later calls
     * the first fully visible row is kept and restored after the new manager is installed. It then
     * rebuilds the menu through setData.
     */
    public void setRecyclerViewLayoutManager() {
        int scrollPosition = 0;

        // If a layout manager has already been set, get current scroll position.
        if (recyclerview.getLayoutManager() != null) {
            // The cast holds because this method is the only place a manager is set, and it always
            // sets a LinearLayoutManager.
            scrollPosition = ((LinearLayoutManager) recyclerview.getLayoutManager())
                    .findFirstCompletelyVisibleItemPosition();
        }

        mLayoutManager = new LinearLayoutManager(_mActivity);


        recyclerview.setLayoutManager(mLayoutManager);

        recyclerview.scrollToPosition(scrollPosition);
        setData();
    }

    /**
     * Builds 14 rows in a fixed order. Clearing first lets repeated calls replace the rows instead
     * of appending duplicates, and a new adapter is attached on each call.
     */
    private void setData() {
        mylist.clear();
        mylist.add(new MyDataBean(getResources().getDrawable(R.mipmap.icon_order), "DAPP", ""));
        mylist.add(new MyDataBean(getResources().getDrawable(R.mipmap.icon_order), "返利订单", ""));
        mylist.add(new MyDataBean(getResources().getDrawable(R.mipmap.icon_banlence), "资金流水", ""));
        mylist.add(new MyDataBean(getResources().getDrawable(R.mipmap.icon_money), "提现记录", ""));
        // Both label variants contain the same password phrase, so the click handler's contains
        // check opens GridPass whether or not a secondary password is already set.
        boolean ejmm = SharedPreferencesUtils.getBooleanValue("ejmm");
        if (ejmm) {
            mylist.add(new MyDataBean(getResources().getDrawable(R.mipmap.icon_money), "已设置二级密码", ""));
        } else {
            mylist.add(new MyDataBean(getResources().getDrawable(R.mipmap.icon_money), "设置二级密码", ""));
        }

        mylist.add(new MyDataBean(getResources().getDrawable(R.mipmap.icon_bonus), "我的分红", ""));
        mylist.add(new MyDataBean(getResources().getDrawable(R.mipmap.icon_person), "我的好友", ""));
        mylist.add(new MyDataBean(getResources().getDrawable(R.mipmap.icon_person), "PC流水", ""));
        // An empty stored openid selects the unbound label; only that exact label starts the
        // WeChat flow, so the bound label does nothing when tapped.
        String openid = SharedPreferencesUtils.getStringValue("openid");
        if (openid.equals("")) {
            mylist.add(new MyDataBean(getResources().getDrawable(R.mipmap.icon_person), "绑定微信", ""));
        } else {
            mylist.add(new MyDataBean(getResources().getDrawable(R.mipmap.icon_person), "已绑定微信", ""));
        }

        // Same rule for Alipay: an empty alipayid shows the bindable label, and any other value
        // shows the bound label, which has no click action.
        String alipayid = SharedPreferencesUtils.getStringValue("alipayid");
        if (alipayid.equals("")) {
            mylist.add(new MyDataBean(getResources().getDrawable(R.mipmap.icon_person), "绑定支付宝", ""));
        } else {
            mylist.add(new MyDataBean(getResources().getDrawable(R.mipmap.icon_person), "已绑定支付宝", ""));
        }

        mylist.add(new MyDataBean(getResources().getDrawable(R.mipmap.icon_person), "《御龙星球服务协议》", ""));

        mylist.add(new MyDataBean(getResources().getDrawable(R.mipmap.icon_person), "《隐私协议》", ""));

        mylist.add(new MyDataBean(getResources().getDrawable(R.mipmap.icon_person), "提交建议", ""));
        mylist.add(new MyDataBean(getResources().getDrawable(R.mipmap.icon_person), "联系客服", ""));

        myAdapter = new MyAdapter(R.layout.item_my, mylist);
        recyclerview.setAdapter(myAdapter);
        // Clicks are matched by title with equals in an else-if chain; the password row is tested
        // last and with contains, so any title holding that phrase falls through to it.
        myAdapter.setOnItemClickListener(new OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                MyDataBean bean = (MyDataBean) adapter.getItem(position);
                if (bean.title.equals("DAPP")) {
                    Intent intent = new Intent(getActivity(), DAPP.class);
                    startActivity(intent);
                } else if (bean.title.equals("返利订单")) {
                    String loginCode = SharedPreferencesUtils.getStringValue("logincode");
                    Intent intent = new Intent(getActivity(), PDDorder.class);
                    // The order page receives a relative address carrying the stored logincode and
                    // a fixed c=0 parameter.
                    intent.putExtra("url", "CYShop.shop.example/PDDorder.aspx?logincode=" + loginCode + "&c=0");
                    startActivity(intent);
                } else if (bean.title.equals("自营订单")) {
                    Intent intent = new Intent(getActivity(), SelfOrder.class);
                    startActivity(intent);
                } else if (bean.title.equals("资金流水")) {
                    Intent intent = new Intent(_mActivity, SettingActivity.class);
                    // Each SettingActivity launch passes a position number paired with its title:
                    // 0 for fund flow, 1 for withdrawals, 2 for dividends, 3 for friends, 4 for PC
                    // flow.
                    intent.putExtra("position", 0);//资金流水
                    intent.putExtra("title", bean.title);
                    startActivity(intent);
                } else if (bean.title.equals("提现记录")) {
                    Intent intent = new Intent(_mActivity, SettingActivity.class);
                    intent.putExtra("position", 1);//提现记录
                    intent.putExtra("title", bean.title);
                    startActivity(intent);
                } else if (bean.title.equals("我的分红")) {
                    Intent intent = new Intent(_mActivity, SettingActivity.class);
                    intent.putExtra("position", 2);//我的分红
                    intent.putExtra("title", bean.title);
                    startActivity(intent);
                } else if (bean.title.equals("我的好友")) {
                    Intent intent = new Intent(_mActivity, SettingActivity.class);
                    intent.putExtra("position", 3);//我的好友
                    intent.putExtra("title", bean.title);
                    startActivity(intent);
                } else if (bean.title.equals("PC流水")) {
                    Intent intent = new Intent(_mActivity, SettingActivity.class);
                    intent.putExtra("position", 4);//PC流水
                    intent.putExtra("title", bean.title);
                    startActivity(intent);
                } else if (bean.title.equals("绑定微信")) {
                    // Requests user-info scope with a fixed state value; the result is not read
                    // here, and binding continues when a WxBean2 event reaches gowxbind.
                    SendAuth.Req req = new SendAuth.Req();
                    req.scope = "snsapi_userinfo";
                    req.state = "none";
                    api.sendReq(req);
                } else if (bean.title.equals("绑定支付宝")) {
                    openAuthScheme();
                } else if (bean.title.equals("《御龙星球服务协议》")) {
                    Intent intent = new Intent(getActivity(), ShowSome.class);
                    // ShowSome gets a number choosing the document: 1 for the service agreement
                    // here, 3 for the privacy agreement below.
                    intent.putExtra("number", 1);//服务协议
                    startActivity(intent);
                } else if (bean.title.equals("《隐私协议》")) {
                    Intent intent = new Intent(getActivity(), ShowSome.class);
                    intent.putExtra("number", 3);//隐私协议
                    startActivity(intent);
                } else if (bean.title.equals("提交建议")) {
                    Intent intent = new Intent(getActivity(), Advise.class);
                    startActivity(intent);
                } else if (bean.title.equals("联系客服")) {
                    Intent intent = new Intent(getActivity(), KFActivity.class);
                    startActivity(intent);
                } else if (bean.title.equals("积分流水")) {
                    Intent intent = new Intent(_mActivity, SettingActivity.class);
                    intent.putExtra("position", 5);//积分流水
                    intent.putExtra("title", bean.title);
                    startActivity(intent);
                } else if (bean.title.contains("二级密码")) {
                    Intent intent = new Intent(_mActivity, GridPass.class);
                    startActivity(intent);
                }


            }
        });
    }

    /**
     * Packs the authorization URL into bizParams and runs OpenAuthTask with the app scheme string,
     * so the outcome comes back through openAuthCallback.
     */
    private void openAuthScheme() {
        Map<String, String> bizParams = new HashMap<String, String>();
        // 申请获取的用户信息权限
        String url = "https://authweb.alipay.com/auth?auth_type=PURE_OAUTH_SDK&app_id=YOUR_ALIPAY_APP_ID&scope=auth_user&state=init";
        bizParams.put("url", url);
        // On success the auth_code from the result bundle is sent to the server, together with the
        // stored logincode.
        new OpenAuthTask(_mActivity).execute("com.talbebex.jz", OpenAuthTask.BizType.AccountAuth,
                bizParams, openAuthCallback, true);
    }

    /**
     * A field, so one callback instance is created with the fragment. A failed or cancelled
     * authorization, or a missing result bundle, returns quietly with no message and no server
     * call.
     */
    final OpenAuthTask.Callback openAuthCallback =  new OpenAuthTask.Callback() {
        @Override
        public void onResult(int code, String memo, Bundle result) {
            if (code != OpenAuthTask.OK || result == null) {
                return;
            }
            // 解析 result 中的 auth_code 字段进行后续操作
            String auth_code = result.getString("auth_code");

            String loginCode = SharedPreferencesUtils.getStringValue("logincode");
            OkHttpUtils.post().url(PhoneUtil.androidURL).addParams("Action", "BindAlipay")
                    .addParams("code", auth_code)
                    .addParams("loginCode", loginCode).build().execute(new StringCallback() {
                @Override
                public void onError(Call call, Exception e, int i) {
                    // A network failure only shows a toast; no dialog appears and Refresh is not
                    // called.
                    Toast.makeText(_mActivity, "网络错误", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onResponse(String response, int i) {
                    // The server reply is comma-separated text whose second field is the message
                    // to show; a reply without a comma is shown whole. An empty reply shows
                    // nothing and skips the refresh.
                    if (response.length() > 0 && getActivity() != null) {
                        String[] datas = response.split(",");
                        new AlertDialog.Builder(getActivity())
                                .setTitle("提示")
                                .setMessage(datas.length > 1 ? datas[1] : response)
                                .setPositiveButton("确定",
                                        new DialogInterface.OnClickListener() {
                                            @Override
                                            public void onClick(
                                                    DialogInterface dialog,
                                                    int which) {
                                                dialog.cancel();
                                            }
                                        }).show();
                        // Refresh runs right after the dialog is shown, not when the user confirms
                        // it, so the screen may update behind the open dialog.
                        Refresh();
                    }
                }
            });
        }
    };


    /**
     * ThreadMode.ASYNC makes EventBus deliver this on a background thread, so the request is
     * started off the main thread.
     */
    @Subscribe(threadMode = ThreadMode.ASYNC)
    public void gowxbind(WxBean2 bean) {
        final String unionid = bean.unionid;
        final String openid = bean.openid;
        String loginCode = SharedPreferencesUtils.getStringValue("logincode");
        // The unionid, the openid sent as openid2, and the stored logincode go to the BindWXAppLZD
        // action.
        OkHttpUtils.post().url(PhoneUtil.androidURL).addParams("Action", "BindWXAppLZD")
                .addParams("unionid", unionid)
                .addParams("openid2", openid)
                .addParams("loginCode", loginCode).build().execute(new StringCallback() {
            @Override
            public void onError(Call call, Exception e, int i) {
                Toast.makeText(_mActivity, "网络错误", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onResponse(String response, int i) {
                // Same reply format as the Alipay bind: "a,b,c" shows "b", "done" shows "done",
                // and an empty reply or a detached fragment shows nothing and skips Refresh.
                if (response.length() > 0 && getActivity() != null) {
                    String[] datas = response.split(",");
                    new AlertDialog.Builder(getActivity())
                            .setTitle("提示")
                            .setMessage(datas.length > 1 ? datas[1] : response)
                            .setPositiveButton("确定",
                                    new DialogInterface.OnClickListener() {
                                        @Override
                                        public void onClick(
                                                DialogInterface dialog,
                                                int which) {
                                            dialog.cancel();
                                        }
                                    }).show();
                    Refresh();
                }
            }
        });
    }

    /**
     * Delivered on the main thread, so the views and the adapter can be changed directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void changeData(User user) {
        // Concatenating with an empty string turns CanUseMoney into display text whatever its
        // numeric type.
        balance.setText("" + user.CanUseMoney);

        // The withdrawn amount arrives as text and is parsed as a float, so "12" is displayed as
        // 12.0 and "12.5" as 12.5.
        float tx = Float.parseFloat(user.tx);
        gold.setText("已提现" + tx + "元");
        activegold.setText("待转换积分" + SharedPreferencesUtils.getStringValue("activegold"));

        // Saved under the key setData reads, so the next rebuild of the menu shows the matching
        // WeChat label.
        SharedPreferencesUtils.putStringValue("openid", user.openid2);

        thyh.setText("推荐人" + user.PHYH);
        // contains matches both the bindable and the bound label; a row is renamed only to the
        // bound form when the id is non-empty, so an empty id never turns a bound row back.
        for (int i = 0; i < mylist.size(); i++) {
            if (mylist.get(i).title.contains("绑定微信")) {
                if (user.openid2 != null && !user.openid2.equals("")) {
                    mylist.get(i).title = "已绑定微信";
                }
            }

            if (mylist.get(i).title.contains("绑定支付宝")) {
                if (user.alipayid != null && !user.alipayid.equals("")) {
                    mylist.get(i).title = "已绑定支付宝";
                }
            }

        }
        // Rows were edited in place, so a full data-change notice is what redraws their titles.
        myAdapter.notifyDataSetChanged();
    }


    /**
     * Adds nothing beyond the base class; all loading happens in onCreateView.
     */
    @Override
    public void onLazyInitView(Bundle savedInstanceState) {
        super.onLazyInitView(savedInstanceState);

    }

    /**
     * The host must be a MainActivity, or the cast throws; the null check covers a fragment that
     * is no longer attached.
     */
    private void Refresh() {
        MainActivity activity = (MainActivity) _mActivity;
        if (activity != null) {
            activity.Refresh();
        }
    }


    /**
     * Matches the guarded registration in onCreateView, so events stop only when the fragment
     * itself is destroyed.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
