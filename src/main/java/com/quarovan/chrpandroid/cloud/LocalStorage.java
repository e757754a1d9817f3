/*
 * Static wrapper over Hawk key-value storage for login and request state: token, ETag, nonce,
 * timestamp, server root, account, password and member type. Every getter passes a default that
 * Hawk returns when the key is absent, and each delete removes only its own key. All setters
 * except setMemberType return Hawk.put's boolean result. The keys are public constants, so code
 * that calls Hawk directly with the same strings shares the same values.
 */
package com.quarovan.chrpandroid.cloud;

import com.orhanobut.hawk.Hawk;

public class LocalStorage {

    //网络请求所有参数
    public static final String USER_TOKEN = "token";            //用户Token
    public static final String USER_ETAG = "ETag";                //用户当前登录私钥
    public static final String USER_NONCE = "nonce";            //请求随机数
    public static final String USER_TIMESTAMP = "timestamp";    //请求时间戳
    public static final String CONFIG_SERVER = "rootDomain";    //根域名地址
    public static final String LOGIN_PASSWORD = "password";     //登录密码
    public static final String ACCOUNT = "account";             //登录账号

    public static final String MEMBER_TYPE = "memberType";//类型
    /**
     * DATA_VERSION, DATA_EXPIRE_TIME and LAST_SYNCTIME have no accessors here, so any reads or
     * writes go through Hawk directly with these keys.
     */
    public static final String DATA_VERSION = "dataVersion";// 数据版本
    public static final String DATA_EXPIRE_TIME = "dataExpireTime";// 数据过期时间
    public static final String LAST_SYNCTIME = "lastSyncTime";//最后一次更新时间

    public static String getUserETag() {
        return Hawk.get(USER_ETAG, "");
    }

    public static boolean setUserETag(String userETag) {
        return Hawk.put(USER_ETAG, userETag);
    }

    public static void deleteUserETag() {
        Hawk.delete(USER_ETAG);
    }

    public static boolean setTimestamp(String timestamp) {
        return Hawk.put(USER_TIMESTAMP, timestamp);
    }

    public static void deleteTimestamp() {
        Hawk.delete(USER_TIMESTAMP);
    }

    public static String getTimestamp() {
        return Hawk.get(USER_TIMESTAMP, "");
    }

    public static String getUserNonce() {
        return Hawk.get(USER_NONCE, "");
    }

    public static boolean setUserNonce(String nonce) {
        return Hawk.put(USER_NONCE, nonce);
    }

    public static void deleteUserNonce() {
        Hawk.delete(USER_NONCE);
    }

    /**
     * When no root has been stored, returns the built-in default address; a value saved with
     * setServerApi replaces it for later calls.
     */
    public static String getServerApi() {
        return Hawk.get(CONFIG_SERVER, "https://app.server.example/wcit/");
    }


    public static boolean setServerApi(String serverApi) {
        return Hawk.put(CONFIG_SERVER, serverApi);
    }


    public static String getLastLoginAccount() {
        return Hawk.get(ACCOUNT, "");
    }

    public static boolean setLoginAccount(String ac) {
        return Hawk.put(ACCOUNT, ac);
    }

    /**
     * Writes the same ACCOUNT key as the one-argument overload, but joins account and password
     * with a comma, so "user1" and "pw1" are stored as "user1,pw1", and that joined string is what
     * getLastLoginAccount then returns.
     */
    public static boolean setLoginAccount(String ac, String pwd) {
        return Hawk.put(ACCOUNT, ac + "," + pwd);
    }

    public static void deleteLoginAccount() {
        Hawk.delete(ACCOUNT);
    }

    /**
     * Returns an empty string, not null, when no token is stored, so callers test for emptiness.
     */
    public static String getUserToken() {
        return Hawk.get(USER_TOKEN, "");
    }

    public static boolean setUserToken(String userToken) {
        return Hawk.put(USER_TOKEN, userToken);
    }

    public static void deleteUserToken() {
        Hawk.delete(USER_TOKEN);
    }

    public static String getUserPassWord() {
        return Hawk.get(LOGIN_PASSWORD, "");
    }

    public static boolean setUserPassWord(String passWord) {
        return Hawk.put(LOGIN_PASSWORD, passWord);
    }

    public static void deleteUserPassWord() {
        Hawk.delete(LOGIN_PASSWORD);
    }

    /**
     * Unlike the other setters, this one discards Hawk.put's result.
     */
    public static void setMemberType(int type) {
        Hawk.put(MEMBER_TYPE, type);
    }

    /**
     * Defaults to 1 when no type is stored, so a value that was never set reads the same as an
     * explicit 1.
     */
    public static int getMemberType() {
        return Hawk.get(MEMBER_TYPE, 1);
    }

}
