/*
 * Checks the planning arithmetic of ClientRecordUtil against figures worked by hand: life
 * expectancy, social security, the gap at retirement and the monthly saving that closes it. It
 * also checks record ids and mark lookups in Realm, and thousands grouping by AddDot. Records come
 * from client(), which turns an age into a birth year counted back from the current year, so the
 * figures hold whenever the tests run. The Realm tests use the shared MyApplication.realm, and the
 * id test opens a write transaction that VRActivity.saveData has to close.
 */
package com.quarovan.chrpandroid;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.quarovan.chrpandroid.activity.VRActivity;
import com.quarovan.chrpandroid.bean.Client;
import com.quarovan.chrpandroid.bean.MarkData;
import com.quarovan.chrpandroid.util.AddDot;
import com.quarovan.chrpandroid.util.MultiLanguageUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Calendar;

import io.realm.Realm;

/** The rules that planning rests on, each against figures worked out by hand. */
@RunWith(RobolectricTestRunner.class)
public class PlanningRulesTest {

    /**
     * Taken from the calendar at class load, so an age such as 45 becomes YEAR - 45 in any year
     * the tests run.
     */
    private static final int YEAR = Calendar.getInstance().get(Calendar.YEAR);

    /**
     * Only sex and birth year are set here; every other field keeps the record's default, which
     * the planning tests build on.
     */
    private static ClientRecordUtil client(boolean male, int age) {
        ClientRecordUtil record = new ClientRecordUtil();
        record.setMale(male);
        record.setBirthYear(YEAR - age);
        return record;
    }

    @Test
    public void lifeExpectancyFollowsTheTableOfTheVersionType() {
        // 75 + 30/3 + 30/9 + 30/27 = 89.4; 81 + 36/3 + 36/9 + 36/27 = 98.3
        assertEquals(89, client(true, 45).calculateLifeExp(), 0);
        // The sums 89.4 and 98.3 are expected as 89 and 98 with no tolerance, so the result is a
        // whole number of years.
        assertEquals(98, client(false, 45).calculateLifeExp(), 0);
        // past the base age, the base age
        assertEquals(75, client(true, 80).calculateLifeExp(), 0);

        // Language 2 switches the table: base ages 77 and 84, and a divisor of 5 with two terms
        // instead of 3 with three.
        MultiLanguageUtil.getInstance().updateLanguage(2);
        // 77 + 32/5 + 32/25 = 84.7; 84 + 39/5 + 39/25 = 93.4
        assertEquals(85, client(true, 45).calculateLifeExp(), 0);
        // The 84.7 above comes out as 85 and 93.4 here as 93, so the method rounds to the nearest
        // year rather than cutting.
        assertEquals(93, client(false, 45).calculateLifeExp(), 0);
    }

    @Test
    public void socialSecurityAddsTheFlatAndThePersonalPart() {
        // At age 40 the retirement age of 60 is 20 years away; only the social fields and retAge
        // matter in this test.
        ClientRecordUtil record = client(true, 40);
        // social2 over social1 is 2, so the flat part is 0.005 * 5000 * 15 * 3 = 1125, and the
        // personal part is 0.96 * 10000 * 15 = 144000, spread over the months.
        record.setSocial1(5000);
        record.setSocial2(10000);
        record.setSocial3(15);
        record.setRetAge(60);
        // 0.005 * 5000 * 15 * (1 + 10000/5000) + 0.96 * 10000 * 15 / 139 months
        assertEquals(2160.97, record.calculateSocialSecurity(), 0.01);
        // The computed benefit is also stored as asset1, so calculating it changes the record's
        // assets.
        assertEquals(2160.97, record.getAsset1(), 0.01);

        record.setRetAge(75);
        // An age of 75 gives back the same 2160.97, so it uses the same 139-month divisor as 60.
        assertEquals(2160.97, record.calculateSocialSecurity(), 0.01);
        // Only the divisor moves: 144000 / 195 = 738.46, plus the unchanged 1125, gives 1863.46.
        record.setRetAge(50);
        // 195 months at 50
        assertEquals(1125 + 0.96 * 10000 * 15 / 195, record.calculateSocialSecurity(), 0.01);
    }

