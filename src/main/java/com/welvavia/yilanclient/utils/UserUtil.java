/*
 * Holds the signed-in user's id and phone in a preferences helper, each with an in-memory cache,
 * and init must come first. A getter reads storage only while its cache is null or empty, trimming
 * a non-empty value. Each saver writes the raw string and clears the cache, so the next read
 * fetches and trims it: saving " a1 " stores it untrimmed, and getIdStr then returns "a1". logout
 * clears both caches and both stored keys.
 */
package com.welvavia.yilanclient.utils;

import android.content.Context;

import com.google.common.base.Strings;
import com.welvavia.yilanclient.consts.Constants;
import com.welvavia.yilanclient.model.SharedPreferencesHelper;

public class UserUtil {

    private static SharedPreferencesHelper sharedPreferencesHelper = null;

    private static String ID_STR = "idStr";

    private static String idStr = null;

    private static String PHONE_STR = "phoneStr";

    private static String phoneStr = null;

    public static void init(Context context) {
        if (sharedPreferencesHelper != null) {
            return;
        }
        sharedPreferencesHelper = new SharedPreferencesHelper(context, Constants.USER_STORAGE_FILE_NAME);
    }

    /**
     * 读取用户id字串
     */
    public static String getIdStr() {
        // An empty cache is refilled on every call, so while nothing is stored each call reads
        // storage again.
        if (Strings.isNullOrEmpty(idStr)) {
            String string = (String)sharedPreferencesHelper.getSharedPreference(ID_STR, null, new String());
            if (!Strings.isNullOrEmpty(string)) {
                idStr = string.trim();
            } else {
                // A null or empty stored value is cached as it is, so it is not trimmed.
                idStr = string;
            }
        }
        return idStr;
    }

    /**
     * 读取用户绑定的手机号
     */
    public static String getPhoneStr() {
        if (Strings.isNullOrEmpty(phoneStr)) {
            String string = (String)sharedPreferencesHelper.getSharedPreference(PHONE_STR, null, new String());
            if (!Strings.isNullOrEmpty(string)) {
                phoneStr = string.trim();
            } else {
                phoneStr = string;
            }
        }
        return phoneStr;
    }

    /**
     * 保存用户手机号
     */
    public static boolean savePhoneStr(String phoneString) {
        if (Strings.isNullOrEmpty(phoneString)) {
            return false;
        }
        // 用户手机号存储
        sharedPreferencesHelper.put(PHONE_STR, phoneString);
        // 清空缓存，下次读取新存的手机号
        phoneStr = null;
        return true;
    }

    /**
     * 保存后台传回的用户id
     */
    public static boolean saveIdStr(String theIdStr) {
        if (Strings.isNullOrEmpty(theIdStr)) {
            return false;
        }
        // 用户id字串存储
        sharedPreferencesHelper.put(ID_STR, theIdStr);
        // 清空缓存，下次读取新存的用户id
        idStr = null;
        return true;
    }

    /**
     * Only the stored key is removed. A cached idStr survives, so getIdStr keeps returning it
     * until the cache is cleared, as logout does.
     */
    public static boolean removeIdStr() {
        sharedPreferencesHelper.remove(ID_STR);
        return true;
    }

    public static boolean removePhoneStr() {
        sharedPreferencesHelper.remove(PHONE_STR);
        return true;
    }

    public static void logout() {
        // Both caches are cleared as well as the stored keys, so the getters cannot return the old
        // values.
        idStr = null;
        phoneStr = null;
        removeIdStr();
        removePhoneStr();
    }
}
