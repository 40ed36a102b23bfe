/*
 * Keeps the sizing state for printing one sheet: paper size in points and pixels, printable area,
 * unzoomed and content areas, top-left row and column, title sizes and print zoom. The constructor
 * stores the sheet with its print info and its maximum row and column; every other field begins at
 * zero, except the zoom, which starts at 1.
 */
package com.tf.cvcalc.doc;

public final class CVPaperSizeMgr {
	
	private CVSheet sheet = null;
	private CVPrintInfo info = null;
	
	//paper size
	private int paperWidthInPoint = 0;
	private int paperHeightInPoint = 0;
	private int paperWidthInPixel = 0;
	private int paperHeightInPixel = 0;
	
	//printable size
	private int printableX = 0;
	private int printableY = 0;
	private int printableWidth = 0;
	private int printableHeight = 0;
	
	// unzoomed size
	private int svAreaX = 0;
	private int svAreaY = 0;
	private double svAreaWidth = 0;
	private double svAreaHeight = 0;

	// content size
	private int contentX = 0;
	private int contentY = 0;
    private double contentWidth = 0;
	private double contentHeight = 0;
    
    // non cropped size info
    private float contentWidthNoCrop = 0f;
    private float contentHeightNoCrop = 0f;
    
	// top left position
	public int currTopRow = 0;
	private int rowCount = 0;
	public int currLeftMostCol = 0;
	private int colCount = 0;
	private int titleColsPixel = 0;
	private int titleRowsPixel = 0;
	
	// print zoom value
	private float printZoom = 1;
	private int lastRow;
	private int lastCol;

	public CVPaperSizeMgr(CVSheet sheet) {
		this.sheet = sheet;
		
		this.info = sheet.getPrintInfo();
		
		// Read once here, so later growth of the sheet does not change these two fields.
		this.lastRow = sheet.getMaxRow();
		this.lastCol = sheet.getMaxCol();
	}

}
