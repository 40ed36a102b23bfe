/*
 * Extends the sheet view with editing gestures. It turns touches into selection adjustment, auto
 * fill, formula and chart-data range picking, shape selection and context menus, and keeps its
 * film and drawing caches in step with document property changes. onDown records the press point
 * and seeds adjustingRange and expandedRange from the active range, widened over merged cells.
 * onScroll then drags a whole-column or whole-row edge, drags the bottom-right handle (which can
 * feed auto fill), or falls back to onScroll0 for plain scrolling. On ACTION_UP, onTouchEvent
 * applies any pending auto fill and resets the drag flags. Most results leave as named events
 * fired through notifier, while taps write the sheet selection directly.
 */
package com.tf.thinkdroid.calc.edit.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;

import com.tf.calc.doc.Book;
import com.tf.calc.doc.CalcChartDoc;
import com.tf.calc.doc.DataShiftedInfo;
import com.tf.calc.doc.PrecisionUpdator;
import com.tf.calc.doc.Sheet;
import com.tf.calc.doc.formula.calculation.DataCutAndPasteInfo;
import com.tf.calc.doc.util.CalcChartUtils;
import com.tf.cvcalc.doc.CVComment;
import com.tf.cvcalc.doc.CVHostControlShape;
import com.tf.cvcalc.doc.CVRCBounds;
import com.tf.cvcalc.doc.CVShapeBounds;
import com.tf.cvcalc.doc.CVSheet;
import com.tf.drawing.IShape;
import com.tf.drawing.IShapeList;
import com.tf.spreadsheet.doc.CVRange;
import com.tf.spreadsheet.doc.CVRange3D;
import com.tf.spreadsheet.doc.CVRegion;
import com.tf.spreadsheet.doc.CVSelection;
import com.tf.spreadsheet.doc.util.CVBaseUtility;
import com.tf.thinkdroid.calc.edit.AutoFiller;
import com.tf.thinkdroid.calc.edit.CalcEditorActivity;
import com.tf.thinkdroid.calc.edit.CalcShapeBoundsAdapter;
import com.tf.thinkdroid.calc.edit.EditorActionUtils;
import com.tf.thinkdroid.calc.edit.ccp.NaiveClipboard;
import com.tf.thinkdroid.calc.edit.undo.AutoFillClearUndoEdit;
import com.tf.thinkdroid.calc.edit.undo.FillUndoEdit;
import com.tf.thinkdroid.calc.util.CVMutableEvent;
import com.tf.thinkdroid.calc.util.CalcUtils;
import com.tf.thinkdroid.calc.view.SheetView;
import com.tf.thinkdroid.calc.view.SheetViewGuide;
import com.tf.thinkdroid.calc.view.data.CellOffset;
import com.tf.thinkdroid.calc.view.data.ColViewInfo;
import com.tf.thinkdroid.calc.view.data.ColViewInfos;
import com.tf.thinkdroid.calc.view.data.RowViewInfo;
import com.tf.thinkdroid.calc.view.data.RowViewInfos;
import com.tf.thinkdroid.common.widget.track.ShapeBoundsTracker;
import com.tf.thinkdroid.common.widget.track.Tracker;

import java.beans.PropertyChangeEvent;

/**
 * A sub class of SheetView For Editor
 * 
 */
public class EditorSheetView extends SheetView {

	/**
	 * Whether the view is in viewer mode
	 */
	protected boolean viewerMode;

	/** auto fill drag direction: 0 undecided, 1 vertical, 2 horizontal */
	private static int AUTO_FILL_DIRECTION = 0;

	/**
	 * Shape treated as selected by this view. It is assigned and cleared only in
	 * handlePropertyChange on "shapeSelection" and "shapeListChanged", always together with
	 * shapeBoundsTracker's target, so the two stay paired.
	 */
	protected IShape lastSelectedShape;
	/**
	 * Hosts the tracker that draws and drags the selected shape's bounds. The adapter converts
	 * shape bounds to view coordinates using the guide handed over in init.
	 */
	protected CalcTrackerView shapeTrackerView;
	protected CalcShapeBoundsAdapter shapeBoundsAdapter;
	protected ShapeBoundsTracker<IShape> shapeBoundsTracker;
	
	/**
	 * Range being dragged. Row1/col1 is the fixed corner and row2/col2 follows the finger. The
	 * WithoutNormalize setters let the fixed corner stay below or to the right when the drag goes
	 * up or left.
	 */
	protected CVRange adjustingRange = new CVRange();
	/**
	 * Copy of the drag widened over merged cells. onDoubleTapEvent commits it as the sheet
	 * selection.
	 */
	protected CVRange expandedRange = new CVRange();
	/**
	 * Snapshot of the sheet's merged ranges, taken on every ACTION_DOWN in onDown. When it is
	 * null, drags are not widened.
	 */
	protected CVRange[] merges;
	/**
	 * View-pixel position of the last ACTION_DOWN. Later callbacks use it for the handle hit tests
	 * and tap cells instead of their own event's position.
	 */
	protected float pressedX, pressedY;

	/**
	 * Replaced by the selection view's formula range in onScroll and on ACTION_DOWN. onSingleTapUp
	 * writes the tapped cell into it.
	 */
	private CVRange3D formulaRange = new CVRange3D();
	/**
	 * Set in onDown when a shape was selected as the gesture began. It stops onSingleTapUp from
	 * arming the cell context menu on the tap that deselects a shape.
	 */
	private boolean wasShapeSelected = false;

	/**
	 * Hit slop in pixels for the selection handle. Together with the fixed 20-pixel outer bound, a
	 * press counts as on the bottom-right handle when it lies from 30 px before to 20 px past both
	 * the right and bottom edges of the range; for example, with right edge 300 the press x may be
	 * 270 to 319.
	 */
	private static final int ADJUSTING_GAP = 30;

	/** true while the selection is being dragged in auto fill mode */
	private boolean isAutoFillDrag;
	/* anchor cell of the range being dragged */
	private int lastMoveRow = 0;
	/**
	 * Fixed corner for onScroll's handle drag. It is set on ACTION_DOWN from the formula range or
	 * the current selection, and again after ACTION_UP from the resulting selection.
	 */
	private int lastMoveCol = 0;

	/*
		This is the boolean variable to determine that the context menu will be shown or not.
		This variable can become true only by single tap event.		  
	*/
	private boolean isShowContextMenu; // = false

	/*
		These two boolean variables are used for inhibiting the range selection changing
		when the select more than one cell as range and fling operation or pinch operation was end up together.
	*/
	private boolean onFling;
	/**
	 * Both flags are cleared on every ACTION_UP. A fling or pinch seen during the gesture
	 * suppresses the chart-data context menu at release.
	 */
	private boolean onPinch;

	/**
	 * Last action of onScroll's second event. It is updated only when that event is non-null, so a
	 * null event reuses the previous value.
	 */
	int action = 0;

	/**
	 * The tracker view builds its own tracker, which is cast to ShapeBoundsTracker. This view is
	 * set as its callback so tracker redraws reach it; verifyDrawable accepts Tracker instances
	 * for the same reason.
	 */
	public EditorSheetView(EditorBookView context, Context ownerContext, int position) {
		super(context, ownerContext, position);
		this.bv = context;

		shapeTrackerView = new CalcTrackerView(this.getContext());
		shapeBoundsAdapter = new CalcShapeBoundsAdapter(this);
		shapeTrackerView.setShapeBoundsAdapter(shapeBoundsAdapter, new Tracker.OnTargetChangeListener() {
			
			// Target changes need no handling here, because lastSelectedShape is driven by
			// property events instead.
			public void onTargetChange(Object oldT, Object newT) {
			}
		});

		shapeBoundsTracker = (ShapeBoundsTracker<IShape>) shapeTrackerView.getTracker();
		shapeBoundsTracker.setCallback(this);
	}
	
	/**
	 * Grows range in place until it covers every entry of expansions[start, end) that it touches.
	 * After each union it rescans the entries already passed, because the larger range may now
	 * reach them. Example: range row 2 col 1, with entries [rows 0-1 cols 3-4, rows 1-2 cols 1-3].
	 * Entry 0 misses, and entry 1 hits, giving rows 1-2 cols 1-3. The rescan of entries 0-1 then
	 * catches entry 0, giving rows 0-2 cols 1-4.
	 */
	private static void expandRange(CVRange range, CVRange[] expansions, int start, int end) {
		int r1 = range.getRow1();
		int r2 = range.getRow2();
		int c1 = range.getCol1();
		int c2 = range.getCol2();
		for (int i = start; i < end;) {
			CVRange r = expansions[i++];
			// Entries already inside range are skipped, and this is what ends the recursion once
			// nothing new touches.
			if ( range.contains(r) == false && r.intersects (r1, c1, r2, c2) ) {
				range.union(r);
				r1 = range.getRow1();
				r2 = range.getRow2();
				c1 = range.getCol1();
				c2 = range.getCol2();
				expandRange(range, expansions, start, i); // expand recursively
			}
		}
	}

