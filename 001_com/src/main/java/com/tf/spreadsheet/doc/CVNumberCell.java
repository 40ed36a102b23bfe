/*
 * Builds the display text for a numeric cell: the cell's number format string is resolved to a
 * basic format index, and the value is then formatted as a date, time, date-time or general
 * number. Date and time formats are checked against the value and may be replaced before
 * formatting.
 */
package com.tf.spreadsheet.doc;

import com.tf.spreadsheet.doc.format.CVFormatHandler;
import com.tf.spreadsheet.doc.format.Format;
import com.tf.spreadsheet.doc.format.SerialNumberConverter;

/**
 * This class represents the number cell.
 * 
 */
public abstract class CVNumberCell extends CVAbstractCell {
	
	public CVNumberCell(ABook book, short index) {
		super(book, index);
	}
	
	public CVNumberCell(CVAbstractCell cell) {
		super(cell);
	}
	
	@Override
	public short getType() {
		return 1;
	}
	
	@Override
	public Object clone() {
		return null;
	}
	
	/**
	 * This implementation returns null.
	 * @param book the book. 
	 * @return null
	 */    
	@Override
	public char[] getDispCharArray(ABook book) {
		return null;
	}

	@Override
	public final boolean isNumericCell() {
		return true;
	}
	
	@Override
	public final String getCellContent(ABook book) {
	    short formatIndex = this.getNumberFormatStringIndex(book);
	    int basicFormat = book.m_FormatHandler.getBasicFormatIndex(((Format) book.m_FormatStrMgr.get(formatIndex)).m_compiledFormat);
	    
	    boolean is1904Date = book.getOptions().is1904Date();
	    double initValue = getCellDoubleData();
	    String dispStr = null;

	    // Serial numbers that are invalid for the book's date system, chosen by is1904Date, are
	    // shown in general number format instead.
	    if(CVFormatHandler.isDateTimeType(basicFormat)) {
	    	if(SerialNumberConverter.isValidNumber(is1904Date, initValue)) {
		    	// A zero value keeps the cell's own basic format.
		    	if(initValue != 0d) {
			    	// Nonzero fractions between -1 and 1 only fit time formats, so 0.5 under a
			    	// non-time format switches to basic format 4.
			    	if(initValue < 1d && initValue > -1d) {
		    			if(!CVFormatHandler.isTime(basicFormat)) {
		    				basicFormat = 4;
		    			}
			    	} else {
			    		// Whole numbers only fit date formats, and any value with a fraction, such
			    		// as 1.5, always takes basic format 4.
			    		if(initValue == (long)initValue) {
			    			if(!CVFormatHandler.isDate(basicFormat)) {
			    				basicFormat = 4;
			    			}
			    		} else {
			    			basicFormat = 4;
			    		}
			    	}
		    	}
		    	
		    	if (CVFormatHandler.isDate(basicFormat)) {
					dispStr = book.m_FormatHandler.formatDate(initValue, is1904Date);
				} else if (CVFormatHandler.isTime(basicFormat)) {
					dispStr = book.m_FormatHandler.formatTime(initValue, is1904Date);
				} else if (CVFormatHandler.isDateAndTime(basicFormat)) {
					dispStr = book.m_FormatHandler.formatDateTime(initValue, is1904Date);
				}
	    	} else {
	    		dispStr = Format.formatGeneral(initValue, false);
	    	}
		} else {
		    // The percent flag is passed to formatGeneral only when the format is both a number
		    // type and a percent type.
		    if(CVFormatHandler.isNumberType(basicFormat) && CVFormatHandler.isPercent(basicFormat)) {
		    	dispStr = Format.formatGeneral(initValue, true);
		    } else {
		    	dispStr = Format.formatGeneral(initValue, false);
			}
		}
	    return dispStr;
	}
}
