/*
 * Stores one client's retirement-planning inputs as a Realm record and derives planning figures
 * from them. calculateMonthlyDiff calls calculateTotalDiff, which calls calculateLifeExp. Together
 * they turn current age, retirement age, savings targets and assets into a lump-sum gap at
 * retirement and a level monthly amount that would reach it, using FinanceFormulas for growth,
 * discounting and payments. calculateSocialSecurity writes its result into asset1, so it has to
 * run before calculateTotalDiff for that figure to count. Every public getter and setter goes
 * through a realmGet$/realmSet$ pair, and several getters swap a zero or empty stored value for a
 * default.
 */
package com.quarovan.chrpandroid;

import android.text.TextUtils;
import android.util.Log;

import com.quarovan.chrpandroid.util.DataUtil;
import com.quarovan.chrpandroid.util.MultiLanguageUtil;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;
import io.realm.com_quarovan_chrpandroid_ClientRecordUtilRealmProxyInterface;
import io.realm.internal.RealmObjectProxy;

import java.math.BigDecimal;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

/**
 * Implementing Realm's proxy interface lets a managed subclass override each realmGet$/realmSet$
 * method so reads and writes reach the database; on an unmanaged instance they only touch the
 * fields below.
 */
public class ClientRecordUtil extends RealmObject implements com_quarovan_chrpandroid_ClientRecordUtilRealmProxyInterface {

    /**
     * Realm keeps this key unique per stored record; inserting a second record with an id already
     * present fails unless it goes through an insert-or-update call.
     */
    @PrimaryKey
    private int id;
    private String name;
    private boolean isMale;
    private double birthYear;
    /**
     * Starts at 55 from the constructor. calculateSocialSecurity uses only its whole-year part,
     * while the gap calculations use the full value.
     */
    private double retAge;

    /**
     * Growth rate applied to prepFund1 to prepFund5 in calculateTotalDiff; a value of 0 makes
     * futureValue return the amount unchanged.
     */
    private double interest;
    private double prepFund1;
    private double prepFund2;
    private double prepFund3;
    private double prepFund4;
    private double prepFund5;
    /**
     * calculateSocialSecurity overwrites this with its computed amount, so any value set by hand
     * is lost once that method runs.
     */
    private double asset1;
    private double asset2;
    private double asset3;
    private double asset4;
    private double asset5;
    private double asset6;
    private double asset7;
    private double familyCF1;
    private double familyCF2;
    private double familyCF3;
    private double familyCF4;
    private double familyCF5;
    private double familyCF6;
    private double familyCF7;
    private double familyCF8;
    private double familyAsset1;
    private double familyAsset2;
    private double familyAsset3;
    private double familyAsset4;
    private double familyAsset5;
    private double familyAsset6;
    private double familyAsset7;
    private double result1;
    private double result2;

    /**
     * Inputs to calculateSocialSecurity only; social1 must be above 0 for its first term to count.
     */
    private double social1;
    private double social2;
    private double social3;

    /**
     * One rate serves three roles: it grows the asset sums, discounts the post-retirement gap,
     * and, divided by 12, gives the monthly rate in calculateMonthlyDiff.
     */
    private double rfr;

    /**
     * Read back through getInflation, which turns a stored 0 or negative value into 0.025;
     * investment follows the same rule with 0.04.
     */
    private double inflation;
    private double investment;

    /**
     * Boxed, so it can hold null as well as true or false; callers that unbox getState() must
     * handle null.
     */
    private Boolean state;
    private int yearPosition;
    /**
     * Public, with no plain getter or setter; it is reached through realmGet$clientId and
     * realmSet$clientId.
     */
    public int clientId;

    //应该是平均寿命
    private double lifeExp;

