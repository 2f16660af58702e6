package com.dialog;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;

import java.util.Calendar;

/**
 * A date picker that starts on the day given in its arguments ("y", "m", "d"), today otherwise,
 * and hands the picked day to its listener.
 */
public class PopupChooseDateDialog extends DialogFragment {
    private DatePickerDialog.OnDateSetListener onDateSetListener;

    public void setOnDateSetListener(DatePickerDialog.OnDateSetListener listener) {
        onDateSetListener = listener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        Calendar today = Calendar.getInstance();
        Bundle args = getArguments() != null ? getArguments() : new Bundle();
        return new DatePickerDialog(getActivity(), onDateSetListener,
                args.getInt("y", today.get(Calendar.YEAR)),
                args.getInt("m", today.get(Calendar.MONTH)),
                args.getInt("d", today.get(Calendar.DAY_OF_MONTH)));
    }
}
