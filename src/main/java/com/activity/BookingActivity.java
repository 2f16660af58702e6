/*
 * Collects tee-time search criteria into a BookingCard and hands it to BookingListActivity: a
 * date, a city, a golf course and an hour range from a two-cursor seek bar. Clicks open the date
 * picker fragment and the city and golf-course dialogs. Their callbacks update both the visible
 * labels and mBookingCard. Picking a city reloads the golf-course dialog for that city, so the
 * course list follows the city choice. The search button serializes the card into the extras of
 * the next activity.
 */
package com.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.customview.RangeSeekbar;
import com.dialog.ChooseCityDialog;
import com.dialog.ChooseGolfCourseBookingDialog;
import com.lib.GoogleAnalytics.GoogleAnalyticsHelper;
import com.lib.view.LoadingDialogHelper;
import com.obritor.BookingCard;
import com.obritor.CityObject;
import com.obritor.PlaceObject;
import com.obritor.UserGolf;
import com.utils.DateHelper;
import com.utils.Ulti;

import selretor.com.ludiino.R;

import it.draderel.mdatetimepicker.date.DatePickerDialog;
import it.draderel.mdatetimepicker.date.OnDateSetListener;

import java.util.Calendar;

public class BookingActivity extends ParentActivity2 implements
		View.OnClickListener, OnDateSetListener {
	private static final String DATE_PICKER_TAG = "datePickerTag";
	TextView txt_date;
	TextView txt_city;
	TextView txt_golfcourses;
	RangeSeekbar mRangeSeekbar;
	LoadingDialogHelper diagHelper;
	ChooseCityDialog mChooseCityDialog;
	ChooseGolfCourseBookingDialog mChooseGolfCourseBookingDialog;
	BookingActivity instance;
	BookingCard mBookingCard;
	private CityObject mChosenCity = null;
	private DatePickerDialog datePickerDialog = null;
	/**
	 * Date pattern shared by the initial label and by dates picked later, so both look the same
	 * and are stored in the same form.
	 */
	String formatDate="dd-MMM-yyyy";

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		GoogleAnalyticsHelper.setupEvent(BookingActivity.this, "Booking open", "Action open", "");

		setContentView(R.layout.activity_booking);
		// Must be set before setupUI, which passes instance to the click listener and both dialog
		// constructors; otherwise they would receive null.
		instance = this;
		TextView txt_parent_title = ((TextView) findViewById(R.id.txt_parent_title));
		txt_parent_title.setText(getString(R.string.find_tee_times));
		setupUI();
		// Created after setupUI, but the listeners that write to it only run on user interaction,
		// after onCreate has returned.
		mBookingCard = new BookingCard();

		// After a configuration change the fragment manager restores a dialog that was showing
		// under this tag, so the restored one is reused rather than building a second picker.
		datePickerDialog = (DatePickerDialog) getSupportFragmentManager()
				.findFragmentByTag(DATE_PICKER_TAG);

		if (datePickerDialog == null) {

			datePickerDialog = new DatePickerDialog.Builder(this)
					.darkMode(false)

					.build();
		}
	}

	public void setupUI() {
		findViewById(R.id.layout_choose_date).setOnClickListener(this);
		findViewById(R.id.btn_cancel).setOnClickListener(this);
		findViewById(R.id.layout_choose_city).setOnClickListener(this);
		findViewById(R.id.btn_search_teetime).setOnClickListener(this);

		txt_date = (TextView) findViewById(R.id.txt_date);
		txt_city = (TextView) findViewById(R.id.txt_city);
		txt_golfcourses = (TextView) findViewById(R.id.txt_golfcourses);
		findViewById(R.id.layout_golfcourses).setOnClickListener(instance);

		// Today's date is shown and saved to shared preferences under the dateset key, while
		// mBookingCard gets a date only in onDateSet.
		final  Calendar cal = Calendar.getInstance();

		String date1 = DateHelper .parse(cal.getTime(), formatDate) ;

		txt_date.setText(date1);
		Ulti.setSharepreference(instance, getString(R.string.dateset),
				date1);
		mRangeSeekbar = (RangeSeekbar) findViewById(R.id.seekbar);
		// Each cursor callback stores the cursor's text mark, not its numeric location, into
		// from_time2 or to_time2 of the card.
		mRangeSeekbar
				.setOnCursorChangeListener(new RangeSeekbar.OnCursorChangeListener() {

					@Override
					public void onRightCursorChanged(int location,
							String textMark) {
						Calendar cal = Calendar.getInstance();
						cal.set(Calendar.HOUR_OF_DAY, location);
						mBookingCard.to_time2 = textMark;
					}

					@Override
					public void onLeftCursorChanged(int location,
							String textMark) {

						Calendar cal = Calendar.getInstance();
						cal.set(Calendar.HOUR_OF_DAY, location);
						mBookingCard.from_time2 = textMark;
					}
				});
		mChooseCityDialog = new ChooseCityDialog(instance);
		mChooseCityDialog.setOnChoosePlace(new ChooseCityDialog.OnChoosePlace() {

			@Override
			public String choosePlace(CityObject city) {
				txt_city.setText(city.getName());
				// The golf-course dialog is built a few lines below, and this callback only fires
				// once the user picks a city, by which time the field is assigned.
				mChooseGolfCourseBookingDialog.load(city);
				mBookingCard.setCity(city.getId());
				// Remembering the city lets the golf-course click skip the placeholder load below.
				mChosenCity = city;
				return null;
			}
		});
		mChooseGolfCourseBookingDialog = new ChooseGolfCourseBookingDialog(
				instance);
		mChooseGolfCourseBookingDialog
				.setOnChooseGolfcourse(new ChooseGolfCourseBookingDialog.OnChooseGolfcourse() {

					@Override
					public String chooseGolfecourse(PlaceObject golfcourse) {
						txt_golfcourses.setText(golfcourse.getName());
						mBookingCard.setGolfcourse(golfcourse.getGolfcourse_id());
						return null;
					}
				});
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.btn_cancel:
			if (UserGolf.getInstance(instance).getToken().isEmpty()) {
				finish();
			} else {
				finish();
			}
			break;
		case R.id.layout_choose_date:
			datePickerDialog.show(getSupportFragmentManager(), DATE_PICKER_TAG);
			break;
		case R.id.layout_choose_city:
			mChooseCityDialog.show();
			break;
		case R.id.layout_golfcourses:
			// With no city chosen yet, the course dialog is loaded with a placeholder CityObject
			// whose id and city are both "-1", and the card's city is set to that id.
			if (mChosenCity == null) {
				CityObject place = new CityObject();
				place.setId("-1");
				place.setCity("-1");
				mChooseGolfCourseBookingDialog.load(place);
				mBookingCard.setCity(place.getId());
			}
			mChooseGolfCourseBookingDialog.show();

			break;
		case R.id.btn_search_teetime:
			Intent newIntent = new Intent(BookingActivity.this,
					BookingListActivity.class);
			Bundle bundle = new Bundle();
			// The key "value" must match the one BookingListActivity reads back.
			bundle.putSerializable("value", mBookingCard);
			newIntent.putExtras(bundle);
			startActivity(newIntent);
			break;
		default:
			break;
		}
	}

	@Override
	public void onDateSet(DatePickerDialog view, int year, int monthOfYear,
			int dayOfMonth) {
		Calendar calendar = Calendar.getInstance();
		// Only year, month and day are replaced, so the current time of day stays in the Calendar;
		// month follows Calendar's zero-based numbering.
		calendar.set(year, monthOfYear, dayOfMonth);

		String date = DateHelper
				.parse(calendar.getTime(), formatDate);
		txt_date.setText(date);
		Ulti.setSharepreference(instance,
				getString(R.string.dateset), date);

		mBookingCard.setDate(calendar);
	}

}
