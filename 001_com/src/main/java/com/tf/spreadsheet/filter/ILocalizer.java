package com.tf.spreadsheet.filter;

/**
 * localizing을 위한 인터페이스.
 */
public interface ILocalizer {
	/**
	 * Returns the localized text produced by the implementing object.
	 */
	public String localize();
}
