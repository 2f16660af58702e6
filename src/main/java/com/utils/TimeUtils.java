/*
 * Formats a count of seconds as zero-padded minutes and seconds, for example 125 becomes "02:05".
 */
package com.utils;

public class TimeUtils {
	public static String convertSecondToString(int second){
		String strTime="";
		int phut=second/60;
		int giay=second%60;
		strTime= String.format("%02d:%02d", phut, giay);
		return strTime;
	}
}