    /**
     * Estimates a lifespan. It starts from a base age for the client's sex and adds a shrinking
     * series while the years between the current age and the base stay at or above a threshold.
     * The result is returned but not stored, so lifeExp keeps its own value. Each call also writes
     * a log line.
     */
    public double calculateLifeExp() {
        double age1;
        double age2;
        double age3;

        age1 = 75;
        age2 = 81;
        age3 = 3;

        // A language type of 2 replaces all three base values together; any other type keeps the
        // first set.
        if (MultiLanguageUtil.getInstance().getLanguageType() == 2) {
            age1 = 77;
            age2 = 84;
            age3 = 5;
        }


        double currentYear = Calendar.getInstance().get(Calendar.YEAR);
        // Uses the birth year as shown, so an unset one counts as the current year minus 40. Only
        // the year is compared, not month or day.
        double currentAge = currentYear - getBirthYear();

        double newAge1;
        double newAge2;
        if (isMale()) {
            newAge1 = age1 - currentAge;
        } else {
            newAge1 = age2 - currentAge;
        }
        newAge2 = isMale() ? age1 : age2;
        // Each pass divides the remainder by age3 and adds it on. Example: male, current age 40,
        // first set. The remainder is 75-40=35, then 35/3=11.67, 11.67/3=3.89 and 3.89/3=1.30, for
        // a total of 75+11.67+3.89+1.30=91.85. Because age3 is above 1, the remainder shrinks each
        // pass and the loop ends. If the remainder starts below 3 (current age past 72), the
        // result is the base age itself.
        while (newAge1 >= age3) {
            newAge1 /= age3;
            newAge2 += newAge1;
        }
        // Rounds half up to a whole number, so 91.85 becomes 92 and 91.5 also becomes 92.
        double newAge2Round = new BigDecimal(newAge2).setScale(0, BigDecimal.ROUND_HALF_UP).doubleValue();
        // Logs the raw and rounded values at error level on every call, including each time
        // calculateTotalDiff or calculateMonthlyDiff runs.
        Log.e("转之前：", "" + newAge2 + ",转之后:" + newAge2Round);
        return newAge2Round;
    }


    /**
     * Combines a flat part scaled by social1 and social3 with a part that spreads social2 times
     * social3 over a month count chosen by retirement age. Example: social1 5000, social2 8000,
     * social3 30, retirement age 60. The flat part is 0.005×5000×30×(1+8000/5000)=1950, the plan
     * part is 0.96×8000×30/139≈1657.55, and the total is about 3607.55.
     */
    public double calculateSocialSecurity() {
        //退休年龄 -> 月数
        Map<Integer, Integer> planMap = new HashMap<>();
        planMap.put(50, 195);
        planMap.put(51, 190);
        planMap.put(52, 185);
        planMap.put(53, 180);
        planMap.put(54, 175);
        planMap.put(55, 170);
        planMap.put(56, 164);
        planMap.put(57, 158);
        planMap.put(58, 152);
        planMap.put(59, 145);
        planMap.put(60, 139);
        planMap.put(61, 132);
        planMap.put(62, 125);
        planMap.put(63, 117);
        planMap.put(64, 109);
        planMap.put(65, 101);
        planMap.put(66, 93);
        planMap.put(67, 84);
        planMap.put(68, 75);
        planMap.put(69, 65);
        planMap.put(70, 56);

        // The cast drops the fraction, so 60.9 looks up 60; a retirement age below 50 or above 70
        // finds no entry.
        Integer monthValue = planMap.get((int) getRetAge());
        int month = monthValue == null ? 0 : monthValue;
        // A missing age falls back to 139, the same count as age 60, which also keeps the divisor
        // below from ever being 0.
        if (month == 0) {
            month = 139;
        }

        double flat = 0;
        // Skipping the flat part when social1 is 0 or negative avoids dividing social2 by social1.
        if (getSocial1() > 0) {
            flat = 0.005D * getSocial1() * getSocial3() * (1 + getSocial2() / getSocial1());
        }
        double plan = 0.96D * getSocial2() * getSocial3() / month;

        // Writing into asset1 feeds this amount into calculateTotalDiff, which reads getAsset1();
        // on a Realm-managed instance this write has to happen inside a write transaction.
        setAsset1(flat + plan);

        return getAsset1();
    }

