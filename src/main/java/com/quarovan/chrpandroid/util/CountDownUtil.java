package com.quarovan.chrpandroid.util;

/**
 * Provides one lazily created shared instance that carries a public mutable isCountDown flag,
 * which starts true.
 */
public class CountDownUtil {
    private static CountDownUtil countDownUtil;
    public boolean isCountDown = true;

    /**
     * Synchronisation ensures only one instance is created when threads call this at the same
     * time.
     */
    public static synchronized CountDownUtil getInstance() {
        if (countDownUtil == null) {
            countDownUtil = new CountDownUtil();
        }

        return countDownUtil;
    }
}
