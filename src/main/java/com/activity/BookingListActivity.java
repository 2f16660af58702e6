/*
 * Shows tee times for the BookingCard passed in the launching intent, using TeeTimeGridView. On
 * each resume it reads two flags on the application singleton and shows at most one alert,
 * preferring not-complete over failure. It then clears both flags, so each setting of a flag
 * yields one alert. The back button returns through onBackPressed, and the menu icon calls the
 * inherited setupMenu and showMenu pair.
 */
package com.activity;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.obritor.BookingCard;
import com.view.TeeTimeGridView;

import selretor.com.ludiino.Golfconnect24Application;
import selretor.com.ludiino.R;

public class BookingListActivity extends ParentActivity3 {

	TeeTimeGridView teeTimeGridView;
	BookingCard mBookingCard;

	AlertDialog alertDialogBookingFail, alertDialogBookingNotComplete;
	Button btn_findtee;
	ImageView btn_menu;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_booking_list);
		className = R.layout.activity_booking_list;

		Intent intent = getIntent();
		// A fresh card is the fallback when the intent carries no extras at all.
		mBookingCard = new BookingCard();
		Bundle bundle = intent.getExtras();
		if (bundle != null)
			mBookingCard = (BookingCard) bundle.getSerializable("value");

		teeTimeGridView = (TeeTimeGridView) findViewById(R.id.teeTimegridView);
		teeTimeGridView.setData(mBookingCard, null);

		btn_findtee = (Button) findViewById(R.id.activity_booking_list_btn_back);
		btn_findtee.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finishActivity(0);
				onBackPressed();
			}
		});

		setupMenu();

		btn_menu = (ImageView) findViewById(R.id.activity_booking_img_menu);
		btn_menu.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				showMenu();
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// When both flags are set, only the not-complete alert appears, and the failure flag is
		// still cleared below.
		if (Golfconnect24Application.getInstance().isShowDialogBookingNotComplete) {
			showDialogNotCompleteBooking();
		} else if (Golfconnect24Application.getInstance().isShowDialogBookingFail) {
			showDialogErrorBooking();
		}

		// Cleared after showing so that returning to this screen later does not show the same
		// alert again.
		Golfconnect24Application.getInstance().isShowDialogBookingFail = false;
		Golfconnect24Application.getInstance().isShowDialogBookingNotComplete = false;
	}

	private void showDialogErrorBooking() {
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(mActivity);
		// The detail text stored on the application is preferred; an empty or null value falls
		// back to the generic failure message.
		if (TextUtils.isEmpty(Golfconnect24Application.getInstance().textDeailBooking)) {
			alertDialogBuilder
					.setMessage(R.string.booking_fail_message);
		} else {
			alertDialogBuilder
					.setMessage(Golfconnect24Application.getInstance().textDeailBooking);
		}

		alertDialogBuilder.setPositiveButton(R.string.continue_booking,
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						alertDialogBookingFail.dismiss();
					}
				});

		// Kept in a field so the button listener can dismiss this exact dialog.
		alertDialogBookingFail = alertDialogBuilder.create();
		alertDialogBookingFail.show();
	}

	private void showDialogNotCompleteBooking() {
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(mActivity);
		alertDialogBuilder.setMessage(R.string.text_not_complete);
		alertDialogBuilder.setPositiveButton(R.string.continue_booking,
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						alertDialogBookingNotComplete.dismiss();
					}
				});

		alertDialogBookingNotComplete = alertDialogBuilder.create();
		alertDialogBookingNotComplete.show();
	}
}
