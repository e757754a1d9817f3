package com.quarovan.chrpandroid;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** The planning rules, each against a figure worked out by hand. */
public class FinanceFormulasTest {

    @Test
    public void futureValueCompoundsThePresentValueAndThePayments() {
        // 1000 at 5 % for 2 years: 1000 * 1.05^2
        assertEquals(1102.5, FinanceFormulas.futureValue(0.05, 2, 0, 1000), 1e-9);
        // 100 a year at 10 % for 2 years: 100 + 110
        assertEquals(210.0, FinanceFormulas.futureValue(0.1, 2, 100, 0), 1e-9);
    }

    @Test
    public void presentValueDiscountsAnAnnuity() {
        // 100 a year for 2 years at 10 %: 100/1.1 + 100/1.21
        assertEquals(173.553719, FinanceFormulas.presentValue(0.1, 2, 100), 1e-6);
    }

    @Test
    public void fixedRatePaymentReachesTheTarget() {
        // saving towards 210 in 2 years at 10 %: 100 a year (100 * 1.1 + 100)
        assertEquals(100.0, FinanceFormulas.fixedRatePayment(0.1, 2, 0, 210), 1e-9);
        // repaying 1000 over 2 years at 10 %: 0.1 * 1210 / 0.21
        assertEquals(576.190476, FinanceFormulas.fixedRatePayment(0.1, 2, 1000, 0), 1e-6);
    }

    @Test
    public void aZeroRateOnlyAddsUp() {
        assertEquals(1500.0, FinanceFormulas.futureValue(0, 10, 50, 1000), 0);
    }
}
