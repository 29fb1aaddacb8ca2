/*
 * Converts between strings and Dates with SimpleDateFormat, choosing a pattern from the string's
 * shape when none is given; one shared instance with no state.
 */
package com.garbenex.web;

import java.text.SimpleDateFormat;
import java.util.Date;

final class DateFactory {
	
	public static final String DEFAULT = "yyyy-MM-dd HH:mm:ss" ;
	
	public static final String SIMPLE_DATE = "yyyy-MM-dd" ;
	
	public static final String SIMPLE_TIME = "HH:mm:ss" ;
	
	private static DateFactory instance ;
	
	public static synchronized DateFactory newInstance(){
		if (instance == null) {
			instance = new DateFactory() ;
		}
		return instance ;
	}
	
	public Date toDate(String value , String pattern){
		try {
			// A new formatter on each call keeps SimpleDateFormat, which is not thread-safe, from
			// being shared through the singleton; any parse failure returns null.
			SimpleDateFormat sdf = new SimpleDateFormat(pattern) ;
			return sdf.parse(value) ;
		} catch (Exception e) {
			return null ;
		}
	}
	
	/**
	 * Value must be non-null. A space after the first character selects DEFAULT, otherwise a dash
	 * selects SIMPLE_DATE, otherwise a colon selects SIMPLE_TIME: "10:30:00" parses as a time, and
	 * "abc" returns null.
	 */
	public Date toDate(String value){
		if (value.trim().length() < 1) {
			return null ;
		}
		value = value.trim() ;
		if (value.indexOf(" ") > 0) {
			return toDate(value , DEFAULT) ;
		}else if (value.indexOf("-") > -1) {
			return toDate(value , SIMPLE_DATE) ;
		}else if (value.indexOf(":") > -1) {
			return toDate(value , SIMPLE_TIME) ;
		}
		
		return null ;
	}
	
	public String toString(Date date , String pattern){
		try {
			SimpleDateFormat sdf = new SimpleDateFormat(pattern) ;
			return sdf.format(date) ;
		} catch (Exception e) {
			return null ;
		}
	}

}
