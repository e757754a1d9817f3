/*
 * Shows a WebView loaded with Constant.ACTIVE_PAGE_URL and its progress bar, plus a settings
 * control that opens MySettingActivity through JumpUtil. WebviewUtils receives the web view for
 * setup in afterContentViewSet and again for teardown in onDestroy.
 */
package com.quarovan.chrpandroid.activity

import android.view.ViewGroup
import android.webkit.WebView
import android.widget.ProgressBar
import com.quarovan.chrpandroid.R
import com.quarovan.chrpandroid.base.BaseActivity
import com.quarovan.chrpandroid.contants.Constant
import com.quarovan.chrpandroid.util.JumpUtil
import com.quarovan.chrpandroid.util.WebviewUtils

class NoMembberMainActivity:BaseActivity() {
    private var mProgressBar: ProgressBar? = null
    private var mWebView: WebView? = null
    override fun beforeContentViewSet() {
        super.beforeContentViewSet()
        super.hideStatusBar()
        super.setTranslucentStatus()
    }

    override fun getContentViewID(): Int {
        return R.layout.activity_no_member_main
    }

    override fun afterContentViewSet() {
        mWebView = findViewById(R.id.webView)
        mProgressBar = findViewById(R.id.progressbar)
        // Both views are looked up first so WebviewUtils gets them. If the layout lacks either id,
        // findViewById returns null and that null is passed on.
        WebviewUtils.setWebView(mWebView, mProgressBar, Constant.ACTIVE_PAGE_URL, this@NoMembberMainActivity)
        findViewById<ViewGroup>(R.id.rlSetting)?.setOnClickListener {
            JumpUtil.goSettingActivity()
        }
    }



    override fun onDestroy() {
        super.onDestroy()
        // mWebView is still null if afterContentViewSet never ran, so destroy may receive null.
        WebviewUtils.destroy(mWebView)
    }
}
