/*
 * Flat record for one client's retirement plan. It holds identity and owner, sex as an int, and
 * birth year, retirement age and life expectancy as whole numbers. The rest are groups of double
 * amounts, two results, and investment and inflation values. Every field has a plain getter and
 * setter with no checks, so any value, including a negative or out-of-range one, is stored as
 * given.
 */
package com.quarovan.chrpandroid.cloud;

public class ClientRecord {
    /**
     * A newly built record reads 0 here until setId runs; every other int reads 0 and every double
     * reads 0.0 in the same way.
     */
    private int id;
    private String name;
    /**
     * owner and name are the only reference fields, so they are the only ones that can be null,
     * which they are until set.
     */
    private String owner;
    /**
     * An int here, but a Boolean in BaseData and a boolean on the record that Client.resetData
     * fills, so converting between them means choosing a mapping; this class itself accepts any
     * int.
     */
    private int isMale;
    /**
     * Client.resetData passes doubles such as 1977.0 and 50.0 to the working record, while this
     * field is an int; casting a double to int drops the fraction, so 50.7 becomes 50.
     */
    private int birthYear;
    private int retAge;
    /**
     * Five prepFund, three social, seven asset, eight familyCF and seven familyAsset amounts: the
     * same groups and counts that Client.resetData sets to zero on the working record.
     */
    private double prepFund1;
    private double prepFund2;
    private double prepFund3;
    private double prepFund4;
    private double prepFund5;
    private double social1;
    private double social2;
    private double social3;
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
    /**
     * Doubles here but strings in InformationPreData, so moving a result between the two needs
     * formatting or parsing.
     */
    private double result1;
    private double result2;
    /**
     * Also an int, so the same fraction-dropping cast applies when it comes from the working
     * record's double life expectancy.
     */
    private int lifeExp;
    /**
     * investment and inflation have no counterpart among the values Client.resetData sets.
     */
    private double investment;
    private double inflation;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Null unless setOwner has run.
     */
    public String getOwner() {
        return owner;
    }

    public void setOwner(String owner) {
        this.owner = owner;
    }

    /**
     * Returns the raw int; nothing here limits it to 0 or 1.
     */
    public int getIsMale() {
        return isMale;
    }

    /**
     * Stores any int unchanged; what each value means is left to callers.
     */
    public void setIsMale(int isMale) {
        this.isMale = isMale;
    }

    public int getBirthYear() {
        return birthYear;
    }

    /**
     * Takes an int, so a double year must be cast first, which drops any fraction.
     */
    public void setBirthYear(int birthYear) {
        this.birthYear = birthYear;
    }

    public int getRetAge() {
        return retAge;
    }

    public void setRetAge(int retAge) {
        this.retAge = retAge;
    }

    /**
     * Returns 0.0 when setPrepFund1 was never called, which a caller can't tell apart from an
     * explicit zero; the same holds for every double getter.
     */
    public double getPrepFund1() {
        return prepFund1;
    }

    public void setPrepFund1(double prepFund1) {
        this.prepFund1 = prepFund1;
    }

    public double getPrepFund2() {
        return prepFund2;
    }

    public void setPrepFund2(double prepFund2) {
        this.prepFund2 = prepFund2;
    }

    public double getPrepFund3() {
        return prepFund3;
    }

    public void setPrepFund3(double prepFund3) {
        this.prepFund3 = prepFund3;
    }

    public double getPrepFund4() {
        return prepFund4;
    }

    public void setPrepFund4(double prepFund4) {
        this.prepFund4 = prepFund4;
    }

    public double getPrepFund5() {
        return prepFund5;
    }

    public void setPrepFund5(double prepFund5) {
        this.prepFund5 = prepFund5;
    }

    public double getSocial1() {
        return social1;
    }

    public void setSocial1(double social1) {
        this.social1 = social1;
    }

    public double getSocial2() {
        return social2;
    }

    public void setSocial2(double social2) {
        this.social2 = social2;
    }

    public double getSocial3() {
        return social3;
    }

    public void setSocial3(double social3) {
        this.social3 = social3;
    }

    public double getAsset1() {
        return asset1;
    }

    public void setAsset1(double asset1) {
        this.asset1 = asset1;
    }

    public double getAsset2() {
        return asset2;
    }

    public void setAsset2(double asset2) {
        this.asset2 = asset2;
    }

