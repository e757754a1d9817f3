/*
 * Checks the settings screen, the `PrivacPolicyActivity` web page screen and the non-member home,
 * whose content is a `WebView`. `web` reaches Robolectric's shadow of a `WebView` found by id,
 * which records the URLs loaded and the clients set on the view, so tests can call the app's
 * `WebViewClient` and `WebChromeClient` callbacks directly. `assertPage` checks the screen, the
 * toolbar title and the URL loaded in one step. `app.outside` holds the intents sent out of the
 * app, and its last entry is the latest one.
 */
package com.quarovan.chrpandroid.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.webkit.JsResult;
import android.webkit.WebView;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.quarovan.chrpandroid.AppTest;
import com.quarovan.chrpandroid.contants.Constant;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

/** My settings, the web page screen and the non-member home. */
public class SettingsAndWebPagesTest extends AppTest {

    private ShadowWebView web(String idName) {
        return shadowOf(app.<WebView>view(idName));
    }

    /**
     * Holds only while `PrivacPolicyActivity` is in front, since it looks up that screen's toolbar
     * and its `webView_aboutus`.
     */
    private void assertPage(String title, String address) {
        assertEquals(PrivacPolicyActivity.class, app.front().getClass());
        assertEquals(title, app.<Toolbar>view("toolbar").getTitle().toString());
        assertEquals(address, web("webView_aboutus").getLastLoadedUrl());
    }

    @Test
    public void mySettingsShowsTheUserAndOpensThePagesOfTheVersionType() throws Exception {
        // The negative button dismisses the update prompt that this account's home shows (see
        // UpdateTest), and then `rl4` opens the settings.
        app.signIn(server, 2, "886", "912000002").click("android:button2").click("rl4");
        assertEquals("Chen Mei", app.<TextView>view("username_tv").getText().toString());
        assertEquals("Version 2.34", app.<TextView>view("tv_version").getText().toString());
        // `mydream_rl` is shown for a member; the non-member test checks that it is absent.
        assertTrue(app.has("mydream_rl"));

        app.click("rl_privacy_policy");
        // The pages load with `i18n=2`, which matches this account's language type 2 asserted in
        // SignInTest.
        assertPage("Privacy Policy", "https://web.portal.example/#/activePage?id=290808943200961362&i18n=2");
        app.up().click("rl_user_agreement");
        assertPage("Terms of Use", "https://web.portal.example/#/activePage?id=389464903196345104&i18n=2");
        app.up().click("rl_delete_account");
        assertPage("Delete account", "https://web.portal.example/#/activePage?id=465503931691172183&i18n=2");
        app.up();
        assertEquals(MySettingActivity.class, app.front().getClass());
    }

    @Test
    public void downloadOpensTheOtherAppWhereInstalledElseItsDownloadPage() throws Exception {
        app.signIn(server, 2, "886", "912000002").click("android:button2").click("rl4").click("rl_download");
        // With the other app not installed, the download opens its web download page.
        assertEquals("https://web.portal.example/?um_chnnl=chrp#/appDownload", app.outside.get(app.outside.size() - 1).getDataString());

        ComponentName other = new ComponentName("com.quarovan.ida", "com.quarovan.ida.MainActivity");
        IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
        launcher.addCategory(Intent.CATEGORY_LAUNCHER);
        // Registers a launcher activity for the other app's package, so the package manager now
        // reports that app as installed.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(other);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(other, launcher);
        app.click("rl_download");
        // Now the launch intent targets that app's package instead of the web page.
        assertEquals("com.quarovan.ida", app.outside.get(app.outside.size() - 1).getComponent().getPackageName());
    }

    @Test
    public void theWebPageShowsItsProgressAndTheScriptsAlertsAndItsTitleFromTheLoginLinks() throws Exception {
        // `btn_cancel` on the start dialog leads to the login screen, where `imui_tv` holds the
        // policy links as clickable spans.
        TextView links = app.click("btn_cancel").view("imui_tv");
        ((Spanned) links.getText()).getSpans(0, links.length(), ClickableSpan.class)[0].onClick(links);
        app.settle();
        // Opened from the login screen, the page loads with `i18n=1`.
        assertPage("Privacy Policy", "https://web.policy-portal.example/#/activePage?id=290808943200961362&i18n=1");

        WebView page = app.view("webView_aboutus");
        // Calls the page's `WebViewClient` by hand: the progress bar shows while a page loads and
        // hides once it has finished.
        web("webView_aboutus").getWebViewClient().onPageStarted(page, page.getUrl(), null);
        assertEquals(View.VISIBLE, app.front().findViewById(com.quarovan.chrpandroid.R.id.progressbar).getVisibility());
        web("webView_aboutus").getWebViewClient().onPageFinished(page, page.getUrl());
        assertEquals(View.GONE, app.front().findViewById(com.quarovan.chrpandroid.R.id.progressbar).getVisibility());

        boolean[] confirmed = {false};
        // The receiver runs once the alert is confirmed, and the flag records that it ran.
        JsResult alert = new JsResult(new JsResult.ResultReceiver() {
            @Override
            public void onJsResultComplete(JsResult result) {
                confirmed[0] = true;
            }
        });
        // The app's `WebChromeClient` turns a script alert into a dialog that shows the alert's
        // message.
        web("webView_aboutus").getWebChromeClient().onJsAlert(page, page.getUrl(), "Saved", alert);
        app.settle();
        assertTrue(app.texts().contains("Saved"));
        // The positive button must confirm the `JsResult`, or the page's script would keep
        // waiting.
        app.click("android:button1");
        assertTrue(confirmed[0]);

        app.up();
        // Going up from the page returns to where it was opened, the login screen.
        assertEquals(LoginActivity.class, app.front().getClass());
    }

    @Test
    public void theNonMemberHomeShowsTheActivityPageAndHandlesPhoneAndMailLinks() throws Exception {
        app.signIn(server, 0, "86", "13912345678");
        // The non-member home loads `Constant.ACTIVE_PAGE_URL` in its `webView`.
        assertEquals(Constant.ACTIVE_PAGE_URL, web("webView").getLastLoadedUrl());

        WebView page = app.view("webView");
        // `true` means the app handles a `tel:` link itself; it dials the number with the dash
        // removed.
        assertTrue(web("webView").getWebViewClient().shouldOverrideUrlLoading(page, "tel:010-1234"));
        app.settle();
        assertEquals("tel:0101234", app.outside.get(app.outside.size() - 1).getDataString());
        // A `mailto:` link is handled by copying the address without its scheme to the clipboard.
        assertTrue(web("webView").getWebViewClient().shouldOverrideUrlLoading(page, "mailto:plan@example.com"));
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("plan@example.com", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        // `false` lets the `WebView` load an ordinary https link itself.
        assertFalse(web("webView").getWebViewClient().shouldOverrideUrlLoading(page, "https://web.portal.example/"));

        app.click("rlSetting");
        assertEquals(MySettingActivity.class, app.front().getClass());
        assertFalse(app.has("mydream_rl"));
        // A non-member's settings show the masked number as the user name.
        assertEquals("139****5678", app.<TextView>view("username_tv").getText().toString());
    }
}
