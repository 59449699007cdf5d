/*
 * Robolectric tests of the loan form. Static helpers fill the form as a user does, read texts and
 * deliver a picker result; the results and schedule tests reuse them. The tests check what the
 * form stores in the shared preferences and which activity it starts. They also check that
 * validation marks only the first bad field, and how a child's result closes or refreshes the
 * form.
 */
package com.priraro.personal_loan_calculator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.priraro.personal_loan_calculator.calendar.CalendarActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class LoanActivityTest {

    /**
     * Local midnight at the start of 2027, shown on screen as "01 Jan 2027".
     */
    static final long JAN_2027 = date(2027, Calendar.JANUARY, 1);

    public static long date(int year, int month, int day) {
        Calendar cal = Calendar.getInstance();
        // clear() zeroes the hours, minutes, seconds and milliseconds, so equal dates give equal
        // millis and the string comparison with the stored preference holds.
        cal.clear();
        cal.set(year, month, day);
        return cal.getTimeInMillis();
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static void type(Activity activity, int id, String value) {
        ((EditText) activity.findViewById(id)).setText(value);
    }

    /**
     * The banner container's first child is read as a TextView; the tests expect its text to be
     * "Ad".
     */
    static String ad(Activity activity) {
        return ((TextView) ((ViewGroup) activity.findViewById(R.id.adLayout)).getChildAt(0)).getText().toString();
    }

    /** Taps the date row and returns from the picker with the given date, as Android orders it. */
    static Intent pickDate(ActivityController<? extends Activity> controller, int row, long time) {
        controller.get().findViewById(row).performClick();
        Intent picker = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(CalendarActivity.class.getName(), picker.getComponent().getClassName());
        // Pause and stop come before the result and restart and resume after, so whatever the form
        // shows must survive the stop.
        controller.pause().stop();
        shadowOf(controller.get()).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra("time", time));
        controller.restart().resume();
        // The picker intent is returned so callers can check which date it was opened with.
        return picker;
    }

    /** The form filled in as a user does: 200000, 7 Years, 5.35 %, 1 Jan 2027, then Calculate. */
    static ActivityController<LoanActivity> calculate() {
        ActivityController<LoanActivity> controller = Robolectric.buildActivity(LoanActivity.class).setup();
        LoanActivity form = controller.get();
        type(form, R.id.editLoanFormAmt, "200000");
        type(form, R.id.editLoanFormDuration, "7");
        // One tap of the unit button; the tests then expect it to read "Years".
        form.findViewById(R.id.btnLoanFormDuar).performClick();
        type(form, R.id.editLoanFormIntRate, "5.35");
        pickDate(controller, R.id.llFormDate, JAN_2027);
        form.findViewById(R.id.btnCalculateLoan).performClick();
        return controller;
    }

    @Test
    public void calculateStoresTheLoanAndOpensTheResults() {
        ActivityController<LoanActivity> controller = calculate();
        LoanActivity form = controller.get();
        assertEquals("Years", text(form, R.id.btnLoanFormDuar));
        assertEquals("01 Jan 2027", text(form, R.id.tvLoanFormDateVal));
        assertEquals("200000", Utils.getPref(form, Constant.LOAN_AMT, ""));
        // 7 years are stored as 84 months.
        assertEquals("84", Utils.getPref(form, Constant.LOAN_TERMS, ""));
        assertEquals("5.35", Utils.getPref(form, Constant.LOAN_RATE, ""));
        // The start date is stored as its millis in string form.
        assertEquals("" + JAN_2027, Utils.getPref(form, Constant.LOAN_DATE, ""));
        Intent details = shadowOf(form).getNextStartedActivity();
        assertEquals(LoanDetailsActivity.class.getName(), details.getComponent().getClassName());
        assertEquals("Ad", ad(form));

        // A child's FINISH closes the form and is passed on; closing shows the interstitial.
        shadowOf(form).receiveResult(details, Constant.FINISH, null);
        assertTrue(form.isFinishing());
        assertEquals(Constant.FINISH, shadowOf(form).getResultCode());
        controller.pause().stop().destroy();
        // Index 0 is the load and index 1 the show, so the load must have been logged first, each
        // with the ad unit id.
        assertEquals("loaded " + Constant.AD_UNIT_ID, ShadowLog.getLogsForTag("InterstitialAd").get(0).msg);
        assertEquals("shown " + Constant.AD_UNIT_ID, ShadowLog.getLogsForTag("InterstitialAd").get(1).msg);
    }

    @Test
    public void reopeningRestoresAndReturningKeepsTheInput() {
        // The first form's preferences persist within the test, so a fresh form starts filled from
        // them.
        calculate();
        ActivityController<LoanActivity> controller = Robolectric.buildActivity(LoanActivity.class).setup();
        LoanActivity form = controller.get();
        assertEquals("200000", text(form, R.id.editLoanFormAmt));
        assertEquals("7", text(form, R.id.editLoanFormDuration));
        assertEquals("Years", text(form, R.id.btnLoanFormDuar));
        assertEquals("5.35", text(form, R.id.editLoanFormIntRate));
        assertEquals("01 Jan 2027", text(form, R.id.tvLoanFormDateVal));

        // Coming back from the picker keeps what was typed and picked.
        type(form, R.id.editLoanFormAmt, "300000");
        pickDate(controller, R.id.llFormDate, date(2027, Calendar.FEBRUARY, 1));
        assertEquals("300000", text(form, R.id.editLoanFormAmt));
        assertEquals("01 Feb 2027", text(form, R.id.tvLoanFormDateVal));
        form.findViewById(R.id.btnCalculateLoan).performClick();
        assertEquals("300000", Utils.getPref(form, Constant.LOAN_AMT, ""));

        // Coming back from the results shows what was changed there.
        Utils.setPref(form, Constant.LOAN_AMT, "150000");
        // Even RESULT_CANCELED makes the form reread the amount from preferences.
        shadowOf(form).receiveResult(shadowOf(form).getNextStartedActivity(), Activity.RESULT_CANCELED, null);
        assertEquals("150000", text(form, R.id.editLoanFormAmt));
    }

    @Test
    public void validationMarksTheFirstBadFieldAndStartsNothing() {
        LoanActivity form = Robolectric.buildActivity(LoanActivity.class).setup().get();
        // Each row gives the amount, duration and rate, then the one error expected. The rows walk
        // the fields in order, so each row's earlier fields are valid; an over-long number and
        // "5.3.5", with two points, produce the "valid" errors.
        String[][] cases = {
                {"", "7", "5.35", "Please enter loan amount"},
                {"99999999999", "7", "5.35", "Please enter valid loan amount"},
                {"200000", "", "5.35", "Please enter loan duration"},
                {"200000", "99999999999", "5.35", "Please enter valid loan duration"},
                {"200000", "7", "", "Please enter interest rate"},
                {"200000", "7", "5.3.5", "Please enter valid interest rate"},
        };
        int[] fields = {R.id.editLoanFormAmt, R.id.editLoanFormDuration, R.id.editLoanFormIntRate};
        for (String[] c : cases) {
            for (int i = 0; i < fields.length; i++) {
                // Typing on a device clears a field's error; setText does not.
                type(form, fields[i], c[i]);
                ((EditText) form.findViewById(fields[i])).setError(null);
            }
            form.findViewById(R.id.btnCalculateLoan).performClick();
            // The errors of all three fields are joined, so an error on a second field would make
            // the text differ from the expected one.
            String errors = "";
            for (int field : fields) {
                CharSequence error = ((EditText) form.findViewById(field)).getError();
                errors += error == null ? "" : error;
            }
            assertEquals(c[3], errors);
        }
        // All fields valid but no date picked: a toast, and no activity started.
        type(form, R.id.editLoanFormIntRate, "5.35");
        form.findViewById(R.id.btnCalculateLoan).performClick();
        assertEquals("Please select start date", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(form).getNextStartedActivity());
    }
}
