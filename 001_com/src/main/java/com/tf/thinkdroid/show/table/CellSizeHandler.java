/*
 * Draws and drives a pair of drag handles that resize the selected table cell along one axis.
 * Orientation 0 places left and right buttons below the table for column width; any other value
 * places up and down buttons to its right for row height. A bar drawable spans the gap between the
 * two buttons. Touches follow onDown, onScroll, onUp: onDown hit-tests each button, works out the
 * allowed min and max drag positions from neighbouring cells and activates the button that was
 * hit; onScroll moves the active button, clamped to those limits; onUp resets both. getLoctionGap
 * reports how far the active button has moved since it was pressed.
 */
package com.tf.thinkdroid.show.table;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.MotionEvent;

import com.tf.show.doc.table.ShowTableShape;
import com.tf.show.doc.table.TableCell;
import com.tf.thinkdroid.common.util.Dip;
import com.tf.thinkdroid.show.R;
import com.tf.thinkdroid.show.ShowUtils;
import com.tf.thinkdroid.show.graphics.ShowTableBounds;
import com.tf.thinkdroid.show.widget.CellInfo;

import java.awt.Rectangle;
import java.awt.geom.Rectangle2D;

public final class CellSizeHandler {
	
	/**
	 * Distance between the table's edge and the handles; the hit tests use the same offset.
	 */
	public final static float HANDLERGAP = Dip.px2dip(10f);
	/**
	 * Subtracted from max and added to min, so a dragged border stays this far from neighbouring
	 * cell edges.
	 */
	private final static float MIN_CELLSPACE = Dip.px2dip(50f);//최소cell간 간격
	
	CellInfo selectedCellInfo;//테이블 resize시 경계선 구하기위해 row,column,cellbounds사용.
	private Drawable row_height_normal;
	private Drawable row_height_selected;
	private Drawable col_width_normal;
	private Drawable col_width_selected;
	
	/**
	 * A null limit means no bound on that side; onScroll clamps only against non-null values.
	 */
	private Float max;//값을 줄이기 위한 셀 경계선 최대치;
	private Float min;//값을 늘이기 위한 셀 경계선 최대치;
	
	private int rowHandler_width;//drawable사이즈들.
	private int colHandler_height;

	/**
	 * Button size comes from the left arrow's width and the up arrow's height, and both
	 * orientations use it for their offsets.
	 */
	float BUTTONWIDTH; 
	float BUTTONHEIGHT;
	
	private Button front;
	int orientation;
	private Button rear;
	
	public CellSizeHandler(Context context, int orientation){
		Resources res = context.getResources();
		Drawable upNormal = res.getDrawable(R.drawable.show_icon_table_cell_up_normal);
		Drawable upSelected = res.getDrawable(R.drawable.show_icon_table_cell_up_selected);
		Drawable downNormal = res.getDrawable(R.drawable.show_icon_table_cell_down_normal);
		Drawable downSelected = res.getDrawable(R.drawable.show_icon_table_cell_down_selected);
		Drawable leftNormal = res.getDrawable(R.drawable.show_icon_table_cell_left_normal);
		Drawable leftSelected = res.getDrawable(R.drawable.show_icon_table_cell_left_selected);
		Drawable rightNormal = res.getDrawable(R.drawable.show_icon_table_cell_right_normal);
		Drawable rightSelected = res.getDrawable(R.drawable.show_icon_table_cell_right_selected);
		
		row_height_normal = res.getDrawable(R.drawable.show_icon_table_cell_row_height_normal);
		row_height_selected = res.getDrawable(R.drawable.show_icon_table_cell_row_height_selected);
		col_width_normal = res.getDrawable(R.drawable.show_icon_table_cell_col_width_normal);
		col_width_selected = res.getDrawable(R.drawable.show_icon_table_cell_col_width_selected);

		this.rowHandler_width = row_height_normal.getIntrinsicWidth();
		this.colHandler_height = col_width_normal.getIntrinsicHeight();
		
		BUTTONWIDTH = leftNormal.getIntrinsicWidth();
		BUTTONHEIGHT = upNormal.getIntrinsicHeight();

		// Both buttons share this handler's orientation and limits; front is the left or upper
		// button.
		if (orientation == 0) {
			front = new Button(this, true, leftNormal, leftSelected);
			rear = new Button(this, false, rightNormal, rightSelected);
		} else {
			front = new Button(this, true, upNormal, upSelected);
			rear = new Button(this, false, downNormal, downSelected);
		}
		this.orientation = orientation;
	}
	
