/*
 * Draws the column header strip: a letter label for each visible column, shading over the selected
 * column range, and separator lines, including a marker where hidden columns precede the first
 * visible one. Column layout comes from the SheetViewGuide through refreshView, which fills
 * colInfos for this view's position and width. Property-change events update the selection, zoom
 * or layout, then re-run refreshView and invalidate. init must run first because most paths read
 * the viewGuide stored there. The touch hooks here accept every event without acting on it.
 */
package com.tf.thinkdroid.calc.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import com.tf.cvcalc.doc.CVSheet;
import com.tf.spreadsheet.doc.CVRange;
import com.tf.spreadsheet.doc.util.CVUnitConverter;
import com.tf.thinkdroid.calc.view.data.CellOffset;
import com.tf.thinkdroid.calc.view.data.ColViewInfo;
import com.tf.thinkdroid.calc.view.data.ColViewInfos;
import com.tf.thinkdroid.calc.view.data.ViewInfos;
import com.tf.thinkdroid.calc.view.util.PaintUtils;

import java.beans.PropertyChangeEvent;

public class ColHeaderView extends HeaderView {
	
	protected ColViewInfos colInfos;
	
	/**
	 * Passed to the guide on each refresh. onDraw starts drawing at -offsetX, so a partly scrolled
	 * first column is shifted left.
	 */
	private CellOffset.Col colOffset;
	
	/**
	 * The position argument given to getColInfos.
	 */
	protected int position;
	
	protected int resizingCol;
	protected int guidelineX;
	protected int guidelineMinX;
	
	/**
	 * Selected column range, kept ordered so that selectedCol1 <= selectedCol2.
	 */
	protected int selectedCol1;
	protected int selectedCol2;
	private boolean drawsSelection;
	
	protected boolean moved;
	protected float pressedX;
	protected float pressedY;
	protected boolean resizeMode;
	
	public int selectionColIndex;
	
	public ColHeaderView(Context context, int position) {
		super(context);
		this.position = position;
		
		colOffset = new CellOffset.Col();
		
		drawsSelection = true;
		selectionColIndex = -1;
	}
	
	/**
	 * Uses the guide's default row height. If that is not positive, the sheet default is converted
	 * from twips to pixels, scaled by zoom and rounded to the nearest pixel by adding 0.5.
	 */
	public final int getPreferredHeight() {
		int height = viewGuide.defaultRowHeight;
		if (height <= 0) {
			double pixelHeight = CVUnitConverter.twipToPixel(CVSheet.DEFAULT_ROW_HEIGHT) * viewGuide.zoomFactor;
			height = (int) (pixelHeight + 0.5);
		}
		return height;
	}
	
	@Override
	protected int getSuggestedMinimumHeight() {
		return getPreferredHeight();
	}
	
