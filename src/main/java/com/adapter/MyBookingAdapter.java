/*
 * Shows golf reservations in a list, one item_mybooking row each, with a countdown badge, course,
 * reservation code, QR image, optional event name and tee time. getView reuses rows through a
 * holder built from the row view. setupItem then compares the tee date with today, counted in
 * whole days, to pick the badge text, background and event name colour, and it attaches a click
 * listener that loads the booking detail. If the tee date can't be parsed, getView falls back to a
 * plain row.
 */
package com.adapter;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.github.rongi.rotate_layout.layout.RotateLayout;
import com.lib.imageLoader.ImageLoader;
import com.obritor.ReservationGolf;
import com.utils.DateHelper;

import selretor.com.ludiino.R;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.concurrent.TimeUnit;

public class MyBookingAdapter extends BaseAdapter {

	private Activity mContext;
	private ArrayList<ReservationGolf> arrayMyBooking;
	NumberFormat format;

	public MyBookingAdapter(Activity mContext, ArrayList<ReservationGolf> array) {
		this.mContext = mContext;
		this.arrayMyBooking = array;
		this.format = new DecimalFormat("###,###");
	}

	// Gives the booking click listener access to the private context
	static Activity access$100(MyBookingAdapter adapter) {
		return adapter.mContext;
	}

	public ArrayList<ReservationGolf> getArray() {
		return arrayMyBooking;
	}

	public void setArrayItem(ArrayList<ReservationGolf> array) {
		if (array != null)
			arrayMyBooking = array;
	}

	@Override
	public int getCount() {
		// Returns zero both for an empty list and when reading the list throws, such as when no
		// list was given.
		int i = 0 ;
		try {
			if (!arrayMyBooking.isEmpty())
				i =arrayMyBooking.size();
		}
		catch (Exception ex)
		{

		}
		return i;
	}

	@Override
	public Object getItem(int position) {
		return arrayMyBooking.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		
		LayoutInflater li = (LayoutInflater) mContext.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);	 
		final ReservationGolf object = arrayMyBooking.get(position);
		ViewHolder holder;
		
		if(convertView != null){
			holder = (ViewHolder) convertView.getTag();
		}else{
			convertView = li.inflate(R.layout.item_mybooking, null);
			holder = new ViewHolder(convertView);
			convertView.setTag(holder);
		}

		// A ParseException leaves the row half filled. The fallback blanks the day and date, hides
		// the event name and drops the click listener, so a recycled row keeps no handler from an
		// earlier booking.
		try {
			setupItem(holder, object);
		} catch (ParseException e) {
			e.printStackTrace();
			holder.txtDay.setText("");
			holder.txt_date.setText("");
			holder.txt_golfcourse.setText(object.golfcourse_name);
			holder.txt_qrcode.setText(object.reservation_code);
			holder.layEventName.setVisibility(View.GONE);
			holder.rel_mybooking.setOnClickListener(null);
		}
		
