/*
 * Holds a fixed income amount and an other income amount as strings, set only by the constructor.
 */
package com.quarovan.chrpandroid.bean;

public class InCome {
    private String fixedIncome;
    private String otherIncome;

    public InCome(String fixedIncome, String otherIncome) {
        this.fixedIncome = fixedIncome;
        this.otherIncome = otherIncome;
    }
}
