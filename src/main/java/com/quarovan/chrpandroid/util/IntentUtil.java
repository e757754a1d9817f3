/*
 * Starts activities from the application context, so each of these intents carries
 * FLAG_ACTIVITY_NEW_TASK, and passes extras under the shared keys param1 and param2. The one
 * exception is the two-int form, which uses tag and clientId. It also opens URLs in an outside
 * viewer and checks for an installed package by scanning the package list. It opens a Play Store
 * page, preferring the Play Store app and falling back to any handler. It also opens the dialer
 * with only the digits of a number.
 */
package com.quarovan.chrpandroid.util;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.blankj.utilcode.util.StringUtils;
import com.blankj.utilcode.util.ToastUtils;
import com.quarovan.chrpandroid.MyApplication;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class IntentUtil {


    /**
     * Screens started here must read their extras with these keys. The single-value overloads use
     * ARG_PARAM1, and the two-string overload adds ARG_PARAM2.
     */
    public static final String ARG_PARAM1 = "param1";
    public static final String ARG_PARAM2 = "param2";

    public static final int TYPE_WELCOME = 1;

    /**
     * The first constant is matched as a substring of downloadPath in rateNow. The second has the
     * package name appended. The vending package pins the intent to the Play Store app.
     */
    private static final String GOOGLE_PLAY_SCHEME = "https://play.google.com";
    private static final String GOOGLE_PLAY_MARKET = "https://play.google.com/store/apps/details?id=";
    private static final String GoogleMarket_GOOGLE_PLAY = "com.android.vending";

    /**
     * 用系统浏览器打开链接
     */
    public static void toLocalBrower(String loadUrl) {
        // Null or empty URLs do nothing. The application context is not an activity, so the
        // NEW_TASK flag is what lets startActivity run from it.
        if (StringUtils.isEmpty(loadUrl)) return;
        Intent intent = new Intent();
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);//需要添加此行代码
        intent.setAction("android.intent.action.VIEW");
        Uri content_url = Uri.parse(loadUrl);
        intent.setData(content_url);
        MyApplication.getContext().startActivity(intent);
    }

    /**
     * 判断是否安装指定包名的应用
     *
     * @return
     */
    public static boolean isInstalled(String packName) {
        PackageManager pm = MyApplication.getContext().getPackageManager();
        // Each installed package name is logged and collected, and the result is an exact string
        // match against packName.
        List<PackageInfo> info = pm.getInstalledPackages(0);
        List<String> pName = new ArrayList<String>();
        if (info != null) {
            for (int i = 0; i < info.size(); i++) {
                String pn = info.get(i).packageName;
                Log.e("包名：", pn + "");
                pName.add(pn);
            }
        }
        return pName.contains(packName);
    }

    public static <T extends Serializable> void startActivitySerialable(Class clazz, T param1) {
        Intent intent = new Intent(MyApplication.getContext(), clazz);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // The Serializable value goes in under ARG_PARAM1, so the receiver reads it back with
        // getSerializableExtra.
        intent.putExtra(ARG_PARAM1, param1);
        MyApplication.getContext().startActivity(intent);
    }


    public static void startActivity(Class clazz, int param1) {
        Intent intent = new Intent(MyApplication.getContext(), clazz);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(ARG_PARAM1, param1);
        MyApplication.getContext().startActivity(intent);
    }

    public static void startActivity(Class clazz, String param1) {
        Intent intent = new Intent(MyApplication.getContext(), clazz);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(ARG_PARAM1, param1);
        MyApplication.getContext().startActivity(intent);
    }

    public static void startActivity(Class clazz, String param1, String param2) {
        Intent intent = new Intent(MyApplication.getContext(), clazz);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra(ARG_PARAM1, param1);
        intent.putExtra(ARG_PARAM2, param2);
        MyApplication.getContext().startActivity(intent);
    }

    public static void startActivity(Class clazz, int param1, int param2) {
        Intent intent = new Intent(MyApplication.getContext(), clazz);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // Unlike every other overload here, this one writes its two ints under tag and clientId,
        // not ARG_PARAM1 and ARG_PARAM2.
        intent.putExtra("tag", param1);
        intent.putExtra("clientId", param2);
        MyApplication.getContext().startActivity(intent);
    }

    public static void startActivity(Class clazz) {
        Intent intent = new Intent(MyApplication.getContext(), clazz);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        MyApplication.getContext().startActivity(intent);
    }


    /**
     * @param activity     activity
     * @param packageName  包名
     * @param downloadPath 下载的路径
     * @description rateNow
     */
    public static void rateNow(Context activity, String packageName, String downloadPath) {
        String googleMarketUrl = GOOGLE_PLAY_MARKET + packageName;
        // By default the package name is appended to the store details address. A downloadPath
        // containing the Play host replaces that address entirely, and any other downloadPath is
        // ignored.
        if (!TextUtils.isEmpty(downloadPath) && downloadPath.contains(GOOGLE_PLAY_SCHEME)) {
            googleMarketUrl = downloadPath;
        }
        googlePlayUpdate(activity, googleMarketUrl);
    }

    /**
     * play商店
     */
    private static void googlePlayUpdate(Context mActivity, String googleMarketUrl) {
        Intent intent;
        try {
            intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(googleMarketUrl));
            // resolveActivity checks that the Play Store app can handle the link before starting
            // it. Without that app, the same link goes to any handler, and a toast appears if none
            // exists, so no lookup failure reaches startActivity.
            intent.setPackage(GoogleMarket_GOOGLE_PLAY);
            if (intent.resolveActivity(mActivity.getPackageManager()) != null) {
                mActivity.startActivity(intent);
            } else {
                Intent intent2 = new Intent(Intent.ACTION_VIEW);
                intent2.setData(Uri.parse(googleMarketUrl));
                if (intent2.resolveActivity(mActivity.getPackageManager()) != null) {
                    mActivity.startActivity(intent2);
                } else {
                    ToastUtils.showShort("请到谷歌应用市场安装更新");
                }
            }
        } catch (ActivityNotFoundException anfe) {
            // Only ActivityNotFoundException is caught here; it is logged and not shown to the
            // user.
            Log.e("google", "GoogleMarket Intent not found");
        }
    }

    /**
     * 拨打电话
     *
     * @param context  context
     * @param phoneStr phoneStr
     */
    public static void dialPhone(Context context, String phoneStr) {
        try {
            Intent intent = new Intent(Intent.ACTION_DIAL);
            final String REG_NUMBER = "\\D";
            // \D strips every non-digit, so "(012) 345-67" becomes tel:01234567, and a leading
            // plus sign is lost. ACTION_DIAL only fills in the dialer and needs no call
            // permission.
            intent.setData(Uri.parse("tel:" + phoneStr.replaceAll(REG_NUMBER, "")));
            context.startActivity(intent);
        } catch (Exception e) {
            Log.e("TAG", "dialPhone: 没有通话功能");
            e.printStackTrace();
        }
    }


}
