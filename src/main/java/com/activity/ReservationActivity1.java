/*
 * Shows the details of one golf tee-time reservation, read from the launching Intent's
 * "reservation" extra. From this screen the user can enlarge its QR code, read the course policy,
 * cancel the booking or open an invoice request. onCreate first calls initsView, which loads the
 * reservation and binds most views. It then fills each view from the reservation fields, accepting
 * the tee date, tee time and creation time either as text or as numbers. The status code picks the
 * title, the status text and which sections show. Cancelling takes two taps: the first shows the
 * cancellation policy and sets cancelCount, and a later tap runs CancelTeetime in the background.
 */
package com.activity;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.DialogInterface.OnKeyListener;
import android.content.Intent;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.common.GC24Config;
import com.dialog.TermsDialog;
import com.lib.imageLoader.ImageLoader;
import com.obritor.BookingCard;
import com.obritor.ReservationGolf;
import com.obritor.UserGolf;
import com.services.GetTermsAndConditionsAsyncTask;
import com.services.GetTermsAndConditionsAsyncTask.OnGetPolicySuccess;
import com.services.WebService;
import com.utils.DateHelper;
import com.utils.Ulti;

import selretor.com.ludiino.R;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntity;
import org.apache.http.util.EntityUtils;

/**
 * Also serves as the click listener for the invoice button, which initsView registers with this
 * instance.
 */
public class ReservationActivity1 extends Activity implements OnClickListener {
	TextView txt_title2;
	TextView txt_title3;
	TextView txt_golfcourse;
	TextView txt_numberofhole;
	TextView txtidqr;
	TextView txt_teetime;
	TextView txt_nameuser;
	TextView txt_bookon;
	TextView txt_status;
	TextView txt_just_booking;
	TextView txt_numberofplayer;
	TextView txt_total_totalprice;
	TextView txt_green_fee;
	TextView txt_teetimehours;
	TextView txt_include;
	TextView textCancellation;
	TextView free;
	ImageButton btn_baricon;
	ImageButton clock;
	LinearLayout cancallinear;
	/**
	 * Set by initsView from the Intent extras. It stays null if reading the extra throws, because
	 * that exception is only logged.
	 */
	ReservationGolf reserItem;
	LinearLayout layoutBookingQq;
	RelativeLayout relfreelayout;
	RelativeLayout RelNumberOfHole;
	RelativeLayout rlIncluded;
	Context ctx;
	UserGolf userGolf = UserGolf.getInstance();
	ImageView img_reser;
	/**
	 * Holds the numeric tee time only when teetime_time has no colon.
	 */
	long result = 0;
	String time = null;
	/**
	 * Parsed from cancel_day when that text is not empty; otherwise it keeps the default 0.
	 */
	int cancelday;
	String date = null;
	String dateon = null;
	/**
	 * Starts at 0 and becomes 1 after the first cancel tap on a booking whose status is not "R".
	 * From then on every tap on the cancel area sends a cancellation request.
	 */
	int cancelCount = 0;
	BookingCard mBookingCard;

