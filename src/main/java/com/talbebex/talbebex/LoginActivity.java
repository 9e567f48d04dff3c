/*
 * Runs the login screen. It first gathers a device identifier, then lets the user sign in with a
 * name and password or through WeChat authorization, saves the server's user record in shared
 * preferences and opens MainActivity. onCreate shows a progress dialog and starts collecting the
 * identifier. Up to API 28 this goes through the READ_PHONE_STATE permission and TelephonyManager;
 * above that it goes through MdidSdkHelper, whose OnSupport callback supplies an OAID or falls
 * back to ANDROID_ID. Most of these paths end in tomain, which wires the login buttons. The field
 * did holds the chosen identifier for the device-binding requests, and openid, unionid and
 * isweixin carry WeChat state from onGetMessage into Login and gowxbind.
 */
package com.talbebex.talbebex;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.bun.miitmdid.core.MdidSdkHelper;
import com.bun.miitmdid.interfaces.IIdentifierListener;
import com.bun.miitmdid.interfaces.IdSupplier;
import com.bytedance.msdk.api.v2.GMMediationAdSdk;
import com.duoyou.task.openapi.DyAdApi;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.talbebex.talbebex.model.User;
import com.talbebex.talbebex.model.WxBean;
import com.talbebex.talbebex.util.DESHelper;
import com.talbebex.talbebex.util.PhoneUtil;
import com.talbebex.talbebex.util.SharedPreferencesUtils;
import com.talbebex.talbebex.view.ToDialog;
import com.prirovel.xswsdk.okhttp.OkHttpUtils;
import com.prirovel.xswsdk.okhttp.callback.StringCallback;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Method;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * The activity is the IIdentifierListener passed to MdidSdkHelper.InitSdk, so the SDK reports its
 * OAID result back through OnSupport on this instance.
 */
public class LoginActivity extends AppCompatActivity implements IIdentifierListener {
    /**
     * Progress dialog opened in onCreate and cancelled by whichever identifier path finishes. It
     * must exist before any of those paths run, because they call cancel on it.
     */
    ProgressDialog dialog;
    /**
     * WeChat API handle, created and registered in onCreate. The welogin button wired in tomain
     * sends its authorization request through it.
     */
    private IWXAPI api;
    /**
     * Filled from the extras of each new Intent delivered to onNewIntent.
     */
    private String user_openId;
    private String accessToken;
    private String refreshToken;
    private String scope;
    public static final String ASSET_FILE_NAME_CERT = "com.talbebex.talbebex.cert.pem";
    /**
     * Identifier sent as "did" by getUserByDID and unsetDID. Depending on the path, it comes from
     * TelephonyManager.getDeviceId, the OAID or ANDROID_ID. While it is empty, the toregbind click
     * does nothing.
     */
    String did = "";
    /**
     * True once WeChat authorization has succeeded without a bound account, either from the
     * "wechat" extra or from onGetMessage. While true, a successful Login binds the identity
     * through gowxbind instead of opening MainActivity directly.
     */
    boolean isweixin = false;
    /**
     * WeChat ids taken from the launching Intent and replaced by onGetMessage. They are forwarded
     * to Register and to gowxbind.
     */
    String openid, unionid;
    public boolean isSDKLogOn = true;
    /**
     * Request code checked in onActivityResult. A result carrying it triggers a new permission
     * check.
     */
    private static final int NOT_NOTICE = 2;
    /**
     * Set to 1 by the first OnSupport call, so later calls, such as the 3-second fallback after
     * the SDK has already answered, do nothing.
     */
    int init = 0;
    /**
     * Phone identifiers filled by getdid and written to preferences. They stay empty when getdid
     * is never reached.
     */
    String imei1 = "";
    String imei2 = "";
    String meid = "";

