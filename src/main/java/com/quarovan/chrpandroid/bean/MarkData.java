/*
 * Realm-persisted record of one client's scores: because it extends RealmObject, Realm stores each
 * field, and the getters and setters are how the app reads and writes those fields. Birth year and
 * the five scores are strings, so callers do their own parsing and formatting.
 */
package com.quarovan.chrpandroid.bean;

import io.realm.RealmObject;

public class MarkData extends RealmObject {

    /**
     * Not marked as a Realm primary key, so nothing here stops two MarkData rows from sharing one
     * clientId.
     */
    private String clientId;
    private String name;
    /**
     * Boxed Boolean, so sex stays null until setSex runs.
     */
    private Boolean sex;
    private String birthYear;
    private String score1;
    private String score2;
    private String score3;
    private String score4;
    private String score5;

    public String getClientId() {
        return clientId;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public Boolean getSex() {
        return sex;
    }

    public void setSex(Boolean sex) {
        this.sex = sex;
    }

    public String getBirthYear() {
        return birthYear;
    }

    public void setBirthYear(String birthYear) {
        this.birthYear = birthYear;
    }

    public String getScore1() {
        return score1;
    }

    public void setScore1(String score1) {
        this.score1 = score1;
    }

    public String getScore2() {
        return score2;
    }

    public void setScore2(String score2) {
        this.score2 = score2;
    }

    public String getScore3() {
        return score3;
    }

    public void setScore3(String score3) {
        this.score3 = score3;
    }

    public String getScore4() {
        return score4;
    }

    public void setScore4(String score4) {
        this.score4 = score4;
    }

    public String getScore5() {
        return score5;
    }

    public void setScore5(String score5) {
        this.score5 = score5;
    }
}
