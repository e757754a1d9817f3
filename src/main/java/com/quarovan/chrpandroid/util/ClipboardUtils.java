/*
 * Reads and writes the system clipboard through the ClipboardManager obtained from the given
 * context. copy places plain text on the clipboard. getClipData returns the first item's text,
 * falls back to the legacy text getter, and returns "" when nothing is found. postFromClipBoard
 * pairs the first item's text with the clip's timestamp. clearClipboard replaces the clip with
 * empty text and ignores any failure.
 */
package com.quarovan.chrpandroid.util;

import android.content.ClipData;
import android.content.ClipDescription;
import android.content.ClipboardManager;
import android.content.Context;
import android.text.TextUtils;

import java.lang.reflect.Field;
import java.util.Hashtable;
import java.util.Objects;

public class ClipboardUtils {
    /**
     * 复制内容到粘贴板
     *
     * @param context
     * @param copyContent 要复制到粘贴板的内容
     */
    public static void copy(Context context, String copyContent) {
        // Null or empty content is ignored, so the clipboard keeps its current content.
        if (!TextUtils.isEmpty(copyContent)) {
            ClipboardManager clip = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clipData = ClipData.newPlainText(null, copyContent);
            clip.setPrimaryClip(clipData);
            // The legacy setText call writes the same text a second time.
            clip.setText(copyContent);
        }
    }

    /**
     * 从剪贴板获取文本内容
     *
     * @param context
     * @return
     */
    public static String getClipData(Context context) {
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (cm != null) {
            // The primary clip is tried first. Only when it is missing or has empty text does the
            // method use the older getText value.
            if (cm.hasPrimaryClip()
                    && cm.getPrimaryClip() != null
                    && cm.getPrimaryClip().getItemCount() > 0) {
                if (cm.getPrimaryClip().getItemAt(0) == null) {
                    return "";
                }
                //判空
                String clipboardContent = Objects.toString(cm.getPrimaryClip().getItemAt(0).getText(), "");
                if (!TextUtils.isEmpty(clipboardContent)) {
                    return clipboardContent;
                }
            }
            CharSequence txt = cm.getText();
            if (txt != null)
                return txt.toString();
        }
        return "";
    }

    /**
     * 获取剪切板数据后再粘贴
     *
     * @param context
     * @return
     */
    public static Hashtable postFromClipBoard(Context context) {
        // The result is a Hashtable with "clipData" (the first item's CharSequence, which may be
        // null) and "timeStamp" (a Long). Null is returned when there is no primary clip or no
        // first item.
        ClipboardManager cm = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (cm != null && cm.hasPrimaryClip()) {
            ClipData cd = cm.getPrimaryClip();
            Hashtable mHashtable = new Hashtable<>();
            if (cd != null) {
                ClipDescription des = cd.getDescription();
                Class<?> clazz = des.getClass();//通过反射获取粘贴板时间戳,为了解决当前输入框内容和剪切板内容相同时无法粘贴
                long timeStamp = 0;//默认时间戳
                try {
                    // The hidden mTimeStamp field is read by reflection. If it is missing or
                    // cannot be read, the exception is only printed and the timestamp stays 0, so
                    // callers must treat 0 as unknown.
                    Field field = clazz.getDeclaredField("mTimeStamp");
                    field.setAccessible(true);
                    timeStamp = (Long) field.get(des);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (cd.getItemAt(0) == null) {
                    return null;
                }
                mHashtable.put("clipData", cd.getItemAt(0).getText());
                mHashtable.put("timeStamp", timeStamp);
                return mHashtable;
            } else {
                return null;
            }
        }
        return null;
    }

    /**
     * 清空剪切板数据
     *
     * @param context
     */
    public static void clearClipboard(Context context) {
        ClipboardManager clip = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        if (clip != null) {
            try {
                // The clipboard is set to an empty plain-text clip. Any exception from either call
                // is printed and not thrown.
                clip.setPrimaryClip(ClipData.newPlainText("", ""));
                clip.setText(null);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
}