    public double getAsset3() {
        return asset3;
    }

    public void setAsset3(double asset3) {
        this.asset3 = asset3;
    }

    public double getAsset4() {
        return asset4;
    }

    public void setAsset4(double asset4) {
        this.asset4 = asset4;
    }

    public double getAsset5() {
        return asset5;
    }

    public void setAsset5(double asset5) {
        this.asset5 = asset5;
    }

    public double getAsset6() {
        return asset6;
    }

    public void setAsset6(double asset6) {
        this.asset6 = asset6;
    }

    public double getAsset7() {
        return asset7;
    }

    public void setAsset7(double asset7) {
        this.asset7 = asset7;
    }

    public double getFamilyCF1() {
        return familyCF1;
    }

    public void setFamilyCF1(double familyCF1) {
        this.familyCF1 = familyCF1;
    }

    public double getFamilyCF2() {
        return familyCF2;
    }

    public void setFamilyCF2(double familyCF2) {
        this.familyCF2 = familyCF2;
    }

    public double getFamilyCF3() {
        return familyCF3;
    }

    public void setFamilyCF3(double familyCF3) {
        this.familyCF3 = familyCF3;
    }

    public double getFamilyCF4() {
        return familyCF4;
    }

    public void setFamilyCF4(double familyCF4) {
        this.familyCF4 = familyCF4;
    }

    public double getFamilyCF5() {
        return familyCF5;
    }

    public void setFamilyCF5(double familyCF5) {
        this.familyCF5 = familyCF5;
    }

    public double getFamilyCF6() {
        return familyCF6;
    }

    public void setFamilyCF6(double familyCF6) {
        this.familyCF6 = familyCF6;
    }

    public double getFamilyCF7() {
        return familyCF7;
    }

    public void setFamilyCF7(double familyCF7) {
        this.familyCF7 = familyCF7;
    }

    public double getFamilyCF8() {
        return familyCF8;
    }

    public void setFamilyCF8(double familyCF8) {
        this.familyCF8 = familyCF8;
    }

    public double getFamilyAsset1() {
        return familyAsset1;
    }

    public void setFamilyAsset1(double familyAsset1) {
        this.familyAsset1 = familyAsset1;
    }

    public double getFamilyAsset2() {
        return familyAsset2;
    }

    public void setFamilyAsset2(double familyAsset2) {
        this.familyAsset2 = familyAsset2;
    }

    public double getFamilyAsset3() {
        return familyAsset3;
    }

    public void setFamilyAsset3(double familyAsset3) {
        this.familyAsset3 = familyAsset3;
    }

    public double getFamilyAsset4() {
        return familyAsset4;
    }

    public void setFamilyAsset4(double familyAsset4) {
        this.familyAsset4 = familyAsset4;
    }

    public double getFamilyAsset5() {
        return familyAsset5;
    }

    public void setFamilyAsset5(double familyAsset5) {
        this.familyAsset5 = familyAsset5;
    }

    public double getFamilyAsset6() {
        return familyAsset6;
    }

    public void setFamilyAsset6(double familyAsset6) {
        this.familyAsset6 = familyAsset6;
    }

    public double getFamilyAsset7() {
        return familyAsset7;
    }

    public void setFamilyAsset7(double familyAsset7) {
        this.familyAsset7 = familyAsset7;
    }

    /**
     * Only returns what was stored; the class never computes result1 or result2 from the other
     * fields.
     */
    public double getResult1() {
        return result1;
    }

    public void setResult1(double result1) {
        this.result1 = result1;
    }

    public double getResult2() {
        return result2;
    }

    public void setResult2(double result2) {
        this.result2 = result2;
    }

    /**
     * Reads 0 if never set, like the other whole-number fields.
     */
    public int getLifeExp() {
        return lifeExp;
    }

    public void setLifeExp(int lifeExp) {
        this.lifeExp = lifeExp;
    }

    public double getInvestment() {
        return investment;
    }

    /**
     * No range check: a rate given as 5 or as 0.05 is stored unchanged, so callers must agree on
     * one scale.
     */
    public void setInvestment(double investment) {
        this.investment = investment;
    }

    public double getInflation() {
        return inflation;
    }

    /**
     * Same as investment: stored as given, with no scale or sign check.
     */
    public void setInflation(double inflation) {
        this.inflation = inflation;
    }
}
