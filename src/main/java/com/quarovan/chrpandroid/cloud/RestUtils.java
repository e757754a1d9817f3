/*
 * Supplies the values and digests used to sign requests: fixed client identifiers, device id,
 * language, a random nonce and uuid, the current time, and SHA-256 signatures over concatenated
 * fields. Nonce, ETag and server timestamp persist through LocalStorage or Hawk. Values saved from
 * one response are therefore read back when the next request is signed.
 */
package com.quarovan.chrpandroid.cloud;

import android.text.TextUtils;

import com.blankj.utilcode.util.LogUtils;
import com.quarovan.chrpandroid.MyApplication;
import com.quarovan.chrpandroid.util.DeviceUtils;
import com.quarovan.chrpandroid.util.MultiLanguageUtil;
import com.orhanobut.hawk.Hawk;

import java.util.Random;
import java.util.UUID;

/**
 * Rest工具类
 */
public class RestUtils {

    public static int getI18n() {
        return MultiLanguageUtil.getInstance().getLanguageType();
    }

    /**
     * 获取clientType
     *
     * @return
     */
    public static int getClientType() {
        // A fixed value; sign() appends it as decimal text, so 2 becomes "2", and the part type 4
        // becomes "4".
        return 2;
    }

    /**
     * 获取partType
     *
     * @return
     */
    public static int getPartType() {
        return 4;
    }

    /**
     * 客户端版本号
     *
     * @return
     */
    public static String getClientVersion() {
        return "2.34";
    }

    public static String getDeviceId() {
        return DeviceUtils.getDeviceId(MyApplication.getContext());
    }

    /**
     * 62 letters and digits; each nonce character is drawn uniformly from this set.
     */
    private static final String NONCE_CHARS = "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZabcdefghijklmnopqrstuvwxyz";

    public static String getNonce() {
        String nonceStr = LocalStorage.getUserNonce();
        //有nonceStr则直接返回
        if (!TextUtils.isEmpty(nonceStr)) {
            // A stored nonce, such as one saved from a response header, takes priority. A random
            // one is made only when none is stored, and it is not saved here.
            return nonceStr;
        }

        return getNonce(12);
    }

    public static String getNonce(int length) {
        Random random = new Random();
        StringBuilder sb = new StringBuilder();
        // A length of zero or less yields an empty string.
        for (int i = 0; i < length; i++) {
            int number = random.nextInt(NONCE_CHARS.length());
            sb.append(NONCE_CHARS.charAt(number));
        }
        return sb.toString();
    }

    public static boolean setNonce(String nonce) {
        return LocalStorage.setUserNonce(nonce);
    }

    public static long getTimestamp() {
        return System.currentTimeMillis();
    }

    public static String getUUID() {
        // Uppercase hex without hyphens, 32 characters long.
        return UUID.randomUUID().toString().toUpperCase().replace("-", "");
    }

    public static String getETag(String me) {
        LogUtils.e("-----getETag" + LocalStorage.getUserETag());
        if (!TextUtils.isEmpty(me)) {
            // A non-empty key reads that Hawk entry with an empty default. The log line above
            // always shows the LocalStorage value, whichever source is used.
            return Hawk.get(me, "");
        }
        return LocalStorage.getUserETag();
    }

    public static boolean hasETag(String me) {
        return !TextUtils.isEmpty(getETag(me));
    }

    public static boolean setETag(String me, String etag) {
        LogUtils.e("-----setETag" + etag);
        if (!TextUtils.isEmpty(me)) {
            return Hawk.put(me, etag);
        }
        return LocalStorage.setUserETag(etag);
    }

    public static void deleteETag() {
        LocalStorage.deleteUserETag();
    }

    public static boolean setTimestamp(String timestamp) {
        return LocalStorage.setTimestamp(timestamp);
    }

    public static void deleteTimestamp() {
        LocalStorage.deleteTimestamp();
    }

    /**
     * 获取timestamp
     *
     * @return
     */
    public static String getTimestamps() {
        //有timestamp则直接返回
        if (!TextUtils.isEmpty(LocalStorage.getTimestamp())) {
            // The server timestamp saved from the last response, if any; otherwise the current
            // time in milliseconds as text.
            return LocalStorage.getTimestamp();
        } else {
            return "" + getTimestamp();
        }
    }

    public static String getSignBody(String body) {
        if (hasSignBody(body)) {
            return Params.encryptSHA256(body);

        }
        // A null or empty body gives an empty string rather than the hash of "".
        return "";
    }

    public static boolean hasSignBody(String body) {
        return !TextUtils.isEmpty(body);
    }

    /**
     * 计算sign
     * <p>
     * signParam = 密钥 + deviceId + clientType + partType + clientVersion + nonce + timestamp + signBody
     *
     * @param deviceId
     * @param clientType
     * @param partType
     * @param clientVersion
     * @param nonce
     * @param timestamp
     * @param signBody
     * @return
     */
    public static String sign(String deviceId, int clientType, int partType, String clientVersion, String nonce, long timestamp, String signBody) {
        // Concatenates with no separators and then hashes. For example, deviceId "d", version "v",
        // nonce "n", timestamp 1000 and an empty body give the fixed prefix followed by
        // "d24vn1000".
        StringBuilder in = new StringBuilder();
        in.append("SIGN_SECRET_PLACEHOLDER").append(deviceId);
        in.append(clientType + "");
        in.append(partType + "");
        in.append(clientVersion);
        in.append(nonce);
        in.append(timestamp + "");
        in.append(signBody);

        String sign = Params.encryptSHA256(in.toString());
        return sign;
    }


    public static String sign(String token, String deviceid, int clientType, int partType, String clientVersion, String nonce, long timestamp, String signBody) {
        StringBuilder in = new StringBuilder();
        // Same as the other sign, except the token comes first after the prefix: token "t" with
        // the values above gives the prefix followed by "td24vn1000".
        in.append("SIGN_SECRET_PLACEHOLDER").append(token);
        in.append(deviceid);
        in.append(clientType + "");
        in.append(partType + "");
        in.append(clientVersion);
        in.append(nonce);
        in.append(timestamp + "");
        in.append(signBody);

        String sign = Params.encryptSHA256(in.toString());
        return sign;
    }

    /**
     * 验签
     *
     * @param token
     * @param nonce
     * @param timestamp
     * @param signBody
     * @param signature
     * @return
     */
    public static boolean checkSign(String token, String nonce, String timestamp, String signBody, String signature) {
        // Hashes only the prefix, token, nonce, timestamp and signBody; a null or empty token or
        // body adds nothing. It returns true only on an exact, case-sensitive match with the
        // lowercase hex digest, and false for a null signature.
        StringBuilder sb = new StringBuilder();
        sb.append("SIGN_SECRET_PLACEHOLDER");
        if (TextUtils.isEmpty(token)) {
            sb.append("");
        } else {
            sb.append(token);
        }
        sb.append(nonce);
        sb.append(timestamp);
        if (TextUtils.isEmpty(signBody)) {
            sb.append("");
        } else {
            sb.append(signBody);
        }
        String sign = Params.encryptSHA256(sb.toString());
        return sign.equals(signature);
    }
}
