/*
 * Robolectric tests for password login, WeChat login and binding, registration, password reset,
 * device unbinding and document links, run against a StubServer started fresh for each test. Each
 * test fills the activity's EditTexts, taps a button and waits for the asynchronous reply with
 * Stub.await or Stub.awaitAlert. It then checks what the app stored through
 * SharedPreferencesUtils, which activity it started next, and the accounts held in server.app. The
 * seeded accounts used are member numbers 10001 and 10002, so a new registration gets 10003.
 */
package com.talbebex.talbebex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;

import androidx.appcompat.app.AlertDialog;

import com.google.gson.JsonObject;
import com.talbebex.talbebex.util.SharedPreferencesUtils;
import com.talbebex.talbebex.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** Logging in, by password and by WeChat, registering, resetting and unbinding the device. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    private StubServer server;

    @Before
    public void setUp() {
        // Each test gets its own running server, and tearDown stops it.
        server = Stub.start();
        // Stored before any activity is built. The WeChat test clears every preference and stores
        // this again before it rebuilds LoginActivity, so every LoginActivity here starts with the
        // same value.
        SharedPreferencesUtils.putStringValue("isfirst", "false");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Builds the login screen, fills the form and taps login. The activity is returned so the
     * caller can wait for what it starts.
     */
    private LoginActivity login(String name, String password) {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((EditText) login.findViewById(R.id.txtUserName)).setText(name);
        ((EditText) login.findViewById(R.id.txtPassword)).setText(password);
        login.findViewById(R.id.btnLogin).performClick();
        return login;
    }

    /**
     * getNextStartedActivity removes each intent it returns, so the one polled inside the lambda
     * is kept in the one-element array instead of being fetched again.
     */
    private static void awaitStarted(Activity from, Class<?> expected) {
        Intent[] next = new Intent[1];
        Stub.await(() -> (next[0] = shadowOf(from).getNextStartedActivity()) != null);
        assertEquals(expected.getName(), next[0].getComponent().getClassName());
    }

    @Test
    public void goodPasswordOpensTheMainScreen() {
        // A good login stores member number 10001, the server's current loginCode and the
        // nickname, then finishes the login screen.
        LoginActivity login = login("alice", "alice123");
        awaitStarted(login, MainActivity.class);
        assertEquals(10001, SharedPreferencesUtils.getIntValue("hyh"));
        assertEquals(server.app.find("name", "alice").get("loginCode").getAsString(), SharedPreferencesUtils.getStringValue("logincode"));
        assertEquals("爱丽丝", SharedPreferencesUtils.getStringValue("nickname"));
        assertTrue(login.isFinishing());
    }

    @Test
    public void wrongPasswordStaysWithTheToast() {
        LoginActivity login = login("alice", "wrong");
        Stub.await(() -> "用户名密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(login).getNextStartedActivity());
        // No member number is stored, so reading it gives the default 0.
        assertEquals(0, SharedPreferencesUtils.getIntValue("hyh"));
    }

    @Test
    public void storedMemberLogsInAtOnce() {
        // With a member number already stored, LoginActivity starts MainActivity during its own
        // setup, before any form is filled.
        SharedPreferencesUtils.putIntValue("hyh", 10002);
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Acts as the WeChat SDK does: it builds WXEntryActivity and hands it an auth response
     * carrying the given code.
     */
    private void weChatGrants(String code) {
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.code = code;
        Robolectric.buildActivity(WXEntryActivity.class).setup().get().onResp(resp);
    }

    @Test
    public void weChatLoginBindsAnUnboundWeChatThenLogsInWithIt() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        weChatGrants("wx-code-bob");
        // A WeChat account with no member bound to it first gets an offer to bind, which is
        // confirmed here.
        AlertDialog offer = Stub.awaitAlert(null);
        assertTrue(Stub.message(offer).startsWith("微信授权成功"));
        Stub.confirm(offer);

        ((EditText) login.findViewById(R.id.txtUserName)).setText("bob");
        ((EditText) login.findViewById(R.id.txtPassword)).setText("bob456");
        login.findViewById(R.id.btnLogin).performClick();
        awaitStarted(login, MainActivity.class);
        JsonObject bob = server.app.find("name", "bob");
        assertFalse(bob.get("unionid").getAsString().isEmpty());

        // Clearing every preference leaves the app as a device with no stored member. The same
        // WeChat grant then logs in directly as 10002.
        SharedPreferencesUtils.clearAll();
        SharedPreferencesUtils.putStringValue("isfirst", "false");
        LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
        weChatGrants("wx-code-bob");
        awaitStarted(again, MainActivity.class);
        assertEquals(10002, SharedPreferencesUtils.getIntValue("hyh"));
    }

    @Test
    public void unbindingTheDeviceFreesItOnTheServer() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // LoginActivity stores a device id during setup. Giving that id to the alice account makes
        // this device count as bound to member 10001.
        String did = SharedPreferencesUtils.getStringValue("deviceId");
        server.app.find("name", "alice").addProperty("did", did);

        login.findViewById(R.id.toregbind).performClick();
        AlertDialog ask = Stub.awaitAlert(null);
        // The unbind button first asks whether to unbind 10001. Confirming empties the account's
        // did on the server.
        assertEquals("该设备已绑定会员号10001，是否解绑？", Stub.message(ask));
        Stub.confirm(ask);
        // The alert already handled is passed in, so the next alert awaited is the result.
        AlertDialog done = Stub.awaitAlert(ask);
        assertEquals("解绑成功", Stub.message(done));
        assertEquals("", server.app.find("name", "alice").get("did").getAsString());
    }

    @Test
    public void registeredMemberLogsIn() {
        Register register = Robolectric.buildActivity(Register.class).setup().get();
        ((EditText) register.findViewById(R.id.txtUserName)).setText("carol");
        ((EditText) register.findViewById(R.id.txtPassword)).setText("carol789");
        ((EditText) register.findViewById(R.id.txtPhone)).setText("13800000003");
        ((EditText) register.findViewById(R.id.txtInvite)).setText("10001");
        // A valid form with inviter 10001 registers the next member number, 10003. Confirming the
        // alert finishes the register screen.
        register.findViewById(R.id.btnRegister).performClick();
        AlertDialog done = Stub.awaitAlert(null);
        assertEquals("注册成功，会员号10003", Stub.message(done));
        Stub.confirm(done);
        assertTrue(register.isFinishing());

        awaitStarted(login("carol", "carol789"), MainActivity.class);
        assertEquals(10003, SharedPreferencesUtils.getIntValue("hyh"));
    }

    @Test
    public void takenNameOrUnknownInviterIsRefused() {
        Register register = Robolectric.buildActivity(Register.class).setup().get();
        ((EditText) register.findViewById(R.id.txtUserName)).setText("alice");
        ((EditText) register.findViewById(R.id.txtPassword)).setText("x");
        // A name already in use is refused and the register screen stays open.
        register.findViewById(R.id.btnRegister).performClick();
        AlertDialog taken = Stub.awaitAlert(null);
        assertEquals("该会员名已存在", Stub.message(taken));
        Stub.confirm(taken);
        assertFalse(register.isFinishing());

        ((EditText) register.findViewById(R.id.txtUserName)).setText("dave");
        ((EditText) register.findViewById(R.id.txtInvite)).setText("99999");
        register.findViewById(R.id.btnRegister).performClick();
        // An inviter number with no account is refused too. The server still holds only its 2
        // seeded accounts, so neither try created one.
        assertEquals("推荐人不存在", Stub.message(Stub.awaitAlert(taken)));
        assertEquals(2, server.app.accounts.size());
    }

    @Test
    public void resetPasswordNeedsTheRegisteredPhoneAndThenLogsIn() {
        ForgetPwd forget = Robolectric.buildActivity(ForgetPwd.class).setup().get();
        ((EditText) forget.findViewById(R.id.txtUserName)).setText("alice");
        ((EditText) forget.findViewById(R.id.txtPhone)).setText("13900000000");
        ((EditText) forget.findViewById(R.id.txtPassword)).setText("newpass");
        // The reset goes through only when the phone matches the account's registered number,
        // 13800000001.
        forget.findViewById(R.id.btnReset).performClick();
        AlertDialog refused = Stub.awaitAlert(null);
        assertEquals("会员名与手机号不匹配", Stub.message(refused));

        ((EditText) forget.findViewById(R.id.txtPhone)).setText("13800000001");
        forget.findViewById(R.id.btnReset).performClick();
        assertEquals("密码已重置，请用新密码登录", Stub.message(Stub.awaitAlert(refused)));

        // After the reset the old password fails with the same toast as any wrong password, and
        // the new one logs in.
        LoginActivity old = login("alice", "alice123");
        Stub.await(() -> "用户名密码错误".equals(ShadowToast.getTextOfLatestToast()));
        assertNull(shadowOf(old).getNextStartedActivity());
        awaitStarted(login("alice", "newpass"), MainActivity.class);
    }

    @Test
    public void documentLinksOpenTheirDocument() {
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // The privacy link starts ShowSome with document number 3, and ShowSome sets its title
        // once the document has loaded.
        login.findViewById(R.id.yinsi).performClick();
        Intent intent = shadowOf(login).getNextStartedActivity();
        assertEquals(3, intent.getIntExtra("number", 0));
        ShowSome doc = Robolectric.buildActivity(ShowSome.class, intent).setup().get();
        Stub.await(() -> "隐私协议".contentEquals(doc.getTitle()));
    }
}
