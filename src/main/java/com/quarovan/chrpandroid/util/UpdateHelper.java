/*
 * Checks for a newer app version and offers to download it. checkVersion reads the installed
 * versionName into currentVersion and sends it as the "version" query to the update service. The
 * reply's version and URL reach presentUpgradePrompt on the UI thread. If versionCompare finds the
 * server version newer and DataUtil.updateApk() allows it, a dialog appears. Accepting stores the
 * URL in downLoadUrl, then checkStoragePermission either starts BackgroundDownloader through
 * grabUpdate or asks for write permission. checkVersion must run first, because the request and
 * the comparison both use currentVersion.
 */
package com.quarovan.chrpandroid.util;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.text.TextUtils;
import android.util.Log;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.quarovan.chrpandroid.MyApplication;
import com.quarovan.chrpandroid.R;
import com.quarovan.chrpandroid.bean.UpdateData;
import com.quarovan.chrpandroid.cloud.ApiResponse;
import com.quarovan.chrpandroid.cloud.CommonCallBack;
import com.quarovan.chrpandroid.cloud.Service;
import com.quarovan.chrpandroid.cloud.ServiceGenerager;
import com.quarovan.chrpandroid.contants.Constant;
import com.orhanobut.hawk.Hawk;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Response;

public class UpdateHelper {

    /**
     * The context builds dialogs and services; the activity is needed for runOnUiThread and the
     * runtime permission request.
     */
    private Context callerContext;
    private Activity callerActivity;

    /**
     * Set only when the user accepts the upgrade prompt; both checkStoragePermission and
     * grabUpdate fall back to it.
     */
    private String downLoadUrl;

    private String currentVersion;
    private int versionCode;

    //region MAIN =====================================================================================

    public UpdateHelper(Context context, Activity act) {
        callerContext = context;
        callerActivity = act;
    }

    public void checkStoragePermission() {
        // Check if we have write permission
        int writePermission = ContextCompat.checkSelfPermission(callerContext, Manifest.permission.WRITE_EXTERNAL_STORAGE);

        // With permission already granted the download starts at once; otherwise the system
        // request is made and this method does not download.
        if (writePermission == PackageManager.PERMISSION_GRANTED) {
            grabUpdate(downLoadUrl);
        }
        else {
            // The result goes to callerActivity's onRequestPermissionsResult under
            // Constant.PERMISSION_CODE_STORAGE; grabUpdate is public, so the download can be
            // started from there.
            ActivityCompat.requestPermissions(
                    callerActivity,
                    new String[] {
                            Manifest.permission.WRITE_EXTERNAL_STORAGE
                    },
                    Constant.PERMISSION_CODE_STORAGE
            );
        }
    }

