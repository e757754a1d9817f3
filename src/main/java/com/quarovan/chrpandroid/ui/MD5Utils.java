/*
 * Returns the MD5 digest of a string's bytes in the platform default charset, as 32 lowercase hex
 * characters. If hashing throws, it returns the input unchanged.
 */
package com.quarovan.chrpandroid.ui;

import java.security.MessageDigest;

public class MD5Utils {

    public static String getMD5Hash(String input) {
        try {
            // 创建MessageDigest对象
            MessageDigest md = MessageDigest.getInstance("MD5");

            // 计算字符串字节的摘要
            byte[] messageDigest = md.digest(input.getBytes());

            StringBuilder md5Hash = new StringBuilder();
            for (byte b : messageDigest) {
                String hex = Integer.toHexString(0xff & b);
                // A byte below 0x10 gives only one hex digit, so padding it with '0' keeps every
                // byte at two characters.
                if (hex.length() == 1) md5Hash.append('0');
                md5Hash.append(hex);
            }
return md5Hash.toString();

        } catch (Exception e) {
            e.printStackTrace();
        }
        return input;
    }
}