	public boolean handlePropertyChange(String propertyName, PropertyChangeEvent event) {
		// A frozen header ignores every event while the guide itself is not frozen.
		if (frozen && viewGuide != null && !viewGuide.isFrozen()) {
			return false;
		}
		
		// Names are compared with ==, so they match only when the event carries the same interned
		// string, such as a literal.
		if (propertyName == "movedBy" || propertyName == "x" ||
				propertyName == "y" || propertyName == "rowTop" || propertyName == "colLeft") {
			// A frozen header keeps its column layout on scroll-type events but still repaints.
			if (!frozen) {
				refreshView(getWidth());
			}
			invalidate();
		} else if (propertyName == "selction") {
			refreshContextMenu();
			
			CVSheet sheet = viewGuide.sheet;
			setSelection(sheet.getSelection().getCurRef());
			refreshView(getWidth());
			invalidate();
		} else if (propertyName == "multiSheetSelectionChanged") {
			refreshContextMenu();
		} else if (propertyName == "zoom") {
			onZoomChanged(((Float) event.getNewValue()).floatValue());
			refreshView(getWidth());
			invalidate();
		} else if (propertyName == "cellSelectionVisibility") {
			boolean visibility = ((Boolean)event.getNewValue()).booleanValue();
			// Only an actual change in visibility triggers a refresh.
			if (visibility != drawsSelection) {
				drawsSelection = visibility;
				refreshView(getWidth());
				invalidate();
			}
		} else if (propertyName == "sizeChanged" ||
			propertyName == "hiddenAttributeChanged" ||
			propertyName == "cellDataShifted" ||
			propertyName == "activeSheet") {
			refreshView(getWidth());
			invalidate();
		} else {
		    // Unknown names return false so the caller can tell the event was not handled.
		    return false;
		}
		
		return true;
	}
	@Override
	public final void init(SheetViewGuide viewGuideInfo) {
		super.init(viewGuideInfo);
		
		CVSheet sheet = viewGuideInfo.sheet;
		setSelection(sheet.getSelection().getCurRef());
		refreshView(getWidth());
		invalidate();		
	}
	/**
	 * The bottom border is drawn first, so it appears even when there are no columns to draw.
	 */
	@Override
	protected void onDraw(Canvas canvas) {
		int w = getWidth();
		int h = getHeight();
		
		{
			Paint paint = linePaint;
			canvas.drawLine(0, h-1, w, h-1, paint);
		}
		
		ViewInfos colViewInfos = this.colInfos;
		if (colViewInfos == null) {
			return;
		}
		
		int j = colViewInfos.count;
		if (j <= 0) {
			return;
		}
		
		Paint textPaint = this.textPaint;
		Paint selectionPaint = this.selectionPaint;
		Paint linePaint = this.linePaint;
		SheetViewGuide viewGuide = this.viewGuide;
		
		float zoomFactor = this.viewGuide.zoomFactor;
		
		boolean drawsSelection = this.drawsSelection;
		int selectedCol1 = this.selectedCol1;
		int selectedCol2 = this.selectedCol2;
		
		// x tracks the line to the left of the current column. It starts one pixel left of the
		// scrolled origin.
		int x = -colOffset.offsetX - 1;		
		
		// mark hidden columns just before the first visible one
		int firstColIndex = ((ColViewInfo) colViewInfos.infos[0]).index;
		// If the column just before the first shown one has zero width, a line is drawn one pixel
		// right to mark the hidden gap, and x is then put back.
		if (firstColIndex > 0 && viewGuide.getColWidth(firstColIndex - 1, false) <= 0) {
			++x;
			
			Paint p = linePaint;
			canvas.drawLine(x, 0, x, h, p);
			--x;
		}

		for (int i = 0; i < j; i++)
		{
			ColViewInfo columnInfo = (ColViewInfo) colViewInfos.infos[i];
			int index = columnInfo.index;
			String text;
			// Builds the label from index. 0 gives "A" and 25 gives "Z". From 26, index minus 26
			// is written as two base-26 letters: 26 gives "AA" and 701 gives 675, which is "ZZ".
			// From 702, index minus 702 is written as three letters: 702 gives "AAA".
			if (index < 26) { // A - Z
				char[] charArray = new char[1];
				charArray[0] = (char) (index + 65);
				text = String.valueOf(charArray);
			} else { // AA - ZZ, AAA - ZZZ
				char[] charArray;
				
				int value = index;
				if (index < 26*26 + 26) { // AA - ZZ
					charArray = new char[2];
					value -= 26;
				} else { // AAA - ZZZ
					charArray = new char[3];
					value -= 26 * 26 + 26;
				}
				
				for (int k = charArray.length - 1; k >= 0; --k) {
					char t = (char) (value % 26 + 65);
					value = value / 26;
					charArray[k] = t;
				}
				text = new String(charArray);
			}

			int width = columnInfo.width;
			// A hidden column draws one line at x + 1 and does not advance x, so several hidden
			// columns in a row stack at the same spot.
			if (width <= 0) {
				int x1 = x + 1;
				Paint paint = linePaint;
				canvas.drawLine(x1, 0, x1, h, paint);
				continue;
			}
			
			if(drawsSelection) {
				if (index >= selectedCol1 && index <= selectedCol2) {
					drawSelection(canvas, x, h, width, selectionPaint);
				}
			}

			{
				// Clips to the column so a long label cannot paint into its neighbours.
				canvas.save(Canvas.CLIP_SAVE_FLAG);
				canvas.clipRect(x, 0, x + width, h);

				// Alignment flags for drawStyledText. The label is drawn with no cell font and
				// zero margin.
				int alignment = 1 << 24;
                int verticalAlignment = 1 << 19;
                int margin = 0;
				
				PaintUtils.drawStyledText(canvas, textPaint, text, null, zoomFactor, 0, margin, 
	                     alignment, verticalAlignment,
	                     x, 0, width, h, false, false);

				canvas.restore();
			}

			// Advances to the column's right edge and draws its separator there.
			x += width;

			canvas.drawLine(x, 0, x, h, linePaint);
		}
	}
	
	public boolean onLongClick(View v) {
		return true;
	}

	/**
	 * The width follows the spec size whatever the measure mode. The height is always the
	 * preferred header height.
	 */
	@Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int specWidth = MeasureSpec.getSize(widthMeasureSpec);
		int height = getSuggestedMinimumHeight();
		setMeasuredDimension(specWidth, height);
	}
	@Override
	protected boolean onTouchDown(MotionEvent event) {
		return true;
	}
	@Override
	protected boolean onTouchMoved(MotionEvent event) {
		return true;
	}

	@Override
	protected boolean onTouchUp(MotionEvent event) {
		return true;
	}
	
	public void drawSelection(Canvas canvas, int x, int height, int width, Paint selectionPaint) {
		// Starts at x + 1 so the shading leaves the column's left separator line visible.
		canvas.drawRect(x+1, 0, x + width, height, selectionPaint);
	}
	
	public final void propertyChange(PropertyChangeEvent event) {
		handlePropertyChange(event.getPropertyName(), event);
	}
	
	protected void refreshContextMenu() {
		// do nothing.
	}
	
	/**
	 * Recomputes colInfos for this position and width, passing colOffset, whose offsetX onDraw
	 * then reads.
	 */
	protected final void refreshView(int width) {
		colInfos = viewGuide.getColInfos(position, width, colOffset);
	}

	/**
	 * Orders the range; for example, col1 = 5 and col2 = 2 become selectedCol1 = 2 and
	 * selectedCol2 = 5.
	 */
	protected final void setSelection(CVRange range) {
		int col1 = range.getCol1();
		int col2 = range.getCol2();
		if (col2 >= col1) {
			selectedCol1 = col1;
			selectedCol2 = col2;
		} else {
			selectedCol2 = col1;
			selectedCol1 = col2;
		}
	}
}
