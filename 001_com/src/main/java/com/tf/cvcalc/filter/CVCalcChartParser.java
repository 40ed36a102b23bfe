/*
 * Parses a sheet's chart record stream into a chart document: it initializes the input, attaches a
 * sheet-bound chart document, reads records and applies earlier-format processing, then returns
 * that document, partial if parsing failed.
 */
package com.tf.cvcalc.filter;

import com.tf.base.TFLog;
import com.tf.cvcalc.doc.CVCalcChartDoc;
import com.tf.cvcalc.doc.CVSheet;
import com.tf.cvchart.doc.ChartDoc;
import com.tf.cvchart.filter.ChartParser;
import com.seltatec.io.DocumentSession;

import java.io.IOException;
import java.io.InputStream;

public class CVCalcChartParser extends ChartParser {
	
	/** Sheet object */
	private CVSheet sheet;

	public CVCalcChartParser(DocumentSession dsInput, CVSheet pSheet, boolean sheetDataRequired) {
		super(dsInput, pSheet.getBook() , pSheet, pSheet.getBook(), sheetDataRequired);
        this.sheet = pSheet;
    }
	
	public ChartDoc parse(InputStream is, byte[] b) {
		init(is, b);
	    try{
	        setChartDoc(createChartDoc(getSheet()));
	    	readChartRecord();
	    	processDocForEarlier();
    	} catch (OutOfMemoryError m) {
    		// The error is only logged, so the caller gets whatever the document holds so far.
    		TFLog.trace(TFLog.Category.CALC, m.getMessage(), m);
    	} catch (Exception ex) {
	    	// In case of an exception, skip the remaining records up to the
	    	// end record in order to have a consistent state
	    	while (m_nRecordType != 10) {
				try {
					readRecord();
				} catch (IOException fne) { 
					// A read failure ends the skip loop, so a truncated stream cannot spin
					// forever.
					break; 
			    }
			}
	    	TFLog.trace(TFLog.Category.CALC, ex.getMessage(), ex);
	    }
		return getChartDoc();
	}

	/**
	 * Subclasses may override this to supply another document type for the constructor's sheet.
	 */
	protected ChartDoc createChartDoc(CVSheet sheet) {
		return new CVCalcChartDoc(sheet);
	}

	public CVSheet getSheet() {
		return sheet;
	}
}
