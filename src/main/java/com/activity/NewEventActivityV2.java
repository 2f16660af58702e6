/*
 * Collects the fields for a new golf event and submits it to the server. The course comes from a
 * chooser dialog, and the date and time from picker fragments that are looked up by tag, so a
 * picker restored after recreation is reused. Their results go into text views, and the date also
 * into a server-format string. Done disables itself, checks course and date, then runs a task that
 * builds the event on the UI thread and posts it in the background. On success it finishes with a
 * result and an EventBus notice, and on failure it re-enables Done with an error toast.
 */
package com.activity;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dialog.ChoosePlaceDialogV2;
import com.velmetia.EventNotifier;
import com.lib.GoogleAnalytics.GoogleAnalyticsHelper;
import com.lib.view.LoadingDialogHelper;
import com.obritor.GolfCourseObject;
import com.obritor.UserGolf;
import com.obritor.newmodel.Event;
import com.obritor.newmodel.User;
import com.services.WebService;
import com.utils.DateHelper;
import com.utils.DateUtils;
import com.utils.SystemUtils;
import com.utils.UIUtils;

import selretor.com.ludiino.R;

import it.draderel.mdatetimepicker.date.DatePickerDialog;
import it.draderel.mdatetimepicker.date.OnDateSetListener;
import it.draderel.mdatetimepicker.time.OnTimeSetListener;
import it.draderel.mdatetimepicker.time.TimePickerDialog;

import java.util.ArrayList;
import java.util.Calendar;

import org.greenrobot.eventbus.EventBus;

public class NewEventActivityV2 extends ParentActivity2 implements View.OnClickListener, OnDateSetListener, OnTimeSetListener {
	/**
	 * Static handle used as the context for toasts, the course chooser, the loading helper and the
	 * web service call.
	 */
	static NewEventActivityV2 instance;

	private static final String DATE_PICKER_TAG = "datePickerTag";
	private static final String TIME_PICKER_TAG = "timePickerTag";

	LoadingDialogHelper diagHelper;
	ArrayAdapter<String> adapter;
	ArrayList<UserGolf> arrayUser;
	/**
	 * Email list taken from saved state or the intent and written back in onSaveInstanceState, so
	 * it survives recreation.
	 */
	String[] mEmailArray;

	EditText edittext_description, edittext_from, edittext_to;
	TextView TextView_place;
	Button btnDone;
	GolfCourseObject mPlaceObject;
	/**
	 * Date in the pattern sent to the server, set only by onDateSet; it stays null until a date is
	 * picked.
	 */
	String dateToServer;
	TextView txt_date, txt_time;

	private DatePickerDialog datePickerDialog = null;
	private TimePickerDialog timePickerDialog = null;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		initView(R.layout.activity_new_event);
		instance = this;
		GoogleAnalyticsHelper.setupEvent(this, "New Event Screen", "Open Action", "");
		if (savedInstanceState != null) {
			mEmailArray = savedInstanceState.getStringArray("emailList");
		} else {
			mEmailArray = getIntent().getStringArrayExtra("emailList");
		}
		setTitle(getString(R.string.new_event));

		Button button_left = (Button) findViewById(R.id.button_left);
		button_left.setVisibility(View.VISIBLE);
		button_left.setOnClickListener(this);

		btnDone = (Button) findViewById(R.id.btn_Done);
		btnDone.setOnClickListener(this);

		txt_date = (TextView) findViewById(R.id.txt_date);
		txt_time = (TextView) findViewById(R.id.txt_time);
		edittext_description = (EditText) findViewById(R.id.edittext_description);
		edittext_from = (EditText) findViewById(R.id.edittext_from);
		edittext_to = (EditText) findViewById(R.id.edittext_to);
		TextView_place = (TextView) findViewById(R.id.TextView_place);
		TextView_place.setOnClickListener(this);

		LinearLayout layout_item_date = (LinearLayout) findViewById(R.id.layout_item_date);
		layout_item_date.setOnClickListener(this);

		LinearLayout layout_set_time = (LinearLayout) findViewById(R.id.layout_set_time);
		layout_set_time.setOnClickListener(this);

		arrayUser = new ArrayList<UserGolf>();

		// A picker shown before a recreation is restored by the fragment manager under its tag,
		// and reusing it keeps a single instance.
		datePickerDialog = (DatePickerDialog) getSupportFragmentManager().findFragmentByTag(DATE_PICKER_TAG);
		timePickerDialog = (TimePickerDialog) getSupportFragmentManager().findFragmentByTag(TIME_PICKER_TAG);
		
