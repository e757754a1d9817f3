/*
 * Checks home after sign-in: the four tiles rl1 to rl4 and the screens they open, the swipe
 * threshold, and when tv_version shows. The tile test compares Client.getClientRecordUtil() before
 * and after each tile, which shows that the dream and planning tiles each put a new record in
 * Client.
 */
package com.quarovan.chrpandroid.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;

import android.view.View;

import com.quarovan.chrpandroid.AppTest;
import com.quarovan.chrpandroid.ClientRecordUtil;
import com.quarovan.chrpandroid.bean.Client;

import org.junit.Test;

/** The member's home screen: its four tiles, its swipes and its version text. */
public class MemberHomeTest extends AppTest {

    @Test
    public void theTilesOpenDreamsAndPlanningWithAFreshRecordAndTheListAndSettings() throws Exception {
        app.signIn(server, 2, "886", "912000002").click("android:button2");
        // The record held before any tile is tapped, to show that rl1 replaces it.
        ClientRecordUtil before = Client.getClientRecordUtil();

        app.click("rl1");
        assertEquals(Activity_333.class, app.front().getClass());
        // assertNotSame checks identity: a new object, not just cleared fields.
        assertNotSame(before, Client.getClientRecordUtil());
        ClientRecordUtil dreams = Client.getClientRecordUtil();

        app.back().click("rl2");
        assertEquals(VRActivity.class, app.front().getClass());
        assertNotSame(dreams, Client.getClientRecordUtil());

        app.back().click("rl3");
        assertEquals(ClientActivity.class, app.front().getClass());
        app.back().click("rl4");
        assertEquals(MySettingActivity.class, app.front().getClass());
    }

    @Test
    public void aSwipeOfMoreThanFiftyPixelsOpensTheCardOrTheDreams() throws Exception {
        app.signIn(server, 2, "886", "912000002").click("android:button2");

        // 50 pixels either way is not enough, so home stays in front.
        app.swipeScreen(-50).swipeScreen(50);
        assertEquals(MainActivity.class, app.front().getClass());

        // 51 pixels to the left opens the dream pages.
        app.swipeScreen(-51);
        assertEquals(Activity_333.class, app.front().getClass());

        // 51 pixels to the right opens the card.
        app.back().swipeScreen(51);
        assertEquals(MemberShipCardActivity.class, app.front().getClass());
        // When the card is reached by a swipe, it shows no countdown.
        assertEquals(View.GONE, app.front().findViewById(com.quarovan.chrpandroid.R.id.tvTime).getVisibility());
    }

    @Test
    public void theVersionTextShowsUnlessTheVersionTypeIsOne() throws Exception {
        app.signIn(server, 2, "886", "912000002").click("android:button2");
        assertEquals(View.VISIBLE, app.view("tv_version").getVisibility());

        // Signs out and back in as another member, whose card is skipped with tvTime; for this
        // member the version text is hidden.
        app.click("rl4").click("loginout_tv").signIn(server, 0, "86", "13800000003").click("tvTime");
        assertEquals(MainActivity.class, app.front().getClass());
        assertEquals(View.GONE, app.front().findViewById(com.quarovan.chrpandroid.R.id.tv_version).getVisibility());
    }
}
