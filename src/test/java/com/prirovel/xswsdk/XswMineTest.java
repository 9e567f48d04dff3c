/*
 * Exercises the "mine" page, giving up, withdrawals, the Alipay account screen, rankings, search,
 * help and the fast area against the stub server's xsw data, using XswHost's set-up and helpers.
 * Tests seed or inspect the stub's records, users, withdrawals and rewards directly, then assert
 * on both the screens and that server state. The tall h3000dp qualifier gives each RecyclerView
 * room to lay out every row, which the row helpers need because they read only bound view holders.
 * Several tests open one screen after another; each is built fresh, while the statics set in
 * XswHost stay as they are.
 */
package com.prirovel.xswsdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.prirovel.xswsdk.activity.XswActivity;
import com.prirovel.xswsdk.activity.XswEditAlipayAccountActivity;
import com.prirovel.xswsdk.activity.XswFastAreaActivity;
import com.prirovel.xswsdk.activity.XswMissionDetailActivity;
import com.prirovel.xswsdk.activity.XswMissionHelpActivity;
import com.prirovel.xswsdk.activity.XswRankingListActivity;
import com.prirovel.xswsdk.activity.XswSearchActivity;
import com.prirovel.xswsdk.activity.XswWithdrawActivity;
import com.prirovel.xswsdk.activity.XswWithdrawHistoryListActivity;
import com.prirovel.xswsdk.fragment.RefreshRecycleViewFragment;
import com.prirovel.xswsdk.fragment.XswMissionListFragment;
import com.prirovel.xswsdk.fragment.XswMyAppliedMissionFragment;
import com.prirovel.xswsdk.fragment.XswMyMissionListFragment;
import com.prirovel.xswsdk.fragment.XswRankingListFragment;
import com.talbebex.talbebex.Stub;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** My missions, giving up, withdrawing, the Alipay account, rankings, search, help and the fast area. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h3000dp")
public class XswMineTest extends XswHost {

