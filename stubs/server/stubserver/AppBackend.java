/*
 * Part of the stub server (see StubServer): the app's own backend (AndroidService.ashx), one
 * method per Action that the app sends, each reply computed from the accounts in memory, in the
 * format the calling code parses (User JSON, "success,message" text, JSON lists).
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import javax.crypto.Cipher;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;
import javax.crypto.spec.IvParameterSpec;

/**
 * Every action reads and changes the account JsonObjects in place and writes nothing to disk, so
 * each reply reflects all earlier calls since the server started; orders, shopOrders, advice and
 * accounts are public, so other classes can read the same state.
 */
public class AppBackend {
    private final Gson gson = new Gson();
    /**
     * The loaded data; its account objects are the same ones held in accounts and are changed in
     * place, while tasks, docs, selfGoods, gameCards, gameServers, lockQuota, adWithdraw,
     * shareIds, news, xgames and pddGoods are only read.
     */
    private final JsonObject data;
    /** The PC market's buy orders (CoinMarket.ashx), the shop's orders by OID, the suggestions. */
    public final List<JsonObject> orders = new ArrayList<>();
    /**
     * Keyed by OID: either the OID the app sends to ShopPayWX or an SO number made by the
     * Selfdetail page, so both kinds of order share one map and ShopPayYE can pay either.
     */
    public final Map<String, JsonObject> shopOrders = new LinkedHashMap<>();
    public final List<String> advice = new ArrayList<>();
    /**
     * Kept in load order, then registration order; find returns the first match, and RegisterLZD
     * takes the last entry's HYH as the highest number.
     */
    public final List<JsonObject> accounts = new ArrayList<>();

    AppBackend(JsonObject data) {
        this.data = data;
        for (JsonElement a : data.getAsJsonArray("accounts")) {
            JsonObject account = a.getAsJsonObject();
            // Fills each missing string field with an empty string, so later getAsString calls
            // find a value and empty() tells an unset field; existing values are kept.
            for (String key : new String[]{"did", "openid2", "unionid", "alipayid", "sfz", "realname", "ejmm", "loginCode"}) {
                if (!account.has(key)) {
                    account.addProperty(key, "");
                }
            }
            // Replaces the record arrays with empty ones, so every start begins with no money,
            // withdrawal, PC or lock history, even if the data held some.
            account.add("money", new JsonArray());
            account.add("txs", new JsonArray());
            account.add("pcs", new JsonArray());
            account.add("locks", new JsonArray());
            accounts.add(account);
        }
    }

