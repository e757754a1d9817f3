/*
 * Holds one Context in a static field: initContext sets it and getContext returns it, or null
 * before it is set.
 */
package com.quarovan.chrpandroid.util;

import android.content.Context;

public class ContextHolder {

    public static Context applicationContext;

    /**
     * 这个方法需要在application中初始化
     *
     * @param context 上下文
     */
    public static void initContext(Context context) {
        applicationContext = context;
    }

    public static Context getContext() {
        return applicationContext;
    }

}
