/*
 * Drives the retirement planning form, its questionnaire and the data preview through AppTest's
 * `app` driver while signed in as a member against the test server. Each test clicks and types
 * into views by id name, then checks the front activity, the Realm store, the records the server
 * holds and the toasts shown. `newClient` and `toQuestionnaire` share one route through the form's
 * pages, and the static `VRActivity.viewPager` tells which page is showing. `serverRecords` is
 * inherited, since it is not declared here and has no static import.
 */
package com.quarovan.chrpandroid.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.quarovan.chrpandroid.AppDriver;
import com.quarovan.chrpandroid.AppTest;
import com.quarovan.chrpandroid.ClientRecordUtil;
import com.quarovan.chrpandroid.MyApplication;
import com.quarovan.chrpandroid.R;
import com.quarovan.chrpandroid.bean.Client;
import com.quarovan.chrpandroid.bean.MarkData;

import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import io.realm.RealmResults;

/** Retirement planning, the questionnaire and the data preview, from the member's home screen. */
public class PlanningTest extends AppTest {

    /**
     * Runs before every test, so each one starts on the member's home with nothing stored yet.
     */
    @Before
    public void signIn() throws Exception {
        // SignInTest shows that this member lands on the membership card, so the two further
        // clicks are needed before a test can reach the home tiles.
        app.signIn(server, 0, "86", "13800000001").click("tvTime").click("android:button2");
    }


    /** From home: the planning tile, then the basic data of a new client, which paging on stores. */
    private void newClient(String name) throws Exception {
        // The planning tile opens the form on page 1, as `pagingIsLockedWhileThePageIsIncomplete`
        // asserts.
        app.click("rl2").click("chrpbtn1_iv");
        // The birth year is whichever year the picker starts on and `ok_tv` confirms; the first
        // test expects it to be 1977.
        app.type("username_et", name).click("largemale_iv").click("birthyear_et").click("ok_tv");
        // Leaves the form on page 2 with the cost typed in, but the cost is only stored once a
        // later step pages on, so callers must page forward before they check it.
        app.click("toolbar_iv_right").type("cost_et", "5000");
    }

    /** From the needs page to the questionnaire, through the last page's button. */
    private void toQuestionnaire() throws Exception {
        // From page 2, three forward clicks reach page 5, the last page, where the survey button
        // sits.
        app.click("toolbar_iv_right").click("toolbar_iv_right").click("toolbar_iv_right").click("bottom_survey_button");
    }

    @Test
    public void theFormStoresTheClientLocallyAndOnTheServer() throws Exception {
        newClient("Zhao Lei");
        // Each forward click pages on, and that stores what the page before held; the typed
        // figures then belong to the new page.
        app.click("toolbar_iv_right").type("salary_et", "8000").type("expenses_et", "10000").type("total_years_et", "15");
        app.click("toolbar_iv_right").type("regular_income_et", "300000").type("livingexpenses_et", "120000");
        app.click("toolbar_iv_right").type("bankacount_et", "500000").type("houseloan_et", "200000");
        // A leftward swipe on the last page opens the questionnaire instead of another page, and
        // the assertions that follow show the whole client has been saved by then.
        app.swipe("vp_vr", -200);

        assertEquals(QuestionActivity.class, app.front().getClass());
        // Exactly one local record with id 1 shows that paging on several times did not add the
        // client again.
        RealmResults<ClientRecordUtil> local = MyApplication.realm.where(ClientRecordUtil.class).findAll();
        assertEquals(1, local.size());
        assertEquals(1, local.get(0).getId());
        assertEquals("Zhao Lei", local.get(0).getName());
        assertEquals(1977, local.get(0).getBirthYear(), 0);

        // `Client.getClientRecordUtil()` holds the current client, and its `clientId` must be the
        // id that the server gave the saved record.
        ClientRecordUtil record = Client.getClientRecordUtil();
        JsonArray onServer = serverRecords();
        assertEquals(1, onServer.size());
        JsonObject saved = onServer.get(0).getAsJsonObject();
        assertEquals(record.realmGet$clientId(), saved.get("id").getAsInt());
        assertEquals("Zhao Lei", saved.get("name").getAsString());
        // The gender chosen by `largemale_iv` reaches the server as the string "1".
        assertEquals("1", saved.get("isMale").getAsString());
        // The bank account figure is sent as a double, so 500000 arrives as "500000.0".
        assertEquals("500000.0", saved.get("familyAsset1").getAsString());
        // The two results must equal the record's own calculations cut to whole numbers, which
        // ties the upload to `calculateTotalDiff` and `calculateMonthlyDiff`.
        assertEquals((int) record.calculateTotalDiff(), saved.get("result1").getAsInt());
        assertEquals((int) record.calculateMonthlyDiff(), saved.get("result2").getAsInt());
    }