	/**
	 * Changed only by the "viewerMode" property change.
	 */
	@Override
	public final boolean isViewerMode() {
		return viewerMode;
	}

	/**
	 * Wraps range into a 3D range tagged with this sheet's xti and fires it, with the on-screen
	 * cell range, as a chart-data or formula adjusting event, depending on the book view's mode.
	 * It always returns true, which lets onScroll return its result directly.
	 */
	private boolean formulaSelectionMode( CVRange range, CVRange adjustingRange ) {
		// This local shadows the formulaRange field, so the field is left untouched.
		CVRange3D formulaRange = new CVRange3D();
		formulaRange.setXtiIndex(CalcUtils.getXti(sheet));
		formulaRange.set(range);
		Object[] newVal = new Object[]{adjustingRange, formulaRange};
		if ( ((EditorBookView)bv).isChartDataSelectionMode() )
			notifier.fireEvent(CVMutableEvent.obtain(this, "chartDataSelectionAdjusting", null, newVal));
		else
			notifier.fireEvent(CVMutableEvent.obtain(this, "formulaSelectionAdjusting", null, newVal));

		return true;
	}


	/**
	 * Drops cached chart images whose source data region intersects the area described by the
	 * event's new value. Five value types are recognised. A null value returns at once; any other
	 * type leaves both lists null, so no chart matches and nothing is removed.
	 */
	private void invalidateChartCache(PropertyChangeEvent evt) {
		IShapeList shapeList = null;
		CVRegion[] regionList = null;
		CVRange[] rangeList = null;
		Object value = evt.getNewValue();

		if (value != null) {
			// make range list
			if (value instanceof CVRegion) {
				regionList = new CVRegion[]{(CVRegion)value};

			} else if (value instanceof CVRange[]) {
				rangeList = (CVRange[]) value;
			} else if (value instanceof PrecisionUpdator) {
				
				// A PrecisionUpdator may report several regions, and they are tested together.
				regionList = ((PrecisionUpdator)value).getRegionList().toArray(new CVRegion[0]);
			} else if(value instanceof DataShiftedInfo) {
				rangeList = new CVRange[]{((DataShiftedInfo) value).area};
				
			} else if (value instanceof DataCutAndPasteInfo) {
				// For a cut-and-paste, both the source and the target areas count as changed.
				rangeList = new CVRange[] {((DataCutAndPasteInfo) value).srcRange, ((DataCutAndPasteInfo)value).targetRange};
	
			}
			
			// Only host-control shapes whose host object is a CalcChartDoc are examined; all other
			// shapes are skipped.
			shapeList = sheet.getShapeList();
			for (int i = 0; i < shapeList.size(); i++) {
				IShape shape = shapeList.get(i);
				if (shape instanceof CVHostControlShape) {
					Object iHost = ((CVHostControlShape) shape).getHostObj();
					if (iHost == null || !(iHost instanceof CalcChartDoc)) {
						continue;
					}
					CalcChartDoc chart = (CalcChartDoc)(((CVHostControlShape) shape).getHostObj());
					// Charts whose references cannot be reduced to one region are skipped and keep
					// their cache.
					CVRegion refer = CalcChartUtils.makeOneRegionHadOneRange(chart);
					if (refer == null) {
						continue;
					}
					
					boolean isMatch = false;
					// Region lists are tested in one call. Range lists stop at the first range
					// that intersects.
					if (regionList != null) {
						isMatch = refer.intersects(regionList);
					} else if (rangeList != null) {
						int length = rangeList.length; 
						for (int j = 0; j < length; j++) {
							isMatch = refer.intersects(rangeList[j]);
							if (isMatch) {
								break;
							}
						}
					}
					if( isMatch ) {
						// Removing the entry forces the chart to be rendered again on the next
						// paint.
						drawingPainter.chartCache.remove(chart);	
					}
				}
			}
		}
	}
	
	/**
	 * Lets the selection handle extend the selection; otherwise scrolls the sheet.
	 */
	private boolean onScroll0(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		// Pixel bounds of the cell at the bottom-right corner of the first selection ref, shifted
		// one pixel up and left, used for the handle hit test.
		Rect filpHandlePosition = new Rect();
		CVSelection sel = sheet.getSelection().clone();
		viewGuide.getRangeBoundsOnView(position,
				sheet.getActiveRange(sel.getRef(0).getRow2(), sel.getRef(0).getCol2()), filpHandlePosition);
		filpHandlePosition.offset(-1, -1);

		// A drag continues as a selection drag if it started on the handle box or selection mode
		// is already on; otherwise the sheet scrolls.
		if ((pressedX + ADJUSTING_GAP >= filpHandlePosition.right
				&& pressedY + ADJUSTING_GAP >= filpHandlePosition.bottom
				&& pressedX < filpHandlePosition.right + 20 && pressedY < filpHandlePosition.bottom + 20)
				|| bv.isSelectionMode()) {
			bv.setSelectionMode(true);
			// The second event may be null, and then nothing is adjusted but the drag is still
			// consumed.
			int moveAction = e2 != null ? e2.getAction() : 0;
			if (moveAction == MotionEvent.ACTION_MOVE) {
				System.out.println("onScroll_MOVE");
				SheetViewGuide guide = this.viewGuide;
				int col = guide.getColOnView(position, (int) e2.getX());
				int row = guide.getRowOnView(position, (int) e2.getY());
				CVRange range = this.adjustingRange;
				// Events are fired only when the finger enters a different cell, not on every
				// pixel of movement.
				if (range.getCol2() != col || range.getRow2() != row) {
					range.setRow2WithoutNormalize(row);
					range.setCol2WithoutNormalize(col);
					CVRange[] merges = this.merges;
					if (merges != null) {
						int row1 = range.getRow1();
						int col1 = range.getCol1();
						// Switches to expandedRange so that adjustingRange keeps the raw finger
						// corner for the next comparison.
						range = expandedRange;
						range.set(row1, col1, row, col);
						expandRange(range, merges, 0, merges.length);
						// keep the drag direction after expanding over merged cells
						if (row1 > row) {
							int top = range.getRow1();
							range.setRow1WithoutNormalize(range.getRow2());
							range.setRow2WithoutNormalize(top);
						}
						if (col1 > col) {
							int left = range.getCol1();
							range.setCol1WithoutNormalize(range.getCol2());
							range.setCol2WithoutNormalize(left);
						}
					}
					CVSelection adjusted = new CVSelection(range);
					// The first element is the single cell under the finger; the second is the
					// adjusted selection.
					Object[] newVal = new Object[] { new CVRange(row, col, row, col), adjusted };
					notifier.fireEvent(CVMutableEvent.obtain(this, "selectionAdjusting", null, newVal));
				}
			}
			return true;
		}

		// Not a selection drag, so the base view scrolls and false tells onScroll's caller nothing
		// was adjusted.
		super.onScroll(e1, e2, distanceX, distanceY);
		return false;
	}

