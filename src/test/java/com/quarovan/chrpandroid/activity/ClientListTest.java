/*
 * Tests the client records list opened by the rl3 tile, after a sign-in whose follow-up dialog is
 * closed before each test. addOnServer creates records directly on the server, rows() counts the
 * list, and serverRecords() gives what the server holds. The tests cover loading in batches of 20,
 * a repeated stop at the end of the list, empty and failed loads, search, swipe-to-delete, and the
 * form for updating or adding a record.
 */
package com.quarovan.chrpandroid.activity;

import static org.junit.Assert.assertEquals;

import android.view.KeyEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;
import android.widget.TextView;

import com.orhanobut.hawk.Hawk;
import com.quarovan.chrpandroid.AppDriver;
import com.quarovan.chrpandroid.AppTest;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

/** The client records list, from the member's home screen, against the server stand-in. */
public class ClientListTest extends AppTest {

    @Before
    public void signIn() throws Exception {
        // android:button2 is a dialog's negative button, so every test starts on home with the
        // dialog closed.
        app.signIn(server, 2, "886", "912000002").click("android:button2");
    }

    /**
     * Each name is a separate create request owned by the signed-in member (owner is read from
     * Hawk), with the same birth year, ages and monthly need.
     */
    private void addOnServer(String... names) throws Exception {
        for (String name : names) {
            // The 1970 birth year and the 3000.0 need are what the form test later reads back, as
            // 1970 and 3,000.
            AppDriver.ask(server, "chrp/clientRecords/create", "{\"owner\":\"" + Hawk.get("owner") + "\",\"name\":\"" + name
                    + "\",\"isMale\":\"2\",\"birthYear\":\"1970\",\"retAge\":\"60\",\"lifeExp\":\"85\",\"prepFund1\":\"3000.0\"}");
        }
    }


    private int rows() {
        return app.<ListView>view("lv_client").getCount();
    }

    @Test
    public void theListLoadsTwentyRecordsAtATimeAndTheNextBatchAtItsEnd() throws Exception {
        for (int i = 1; i <= 25; i++) {
            // %02d keeps the names two digits wide, from Client 01 to Client 25.
            addOnServer(String.format("Client %02d", i));
        }
        app.click("rl3");
        // 25 records are on the server; the first batch brings 20.
        assertEquals(20, rows());

        // Reaching the end of the list fetches the remaining 5.
        app.scrollToEnd("lv_client");

        assertEquals(25, rows());
    }

    @Test
    public void aSecondStopAtTheEndBeforeTheNextBatchArrivesAsksForItOnce() throws Exception {
        for (int i = 1; i <= 25; i++) {
            addOnServer(String.format("Client %02d", i));
        }
        app.click("rl3");
        ListView list = app.view("lv_client");
        // Row 19 is the last row of the first batch, so the list stands at its end.
        list.setSelection(19);
        app.settle();

        // Reading the list's own listener from AbsListView's private field lets two idle events be
        // sent back to back, before any answer arrives.
        AbsListView.OnScrollListener onScroll = ReflectionHelpers.getField(list, "mOnScrollListener");
        onScroll.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        onScroll.onScrollStateChanged(list, AbsListView.OnScrollListener.SCROLL_STATE_IDLE);
        app.settle();

        // 25 rather than 30: the second stop does not load the same batch twice.
        assertEquals(25, rows());
    }

    @Test
    public void anEmptyListShowsItsTextAndAFailureItsMessage() throws Exception {
        app.click("rl3");
        // tv_client shows when the member has no records.
        assertEquals(View.VISIBLE, app.view("tv_client").getVisibility());

        // With the server stopped, the next load fails.
        server.stop();
        app.back().click("rl3");
        assertEquals("The request failed, please try again", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void enterSearchesByNameAndOnAnEmptyFieldReloadsTheList() throws Exception {
        addOnServer("Wang Fang", "Li Na", "Wang Jun");
        // The lowercase query matches the two names that hold it with a capital, so the match does
        // not depend on case.
        app.click("rl3").type("et_client", "wang").key("et_client", KeyEvent.KEYCODE_ENTER);
        assertEquals(2, rows());

        // Enter on an empty field loads the full list again.
        app.type("et_client", "").key("et_client", KeyEvent.KEYCODE_ENTER);
        assertEquals(3, rows());
    }

    @Test
    public void aRowSwipedLeftOffersDeleteWhichDeletesTheRecordOnTheServer() throws Exception {
        addOnServer("Wang Fang", "Li Na");
        // A 200-pixel drag to the left on row 0 reveals its menu, where item 0 is delete.
        app.click("rl3").swipeRow("lv_client", 0, -200).rowMenu("lv_client", 0, 0);

        assertEquals("Deleted", ShadowToast.getTextOfLatestToast());
        assertEquals(1, rows());
        // The first record is gone from the server, leaving the second.
        assertEquals("Li Na", serverRecords().get(0).getAsJsonObject().get("name").getAsString());
        assertEquals(1, serverRecords().size());
    }

    @Test
    public void aTappedRowOpensItsRecordInTheFormWhichUpdatesItOnTheServer() throws Exception {
        addOnServer("Wang Fang");
        app.click("rl3").item("lv_client", 0);
        assertEquals(VRActivity.class, app.front().getClass());

        // chrpbtn1_iv opens the page whose fields show the record.
        app.click("chrpbtn1_iv");
        assertEquals("Wang Fang", app.<TextView>view("username_et").getText().toString());
        assertEquals("1970", app.<TextView>view("birthyear_et").getText().toString());
        app.type("username_et", "Wang Fang Li").click("toolbar_iv_right");
        // The 3000.0 need is shown grouped, as 3,000.
        assertEquals("3,000", app.<TextView>view("cost_et").getText().toString());

        // Still one record: saving an opened record updates it instead of creating another.
        assertEquals(1, serverRecords().size());
        assertEquals("Wang Fang Li", serverRecords().get(0).getAsJsonObject().get("name").getAsString());
    }

    @Test
    public void theAddButtonOpensTheFormForANewClient() throws Exception {
        addOnServer("Wang Fang");
        // toolbar_add_tv opens an empty form.
        app.click("rl3").click("toolbar_add_tv").click("chrpbtn1_iv");
        assertEquals("", app.<TextView>view("username_et").getText().toString());

        app.type("username_et", "Li Na").click("toolbar_iv_right");

        assertEquals(2, serverRecords().size());
        // The new record follows the existing one on the server.
        assertEquals("Li Na", serverRecords().get(1).getAsJsonObject().get("name").getAsString());
    }
}
