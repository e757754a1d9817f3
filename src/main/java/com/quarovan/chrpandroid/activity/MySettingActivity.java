/*
 * Settings screen. It shows the stored user name and the app version, and has a toolbar whose back
 * arrow goes through onBackPressed. Row clicks handle log-out, opening Activity_333 (only offered
 * to members), opening a companion app or its download page, and three web pages. Each web page
 * opens in PrivacPolicyActivity through a WebMoudel carrying a title and a URL; the URL's i18n
 * query holds the current language type.
 */
package com.quarovan.chrpandroid.activity;

import android.content.Intent;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.quarovan.chrpandroid.R;
import com.quarovan.chrpandroid.base.BaseActivity;
import com.quarovan.chrpandroid.bean.WebMoudel;
import com.quarovan.chrpandroid.util.IntentUtil;
import com.quarovan.chrpandroid.util.LoginBiz;
import com.quarovan.chrpandroid.util.LoginUtils;
import com.quarovan.chrpandroid.util.MultiLanguageUtil;
import com.orhanobut.hawk.Hawk;

public class MySettingActivity extends BaseActivity implements View.OnClickListener {

    private Toolbar toolBar;
    private TextView userNameTv;
    private TextView tvVersion;

    @Override
    public int getContentViewID() {
        return R.layout.activity_mine;
    }

    @Override
    protected void afterContentViewSet() {
        toolBar = findViewById(R.id.toolbar);
        userNameTv = findViewById(R.id.username_tv);
        tvVersion = findViewById(R.id.tv_version);
        // For non-members the row is hidden. initWidget still attaches its listener, but a gone
        // view cannot be clicked.
        if (!LoginUtils.isMember()) {
            findViewById(R.id.mydream_rl).setVisibility(View.GONE);
        }
        setSupportActionBar(toolBar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolBar.setNavigationOnClickListener(view -> onBackPressed());
        initWidget();

        // Concatenating with an empty string turns whatever Hawk returns for userName into text.
        userNameTv.setText("" + Hawk.get("userName"));

        // If the package lookup fails, versionName stays empty and the label shows the version
        // format with an empty value.
        String versionName = "";
        try {
            versionName = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        tvVersion.setText(getString(R.string.version, versionName));
    }

    private void initWidget() {
        findViewById(R.id.loginout_tv).setOnClickListener(this);
        findViewById(R.id.mydream_rl).setOnClickListener(this);
        findViewById(R.id.rl_download).setOnClickListener(this);
        findViewById(R.id.rl_delete_account).setOnClickListener(this);
        findViewById(R.id.rl_privacy_policy).setOnClickListener(this);
        findViewById(R.id.rl_user_agreement).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        int i = v.getId();
        if (i == R.id.loginout_tv) {
            LoginBiz.Companion.loginOut(getContext());
        } else if (i == R.id.mydream_rl) {
            Intent intent = new Intent(this, Activity_333.class);
            // The fromMine extra is set to 1, and this screen finishes instead of staying under
            // Activity_333.
            intent.putExtra("fromMine", 1);
            startActivity(intent);
            finish();
        } else if (i == R.id.rl_download) {//下载
            downloadOrJump("com.quarovan.ida");
        } else if (i == R.id.rl_delete_account) {//删除账号
            // PrivacPolicyActivity casts its param1 extra to WebMoudel and reads the title and URL
            // from it. The URL's i18n parameter carries the current language type.
            WebMoudel webMoudel = new WebMoudel();
            webMoudel.setTitle(getString(R.string.delete_account));
            webMoudel.setUrl("https://web.portal.example/#/activePage?id=465503931691172183&i18n=" + MultiLanguageUtil.getInstance().getLanguageType());
            IntentUtil.startActivitySerialable(PrivacPolicyActivity.class, webMoudel);
        } else if (i == R.id.rl_privacy_policy) {//privacy policy
            WebMoudel webMoudel = new WebMoudel();
            webMoudel.setTitle(getString(R.string.privacyPolicy));
            webMoudel.setUrl("https://web.portal.example/#/activePage?id=290808943200961362&i18n=" + MultiLanguageUtil.getInstance().getLanguageType());
            IntentUtil.startActivitySerialable(PrivacPolicyActivity.class, webMoudel);
        } else if (i == R.id.rl_user_agreement) {//用户协议
            WebMoudel webMoudel = new WebMoudel();
            webMoudel.setTitle(getString(R.string.privacyPolicy3));
            webMoudel.setUrl("https://web.portal.example/#/activePage?id=389464903196345104&i18n=" + MultiLanguageUtil.getInstance().getLanguageType());
            IntentUtil.startActivitySerialable(PrivacPolicyActivity.class, webMoudel);
        }
    }

    private void downloadOrJump(String packageName) {
        // getLaunchIntentForPackage returns null when the package is not installed or has no
        // launch activity. In that case the download page opens in the browser instead.
        Intent launchIntentForPackage = getPackageManager().getLaunchIntentForPackage(packageName);
        if (launchIntentForPackage != null) {
            startActivity(launchIntentForPackage);
        } else {
            IntentUtil.toLocalBrower("https://web.portal.example/?um_chnnl=chrp#/appDownload");
        }
    }

    @Override
    public void onBackPressed() {
        // The toolbar navigation click calls this method, so the back arrow and the Back key
        // behave the same.
        super.onBackPressed();
    }
}
