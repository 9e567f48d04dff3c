/*
 * Drives the withdrawal, real-name check, records, friends, invite-poster and second-password
 * screens under Robolectric against a stub server started fresh for each test. It checks both what
 * the screens show and what the server's member record holds afterwards. setUp signs alice in and
 * keeps her server-side JSON record, so a test can seed fields such as alipayid, sfz or openid2
 * before opening a screen and read CanUseMoney, txs or ejmm after. Server answers arrive off the
 * main thread, so every wait goes through Stub.await or Stub.awaitAlert, which idle the main
 * looper until a condition holds.
 */
package com.talbebex.talbebex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.talbebex.talbebex.util.SharedPreferencesUtils;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** Withdrawing, the real-name check, the records lists, inviting and the second password. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public class MoneyTest {
    private StubServer server;
    /**
     * The live server-side record for alice: writing to it changes what the server answers, and
     * reading it shows what the app's requests changed.
     */
    private JsonObject alice;

    @Before
    public void setUp() {
        // Stub.start also points the "server" system property at this server and clears the cached
        // preferences editor, so each test begins with the new App's preferences.
        server = Stub.start();
        Stub.signIn(server, "alice");
        alice = server.app.find("name", "alice");
    }

    @After
    public void tearDown() {
        // Tests that point "server" at an unreachable address need not restore it, because the
        // next Stub.start sets it again.
        server.stop();
    }

    /**
     * Types the amount, calls the withdraw handler directly with a null view, and waits for an
     * alert other than before. Pass the dialog that was showing beforehand so that an old alert is
     * not taken as the answer, or null when none has shown yet.
     */
    private AlertDialog withdraw(TXActivity tx, String amount, Dialog before) {
        ((EditText) tx.findViewById(R.id.txtJe)).setText(amount);
        tx.TX(null);
        return Stub.awaitAlert(before);
    }

    @Test
    public void withdrawingNeedsTheRealNameThenTakesTheBalanceAndShowsInTheRecords() {
        // The account id is set but no ID number is, so the first withdrawal must stop at the
        // real-name check.
        alice.addProperty("alipayid", "2088000001");
        TXActivity tx = Robolectric.buildActivity(TXActivity.class).setup().get();
        // The balance label fills in from the server's answer; 12.5 is the starting balance that
        // the later sums build on.
        Stub.await(() -> "可提现金额：12.5元".contentEquals(((TextView) tx.findViewById(R.id.lblje)).getText()));
        tx.findViewById(R.id.lly).performClick();
        AlertDialog noName = withdraw(tx, "5", null);
        assertEquals("请先完成实名认证", Stub.title(noName));
        // the result dialog carries the 提示窗 feed ad
        Stub.await(() -> ((FrameLayout) noName.findViewById(R.id.iv_listitem_express)).getChildCount() == 1);

        // btnCode opens the real-name form as the newest dialog, and the same form object is used
        // for all three submissions below.
        tx.findViewById(R.id.btnCode).performClick();
        AlertDialog form = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) form.findViewById(R.id.usercode)).setText("110101199003071");
        ((EditText) form.findViewById(R.id.username)).setText("张爱丽");
        // sent offline, the form can be sent again once the failure shows
        String address = System.getProperty("server");
        // Port 1 on loopback refuses the connection, so the submission fails quickly and only the
        // failure toast shows; the real address is put back before the retry.
        System.setProperty("server", "http://127.0.0.1:1");
        Stub.confirm(form);
        Stub.await(() -> "提交失败".equals(ShadowToast.getTextOfLatestToast()));
        System.setProperty("server", address);
        // Reopening shows the same form with its fields kept, so the first number and name are
        // sent again, this time to the server.
        tx.findViewById(R.id.btnCode).performClick();
        Stub.confirm(form);
        AlertDialog wrong = Stub.awaitAlert(form);
        // The server rejects that number, and the form stays usable for a corrected entry.
        assertEquals("身份证号或姓名不正确", Stub.message(wrong));
        Stub.confirm(wrong);
        // a corrected number on the same screen is sent again
        tx.findViewById(R.id.btnCode).performClick();
        ((EditText) form.findViewById(R.id.usercode)).setText("11010119900307123X");
        Stub.confirm(form);
        // awaitAlert(wrong) waits for a dialog newer than the rejection, which is the success
        // alert.
        assertEquals("实名认证成功", Stub.message(Stub.awaitAlert(wrong)));
        // The accepted number ends up in alice's sfz on the server.
        assertEquals("11010119900307123X", alice.get("sfz").getAsString());

        assertEquals("提现成功", Stub.title(withdraw(tx, "5", ShadowDialog.getLatestDialog())));
        // Taking 5 from 12.5 leaves 7.5, so asking for 100 is refused with 7.5 named in the title.
        assertEquals("余额不足，可提现7.5元", Stub.title(withdraw(tx, "100", ShadowDialog.getLatestDialog())));

        // watch the "领取分红" video, then the ad withdrawal; once a day
        Dialog before = ShadowDialog.getLatestDialog();
        // btnthree runs the video and then the withdrawal; a second press on the same day is
        // refused.
        tx.findViewById(R.id.btnthree).performClick();
        assertEquals("提现成功", Stub.title(Stub.awaitAlert(before)));
        before = ShadowDialog.getLatestDialog();
        tx.findViewById(R.id.btnthree).performClick();
        assertEquals("今日已看广告提现，请明天再来", Stub.title(Stub.awaitAlert(before)));
        // 7.5 after the first withdrawal, minus the ad withdrawal, leaves 7.2, so the ad
        // withdrawal took 0.3.
        assertEquals(7.2, alice.get("CanUseMoney").getAsDouble(), 0.001);

        // Position 1 selects the withdrawal records list in SettingActivity, which shows the given
        // title.
        Intent list = new Intent().putExtra("position", 1).putExtra("title", "提现记录");
        SettingActivity records = Robolectric.buildActivity(SettingActivity.class, list).setup().get();
        RecyclerView rows = records.findViewById(R.id.money);
        // Waiting for the holder at position 1 ensures that both rows are bound, not only that the
        // adapter is set.
        Stub.await(() -> rows.getAdapter() != null && rows.findViewHolderForAdapterPosition(1) != null);
        assertEquals(2, rows.getAdapter().getItemCount());
        assertEquals("支付宝提现5.0", ((TextView) rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.number)).getText().toString());
        // Row 0 is the 5.0 withdrawal; row 1 is still under review.
        assertEquals("审核中", ((TextView) rows.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.title)).getText().toString());
    }

    @Test
    public void weChatWithdrawalNeedsABoundWeChat() {
        // With the ID number already set, the only thing stopping the first withdrawal is the
        // missing bound account.
        alice.addProperty("sfz", "11010119900307123X");
        TXActivity tx = Robolectric.buildActivity(TXActivity.class).setup().get();
        assertEquals("请先绑定微信", Stub.title(withdraw(tx, "1", null)));
        // Setting openid2 on the server record is enough for the next attempt to succeed, with
        // nothing changed on the screen.
        alice.addProperty("openid2", "o-alice");
        assertEquals("提现成功", Stub.title(withdraw(tx, "1", ShadowDialog.getLatestDialog())));
        // The stored withdrawal carries lx 2 for this route.
        assertEquals(2, ((JsonObject) alice.getAsJsonArray("txs").get(0)).get("lx").getAsInt());
    }

    @Test
    public void moneyRecordsShowTodaysEarningsAndEachChange() {
        alice.addProperty("sfz", "11010119900307123X");
        alice.addProperty("alipayid", "2088000001");
        TXActivity tx = Robolectric.buildActivity(TXActivity.class).setup().get();
        tx.findViewById(R.id.lly).performClick();
        // Withdraws 2 so that the flow list has one change to show.
        withdraw(tx, "2", null);

        // Position 0 selects the money-flow list.
        Intent list = new Intent().putExtra("position", 0).putExtra("title", "资金流水");
        SettingActivity records = Robolectric.buildActivity(SettingActivity.class, list).setup().get();
        TextView title = records.findViewById(R.id.title);
        // Nothing has been earned, so both figures read 0.0, while the withdrawal appears as -2.0
        // in row 0.
        Stub.await(() -> "今日已赚0.0,昨日已赚0.0".contentEquals(title.getText()));
        RecyclerView rows = records.findViewById(R.id.money);
        Stub.await(() -> rows.getAdapter() != null && rows.findViewHolderForAdapterPosition(0) != null);
        assertEquals("-2.0", ((TextView) rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.number)).getText().toString());
    }

    @Test
    public void friendsListShowsTheInvitedMembersAndOpensSharing() {
        Intent list = new Intent().putExtra("position", 3).putExtra("title", "我的好友");
        SettingActivity friends = Robolectric.buildActivity(SettingActivity.class, list).setup().get();
        // This is checked with no wait, so the invite number is set while the screen is built,
        // before any server answer.
        assertEquals("我的邀请号：10001", ((TextView) friends.findViewById(R.id.inviteCode)).getText().toString());
        RecyclerView rows = friends.findViewById(R.id.money);
        Stub.await(() -> rows.getAdapter() != null && rows.findViewHolderForAdapterPosition(0) != null);
        // alice has exactly one invited member on the stub server.
        assertEquals(1, rows.getAdapter().getItemCount());
        assertEquals("电话：13800000002", ((TextView) rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.title)).getText().toString());
        friends.findViewById(R.id.share).performClick();
        // Robolectric records the started intent instead of launching Share.
        assertEquals(Share.class.getName(), shadowOf(friends).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void invitePosterLoadsAndIsSharedToWeChat() {
        Share share = Robolectric.buildActivity(Share.class).setup().get();
        RecyclerView first = share.findViewById(R.id.recyclerview1);
        RecyclerView second = share.findViewById(R.id.recyclerview2);
        // recyclerview3 is looked up again inside the condition because it may not exist until the
        // data arrives.
        Stub.await(() -> first.getAdapter() != null && second.getAdapter() != null && share.findViewById(R.id.recyclerview3) != null
                && ((RecyclerView) share.findViewById(R.id.recyclerview3)).getAdapter() != null);
        assertEquals(1, first.getAdapter().getItemCount());
        assertEquals(0, second.getAdapter().getItemCount());
        // the first poster loaded through the stub server closes the waiting dialog
        Stub.await(() -> !share.loadingDialog.isShowing());

        // the member swipes to the second poster and shares it to a chat: the poster is fetched
        // and sent to WeChat (there is no WeChat app here, so the SDK declines)
        share.banner.setCurrentItem(2);
        // setCurrentItem posts work to the main looper; idling lets the switch settle before the
        // share click.
        shadowOf(Looper.getMainLooper()).idle();
        share.findViewById(R.id.sharefriend).performClick();
        // The waiting dialog opens as soon as the click happens, before the poster request goes
        // out.
        assertTrue(share.loadingDialog.isShowing());
        // The request carries id 2 and alice's login code, which shows that the poster swiped to
        // is the one fetched.
        Stub.await(() -> server.requests.contains("http://www.sharesite.example/service/shareimg22.aspx?id=2&hyh=lc-alice"));
        Stub.await(() -> !share.loadingDialog.isShowing());
    }

    @Test
    public void invitePageOfflineClosesItsWaitingDialog() {
        // The server is unreachable from the start, yet the page must still close its waiting
        // dialog after the failure.
        System.setProperty("server", "http://127.0.0.1:1");
        Share share = Robolectric.buildActivity(Share.class).setup().get();
        Stub.await(() -> !share.loadingDialog.isShowing());
    }

    @Test
    public void secondPasswordIsSetOnTheServer() {
        GridPass grid = Robolectric.buildActivity(GridPass.class).setup().get();
        ((EditText) grid.findViewById(R.id.txtPassword)).setText("123456");
        ((EditText) grid.findViewById(R.id.txtPassword2)).setText("654321");
        grid.findViewById(R.id.btnSet).performClick();
        // Mismatched entries are never sent: ejmm stays empty on the server right after the click.
        assertEquals("", alice.get("ejmm").getAsString());

        ((EditText) grid.findViewById(R.id.txtPassword2)).setText("123456");
        grid.findViewById(R.id.btnSet).performClick();
        // This is the test's first alert, so null is passed as the earlier dialog.
        assertEquals("二级密码设置成功", Stub.message(Stub.awaitAlert(null)));
        assertEquals("123456", alice.get("ejmm").getAsString());
        // The app also records locally that a second password is set.
        assertTrue(SharedPreferencesUtils.getBooleanValue("ejmm"));
    }
}
