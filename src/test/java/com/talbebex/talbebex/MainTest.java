/*
 * Robolectric tests for MainActivity with the alice account signed in and a fixed device id. setUp
 * builds the activity with both tabs in place, so the "My" tab's PersonFragment already has a view
 * while it is hidden. The tests read that view with my(), tap its rows with tapRow, simulate the
 * WeChat and Alipay replies, and check the alerts, toasts, started intents, stored preferences and
 * server.app accounts. The "h1600dp" qualifier gives the lists room to lay out every row, which
 * tapRow and the home-row taps need.
 */
package com.talbebex.talbebex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.talbebex.talbebex.fragment.HomeFragment;
import com.talbebex.talbebex.fragment.PersonFragment;
import com.talbebex.talbebex.model.MyDataBean;
import com.talbebex.talbebex.util.SharedPreferencesUtils;
import com.talbebex.talbebex.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** The main screen, its home tab with the daily task, and the "My" tab. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public class MainTest {
    private StubServer server;
    private MainActivity main;

    @Before
    public void setUp() {
        server = Stub.start();
        // The member and the device id are stored before MainActivity is built, so its first
        // refresh already sends them.
        Stub.signIn(server, "alice");
        SharedPreferencesUtils.putStringValue("deviceId", "device-1");
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private View my(int id) {
        // Works even before the "My" tab is opened, because PersonFragment's view exists while the
        // fragment is hidden.
        return main.findFragment(PersonFragment.class).getView().findViewById(id);
    }

    private void openMyTab() {
        ((android.view.ViewGroup) main.findViewById(R.id.bottomBar)).getChildAt(1).performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /** Taps the "My" row with that title. */
    private void tapRow(String title) {
        // Compares each row's title view in adapter order and taps the first exact match. It needs
        // every row laid out, because an unlaid row has no view holder. It fails with
        // AssertionError when no row has that title.
        RecyclerView list = (RecyclerView) my(R.id.recycler);
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            RecyclerView.ViewHolder holder = list.findViewHolderForAdapterPosition(i);
            if (((TextView) holder.itemView.findViewById(R.id.title)).getText().toString().equals(title)) {
                holder.itemView.performClick();
                return;
            }
        }
        throw new AssertionError("no row " + title);
    }

    @Test
    public void refreshShowsTheUserOnTheMyTabAndBindsTheDevice() {
        // The first refresh shows the server's balance of 12.5 and a withdrawn total of 0.0 yuan,
        // and it records "device-1" as the account's did.
        Stub.await(() -> "12.5".contentEquals(((TextView) my(R.id.banlence)).getText()));
        assertEquals("已提现0.0元", ((TextView) my(R.id.gold)).getText().toString());
        assertEquals("device-1", server.app.find("name", "alice").get("did").getAsString());

        openMyTab();
        // Switching tabs hides the home fragment and shows the "My" fragment. It does not replace
        // either one.
        assertFalse(main.findFragment(PersonFragment.class).isHidden());
        assertTrue(main.findFragment(HomeFragment.class).isHidden());

        // 刷新 shows the server's 待转换积分, not the one stored at login
        server.app.find("name", "alice").addProperty("activegold", "7.5");
        my(R.id.ref).performClick();
        Stub.await(() -> "待转换积分7.5".contentEquals(((TextView) my(R.id.activegold)).getText()));
    }

    @Test
    public void expiredLoginGoesBackToTheLoginScreen() {
        // Changing the server's loginCode makes the stored one stale. Refresh then gets the expiry
        // reply, and confirming it clears the member number and starts LoginActivity.
        server.app.find("name", "alice").addProperty("loginCode", "other");
        main.Refresh();
        AlertDialog expired = Stub.awaitAlert(null);
        assertEquals("登录已失效，请重新登录", Stub.message(expired));
        Stub.confirm(expired);
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertEquals(0, SharedPreferencesUtils.getIntValue("hyh"));

        // the login form stays up and logs the member in again
        LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
        assertNull(shadowOf(login).getNextStartedActivity());
        ((EditText) login.findViewById(R.id.txtUserName)).setText("alice");
        ((EditText) login.findViewById(R.id.txtPassword)).setText("alice123");
        login.findViewById(R.id.btnLogin).performClick();
        Stub.await(() -> SharedPreferencesUtils.getIntValue("hyh") == 10001);
        assertEquals(MainActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void logOutClearsTheStoredMember() {
        openMyTab();
        // Log out clears the stored member number, starts LoginActivity and finishes the main
        // screen.
        my(R.id.exit).performClick();
        assertEquals(0, SharedPreferencesUtils.getIntValue("hyh"));
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertTrue(main.isFinishing());
    }

    @Test
    public void myRowsOpenTheirScreens() {
        openMyTab();
        // The fund-records row opens SettingActivity at position 0. The privacy row opens document
        // 3, as the login screen's link does. getMoney opens TXActivity.
        tapRow("资金流水");
        Intent records = shadowOf(main).getNextStartedActivity();
        assertEquals(SettingActivity.class.getName(), records.getComponent().getClassName());
        assertEquals(0, records.getIntExtra("position", -1));
        tapRow("《隐私协议》");
        assertEquals(3, shadowOf(main).getNextStartedActivity().getIntExtra("number", 0));
        my(R.id.getMoney).performClick();
        assertEquals(TXActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());

        // a rebuilt view lists each row once
        int rows = ((RecyclerView) my(R.id.recycler)).getAdapter().getItemCount();
        PersonFragment person = main.findFragment(PersonFragment.class);
        // Detaching and attaching PersonFragment destroys and rebuilds its view. An equal row
        // count shows that the rebuild does not add the rows a second time.
        main.getSupportFragmentManager().beginTransaction().detach(person).commitNow();
        main.getSupportFragmentManager().beginTransaction().attach(person).commitNow();
        assertEquals(rows, ((RecyclerView) my(R.id.recycler)).getAdapter().getItemCount());
    }

    @Test
    public void bindingWeChatFromTheMyTabReachesTheServer() {
        openMyTab();
        tapRow("绑定微信");
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.code = "wx-code-alice";
        // WXEntryActivity gets the WeChat reply with a code, and the fragment sends that code to
        // the server to bind it.
        Robolectric.buildActivity(WXEntryActivity.class).setup().get().onResp(resp);
        AlertDialog done = Stub.awaitAlert(null);
        assertEquals("微信绑定成功", Stub.message(done));
        assertFalse(server.app.find("name", "alice").get("unionid").getAsString().isEmpty());
        RecyclerView list = (RecyclerView) my(R.id.recycler);
        // The row's title changes to "WeChat bound". It is read from the adapter's MyDataBean
        // items, so rows that are not laid out are checked as well.
        Stub.await(() -> {
            for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
                if (((MyDataBean) ((com.chad.library.adapter.base.BaseQuickAdapter) list.getAdapter()).getItem(i)).title.equals("已绑定微信")) {
                    return true;
                }
            }
            return false;
        });
    }

    @Test
    public void bindingAlipaySendsTheAuthCodeToTheServer() throws Exception {
        // without the Alipay app, the SDK opens its own page, which the manifest declares
        openMyTab();
        // the SDK refuses a try within 3 s of the device's start, with no result: nothing is sent
        tapRow("绑定支付宝");
        // After the first tap the looper is idled, and no activity has been started.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(null, shadowOf(main).getNextStartedActivity());
        // Moving the clock 4 s ahead passes the 3 s window, so the second tap opens the SDK's auth
        // page.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(4));
        tapRow("绑定支付宝");
        Intent[] started = new Intent[1];
        Stub.await(() -> (started[0] = shadowOf(main).getNextStartedActivity()) != null);
        Intent page = started[0];
        assertEquals("com.alipay.sdk.app.H5OpenAuthActivity", page.getComponent().getClassName());
        // The page resolves only because the manifest declares that activity.
        assertNotNull(main.getPackageManager().resolveActivity(page, 0));
        // Without the Alipay app the SDK answers with no result; this is the answer it gives when
        // the member authorizes.
        java.lang.reflect.Field field = PersonFragment.class.getDeclaredField("openAuthCallback");
        field.setAccessible(true);
        android.os.Bundle result = new android.os.Bundle();
        result.putString("auth_code", "auth-alice");
        ((com.alipay.sdk.app.OpenAuthTask.Callback) field.get(main.findFragment(PersonFragment.class)))
                .onResult(com.alipay.sdk.app.OpenAuthTask.OK, "", result);
        assertEquals("支付宝绑定成功", Stub.message(Stub.awaitAlert(null)));
        assertFalse(server.app.find("name", "alice").get("alipayid").getAsString().isEmpty());
    }

    @Test
    public void dailyTaskPaysAfterTheVideoUpToTheDailyLimit() {
        RecyclerView rows = main.findFragment(HomeFragment.class).getView().findViewById(R.id.recycler);
        // The home list has a single task row. The wait also needs that row to have a view holder
        // before it is tapped.
        Stub.await(() -> rows.getAdapter().getItemCount() == 1 && rows.findViewHolderForAdapterPosition(0) != null);
        View row = rows.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("看视频领分红", ((TextView) row.findViewById(R.id.record)).getText().toString());

        row.performClick();
        // Each paid view adds 0.5 to CanUseMoney: 12.5 becomes 13.0.
        Stub.await(() -> "领取成功，+0.5元".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(13.0, server.app.find("name", "alice").get("CanUseMoney").getAsDouble(), 0.001);
        // The toast shadow is reset so the next wait sees a new toast and not the earlier one with
        // the same text.
        ShadowToast.reset();
        rows.findViewHolderForAdapterPosition(0).itemView.performClick();
        Stub.await(() -> "领取成功，+0.5元".equals(ShadowToast.getTextOfLatestToast()));
        ShadowToast.reset();
        rows.findViewHolderForAdapterPosition(0).itemView.performClick();
        // The third tap is refused. The balance of 13.5 equals two payouts of 0.5 on top of 12.5.
        Stub.await(() -> "今日已达上限".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(13.5, server.app.find("name", "alice").get("CanUseMoney").getAsDouble(), 0.001);
    }
}