    /**
     * Builds the gap at retirement in two parts. The first is the present value of a yearly gap
     * between monthly targets and monthly income, over the years from retirement to the estimated
     * lifespan. The second is a lump-sum gap between one-off targets and one-off assets. The
     * monthly figures set prepFund1 and prepFund2 against asset1, asset3, asset6 and asset5; the
     * lump sums set prepFund3 to prepFund5 against asset2, asset7 and asset4.
     */
    public double calculateTotalDiff() {

        // A past retirement age gives a negative year count, and the growth steps then discount
        // instead of compound. An rfr of exactly 0 makes the present value below, and so the
        // result, NaN.
        double currentYear = Calendar.getInstance().get(Calendar.YEAR);
        // Each futureValue call below passes 0 as the payment, so it reduces to the amount times
        // (1 + rate) raised to the years, and the ×12 then ÷12 cancel. Example: prepFund1 plus
        // prepFund2 of 3000 at interest 0.03 over 15 years grows to 3000×1.03^15≈4673.9. asset5
        // and asset4 are added without any growth.
        double currentAge = currentYear - getBirthYear();

        //先算现有至退休还剩下多少时间
        double currentToRetire = getRetAge() - currentAge;
        //退休后剩余的时间
        double retToEnd = calculateLifeExp() - getRetAge();

        //退休时 prepFund1和prepFund2 的未来值（按月）
        double prepFund1AddprepFund2CurrentValueAtRetire = FinanceFormulas.futureValue(getInterest(), currentToRetire, 0, (getPrepFund1() + getPrepFund2()) * 12.0D) / 12.0;

        //退休时 asset1,asset3,asset6 的未来值（按月）
        double asset136AtRetire = FinanceFormulas.futureValue(getRfr(), currentToRetire, 0, (getAsset1() + getAsset3() + getAsset6()) * 12.0D) / 12.0;

        //退休后每年的缺口
        double unfixedPresetValueCurrAmountNeedRetire = ((prepFund1AddprepFund2CurrentValueAtRetire - (asset136AtRetire + getAsset5())) * 12.0);

        //退休后剩余时间内缺口的现值
        double um = FinanceFormulas.presentValue(getRfr(), retToEnd, unfixedPresetValueCurrAmountNeedRetire);

        //退休时 prepFund3,4,5 与 asset2,asset7 的未来值
        double prepFund345BAdd = FinanceFormulas.futureValue(getInterest(), currentToRetire, 0, (getPrepFund3() + getPrepFund4() + getPrepFund5()));
        // asset2 and asset7 grow at rfr, while the targets in the line above grow at interest, so
        // the two sides drift apart whenever the rates differ, even from equal starting amounts.
        double asset45BAdd = FinanceFormulas.futureValue(getRfr(), currentToRetire, 0, (getAsset2() + getAsset7()));
        // Targets minus assets: a positive total means the targets exceed what the assets cover,
        // and a negative one means the assets cover more than the targets.
        double fixedPresetValueFixedPrepFundAmount = um + (prepFund345BAdd - (asset45BAdd + getAsset4()));

        return fixedPresetValueFixedPrepFundAmount;
    }

    /**
     * Turns the gap from calculateTotalDiff into a level monthly amount saved from now until
     * retirement, compounding monthly at rfr/12.
     */
    public double calculateMonthlyDiff() {
        double currentYear = Calendar.getInstance().get(Calendar.YEAR);
        double currentAge = currentYear - getBirthYear();

        double interestRate;
        double period;
        double presentValue = 0;
        // This call runs calculateLifeExp and reads asset1, so calculateSocialSecurity must have
        // run first if its amount should count.
        double futureValue = calculateTotalDiff();

        interestRate = (getRfr()) / 12D;
        // Reads the raw retirement age. At exactly the retirement age the period is
        // 0 and the payment divides by 0.
        period = (realmGet$retAge() - currentAge) * 12D;

        // With the present value at 0, the payment is rate×gap/((1+rate)^months−1). Example: gap
        // 100000, rfr 0.06, 15 years gives a rate of 0.005 over 180 months; 1.005^180≈2.454, so
        // the payment is about 500/1.454≈343.9. A negative gap gives a negative payment.
        return FinanceFormulas.fixedRatePayment(interestRate, period, presentValue, futureValue);
    }


    /**
     * Realm creates instances through this public no-argument constructor.
     */
    public ClientRecordUtil() {
        // The object context is injected first, so the proxy's state exists when the setters below
        // call into it.
        if (this instanceof RealmObjectProxy) {
            ((RealmObjectProxy) this).realm$injectObjectContext();
        }
        // Defaults: a retirement age of 55, which maps to 170 in calculateSocialSecurity's table,
        // and a stored lifespan of 93.
        realmSet$retAge(55.0);
        realmSet$lifeExp(93.0);
    }

