package com.tf.write.model.struct;

import java.text.SimpleDateFormat;
import java.util.GregorianCalendar;

/**
 * Date and time value
 */
public final class HDate {    
	public GregorianCalendar calendar;
    
    /**
     * Month is passed straight to GregorianCalendar, so it is zero-based (0 is January).
     * Milliseconds are set to zero so equal fields give equal values.
     */
    public HDate(int year, int month, int date, int hour, int minute, int second) {
    	calendar = new GregorianCalendar();
    	calendar.set(year,month, date, hour, minute, second);
    	calendar.set(GregorianCalendar.MILLISECOND, 0);
    }
    
    public final String format(String format) {
    	return new SimpleDateFormat(format).format(calendar.getTime());
    }

///CLOVER:OFF
    @Override
	public final boolean equals(Object o) {		
		boolean isEqualed = false;
		
		if( this == o ){
			isEqualed = true;
		}else if( getClass() == o.getClass() ){
			//Cast
			final HDate date = (HDate)o;
			
			// GregorianCalendar.equals also compares milliseconds and calendar settings, so equal
			// date fields alone may not be enough.
			isEqualed = calendar.equals(date.calendar);			
		}
		
		return isEqualed;
	}
    
    /** @return stringfy */
	@Override
	public final String toString(){
		// Appends a literal Z but formats in the default time zone without converting to UTC.
		return format("yyyy-MM-dd'T'HH:mm:ss'Z'");
	}
///CLOVER:ON
}
