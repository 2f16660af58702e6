package it.draderel.mdatetimepicker.time;

/**
 * Callback interface that will notify users when the time has been selected
 */
public interface OnTimeSetListener {
    /**
     * @param view      the instance which generated the event
     * @param hourOfDay the selected hour
     * @param minute    the selected minute
     */
    public void onTimeSet(TimePickerDialog view, int hourOfDay, int minute);
}
