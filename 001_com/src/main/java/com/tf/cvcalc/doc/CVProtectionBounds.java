package com.tf.cvcalc.doc;

import com.tf.spreadsheet.doc.CVRange;

/**
 * Holds the row and column bounds of a protection position in a sheet,
 * including the merged range it was in before.
 */
public final class CVProtectionBounds {
	private boolean isBeforeMerged = false;
	private CVRange beforeMergedRange = null;

    private int firstRow;
    private int lastRow;
    private int firstCol;
    private int lastCol;
    
    private int eRow;
	private int eCol;
	
	// sheet's row of protection bounds.
	private int rPos;
	
	// sheet's column of protection bounds.
	private int cPos;
	private CVSheet sheet;
	protected boolean isMaxRow = false;

	public CVProtectionBounds(CVSheet s) {
		this.sheet = s;
	}
	
	/**
	 * Every field but sheet is copied. When p has no merged range, this instance keeps its own
	 * previous beforeMergedRange rather than clearing it.
	 */
	public final void copy(CVProtectionBounds p) {
		if (p.beforeMergedRange != null) {
			// The range is cloned so the two bounds do not share one range.
			this.beforeMergedRange = p.beforeMergedRange.clone();
		}
		this.cPos = p.cPos;
		this.eCol = p.eCol;
		this.eRow = p.eRow;
		this.firstCol = p.firstCol;
		this.firstRow = p.firstRow;
		this.isBeforeMerged = p.isBeforeMerged;
		this.isMaxRow = p.isMaxRow;
		this.lastCol = p.lastCol;
		this.lastRow = p.lastRow;
		this.rPos = p.rPos;
	}
}
