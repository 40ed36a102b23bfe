/*
 * Pivot data source that holds an explicit sheet and range, with type code 0; refresh only checks
 * that the sheet still belongs to the given book.
 */
package com.tf.calc.doc.pivot;

import com.tf.calc.doc.Book;
import com.tf.calc.doc.exception.PivotCacheException;
import com.tf.cvcalc.doc.CVSheet;
import com.tf.spreadsheet.doc.CVRange;

/**
 * data source has range and sheet
 */
public final class PivotSourceRef implements IPivotDataSource {

	private String stfile;
	
	public CVSheet sheet;
	public CVRange range;
	
	public PivotSourceRef(String fileStr, CVRange aRange) {
		stfile = fileStr;
		range  = aRange;
	}
	
	@Override
	public final CVSheet getSheet() throws PivotCacheException {
		if(sheet == null){
			PivotCacheException pce = new PivotCacheException((byte) 1);
			pce.setFileName(stfile);
			throw pce;
		}
				
		return sheet;
	}
	
	
	@Override
	public final CVRange getRange() { return range; }
	
	/**
	 * Falls back to the sheet's name when no file string was given.
	 */
	public final String getStFile() { return (stfile != null) ? stfile : sheet.getName();	}
	
	@Override
	public final byte getType() { return 0; }
	
	@Override
	public final void refresh(Book book) throws PivotCacheException {
		int i;		
		// Identity scan: if the loop runs to the end, the sheet is not in the book and code 1 is
		// thrown.
		for(i = 0; i <book.getSheetCount(); i++){
			if(book.getSheet(i) == sheet)
				break;
		}		
		
		if(i ==  book.getSheetCount()){
			PivotCacheException pce = new PivotCacheException((byte) 1);
			pce.setFileName(stfile);
			throw pce;
		}
	}
}
