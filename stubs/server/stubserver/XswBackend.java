/*
 * Part of the stub server (see StubServer): the task SDK's server, under XswDefine's paths. Every
 * request must carry the channel id, a known user's token and the sign OkHttpUtils computes, or it
 * answers code 1001; replies use the ResultEntity envelope (code 2000, message, extend). Also the
 * COS stand-in's storage: PUT stores an object with the upload token it issued, GET reads it.
 */
package stubserver;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigInteger;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class XswBackend {
    private final Gson gson = new Gson();
    private final JsonObject config;
    /** Applications: recordId, taskId, token, taskStatus (4 doing, 5 in review, 6 passed, 3 rejected), times, submitted steps. */
    public final List<JsonObject> records = new ArrayList<>();
    public final List<JsonObject> withdrawals = new ArrayList<>();
    /** Objects stored through the COS stand-in, by path, and the upload tokens issued. */
    public final Map<String, byte[]> objects = new ConcurrentHashMap<>();
    private final List<String> uploadTokens = new ArrayList<>();

    private final JsonObject lastReward;
    /** The last application id handed out: each new one is above every id a record has had. */
    private long lastRecordId = 5000;

    XswBackend(JsonObject data) {
        config = data.getAsJsonObject("xsw");
        for (JsonElement r : config.getAsJsonArray("records")) {
            records.add(r.getAsJsonObject().deepCopy());
        }
        lastReward = config.getAsJsonObject("ranking").getAsJsonObject("lastReward").deepCopy();
    }

    static boolean handles(String method, String path) {
        return path.startsWith("/api/sdk/") || "PUT".equals(method);
    }

    /** A stored object, or null. */
    byte[] object(String path) {
        return objects.get(path);
    }

    /**
     * The reply to one request. form holds the decoded form fields, rawQuery the query as sent;
     * body is the request body as text.
     */
    String handle(String method, String path, String rawQuery, Map<String, String> form, byte[] body,
                  Map<String, String> headers) {
        if ("PUT".equals(method)) {
            // Unlike Tencent Cloud COS, which checks the request signature in the Authorization
            // header made with the temporary secretId and secretKey, this stub accepts a PUT on
            // the x-cos-security-token alone, provided policy issued that token. An unknown token
            // gives null and stores nothing.
            if (!uploadTokens.contains(headers.getOrDefault("x-cos-security-token", ""))) {
                return null;
            }
            objects.put(path, body);
            return "";
        }
        Map<String, String> query = rawQuery(rawQuery);
        boolean isForm = headers.getOrDefault("content-type", "").startsWith("application/x-www-form-urlencoded");
        JsonObject user = user(headers.get("usertoken"));
        String expected = sign(isForm ? form : query);
        if (user == null || !config.get("channelId").getAsString().equals(headers.get("sdkchannelid"))
                || !expected.equals(headers.get("sign"))) {
            return envelope(1001, "登录已失效或签名错误", null);
        }
        JsonObject json = "POST".equals(method) && !isForm && body.length > 0
                ? gson.fromJson(new String(body, StandardCharsets.UTF_8), JsonObject.class) : new JsonObject();
        String token = user.get("token").getAsString();
        if (path.equals("/api/sdk/user/info")) {
            return envelope(2000, "", userInfo(user));
        }
        if (path.equals("/api/sdk/task/list") || path.equals("/api/sdk/task/fastList")) {
            boolean fast = path.endsWith("fastList");
            String keyword = json.has("keyword") ? json.get("keyword").getAsString() : "";
            List<JsonObject> found = new ArrayList<>();
            for (JsonElement m : config.getAsJsonArray("missions")) {
                JsonObject mission = m.getAsJsonObject();
                if ((!fast || mission.get("fast").getAsBoolean()) && mission.get("taskTitle").getAsString().contains(keyword)) {
                    found.add(listed(mission, token));
                }
            }
            if (json.has("orderType") && json.get("orderType").getAsInt() == 2) {
                found.sort((a, b) -> Double.compare(b.get("rewardPrice").getAsDouble(), a.get("rewardPrice").getAsDouble()));
            }
            JsonObject page = new JsonObject();
            page.add("list", gson.toJsonTree(page(found, json.has("pageNum") ? json.get("pageNum").getAsInt() : 1,
                    json.has("pageSize") ? json.get("pageSize").getAsInt() : 30)));
            page.addProperty("total", found.size());
            return envelope(2000, "", page);
        }
        if (path.startsWith("/api/sdk/task/detail/")) {
            JsonObject mission = mission(path.substring(path.lastIndexOf('/') + 1));
            if (mission == null) {
                return envelope(3000, "任务不存在", null);
            }
            JsonObject detail = listed(mission, token);
            detail.add("taskStepList", mission.get("taskStepList").deepCopy());
            JsonObject record = form.containsKey("recordId") ? record(form.get("recordId")) : active(mission, token);
            if (record != null) {
                put(detail, record);
                for (JsonElement s : detail.getAsJsonArray("taskStepList")) {
                    JsonElement sent = record.getAsJsonObject("submitted").get(s.getAsJsonObject().get("stepId").getAsString());
                    if (sent != null) {
                        s.getAsJsonObject().addProperty("submitContent", sent.getAsString());
                    }
                }
            }
            JsonArray missions = config.getAsJsonArray("missions");
            int at = 0;
            for (int i = 0; i < missions.size(); i++) {
                at = missions.get(i).getAsJsonObject() == mission ? i : at;
            }
            detail.addProperty("nextTaskId", missions.get((at + 1) % missions.size()).getAsJsonObject().get("taskId").getAsLong());
            return envelope(2000, "", detail);
        }
        if (path.equals("/api/sdk/upload/policy")) {
            return envelope(2000, "", policy(user, query.getOrDefault("uploadType", "TASKSUBMIT")));
        }
        if (path.startsWith("/api/sdk/task/apply/")) {
            JsonObject mission = mission(form.getOrDefault("taskId", ""));
            if (mission == null) {
                return envelope(3000, "任务不存在", null);
            }
            if (active(mission, token) != null) {
                return envelope(3000, "你已报名该任务", null);
            }
            if (remain(mission) <= 0) {
                return envelope(3000, "任务已抢光", null);
            }
            JsonObject record = new JsonObject();
            record.addProperty("recordId", ++lastRecordId);
            record.addProperty("taskId", mission.get("taskId").getAsLong());
            record.addProperty("token", token);
            record.addProperty("taskStatus", 4);
            record.addProperty("applyTime", now());
            record.add("submitted", new JsonObject());
            records.add(record);
            JsonObject bind = new JsonObject();
            bind.addProperty("bindWechat", 1);
            return envelope(2000, "报名成功", bind);
        }
        if (path.equals("/api/sdk/task/submit")) {
            JsonObject record = record(json.get("recordId").getAsString());
            if (record == null || !record.get("token").getAsString().equals(token) || record.get("taskStatus").getAsInt() != 4) {
                return envelope(3000, "该任务不能提交", null);
            }
            JsonObject mission = mission(record.get("taskId").getAsString());
            JsonObject sent = new JsonObject();
            for (JsonElement s : json.getAsJsonArray("list")) {
                JsonObject step = s.getAsJsonObject();
                if (!step.has("submitContent") || step.get("submitContent").getAsString().isEmpty()) {
                    return envelope(3000, "请完成所有步骤后再提交", null);
                }
                sent.addProperty(step.get("stepId").getAsString(), step.get("submitContent").getAsString());
            }
            for (JsonElement s : mission.getAsJsonArray("taskStepList")) {
                int type = s.getAsJsonObject().get("stepType").getAsInt();
                if ((type == 6 || type == 7) && !sent.has(s.getAsJsonObject().get("stepId").getAsString())) {
                    return envelope(3000, "请完成所有步骤后再提交", null);
                }
            }
            record.add("submitted", sent);
            record.addProperty("taskStatus", 5);
            record.addProperty("submitTime", now());
            return envelope(2000, "提交成功", null);
        }
        if (path.equals("/api/sdk/task/myJoin")) {
            int status = new int[]{3, 6, 5, 4}[Integer.parseInt(query.getOrDefault("showStatus", "3"))];
            List<JsonObject> mine = new ArrayList<>();
            for (JsonObject r : records) {
                if (r.get("token").getAsString().equals(token) && r.get("taskStatus").getAsInt() == status) {
                    JsonObject row = listed(mission(r.get("taskId").getAsString()), token);
                    put(row, r);
                    mine.add(row);
                }
            }
            return envelope(2000, "", page(mine, Integer.parseInt(query.getOrDefault("pageNum", "1")), Integer.parseInt(query.getOrDefault("pageSize", "30"))));
        }
        if (path.equals("/api/sdk/task/giveUp")) {
            JsonObject record = record(form.getOrDefault("recordId", ""));
            if (record == null || !record.get("token").getAsString().equals(token) || record.get("taskStatus").getAsInt() != 4) {
                return envelope(3000, "该任务不能放弃", null);
            }
            records.remove(record);
            return envelope(2000, "已放弃", null);
        }
        if (path.equals("/api/sdk/user/alipay")) {
            if (form.getOrDefault("realName", "").isEmpty() || form.getOrDefault("alipayAccount", "").isEmpty()) {
                return envelope(3000, "请填写支付宝姓名和账号", null);
            }
            user.addProperty("realName", form.get("realName"));
            user.addProperty("alipayAccount", form.get("alipayAccount"));
            return envelope(2000, "保存成功", null);
        }
        if (path.equals("/api/sdk/withdraw/check") || path.equals("/api/sdk/withdraw/apply")) {
            double amount, balance = user.get("earnedMoney").getAsDouble();
            try {
                amount = Double.parseDouble(path.endsWith("check") ? query.get("applyAmount") : form.get("applyAmount"));
            } catch (RuntimeException e) {
                return envelope(3000, "提现金额不正确", null);
            }
            // 1% of the amount, rounded to cents once; the payout is what is left of the amount
            double fee = Math.round(amount) / 100.0, pay = Math.round((amount - fee) * 100) / 100.0;
            boolean bound = !user.get("alipayAccount").getAsString().isEmpty();
            if (path.endsWith("check")) {
                JsonObject check = new JsonObject();
                check.addProperty("applyAmount", String.format("%.2f", amount));
                check.addProperty("fee", "1%");
                check.addProperty("feeAmount", String.format("%.2f", fee));
                check.addProperty("actualAmount", String.format("%.2f", amount <= balance ? pay : balance));
                check.addProperty("alipayBind", bound ? 1 : 0);
                check.addProperty("enoughMoney", amount <= balance ? 1 : 0);
                return envelope(2000, "", check);
            }
            if (amount < 5 || amount > balance || !bound) {
                return envelope(3000, !bound ? "请先绑定支付宝账号" : "提现金额不正确或余额不足", null);
            }
            user.addProperty("earnedMoney", Math.round((balance - amount) * 100) / 100.0);
            JsonObject w = new JsonObject();
            w.addProperty("token", token);
            w.addProperty("applyTitle", "支付宝提现（" + user.get("alipayAccount").getAsString() + "）");
            w.addProperty("applyAmount", amount);
            w.addProperty("payAmount", pay);
            w.addProperty("authedStatus", 0);
            w.addProperty("authedRemark", "审核中");
            w.addProperty("createdTime", now());
            withdrawals.add(0, w);
            return envelope(2000, "提现申请已提交", null);
        }
        if (path.equals("/api/sdk/withdraw/history")) {
            List<JsonObject> mine = new ArrayList<>();
            for (JsonObject w : withdrawals) {
                if (w.get("token").getAsString().equals(token)) {
                    mine.add(w);
                }
            }
            return envelope(2000, "", page(mine, Integer.parseInt(query.getOrDefault("pageNum", "1")), Integer.parseInt(query.getOrDefault("pageSize", "30"))));
        }
        if (path.equals("/api/sdk/ranking/list")) {
            String type = query.getOrDefault("type", "this");
            JsonObject ranking = new JsonObject();
            ranking.add("list", config.getAsJsonObject("ranking").get(type.equals("last") ? "last" : "this"));
            if (type.equals("last") && lastReward.get("token").getAsString().equals(token)) {
                for (String key : new String[]{"sort", "recordId", "getStatus"}) {
                    ranking.add(key, lastReward.get(key));
                }
                ranking.add("realName", user.get("realName"));
                ranking.add("alipayAccount", user.get("alipayAccount"));
            }
            return envelope(2000, "", ranking);
        }
        if (path.equals("/api/sdk/ranking/reward")) {
            if (!lastReward.get("token").getAsString().equals(token) || !lastReward.get("recordId").getAsString().equals(form.get("recordId"))
                    || lastReward.get("getStatus").getAsInt() != -1 && lastReward.get("getStatus").getAsInt() != 2) {
                return envelope(3000, "没有可领取的奖励", null);
            }
            lastReward.addProperty("getStatus", 0);
            lastReward.addProperty("realName", form.get("realName"));
            lastReward.addProperty("alipayAccount", form.get("alipayAccount"));
            return envelope(2000, "领取成功", null);
        }
        return null;
    }

    public JsonObject lastReward() {
        return lastReward;
    }

    private JsonObject user(String bearer) {
        return bearer != null && bearer.startsWith("Bearer ") ? userByToken(bearer.substring(7)) : null;
    }

    public JsonObject userByToken(String token) {
        for (JsonElement u : config.getAsJsonArray("users")) {
            if (u.getAsJsonObject().get("token").getAsString().equals(token)) {
                return u.getAsJsonObject();
            }
        }
        return null;
    }

    private JsonObject userInfo(JsonObject user) {
        JsonObject info = new JsonObject();
        for (String key : new String[]{"sdkUserId", "userIdCode", "nickName", "earnedMoney", "alipayAccount", "realName", "token"}) {
            info.add(key, user.get(key));
        }
        info.addProperty("totalEarnedMoney", earned(user.get("token").getAsString()));
        info.addProperty("sdkChannelId", config.get("channelId").getAsInt());
        info.addProperty("cooperationModel", config.get("cooperationModel").getAsInt());
        info.addProperty("unit", config.get("unit").getAsString());
        info.addProperty("ratio", config.get("ratio").getAsDouble());
        info.addProperty("status", 1);
        info.add("taskTypeListVOS", config.get("tabs"));
        return info;
    }

    private double earned(String token) {
        double sum = 0;
        for (JsonObject r : records) {
            if (r.get("token").getAsString().equals(token) && r.get("taskStatus").getAsInt() == 6) {
                sum += mission(r.get("taskId").getAsString()).get("rewardPrice").getAsDouble();
            }
        }
        return sum;
    }

    /** The mission as a list row: counts from the records and this user's status (0 not applied). */
    private JsonObject listed(JsonObject mission, String token) {
        JsonObject row = new JsonObject();
        for (String key : new String[]{"taskId", "taskTitle", "projectName", "taskType", "rewardPrice", "rewardNum",
                "commitTimeLimitStr", "authTimeLimitStr", "redid", "remark"}) {
            row.add(key, mission.get(key));
        }
        long completed = 0;
        for (JsonObject r : records) {
            completed += r.get("taskId").getAsLong() == mission.get("taskId").getAsLong() && r.get("taskStatus").getAsInt() == 6 ? 1 : 0;
        }
        row.addProperty("completedNum", completed);
        row.addProperty("remainNum", remain(mission));
        row.addProperty("taskStatus", 0);
        JsonObject record = active(mission, token);
        if (record != null) {
            put(row, record);
        }
        return row;
    }

    private static void put(JsonObject row, JsonObject record) {
        for (String key : new String[]{"recordId", "taskStatus", "applyTime", "submitTime", "authedTime", "tipMsg", "tipImages", "taskStatusRemark"}) {
            if (record.has(key)) {
                row.add(key, record.get(key));
            }
        }
    }

    private long remain(JsonObject mission) {
        long taken = 0;
        for (JsonObject r : records) {
            taken += r.get("taskId").getAsLong() == mission.get("taskId").getAsLong() && r.get("taskStatus").getAsInt() != 3 ? 1 : 0;
        }
        return mission.get("rewardNum").getAsLong() - taken;
    }

    /** The user's application for the mission that is under way or in review, or null. */
    private JsonObject active(JsonObject mission, String token) {
        for (JsonObject r : records) {
            if (r.get("taskId").getAsLong() == mission.get("taskId").getAsLong() && r.get("token").getAsString().equals(token)
                    && (r.get("taskStatus").getAsInt() == 4 || r.get("taskStatus").getAsInt() == 5)) {
                return r;
            }
        }
        return null;
    }

    public JsonObject record(String recordId) {
        for (JsonObject r : records) {
            if (r.get("recordId").getAsString().equals(recordId)) {
                return r;
            }
        }
        return null;
    }

    JsonObject mission(String taskId) {
        for (JsonElement m : config.getAsJsonArray("missions")) {
            if (m.getAsJsonObject().get("taskId").getAsString().equals(taskId)) {
                return m.getAsJsonObject();
            }
        }
        return null;
    }

    private static <T> List<T> page(List<T> all, int pageNum, int pageSize) {
        int from = Math.min(all.size(), (pageNum - 1) * pageSize);
        return all.subList(from, Math.min(all.size(), from + pageSize));
    }

    private String envelope(int code, String message, Object extend) {
        Map<String, Object> result = new LinkedHashMap<>();
        result.put("code", code);
        result.put("message", message);
        result.put("extend", extend);
        return gson.toJson(result);
    }

    private static String now() {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
    }

    /** The query's fields as sent, undecoded, as OkHttpUtils signs them. */
    private static Map<String, String> rawQuery(String query) {
        Map<String, String> map = new LinkedHashMap<>();
        if (query != null) {
            for (String pair : query.split("&")) {
                if (pair.indexOf('=') > 0) {
                    map.put(pair.substring(0, pair.indexOf('=')), pair.substring(pair.indexOf('=') + 1));
                }
            }
        }
        return map;
    }

    /** MD5 of "channelId-secretKey:" and the sorted non-empty fields as "k=v&", upper case. */
    String sign(Map<String, String> params) {
        String[] keys = params.keySet().toArray(new String[0]);
        Arrays.sort(keys);
        StringBuilder text = new StringBuilder(config.get("channelId").getAsString() + "-" + config.get("secretKey").getAsString() + ":");
        for (String key : keys) {
            if (!key.equals("sign") && params.get(key).trim().length() > 0) {
                text.append(key).append('=').append(params.get(key).trim()).append('&');
            }
        }
        try {
            byte[] md5 = MessageDigest.getInstance("MD5").digest(text.toString().getBytes(StandardCharsets.UTF_8));
            return String.format("%032x", new BigInteger(1, md5)).toUpperCase();
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** An upload policy for the COS stand-in, with a fresh session token. */
    JsonObject policy(JsonObject user, String uploadType) {
        JsonObject policy = new JsonObject();
        String sessionToken = UUID.randomUUID().toString();
        uploadTokens.add(sessionToken);
        long now = System.currentTimeMillis() / 1000;
        policy.addProperty("secretId", "AKID" + user.get("userIdCode").getAsString());
        policy.addProperty("secretKey", UUID.randomUUID().toString().replace("-", ""));
        policy.addProperty("sessionToken", sessionToken);
        policy.addProperty("startTime", now);
        // expiredTime is only reported to the client here. The issued session token stays valid
        // for uploads after it, unlike COS temporary credentials, which stop working once they
        // expire.
        policy.addProperty("expiredTime", now + 1800);
        policy.addProperty("bucketName", config.get("bucket").getAsString());
        policy.addProperty("region", config.get("region").getAsString());
        policy.addProperty("uploadDir", uploadType + "/" + user.get("userIdCode").getAsString());
        return policy;
    }
}
