/*
 * Holds bank, investment, house and other asset amounts as strings, fixed by the constructor in
 * that argument order; nothing in the class reads them back.
 */
package com.quarovan.chrpandroid.bean;

public class Property {
    private String bankAssert;
    private String investAssert;
    private String houseAssert;
    private String otherAssert;

    public Property(String bankAssert, String investAssert, String houseAssert, String otherAssert) {
        this.bankAssert = bankAssert;
        this.investAssert = investAssert;
        this.houseAssert = houseAssert;
        this.otherAssert = otherAssert;
    }
}
