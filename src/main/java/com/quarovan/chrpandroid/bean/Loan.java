/*
 * Holds car, house and other loan amounts as strings, set only through the constructor, with no
 * way to read them back.
 */
package com.quarovan.chrpandroid.bean;

public class Loan {
    private String carLoan;
    private String houseLoan;
    private String otherLoan;

    public Loan(String carLoan, String houseLoan, String otherLoan) {
        this.carLoan = carLoan;
        this.houseLoan = houseLoan;
        this.otherLoan = otherLoan;
    }
}
