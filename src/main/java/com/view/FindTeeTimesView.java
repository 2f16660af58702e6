/*
 * Collects tee-time search filters into one BookingCard: a day, a time range, a city and a golf
 * course. It then opens BookingListActivity with that card. setupViews inflates the layout and
 * attaches listeners: the calendar replaces calendar, the range seekbar writes from_time2 and
 * to_time2, and the city and course dialogs set their labels and the chosen ids. The search button
 * copies the day into the card last and passes the card as a serializable extra under "value",
 * using startActivityForResult on the host Activity.
 */
package com.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CalendarView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.activity.BookingListActivity;
import com.common.GC24Constant;
import com.customview.RangeSeekbar;
import com.dialog.ChooseCityDialog;
import com.dialog.ChoosePlaceDialogV2;
import com.obritor.BookingCard;
import com.obritor.CityObject;
import com.obritor.GolfCourseObject;
import com.utils.Ulti;

import selretor.com.ludiino.R;

import java.util.Calendar;
import java.util.GregorianCalendar;

public class FindTeeTimesView extends LinearLayout {

	/**
	 * Cast from the given context, so the view must live in an Activity; it launches dialogs and
	 * startActivityForResult from it.
	 */
	private Activity mContext;
	View view;
	TextView tvCityFilter;
	TextView tvGolfCourseFilter;
	Button btnSearchTeeTimes;
	CalendarView calendarView;
	RangeSeekbar seekBar;
	BookingCard mBookingCard;
	/**
	 * Selected day; it starts one day after now, so tomorrow is preselected until the user picks a
	 * day.
	 */
	GregorianCalendar calendar;

	public FindTeeTimesView(Context ctxt, AttributeSet attrs) {
		super(ctxt, attrs);
		mContext = (Activity) ctxt;
		setupViews();
	}

	public FindTeeTimesView(Context context) {
		super(context);
		mContext = (Activity) context;
		setupViews();
	}

	public void setupViews() {
		view = LayoutInflater.from(mContext).inflate(R.layout.view_find_teetimes, this, true);
		mBookingCard = new BookingCard();
		calendar = new GregorianCalendar();
		// Calendar.add rolls over into larger fields, so the 31st of a month becomes the 1st of
		// the next.
		calendar.add(Calendar.DAY_OF_MONTH, 1);

		calendarView = (CalendarView) view.findViewById(R.id.calendarView);
		calendarView.setDate(calendar.getTimeInMillis());
		calendarView.setOnDateChangeListener(new CalendarView.OnDateChangeListener() {

			@Override
			public void onSelectedDayChange(CalendarView arg0, int year, int month, int dayOfMonth) {
				// CalendarView gives a zero-based month, which is what GregorianCalendar takes, so
				// it is passed through unchanged; the new value is midnight of that day.
				calendar =  new GregorianCalendar(year, month, dayOfMonth);
			}
		});

		//seekBar
		seekBar = (RangeSeekbar) this.view.findViewById(R.id.seekbar);
		seekBar.setOnCursorChangeListener(new RangeSeekbar.OnCursorChangeListener() {


			@Override
			public void onRightCursorChanged(int location, String textMark) {
				// The card keeps the seekbar's mark labels for each cursor, not the cursor
				// positions.
				mBookingCard.to_time2 = textMark;
			}

			@Override
			public void onLeftCursorChanged(int location,String textMark) {
				mBookingCard.from_time2 = textMark;
			}
		});
		//Filter city
		tvCityFilter = (TextView) view.findViewById(R.id.tv_city_filter);
		tvCityFilter.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// The city dialog opens only when the storage permissions are granted. Otherwise
				// they are requested with request code 111, and the user must tap again after
				// granting.
				if(Ulti.isPermissionListGranted(mContext,GC24Constant.PERMISSION_STORAGE)) {
					ChooseCityDialog cityDialog = new ChooseCityDialog(mContext);
					cityDialog.setOnChoosePlace(new ChooseCityDialog.OnChoosePlace() {
						@Override
						public String choosePlace(CityObject p) {
							tvCityFilter.setText(p.getName());
							mBookingCard.setCity(p.getId());
							return null;
						}
					});
					cityDialog.show();
				} else {
					Ulti.addPermissions(mContext,GC24Constant.PERMISSION_STORAGE,111);
				}
			}
		});
		// Filter GolfCourse
		tvGolfCourseFilter = (TextView) view.findViewById(R.id.tv_golfcourse_filter);
		tvGolfCourseFilter.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				// The course picker opens with no permission check, and it is independent of the
				// chosen city.
				ChoosePlaceDialogV2 choosePlaceDialog = new ChoosePlaceDialogV2(mContext,0);
				choosePlaceDialog.setOnChoosePlace(new ChoosePlaceDialogV2.OnChooseGolfCourse() {
					@Override
					public String choosePlace(GolfCourseObject p) {
						tvGolfCourseFilter.setText(p.getName());
						mBookingCard.setGolfcourse(p.getId());
						return null;
					}
				});
				choosePlaceDialog.show();
			}
		});
		btnSearchTeeTimes= (Button) view.findViewById(R.id.btn_search_tee_times);
		btnSearchTeeTimes.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View arg0) {
				try {
					// If setDate fails it is only logged, and the search still starts with
					// whatever date the card already held.
					mBookingCard.setDate(calendar);
				} catch (Exception e) {
					e.printStackTrace();
				}
				Intent intent = new Intent(mContext, BookingListActivity.class);
				Bundle bundle = new Bundle();
				bundle.putSerializable("value", mBookingCard);
				intent.putExtras(bundle);
				// Request code 0; any result goes to the host Activity's onActivityResult, not to
				// this view.
				mContext.startActivityForResult(intent, 0);
			}
		});
	}
}
