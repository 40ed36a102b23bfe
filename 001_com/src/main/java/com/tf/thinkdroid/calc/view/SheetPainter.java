/*
 * Paints the visible part of a spreadsheet sheet onto an Android Canvas, taking layout and offsets
 * from a SheetFilm and cell data and formats from its CVSheet. paint first draws grid lines and
 * the outer area, then walks each visible row, filling backgrounds, drawing clipped cell text and
 * collecting texts that overflow into neighbouring columns. Borders and the overflowing texts go
 * onto an upper layer recorded in a Picture, which is replayed over the canvas after merged cells
 * are painted. Border formats whose sides must be hidden under overflowing text are copied into
 * the film's borderFormats map, and later border drawing reads them from there. setSize must be
 * called before paint, because width and height size the recording and clamp merged-cell clipping.
 */
package com.tf.thinkdroid.calc.view;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Picture;
import android.text.TextUtils;

import com.tf.cvcalc.doc.CVBook;
import com.tf.cvcalc.doc.CVColInfoMgr;
import com.tf.cvcalc.doc.CVRow;
import com.tf.cvcalc.doc.CVSheet;
import com.tf.spreadsheet.doc.CVMergedCells;
import com.tf.spreadsheet.doc.CVRange;
import com.tf.spreadsheet.doc.ICell;
import com.tf.spreadsheet.doc.format.CellFont;
import com.tf.spreadsheet.doc.format.CellFontMgr;
import com.tf.spreadsheet.doc.format.CellFormat;
import com.tf.spreadsheet.doc.format.Palette;
import com.tf.spreadsheet.doc.text.Strun;
import com.tf.thinkdroid.calc.util.CalcUtils;
import com.tf.thinkdroid.calc.util.FormatHelper;
import com.tf.thinkdroid.calc.view.data.ColViewInfo;
import com.tf.thinkdroid.calc.view.data.ColViewInfos;
import com.tf.thinkdroid.calc.view.data.RowViewInfo;
import com.tf.thinkdroid.calc.view.data.ViewInfos;
import com.tf.thinkdroid.calc.view.util.MultiStyledText;
import com.tf.thinkdroid.calc.view.util.PaintUtils;

import java.util.AbstractList;
import java.util.ArrayList;

/**
 * A painter for a sheet
 */
public final class SheetPainter {

	/**
	 * An empty row used in place of missing rows
	 */
	private CVRow emptyRow;

	// Saving some status within paint processing
	/** The current zoom factor */
	private float zoomFactor;
	/** The default text paint */
	private Paint defaultTextPaint;
	/** Paints for cell texts and cell backgrounds */
	private Paint textPaint, cellPaint;
	/** Paints for the area outside the sheet and for the sheet background */
	private Paint outerPaint, sheetBgPaint;
	/** The default text margin in px */
	private float defaultMargin;
	/** The size of this painter */
	protected int width, height;
	/** The recorder of the upper layer which is drawn onto the canvas of {@link #paint} */
	private Picture layerRecorder;
	/** A special canvas for some border drawing operations */
	private Canvas upperLayerCanvas;
	/** The list of spanned cells */
	private AbstractList<SpannedCellInfo> spannedCells;
	/** The list of redrawing border columns */
	private ArrayList<Integer> borderRedrawCols;
	/** The helper for cell formatting */
	private FormatHelper formatHelper;
	
	/**
	 * Book, sheet, palette and visibleCols are set at the start of paint and read by drawCellText
	 * and redrawBorders, so those helpers only work during a paint call.
	 */
	private CVBook book;
	private CVSheet sheet;
	private Palette palette;
	private int visibleCols;

	public SheetPainter() {
		// Stands in when sheet.get returns no row, so that cell lookups on missing rows see vacant
		// cells; paint compares against it by identity to skip overflow handling for such rows.
		this.emptyRow = new CVRow(CVSheet.DEFAULT_ROW_HEIGHT, (short) 0, true);
		
		this.defaultTextPaint = new Paint();
		this.defaultTextPaint.setAntiAlias(true);
		this.textPaint = new Paint();
		this.cellPaint = new Paint();
		this.outerPaint = new Paint();
		this.sheetBgPaint = new Paint();
		this.layerRecorder = new Picture();
		this.spannedCells = new ArrayList<SpannedCellInfo>();
		this.borderRedrawCols = new ArrayList<Integer>();
		this.formatHelper = new FormatHelper();
	}

