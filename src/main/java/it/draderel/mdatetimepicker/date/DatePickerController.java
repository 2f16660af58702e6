/*
 * Declares what a date picker's views need from the dialog that hosts them: default mode, colours,
 * selected date, year range, first weekday and header format, plus callbacks for mode, year and
 * day changes.
 */
package it.draderel.mdatetimepicker.date;

import java.util.Calendar;

public interface DatePickerController {

    int getDefaultMode();

    boolean isDarkMode();

    int getDirectionalButtonColor();

    int getTodayColor();

    int getSelectionColor();

    int getMonthHeaderTextColor();

    void onPickerModeChange(int mode);

    void onYearChanged(int year);

    void onDayClicked(int year, int month, int day);

    Calendar getSelectedDate();

    int getStartYear();

    int getEndYear();

    int getFirstDayOfWeek();

    String getHeaderDateFormat();
}
