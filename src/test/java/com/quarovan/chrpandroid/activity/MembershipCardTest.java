/*
 * Signs in as members with and without a card picture and checks MemberShipCardActivity: the
 * picture or the bundled card it shows, the ten-second countdown to home, the tap and swipe exits,
 * and saving the picture after a long press, including a fetch that fails. Before each test the
 * computation scheduler is replaced by a TestScheduler, and RxJavaPlugins is reset after it, so
 * the countdown moves only when a test advances the clock.
 */
package com.quarovan.chrpandroid.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.quarovan.chrpandroid.AppTest;
import com.quarovan.chrpandroid.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

/** The membership card that a member with dream photos reaches after signing in. */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MembershipCardTest extends AppTest {

    /**
     * Time on this scheduler stands still until advanceTimeBy is called.
     */
    private final TestScheduler clock = new TestScheduler();

    /** The countdown runs on this clock. */
    @Before
    public void takeTheCountdownsClock() {
        // Every request for the computation scheduler now gets this same clock.
        RxJavaPlugins.setComputationSchedulerHandler(scheduler -> clock);
    }

    @After
    public void giveTheClockBack() {
        // reset also removes the I/O handler that one test installs.
        RxJavaPlugins.reset();
    }

    private int pictureWidth() {
        // The width of the bitmap that ivMember shows tells the member's picture apart by size.
        return ((BitmapDrawable) app.<ImageView>view("ivMember").getDrawable()).getBitmap().getWidth();
    }

    @Test
    public void afterSignInItShowsTheMembersPictureAndGoesHomeAfterTenSeconds() throws Exception {
        app.signIn(server, 0, "86", "13800000001");
        assertEquals(MemberShipCardActivity.class, app.front().getClass());
        // The member's picture is 320 pixels wide.
        assertEquals(320, pictureWidth());

        clock.advanceTimeBy(9, TimeUnit.SECONDS);
        app.settle();
        // After 9 of the 10 seconds, the label reads 1 s.
        assertEquals("Skip 1 s", app.<TextView>view("tvTime").getText().toString());

        // The tenth second takes the card to home.
        clock.advanceTimeBy(1, TimeUnit.SECONDS);
        app.settle();
        assertEquals(MainActivity.class, app.front().getClass());
    }

    @Test
    public void theCountdownShowsItsFirstSecondAtOnceFromTheMainThread() throws Exception {
        // the I/O threads take their time (here: forever)
        RxJavaPlugins.setIoSchedulerHandler(scheduler -> new TestScheduler());
        app.signIn(server, 0, "86", "13800000001");
        // 10 s shows at once, so the first tick does not wait on I/O.
        assertEquals("Skip 10 s", app.<TextView>view("tvTime").getText().toString());
    }

    @Test
    public void aTapOnTheCountdownGoesHomeAtOnce() throws Exception {
        app.signIn(server, 0, "86", "13800000001").click("tvTime");
        assertEquals(MainActivity.class, app.front().getClass());
    }

    @Test
    public void aSwipeLeftOfMoreThanFiftyPixelsGoesHome() throws Exception {
        app.signIn(server, 0, "86", "13800000001").swipe("ivMember", -50);
        assertEquals(MemberShipCardActivity.class, app.front().getClass());

        // 51 pixels to the left goes home, where 50 was not enough.
        app.swipe("ivMember", -51);
        assertEquals(MainActivity.class, app.front().getClass());
    }

    @Test
    public void aLongPressShowsTheSaveButtonWhichSavesThePictureToTheGallery() throws Exception {
        app.signIn(server, 0, "86", "13800000001").longClick("ivMember");
        // A long press makes tvSave visible.
        assertEquals(View.VISIBLE, app.view("tvSave").getVisibility());

        app.click("tvSave").answerPermissions(true);

        assertEquals("Saved to the album", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void aPictureThatCannotBeFetchedIsReportedAndThePageIsFreed() throws Exception {
        app.signIn(server, 0, "86", "13800000001").longClick("ivMember");
        // Glide's memory and disk caches are emptied, the disk cache on a separate thread as Glide
        // requires, and the join waits for it, so the save has to fetch the picture again.
        Glide.get(RuntimeEnvironment.getApplication()).clearMemory();
        Thread clear = new Thread(() -> Glide.get(RuntimeEnvironment.getApplication()).clearDiskCache());
        clear.start();
        clear.join();
        // With the server stopped, that fetch fails.
        server.stop();

        app.click("tvSave").answerPermissions(true);

        assertEquals("Could not save the picture", ShadowToast.getTextOfLatestToast());
        // The latest dialog is not left showing after the failure.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void withoutAPictureItShowsTheBundledCard() throws Exception {
        // This member has no card picture.
        app.signIn(server, 0, "86", "13800000003");
        assertEquals(MemberShipCardActivity.class, app.front().getClass());
        ImageView card = app.view("ivMember");
        // One pixel is taken from each: the bundled image's corner and the centre of what is
        // shown, so the check does not depend on the size of the shown bitmap.
        int bundled = ((BitmapDrawable) card.getResources().getDrawable(R.drawable.business_card)).getBitmap().getPixel(0, 0);
        android.graphics.Bitmap shown = ((BitmapDrawable) card.getDrawable()).getBitmap();
        assertEquals(bundled, shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2));
    }
}
