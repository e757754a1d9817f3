/*
 * Sets up a WebView either as a page built around an HTML fragment or as a URL to load. JavaScript
 * alerts appear as native dialogs, an optional progress bar tracks page loads, and tel: and
 * mailto: links are handled in the app. fromHtml marks non-URL text so that setWebView treats it
 * as markup. The remaining helpers build a user-agent string and tear a WebView down.
 */
package com.quarovan.chrpandroid.util;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;

import androidx.appcompat.app.AlertDialog;

import com.blankj.utilcode.util.ClipboardUtils;
import com.blankj.utilcode.util.ToastUtils;

import timber.log.Timber;

public class WebviewUtils {

    /**
     * Non-empty text that does not start with "http" gets an HTML comment prefix, so "Hello"
     * becomes "<!--!-->Hello" and passes setWebView's leading "<" test. Null, empty and http text
     * are returned unchanged.
     */
    public static String fromHtml(String content) {
        if(!TextUtils.isEmpty(content) && !content.startsWith("http")) {
            content = "<!--!-->" + content;
        }
        return content;
    }
    public static void setWebView(final WebView mWebView, final ProgressBar progressBar, String html, final Activity context) {
        // A null view or empty content returns before any settings or clients are applied.
        if (null == mWebView || TextUtils.isEmpty(html)) {
            return;
        }
        WebSettings settings = mWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setAllowFileAccess(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setPluginState(WebSettings.PluginState.ON);
        settings.setAllowFileAccess(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setBuiltInZoomControls(true);
        settings.setSupportZoom(true);
        // A fixed 100 percent keeps the device font scale from resizing the page text.
        settings.setTextZoom(100);
        // Lets an https page load http subresources instead of blocking them.
        settings.setMixedContentMode(WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onJsAlert(WebView view, String url, String message, final JsResult result) {
                // Returning true tells the WebView the app handles the alert; the page stays
                // blocked until result.confirm() runs from the only button.
                AlertDialog.Builder builder = new AlertDialog.Builder(context).setMessage(message).setPositiveButton("ok", new DialogInterface.OnClickListener() {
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
        // Both overloads, the String form and the WebResourceRequest form, go through
        // handleOverrideUrl, so link handling is the same on every API level.
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(final WebView view, final String url) {
                return handleOverrideUrl(context, url);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                String url = request.getUrl().toString();
                return handleOverrideUrl(context, url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // The progress bar is optional; with null, page events only call super.
                if (null != progressBar) {
                    progressBar.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                if (null != progressBar) {
                    progressBar.setVisibility(View.GONE);

                }
            }
        });
        Timber.e("加载网址：" + html);
        // Content starting with "<" is wrapped in a full UTF-8 page with a fixed-scale viewport,
        // zero margins and a 14px base font, and is loaded with a null base URL; any other text is
        // loaded as a URL.
        if (html.startsWith("<")) {
            StringBuffer content = new StringBuffer();

            content.append("<html>").append("<head>").append("<meta http-equiv='content-type' content='text/html; charset=utf-8'>").append(
                    "<meta name='viewport' content='width=device-width, initial-scale=1, maximum-scale=1, user-scalable=no'>")
                    .append("</head>").append("<body style='margin: 0px; padding: 0px'>")
                    .append("<style>*{margin:0;padding:0}html{font-size:14px;}</style>").append(html).append("</body>").append("</html>");

            settings.setDefaultTextEncodingName("utf-8");
            mWebView.loadDataWithBaseURL(null, content.toString(), "text/html", "utf-8", null);
        } else {
            mWebView.loadUrl(html);
        }
    }

    public static final String USER_AGENT = "app/IDA";
    public static final String JSBRIDGE_VERSION = "IDA_JSBridge_version=1.0";

    /**
     * Returns the string and does not set it on the settings; the value is appended after the
     * existing agent with a space, or returned alone when the existing agent is empty.
     */
    public static String addUserAgent(WebSettings settings, String value){
        String userAgent = settings.getUserAgentString();

        if (!TextUtils.isEmpty(userAgent)) {
            value  = userAgent + " " + value;
        }

        return value;
    }
    public static String getAppUserAgent(WebSettings settings) {

        // For an existing agent "X" the result is "X app/IDA IDA_JSBridge_version=1.0".
        return addUserAgent(settings, USER_AGENT + " " + JSBRIDGE_VERSION);
    }

    /**
     * True means the app consumed the link and the WebView does not navigate; false, including for
     * empty URLs, lets the WebView load it.
     */
    public static boolean handleOverrideUrl(Context context, String url) {
        if (!TextUtils.isEmpty(url)) {
            if (url.startsWith("tel:")) {
                // Drops the 4-character "tel:" prefix, so "tel:12345" dials "12345".
                IntentUtil.dialPhone(context, url.substring(4));
                return true;
            } else if (url.startsWith("mailto:")) {
                // Drops the 7-character "mailto:" prefix and copies the rest, including any query
                // part, then shows a short centered toast.
                ClipboardUtils.copyText(url.substring(7));
                ToastUtils.make().setGravity(Gravity.CENTER,0,0).setDurationIsLong(false).show("已复制邮箱号");
                return true;
            }
        }
        return false;
    }

    public static void destroy(final WebView webView) {
        if (null != webView) {
            webView.clearCache(true);
            // resumeTimers acts on every WebView in the process, so timers paused elsewhere are
            // restarted before this view is destroyed.
            webView.resumeTimers();
            webView.destroy();
        }
    }
}
