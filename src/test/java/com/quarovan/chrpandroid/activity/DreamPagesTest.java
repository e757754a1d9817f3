/*
 * Walks through the ten dream pages of Activity_333, reached from home's rl1 tile; page() reads
 * the index from its static viewpager, and forward() steps with toolbar_iv_right. The tests cover
 * paging and the hand-off to VRActivity after the last page, which picture a page shows with or
 * without the member's own, the photo picked at index 3 and its reset from settings, and the life
 * expectancy that index 5 works out from sex and birth year. GraphicsMode NATIVE gives real
 * bitmaps, so pictures can be compared by size and by pixels.
 */
package com.quarovan.chrpandroid.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quarovan.chrpandroid.AppDriver;
import com.quarovan.chrpandroid.AppTest;
import com.quarovan.chrpandroid.ClientRecordUtil;
import com.quarovan.chrpandroid.Gallery;
import com.quarovan.chrpandroid.R;
import com.quarovan.chrpandroid.ui.PickerView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.util.Calendar;

/** The ten retirement-dream pages, from the member's home screen. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DreamPagesTest extends AppTest {

    private int page() {
        // Indexes start at 0, so the tenth page is 9.
        return Activity_333.viewpager.getCurrentItem();
    }

    /**
     * Each click moves one page; the driver is returned so calls can be chained.
     */
    private AppDriver forward(int pages) throws Exception {
        for (int i = 0; i < pages; i++) {
            app.click("toolbar_iv_right");
        }
        return app;
    }

    @Test
    public void theArrowsPageThroughTheTenPagesAndADragPastTheLastOpensPlanning() throws Exception {
        app.signIn(server, 2, "886", "912000002").click("android:button2").click("rl1");
        // Nine steps from index 0 reach the last page, 9.
        forward(9);
        assertEquals(9, page());
        // up goes back one page instead of leaving the screen.
        app.up();
        assertEquals(8, page());

        // One step back to 9, then a 200-pixel drag to the left past the last page opens the form.
        forward(1).swipe("vp_333", -200);
        assertEquals(VRActivity.class, app.front().getClass());
        app.back();
        // Back from the form lands on home, not on the dream pages.
        assertEquals(MainActivity.class, app.front().getClass());
    }

    @Test
    public void theDreamPagesShowTheMembersPicturesElseTheirPlaceholder() throws Exception {
        app.signIn(server, 2, "886", "912000002").click("android:button2").click("rl1");
        ImageView placeholder = app.view("iv_dream");
        // The placeholder resource is decoded separately and compared pixel for pixel with sameAs.
        Bitmap cloud = ((BitmapDrawable) placeholder.getResources().getDrawable(R.drawable.cloud1_rtw)).getBitmap();
        assertTrue(cloud.sameAs(((BitmapDrawable) placeholder.getDrawable()).getBitmap()));

        // Signs out through settings and back in as a member whose card is skipped with tvTime;
        // this member's picture is 200 pixels wide.
        app.back().click("rl4").click("loginout_tv").signIn(server, 0, "86", "13800000001").click("tvTime").click("rl1");
        Bitmap picture = ((BitmapDrawable) app.<ImageView>view("iv_dream").getDrawable()).getBitmap();
        assertEquals(200, picture.getWidth());
    }

    @Test
    public void thePhotoPageKeepsAPickedPictureAndMySettingsCanResetIt() throws Exception {
        app.signIn(server, 2, "886", "912000002").click("android:button2").click("rl1");
        // Index 3 holds the upload button; once the permission is granted, the app sends a pick
        // intent outside.
        forward(3).click("upload_photo_button").answerPermissions(true);
        assertEquals(Intent.ACTION_PICK, app.outside.get(app.outside.size() - 1).getAction());

        // A 120 by 80 picture comes back as the pick result.
        app.answerOutside(Activity.RESULT_OK, new Intent().setData(Gallery.pick(120, 80)));

        // The picked picture is stored as a PNG under chrp in the app's external files directory.
        assertTrue(new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "chrp/我的退休梦.png").isFile());
        assertEquals(120, ((BitmapDrawable) app.<ImageView>view("dream_photo").getDrawable()).getBitmap().getWidth());

        // Reopening the pages shows the stored picture again, still 120 pixels wide.
        app.back().click("rl1");
        forward(3);
        assertEquals(120, ((BitmapDrawable) app.<ImageView>view("dream_photo").getDrawable()).getBitmap().getWidth());

        // From settings, mydream_rl opens the same pages at index 3 with the rl_333 area hidden.
        app.back().click("rl4").click("mydream_rl");
        assertEquals(3, page());
        assertEquals(View.GONE, app.front().findViewById(R.id.rl_333).getVisibility());
        assertNotNull(app.<ImageView>view("dream_photo1").getDrawable());
        // The reset removes the picture and brings the upload hint back.
        app.click("reset_photo_button1");
        assertEquals(View.VISIBLE, app.view("upload_hint_text1").getVisibility());
        // From this entry, up leaves for home.
        app.up();
        assertEquals(MainActivity.class, app.front().getClass());
    }

    @Test
    public void theChallengePageWorksOutTheLifeExpectancyFromSexAndBirthYear() throws Exception {
        app.signIn(server, 2, "886", "912000002").click("android:button2").click("rl1");
        // At index 5, male is tapped and the picker confirmed at its default, which gives 1977.
        forward(5).click("male_iv").click("birthyear_et").click("ok_tv");
        assertEquals("1977", app.<TextView>view("birthyear_et").getText().toString());

        app.click("life_cal_btn");

        ClientRecordUtil expected = new ClientRecordUtil();
        expected.setMale(true);
        expected.setBirthYear(1977);
        // explife_tv shows the record's life expectancy cut to an int.
        assertEquals(String.valueOf((int) expected.calculateLifeExp()), app.<TextView>view("explife_tv").getText().toString());
        // A client born in 1977 is still younger than the expected age.
        assertTrue(Calendar.getInstance().get(Calendar.YEAR) - 1977 < expected.calculateLifeExp());

        // a year confirmed, the picker opened again and left without OK: a tap on a sex keeps that year
        app.click("birthyear_et");
        // Index 90 stands for 1990, as the expected year below shows.
        app.<PickerView>view("listview").setSelected(90);
        // OK confirms 1990; the reopened picker is cancelled, and the female tap recomputes with
        // 1990.
        app.click("ok_tv").click("birthyear_et").click("cancle_tv").click("female_iv");
        expected.setMale(false);
        expected.setBirthYear(1990);
        assertEquals(String.valueOf((int) expected.calculateLifeExp()), app.<TextView>view("explife_tv").getText().toString());
    }

    @Test
    @Config(qualifiers = "large")
    public void onATabletTheFirstDreamPageShowsItsPlaceholderWithoutAPicture() throws Exception {
        app.signIn(server, 2, "886", "912000002").click("android:button2").click("rl1");
        ImageView dream = app.view("iv_dream");
        Bitmap cloud = ((BitmapDrawable) dream.getResources().getDrawable(R.drawable.cloud_1_rtw)).getBitmap();
        assertTrue(cloud.sameAs(((BitmapDrawable) dream.getDrawable()).getBitmap()));
    }
}
