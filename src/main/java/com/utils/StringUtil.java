/*
 * Small text helpers: swapping the URL spans in text, reading app string resources and formatting
 * numbers with digit grouping.
 */
package com.utils;

import android.text.Spannable;
import android.text.style.URLSpan;

import selretor.com.ludiino.Golfconnect24Application;

import java.text.DecimalFormat;

public class StringUtil {

	public static void removeUnderlines(Spannable p_Text) {
		URLSpan[] spans = p_Text.getSpans(0, p_Text.length(), URLSpan.class);

		// Each URL span is removed and a URLSpanNoUnderline with the same URL is set over the same
		// start and end, so links keep their target and range.
		for (URLSpan span : spans) {
			int start = p_Text.getSpanStart(span);
			int end = p_Text.getSpanEnd(span);
			p_Text.removeSpan(span);
			span = new URLSpanNoUnderline(span.getURL());
			p_Text.setSpan(span, start, end, 0);
		}
	}
	
	public static String getString(int resource){
		// Uses the application context, so it works without an activity.
		return Golfconnect24Application.getContext().getString(resource);
	}
	
	public static String getStringWithMoneyFormat(String input){
		
		try{
			double money=Double.parseDouble(input);
			// The pattern "#,###" groups thousands and drops decimals with half-even rounding:
			// "1234567.6" becomes "1,234,568" in a locale that uses commas. Text that cannot be
			// parsed, such as "abc", is returned unchanged.
			DecimalFormat formatter = new DecimalFormat("#,###");
			input=formatter.format(money);
		}
		catch (Exception ex){
		}
		return input;
	
	}
	
	public static String getStringWithMoneyFormat(double input){
	
		String result;
		try{
	
			DecimalFormat formatter = new DecimalFormat("#,###");
			result=formatter.format(input);
	
		}
		catch (Exception ex){
			// If formatting throws, the plain text of the double is returned.
			result = String.valueOf(input);
		}

		return result;
	
	}
	
}
