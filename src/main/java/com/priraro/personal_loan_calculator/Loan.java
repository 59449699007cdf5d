package com.priraro.personal_loan_calculator;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

/**
 * Loan payment calculator.
 */
public class Loan {
	
    int loanAmt = 200000;
    int loanTerm = 84;
    double intRate = 5.35;
    double monthlyPay = 0.00;
    
    double newLoanBal = loanAmt;
    double monIntPaid = 0.00;
    double monPrinPay;
    
    DecimalFormat money = new DecimalFormat("##.##");
    DecimalFormat interest = new DecimalFormat("##.##%");
    Calendar calStart = Calendar.getInstance();

    /**
     * Rate is an annual percentage, such as 5.35, and term is in months.
     */
    public Loan(int amt, int term, double rate) {
        this.loanAmt = amt;
        this.loanTerm = term;
        this.intRate = rate;
        init();
    }
    
    public Loan(int amt, int term, double rate, Date startDate) {
        this.loanAmt = amt;
        this.loanTerm = term;
        this.intRate = rate;
        calStart.setTime(startDate);
        init();
    }
    
    /**
     * Must run exactly once, after the fields are set, because it turns intRate into a monthly
     * fraction in place; a second call would shrink it again. Example: 5.35 becomes 0.0535/12,
     * about 0.004458, and 200000 over 84 months gives a payment of about 2860. At a zero rate the
     * amount is split evenly over the months.
     */
    private void init() {
        intRate = (intRate*.01)/12;
        if(intRate == 0)
            monthlyPay = (double) loanAmt / loanTerm;
        else
            monthlyPay = (loanAmt * intRate)/ (1 - Math.pow(intRate + 1, -loanTerm));
    }

    public double getMonthlyPay()
    {
        return monthlyPay;
    }
    
    public String printMonthlyPay()
    {
        return money.format(monthlyPay);
    }

    public int getLoanAmt()
    {
        return loanAmt;
    }

    public int getLoanTerm()
    {
        return loanTerm;
    }

    /**
     * Undoes the division by 12 from init. The percent pattern multiplies by 100, so 0.0535 prints
     * as "5.35%".
     */
    public String printInterestRate()
    {
        return interest.format(intRate * 12.0);
    }

    public String printTotalInterestPaid()
    {
        return money.format((monthlyPay * loanTerm) - loanAmt);
    }

    public String printTotalPaid()
    {
        return money.format(monthlyPay * loanTerm);
    }
    
    public Date getPayOffDate() {
    	// Works on a copy so calStart stays the loan start for every later call.
    	Calendar cal = (Calendar) calStart.clone();
    	cal.add(Calendar.MONTH, loanTerm);
    	return cal.getTime();
    }

    public ArrayList<LoanPayment> calcMonthlyPayments()
    {
        ArrayList<LoanPayment> paymentList = new ArrayList<LoanPayment>();
        // Reset so each call builds the schedule from the full amount, not from the balance a
        // previous call left behind.
        newLoanBal = this.loanAmt;
        monIntPaid = 0.00;
        monPrinPay = 0.00;
        // Copied so advancing the row date leaves calStart unchanged.
        Calendar calTmp = (Calendar) calStart.clone();
        LoanPayment payment;
        while(Math.round(newLoanBal * 100) > 0)
        {
            monIntPaid = intRate * newLoanBal;
            monPrinPay = monthlyPay - monIntPaid;
            // The balance falls by the principal part only. The loop ends at the first balance
            // that rounds to zero at two decimals, so a tiny floating-point remainder adds no row.
            newLoanBal = newLoanBal - monthlyPay + monIntPaid;
            
            payment = new LoanPayment();
            // "##.##" keeps at most two decimals and no grouping, so 1234.5 prints as "1234.5".
            payment.monIntPaid = new DecimalFormat("##.##").format(monIntPaid);
            payment.monPrinPay = new DecimalFormat("##.##").format(monPrinPay);
            payment.newLoanBal = new DecimalFormat("##.##").format(newLoanBal);
            
            payment.month = Utils.parseTime(calTmp.getTimeInMillis(), "MMM yyyy");
            paymentList.add(payment);
            
            calTmp.add(Calendar.MONTH, 1);
        }
        return paymentList;
    }
    
    public ArrayList<LoanPayment> calcYearlyPayments()
    {
        ArrayList<LoanPayment> paymentList = new ArrayList<LoanPayment>();
        newLoanBal = this.loanAmt;
        monIntPaid = 0.00;
        monPrinPay = 0.00;
        // intRate already holds the monthly fraction from init, so a year's rate is 12 times it.
        double intRateYearly = this.intRate * 12;
        double monthlyPayYearly;
        if(intRateYearly == 0)
            monthlyPayYearly = (double) loanAmt / (loanTerm/12);
        else
            monthlyPayYearly = (loanAmt * intRateYearly)/ (1 - Math.pow(1 + intRateYearly,-(loanTerm/12) ));
        
        Calendar calTmp = (Calendar) calStart.clone();
        LoanPayment payment;
        while(Math.round(newLoanBal * 100) > 0)
        {
            monIntPaid = intRateYearly * newLoanBal;
            monPrinPay = monthlyPayYearly - monIntPaid;
            newLoanBal = newLoanBal - monthlyPayYearly + monIntPaid;
            
            payment = new LoanPayment();
            payment.monIntPaid = new DecimalFormat("##.##").format(monIntPaid);
            payment.monPrinPay = new DecimalFormat("##.##").format(monPrinPay);
            payment.newLoanBal = new DecimalFormat("##.##").format(newLoanBal);
            
            payment.month = Utils.parseTime(calTmp.getTimeInMillis(), "MMM yyyy");
            paymentList.add(payment);
            
            // Rows are labelled a year apart, starting at the loan start month.
            calTmp.add(Calendar.YEAR, 1);
        }
        return paymentList;
    }
    
    /**
     * One schedule row, already formatted as text for display.
     */
    public static class LoanPayment {
    	public String month;
    	public String monIntPaid;
    	public String monPrinPay;
    	public String newLoanBal;
    }
}