    private static String toast() {
        // Reads the last toast's text through the toast_text view of its custom layout; this
        // throws if no toast has been shown.
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.toast_text)).getText().toString();
    }

    /**
     * Switches to the mine page and returns the tab for a showStatus, waiting until all four tab
     * fragments are attached.
     */
    private XswMyMissionListFragment tab(XswActivity activity, int showStatus) {
        activity.findViewById(R.id.mine_tab).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        XswMyAppliedMissionFragment mine = find(activity.getSupportFragmentManager(), XswMyAppliedMissionFragment.class).get(0);
        Stub.await(() -> find(mine.getChildFragmentManager(), XswMyMissionListFragment.class).size() == 4);
        // Same reverse order as in myMissions: showStatus 3 is the first child and 0 is the last.
        return find(mine.getChildFragmentManager(), XswMyMissionListFragment.class).get(3 - showStatus);
    }

    /**
     * The tab's rows live in the fragment it holds under refresh_fragment.
     */
    private static RecyclerView rowsOf(XswMyMissionListFragment list) {
        return rows(list.getChildFragmentManager().findFragmentById(R.id.refresh_fragment));
    }

    @Test
    public void myMissionsShowTheBalanceAndTheRejectionReason() {
        // Seeds a passed record (taskStatus 6) for the test token before the screen opens, so the
        // passed tab has a row to show.
        server.xsw.records.add(new com.google.gson.Gson().fromJson(
                "{\"recordId\":4002,\"taskId\":103,\"token\":\"tok-alice\",\"taskStatus\":6,\"authedTime\":\"2026-12-02 18:00:00\",\"submitted\":{}}", JsonObject.class));
        XswActivity activity = open();
        XswMyAppliedMissionFragment mine = find(activity.getSupportFragmentManager(), XswMyAppliedMissionFragment.class).get(0);
        // The user id is the ready signal for the mine page; the balance of 12 comes from the
        // stub's user.
        Stub.await(() -> "ID：880001".contentEquals(((TextView) mine.getView().findViewById(R.id.user_id_tv)).getText()));
        assertEquals("12", ((TextView) mine.getView().findViewById(R.id.earn_money_tv)).getText().toString());
        // The failed tab (showStatus 0) should hold one row, with the stub's rejection reason and
        // one evidence image.
        RecyclerView failed = rowsOf(tab(activity, 0));
        awaitRows(failed, 1);
        assertEquals("截图不是关注成功页", text(failed, 0, R.id.reason_tv));
        RecyclerView evidence = failed.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.reason_recycler_view);
        assertEquals(1, evidence.getAdapter().getItemCount());
        // a rejected mission opens its detail to be done again
        failed.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.item_layout).performClick();
        Intent detail = shadowOf(activity).getNextStartedActivity();
        // The rejected row opens task 102 with no recordId extra, unlike a row in the doing tab,
        // which carries its record id.
        assertEquals(102, detail.getLongExtra("taskId", 0));
        assertFalse(detail.hasExtra("recordId"));
        // a passed mission (status 6) shows when it was completed
        RecyclerView passed = rowsOf(tab(activity, 1));
        awaitRows(passed, 1);
        assertEquals("完成时间：2026-12-02 18:00:00", text(passed, 0, R.id.time_tv));
    }

    /** Applies for the mission on its detail screen and returns the new application's id. */
    private String apply(long taskId) {
        XswMissionDetailActivity detail = detail(taskId);
        slowClick(detail.findViewById(R.id.apply_btn));
        Stub.await(() -> ((TextView) detail.findViewById(R.id.apply_btn)).getText().toString().startsWith("提交任务"));
        // The id is read from the last entry of the stub's records; the wait on the button text
        // above ensures the application has been stored first.
        return server.xsw.records.get(server.xsw.records.size() - 1).get("recordId").getAsString();
    }

    @Test
    public void givingUpDropsTheApplication() {
        // Two applications in order; row 0 of the doing tab is then expected to be the first one.
        String first = apply(101), second = apply(103);
        XswActivity activity = open();
        RecyclerView doing = rowsOf(tab(activity, 3));
        awaitRows(doing, 2);
        doing.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.item_layout).performClick();
        Intent detail = shadowOf(activity).getNextStartedActivity();
        // The recordId extra is a long; prefixing an empty string lets it be compared as text with
        // the stub's id.
        assertEquals(first, "" + detail.getLongExtra("recordId", 0));

        doing.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.give_up_btn).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("确定放弃该任务吗？放弃后可以重新报名。", ((TextView) confirm.findViewById(R.id.content_tv)).getText().toString());
        confirm.findViewById(R.id.ok_tv).performClick();
        // Done once the stub has dropped the first record and the doing list has one row left.
        Stub.await(() -> server.xsw.record(first) == null
                && ((com.prirovel.xswsdk.adapter.recyclerViewAdapter.BaseRecyclerViewAdapter) doing.getAdapter()).getData().size() == 1);
        // a new application gets an id that no live record holds
        String third = apply(101);
        assertFalse(third.equals(second) || third.equals(first));
        // Two live records plus the new one: the given-up record is no longer in the stub's list.
        assertEquals(3, server.xsw.records.size());
    }

    /** The withdraw screen once it shows the balance. */
    private XswWithdrawActivity withdrawScreen(String balance) {
        XswWithdrawActivity withdraw = Robolectric.buildActivity(XswWithdrawActivity.class).setup().get();
        // The balance text is the ready signal; callers pass the value they expect the stub to
        // hold at that moment.
        Stub.await(() -> balance.contentEquals(((TextView) withdraw.findViewById(R.id.earn_money_tv)).getText()));
        return withdraw;
    }

    private static void ask(XswWithdrawActivity withdraw, String amount) {
        ((EditText) withdraw.findViewById(R.id.money_edit_view)).setText(amount);
        // slowClick gets past the double-click guard, since the tests submit several times in a
        // row on one screen.
        slowClick(withdraw.findViewById(R.id.submit_btn));
    }

    @Test
    public void withdrawingNeedsABoundAccountAndLowersTheBalanceInTheHistory() {
        open();
        XswWithdrawActivity withdraw = withdrawScreen("12");
        assertEquals("去绑定 >", ((TextView) withdraw.findViewById(R.id.go_to_edit)).getText().toString());
        // 4.99 is below the 5 minimum, 20 is above the 12 balance, and a lone dot is refused with
        // the same minimum message.
        ask(withdraw, "4.99");
        assertEquals("提现金额5元起", toast());
        ask(withdraw, "20");
        assertEquals("金额不足", toast());
        ask(withdraw, ".");
        assertEquals("提现金额5元起", toast());

        ask(withdraw, "6");
        // 6 passes the local checks, but with no account bound the screen starts the account
        // editor for a result with request code 520.
        Stub.await(() -> "请先绑定支付宝账号".equals(toast()));
        org.robolectric.shadows.ShadowActivity.IntentForResult bind = shadowOf(withdraw).getNextStartedActivityForResult();
        assertEquals(520, bind.requestCode);
        XswEditAlipayAccountActivity edit = Robolectric.buildActivity(XswEditAlipayAccountActivity.class, bind.intent).setup().get();
        ((EditText) edit.findViewById(R.id.name_edit_text)).setText("张爱丽");
        ((EditText) edit.findViewById(R.id.account_edit_text)).setText("alice@example.com");
        edit.findViewById(R.id.submit_btn).performClick();
        Stub.await(edit::isFinishing);
        // The bound account is checked on the stub's user, not on the screen.
        assertEquals("alice@example.com", ((JsonObject) serverUser()).get("alipayAccount").getAsString());

        // the payout is the amount less the fee shown, which is rounded to cents
        String[][] rounds = {{"12", "6.50", "实际到账6.43元（申请6.50元，手续费1% 0.07元），确定提现吗？"}, {"5.5", "5", "实际到账4.95元（申请5.00元，手续费1% 0.05元），确定提现吗？"}};
        // Each round holds the expected balance, the amount asked and the confirm text. 6.50 at 1%
        // is 0.065, shown as 0.07, so 6.43 is paid; 5 at 1% is 0.05, so 4.95 is paid. The balance
        // goes 12, then 5.5, then 0.5.
        for (String[] round : rounds) {
            XswWithdrawActivity screen = withdrawScreen(round[0]);
            assertEquals("alice@example.com", ((TextView) screen.findViewById(R.id.alipay_account_text_view)).getText().toString());
            Dialog before = ShadowDialog.getLatestDialog();
            ask(screen, round[1]);
            // The previous dialog is remembered, so the wait ends only on a new dialog that has an
            // ok button.
            Stub.await(() -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().findViewById(R.id.ok_tv) != null);
            Dialog confirm = ShadowDialog.getLatestDialog();
            assertEquals(round[2], ((TextView) confirm.findViewById(R.id.content_tv)).getText().toString());
            confirm.findViewById(R.id.ok_tv).performClick();
            Stub.await(screen::isFinishing);
        }
        assertEquals(0.5, serverUser().get("earnedMoney").getAsDouble(), 0.001);
        // Index 1 is the 6.50 request, matching the history's order below, where row 0 is 5.0 and
        // row 1 is 6.5.
        assertEquals(6.43, server.xsw.withdrawals.get(1).get("payAmount").getAsDouble(), 0.0001);
        // Reopening the screen waits for 0.5, so the screen must show the lowered balance.
        withdrawScreen("0.5");

        XswWithdrawHistoryListActivity history = Robolectric.buildActivity(XswWithdrawHistoryListActivity.class).setup().get();
        RecyclerView list = rows(history.getSupportFragmentManager().findFragmentById(R.id.refresh_fragment));
        awaitRows(list, 2);
        // The history lists the later 5 withdrawal first, then the 6.5 one.
        assertEquals("5.0元", text(list, 0, R.id.money_tv));
        assertEquals("6.5元", text(list, 1, R.id.money_tv));
        assertEquals("支付宝提现（alice@example.com）", text(list, 0, R.id.pay_type_tv));
    }

    private JsonObject serverUser() {
        // The stub's user record for the token set in XswHost.
        return server.xsw.userByToken("tok-alice");
    }

    @Test
    public void rankingsShowBothPeriodsAndTheLastRewardIsClaimed() {
        open();
        XswRankingListActivity ranking = Robolectric.buildActivity(XswRankingListActivity.class).setup().get();
        java.util.List<XswRankingListFragment> lists = find(ranking.getSupportFragmentManager(), XswRankingListFragment.class);
        // The ranking screen holds two list fragments, this period first and the last period
        // second.
        XswRankingListFragment current = lists.get(0), last = lists.get(1);
        Stub.await(() -> "我的排名：未上榜".contentEquals(((TextView) current.getView().findViewById(R.id.my_ranking_tv)).getText()));
        ranking.findViewById(R.id.last_tab).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        TextView button = last.getView().findViewById(R.id.get_reward_btn);
        Stub.await(() -> "领取奖励".contentEquals(button.getText()));
        // In the last period the user ranks 2 and has an unclaimed reward; in this period they are
        // unranked.
        assertEquals("我的排名：2", ((TextView) last.getView().findViewById(R.id.my_ranking_tv)).getText().toString());

        last.getView().findViewById(R.id.submit_btn).performClick();
        Dialog account = ShadowDialog.getLatestDialog();
        ((EditText) account.findViewById(R.id.name_edit_text)).setText("张爱丽");
        ((EditText) account.findViewById(R.id.account_edit_text)).setText("alice@example.com");
        // Entering an account in the dialog claims the reward. The button text then changes, and
        // the stub's last reward has getStatus 0 and the entered account.
        account.findViewById(R.id.ok_tv).performClick();
        Stub.await(() -> "24小时内发货".contentEquals(button.getText()));
        assertEquals(0, server.xsw.lastReward().get("getStatus").getAsInt());
        assertEquals("alice@example.com", server.xsw.lastReward().get("alipayAccount").getAsString());

        // this period's button goes back to the missions
        current.getView().findViewById(R.id.submit_btn).performClick();
        assertTrue(ranking.isFinishing());
    }

    @Test
    public void searchHelpAndFastAreaOpenFromTheLobby() {
        XswActivity activity = open();
        activity.findViewById(R.id.search_bar).performClick();
        // Each lobby entry starts its own activity; getNextStartedActivity consumes them in click
        // order.
        assertEquals(XswSearchActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.findViewById(R.id.help_image_view).performClick();
        assertEquals(XswMissionHelpActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        activity.findViewById(R.id.one_hour_image_view).performClick();
        assertEquals(XswFastAreaActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        XswSearchActivity search = Robolectric.buildActivity(XswSearchActivity.class).setup().get();
        ((EditText) search.findViewById(R.id.search_edit_text)).setText("星球");
        search.findViewById(R.id.search_btn).performClick();
        RecyclerView found = search.findViewById(R.id.recycler_view);
        // The first keyword matches three missions and the second narrows the results to one, in
        // the same list view.
        awaitRows(found, 3);
        ((EditText) search.findViewById(R.id.search_edit_text)).setText("公众号");
        search.findViewById(R.id.search_btn).performClick();
        awaitRows(found, 1);
        assertEquals("关注星球公众号", text(found, 0, R.id.title_tv));

        XswFastAreaActivity fast = Robolectric.buildActivity(XswFastAreaActivity.class).setup().get();
        // The fast area hosts a mission list fragment, for which the stub returns one mission.
        XswMissionListFragment list = find(fast.getSupportFragmentManager(), XswMissionListFragment.class).get(0);
        RecyclerView fastRows = rows(list.getChildFragmentManager().findFragmentById(R.id.refresh_fragment));
        awaitRows(fastRows, 1);
        assertEquals("下载星球浏览器并注册", text(fastRows, 0, R.id.title_tv));

        // Building the help screen checks only that it starts without throwing.
        Robolectric.buildActivity(XswMissionHelpActivity.class).setup();
    }
}
