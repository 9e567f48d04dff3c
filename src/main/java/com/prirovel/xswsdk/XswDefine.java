/*
 * Holds the SDK version, the server root that getServerIp returns, and the API paths, which are
 * relative and each start with a slash.
 */
package com.prirovel.xswsdk;

/**
 * <p>Description:</p>
 * <p> SDK的服务器地址与接口</p>
 */

public class XswDefine {
    public static final String sdkVersion = "1.0.0";

    public static final String URL_GET_PERSONAL_INFO_DETAIL = "/api/sdk/user/info";
    public static final String URL_GET_REWARD_LIST = "/api/sdk/task/list";
    public static final String URL_GET_FAST_AREA_LIST = "/api/sdk/task/fastList";
    /**
     * This path and the apply path end in a slash, unlike the others, so a value appended straight
     * on makes one path. For example, /api/sdk/task/detail/ plus 42 gives /api/sdk/task/detail/42.
     */
    public static final String URL_GET_REWARD_DETAIL = "/api/sdk/task/detail/";
    public static final String URL_APPLY_REWARD = "/api/sdk/task/apply/";
    public static final String URL_SUBMIT_COMPLETE_REWARD = "/api/sdk/task/submit";
    public static final String URL_GET_MY_JOIN_REWARD = "/api/sdk/task/myJoin";
    public static final String URL_REWARD_DO_GIVEUP = "/api/sdk/task/giveUp";
    public static final String URL_GET_UPLOAD_FILE_POLICY = "/api/sdk/upload/policy";
    public static final String URL_CHECK_WITHDRAW = "/api/sdk/withdraw/check";
    public static final String URL_DO_WITHDRAW = "/api/sdk/withdraw/apply";
    public static final String URL_GET_WITHDRAW_HISTORY_LIST = "/api/sdk/withdraw/history";
    public static final String URL_GET_RANKING_LIST = "/api/sdk/ranking/list";
    public static final String URL_GET_RANKING_REWARD = "/api/sdk/ranking/reward";
    public static final String URL_EDIT_ALIPAY_ACCOUNT = "/api/sdk/user/alipay";

    public static String getServerIp() {
        return "https://xsw.service.example";
    }
}
