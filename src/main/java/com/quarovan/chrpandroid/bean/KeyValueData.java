package com.quarovan.chrpandroid.bean;

/**
 * One row of the data preview: a label and its value.
 */
public class KeyValueData {

    private String name;
    private String value;

    public KeyValueData(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