    /**
     * Dispatches on the Action name, with p as the request parameters. Login-style actions answer
     * with User JSON (UID 0 on failure), most others with "success,..." or "error,..." text; any
     * name not listed here goes to market, which gives null for a name it does not know either.
     */
    String action(String action, Map<String, String> p) {
        switch (action) {
            case "LoginLZD": {
                JsonObject a = find("name", p.get("name"));
                // The stored pwd is plain text, so the app's encrypted pwd is decrypted before
                // comparing; a missing name or a password that does not decrypt ends in the UID 0
                // reply.
                if (a == null || !a.get("pwd").getAsString().equals(des(p.get("pwd")))) {
                    return "{\"UID\":0}";
                }
                // login issues a fresh loginCode, so the code of any earlier login of this account
                // stops matching in find.
                return user(login(a), "登录成功");
            }
            case "LoginByWXLZD": {
                // The empty check matters: find compares with equals, and every unbound account
                // has unionid set to the empty string, so an empty unionid would log in as the
                // first of them.
                JsonObject a = empty(p.get("unionid")) ? null : find("unionid", p.get("unionid"));
                return a == null ? "{\"UID\":0,\"loginMsg\":\"该微信未绑定\"}" : user(login(a), "登录成功");
            }
            case "BindWXAppLZD": {
                JsonObject a = find("loginCode", p.get("loginCode"));
                // other is the account that already holds this unionid; it may be the caller
                // itself, so binding the same WeChat again succeeds.
                JsonObject other = find("unionid", p.get("unionid"));
                if (a == null) {
                    return "error,登录已失效，请重新登录";
                }
                if (other != null && other != a) {
                    return "error,该微信已绑定其他会员";
                }
                a.addProperty("unionid", p.get("unionid"));
                a.addProperty("openid2", p.get("openid2"));
                return "success,微信绑定成功";
            }
            case "BindAlipay": {
                JsonObject a = find("loginCode", p.get("loginCode"));
                if (a == null || empty(p.get("code"))) {
                    return "error,支付宝授权失败";
                }
                // The id is built from the code's hash, so the same code always gives the same id;
                // no outside service is asked.
                a.addProperty("alipayid", "2088" + Math.abs(p.get("code").hashCode()));
                return "success,支付宝绑定成功";
            }
            case "GetUserByDID": {
                JsonObject a = find("did", p.get("did"));
                return a == null ? "error,该设备未绑定会员" : "success,该设备已绑定会员号" + a.get("HYH").getAsInt() + "，是否解绑？";
            }
            case "JB": {
                JsonObject a = find("did", p.get("did"));
                if (a == null) {
                    return "error,该设备未绑定会员";
                }
                // Clearing did frees the device, so RefreshLZD2 can bind it to another account
                // afterwards.
                a.addProperty("did", "");
                return "success,解绑成功";
            }
            case "RefreshLZD2": {
                // The parameter named hyh carries the loginCode here, not the member number.
                JsonObject a = find("loginCode", p.get("hyh"));
                String did = p.getOrDefault("deviceid", "");
                // An empty deviceid is not looked up, because it would match every account whose
                // did is still the empty default.
                JsonObject owner = empty(did) ? null : find("did", did);
                if (a == null) {
                    return "{\"UID\":0,\"HYH\":-1,\"loginCode\":\"登录已失效，请重新登录\"}";
                }
                // A device bound to another account blocks the refresh with HYH -1; a device that
                // is unbound or already this account's is then bound to this account.
                if (owner != null && owner != a) {
                    return "{\"UID\":0,\"HYH\":-1,\"loginCode\":\"该设备已绑定会员号" + owner.get("HYH").getAsInt() + "，请先解绑\"}";
                }
                if (!empty(did)) {
                    a.addProperty("did", did);
                }
                return user(a, "");
            }
            case "RegisterLZD": {
                // des gives an empty string for a missing or undecryptable password, so both end
                // in the empty-field error below.
                String pwd = des(p.get("pwd"));
                String tjr = p.getOrDefault("tjr", "");
                if (empty(p.get("name")) || empty(pwd)) {
                    return "error,会员名和密码不能为空";
                }
                if (find("name", p.get("name")) != null) {
                    return "error,该会员名已存在";
                }
                if (!empty(tjr) && find("HYH", tjr) == null) {
                    return "error,推荐人不存在";
                }
                JsonObject a = new JsonObject();
                // The new number is the last account's HYH plus one, so accounts must not be empty
                // and its last entry must hold the highest number: last HYH 1005 gives 1006.
                int hyh = accounts.get(accounts.size() - 1).get("HYH").getAsInt() + 1;
                a.addProperty("HYH", hyh);
                a.addProperty("name", p.get("name"));
                a.addProperty("pwd", pwd);
                a.addProperty("phone", p.getOrDefault("phone", ""));
                a.addProperty("nickname", p.get("name"));
                // At this point tjr equals some account's HYH text, so parseInt gets a number; no
                // referrer gives PHYH 0.
                a.addProperty("PHYH", empty(tjr) ? 0 : Integer.parseInt(tjr));
                a.addProperty("CanUseMoney", 0);
                a.addProperty("PrintCoin", 0);
                a.addProperty("activegold", "0");
                a.addProperty("gold", "0");
                // Same defaults as the constructor, except that openid2 and unionid may come with
                // the registration.
                for (String key : new String[]{"did", "alipayid", "sfz", "realname", "ejmm", "loginCode"}) {
                    a.addProperty(key, "");
                }
                a.addProperty("openid2", p.getOrDefault("openid2", ""));
                a.addProperty("unionid", p.getOrDefault("unionid", ""));
                a.add("money", new JsonArray());
                a.add("txs", new JsonArray());
                a.add("pcs", new JsonArray());
                a.add("locks", new JsonArray());
                accounts.add(a);
                return "success,注册成功，会员号" + hyh;
            }
            case "ResetPwdLZD": {
                JsonObject a = find("name", p.get("name"));
                String pwd = des(p.get("pwd"));
                // An unknown name and a wrong phone give the same error, so the reply does not
                // tell which part failed.
                if (a == null || !a.get("phone").getAsString().equals(p.get("phone"))) {
                    return "error,会员名与手机号不匹配";
                }
                if (empty(pwd)) {
                    return "error,新密码不能为空";
                }
                a.addProperty("pwd", pwd);
                return "success,密码已重置，请用新密码登录";
            }
            case "GetDoc":
                return gson.toJson(data.getAsJsonObject("docs").get(p.getOrDefault("number", "1")));
            case "GetMainRecord": {
                JsonObject a = find("loginCode", p.get("loginCode"));
                JsonArray rows = new JsonArray();
                for (JsonElement t : data.getAsJsonArray("tasks")) {
                    // deepCopy keeps the display texts below out of data, so later calls still
                    // read the numeric gold and MaxGold of the task table.
                    JsonObject row = t.getAsJsonObject().deepCopy();
                    // Without a valid login the daily total shows as 0.
                    row.addProperty("gold", "今日+" + (a == null ? 0 : earnedToday(a, row.get("lx").getAsString())));
                    row.addProperty("MaxGold", "上限" + t.getAsJsonObject().get("MaxGold").getAsString());
                    rows.add(row);
                }
                return gson.toJson(rows);
            }
            case "DayTask": {
                JsonObject a = find("loginCode", p.get("loginCode"));
                JsonObject task = null;
                // No break, so if several tasks share an lx the last one is used.
                for (JsonElement t : data.getAsJsonArray("tasks")) {
                    if (t.getAsJsonObject().get("lx").getAsString().equals(p.get("lx"))) {
                        task = t.getAsJsonObject();
                    }
                }
                if (a == null || task == null) {
                    return "error,任务不存在";
                }
                double gold = task.get("gold").getAsDouble();
                // The claim is refused when it would pass the cap: with gold 0.5 and MaxGold 2,
                // four claims give 2.0 and the fifth (2.0 + 0.5 > 2) is refused.
                if (earnedToday(a, p.get("lx")) + gold > task.get("MaxGold").getAsDouble()) {
                    return "error,今日已达上限";
                }
                // The record's kind is the task's lx, which is what isTask, earnedToday and the
                // video counts look for.
                addMoney(a, gold, 1, task.get("remark").getAsString(), p.get("lx"));
                return "success,领取成功，+" + gold + "元";
            }
            case "TXWXAPP2":
                return withdraw(find("loginCode", p.get("loginCode")), 2, p.get("je"), "微信提现");
            case "AlipayTX":
                return withdraw(find("loginCode", p.get("loginCode")), 1, p.get("je"), "支付宝提现");
            case "TXWXAPP3":
            case "AlipayTX3": {
                JsonObject a = find("loginCode", p.get("loginCode"));
                String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
                // At most one ad withdrawal a day for both actions together: any withdrawal today
                // with the same remark blocks a new one, whichever way it was paid.
                for (JsonElement t : a == null ? new JsonArray() : a.getAsJsonArray("txs")) {
                    JsonObject tx = t.getAsJsonObject();
                    if (tx.get("remark").getAsString().equals("看广告提现") && tx.get("time").getAsString().startsWith(today)) {
                        return "今日已看广告提现，请明天再来";
                    }
                }
                // The amount is the fixed adWithdraw value, not a parameter; the Alipay action
                // pays by Alipay (lx 1), the other by WeChat (lx 2).
                return withdraw(a, action.startsWith("Alipay") ? 1 : 2, data.get("adWithdraw").getAsString(), "看广告提现");
            }
            case "SMRZ": {
                JsonObject a = find("loginCode", p.get("loginCode"));
                String sfz = p.getOrDefault("sfz", "");
                if (a == null) {
                    return "error,登录已失效，请重新登录";
                }
                // Identity can be set only once; a non-empty sfz blocks a second attempt.
                if (!empty(a.get("sfz").getAsString())) {
                    return "error,您已经实名过";
                }
                // The number must be 17 digits followed by a digit, X or x, and a real name must
                // be given.
                if (!sfz.matches("\\d{17}[\\dXx]") || empty(p.get("realname"))) {
                    return "error,身份证号或姓名不正确";
                }
                a.addProperty("sfz", sfz);
                a.addProperty("realname", p.get("realname"));
                return "success,实名认证成功";
            }
            case "SetEJMM": {
                JsonObject a = find("loginCode", p.get("loginCode"));
                String ejmm = des(p.get("ejmm"));
                if (a == null || empty(ejmm)) {
                    return "error,二级密码不能为空";
                }
                a.addProperty("ejmm", ejmm);
                return "success,二级密码设置成功";
            }
            case "GetDayMoney": {
                JsonObject a = find("loginCode", p.get("loginCode"));
                if (a == null) {
                    return "";
                }
                // Replies "today,yesterday" income, each day matched by its yyyy-MM-dd prefix in
                // earned; without a login the reply is empty.
                long day = 24 * 3600 * 1000L;
                SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd");
                return earned(a, f.format(new Date())) + "," + earned(a, f.format(new Date(System.currentTimeMillis() - day)));
            }
            case "GetMoneyRecord":
            case "GetTXRecord":
            case "GetFHRecord":
            case "GetPCRecord":
            case "GetGoldRecord": {
                // These record lists are looked up by member number (hyh), not by loginCode.
                JsonObject a = find("HYH", p.get("hyh"));
                JsonArray list = new JsonArray();
                // GetTXRecord reads withdrawals, GetPCRecord PC records, and all the others read
                // the money records.
                String from = action.equals("GetTXRecord") ? "txs" : action.equals("GetPCRecord") ? "pcs" : "money";
                for (JsonElement r : a == null ? new JsonArray() : a.getAsJsonArray(from)) {
                    String kind = r.getAsJsonObject().has("kind") ? r.getAsJsonObject().get("kind").getAsString() : "";
                    // && binds before ||: GetMoneyRecord, GetTXRecord and GetPCRecord take every
                    // record, GetFHRecord only task-income records and GetGoldRecord only records
                    // of kind gold; records without a kind count as the empty kind.
                    if (!action.equals("GetFHRecord") && !action.equals("GetGoldRecord") || action.equals("GetFHRecord") && isTask(kind)
                            || action.equals("GetGoldRecord") && kind.equals("gold")) {
                        list.add(r);
                    }
                }
                return gson.toJson(list);
            }
            case "GetMyFriend": {
                List<JsonObject> level = new ArrayList<>();
                level.add(find("HYH", p.get("hyh")));
                // Walks lx levels of the referral tree: lx 1 gives the accounts whose PHYH is the
                // member's HYH, lx 2 their own referrals, and so on. An unknown hyh leaves null in
                // the first level, which is skipped, so the list ends empty.
                for (int i = 0; i < Integer.parseInt(p.getOrDefault("lx", "1")); i++) {
                    List<JsonObject> next = new ArrayList<>();
                    for (JsonObject a : accounts) {
                        for (JsonObject parent : level) {
                            if (parent != null && a.get("PHYH").getAsInt() == parent.get("HYH").getAsInt()) {
                                next.add(a);
                            }
                        }
                    }
                    level = next;
                }
                List<Map<String, Object>> friends = new ArrayList<>();
                for (JsonObject a : level) {
                    Map<String, Object> f = new LinkedHashMap<>();
                    Map<String, Object> yl = new LinkedHashMap<>();
                    yl.put("phone", a.get("phone").getAsString());
                    yl.put("HYH", a.get("HYH").getAsInt());
                    yl.put("nickname", a.get("nickname").getAsString());
                    f.put("YLUser", yl);
                    f.put("UID", a.get("HYH").getAsInt());
                    f.put("PHYH", a.get("PHYH").getAsInt());
                    // Accounts without a BindTime show a fixed default date.
                    f.put("BindTime", a.has("BindTime") ? a.get("BindTime").getAsString() : "2026-01-01");
                    int videos = 0;
                    // active counts task-income records of all time, not just recent ones.
                    for (JsonElement r : a.getAsJsonArray("money")) {
                        videos += isTask(r.getAsJsonObject().get("kind").getAsString()) ? 1 : 0;
                    }
                    f.put("active", "" + videos);
                    friends.add(f);
                }
                return gson.toJson(friends);
            }
            case "GetShareID":
                return data.get("shareIds").getAsString();
            case "GetNews":
                return gson.toJson(data.get("news"));
            case "GetXGame":
                return gson.toJson(data.get("xgames"));
            case "GetPDDGoods":
                return "{\"goods_search_response\":{\"goods_list\":" + gson.toJson(data.get("pddGoods")) + "}}";
            case "GetSelfGoods":
                return "{\"rows\":" + gson.toJson(data.get("selfGoods")) + ",\"total\":\"" + data.getAsJsonArray("selfGoods").size() + "\"}";
            case "AddAdvise": {
                if (find("loginCode", p.get("loginCode")) == null || empty(p.get("content"))) {
                    return "error,请先登录并填写建议";
                }
                advice.add(p.get("content"));
                return "success,感谢你的建议";
            }
            case "GetNewTask": {
                JsonObject a = find("loginCode", p.get("loginCode"));
                JsonArray tasks = new JsonArray();
                String[][] rows = {{"完成实名认证", "sfz"}, {"绑定微信", "openid2"}, {"绑定支付宝", "alipayid"}, {"设置二级密码", "ejmm"}};
                for (int i = 0; i < rows.length; i++) {
                    JsonObject t = new JsonObject();
                    t.addProperty("id", "" + (i + 1));
                    t.addProperty("lx", "2");
                    t.addProperty("je", "5");
                    t.addProperty("dw", "PC");
                    t.addProperty("remark", rows[i][0]);
                    t.addProperty("flag", a != null && !empty(a.get(rows[i][1]).getAsString()) ? "1" : "0");
                    tasks.add(t);
                }
                return gson.toJson(tasks);
            }
            default:
                return market(action, p);
        }
    }

