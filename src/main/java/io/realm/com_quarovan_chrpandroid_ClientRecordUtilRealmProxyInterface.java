/*
 * Declares the realmGet$ and realmSet$ accessor pairs that Realm's proxy implements for the
 * ClientRecordUtil model. Each pair reads or writes one stored property, so the names and types
 * here must match the model's fields. Most values are doubles, grouped into numbered series: seven
 * asset and familyAsset values, three social values, eight familyCF values and five prepFund
 * values.
 */
package io.realm;

public interface com_quarovan_chrpandroid_ClientRecordUtilRealmProxyInterface {
    /**
     * id and clientId are separate int properties, so one client can have more than one record,
     * each with its own id.
     */
    public int realmGet$id();
    public void realmSet$id(int value);
    public int realmGet$clientId();
    public void realmSet$clientId(int value);
    public String realmGet$name();
    public void realmSet$name(String value);
    /**
     * isMale uses a primitive boolean, so it defaults to false and can never be null, unlike state
     * below.
     */
    public boolean realmGet$isMale();
    public void realmSet$isMale(boolean value);
    /**
     * birthYear is a double here, whereas the MarkData interface stores it as a String. Values
     * moved between the two models need converting.
     */
    public double realmGet$birthYear();
    public void realmSet$birthYear(double value);
    public double realmGet$retAge();
    public void realmSet$retAge(double value);
    public double realmGet$lifeExp();
    public void realmSet$lifeExp(double value);
    public double realmGet$rfr();
    public void realmSet$rfr(double value);
    /**
     * Each property is a plain stored double. Nothing in this interface computes result1 or
     * result2 from the other values.
     */
    public double realmGet$result1();
    public void realmSet$result1(double value);
    public double realmGet$result2();
    public void realmSet$result2(double value);
    public double realmGet$interest();
    public void realmSet$interest(double value);
    public double realmGet$inflation();
    public void realmSet$inflation(double value);
    public double realmGet$investment();
    public void realmSet$investment(double value);
    /**
     * The numbered series such as asset1 to asset7 are separate properties, not an array, so a new
     * slot needs a new getter and setter pair here and in the model.
     */
    public double realmGet$asset1();
    public void realmSet$asset1(double value);
    public double realmGet$asset2();
    public void realmSet$asset2(double value);
    public double realmGet$asset3();
    public void realmSet$asset3(double value);
    public double realmGet$asset4();
    public void realmSet$asset4(double value);
    public double realmGet$asset5();
    public void realmSet$asset5(double value);
    public double realmGet$asset6();
    public void realmSet$asset6(double value);
    public double realmGet$asset7();
    public void realmSet$asset7(double value);
    public double realmGet$social1();
    public void realmSet$social1(double value);
    public double realmGet$social2();
    public void realmSet$social2(double value);
    public double realmGet$social3();
    public void realmSet$social3(double value);
    public double realmGet$familyAsset1();
    public void realmSet$familyAsset1(double value);
    public double realmGet$familyAsset2();
    public void realmSet$familyAsset2(double value);
    public double realmGet$familyAsset3();
    public void realmSet$familyAsset3(double value);
    public double realmGet$familyAsset4();
    public void realmSet$familyAsset4(double value);
    public double realmGet$familyAsset5();
    public void realmSet$familyAsset5(double value);
    public double realmGet$familyAsset6();
    public void realmSet$familyAsset6(double value);
    public double realmGet$familyAsset7();
    public void realmSet$familyAsset7(double value);
    /**
     * familyCF runs from 1 to 8, one more slot than the asset and familyAsset series.
     */
    public double realmGet$familyCF1();
    public void realmSet$familyCF1(double value);
    public double realmGet$familyCF2();
    public void realmSet$familyCF2(double value);
    public double realmGet$familyCF3();
    public void realmSet$familyCF3(double value);
    public double realmGet$familyCF4();
    public void realmSet$familyCF4(double value);
    public double realmGet$familyCF5();
    public void realmSet$familyCF5(double value);
    public double realmGet$familyCF6();
    public void realmSet$familyCF6(double value);
    public double realmGet$familyCF7();
    public void realmSet$familyCF7(double value);
    public double realmGet$familyCF8();
    public void realmSet$familyCF8(double value);
    public double realmGet$prepFund1();
    public void realmSet$prepFund1(double value);
    public double realmGet$prepFund2();
    public void realmSet$prepFund2(double value);
    public double realmGet$prepFund3();
    public void realmSet$prepFund3(double value);
    public double realmGet$prepFund4();
    public void realmSet$prepFund4(double value);
    public double realmGet$prepFund5();
    public void realmSet$prepFund5(double value);
    /**
     * yearPosition is the only int outside the ids, and it is stored as a whole number.
     */
    public int realmGet$yearPosition();
    public void realmSet$yearPosition(int value);
    /**
     * state uses the boxed type Boolean, so it can be null as well as true or false.
     */
    public Boolean realmGet$state();
    public void realmSet$state(Boolean value);
}
