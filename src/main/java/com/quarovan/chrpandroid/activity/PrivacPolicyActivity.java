/*
 * Shows one web page described by a WebMoudel passed in the param1 extra: its title goes into the
 * toolbar and its URL is loaded after the cache is cleared. The WebView runs JavaScript, lets
 * scripts open windows, fits the page to the screen, allows zoom and allows mixed http and https
 * content. JavaScript alerts appear as a native dialog, long presses are swallowed, and a progress
 * bar is shown between page start and page finish. Pause and resume are forwarded to the WebView,
 * which is destroyed with the activity.
 */
package com.quarovan.chrpandroid.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.util.Log;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import androidx.appcompat.widget.Toolbar;

import com.quarovan.chrpandroid.R;
import com.quarovan.chrpandroid.base.BaseActivity;
import com.quarovan.chrpandroid.bean.WebMoudel;

public class PrivacPolicyActivity extends BaseActivity {

    WebView mWebViewAboutus;

    ProgressBar progressbar;

    Toolbar mLayoutToolbar;


    private WebMoudel mWebMoudel;

    @Override
    public int getContentViewID() {
        return R.layout.activity_privacy_agreement;
    }

    @Override
    protected void afterContentViewSet() {
        mWebViewAboutus = findViewById(R.id.webView_aboutus);
        progressbar = findViewById(R.id.progressbar);
        mLayoutToolbar = findViewById(R.id.toolbar);
        setSupportActionBar(mLayoutToolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        // Callers must supply a WebMoudel under param1. If the extra is missing, the getTitle call
        // just below fails.
        mWebMoudel = (WebMoudel) getIntent().getSerializableExtra("param1");
        mLayoutToolbar.setVisibility(View.VISIBLE);
        mLayoutToolbar.setTitle(mWebMoudel.getTitle());
        // The toolbar arrow finishes the activity directly rather than going through
        // onBackPressed.
        mLayoutToolbar.setNavigationOnClickListener(view -> finish());
        setupWebView();
    }


    private void setupWebView() {
        WebSettings settings = mWebViewAboutus.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        settings.setUseWideViewPort(true);//将图片调整到适合webView的大小
        settings.setLoadWithOverviewMode(true);// 缩放至屏幕的大小
        settings.setSupportZoom(true);//设置是否支持变焦
        settings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);//支持http和https

        // Returning true consumes the long press, so the WebView's own long-press handling such as
        // text selection does not start.
        mWebViewAboutus.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                return true;
            }
        });
        mWebViewAboutus.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
                AlertDialog.Builder builder = new AlertDialog.Builder(PrivacPolicyActivity.this)
                        .setMessage(message)
                        .setPositiveButton("ok", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                result.confirm();
                            }
                        });
                builder.setCancelable(false);
                builder.create();
                builder.show();
                return true;
            }
        });
        mWebViewAboutus.setWebViewClient(new WebViewClient() {
            @Override
            public void onLoadResource(WebView view, String url) {
                // Every resource URL the page loads is logged at error level.
                Log.e("加载的资源:", url + "");
                super.onLoadResource(view, url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // The bar shows on each page start and hides on each finish, including navigations
                // inside the page.
                if (progressbar != null) {
                    progressbar.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                if (progressbar != null) {
                    progressbar.setVisibility(View.GONE);
                }

            }

        });
        // The URL is loaded only after both clients are set, so the progress bar and alert
        // handling already apply to the first load.
        loadUrlClearCache(mWebMoudel.getUrl());
    }

    private void loadUrlClearCache(String url) {
        // Passing true also removes cached files on disk, so the page is fetched fresh from the
        // network.
        mWebViewAboutus.clearCache(true);
        mWebViewAboutus.loadUrl(url);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Pausing the WebView stops its work while hidden, and then the current page is reloaded.
        mWebViewAboutus.onPause();
        mWebViewAboutus.reload();
    }

    @Override
    public void onResume() {
        super.onResume();
        mWebViewAboutus.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mWebViewAboutus != null) {
            mWebViewAboutus.clearCache(true);
            // resumeTimers acts on all WebViews in the process, not only this one.
            mWebViewAboutus.resumeTimers();
            mWebViewAboutus.destroy();
        }
    }
}
