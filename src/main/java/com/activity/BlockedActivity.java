/*
 * Holds a tee time for five minutes while the user completes the booking, showing a countdown and
 * two tabs: hold details and payment. When launched with a TeeTime extra, it posts hold status "1"
 * and starts the timer. It posts cancel status "0" when the timer runs out or the user confirms
 * leaving. When launched from a VIEW link, it reads a booking id from the path, queries the
 * server, and opens the reservation screen or returns to the course screen. A receiver, active
 * between onResume and onPause, switches to the payment tab on request.
 */
package com.activity;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.adapter.AdapterViewPagerTeeTimeWithTab;
import com.common.Defines;
import com.common.GC24Config;
import com.quarevex.BlockedFragment;
import com.quarevex.PaymentFragment;
import com.obritor.BookingCard;
import com.obritor.ReservationGolf;
import com.obritor.TeeTime;
import com.obritor.UserGolf;
import com.services.PostBookingOnHold;
import com.services.WebService;
import com.slidingtabsbasic.SlidingTabLayout;

import selretor.com.ludiino.Golfconnect24Application;
import selretor.com.ludiino.R;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.util.EntityUtils;
import org.json.JSONException;
import org.json.JSONObject;

public class BlockedActivity extends FragmentActivity
		implements View.OnClickListener {

	private TextView ac_textTime;
	private TextView ac_title;
	/**
	 * Timer length in milliseconds; 300000 ms is five minutes.
	 */
	private static final long TIME_COUNT_DOWN = 300000;//5minutes
	private Button btnBack;
	String idBooking;
	private int bookingTime = 300;
	private Handler handler = new Handler();
	private TeeTime tee;
	protected CountDownTimer mTimer;
	/**
	 * Set in iniObjects to {tee id, "0"}; this is sent when the timer finishes and when the user
	 * confirms leaving.
	 */
	String[] strStatusCancel;

	/**
	 * Formats the remaining milliseconds as m:ss. For 125000 ms, toMinutes gives 2 and toSeconds
	 * gives 125 minus 120, so the text is "2:05".
	 */
	public void onTimeDown(long timeMili){
		String strTime = String.format(
				Locale.ENGLISH,
				"%d:%02d", TimeUnit.MILLISECONDS.toMinutes(timeMili),
				TimeUnit.MILLISECONDS.toSeconds(timeMili)
						- TimeUnit.MINUTES.toSeconds(TimeUnit.MILLISECONDS
						.toMinutes(timeMili)));
		ac_textTime.setText(strTime);
	}

	protected void startTimeCountDown() {
		// Ticks every second from five minutes down. onFinish releases the hold, then shows the
		// time-up dialog. The timer is kept in mTimer so onDestroy can cancel it.
		mTimer = new CountDownTimer(TIME_COUNT_DOWN, 1000) {

			@Override
			public void onTick(long millisUntilFinished) {
				onTimeDown(millisUntilFinished);
			}

			@Override
			public void onFinish() {
				new PostBookingOnHold().execute(strStatusCancel);
				openAlert();
			}
		}.start();
	}

	/** Called when the activity is first created. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		setContentView(R.layout.blocked_activity2);
		Intent intent = getIntent();
		if ("android.intent.action.VIEW".equals(intent.getAction())) {
			Uri data = intent.getData();
			idBooking = data.toString().replace("golfpay123://booking-request/", "").split("/")[0];
			new APICheckBooking().execute();
		} else {
			Bundle bundle = intent.getExtras();
			// Any other launch must supply the "teetime" extra; its id builds both status arrays.
			tee = (TeeTime) bundle.getSerializable("teetime");
			iniObjects();
		}
		
	}


	@Override
	protected void onPause() {
		super.onPause();
		// Pairs with the registration in onResume, so tab-change broadcasts are received only
		// while the activity is in the foreground.
		unregisterReceiver(receiver);
	}

	@Override
	protected void onResume() {
		super.onResume();
		registerReceiver(receiver, intentFilter);
	}

	@Override
	protected void onStop() {
		super.onStop();
	}

	@Override
	protected void onDestroy() {
		// Cancelling stops onFinish from posting a cancel and showing a dialog after the activity
		// is gone.
		if (mTimer != null) {
			mTimer.cancel();
		}
		super.onDestroy();
	}

	private void iniObjects() {
		strStatusCancel = new String[2];
		strStatusCancel[0] = tee.getId();
		strStatusCancel[1] = "0";
		// Status "1" with the tee id is posted straight away to place the hold, before the tabs
		// and the timer are set up.
		String[] strStatus = new String[2];
		strStatus[0] = tee.getId();
		strStatus[1] = "1";

		ac_textTime = (TextView) findViewById(R.id.ac_textTime);
		ac_title = (TextView) findViewById(R.id.bar_title2);

		btnBack = (Button) findViewById(R.id.btnBack);
		btnBack.setOnClickListener(this);

		new PostBookingOnHold().execute(strStatus);

		String[] str = tee.getDate().split("-");
		String s = tee.getTime().substring(0, tee.getTime().length() - 3)
				+ " - " + str[2] + "/" + str[1] + "   ";
		ac_title.setText("");

		viewpager = (ViewPager) findViewById(R.id.viewpager);
		// Fragments are created only while the list is null; the list is then taken back from the
		// adapter.
		if (listFragment == null) {
			listFragment = new ArrayList<>();
			listFragment.add(BlockedFragment.getInstance(tee));
			listFragment.add(PaymentFragment.getInstance(tee));
		}
		mAdapter = new AdapterViewPagerTeeTimeWithTab(this, getSupportFragmentManager(), listFragment);
		listFragment = mAdapter.getListFragment();
		viewpager.setAdapter(mAdapter);

		mSlidingTabLayout = (SlidingTabLayout)findViewById(R.id.sliding_tabs);
		mSlidingTabLayout.setCustomTabView(R.layout.block_activity_custom_tab_view, R.id.textTabName);
		mSlidingTabLayout.setBackgroundColor(getResources().getColor(R.color.common_bg));

		mSlidingTabLayout.setCustomTabColorizer(new SlidingTabLayout.TabColorizer() {

			@Override
			public int getIndicatorColor(int position) {
				return getResources().getColor(R.color.color_menu_background);
			}

			@Override
			public int getDividerColor(int position) {
				return getResources().getColor(R.color.transparent);
			}
		});

		mSlidingTabLayout.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int position) {

				// Reloads the stored main user before the login check, so a login done in
				// LoginActivity is picked up on the next tab switch.
				UserGolf.getInstance(BlockedActivity.this).loadMainUserFromShare(BlockedActivity.this);

				// the payment tab needs a logged-in user
				if(position == 1) {
					if(UserGolf.getInstance(BlockedActivity.this).getToken().isEmpty() && !UserGolf.getInstance().isLogin())
					{
						Intent intent = new Intent(BlockedActivity.this, LoginActivity.class);
						startActivity(intent);
					}
				}


			}

			@Override
			public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

			}

			@Override
			public void onPageScrollStateChanged(int state) {
			}

		});


		mSlidingTabLayout.setDistributeEvenly(true);
		mSlidingTabLayout.setViewPager(viewpager);

		startTimeCountDown();

		findViewById(R.id.vActionBar).setVisibility(View.VISIBLE);

		
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back shows the exit confirmation instead of closing, so leaving always goes through the
		// cancel post.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			openAlertExit();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	private void openAlert() {
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
		alertDialogBuilder.setMessage(getString(R.string.timeup));
		alertDialogBuilder.setPositiveButton("OK",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						finish();

					}

				});

		AlertDialog alertDialog = alertDialogBuilder.create();
		// The timer can finish while the activity is closing, so the dialog is shown only if it is
		// not finishing.
		if (!isFinishing()) {
			alertDialog.show();
		}
	}

	private void openAlertExit() {
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
		alertDialogBuilder.setMessage(getString(R.string.back_notify_booking_teetime));
		alertDialogBuilder.setPositiveButton("OK",
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						// Confirming releases the hold with the cancel status and closes. Cancel
						// only dismisses the dialog, and the countdown keeps running.
						new PostBookingOnHold().execute(strStatusCancel);
						finish();
					}

				});
		alertDialogBuilder.setNegativeButton("Cancel",
				new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.dismiss();

					}
				});
		AlertDialog alertDialog = alertDialogBuilder.create();
		alertDialog.show();
	}
	
	private void gotoBookingListActivity(){
		// Builds a BookingCard dated one day ahead, then starts the golf course screen through the
		// application helper.
		GregorianCalendar gc = new GregorianCalendar();
		gc.add(Calendar.DATE, 1);
		BookingCard mBookingCard = new BookingCard();
		try {
			mBookingCard.setDate(gc);
		} catch (Exception e) {
			e.printStackTrace();
		}
		Golfconnect24Application.startGolfCourseActivity(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
			case R.id.btnBack:
				openAlertExit();
				break;
			default:
				break;
		}
	}

	protected ViewPager viewpager;
	protected List<Fragment> listFragment;
	private SlidingTabLayout mSlidingTabLayout;
	private AdapterViewPagerTeeTimeWithTab mAdapter;

	/**
	 * Checks a deep-linked booking with a GET to api/success-booking/{id}/ and routes on the JSON
	 * status while a progress dialog is shown.
	 */
	class APICheckBooking extends AsyncTask<String, String, String> {

		ProgressDialog pd;

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// An empty body, caused by a failed request or an exception, closes the screen.
			if (TextUtils.isEmpty(result)) {
				finish();
			} else {
				try {
					JSONObject json = new JSONObject(result);
					if(json.has("status")){
						int code = json.getInt("status");
						// For status 404, every branch sets the failure flag and message on the
						// application, then returns to the course screen. The body is matched in
						// lower case: a deal end and a booked tee time use fixed texts, and other
						// cases use the server's "detail".
						if(code == 404){
							if(result.toLowerCase().contains("discount_deal_end")){
								Golfconnect24Application.getInstance().isShowDialogBookingFail = true;
								Golfconnect24Application.getInstance().textDeailBooking = "Sorry, Deal is now ended & price will be reset.";
								gotoBookingListActivity();
							} else if(result.toLowerCase()
									.contains("discount_deal_start")){
								Golfconnect24Application.getInstance().isShowDialogBookingFail = true;
								Golfconnect24Application.getInstance().textDeailBooking = json
										.getString("detail");
								gotoBookingListActivity();
							} else {
								if(result.toLowerCase().contains("teetime is booked")){
									Golfconnect24Application.getInstance().isShowDialogBookingFail = true;
									Golfconnect24Application.getInstance().textDeailBooking = "Sorry, this tee time is booked by another golfer. Please select another one.";
									gotoBookingListActivity();
								} else {
									Golfconnect24Application.getInstance().isShowDialogBookingFail = true;
									Golfconnect24Application.getInstance().textDeailBooking = json.getString("detail");
									gotoBookingListActivity();
								}
							}
						} else if (code == 200) {
							// For status 200, "detail" is parsed into a ReservationGolf and opened
							// in ReservationActivity1. Any other status, or a body without
							// "status", just closes the screen.
							JSONObject json1 = json.getJSONObject("detail");
							ReservationGolf reservation = new ReservationGolf(json1);
							Intent intent = new Intent(BlockedActivity.this, ReservationActivity1.class);
							intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
							Bundle bund = new Bundle();
							bund.putSerializable("reservation", reservation);
							intent.putExtras(bund);
							startActivity(intent);
							finish();

						} else {
							finish();
						}
					} else {
						finish();
					}
				} catch (JSONException e) {
					e.printStackTrace();
					// Unparsable JSON is treated as a failure and returns to the course screen.
					gotoBookingListActivity();
				}

			}
			// Dismissed after every branch, including those that called finish.
			pd.dismiss();

		}

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			pd = new ProgressDialog(BlockedActivity.this);
			pd.setMessage("loading");
			pd.show();
		}

		@Override
		protected String doInBackground(String... params) {

			// Stays empty if the request throws, and onPostExecute then treats that as a failure.
			String result = "";
			String url = GC24Config.getServer() + "api/success-booking/"
					+ idBooking + "/";

			try {
				HttpClient httpClient = WebService.getHttpClient();
				HttpGet httpget = new HttpGet(url);
				HttpResponse response = httpClient.execute(httpget);
				HttpEntity responseEntity = response.getEntity();
				if (response != null) {
					result = EntityUtils.toString(responseEntity);
				}

			} catch (Exception e) {
				e.printStackTrace();
			}

			return result;
		}

	}

	BroadcastReceiver receiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// fromValue maps the action string to the enum and may return null, which is skipped.
			// The tab-change action selects page 1, the payment tab, with animation.
			Defines.BroadCastAction aa = Defines.BroadCastAction.fromValue(intent.getAction());
			if (aa != null)
				switch (aa) {
					case ACTION_CHANGE_TAB_BLOCK_ACTIIVTY:
						viewpager.setCurrentItem(1, true);
						break;
					default:
						break;
				}

		}
	};

	/**
	 * Matches only the tab-change action, which is the one case the receiver acts on.
	 */
	IntentFilter intentFilter = new IntentFilter(Defines.BroadCastAction.ACTION_CHANGE_TAB_BLOCK_ACTIIVTY.getValue());

}
