package com.tf.write.filter.xmlmodel.dt;

import com.tf.write.filter.xmlmodel.o.CustomProperty;

/**
 * dt:dt="float"이고, 실수 형식인 노드
 *
 */
public final class DT_number extends CustomProperty {

	private String _name = null;
	private double _value = 0.0;
	
	/**
	 * @param name 프로퍼티 이름
	 * @param value 실수 값
	 */
	public DT_number(String name, double value) {
		_name = name;
		_value = value;
	}
	
	/**
     * @return java.lang.String
     */
	public final String getValue() { return String.valueOf(_value); }
	
	public final String getType() { return "float"; }
	
	public final String getName() { return _name; }
}