    public void checkVersion() {
        PackageInfo localPackageInfo;
        try {
            localPackageInfo = callerContext.getPackageManager().getPackageInfo(
                    callerContext.getPackageName(), 0);
        } catch (PackageManager.NameNotFoundException e1) {
            e1.printStackTrace();
            // On failure the fields keep their previous values, so currentVersion stays null on a
            // first call and versionCode stays 0.
            localPackageInfo = null;
        }

        if (localPackageInfo != null) {
            currentVersion = localPackageInfo.versionName;
            // Only logged in this class; the comparison uses versionName.
            versionCode = localPackageInfo.versionCode;
        }

        Log.d("autoUpdateLog", "當前版本: " + currentVersion);
        Log.d("autoUpdateLog", "當前版號: " + versionCode);

        String checkUrl = "https://api.example/clientApi/v1/environment.do?version=" + currentVersion;
        try {
            // The call only enqueues an asynchronous request, so the reply arrives later in the
            // callback.
            doGetRequest();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    //endregion

    //region API ======================================================================================

    private void doGetRequest() throws IOException {
        Log.d("autoUpdateLog", "發出自動更新GET請求");

        Map<String, String> queryMap = new HashMap<>();
        queryMap.put("version", currentVersion);
        // A fresh Service is built against a fixed base URL on every check.
        Service loginService = ServiceGenerager.createService(Service.class, "https://app.example/wcit/", callerContext);
        Call<ApiResponse<UpdateData>> getUpdateData = loginService.getUpdateData(queryMap);
        getUpdateData.enqueue(new CommonCallBack<ApiResponse<UpdateData>>() {

            @Override
            public void onSuc(String msg, String data, Response<ApiResponse<UpdateData>> response) {
                String url = response.body().data.getUrl();
                String version = response.body().data.getVersion();

                // Moved to the UI thread because presentUpgradePrompt builds and shows a dialog.
                callerActivity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Log.d("autoUpdateLog", "收到自動更新回應: " + version + " " + url);

                        presentUpgradePrompt(version, url);
                    }
                });
            }

            // A failed check does nothing, so no prompt appears.
            @Override
            public void onFail(String msg, String data, Response<ApiResponse<UpdateData>> response) {

            }
        });

    }

    //endregion

    //region Helper ===================================================================================

    private void presentUpgradePrompt(String version, final String url) {
        Log.d("autoUpdateLog", "版本比較(1=要更新): " + versionCompare(version, currentVersion) + " 線上:" + version + " 目前本機:" + currentVersion);
        // Both conditions must hold; choosing "not update" clears DataUtil's flag through
        // setUpdateApk(false), and the gate reads that flag on later checks.
        if (versionCompare(version, currentVersion) == 1 && DataUtil.updateApk()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(callerContext);
            // Not cancelable, so the dialog closes only through one of its two buttons.
            builder.setTitle(MyApplication.getContext().getString(R.string.tips))
                    .setMessage(MyApplication.getContext().getString(R.string.findNewVersion2, "v" + version))
                    .setCancelable(false)
                    .setNegativeButton(MyApplication.getContext().getString(R.string.notUpdate),
                            new DialogInterface.OnClickListener() {
                                public void onClick(final DialogInterface dialog, final int id) {
                                    dialog.cancel();
                                    DataUtil.setUpdateApk(false);
                                }
                            })
                    .setPositiveButton(MyApplication.getContext().getString(R.string.update),
                            new DialogInterface.OnClickListener() {
                                public void onClick(final DialogInterface dialog, final int id) {
                                    // When the stored Hawk flag "isNoPermissions" is true, a toast
                                    // is shown and the dialog stays open with no download.
                                    if (Hawk.get("isNoPermissions",false)) {
           Util.showToast(callerContext, callerContext.getString(R.string.permissions_hint));
                                        return;
                                    }
                                    dialog.cancel();
                                    // Stored before checkStoragePermission, which downloads from
                                    // downLoadUrl rather than from a parameter.
                                    downLoadUrl = url;
                                    checkStoragePermission();
                                }
                            });
            builder.create().show();
        }
    }

    public void grabUpdate(String url) {
        // Empty or null input uses the stored URL, so a caller can pass nothing after a permission
        // grant.
        if (TextUtils.isEmpty(url)) {
            url = downLoadUrl;
        }
        new BackgroundDownloader(callerContext).execute(url);
    }


    // returns 1 if target is newer than current, else 0
    private static int versionCompare(String target, String current) {
        // Parts are compared left to right: "1.10" against "1.9" skips the equal "1", then 10 - 9
        // = 1 and returns 1. "1.3" against "2.0" gives -1, so the result is 0.
        String[] targetNums = target.split("\\.");
        String[] currentNums = current.split("\\.");

        int i = 0;
        // Equal parts are skipped as strings, so "1.02" against "1.2" stops at index 1, parses
        // both to 2, gives diff 0, and the method returns 0.
        while (i < targetNums.length && i < currentNums.length && targetNums[i].equals(currentNums[i]))
            ++i;

        if (i < targetNums.length && i < currentNums.length) {
            // Only the first differing part is parsed, and a non-numeric part there throws
            // NumberFormatException.
            int diff = Integer.valueOf(targetNums[i]) - Integer.valueOf(currentNums[i]);

            Log.d("autoUpdateLog", "版本比較log: " + Integer.valueOf(targetNums[i]) + " -相比- " + Integer.valueOf(currentNums[i]));

            if (diff > 0) {
                return 1;
            }
        }
        // A target that goes on after all of current's parts extends it, e.g. 1.2.1 after 1.2.
        if (i == currentNums.length && i < targetNums.length) {
            return 1;
        }
        // Equal versions, an older target, or a target shorter than current such as "1.2" against
        // "1.2.1" all return 0.
        return 0;
    }

    //endregion

}