    @Test
    public void theMenuJumpsToItsPagesAndPromptsANewClientToFillInFirst() throws Exception {
        // `chrpbtn6_iv` asks for the questionnaire, which a new client without data may not open
        // yet.
        app.click("rl2").click("chrpbtn6_iv");
        assertTrue(app.texts().contains("Please fill in the client's data first; the questionnaire follows the last page."));
        // `android:button1` is the dialog's positive button, and it jumps to page 1 so the
        // client's data can be filled in first.
        app.click("android:button1");
        assertEquals(1, VRActivity.viewPager.getCurrentItem());

        // Back on the menu, each tile jumps straight to its own page; `chrpbtn4_iv` opens page 4.
        app.up().click("chrpbtn4_iv");
        assertEquals(4, VRActivity.viewPager.getCurrentItem());
    }

    @Test
    public void pagingOnBeforeTheServerAnswersAddsTheClientOnce() throws Exception {
        app.click("rl2").click("chrpbtn1_iv").type("username_et", "Zhao Lei");
        // `setCurrentItem` skips the swipe lock, so the pages change before any server call has
        // answered.
        VRActivity.viewPager.setCurrentItem(2, false);
        ((TextView) app.front().findViewById(R.id.cost_et)).setText("5000");
        // Going straight from page 2 to page 3 stores the cost typed on page 2.
        VRActivity.viewPager.setCurrentItem(3, false);
        // `settle` lets the pending server calls finish, so both stores are done before the counts
        // are checked.
        app.settle();

        // Two page changes each store the client, yet only one local record and only one server
        // record may exist.
        assertEquals(1, MyApplication.realm.where(ClientRecordUtil.class).findAll().size());
        JsonArray onServer = serverRecords();
        assertEquals(1, onServer.size());
        // The cost typed on page 2 arrives on the server as the double "5000.0" in `prepFund1`.
        assertEquals("5000.0", onServer.get(0).getAsJsonObject().get("prepFund1").getAsString());
    }

    @Test
    public void pagingIsLockedWhileThePageIsIncomplete() throws Exception {
        app.click("rl2").click("chrpbtn1_iv");
        // Without a name the form refuses to page on and stays on page 1.
        app.swipe("vp_vr", -200);
        assertEquals(1, VRActivity.viewPager.getCurrentItem());

        // A lone dot is not accepted as an inflation rate, so the form still stays.
        app.type("username_et", "Zhao Lei").type("etInflationRate", ".").swipe("vp_vr", -200);
        assertEquals(1, VRActivity.viewPager.getCurrentItem());

        // A rate of 5 still keeps the form on page 1, whereas 3 is accepted and lets it page on.
        app.type("etInflationRate", "5").swipe("vp_vr", -200);
        assertEquals(1, VRActivity.viewPager.getCurrentItem());

        app.type("etInflationRate", "3").swipe("vp_vr", -200);
        assertEquals(2, VRActivity.viewPager.getCurrentItem());
    }

    @Test
    public void aFigureEqualToTheOneBeforeInAnotherFieldIsStoredToo() throws Exception {
        newClient("Zhao Lei");
        // Both fields on page 4 get the same figure, 5, and the second one must not be skipped for
        // matching the first.
        app.click("toolbar_iv_right").click("toolbar_iv_right").type("regular_income_et", "5").type("other_income_et", "5");

        // `other_income_et` is stored as `familyCF2`, so a 5 there shows that the equal second
        // figure was kept.
        assertEquals(5.0, Client.getClientRecordUtil().getFamilyCF2(), 0);
    }