    public int getYearPosition() {
        return realmGet$yearPosition();
    }

    public void setYearPosition(int yearPosition) {
        realmSet$yearPosition(yearPosition);
    }

    /**
     * May return null.
     */
    public Boolean getState() {
        return realmGet$state();
    }

    public void setState(Boolean state) {
        realmSet$state(state);
    }

    public int getId() {
        return realmGet$id();
    }

    public void setId(int id) {
        realmSet$id(id);
    }

    public String getName() {
        // Turns a null or empty stored name into "", so callers never get null from here.
        return TextUtils.isEmpty(realmGet$name()) ? "" : realmGet$name();
    }

    public void setName(String name) {
        realmSet$name(name);
    }

    public boolean isMale() {
        return realmGet$isMale();
    }

    public void setMale(boolean male) {
        realmSet$isMale(male);
    }

    public double getBirthYear() {
        // A stored 0 is treated as unset. The screens, the store and the calculations all read
        // the birth year through this getter.
        return realmGet$birthYear() == 0.0 ? ((double) DataUtil.getCurrentYear() - 40) : realmGet$birthYear();
    }

    public void setBirthYear(double birthYear) {
        realmSet$birthYear(birthYear);
    }

    public double getRetAge() {
        return realmGet$retAge();
    }

    public void setRetAge(double retAge) {
        realmSet$retAge(retAge);
    }

    public double getInterest() {
        return realmGet$interest();
    }

    public void setInterest(double interest) {
        realmSet$interest(interest);
    }

    public double getPrepFund1() {
        return realmGet$prepFund1();
    }

    public void setPrepFund1(double prepFund1) {
        realmSet$prepFund1(prepFund1);
    }

    public double getPrepFund2() {
        return realmGet$prepFund2();
    }

    public void setPrepFund2(double prepFund2) {
        realmSet$prepFund2(prepFund2);
    }

    public double getPrepFund3() {
        return realmGet$prepFund3();
    }

    public void setPrepFund3(double prepFund3) {
        realmSet$prepFund3(prepFund3);
    }

    public double getPrepFund4() {
        return realmGet$prepFund4();
    }

    public void setPrepFund4(double prepFund4) {
        realmSet$prepFund4(prepFund4);
    }

    public double getPrepFund5() {
        return realmGet$prepFund5();
    }

    public void setPrepFund5(double prepFund5) {
        realmSet$prepFund5(prepFund5);
    }

    public double getAsset1() {
        return realmGet$asset1();
    }

    /**
     * calculateSocialSecurity also calls this setter with its result.
     */
    public void setAsset1(double asset1) {
        realmSet$asset1(asset1);
    }

    public double getAsset2() {
        return realmGet$asset2();
    }

    public void setAsset2(double asset2) {
        realmSet$asset2(asset2);
    }

    public double getAsset3() {
        return realmGet$asset3();
    }

    public void setAsset3(double asset3) {
        realmSet$asset3(asset3);
    }

    public double getAsset4() {
        return realmGet$asset4();
    }

    public void setAsset4(double asset4) {
        realmSet$asset4(asset4);
    }

    public double getAsset5() {
        return realmGet$asset5();
    }

    public void setAsset5(double asset5) {
        realmSet$asset5(asset5);
    }

    public double getAsset6() {
        return realmGet$asset6();
    }

    public void setAsset6(double asset6) {
        realmSet$asset6(asset6);
    }

    public double getAsset7() {
        return realmGet$asset7();
    }

    public void setAsset7(double asset7) {
        realmSet$asset7(asset7);
    }

    public double getFamilyCF1() {
        return realmGet$familyCF1();
    }

    public void setFamilyCF1(double familyCF1) {
        realmSet$familyCF1(familyCF1);
    }

    public double getFamilyCF2() {
        return realmGet$familyCF2();
    }

    public void setFamilyCF2(double familyCF2) {
        realmSet$familyCF2(familyCF2);
    }

    public double getFamilyCF3() {
        return realmGet$familyCF3();
    }

    public void setFamilyCF3(double familyCF3) {
        realmSet$familyCF3(familyCF3);
    }

    public double getFamilyCF4() {
        return realmGet$familyCF4();
    }

    public void setFamilyCF4(double familyCF4) {
        realmSet$familyCF4(familyCF4);
    }