	/**
	 * Maps each property name to the refresh it needs, and returns false for names it does not
	 * handle. Names are compared with ==, so a match depends on senders passing the same String
	 * instances as these literals.
	 */
	@Override
	protected final boolean handlePropertyChange(String propName, PropertyChangeEvent evt) {
		boolean existChange = true;

		// "sheetFrozen" refreshes here but matches no branch below, so the method still returns
		// false for it.
		if ((propName == "sheetFrozen")) {
			refreshFilm(getWidth(), getHeight());
			invalidate();
		}		
		
		// While this view's frozen flag is set but the guide is no longer frozen, every other
		// property is ignored and false is returned.
		if (frozen && !viewGuide.isFrozen()) {
			existChange = false;
		}
		else if (propName == "movedBy" || propName == "x" || propName == "y" || propName == "rowTop"
				|| propName == "colLeft") {

			// Scroll-type changes repaint only unfrozen views, and the tracker is moved with the
			// content so the shape frame follows it.
			if (frozen == false) {
				refreshFilm(getWidth(), getHeight());
				if (shapeBoundsTracker.getTarget() != null) {
					shapeBoundsTracker.updateTracker(shapeBoundsTracker.getTarget());
				}
				invalidate();
			}
		} else if (propName == "sizeChanged") {
			// Border formats are cleared before refreshFilm so borders are rebuilt. The drawing
			// cache is cleared because shape pixel sizes follow the row and column sizes.
			film.borderFormats.clear();
			refreshFilm(getWidth(), getHeight());
			drawingPainter.clearCache();
			invalidate();
		} else if (propName == "zoom") {
			refreshFilm(getWidth(), getHeight());
			invalidate();
		} else if (propName == "cellData" || propName == "cellDataShifted"
				|| propName == "cellFormat" || propName == "merge") {
			// Content and format changes can alter chart data, so the affected chart images are
			// dropped as well.
			film.borderFormats.clear();
			refreshFilm(getWidth(), getHeight());
			invalidateChartCache(evt);
			invalidate();
		} else if (propName == "activeSheet") {
			film.borderFormats.clear();
			refreshFilm(getWidth(), getHeight());
			invalidate();
		} else if (propName == "cellContent" || propName == "cellDataCopyPasted"
				|| propName == "cellDataCutPasted"
				|| propName == "clearCopy" || propName == "recalced") {
			refreshFilm(getWidth(), getHeight());
			invalidateChartCache(evt);
			invalidate();
		} else if (propName == "hiddenAttributeChanged" || propName == "autofit") {
			refreshFilm(getWidth(), getHeight());
			drawingPainter.clearCache();
			invalidate();
 
		} else if (propName == "shapeSelection") {
			// A non-null old value means a shape was deselected, which clears the pairing only if
			// it was this view's shape. Otherwise the new value is the newly selected shape, and
			// the cell selection is hidden while it is selected.
			Object oldV = evt.getOldValue();
			
			if (oldV != null) {
				if (lastSelectedShape == oldV) {
					lastSelectedShape = null;
					shapeBoundsTracker.setTarget(null);
				}
			} else {			
				lastSelectedShape = (IShape) evt.getNewValue();
				shapeBoundsTracker.setTarget(lastSelectedShape);
				getBookView().showSelection(false);
			}
			invalidate();
			
		} else if (propName == "shapeProperties") {
			// Only the changed shape's cached image is dropped.
			drawingPainter.removeCache(evt.getNewValue());
			invalidate();
			
		} else if (propName == "shapeListChanged") {
			// A non-null old value is a removed shape, whose cache entry is dropped. Otherwise the
			// new value is an added shape, which becomes the tracker target only if it arrives
			// already selected.
			IShape oldV = (IShape) evt.getOldValue();
			
			if (oldV != null) {
				if (lastSelectedShape == oldV) { 
					lastSelectedShape = null;
					shapeBoundsTracker.setTarget(null);
				}
				drawingPainter.shapeCache.remove(oldV);
			} else {
				IShape newV = (IShape) evt.getNewValue();
				if (newV.isSelected()) {
					shapeBoundsTracker.setTarget(newV);
					lastSelectedShape = newV;
				}
			}
			invalidate();
			
		} else if (propName == "shapeBounds" || propName == "shapeRotation") {
			// The tracker frame is recomputed only when the moved or rotated shape is the one
			// being tracked.
			if (shapeBoundsTracker.getTarget() == evt.getNewValue()) {
				shapeBoundsTracker.updateTracker(shapeBoundsTracker.getTarget());
			}
			drawingPainter.removeCache(evt.getNewValue());
			invalidate();
			
		} else if(propName=="viewerMode"){
			// Shape selection is shown only outside viewer mode, and this call runs even if the
			// mode did not change.
			boolean nChart = ((Boolean)evt.getNewValue()).booleanValue();
			if(viewerMode!= nChart){
				viewerMode = nChart;
			}
			showShapeSelection(!viewerMode);
		} else
			existChange = false;

		return existChange;
	}

	@Override
	public final void init(final SheetViewGuide g) {
		// Shape state is cleared before the base init, so a new guide never starts with a stale
		// tracked shape. The adapter gets the guide it needs for coordinate conversion.
		lastSelectedShape = null;
		shapeBoundsTracker.setTarget(null);
		shapeBoundsAdapter.viewGuide = g;

		super.init(g);
	}

	@Override
	protected void onCreateContextMenu(android.view.ContextMenu menu) {
		// No context menu is built in viewer mode.
		if (viewerMode) {
			return;
		}

		int px = (int) pressedX;
		int py = (int) pressedY;

		// The hit test uses the point recorded by onDown.
		IShape shape = findShapeAt(px, py);
		ESVContextMenuInfo info;
		
		// With a shape selected, the menu appears only when the press hit that same shape. It
		// offers actions 1, 2 and 5 and carries the shape as the "shape" extra.
		if (lastSelectedShape != null) {
			if (shape != lastSelectedShape) {	// context menu should be for the selected shape
				return;
			}
			
			info = new ESVContextMenuInfo(1002, menu, null);
			
			info.addMenu(1);
			info.addMenu(2);
			info.addMenu(5);
			info.putExtra("shape", lastSelectedShape);
		} else {
			// With no shape selected, the press must fall inside the first selection ref's bounds.
			// Action 3 is added only while NaiveClipboard holds data.
			CVSelection sel = sheet.getSelection();
			CVRange range = sel.getRef(0);
			
			Rect rangeBounds = new Rect();
			
			viewGuide.getRangeBoundsOnView(position, range, rangeBounds);

			if (!rangeBounds.contains(px, py)) {
				return;
			}
			
			info = new ESVContextMenuInfo(1001, menu, null);
			info.addMenu(1);
			info.addMenu(2);
			
			if (NaiveClipboard.hasData()) {
				info.addMenu(3);
			}
		}
		
		CVMutableEvent evt = CVMutableEvent.obtain(this, "action_cxtmenu", null, info);
		// The propagation id routes the event to the activity, which builds the actual menu.
		evt.setPropagationId("target:activity");
		notifier.fireEvent(evt); 
	}

	@Override
	public boolean onDoubleTapEvent(MotionEvent e) {
		// Double taps do nothing in viewer mode, and false leaves the event unhandled.
		if(viewerMode) {
			return false;
		}
		
		// Work happens only when the second tap ends, on ACTION_UP or ACTION_CANCEL. Long press is
		// re-enabled because onDown disables it for multi-pointer touches.
		int action = e.getAction();
		if (action == MotionEvent.ACTION_UP
				|| action == MotionEvent.ACTION_CANCEL) {

			setLongPressEnabled(true);
			// The selection is cloned, and the sheet sees the change only through setSelection.
			CVSelection sel = sheet.getSelection().clone();
			CVRange adjusting = this.adjustingRange;
			CVRange expanded = this.expandedRange;
			expanded.setRow1(expanded.getRow1());
			expanded.setCol1(expanded.getCol1());

			// In formula selection mode, a double tap neither changes the selection nor starts
			// editing.
			if (!((EditorBookView)bv).isFormulaSelectionMode()) {
				// The active cell goes to the drag's fixed corner, and the extent comes from
				// expandedRange, which includes merged cells.
				sel.setActiveRC(adjusting.getRow1(), adjusting.getCol1());
				sel.set(expanded.getRow1(), expanded.getCol1(), expanded
						.getRow2(), expanded.getCol2());
				// update model !!!
				// 여기에서 Sheet의 selection 이 변경된다
				sheet.setSelection(sel);

				// double tap is begin edit !!!
				int col = viewGuide.getColOnView(position, (int)e.getX());
				int row = viewGuide.getRowOnView(position, (int)e.getY());
				
				{
					// Editing starts when the double tap finished within 500 ms of its down event
					// on the fixed-corner cell, or when it landed inside adjustingRange on a
					// merged cell. For example, a down at 1000 ms and this event at 1350 ms on the
					// anchor cell gives 350 < 500, so editStarted fires.
					if ((e.getEventTime() - e.getDownTime() < 500
							&& col == this.adjustingRange.getCol1() 
							&& row == this.adjustingRange.getRow1())
							|| 
							( this.adjustingRange.contains(row, col) &&
									sheet.getMergedCells().getMergeIndex(row, col)>=0)
							) {
						notifier.fireEvent(CVMutableEvent
								.obtain(this, "editStarted", null, sel));
					}
				}
			}
		}

		// The event is always reported as handled, except in viewer mode.
		return true;
	}

