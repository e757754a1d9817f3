package com.quarovan.chrpandroid.util;

import android.os.Build;
import android.util.Log;

/**
 * Returns true only when the device manufacturer, in lower case, exactly equals the one brand
 * string checked. It logs which drawing path that result selects.
 */
public class DeviceSpecific {
    public static boolean shouldUseSoftwareDraw() {
        String deviceBrand = Build.MANUFACTURER.toLowerCase();
        boolean result = (deviceBrand.equals("oppo"));
        if (result) {
            Log.d("device_model", "detected " + deviceBrand + " , using software rendering..");
        } else {
            Log.d("device_model", "phone brand is " + deviceBrand + " , using hardware acceleration");
        }
        return result;
    }
}
