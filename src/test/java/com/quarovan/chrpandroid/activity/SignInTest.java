/*
 * Walks through signing in from the app's start against the test server, and through what happens
 * to the session afterwards. `app.signIn` takes an account index, an area code and a number, and
 * the screen each one reaches shows how accounts are routed. The tests read the app's state
 * through `Hawk` and `LoginUtils`, and `restart` checks what the app does on its next start.
 * `userInfoStatus` asks the server directly whether a given token is still valid.
 */
package com.quarovan.chrpandroid.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.orhanobut.hawk.Hawk;
import com.quarovan.chrpandroid.AppDriver;
import com.quarovan.chrpandroid.AppTest;
import com.quarovan.chrpandroid.util.LoginUtils;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

/** The sign-in jobs, from the app's start, against the server stand-in. */
public class SignInTest extends AppTest {

    @Test
    public void aMemberWithDreamPhotosReachesTheMembershipCard() throws Exception {
        app.signIn(server, 0, "86", "13800000001");

        assertEquals(MemberShipCardActivity.class, app.front().getClass());
        assertTrue(LoginUtils.isMember());
        // The dream photo's address is stored in `Hawk` under `img1_phone`, and it lies under the
        // test server's root.
        assertTrue(Hawk.<String>get("img1_phone").startsWith(server.root()));
        assertEquals("Li Wei", Hawk.get("userName"));
    }

    @Test
    public void aMemberWithoutDreamPhotosReachesHome() throws Exception {
        app.signIn(server, 2, "886", "912000002");

        assertEquals(MainActivity.class, app.front().getClass());
        // Signing in with area code 886 switches the language type to 2.
        assertEquals(2, com.quarovan.chrpandroid.util.MultiLanguageUtil.getInstance().getLanguageType());
    }

    @Test
    public void anUnlistedNumberSignsInAsANonMember() throws Exception {
        app.signIn(server, 0, "86", "13912345678");

        assertEquals(NoMembberMainActivity.class, app.front().getClass());
        assertFalse(LoginUtils.isMember());
        // A non-member's user name is the number with its middle four digits masked.
        assertEquals("139****5678", Hawk.get("userName"));
    }