	/**
	 * Sets min and max, in zoomed pixels, for the button about to be dragged. For columns, the
	 * front button ranges from near the previous column's left edge to before the selected
	 * column's right edge. The rear button ranges from after the last spanned column's left edge
	 * to before the next column's right edge. Each limit is pulled in by MIN_CELLSPACE. Rows work
	 * the same way, except the rear button has no upper limit.
	 */
	private void setCellLimitedSize(final float zoomRate, final ShowTableShape draw_shape, final ShowTableBounds drawBounds, final boolean isFirst){
		TableCell selectedCell = selectedCellInfo.getSelectedCell();
		if(orientation == 0){
			Integer gridSpan = selectedCell.getGridSpan();
			if (isFirst) {
				// Column 0 has no column to its left, so min is left unbounded.
				if (selectedCellInfo.getColIndex() - 1 >= 0) {
					min = Math.round(drawBounds.getSelectedCellBounds(selectedCellInfo.getRowIndex(), selectedCellInfo.getColIndex() - 1).getX()
							* zoomRate)
							- BUTTONWIDTH + MIN_CELLSPACE;
				} else {
					min = null;
				}

				final float column_tw = draw_shape.getTableGrid().getGridColumnList().get(selectedCellInfo.getColIndex()).getWidth().getValue().floatValue();// twip

				final float mainGridX = Math.round(selectedCellInfo.getCellBounds().getX());

				// Column width is in twips and is converted before adding the cell's x. For
				// example, a 1440-twip column with a cell at x 100 and zoom 1 gives max =
				// twipToPixel(1440) + 100 - BUTTONWIDTH - MIN_CELLSPACE.
				max = (ShowUtils.twipToPixel(column_tw) + mainGridX) * zoomRate - BUTTONWIDTH - MIN_CELLSPACE;
			} else {
				min = Math.round(drawBounds.getSelectedCellBounds(selectedCellInfo.getRowIndex(), selectedCellInfo.getColIndex() + (gridSpan - 1))
						.getX() * zoomRate)
						+ MIN_CELLSPACE;

				// A column after the span exists only while colIndex + gridSpan is below the
				// column count. A cell at column 2 spanning 2 columns in a 4-column table has
				// none, so max is null.
				if (selectedCellInfo.getColIndex() + gridSpan != draw_shape.getColumnSize().intValue()) {
					Rectangle2D bounds = drawBounds.getSelectedCellBounds(selectedCellInfo.getRowIndex(), selectedCellInfo.getColIndex() + gridSpan);
					max = Math.round((bounds.getX() + bounds.getWidth()) * zoomRate) - MIN_CELLSPACE;
				} else {
					max = null;
				}
			}
		} else {
			Integer rowSpan = selectedCell.getRowSpan();
			if (isFirst) {
				if (selectedCellInfo.getRowIndex() - 1 >= 0) {
					min = Math.round(drawBounds.getSelectedCellBounds(selectedCellInfo.getRowIndex() - 1, selectedCellInfo.getColIndex()).getY()
							* zoomRate)
							- BUTTONHEIGHT + MIN_CELLSPACE;
				} else {
					min = null;
				}

				// max sits MIN_CELLSPACE above the cell's bottom edge and is also reduced by the
				// button height, because the front button's position is its top.
				max = Math.round((selectedCellInfo.getCellBounds().getY() + selectedCellInfo.getCellBounds().getHeight()) * zoomRate) - BUTTONHEIGHT
						- MIN_CELLSPACE;
			} else {
				min = Math.round(drawBounds.getSelectedCellBounds(selectedCellInfo.getRowIndex() + (rowSpan - 1), selectedCellInfo.getColIndex()).getY()
						* zoomRate)
						+ MIN_CELLSPACE;
				max = null;
			}
		}
	}
	/**
	 * One arrow button. Its position comes from the selected cell on every draw unless a drag has
	 * set newLocation; oldLocation holds the position captured when it was pressed.
	 */
	final class Button{
		private boolean isFirst;
		boolean isActive = false;
		boolean isSelectedState = false;
		private Float newLocation = null;
		private Float oldLocation = null; 
		private Bitmap normal;
		private Bitmap selected;
		
