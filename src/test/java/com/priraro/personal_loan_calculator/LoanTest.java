/*
 * Plain JUnit tests of Loan that run without Android. They check the payment and totals for a
 * known loan, the payoff date, and the row counts of the monthly and yearly schedules. They also
 * check that each schedule ends at a zero balance, and the split when there is no interest.
 */
package com.priraro.personal_loan_calculator;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Date;

public class LoanTest {

    private static String last(ArrayList<Loan.LoanPayment> schedule) {
        // Drops any minus sign, so a last balance that formats as "-0" counts as "0".
        return schedule.get(schedule.size() - 1).newLoanBal.replace("-", "");
    }

    @Test
    public void paymentAndTotals() {
        Loan loan = new Loan(200000, 84, 5.35, new Date(LoanActivityTest.JAN_2027));
        assertEquals("2859.79", loan.printMonthlyPay());
        assertEquals("240222.4", loan.printTotalPaid());
        assertEquals("40222.4", loan.printTotalInterestPaid());
        assertEquals(LoanActivityTest.date(2034, 0, 1), loan.getPayOffDate().getTime());
    }

    @Test
    public void yearlyScheduleUsesTheYearlyRate() {
        ArrayList<Loan.LoanPayment> yearly = new Loan(200000, 84, 5.35).calcYearlyPayments();
        assertEquals(7, yearly.size());
        // 200000 × 5.35 % for a whole year gives 10700.
        assertEquals("10700", yearly.get(0).monIntPaid);
        assertEquals("24303.66", yearly.get(0).monPrinPay);
        assertEquals("0", last(yearly));
    }

    @Test
    public void schedulesEndAtTheTerm() {
        Loan loan = new Loan(100000, 60, 7);
        assertEquals(60, loan.calcMonthlyPayments().size());
        assertEquals("0", last(loan.calcMonthlyPayments()));
        assertEquals(84, new Loan(200000, 84, 7).calcMonthlyPayments().size());
        // 84 months give 7 yearly rows.
        assertEquals(7, new Loan(200000, 84, 7).calcYearlyPayments().size());
    }

    @Test
    public void zeroRateSplitsTheAmount() {
        Loan loan = new Loan(12000, 24, 0);
        // 12000 / 24 = 500, with no interest.
        assertEquals("500", loan.printMonthlyPay());
        assertEquals("0", loan.printTotalInterestPaid());
        assertEquals(24, loan.calcMonthlyPayments().size());
        ArrayList<Loan.LoanPayment> yearly = loan.calcYearlyPayments();
        assertEquals(2, yearly.size());
        // 12 × 500 = 6000 of principal per year, over two years.
        assertEquals("6000", yearly.get(0).monPrinPay);
        assertEquals("0", last(yearly));
    }
}
