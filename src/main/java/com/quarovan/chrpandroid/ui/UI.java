/*
 * Static helpers: one makes a toolbar's navigation icon finish its activity, and two manage a
 * single shared loading dialog. loadShowDialog first dismisses any dialog still showing, then
 * builds a spinner that cannot be cancelled, where the back key dismisses it and finishes the
 * activity.
 */
package com.quarovan.chrpandroid.ui;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;

import androidx.appcompat.widget.Toolbar;

import com.quarovan.chrpandroid.MyApplication;
import com.quarovan.chrpandroid.R;

public class UI {
    /**
     * Holds at most one dialog across all activities; loadShowDialog replaces it and
     * loadMissDialog clears it.
     */
    private static ProgressDialog loadDialog;

    public static void toolbarNavigationOnclick(Toolbar toolbar , Activity activity){

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.finish();
            }
        });


    }

    public static void loadShowDialog(final Activity activity) {

        // Closes any earlier dialog so only one spinner is ever shown.
        loadMissDialog( );
        try {
            loadDialog = new ProgressDialog(activity);
            loadDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            loadDialog.setMessage(MyApplication.getContext().getString(R.string.downloading));
            // With cancelling disabled, back presses reach the key listener below instead of
            // closing the dialog.
            loadDialog.setCancelable(false);
            loadDialog.setCanceledOnTouchOutside(false);
            loadDialog.show();

            // Set after show(), when the window exists; the sizes are raw pixels.
            WindowManager.LayoutParams params=loadDialog.getWindow().getAttributes();
            params.width=700;
            params.height=400;
            loadDialog.getWindow().setAttributes(params);

            loadDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
                @Override
                public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                    switch (keyCode){
                        case KeyEvent.KEYCODE_BACK:
                            // Skips the auto-repeated events of a held back key.
                            if (event.getRepeatCount() == 0) {
                                loadDialog.dismiss();
                                activity.finish();
                            }
                            break;
                        default:
                            break;
                    }
                    // Returning false leaves the key event to the dialog's default handling.
                    return false;
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void loadMissDialog() {

        try {
            // The field is cleared only when the dialog was showing, so a dialog that is no longer
            // showing stays referenced until the next call replaces it.
            if (null != loadDialog && loadDialog.isShowing()) {
                loadDialog.dismiss();
                loadDialog=null;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