    /** The money actions behind the second password: markets, PC lock, game and shop. */
    private String market(String action, Map<String, String> p) {
        // a is null without a valid loginCode; the three list actions below still answer, GetRCSC
        // then listing every account, while the rest stop at the login check.
        JsonObject a = find("loginCode", p.get("loginCode"));
        switch (action) {
            case "GetRCSC": {
                JsonArray list = new JsonArray();
                // Pages start at 1: page 2 with num 10 covers indices 10 to 19, cut at the list
                // size, so a page past the end is empty.
                int page = Integer.parseInt(p.getOrDefault("page", "1")), num = Integer.parseInt(p.getOrDefault("num", "10"));
                List<JsonObject> found = new ArrayList<>();
                for (JsonObject m : accounts) {
                    // The caller is left out; a given hyh narrows the result to that one member.
                    if (m != a && (empty(p.get("hyh")) || m.get("HYH").getAsString().equals(p.get("hyh")))) {
                        found.add(m);
                    }
                }
                for (int i = (page - 1) * num; i < Math.min(found.size(), page * num); i++) {
                    JsonObject m = found.get(i);
                    JsonObject t = new JsonObject();
                    t.addProperty("hyh", m.get("HYH").getAsString());
                    t.addProperty("phyh", m.get("PHYH").getAsString());
                    t.addProperty("sj", "" + price(m));
                    t.addProperty("hyd7d", "" + videos(m, 7));
                    t.addProperty("hyd1", "" + (videos(m, 1)));
                    // hyd2 is the two-day count minus today's, which is yesterday's count.
                    t.addProperty("hyd2", "" + (videos(m, 2) - videos(m, 1)));
                    list.add(t);
                }
                return gson.toJson(list);
            }
            case "GetPCLock": {
                JsonArray list = new JsonArray();
                int page = Integer.parseInt(p.getOrDefault("page", "1")), num = Integer.parseInt(p.getOrDefault("num", "10"));
                JsonArray locks = a == null ? new JsonArray() : a.getAsJsonArray("locks");
                for (int i = (page - 1) * num; i < Math.min(locks.size(), page * num); i++) {
                    list.add(locks.get(i));
                }
                return gson.toJson(list);
            }
            case "GetLockED":
                // The locked figure is lockQuota minus what quota() leaves: lockQuota 1000 with
                // 300 PC in active locks gives 700 and 300.
                return a == null ? "" : "个人可锁仓" + quota(a) + ",已锁仓" + (data.get("lockQuota").getAsDouble() - quota(a));
            default:
                break;
        }
        if (a == null) {
            return "error,登录已失效，请重新登录";
        }
        // Every remaining action except the ShopPay ones needs a second password to be set and the
        // decrypted ejmm to match it.
        if (!action.startsWith("ShopPay") && (empty(a.get("ejmm").getAsString()) || !a.get("ejmm").getAsString().equals(des(p.get("ejmm"))))) {
            return "error,二级密码错误";
        }
        // The PC balance is read once here; each branch checks against this value before it
        // changes the account.
        double pc = a.get("PrintCoin").getAsDouble();
        switch (action) {
            case "AddBuy": {
                double price = number(p.get("perprice")), num = number(p.get("num"));
                // The whole buy order is paid up front: price × num leaves CanUseMoney now, as a
                // spending record of kind market.
                if (price <= 0 || num <= 0 || price * num > a.get("CanUseMoney").getAsDouble()) {
                    return "error,余额不足或数量不正确";
                }
                addMoney(a, round(price * num), 2, "PC买单冻结", "market");
                JsonObject order = new JsonObject();
                // Ids count on from the last order in the list; the first order gets 1.
                order.addProperty("id", "" + (orders.isEmpty() ? 1 : orders.get(orders.size() - 1).get("id").getAsInt() + 1));
                order.addProperty("hyh", a.get("HYH").getAsInt());
                order.addProperty("perprice", price);
                order.addProperty("num", num);
                orders.add(order);
                return "success,买单已挂出，单号" + order.get("id").getAsString();
            }
            case "SellPC": {
                JsonObject order = order(p.get("id"));
                double num = number(p.get("num"));
                // A member cannot sell into its own buy order.
                if (order == null || order.get("hyh").getAsInt() == a.get("HYH").getAsInt()) {
                    return "error,买单不存在";
                }
                if (num <= 0 || num > order.get("num").getAsDouble() || num > pc) {
                    return "error,PC数量不足或超过买单数量";
                }
                // The buyer's money was taken when the order was placed, so only the seller's
                // balance changes here: selling 40 PC into an order at 0.5 pays 20.0 and leaves
                // the order 40 PC smaller.
                double money = round(num * order.get("perprice").getAsDouble());
                JsonObject buyer = find("HYH", order.get("hyh").getAsString());
                addPC(a, num, 2, "卖出PC");
                addPC(buyer, num, 1, "买入PC");
                addMoney(a, money, 1, "卖出PC", "market");
                order.addProperty("num", order.get("num").getAsDouble() - num);
                // An order sold down to zero leaves the list, so it no longer shows on the market
                // page.
                if (order.get("num").getAsDouble() <= 0) {
                    orders.remove(order);
                }
                return "success,卖出成功，获得" + money + "元";
            }
            case "Cancel": {
                JsonObject order = order(p.get("id"));
                if (order == null || order.get("hyh").getAsInt() != a.get("HYH").getAsInt()) {
                    return "error,买单不存在";
                }
                orders.remove(order);
                // The refund is what is left of the order, not what was first frozen: an order of
                // 100 at 0.5 with 40 sold returns 30.0.
                addMoney(a, round(order.get("num").getAsDouble() * order.get("perprice").getAsDouble()), 1, "撤单退回", "market");
                return "success,撤单成功";
            }
            case "BuyRC": {
                JsonObject m = find("HYH", p.get("hyh"));
                // A member can buy neither itself nor a member it already leads.
                if (m == null || m == a || m.get("PHYH").getAsInt() == a.get("HYH").getAsInt()) {
                    return "error,不能购买该会员";
                }
                int price = price(m);
                if (price > pc) {
                    return "error,PC数量不足";
                }
                addPC(a, price, 2, "购买会员" + m.get("HYH").getAsInt());
                // The price goes to the member's current master, if there is one, before the
                // master is changed to the buyer.
                JsonObject old = find("HYH", m.get("PHYH").getAsString());
                if (old != null) {
                    addPC(old, price, 1, "会员" + m.get("HYH").getAsInt() + "被购买");
                }
                m.addProperty("PHYH", a.get("HYH").getAsInt());
                return "success,购买成功，你已成为会员号" + m.get("HYH").getAsInt() + "的师傅";
            }
            case "PCLockLZD": {
                double num = number(p.get("PC"));
                if (num <= 0 || num > pc || num > quota(a)) {
                    return "error,PC数量不足或超过可锁仓额度";
                }
                addPC(a, num, 2, "锁仓");
                JsonObject lock = new JsonObject();
                long now = System.currentTimeMillis();
                // LIDs count the account's locks, released ones included, so they stay unique per
                // account.
                lock.addProperty("LID", "" + (a.getAsJsonArray("locks").size() + 1));
                lock.addProperty("hyh", a.get("HYH").getAsString());
                lock.addProperty("PC", "" + num);
                lock.addProperty("time", new SimpleDateFormat("yyyy-MM-dd").format(new Date(now)));
                // A lock runs 90 days; its end is stored only as a date.
                lock.addProperty("overtime", new SimpleDateFormat("yyyy-MM-dd").format(new Date(now + 90L * 24 * 3600 * 1000)));
                lock.addProperty("state", "0");
                a.getAsJsonArray("locks").add(lock);
                return "success,锁仓成功";
            }
            case "PCLockCencelLZD": {
                for (JsonElement l : a.getAsJsonArray("locks")) {
                    JsonObject lock = l.getAsJsonObject();
                    if (lock.get("LID").getAsString().equals(p.get("LID")) && lock.get("state").getAsString().equals("0")) {
                        // Releasing early returns 90% of the lock, rounded to cents: 100 PC gives
                        // 90.0. The lock stays in the list with state 1, so it no longer counts
                        // against quota.
                        double back = round(lock.get("PC").getAsDouble() * 0.9);
                        lock.addProperty("state", "1");
                        addPC(a, back, 1, "强制解锁");
                        return "success,解锁成功，退回" + back + "PC";
                    }
                }
                return "error,该锁仓不存在或已解锁";
            }
            case "YKDH": {
                // The card type lx is a key of gameCards, and its value is the price in PC.
                JsonElement card = data.getAsJsonObject("gameCards").get(p.getOrDefault("lx", ""));
                if (card == null || card.getAsDouble() > pc) {
                    return "error,PC数量不足或卡类型不存在";
                }
                addPC(a, card.getAsDouble(), 2, "兑换游戏卡(区服" + p.get("serverid") + ")");
                return "success,兑换成功";
            }
            case "PCCZ": {
                double num = number(p.get("PC"));
                if (num <= 0 || num > pc) {
                    return "error,PC数量不足";
                }
                addPC(a, num, 2, "游戏充值(区服" + p.get("serverid") + ")");
                return "success,充值成功";
            }
            case "ShopPayWX": {
                JsonObject product = selfGood(p.get("PID"));
                if (product == null || empty(p.get("OID"))) {
                    return "error,商品不存在";
                }
                shopOrders.put(p.get("OID"), pendingOrder(product, a));
                // The reply fields after success are seconds since the epoch, a random nonce, the
                // prepay id made from the OID, and the uppercase hex of the hash of those three
                // joined.
                String time = "" + System.currentTimeMillis() / 1000, nonce = UUID.randomUUID().toString().replace("-", "");
                String prepay = "wx" + p.get("OID");
                return "success," + time + "," + nonce + "," + prepay + "," + Integer.toHexString((time + nonce + prepay).hashCode()).toUpperCase();
            }
            case "ShopPayYE": {
                JsonObject order = shopOrders.get(p.get("OID"));
                // Only an order still pending can be paid; a second payment of the same OID gets
                // the error.
                if (order == null || !order.get("state").getAsString().equals("待支付")) {
                    return "error,订单不存在或已支付";
                }
                if (order.get("price").getAsDouble() > a.get("CanUseMoney").getAsDouble()) {
                    return "error,余额不足";
                }
                addMoney(a, order.get("price").getAsDouble(), 2, "自营商城购物", "shop");
                order.addProperty("state", "已支付");
                return "success,支付成功";
            }
            default:
                // An action that is unknown here too gives null.
                return null;
        }
    }

