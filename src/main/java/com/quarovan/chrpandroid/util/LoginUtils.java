/*
 * Wraps LocalStorage for the login session: a non-empty stored token means logged in, and logout
 * removes the token, account and password. The last account is stored as a comma-separated pair
 * and read back as a country code and a phone number. The input checks for phone and email only
 * reject empty strings. Passwords must be 6 to 14 ASCII letters and digits with at least one of
 * each, and phone numbers can be masked in the middle.
 */
package com.quarovan.chrpandroid.util;

import android.text.TextUtils;

import com.quarovan.chrpandroid.cloud.LocalStorage;

public class LoginUtils {
    public static String getToken() {
        return LocalStorage.getUserToken();
    }

    public static void refreshToken(String token) {
        LocalStorage.setUserToken(token);
    }

    public static void setMemberType(int type) {
        LocalStorage.setMemberType(type);
    }

    /**
     * @return 获取会员状态
     */
    public static boolean isMember() {
        // A stored member type of 0 counts as a member, and every other value does not.
        return LocalStorage.getMemberType() == 0;
    }

    /**
     * Member type is not cleared here, so it stays in storage after logout.
     */
    public static void userLogOut() {
        LocalStorage.deleteUserToken();
        LocalStorage.deleteLoginAccount();
        LocalStorage.deleteUserPassWord();
    }

    /**
     * @return 获取是否登录
     */
    public static boolean isLogin() {
        return !TextUtils.isEmpty(getToken());
    }

    public static boolean isSuccessLogin() {
        return isLogin();
    }

    /**
     * @return 上次登录的账户
     */
    public static String getLastLoginAccount() {
        return LocalStorage.getLastLoginAccount();
    }

    /**
     * Type 0 returns the part before the first comma, defaulting to +86; type 1 returns the part
     * after it, or empty. For example, "+44,12345" gives +44 or 12345. A value without a comma, or
     * ending in one such as "+44,", splits to one element and gives only the defaults. Other types
     * always give an empty string.
     */
    public static String getLastLoginAccount(int type) {
        String lastAccount = LocalStorage.getLastLoginAccount();
        if (TextUtils.isEmpty(lastAccount))
            return (type == 0 ? "+86" : "");
        String[] loginAccountArray = lastAccount.split(",");
        if (loginAccountArray.length > 1) {
            if (type == 0) {
                if (!TextUtils.isEmpty(loginAccountArray[0]))
                    return loginAccountArray[0];
                else
                    return "+86";
            } else if (type == 1) {
                // verifyPhone rejects only an empty string, so any non-empty second part is
                // returned.
                if (verifyPhone(loginAccountArray[1]))
                    return loginAccountArray[1];
                else
                    return "";
            }
        }
        return (type == 0 ? "+86" : "");
    }

    /**
     * @param loginAccount 设置上次登录的账户
     * @return
     */
    public static boolean setLoginAccount(String loginAccount) {
        return LocalStorage.setLoginAccount(loginAccount);
    }


    /**
     * @param passWord 上次输入的落地密码
     * @return
     */
    public static boolean setLoginPassWord(String passWord) {
        return LocalStorage.setUserPassWord(passWord);
    }

    /**
     * @return 上次输入的落地密码
     */
    public static String getLoginPassWord() {
        return LocalStorage.getUserPassWord();
    }


    /**
     * 验证手机号是否合法
     *
     * @param phoneNum phoneNum
     * @return boolean
     */
    public static boolean verifyPhone(String phoneNum) {
        if (TextUtils.isEmpty(phoneNum))
            return false;
        // 也可使用正则表达式验证手机号码是否合法

        return true;
    }

    /**
     * 验证邮箱是否合法
     *
     * @param email email
     * @return boolean
     */
    public static boolean verifyEmail(String email) {
        if (TextUtils.isEmpty(email)) {
            return false;
        }
        // 也可使用正则表达式验证邮箱地址是否合法
        return true;
    }

    public static boolean verifyPassword(String password) {
        if (TextUtils.isEmpty(password)) return false;
        int length = password.length();
        if (length < 6 || length > 14) return false;
        // The pattern admits only ASCII letters and digits, so the loop just has to find one of
        // each. abc123 passes, abcdef and 123456 fail the loop, and abc_12 fails the pattern.
        if (!password.matches("^[a-zA-Z0-9]+$")) return false;
        boolean containsDigit = false;
        boolean containsLetter = false;
        for (int i = 0; i < length; i++) {
            char c = password.charAt(i);
            if (Character.isDigit(c)) {
                containsDigit = true;
            } else if (Character.isLetter(c)) {
                containsLetter = true;
            }
        }
        return containsDigit && containsLetter;
    }

    public static String getPhoneNum(String num) {
        // 使用正则表达式匹配手机号
        String regex = "(\\d{3})\\d{4}(\\d{4})";
        String replacement = "$1****$2";
        String result = num.replaceAll(regex, replacement);
        return result;
    }


}
