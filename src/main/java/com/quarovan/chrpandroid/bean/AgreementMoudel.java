package com.quarovan.chrpandroid.bean;

import java.io.Serializable;

/**
 * The user agreement from chrp/agreement, kept in Hawk under "privacy_policy". type is the app's
 * own mark: 2 for a newer agreement still to be shown, 1 once the user has agreed.
 */
public class AgreementMoudel implements Serializable {

    private String title;
    private String content;
    private long updateTime;
    private int type;

    public String getTitle() {
        return title;
    }

    public String getContent() {
        return content;
    }

    public long getUpdateTime() {
        return updateTime;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
