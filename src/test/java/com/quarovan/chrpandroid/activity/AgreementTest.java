/*
 * Follows the agreement popup across restarts, using the inherited app driver, server and
 * restart(). On a first install it checks that the login screen's popup links to the terms page,
 * survives a cancel and goes away for good once confirmed, with Hawk's isFirstInstall and
 * privacy_policy as proof. After a sign-in it checks that a newer agreement shows on home only
 * from the next start, and stops showing once confirmed.
 */
package com.quarovan.chrpandroid.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.orhanobut.hawk.Hawk;
import com.quarovan.chrpandroid.AppTest;
import com.quarovan.chrpandroid.R;
import com.quarovan.chrpandroid.bean.AgreementMoudel;
import com.quarovan.chrpandroid.bean.WebMoudel;

import org.junit.Test;

/** The agreement popup: on the login screen of a first install, and on home for a newer agreement. */
public class AgreementTest extends AppTest {

    @Test
    public void onAFirstInstallTheLoginScreenShowsItUntilItIsConfirmed() throws Exception {
        // The text of tv_content2 carries clickable spans; the second, index 1, opens the terms
        // page.
        TextView links = app.view("tv_content2");
        ((Spanned) links.getText()).getSpans(0, links.length(), ClickableSpan.class)[1].onClick(links);
        app.settle();
        assertEquals(PrivacPolicyActivity.class, app.front().getClass());
        // The page to show arrives as a WebMoudel under the param1 extra.
        WebMoudel page = (WebMoudel) app.front().getIntent().getSerializableExtra("param1");
        assertEquals("Terms of Use", ((Toolbar) app.view("toolbar")).getTitle().toString());
        assertTrue(page.getUrl().endsWith("id=389464903196345104&i18n=1"));

        // Cancel closes the popup without recording agreement, so isFirstInstall stays true.
        app.back().click("btn_cancel");
        assertFalse(app.has("btn_confirm"));
        assertTrue(Hawk.get("isFirstInstall", true));

        // After a restart the popup is back; confirming ticks the checkbox, clears isFirstInstall
        // and stores the agreement with type 1.
        restart().click("btn_confirm");
        assertTrue(app.<CompoundButton>view("imui_checkBox").isChecked());
        assertFalse(Hawk.get("isFirstInstall", true));
        assertEquals(1, Hawk.<AgreementMoudel>get("privacy_policy").getType());

        // Once the agreement is confirmed, a further restart shows no popup.
        assertFalse(restart().has("btn_confirm"));
    }

    @Test
    public void aNewerAgreementFetchedAtStartShowsOnHomeUntilItIsConfirmed() throws Exception {
        app.signIn(server, 2, "886", "912000002");
        // Signing in does not bring the popup up by itself.
        assertFalse(app.has("btn_confirm"));

        // The newer agreement shows only from the next start, on home rather than on login.
        restart();
        assertEquals(MainActivity.class, app.front().getClass());
        assertEquals("Privacy Policy and Terms of Use", app.<TextView>view("tv_title").getText().toString());
        app.click("btn_confirm");
        AgreementMoudel agreed = Hawk.get("privacy_policy");
        assertEquals(1, agreed.getType());
        // The stored update time is the one carried by the fetched agreement.
        assertEquals(1767225600000L, agreed.getUpdateTime());

        restart();
        assertEquals(MainActivity.class, app.front().getClass());
        // A third start, with that agreement stored, keeps the popup away.
        assertFalse(app.has("btn_confirm"));
    }
}
