package com.tf.show.util;

import java.math.BigInteger;
import java.util.Date;

/**
 * This class convert Date to minute.
 */
public final class DocumentDateConverter {
	
	public static long MILLISECOND_TO_MINUTE = 1000l*60; 
	
	
	/**
	 * converter long를 분으로 변환하는 부분 
	 * 처음 시작하는 연도를 이 것을 사용하는 것을 주의
	 */
	public static final BigInteger dateToMinutes(Date date) {
		if(date != null) {
			long mstime = date.getTime();
			// Shifts Unix milliseconds to milliseconds since 1601-01-01, the FILETIME epoch.
			long correction = 11644473600000l + mstime; //start from 1601.01.01
			// Converts to 100-nanosecond ticks.
			long to = correction * 10000;
			// The product is read as an unsigned 64-bit value. If the sign bit is set, 2^63 is
			// added back.
			BigInteger bi = BigInteger.valueOf(to & 0x7fffffffffffffffL);
			if ((to & 0x8000000000000000L) != 0) {
				bi = bi.add(BigInteger.valueOf(Long.MAX_VALUE)).add(BigInteger.valueOf(1)); 
			}
			
			//divide minute
			if(bi != null) {
				// 600,000,000 ticks make one minute. The Unix epoch itself gives 11644473600000 /
				// 60000 = 194074560 minutes.
				return bi.divide(BigInteger.valueOf(600000000L));
			}
		}
		// A null date gives a null result.
		return null;
		
	}
	
}
