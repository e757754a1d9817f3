package com.quarovan.chrpandroid.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.quarovan.chrpandroid.AppDriver;
import com.quarovan.chrpandroid.ClientRecordUtil;
import com.quarovan.chrpandroid.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.util.Calendar;

import chrpserver.ChrpServer;

/** The ten retirement-dream pages, from the member's home screen. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DreamPagesTest {

    private ChrpServer server;
    private AppDriver app;

    @Before
    public void start() throws Exception {
        server = AppDriver.startServer();
        app = new AppDriver(RuntimeEnvironment.getApplication()).launch();
    }

    @After
    public void stop() {
        server.stop();
    }

    /** The gallery app's side of a picked picture: its file, in the media store's DATA column. */
    public static class Gallery extends ContentProvider {
        static File picture;

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.Images.Media.DATA});
            cursor.addRow(new Object[]{picture.getAbsolutePath()});
            return cursor;
        }

        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return "image/png";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }

    private int page() {
        return Activity_333.viewpager.getCurrentItem();
    }

    private AppDriver forward(int pages) throws Exception {
        for (int i = 0; i < pages; i++) {
            app.click("toolbar_iv_right");
        }
        return app;
    }

    @Test
    public void theArrowsPageThroughTheTenPagesAndADragPastTheLastOpensPlanning() throws Exception {
        app.signIn(server, 2, "886", "912000002").click("android:button2").click("rl1");
        forward(9);
        assertEquals(9, page());
        app.up();
        assertEquals(8, page());

        forward(1).swipe("vp_333", -200);
        assertEquals(VRActivity.class, app.front().getClass());
        app.back();
        assertEquals(MainActivity.class, app.front().getClass());
    }

    @Test
    public void theDreamPagesShowTheMembersPicturesElseTheirPlaceholder() throws Exception {
        app.signIn(server, 2, "886", "912000002").click("android:button2").click("rl1");
        ImageView placeholder = app.view("iv_dream");
        Bitmap cloud = ((BitmapDrawable) placeholder.getResources().getDrawable(R.drawable.cloud1_rtw)).getBitmap();
        assertTrue(cloud.sameAs(((BitmapDrawable) placeholder.getDrawable()).getBitmap()));

        app.back().click("rl4").click("loginout_tv").signIn(server, 0, "86", "13800000001").click("tvTime").click("rl1");
        Bitmap picture = ((BitmapDrawable) app.<ImageView>view("iv_dream").getDrawable()).getBitmap();
        assertEquals(200, picture.getWidth());
    }

    @Test
    public void thePhotoPageKeepsAPickedPictureAndMySettingsCanResetIt() throws Exception {
        app.signIn(server, 2, "886", "912000002").click("android:button2").click("rl1");
        forward(3).click("upload_photo_button").answerPermissions(true);
        assertEquals(Intent.ACTION_PICK, app.outside.get(app.outside.size() - 1).getAction());

        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "beach.png");
        Bitmap beach = Bitmap.createBitmap(120, 80, Bitmap.Config.ARGB_8888);
        beach.eraseColor(Color.rgb(0, 150, 136));
        try (FileOutputStream out = new FileOutputStream(photo)) {
            beach.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        Gallery.picture = photo;
        Robolectric.setupContentProvider(Gallery.class, MediaStore.AUTHORITY);
        app.answerOutside(Activity.RESULT_OK, new Intent().setData(Uri.withAppendedPath(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "42")));

        assertTrue(new File(RuntimeEnvironment.getApplication().getExternalFilesDir(null), "chrp/我的退休梦.png").isFile());
        assertEquals(120, ((BitmapDrawable) app.<ImageView>view("dream_photo").getDrawable()).getBitmap().getWidth());

        app.back().click("rl1");
        forward(3);
        assertEquals(120, ((BitmapDrawable) app.<ImageView>view("dream_photo").getDrawable()).getBitmap().getWidth());

        app.back().click("rl4").click("mydream_rl");
        assertEquals(3, page());
        assertEquals(View.GONE, app.front().findViewById(R.id.rl_333).getVisibility());
        assertNotNull(app.<ImageView>view("dream_photo1").getDrawable());
        app.click("reset_photo_button1");
        assertEquals(View.VISIBLE, app.view("upload_hint_text1").getVisibility());
        app.up();
        assertEquals(MainActivity.class, app.front().getClass());
    }

    @Test
    public void theChallengePageWorksOutTheLifeExpectancyFromSexAndBirthYear() throws Exception {
        app.signIn(server, 2, "886", "912000002").click("android:button2").click("rl1");
        forward(5).click("male_iv").click("birthyear_et").click("ok_tv");
        assertEquals("1977", app.<TextView>view("birthyear_et").getText().toString());

        app.click("life_cal_btn");

        ClientRecordUtil expected = new ClientRecordUtil();
        expected.setMale(true);
        expected.setBirthYear(1977);
        assertEquals(String.valueOf((int) expected.calculateLifeExp()), app.<TextView>view("explife_tv").getText().toString());
        assertTrue(Calendar.getInstance().get(Calendar.YEAR) - 1977 < expected.calculateLifeExp());
    }
}
