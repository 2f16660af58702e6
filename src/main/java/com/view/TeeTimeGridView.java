/*
 * Shows the bookable tee times for one date in a grid, lets the user step a day forward or back or
 * pick a date, and keeps the grid current from a websocket feed. setData must be called first: it
 * inflates the layout, wires the views through initObjects and starts LoadTeeTimesThread. That
 * task fills arraylstTee in the background, then on the UI thread builds the adapter through setup
 * and subscribes the socket to the channel for the selected date. Socket messages change hold,
 * discount and block state in arraylstTee by id and rebuild the adapter on the UI thread. The
 * Calendar c, formattedDate and the booking card's date are shared by every date handler, and each
 * handler re-runs initObjects and getTeeTimes.
 */
package com.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.AsyncTask;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.DatePicker;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.adapter.BookTeeTimesAdapter;
import com.codebutler.android_websockets.WebSocketClient;
import com.dialog.ChooseCurrencyDialog;
import com.lib.view.LoadingDialogHelper;
import com.notification.GcmRegistrationIntentService;
import com.obritor.BookingCard;
import com.obritor.GolfCourseObject;
import com.obritor.TeeTime;
import com.obritor.newmodel.Currency;
import com.services.WebService;
import com.brivenia.MySnappyDB;
import com.brivenia.MySnappyImpl;
import com.utils.DateUtils;
import com.utils.Ulti;

import selretor.com.ludiino.R;

import it.draderel.mdatetimepicker.date.DatePickerDialog;

