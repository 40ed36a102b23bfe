/*
 * Holds the per-sheet state a sheet view draws from: the sheet, its book and palette, the first
 * visible row and column with their pixel offsets, and the row and column view infos used for
 * scrolling. init binds a sheet, reuses and empties the border format map, and reads the sheet's
 * max row and column. The setters are filled in separately. SheetDrawingPainter reads the last
 * entries of rowInfos and colInfos to find the visible range.
 */
package com.tf.thinkdroid.calc.view;

import android.graphics.Color;
import android.graphics.Paint;

import com.tf.cvcalc.doc.CVBook;
import com.tf.cvcalc.doc.CVSheet;
import com.tf.spreadsheet.doc.ICell;
import com.tf.spreadsheet.doc.format.CellFormat;
import com.tf.spreadsheet.doc.format.Palette;
import com.tf.thinkdroid.calc.view.data.ColViewInfos;
import com.tf.thinkdroid.calc.view.data.RowViewInfos;

import java.util.AbstractMap;
import java.util.HashMap;

public final class SheetFilm {
	protected int sheetPosition;
	protected SheetViewGuide viewGuide;
	
	protected Paint gridPaint = new Paint();
	protected int sheetBg = Color.WHITE;
	protected int outerColor = Color.GRAY;
	
	protected CVBook book;
	protected Palette palette;
	/**
	 * Border formats keyed by cell, created or cleared in init; getModifiedBorderFormat needs init
	 * to have run first.
	 */
	public AbstractMap<ICell, CellFormat> borderFormats;
	
	// 최초 1개의 열과 행, 그리고 diff 좌표.
	protected int firstRow, firstCol, firstOffsetX, firstOffsetY;
	
	// 스크롤을 위한 데이터
	protected RowViewInfos rowInfos;
	protected ColViewInfos colInfos;
	
	protected CVSheet sheet;
	protected int maxRow;
	protected int maxCol;
	protected boolean drawsGrids;
	
	/**
	 * Grid lines default to light gray.
	 */
	public SheetFilm(){
		gridPaint.setColor(Color.LTGRAY);
	}

	/**
	 * Returns modified border format for the given cell.
	 * @param cell
	 * @return border format for the given cell.
	 */
	public final CellFormat getModifiedBorderFormat(ICell cell) {
		// Returns null when no format is stored for the cell.
		return borderFormats.get(cell);
	}
	
	public final void init(CVSheet sheet) {
		this.sheet = sheet;
		this.book = sheet.getBook();
		this.palette = book.getPalette();
		
		AbstractMap<ICell, CellFormat> map = borderFormats;
		if(map == null){
			map = new HashMap<ICell, CellFormat>();
		} else {
			map.clear();
		}
		this.borderFormats = map;
		
		maxRow = sheet.getMaxRow();
		maxCol = sheet.getMaxCol();
		
		// Grid drawing is switched off on every init.
		drawsGrids = false;
	}

	public final void setColViewInfos(ColViewInfos infos) {
		this.colInfos = infos;
	}

	public final void setFirstCol(int firstCol) {
		this.firstCol = firstCol;
	}

	public final void setFirstOffsetX(int firstOffset) {
		this.firstOffsetX = firstOffset;
	}

	public final void setFirstOffsetY(int firstOffset) {
		this.firstOffsetY = firstOffset;
	}

	public final void setFirstRow(int firstRow) {
		this.firstRow = firstRow;
	}

	public final void setRowViewInfos(RowViewInfos infos) {
		this.rowInfos = infos;
	}

	// the sheet background is always white, whatever is passed in
	public final void setSheetBg(int bg) {
		this.sheetBg = Color.WHITE;
	}

	public final void setSheetViewGuide(SheetViewGuide sheetViewGuide) {
		this.viewGuide = sheetViewGuide;
	}
}
