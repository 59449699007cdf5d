package com.priraro.personal_loan_calculator.calendar;

import java.util.Calendar;

/**
 * A day that CalendarView shows with the given background colour.
 */
public class CalendarDayMarker {

  final Calendar day;
  final int color;

  public CalendarDayMarker(Calendar day, int color) {
    this.day = (Calendar) day.clone();
    this.color = color;
  }
}