		private final CellSizeHandler cellSizeHandler;
		
		float buttonX;
		float buttonY;
		
		public Button(CellSizeHandler cellSizeHandler, boolean isFirst, Drawable normalIcon, Drawable selectedIcon){
			this.cellSizeHandler = cellSizeHandler;
			this.isFirst = isFirst;
			// The icons must be BitmapDrawables, or the cast throws.
			this.normal = ((BitmapDrawable)normalIcon).getBitmap();
			this.selected = ((BitmapDrawable)selectedIcon).getBitmap();
		}

		public final void draw(Canvas canvas, Rectangle drawBounds, final float zoomRate){
			if(selectedCellInfo != null){
				canvas.save();
				Rectangle2D selectedCellBounds = selectedCellInfo.getCellBounds();

				RectF buttonRect = null;
				Paint paint = null;
				
				if (orientation == 0) {
					float startX = Math.round(selectedCellBounds.getX() * zoomRate);
					float width = Math.round(selectedCellBounds.getWidth() * zoomRate);
					
					float x;
					// The rear button sits at the cell's right edge and the front button just left
					// of its left edge, so the two flank the cell.
					if(!isFirst){
						x = width + startX;
					}else{
						x = startX - cellSizeHandler.BUTTONWIDTH;
					}
					
					// While dragging, the clamped touch position replaces the computed one.
					if(newLocation != null){
						x = Math.round(newLocation);
					}
					
					// Stored so onDown2 can capture it and CellSizeHandler.draw can stretch the
					// bar between the buttons; the value is only current after a draw.
					buttonX = x;
					// X축 모양
					paint = new Paint();
					paint.setColor(Color.BLUE);
					buttonRect = new RectF();
					
					// The table's bottom in drawBounds is in twips, scaled by zoom, then
					// converted, and the button row starts HANDLERGAP below it.
					buttonRect.top = ShowUtils.twipToPixel((float) (drawBounds.getY() + drawBounds.getHeight()) * zoomRate) + HANDLERGAP;
					buttonRect.left = x;
					buttonRect.right = x + cellSizeHandler.BUTTONWIDTH;
					buttonRect.bottom = cellSizeHandler.BUTTONHEIGHT;

					
				} else {
					
					float startY = Math.round(selectedCellBounds.getY() * zoomRate);
					float height = Math.round(selectedCellBounds.getHeight() * zoomRate);
					
					float y;
					if(!isFirst){
						y = height + startY;
					}else{
						y = startY - cellSizeHandler.BUTTONHEIGHT;
					}
					
					if(newLocation != null){
						y = newLocation;
					}
					
					buttonY = y;
					
					// Y축 모양
					paint = new Paint();
					buttonRect = new RectF();
					
					buttonRect.top = y;
					// The button column starts HANDLERGAP to the right of the table's converted
					// right edge.
					buttonRect.left = ShowUtils.twipToPixel((float) (drawBounds.getX() + drawBounds.getWidth()) * zoomRate) + HANDLERGAP;
					buttonRect.right = cellSizeHandler.BUTTONWIDTH;
					buttonRect.bottom = y + BUTTONHEIGHT;
					

				}
				
				// Only left and top of buttonRect position the bitmap.
				if (isSelectedState) {
					canvas.drawBitmap(selected, buttonRect.left, buttonRect.top, paint);
				} else {
					canvas.drawBitmap(normal, buttonRect.left, buttonRect.top, paint);
				}
				
				canvas.restore();
			}	
		}
		