    public double getFamilyCF5() {
        return realmGet$familyCF5();
    }

    public void setFamilyCF5(double familyCF5) {
        realmSet$familyCF5(familyCF5);
    }

    public double getFamilyCF6() {
        return realmGet$familyCF6();
    }

    public void setFamilyCF6(double familyCF6) {
        realmSet$familyCF6(familyCF6);
    }

    public double getFamilyCF7() {
        return realmGet$familyCF7();
    }

    public void setFamilyCF7(double familyCF7) {
        realmSet$familyCF7(familyCF7);
    }

    public double getFamilyCF8() {
        return realmGet$familyCF8();
    }

    public void setFamilyCF8(double familyCF8) {
        realmSet$familyCF8(familyCF8);
    }

    public double getFamilyAsset1() {
        return realmGet$familyAsset1();
    }

    public void setFamilyAsset1(double familyAsset1) {
        realmSet$familyAsset1(familyAsset1);
    }

    public double getFamilyAsset2() {
        return realmGet$familyAsset2();
    }

    public void setFamilyAsset2(double familyAsset2) {
        realmSet$familyAsset2(familyAsset2);
    }

    public double getFamilyAsset3() {
        return realmGet$familyAsset3();
    }

    public void setFamilyAsset3(double familyAsset3) {
        realmSet$familyAsset3(familyAsset3);
    }

    public double getFamilyAsset4() {
        return realmGet$familyAsset4();
    }

    public void setFamilyAsset4(double familyAsset4) {
        realmSet$familyAsset4(familyAsset4);
    }

    public double getFamilyAsset5() {
        return realmGet$familyAsset5();
    }

    public void setFamilyAsset5(double familyAsset5) {
        realmSet$familyAsset5(familyAsset5);
    }

    public double getFamilyAsset6() {
        return realmGet$familyAsset6();
    }

    public void setFamilyAsset6(double familyAsset6) {
        realmSet$familyAsset6(familyAsset6);
    }

    public double getFamilyAsset7() {
        return realmGet$familyAsset7();
    }

    public void setFamilyAsset7(double familyAsset7) {
        realmSet$familyAsset7(familyAsset7);
    }

    public double getResult1() {
        return realmGet$result1();
    }

    public void setResult1(double result1) {
        realmSet$result1(result1);
    }

    public double getResult2() {
        return realmGet$result2();
    }

    public void setResult2(double result2) {
        realmSet$result2(result2);
    }

    /**
     * Returns the stored value (93 unless set); calculateTotalDiff does not read it and uses
     * calculateLifeExp instead.
     */
    public double getLifeExp() {
        return realmGet$lifeExp();
    }

    public void setLifeExp(double lifeExp) {
        realmSet$lifeExp(lifeExp);
    }

    public double getSocial1() {
        return realmGet$social1();
    }

    public void setSocial1(double social1) {
        realmSet$social1(social1);
    }

    public double getSocial2() {
        return realmGet$social2();
    }

    public void setSocial2(double social2) {
        realmSet$social2(social2);
    }

    public double getSocial3() {
        return realmGet$social3();
    }

    public void setSocial3(double social3) {
        realmSet$social3(social3);
    }

    public double getRfr() {
        return realmGet$rfr();
    }

    public void setRfr(double rfr) {
        realmSet$rfr(rfr);
    }

    public double getInflation() {
        // Anything not above 0, including a never-set field, reads as 0.025, so a rate of 0 cannot
        // be read back through this getter.
        return realmGet$inflation() > 0 ? realmGet$inflation() : 0.025;
    }

    public void setInflation(double inflation) {
        realmSet$inflation(inflation);
    }

    public double getInvestment() {
        // Same rule as getInflation, with a fallback of 0.04.
        return realmGet$investment() > 0 ? realmGet$investment() : 0.04;
    }

    public void setInvestment(double investment) {
        realmSet$investment(investment);
    }

    /**
     * The public getters and setters call these interface accessors rather than the fields, so a
     * managed proxy's overrides take effect.
     */
    @Override
    public double realmGet$asset1() {
        return asset1;
    }

    @Override
    public double realmGet$asset2() {
        return asset2;
    }

    @Override
    public double realmGet$asset3() {
        return asset3;
    }

