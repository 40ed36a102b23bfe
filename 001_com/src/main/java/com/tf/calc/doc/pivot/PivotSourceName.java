/*
 * Pivot data source backed by a user-defined name, with type code 1. Like the built-in variant, it
 * needs setName before the range, sheet or refresh calls, which otherwise throw
 * PivotCacheException code 1 with fileStr. Refresh also re-evaluates the name's formula and stores
 * the new result on the name.
 */
package com.tf.calc.doc.pivot;

import com.tf.calc.doc.Book;
import com.tf.calc.doc.exception.PivotCacheException;
import com.tf.cvcalc.doc.CVBook;
import com.tf.cvcalc.doc.CVSheet;
import com.tf.spreadsheet.doc.CVName;
import com.tf.spreadsheet.doc.CVRange;

/**
 * data source is defined in name using ptgName
 */
public final class PivotSourceName implements IPivotDataSource, IPivotNameSource{

	public String fileStr; 
	
	public String nameStr;
	 /** CV name only allowed */	
	private CVName name;
	
	@Override
	public final String getFileStr() { return fileStr; }
	
	@Override
	public final String getNameStr() { return (nameStr != null) ? nameStr : name.getName(); }
	
	@Override
	public final CVRange getRange() throws PivotCacheException {
		if(name == null){
			PivotCacheException pce = new PivotCacheException((byte) 1);
			pce.setFileName(fileStr);
			throw pce;
		}
		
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
	public final void setName(CVName aName) { name = aName; }
	
	@Override
	public final byte getType() { return 1; }

	
	@Override
	public final void refresh(Book book) throws PivotCacheException {
		if(name == null){
			PivotCacheException pce = new PivotCacheException((byte) 1);
			pce.setFileName(fileStr);
			throw pce;
		}		
		
		// refresh the result of the name
		Object result;
		
		// A global name is evaluated without a sheet, while a sheet-scoped name passes its own
		// sheet index to the calculator.
		if(name.isGlobalName())
			result = book.getFormulaManager().getFormulaCalculator().calcDefinedNames(name.getName(), name.getFormula());
		else	
			result = book.getFormulaManager().getFormulaCalculator().calcDefinedNames(name.getName(), name.getFormula(), name.getSheetIndex());
		
		name.setResult(result);
	}

}
