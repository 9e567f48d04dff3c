/*
 * Maps a mission type number to its display label and header icon. Both methods cover the same
 * types, 1 to 8 and 10 to 15, and send every other value to a shared default. A new type needs a
 * case in both switches to get its own label and icon.
 */
package com.prirovel.xswsdk.utils;

import android.content.Context;

import com.prirovel.xswsdk.R;

public class MissionUtils {
    /**
     * The initial label equals the default branch, so every path overwrites it; type 9, 0, a
     * negative number or any other unlisted value ends up with reward_type9.
     */
    public static String getMissionTypeLabel(Context context,int type){
        String typeLabel = context.getString(R.string.reward_type9);
        switch (type) {
            case 1:
                typeLabel = context.getString(R.string.reward_type1);
                break;
            case 2:
                typeLabel = context.getString(R.string.reward_type2);
                break;
            case 3:
                typeLabel = context.getString(R.string.reward_type3);
                break;
            case 4:
                typeLabel = context.getString(R.string.reward_type4);
                break;
            case 5:
                typeLabel = context.getString(R.string.reward_type5);
                break;
            case 6:
                typeLabel = context.getString(R.string.reward_type6);
                break;
            case 7:
                typeLabel = context.getString(R.string.reward_type7);
                break;
            case 8:
                typeLabel = context.getString(R.string.reward_type8);
                break;
            // There is no case 9, so type 9 shares the default label, reward_type9.
            case 10:
                typeLabel = context.getString(R.string.reward_type10);
                break;
            case 11:
                typeLabel = context.getString(R.string.reward_type11);
                break;
            // Types 12 to 15 take their labels from the choose_publish_type_text strings instead
            // of reward_type ones: 12 maps to text17, 13 to text18, 14 to text19 and 15 to text20.
            case 12:
                typeLabel = context.getString(R.string.choose_publish_type_text17);
                break;
            case 13:
                typeLabel = context.getString(R.string.choose_publish_type_text18);
                break;
            case 14:
                typeLabel = context.getString(R.string.choose_publish_type_text19);
                break;
            case 15:
                typeLabel = context.getString(R.string.choose_publish_type_text20);
                break;
            default:
                typeLabel = context.getString(R.string.reward_type9);
                break;
        }

        return typeLabel;
    }

    /**
     * Returns a mipmap resource id; type 9 and any unlisted value get icon_mission_other, matching
     * the default label.
     */
    public static int getMissionHeadImage(int type){
        int icon =  R.mipmap.icon_mission_other;
        switch (type) {
            case 1:
                icon =  R.mipmap.icon_mission_down;
                break;
            case 2:
                icon =  R.mipmap.icon_mission_accout;
                break;
            case 3:
                icon =  R.mipmap.icon_mission_bind;
                break;
            case 4:
                icon =  R.mipmap.icon_mission_shop;
                break;
            case 5:
                icon =  R.mipmap.icon_mission_share;
                break;
            case 6:
                icon =  R.mipmap.icon_mission_guanzhu;
                break;
            case 7:
                icon =  R.mipmap.icon_mission_vote;
                break;
            case 8:
                icon =  R.mipmap.icon_mission_collect;
                break;
            case 10:
                icon =  R.mipmap.icon_mission_help;
                break;
            case 11:
                icon =  R.mipmap.icon_mission_video;
                break;
            // Types 12 to 15 use icons outside the icon_mission_ set.
            case 12:
                icon =  R.mipmap.icon_play_game;
                break;
            case 13:
                icon =  R.mipmap.icon_service_type;
                break;
            case 14:
                icon =  R.mipmap.icon_long_order;
                break;
            case 15:
                icon =  R.mipmap.icon_real_name;
                break;
            default:
                icon =  R.mipmap.icon_mission_other;
                break;
        }

        return icon;
    }
}
