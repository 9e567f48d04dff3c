/*
 * Robolectric tests for the PC market (JiaoYi), the member market (Trap), the PC lock
 * (SuoPCFragment), the game page (GetBall) and the shop (SelfOrder with SelfMain). Since the pages
 * run no script, each test calls the page's "a" bridge on its own thread through bridge(), fills
 * the second-password dialog with typePassword, and waits for the resulting alert, toast or
 * evaluated JavaScript. member() signs a member in and gives the account the second password
 * "123456". The JsonObject it returns is the server's live account, so the balance checks see what
 * each action changed. The alice account starts with 200.0 PC and a balance of 12.5, as the traced
 * numbers below show.
 */
package com.talbebex.talbebex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonObject;
import com.talbebex.talbebex.fragment.GetBall;
import com.talbebex.talbebex.fragment.HomeFragment;
import com.talbebex.talbebex.fragment.SelfMain;
import com.talbebex.talbebex.fragment.SuoPCFragment;
import com.talbebex.talbebex.util.SharedPreferencesUtils;
import com.talbebex.talbebex.view.Password;
import com.tencent.smtt.sdk.WebView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;


import stubserver.StubServer;

/**
 * The PC market, member market, PC lock, game page and shop. Their pages run no script here, so
 * each test does the page's part: it calls the page's bridge "a" as the page would.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "h1600dp")
public class MarketTest {
    private StubServer server;

    @Before
    public void setUp() {
        server = Stub.start();
    }

    @After
    public void tearDown() {
        server.stop();
    }

    /**
     * Signs the member in, sets the account's second password on the server and the local "ejmm"
     * flag, and returns the live account. Calling it again switches the signed-in member back.
     */
    private JsonObject member(String name) {
        Stub.signIn(server, name);
        server.app.find("name", name).addProperty("ejmm", "123456");
        SharedPreferencesUtils.putBooleanValue("ejmm", true);
        return server.app.find("name", name);
    }

    private static ShadowWebView page(WebView x5) {
        // The X5 WebView wraps an android.webkit.WebView. Its shadow records the loaded URL, the
        // last evaluated JavaScript and the registered interfaces.
        return shadowOf((android.webkit.WebView) x5.getView());
    }

    /** Calls the page bridge's method as the page's script would, on a thread of its own. */
    private static void bridge(WebView x5, String method, String... args) throws Exception {
        // Bridge methods run on the page's own thread, as a real script bridge does. Idling the
        // main looper afterwards runs the UI work they post.
        Stub.onPageThread(Stub.bridgeCall(page(x5).getJavascriptInterface("a"), method, args));
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The page the WebView loaded, fetched as the WebView would, and the first group of the pattern in it. */
    private static String fromPage(WebView x5, String pattern) throws Exception {
        // Pulls the group out of the page's HTML, such as an order id inside a.commit('1').
        return Stub.fromPage(page(x5).getLastLoadedUrl(), pattern);
    }

    /** Types the second password into the dialog that asks for it. */
    private static void typePassword(String password) {
        Dialog ask = ShadowDialog.getLatestDialog();
        // Each paid action must open the Password dialog, otherwise the cast and the typing target
        // the wrong dialog.
        assertTrue(ask instanceof Password);
        ((EditText) ask.findViewById(R.id.txtPassword)).setText(password);
        ask.findViewById(R.id.positive).performClick();
    }

    @Test
    public void pcMarketBuyOrderSellAndCancelReachThePage() throws Exception {
        JsonObject alice = member("alice");
        JiaoYi market = Robolectric.buildActivity(JiaoYi.class).setup().get();
        WebView web = market.findViewById(R.id.webView);
        // The market URL carries the member's PC balance, 200.0, so waiting for it means the page
        // has loaded.
        Stub.await(() -> String.valueOf(page(web).getLastLoadedUrl()).contains("allpc=200.0"));

        bridge(web, "show", "0.5", "10");
        // A wrong second password is refused with an alert, and no order is placed.
        typePassword("000000");
        assertEquals("二级密码错误", Stub.message(Stub.awaitAlert(null)));
        bridge(web, "show", "0.5", "10");
        typePassword("123456");
        AlertDialog placed = Stub.awaitAlert(ShadowDialog.getLatestDialog());
        assertEquals("买单已挂出，单号1", Stub.message(placed));
        Stub.confirm(placed);
        // A buy order for 10 at 0.5 reserves 5.0 of the balance, so the page is told 200.0 PC and
        // a balance of 12.5 − 5.0 = 7.5.
        Stub.await(() -> "javascript:baccc(200.0,7.5)".equals(page(web).getLastEvaluatedJavascript()));

        JsonObject bob = member("bob");
        JiaoYi bobMarket = Robolectric.buildActivity(JiaoYi.class).setup().get();
        WebView bobWeb = bobMarket.findViewById(R.id.webView);
        Stub.await(() -> String.valueOf(page(bobWeb).getLastLoadedUrl()).contains("logincode=lc-bob"));
        // the seller picks the open buy order from the trading page
        String buyOrder = fromPage(bobWeb, "a\\.commit\\('(\\d+)'");
        assertEquals("1", buyOrder);
        bridge(bobWeb, "commit", buyOrder, "4");
        typePassword("123456");
        AlertDialog sold = Stub.awaitAlert(ShadowDialog.getLatestDialog());
        // Selling 4 into the 0.5 buy order pays 4 × 0.5 = 2.0, and the buyer's PC rises from 200
        // to 204.
        assertEquals("卖出成功，获得2.0元", Stub.message(sold));
        Stub.confirm(sold);
        Stub.await(() -> "javascript:chengepc(46.0,5.0)".equals(page(bobWeb).getLastEvaluatedJavascript()));
        assertEquals(204.0, alice.get("PrintCoin").getAsDouble(), 0.001);

        member("alice");
        // Cancelling refunds the 6 units still open: 6 × 0.5 = 3.0, and 7.5 + 3.0 = 10.5. The
        // order list is then empty.
        bridge(web, "del", "1");
        typePassword("123456");
        assertEquals("撤单成功", Stub.message(Stub.awaitAlert(ShadowDialog.getLatestDialog())));
        assertEquals(10.5, alice.get("CanUseMoney").getAsDouble(), 0.001);
        assertTrue(server.app.orders.isEmpty());
    }

    @Test
    public void memberMarketSearchesAndBuysAMember() {
        JsonObject alice = member("alice");
        // Setting bob's PHYH to 0 leaves bob without a master, so bob is listed for sale.
        server.app.find("name", "bob").addProperty("PHYH", 0);
        Trap trap = Robolectric.buildActivity(Trap.class).setup().get();
        RecyclerView rows = trap.findViewById(R.id.recyclerview);
        Stub.await(() -> rows.getAdapter() != null && rows.findViewHolderForAdapterPosition(0) != null
                && "200.0".contentEquals(((TextView) trap.findViewById(R.id.pc)).getText()));
        View row = rows.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("会员号10002", ((TextView) row.findViewById(R.id.hyh)).getText().toString());
        assertEquals("身价10PC", ((TextView) row.findViewById(R.id.cost)).getText().toString());

        // Buying for 10 PC sets bob's PHYH to 10001 and lowers the buyer's PC from 200 to 190.
        row.findViewById(R.id.tobuy).performClick();
        typePassword("123456");
        AlertDialog bought = Stub.awaitAlert(null);
        assertEquals("购买成功，你已成为会员号10002的师傅", Stub.message(bought));
        assertEquals(10001, server.app.find("name", "bob").get("PHYH").getAsInt());
        assertEquals(190.0, alice.get("PrintCoin").getAsDouble(), 0.001);

        ((EditText) trap.findViewById(R.id.search)).setText("99999");
        // A search for an unknown member number empties the list.
        trap.findViewById(R.id.btnsearch).performClick();
        Stub.await(() -> rows.getAdapter().getItemCount() == 0);
    }

    private MainActivity mainWithHome() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Idling lets the home fragment's view exist before the tests look up its entry views.
        shadowOf(Looper.getMainLooper()).idle();
        return main;
    }

    @Test
    public void pcLockLocksAndUnlocksWithTheFee() {
        JsonObject alice = member("alice");
        MainActivity main = mainWithHome();
        main.findFragment(HomeFragment.class).getView().findViewById(R.id.entry_suo).performClick();
        SuoPCFragment lock = main.findFragment(SuoPCFragment.class);
        TextView quota = lock.getView().findViewById(R.id.personedu);
        // The quota text shows that the lock fragment has loaded its data.
        Stub.await(() -> "个人可锁仓1000.0".contentEquals(quota.getText()));

        lock.getView().findViewById(R.id.getMoney).performClick();
        AlertDialog amount = (AlertDialog) ShadowDialog.getLatestDialog();
        ((EditText) amount.findViewById(R.id.printCoin)).setText("100");
        // Locking 100 takes it from the PC balance: 200 → 100.
        Stub.confirm(amount);
        typePassword("123456");
        AlertDialog locked = Stub.awaitAlert(amount);
        assertEquals("锁仓成功", Stub.message(locked));
        Stub.confirm(locked);
        assertEquals(100.0, alice.get("PrintCoin").getAsDouble(), 0.001);

        RecyclerView rows = lock.getView().findViewById(R.id.recycler);
        Stub.await(() -> rows.getAdapter() != null && rows.findViewHolderForAdapterPosition(0) != null);
        rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.box_btn).performClick();
        AlertDialog ask = Stub.awaitAlert(locked);
        Stub.confirm(ask);
        typePassword("123456");
        // Unlocking returns 90 of the 100, a fee of 10, so PC goes 100 + 90 = 190.
        assertEquals("解锁成功，退回90.0PC", Stub.message(Stub.awaitAlert(ask)));
        assertEquals(190.0, alice.get("PrintCoin").getAsDouble(), 0.001);

        // Back removes the lock fragment rather than hiding it.
        lock.getView().findViewById(R.id.back).performClick();
        assertEquals(null, main.findFragment(SuoPCFragment.class));
    }

    @Test
    public void pcLockListPagesThroughEveryRecordOnce() {
        JsonObject alice = member("alice");
        // Seeds 25 open lock records on the account before the lock screen is opened.
        for (int i = 1; i <= 25; i++) {
            JsonObject lock = new JsonObject();
            lock.addProperty("LID", "" + i);
            lock.addProperty("PC", "10.0");
            lock.addProperty("state", "0");
            alice.getAsJsonArray("locks").add(lock);
        }
        MainActivity main = mainWithHome();
        main.findFragment(HomeFragment.class).getView().findViewById(R.id.entry_suo).performClick();
        RecyclerView rows = main.findFragment(SuoPCFragment.class).getView().findViewById(R.id.recycler);
        // the list asks for the next page of 10 as its end shows
        Stub.await(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() > 25);
        // Pages of 10 load as 10, 20 and then 25. The exact count of 26 shows that no page was
        // added twice.
        assertEquals(25 + 1, rows.getAdapter().getItemCount()); // the rows and the load-more footer
    }

    @Test
    public void gamePageExchangesACardAndRechargesPcAfterTheNotice() throws Exception {
        JsonObject alice = member("alice");
        MainActivity main = mainWithHome();
        main.findFragment(HomeFragment.class).getView().findViewById(R.id.entry_game).performClick();
        Dialog notice = ShadowDialog.getLatestDialog();
        // The looper is moved 7 s ahead before the notice's button is tapped. Only then is GetBall
        // added and its page loaded with the member's loginCode.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(7));
        notice.findViewById(R.id.negtive).performClick();
        GetBall game = main.findFragment(GetBall.class);
        WebView web = game.getView().findViewById(R.id.webView);
        assertTrue(page(web).getLastLoadedUrl().endsWith("/chuanqi/getball.aspx?logincode=lc-alice"));

        String gameServer = fromPage(web, "<option value=\"(\\w+)\">");
        // The card id and the game server are both read from the page's HTML. The chosen card
        // costs 50.0 PC.
        bridge(web, "changeka", fromPage(web, "a\\.changeka\\('(\\d+)',server.value\\)\">兑换\\d+号卡（50.0PC）"), gameServer);
        typePassword("123456");
        AlertDialog exchanged = Stub.awaitAlert(null);
        assertEquals("兑换成功", Stub.message(exchanged));
        Stub.confirm(exchanged);
        // After a successful exchange the app runs getchoice() in the page.
        assertEquals("javascript:getchoice()", page(web).getLastEvaluatedJavascript());
        bridge(web, "pccz", "500", gameServer);
        typePassword("123456");
        // A 500 PC recharge is refused, and only the card was paid for: 200 − 50 = 150.
        assertEquals("PC数量不足", Stub.message(Stub.awaitAlert(exchanged)));
        assertEquals(150.0, alice.get("PrintCoin").getAsDouble(), 0.001);
    }

    @Test
    public void shopPaysByWeChatRequestOrFromTheBalance() throws Exception {
        JsonObject alice = member("alice");
        SelfOrder shop = Robolectric.buildActivity(SelfOrder.class).setup().get();
        RecyclerView products = shop.findViewById(R.id.recycler);
        Stub.await(() -> products.getAdapter() != null && products.findViewHolderForAdapterPosition(0) != null);
        // Tapping the first product adds SelfMain, which loads product P1's page with the member's
        // loginCode.
        products.findViewHolderForAdapterPosition(0).itemView.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        SelfMain product = shop.findFragment(SelfMain.class);
        WebView web = product.getView().findViewById(R.id.webview);
        assertTrue(page(web).getLastLoadedUrl().endsWith("Selfdetail.aspx?logincode=lc-alice&pid=P1"));

        // the page records a new order, which the member pays from the balance
        bridge(web, "pay", fromPage(web, "a\\.pay\\('(P1==[^=]+==\\w+==3)'\\)"));
        Stub.await(() -> "支付成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(2.6, alice.get("CanUseMoney").getAsDouble(), 0.001);
        // WeChat pay prepares the next one and the app sends the real PayReq (no WeChat app here)
        bridge(web, "pay", fromPage(web, "a\\.pay\\('(P1==[^=]+==\\w+==2)'\\)"));
        Stub.await(() -> "self".equals(SharedPreferencesUtils.getStringValue("paychange")));
        assertEquals(2, server.app.shopOrders.size());

        // The bridge's back call removes the product fragment.
        bridge(web, "back", "");
        assertEquals(null, shop.findFragment(SelfMain.class));
    }
}
