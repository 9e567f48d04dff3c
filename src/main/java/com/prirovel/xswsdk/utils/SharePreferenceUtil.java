/*
 * Keeps SDK session values in one private SharedPreferences file named by SAVE_USER, reached
 * through a lazily created shared instance. Every setter writes through the single cached editor
 * and commits at once. Every getter reads the same preferences object with an empty-string or
 * false default, so a key that was never stored reads as "" or false, never null.
 */
package com.prirovel.xswsdk.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

public class SharePreferenceUtil {

    /**
     * Created on the first getInstance call; the context passed on any later call is ignored.
     */
    private static SharePreferenceUtil mInstance;
    private SharedPreferences sp;
    /**
     * Created once in the constructor and reused by clear and every setter, so each put is paired
     * with a commit on this same editor.
     */
    private SharedPreferences.Editor editor;
    private Gson gson = new Gson();
    public static String SAVE_USER = "xswUser";

    public void clear() {
        // 清空后保留 oaid
        String oaid = getOAID();
        editor.clear();
        editor.commit();
        setOAID(oaid);
    }

    private SharePreferenceUtil(Context mContext, String dataName) {
        sp = mContext.getSharedPreferences(dataName, Context.MODE_PRIVATE);
        editor = sp.edit();
    }

    /**
     * Only the first call's context matters, because it opens the preferences file that every
     * later caller shares.
     */
    public static SharePreferenceUtil getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new SharePreferenceUtil(context, SAVE_USER);
        }
        return mInstance;
    }

    private static final String OAID_PREFERENCE_KEY = "oaid";
    public void setOAID(String oaid) {
        editor.putString(OAID_PREFERENCE_KEY, oaid);
        editor.commit();
    }

    public String getOAID() {
        return sp.getString(OAID_PREFERENCE_KEY, "");
    }

    private static final String USER_TOKEN = "tonchuang_token";

    public void setUserToken(String userToken) {
        editor.putString(USER_TOKEN, userToken);
        editor.commit();
    }

    public String getUserToken() {
        return sp.getString(USER_TOKEN, "");
    }

    private static final String USER_CHANNELID = "channel_id";

    public void setChannelId(String channelId) {
        editor.putString(USER_CHANNELID, channelId);
        editor.commit();
    }

    public String getChannelId() {
        return sp.getString(USER_CHANNELID, "");
    }

    private static final String USER_ID = "user_id";

    public void setUserId(String userId) {
        editor.putString(USER_ID, userId);
        editor.commit();
    }

    public String getUserId() {
        return sp.getString(USER_ID, "");
    }

    private static final String SECRET_KEY = "serect_key";

    public void setSecretKey(String key) {
        editor.putString(SECRET_KEY, key);
        editor.commit();
    }

    public String getSecretKey() {
        return sp.getString(SECRET_KEY, "");
    }

    private static final String NEED_REFRESH = "need_refresh";
    public void setNeedRefresh(boolean needUpdate){
        editor.putBoolean(NEED_REFRESH,needUpdate);
        editor.commit();
    }

    public boolean isNeedRefresh(){
        // Reads false until setNeedRefresh has stored a value, and again after clear.
        return sp.getBoolean(NEED_REFRESH, false);
    }
}