	@Override
	public boolean onDown(final MotionEvent e) {
		//내부 shape를 이전에 선택되있을경우 선택상탯값을 해제한다.
		if(lastSelectedShape!=null){
			// The shape loses its selected flag at once, but lastSelectedShape stays set;
			// wasShapeSelected remembers this for onSingleTapUp.
			lastSelectedShape.setSelected(false);
			wasShapeSelected = true;
		}
		else{
			wasShapeSelected = false;
		}
		
		super.onDown(e);

		pressedX = e.getX();
		pressedY = e.getY();
		// The press point is stored before the ACTION_DOWN check, so pressedX and pressedY follow
		// every event passed here.
		int action = e.getAction();
		
		CVSelection sel = sheet.getSelection().clone();

		Rect filpHandlePosition = new Rect();
		CVRange range = new CVRange();
		range.set(sel.getRef(0).getRow1(), sel.getRef(0).getCol1(), sel
				.getRef(0).getRow2(), sel.getRef(0).getCol2());
		viewGuide.getRangeBoundsOnView(range, filpHandlePosition);

		if (action == MotionEvent.ACTION_DOWN) {
			// On ACTION_DOWN, selection mode is cleared whether or not the press hit the handle
			// box. onScroll and onScroll0 turn it back on once a drag starts on the handle.
			if (pressedX + ADJUSTING_GAP >= filpHandlePosition.right
					&& pressedY + ADJUSTING_GAP >= filpHandlePosition.bottom
					&& pressedX < filpHandlePosition.right + 20
					&& pressedY < filpHandlePosition.bottom + 20) {
				
				if (pressedX + ADJUSTING_GAP >= filpHandlePosition.right
					&& pressedY + ADJUSTING_GAP >= filpHandlePosition.bottom
					&& pressedX < filpHandlePosition.right + 20
					&& pressedY < filpHandlePosition.bottom + 20) {
					bv.setSelectionMode(false);
				}
			} else {
				bv.setSelectionMode(false);
			}
			// A touch with more than one pointer disables long press.
			if (e.getPointerCount() > 1) {
				setLongPressEnabled(false);
			} else {
				setLongPressEnabled(true);
			}
			// The drag is seeded from the active range, widened to the merged block that
			// intersects it, so the drag starts from the whole merged cell. Both ranges start
			// equal to this seed.
			CVRange activeRange = sheet.getSelection().getActiveRange();

			CVRange mergedSelection = sheet.getMergedCells().getIntersectsRange(activeRange);
			if ( mergedSelection!=null)
				activeRange = mergedSelection;
			// The merge snapshot taken here is what onScroll and onScroll0 expand against for the
			// rest of the gesture.
			this.merges = sheet.getMergedCells().getMerges();
			this.adjustingRange.set(activeRange);
			this.expandedRange.set(activeRange);
		}
		return true;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.view.GestureDetector.SimpleOnGestureListener#onFling(android
	 * .view.MotionEvent, android.view.MotionEvent, float, float)
	 */
	@Override
	public boolean onFling(final MotionEvent e1, final MotionEvent e2,
			final float velocityX, final float velocityY) {
		// Only flings faster than 200 in either axis set the flag. Slower flings still scroll
		// through the base view.
		if (Math.abs(velocityX) > 200 || Math.abs(velocityY) > 200) {
			onFling = true;
		}
		return super.onFling(e1, e2, velocityX, velocityY);
	}

