/*
 * Shows the web report for the client id passed in the intent inside a JavaScript-enabled WebView
 * and offers two menu actions. One shares the report URL as plain text; the other draws the
 * WebView onto a single PDF page saved in external storage. On every resume it checks the internet
 * and storage permissions and starts PermissionsActivity if any are missing; a denied result
 * closes the screen. The back key moves through the WebView history before leaving the activity.
 */
package com.quarovan.chrpandroid.activity;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.pdf.PdfDocument;
import android.os.Environment;
import android.print.PrintAttributes;
import android.print.pdf.PrintedPdfDocument;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;

import com.quarovan.chrpandroid.R;
import com.quarovan.chrpandroid.base.BaseActivity;
import com.quarovan.chrpandroid.util.PermissionChecker;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

public class ReportWebActivity extends BaseActivity {
    private WebView webView;
    private Toolbar toolBar;
    private int mClientId;
    private String reportUrl;
    private PermissionChecker permissionChecker;
    /**
     * Passed to PermissionsActivity and compared in onActivityResult to recognise its result.
     */
    private static final int REQUEST_CODE = 0;
    static final String[] PERMISSIONS = new String[]{
        Manifest.permission.INTERNET,
        Manifest.permission.WRITE_EXTERNAL_STORAGE,
    };

    @Override
    public int getContentViewID() {
        return R.layout.activity_report_web;
    }

    @Override
    protected void afterContentViewSet() {
        Intent intent = getIntent();
        mClientId = intent.getIntExtra("clientId", 0);
        webView = findViewById(R.id.wv);
        toolBar = findViewById(R.id.toolbar);
        setSupportActionBar(toolBar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        toolBar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                ReportWebActivity.this.finish();
            }
        });
        permissionChecker = new PermissionChecker(this);
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);

        // The report address ends in the client id, and the same string is what the share action
        // sends.
        reportUrl = "http://reports.example:8080/web_report/" + mClientId;
        webView.loadUrl(reportUrl);
        WebViewClient webViewClient = new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.getSettings().setCacheMode(WebSettings.LOAD_DEFAULT);
                view.loadUrl(url);
                return super.shouldOverrideUrlLoading(view, url);
            }
        };
        webView.setWebViewClient(webViewClient);
        // Starts the page at 100 percent scale.
        webView.setInitialScale(100);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.shareortopdf, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {

        if (item.getItemId() == R.id.share) { //分享
            Intent sendIntent = new Intent();
            sendIntent.setAction(Intent.ACTION_SEND);
            sendIntent.setType("text/plain");
            sendIntent.putExtra(Intent.EXTRA_TEXT, reportUrl);
            startActivity(Intent.createChooser(sendIntent, getResources().getString(R.string.share)));
        } else if (item.getItemId() == R.id.topdf) { //导出pdf
            Toast.makeText(this, "topdf", Toast.LENGTH_SHORT).show();

            // Measuring with UNSPECIFIED sizes the WebView to its full content, and laying it out
            // at that size lets draw render the whole report, not just the visible part.
            webView.measure(View.MeasureSpec.makeMeasureSpec(0,
                    View.MeasureSpec.UNSPECIFIED), View.MeasureSpec
                .makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            webView.layout(0, 0, webView.getMeasuredWidth(),
                    webView.getMeasuredHeight());
            webView.setDrawingCacheEnabled(true);
            webView.buildDrawingCache();

            // Asks for monochrome, landscape letter paper, 150 dpi and no margins, but the page
            // added below takes its size from the measured WebView.
            PrintAttributes attributes = new PrintAttributes.Builder()
                .setColorMode(PrintAttributes.COLOR_MODE_MONOCHROME)//设置颜色模式
                .setMediaSize(PrintAttributes.MediaSize.NA_LETTER.asLandscape())// 设置横向纸张大小
                .setResolution(new PrintAttributes.Resolution("sharePdf", Context.PRINT_SERVICE, 150, 150))//设置分辨率
                .setMinMargins(PrintAttributes.Margins.NO_MARGINS)//设置边距
                .build();

            PrintedPdfDocument document = new PrintedPdfDocument(this, attributes);

            // A single page, numbered 1, whose size equals the measured content, so a long report
            // goes onto one tall page.
            PdfDocument.PageInfo pageInfo = new PdfDocument.PageInfo.Builder(webView.getMeasuredWidth(),
                    webView.getMeasuredHeight(), 1).create();

            PdfDocument.Page page = document.startPage(pageInfo);
            webView.draw(page.getCanvas());
            document.finishPage(page);

            try {
                // Written to a chrp folder under the external storage root, and the folder is
                // created if missing.
                String filePath = Environment.getExternalStorageDirectory() + File.separator + "chrp";
                File savePath = new File(filePath);
                if (!savePath.exists()) {
                    savePath.mkdirs();
                }
                // The name depends only on the client id, so exporting the same client again
                // replaces the earlier file.
                String fileName = mClientId + " 退休规划报告.pdf";
                File saveFile = new File(savePath, fileName);
                // The stream is closed by try-with-resources, and the finally block closes the
                // document even if writing fails.
                try (FileOutputStream outputStream = new FileOutputStream(saveFile)) {
                    document.writeTo(outputStream);
                } finally {
                    document.close();
                }
                // Logs the file size in kilobytes, e.g. a 204800-byte file logs 200.
                Log.d("result", "createPdfWithCanvas: ++++++++" + saveFile.length() / 1024);
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void onResume() {
        super.onResume();

        // Checked on every resume, so permissions are re-checked each time the user returns from
        // PermissionsActivity.
        if (permissionChecker.lacksPermissions(PERMISSIONS)) {
            startPermissionsActivity();
        }
    }

    private void startPermissionsActivity() {
        PermissionsActivity.startActivityForResult(this, REQUEST_CODE, PERMISSIONS);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 权限被拒绝时关闭页面
        if (requestCode == REQUEST_CODE && resultCode == PermissionsActivity.PERMISSIONS_DENIED) {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // Back walks through pages visited inside the WebView before closing the activity.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }
}