import java.net.URI;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TeeTimeGridView extends LinearLayout implements
		View.OnClickListener {

	View mView;
	ArrayList<TeeTime> arraylstTee;
	BookTeeTimesAdapter adapterbook;
	/**
	 * Static, so the first measured size of ln_booking is kept for every instance in the process.
	 */
	public static int GV_HEIGHT = 0, GV_WIDTH = 0;
	GridView grdbookingTeeTime;
	RadioGroup radio;
	LinearLayout ln_booking;
	ImageView btn_next_date, btn_previos_date;
	TextView txt_date, lbl_buggy_fee, lbl_caddy_fee, txt_notfound;
	/**
	 * formattedDate is the shown date as yyyy-MM-dd and also names the socket channel; compareDate
	 * is c's date at the last initObjects call; DateComapre is tomorrow, the lower bound for
	 * showing the previous-day button.
	 */
	String formattedDate = "",compareDate= "",DateComapre = "";
	SimpleDateFormat textDateTitleFormat = new SimpleDateFormat("EEE, dd MMM");
	/**
	 * The date on screen; the navigation handlers move it and then copy it into the booking card
	 * before reloading.
	 */
	final Calendar c = Calendar.getInstance();
	final SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
	BookingCard mBookingCard;
	AlertDialog alertDialog;
	JSONObject jsonObject;
	LoadTeeTimesThread thread;
	GolfCourseObject golfCourseObject;
	/**
	 * Fragment tag for DatePicker
	 */
	private static final String DATE_PICKER_TAG = "datePickerTag";
	
	private DatePickerDialog datePickerDialog = null;
	LinearLayout loadingIcon;
	
	//To get dynamically header and other params
	List<BasicNameValuePair> extraHeaders;
	
	WebSocketClient client = new WebSocketClient(
			URI.create("http://booking-server.example:5000/io/websocket"),
			new WebSocketClient.Listener() {

				@Override
				public void onMessage(byte[] data) {
					Log.d("TAG", "disconnected");
				}

				// Expects a JSON array of objects that each carry an id; each optional key is
				// applied on its own, so one object can update hold, discount and block together.
				// For example [{"id":"7","is_hold":"true"}] sets is_hold on tee time 7 and redraws
				// the grid.
				@Override
				public void onMessage(String message) {
					Log.d("TAG", message);
					Log.d("TAG", "disconnected");
					try {
						JSONArray jsonarr = new JSONArray(message);
						for (int i = 0; i < jsonarr.length(); i++) {
							JSONObject jsonobject = (JSONObject) jsonarr.get(i);
							String id = jsonobject.getString("id");
							
							if(!jsonobject.isNull("is_hold")){
								String status = jsonobject.getString("is_hold");
								boolean isHold = Boolean.parseBoolean(status);
								udpateGridviewBooking(id,
										isHold);
							}
							
							
							if(!jsonobject.isNull("discount")){
								String status = jsonobject.getString("discount");
								udpateGridviewBookingDiscount(id,
										status);
							}
							
							if(!jsonobject.isNull("discount_online")){
								String status = jsonobject.getString("discount_online");
								udpateGridviewBookingDiscountOnine(id,
										status);
							}
							
							// a blocked tee time is removed from the list
							if(!jsonobject.isNull("is_block")){
								String status = jsonobject.getString("is_block");
								if (Boolean.parseBoolean(status)) {
									removeItemGridviewBooking(id,
											true);
								}
							}
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}

				@Override
				public void onError(Exception error) {
					Log.d("TAG", error.toString());
				}

				@Override
				public void onDisconnect(int code, String reason) {
					Log.d("TAG", reason);
				}

				// jsonObject is built in onPostExecute before connect is called, so the
				// subscription for the current date is sent as soon as the socket opens.
				@Override
				public void onConnect() {
					Log.d("TAG", "connected");
					client.send(jsonObject.toString());
				}
			}, extraHeaders);
	Activity mContext;
	
	private List<Currency> currencyList;
	private Currency currentCurrency;
	
	/**
	 * Unlike the other constructor this does not load currencies, so currencyList and
	 * currentCurrency stay null.
	 */
	public TeeTimeGridView(Context context) {
		super(context);
		this.mContext = (Activity) context;
	}

	/**
	 * The first stored currency becomes the default for prices; a null or empty list leaves
	 * currentCurrency null.
	 */
	public TeeTimeGridView(Context ctxt, AttributeSet attrs) {
		super(ctxt, attrs);
		this.mContext = (Activity) ctxt;
		MySnappyDB mySnappyDB = new MySnappyImpl(ctxt);
		currencyList = mySnappyDB.getCurrencies();
		
		if(currencyList != null && !currencyList.isEmpty()){
			currentCurrency = currencyList.get(0);
		}
	}

	/**
	 * Must run before any other method here, since it inflates the layout that initObjects, setup
	 * and the loader use to find their views.
	 */
	public void setData(BookingCard bookingCard, GolfCourseObject golfCourseObject){
		mBookingCard = bookingCard;
		this.golfCourseObject = golfCourseObject;
		mView = LayoutInflater.from(mContext).inflate(R.layout.view_teetime_gridview, this, true);
		initObjects();
		getTeeTimes();
		
		//init changing currency view
		final TextView tvChangeCurrency = (TextView) mView.findViewById(R.id.tvChangeCurrency);
		
		final ChooseCurrencyDialog chooseCurrencyDialog = new ChooseCurrencyDialog(mContext, currencyList);
		chooseCurrencyDialog.setOnChooseCurrency(new ChooseCurrencyDialog.OnChooseCurrency() {
			
			// A choice takes effect only once setup has built an adapter; before that the currency
			// and its label stay unchanged. The return value is always null.
			@Override
			public String chooseCurrency(Currency currency) {
				
				if (adapterbook != null) {
					adapterbook.setCurrency(currency);
					adapterbook.notifyDataSetChanged();
					
					currentCurrency = currency;
					tvChangeCurrency.setText(currency.getCurrencyCode());
				}

				return null;
			}
		});
		
		tvChangeCurrency.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				chooseCurrencyDialog.show();
			}
		});
	}
	
	/**
	 * Called from setData and from each date change, so it restarts the registration service,
	 * finds the views again, re-registers the listeners and recomputes the date bounds every time.
	 */
	private void initObjects() {
		Intent intentPush = new Intent(mContext,
				GcmRegistrationIntentService.class);
		mContext.startService(intentPush);

		loadingIcon = (LinearLayout) mView.findViewById(R.id.loadingIcon);
		radio = (RadioGroup) findViewById(R.id.teeTimeToggle);
		radio.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

				public void onCheckedChanged(RadioGroup group, int checkedId){
					setup();
				}
		});

		grdbookingTeeTime = (GridView) mView.findViewById(R.id.grd_booking);

		ln_booking = (LinearLayout) mView.findViewById(R.id.ln_booking);
		ViewTreeObserver observer = ln_booking.getViewTreeObserver();
		// Records the size of ln_booking at the first layout that gives it a height, then removes
		// itself; while the height is still zero it keeps listening.
		observer.addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

			@Override
			public void onGlobalLayout() {
				if (GV_HEIGHT < 1) {
					GV_HEIGHT = ln_booking.getHeight();
					GV_WIDTH = ln_booking.getWidth();
				}
				if (GV_HEIGHT > 0) {
					ln_booking.getViewTreeObserver().removeGlobalOnLayoutListener(this);
				}
			}
		});

		btn_next_date = (ImageView) mView.findViewById(R.id.btn_next_day);
		btn_previos_date = (ImageView) mView.findViewById(R.id.btn_previous_day);
		
		txt_date = (TextView) mView.findViewById(R.id.txtDate);
		lbl_buggy_fee = (TextView) mView.findViewById(R.id.lbl_buggy_fee);
		lbl_caddy_fee = (TextView) mView.findViewById(R.id.lbl_caddy_fee);
		txt_notfound = (TextView) mView.findViewById(R.id.txt_notfound);
		
		//Hide button preview when date selected now or before
		Calendar cCompare = Calendar.getInstance();
		SimpleDateFormat df1 = new SimpleDateFormat("yyyy-MM-dd");
		// DateComapre becomes tomorrow's date.
		cCompare.add(Calendar.DATE, 0 + 1);
		 DateComapre = df1.format(cCompare
				.getTime());
		 
		 // On the first call c is today, so compareDate is today; after navigation c already holds
		 // the chosen date, which was also written to the booking card, so the check below keeps
		 // that date.
		 c.add(Calendar.DATE, 0);
		 compareDate = df.format(c.getTime());
		 String checkValidDate = df.format(mBookingCard.getDate().getTime());
		 // CheckDates is true when the card's date is on or after compareDate; then c moves to the
		 // card's date, otherwise c stays at compareDate.
		 boolean bcheckValidDate = DateUtils.CheckDates(compareDate, checkValidDate);
		 if(bcheckValidDate){
			 c.setTime(mBookingCard.getDate().getTime());
		 }
		formattedDate = df.format(c.getTime());
		// The previous-day button shows only for dates on or after tomorrow. With today as day 10,
		// a shown day 11 keeps it visible, and stepping back to day 10 hides it.
		boolean DateCompare = CheckDates(DateComapre,formattedDate);
		if(DateCompare == false){
			btn_previos_date.setVisibility(View.INVISIBLE);
		}
		else
			btn_previos_date.setVisibility(View.VISIBLE);
		String formattedDa = textDateTitleFormat.format(c.getTime());
		txt_date.setText(formattedDa);
		btn_previos_date.setOnClickListener(this);
		btn_next_date.setOnClickListener(this);
		txt_date.setOnClickListener(this);
	}

	private void getTeeTimes() {

		// Offline, only a notice is shown and the grid keeps whatever it held before.
		if (Ulti.isNetworkAvailable(mContext)) {
			thread = new LoadTeeTimesThread();
			thread.execute();
		} else {
			showDialogConfirm();
		}

	}

	private void showDialogConfirm() {
		AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(
				mContext);
		alertDialogBuilder.setMessage(R.string.no_internet_message);
		alertDialogBuilder.setPositiveButton(R.string.ok,
				new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int which) {
						alertDialog.dismiss();
					}
				});

		alertDialog = alertDialogBuilder.create();
		alertDialog.show();

	}

	/**
	 * Runs after each load and on each toggle change. The checked radio's index picks the rows: 0
	 * keeps only tee times whose deal status is true, and any other index, including -1 when
	 * nothing is checked, shows the whole list. A null or empty list hides the grid and shows the
	 * not-found text.
	 */
	void setup() {
		if (arraylstTee != null && arraylstTee.size() > 0) {
			grdbookingTeeTime.setVisibility(View.VISIBLE);
			txt_notfound.setVisibility(View.GONE);
			View radioButton = radio.findViewById(radio.getCheckedRadioButtonId());
			int index = radio.indexOfChild(radioButton);

			switch (index) {
			// hot
			case 0: {
				ArrayList<TeeTime> deals = new ArrayList<TeeTime>();
				for (TeeTime tee : arraylstTee) {
					if (tee.getDealStatus()) {
						deals.add(tee);
					}
				}
				adapterbook = new BookTeeTimesAdapter(mContext, deals, currentCurrency);
			}
				break;
			// all
			case 2:
				adapterbook = new BookTeeTimesAdapter(mContext, arraylstTee, currentCurrency);
				break;
			default:
				adapterbook = new BookTeeTimesAdapter(mContext, arraylstTee, currentCurrency);
				break;
			}
			if (adapterbook == null) {
				adapterbook = new BookTeeTimesAdapter(mContext, arraylstTee, currentCurrency);
			}
			grdbookingTeeTime.setAdapter(adapterbook);
			adapterbook.notifyDataSetChanged();
		} else {
			grdbookingTeeTime.setVisibility(View.GONE);
			txt_notfound.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * Changes only the first tee time with this id and rebuilds the adapter from the full
	 * arraylstTee on the UI thread; an unknown id changes nothing.
	 */
	private void udpateGridviewBooking(String id, boolean status) {
		for (TeeTime tee : arraylstTee) {
			if (tee.getId().equals(id)) {
				tee.setIs_hold(status);
				mContext.runOnUiThread(new Runnable() {

					@Override
					public void run() {
						adapterbook = new BookTeeTimesAdapter(
								mContext, arraylstTee, currentCurrency);
						grdbookingTeeTime.setAdapter(adapterbook);
						adapterbook.notifyDataSetChanged();
					}
				});

				break;
			}
		}
	}
	/**
	 * Same lookup and redraw as udpateGridviewBooking, but stores the discount string.
	 */
	private void udpateGridviewBookingDiscount(String id, String status) {
		for (TeeTime tee : arraylstTee) {
			if (tee.getId().equals(id)) {
				tee.setDiscount(status);
				mContext.runOnUiThread(new Runnable() {

					@Override
					public void run() {
						adapterbook = new BookTeeTimesAdapter(
								mContext, arraylstTee, currentCurrency);
						grdbookingTeeTime.setAdapter(adapterbook);
						adapterbook.notifyDataSetChanged();
					}
				});

				break;
			}
		}
	}
	/**
	 * Same lookup and redraw as udpateGridviewBooking, but stores the online discount string.
	 */
	private void udpateGridviewBookingDiscountOnine(String id, String status) {
		for (TeeTime tee : arraylstTee) {
			if (tee.getId().equals(id)) {
				tee.setDiscount_online(status);
				mContext.runOnUiThread(new Runnable() {

					@Override
					public void run() {
						adapterbook = new BookTeeTimesAdapter(
								mContext, arraylstTee, currentCurrency);
						grdbookingTeeTime.setAdapter(adapterbook);
						adapterbook.notifyDataSetChanged();
					}
				});

				break;
			}
		}
	}
	
	/**
	 * The whole search runs on the UI thread, so the list is not changed while the grid reads it.
	 */
	private void removeItemGridviewBooking(final String id, final boolean status) {
		mContext.runOnUiThread(new Runnable() {

			@Override
			public void run() {
				for (TeeTime tee : arraylstTee) {
					if (tee.getId().equals(id)) {
						tee.setIs_hold(status);
						arraylstTee.remove(tee);
						adapterbook = new BookTeeTimesAdapter(
								mContext, arraylstTee, currentCurrency);
						grdbookingTeeTime.setAdapter(adapterbook);
						adapterbook.notifyDataSetChanged();
						// Leaving the loop right after remove is needed, because the for-each
						// iterator would throw ConcurrentModificationException on its next step.
						break;
					}
				}
			}
		});
	}
	private class LoadTeeTimesThread extends
			AsyncTask<Integer, Integer, Integer> {

		LoadingDialogHelper loading;

		@Override
		protected void onPreExecute() {
			loadingIcon.setVisibility(View.VISIBLE);
			txt_notfound.setVisibility(View.INVISIBLE);
			grdbookingTeeTime.setVisibility(View.INVISIBLE);
		}

		@Override
		protected Integer doInBackground(Integer... params) {

			try {
				// arraylstTee is reset first, so a failed request leaves an empty list and setup
				// shows the not-found text.
				arraylstTee = new ArrayList<>();
				// With a golf course set, the course-specific request is used; otherwise tee times
				// come from the booking card alone.
				if(golfCourseObject != null){
					arraylstTee = WebService
							.getTeeTimeForBookingGC(mBookingCard, mContext, golfCourseObject.getId()).arrayTeeTimes;
				}else{
					arraylstTee = WebService.getTeeTimeForBooking(mBookingCard, mContext).arrayTeeTimes;
				}
			} catch (Exception e) {

				Log.d("tag", e.getMessage(), e.getCause());
			}

			return 0;
		}

		/**
		 * After setup draws the grid, the subscription message becomes
		 * {"type":"setChannel","channel":"booking-" plus formattedDate,"ts":""}. A closed socket
		 * is connected so that onConnect sends it; an open one gets it at once, which moves an
		 * existing connection to the new date's channel.
		 */
		@Override
		protected void onPostExecute(Integer result) {
			
			loadingIcon.setVisibility(View.GONE);
			grdbookingTeeTime.setVisibility(View.VISIBLE);
			
			setup();
			
			extraHeaders = new ArrayList<BasicNameValuePair>();
			
			jsonObject = new JSONObject();
			try {
				jsonObject.accumulate("type", "setChannel");
				String date = formattedDate;
				jsonObject.accumulate("channel", "booking-" + date);
				jsonObject.accumulate("ts", "");
				Log.d("json check", jsonObject.toString());

			} catch (JSONException e1) {
				e1.printStackTrace();
			}

			if (client != null) {
				if (!client.isConnected()) {
					client.connect();
				} else {
					client.send(jsonObject.toString());
				}
			}
		}
	}
	

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		
		case R.id.btn_previous_day:
			showPreviousDay();
			break;

		case R.id.txtDate:
			showCalendar();
			break;

		case R.id.btn_next_day:
			showNextDay();
			break;
		default:
			// Nothing to do
		}

	}
	/**
	 * Moves c back one day and checks the button against DateComapre, so reaching today hides the
	 * previous-day button. The date is stored in shared preferences, copied into the booking card,
	 * and the views and tee times are reloaded.
	 */
	private void showPreviousDay() {
		c.add(Calendar.DATE, -1);
		formattedDate = df.format(c.getTime());
		Log.d("previous day", formattedDate);
		boolean DateCompare = CheckDates(DateComapre,formattedDate);
		if(DateCompare == false){
			btn_previos_date.setVisibility(View.INVISIBLE);
		}
		else
			btn_previos_date.setVisibility(View.VISIBLE);
		Log.v("NEXT DATE : ", formattedDate);
		String formattedDa = textDateTitleFormat.format(c.getTime());
		txt_date.setText(formattedDa);
		Ulti.setSharepreference(mContext,
				mContext.getString(R.string.dateset), formattedDate);
		try{
			mBookingCard.setDate(c);
			initObjects();
			getTeeTimes();
		}catch(Exception ex){
			ex.printStackTrace();
		}

	}

	/**
	 * Moves c forward one day; here the button is checked against compareDate, so it shows
	 * whenever the new date is on or after that date.
	 */
	private void showNextDay() {
		c.add(Calendar.DATE, 1);
		formattedDate = df.format(c.getTime());
		boolean DateCompare = CheckDates(compareDate,formattedDate);
		if(DateCompare == false){
			btn_previos_date.setVisibility(View.INVISIBLE);
		}
		else
			btn_previos_date.setVisibility(View.VISIBLE);
		Log.v("NEXT DATE : ", formattedDate);
		String formattedDa = textDateTitleFormat.format(c.getTime());
		txt_date.setText(formattedDa);
		Ulti.setSharepreference(mContext,
				mContext.getString(R.string.dateset), formattedDate);
		try{
			mBookingCard.setDate(c);
			initObjects();
			getTeeTimes();
		}catch(Exception ex){
			ex.printStackTrace();
		}
	}
	
	/**
	 * The picker always opens at today's date, not at the date on screen. A chosen date, past ones
	 * included, goes through the same steps as the day buttons.
	 */
	private void showCalendar() {
		final android.app.DatePickerDialog.OnDateSetListener date = new android.app.DatePickerDialog.OnDateSetListener() {
			public void onDateSet(DatePicker view, int year,
					int monthOfYear, int dayOfMonth) {
				c.set(year, monthOfYear, dayOfMonth);
				formattedDate = df.format(c.getTime());
				boolean DateCompare = CheckDates(compareDate,formattedDate);
				if(DateCompare == false){
					btn_previos_date.setVisibility(View.INVISIBLE);
				}
				else
					btn_previos_date.setVisibility(View.VISIBLE);
				String formattedDa = textDateTitleFormat.format(c
						.getTime());
				txt_date.setText(formattedDa);
				Ulti.setSharepreference(mContext,
						mContext.getString(R.string.dateset), formattedDate);
				try{
					mBookingCard.setDate(c);
					initObjects();
					getTeeTimes();
				}catch(Exception ex){
					ex.printStackTrace();
				}
			}
		};
		Calendar myCalendar = Calendar.getInstance();
		new android.app.DatePickerDialog(mContext, date, myCalendar
				.get(Calendar.YEAR), myCalendar.get(Calendar.MONTH),
				myCalendar.get(Calendar.DAY_OF_MONTH)).show();
	}
	/**
	 * Reconnects only after a load has built jsonObject, so onConnect always has a subscription to
	 * send.
	 */
	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		if (client != null && jsonObject != null && !client.isConnected()) {
			client.connect();
		}
	}

	@Override
	protected void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		if (client != null && client.isConnected()) {
			client.disconnect();
		}
	}

	/**
	 * Returns true when d1 is the same day as d2 or an earlier one, with both in yyyy-MM-dd form:
	 * day 10 against day 11 gives true, day 11 against day 10 gives false. A string that fails to
	 * parse gives false.
	 */
	public static boolean CheckDates(String d1,String d2)
	{
	    SimpleDateFormat dfDate  = new SimpleDateFormat("yyyy-MM-dd");
	    boolean b = false;
	    try {
	        if(dfDate.parse(d1).before(dfDate.parse(d2)))
	        {
	            b = true;//If start date is before end date
	        }
	        else if(dfDate.parse(d1).equals(dfDate.parse(d2)))
	        {
	            b = true;//If two dates are equal
	        }
	        else
	        {
	            b = false; //If start date is after the end date
	        }
	    } catch (ParseException e) {
	        e.printStackTrace();
	    }
	    return b;
	}
}