		return convertView;
	}

	@SuppressWarnings("static-access")
	public static long getDateDiff(Date date1, Date date2, TimeUnit timeUnit) {
		// TimeUnit.convert truncates, so 90,000,000 ms (25 hours) becomes 1 in DAYS, and a
		// negative span stays negative.
		long diffInMillies = date2.getTime() - date1.getTime();
		return timeUnit.convert(diffInMillies,timeUnit.MILLISECONDS);
	}

	private void setupItem(ViewHolder holder, final ReservationGolf object) throws ParseException {

		ImageLoader.DisplayImage(object.qr_url, holder.img_qrcode);

		SimpleDateFormat dateFormat = new SimpleDateFormat("yy-MM-dd");
		Calendar cal = Calendar.getInstance();

		// Formatting today and parsing it back with the same pattern strips the time of day, so
		// both dates sit at midnight and the difference counts calendar days.
		Date currentDate = new Date();
		String formattedDate = dateFormat.format(currentDate);

		currentDate = dateFormat.parse(formattedDate);
		Date eventDate = dateFormat.parse(object.teetime_date);

		// Dividing by 86,400,000 ms and rounding absorbs 23 or 25 hour days. A tee date three days
		// ahead gives 259,200,000 / 86,400,000 = 3.0, so the badge reads 3 followed by the
		// days_left string.
		long diff = Math.round((eventDate.getTime() - currentDate.getTime()) / (60 * 60 * 1000 * 24.0));
		int iDiff = (int) diff;

		// A positive count means upcoming (green) and zero means today (red). A negative count
		// means past (gray), and that count is saved on the reservation's closed_day.
		if (iDiff > 0) {
			holder.txtDay.setText(iDiff + " " + mContext.getString(R.string.days_left));
			holder.txtDay.setBackgroundResource(R.drawable.mybooking_green);
			holder.txt_eventName.setTextColor(Color.YELLOW);
		} else if (iDiff < 0) {
			holder.txtDay.setText(mContext.getString(R.string.closed));
			holder.txtDay.setBackgroundResource(R.drawable.mybooking_gray);
			object.closed_day = String.valueOf(iDiff);
			holder.txt_eventName.setTextColor(Color.WHITE);
		} else {
			holder.txtDay.setText(mContext.getString(R.string.today));
			holder.txtDay.setBackgroundResource(R.drawable.mybooking_red);
			holder.txt_eventName.setTextColor(Color.RED);
		}

		holder.txt_golfcourse.setText(object.golfcourse_name);
		holder.txt_qrcode.setText(object.reservation_code);

		if (object.gcevent_name == null) {
			holder.layEventName.setVisibility(View.GONE);
		} else {
			holder.layEventName.setVisibility(View.VISIBLE);
			holder.txt_eventName.setText(object.gcevent_name);
		}

		// Takes the first five characters of the tee time, such as 07:30 from 07:30:00. A shorter
		// value throws StringIndexOutOfBoundsException, which the ParseException fallback does not
		// catch.
		String cuthourse = object.teetime_time.substring(0,5);
		// Appends the weekday, day of month, short month name and four-digit year of the tee date,
		// each rendered by DateHelper with its own pattern.
		holder.txt_date.setText(cuthourse+" "+DateHelper.parse(eventDate, "EE") + ", "
				+ DateHelper.parse(eventDate, "d")
				+ " " + DateHelper.parse(eventDate, "MMM")
				+ " " + DateHelper.parse(eventDate, "yyyy"));

		// The listener holds this reservation, so each rebind replaces the handler of a recycled
		// row.
		holder.rel_mybooking.setOnClickListener(new MyBookingAdapterClosure2(this, object));

	}

	private void showdialogQR(String course_ID, String course_url) {

		final Dialog dialog = new Dialog(mContext);
		dialog.setContentView(R.layout.dialog_custom);
		dialog.setTitle("QR CODE");
		ImageView image = (ImageView) dialog.findViewById(R.id.image_dialog);
        ImageLoader.DisplayImage(course_url, image,0);
		dialog.show();

	}

	private long partTeeTime(String teedate) {
		String[] parteTeetime = teedate.split("E");
		double a = Double.parseDouble(parteTeetime[0]);
		int b = Integer.parseInt(parteTeetime[1]);
		long teeresult = (long) (a * Math.pow(10, b));
		return teeresult;
	}

	/**
	 * Looks up the row's views once per inflated row; the holder then travels with the row through
	 * its tag.
	 */
	class ViewHolder {
		
		RotateLayout form2;
		TextView txtDay, txt_eventName, txt_date, txt_golfcourse, txt_qrcode,
				txt_hour;
		ImageView img_qrcode;
		LinearLayout layEventName;
		RelativeLayout rel_mybooking;

		public ViewHolder(View view) {
			txtDay = (TextView) view.findViewById(R.id.txt_status);
			txt_eventName = (TextView) view.findViewById(R.id.txt_EventName);
			layEventName = (LinearLayout) view.findViewById(R.id.layoutEventName);
			txt_date = (TextView) view.findViewById(R.id.txt_date);
			txt_golfcourse = (TextView) view.findViewById(R.id.txt_course);
			txt_qrcode = (TextView) view.findViewById(R.id.txt_qrcode);
			img_qrcode = (ImageView) view.findViewById(R.id.img_qrcode);
			rel_mybooking = (RelativeLayout) view.findViewById(R.id.rel_mybooking);
			form2 = (RotateLayout) view.findViewById(R.id.form2);

		}

	}

}