	/**
	 * Draws the text of the given cell with its font and format specifications.
	 * 
	 * @return the drawn width; a negative value when the text should be drawn over the neighbouring cells
	 */
	private float drawCellText(Canvas canvas, Paint p, ICell cell,
			CellFormat cellFormat, int x, int y, int w, int h,
			boolean drawsOutoverText) {
		// Result convention: 0 when nothing is drawn, the drawn width, or -w when the text must be
		// drawn again across neighbouring cells; paint treats any negative result as a request to
		// span.
		float outWidth = 0;

		// A zero-width column, a null cell or a vacant cell draws nothing and returns 0, which the
		// caller reads as no overflow.
		if (w == 0 || cell == null || CalcUtils.isVacantCell(cell)) {
			return outWidth;
		}

		// get or prepare properties
		CVBook book = this.book;
		CellFont cellFont = sheet.getCellFont(cellFormat);	
		int halign = cellFormat.getHAlign();
		// Justification is on when any bit of the mask 0x28640000 is set in the cell's align
		// value; the flag is only passed on to the PaintUtils draw calls.
		boolean isCellTextJustify = (cellFormat.getAlign() & 0x28640000) != 0;

		// apply format on text
		short formatId = cellFormat.getFormat();
		// A non-zero format id, or any formula, error or logical cell, sends the value through
		// FormatHelper instead of showing the raw content.
		boolean isFormatted =
			formatId != 0 || cell.isFormulaCell() || cell.isErrorCell() || cell.isLogicalCell();

		// Retrieve a proper text by its cell data type
		String cellContent = null;
		// A naturalColor of 0 means the format gave no color, so the font color from the palette
		// is used instead.
		int naturalColor = 0;
		if (cell.isTextCell()) {
			if (!isFormatted) {
				cellContent = cell.getCellTextData(book, true);
			} else {
				FormatHelper fh = this.formatHelper;
				fh.prepare(book, sheet, cell, formatId);
				cellContent = fh.getFormattedText();
				naturalColor = fh.getFormattedColor();
			}
			
			// Under alignment 67108864 the text is forced onto one line by dropping the newlines,
			// so "a\nb" becomes "ab"; text made only of newlines leaves the builder empty and
			// returns 0 without drawing.
			if (halign == 67108864) {
				// Remove newlines, and assume single-line
				if (cellContent.indexOf('\n') >= 0) {
					StringBuilder sb = new StringBuilder(cellContent.length());
					TextUtils.SimpleStringSplitter ss = new TextUtils.SimpleStringSplitter('\n');
					ss.setString(cellContent);
					while (ss.hasNext()) {
						sb.append(ss.next());
					}
					if (sb.length() == 0) {
						return 0;
					}
					
					cellContent = sb.toString();
				}
				
			} else {
				// Retrieve the struns of the rich text
				if (!isFormatted) {
					// Rich-text runs are looked up only for unformatted text cells, through their
					// shared-string index; when there are none, control falls through to the plain
					// multi-line or single-line paths.
					Strun[] struns = book.getStruns(cell.getSharedStringTableIndexData());
					if (struns != null) {
						byte indent = cellFormat.getIndent();
						int valign = cellFormat.getVAlign();
						float zoomFactor = this.zoomFactor;
						CellFontMgr cellFontMgr = book.getCellFontMgr();

						MultiStyledText holder = MultiStyledText.obtain(p, zoomFactor);
						// When buildMultiStyledText returns a list, it is drawn into the cell
						// width and w is returned. Otherwise the single holder is drawn by the
						// overload that honours drawsOutoverText, and that result is returned.
						// Both objects go back to MultiStyledText.release after drawing.
						ArrayList<MultiStyledText> results = PaintUtils.buildMultiStyledText(
								holder, cellFontMgr, cellFont, cellContent, struns, zoomFactor);
						if (results != null) {
							// Under alignment 268435456 with overflow allowed, nothing is drawn
							// here; returning -w makes paint redraw this text later on the upper
							// layer over the spanned columns.
							if(drawsOutoverText && halign == 268435456) {
								return -w;
							}
							PaintUtils.drawMultiStyledText(canvas, p, results, cellFont,
									palette, zoomFactor, indent, defaultMargin,
									halign, valign, x, y, w, h, isCellTextJustify);
							MultiStyledText.release(results);
							return w;
						}
						outWidth = PaintUtils.drawMultiStyledText(canvas, p, holder, cellFont,
								palette, zoomFactor, indent, defaultMargin,
								halign, valign, x, y, w, h, isCellTextJustify, drawsOutoverText);
						
						MultiStyledText.release(holder);
						
						return outWidth;
					}
				}

				// check for multi-line text
				if (cellContent.indexOf('\n') >= 0) {
					// Same early return as for rich text: multi-line text with alignment 268435456
					// is left for the span pass when overflow drawing is allowed.
					if(drawsOutoverText && halign == 268435456) {
						return -w;
					}
					// draw each line
					String[] lines = CalcUtils.split(cellContent, '\n');
					
					// set color
					int color = naturalColor != 0 ? naturalColor : palette.getRGB(cellFont.getFontColor());
					p.setColor(color);
					
					// Multi-line plain text is always reported as filling the cell width w, so it
					// never starts a span.
					PaintUtils.drawStyledText(canvas, p, lines, cellFont, zoomFactor,
							cellFormat.getIndent(), defaultMargin,
							halign, cellFormat.getVAlign(),
							x, y, w, h, isCellTextJustify);
					return w;
				}
			}
		} else {
			// The record is not for string
			if (halign != 268435456) {
				// Non-text values may overflow only under alignment 268435456; in every other case
				// the flag is cleared so the text stays clipped to its own cell.
				drawsOutoverText = false;
			}
			
			if (cell.isNumericCell()) {
				FormatHelper fh = formatHelper;
				fh.prepare(book, sheet, cell, formatId);
				cellContent = fh.getFormattedText();
				if (isFormatted) {
					naturalColor = fh.getFormattedColor();
				}
				// A numeric cell whose format yields text (fh.isText) skips the numeric drawing
				// below and is drawn by the generic single-line path at the end.
				boolean isText = isFormatted && fh.isText;
				if (!isText && halign != 268435456) { // numeric presentation
					// For numeric presentation, an unset alignment (0) becomes 33554432 before
					// drawNumericValue runs, and that call's result is returned directly.
					if (halign == 0) {
						halign = 33554432;
					}

					String text = cellContent != null ? cellContent : cell.getCellContent(book);
					
					// set color
					int color = naturalColor != 0 ? naturalColor : palette.getRGB(cellFont.getFontColor());
					p.setColor(color);
					
					return PaintUtils.drawNumericValue(canvas, p, text, cellFont,
							zoomFactor, cellFormat.getIndent(),
							defaultMargin, halign, cellFormat.getVAlign(), x, y, w, h, isFormatted);
				}
			} else {
				// logical and error values without alignment are centered
				if (halign == 0 && (cell.isLogicalCell() || cell.isErrorCell())) {
					halign = 16777216;
				}
				
				if (isFormatted) {
					FormatHelper fh = formatHelper;
					fh.prepare(book, sheet, cell, formatId);
					cellContent = fh.getFormattedText();
					naturalColor = fh.getFormattedColor();	
				}
			}
		}

		// Draw string with single line and text properties except Rich Text
		String text = cellContent != null ? cellContent : cell.getCellContent(book);
		
		// set color
		int color = naturalColor != 0 ? naturalColor : palette.getRGB(cellFont.getFontColor());
		p.setColor(color);
		
		// This result is what paint checks for a negative value, so only calls made with
		// drawsOutoverText true can start a span.
		outWidth = PaintUtils.drawStyledText(canvas, p, text, cellFont, 
				zoomFactor, cellFormat.getIndent(), defaultMargin,
				halign, cellFormat.getVAlign(), x, y, w, h, isCellTextJustify, drawsOutoverText);
		
		return outWidth;
	}