    /**
     * Handles the answer to the READ_PHONE_STATE request made with code 1 in myRequestPermission.
     * Only the first grant result is read, since exactly one permission is requested. On grant it
     * repeats the identifier collection done in myRequestPermission; on denial it stores an empty
     * deviceId. Every branch, including the failure branch, closes the progress dialog and calls
     * tomain, so the login buttons get wired either way.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 1) {
            if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                try {
                    TelephonyManager telM = TelephonyManager.class.cast(getSystemService(Context.TELEPHONY_SERVICE));
                    // throws if the device has no getDeviceId(int)
                    Method method = telM.getClass().getMethod("getDeviceId", int.class);
                    did = telM.getDeviceId();
                    getdid();
                    DyAdApi dyAdApi = DyAdApi.getDyAdApi();
                    dyAdApi.init(this, "YOUR_DY_APP_ID", "YOUR_DY_APP_SECRET", "");
                    SharedPreferencesUtils.putStringValue("deviceId", did);
                    dialog.cancel();
                    tomain();
                } catch (Exception e) {
                    dialog.cancel();
                    // The exception text is shown to the user as is, and tomain still runs
                    // afterwards.
                    new AlertDialog.Builder(this).setMessage(e.toString()).show();
                    tomain();
                }
            } else {
                // An empty deviceId records that no phone identifier could be read.
                SharedPreferencesUtils.putStringValue("deviceId", "");
                dialog.cancel();
                tomain();
            }
        }

    }

    /**
     * Name and password fields, bound in onCreate and read by Login.
     */
    EditText username, pwd;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Any result with this code re-runs the permission check whatever its resultCode, so the
        // state is checked again once the user comes back.
        if (requestCode == NOT_NOTICE) {
            myRequestPermission();
        }
    }

    /**
     * Reads the first IMEI, second IMEI, MEID and ANDROID_ID and stores them under imei1, imei2,
     * meid and androidid; the source depends on the API level. Any exception inside the try, such
     * as a missing permission or an id that cannot be parsed, replaces all four stored values with
     * empty strings, including any already read.
     */
    private void getdid() {
        String android_id = "";
        TelephonyManager tm = (TelephonyManager) getSystemService(this.TELEPHONY_SERVICE);
        try {
            android_id = Settings.System.getString(this.getContentResolver(), Settings.Secure.ANDROID_ID);
            String deviceId = tm.getDeviceId();
            // API 26 and up reads the values through the platform getters, with getImei(1) reading
            // the second slot.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                imei1 = tm.getImei();
                imei2 = tm.getImei(1);
                meid = tm.getMeid();
            } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP && Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                Map mImeiAndMeid = getImeiAndMeid(this);
                imei1 = (String) mImeiAndMeid.get("imei1");
                imei2 = (String) mImeiAndMeid.get("imei2");
                meid = (String) mImeiAndMeid.get("meid");
            } else {
                // a 14-digit id is a MEID, a 15-digit one an IMEI
                long trim = Long.parseLong(deviceId.trim());
                // Digits are counted by repeated division by 10. For example, 12345678901234
                // divides 14 times, so length is 14 and it is kept as meid. Leading zeros
                // disappear in parseLong and are not counted. An id with non-digit characters
                // makes parseLong throw, which lands in the catch.
                int length = 0;
                while (trim > 0L) {
                    trim /= 10;
                    length++;
                }
                if (length == 14) {
                    meid = deviceId;
                }
                if (length == 15) {
                    imei1 = deviceId;
                }
            }
            // All four values are written even when empty or null, overwriting whatever was stored
            // before.
            SharedPreferencesUtils.putStringValue("imei1", imei1);
            SharedPreferencesUtils.putStringValue("imei2", imei2);
            SharedPreferencesUtils.putStringValue("meid", meid);
            SharedPreferencesUtils.putStringValue("androidid", android_id);
        } catch (Exception e) {
            SharedPreferencesUtils.putStringValue("imei1", "");
            SharedPreferencesUtils.putStringValue("imei2", "");
            SharedPreferencesUtils.putStringValue("meid", "");
            SharedPreferencesUtils.putStringValue("androidid", "");
        }
    }

    /**
     * Reads IMEI and MEID from system properties through reflection, falling back to
     * TelephonyManager.getDeviceId for each slot. Only API 23 and above fill the map; below that
     * an empty map is returned. Exceptions are swallowed, so entries put before a failure remain
     * and the rest are simply missing.
     */
    public static Map getImeiAndMeid(Context context) {
        Map<String, String> map = new HashMap<String, String>();
        TelephonyManager tm = (TelephonyManager) context.getSystemService(context.TELEPHONY_SERVICE);
        try {
            Class<?> c = Class.forName("android.os.SystemProperties");
            if (Build.VERSION.SDK_INT >= 23) {
                Method get = c.getMethod("get", String.class, String.class);
                // The property is read with an empty-string default, so a missing property leads
                // to the getDeviceId fallback below.
                String gsm = (String) get.invoke(c, "pil.gsm.imei", "");
                //meid
                map.put("meid", (String) get.invoke(c, "ril.cdma.meid", ""));
                if (!TextUtils.isEmpty(gsm)) {
                    //the value of gsm maybe like:"1234,4567" (two imei numbers)
                    String[] imeiArray = gsm.split(",");
                    if (imeiArray != null && imeiArray.length > 0) {
                        map.put("imei1", imeiArray[0]);
                        if (imeiArray.length > 1) {
                            map.put("imei2", imeiArray[1]);
                        } else {
                            // When the property holds a single value, the second slot is read from
                            // TelephonyManager instead.
                            map.put("imei2", tm.getDeviceId(1));
                        }
                    } else {
                        map.put("imei1", tm.getDeviceId(0));
                        map.put("imei2", tm.getDeviceId(1));
                    }
                } else {
                    map.put("imei1", tm.getDeviceId(0));
                    map.put("imei2", tm.getDeviceId(1));
                }
            }
        } catch (Exception exception) {
        }
        return map;
    }

    /**
     * Shared final step of the identifier paths. When preferences hold a nonzero hyh, which Login
     * and onGetMessage write after a successful sign-in, it opens MainActivity and finishes this
     * screen, yet it still goes on to wire the buttons. It can run more than once; each run
     * replaces the two listeners.
     */
    private void tomain() {
        if (SharedPreferencesUtils.getIntValue("hyh") != 0) {
            Intent a = new Intent(this, MainActivity.class);
            startActivity(a);
            finish();
        }
        findViewById(R.id.welogin).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Asks WeChat for an authorization with user-info scope. The reply is not handled
                // here; onGetMessage reacts to WxBean events carrying openid and unionid.
                final SendAuth.Req req = new SendAuth.Req();
                req.scope = "snsapi_userinfo";
                req.state = "none";
                api.sendReq(req);
            }
        });
        findViewById(R.id.btnLogin).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Login();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        // Registered here and unregistered in onDestroy, so onGetMessage receives WxBean events
        // only while this activity exists.
        EventBus.getDefault().register(this);

        GMMediationAdSdk.requestPermissionIfNecessary(this);
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", false);
        api.registerApp("YOUR_WECHAT_APP_ID");
        // These extras let a caller hand over an already authorized WeChat identity. Missing
        // extras leave isweixin false and both ids null.
        isweixin = getIntent().getBooleanExtra("wechat", isweixin);
        openid = getIntent().getStringExtra("openid");
        unionid = getIntent().getStringExtra("unionid");
        // Non-cancelable, so it stays on screen until an identifier path cancels it.
        dialog = ProgressDialog.show(this, "", "正在加载数据中", true, false);
        // Identifier collection starts before the agreement dialog is built, so the two run side
        // by side.
        getDeviceID();
        // The agreement dialog appears when the stored value is empty or "true". Accepting stores
        // "false", which stops it from appearing again.
        if (SharedPreferencesUtils.getStringValue("isfirst").equals("") || SharedPreferencesUtils.getStringValue("isfirst").equals("true")) {
            // This local dialog hides the progress-dialog field inside this block and its
            // listener.
            ToDialog dialog = new ToDialog(this);   //传入上下文
            dialog.setTitle("服务协议和隐私政策")
                    .setMessage(getClickableSpan())
                    .setCancelable(false);
            dialog.setOnClickBottomListener(new ToDialog.OnClickBottomListener() {

                @Override
                public void onPositiveClick() {
                    SharedPreferencesUtils.putStringValue("isfirst", "false");
                    dialog.cancel();
                }

                @Override
                public void onNegativeClick() {
                    SharedPreferencesUtils.putStringValue("isfirst", "true");
                    dialog.cancel();
                    // Declining closes the activity, and the stored "true" brings the dialog back
                    // on the next launch.
                    finish();
                }
            });
            dialog.show();
        }
        username = findViewById(R.id.txtUserName);
        pwd = findViewById(R.id.txtPassword);
        View toregister = findViewById(R.id.toregister);
        toregister.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent in = new Intent(LoginActivity.this, Register.class);
                // The WeChat state travels to Register so a new account can be bound to the same
                // identity.
                in.putExtra("wechat", isweixin);
                in.putExtra("openid", openid);
                in.putExtra("unionid", unionid);
                startActivity(in);
            }
        });
        findViewById(R.id.forgetpwd).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent in = new Intent(LoginActivity.this, ForgetPwd.class);
                startActivity(in);
            }
        });
        findViewById(R.id.changyin).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent in = new Intent(LoginActivity.this, ShowSome.class);
                // ShowSome picks its content from "number". Values 1 and 3 are the same ones the
                // links in getClickableSpan use.
                in.putExtra("number", 2);
                startActivity(in);
            }
        });
        findViewById(R.id.lqb).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent in = new Intent(LoginActivity.this, ShowSome.class);
                in.putExtra("number", 1);
                startActivity(in);
            }
        });
        findViewById(R.id.yinsi).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent in = new Intent(LoginActivity.this, ShowSome.class);
                in.putExtra("number", 3);
                startActivity(in);
            }
        });
    }

    /**
     * Wires the toregbind link, then starts identifier collection through checkUserPhone.
     */
    private void getDeviceID() {
        TextView toRegBind = findViewById(R.id.toregbind);
        toRegBind.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A click before any identifier has been set is ignored.
                if (!did.equals("")) {
                    getUserByDID();
                }
            }
        });
        checkUserPhone();
    }

    /**
     * Chooses the identifier source by API level: Android 9 (API 28) and below use the phone-state
     * permission route, later versions use MdidSdkHelper. For the four SDK codes logged below, the
     * user sees a notice and tomain runs only after the button is pressed. For 1008614 and unknown
     * codes, a 3-second timer calls OnSupport with no supplier; the init guard turns that call
     * into a no-op if the SDK answered first.
     */
    private void checkUserPhone() {
        try {
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.P) {
                myRequestPermission();
            } else  {
                // The last argument is the listener that will receive OnSupport.
                int requestId = MdidSdkHelper.InitSdk(this, true, this);
                switch (requestId) {
                    case 1008612:
                        Log.w("Login", "device not supported");
                        new AlertDialog.Builder(this)
                                .setMessage("当前设备无法获取oaid会导致游戏试玩无法刷新数据，且广告单价会偏低，点击确定继续")
                                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        // This dialog is the notice itself, not the
                                        // progress-dialog field.
                                        dialog.cancel();
                                        tomain();
                                    }
                                }).show();
                        break;
                    case 1008613:
                        new AlertDialog.Builder(this)
                                .setMessage("当前设备无法获取oaid会导致游戏试玩无法刷新数据，且广告单价会偏低，点击确定继续")
                                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        dialog.cancel();
                                        tomain();
                                    }
                                }).show();
                        Log.w("Login", "failed to load config file");
                        break;
                    case 1008611:
                        new AlertDialog.Builder(this)
                                .setMessage("当前设备无法获取oaid会导致游戏试玩无法刷新数据，且广告单价会偏低，点击确定继续")
                                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        dialog.cancel();
                                        tomain();
                                    }
                                }).show();
                        Log.w("Login", "manufacturer not supported");
                        break;
                    case 1008615:
                        new AlertDialog.Builder(this)
                                .setMessage("当前设备无法获取oaid会导致游戏试玩无法刷新数据，且广告单价会偏低，点击确定继续")
                                .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        dialog.cancel();
                                        tomain();
                                    }
                                }).show();
                        Log.w("Login", "sdk call error");
                        break;
                    case 1008614:
                        // fall back to the no-supplier path if OnSupport has not run by then
                        new Handler().postDelayed(new Runnable() {
                            public void run() {
                                OnSupport(false, null);
                            }
                        }, 3000);
                        break;
                    default:
                        Log.w("Login", "getDeviceIds: unknown code: " + requestId);
                        new Handler().postDelayed(new Runnable() {
                            public void run() {
                                OnSupport(false, null);
                            }
                        }, 3000);
                        break;
                }
            }
        } catch (Exception e) {

        }
    }

    /**
     * Asks the server about the account tied to did. If the reply's first comma-separated field is
     * "success", the second field is shown (or the whole reply when there is no comma) with a
     * confirm button that calls unsetDID. Any other reply is only shown. Empty replies and network
     * errors produce nothing.
     */
    private void getUserByDID() {
        OkHttpUtils
                .post()
                .url(PhoneUtil.androidURL)
                .addParams("Action", "GetUserByDID")
                .addParams("did", did)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        if (response.length() > 0) {
                            String[] s = response.split(",");
                            if (s[0].equals("success")) {
                                new AlertDialog.Builder(LoginActivity.this).setTitle("提示").setMessage(s.length > 1 ? s[1] : response).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        unsetDID();
                                        dialog.cancel();
                                    }
                                }).setNegativeButton("取消", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        dialog.cancel();
                                    }
                                }).show();
                            } else {
                                new AlertDialog.Builder(LoginActivity.this).setTitle("提示").setMessage(s.length > 1 ? s[1] : response).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        dialog.cancel();
                                    }
                                }).show();
                            }
                        }
                    }
                });
    }

    /**
     * Sends the "JB" action for did and shows the message part of the reply, extracted the same
     * way as in getUserByDID, whatever its status field says.
     */
    private void unsetDID() {
        OkHttpUtils
                .post()
                .url(PhoneUtil.androidURL)
                .addParams("Action", "JB")
                .addParams("did", did)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        if (response.length() > 0) {
                            final String[] strings = response.split(",");
                            new AlertDialog.Builder(LoginActivity.this).setTitle("提示").setMessage(strings.length > 1 ? strings[1] : response).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.cancel();
                                }
                            }).show();
                        }
                    }
                });
    }

    /**
     * Password login. DESHelper encodes the password before it is sent, and an encoding failure
     * stops here with a toast. The reply is parsed as a User JSON object, and UID 0 means the
     * credentials were rejected. On success the user fields are copied to preferences. Then either
     * the pending WeChat identity is bound through gowxbind or MainActivity opens.
     */
    public void Login() {
        final String pwd1 = pwd.getText().toString();
        final String password;
        String ss = null;
        try {
            ss = new DESHelper().encode(pwd1);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // ss stays null when encode throws, and the check below stops the login in that case.
        password = ss;
        if (password == null) {
            Toast.makeText(this, "加密错误,请联系管理员", Toast.LENGTH_SHORT).show();
            return;
        }
        OkHttpUtils
                .post()
                .url(PhoneUtil.androidURL)
                .addParams("Action", "LoginLZD")
                .addParams("name", username.getText().toString())
                .addParams("pwd", password)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                        Toast.makeText(LoginActivity.this, "网络错误", Toast.LENGTH_SHORT).show();
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        if (response.length() > 0) {
                            Type type = new TypeToken<User>() {
                            }.getType();
                            User user = new Gson().fromJson(response, type);
                            if (user.UID == 0) {
                                Toast.makeText(LoginActivity.this, "用户名密码错误", Toast.LENGTH_SHORT).show();
                                return;
                            } else {
                                // This is the value tomain checks on later runs to skip straight
                                // to MainActivity.
                                SharedPreferencesUtils.putIntValue("hyh", user.YLUser.HYH);
                                SharedPreferencesUtils.putBooleanValue("ejmm", user.YLUser.ejmm);
                                SharedPreferencesUtils.putStringValue("nickname", user.YLUser.nickname);
                                SharedPreferencesUtils.putStringValue("logincode", user.loginCode);
                                SharedPreferencesUtils.putStringValue("openid", user.openid2);
                                // unionid comes from this activity's WeChat state, not from the
                                // server reply, unlike openid on the line above.
                                SharedPreferencesUtils.putStringValue("unionid", unionid);
                                SharedPreferencesUtils.putStringValue("gold", user.gold);
                                SharedPreferencesUtils.putStringValue("activegold", user.activegold);
                                SharedPreferencesUtils.putStringValue("thyh", user.PHYH + "");
                                SharedPreferencesUtils.putStringValue("alipayid", user.alipayid);
                                SharedPreferencesUtils.putStringValue("PUP", user.PUP);
                                SharedPreferencesUtils.putStringValue("refuse", user.refuse);
                                if (isweixin) {
                                    // The login code from this reply is what gowxbind sends to
                                    // authorize the bind.
                                    gowxbind(unionid, openid, user.loginCode);
                                } else {
                                    Intent in = new Intent(LoginActivity.this, MainActivity.class);
                                    startActivity(in);
                                    finish();
                                }
                            }
                        }
                    }
                });
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes later getIntent calls return this Intent rather than the one that first
        // launched the activity.
        setIntent(intent);
        user_openId = intent.getStringExtra("openId");
        accessToken = intent.getStringExtra("accessToken");
        refreshToken = intent.getStringExtra("refreshToken");
        scope = intent.getStringExtra("scope");
    }

    /**
     * Builds the agreement text with two tappable ranges, opening ShowSome with number 1 and with
     * number 3. Offsets are character indices into str with an exclusive end, so the first link
     * covers indices 6 to 15 and the second 17 to 22. Editing the text means moving every offset,
     * including those of the two color spans.
     */
    private SpannableString getClickableSpan() {
        String str = "请你务必阅读《御龙星球服务协议》和《隐私协议》。如果同意，请点击“同意”开始接受我们的服务。";
        SpannableString spanStr = new SpannableString(str);
        //设置文字的单击事件
        spanStr.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent in = new Intent(LoginActivity.this, ShowSome.class);
                in.putExtra("number", 1);
                startActivity(in);
            }
        }, 6, 16, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        //设置文字的前景色
        spanStr.setSpan(new ForegroundColorSpan(getResources().getColor(
                R.color.colorPrimary)), 6, 13, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        //设置文字的单击事件

        spanStr.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View widget) {
                Intent in = new Intent(LoginActivity.this, ShowSome.class);
                in.putExtra("number", 3);
                startActivity(in);
            }
        }, 17, 23, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        //设置文字的前景色
        spanStr.setSpan(new ForegroundColorSpan(getResources().getColor(
                R.color.colorPrimary)), 15, 21, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return spanStr;
    }

    /**
     * Runs on the main thread when a WxBean is posted, logging in with its unionid and openid. The
     * server's loginMsg picks the branch. The first recognized message stores the user in
     * preferences and opens MainActivity. The second sets isweixin and asks the user to sign in or
     * register so the identity can be bound. Any other message, an empty reply or a network error
     * does nothing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onGetMessage(WxBean b) {
        // Kept in fields because Login, gowxbind and the register link need them after this call
        // returns.
        openid = b.openid;
        unionid = b.unionid;
        OkHttpUtils
                .post()
                .url(PhoneUtil.androidURL)
                .addParams("Action", "LoginByWXLZD")
                .addParams("unionid", unionid)
                .addParams("openid2", openid)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        if (response.length() > 0) {
                            Type type = new TypeToken<User>() {
                            }.getType();
                            User user = new Gson().fromJson(response, type);
                            if (user.loginMsg.equals("登录成功")) {
                                SharedPreferencesUtils.putIntValue("hyh", user.YLUser.HYH);
                                SharedPreferencesUtils.putStringValue("nickname", user.YLUser.nickname);
                                SharedPreferencesUtils.putStringValue("logincode", user.loginCode);
                                SharedPreferencesUtils.putStringValue("openid", user.openid2);
                                SharedPreferencesUtils.putStringValue("unionid", unionid);
                                SharedPreferencesUtils.putStringValue("sfz", user.sfz);
                                SharedPreferencesUtils.putBooleanValue("ejmm", user.YLUser.ejmm);
                                SharedPreferencesUtils.putStringValue("gold", user.gold);
                                SharedPreferencesUtils.putStringValue("activegold", user.activegold);
                                SharedPreferencesUtils.putStringValue("thyh", user.PHYH + "");
                                SharedPreferencesUtils.putStringValue("alipayid", user.alipayid);
                                SharedPreferencesUtils.putStringValue("refuse", user.refuse);
                                Intent in = new Intent(LoginActivity.this, MainActivity.class);
                                startActivity(in);
                                finish();
                            } else if (user.loginMsg.equals("该微信未绑定")) {
                                // From here on, a successful Login binds the identity instead of
                                // opening MainActivity directly.
                                isweixin = true;
                                new AlertDialog.Builder(LoginActivity.this).setTitle("提示").setMessage("微信授权成功，请输入用户名密码与微信绑定，如果是新用户，请点击注册").setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        dialog.cancel();
                                    }
                                }).show();
                            }
                        }
                    }
                });
    }

    /**
     * Binds the WeChat identity to the account behind LoginCode. A "success" first field opens
     * MainActivity; any other reply shows its message part, taken as in getUserByDID. Empty
     * replies and network errors do nothing.
     */
    public void gowxbind(String UnionID, String OpenID, String LoginCode) {
        OkHttpUtils
                .post()
                .url(PhoneUtil.androidURL)
                .addParams("Action", "BindWXAppLZD")
                .addParams("unionid", UnionID)
                .addParams("openid2", OpenID)
                .addParams("loginCode", LoginCode)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {

                    }

                    @Override
                    public void onResponse(String response, int id) {
                        if (response.length() > 0) {
                            final String[] strings = response.split(",");
                            if (strings[0].equals("success")) {
                                Intent in = new Intent(LoginActivity.this, MainActivity.class);
                                startActivity(in);
                                finish();
                            } else {
                                new AlertDialog.Builder(LoginActivity.this).setTitle("提示").setMessage(strings.length > 1 ? strings[1] : response).setPositiveButton("确定", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        dialog.cancel();
                                    }
                                }).show();
                            }
                        }
                    }
                });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the register call in onCreate, so EventBus keeps no reference to the destroyed
        // activity.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Returns the full text of an asset with '\n' after every line, including the last. Any
     * IOException, such as a missing asset, yields an empty string.
     */
    public static String loadPemFromAssetFile(Context context, String assetFileName) {
        try {
            InputStream is = context.getAssets().open(assetFileName);
            BufferedReader br = new BufferedReader(new InputStreamReader(is));
            StringBuilder sb = new StringBuilder();
            String line = null;
            while ((line = br.readLine()) != null) {
                sb.append(line).append('\n');
            }
            return sb.toString();
        } catch (IOException e) {
            return "";
        }
    }

    /**
     * Checks READ_PHONE_STATE. If it is not granted, the method requests it with code 1 and leaves
     * the rest to onRequestPermissionsResult. If it is granted, it reads getDeviceId into did,
     * fills the other identifiers through getdid, initializes DyAdApi and stores deviceId before
     * calling tomain. On failure only the error text is shown; tomain is not called from this
     * branch.
     */
    private void myRequestPermission() {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_PHONE_STATE}, 1);
        } else {
            try {
                TelephonyManager telM = TelephonyManager.class.cast(getSystemService(Context.TELEPHONY_SERVICE));
                // throws if the device has no getDeviceId(int)
                Method method = telM.getClass().getMethod("getDeviceId", int.class);
                // This value is what getUserByDID and unsetDID later send.
                did = telM.getDeviceId();
                getdid();
                DyAdApi dyAdApi = DyAdApi.getDyAdApi();
                dyAdApi.init(this, "YOUR_DY_APP_ID", "YOUR_DY_APP_SECRET", "");
                SharedPreferencesUtils.putStringValue("deviceId", did);
                dialog.cancel();
                tomain();
            } catch (Exception e) {
                dialog.cancel();
                new AlertDialog.Builder(this).setMessage(e.toString()).show();
            }
        }
    }

    /**
     * Receives the MdidSdkHelper result, and also the delayed fallback call with a null supplier.
     * It may run off the main thread, so dialog and navigation steps are posted with
     * runOnUiThread. Only the first call does any work. With no supplier, ANDROID_ID becomes the
     * identifier; with a supplier, its OAID does, and DyAdApi is initialized with it only when the
     * OAID is non-empty.
     */
    @Override
    public void OnSupport(boolean isSupport, IdSupplier _supplier) {
        if (init == 0) {
            init = 1;
            runOnUiThread(new Runnable() {
                public void run() {
                    dialog.cancel();
                }
            });
            // ANDROID_ID is stored whenever this block runs, even when an OAID is found later.
            String android_id = Settings.System.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
            SharedPreferencesUtils.putStringValue("androidid", android_id);
            if (_supplier == null) {
                runOnUiThread(() -> new AlertDialog.Builder(this)
                        .setMessage("当前设备无法获取oaid会导致游戏试玩无法刷新数据，且广告单价会偏低，点击确定继续")
                        .setPositiveButton("确定", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.cancel();
                            }
                        }).show());
                Log.w("Login", "onSupport: supplier is null");
                // Fallback identifier when no OAID source exists. It is also stored as deviceId so
                // later reads find a value.
                did = Settings.System.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
                SharedPreferencesUtils.putStringValue("deviceId", did);
                DyAdApi dyAdApi = DyAdApi.getDyAdApi();
                dyAdApi.init(this, "YOUR_DY_APP_ID", "YOUR_DY_APP_SECRET", "");
                runOnUiThread(new Runnable() {
                    public void run() {
                        tomain();
                    }
                });
                return;
            }
            if (_supplier.isSupported()) {
                isDeviceSupported = true;
            } else if (isDeviceSupported) {
                return;
            }
            String oaid = _supplier.getOAID();
            did = oaid;
            // An empty OAID still becomes did, which makes the toregbind click do nothing, and no
            // deviceId is written in that case.
            if (!oaid.equals("")) {
                SharedPreferencesUtils.putStringValue("deviceId", oaid);
                DyAdApi dyAdApi = DyAdApi.getDyAdApi();
                dyAdApi.init(this, "YOUR_DY_APP_ID", "YOUR_DY_APP_SECRET", "", false);
                dyAdApi.setOAID(did);
            }
            runOnUiThread(new Runnable() {
                public void run() {
                    tomain();
                }
            });
        }
    }

    /**
     * Set in OnSupport when the supplier reports that the device supports the identifier.
     */
    boolean isDeviceSupported;
}
