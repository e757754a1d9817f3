/*
 * Keeps small values in the private SharedPreferences file "dream_photo" through one shared
 * instance. init must run before getInstance is used, because getInstance returns null until then.
 * Writes use apply, so new values can be read at once while the disk write finishes later.
 */
package com.quarovan.chrpandroid.util;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 描述：这是工具类
 * 这个工具类主要是为了保存些轻量级的东西
 * 比如token,比如第一次的启动页的广告一次
 **/


public class CommSharedUtil {
    private static final String SHARED_PATH = "dream_photo";
    private static CommSharedUtil helper;
    private SharedPreferences sharedPreferences;

    private CommSharedUtil(Context context) {
        this.sharedPreferences = context.getSharedPreferences(SHARED_PATH, Context.MODE_PRIVATE);
    }

    /**
     * Only the first call creates the instance; later calls are ignored even if they pass another
     * context.
     */
    public static void init(Context context) {
        if (helper == null) {
            helper = new CommSharedUtil(context);
        }
    }

    public static CommSharedUtil getInstance() {
        return helper;
    }


    public void putInt(String key, int value) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt(key, value);
        // apply saves in the background and does not report failure.
        editor.apply();

    }

    /**
     * A missing key reads as 0, the same as a stored 0; the getInt overload with a default tells
     * the two apart.
     */
    public int getInt(String key) {
        int value = sharedPreferences.getInt(key, 0);
        return value;
    }

    public void putString(String key, String value) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(key, value);
        editor.apply();
    }

    public String getString(String key) {
        // A missing key reads as null.
        String value = sharedPreferences.getString(key, null);
        return value;
    }

    public void putBoolean(String key, boolean value) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean(key, value);
        editor.apply();
    }

    public boolean getBoolean(String key, boolean def) {
        boolean value = sharedPreferences.getBoolean(key, def);
        return value;
    }

    public int getInt(String key, int def) {
        int value = sharedPreferences.getInt(key, def);
        return value;
    }

    public void remove(String key) {
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.remove(key);
        editor.apply();
    }
}