    @Test
    public void theGapAtRetirementAndTheMonthlySavingThatClosesIt() {
        // At age 40 the male table gives 75 + 35/3 + 35/9 + 35/27 = 91.85, rounded to the 92 that
        // the worked figures below use.
        ClientRecordUtil record = client(true, 40);
        record.setRetAge(60);
        // In the figures below, interest grows the monthly need, while rfr discounts both the
        // payout years and the saving months.
        record.setInterest(0.03);
        record.setRfr(0.04);
        record.setPrepFund1(1000);
        // 1000 a month grows to 1000 * 1.03^20 = 1806.11 a month at 60, 21673.33 a year;
        // until 92 (the life expectancy), 32 years at 4 %: 21673.33 * (1 - 1.04^-32) / 0.04
        assertEquals(387379.47, record.calculateTotalDiff(), 0.01);
        // saved over 240 months at 4 %/12: 387379.47 * 0.003333 / (1.003333^240 - 1)
        assertEquals(1056.18, record.calculateMonthlyDiff(), 0.01);

        // assets that cover the needs leave no gap: 1806.11 a month of rent at 60
        record.setAsset6(1000 * Math.pow(1.03, 20) / Math.pow(1.04, 20));
        // The asset is 1806.11 discounted by 1.04^20, about 824.28; a gap of 0 within a cent means
        // it is grown at the 4 % rfr to retirement and set against the need.
        assertEquals(0, record.calculateTotalDiff(), 0.01);
    }

    @Test
    public void anUnsetBirthYearIsWorkedWithAsTheYearShown() {
        // No birth year is set on this record; reading it back gives YEAR - 40, the same as the
        // record beside it.
        ClientRecordUtil unset = new ClientRecordUtil();
        ClientRecordUtil shown = new ClientRecordUtil();
        shown.setBirthYear(YEAR - 40);
        // Both records get the same rates and need, so any difference in results could come only
        // from the birth year.
        for (ClientRecordUtil record : new ClientRecordUtil[]{unset, shown}) {
            record.setInterest(0.025);
            record.setRfr(0.04);
            record.setPrepFund1(7000);
        }
        assertEquals(YEAR - 40, unset.getBirthYear(), 0);
        // A positive gap is checked first, so the equalities below compare real figures rather
        // than two zeros.
        assertTrue(shown.calculateTotalDiff() > 0);
        assertEquals(shown.calculateLifeExp(), unset.calculateLifeExp(), 0);
        assertEquals(shown.calculateTotalDiff(), unset.calculateTotalDiff(), 0.01);
        assertEquals(shown.calculateMonthlyDiff(), unset.calculateMonthlyDiff(), 0.01);
    }

    @Test
    public void aNewClientTakesTheHighestStoredIdPlusOne() {
        Realm realm = MyApplication.realm;
        // The transaction is not committed before the form starts; the save must commit it, as the
        // isInTransaction check afterwards confirms.
        realm.beginTransaction();
        // The ids are out of order, so the new id has to come from the highest, 7, and not from
        // the last one created or the row count.
        for (int id : new int[]{3, 1, 7}) {
            realm.createObject(ClientRecordUtil.class, id);
        }
        // the form's pages leave a write transaction open
        VRActivity form = Robolectric.buildActivity(VRActivity.class).setup().get();
        // The form edits the record that Client holds; the name gives the saved row something to
        // be found by.
        Client.getClientRecordUtil().setName("Zhao Lei");

        // The save gives the record id 8 (7 + 1), writes it beside the three others and closes the
        // open transaction.
        form.saveData(false);

        assertFalse(realm.isInTransaction());
        assertEquals(8, Client.getClientRecordUtil().getId());
        assertEquals(8, realm.where(ClientRecordUtil.class).equalTo("name", "Zhao Lei").findFirst().getId());
        // Three created plus the saved one: the save adds a row instead of overwriting an existing
        // id.
        assertEquals(4, realm.where(ClientRecordUtil.class).findAll().size());
    }

    @Test
    public void theQuestionnaireFindsTheMarksOfItsClientOnly() {
        Realm realm = MyApplication.realm;
        realm.beginTransaction();
        // clientId is a String, so the queries below match text such as "5", not numbers.
        realm.createObject(MarkData.class).setClientId("5");
        realm.createObject(MarkData.class).setClientId("6");
        realm.commitTransaction();

        assertEquals(1, realm.where(MarkData.class).equalTo("clientId", "5").findAll().size());
        assertEquals("6", realm.where(MarkData.class).equalTo("clientId", "6").findFirst().getClientId());
        // There is no mark for client 7, so findFirst gives null rather than throwing.
        assertNull(realm.where(MarkData.class).equalTo("clientId", "7").findFirst());
    }

    @Test
    public void amountsAreShownWithThousandsSeparators() {
        // The field already holds 12,345, to show what addDotEt does with the field's own text.
        EditText field = new EditText(RuntimeEnvironment.getApplication());
        field.setText("12,345");
        assertEquals("1,234,567", AddDot.addDotEt("1234567", field));
        // values ends up as 12345, the field's text without its comma, not the digits just
        // formatted.
        assertEquals("12345", AddDot.values);
        // Only the integer part is grouped; the minus sign and .56 pass through unchanged.
        assertEquals("-1,234.56", AddDot.addDotEt("-1234.56", field));
        // Three digits need no separator.
        assertEquals("999", AddDot.addDotEt("999", field));
        // removeDot drops every comma and turns 1,234,567 back into bare digits.
        assertEquals("1234567", AddDot.removeDot("1,234,567"));
    }
}