    @Test
    public void theNeedsPageWarnsOnceHoweverOftenItWasShown() throws Exception {
        app.click("rl2").click("chrpbtn1_iv").type("username_et", "Zhao Lei");
        // Page 2 is shown three times before the test counts any toasts.
        for (int page : new int[]{2, 1, 2, 1, 2}) {
            VRActivity.viewPager.setCurrentItem(page);
            app.settle();
        }
        // Counting starts only here, so any toasts from the earlier page changes are left out of
        // the check.
        int before = ShadowToast.shownToastCount();
        VRActivity.viewPager.setCurrentItem(3);
        app.settle();

        // Leaving page 2 for page 3 adds exactly one toast, however often page 2 was shown before.
        assertEquals(before + 1, ShadowToast.shownToastCount());
    }

    @Test
    public void withoutANameNothingIsStored() throws Exception {
        // `chrpbtn5_iv` jumps to the last page, and its survey button is pressed before any name
        // is typed.
        app.click("rl2").click("chrpbtn5_iv").click("bottom_survey_button");

        assertEquals("Please enter at least the client's name", ShadowToast.getTextOfLatestToast());
        assertEquals(VRActivity.class, app.front().getClass());
        // The refused request stores nothing, either locally or on the server.
        assertTrue(MyApplication.realm.where(ClientRecordUtil.class).findAll().isEmpty());
        assertEquals(0, serverRecords().size());
    }

    @Test
    public void theQuestionnaireNeedsFiveAnswersAndKeepsThemForTheClient() throws Exception {
        newClient("Zhao Lei");
        toQuestionnaire();
        // The id is read before the questionnaire is answered, because the answers are stored
        // under it.
        int clientId = Client.getClientRecordUtil().realmGet$clientId();

        // Only four of the five questions are answered, so finishing is refused with a toast.
        app.click("rb1_3").click("rb2_2").click("rb3_2").click("rb4_1").click("finish_btn");
        assertEquals("Please answer all five questions first", ShadowToast.getTextOfLatestToast());
        // With the fifth answer given, finishing shows the score view and stores the answers.
        app.click("rb5_3").click("finish_btn");
        assertEquals(View.VISIBLE, app.view("markview").getVisibility());
        // `MarkData` keeps `clientId` as a string, so the int id is joined with "" before it is
        // queried.
        List<MarkData> marks = MyApplication.realm.where(MarkData.class).equalTo("clientId", clientId + "").findAll();
        assertEquals(1, marks.size());
        // The scores are stored as strings holding the chosen option of each question, from
        // `rb1_3` through `rb5_3`.
        assertEquals("3 2 2 1 3", String.join(" ", marks.get(0).getScore1(), marks.get(0).getScore2(),
                marks.get(0).getScore3(), marks.get(0).getScore4(), marks.get(0).getScore5()));

        // opened again from the client list, as ClientActivity opens the form
        app.open(new Intent(RuntimeEnvironment.getApplication(), VRActivity.class)
                .putExtra("tag", 1).putExtra("clientId", clientId).putExtra("owner", "1"));
        // For a client that is opened again, the questionnaire tile is no longer refused.
        app.click("chrpbtn6_iv");
        assertEquals(QuestionActivity.class, app.front().getClass());
        // The stored answers are checked again when the questionnaire reopens.
        assertTrue(app.<CompoundButton>view("rb1_3").isChecked());
        assertTrue(app.<CompoundButton>view("rb4_1").isChecked());
        // With the answers unchanged, a single finish goes straight to the preview.
        app.click("finish_btn");
        assertEquals(InformationPreviewActivity.class, app.front().getClass());
    }

