package com.prirovel.xswsdk;

/**
 * <p>Description:</p>
 * <p> SDK的服务器地址与接口</p>
 */

public class XswDefine {
    public static final String sdkVersion = "1.0.0";

    public static String getServerIp() {
        return "https://xsw.service.example";
    }
}
