/*
 * Robolectric tests of the results screen as the form launches it after calculate(). They check
 * the shown loan and figures, and edits through each row's dialog, which recalculate and write to
 * the shared preferences. They also cover the date row's round trip through the picker, and input
 * that the dialogs reject.
 */
package com.priraro.personal_loan_calculator;

import static com.priraro.personal_loan_calculator.LoanActivityTest.JAN_2027;
import static com.priraro.personal_loan_calculator.LoanActivityTest.ad;
import static com.priraro.personal_loan_calculator.LoanActivityTest.calculate;
import static com.priraro.personal_loan_calculator.LoanActivityTest.date;
import static com.priraro.personal_loan_calculator.LoanActivityTest.pickDate;
import static com.priraro.personal_loan_calculator.LoanActivityTest.text;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class LoanDetailsActivityTest {

    /** The results screen as the loan form starts it. */
    static ActivityController<LoanDetailsActivity> openResults() {
        LoanActivity form = calculate().get();
        // Built from the intent the form started, as Android would deliver it.
        return Robolectric.buildActivity(LoanDetailsActivity.class, shadowOf(form).getNextStartedActivity()).setup();
    }

    /** Taps a row, types into its dialog and taps OK or Cancel. */
    private static void edit(LoanDetailsActivity details, int row, int field, String value, int button) {
        details.findViewById(row).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(field)).setText(value);
        // The same OK and Cancel ids serve every row's dialog.
        dialog.findViewById(button).performClick();
    }

    @Test
    public void resultsShowAndAnEditRecalculates() {
        ActivityController<LoanDetailsActivity> controller = openResults();
        LoanDetailsActivity details = controller.get();
        assertEquals("200000", text(details, R.id.tvLoanQueAmtVal));
        assertEquals("7 Years", text(details, R.id.tvLoanQueDurationVal));
        assertEquals("5.35 %", text(details, R.id.tvLoanQueRateVal));
        assertEquals("01 Jan 2027", text(details, R.id.tvLoanQueDateVal));
        assertEquals("2859.79", text(details, R.id.tvLoanMonthPayVal));
        // 2859.79 × 84 = 240222.36, shown as 240222.4; the interest is that total minus 200000.
        assertEquals("240222.4", text(details, R.id.tvLoanTotalPayVal));
        assertEquals("40222.4", text(details, R.id.tvLoanInterestPaidVal));
        // The start date plus 84 months: 1 Jan 2034.
        assertEquals("01 Jan 2034", text(details, R.id.tvLoanPayOffDateVal));
        assertEquals("Ad", ad(details));

        details.findViewById(R.id.tbrQueLoanAmt).performClick();
        // The dialog opens holding the current amount.
        assertEquals("200000", ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.editLoanAmt)).getText().toString());
        edit(details, R.id.tbrQueLoanAmt, R.id.editLoanAmt, "150000", R.id.dialog_positive);
        // 2859.79 × 0.75 rounds to 2144.84, so the payment scales with the amount.
        assertEquals("2144.84", text(details, R.id.tvLoanMonthPayVal));
        assertEquals("150000", Utils.getPref(details, Constant.LOAN_AMT, ""));
        // Cancel with "1", then OK on an empty field, both leave the loan and the figures
        // unchanged.
        edit(details, R.id.tbrQueLoanAmt, R.id.editLoanAmt, "1", R.id.dialog_negative);
        edit(details, R.id.tbrQueLoanAmt, R.id.editLoanAmt, "", R.id.dialog_positive);
        assertEquals("150000", text(details, R.id.tvLoanQueAmtVal));
        assertEquals("2144.84", text(details, R.id.tvLoanMonthPayVal));

        // The unit toggles at once; the date row opens the picker on the loan's date.
        details.findViewById(R.id.tbrQueDuration).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.btnLoanDuar).performClick();
        assertEquals("Months", ((TextView) dialog.findViewById(R.id.btnLoanDuar)).getText().toString());
        ((EditText) dialog.findViewById(R.id.editLoanDuration)).setText("120");
        dialog.findViewById(R.id.dialog_positive).performClick();
        // The 120 typed under Months is stored as 120 terms, with no conversion.
        assertEquals("120", Utils.getPref(details, Constant.LOAN_TERMS, ""));
        Intent picker = pickDate(controller, R.id.tbrQueDate, date(2027, Calendar.FEBRUARY, 1));
        assertEquals(JAN_2027, picker.getLongExtra("time", 0));
        // 120 months after the new start of 1 Feb 2027 gives 1 Feb 2037.
        assertEquals("01 Feb 2037", text(details, R.id.tvLoanPayOffDateVal));
    }

    @Test
    public void unreadableInputKeepsTheLoan() {
        LoanDetailsActivity details = openResults().get();
        // Rejected with a toast rather than a field error, and the value never reaches the loan.
        edit(details, R.id.tbrQueLoanAmt, R.id.editLoanAmt, "99999999999", R.id.dialog_positive);
        assertEquals("Please enter valid loan amount", ShadowToast.getTextOfLatestToast());
        // A lone point is not a number.
        edit(details, R.id.tbrQueIntRate, R.id.editLoanIntRate, ".", R.id.dialog_positive);
        assertEquals("Please enter valid interest rate", ShadowToast.getTextOfLatestToast());
        assertEquals("200000", text(details, R.id.tvLoanQueAmtVal));
        assertEquals("5.35 %", text(details, R.id.tvLoanQueRateVal));
        // The figures are still those for 200000 at 5.35 %, so neither rejected value was applied.
        assertEquals("2859.79", text(details, R.id.tvLoanMonthPayVal));
    }
}