    @Test
    public void aChangedAnswerIsScoredAgainBeforeThePreview() throws Exception {
        newClient("Zhao Lei");
        toQuestionnaire();
        app.click("rb1_1").click("rb2_1").click("rb3_1").click("rb4_1").click("rb5_1").click("finish_btn");

        // After an answer has changed, the first finish scores the answers again and stays on the
        // questionnaire.
        app.click("rb1_3").click("finish_btn");
        assertEquals(QuestionActivity.class, app.front().getClass());
        // The new answer for question 1, option 3, has replaced the stored score.
        assertEquals("3", MyApplication.realm.where(MarkData.class).findAll().get(0).getScore1());

        // Only the second finish after the change opens the preview.
        app.click("finish_btn");
        assertEquals(InformationPreviewActivity.class, app.front().getClass());
    }

    @Test
    public void thePreviewShowsTheServersFiguresSendsTheTextsAndOpensTheReport() throws Exception {
        newClient("Zhao Lei");
        app.click("toolbar_iv_right").click("toolbar_iv_right").type("regular_income_et", "300000").type("livingexpenses_et", "120000");
        app.click("toolbar_iv_right").click("bottom_survey_button");
        // Two finishes in a row: the first scores the answers and the second opens the preview.
        app.click("rb1_1").click("rb2_1").click("rb3_1").click("rb4_1").click("rb5_1").click("finish_btn").click("finish_btn");
        int clientId = Client.getClientRecordUtil().realmGet$clientId();

        List<String> texts = app.texts();
        // The preview shows the record's `result1` rounded to a whole number.
        assertTrue(texts.contains(String.valueOf(Math.round(Client.getClientRecordUtil().getResult1()))));
        // 180000 is the regular income of 300000 less the living expenses of 120000, both typed on
        // page 4.
        assertTrue(texts.contains("180000"));
        // 80 characters is more than the 75 the amount field takes.
        String tooLong = "x".repeat(80);
        TextView amount = ((android.view.ViewGroup) app.<android.view.ViewGroup>view("recyclerView2").getChildAt(0)).findViewById(R.id.tv_value);
        amount.setText(tooLong);
        // The field cuts the text down to 75 characters and says so in a toast.
        assertEquals("At most 75 characters", ShadowToast.getTextOfLatestToast());
        assertEquals(75, amount.getText().length());

        // the first row's holder, bound again to the second row, then typed into
        RecyclerView rows = app.view("recyclerView2");
        // The holder of row 0 is bound again to row 1, the way a recycled row would be.
        RecyclerView.ViewHolder holder = rows.findViewHolderForAdapterPosition(0);
        // Text typed into the holder afterwards must reach row 1's value and not row 0's.
        rows.getAdapter().bindViewHolder(holder, 1);
        ((TextView) holder.itemView.findViewById(R.id.tv_value)).setText("monthly");

        // `toolbar_finish_tv` sends the preview's texts to the server.
        app.click("toolbar_finish_tv");
        JsonObject saved = serverRecords().get(0).getAsJsonObject();
        // The cut-down 75-character text is what gets saved, not the 80 characters typed.
        assertEquals("x".repeat(75), saved.get("amountText").getAsString());
        assertEquals("monthly", saved.get("monthAmountText").getAsString());

        // The report button sends a chooser out of the app, and the browser intent is wrapped
        // inside it as `EXTRA_INTENT`.
        app.click("tv_finally_report");
        Intent browser = app.outside.get(app.outside.size() - 1).getParcelableExtra(Intent.EXTRA_INTENT);
        String link = browser.getData().toString();
        // The report link carries the client's id followed by "/1/".
        assertTrue(link.startsWith("https://report-api.example/chrp_web_report/new/v2/" + clientId + "/1/"));
        // The same link is also put on the clipboard.
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(link, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        assertEquals("The report's link is copied", ShadowToast.getTextOfLatestToast());

        // Leaving the preview returns home only after a delay.
        app.up();
        // The test waits 1.6 s of wall time and then settles before it checks that home is
        // showing.
        Thread.sleep(1600);
        app.settle();
        assertEquals(MainActivity.class, app.front().getClass());
        // Back home, the shared current client has been reset to an empty name.
        assertEquals("", Client.getClientRecordUtil().getName());
    }
}
