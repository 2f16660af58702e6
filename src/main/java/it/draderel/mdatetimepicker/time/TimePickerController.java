/*
 * Declares what a time picker's views read from their host, namely 24-hour setting, selected time,
 * mode and colours, and the callbacks for mode and time changes.
 */
package it.draderel.mdatetimepicker.time;

import java.util.Calendar;

public interface TimePickerController {

    boolean is24HourMode();

    Calendar getSelectedTime();

    void onPickerModeChange(int newMode);

    void onTimeChanged();

    int getDefaultMode();

    int getDefaultTextColor();

    int getSelectedTextColor();

    int getCircleBackgroundColor();

    int getSelectorColor();
}
