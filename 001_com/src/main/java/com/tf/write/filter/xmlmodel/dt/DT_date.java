package com.tf.write.filter.xmlmodel.dt;

import com.tf.write.filter.xmlmodel.o.CustomProperty;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.NoSuchElementException;
import java.util.StringTokenizer;
import java.util.TimeZone;

/**
 * dt:dt="dateTime.tz"이고, 시간 + 타임존 형식인 노드
 *
 */
public final class DT_date extends CustomProperty {

	private String _name = null;
	private Date _value = null;
	
	/**
	 * @param name 프로퍼티 이름
	 * @param value 날짜
	 */
	public DT_date(String name, Date value) {
		_name = name;
		_value = value;
	}
	
	/**
	 * 
	 * @param name 프로퍼티 이름
	 * @param date "2001-07-31T17:29:00Z" 처럼 Date 형식으로 되어 있는 날짜 스트링
	 */
	public DT_date(String name, String date) {
		// Only the year, month and day are parsed. The time stays at the moment of construction,
		// and the "T…Z" part after the day is dropped by taking only two characters, so
		// "31T17:29:00Z" gives day 31.
		StringTokenizer st = new StringTokenizer(date, "-");
		Date d = new Date();
		
		try {
			_name = name;
			
			// Date counts years from 1900 and months from 0, so "2001-07" becomes 101 and 6.
			d.setDate(1);
			d.setYear(Integer.parseInt(st.nextToken()) - 1900);
			d.setMonth(Integer.parseInt(st.nextToken()) - 1);
			d.setDate(Integer.parseInt(st.nextToken().substring(0, 2)));
			
			// If parsing fails, the stack trace is printed and _value stays null. The name is
			// already set at that point.
			_value = d;
			
		} catch (NoSuchElementException nsee) {
			nsee.printStackTrace();
		} catch (NumberFormatException nfe) {
			nfe.printStackTrace();
		}
	}
	
	/**
     * @return java.lang.String
     */
	public final String getValue() {
		return format(_value);
	}
	
	public final String getType() { return "dateTime.tz"; }
	
	public final String getName() { return _name; }
	
	/** 
	 * @return java.lang.String
	 */
	public final static String format(Date d) {
		// The time is written in UTC, as the literal 'Z' marks. A null Date here makes format throw.
		SimpleDateFormat dateFormatter = new SimpleDateFormat("yyyy-MM-dd'T'HH':'mm':'ss'Z'");
		dateFormatter.setTimeZone(TimeZone.getTimeZone("UTC"));
		return dateFormatter.format(d);
	}
}