	/**
	 * This method only mutes cell borders according to the given location.
	 */
	private static void cacheSideOpenBorderFormat(SheetFilm context, ICell cell, CellFormat format, boolean left, boolean right) {
		// The first change for a cell copies its format and stores the copy in
		// context.borderFormats under that cell. Later calls for the same cell keep muting the
		// same copy, so left and right mutes add up, and the sheet's own format is never changed.
		CellFormat output = context.getModifiedBorderFormat(cell);
		
		// First, We should duplicate the normal format to modify border data.
		if (output == null) {
			output = format.copy();
			context.borderFormats.put(cell, output);
		}
		
		// Then we can mute the proper borders
		if (left && output.getLeftStyle() != 0) {
			output.setLeftStyle((byte) 0);
			output.setLeftColor((byte) 0);
		}
		
		if (right && output.getRightStyle() != 0) {
			output.setRightStyle((byte) 0);
			output.setRightColor((byte) 0);
		}
	}
	
	/**
	 * A convenience function to retrieve column width.
	 */
	private static int getColWidth(SheetViewGuide sVInfo, ColViewInfos ci, int colView, int base) {
		// Uses the cached view width when colView lies in the visible window and asks the view
		// guide otherwise. Example: base 10 with ci.count 5 gives colView 12 the value
		// ci.infos[2].width, while colView 9 (diff -1) or 15 (diff 5) goes to sVInfo.getColWidth.
		int diff = colView - base;
		return diff >= 0 && diff < ci.count ? ((ColViewInfo) ci.infos[diff]).width : sVInfo.getColWidth(colView, false);
	}
	
