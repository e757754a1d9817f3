package com.quarovan.chrpandroid.util;

import android.os.Handler;
import android.os.Looper;
import android.widget.EditText;

public class AddDot {
    //数值格式化

    public static String values = "";
    //为整数部分添加千分位分隔符
    public static String addDotEt(String value, EditText editText) {

        values = editText.getText().toString().replaceAll(",", "");
        // values only stops the watcher that the caller's setText runs again at once; it is
        // cleared after that, so no later text of any field matches it.
        new Handler(Looper.getMainLooper()).post(() -> values = "");

        boolean negative = false;
        if (value.startsWith("-")) {
            negative = true;
            value = value.substring(1);
        }
        String decs = null;
        if (value.indexOf('.') != -1) {
            decs = value.substring(value.indexOf('.'));
            value = value.substring(0, value.indexOf('.'));
        }

        StringBuilder vs = new StringBuilder(value);
        vs.reverse();
        // The step is 4 because each inserted comma lengthens the reversed string by one.
        // "1234567" reversed is "7654321", then "765,4321", then "765,432,1", which reversed gives
        // "1,234,567".
        for (int i = 3; i < vs.length(); i += 4)
            vs.insert(i, ',');
        vs.reverse();

        if (negative)
            vs.insert(0, '-');
        if (decs != null)
            vs.append(decs);
        return vs.toString();
    }

    public static String removeDot(String str) {
        // 判断是否包含千分位分隔符，有则去除
        if (str.contains(",")) {
            return str.replace(",", "");
        }
        return str;
    }
}
