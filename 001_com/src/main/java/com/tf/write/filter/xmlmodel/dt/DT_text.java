package com.tf.write.filter.xmlmodel.dt;

import com.tf.write.filter.Debug;
import com.tf.write.filter.xmlmodel.o.CustomProperty;

/**
 * dt:dt="string"이고, 문자열 형식인 프로퍼티
 *
 */
public final class DT_text extends CustomProperty {

	private String _name = null;
	private String _value = null;
	
	/**
	 * 생성자
	 * 
	 * @param name 이름
	 * @param value 255 글자 이내의 값
	 */
	public DT_text(String name, String value) {
		_name = name;
		
		// The length rule of 255 characters or fewer, and the non-null rule, are checked only when
		// debugging is on. Otherwise any value is stored.
		if (Debug.DEBUG)
			Debug.ASSERT(value != null && value.length() <= 255, "Invalid value...", true);
		
		_value = value;
	}
	
	/**
     * @return java.lang.String
     */
	public final String getValue() { return _value; }
	
	public final String getType() { return "string"; }
	
	public final String getName() { return _name; }
}