		// New pickers are built only when none were restored; both use the light theme, and the
		// time picker uses a 12-hour clock.
		if (datePickerDialog == null) {
			datePickerDialog = new DatePickerDialog.Builder(this)
					.darkMode(false)
					.build();
		}
		if (timePickerDialog == null) {
			timePickerDialog = new TimePickerDialog.Builder(this)
					.darkMode(false)
					.mode24Hour(false)
					.build();
		}
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		outState.putStringArray("emailList", mEmailArray);
		super.onSaveInstanceState(outState);
	}

	@Override
	public void onDateSet(DatePickerDialog view, int year, int monthOfYear, int dayOfMonth) {
		Calendar myCalendar = Calendar.getInstance();
		// monthOfYear is zero-based, as Calendar expects; the time-of-day fields keep the current
		// clock values.
		myCalendar.set(year, monthOfYear, dayOfMonth);
		String dateToView = DateHelper.parse(myCalendar.getTime(), "dd-MMM-yyyy");
		// The same date yields two strings, one shown on screen and one stored for the event's
		// start.
		dateToServer = DateHelper.parse(myCalendar.getTime(), "yyyy-MMMM-dd");
		txt_date = (TextView) findViewById(R.id.txt_date);
		txt_date.setText(dateToView);
	}

	@Override
	public void onTimeSet(TimePickerDialog dialog, int hourOfDay, int minute) {
		Calendar myCalendar = Calendar.getInstance();
		// Only hour and minute matter; today's date fills the rest, and hh:mm a shows 14:05 as
		// 02:05 PM.
		myCalendar.set(myCalendar.get(Calendar.YEAR), myCalendar.get(Calendar.MONTH), myCalendar.get(Calendar.DATE), hourOfDay, minute);
		String time = DateHelper.parse(myCalendar.getTime(), "hh:mm a");
		txt_time = (TextView) findViewById(R.id.txt_time);
		txt_time.setText(time);
	}

	void SendNewEvent() {
		// Checks only the visible labels: an empty course or date blocks submission and re-enables
		// Done, which onClick disabled; the time is not checked here.
		if (TextUtils.isEmpty(TextView_place.getText().toString())) {
			Toast.makeText(instance, getString(R.string.please_select_a_golfcourse), Toast.LENGTH_LONG).show();
			btnDone.setEnabled(true);
		} else if (TextUtils.isEmpty(txt_date.getText().toString())) {
			Toast.makeText(instance, getString(R.string.please_input_date), Toast.LENGTH_LONG).show();
			btnDone.setEnabled(true);
		} else {
			NewEventThread thread = new NewEventThread();
			thread.execute();
		}
	}

	/**
	 * Result extra key, put as true when the event is created.
	 */
	public final static String MOVE_MY_EVENTS_TAB = "MOVE_MY_EVENTS_TAB";

	private class NewEventThread extends AsyncTask<Integer, Integer, Integer> {
		LoadingDialogHelper diagHelper;
		Event event;
		@Override
		protected void onPreExecute() {
			// Created here and hidden again in onPostExecute for both outcomes.
			diagHelper = new LoadingDialogHelper(instance);
			event = new Event();

			// Builds the event here because it reads views, which must happen on the UI thread;
			// the course id comes from mPlaceObject, set by the chooser callback.
			event.setTitle(TextView_place.getText().toString());
			event.setStart(dateToServer);
			// Converts the displayed 12-hour time to 24-hour form, e.g. 02:05 PM to 14:05.
			event.setTime(DateUtils.convertDateFormat(txt_time.getText().toString(), "hh:mm a", "HH:mm"));
			// The description is set only when it has non-blank text, and the untrimmed text is
			// what gets stored.
			if (!edittext_description.getText().toString().trim().isEmpty())
				event.setDescription(edittext_description.getText().toString());
			event.setFromHDCP(edittext_from.getText().toString());
			event.setToHDCP(edittext_to.getText().toString());
			event.setGolfcourseID(mPlaceObject.getGolfcourse_id());

			User currentUser = User.getCurrentUser();
			event.setOwnerAvatar(currentUser.getAvatar());
			event.setOwnerID(currentUser.getId());
			event.setOwnerName(currentUser.getDisplayName());
	
		}

		@Override
		protected Integer doInBackground(Integer... arg0) {
			// Sends the event converted to the older model with the user's token; a return of 0
			// means success.
			return WebService.addNewEvent(event.converToOldEvent(), UserGolf.getInstance(instance).getToken(), instance);
		}

		@Override
		protected void onPostExecute(Integer i) {
			diagHelper.hideDialog();
			// On success the result carries the tab flag, a NEW_EVENT notice goes to subscribers
			// of the default EventBus, and the screen closes.
			if (i == 0) {
				Intent data = new Intent();
				data.putExtra(MOVE_MY_EVENTS_TAB, true);
				setResult(RESULT_CANCELED, data);

				EventBus.getDefault().post(new EventNotifier(EventNotifier.EventState.NEW_EVENT, null));
				finish();
			} else {
				btnDone.setEnabled(true);
				UIUtils.showToast(NewEventActivityV2.this, getString(R.string.error_create_events));
			}
		}
	}

	@Override
	public void onClick(View v) {
		super.onClick(v);
		switch (v.getId()) {
			case R.id.button_left: {
				SystemUtils.hideKeyboard(this);
				finish();
				break;
			}
			case R.id.TextView_place: {
				ChoosePlaceDialogV2 dialog = new ChoosePlaceDialogV2(instance, 1);
				dialog.setOnChoosePlace(new ChoosePlaceDialogV2.OnChooseGolfCourse() {

					@Override
					public String choosePlace(GolfCourseObject p) {
						// Keeps the chosen course for its id and shows its name, which is also
						// what validation and the event title read.
						mPlaceObject = p;
						TextView_place.setText(p.getName());						
						return null;
					}
				});
				dialog.show();
				break;
			}
			case R.id.layout_item_date: {// choose date
				SystemUtils.hideKeyboard(instance);
				datePickerDialog.show(getSupportFragmentManager(), DATE_PICKER_TAG);				
				break;
			}
			case R.id.layout_set_time: {// choose time
				SystemUtils.hideKeyboard(instance);
				timePickerDialog.show(getSupportFragmentManager(), TIME_PICKER_TAG);				
				break;				
			}
			case R.id.btn_Done: {
				// Disabled first so repeated taps cannot start a second submission; each failure
				// path turns it back on.
				btnDone.setEnabled(false);
				SystemUtils.hideKeyboard(this);
				SendNewEvent();
				break;
			}
		}
	}
}
