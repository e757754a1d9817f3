package com.quarovan.chrpandroid.bean;

import java.io.Serializable;

/**
 * Title and address of a web page, passed to PrivacPolicyActivity as its "param1" extra.
 */
public class WebMoudel implements Serializable {

    private String title;
    private String url;

    public WebMoudel() {
    }

    public WebMoudel(String title, String url) {
        this.title = title;
        this.url = url;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