    @Test
    public void aRequestThatCannotReachTheServerFreesTheScreen() throws Exception {
        // With the server stopped, the request made by `rl_region_code` fails before any answer
        // comes.
        server.stop();
        app.click("btn_confirm").click("rl_region_code");

        assertEquals("No network connection", ShadowToast.getTextOfLatestToast());
        // The failure must close the loading dialog, or the screen would stay blocked.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    @Test
    public void aWrongCodeIsRefusedWithTheServersMessage() throws Exception {
        // `item("area_lv", 0)` picks the first area code, which is +86 as the test below shows.
        app.click("btn_confirm").click("rl_region_code").item("area_lv", 0).type("phone_et", "13800000001").click("code_btn");
        // Reads the code the server sent and picks one of two six-digit codes that differs from
        // it, so the code typed is always wrong.
        String wrong = server.sentCode("86", "13800000001").equals("000000") ? "111111" : "000000";
        app.type("code_et", wrong).click("btn_login");

        assertEquals(LoginActivity.class, app.front().getClass());
        assertEquals("The code is wrong or has expired", ShadowToast.getTextOfLatestToast());
        assertFalse(LoginUtils.isLogin());
    }

    @Test
    public void eachMissingEntryIsRefusedWithItsMessage() throws Exception {
        // The entries are checked in a fixed order, and each press names only the first one
        // missing: area code, number, code, then the agreement.
        app.click("btn_cancel").click("btn_login");
        assertEquals("Please choose your area code", ShadowToast.getTextOfLatestToast());

        app.click("rl_region_code").item("area_lv", 0).click("btn_login");
        assertEquals("+86", app.<android.widget.TextView>view("et_region_code").getText().toString());
        assertEquals("Please enter your mobile number", ShadowToast.getTextOfLatestToast());

        app.type("phone_et", "13800000001").click("btn_login");
        assertEquals("Please enter the code we sent you", ShadowToast.getTextOfLatestToast());

        app.type("code_et", "123456").click("btn_login");
        // With every field filled but the agreement not accepted, the screen still refuses to sign
        // in.
        assertEquals("Please read and agree to the Privacy Policy and the Terms of Use first", ShadowToast.getTextOfLatestToast());
        assertEquals(LoginActivity.class, app.front().getClass());
    }

    @Test
    public void theCodeButtonWaitsSixtySecondsBeforeItCanSendAgain() throws Exception {
        app.click("btn_confirm").click("rl_region_code").item("area_lv", 0).type("phone_et", "13800000001").click("code_btn");
        assertEquals(View.GONE, app.front().findViewById(com.quarovan.chrpandroid.R.id.code_btn).getVisibility());
        // The countdown shows whole seconds left, and a little time may already have passed, so
        // any value from 51 to 60 is accepted.
        int left = Integer.parseInt(app.<android.widget.TextView>view("time_tv").getText().toString());
        assertTrue(left > 50 && left <= 60);

        // Waiting one second less than shown, for example 58 s when 59 are left, must leave the
        // button still hidden.
        app.waitFor(Duration.ofSeconds(left - 1));
        assertEquals(View.GONE, app.front().findViewById(com.quarovan.chrpandroid.R.id.code_btn).getVisibility());

        // Two more seconds pass the end of the countdown, so the button returns and the countdown
        // text hides.
        app.waitFor(Duration.ofSeconds(2));
        assertEquals(View.VISIBLE, app.front().findViewById(com.quarovan.chrpandroid.R.id.code_btn).getVisibility());
        assertEquals(View.GONE, app.front().findViewById(com.quarovan.chrpandroid.R.id.code_after).getVisibility());
    }

    @Test
    public void anExpiredLoginIsSentBackToTheLoginScreen() throws Exception {
        // A non-member's home opens before the refresh answers; a member's waits for it.
        app.signIn(server, 0, "86", "13912345678");
        expireAndRestart();
        app.signIn(server, 2, "886", "912000002");
        expireAndRestart();
    }

    private void expireAndRestart() throws Exception {
        // Replaces the stored token with one the server does not know, so the refresh at the next
        // start fails.
        LoginUtils.refreshToken("expired");

        // The next start refreshes the token, and the server answers that the login has expired.
        restart();

        assertEquals(LoginActivity.class, app.front().getClass());
        assertEquals("Your login has expired, please log in again", ShadowToast.getTextOfLatestToast());
        // The expired session is also cleared locally, not only moved off the screen.
        assertFalse(LoginUtils.isLogin());
    }

    @Test
    public void theTokenIsRefreshedAtStart() throws Exception {
        app.signIn(server, 0, "86", "13912345678");
        String first = LoginUtils.getToken();

        // A start refreshes the token even when the login is still valid.
        restart();

        assertEquals(NoMembberMainActivity.class, app.front().getClass());
        assertNotEquals(first, LoginUtils.getToken());
        // Status "1" means the new token is accepted, while the old one now gets `B00401`, the
        // expired status.
        assertEquals("1", userInfoStatus(LoginUtils.getToken()));
        assertEquals("B00401", userInfoStatus(first));
    }

    @Test
    public void logoutFromTheSettingsEndsTheSessionOnTheServer() throws Exception {
        app.signIn(server, 2, "886", "912000002");
        String token = LoginUtils.getToken();

        app.click("rl4");
        assertEquals(MySettingActivity.class, app.front().getClass());
        app.click("loginout_tv");

        assertEquals(LoginActivity.class, app.front().getClass());
        assertFalse(LoginUtils.isLogin());
        // Logging out must end the token on the server as well, so using it again returns
        // `B00401`.
        assertEquals("B00401", userInfoStatus(token));
    }

    /**
     * Puts the given token in place for one `chrp/userInfo` request and then puts the current
     * token back, so later calls in the test still use the live session.
     */
    private String userInfoStatus(String token) throws Exception {
        String current = LoginUtils.getToken();
        LoginUtils.refreshToken(token);
        String status = AppDriver.ask(server, "chrp/userInfo", "{}").get("status").getAsString();
        LoginUtils.refreshToken(current);
        return status;
    }
}
