/*
 * Shows the platform date picker inside an alert dialog and keeps the chosen day in selectedDate,
 * a Calendar that starts at now. The picker opens on selectedDate. OK passes its year, month and
 * day to onDayClicked, which stores them and calls the host activity if it is an
 * OnDateSetListener; Cancel changes nothing. Builder sets only darkMode, which the color getters
 * read, while the other getters give fixed colors, year bounds and the header pattern.
 */
package it.draderel.mdatetimepicker.date;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.widget.DatePicker;

import java.util.Calendar;

/**
 * A dialog to pick a day. The picked day goes to the host activity when it is an OnDateSetListener.
 */
public class DatePickerDialog extends DialogFragment implements DatePickerController {
    private static final int DAY_MODE = 0;

    private boolean darkMode;
    private int mode = DAY_MODE;
    /**
     * getSelectedDate hands out this same object, so a caller's changes show up here.
     */
    private final Calendar selectedDate = Calendar.getInstance();

    public static class Builder {
        private boolean darkMode;

        public Builder(Context context) {
        }

        public Builder darkMode(boolean darkMode) {
            this.darkMode = darkMode;
            return this;
        }

        public DatePickerDialog build() {
            DatePickerDialog dialog = new DatePickerDialog();
            dialog.darkMode = darkMode;
            return dialog;
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final DatePicker picker = new DatePicker(getActivity());
        // Calendar and DatePicker both count months from 0, so March is 2 on both sides and no
        // shift is needed.
        picker.init(selectedDate.get(Calendar.YEAR), selectedDate.get(Calendar.MONTH), selectedDate.get(Calendar.DAY_OF_MONTH), null);
        return new AlertDialog.Builder(getActivity())
                .setView(picker)
                .setPositiveButton(android.R.string.ok, (dialog, which) ->
                        onDayClicked(picker.getYear(), picker.getMonth(), picker.getDayOfMonth()))
                .setNegativeButton(android.R.string.cancel, null)
                .create();
    }

    @Override
    public int getDefaultMode() {
        return DAY_MODE;
    }

    @Override
    public boolean isDarkMode() {
        return darkMode;
    }

    @Override
    public int getDirectionalButtonColor() {
        return darkMode ? Color.WHITE : Color.DKGRAY;
    }

    @Override
    public int getTodayColor() {
        return Color.rgb(0x1E, 0x88, 0xE5);
    }

    @Override
    public int getSelectionColor() {
        return Color.rgb(0x1E, 0x88, 0xE5);
    }

    @Override
    public int getMonthHeaderTextColor() {
        return darkMode ? Color.WHITE : Color.BLACK;
    }

    @Override
    public void onPickerModeChange(int mode) {
        this.mode = mode;
    }

    @Override
    public void onYearChanged(int year) {
        // Only the year moves, so 29 February carried into a non-leap year rolls over to 1 March,
        // as Calendar is lenient by default.
        selectedDate.set(Calendar.YEAR, year);
    }

    /** The user picked a day: it becomes the selected date and goes to the listener. */
    @Override
    public void onDayClicked(int year, int month, int day) {
        // Hour, minute and second keep the values they had.
        selectedDate.set(year, month, day);
        // This is also false when the fragment is no longer attached, because getActivity is then
        // null.
        if (getActivity() instanceof OnDateSetListener) {
            ((OnDateSetListener) getActivity()).onDateSet(this, year, month, day);
        }
    }

    @Override
    public Calendar getSelectedDate() {
        return selectedDate;
    }

    @Override
    public int getStartYear() {
        return 1900;
    }

    @Override
    public int getEndYear() {
        return 2100;
    }

    @Override
    public int getFirstDayOfWeek() {
        // Follows the default locale, so weeks may start on Sunday or on Monday.
        return Calendar.getInstance().getFirstDayOfWeek();
    }

    @Override
    public String getHeaderDateFormat() {
        return "EEE, MMM d";
    }
}