    /**
     * The pages the app's WebViews load, in their plainest HTML: each button calls the screen's
     * bridge "a" with the ids that only the page knows. Null for an unknown page.
     */
    String page(String path, Map<String, String> p) {
        // The page takes the login code in the lowercase parameter logincode; without a valid one,
        // any page, known or not, gets the expired-login text.
        JsonObject a = find("loginCode", p.get("logincode"));
        StringBuilder h = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"></head><body>");
        if (a == null) {
            return h.append("<p>登录已失效，请重新登录</p></body></html>").toString();
        }
        if (path.endsWith("/wap/Activity/tranfor.aspx")) {
            // the app calls chengepc after a sale and baccc after a buy order or a cancel
            h.append("<script>function chengepc(pc,ye){location.replace(location.pathname+'?allpc='+pc+'&logincode=")
                    .append(p.get("logincode")).append("&allye='+ye);}var baccc=chengepc;</script>")
                    .append("<p>PC：").append(p.get("allpc")).append(" 余额：").append(p.get("allye")).append("</p>")
                    .append("<p>单价<input id=\"price\"> 数量<input id=\"num\"><button onclick=\"a.show(price.value,num.value)\">买入</button></p>");
            // Lists every open buy order; the member's own orders get a cancel button, the others
            // an amount box and a sell button, both passing the order id to the bridge.
            for (JsonObject o : orders) {
                String id = o.get("id").getAsString();
                h.append("<p>单号").append(id).append(" 单价").append(o.get("perprice").getAsDouble())
                        .append(" 剩余").append(o.get("num").getAsDouble());
                if (o.get("hyh").getAsInt() == a.get("HYH").getAsInt()) {
                    h.append(" <button onclick=\"a.del('").append(id).append("')\">撤销</button></p>");
                } else {
                    h.append(" <input id=\"n").append(id).append("\"><button onclick=\"a.commit('").append(id)
                            .append("',document.getElementById('n").append(id).append("').value)\">卖出</button></p>");
                }
            }
        } else if (path.endsWith("/chuanqi/getball.aspx")) {
            // getchoice reloads the page, which reads PrintCoin again.
            h.append("<script>function getchoice(){location.reload();}</script><p>PC：")
                    .append(a.get("PrintCoin").getAsDouble()).append("</p><select id=\"server\">");
            for (JsonElement g : data.getAsJsonArray("gameServers")) {
                h.append("<option value=\"").append(g.getAsJsonObject().get("id").getAsString()).append("\">")
                        .append(g.getAsJsonObject().get("name").getAsString()).append("</option>");
            }
            h.append("</select>");
            // One button per entry of gameCards, passing its key and the chosen server to
            // changeka.
            for (Map.Entry<String, JsonElement> card : data.getAsJsonObject("gameCards").entrySet()) {
                h.append("<p><button onclick=\"a.changeka('").append(card.getKey()).append("',server.value)\">兑换")
                        .append(card.getKey()).append("号卡（").append(card.getValue().getAsDouble()).append("PC）</button></p>");
            }
            h.append("<p><input id=\"pc\"><button onclick=\"a.pccz(pc.value,server.value)\">PC充值</button></p>");
        } else if (path.endsWith("/Selfdetail.aspx")) {
            JsonObject product = selfGood(p.get("pid"));
            if (product == null) {
                return h.append("<p>商品不存在</p></body></html>").toString();
            }
            // the page records a pending order; its pay buttons hand that order's OID to pay()
            int n = shopOrders.size() + 1;
            // Finds a free SO number, starting at the map size plus one: with SO1, SO2 and one OID
            // from ShopPayWX the size is 3, so SO4 is tried first. Each view of the page records
            // one more pending order.
            while (shopOrders.containsKey("SO" + n)) {
                n++;
            }
            shopOrders.put("SO" + n, pendingOrder(product, a));
            // The pay argument is pid==PName==OID== followed by 2 for WeChat or 3 for balance.
            String pay = p.get("pid") + "==" + product.get("PName").getAsString() + "==SO" + n + "==";
            h.append("<p>").append(product.get("PName").getAsString()).append(" ￥").append(product.get("price").getAsDouble())
                    .append("</p><button onclick=\"a.pay('").append(pay).append("2')\">微信支付</button>")
                    .append("<button onclick=\"a.pay('").append(pay).append("3')\">余额支付</button>")
                    .append("<button onclick=\"a.back('')\">返回</button>");
        } else {
            // Unknown pages give null.
            return null;
        }
        return h.append("</body></html>").toString();
    }

    /** The shop's product with that PID, or null. */
    private JsonObject selfGood(String pid) {
        JsonObject product = null;
        for (JsonElement g : data.getAsJsonArray("selfGoods")) {
            // No break, so with duplicate PIDs the last product wins; an unknown or null pid gives
            // null.
            product = g.getAsJsonObject().get("PID").getAsString().equals(pid) ? g.getAsJsonObject() : product;
        }
        return product;
    }

    /** A new order of the product by the member, waiting to be paid. */
    private static JsonObject pendingOrder(JsonObject product, JsonObject a) {
        JsonObject order = new JsonObject();
        order.addProperty("PID", product.get("PID").getAsString());
        // The price is copied at order time, so later changes to selfGoods do not change what
        // ShopPayYE charges.
        order.addProperty("price", product.get("price").getAsDouble());
        order.addProperty("hyh", a.get("HYH").getAsInt());
        order.addProperty("state", "待支付");
        return order;
    }

    /**
     * Returns the first buy order whose id, as a string, equals the given one, or null if none
     * does.
     */
    private JsonObject order(String id) {
        for (JsonObject o : orders) {
            if (o.get("id").getAsString().equals(id)) {
                return o;
            }
        }
        return null;
    }

    /** A member's price in the member market: 10 PC, and 2 more for each reward video watched. */
    private int price(JsonObject m) {
        // Counts videos over 36500 days, in effect all of them: three task records give 10 + 2 × 3
        // = 16 PC.
        return 10 + 2 * videos(m, 36500);
    }

    /** Reward videos watched in the last days. */
    private int videos(JsonObject m, int days) {
        // since is the date (days - 1) days back, so days 1 means today and days 7 the last seven
        // calendar days, today included.
        String since = new SimpleDateFormat("yyyy-MM-dd").format(new Date(System.currentTimeMillis() - (days - 1) * 24L * 3600 * 1000));
        int n = 0;
        for (JsonElement r : m.getAsJsonArray("money")) {
            JsonObject o = r.getAsJsonObject();
            // Times are yyyy-MM-dd HH:mm:ss text, so comparing them as strings with the yyyy-MM-dd
            // date keeps every record from that day on.
            n += isTask(o.get("kind").getAsString()) && o.get("time").getAsString().compareTo(since) >= 0 ? 1 : 0;
        }
        return n;
    }

    /**
     * The PC the member may still lock: lockQuota minus the PC of active locks (state 0); 1000
     * with an active lock of 300 and a released one of 200 gives 700.
     */
    private double quota(JsonObject a) {
        double locked = 0;
        for (JsonElement l : a.getAsJsonArray("locks")) {
            locked += l.getAsJsonObject().get("state").getAsString().equals("0") ? l.getAsJsonObject().get("PC").getAsDouble() : 0;
        }
        return data.get("lockQuota").getAsDouble() - locked;
    }

    /** Adds a PC record (coin); lx 1 is income, 2 spending. */
    private void addPC(JsonObject a, double coin, int lx, String remark) {
        double before = a.get("PrintCoin").getAsDouble();
        // The balance is rounded to cents; the record keeps coin as given.
        a.addProperty("PrintCoin", round(lx == 1 ? before + coin : before - coin));
        JsonObject r = new JsonObject();
        r.addProperty("HYH", a.get("HYH").getAsInt());
        // RIDs count the member's PC records from 1.
        r.addProperty("RID", a.getAsJsonArray("pcs").size() + 1);
        r.addProperty("coin", "" + coin);
        r.addProperty("lx", lx);
        r.addProperty("remark", remark);
        r.addProperty("time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        a.getAsJsonArray("pcs").add(r);
    }

    /**
     * Missing or malformed numbers become 0, which each caller refuses with its num <= 0 check.
     */
    private static double number(String s) {
        try {
            return Double.parseDouble(s);
        } catch (NumberFormatException | NullPointerException e) {
            return 0;
        }
    }

    private static double round(double d) {
        // Rounds to two places, half up: 0.1 × 3 gives 0.30000000000000004, times 100 is
        // 30.000000000000004, rounded 30, so 0.3.
        return Math.round(d * 100) / 100.0;
    }

    /** A withdrawal of je by WeChat (lx 2) or Alipay (lx 1): the text the app shows. */
    private String withdraw(JsonObject a, int lx, String je, String remark) {
        double amount;
        try {
            // A missing or malformed je counts as 0 and is refused below.
            amount = Double.parseDouble(je);
        } catch (NumberFormatException | NullPointerException e) {
            amount = 0;
        }
        // The checks run in this order: login, amount, identity, the binding for the chosen way,
        // then balance. The first one that fails gives the reply, as plain text without a
        // success/error prefix.
        if (a == null) {
            return "登录已失效，请重新登录";
        }
        if (amount <= 0) {
            return "请输入正确的提现金额";
        }
        if (empty(a.get("sfz").getAsString())) {
            return "请先完成实名认证";
        }
        if (lx == 2 ? empty(a.get("openid2").getAsString()) : empty(a.get("alipayid").getAsString())) {
            return lx == 2 ? "请先绑定微信" : "请先绑定支付宝";
        }
        if (amount > a.get("CanUseMoney").getAsDouble()) {
            return "余额不足，可提现" + a.get("CanUseMoney").getAsDouble() + "元";
        }
        // The money record of kind tx is what withdrawn() sums for the User's tx field; the txs
        // entry is what GetTXRecord lists and what the daily ad limit looks at.
        addMoney(a, amount, 2, remark, "tx");
        JsonObject tx = new JsonObject();
        tx.addProperty("ID", a.getAsJsonArray("txs").size() + 1);
        tx.addProperty("hyh", a.get("HYH").getAsInt());
        tx.addProperty("time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        tx.addProperty("state", 0);
        tx.addProperty("lx", lx);
        tx.addProperty("je", amount);
        tx.addProperty("realname", a.get("realname").getAsString());
        tx.addProperty("alipay", a.get("alipayid").getAsString());
        tx.addProperty("remark", remark);
        a.getAsJsonArray("txs").add(tx);
        return "提现成功";
    }

    /**
     * A kind counts as task income when it equals the lx of some task, which is how DayTask tags
     * its records.
     */
    private boolean isTask(String kind) {
        for (JsonElement t : data.getAsJsonArray("tasks")) {
            if (t.getAsJsonObject().get("lx").getAsString().equals(kind)) {
                return true;
            }
        }
        return false;
    }

    /** The income of the day (yyyy-MM-dd). */
    private double earned(JsonObject a, String day) {
        double sum = 0;
        for (JsonElement r : a.getAsJsonArray("money")) {
            JsonObject o = r.getAsJsonObject();
            // Sums all income records (lx 1) of that day, of any kind.
            if (o.get("lx").getAsInt() == 1 && o.get("time").getAsString().startsWith(day)) {
                sum += Double.parseDouble(o.get("money").getAsString());
            }
        }
        return sum;
    }

    private JsonObject login(JsonObject a) {
        a.addProperty("loginCode", UUID.randomUUID().toString().replace("-", ""));
        return a;
    }

    /** The account as the app's User, with its YLUser part. */
    private String user(JsonObject a, String msg) {
        Map<String, Object> u = new LinkedHashMap<>();
        int hyh = a.get("HYH").getAsInt();
        // parent is null for PHYH 0 or a number no account holds; PUP is then empty.
        JsonObject parent = find("HYH", a.get("PHYH").getAsString());
        u.put("UID", hyh);
        u.put("HYH", hyh);
        u.put("PHYH", a.get("PHYH").getAsInt());
        u.put("PUP", parent == null ? "" : parent.get("nickname").getAsString());
        u.put("CanUseMoney", a.get("CanUseMoney").getAsDouble());
        u.put("PrintCoin", a.get("PrintCoin").getAsDouble());
        // tx is the total ever withdrawn, sent as text.
        u.put("tx", "" + withdrawn(a));
        for (String key : new String[]{"activegold", "gold", "alipayid", "openid2", "sfz", "loginCode"}) {
            u.put(key, a.get(key).getAsString());
        }
        u.put("loginMsg", msg);
        Map<String, Object> yl = new LinkedHashMap<>();
        yl.put("uname", a.get("name").getAsString());
        yl.put("nickname", a.get("nickname").getAsString());
        yl.put("phone", a.get("phone").getAsString());
        yl.put("realname", a.get("realname").getAsString());
        yl.put("HYH", hyh);
        // Only whether a second password is set is sent, never its value.
        yl.put("ejmm", !empty(a.get("ejmm").getAsString()));
        u.put("YLUser", yl);
        return gson.toJson(u);
    }

    /**
     * Compares the field's string form, so numbers match their decimal text (HYH 1001 matches
     * "1001"). A null value finds nothing, but an empty one matches the first account whose field
     * holds the empty default.
     */
    public JsonObject find(String key, String value) {
        if (value == null) {
            return null;
        }
        for (JsonObject a : accounts) {
            if (a.has(key) && a.get(key).getAsString().equals(value)) {
                return a;
            }
        }
        return null;
    }

    /** Adds a money record; lx 1 is income, 2 spending. */
    void addMoney(JsonObject a, double money, int lx, String remark, String kind) {
        double before = a.get("CanUseMoney").getAsDouble();
        double after = lx == 1 ? before + money : before - money;
        // The balance is rounded to cents; qqye and bqye below keep the unrounded values.
        a.addProperty("CanUseMoney", Math.round(after * 100) / 100.0);
        JsonObject r = new JsonObject();
        r.addProperty("HYH", a.get("HYH").getAsInt());
        r.addProperty("RID", a.getAsJsonArray("money").size() + 1);
        r.addProperty("money", "" + money);
        r.addProperty("lx", lx);
        r.addProperty("remark", remark);
        r.addProperty("qqye", before);
        r.addProperty("bqye", after);
        r.addProperty("time", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
        r.addProperty("kind", kind);
        a.getAsJsonArray("money").add(r);
    }

    /**
     * Sums today's money records of one kind; DayTask's cap is checked against this sum.
     */
    private double earnedToday(JsonObject a, String kind) {
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        double sum = 0;
        for (JsonElement r : a.getAsJsonArray("money")) {
            JsonObject o = r.getAsJsonObject();
            if (kind.equals(o.get("kind").getAsString()) && o.get("time").getAsString().startsWith(today)) {
                sum += Double.parseDouble(o.get("money").getAsString());
            }
        }
        return sum;
    }

    /**
     * The total of all records of kind tx, which only withdraw() writes.
     */
    double withdrawn(JsonObject a) {
        double sum = 0;
        for (JsonElement r : a.getAsJsonArray("money")) {
            if ("tx".equals(r.getAsJsonObject().get("kind").getAsString())) {
                sum += Double.parseDouble(r.getAsJsonObject().get("money").getAsString());
            }
        }
        return sum;
    }

    static boolean empty(String s) {
        return s == null || s.isEmpty();
    }

    /** The plain text of a password the app sent DES-encrypted (DESHelper's key and vector). */
    static String des(String encoded) {
        // Missing input and any failure (a bad URL escape, bad Base64 or bad padding) give an
        // empty string, which callers treat like a missing password.
        if (empty(encoded)) {
            return "";
        }
        try {
            // Only text containing % is URL-decoded, so Base64 that arrives unescaped passes
            // unchanged.
            if (encoded.contains("%")) {
                encoded = URLDecoder.decode(encoded, "UTF-8");
            }
            Cipher cipher = Cipher.getInstance("DES/CBC/PKCS5Padding");
            cipher.init(Cipher.DECRYPT_MODE,
                    SecretKeyFactory.getInstance("DES").generateSecret(new DESKeySpec("YOUR_KEY".getBytes())),
                    new IvParameterSpec("getecdiv".getBytes()));
            // The MIME decoder skips line breaks and other characters outside the Base64 alphabet
            // before the cipher text is decrypted.
            return new String(cipher.doFinal(Base64.getMimeDecoder().decode(encoded)), StandardCharsets.UTF_8);
        } catch (Exception e) {
            return "";
        }
    }
}