    @Override
    public double realmGet$asset4() {
        return asset4;
    }

    @Override
    public double realmGet$asset5() {
        return asset5;
    }

    @Override
    public double realmGet$asset6() {
        return asset6;
    }

    @Override
    public double realmGet$asset7() {
        return asset7;
    }

    @Override
    public double realmGet$birthYear() {
        return birthYear;
    }

    /**
     * Besides the public field itself, this is the only read path for clientId.
     */
    @Override
    public int realmGet$clientId() {
        return clientId;
    }

    @Override
    public double realmGet$familyAsset1() {
        return familyAsset1;
    }

    @Override
    public double realmGet$familyAsset2() {
        return familyAsset2;
    }

    @Override
    public double realmGet$familyAsset3() {
        return familyAsset3;
    }

    @Override
    public double realmGet$familyAsset4() {
        return familyAsset4;
    }

    @Override
    public double realmGet$familyAsset5() {
        return familyAsset5;
    }

    @Override
    public double realmGet$familyAsset6() {
        return familyAsset6;
    }

    @Override
    public double realmGet$familyAsset7() {
        return familyAsset7;
    }

    @Override
    public double realmGet$familyCF1() {
        return familyCF1;
    }

    @Override
    public double realmGet$familyCF2() {
        return familyCF2;
    }

    @Override
    public double realmGet$familyCF3() {
        return familyCF3;
    }

    @Override
    public double realmGet$familyCF4() {
        return familyCF4;
    }

    @Override
    public double realmGet$familyCF5() {
        return familyCF5;
    }

    @Override
    public double realmGet$familyCF6() {
        return familyCF6;
    }

    @Override
    public double realmGet$familyCF7() {
        return familyCF7;
    }

    @Override
    public double realmGet$familyCF8() {
        return familyCF8;
    }

    @Override
    public int realmGet$id() {
        return id;
    }

    @Override
    public double realmGet$inflation() {
        return inflation;
    }

    @Override
    public double realmGet$interest() {
        return interest;
    }

    @Override
    public double realmGet$investment() {
        return investment;
    }

    @Override
    public boolean realmGet$isMale() {
        return isMale;
    }

    @Override
    public double realmGet$lifeExp() {
        return lifeExp;
    }

    /**
     * Can return null; getName is the null-free path.
     */
    @Override
    public String realmGet$name() {
        return name;
    }

    @Override
    public double realmGet$prepFund1() {
        return prepFund1;
    }

    @Override
    public double realmGet$prepFund2() {
        return prepFund2;
    }

    @Override
    public double realmGet$prepFund3() {
        return prepFund3;
    }

    @Override
    public double realmGet$prepFund4() {
        return prepFund4;
    }

    @Override
    public double realmGet$prepFund5() {
        return prepFund5;
    }

    @Override
    public double realmGet$result1() {
        return result1;
    }

    @Override
    public double realmGet$result2() {
        return result2;
    }

    @Override
    public double realmGet$retAge() {
        return retAge;
    }

    @Override
    public double realmGet$rfr() {
        return rfr;
    }

    @Override
    public double realmGet$social1() {
        return social1;
    }

    @Override
    public double realmGet$social2() {
        return social2;
    }

    @Override
    public double realmGet$social3() {
        return social3;
    }

    @Override
    public Boolean realmGet$state() {
        return state;
    }

    @Override
    public int realmGet$yearPosition() {
        return yearPosition;
    }

    /**
     * These setters neither check nor replace their input, so defaults exist only in the public
     * getters and the constructor.
     */
    @Override
    public void realmSet$asset1(double asset1) {
        this.asset1 = asset1;
    }

    @Override
    public void realmSet$asset2(double asset2) {
        this.asset2 = asset2;
    }

    @Override
    public void realmSet$asset3(double asset3) {
        this.asset3 = asset3;
    }

    @Override
    public void realmSet$asset4(double asset4) {
        this.asset4 = asset4;
    }

    @Override
    public void realmSet$asset5(double asset5) {
        this.asset5 = asset5;
    }

    @Override
    public void realmSet$asset6(double asset6) {
        this.asset6 = asset6;
    }

    @Override
    public void realmSet$asset7(double asset7) {
        this.asset7 = asset7;
    }

