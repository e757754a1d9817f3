/*
 * Opens SettingActivity and ReportWebActivity straight from intents carrying clientId 7, after a
 * sign-in whose dialog is closed. For the ID-card screen it checks the toast shown without a
 * picture, the permission and gallery round trip that stores myPic.jpg, the rejection of a pick
 * that cannot be read, sign-out, and the close on a refused permission. For the report page it
 * checks the loaded address, links inside the page and the link that is shared.
 */
package com.quarovan.chrpandroid.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.graphics.drawable.BitmapDrawable;
import android.webkit.WebView;
import android.widget.ImageView;

import com.quarovan.chrpandroid.AppDriver;
import com.quarovan.chrpandroid.AppTest;
import com.quarovan.chrpandroid.Gallery;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

/** The ID-card screen and the report page, which nothing in the app opens: each is opened by its intent. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class IdCardAndReportTest extends AppTest {

    @Before
    public void signIn() throws Exception {
        app.signIn(server, 2, "886", "912000002").click("android:button2");
    }

    private AppDriver open(Class<? extends Activity> screen) throws Exception {
        // Every screen here gets clientId 7, and the report address ends in that 7.
        return app.open(new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("clientId", 7));
    }

    @Test
    public void theIdCardScreenKeepsAPickedPictureAndThenOpensTheCard() throws Exception {
        open(SettingActivity.class).click("enter_btn");
        // Enter before any picture only shows a toast.
        assertEquals("Please choose a picture of your ID card first", ShadowToast.getTextOfLatestToast());

        app.click("select_pic_btn");
        assertEquals(PermissionsActivity.class, app.front().getClass());
        // With the permission granted and a 150 by 100 picture returned, the screen shows it and
        // keeps a copy as myPic.jpg in the external cache.
        app.answerPermissions(true).answerOutside(Activity.RESULT_OK, new Intent().setData(Gallery.pick(150, 100)));
        assertEquals(150, ((BitmapDrawable) app.<ImageView>view("pic_iv").getDrawable()).getBitmap().getWidth());
        assertTrue(new File(RuntimeEnvironment.getApplication().getExternalCacheDir(), "myPic.jpg").isFile());

        // With a picture kept, Enter confirms and opens the membership card.
        app.click("enter_btn");
        assertEquals("Your ID card is set", ShadowToast.getTextOfLatestToast());
        assertEquals(MemberShipCardActivity.class, app.front().getClass());
    }

    @Test
    public void aPickedPictureThatCannotBeReadIsNotKept() throws Exception {
        open(SettingActivity.class).click("select_pic_btn").answerPermissions(true);
        Uri picked = Gallery.pick(150, 100);
        // The successful delete shows that the pick left picked.png in the cache; removing it
        // leaves the Uri pointing at nothing.
        assertTrue(new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.png").delete());

        app.answerOutside(Activity.RESULT_OK, new Intent().setData(picked)).click("enter_btn");

        // The unreadable pick is not kept, so Enter still asks for a picture.
        assertEquals(SettingActivity.class, app.front().getClass());
        assertEquals("Please choose a picture of your ID card first", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theIdCardScreenSignsOutAndClosesWhenThePermissionIsRefused() throws Exception {
        open(SettingActivity.class).click("select_pic_btn").answerPermissions(false);
        // A refused permission closes the screen back to home.
        assertEquals(MainActivity.class, app.front().getClass());

        open(SettingActivity.class).click("toolbar_signout_tv");
        assertEquals(LoginActivity.class, app.front().getClass());
    }

    @Test
    public void theReportPageLoadsTheReportAndSharesItsLink() throws Exception {
        // The report page also asks for a permission before it loads.
        open(ReportWebActivity.class).answerPermissions(true);
        assertEquals(ReportWebActivity.class, app.front().getClass());
        String report = "http://reports.example:8080/web_report/7";
        WebView page = app.view("wv");
        assertEquals(report, shadowOf(page).getLastLoadedUrl());
        // A link inside the page loads in the same WebView.
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, report + "/details");
        assertEquals(report + "/details", shadowOf(page).getLastLoadedUrl());

        // The share item sends a chooser, whose EXTRA_INTENT holds the send intent.
        app.menu("share");
        Intent shared = app.outside.get(app.outside.size() - 1).getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, shared.getAction());
        // The shared text is the report address, not the detail page loaded last.
        assertEquals(report, shared.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void theReportPageClosesWhenThePermissionIsRefused() throws Exception {
        open(ReportWebActivity.class).answerPermissions(false);
        assertEquals(MainActivity.class, app.front().getClass());
    }
}
