package com.quarovan.chrpandroid.util;

import android.app.Activity;
import android.view.WindowManager;

public class BackgroundAlpha {

    /** Dims the activity's window (alpha below 1) while a popup shows over it. */
    public static void backgroundAlpha(Activity activity, float bgAlpha) {
        WindowManager.LayoutParams lp = activity.getWindow().getAttributes();
        lp.alpha = bgAlpha;
        activity.getWindow().setAttributes(lp);
    }
}
