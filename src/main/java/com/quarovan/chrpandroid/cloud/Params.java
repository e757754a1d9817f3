/*
 * Builds the request-body maps for the SMS code and SMS login calls and provides the lowercase
 * SHA-256 hex digest used for request signing.
 */
package com.quarovan.chrpandroid.cloud;

import com.blankj.utilcode.util.EncryptUtils;

import java.util.HashMap;

/**
 * 公用请求参数
 */
public class Params {
    // 公用request
    public static HashMap<String, Object> commonParams() {
        // A new empty map per call, so each builder adds its own keys without affecting other
        // requests.
        HashMap<String, Object> params = new HashMap<>();
        return params;
    }

    /**
     * 获取验证码
     *
     * @param phone   电话
     * @param regions 地区代号
     * @return
     */
    public static HashMap<String, Object> getCode(String phone, String regions) {
        HashMap<String, Object> params = commonParams();
        params.put("telCode", regions);
        params.put("mobile", phone);
        // appType is stored as the Integer 2, not as a string.
        params.put(("appType"), 2);
        return params;
    }

    /**
     * 登入
     *
     * @param phone   电话
     * @param code    验证码
     * @param regions 地区代号
     * @param uuid    uuid
     * @return
     */
    public static HashMap<String, Object> login(String phone, String code, String regions, String uuid) {
        HashMap<String, Object> things = commonParams();
        things.put("telCode", regions);
        things.put("mobile", phone);
        things.put("code", code);
        // The caller supplies uuid; nothing here generates it.
        things.put("uuid", uuid);
        things.put(("appType"), 2);
        return things;
    }

    public static String encryptSHA256(String signParam) {
        // Lowercases the hex digest, which is 64 characters for SHA-256; RestUtils builds and
        // compares every signature in this form.
        String sign = EncryptUtils.encryptSHA256ToString(signParam).toLowerCase();
        return sign;
    }
}
