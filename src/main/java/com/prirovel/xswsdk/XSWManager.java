package com.prirovel.xswsdk;

import android.content.Context;

/**
 * <p>Description:</p>
 * <p> SDK的入口：接入方设置上下文、渠道号、密钥与用户token</p>
 */

public class XSWManager {
    public static Context mContext;
    public static String curChannelId = "";
    public static String curSecretKey = "";
    public static String curToken = "";
}
