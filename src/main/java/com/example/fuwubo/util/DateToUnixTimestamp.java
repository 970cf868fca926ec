package com.example.fuwubo.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Converts between unix seconds (as text) and date text in the default time zone.
 */
public class DateToUnixTimestamp {

	public DateToUnixTimestamp() {
	}

	/**
	 * Unix seconds to "yyyy-MM-dd". A value that is not a number throws NumberFormatException.
	 */
	public String TimeStamp2Date(String timestamp) {
		return new SimpleDateFormat("yyyy-MM-dd").format(new Date(Long
				.parseLong(timestamp) * 1000));
	}

	/**
	 * Unix seconds to the 19 characters "yyyy-MM-dd HH:mm:ss"; callers cut parts of it by position.
	 */
	public String TimeStamp2Date2(String timestamp) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(Long
				.parseLong(timestamp) * 1000));
	}

	/**
	 * Day/month/year text such as "5/3/1990" (as DialogDateActivity builds it) to unix seconds.
	 */
	public long dateToTimestap(String date) throws ParseException {
		return new SimpleDateFormat("d/M/yyyy").parse(date).getTime() / 1000;
	}
}