		/**
		 * Zero unless both a press position and a drag position exist; pressed at 120 and dragged
		 * to 150 gives 30.
		 */
		public final float getLocationGap(){
			float margin = 0f;
			if(newLocation != null && oldLocation != null){
				margin = newLocation.floatValue() - oldLocation.floatValue();
			}
			return margin;
		}
		
		public final boolean isButtonSelected(MotionEvent evt, Rectangle drawBounds, float zoomRate){
			if (selectedCellInfo != null) {
				Rectangle2D selectedCellBounds = selectedCellInfo.getCellBounds();

				if (orientation == 0) {
					float startX = Math.round(selectedCellBounds.getX() * zoomRate);
					float width = Math.round(selectedCellBounds.getWidth() * zoomRate);
					
					float x;
					if (!isFirst) {
						x = width + startX;
					} else {
						x = startX - cellSizeHandler.BUTTONWIDTH;
					}

					// The drag offset, scaled by zoom, shifts the hit box, and a 10-pixel margin
					// on every side enlarges it.
					x += getLocationGap() * zoomRate;
					float mouseX = evt.getX();
					
					float mouseY = evt.getY();
					float y = ShowUtils.twipToPixel((float) (drawBounds.getY() + drawBounds.getHeight()) * zoomRate);
					
					if (mouseX >= x - 10f && mouseX <= x + cellSizeHandler.BUTTONWIDTH + 10f && mouseY >= y + HANDLERGAP - 10f
							&& mouseY <= y + HANDLERGAP + cellSizeHandler.BUTTONHEIGHT + 10f) {
						return true;
					}
				} else {
					float startY = Math.round(selectedCellBounds.getY() * zoomRate);
					float height = Math.round(selectedCellBounds.getHeight() * zoomRate);

					float y;
					if (!isFirst) {
						y = height + startY;
					} else {
						y = startY - cellSizeHandler.BUTTONHEIGHT;
					}
					
					y += getLocationGap() * zoomRate;
					float mouseX = evt.getX();
					float x = ShowUtils.twipToPixel((float) (drawBounds.getX() + drawBounds.getWidth()) * zoomRate);
					float mouseY = evt.getY();
					if (mouseX >= x + HANDLERGAP - 10f && mouseX <= x + HANDLERGAP + cellSizeHandler.BUTTONHEIGHT + 10f && mouseY >= y - 10f && mouseY <= y + cellSizeHandler.BUTTONWIDTH + 10f) {
						return true;
					}
				}

			}

			return false;
		}


		
		/**
		 * Captures the last drawn position as the drag origin and clears any earlier drag target.
		 */
		public final boolean onDown2() {
			if (orientation == 0) {
				oldLocation = buttonX;
				newLocation = null;
			}else{
				oldLocation = buttonY;
				newLocation = null;
			}
			isActive = true;
			isSelectedState = true;
			return true;
			//리사이징 시작한다.
		}
		

		public final boolean onScroll(MotionEvent e1) {
				if(isActive){
					if (orientation == 0) {
						// Touches above max snap to max and those below min snap to min; otherwise
						// the raw coordinate is used. With min 40 and max 200, a touch at 250
						// gives 200.
						if (max != null && (e1.getX() > max)) {
							newLocation = max;
						} else if (min != null && (e1.getX() < min)) {
							newLocation = min;
						} else {
							newLocation = e1.getX();
						}
					} else {
						if (max != null && (e1.getY() > max)) {
							newLocation = max;
						} else if (min != null && (e1.getY() < min)) {
							newLocation = min;
						} else {
							newLocation = e1.getY();
						}
					}
				}
			return true;
		}