	/**
	 * Splits text in mantissa-E-exponent form on an uppercase "E" and returns mantissa times ten
	 * to the exponent, truncated to a long. For example, "1.5E3" gives 1.5 * 1000 = 1500. Text
	 * without "E" leaves a single element, so reading index 1 throws; each caller wraps this call
	 * in a try block.
	 */
	private long partTeeTime(String teedate) {
		long teeresult;
		String[] timdates = teedate.split("E");
		double factor = Double.parseDouble(timdates[0]);
		int number = Integer.parseInt(timdates[1]);
		teeresult = (long) (factor * Math.pow(10, number));
		return teeresult;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The layout must be set before initsView, because its findViewById calls look up views in
		// this content.
		setContentView(R.layout.activity_reservation);
		ctx = this;
		initsView();
		txt_title3 = (TextView) findViewById(R.id.bar_title3);
		txt_title3.setVisibility(View.GONE);
		txt_title2 = (TextView) findViewById(R.id.bar_title2);
		btn_baricon = (ImageButton) findViewById(R.id.bar_iconback);
		clock = (ImageButton) findViewById(R.id.clock);
		if (reserItem.getBuggy_qty() != null && reserItem.getBuggy_qty().equalsIgnoreCase("0")) {
		}

		// Hides the holes row when the hole text is null or empty.
		if (TextUtils.isEmpty(reserItem.getHole())) {
			RelNumberOfHole.setVisibility(View.GONE);
		} else {
			RelNumberOfHole.setVisibility(View.VISIBLE);
			txt_numberofhole.setText(reserItem.getHole());
		}
		if (reserItem.getCaddy_qty() != null && reserItem.getCaddy_qty().equalsIgnoreCase("0")) {
		}

		// show Include buggy, caddy
		if ("0".equalsIgnoreCase(reserItem.getBuggy_qty()) && "0".equalsIgnoreCase(reserItem.getCaddy_qty())) {
			// Runs only when both quantities equal "0", ignoring case. For example, buggy true and
			// caddy false gives "Buggy " followed by the included string. When both flags are
			// false, the text and its row are hidden. If either quantity is not "0", the included
			// text is left as the layout set it.
			if (reserItem.isBuggy() && reserItem.isCaddy()) {
				txt_include.setText("Buggy,Caddy " + getBaseContext().getString(R.string.include_buggy_caddy));
			} else if (reserItem.isBuggy() && reserItem.isCaddy() == false) {
				txt_include.setText("Buggy " + getBaseContext().getString(R.string.include_buggy_caddy));
			} else if (reserItem.isBuggy() == false && reserItem.isCaddy()) {
				txt_include.setText("Caddy " + getBaseContext().getString(R.string.include_buggy_caddy));
			} else if (reserItem.isBuggy() == false && reserItem.isCaddy() == false) {
				txt_include.setVisibility(View.GONE);
				rlIncluded.setVisibility(View.GONE);
			}
		}

		clock.setVisibility(View.GONE);
		txt_title2.setText(getString(R.string.reservation));

		// A tee time containing a colon is treated as clock text and cut to its first five
		// characters, so "07:30:00" becomes "07:30".
		if (reserItem.teetime_time.contains(":")) {
			time = reserItem.teetime_time;
			time = time.substring(0, 5);
			try {
				int _totalprice = Integer.parseInt(reserItem.total_cost);
				txt_total_totalprice.setText(Ulti.formatPrice.format(_totalprice) + "VND");

				// Recovers the amount before the discount percent from the total. For example, a
				// total of 900000 with discount "10" gives 900000 * 100 / 90 = 1000000. The
				// product is computed in int before the division by a double.
				double greenFee = _totalprice * 100 / (100 - Double.parseDouble(reserItem.discount));
				txt_green_fee.setText(reserItem.player_count + " x " + Ulti.formatPrice.format(greenFee) + "VND");
				int closed = Integer.parseInt(reserItem.closed_day);
			} catch (Exception e1) {
			}

		} else {
			try {
				// Double.valueOf accepts scientific notation such as "2.52E7", and the cast
				// truncates any fraction. The value is then formatted by Ulti.parseTime.
				result = (long) Double.valueOf(reserItem.teetime_time).doubleValue();
				time = Ulti.parseTime(result);
				time = time.substring(0, 5);
				// prices are only shown when the tee time could be read
				try {
					int _totalprice = Integer.parseInt(reserItem.total_cost);
					txt_total_totalprice.setText(Ulti.formatPrice.format(_totalprice) + "VND");
					double greenFee = _totalprice * 100 / (100 - Double.parseDouble(reserItem.discount));
					txt_green_fee.setText(reserItem.player_count + " x " + Ulti.formatPrice.format(greenFee) + "VND");
				} catch (Exception e1) {
				}
			} catch (Exception e) {
				Log.d("TAG", e.getLocalizedMessage());
			}
		}

		txt_golfcourse.setText(reserItem.golfcourse_name);
		txtidqr.setText(reserItem.reservation_code);
		txt_teetimehours.setText(time);
		// gifts must be non-null, since equals is called on it. Gifts "Towel" with a food voucher
		// yields "Gifts: Towel, Food Voucher". No gifts with a voucher yields just "Food Voucher".
		// If the text stays empty, the free row is hidden.
		String textfree = "";
		if (!reserItem.gifts.equals(""))
			textfree = "Gifts: " + reserItem.gifts;
		if (reserItem.isFood_voucher() && !reserItem.gifts.equals("")) {
			textfree += ", Food Voucher";
		} else if (reserItem.isFood_voucher() && reserItem.gifts.equals("")) {
			textfree += "Food Voucher";
		}
		if (textfree.equals("")) {
			relfreelayout.setVisibility(View.GONE);
		} else {
			free.setText(textfree);
		}

		try {
			// A date containing "-" is parsed as yyyy-MM-dd and rewritten as dd-MM-yyyy. Any other
			// text goes through partTeeTime and Ulti.getDate. Failures are logged and leave date
			// null.
			if (reserItem.teetime_date.contains("-")) {
				Calendar mCalendar = Calendar.getInstance();
				mCalendar.setTime(DateHelper.parseString(reserItem.teetime_date, "yyyy-MM-dd"));
				date = DateHelper.parse(mCalendar.getTime(), "dd-MM-yyyy");
			} else {
				long timedateBook = partTeeTime(reserItem.teetime_date);
				date = Ulti.getDate(timedateBook, "dd-MM-yyyy");
			}

		} catch (Exception e) {
			Log.d("TAG", e.getLocalizedMessage());
		}

		// The same tee date is parsed again to build the displayed weekday. SimpleDateFormat reads
		// a four-digit year literally even under a two-letter year pattern.
		SimpleDateFormat spf = new SimpleDateFormat("yy-MM-dd");
		Date newDate;
		try {
			if (reserItem.teetime_date.contains("-")) {
				newDate = spf.parse(reserItem.teetime_date);
			} else {
				newDate = new Date(partTeeTime(reserItem.teetime_date));
			}

			String aDate = DateHelper.parse(newDate, "EE");
			String sDate = DateHelper.parse(newDate, "d");
			String smonth = DateHelper.parse(newDate, "MMM");
			String year = DateHelper.parse(newDate, "yyyy");
			// Produces a weekday abbreviation, the day without padding, a month abbreviation and a
			// four-digit year, joined as "weekday, day month year".
			txt_teetime.setText(aDate + ", " + sDate + " " + smonth + " " + year);
		} catch (Exception e1) {
			e1.printStackTrace();
		}
		txt_nameuser.setText(reserItem.customer_name);
		// Prefixes the count with "0", so 4 shows as "04" and 12 shows as "012".
		txt_numberofplayer.setText("0" + reserItem.player_count);
		try {
			// A created value containing "-" keeps its first ten characters. Otherwise it must be
			// plain milliseconds, because Long.parseLong rejects scientific notation. That value
			// is formatted, parsed back, and assembled as time, weekday, day, month and year. Any
			// exception leaves dateon unchanged.
			if (reserItem.created.contains("-")) {
				dateon = reserItem.created.substring(0, 10);
			} else {
				SimpleDateFormat dateTime = new SimpleDateFormat("HH:mm dd-MM-yyyy");
				long timeOnDate = Long.parseLong(reserItem.created);
				final String BookOn = dateTime.format(new Date(timeOnDate));
				Date dateCancel = (Date) dateTime.parse(BookOn);
				dateon = Ulti.getDate(timeOnDate, "HH:mm") + " " + DateHelper.parse(dateCancel, "EE") + " " + DateHelper.parse(dateCancel, "d") + " " + DateHelper.parse(dateCancel, "MMM") + " " + DateHelper.parse(dateCancel, "yyyy");

			}

		} catch (Exception e1) {

		}
		txt_bookon.setText(getString(R.string.bookon) + " " + dateon);

		// "R" is a booking request: the title is upper-cased, the terms text turns red, and the QR
		// image and booking layout are hidden. "C" hides the cancel area. "I", "PU", "PP" and "PR"
		// show the QR section with their own status text. Any other code leaves the layout
		// defaults.
		if (reserItem.status.equals("R")) {
			String s = getString(R.string.reservation_booking_request);
			txt_title2.setText(s.toUpperCase());
			txt_status.setText(getString(R.string.reservation_booking_request));
			textCancellation.setText(getString(R.string.reservation_terms_and_conditions));
			textCancellation.setTextColor(Color.RED);
			txt_just_booking.setVisibility(View.VISIBLE);
			img_reser.setVisibility(View.GONE);
			layoutBookingQq.setVisibility(View.GONE);
		} else if (reserItem.status.equals("C")) {
			txt_status.setText(getString(R.string.successfullcancel));
			cancallinear.setVisibility(View.INVISIBLE);
			txt_just_booking.setVisibility(View.GONE);
			img_reser.setVisibility(View.VISIBLE);
			layoutBookingQq.setVisibility(View.VISIBLE);
		} else if (reserItem.status.equals("I")) {
			txt_status.setText("Check-in");
			txt_just_booking.setVisibility(View.GONE);
			img_reser.setVisibility(View.VISIBLE);
			layoutBookingQq.setVisibility(View.VISIBLE);
		} else if (reserItem.status.equals("PU")) {
			txt_status.setText(getString(R.string.reservation_successful_booked_unpaid));
			txt_just_booking.setVisibility(View.GONE);
			img_reser.setVisibility(View.VISIBLE);
			layoutBookingQq.setVisibility(View.VISIBLE);
		} else if (reserItem.status.equals("PP")) {
			txt_status.setText(getString(R.string.reservation_successful_booked_paid));
			txt_just_booking.setVisibility(View.GONE);
			img_reser.setVisibility(View.VISIBLE);
			layoutBookingQq.setVisibility(View.VISIBLE);
		} else if (reserItem.status.equals("PR")) {
			txt_status.setText(getString(R.string.reservation_booking_in_progress));
			txt_just_booking.setVisibility(View.GONE);
			img_reser.setVisibility(View.VISIBLE);
			layoutBookingQq.setVisibility(View.VISIBLE);
		}

		// cancel_day must be numeric when it is not empty, since a NumberFormatException here is
		// not caught.
		if (!reserItem.cancel_day.equals(""))
			cancelday = Integer.parseInt(reserItem.cancel_day);
		// Hides the QR image when its URL is null or empty; otherwise ImageLoader fills it from
		// the URL.
		if (TextUtils.isEmpty(reserItem.qr_url)) {
			img_reser.setVisibility(View.GONE);
		} else {
			ImageLoader.DisplayImage(reserItem.qr_url, img_reser);
		}

		img_reser.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				showdialogQR(reserItem.reservation_code, reserItem.qr_url);
			}
		});
		btn_baricon.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				// Back finishes this activity when MainActivity.className, read through a new
				// instance, equals the event layout. Otherwise it starts MainActivity in a new,
				// cleared task with the event fragment tag.
				MainActivity mActivity = new MainActivity();
				if (mActivity.className == R.layout.activity_event_v2) {
					finish();
				} else {
					Intent intent_bar = new Intent(ctx, MainActivity.class);
					intent_bar.putExtra("FRAGMENT_TAG", "selretor.com.ludiino.MainEventFragment");
					intent_bar.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
					startActivity(intent_bar);
				}

			}
		});
		// Uses the same navigation as the else branch of the back button.
		txt_title3.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent_backTitle3 = new Intent(ctx, MainActivity.class);
				intent_backTitle3.putExtra("FRAGMENT_TAG", "selretor.com.ludiino.MainEventFragment");
				intent_backTitle3.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
				startActivity(intent_backTitle3);

			}
		});
		cancallinear.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					// A request ("R") only shows the terms, with isCancel false, and never
					// cancels. For other statuses the first tap sets cancelCount and shows the
					// cancellation policy, and the second tap posts the cancellation.
					if (reserItem.status.equals("R")) {
						showDialogPolicy(reserItem.golfcourse_id, false);
					} else if (cancelCount == 1) {
						CancelTeetime cancelAsyn = new CancelTeetime();
						cancelAsyn.execute();
					} else {
						cancelCount = 1;
						showDialogPolicy(reserItem.golfcourse_id, true);
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	/**
	 * Fetches the course policy in the background through GetTermsAndConditionsAsyncTask, passing
	 * isCancel through. On success it shows the text in a TermsDialog. The key listener returns
	 * true for every key, so the dialog consumes all keys, and only Back dismisses it.
	 */
	private void showDialogPolicy(String golfId, boolean isCancel) {
		GetTermsAndConditionsAsyncTask getTermsAsynTask = new GetTermsAndConditionsAsyncTask(this, golfId, isCancel, new OnGetPolicySuccess() {

			@Override
			public void getPocilySuccess(String policy) {
				final TermsDialog termsDialog = new TermsDialog(ReservationActivity1.this, policy);
				termsDialog.setOnKeyListener(new OnKeyListener() {
					@Override
					public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
						if (keyCode == KeyEvent.KEYCODE_BACK) {
							termsDialog.dismiss();
						}
						return true;
					}
				});
				termsDialog.show();
			}
		});

		getTermsAsynTask.execute();

	}

	/**
	 * Reads the serialized reservation and binds the detail views; note that txt_include is bound
	 * to the view with id total_price. It also registers this activity as the listener for the
	 * invoice button.
	 */
	private void initsView() {
		try {
			reserItem = (ReservationGolf) getIntent().getExtras().getSerializable("reservation");
		} catch (Exception e) {
			Log.d("TAG", e.getLocalizedMessage());
		}

		img_reser = (ImageView) findViewById(R.id.img_qrd);
		txt_golfcourse = (TextView) findViewById(R.id.txt_golfcourse);
		txt_numberofhole = (TextView) findViewById(R.id.txt_numberofhole);
		txtidqr = (TextView) findViewById(R.id.txt_idqr);
		txt_teetime = (TextView) findViewById(R.id.txt_teetime);
		txt_nameuser = (TextView) findViewById(R.id.txt_nameuser);
		txt_numberofplayer = (TextView) findViewById(R.id.txt_numberofplayer);
		txt_bookon = (TextView) findViewById(R.id.txt_bookon);
		txt_total_totalprice = (TextView) findViewById(R.id.txt_totalpricefinal);
		txt_green_fee = (TextView) findViewById(R.id.txt_greenfeefinal);
		txt_status = (TextView) findViewById(R.id.txt_statusbooking);
		txt_just_booking = (TextView) findViewById(R.id.txt_just_booking);
		layoutBookingQq = (LinearLayout) findViewById(R.id.layoutbookingrequest);
		txt_teetimehours = (TextView) findViewById(R.id.txt_teetimehour);
		cancallinear = (LinearLayout) findViewById(R.id.cancallinear);
		textCancellation = (TextView) findViewById(R.id.textCancellation);
		free = (TextView) findViewById(R.id.free);
		relfreelayout = (RelativeLayout) findViewById(R.id.relbuttonfree);
		RelNumberOfHole = (RelativeLayout) findViewById(R.id.RelNumberOfHole);
		txt_include = (TextView) findViewById(R.id.total_price);
		rlIncluded = (RelativeLayout) findViewById(R.id.rlIncluded);
		findViewById(R.id.btnRequestInvoice).setOnClickListener(this);
	}

	/**
	 * Opens a plain dialog that shows the QR image loaded from url. The id argument is not read.
	 */
	private void showdialogQR(final String id, final String url) {
		Dialog dialog = new Dialog(ctx);
		dialog.setContentView(R.layout.dialog_custom);
		dialog.setTitle("QR CODE");
		final ImageView image = (ImageView) dialog.findViewById(R.id.image_dialog);
		ImageLoader.DisplayImage(url, image, 0);
		dialog.show();
	}

	/**
	 * Sends the cancellation for reserItem as a POST to its cancel_url, with a token Authorization
	 * header. Runs off the UI thread and reports back in onPostExecute.
	 */
	class CancelTeetime extends AsyncTask<String, String, String> {
		@Override
		protected String doInBackground(String... arg0) {
			String result = "";
			try {
				MultipartEntity reqEntity = new MultipartEntity(HttpMultipartMode.BROWSER_COMPATIBLE);
				HttpClient httpclient = WebService.getHttpClient();
				HttpPost postRequest = new HttpPost(reserItem.cancel_url);
				// add header
				postRequest.setHeader("Authorization", "Token " + userGolf.getToken());
				postRequest.setHeader("content-type", "application/json");
				HttpResponse response = httpclient.execute(postRequest);
				HttpEntity resEntity = response.getEntity();
				if (response != null) {
					result = EntityUtils.toString(resEntity);
				}

			} catch (Exception e) {
				e.printStackTrace();
				result = null;
			}
			// Returns the response body as text, or null if any step threw.
			return result;
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// A null result leaves the screen unchanged. Any other result switches the status text
			// to cancelled and hides the cancel area.
			if (result == null) {
				return;
			}
			txt_status.setText(R.string.successfullcancel);
			// follow status booked change to canceled
			cancallinear.setVisibility(View.INVISIBLE);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Opens RequestInvoiceActivity, passing the reservation id under "BOOKING_ID_EXTRA".
		case R.id.btnRequestInvoice:
			Intent intent = new Intent(this, RequestInvoiceActivity.class);
			intent.putExtra("BOOKING_ID_EXTRA", reserItem.getId());
			startActivity(intent);
			break;

		default:
			break;
		}
	}
}
