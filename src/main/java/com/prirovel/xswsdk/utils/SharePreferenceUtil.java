package com.prirovel.xswsdk.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

/**
 * Process-wide singleton over the "xswUser" preferences file; every setter commits synchronously,
 * so the value is on disk when the call returns.
 */
public class SharePreferenceUtil {

    private static SharePreferenceUtil mVideoData;
    private SharedPreferences sp;
    private SharedPreferences.Editor editor;
    private Gson gson = new Gson();
    public static String SAVE_USER = "xswUser";

    /**
     * Wipes every stored key except the OAID, which is read before the clear and written back
     * afterwards.
     */
    public void clear() {
        // 清空后保留 oaid
        String oaid = getOAID();
        // The OAID must be read before this line, because after the commit getOAID would return
        // the empty default.
        editor.clear();
        editor.commit();
        setOAID(oaid);
    }

    private SharePreferenceUtil(Context mContext, String dataName) {
        sp = mContext.getSharedPreferences(dataName, Context.MODE_PRIVATE);
        editor = sp.edit();
    }

    /**
     * Lazily creates the instance without synchronization, and the Context given on the first call
     * is the one used from then on.
     */
    public static SharePreferenceUtil getInstance(Context context) {
        if (mVideoData == null) {
            mVideoData = new SharePreferenceUtil(context, SAVE_USER);
        }
        return mVideoData;
    }

    private static final String OAID_PREFERENCE_KEY = "oaid";
    public void setOAID(String oaid) {
        editor.putString(OAID_PREFERENCE_KEY, oaid);
        editor.commit();
    }

    public String getOAID() {
        // An empty string means no OAID has been stored yet.
        String oaid = sp.getString(OAID_PREFERENCE_KEY, "");
        return oaid;
    }

    private static final String USER_TOKEN = "tonchuang_token";

    public void setUserToken(String userToken) {
        editor.putString(USER_TOKEN, userToken);
        editor.commit();
    }

    public String getUserToken() {
        String mUserToken = sp.getString(USER_TOKEN, "");
        return mUserToken;
    }

    private static final String USER_CHANNELID = "channel_id";

    /**
     * The parameter holds the channel id even though it is named userToken.
     */
    public void setChannelId(String userToken) {
        editor.putString(USER_CHANNELID, userToken);
        editor.commit();
    }

    public String getChannelId() {
        String mUserToken = sp.getString(USER_CHANNELID, "");
        return mUserToken;
    }

    private static final String USER_ID = "user_id";

    public void setUserId(String userId) {
        editor.putString(USER_ID, userId);
        editor.commit();
    }

    public String getuserId() {
        String userId = sp.getString(USER_ID, "");
        return userId;
    }

    private static final String SERECT_KEY = "serect_key";

    public void setSecretKey(String key) {
        editor.putString(SERECT_KEY, key);
        editor.commit();
    }

    public String getSecretKey() {
        String userId = sp.getString(SERECT_KEY, "");
        return userId;
    }

    private static final String NEED_REFRESH = "need_refresh";
    public void setNeedRefresh(boolean needUpdate){
        editor.putBoolean(NEED_REFRESH,needUpdate);
        editor.commit();
    }

    public boolean isNeedRefresh(){
        // Defaults to false when the flag was never set or has been cleared.
        boolean needUpdate = sp.getBoolean(NEED_REFRESH, false);
        return needUpdate;
    }
}
