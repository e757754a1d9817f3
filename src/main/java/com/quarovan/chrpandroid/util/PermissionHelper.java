/*
 * Shows a top-anchored explanation dialog while XXPermissions asks for a permission group. On
 * denial it shows a second dialog that offers the app's permission settings page. The caller's
 * PermissionCallback gets onGranted only when every requested permission is granted, and gets
 * onDenied otherwise. Both dialogs are held in static fields, and hidePermissionDialog dismisses
 * whichever of them is showing. The static mShowTipBottom flag, set by the three-argument
 * checkStoragePermission, moves both dialogs and is reset to false after a full grant or when the
 * settings dialog closes.
 */
package com.quarovan.chrpandroid.util;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.view.Gravity;

import com.hjq.permissions.OnPermissionCallback;
import com.hjq.permissions.XXPermissions;
import com.quarovan.chrpandroid.R;

import java.util.List;

public class PermissionHelper {

    //region 方法

    public interface PermissionCallback {
        /**
         * Called only after every permission in the request is granted, after the explanation
         * dialog has been hidden.
         */
        void onGranted();
        /**
         * Called right after a denial, about 300 ms before the settings dialog is posted to
         * appear.
         */
        void onDenied();
    }

    /**
     * Static, so only one explanation dialog is tracked across all callers; a new request replaces
     * it.
     */
    private static AlertDialog mPermissionExplanationDialog;
    private static AlertDialog mTipAlertDialog;
    /**
     * When true, the explanation dialog goes to the top-start corner and the settings dialog to
     * the bottom, instead of top and center.
     */
    private static boolean mShowTipBottom;

    public static void hidePermissionDialog() {
        // A dialog is released only when it is still showing; one already dismissed by other means
        // keeps its reference until the next showPermissionExplanation or showPermissionDialog
        // overwrites it.
        if (mPermissionExplanationDialog != null && mPermissionExplanationDialog.isShowing()) {
            mPermissionExplanationDialog.dismiss();
            mPermissionExplanationDialog = null;
        }
        if (mTipAlertDialog != null && mTipAlertDialog.isShowing()) {
            mTipAlertDialog.dismiss();
            mTipAlertDialog = null;
            // Clearing the flag here means the next request uses the default placement unless the
            // caller sets it again.
            mShowTipBottom = false;
        }
    }

    public static void showPermissionExplanation(Context context, String title, String content) {
        // Overwrites the field without dismissing the old dialog, so callers run
        // hidePermissionDialog first, as checkPermission does.
        mPermissionExplanationDialog = new AlertDialog.Builder(context).setTitle(title).setMessage(content).create();
        // The flag is read when the dialog is built, so it must be set before this call.
        mPermissionExplanationDialog.getWindow().setGravity(mShowTipBottom ? Gravity.START | Gravity.TOP : Gravity.TOP);
        mPermissionExplanationDialog.getWindow().setWindowAnimations(R.style.NoAnimationDialog);
        mPermissionExplanationDialog.show();
    }

    /**
     * 檢查相機存儲權限, 如已取得執行callbackTask.
     * @param context       上下文語境
     * @param callbackTask  權限確認完要執行的回調函式
     */
    public static void checkCameraStoragePermission(final Context context, final PermissionCallback callbackTask) {
        // Chains two requests: storage is asked for only after camera is fully granted, and a
        // camera denial ends the chain with the caller's onDenied.
        checkCameraPermission(context, context.getString(R.string.tip_storage_message2), new PermissionCallback() {
            @Override
            public void onGranted() {
                // The caller's callback goes straight to the storage check, so its result decides
                // the outcome.
                checkStoragePermission(context, callbackTask);
            }

            @Override
            public void onDenied() {
                callbackTask.onDenied();
            }
        });
    }

    /**
     * 檢查相機權限, 如已取得執行callbackTask.
     * @param context       上下文語境
     * @param callbackTask  權限確認完要執行的回調函式
     */
    public static void checkCameraPermission(Context context, PermissionCallback callbackTask) {
        checkCameraPermission(context, context.getString(R.string.tip_storage_message2), callbackTask);
    }

