/*
 * A month grid whose header, weekday row and 42 day cells are built once in the constructor;
 * refreshDayCells rewrites their texts, tags and colours from selectedDay and the markers array.
 * Prev and next shift selectedDay by a month, redraw and tell the month listener. A day cell only
 * changes the day of the month and tells the day listener, and a day tap does not redraw the grid.
 */
package com.priraro.personal_loan_calculator.calendar;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.priraro.personal_loan_calculator.Utils;

import java.text.DateFormatSymbols;
import java.util.Calendar;

/**
 * Month calendar: the selected day's month and year between previous and next controls, the
 * weekday names, and a cell for each day of that month. Tapping a cell selects that day.
 */
public class CalendarView extends LinearLayout implements View.OnClickListener {

  public interface OnSelectedDayChangedListener {
    void onSelectedDayChanged(CalendarView view);
  }

  public interface OnMonthChangedListener {
    void onMonthChanged(CalendarView view);
  }

  /**
   * The one piece of state: its month decides the title and the grid, and taps change it in place.
   */
  private final Calendar selectedDay = Calendar.getInstance();
  private final TextView prev, title, next;
  // Six weeks of seven days hold any month.
  private final TextView[] cells = new TextView[42];
  private CalendarDayMarker[] markers = new CalendarDayMarker[0];
  private OnSelectedDayChangedListener onSelectedDayChangedListener;
  private OnMonthChangedListener onMonthChangedListener;

  public CalendarView(Context context, AttributeSet attrs) {
    super(context, attrs);
    setOrientation(VERTICAL);
    LinearLayout header = addRow();
    prev = addCell(header, "<");
    title = addCell(header, "");
    ((LayoutParams) title.getLayoutParams()).weight = 5;
    next = addCell(header, ">");
    prev.setOnClickListener(this);
    next.setOnClickListener(this);

    LinearLayout weekdays = addRow();
    // Indexed by Calendar's constants, 1 for Sunday to 7 for Saturday; the grid below also always
    // starts on Sunday.
    String[] names = DateFormatSymbols.getInstance().getShortWeekdays();
    for (int d = Calendar.SUNDAY; d <= Calendar.SATURDAY; d++) {
      addCell(weekdays, names[d]);
    }
    LinearLayout week = null;
    for (int i = 0; i < cells.length; i++) {
      if (i % 7 == 0) {
        week = addRow();
      }
      cells[i] = addCell(week, "");
      cells[i].setOnClickListener(this);
    }
    refreshDayCells();
  }

  private LinearLayout addRow() {
    LinearLayout row = new LinearLayout(getContext());
    addView(row, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    return row;
  }

  private TextView addCell(LinearLayout row, String text) {
    TextView cell = new TextView(getContext());
    cell.setText(text);
    cell.setGravity(Gravity.CENTER);
    cell.setPadding(0, 6, 0, 6);
    row.addView(cell, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
    return cell;
  }

  public void setSelectedDay(Calendar day) {
    selectedDay.setTimeInMillis(day.getTimeInMillis());
  }

  public Calendar getSelectedDay() {
    // Returns the live field, not a copy, so a caller's change moves the selection.
    return selectedDay;
  }

  /**
   * Fills the cells for the selected day's month and gives marked days their colour.
   */
  public void refreshDayCells() {
    title.setText(Utils.parseTime(selectedDay.getTimeInMillis(), "MMMM yyyy"));
    Calendar first = (Calendar) selectedDay.clone();
    first.set(Calendar.DAY_OF_MONTH, 1);
    // Blank cells before the 1st: if the 1st is a Wednesday (DAY_OF_WEEK 4), offset is 3, cells 0
    // to 2 stay blank and cell 3 shows 1.
    int offset = first.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
    // Leap years included: February 2028 gives 29.
    int days = selectedDay.getActualMaximum(Calendar.DAY_OF_MONTH);
    for (int i = 0; i < cells.length; i++) {
      int day = i - offset + 1;
      boolean inMonth = day >= 1 && day <= days;
      cells[i].setText(inMonth ? String.valueOf(day) : "");
      // Only in-month cells carry a tag, and onClick ignores cells whose tag is null.
      cells[i].setTag(inMonth ? day : null);
      cells[i].setBackgroundColor(Color.TRANSPARENT);
      for (CalendarDayMarker marker : markers) {
        // Compares year, month and day, so a marker's time of day does not matter; if two markers
        // share a day, the later one in the array wins.
        if (inMonth && marker.day.get(Calendar.YEAR) == selectedDay.get(Calendar.YEAR)
            && marker.day.get(Calendar.MONTH) == selectedDay.get(Calendar.MONTH)
            && marker.day.get(Calendar.DAY_OF_MONTH) == day) {
          cells[i].setBackgroundColor(marker.color);
        }
      }
    }
  }

  public void setDaysWithEvents(CalendarDayMarker[] markers) {
    // The array is kept as given and must not be null, since refreshDayCells loops over it.
    this.markers = markers;
    refreshDayCells();
  }

  public void setOnSelectedDayChangedListener(OnSelectedDayChangedListener listener) {
    onSelectedDayChangedListener = listener;
  }

  public void setOnMonthChangedListener(OnMonthChangedListener listener) {
    onMonthChangedListener = listener;
  }

  @Override
  public void onClick(View v) {
    if (v == prev || v == next) {
      // Calendar.add clamps the day when the new month is shorter: 31 March minus one month gives
      // 28 or 29 February.
      selectedDay.add(Calendar.MONTH, v == prev ? -1 : 1);
      refreshDayCells();
      if (onMonthChangedListener != null) {
        onMonthChangedListener.onMonthChanged(this);
      }
    } else if (v.getTag() != null) {
      // The grid is not redrawn here, so the colours change only when markers are set again or the
      // month changes.
      selectedDay.set(Calendar.DAY_OF_MONTH, (Integer) v.getTag());
      if (onSelectedDayChangedListener != null) {
        onSelectedDayChangedListener.onSelectedDayChanged(this);
      }
    }
  }
}
