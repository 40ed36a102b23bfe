package com.tf.thinkdroid.calc.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.ViewConfiguration;

import com.tf.base.Debug;
import com.tf.cvcalc.doc.CVSheet;
import com.tf.thinkdroid.calc.CalcViewerActivity;
import com.tf.thinkdroid.calc.view.data.CellOffset;

import java.awt.Point;
import java.beans.PropertyChangeEvent;

/**
 * Represents sheet content view. This does some event processing for single
 * sheet.
 */
public class SheetView extends AbsSheetView {

	/** parent handling all views */
	protected BookView bv;

	/** sheet position inside the book */
	protected int position;

	/** hold reference and relationship between view elements */
	protected SheetViewGuide viewGuide;

	/** sheet being viewed - bound from above */
	protected CVSheet sheet;

	/** status of the sheet for displaying */
	protected SheetFilm film = new SheetFilm();

	/** painter does real work */
	protected SheetPainter sheetPainter;

	protected boolean frozen;

	private PivotZoomInfo pivotZoomInfo;
	private float distanceOnPinch;

	protected CellOffset.Row firstRowOffset = new CellOffset.Row();
	protected CellOffset.Col firstColOffset = new CellOffset.Col();

	protected SheetDrawingPainter drawingPainter;

	private boolean drawsShapeSelection;

	public SheetView(BookView bookView, Context context, int position) {

		super(context);
		this.bv = bookView;
		this.position = position;

		// inform film of its position
		film.sheetPosition = position;

		// create painters
		sheetPainter = new SheetPainter();
		film.sheetBg = Color.WHITE;

		// assume first sheet is always frozen
		if (position == 0) {
			frozen = true;
		}

		drawingPainter = new SheetDrawingPainter(context, position);
		drawsShapeSelection = false;
	}

	/**
	 * Returns the BookView which contain this SheetView.
	 * 
	 * @return the BookView
	 */
	public final BookView getBookView() {
		return bv;
	}

	/**
	 * Gets the position of the sheet in book sheet list. For example, 0 is for
	 * the first sheet.
	 * 
	 * @return the position in book
	 */
	public final int getPosition() {
		return position;
	}

	/**
	 * Gets the sheet instance handled by this view.
	 * 
	 * @return the sheet
	 */
	public final CVSheet getSheet() {
		return sheet;
	}

	/**
	 * Handles model event that comes to this object
	 * 
	 * @param eventName
	 *            name of the event that could be handled by this
	 * @param event
	 *            actual event that carries values and etc
	 * @return <code>true</code> if event is properly consumed, otherwise
	 *         <code>false</code>
	 */
	protected boolean handlePropertyChange(String eventName,
			PropertyChangeEvent event) {

		// A frozen view ignores every event while its guide is set and reports itself not frozen.
		if (frozen) {
			if (viewGuide != null && !viewGuide.isFrozen())
				return false;
		}

		// Names are compared by reference, so they must be the same interned literals that the
		// firing side uses.
		if (eventName == "movedBy" || eventName == "x"
				|| eventName == "y") {
			// Scroll moves repaint only views that are not frozen, but the event still counts as
			// consumed.
			if (!frozen) {
				refreshFilm(getWidth(), getHeight());

				invalidate();
			}

			return true;
		} else if (eventName == "sizeChanged") {
			refreshFilm(getWidth(), getHeight());
			invalidate();
			return true;
		} else if (eventName == "hiddenAttributeChanged"
				|| eventName == "cellDataShifted") {
			// These are handled but fall through and return false.
			refreshFilm(getWidth(), getHeight());
			invalidate();
		} else if (eventName == "activeSheet") {
			refreshFilm(getWidth(), getHeight());
			// After a sheet switch, cached drawings belong to the old state and are dropped.
			drawingPainter.clearCache();
			invalidate();
		} else if (eventName == "rowTop" || eventName == "colLeft") {
			if (!frozen) {
				refreshFilm(getWidth(), getHeight());
				invalidate();
			}
			return true;
		} else if (eventName == "zoom"
				|| eventName == "pivotZoomAdjusting"
				|| eventName == "pivotZoomAdjusted") {
			refreshFilm(getWidth(), getHeight());
			invalidate();
		} else if (eventName == "shapeListChanged"
				|| eventName == "shapeSelection"
				|| eventName == "shapeBounds") {
			invalidate();
		} else if (eventName == "cheeeeeezzzzze") {
			// The new value must be a non-null Boolean; a null would throw when unboxed.
			Boolean newValue = (Boolean) event.getNewValue();
			if (newValue) {
				showShapeSelection(false);
			}
		}

		return false;
	}

