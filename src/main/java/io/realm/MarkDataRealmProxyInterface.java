/*
 * Declares getter and setter pairs for one Realm model. Realm's proxy implements them, so each
 * read and write goes through the stored object. The scores and birthYear are strings here.
 */
package io.realm;

public interface MarkDataRealmProxyInterface {
    public String realmGet$clientId();
    public void realmSet$clientId(String value);
    public String realmGet$name();
    public void realmSet$name(String value);
    /**
     * sex uses the boxed type Boolean, so it can hold null as well as true or false.
     */
    public Boolean realmGet$sex();
    public void realmSet$sex(Boolean value);
    public String realmGet$score1();
    public void realmSet$score1(String value);
    public String realmGet$score2();
    public void realmSet$score2(String value);
    public String realmGet$score3();
    public void realmSet$score3(String value);
    public String realmGet$score4();
    public void realmSet$score4(String value);
    public String realmGet$score5();
    public void realmSet$score5(String value);
    public String realmGet$birthYear();
    public void realmSet$birthYear(String value);
}
