package com.tf.cvcalc.filter.txt;

/**
 * txt/csv 파일을 읽을 때 Delimit 이면서 별도로 설정할 값이 있는 경우는 
 * 해당 설정 정보를 이 클래스에 저장한다.
 */
public final class TextImportDelimitInfo extends TextImportInfo {
    /**
     * By default tab is the delimiter and comma is not.
     */
    public boolean isTabChecked = true;
    
    public boolean isCommaChecked = false;

	/**
	 * The default text qualifier is the double quote.
	 */
	private String selectedTextFixCombo = "\"";
    
}