	/**
	 * Sets guide and fills its starting point.
	 */
	public void init(SheetViewGuide viewGuide) {
		// The guide must be non-null. The sheet comes from it before film.init reads it.
		this.sheet = viewGuide.sheet;
		this.viewGuide = viewGuide;
		film.init(sheet);

		// configure after we got the variables
		drawingPainter.init(viewGuide);

		// configure painter to draw grids
		film.drawsGrids = true;
		film.viewGuide = viewGuide;

		// Refreshing needs viewGuide, so it runs only after the guide is stored.
		refreshFilm(getWidth(), getHeight());
		invalidate();
	}

	@Override
	public boolean onDown(MotionEvent e) {
		viewGuide.scroller.stop();

		return true;
	}

	@Override
	public void onDraw(Canvas canvas) {

		// Nothing is painted until layout has given the view a size.
		if (getWidth() == 0 || getHeight() == 0) {
			return;
		}

		try {
			sheetPainter.paint(canvas, film);
			drawingPainter.paint(canvas, film);
		} catch (NullPointerException e) {

		} catch (IndexOutOfBoundsException e) {

		}
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {

		SheetViewGuide viewGuide = this.viewGuide;
		// scrolling goes against the finger movement
		float flingX = -velocityX;
		float flingY = -velocityY;
		int minimumVelocity = ViewConfiguration.get(
				viewGuide.bookView.getContext())
				.getScaledMinimumFlingVelocity();
		viewGuide.scroller.stop();
		// A fling starts only at or above the system minimum speed. For example, velocity (-300,
		// 400) gives a fling of (300, -400), and hypot is 500.
		if (minimumVelocity <= (int) Math.hypot(flingX, flingY)) {
			// Each axis is clamped so the fling cannot push the scroll below zero. With scrollX[1]
			// = 100 and flingX = -250, flingVX becomes -100.
			viewGuide.flingVX = viewGuide.scrollX[1] + flingX >= 0.0F ? flingX
					: -viewGuide.scrollX[1];
			viewGuide.flingVY = viewGuide.scrollY[1] + flingY >= 0.0F ? flingY
					: -viewGuide.scrollY[1];
			// Adding 0.5 rounds positive speeds to the nearest integer; negative speeds are
			// truncated toward zero.
			viewGuide.scroller.fling(this, (int) (flingX + 0.5F),
					(int) (flingY + 0.5F));
		}
		return true;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent msg) {

		return false;
	}

	@Override
	public boolean onScale(ScaleGestureDetector detector) {

		final CalcViewerActivity activity = (CalcViewerActivity) this
				.getContext();

		if (!activity.isLoadComplete() || activity.isOutOfMemoryViewMode())
			return false;

		if (pivotZoomInfo != null) {
			float currentDistance = detector.getCurrentSpan();

			// The starting zoom is scaled by the ratio of the spans. A factor of 1.0 with a span
			// growing from 200 to 300 gives 1.5.
			float z = pivotZoomInfo.zoomFactor
					* (currentDistance / distanceOnPinch);

			// A zero span yields zero zoom, which is ignored.
			if (z == 0) {
				return false;
			} else {
				Debug.println("Pinch zoom=" + z);
				notifier.fireEvent(event.mutate(
						"pivotZoomAdjusting", null, z));
				return true;
			}
		}
		return false;
	}

	@Override
	public boolean onScaleBegin(ScaleGestureDetector detector) {

		final CalcViewerActivity activity = (CalcViewerActivity) this
				.getContext();

		if (!activity.isLoadComplete() || activity.isOutOfMemoryViewMode())
			return false;

		SheetViewGuide viewGuide = this.viewGuide;
		int viewPosition = this.position;
		// The focus point is in this view's own pixel coordinates.
		int absoluteX = (int) detector.getFocusX();
		int absoluteY = (int) detector.getFocusY();

		int col = viewGuide.getColOnView(viewPosition, absoluteX);
		int row = viewGuide.getRowOnView(viewPosition, absoluteY);

		int boundX = viewGuide.getXOnView(col);
		int boundY = viewGuide.getYOnView(row);

		// difference from the left-top corner of the cell
		int rawX = absoluteX - boundX;
		int rawY = absoluteY - boundY;

		if (pivotZoomInfo == null) {
			pivotZoomInfo = new PivotZoomInfo();
		}
		pivotZoomInfo.x = absoluteX;
		pivotZoomInfo.y = absoluteY;
		pivotZoomInfo.col = col;
		pivotZoomInfo.row = row;
		// This is the pivot's fractional position inside its cell. A point 30 px into a 120 px
		// column gives 0.25, so the same spot can be kept under the finger while zooming.
		pivotZoomInfo.colBoundRatio = rawX
				/ (float) viewGuide.getColWidth(col, false);
		pivotZoomInfo.rowBoundRatio = rawY
				/ (float) viewGuide.getRowHeight(row, false);
		pivotZoomInfo.zoomFactor = viewGuide.zoomFactor;
		pivotZoomInfo.viewPosition = viewPosition;

		// This is the baseline span; later zoom values are ratios against it.
		distanceOnPinch = detector.getCurrentSpan();

		notifier.fireEvent(event.mutate("pivotZoomStarted", null,
				pivotZoomInfo));

		return true;
	}

	@Override
	public void onScaleEnd(ScaleGestureDetector detector) {

		final CalcViewerActivity activity = (CalcViewerActivity) this
				.getContext();

		if (!activity.isLoadComplete() || activity.isOutOfMemoryViewMode())
			return;

		if (pivotZoomInfo != null) {
			float currentDistance = detector.getCurrentSpan();

			float z = pivotZoomInfo.zoomFactor
					* (currentDistance / distanceOnPinch);
			Debug.println("PinchEnd zoom=" + z);

			notifier.fireEvent(event.mutate("pivotZoomAdjusted",
					null, z));
		}
	}

	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {

		// The cast truncates fractional scroll distances toward zero.
		notifier.fireEvent(event.mutate("movedBy", null, new Point(
				(int) distanceX, (int) distanceY)));
		return true;
	}

	@Override
	public void onSizeChanged(int w, int h, int oldw, int oldh) {
		sheetPainter.setSize(w, h);
		drawingPainter.updateSize(w, h);

		refreshFilm(w, h);
		invalidate();
	}

	@Override
	public final void propertyChange(PropertyChangeEvent evt) {
		if (evt != null) {
			handlePropertyChange(evt.getPropertyName(), evt);
		}
	}

	/**
	 * Updates the sheet display status. Properties of {@code SheetFilm} is
	 * updated by {@code SheetViewGuide} every time somebody access the elements
	 * inside a sheet. Heavy objects except as a member of {@code SheetFilm}
	 * needs to be updated whenever the sheet display is updated -- by the
	 * event.
	 * 
	 * Position properties like scroll position and view size is acquired also.
	 */
	protected final void refreshFilm(int w, int h) {

		// shortcut names
		SheetFilm film = this.film;
		// The offset objects are filled in by the getRowInfos and getColInfos calls, so they are
		// read only after those calls.
		CellOffset.Col firstColOffset = this.firstColOffset;
		CellOffset.Row firstRowOffset = this.firstRowOffset;

		// get row/col info arrays
		film.rowInfos = viewGuide.getRowInfos(position, h, firstRowOffset);
		film.colInfos = viewGuide.getColInfos(position, w, firstColOffset);

		// set film properties of the internal structures from above values
		film.firstRow = firstRowOffset.index;
		film.firstCol = firstColOffset.index;

		// set position for negative cells. Those negative cells can be fully
		// painted with the knowledge of the offsets
		film.firstOffsetX = firstColOffset.offsetX;
		film.firstOffsetY = firstRowOffset.offsetY;
	}

	public final void showShapeSelection(boolean show) {

		// The view is invalidated only when the flag actually changes.
		if (show != drawsShapeSelection) {
			drawsShapeSelection = show;
			invalidate();
		}
	}
}