	private void paintMergedCells(Canvas canvas, SheetFilm context) {
		// Sheet's Stats
		CVSheet sheet = context.sheet;
		CVMergedCells mergeds = sheet.getMergedCells();
		int numMerges = mergeds.getMergeCount();
		// Returns at once when the sheet has no merges, so the bookkeeping below is only set up
		// when needed.
		if (numMerges <= 0) {
			return;
		}
		
		// Info
		SheetViewGuide sVInfo = context.viewGuide;
		Palette palette = context.palette;
		ColViewInfos ci = context.colInfos;
		ViewInfos ri = context.rowInfos;
		int firstOffX = context.firstOffsetX;
		int firstOffY = context.firstOffsetY;
		int sheetBg = context.sheetBg;
		
		// Helpers
		Paint defaultTextPaint = this.defaultTextPaint;
		Paint cPaint = this.cellPaint;
		Paint tPaint = this.textPaint;

		// Caching first row/col index
		int firstDraw = context.firstRow;
		int firstCol = context.firstCol;
		int lastDraw = firstDraw + ri.count;
		int lastCol = firstCol + ci.count;
		
		// Bounds informations
		int maxRow = context.maxRow;
		int maxCol = context.maxCol;
		
		// Iterating the merged cells
		for (int i = 0; i < numMerges; i++) {
			CVRange merge = mergeds.getMerge(i);
			int firstMergedRow = merge.getRow1();
			int firstMergedCol = merge.getCol1();
			
			// Check if it's proper for this area
			if (firstMergedRow > lastDraw || firstMergedCol > lastCol) {
				continue;
			}
			
			int lastMergedRow = merge.getRow2();
			int lastMergedCol = merge.getCol2();
			
			if (lastMergedRow < firstDraw || lastMergedCol < firstCol) {
				continue;
			}
			
			// screen or clip coordinates
			int leftSc = sVInfo.getXOnView(firstMergedCol, firstCol, firstOffX);
			int topSc = sVInfo.getYOnView(firstMergedRow, firstDraw, firstOffY);
			// Edges are the view coordinates minus 1, matching grid lines drawn at -offset-1 in
			// paint. right and bottom are also clamped to the painter size, so a merge reaching
			// past the view is filled only up to width and height.
			int left = leftSc - 1;
			int top = topSc - 1;
			int rightSc = sVInfo.getXOnView(lastMergedCol + 1, firstCol, firstOffX);
			int bottomSc = sVInfo.getYOnView(lastMergedRow + 1, firstDraw, firstOffY);
			int right = rightSc - 1;
			int bottom = bottomSc - 1;
			int rightClip = Math.min(right, this.width);
			int bottomClip = Math.min(bottom, this.height);
			
			// Verify if it's visible
			if (left > rightClip || top > bottomClip) {
				continue;
			}
			
			ICell cell = sheet.getCell(firstMergedRow, firstMergedCol);
			CellFormat format = sheet.getCellFormat(cell);
			
			CellFormat borderDecider = null;
			// The right and bottom borders of a merge come from its bottom-right cell, and only
			// when that cell lies within maxRow and maxCol. If the merge lies outside those
			// bounds, the top-left cell's format decides all borders.
			if (lastMergedRow <= maxRow && lastMergedCol <= maxCol) {
				CellFormat rightBottom = sheet.getCellFormat(lastMergedRow, lastMergedCol);
				byte bottomStyle = rightBottom.getBottomStyle();
				byte bottomColor = rightBottom.getBottomColor();
				byte rightStyle = rightBottom.getRightStyle();
				byte rightColor= rightBottom.getRightColor();
				
				borderDecider = format.copy();
				// Verify both edges
				for (int j = firstMergedRow; j < lastMergedRow; j++) {
					CellFormat fmt = sheet.getCellFormat(j, lastMergedCol);
					if (rightStyle != fmt.getRightStyle() || rightColor != fmt.getRightColor()) {
						rightStyle = rightColor = 0;
						break;
					}
				}
				
				for (int j = firstMergedCol; j < lastMergedCol; j++) {
					CellFormat fmt = sheet.getCellFormat(lastMergedRow, j);
					if (bottomStyle != fmt.getBottomStyle() || bottomColor != fmt.getBottomColor()) {
						bottomStyle = bottomColor = 0;
						break;
					}
				}
				
				borderDecider.setBottomStyle(bottomStyle);
				borderDecider.setBottomColor(bottomColor);
				borderDecider.setRightStyle(rightStyle);
				borderDecider.setRightColor(rightColor);
			}
			
			// Color
			if (format.getPatternType() != 0) {
				PaintUtils.fillPattern(canvas, cPaint, format, palette, 
						left, top, rightClip - left, bottomClip - top);
			} else {
				// Without a pattern, the merge area is painted with the sheet background from
				// leftSc and topSc, which covers the grid lines and cell fills drawn inside it
				// earlier.
				cPaint.setColor(sheetBg);
				cPaint.setStyle(Paint.Style.FILL);
				canvas.drawRect(leftSc, topSc, rightClip, bottomClip, cPaint);
			}

			// Text
			ICell rawCell = cell;
			if (!CalcUtils.isVacantCell(cell)) {
				canvas.save(Canvas.CLIP_SAVE_FLAG);
				canvas.clipRect(left, top, rightClip, bottomClip);
				tPaint.set(defaultTextPaint);
				// Text is laid out over the full merge size (right - left), even when only part of
				// it is visible, and is clipped to the visible part; overflow is off, so the
				// result is never negative.
				drawCellText(canvas, tPaint, rawCell, format, left, top, right - left, bottom - top, false);
				canvas.restore();
			}

			// Border
			if (borderDecider == null) {
				borderDecider = format;
			}

			// Merged borders go on the upper layer so they appear above all fills. A merge
			// entirely inside the view gets plain borders, and one cut by the view edge gets
			// clipped borders.
			if (borderDecider.isBorderSetted()) {
				if (rightClip >= right && bottomClip >= bottom) {
					PaintUtils.drawBorders(upperLayerCanvas, cPaint, palette,
							borderDecider, left, top, right, bottom);
				} else {
					PaintUtils.drawClippedBorders(upperLayerCanvas, cPaint, palette,
							borderDecider, left, top, right, bottom, left, top, rightClip, bottomClip);
				}
			}
		}
	}
	
	private void redrawBorders(SheetFilm context, CVRow row, Paint cPaint, ArrayList<Integer> redrawCols,
			int left, int top, int height) {
		// Redraws, on the upper layer, the borders of cells whose borders were held back for this
		// row: spanned columns and vacant non-empty cells. The muted copies in context are used
		// where present, so sides under overflowing text stay hidden.
		int firstCol = context.firstCol;
		int lastCol = firstCol + this.visibleCols;
		CVColInfoMgr ciMgr = sheet.getColInfoMgr();
		SheetViewGuide sVInfo = context.viewGuide;
		ColViewInfos ci = context.colInfos;
		int fromIndex = -1;
		
		// Get the first column which is not left of the screen
		int start = 0;
		int end = redrawCols.size() - 1;
		// redrawCols is in ascending order because paint adds columns while moving left to right.
		// fromIndex is the first entry at or after firstCol; if there is none, nothing is visible
		// and the method returns.
		while (start <= end) {
			if (redrawCols.get(start) >= firstCol) {
				fromIndex = start;
				break;
			}
			start++;
		}
		if (fromIndex < 0) {
			return;
		}
		
		// reverse iterate
		int toIndex = redrawCols.size() - 1;
		// toIndex is the last entry not beyond lastCol, and never less than fromIndex.
		while (toIndex >= fromIndex) {
			if (redrawCols.get(toIndex) <= lastCol) {
				break;
			}
			toIndex--;
		}
		if (toIndex < fromIndex) {
			toIndex = fromIndex;
		}

		Palette palette = this.palette;
		Canvas upperLayerCanvas = this.upperLayerCanvas;
		// left enters as the x of column firstCol. Each redrawn column first adds the widths of
		// the skipped columns: with firstCol 5 and entries [6, 8], column 5's width is added
		// before 6, and column 7's before 8.
		int index = firstCol;
		for (start = fromIndex, end = toIndex; start <= end; start++) {
			// Get cell
			int col = redrawCols.get(start);
			ICell cell = row.get(col);

			// Move x advancing columns
			for (; index < col; index++) {
				left += getColWidth(sVInfo, ci, index, firstCol);
			}
			int width = getColWidth(sVInfo, ci, col, firstCol);
			
			// Get format
			CellFormat format = context.getModifiedBorderFormat(cell);
			if (format == null) {
				format = CalcUtils.getProperCellFormat(cell, sheet, row, ciMgr, col);
			}
			
			if (format.isBorderSetted()) {
				PaintUtils.drawBorders(upperLayerCanvas, cPaint, palette, format,
						left, top, left + width, top + height);
			}

			left += width;
			// Setting index past the drawn column means its width is not added twice when the next
			// entry's x is computed.
			index = col + 1;
		}
		
	}
	
