/*
 * Masks unwanted content in user text. Listed words are replaced by asterisks of the same length,
 * and phone numbers and email addresses by a fixed "******". The test methods choose which filters
 * apply: posts and private chat get only word masking, while public chat also masks phone numbers
 * and emails. Null input is returned unchanged.
 */
package com.lib;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class DecoratorPattern {

	private static String mStringreplace = "******";
	private static String mCharReplace = "*";
	private static String[] mListSkip = new String[] { "motherfucker", "boner", "cock", "cum", "cunt", "fag", "fuck", "hoe", "jizz", "negro", "nigger", "rimjob", "twat", "whore" };
	/**
	 * Matches ten digits, allowing spaces between digits and spaces or hyphens after the third and
	 * sixth. For example, "555 123-4567" becomes "******".
	 */
	private static String phoneNumberPattern = "\\d{1} *?\\d{1} *?\\d{1}[ -]*?\\d{1} *?\\d{1} *?\\d{1}[ -]*?\\d{1} *?\\d{1} *?\\d{1} *?\\d{1}";

	public static final String EMAIL_PATTERN_2 = "([a-zA-Z0-9_.-])+@([a-zA-Z0-9_.-])+\\.+([a-zA-Z0-9_.-])";
	public static final String EMAIL_PATTERN_3 = "([a-zA-Z0-9_.-])+@([a-zA-Z0-9_.-])+\\.([a-zA-Z])+([a-zA-Z])";

	/**
	 * The second pattern catches spelled-out addresses such as "name at host dot com".
	 */
	public static final String EMAIL_PATTERN[] = { "[\\w\\d_\\-\\.]+ *?@ *?(?:[\\w\\d\\-\\.]+\\.*?)+", "[\\w\\d_\\-\\.]+ +?at +?(?:[\\w\\d_\\-\\.]+ +?dot +?)+(?:[\\w\\d_\\-\\.*?]+)" };

	

	private static String replaceEmail(String text) {

		for (int i = 0; i < EMAIL_PATTERN.length; i++) {
			Pattern p1 = Pattern.compile(EMAIL_PATTERN[i]);
			Matcher matcher1 = p1.matcher(text);
			text = matcher1.replaceAll(mStringreplace);
		}
		
		return text;
	}

	public static boolean isEmail(String text) {
		Pattern p1 = Pattern.compile(EMAIL_PATTERN_3);
		Matcher matcher1 = p1.matcher(text);
		// Uses matches(), so the whole string must be one address, not just contain one.
		return matcher1.matches();

	}

	/*************************************************************************************/
	/* REPLACE STRING */

	private static String replacePhoneNumber(String text) {
		Pattern p1 = Pattern.compile(phoneNumberPattern);
		Matcher matcher1 = p1.matcher(text);
		return matcher1.replaceAll(mStringreplace);
	}

	
	private static String getStringReplace(int len){
		StringBuilder rs = new StringBuilder();
		for (int i = 0; i < len; i++) {
			rs.append(mCharReplace);
		}
		return rs.toString();
		
	}
	/**
	 * For each listed word, this finds its first case-insensitive occurrence and takes that slice
	 * in its original case. It then replaces every case-insensitive match with that many
	 * asterisks. Matches inside longer words are masked too.
	 */
	private static String replaceKey(String text) {
		for (int i = 0; i < mListSkip.length; i++) {
			String skip = mListSkip[i].toLowerCase();
			String temp = text.toLowerCase();
			int index = temp.indexOf(skip);
			if (index >= 0) {
				String replace = text.substring(index, skip.length()+index);
				text = Pattern.compile(Pattern.quote(replace), Pattern.CASE_INSENSITIVE).matcher(text).replaceAll(getStringReplace(skip.length()));
			}

		}
		return text;
	}

	public static String testPostMessage(String text) {
		if (text != null) {
			return replaceKey(text);
		}

		return text;
	}

	public static String testChatInformationPrivate(String text) {
		if (text != null) {
			return replaceKey(text);
		}

		return text;
	}

	public static String testChatInformationPublic(String text) {
		if (text != null) {
			String rs = replaceKey(text);
			// Line breaks are removed only for the trial match, so a number split across lines
			// such as "555\n1234567" is still caught. The stripped text is kept only if masking
			// changed it; otherwise the breaks are preserved.
			String temp = rs.replaceAll("\n", "");
			temp = temp.replaceAll("\r", "");
			String temp1 = replacePhoneNumber(temp);
			if(!temp.equals(temp1)){
				rs = temp1;
			}else{
				rs = replacePhoneNumber(rs);
			}
			
			temp = rs.replaceAll("\n", "");
			temp = temp.replaceAll("\r", "");
			temp1 = replaceEmail(temp);
			if (!temp.equals(temp1)) {
				return temp1;
			} else {
				temp1 =replaceEmail(rs);
				return temp1;
			}
		}
		return text;

	}
	/**
	 * Runs the same three filters as testChatInformationPublic without the line-break-stripping
	 * trial, so numbers or addresses split by newlines stay unmasked.
	 */
	public static String testChatInformationPublic1(String text) {

		if (text != null) {
			String rs = replaceKey(text);
			
			rs = replacePhoneNumber(rs);
			rs = replaceEmail(rs);
			return rs;
			

		}
		return text;

	}
}
