package com.tf.write.filter.xmlmodel.dt;

import com.tf.write.filter.xmlmodel.o.CustomProperty;

/**
 * dt:dt="boolean"이고, boolean 형식인 노드
 *
 */
public final class DT_boolean extends CustomProperty {

	private String _name = null;
	private boolean _value = false;
	
	/**
	 * 생성자
	 * 
	 * @param name 이름
	 * @param value 부울로 표현되는 값
	 */
	public DT_boolean(String name, boolean value) {
		_name = name;
		_value = value;
	}
	
	/**
     * @return java.lang.String
     */
	public final String getValue() { return _value ? "1" : "0"; }
	
	/**
     * @return java.lang.String
     */
	public final String getType() { return "boolean"; }
	
	/**
     * @return java.lang.String
     */
	public final String getName() { return _name; }
}