	/**
	 * Paints the visible area of the given film onto the canvas.
	 */
	public final void paint(Canvas canvas, SheetFilm context) {
		
		// Per-paint state shared with the helpers: document, palette, zoom and the two fill
		// colors.
		this.book = context.book;
		this.sheet = context.sheet;
		this.palette = context.palette;
		this.zoomFactor = context.viewGuide.getZoomFactor();
		this.outerPaint.setColor(context.outerColor);
		this.sheetBgPaint.setColor(context.sheetBg);
		
		// Borders and spanned texts are recorded on an upper layer which is drawn last.
		this.upperLayerCanvas = this.layerRecorder.beginRecording(this.width, this.height);

		// Get component
		this.visibleCols = context.colInfos.count;
		this.defaultMargin = context.viewGuide.getDefaultMargin();
		
		if (context.drawsGrids) {
			// Grid lines start at -offset-1 and advance by each row height or column width, so
			// every line falls on the last pixel of a cell; the same origin is used for cell
			// positions below.
			int outsideLeft = -context.firstOffsetX - 1;
			int outsideTop = -context.firstOffsetY - 1; 
			int outsideRight = this.width;
			int outsideBottom =  this.height;

			ViewInfos rowInfos = context.rowInfos;
			ViewInfos colInfos = context.colInfos;
			Paint gridPaint = context.gridPaint;
			
			// rows
			int bottom = outsideTop;
			int count = rowInfos.count;
			for (int i = 0; i < count; i++) {
				bottom += ((RowViewInfo) rowInfos.infos[i]).height;
				canvas.drawLine(0, bottom, outsideRight, bottom, gridPaint);
			}

			// cols
			int right = outsideLeft;
			count = colInfos.count;
			for (int i = 0; i < count; i++) {
				right += ((ColViewInfo) colInfos.infos[i]).width;
				canvas.drawLine(right, 0, right, outsideBottom, gridPaint);
			}

			// outer
			if(right < outsideRight) {
				canvas.drawRect(right + 1, 0, outsideRight, bottom + 1, outerPaint);
			}
			if(bottom < outsideBottom) {
				canvas.drawRect(0, bottom + 1, outsideRight, outsideBottom, outerPaint);
			}
		}

		int left = -context.firstOffsetX - 1;
		int _top = -context.firstOffsetY - 1;
		ViewInfos rowInfos = context.rowInfos;
		ColViewInfos ci = context.colInfos;
		
		int count = rowInfos.count;
		// With no visible rows or columns the recording is still ended, which leaves the Picture
		// balanced for the next beginRecording.
		if(count <= 0 || visibleCols <= 0) {
			this.layerRecorder.endRecording();
			return;
		}

		// rows
		for(int i=0; i<count; i++) {
			RowViewInfo rvInfo = (RowViewInfo) rowInfos.infos[i];
			int height = rvInfo.height;
			if(height > 0) {
				CVSheet sheet = context.sheet;
				Palette palette = context.palette;
				Paint cPaint = this.cellPaint;
				CVRow row = sheet.get(rvInfo.index);
				if (row == null) row = this.emptyRow;
				SheetViewGuide sVInfo = context.viewGuide;
				CVColInfoMgr ciMgr =  sheet.getColInfoMgr();
				Canvas upperLayerCanvas = this.upperLayerCanvas;
				Paint defaultTextPaint = this.defaultTextPaint;
				Paint tPaint = this.textPaint;
				
				int firstCol = context.firstCol;
				int lastVisibleCol = ((ColViewInfo) ci.infos[visibleCols - 1]).index;
				int firstIndex, lastIndex;
				firstIndex = firstCol;
				lastIndex = lastVisibleCol;
				int x = left;
				
				// Check for first one
				if(CalcUtils.isVacantCell(row.get(firstIndex))) {
					int short_firstCol =  row.getFirstCol();
					ICell newCell = null;
					
					do {
						newCell = row.get(--firstIndex);
					}while(CalcUtils.isVacantCell(newCell) && firstIndex > short_firstCol);
					
					CellFormat cellFormat = CalcUtils.getProperCellFormat(newCell, sheet, row, ciMgr, firstIndex);
					boolean canHide = false;
					if(!cellFormat.isMerged()) {
						int ah = cellFormat.getHAlign();
						if(ah == 268435456) {
							canHide = true;
						}else if(newCell.isTextCell() && !cellFormat.iswrap()) {
							canHide = ah == 0 || (ah & 0x1800000) != 0;
						}

					}
					if (canHide) {
						// Drawing then starts off-screen: with firstCol 5 and the source at column
						// 3, x moves left by the widths of columns 3 and 4, and firstIndex stays
						// 3.
						int decrementer = 0;
						for (int index = firstCol - 1; index >= firstIndex; index--) {
							decrementer += getColWidth(sVInfo, ci, index, firstCol);
						}
						x -= decrementer;
					} else {
						firstIndex = firstCol;
					}
				}
				// On the right, a vacant cell at lastIndex - 1 starts a scan up to row.getLastCol.
				// A qualifying source (unmerged with alignment 268435456, or unwrapped text with a
				// bit of 0x3000000) extends lastIndex past it so its text is measured.
				if(CalcUtils.isVacantCell(row.get(lastIndex - 1))) {
					int col = lastIndex - 1; 
					int short_lastCol =  row.getLastCol();
					ICell newCell = null;
					
					do {
						newCell = row.get(++col);
					}while(CalcUtils.isVacantCell(newCell) && col < short_lastCol);
					
					CellFormat cellFormat = CalcUtils.getProperCellFormat(newCell, sheet, row, ciMgr, col);
					
					boolean canHide = false;
					if(!cellFormat.isMerged()) {
						int ah = cellFormat.getHAlign();
						if(ah == 268435456) {
							canHide = true;
						}else if(newCell.isTextCell() && !(cellFormat.iswrap())) {
							canHide = (ah & 0x3000000) != 0;
						}
					}
					
					if(canHide) {
						lastIndex = col + 1;
					}
				}
				
				ArrayList<Integer> redrawCols = this.borderRedrawCols;
				AbstractList<SpannedCellInfo> spannedCells = this.spannedCells;
				// Both lists are reused across rows and are cleared at the start of each row,
				// because spans and deferred borders belong to a single row.
				spannedCells.clear();
				redrawCols.clear();
				
				for(int col = firstIndex; col <= lastIndex; col++) {
					int w = getColWidth(sVInfo, ci, col, firstCol);
					// Zero-width (hidden) columns are skipped entirely and do not move x.
					if(w == 0) {
						continue;
					}
					
					CellFormat format;
					ICell cell = row.get(col);
					boolean isVisible = col <= lastVisibleCol && col >= firstCol;
					boolean overlap = CalcUtils.isVacantCell(cell);
					
					float outWidth;
					if(isVisible) {
						format = CalcUtils.getProperCellFormat(cell, sheet, row, ciMgr, col);	
						// Merged cells are skipped here because paintMergedCells paints them
						// later. Off-screen vacant cells are skipped, and off-screen non-vacant
						// cells still draw, into their clipped own area, only to learn whether
						// they overflow.
						if(!format.isMerged()) {
							PaintUtils.fillPattern(canvas, cPaint, format, palette, x, _top, w, height);
						} else { // skip drawing on merged cells in the condition being visible
							x += w;
							continue;
						}
					} else if(overlap) {
						x += w;
						continue;
					} else {
						format = CalcUtils.getProperCellFormat(cell, sheet, row, ciMgr, col);
					}
					
					// Draw text
					if(!overlap) {
						tPaint.set(defaultTextPaint);
						canvas.save(Canvas.CLIP_SAVE_FLAG);
						canvas.clipRect(x, _top, x + w, _top + height);
						// Text is first drawn clipped to its own cell with overflow allowed; a
						// negative result marks it for the span pass.
						outWidth = drawCellText(canvas, tPaint, cell, format, x, _top, w, height, true);
						canvas.restore();
					} else {
						outWidth = 0;
					}
					
					// If text is overlap to neibours
					if(outWidth < 0) {
						SpannedCellInfo pss = new SpannedCellInfo();
						pss.cell = cell;
						pss.cellFormat = format;
						pss.colBegin = col;
						pss.x = x;
						// contentWidth holds the magnitude of the negative result returned by
						// drawCellText.
						pss.contentWidth = -outWidth;
						
						redrawCols.add(col);

						// extend over the following vacant cells of the same alignment
						if (format.getHAlign() == 268435456) {
							int x1 = x + w;
							
							for (int index = ++col; ; index++) {
								ICell property_cell = row.get(index);
								CellFormat property_format = CalcUtils.getProperCellFormat(property_cell, sheet, row, ciMgr, index);
								if(property_format.getHAlign() != 268435456 || 
										!CalcUtils.isVacantCell(property_cell)) {
									col = index - 1;
									break;
								}
								int w2 = getColWidth(sVInfo, ci, index, firstCol);
				
								PaintUtils.fillPattern(canvas, cPaint, property_format, palette, x1, _top, w2, height);
				
								redrawCols.add(index);

								w += w2;
								x1 += w2;
							}
						}
						
						pss.colEnd = col;
						pss.cellWidth = w;

						spannedCells.add(pss);
						
					} else if(isVisible) {
						// Vacant cells that are not empty have their borders deferred to
						// redrawBorders; other visible cells draw borders on the upper layer right
						// away.
						if(overlap && !cell.isEmptyCell()) {
							redrawCols.add(col);
						} else if(format.isBorderSetted()) {
							PaintUtils.drawBorders(upperLayerCanvas, cPaint, palette, format, x, _top, x + w, _top + height);
						}
					}

					x += w;
				}
				
				if(row != this.emptyRow && !spannedCells.isEmpty()) {
					Paint cPaint_ = this.defaultTextPaint;
					Paint bgPaint = this.sheetBgPaint;
					Canvas upperLayerCanvas_ = this.upperLayerCanvas;
					CVColInfoMgr ciMgr_ = this.sheet.getColInfoMgr();
					int firstCol_ = context.firstCol;
					int lastCol_ = firstCol_ + visibleCols;
					int from = -1;
					int to = spannedCells.size() - 1;
					
					// from is the span before the first one starting at or after firstCol_, so a
					// span starting left of the screen is still drawn. to is one past the last
					// span starting at or before lastCol_, capped at the list end. If no span
					// starts at or after firstCol_, only index to is drawn.
					for(int j = 0; j <= to; j++) {
						SpannedCellInfo pss_ = spannedCells.get(j);
						if(pss_.colBegin >= firstCol_) {
							from = Math.max(0, j - 1);
							break;
						}
					}
					
					for(int j = to; j >= 0; j--){
						SpannedCellInfo pss_ = spannedCells.get(j);
						if(pss_.colBegin <= lastCol_) {
							to = Math.min(to, j + 1);
							break;
						}
					}
					
					int top1 = _top + 1;
					int bottom = _top + height;
					
					for(int j = from < 0 ? to : from; j <= to; j++) {
						SpannedCellInfo pss_ = spannedCells.get(j);
						int actualX = pss_.x;
						
						// clipX and clipWidth stay -1 until the span's clip area, muted borders
						// and grid erasures are worked out below.
						if(pss_.clipX == -1 || pss_.clipWidth == -1) {
							int toLeft, toRight;
							ICell cell = pss_.cell;
							CellFormat cellFormat = pss_.cellFormat;
							int cellWidth = pss_.cellWidth;
							int halign = cellFormat.getHAlign();
							float contentWidth = pss_.contentWidth;
							int valign = cellFormat.getVAlign();
							// xSub is how far the text goes beyond the cell. Alignments 0 and
							// 8388608 spill right, 33554432 spills left, and 16777216 and
							// 268435456 spill both ways with half each side, so 40 px becomes 20
							// px per side; any other alignment does not spill.
							int xSub = (int)PaintUtils.getExceededWidth(contentWidth, cellWidth, halign,
									cellFormat.getIndent(), defaultMargin, zoomFactor);
							
							switch (halign) {
							case 0:
							case 8388608:
								toLeft = 0;
								toRight = 1;
								break;
							case 33554432:
								toLeft = 1;
								toRight = 0;
								break;
							case 16777216:
							case 268435456:
								if (xSub > 0) {
									toLeft = toRight = 1;
									xSub >>= 1;
								}
								else {
									toLeft = toRight = 0;
								}
								break;
							default:
								toLeft = 0;
								toRight = 0;
							break;
							}
							
							int cb = pss_.colBegin;
							int ce = pss_.colEnd;
							
							// Erasures are x positions of vertical grid lines to paint over with
							// the sheet background. A line is listed only where neither
							// neighbouring cell has a fill pattern.
							ArrayList<Integer> erasures = new ArrayList<Integer>();
							
							// Columns covered by the cell itself, then the overflowed sides
							int tempX = actualX + getColWidth(sVInfo, ci, cb, firstCol_);
							CellFormat lastFormat = cellFormat;
							// Columns cb+1 through ce were absorbed by the alignment-268435456
							// extension. Inner ones lose both vertical borders, the last keeps its
							// right border, and the source cell loses its right border. The first
							// column past ce computes the side overflow, then the loop ends.
							for(int col = cb + 1; ; col++) {
								ICell cell_ = row.get(col);
								CellFormat cellFormat_ = CalcUtils.getProperCellFormat(cell_, sheet, row, ciMgr_, col);
								if(col < ce) {
									cacheSideOpenBorderFormat(context, cell_, cellFormat_, true, true);
								} else if(col == ce) {
									cacheSideOpenBorderFormat(context, cell_, cellFormat_, true, false);
									cacheSideOpenBorderFormat(context, cell, cellFormat, false, true);
								} else {
									int spanX = actualX;
									int spanWidth = cellWidth;
									
									// First, cache the border format that should be modified later
									if (toLeft > 0) {
										int cumulativeWidth = 0;
										ICell prevCell = null;
										CellFormat prevCellFormat = cellFormat;
										
										// The walk goes left over vacant, unmerged columns,
										// skipping hidden ones, until the added width reaches
										// xSub. With xSub 30 and widths 20 and 20, it takes both
										// columns, cumulativeWidth is 40, and the clip grows 40 px
										// to the left.
										for (int index = cb - 1; index >= 0; index--) {
											if (this.sheet.isHiddenCol(index)) {
												continue;
											}

											ICell overlappedCell = row.get(index);
											if (!CalcUtils.isVacantCell(overlappedCell)) {
												break;
											}
											CellFormat overlappedFormat = CalcUtils.getProperCellFormat(
													overlappedCell, this.sheet, row, ciMgr_, index);
											if (overlappedFormat.isMerged()) {
												break;
											}

											if (prevCellFormat.getPatternType() == 0 &&
												overlappedFormat.getPatternType() == 0)
											{
												erasures.add(actualX - cumulativeWidth);
											}

											// Each step mutes both vertical borders of the cell
											// passed in the step before, so no border line cuts
											// through the overflowing text.
											cacheSideOpenBorderFormat(context, prevCell, prevCellFormat, true, true);
											
											cumulativeWidth += getColWidth(sVInfo, ci, index, firstCol_);

											prevCell = overlappedCell;
											prevCellFormat = overlappedFormat;
											
											if (cumulativeWidth >= xSub) {
												break;
											}
										}
										
										if (cumulativeWidth > 0) {
											spanX -= cumulativeWidth;
											spanWidth += cumulativeWidth;

											// After the walk, the farthest cell loses its right
											// border and the source its left, leaving only the
											// outer edge of the spanned area bordered.
											cacheSideOpenBorderFormat(context, prevCell, prevCellFormat, false, true);
											cacheSideOpenBorderFormat(context, cell, cellFormat, true, false);
										}
									}
									
									if (toRight > 0) {
										int cumulativeWidth = 0;
										int fromTempX = actualX + cellWidth;
										ICell prevCell = null;
										CellFormat prevCellFormat = cellFormat;
										
										// The rightward walk follows the same rules but stops at
										// lastCol_, so overflow is never measured past the visible
										// window.
										for (int index = ce + 1; index < lastCol_ + 1; index++) {
											if (this.sheet.isHiddenCol(index)) {
												continue;
											}

											ICell overlappedCell = row.get(index);
											if (!CalcUtils.isVacantCell(overlappedCell)) {
												break;
											}
											CellFormat overlappedFormat = CalcUtils.getProperCellFormat(
													overlappedCell, this.sheet, row, ciMgr_, index);
											if (overlappedFormat.isMerged()) {
												break;
											}

											if (prevCellFormat.getPatternType() == 0 &&
												overlappedFormat.getPatternType() == 0)
											{
												erasures.add(fromTempX + cumulativeWidth);
											}
											
											cacheSideOpenBorderFormat(context, prevCell, prevCellFormat, true, true);

											cumulativeWidth += getColWidth(sVInfo, ci, index, firstCol_);

											prevCell = overlappedCell;
											prevCellFormat = overlappedFormat;
											
											if (cumulativeWidth >= xSub) {
												break;
											}
										}
										
										if (cumulativeWidth > 0) {
											cacheSideOpenBorderFormat(context, prevCell, prevCellFormat, true, false);
											cacheSideOpenBorderFormat(context, cell, cellFormat, false, true);
											spanWidth += cumulativeWidth;
										}
									}
									
									int[] erasure = new int[erasures.size()];
									for (int index = erasure.length - 1; index >= 0; index--) {
										erasure[index] = erasures.get(index);
									}
									// The results are stored on the span, which is why the check
									// for -1 above skips this work once it is done.
									pss_.vGridErasionCoords = erasure;
									pss_.clipX = spanX;
									pss_.clipWidth = spanWidth;
									
									break;
								}
								
								if(lastFormat.getPatternType() == 0 && cellFormat_.getPatternType() == 0) {
									erasures.add(tempX);
								}
								
								tempX += getColWidth(sVInfo, ci, col, firstCol_);
								lastFormat = cellFormat_;
							}
						}

						int[] erasures = pss_.vGridErasionCoords;
						if(erasures != null) {
							for(int erX = erasures.length - 1; erX >= 0; erX--) {
								int erX1 = erasures[erX];
								// Erasing runs from top1 to bottom on the main canvas, leaving the
								// horizontal grid line at _top in place.
								canvas.drawLine(erX1, top1, erX1, bottom, bgPaint);
							}
						}
						
						tPaint.set(cPaint_);
						int clipX = pss_.clipX;
						upperLayerCanvas_.save(Canvas.CLIP_SAVE_FLAG);
						upperLayerCanvas_.clipRect(clipX, top1, clipX + pss_.clipWidth, bottom);
						CellFormat pss_format = pss_.cellFormat;
						int halign = pss_format.getHAlign();
						// Alignments with bits in 0x17000000 are laid out over the cell width so
						// that their anchor stays in the source cell; the others use the whole
						// clip width.
						int width = (halign & 0x17000000) != 0 ? pss_.cellWidth : pss_.clipWidth;						
						// The text is drawn a second time on the upper layer with overflow off,
						// clipped to the span, so its result is ignored.
						drawCellText(upperLayerCanvas_, tPaint, pss_.cell, pss_format, actualX, _top, width, height, false);
						upperLayerCanvas_.restore();
					}
				}
				
				// Redraw broken borders
				if(!redrawCols.isEmpty()) {
					// Deferred borders are drawn after the span pass so they pick up the muted
					// formats cached above. left is the row's x at firstCol, matching what
					// redrawBorders expects.
					redrawBorders(context, row, cPaint, redrawCols, left, _top, height);
				}

			}

			// _top advances for every row; rows of zero height add nothing and draw nothing.
			_top += rvInfo.height;
		}

		// Merged cells are painted after all rows so their fills cover the per-cell drawing
		// underneath.
		paintMergedCells(canvas, context);

		// Draw the contents of the special layer
		this.layerRecorder.endRecording();
		this.layerRecorder.draw(canvas);
	}
	
	/**
	 * Set the canvas size of painting area.
	 */
	public final void setSize(int width, int height) {
		// Sets the size used for the upper-layer recording and for clamping merged-cell clips;
		// call it before paint.
		this.width = width;
		this.height = height;
	}
	
	/**
	 * Holds one overflowing text in the current row: its source cell and format, the first and
	 * last columns it absorbed, its x and widths, and, once computed, its clip area and
	 * grid-erasure positions.
	 */
	private static final class SpannedCellInfo {
		ICell cell;
		CellFormat cellFormat;
		int colBegin, colEnd, x, clipX = -1, clipWidth = -1, cellWidth;
		float contentWidth;
		int[] vGridErasionCoords;
	}

}
