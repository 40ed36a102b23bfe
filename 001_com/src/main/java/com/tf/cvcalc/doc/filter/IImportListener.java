/*
 * Callbacks reporting import progress by book, sheet index and row block.
 */
package com.tf.cvcalc.doc.filter;

public interface IImportListener{
	
	public void allLoaded();
	
	public void aSheetLoaded(int sheetIdx);
	
	public void rowBlockLoaded(int sheetIdx, int blockIdx);
	
	public void bookLoaded();
}
