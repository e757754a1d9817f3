/*
 * Home screen of the app. It plays a bundled GIF in a small WebView and wires four tiles to open
 * other screens. It also starts a version check through UpdateHelper and runs the privacy-policy
 * update check one second later. A horizontal swipe navigates too: left to right replaces this
 * screen with the membership card, and right to left opens Activity_333 on top. When the storage
 * permission result comes back, the same UpdateHelper is asked to fetch the update.
 */
package com.quarovan.chrpandroid.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;

import com.quarovan.chrpandroid.ClientRecordUtil;
import com.quarovan.chrpandroid.R;
import com.quarovan.chrpandroid.base.BaseActivity;
import com.quarovan.chrpandroid.bean.Client;
import com.quarovan.chrpandroid.contants.Constant;
import com.quarovan.chrpandroid.util.AgreementUtil;
import com.quarovan.chrpandroid.util.GlideUtil;
import com.quarovan.chrpandroid.util.MultiLanguageUtil;
import com.quarovan.chrpandroid.util.UpdateHelper;

public class MainActivity extends BaseActivity implements View.OnClickListener {
    /**
     * x1 and x2 hold the horizontal touch position on finger down and finger up. Their difference
     * decides the swipe direction in onTouchEvent.
     */
    float x1 = 0;
    float x2 = 0;

    private WebView webViewGif;

    private UpdateHelper updateHelper;

    @Override
    public int getContentViewID() {
        return R.layout.activity_main;
    }

    @Override
    protected void afterContentViewSet() {
        webViewGif = findViewById(R.id.wv_gif);
        // The GIF is shown through an HTML img tag that points at the bundled asset, drawn 50 wide
        // by 20 high.
        String data = "<HTML><body ><div align=left><IMG " + "src='file:///android_asset/play_once_animation_360.gif' height='20' width='50' /></div></body></html>";
        webViewGif.loadDataWithBaseURL(null, data, "text/html", "UTF-8", null);

        initWidget();
        // Created here so that onRequestPermissionsResult below can reuse this same helper
        // instance to call grabUpdate.
        updateHelper = new UpdateHelper(this, this);
        updateHelper.checkVersion();

        // Posted on the activity handler with a 1000 ms delay, so the privacy-policy check runs
        // one second after setup rather than inline.
        getHandler().postDelayed(new Runnable() {
            @Override
            public void run() {
                AgreementUtil.onUpdatePrivacyPolicy(MainActivity.this, null);
            }
        }, 1000);
    }

    private void initWidget() {
        findViewById(R.id.rl1).setOnClickListener(this);
        findViewById(R.id.rl2).setOnClickListener(this);
        findViewById(R.id.rl3).setOnClickListener(this);
        findViewById(R.id.rl4).setOnClickListener(this);

        // The version label is hidden when the language type is 1 and shown for any other value.
        findViewById(R.id.tv_version).setVisibility(MultiLanguageUtil.getInstance().getLanguageType() == 1 ? View.GONE : View.VISIBLE);

        //判断语言类型，替换logo
        ImageView tv_retired = findViewById(R.id.tv_retired);
        // Only language type 2 swaps the logo. Every other type keeps the image set in the layout.
        if (MultiLanguageUtil.getInstance().getLanguageType() == 2) {
            GlideUtil.glide(tv_retired, R.drawable.new_chrp_logo_rtw);
        }
    }


    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.rl1) {
            // A fresh ClientRecordUtil replaces the shared current record before the screen opens,
            // so it starts from an empty record. The rl3 and rl4 branches leave the existing
            // record alone.
            Client.getClientRecordInstance().current_record = new ClientRecordUtil();
            startActivity(new Intent(this, Activity_333.class));
        } else if (i == R.id.rl2) {
            Client.getClientRecordInstance().current_record = new ClientRecordUtil();
            startActivity(new Intent(this, VRActivity.class));
        } else if (i == R.id.rl3) {
            startActivity(new Intent(this, ClientActivity.class));
        } else if (i == R.id.rl4) {
            startActivity(new Intent(this, MySettingActivity.class));
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getAction() == MotionEvent.ACTION_DOWN) {//当手指按下的时候
            x1 = event.getX();
        }
        if (event.getAction() == MotionEvent.ACTION_UP) {//当手指离开的时候

            x2 = event.getX();
            // The threshold is 50 px each way. For example, down at 100 and up at 180 gives 80, a
            // left-to-right swipe, so this screen opens MemberShipCardActivity and finishes. Down
            // at 300 and up at 200 gives 100 the other way, which opens Activity_333 and keeps
            // this screen in the back stack. A difference of 50 or less does nothing.
            if (x2 - x1 > 50) {
                // Left to right滑动
                Intent intent = new Intent(this, MemberShipCardActivity.class);
                intent.putExtra("isFromLoginActivity", false);
                startActivity(intent);
                finish();
            } else if (x1 - x2 > 50) {
                // Right to left
                startActivity(new Intent(this, Activity_333.class));
            }
        }
        // Every event is also passed to the superclass, and its return value is what this method
        // returns.
        return super.onTouchEvent(event);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // The request code must match the code used when the permission was asked for. Only the
        // first result is checked, and an empty array (cancelled request) skips the update.
        if (requestCode == Constant.PERMISSION_CODE_STORAGE) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                updateHelper.grabUpdate("");
            }
        }
    }
}
