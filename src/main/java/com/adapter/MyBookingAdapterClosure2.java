/*
 * Opens booking details when a reservation row is tapped, by creating a service with the adapter's
 * activity and the reservation id and running it.
 */
package com.adapter;

import android.view.View;

import com.obritor.ReservationGolf;
import com.services.ServiceGetIDMyBooking1;

class MyBookingAdapterClosure2 implements View.OnClickListener {
	final MyBookingAdapter adapter;
	final ReservationGolf object;

	MyBookingAdapterClosure2(MyBookingAdapter adapter, ReservationGolf golf) {
		this.adapter = adapter;
		this.object = golf;
	}

	@Override
	public void onClick(View v) {

		ServiceGetIDMyBooking1 serviceBookingDetail = new ServiceGetIDMyBooking1(MyBookingAdapter.access$100(adapter), object.id);
		serviceBookingDetail.ExecuteService();

	}
}