	/**
	 * Long press is ignored.
	 */
	@Override
	public void onLongPress(MotionEvent e) {
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.view.ScaleGestureDetector.OnScaleGestureListener#onScaleBegin(
	 * android.view.ScaleGestureDetector)
	 */
	@Override
	public boolean onScaleBegin(ScaleGestureDetector detector) {
		// Marks the gesture as a pinch so ACTION_UP skips the chart-data context menu.
		onPinch = true;
		return super.onScaleBegin(detector);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * android.view.GestureDetector.SimpleOnGestureListener#onScroll(android
	 * .view.MotionEvent, android.view.MotionEvent, float, float)
	 */
	@Override
	public boolean onScroll(final MotionEvent e1, final MotionEvent e2, final float distanceX,
			final float distanceY) {
		// Tests drag kinds in this order: whole-column selections, whole-row selections, the
		// handle or an active selection mode (which includes auto fill), and otherwise a plain
		// scroll. Edge drags and plain scrolls return false, while handle drags return true. All
		// adjustments are fired as events, and the sheet itself is not changed here.
		CVSelection sel = sheet.getSelection().clone();

		CVRange activeRef = sel.getRef(0);

		// This aliases the field, so changes below persist across scroll events.
		CVRange range = this.adjustingRange;

		int x = (int) (e2.getX());
		int y = (int) (e2.getY());

		int currentRow = range.getRow1();
		int currentCol = range.getCol1();
		int col2 = viewGuide.getColOnView(position, x);
		int row2 = viewGuide.getRowOnView(position, y);

		// for Auto Fill
		int visibleFirstCol = viewGuide.getFirstVisibleCol();
		int visibleFirstRow = viewGuide.getFirstVisibleRow();
		int visibleLastCol = viewGuide.getLastVisibleCol();
		int visibleLastRow = viewGuide.getLastVisibleRow();

		// A finger on the second visible row or column from an edge pushes the target one cell
		// further. For example, with rows 10 to 40 visible, a finger on row 11 gives 10 and a
		// finger on row 39 gives 41.
		int destRow = row2;
		int destCol = col2;
		if (row2 == visibleFirstRow + 1) {
			destRow--;
		}
		if (row2 == visibleLastRow - 1) {
			destRow++;
		}
		if (col2 == visibleFirstCol + 1) {
			destCol--;
		}
		if (col2 == visibleLastCol - 1) {
			destCol++;
		}

		CVRange destAutofillRange = new CVRange(destRow, destCol, destRow, destCol);

		// The second slot is filled later with the adjusted selection.
		Object[] newVal = new Object[] { destAutofillRange, null };

		CVSelection srcFillerSelection = ((EditorBookView)bv).getSrcFillerSelection();
		// Whole-column or whole-row handling is chosen from the sheet's live selection; in formula
		// mode the formula range can also turn it on.
		boolean isScrollCol = sheet.getSelection().getRef(0).isEntireCol(
				sheet.getBook());
		boolean isScrollRow = sheet.getSelection().getRef(0).isEntireRow(
				sheet.getBook());

		// The field is replaced by the selection view's formula range on every scroll event.
		formulaRange = 	(CVRange3D) ( ((EditorBookView)bv).getSelectionView().getFormulaRange() ); 
		
		if(((EditorBookView)bv).isFormulaSelectionMode()) {
			activeRef = formulaRange;
			if(formulaRange.isEntireCol(sheet.getBook())) {
				isScrollCol = true;
			}else if(formulaRange.isEntireRow(sheet.getBook())) {
				isScrollRow = true;
			}
		}

		// Pixel bounds of the reference range, which the edge hit tests below use.
		Rect filpHandlePosition = new Rect();
		viewGuide.getRangeBoundsOnView(position, activeRef,
				filpHandlePosition);

		if (isScrollCol) {
			// Whole-column drag. The handles sit at mid-height of the left and right edges, so the
			// press's vertical position is compared with half the grid height.
			int startX = (int)pressedY;
			
			int gridHeight =((EditorBookView)bv).getSheetHeight(position);
			// With frozen panes, the height of the pane at position ^ 2 is added and the bounds
			// span the full height. In panes where bit 2 of position is set, the press is shifted
			// by frozenHeight; for example, a press at 50 with frozenHeight 120 becomes 170.
			if(sheet.isFrozen()) {
				gridHeight += ((EditorBookView)bv).getSheetHeight(position ^ 2);
				
				filpHandlePosition.top = 0;
				filpHandlePosition.bottom = gridHeight;
				if ((position & 2) != 0) {
					startX += viewGuide.frozenHeight;
				}
			} else {
				filpHandlePosition.bottom = gridHeight;
			}			

			// A right-edge grab needs the press within 30 px of the right edge and of the
			// mid-height. Once the drag is in right-edge mode, it stays there without the hit
			// test, and left-edge mode blocks this branch.
			if ((!((EditorBookView)bv).isEntireLeftCol()
					&& pressedX - ADJUSTING_GAP <= filpHandlePosition.right
					&& pressedX + ADJUSTING_GAP >= filpHandlePosition.right
					&& startX - ADJUSTING_GAP <= filpHandlePosition.bottom / 2 
					&& startX + ADJUSTING_GAP >= filpHandlePosition.bottom / 2) || 
					((EditorBookView)bv).isEntireRightCol()) {
				// The reference's first column stays fixed and the finger column becomes col2. The
				// selection covers every row from 0 to the sheet's maximum row.
				int col1 = activeRef.getCol1();
				col2 = viewGuide.getColOnView(position, x);
				adjustingRange.setCol1(col1);
				adjustingRange.setCol2(col2);
				sel.set(0, adjustingRange.getCol1(), sheet.getMaxRow(), adjustingRange
						.getCol2());
				// The active cell keeps its row and moves to the fixed column.
				sel.setActiveRC(sheet.getSelection().getActiveRow(), col1);
				if(((EditorBookView)bv).isFormulaSelectionMode()) {
					formulaSelectionMode(sel.getRef(0), destAutofillRange);
				} else {
					newVal[1] = sel;
					notifier.fireEvent(CVMutableEvent.obtain(this, "selectionAdjusting", null, newVal));					
				}
				
				// 선택 영역 컬럼 방향 변경.
				if ((col1 >= viewGuide.getFirstVisibleCol() && col1 >= col2) && Math.abs(filpHandlePosition.left - e2.getX()) 
						< Math.abs(filpHandlePosition.right - e2.getX())){
					((EditorBookView)bv).setEntireLeftCol(true);
					((EditorBookView)bv).setEntireRightCol(false);
				} else {
					((EditorBookView)bv).setEntireLeftCol(false);
					((EditorBookView)bv).setEntireRightCol(true);
				}
				return false;
			} else if ((!((EditorBookView)bv).isEntireRightCol()
					&& pressedX - ADJUSTING_GAP <= filpHandlePosition.left
					&& pressedX + ADJUSTING_GAP >= filpHandlePosition.left
					&& startX - ADJUSTING_GAP <= filpHandlePosition.bottom / 2 
					&& startX + ADJUSTING_GAP >= filpHandlePosition.bottom / 2) || 
					((EditorBookView)bv).isEntireLeftCol()) {
				// Left-edge drag. The reference's last column stays fixed as col2, and the finger
				// column becomes col1.
				int col1 = activeRef.getCol2();
				col2 = viewGuide.getColOnView(position, x);
				Log.d("test", "#2 col1 = " + col1 + ", col2 = " + col2);
				adjustingRange.setCol2(col1);
				adjustingRange.setCol1(col2);
				sel.set(0, adjustingRange.getCol1(), sheet.getMaxRow(), adjustingRange
						.getCol2());
				sel.setActiveRC(sheet.getSelection().getActiveRow(), col1);
				if(((EditorBookView)bv).isFormulaSelectionMode()) {
					formulaSelectionMode(sel.getRef(0), destAutofillRange);
				} else {
					newVal[1] = sel;
					notifier.fireEvent(CVMutableEvent.obtain(this, "selectionAdjusting", null, newVal));					
				}
				
				// 선택 영역 컬럼 방향 변경.
				if (col1 <= viewGuide.getLastVisibleCol() && col1 <= col2 && Math.abs(filpHandlePosition.left - e2.getX()) 
						> Math.abs(filpHandlePosition.right - e2.getX())){
					((EditorBookView)bv).setEntireLeftCol(false);
					((EditorBookView)bv).setEntireRightCol(true);
				} else {
					((EditorBookView)bv).setEntireLeftCol(true);
					((EditorBookView)bv).setEntireRightCol(false);
				}
				return false;
			} else {
				return onScroll0(e1, e2, distanceX, distanceY);
			}
		} else if (isScrollRow) {
			// Whole-row drag, the mirror of the column case. Here the horizontal press position is
			// tested against half the grid width, and with frozen panes the width of pane position
			// ^ 1 is added.
			int startX = (int)pressedX;
			
			int gridWidth =((EditorBookView)bv).getSheetWidth(position);
			if(sheet.isFrozen()) {
				gridWidth += ((EditorBookView)bv).getSheetWidth(position ^ 1);
				filpHandlePosition.left = 0;
				filpHandlePosition.right = gridWidth;

				if ((position & 2) != 0) {
					startX += viewGuide.frozenWidth;
				}
			} else {
				filpHandlePosition.right = gridWidth;
			}
			
			// A top-edge grab needs the press within 30 px of the top edge and of the mid-width,
			// or top-edge mode already on. Bottom-edge mode blocks it.
			if ((!((EditorBookView)bv).isEntireBottomRow()
					&& pressedY - ADJUSTING_GAP <= filpHandlePosition.top
					&& pressedY + ADJUSTING_GAP >= filpHandlePosition.top
					&& startX - ADJUSTING_GAP <= filpHandlePosition.right / 2
					&& startX + ADJUSTING_GAP >= filpHandlePosition.right / 2) || 
					((EditorBookView)bv).isEntireTopRow()) {
				// Top-edge drag. The reference's last row stays fixed as row2, and the finger row
				// becomes row1. The selection spans every column.
				int row1 = activeRef.getRow2();
				row2 = viewGuide.getRowOnView(position, y);
				adjustingRange.setRow2(row1);
				adjustingRange.setRow1(row2);
				sel.set(adjustingRange.getRow1(), 0, adjustingRange.getRow2(), sheet.getMaxCol());
				sel.setActiveRC(row1, sheet.getSelection().getActiveCol());
				// update model !!!
				if(((EditorBookView)bv).isFormulaSelectionMode()) {
					formulaSelectionMode(sel.getRef(0), destAutofillRange);
				} else {
					newVal[1] = sel;
					notifier.fireEvent(this.event.mutate("selectionAdjusting", null, newVal));					
				}
				
				
				// 선택 영역 로우 방향 변경.
				if (row1 <= viewGuide.getLastVisibleRow() && row2 >= row1 && Math.abs(filpHandlePosition.top - e2.getY()) 
						> Math.abs(filpHandlePosition.bottom - e2.getY())){
					((EditorBookView)bv).setEntireTopRow(false);
					((EditorBookView)bv).setEntireBottomRow(true);
				} else {
					((EditorBookView)bv).setEntireTopRow(true);
					((EditorBookView)bv).setEntireBottomRow(false);
				}
				return false;
			} else if ((!((EditorBookView)bv).isEntireTopRow()
					&& pressedY - ADJUSTING_GAP <= filpHandlePosition.bottom
					&& pressedY + ADJUSTING_GAP >= filpHandlePosition.bottom
					&& startX - ADJUSTING_GAP <= filpHandlePosition.right / 2 
					&& startX + ADJUSTING_GAP >= filpHandlePosition.right / 2) || 
					((EditorBookView)bv).isEntireBottomRow()) {
				// Bottom-edge drag. The reference's first row stays fixed, and the finger row
				// becomes row2.
				int row1 = activeRef.getRow1();
				row2 = viewGuide.getRowOnView(position, y);
				adjustingRange.setRow1(row1);
				adjustingRange.setRow2(row2);
				sel.set(adjustingRange.getRow1(), 0, adjustingRange.getRow2(), sheet.getMaxCol());
				sel.setActiveRC(row1, sheet.getSelection().getActiveCol());
				if(((EditorBookView)bv).isFormulaSelectionMode()) {
					formulaSelectionMode(sel.getRef(0), destAutofillRange);
				} else {
					newVal[1] = sel;
					notifier.fireEvent(this.event.mutate("selectionAdjusting", null, newVal));					
				}

				// 선택 영역 로우 방향 변경.
				if (row1 >= viewGuide.getFirstVisibleRow() && row2 < row1 && Math.abs(filpHandlePosition.top - e2.getY()) 
						< Math.abs(filpHandlePosition.bottom - e2.getY())){
					((EditorBookView)bv).setEntireTopRow(true);
					((EditorBookView)bv).setEntireBottomRow(false);
				} else {
					((EditorBookView)bv).setEntireTopRow(false);
					((EditorBookView)bv).setEntireBottomRow(true);
				}
				return false;
			} else {
				return onScroll0(e1, e2, distanceX, distanceY);
			}
			
		} 
		else if ((pressedX + ADJUSTING_GAP >= filpHandlePosition.right
				&& pressedY + ADJUSTING_GAP >= filpHandlePosition.bottom
				&& pressedX < filpHandlePosition.right + 20 && pressedY < filpHandlePosition.bottom + 20)
				|| (((EditorBookView)bv).isSelectionMode() )
				) {
			((EditorBookView)bv).setSelectionMode(true);

			// By default, the finger cell is the moving corner.
			int row1 = row2;
			int col1 = col2;

			// The motion since the gesture began decides the auto fill direction; only the
			// magnitudes are compared.
			int deltaY = (int) e1.getY() - y;
			int deltaX = (int) e1.getX() - x;

			// In auto fill, the moving corner starts at the source's bottom-right.
			// AUTO_FILL_DIRECTION is static, so every instance shares it, and it returns to 0 only
			// after a fill is applied on release.
			if (((EditorBookView)bv).isAutoFillMode) {
				row1 = srcFillerSelection.getCurRef().getRow2();
				col1 = srcFillerSelection.getCurRef().getCol2();

				switch (AUTO_FILL_DIRECTION) {
				case 1: // vertical
					// Vertical fill. Outside the source the column is pinned to the source's last
					// column. If horizontal motion dominates, the direction switches to
					// horizontal, the fixed corner resets to the source's top-left, and the event
					// is consumed without firing.
					if (!srcFillerSelection.contains(row2, col2)) {
						col2 = col1;
					}
					if (Math.abs(deltaX) > Math.abs(deltaY)) {
						row2 = srcFillerSelection.getCurRef().getRow1();
						col2 = srcFillerSelection.getCurRef().getCol1();
						adjustingRange.setRow1(row2);
						adjustingRange.setCol1(col2);

						AUTO_FILL_DIRECTION = 2;
						return true;
					}
					row1 = row2;
					break;

				case 2: // horizontal					
					// Horizontal fill. The finger row is used only inside the source; otherwise
					// the row stays at the source's last row. If vertical motion dominates, the
					// direction switches to vertical.
					if (srcFillerSelection.contains(row2, col2)) {
						row1 = row2;
					}
					if ((Math.abs(deltaX) < Math.abs(deltaY))) {
						row2 = srcFillerSelection.getCurRef().getRow1();
						col2 = srcFillerSelection.getCurRef().getCol1();
						adjustingRange.setRow1(row2);
						adjustingRange.setCol1(col2);
						AUTO_FILL_DIRECTION = 1;
						return true;
					}

					break;
				default:
					// Undecided. The first move that leaves the source corner's row but not its
					// column, or the reverse, fixes the direction, and the event is consumed. For
					// example, a corner at row 3 col 2 and a finger at row 3 col 5 gives
					// horizontal.
					boolean isRow1Same = (row1 == row2) ? true : false;
					boolean isCol1Same = (col1 == col2) ? true : false;
					
					if (isRow1Same) {
						if (!isCol1Same) {
							AUTO_FILL_DIRECTION = 2;
						}
					} else {
						if (isCol1Same) {
							AUTO_FILL_DIRECTION = 1;
						}
					}
					
					return true;
				}
			} else {
				row1 = row2;
			}

			if (e2 != null) {
				action = e2.getAction();
			}
			CVRange sRange = sel.getActiveRange();

			// Only ACTION_MOVE events change the selection.
			if (action == MotionEvent.ACTION_MOVE) {
				// get dragging range
				adjustingRange.setRow1WithoutNormalize(lastMoveRow);
				adjustingRange.setCol1WithoutNormalize(lastMoveCol);
				adjustingRange.setRow2(row1);
				adjustingRange.setCol2(col2);
				if (merges != null) {
					expandRange(this.adjustingRange, merges, 0, merges.length);
				}
				
				EditorBookView bookView = (EditorBookView) this.bv;
				// Formula mode redraws the selection view and fires a formula adjusting event
				// instead of a selection event.
				if(bookView.isFormulaSelectionMode()) {
					bookView.getSelectionView().invalidate();
					return formulaSelectionMode( adjustingRange, destAutofillRange );
				} else { 
					if (bookView.isAutoFillMode) {
						
						// Keeps the fill range anchored on the source. The first corner becomes
						// the minimum of the source's and the drag's first corners. If the drag's
						// far corner falls inside the source, the range shrinks along the
						// direction when the first corner equals the source's top-left; otherwise
						// it extends to the source's far edge.
						CVRange sourceRange = bookView.getSrcFillerSelection().getCurRef();
						int sRow1 = sourceRange.getRow1();
						int sCol1 = sourceRange.getCol1();
						int dRow1 = adjustingRange.getRow1();
						int dCol1 = adjustingRange.getCol1();
						
						int sRow2 = sourceRange.getRow2();
						int sCol2 = sourceRange.getCol2();
						int dRow2 = adjustingRange.getRow2();
						int dCol2 = adjustingRange.getCol2();
						/*
						 * 드래그 시작 범위보다 아래로 이동시 선택 범위 row2 설정
						 * 드래그 시작 범위보다 위로 이동시 선택 범위 row1 설정
						 */
						dRow1 = (sRow1 > dRow1) ? dRow1 : sRow1;
						// Example, vertical, source rows 5-9 cols 2-3, drag from (5,2) to (7,2):
						// dRow2 = min(7,9) = 7 and dCol2 = 3, giving rows 5-7 cols 2-3. ACTION_UP
						// treats this shrink as clearing rows 8-9.
						dCol1 = (sCol1 > dCol1) ? dCol1 : sCol1;
						
						if ( (sRow1 <= dRow2) && (dRow2 <= sRow2) && (sCol1 <= dCol2) && (dCol2 <= sCol2) ) {
							/* 선택된 영역에 대한 조정 */
							if ( (sRow1 == dRow1) && (sCol1 == dCol1) ) {
								switch( AUTO_FILL_DIRECTION ) {
									case 1: dRow2 = (dRow2 < sRow2) ? dRow2 : sRow2; dCol2 = sCol2; break;
									case 2: dRow2 = sRow2; dCol2 = (dCol2 < sCol2) ? dCol2 : sCol2; break;
								}
							} else {		/* 영역 외 선택 영역에 대한 조정 */
								switch( AUTO_FILL_DIRECTION ) {
									case 1: dRow2 = (dRow2 < sRow2) ? sRow2 : dRow2; dCol2 = sCol2; break;
									case 2: dRow2 = sRow2; dCol2 = (dCol2 < sCol2) ? sCol2 : dCol2; break;
								}
							}
						}
						adjustingRange.setRow1WithoutNormalize(dRow1);
						adjustingRange.setRow2WithoutNormalize(dRow2);
						adjustingRange.setCol1WithoutNormalize(dCol1);
						adjustingRange.setCol2WithoutNormalize(dCol2);
						// Tells ACTION_UP that a fill drag happened and should be applied.
						isAutoFillDrag = true;						
					}

					sel = new CVSelection(adjustingRange);
			
					// While the drag overlaps the pre-drag active range, the active cell stays at
					// that range's top-left; otherwise it moves to the drag's first corner.
					if (adjustingRange.intersects(sRange)) {
						sel.setActiveRC(sRange.getRow1(),sRange.getCol1());
					} else {
						sel.setActiveRC(adjustingRange.getRow1(),adjustingRange.getCol1());
					}
					
					newVal[1] = sel;

					notifier.fireEvent(CVMutableEvent.obtain(this, "selectionAdjusting", null,
							newVal));
				}
			}			
		} else {

			// A plain scroll always ends selection mode.
			onScroll0(e1, e2, distanceX, distanceY);
			((EditorBookView) bv).setSelectionMode(false);

			return false;
		}

		return true;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.tf.thinkdroid.calc.view.SheetView#onSingleTapConfirmed(android.view
	 * .MotionEvent)
	 */
	@Override
	public boolean onSingleTapConfirmed(MotionEvent e) {
		// Runs the base handling first. After that, viewer mode, a document still loading and
		// out-of-memory view mode all leave the tap unhandled.
		super.onSingleTapConfirmed(e);
		if (viewerMode) {
			return false;
		}
		
		EditorBookView controller = (EditorBookView) viewGuide.bookView;
		CalcEditorActivity activity = (CalcEditorActivity)getContext();
		
		// ignore taps until the document is loaded
		if (false == activity.isLoadComplete() || activity.isOutOfMemoryViewMode()) {
			return false;
		}
		
		// the context menu is shown only once a preceding tap has armed it
		if (!isShowContextMenu) {
			isShowContextMenu = true;
			return false;
		}

		// Uses the press point from onDown to find the tapped cell.
		int tapx = (int) pressedX;
		int tapy = (int) pressedY;
		CVSelection sel = sheet.getSelection();
		int row = viewGuide.getRowOnView(position, tapy);
		int col = viewGuide.getColOnView(position, tapx);
		
		CVSheet sheet = this.sheet;
		CVRange selectedRange = sel.getCurRef();
		
		// The cell context menu appears only outside formula mode and only when the tap lies
		// inside the selection.
		if (!controller.isFormulaSelectionMode() && sel != null
				&& sel.contains(row, col)) {
			// Whole-row and whole-column selections are the only ones passed as multi-cell. The
			// menu is placed at the tap's screen coordinates.
			boolean isMultiCellSelect = selectedRange.isEntireCol(sheet) || selectedRange.isEntireRow(sheet);
			boolean isMultiCell = isMultiCellSelect;
			
			// show context menu 
			CalcContextMenuHandler menuHandler = activity.getContextMenuHandler();
			menuHandler.createCellContextMenu(sel.isSingleCell(), sel.getRefCount(), isMultiCell);
			menuHandler.showContextMenu(controller.getActiveCVSheetView(), 2, (int)e.getRawX(), (int)e.getRawY());						
			
		}
		return true;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * android.view.GestureDetector.SimpleOnGestureListener#onSingleTapUp(android
	 * .view.MotionEvent)
	 */
	@Override
	public boolean onSingleTapUp(final MotionEvent e) {
		// In viewer mode, single taps are left unhandled.
		if (viewerMode) {
			return false;
		}
		
		// Any tap ends auto fill mode.
		if (((EditorBookView) bv).isAutoFillMode()) {
			((EditorBookView) bv).setAutoFillMode(false);
		}

		int tapx = (int) pressedX;
		int tapy = (int) pressedY;
		CVSelection sel = sheet.getSelection();
		int row = viewGuide.getRowOnView(position, tapy);
		int col = viewGuide.getColOnView(position, tapx);
		EditorBookView controller = (EditorBookView) bv;
		// A tap inside the selection, outside formula mode and not right after deselecting a
		// shape, arms the context menu and leaves the selection unchanged.
		if ((sel != null && sel.contains(row, col))
				&& !controller.isFormulaSelectionMode() && wasShapeSelected==false ) {
			isShowContextMenu = true;
			return true; // never go down
		}

		// 우선 lock 을 푼다
		isShowContextMenu = false;
		
		// The pane index of this view becomes the sheet's active pane.
		getSheet().setActivePane((short)((EditorBookView)bv).getSheetViewIndex(this));
	
		((EditorBookView) bv).setSelectionMode(false);

		// A tapped shape is selected in preference to a cell.
		IShape shape = findShapeAt(tapx, tapy);

		if (shape != null) {
			selectShape(shape);
		} else {
			// Cell selection is updated only when neither columns nor rows are marked hidden in
			// the guide.
			if (!viewGuide.colsHidden && !viewGuide.rowsHidden) {
				if (lastSelectedShape != null) {
					lastSelectedShape.setSelected(false);
				}
				Object[] newVal = null;
				// In formula mode, the tapped cell is sent as a one-cell formula or chart-data
				// selection, and the sheet selection is not touched.
				if(((EditorBookView)bv).isFormulaSelectionMode()) {
					formulaRange.setXtiIndex(CalcUtils.getXti(sheet));
					formulaRange.set(row, col, row, col);
					newVal = new Object[] { new CVRange(row, col, row, col),
							formulaRange };
					if (((EditorBookView)bv).isChartDataSelectionMode()) 
						notifier.fireEvent(CVMutableEvent.obtain(this, "chartDataSelection", null, newVal));
					else 
						notifier.fireEvent(CVMutableEvent.obtain(this, "formulaSelection", null, newVal));
				}
				else if (sel.contains(row, col)) {
					// Inside the selection, only the active cell moves. The selection is cloned so
					// the sheet receives a new object.
					int r = sel.getActiveRow();
					int c = sel.getActiveCol();
					if (row != r || col != c) {
						// update only active cell !!!
						sel = sel.clone();
						sel.setActiveRC(row, col);
						sheet.setSelection(sel);
					}
				} else {
					// select single cell !!!
					sheet.initSelection(row, col);
				}
			}
		}

		return true;
	}
	
