/*
 * Robolectric test of the payment schedules opened from the results screen. It checks the summary
 * copied onto the schedule, the monthly and yearly tables, and the email button, whose intent must
 * resolve to a registered mail activity.
 */
package com.priraro.personal_loan_calculator;

import static com.priraro.personal_loan_calculator.LoanActivityTest.ad;
import static com.priraro.personal_loan_calculator.LoanActivityTest.text;
import static com.priraro.personal_loan_calculator.LoanDetailsActivityTest.openResults;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LoanPaymentActivityTest {

    /**
     * Taps a schedule button on the results screen and builds the schedule from the intent that
     * the tap started.
     */
    private static LoanPaymentActivity schedule(LoanDetailsActivity details, int button) {
        details.findViewById(button).performClick();
        Intent intent = shadowOf(details).getNextStartedActivity();
        return Robolectric.buildActivity(LoanPaymentActivity.class, intent).setup().get();
    }

    /** The texts of one schedule row, as the list shows it. */
    private static String row(LoanPaymentActivity schedule, int position) {
        ListView list = schedule.findViewById(R.id.lvLoanPayments);
        // The list's adapter counts header rows first, so the data position is shifted by the
        // header count.
        View row = list.getAdapter().getView(position + list.getHeaderViewsCount(), null, list);
        int[] cells = {R.id.tvLoanTblHash, R.id.tvLoanTblMonth, R.id.tvLoanTblPrincipal,
                R.id.tvLoanTblIntrest, R.id.tvLoanTblBalance};
        String texts = "";
        for (int cell : cells) {
            // The cells are joined by spaces, so a row reads "number month principal interest
            // balance".
            texts += ((TextView) row.findViewById(cell)).getText() + " ";
        }
        return texts.trim();
    }

    @Test
    public void schedulesFromTheResultsScreen() {
        LoanDetailsActivity details = openResults().get();
        LoanPaymentActivity monthly = schedule(details, R.id.btnMonthlyAt);
        assertEquals("200000", text(monthly, R.id.tvLoanDetlQueAmtVal));
        assertEquals("7 Years", text(monthly, R.id.tvLoanDetlQueDurationVal));
        assertEquals("5.35 %", text(monthly, R.id.tvLoanDetlQueRateVal));
        assertEquals("240222.4", text(monthly, R.id.tvLoanDetlTotalPayVal));
        assertEquals("40222.4", text(monthly, R.id.tvLoanDetlInterestPaidVal));
        assertEquals("2859.79", text(monthly, R.id.tvLoanDetlMonthPayVal));
        assertEquals("01 Jan 2027", text(monthly, R.id.tvLoanDetlStartDateVal));
        assertEquals("01 Jan 2034", text(monthly, R.id.tvLoanDetlPayOffDateVal));
        assertEquals(monthly.getString(R.string.table_monthly), text(monthly, R.id.tvLoanDetlTblName));
        // 7 years of monthly payments give 84 rows.
        assertEquals(84, monthly.adapter.getCount());
        // The row number is padded to "01" and the month reads "Jan 2027"; interest is 200000 ×
        // 5.35 % / 12 = 891.67, principal 2859.79 − 891.67 = 1968.12, and balance 200000 − 1968.12
        // = 198031.88.
        assertEquals("01 Jan 2027 1968.12 891.67 198031.88", row(monthly, 0));
        // Row index 83 is payment 84, in Dec 2033; the first 11 characters cover the number and
        // the month.
        assertEquals("84 Dec 2033", row(monthly, 83).substring(0, 11));
        assertEquals(true, row(monthly, 83).endsWith("Completed"));
        assertEquals("Ad", ad(monthly));

        LoanPaymentActivity yearly = schedule(details, R.id.btnYearlyAt);
        assertEquals(yearly.getString(R.string.table_yearly), text(yearly, R.id.tvLoanDetlTblName));
        assertEquals(7, yearly.adapter.getCount());
        // The first year's interest is 200000 × 5.35 % = 10700 and its principal is 24303.66; 26
        // characters cover the number, month, principal and interest.
        assertEquals("01 Jan 2027 24303.66 10700", row(yearly, 0).substring(0, 26));

        // An email app as it registers for mail links; an intent that no app takes throws.
        ComponentName mail = new ComponentName("org.example.mail", "org.example.mail.Compose");
        shadowOf(monthly.getPackageManager()).addActivityIfNotPresent(mail);
        IntentFilter mailto = new IntentFilter(Intent.ACTION_SENDTO);
        mailto.addCategory(Intent.CATEGORY_DEFAULT);
        mailto.addDataScheme("mailto");
        shadowOf(monthly.getPackageManager()).addIntentFilterForActivity(mail, mailto);
        shadowOf(monthly.getApplication()).checkActivities(true);
        monthly.findViewById(R.id.btnSendEmail).performClick();
        Intent email = shadowOf(monthly).getNextStartedActivity();
        // The email goes to an empty mailto address with the subject "subject".
        assertEquals("mailto:", email.getDataString());
        assertEquals("subject", email.getStringExtra(Intent.EXTRA_SUBJECT));
    }
}