    @Override
    public void realmSet$birthYear(double birthYear) {
        this.birthYear = birthYear;
    }

    @Override
    public void realmSet$clientId(int clientId) {
        this.clientId = clientId;
    }

    @Override
    public void realmSet$familyAsset1(double familyAsset1) {
        this.familyAsset1 = familyAsset1;
    }

    @Override
    public void realmSet$familyAsset2(double familyAsset2) {
        this.familyAsset2 = familyAsset2;
    }

    @Override
    public void realmSet$familyAsset3(double familyAsset3) {
        this.familyAsset3 = familyAsset3;
    }

    @Override
    public void realmSet$familyAsset4(double familyAsset4) {
        this.familyAsset4 = familyAsset4;
    }

    @Override
    public void realmSet$familyAsset5(double familyAsset5) {
        this.familyAsset5 = familyAsset5;
    }

    @Override
    public void realmSet$familyAsset6(double familyAsset6) {
        this.familyAsset6 = familyAsset6;
    }

    @Override
    public void realmSet$familyAsset7(double familyAsset7) {
        this.familyAsset7 = familyAsset7;
    }

    @Override
    public void realmSet$familyCF1(double familyCF1) {
        this.familyCF1 = familyCF1;
    }

    @Override
    public void realmSet$familyCF2(double familyCF2) {
        this.familyCF2 = familyCF2;
    }

    @Override
    public void realmSet$familyCF3(double familyCF3) {
        this.familyCF3 = familyCF3;
    }

    @Override
    public void realmSet$familyCF4(double familyCF4) {
        this.familyCF4 = familyCF4;
    }

    @Override
    public void realmSet$familyCF5(double familyCF5) {
        this.familyCF5 = familyCF5;
    }

    @Override
    public void realmSet$familyCF6(double familyCF6) {
        this.familyCF6 = familyCF6;
    }

    @Override
    public void realmSet$familyCF7(double familyCF7) {
        this.familyCF7 = familyCF7;
    }

    @Override
    public void realmSet$familyCF8(double familyCF8) {
        this.familyCF8 = familyCF8;
    }

    @Override
    public void realmSet$id(int id) {
        this.id = id;
    }

    @Override
    public void realmSet$inflation(double inflation) {
        this.inflation = inflation;
    }

    @Override
    public void realmSet$interest(double interest) {
        this.interest = interest;
    }

    @Override
    public void realmSet$investment(double investment) {
        this.investment = investment;
    }

    @Override
    public void realmSet$isMale(boolean isMale) {
        this.isMale = isMale;
    }

    @Override
    public void realmSet$lifeExp(double lifeExp) {
        this.lifeExp = lifeExp;
    }

    @Override
    public void realmSet$name(String name) {
        this.name = name;
    }

    @Override
    public void realmSet$prepFund1(double prepFund1) {
        this.prepFund1 = prepFund1;
    }

    @Override
    public void realmSet$prepFund2(double prepFund2) {
        this.prepFund2 = prepFund2;
    }

    @Override
    public void realmSet$prepFund3(double prepFund3) {
        this.prepFund3 = prepFund3;
    }

    @Override
    public void realmSet$prepFund4(double prepFund4) {
        this.prepFund4 = prepFund4;
    }

    @Override
    public void realmSet$prepFund5(double prepFund5) {
        this.prepFund5 = prepFund5;
    }

    @Override
    public void realmSet$result1(double result1) {
        this.result1 = result1;
    }

    @Override
    public void realmSet$result2(double result2) {
        this.result2 = result2;
    }

    /**
     * The constructor's default of 55 goes through here.
     */
    @Override
    public void realmSet$retAge(double retAge) {
        this.retAge = retAge;
    }

    @Override
    public void realmSet$rfr(double rfr) {
        this.rfr = rfr;
    }

    @Override
    public void realmSet$social1(double social1) {
        this.social1 = social1;
    }

    @Override
    public void realmSet$social2(double social2) {
        this.social2 = social2;
    }

    @Override
    public void realmSet$social3(double social3) {
        this.social3 = social3;
    }

    /**
     * Accepts null.
     */
    @Override
    public void realmSet$state(Boolean state) {
        this.state = state;
    }

    @Override
    public void realmSet$yearPosition(int yearPosition) {
        this.yearPosition = yearPosition;
    }

}