	/*
	 * (non-Javadoc)
	 * 
	 * @see
	 * com.tf.thinkdroid.calc.view.SheetView#onTouchEvent(android.view.MotionEvent
	 * )
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		
		// While a shape is selected, the tracker gets the event first. The rest runs only when the
		// tracker did not consume it and it is not a move, so unconsumed moves are dropped while a
		// shape is selected.
		if (lastSelectedShape == null || (!shapeBoundsTracker.onTouch(this, event) && event.getAction() != MotionEvent.ACTION_MOVE)) {
			super.onTouchEvent(event);

			final int action = event.getAction();
			// Release ends selection mode and clears all four whole-row and whole-column edge
			// modes.
			if (action == MotionEvent.ACTION_UP) {
				EditorBookView bookView = (EditorBookView)this.bv;							
				bookView.setSelectionMode(false);
				bookView.setEntireRightCol(false);
				bookView.setEntireLeftCol(false);
				bookView.setEntireTopRow(false);
				bookView.setEntireBottomRow(false);

				if (bookView.isAutoFillMode() && isAutoFillDrag) {
					// apply AutoFill
					try {
						// The drag flag is cleared before any work, so a failure does not retry
						// the fill on the next release.
						isAutoFillDrag = false;
						CVSelection src = bookView.getSrcFillerSelection();
						CVSelection dst = sheet.getSelection();
						CVRange srcRange = src.getCurRef();
						CVRange dstRange = dst.getCurRef();
						
						// A drag that ended on the source range itself changes nothing.
						if (!srcRange.equals(dstRange)) {
							
							// Updates are batched between beginUpdate and endUpdate. On an
							// exception, recover runs instead of endUpdate.
							bookView.beginUpdate();
							int xti = CVBaseUtility.getXti(sheet);
							CVRange destinationRange = dst.getCurRef().clone();
							// The undo selection covers the destination but keeps the source's
							// active cell.
							CVSelection undoSel = new CVSelection(xti, destinationRange);
							int activeRow = src.getActiveRow();
							int activeCol = src.getActiveCol();
	
							undoSel.setActiveRC(activeRow, activeCol);
							
							Sheet sheet = (Sheet) ((Book) this.bv.getBook()).getActiveSheet();
							
							// cell under the release point
							int currentActionRow = viewGuide.getRowOnView(position,(int) event.getY());
							int currentActionCol = viewGuide.getColOnView(position,(int) event.getX());
							
							AutoFiller filler = new AutoFiller(bookView, sheet);

							// The destination lies inside the source, so the part of the source
							// beyond it is cleared. Vertical example: source rows 2-9 cols 1-3 and
							// destination rows 2-5 cols 1-3 share col2, so the clear range is rows
							// 6-9 cols 1-3. Horizontal example: source cols 1-6 and destination
							// cols 1-3 give cols 4-6.
							if( srcRange.contains(dstRange) ) {
								int row1 = dstRange.getRow2();
								int col1 = dstRange.getCol2();
								int row2 =  -1;
								int col2 = -1;
								
								// Δcol = 0
								if( srcRange.getCol2() == dstRange.getCol2() ) {
									row2 = dstRange.getRow2() + 1;
									col2 = dstRange.getCol1();
								}
								else {
									row2 = dstRange.getRow1();
									col2 = dstRange.getCol2() + 1;
								}
								
								CVRange ref = new CVRange(row2, col2, srcRange.getRow2(), srcRange.getCol2() );
								// The undo edit gets clones of both selections, so later changes
								// to dst do not alter it.
								AutoFillClearUndoEdit fillUndo = new AutoFillClearUndoEdit((CalcEditorActivity)getContext(), "autofill clear !", bookView, sheet, dst.clone(), src.clone(), ref );
								 
								// 삭제 영역 내 Cell Merge Check
								CVSheet calcSheet = filler.bookView.getBook().getActiveSheet();
								CVSelection calcSelView = dst;
								CVRange curRef = calcSelView.getCurRef();
								CVRange clearRange = ref;
								CVRange[] mergedRanges = calcSheet.getMergedCells().getContainedRanges(clearRange);
								
								// Contents are cleared only while areEqualsMerges stays true. The
								// checks below compare the merged blocks inside the clear range
								// with one another and with the clear range's size.
								boolean areEqualsMerges = true;
								
								if( mergedRanges!=null && mergedRanges.length>0 ) {
									CVRange mergedRange = mergedRanges[0];
									
									for(int i=0; i<mergedRanges.length; i++) {
										if( mergedRange.getRowCount()!=mergedRanges[i].getRowCount() || mergedRange.getColCount()!=mergedRanges[i].getColCount() ) {
											areEqualsMerges = false; break;
										}
									}
									
									if( ((clearRange.getRowCount()==mergedRanges[0].getRowCount()) || clearRange.getRowCount()!=mergedRanges[0].getRowCount()*mergedRanges.length) && 
										((clearRange.getColCount()==mergedRanges[0].getColCount()) || clearRange.getColCount()!=mergedRanges[0].getColCount()*mergedRanges.length)  ) {
										areEqualsMerges = false;
									}
								}
								
								// SelectionRange Setting
								if (areEqualsMerges == true) {
									// The labelled block allows skipping the reselection when the
									// clear range is the whole current ref.
									selectionRangeSetting: 
									{
										// The selection is briefly set to the clear range so
										// clearContents acts on exactly that area.
										calcSelView.setRefs(new CVRange[]{clearRange});
										((Sheet) calcSheet).clearContents(calcSelView);
										
										if( curRef.equals(clearRange)==true ) {
											break selectionRangeSetting;
										}
											
										CVRange reSelectionRange = curRef.clone();
										
										// The selection is cut back to end just before the clear
										// range. For example, a ref of rows 2-9 and a clear range
										// of rows 6-9 do not share rows, so row2 becomes 5.
										if( reSelectionRange.getRow1()==clearRange.getRow1() && reSelectionRange.getRow2()==clearRange.getRow2() ) {
											// Δrow == 0
											reSelectionRange.setCol2(clearRange.getCol1()-1);
										}
										else {
											// Δcol == 0
											reSelectionRange.setRow2(clearRange.getRow1()-1);
										}
										
										calcSelView.setRefs( new CVRange[] {reSelectionRange} );
										
										// If the active cell fell in the cleared part, it moves to
										// the remaining range's top-left.
										if( reSelectionRange.contains(calcSelView.getActiveRow(), calcSelView.getActiveCol())==false ) {
											calcSelView.setActiveRC(reSelectionRange.getRow1(), reSelectionRange.getCol1());
										}
									}
								}
								bookView.postEdit(fillUndo);
							}
							else {
							
								// The hyperlink manager is cloned before and after the fill, so
								// undo and redo can restore links.
								FillUndoEdit fillUndo = new FillUndoEdit(
										(CalcEditorActivity) getContext(), "autofill", sheet, src,
										undoSel, true);
	
								fillUndo.cloneUndoHyperlinkMgr(sheet.getHyperlinkMgr());
								filler.doFill(currentActionRow, currentActionCol);
	
								fillUndo.cloneRedoHyperlinkMgr(sheet.getHyperlinkMgr());
								bookView.postEdit(fillUndo);
							}
							bookView.endUpdate();

							// save source selection
							bookView.setSrcFillerRange(dst);									
							AUTO_FILL_DIRECTION = 0;

							notifier.fireEvent(CVMutableEvent.obtain(this, "cellData", null, null));

							CalcEditorActivity activity = ((CalcEditorActivity) getContext());
							EditorActionUtils.refreshUndoRedo(activity.getActiveUndoManager(), activity.getActionbarManager());
						}
					} catch (Exception e) {
						// On any exception, the book view recovers instead of ending the update
						// batch.
						Log.w("Calcdroid", "AutoFill Error");
						bookView.recover();
					}
				}
				// The new selection's top-left becomes the fixed corner for the next drag.
				lastMoveRow = sheet.getSelection().getCurRef().getRow1();
				lastMoveCol = sheet.getSelection().getCurRef().getCol1();
				bookView.invalidate();
				
				// The chart-data context menu opens on release only when all of these hold:
				// chart-data formula mode, no shape at the press point, a multi-cell range, and no
				// fling or pinch during the gesture.
				IShape shape = findShapeAt((int)pressedX, (int)pressedY);
				CVRange range = bookView.getSelectionView().getFormulaRange();
				
				if(bookView.isFormulaSelectionMode()
						&& bookView.isChartDataSelectionMode()
						&& shape == null 
						&& !range.isSingleCell() 
						&& !onFling && !onPinch) {
					CalcEditorActivity activity = ((CalcEditorActivity) getContext());
					CalcContextMenuHandler menuHandler = activity.getContextMenuHandler();					
					menuHandler.createChartDataContextMenu(range);
					menuHandler.showContextMenu(bookView.getActiveCVSheetView(), 2, (int)event.getRawX(), (int)event.getRawY());
				}
				
				// The cell selection is shown again unless the press was on a shape.
				if (shape == null) {
					getBookView().showSelection(true);
				}
							
				onFling = onPinch = false;
							
			} else {
				// On ACTION_DOWN, the fixed corner for handle drags is recorded from the formula
				// range in formula mode, or else from the current selection.
				if (action == MotionEvent.ACTION_DOWN) {
					if (((EditorBookView) bv)
							.isFormulaSelectionMode()) {
						formulaRange = (CVRange3D) ((EditorBookView) bv)
								.getSelectionView().getFormulaRange();
						lastMoveRow = formulaRange.getRow1();
						lastMoveCol = formulaRange.getCol1();						
						
					} else {
						lastMoveRow = sheet.getSelection().getCurRef()
								.getRow1();
						lastMoveCol = sheet.getSelection().getCurRef()
								.getCol1();						
					}
				}
			}
		}

		// Every touch is reported as handled.
		return true;
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.view.View#verifyDrawable(android.graphics.drawable.Drawable)
	 */
	@Override
	protected boolean verifyDrawable(Drawable who) {
		// Tracker drawables are accepted, so their invalidations redraw this view.
		if (who instanceof Tracker) {
			return true;
		}

		return super.verifyDrawable(who);
	}

