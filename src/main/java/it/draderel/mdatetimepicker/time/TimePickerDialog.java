/*
 * Shows the platform time picker inside an alert dialog and keeps the chosen hour and minute in
 * selectedTime. Builder puts darkMode and mode24Hour both on the fields and in the arguments.
 * onCreate reads them back and restores selectedTime from the saved state that onSaveInstanceState
 * writes. OK copies the picker's hour and minute into selectedTime and calls onTimeChanged, which
 * passes them to the host activity when it is an OnTimeSetListener.
 */
package it.draderel.mdatetimepicker.time;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.widget.TimePicker;

import java.util.Calendar;

/**
 * A dialog to pick a time of day. The picked time goes to the host activity when it is an
 * OnTimeSetListener.
 */
public class TimePickerDialog extends DialogFragment implements TimePickerController {
    private static final int HOUR_MODE = 0;
    /**
     * The first two keys are for the arguments and the third is for saved state.
     */
    private static final String KEY_DARK_MODE = "darkMode";
    private static final String KEY_MODE_24_HOUR = "mode24Hour";
    private static final String KEY_SELECTED_TIME = "selectedTime";

    private boolean darkMode;
    private boolean mode24Hour;
    private int mode = HOUR_MODE;
    /**
     * Starts at the current time and is replaced in onCreate only when saved state holds a time.
     */
    private final Calendar selectedTime = Calendar.getInstance();

    public static class Builder {
        private boolean darkMode;
        private boolean mode24Hour;

        public Builder(Context context) {
        }

        public Builder darkMode(boolean darkMode) {
            this.darkMode = darkMode;
            return this;
        }

        public Builder mode24Hour(boolean mode24Hour) {
            this.mode24Hour = mode24Hour;
            return this;
        }

        public TimePickerDialog build() {
            TimePickerDialog dialog = new TimePickerDialog();
            dialog.darkMode = darkMode;
            dialog.mode24Hour = mode24Hour;
            // Arguments outlive the fragment being re-created by the system, so the options don't
            // depend on the fields set just above.
            Bundle args = new Bundle();
            args.putBoolean(KEY_DARK_MODE, darkMode);
            args.putBoolean(KEY_MODE_24_HOUR, mode24Hour);
            dialog.setArguments(args);
            return dialog;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle args = getArguments();
        if (args != null) {
            // When a key is missing, the field's current value is the fallback.
            darkMode = args.getBoolean(KEY_DARK_MODE, darkMode);
            mode24Hour = args.getBoolean(KEY_MODE_24_HOUR, mode24Hour);
        }
        if (savedInstanceState != null && savedInstanceState.containsKey(KEY_SELECTED_TIME)) {
            selectedTime.setTimeInMillis(savedInstanceState.getLong(KEY_SELECTED_TIME));
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Epoch milliseconds carry the date, hour and minute in one long.
        outState.putLong(KEY_SELECTED_TIME, selectedTime.getTimeInMillis());
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        final TimePicker picker = new TimePicker(getActivity());
        // setCurrentHour takes 0–23 in either view, so 15:30 shows as 3:30 PM when mode24Hour is
        // false.
        picker.setIs24HourView(mode24Hour);
        picker.setCurrentHour(selectedTime.get(Calendar.HOUR_OF_DAY));
        picker.setCurrentMinute(selectedTime.get(Calendar.MINUTE));
        return new AlertDialog.Builder(getActivity())
                .setView(picker)
                .setPositiveButton(android.R.string.ok, (dialog, which) -> {
                    // HOUR_OF_DAY is also 0–23, so the picker's hour goes in unchanged; the
                    // seconds and the date stay as they were.
                    selectedTime.set(Calendar.HOUR_OF_DAY, picker.getCurrentHour());
                    selectedTime.set(Calendar.MINUTE, picker.getCurrentMinute());
                    // Runs after both fields are set, so the listener gets the new hour and minute
                    // together.
                    onTimeChanged();
                })
                .setNegativeButton(android.R.string.cancel, null)
                .create();
    }

    @Override
    public boolean is24HourMode() {
        return mode24Hour;
    }

    @Override
    public Calendar getSelectedTime() {
        return selectedTime;
    }

    @Override
    public void onPickerModeChange(int newMode) {
        mode = newMode;
    }

    /** The selected time changed: it goes to the listener. */
    @Override
    public void onTimeChanged() {
        // Nothing is sent when the host doesn't implement OnTimeSetListener or when the fragment
        // is detached.
        if (getActivity() instanceof OnTimeSetListener) {
            ((OnTimeSetListener) getActivity()).onTimeSet(this, selectedTime.get(Calendar.HOUR_OF_DAY), selectedTime.get(Calendar.MINUTE));
        }
    }

    @Override
    public int getDefaultMode() {
        return HOUR_MODE;
    }

    @Override
    public int getDefaultTextColor() {
        return darkMode ? Color.WHITE : Color.BLACK;
    }

    @Override
    public int getSelectedTextColor() {
        return Color.WHITE;
    }

    @Override
    public int getCircleBackgroundColor() {
        // A dark gray circle in dark mode and a light gray one otherwise.
        return darkMode ? Color.DKGRAY : Color.rgb(0xEE, 0xEE, 0xEE);
    }

    @Override
    public int getSelectorColor() {
        return Color.rgb(0x1E, 0x88, 0xE5);
    }
}