		/**
		 * Clearing both locations puts the button back at its cell-derived position on the next
		 * draw.
		 */
		public final boolean onUp2() {
			isActive = false;
			isSelectedState = false;
			newLocation = null;
			oldLocation = null;
			return false;
			//리사이징이 끝났다.
		}
		
	}
	
	/**
	 * Front is checked first; onDown activates at most one button, and 0 is returned when neither
	 * is dragging.
	 */
	public final float getLoctionGap() {
		if (front.isActive) {
			return front.getLocationGap();
		} else if (rear.isActive) {
			return rear.getLocationGap();
		}
		return 0f;
	}

	public final boolean isFrontButton() {
		return front.isActive;
	}

	/**
	 * The front button wins when both hit areas contain the touch. The other button is also marked
	 * selected, so both arrows and the bar show the selected look during the drag.
	 */
	public final boolean onDown(MotionEvent evt, Rectangle drawBounds, float zoomRate, final ShowTableShape draw_shape, final ShowTableBounds bounds) {
		if (front.isButtonSelected(evt, drawBounds, zoomRate)) {
			rear.isSelectedState = true;
			// Without table bounds, the limits from the previous press stay in force.
			if(bounds != null)
				setCellLimitedSize(zoomRate, draw_shape, bounds, true);
			return front.onDown2();
		} else if (rear.isButtonSelected(evt, drawBounds, zoomRate)) {
			front.isSelectedState = true;
			if(bounds != null)
				setCellLimitedSize(zoomRate, draw_shape, bounds, false);
			return rear.onDown2();
		}else{
			return false;
		}
	}

	public final boolean onScroll(MotionEvent e1) {
		if (front.isActive) {
			return front.onScroll(e1);
		}
		if (rear.isActive) {
			return rear.onScroll(e1);
		}
		return false;
	}

	public final boolean onUp(MotionEvent evt) {
		// Both buttons are reset no matter which was active.
		front.onUp2();
		rear.onUp2();
		return false;
	}

	public final void draw(Canvas canvas, Rectangle drawBounds, Rectangle2D contentBounds, final float scale, final float margin) {

		// Buttons are drawn first because that refreshes buttonX and buttonY, which the bar bounds
		// below depend on.
		front.draw(canvas, drawBounds, scale);
		rear.draw(canvas, drawBounds, scale);

		canvas.save();
		Rect bounds = new Rect();
		if (orientation == 0) {
			bounds.top = Math.round(ShowUtils.twipToPixel((float) (drawBounds.getY() + drawBounds.getHeight()) * scale) + HANDLERGAP);

			bounds.bottom = bounds.top + Math.round(colHandler_height);
			// The bar runs from the front button's right edge to the rear button's left edge, so
			// it stretches or shrinks as either button is dragged.
			bounds.left = Math.round(front.buttonX + BUTTONWIDTH);
			bounds.right = Math.round(rear.buttonX);

			if(front.isSelectedState || rear.isSelectedState){
				col_width_selected.setBounds(bounds);
				col_width_selected.draw(canvas);
			}			
			else{
				col_width_normal.setBounds(bounds);
				col_width_normal.draw(canvas);
			}			
		} else {
			bounds.top = Math.round(front.buttonY + BUTTONHEIGHT);
			bounds.bottom = Math.round(rear.buttonY);
			bounds.left = Math.round(ShowUtils.twipToPixel((float) (drawBounds.getX() + drawBounds.getWidth()) * scale) + HANDLERGAP);
			bounds.right = bounds.left + Math.round(rowHandler_width);
			
			if(front.isSelectedState || rear.isSelectedState){
				row_height_selected.setBounds(bounds);
				row_height_selected.draw(canvas);
			}else{
				row_height_normal.setBounds(bounds);
				row_height_normal.draw(canvas);
			}
		}
		canvas.restore();
	}

	/**
	 * Until a cell is set, the buttons neither draw nor register hits.
	 */
	public final void setSelectedCellInfo(CellInfo cellInfo) {
		selectedCellInfo = cellInfo;
	}
	
}
