/*
 * Conversion helpers: string to int, percent text to a fraction, a fraction to percent text, the
 * current year, and the "updateApk" flag stored with Hawk. Division and multiplication go through
 * BigDecimal to avoid double rounding noise.
 */
package com.quarovan.chrpandroid.util;

import android.text.TextUtils;

import com.orhanobut.hawk.Hawk;

import java.math.BigDecimal;
import java.util.Calendar;

import timber.log.Timber;

/**
 * 字符串，数据类型转换工具类
 */
public class DataUtil {

    public static int StringParseInt(String value) {
        // Null or empty text gives 0. Other text that is not an integer makes parseInt throw
        // NumberFormatException.
        return TextUtils.isEmpty(value) ? 0 : Integer.parseInt(value);
    }

    /**
     * 获取当前年份
     *
     * @return
     */
    public static int getCurrentYear() {
        Calendar calendar = Calendar.getInstance();
        return calendar.get(Calendar.YEAR);
    }

    public static boolean updateApk() {
        //App是否有更新
        return Hawk.get("updateApk", true);
    }

    public static boolean setUpdateApk(boolean pop) {
        //更新App是否有更新
        return Hawk.put("updateApk", pop);
    }

    /**
     * 字符串的格式化
     *
     * @param str
     * @return
     */
    public static double StrParseDoublePercent(String str) {
        if (TextUtils.isEmpty(str)) {
            return 0;
        }
        // Both ASCII and full-width commas are removed before parsing. For example "1,234.5"
        // becomes 1234.5, and dividing by 100 gives 12.345. Text that is not a number throws in
        // the log line below.
        String mstr = str.replace(",", "");
        mstr = mstr.replace("，","");
        Timber.e("转换前：str:" + str + ";mstr:" + Double.parseDouble(mstr));
        mstr = DataUtil.div(Double.parseDouble(mstr), 100) + "";
        Timber.e("转换后：str:" + str + ";mstr:" + mstr);
        return Double.parseDouble(mstr);
    }

    /**
     * The number of decimal places kept by the two-argument div.
     */
    private static final int DEF_DIV_SCALE = 10;

    /**
     * 提供（相对）精确的除法运算，当发生除不尽的情况时，由scale参数指
     * 定精度，以后的数字四舍五入。
     *
     * @param v1 被除数
     * @param v2 除数
     * @return 两个参数的商
     */
    public static double div(double v1, double v2) {
        return div(v1, v2, DEF_DIV_SCALE);
    }

    /**
     * 提供（相对）精确的除法运算。当发生除不尽的情况时，由scale参数指
     * 定精度，以后的数字四舍五入。
     *
     * @param v1    被除数
     * @param v2    除数
     * @param scale 表示表示需要精确到小数点以后几位
     * @return 两个参数的商
     */
    public static double div(double v1, double v2, int scale) {
        if (scale < 0) {
            throw new IllegalArgumentException(
                    "The scale must be a positive integer or zero");
        }
        // Building from Double.toString keeps the short decimal form, so 0.1 stays exactly 0.1. A
        // zero divisor makes divide throw ArithmeticException.
        BigDecimal b1 = new BigDecimal(Double.toString(v1));
        BigDecimal b2 = new BigDecimal(Double.toString(v2));
        // Rounds half up at the given scale; for example 1 divided by 3 at scale 10 gives
        // 0.3333333333.
        return b1.divide(b2, scale, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    public static String DoubleParsePercent(double d) {
        // Multiplies by 100 and returns the double's text: 0.125 gives "12.5" and 1.0 gives
        // "100.0".
        double m = mul(d, 100);
        return m + "";
    }

    public static double mul(double v1, double v2) {
        BigDecimal b1 = new BigDecimal(Double.toString(v1));
        BigDecimal b2 = new BigDecimal(Double.toString(v2));
        return b1.multiply(b2).doubleValue();
    }

}
