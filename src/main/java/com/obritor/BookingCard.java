/*
 * Holds the filters for a tee-time search (date, course, city, time window and paging) and turns
 * them into a query string in getAPI. The constructor sets the defaults: today's date, -1 for
 * course and city, 200 items, page 1 and fixed time strings.
 */
package com.obritor;

import com.utils.DateHelper;

import java.io.Serializable;
import java.util.Calendar;

public class BookingCard implements Serializable {
	private static final long serialVersionUID = 1L;
	/**
	 * from_time and to_time start as null and are only set through their setters.
	 */
	Calendar date, from_time, to_time;
	String golfcourse;
	String city;
	int item, page;
	String from_time1;
	String to_time1;
	public String from_time2;
	public String to_time2;

	public BookingCard() {
		date = Calendar.getInstance();
		golfcourse = "-1";
		city = "-1";
		item = 200;
		page = 1;

		from_time1 = "6:00:00";
		to_time1 = "16:30:00";
		from_time2 = "5:30:00";
		to_time2 = "16:30:00";
	}

	/**
	 * Formats date as yyyy-MM-dd. It copies the from_time/to_time calendars into
	 * from_time1/to_time1 as HH:mm:ss; any failure there, such as a null calendar, is swallowed
	 * and the previous strings remain. The query itself uses from_time2/to_time2. With defaults
	 * this gives
	 * ?date=<today>&golfcourse=-1&from_time=5:30:00&to_time=16:30:00&city=-1&item=200&page=1.
	 */
	public String getAPI() {
		String date1 = DateHelper.parse(date.getTime(), "yyyy-MM-dd");
		try {
			from_time1 = DateHelper.parse(from_time.getTime(), "HH:mm:ss");
			to_time1 = DateHelper.parse(to_time.getTime(), "HH:mm:ss");
		} catch (Exception e) {
		}

		String rs = "?date=" + date1 + "&golfcourse=" + golfcourse + "&from_time=" + from_time2 + "&to_time=" + to_time2 + "&city=" + city + "&item=" + item + "&page=" + page;
		return rs;
	}

	public Calendar getDate() {
		return date;
	}

	public void setDate(Calendar date) {
		this.date = date;
	}

	public String getGolfcourse() {
		return golfcourse;
	}

	public void setGolfcourse(String golfcourse) {
		this.golfcourse = golfcourse;
	}

	public Calendar getFrom_time() {
		return from_time;
	}

	public void setFrom_time(Calendar from_time) {
		this.from_time = from_time;
	}

	public Calendar getTo_time() {
		return to_time;
	}

	public void setTo_time(Calendar to_time) {
		this.to_time = to_time;
	}

	public String getCity() {
		return city;
	}

	public void setCity(String city) {
		this.city = city;
	}

	public int getItem() {
		return item;
	}

	public void setItem(int item) {
		this.item = item;
	}

	public int getPage() {
		return page;
	}

	public void setPage(int page) {
		this.page = page;
	}
}
