/*
 * Opens the home screen's entries and the screens that mostly show server data, under Robolectric,
 * against a fresh stub server with alice signed in for each test. Navigation is checked through
 * the next started intent, which Robolectric records instead of launching. Lists are checked once
 * their last row is bound, with waits through Stub.await because the data arrives on network
 * threads. row reads one row's text, and awaitRows waits for an exact row count.
 */
package com.talbebex.talbebex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import com.talbebex.talbebex.fragment.HomeFragment;
import com.talbebex.talbebex.fragment.KSBaseFragment;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stubserver.StubServer;

/** The home entries and the plain screens: video pages, feedback and the lists. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public class ScreensTest {
    private StubServer server;

    @Before
    public void setUp() {
        server = Stub.start();
        Stub.signIn(server, "alice");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * This throws when the holder at position is not bound yet, so call awaitRows first.
     */
    private static String row(RecyclerView list, int position, int id) {
        return ((TextView) list.findViewHolderForAdapterPosition(position).itemView.findViewById(id)).getText().toString();
    }

    /**
     * It waits for the exact count and for the last row's holder, so rows 0 to count - 1 can then
     * be read with row; count must be at least 1.
     */
    private static void awaitRows(RecyclerView list, int count) {
        Stub.await(() -> list.getAdapter() != null && list.getAdapter().getItemCount() == count
                && list.findViewHolderForAdapterPosition(count - 1) != null);
    }

    @Test
    public void homeEntriesOpenTheirScreens() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        View home = main.findFragment(HomeFragment.class).getView();
        // entries and screens are paired by index, so a new entry needs its screen at the same
        // index.
        int[] entries = {R.id.entry_jiaoyi, R.id.entry_shop, R.id.entry_xgame, R.id.entry_ks, R.id.entry_tube, R.id.entry_app};
        Class<?>[] screens = {JiaoYi.class, SelfOrder.class, XGame.class, KSActivity.class, KSTube.class, SomeAppActivity.class};
        for (int i = 0; i < entries.length; i++) {
            home.findViewById(entries[i]).performClick();
            // getNextStartedActivity removes the intent from the queue, so each loop step sees
            // only its own click.
            assertEquals(screens[i].getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }
        // the member market opens after its notice is confirmed
        home.findViewById(R.id.entry_trap).performClick();
        android.app.Dialog notice = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        // Cancelling the notice starts nothing.
        notice.findViewById(R.id.cancel).performClick();
        assertEquals(null, shadowOf(main).getNextStartedActivity());
        home.findViewById(R.id.entry_trap).performClick();
        notice = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        // negtive pressed straight away also starts nothing.
        notice.findViewById(R.id.negtive).performClick();
        assertEquals(null, shadowOf(main).getNextStartedActivity());
        // After seven seconds of looper time the same button opens Trap, so the button works only
        // once its delay, at most seven seconds, has passed.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(7));
        notice.findViewById(R.id.negtive).performClick();
        assertEquals(Trap.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void kuaishouPagesSwitchOnTheBottomBar() {
        KSActivity ks = Robolectric.buildActivity(KSActivity.class).setup().get();
        KSBaseFragment base = ks.findFragment(KSBaseFragment.class);
        // The feed page shows first and the tube page starts hidden.
        Fragment feed = base.mFragments[KSBaseFragment.FIRST], tube = base.mFragments[KSBaseFragment.SECOND];
        assertFalse(feed.isHidden());
        assertTrue(tube.isHidden());
        // The feed fragment's view is a TextView that carries its page id.
        assertEquals("短视频 6432000016", ((TextView) feed.getView()).getText().toString());
        ((ViewGroup) base.mBottomBar).getChildAt(1).performClick();
        assertTrue(feed.isHidden());
        assertFalse(tube.isHidden());

        Activity drama = Robolectric.buildActivity(KSTube.class).setup().get();
        // KSTube puts its page into container, and the page carries a different page id.
        assertEquals("短剧 6432000009", ((TextView) ((ViewGroup) drama.findViewById(R.id.container)).getChildAt(0)).getText().toString());
    }

    @Test
    public void feedbackReachesTheServer() {
        Advise advise = Robolectric.buildActivity(Advise.class).setup().get();
        ((EditText) advise.findViewById(R.id.content)).setText("希望增加夜间模式");
        advise.findViewById(R.id.btnSubmit).performClick();
        // The screen finishes after the submission, so waiting on isFinishing makes the check run
        // after the request.
        Stub.await(advise::isFinishing);
        assertEquals("希望增加夜间模式", server.app.advice.get(0));
    }

    @Test
    public void listScreensShowWhatTheServerHolds() {
        // Seeds a second password on alice's server record before DAPP opens.
        server.app.find("name", "alice").addProperty("ejmm", "123456");
        DAPP dapp = Robolectric.buildActivity(DAPP.class).setup().get();
        RecyclerView assets = dapp.findViewById(R.id.recycler), tasks = dapp.findViewById(R.id.recycler2);
        // The list holds three asset rows and four task rows; the first task is unfinished and the
        // last is done.
        awaitRows(assets, 3);
        assertEquals("200.0", row(assets, 0, R.id.msg));
        awaitRows(tasks, 4);
        assertEquals("未完成", row(tasks, 0, R.id.flag));
        assertEquals("已完成", row(tasks, 3, R.id.flag));

        // PDDorder loads its goods from the page address given in the url extra.
        PDDorder pdd = Robolectric.buildActivity(PDDorder.class, new android.content.Intent().putExtra("url", "CYShop.shop.example/PDDorder.aspx")).setup().get();
        RecyclerView goods = pdd.findViewById(R.id.recycler);
        awaitRows(goods, 2);
        assertEquals("￥24.9", row(goods, 0, R.id.tcf_price));
        assertEquals("2.0%", row(goods, 0, R.id.tcd_rate));
        // a goods item whose price comparison is not "0" earns no rebate
        assertEquals("0%", row(goods, 1, R.id.tcd_rate));

        KFActivity service = Robolectric.buildActivity(KFActivity.class).setup().get();
        RecyclerView news = service.findViewById(R.id.recycler);
        awaitRows(news, 2);
        assertEquals("提现到账时间说明", row(news, 0, R.id.title));

        XGame games = Robolectric.buildActivity(XGame.class).setup().get();
        RecyclerView list = games.findViewById(R.id.recycler);
        awaitRows(list, 2);
        // Each game row shows its trial task text.
        assertEquals("试玩3分钟得PC", row(list, 0, R.id.txestate));
    }
}
