/*
 * Shows a dialog-style date picker built on a CalendarView and returns the chosen day to the
 * calling activity as epoch milliseconds. An incoming "time" extra preselects that day. The cal
 * field holds the date that OK sends back under the same "time" key, and both view listeners and
 * the reset button keep it updated. Cancel closes without setting a result, and every change
 * re-marks the held day.
 */
package com.priraro.personal_loan_calculator.calendar;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;

import com.priraro.personal_loan_calculator.Debug;
import com.priraro.personal_loan_calculator.R;
import com.priraro.personal_loan_calculator.Utils;

import java.util.Calendar;

public class CalendarActivity extends Activity {

  // / CALENDAR ///
  private CalendarView _calendar;
  Button ok, reset, cancel;
  /**
   * Holds the date that OK returns; reset replaces this instance rather than mutating it.
   */
  Calendar cal;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Must run before setContentView, or Android throws once content has been set.
    requestWindowFeature(Window.FEATURE_NO_TITLE);
    setContentView(R.layout.calendarlayout);
    getWindow().setBackgroundDrawableResource(android.R.color.transparent);
    // Defaults to now, so pressing OK with no selection returns the current time.
    cal = Calendar.getInstance();
    init();
    initCalBtns();
  }

  private void init() {
    _calendar = findViewById(R.id.calendar_view);

    if (getIntent().getExtras() != null) {
      if (getIntent().getExtras().containsKey("time")) {
        // A value of -1 means the extra was not usable, so a caller passing exactly -1 ms is
        // treated as no preset.
        long time = getIntent().getLongExtra("time", -1);
        if (time != -1) {
          cal.setTimeInMillis(time);
          _calendar.setSelectedDay(cal);
          // Redraws the day cells so the preset selection is visible at once.
          _calendar.refreshDayCells();
        }
      }
    }
    _calendar.setOnMonthChangedListener(new CalendarView.OnMonthChangedListener() {
      @Override
      public void onMonthChanged(CalendarView view) {
        // sync the held date with the view's selected day and re-mark it
        cal.setTime(_calendar.getSelectedDay().getTime());
        markDays(cal);

        Debug.e("", "onMonthChanged : " + _calendar.getSelectedDay().getTime().toString());
      }
    });
    _calendar.setOnSelectedDayChangedListener(new CalendarView.OnSelectedDayChangedListener() {
      @Override
      public void onSelectedDayChanged(CalendarView view) {
        // Keeps cal in step with the selection, since OK returns cal and not the view's state,
        // and marks the chosen day.
        cal.setTime(_calendar.getSelectedDay().getTime());
        markDays(cal);
        Debug.e("", "onSelectedDayChanged : " + _calendar.getSelectedDay().getTime().toString());
      }
    });

    // Marks the initial day, which is either the preset or today.
    markDays(cal);
  }

  private void initCalBtns() {
    ok = findViewById(R.id.SetDateTime);
    ok.setTypeface(Utils.getBold(getContext()));
    ok.setOnClickListener(new OnClickListener() {

      @Override
      public void onClick(View v) {
        try {
          Intent i = new Intent();
          // Uses the same key as the incoming extra, so a caller can feed the result back to
          // reopen on that day.
          i.putExtra("time", cal.getTimeInMillis());
          setResult(RESULT_OK, i);
          finish();
        } catch (Exception e) {
          e.printStackTrace();
        }
      }
    });

    reset = findViewById(R.id.ResetDateTime);
    reset.setTypeface(Utils.getBold(getContext()));
    reset.setOnClickListener(new OnClickListener() {

      @Override
      public void onClick(View v) {
        // Starts from a fresh instance set to now, then moves the view's selection and marker to
        // today.
        cal = Calendar.getInstance();
        _calendar.setSelectedDay(cal);
        _calendar.refreshDayCells();
        markDays(cal);

      }
    });
    cancel = findViewById(R.id.CancelDialog);
    cancel.setTypeface(Utils.getBold(getContext()));
    cancel.setOnClickListener(new OnClickListener() {

      @Override
      public void onClick(View v) {
        // Finishing without setResult leaves the caller with RESULT_CANCELED.
        finish();

      }
    });
  }

  private void markDays(Calendar calendar) {
    Resources res = getResources();
    // Passes a single marker for the given day in the selected-day color.
    _calendar.setDaysWithEvents(new CalendarDayMarker[] {
        new CalendarDayMarker(calendar, res.getColor(R.color.cal_bg_selected)) });
  }

  private Context getContext() {
    return this;
  }
}
