package it.draderel.mdatetimepicker.date;

public interface OnDateSetListener {
    /**
     * @param dialog      the instance which generated the event
     * @param year        the selected year
     * @param monthOfYear the selected month of the year
     * @param dayOfMonth  the selected day of the month
     */
    public void onDateSet(DatePickerDialog dialog, int year, int monthOfYear, int dayOfMonth);
}
