/*
 * Checks the update offer made at the login screen and at home, against the version that the test
 * server's data file offers. Accepting it downloads the package and hands it to the installer once
 * storage permission is granted; refusing the permission is remembered for the next try.
 * `onlyANewerVersionIsOffered` restarts the server with edited copies of the data file to see
 * which versions count as newer.
 */
package com.quarovan.chrpandroid.activity;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Environment;

import com.orhanobut.hawk.Hawk;
import com.quarovan.chrpandroid.AppTest;
import com.quarovan.chrpandroid.cloud.LocalStorage;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;

import chrpserver.ChrpServer;

/** The update check at login and at home, against the version that the server stand-in offers. */
public class UpdateTest extends AppTest {

    /**
     * The prompt for v2.35, the version the unedited data file offers, which is newer than the
     * app's own 2.34 shown in settings.
     */
    private static final String PROMPT = "A new version (v2.35) is available. Update now?";

    @Test
    public void homeOffersTheNewerVersionAndHandsItsPackageToTheInstaller() throws Exception {
        app.signIn(server, 2, "886", "912000002");
        assertEquals(MainActivity.class, app.front().getClass());
        assertTrue(app.texts().contains(PROMPT));

        // The positive button starts the update, and granting storage permission lets the download
        // go ahead.
        app.click("android:button1").answerPermissions(true);

        Intent install = app.outside.get(app.outside.size() - 1);
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The package is shared through the app's `FileProvider` authority as a content URI, with
        // the package-archive MIME type the installer needs.
        assertEquals("com.quarovan.chrpandroid.fileprovider", install.getData().getAuthority());
        assertTrue(install.getData().getPath().endsWith("/chrp.apk"));
        File downloaded = new File(RuntimeEnvironment.getApplication().getExternalFilesDir(Environment.DIRECTORY_DOWNLOADS), "chrp.apk");
        // The downloaded file must match the package the server offers byte for byte.
        assertArrayEquals(Files.readAllBytes(Paths.get("target/app-res.apk")), Files.readAllBytes(downloaded.toPath()));
    }

    @Test
    public void notNowStopsAskingUntilTheNextStart() throws Exception {
        // The prompt already shows on the login screen, before anyone has signed in.
        app.click("btn_confirm");
        assertTrue(app.texts().contains(PROMPT));
        // "Not now" holds for the rest of this run, so home does not ask again after signing in.
        app.click("android:button2").signIn(server, 2, "886", "912000002");
        assertFalse(app.texts().contains(PROMPT));

        // A new start asks again.
        restart();
        assertEquals(MainActivity.class, app.front().getClass());
        assertTrue(app.texts().contains(PROMPT));
    }

    @Test
    public void aRefusedPermissionIsRememberedAndTheNextTryShowsItsHint() throws Exception {
        app.click("btn_confirm").click("android:button1").answerPermissions(false);
        // The refusal is kept in `Hawk` under `isNoPermissions`, so it survives the restart below.
        assertTrue(Hawk.get("isNoPermissions", false));

        restart().click("android:button1");
        // On the next try the app shows how to allow the permission instead of asking for it
        // again.
        assertEquals("Storage permission was refused: allow it in the app's settings to update", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void onlyANewerVersionIsOffered() throws Exception {
        // Dismisses the first prompt so that each case below starts from a fresh app start.
        app.click("btn_confirm").click("android:button2");
        String data = new String(Files.readAllBytes(Paths.get(ChrpServer.DATA_FILE)), StandardCharsets.UTF_8);
        // Versions are compared part by part as numbers against the app's 2.34: 2.4 is older
        // because 4 is less than 34, while 2.100 is newer because 100 is more than 34.
        String[][] cases = {{"2.34", "no"}, {"2.33", "no"}, {"2.4", "no"}, {"2.100", "yes"}, {"3.0", "yes"}};
        for (String[] offered : cases) {
            File dataFile = new File("target/accounts-" + offered[0] + ".json");
            // Each case writes a copy of the data file with only the offered version changed.
            Files.write(dataFile.toPath(), data.replace("\"version\": \"2.35\"", "\"version\": \"" + offered[0] + "\"")
                    .getBytes(StandardCharsets.UTF_8));
            server.stop();
            // Port 0 lets the server take any free port, so the app must be pointed at the new
            // root.
            server = ChrpServer.start(dataFile, 0);
            LocalStorage.setServerApi(server.root());

            restart();
            // The version is the assertion's message, so a failure names the case that broke.
            assertEquals(offered[0], offered[1].equals("yes"), app.texts().contains("A new version (v" + offered[0] + ") is available. Update now?"));
        }
    }
}
