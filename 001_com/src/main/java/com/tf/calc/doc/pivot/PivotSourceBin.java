/*
 * Pivot data source whose range and sheet come from a built-in name, and whose type code is 2. The
 * CV name must be supplied through setName before getRange, getSheet or refresh are called. Until
 * then each of them throws a PivotCacheException with code 1 that carries fileStr. The name string
 * is looked up from builtInIndex, not taken from the stored name.
 */
package com.tf.calc.doc.pivot;

import com.tf.calc.doc.Book;
import com.tf.calc.doc.exception.PivotCacheException;
import com.tf.cvcalc.doc.CVBook;
import com.tf.cvcalc.doc.CVNameMgr;
import com.tf.cvcalc.doc.CVSheet;
import com.tf.spreadsheet.doc.CVName;
import com.tf.spreadsheet.doc.CVRange;

/**
 * data source is defined in a built-in name
 */
public final class PivotSourceBin implements IPivotDataSource, IPivotNameSource {

	/** CV name index of builtin names */
	public int builtInIndex;
	
	public String fileStr; 
	
	/** CV name only allowed */
	private CVName name;
	
	@Override
	public final String getFileStr() { return fileStr; }
	
	@Override
	public final CVRange getRange() throws PivotCacheException {
		if(name == null){
			PivotCacheException pce = new PivotCacheException((byte) 1);
			pce.setFileName(fileStr);
			throw pce;
		}
		
		// Only the first reference of the name's region is used as the source range.
		return name.getRegion().getRef(0);
	}
	
	@Override
	public final CVSheet getSheet() throws PivotCacheException {
		if(name == null){
			PivotCacheException pce = new PivotCacheException((byte) 1);
			pce.setFileName(fileStr);
			throw pce;
		}
		
		CVBook book = (CVBook)name.getBook();
		return book.getSheet(name.getRegion().getSheetIndex(book));
	}
	
	@Override
	public final byte getType() { return 2; }
	
	@Override
	public final void setName(CVName aName) { name = aName; }
	
	@Override
	public final String getNameStr() { return CVNameMgr.getBuiltInName(builtInIndex); }
	
	@Override
	public final void refresh(Book book) throws PivotCacheException {
		if(name == null){
			PivotCacheException pce = new PivotCacheException((byte) 1);
			pce.setFileName(fileStr);
			throw pce;
		}
	}
}