    /**
     * 檢查相機權限, 如已取得執行callbackTask.
     * @param context       上下文語境
     * @param settingTip    詢問設置的文字內容
     * @param callbackTask  權限確認完要執行的回調函式
     */
    public static void checkCameraPermission(Context context, String settingTip, PermissionCallback callbackTask) {
        checkPermission(context, context.getString(R.string.tip_camera_explanation_title), context.getString(R.string.tip_camera_explanation), settingTip, new String[]{Manifest.permission.CAMERA}, callbackTask);
    }

    /**
     * 儲存權限用.
     * @param context       上下文語境
     * @param callbackTask  權限確認完要執行的回調函式
     */
    public static void checkStoragePermission(Context context, PermissionCallback callbackTask) {
        checkPermission(context, context.getString(R.string.tip_image_explanation_title), context.getString(R.string.tip_image_explanation_content), context.getString(R.string.tip_storage_message), new String[]{Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.WRITE_EXTERNAL_STORAGE}, callbackTask);
    }

    public static void checkStoragePermission(Context context, boolean showTipBottom, PermissionCallback callbackTask) {
        // Set before checkPermission because showPermissionExplanation reads it while building the
        // dialog.
        mShowTipBottom = showTipBottom;
        checkPermission(context, context.getString(R.string.tip_image_explanation_title), context.getString(R.string.tip_image_explanation_content), context.getString(R.string.tip_storage_message), new String[]{Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.WRITE_EXTERNAL_STORAGE}, callbackTask);
    }

    /**
     * 录音权限
     */
    public static void checkRecordAudioPermission(Context context, PermissionCallback callbackTask) {
        checkPermission(context, context.getString(R.string.tip_record_audio_explanation_title), context.getString(R.string.tip_record_audio_explanation_content), context.getString(R.string.tip_audio_text44), new String[]{Manifest.permission.RECORD_AUDIO, Manifest.permission.READ_MEDIA_AUDIO}, callbackTask);
    }

    public static void checkPermission(final Context context, String permissionTitle, String permissionContent, final String permissionSettingContent, final String[] permissions, final PermissionCallback permissionCallback) {
        // Clears dialogs from any earlier request so only one explanation and at most one settings
        // dialog are on screen.
        hidePermissionDialog();
        // Shown before the request so the explanation sits on screen while the system prompt is
        // up.
        showPermissionExplanation(context, permissionTitle, permissionContent);
        XXPermissions.with(context)
                .permission(permissions)
                .request(new OnPermissionCallback() {
                    @Override
                    public void onGranted(List<String> permissioned, boolean isAllPermissioned) {
                        // A partial grant returns here, so neither callback runs and the
                        // explanation dialog is left open.
                        if (!isAllPermissioned) {
                            return;
                        }
                        hidePermissionDialog();
                        mShowTipBottom = false;
                        if (permissionCallback != null) {
                            permissionCallback.onGranted();
                        }
                    }

                    @Override
                    public void onDenied(List<String> denied, boolean neverAsk) {
                        // The settings dialog is delayed 300 ms on the main looper, and its
                        // dismiss listener resets the flag and hides the explanation dialog too.
                        new Handler(Looper.getMainLooper()).postDelayed(() -> showPermissionDialog(context, permissionSettingContent, dialog -> {
                            mShowTipBottom = false;
                            hidePermissionDialog();
                        }), 300);
                        // Runs at once, before the delayed settings dialog appears.
                        if (permissionCallback != null) {
                            permissionCallback.onDenied();
                        }
                    }
                });
    }

    private static void showPermissionDialog(final Context context, String message, DialogInterface.OnDismissListener dismissListener) {
        AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(context.getString(R.string.tip_storage_title))
                .setNegativeButton(context.getString(R.string.app_account_text3), null)
                .setPositiveButton(context.getString(R.string.tip_storage_open), (dialogInterface, i) -> XXPermissions.startPermissionActivity(context))
                .setMessage(message)
                .setOnDismissListener(dialog -> {
                    if (dismissListener != null) {
                        dismissListener.onDismiss(dialog);
                    }
                });
        // Stored so hidePermissionDialog can dismiss it when a later request starts.
        mTipAlertDialog = builder.create();
        mTipAlertDialog.getWindow().setGravity(mShowTipBottom ? Gravity.BOTTOM : Gravity.CENTER);
        mTipAlertDialog.getWindow().setWindowAnimations(R.style.NoAnimationDialog);
        mTipAlertDialog.show();
    }

    //endregion

}
