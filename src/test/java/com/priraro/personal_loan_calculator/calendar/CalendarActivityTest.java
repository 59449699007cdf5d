/*
 * Robolectric tests of the date picker: it opens on the given time, or on today when none is
 * given, and marks the selected day by its background colour. The selection moves with a day tap
 * or a month button. The chosen time comes back as the "time" extra with RESULT_OK, and Cancel
 * returns no intent.
 */
package com.priraro.personal_loan_calculator.calendar;

import static com.priraro.personal_loan_calculator.LoanActivityTest.date;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.priraro.personal_loan_calculator.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class CalendarActivityTest {

    static final long MAR_15 = date(2027, Calendar.MARCH, 15);

    /**
     * -1 means the picker opens with no "time" extra.
     */
    private CalendarActivity open(long time) {
        Intent intent = new Intent();
        if (time != -1) {
            intent.putExtra("time", time);
        }
        return Robolectric.buildActivity(CalendarActivity.class, intent).setup().get();
    }

    /** The cell of the calendar that shows this text. */
    private TextView cell(View view, String text) {
        // Depth-first, and the first match wins; the title "March 2027" is found the same way as a
        // day cell.
        if (view instanceof TextView && ((TextView) view).getText().toString().equals(text)) {
            return (TextView) view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            TextView found = cell(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private boolean marked(Activity picker, String day) {
        // The cast holds because the grid colours cells with setBackgroundColor, which sets a
        // ColorDrawable.
        ColorDrawable background = (ColorDrawable) cell(picker.findViewById(R.id.calendar_view), day).getBackground();
        return background.getColor() == picker.getColor(R.color.cal_bg_selected);
    }

    private long returned(Activity picker, int button) {
        picker.findViewById(button).performClick();
        ShadowActivity shadow = shadowOf(picker);
        assertEquals(Activity.RESULT_OK, shadow.getResultCode());
        // -1 when the result carries no "time".
        return shadow.getResultIntent().getLongExtra("time", -1);
    }

    @Test
    public void pickADayOrMoveAMonth() {
        CalendarActivity picker = open(MAR_15);
        View calendar = picker.findViewById(R.id.calendar_view);
        assertEquals("March 2027", cell(calendar, "March 2027").getText().toString());
        assertEquals(true, marked(picker, "15"));
        cell(calendar, "20").performClick();
        assertEquals(true, marked(picker, "20"));
        assertEquals(false, marked(picker, "15"));
        // Midnight of 20 March: the day changes, and the time from the opening value stays.
        assertEquals(date(2027, Calendar.MARCH, 20), returned(picker, R.id.SetDateTime));

        picker = open(MAR_15);
        cell(picker.findViewById(R.id.calendar_view), ">").performClick();
        // The next month keeps day 15, which stays marked in April.
        assertEquals(true, marked(picker, "15"));
        assertEquals("April 2027", cell(picker.findViewById(R.id.calendar_view), "April 2027").getText().toString());
        assertEquals(date(2027, Calendar.APRIL, 15), returned(picker, R.id.SetDateTime));
    }

    @Test
    public void resetCancelAndNoDateGiven() {
        // Today's day of the month, which both Reset and a missing time select.
        String today = "" + Calendar.getInstance().get(Calendar.DAY_OF_MONTH);
        CalendarActivity picker = open(MAR_15);
        picker.findViewById(R.id.ResetDateTime).performClick();
        assertEquals(true, marked(picker, today));
        picker.findViewById(R.id.CancelDialog).performClick();
        assertEquals(Activity.RESULT_CANCELED, shadowOf(picker).getResultCode());
        // Cancel sets no result intent at all, not an empty one.
        assertNull(shadowOf(picker).getResultIntent());

        assertEquals(true, marked(open(-1), today));
    }
}
