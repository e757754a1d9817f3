/*
 * Groups six expense amounts, stored as strings and set once through the constructor; the class
 * gives no way to read or change them afterwards.
 */
package com.quarovan.chrpandroid.bean;

public class Expenses {
    private String lifeExpenses;
    private String eduExpenses;
    private String parentExpenses;
    private String mortgageExpenses;
    private String commersExpenses;
    private String otherExpenses;

    /**
     * Arguments are stored in the order given, with no parsing or null checks, so amounts passed
     * out of order end up under the wrong fields.
     */
    public Expenses(String lifeExpenses, String eduExpenses, String parentExpenses, String mortgageExpenses, String commersExpenses, String otherExpenses) {
        this.lifeExpenses = lifeExpenses;
        this.eduExpenses = eduExpenses;
        this.parentExpenses = parentExpenses;
        this.mortgageExpenses = mortgageExpenses;
        this.commersExpenses = commersExpenses;
        this.otherExpenses = otherExpenses;
    }
}
