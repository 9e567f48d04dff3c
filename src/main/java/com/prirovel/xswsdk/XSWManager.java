package com.prirovel.xswsdk;

import android.content.Context;

import com.prirovel.xswsdk.entity.XswTabEntity;
import com.prirovel.xswsdk.entity.XswUserInfoEntity;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.List;

/**
 * <p>Description:</p>
 * <p> SDK的入口：接入方设置上下文、渠道号、密钥与用户token；用户信息加载后保存用户、任务分类、单位与汇率</p>
 */

public class XSWManager {
    /**
     * This is static state for every screen. userInfoEntity and tabEntities are set when
     * XswActivity loads the user info.
     */
    public static Context mContext;
    public static String curChannelId = "";
    public static String curSecretKey = "";
    public static String curToken = "";
    public static XswUserInfoEntity userInfoEntity;
    public static List<XswTabEntity> tabEntities = new ArrayList<>();

    /** The unit the host shows rewards in, "元" until the user is loaded. */
    public static String getUnit() {
        return userInfoEntity == null || userInfoEntity.getUnit() == null ? "元" : userInfoEntity.getUnit();
    }

    /** A price in the host's unit: the price times the user's rate, to two decimals. */
    public static double getRatePrice(double price) {
        // With no user or no ratio, the rate is 1. For example, price 1.5 at ratio 0.333 gives
        // 0.4995, which rounds HALF_UP to 0.50.
        BigDecimal ratio = userInfoEntity == null || userInfoEntity.getRatio() == null ? BigDecimal.ONE : userInfoEntity.getRatio();
        return BigDecimal.valueOf(price).multiply(ratio).setScale(2, RoundingMode.HALF_UP).doubleValue();
    }
}
