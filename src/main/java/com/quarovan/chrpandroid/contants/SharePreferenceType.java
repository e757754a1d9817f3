/*
 * Holds a single shared-preference key string, IS_SET.
 */
package com.quarovan.chrpandroid.contants;

public class SharePreferenceType {

    public final static String IS_SET = "isSet";

}
