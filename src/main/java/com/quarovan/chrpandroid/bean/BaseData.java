/*
 * Plain holder for a person's name, retirement age, sex flag and expected lifespan, read and
 * written only through its getters and setters.
 */
package com.quarovan.chrpandroid.bean;

public class BaseData {
    private String name;
    private int retAge;
    /**
     * A boxed Boolean, so getMale returns null until setMale is called, and unboxing that null
     * into a boolean throws.
     */
    private Boolean isMale;
    private int expLife;


    public Boolean getMale() {
        return isMale;
    }

    public void setMale(Boolean male) {
        isMale = male;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getRetAge() {
        return retAge;
    }

    public void setRetAge(int retAge) {
        this.retAge = retAge;
    }

    public int getExpLife() {
        return expLife;
    }

    public void setExpLife(int expLife) {
        this.expLife = expLife;
    }
}
