package com.quarovan.chrpandroid.bean;

/**
 * The newest app version from chrp/environment and the address of its package.
 */
public class UpdateData {

    private String version;
    private String url;

    public String getVersion() {
        return version;
    }

    public String getUrl() {
        return url;
    }
}