	/*
	 * (non-Javadoc)
	 * 
	 * @see android.view.View#onDraw(android.graphics.Canvas)
	 */
	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		// The tracker is drawn after the sheet content, so the shape frame sits on top.
		shapeBoundsTracker.draw(canvas);
	}

	/**
	 * Returns the topmost shape at the given view coordinate, or null.
	 */
	public final IShape findShapeAt(final int x, final int y) {
        // Returns the topmost non-comment shape whose bounds contain the view point, or null.
        // Shapes are tested from the last index down, so a shape drawn over another wins.
        IShapeList shapeList = sheet.getShapeList();
        
        final int size = shapeList.size();

        if(size > 0) {
            final int index = position;
            final SheetViewGuide context = viewGuide;

            final CellOffset.Col firstVisibleColOffset = firstColOffset;
            final CellOffset.Row firstVisibleRowOffset = firstRowOffset;
            // The row and column infos for the current size give the last visible row and column,
            // which bound the visibility check below.
            final ColViewInfos colsInfos = context.getColInfos(index, getWidth(), firstVisibleColOffset);
            final RowViewInfos rowsInfos = context.getRowInfos(index, getHeight(), firstVisibleRowOffset);
            
            Rect bounds = new Rect();
            // The point buffer and matrix are created only when a rotated shape is met, and then
            // reused for later shapes.
            float[] pt  = null;
            Matrix mat  = null;

            final int firstVRow	 = firstVisibleRowOffset.index;
            final int lastVRowL = ((RowViewInfo) rowsInfos.getLastInfo()).index;
            final int firstVCol	 = firstVisibleColOffset.index;
            final int lastVColL = ((ColViewInfo) colsInfos.getLastInfo()).index;

            int colT, rowT, colB, rowB, containerX, containerY, cellWidth, cellHeight;
            CVShapeBounds shapeBounds;
            CVRCBounds rcBounds;
            
            // do not check the shapes that are behind others (from the last index)
            IShape shape = null;
            boolean isRotated;
            
            for(int i=size-1; i>=0; --i) {
                shape = shapeList.get(i);               

                // comment shapes are not selectable
                if (shape.get(CVComment.KEY_SOURCE_COMMENT) != null ) {
                	continue;
                }

                shapeBounds = (CVShapeBounds) shape.getBounds();
                rcBounds = shapeBounds.getRcBounds();

                // convert the bounds into the view-coordinate
                isRotated = shape.getRotation() != 0;
                // Rotated shapes are always tested, because their rotated outline can reach cells
                // outside their anchor range.
                if (isRotated) {
                    colT = rcBounds.col1;
                    rowT = rcBounds.row1;
                    colB = rcBounds.col2;
                    rowB = rcBounds.row2;
                } else {            
                    // skip shapes outside the visible cells
                    colT = rcBounds.col1;
                    rowT = rcBounds.row1;
                    // Unrotated shapes whose anchor cells lie wholly outside the visible rows or
                    // columns are skipped.
                    if (rowT > lastVRowL || colT > lastVColL) {
                        continue;
                    }
                    colB = rcBounds.col2;
                    rowB = rcBounds.row2;
                    if (rowB < firstVRow || colB < firstVCol) {
                        continue;
                    }
                }

                containerX		= context.getXOnView(index, colT);
                containerY		= context.getYOnView(index, rowT);
                cellWidth		= context.getColWidth(colT, false);
                cellHeight		= context.getRowHeight(rowT, false);
                // Pixel edges come from the anchor cell's position plus a fraction of its size:
                // column offsets are in 1/1024 and row offsets in 1/256. For example, a cell at x
                // 200, width 64 and offset 512 gives left 232; at y 100, height 20 and offset 128
                // it gives top 110.
                bounds.left		= containerX + ((cellWidth * rcBounds.colOffset1) >> 10);
                bounds.top		= containerY + ((cellHeight * rcBounds.rowOffset1) >> 8);


                containerX		= context.getXOnView(index, colB);
                containerY		= context.getYOnView(index, rowB);
                cellWidth		= context.getColWidth(colB, false);
                cellHeight		= context.getRowHeight(rowB, false);
                bounds.right	= containerX + ((cellWidth * rcBounds.colOffset2) >> 10);
                bounds.bottom	= containerY + ((cellHeight * rcBounds.rowOffset2) >> 8);

                // Instead of rotating the rectangle, the touch point is turned back by the shape's
                // angle around the rectangle's centre and tested against the unrotated bounds.
                if(isRotated) {
                    // rotate the point instead
                    if (pt == null) {
                        pt  = new float[2];
                    }
                    if (mat == null) {
                        mat  = new Matrix();
                    } else {
                        mat.reset();
                    }

                    pt[0] = x;
                    pt[1] = y;
                    // windows system rotates the shape clockwise
                    // but android canvas does counterclockwise
                    // so the angle is be given with minus sign
                    mat.postRotate(-((float) shape.getRotation()), bounds.centerX(), bounds.centerY());
                    mat.mapPoints(pt);

                    if(bounds.contains((int) pt[0], (int) pt[1])) {
                        return shape;
                    }
                } else if(bounds.contains(x, y)) {
                    return shape;
                }
            }
        }
        return null;
    }  	
	
	/**
	 * Only changes selected flags; a null shape just clears the previous one. lastSelectedShape
	 * itself is reassigned in handlePropertyChange.
	 */
	public final void selectShape(final IShape shape) {
		if (lastSelectedShape != null) {
			lastSelectedShape.setSelected(false);
		}
		
		if( shape!=null ) {
			shape.setSelected(true);
		}
	}
	
	/**
	 * Menu info used by onCreateContextMenu, collecting action codes and named extras into the
	 * parent's lists.
	 */
	protected static final class ESVContextMenuInfo extends EditorContextMenuInfo {

		public ESVContextMenuInfo(int type, ContextMenu menu, MenuItem.OnMenuItemClickListener extendedListener) {
			super(type, menu, null);
		}

		/**
		 * Codes are kept in the order added, boxed as Integer.
		 */
		public final void addMenu(int action) {
			this.menus.add(Integer.valueOf(action));
		}
		
		/**
		 * Extras are keyed by name. onCreateContextMenu stores the selected shape under "shape".
		 */
		public final void putExtra(String name, Object shape) {
			this.extras.put(name, shape);
		}

	}
}
