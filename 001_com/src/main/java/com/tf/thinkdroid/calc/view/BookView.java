/*
 * Shows one sheet of a spreadsheet book as an Android view group split into four sheet panes, with
 * a row header and a column header for each part, a corner header, a selection overlay and a
 * helper layer drawn on top. setBook adds the child views, registers a CVContext and switches to
 * the book's active sheet. Switching the sheet recycles the shared SheetViewGuide and
 * re-initialises every pane and header from it. Property-change events arrive in propertyChange.
 * Events that handlePropertyChange does not fully consume go first to the guide and then to the
 * child views through a PropertyChangeSupport. The guide holds the scroll offsets, pane sizes and
 * frozen sizes, and onLayout, the scroll-bar callbacks, the cell-scrolling methods and the
 * coordinate conversions all read them. onLayout does nothing until a book has been set or
 * doLayoutImmediately has run.
 */
package com.tf.thinkdroid.calc.view;

import android.content.Context;
import android.graphics.Rect;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.tf.base.Fragile;
import com.tf.cvcalc.doc.CVBook;
import com.tf.cvcalc.doc.CVBookInfo;
import com.tf.cvcalc.doc.CVHostControlShape;
import com.tf.cvcalc.doc.CVShapeBounds;
import com.tf.cvcalc.doc.CVSheet;
import com.tf.cvchart.doc.ChartDoc;
import com.tf.cvchart.doc.MSODrawingContainer;
import com.tf.drawing.ChildBounds;
import com.tf.drawing.GroupShape;
import com.tf.drawing.IClientBounds;
import com.tf.drawing.IShape;
import com.tf.drawing.IShapeList;
import com.tf.drawing.RatioBounds;
import com.tf.drawing.ShapeRange;
import com.tf.drawing.util.DrawingUtil;
import com.tf.drawing.util.TransformUtil;
import com.tf.spreadsheet.doc.CVApplication;
import com.tf.spreadsheet.doc.CVContext;
import com.tf.spreadsheet.doc.CVRange;
import com.tf.thinkdroid.calc.CalcViewerActivity;
import com.tf.thinkdroid.calc.IEventNotifier;
import com.tf.thinkdroid.calc.util.CVMutableEvent;
import com.tf.thinkdroid.calc.util.CalcUtils;
import com.tf.thinkdroid.common.widget.FinderView;

import java.awt.Point;
import java.awt.Rectangle;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeSupport;
import java.util.HashSet;

/**
 * <code>BookView</code> is a view for {@link CVBook}.
 *
 */
public class BookView extends ViewGroup
                      implements Fragile, ICalcView {
    
    /**
     * Bundle keys for the scrolling pane's offsets (index 1 of the guide's scroll arrays), written
     * by saveState and read by restoreState.
     */
    private static final String STATE_X = "scrollX";
    private static final String STATE_Y = "scrollY";

    /**
     * Pane indices accepted by getSheetHeight and getSheetWidth; init passes the same numbers 0 to
     * 3 as pivots when it creates the four sheet panes, in the same top-left, top-right,
     * bottom-left, bottom-right order.
     */
    public static final int TOP_LEFT_SHEET_INDEX = 0;
    public static final int TOP_RIGHT_SHEET_INDEX = 1;
    public static final int BOTTOM_LEFT_SHEET_INDEX = 2;
    public static final int BOTTOM_RIGHT_SHEET_INDEX = 3;

    /**
     * Returns the bounds of the specified component as a <code>Rectangle</code>
     * object.
     * <p>
     * Note: If <code>descendant</code> is a subcomponent of this view, then,
     * moving up the component tree, the (x,y)-coordinate pair of the bounds of
     * every component encountered will be computed relative to the view group
     * that's the direct parent of <code>descendant</code>.
     *
     * @param viewGroup the view group whose descendant's bounds you want.
     *        {@code viewGroup} should be an ancestor of {@code descendant}, but
     *        need not be its direct parent
     * @param descendant the view whose bounds are computed
     * @param viewBounds the <code>Rectangle</code> object to modify; can be
     *        <code>null</code> to indicate that this method should create a new
     *        object
     *
     * @return the bounds of the specified component, relative to
     *         {@code viewParent}, as a {@code Rectangle} object
     */
    protected static Rectangle getBounds(ViewParent viewGroup, View descendant,
                                         Rectangle viewBounds) {
        // A caller-supplied rectangle is overwritten and returned, so refreshViewArea can reuse
        // its viewArea instead of allocating; only a null argument allocates.
        Rectangle bounds = viewBounds == null ? new Rectangle() : viewBounds;
        
        int left = descendant.getLeft();
        int top = descendant.getTop();
        
        // Starts from the descendant's position relative to its direct parent; width and height
        // come from the right and bottom edges minus the left and top edges.
        bounds.setBounds(left, top,
                         descendant.getRight() - left,
                         descendant.getBottom() - top);
         
        // Adds each ancestor's left and top until viewGroup is reached, so a child at (10,20)
        // inside a parent at (100,0) whose own parent is viewGroup ends at (110,20). The
        // descendant's direct parent must be a View or viewGroup itself, because of the cast. When
        // viewGroup is not on the chain, for example null, the walk stops after the last View
        // ancestor, so the result is then relative to the root.
        for (View pv = (View) descendant.getParent(); pv != viewGroup; pv = (View) pv.getParent()) {
            bounds.x += pv.getLeft();
            bounds.y += pv.getTop();
            
            if (!(pv.getParent() instanceof View)) {
                // no more "x" position
                break;
            }
        }
        
        return bounds;
    }
    
    /**
     * Hides a child whose rectangle is empty. With no frozen columns, frozenLeft equals
     * frozenRight, so the frozen column header and the left panes get zero width and become GONE;
     * a non-empty rectangle makes the child VISIBLE again.
     */
    private static void layoutProperly(View child, int left, int top, int right, int bottom) {
        child.layout(left, top, right, bottom);
        
        if ((left < right) && (top < bottom)) {
            child.setVisibility(View.VISIBLE);
        }
        else {
            child.setVisibility(View.GONE);
        }
    }
    
    /**
     * Default minimum zoom factor (0.25)
     */
    public static final float DEFAULT_MIN_ZOOM = 0.25f;
    
    /**
     * Default maximum zoom factor (2.0)
     */
    public static final float DEFAULT_MAX_ZOOM = 2.0f;
    
    /**
     * Rejects zero, any negative value (negative infinity included), positive infinity and NaN
     * with an IllegalArgumentException; any finite positive float passes, and clamping is left to
     * normalizeZoomFactor.
     */
    private static void checkZoomValue(float zoomFactor) {
        if ((zoomFactor <= 0.0f) || (zoomFactor == Float.POSITIVE_INFINITY) ||
            Float.isNaN(zoomFactor)) {
            throw new IllegalArgumentException("invalid zoom value: " + zoomFactor);
        }
    }
        
    /**
     * Recursively converts a shape's sheet-pixel bounds into stored bounds. A top-level shape
     * (null parentBounds) goes back to model bounds through the guide. A child is stored as ratio
     * bounds relative to its parent's rectangle. The bounds rectangle is adjusted before the
     * children are handled, so each child's ChildBounds is resolved against the parent's adjusted
     * rectangle.
     */
    private static void rotateBounds(SheetViewGuide viewGuide, IShape shape,
                                     Rectangle bounds, Rectangle parentBounds) {
        // Only rotations that TransformUtil reports as needing it change the rectangle; other
        // rotations leave the bounds untouched.
        if (TransformUtil.needBoundsRotation(shape.getRotation())) {
            TransformUtil.rotateBounds(bounds);
        }
        
        if (shape instanceof GroupShape) {
            // Every child of a group must carry ChildBounds, or the cast throws
            // ClassCastException; each child's rectangle is derived from this shape's current
            // bounds and passed down as its parent rectangle.
            ShapeRange range = ((GroupShape) shape).getChildren();
            for (int index = 0; index < range.size(); ++index) {
                IShape child = range.get(index);
                rotateBounds(viewGuide, child, ((ChildBounds) child.getBounds()).toRectangle(bounds), bounds);
            }
        }
        else if (shape instanceof CVHostControlShape) {            
            // Host-control shapes are handled like groups through their drawing container's shape
            // list; a control without a container has no children to process.
            MSODrawingContainer drawContainer = ((CVHostControlShape) shape).getHostDrawingContainer();
            
            if (drawContainer != null) {
                IShapeList shapeList = drawContainer.getShapeList();
                int nChildrenCount = shapeList.size();
                for (int index = 0; index < nChildrenCount; ++index) {
                    IShape child = shapeList.get(index);
                    rotateBounds(viewGuide, child, ((ChildBounds) child.getBounds()).toRectangle(bounds), bounds);
                }
            }
        }
        
        // The shape's own bounds are written only after all of its children, so the children were
        // computed against the same rectangle that is stored here.
        IClientBounds newBounds = null;
        if (parentBounds == null) {
            // The second argument true is the same flag that updateShapeProperties passes to
            // modelToSheet, so the conversion there and the conversion back here use the same
            // mode.
            newBounds = viewGuide.sheetToModel(bounds, true);
        }
        else {
            // Children keep their position as a ratio of the parent rectangle, so later resizing
            // of the parent scales them with it.
            RatioBounds ratioBounds = DrawingUtil.createRatioBounds(parentBounds, bounds);
            newBounds = new ChildBounds(ratioBounds);
        }
        
        shape.setBounds(newBounds);
    }

    // <============================================ fields ============================================>
    
    private boolean initialized;
    /**
     * Last bounds passed to onLayout, in parent coordinates, replayed by doLayoutImmediately; all
     * zero until the first real layout.
     */
    private int lastLayoutLeft,
                lastLayoutTop,
                lastLayoutRight,
                lastLayoutBottom;
    
    public CVBook book;
    public CVSheet activeSheet;
    /**
     * Copy of the pinch-zoom anchor filled by onPivotZoomInit and read by onPivotZoomChanged; null
     * until the first init, so onPivotZoomChanged must not run before it.
     */
    PivotZoomInfo lastZoomInfo;
    /**
     * Shared state for every pane and header: in the scroll and size arrays, index 0 is the frozen
     * pane and index 1 the scrolling pane, as the pane selection in dragCellOntoViewport shows.
     */
    public SheetViewGuide viewGuide;
    private IEventNotifier eventNotifier;
    
    /**
     * Clamp range applied by normalizeZoomFactor to every zoom set through setZoomFactor; changed
     * only through setZoomLimits, which validates both values.
     */
    private float minZoomFactor = DEFAULT_MIN_ZOOM,
                  maxZoomFactor = DEFAULT_MAX_ZOOM;
    
    /**
     * Part of the view not covered by the finder, recomputed by refreshViewArea and then narrowed
     * in place by the dragCellOntoViewport methods.
     */
    protected Rectangle viewArea = new Rectangle();
    /**
     * Scratch objects reused across calls to avoid allocation, so their contents are only valid
     * until the next call that uses them; these methods are meant for the UI thread only.
     */
    private Point tempPoint = new Point();
    private Rect tempRect = new Rect();

    protected SheetHeaderView sheetHeader;
    protected HelperLayerView helperView;
    public SelectionView selectionView;
    
    /**
     * Frozen panes are top-left, top-right and bottom-left; the bottom-right pane is the freely
     * scrolling one and also drives smooth scrolling in startScroll calls.
     */
    protected SheetView topLeftSheet;
    protected SheetView topRightSheet;
    protected SheetView bottomLeftSheet;
    protected SheetView bottomRightSheet;
    
    /**
     * leftColHeader and topRowHeader cover the frozen columns and rows; rightColHeader and
     * bottomRowHeader cover the scrolling part and give the header sizes used in layout and
     * coordinate conversion.
     */
    protected ColHeaderView leftColHeader;
    protected ColHeaderView rightColHeader;
    protected RowHeaderView topRowHeader;
    protected RowHeaderView bottomRowHeader;
        
    /**
     * Finder view and the nearest ancestor shared with this view, both set by setFinder and used
     * by refreshViewArea to work out which part of the sheet the finder hides.
     */
    protected FinderView finder;
    protected ViewParent commonParent;
    /**
     * Only stored and returned here; nothing in this class reads it.
     */
    boolean isSelectionMode = false;
    
    /**
     * Fans out the property changes not consumed by handlePropertyChange to the helper layer, the
     * four panes and the four headers; the selection view and corner header are not registered.
     */
    private PropertyChangeSupport propChangeSupport;
    
    // <============================================ constructors ============================================>
    
    /**
     * Constructs a <code>BookView</code> object.
     */
    public BookView(Context context) {
        // Every constructor ends in init, so the child views and the guide exist before any other
        // method can run.
        super(context);

        init(context);
    }

    public BookView(Context context, AttributeSet attrs) {
        super(context, attrs);
        
        init(context);
    }

    public BookView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        
        init(context);
    }

    // <============================================ methods ============================================>
    
    private void init(Context context) {
        // View groups skip their own drawing by default; this turns drawing back on for this view.
        this.setWillNotDraw(false);
        // Starts empty and is filled by recycle in refreshSheetView once a sheet is known.
        this.viewGuide = new SheetViewGuide();
        
        sheetHeader = new SheetHeaderView(getContext());
        helperView = new HelperLayerView(getContext());
        // The factory methods let a subclass supply its own pane, header and selection views; the
        // pivots given here match the pane index constants, and the row headers reuse pivots 0 and
        // 2 of the left panes.
        selectionView = createSelectionView(getContext());
        
        topLeftSheet = createSheetView(getContext(), 0);
        topRightSheet = createSheetView(getContext(), 1);
        bottomLeftSheet = createSheetView(getContext(), 2);
        bottomRightSheet = createSheetView(getContext(), 3);
        
        leftColHeader = createColHeaderView(getContext(), 0);
        rightColHeader = createColHeaderView(getContext(), 1);
        topRowHeader = createRowHeaderView(getContext(), 0);
        bottomRowHeader = createRowHeaderView(getContext(), 2);
        
        // The headers over the frozen area are marked frozen and the scrolling ones are not;
        // layout later hides the frozen ones when nothing is frozen.
        leftColHeader.setFrozen(true);
        topRowHeader.setFrozen(true);
        rightColHeader.setFrozen(false);
        bottomRowHeader.setFrozen(false);
        
        // The selection overlay stays hidden until a cellSelectionVisibility event or
        // setCellSelectionVisible shows it.
        selectionView.setVisibility(View.GONE);
        
        // forwards property changes to the child views
        PropertyChangeSupport propSupport = new PropertyChangeSupport(this);
        
        // All nine views listen on the same support object, so one notifyChildren call reaches
        // each of them with the same event.
        propSupport.addPropertyChangeListener(helperView);
        propSupport.addPropertyChangeListener(topLeftSheet);
        propSupport.addPropertyChangeListener(topRightSheet);
        propSupport.addPropertyChangeListener(bottomLeftSheet);
        propSupport.addPropertyChangeListener(bottomRightSheet);
        propSupport.addPropertyChangeListener(topRowHeader);
        propSupport.addPropertyChangeListener(bottomRowHeader);
        propSupport.addPropertyChangeListener(leftColHeader);
        propSupport.addPropertyChangeListener(rightColHeader);
        
        propChangeSupport = propSupport;
        
        // Only the corner header is added here; setBook adds the remaining children when the first
        // book arrives.
        addView(sheetHeader);
    }
    
    /**
     * Overridable factory for the row headers; the default builds a plain RowHeaderView with the
     * given pivot.
     */
    protected RowHeaderView createRowHeaderView(Context context, int pivot) {
        return new RowHeaderView(context, pivot);
    }

    protected ColHeaderView createColHeaderView(Context context, int pivot) {
        return new ColHeaderView(context, pivot);
    }

    protected SheetView createSheetView(Context context, int pivot) {
        return new SheetView(this, context, pivot);
    }

    protected SelectionView createSelectionView(Context context) {
        return new SelectionView(this, context);
    }

    /**
     * Computes the frozen area's rectangle from the header sizes and the guide's frozen sizes.
     * Example with t 0, a column header 30 high and frozenHeight 100: top 30 and bottom 130. The
     * row header width is asked for the height still left below, b minus bottom. With nothing
     * frozen the rectangle has zero width or height, which layoutProperly turns into hidden views.
     */
    private void calcFrozenBounds(int l, int t, int r, int b, Rect outRect) {
        SheetViewGuide viewGuide = this.viewGuide;
        int top = t + rightColHeader.getPreferredHeight();
        int bottom = top + viewGuide.frozenHeight;
        int left = l + bottomRowHeader.getPreferredWidth(b - bottom);
        int right = left + viewGuide.frozenWidth;

        outRect.left = left;
        outRect.top = top;
        outRect.right = right;
        outRect.bottom = bottom;
    }
    
    /**
     * Takes the frozen headers and the three non-scrolling panes off the fan-out, leaving the
     * helper layer, the scrolling headers and the bottom-right pane as listeners.
     */
    private void clearOptionalPCLs() {
        PropertyChangeSupport propSupport = this.propChangeSupport;
        propSupport.removePropertyChangeListener(leftColHeader);
        propSupport.removePropertyChangeListener(topRowHeader);
        propSupport.removePropertyChangeListener(topLeftSheet);
        propSupport.removePropertyChangeListener(topRightSheet);
        propSupport.removePropertyChangeListener(bottomLeftSheet);
    }
    
    /**
     * Called after the active sheet has been changed by
     * {@link #onChangeActiveSheet(CVSheet)}.
     */
    protected void afterChangeSheet() {
    }
    
    /**
     * Saves the outgoing sheet's scroll position, then rebuilds the guide and children for the new
     * sheet, runs the subclass hook and requests a new layout. The condition is true for a
     * different sheet object and also for the same object, whose index equals its own, so setting
     * the same sheet again still refreshes. The new sheet must not be null.
     */
    private void onChangeActiveSheet(CVSheet newActiveSheet) {
        CVSheet oldActiveSheet = this.activeSheet;
        if(oldActiveSheet != newActiveSheet ||
                oldActiveSheet.getSheetIndex() == newActiveSheet.getSheetIndex()){
			// On the first book there is no previous sheet whose position could be saved.
			if (oldActiveSheet != null) {
			    saveCurrentSheetState();
			}
			
			activeSheet = newActiveSheet;
			refreshSheetView(activeSheet);
			
			afterChangeSheet();
			requestLayout();
        }
    }
    
    /**
     * The guide is recycled first, at the sheet's own zoom ratio, because every pane and header
     * init below reads its state from the guide. The selection overlay takes the sheet's stored
     * selection.
     */
    public void refreshSheetView(CVSheet sheet) {
        float zoomFactor = sheet.getZoomRatio();
        SheetViewGuide viewGuide = this.viewGuide;
        viewGuide.recycle(this, sheet, zoomFactor);
        selectionView.setRange(sheet.getSelection());
        
        topLeftSheet.init(viewGuide);
        topRightSheet.init(viewGuide);
        bottomLeftSheet.init(viewGuide);
        bottomRightSheet.init(viewGuide);
        
        topRowHeader.init(viewGuide);
        bottomRowHeader.init(viewGuide);
        leftColHeader.init(viewGuide);
        rightColHeader.init(viewGuide);
    }
    
    public SheetViewGuide getSheetViewGuide() {
        return this.viewGuide;
    }
    
    /**
     * Events that handlePropertyChange returns false for update the guide before the children, so
     * children already see the guide's new state when they get the same event.
     */
    @Override
    public void propertyChange(PropertyChangeEvent evt) {
        String propertyName = evt.getPropertyName();
        if (!handlePropertyChange(propertyName, evt)) {
            viewGuide.propertyChange(evt);
            notifyChildren(evt);
        }
    }

    private void notifyChildren(PropertyChangeEvent evt) {
        propChangeSupport.firePropertyChange(evt);
    }
    
    /**
     * Handles property changes for {@link #propertyChange(PropertyChangeEvent)}.
     *
     * @return <code>true</code> if the property change is handled fully;
     *         otherwise, <code>false</code>.
     */
    public boolean handlePropertyChange(String propertyName, PropertyChangeEvent evt) {
        // After a scroll the scroll bars are woken so they appear, and the selection is redrawn at
        // its new place; the event then also goes on to the guide and children.
        if (propertyName == "movedBy") {
            awakenScrollBars();
            selectionView.invalidate();
        }
        else if(propertyName == "activeSheet") {
            // A null new sheet is ignored; the event is still forwarded afterwards.
            CVSheet newActiveSheet = (CVSheet) evt.getNewValue(); 
            if (newActiveSheet != null) {
                onChangeActiveSheet(newActiveSheet);
            }
        }
        else if (propertyName == "activeBook") {
            // Converts every sheet's shapes and then enables long-click on all four headers unless
            // the activity is in its out-of-memory view mode. The context must be a
            // CalcViewerActivity or the cast throws. Returning true keeps this event away from the
            // guide and children.
            updateShapeProperties();
            CalcViewerActivity calcView = (CalcViewerActivity) getContext();
            if (!calcView.isOutOfMemoryViewMode()) {
                leftColHeader.addLongClickListener();
                rightColHeader.addLongClickListener();
                topRowHeader.addLongClickListener();
                bottomRowHeader.addLongClickListener();
                
                leftColHeader.addLongClickListener();
                topRowHeader.addLongClickListener();
                rightColHeader.addLongClickListener();
                bottomRowHeader.addLongClickListener();
            }
            return true;
        }
        else if (propertyName == "pivotZoomStarted") {
         // nothing to do
        }
        else if (propertyName == "pivotZoomAdjusting") {
            // Both zoom events carry a Float new value and go through setZoomFactor, so the value
            // is clamped to the current limits before it reaches the sheet.
            setZoomFactor((Float) evt.getNewValue());
        }
        else if (propertyName == "pivotZoomAdjusted") {
            setZoomFactor((Float) evt.getNewValue());
        }
        else if (propertyName == "cheeeeeezzzzze") {
            // The selection is shown when the event's Boolean is false and hidden when it is true.
            showSelection(!((Boolean) evt.getNewValue()));
        }
        else if (propertyName == "cellSelectionVisibility") {
            // The new value must be a Boolean; it toggles the selection overlay directly, without
            // going through the notifier.
            setCellSelectionVisible(((Boolean) evt.getNewValue()));
        }
        else if (propertyName == "x" || propertyName == "y") { 
            // These changes alter the pane rectangles, so a layout pass recomputes them through
            // calcFrozenBounds.
            requestLayout();
        } 
        else if (propertyName == "sheetFrozen") {
            requestLayout();            
        }

        // Every branch except activeBook ends here, so those events also reach the guide and the
        // child views.
        return false;
    }
    
    /**
     * Calculates an estimated width of the entire horizontal scrollable extent
     * in pixels.
     *
     * @return The computed horizontal scrollable extent.
     */
    @Override
    protected int computeHorizontalScrollExtent() {
        // Scroll bars describe only the scrolling pane, index 1; the frozen pane has no scroll bar
        // of its own.
        return viewGuide.widths[1];
    }

    /**
     * Provides an estimate of how far horizontally the content of this area is
     * scrolled.
     *
     * @return The computed horizontal scroll offset.
     */
    @Override
    protected int computeHorizontalScrollOffset() {
        SheetViewGuide viewGuide = this.viewGuide;
        // Offsets are measured from the guide's minimum scroll position, so the bar's zero is minX
        // rather than pixel zero.
        return viewGuide.scrollX[1] - viewGuide.minX[1];
    }

    /**
     * Calculates an estimated width of the total horizontal scrollable extent
     * in pixels.
     *
     * @return The computed horizontal scroll range.
     */
    @Override
    protected int computeHorizontalScrollRange() {
        SheetViewGuide viewGuide = this.viewGuide;
        // The range is the larger of the sheet's actual width and the right edge of what is
        // visible, minus minX. Example: actualWidth 1000, scrollX 900, visible width 300 and minX
        // 0 gives 1200, so the bar still fits when the view has been scrolled past the used area.
        int vScrollX = viewGuide.scrollX[1] + viewGuide.widths[1];
        return (vScrollX <= viewGuide.actualWidth ? viewGuide.actualWidth : vScrollX) - viewGuide.minX[1];
    }

    /**
     * Calculates an estimated height of the vertical scrollable extent in
     * pixels.
     *
     * @return The computed vertical scrollable extent.
     */
    @Override
    protected int computeVerticalScrollExtent() {
        // Vertical extent is the scrolling pane's visible height, matching the horizontal case.
        return viewGuide.heights[1];
    }

    /**
     * Provides an estimate of how far vertically the content of this area is
     * scrolled.
     *
     * @return The computed vertical scroll offset.
     */
    @Override
    protected int computeVerticalScrollOffset() {
        SheetViewGuide viewGuide = this.viewGuide;
        // Like the horizontal offset, measured from the guide's minimum Y.
        return viewGuide.scrollY[1] - viewGuide.minY[1];
    }

    /**
     * Calculates an estimated height of the total vertical scrollable extent in
     * pixels.
     *
     * @return The computed vertical scroll range.
     */
    @Override
    protected int computeVerticalScrollRange() {
        SheetViewGuide viewGuide = this.viewGuide;
        int vScrollY = viewGuide.scrollY[1] + viewGuide.heights[1];
        // Same rule as the horizontal range: the sheet height, or the visible bottom edge when
        // that goes further, minus minY.
        return (vScrollY <= viewGuide.actualHeight ? viewGuide.actualHeight : vScrollY) - viewGuide.minY[1];
    }
    
    /**
     * @see com.tf.base.Fragile#restoreState(android.os.Bundle)
     */
    public void restoreState(Bundle bundle) {
        // Bundle.getInt yields 0 for a missing key, so a bundle without these entries scrolls to
        // the origin.
        int scrollX = bundle.getInt(STATE_X);
        int scrollY = bundle.getInt(STATE_Y);
        
        viewGuide.moveTo(scrollX, scrollY);
    }
    
    public void saveState(Bundle bundle) {
        // Only the scrolling pane's offsets are stored; the frozen pane's scroll is not part of
        // the saved state.
        bundle.putInt(STATE_X, viewGuide.scrollX[1]);
        bundle.putInt(STATE_Y, viewGuide.scrollY[1]);
    }
    
    /**
     * Re-zooms while keeping the cell point under the pinch anchored on screen. The new scroll is
     * the column's new sheet X plus the anchored fraction of its width, minus the screen X, plus
     * any change in header width. Example: column X 400, ratio 0.5, width 80, screen X 200 and
     * unchanged headers give 240. The change in frozen width is then folded in.
     */
    private void onPivotZoomChanged(float zoomFactor) {
        PivotZoomInfo zoomInfo = lastZoomInfo;
        // Repeated events with the same factor do nothing.
        if (zoomInfo.zoomFactor != zoomFactor) {
            // Header and frozen sizes are taken before the zoom is applied, so the differences
            // computed afterwards measure only what the zoom changed.
            int oldHeaderWidth = getHeaderWidth();
            int oldHeaderHeight = getHeaderHeight();
            int oldFrozenWidth = viewGuide.frozenWidth;
            int oldFrozenHeight = viewGuide.frozenHeight;
    
            setZoomFactor(zoomFactor);
            
            SheetViewGuide viewGuide = this.viewGuide;
            int vPosition = zoomInfo.viewPosition;
            // Bit 1 of viewPosition pins the horizontal axis and bit 2 the vertical one; a value
            // of 3 pins both, and an unpinned axis keeps its current scroll offset.
            boolean pinX = (vPosition & 1) != 0;
            boolean pinY = (vPosition & 2) != 0;
            
            int newHeaderWidth = oldHeaderWidth;
            int newHeaderHeight = oldHeaderHeight;
            // When an axis is pinned, the header extents are re-read from the left and top edges
            // of a freshly computed frozen rectangle instead of reusing the old ones.
            if (pinX || pinY) {
                Rect rect = tempRect;
                calcFrozenBounds(getLeft(), getTop(), getRight(), getBottom(), rect);
                newHeaderWidth = rect.left;
                newHeaderHeight = rect.top;
            }
            
            int newX = (int) (newHeaderWidth - oldHeaderWidth + viewGuide.getXOnSheet(zoomInfo.col, false) + zoomInfo.colBoundRatio * viewGuide.getColWidth(zoomInfo.col, false)) - zoomInfo.x;
            int newY = (int) (newHeaderHeight - oldHeaderHeight + viewGuide.getYOnSheet(zoomInfo.row, false) + zoomInfo.rowBoundRatio * viewGuide.getRowHeight(zoomInfo.row, false)) - zoomInfo.y;
            
            // compensate the change of the frozen area
            int tlFrozenWidth = viewGuide.frozenWidth;
            int tlFrozenHeight = viewGuide.frozenHeight;
            // Example: if the frozen width goes from 100 to 120, the old minus new difference is
            // -20 and newX grows by 20.
            newX -= (oldFrozenWidth - tlFrozenWidth);
            newY -= (oldFrozenHeight - tlFrozenHeight);
            
            // Both axes move in one moveTo call.
            viewGuide.moveTo(
                pinX ? newX : viewGuide.scrollX[1],
                pinY ? newY : viewGuide.scrollY[1]);
        }
    }
    
    /**
     * Copies the anchor into an instance owned by this view, so later changes to the caller's
     * object do not affect a zoom that is in progress.
     */
    private void onPivotZoomInit(PivotZoomInfo zoomInfo) {
        if (lastZoomInfo == null) {
            lastZoomInfo = new PivotZoomInfo();
        }
        
        lastZoomInfo.x = zoomInfo.x;
        lastZoomInfo.y = zoomInfo.y;
        lastZoomInfo.col = zoomInfo.col;
        lastZoomInfo.row = zoomInfo.row;
        lastZoomInfo.colBoundRatio = zoomInfo.colBoundRatio;
        lastZoomInfo.rowBoundRatio = zoomInfo.rowBoundRatio;
        lastZoomInfo.zoomFactor = zoomInfo.zoomFactor;
        lastZoomInfo.viewPosition = zoomInfo.viewPosition;
        
        boolean pinX = (lastZoomInfo.viewPosition & 1) != 0;
        boolean pinY = (lastZoomInfo.viewPosition & 2) != 0;
        
        int x = lastZoomInfo.x;
        int y = lastZoomInfo.y;
        
        if (pinX) {
            getHeaderWidth();
            int frozenWidth = viewGuide.frozenWidth;
        }
        
        if (pinY) {
            getHeaderHeight();
            int frozenHeight = viewGuide.frozenHeight;
        }
    }
    
    /**
     * Both limits must be valid zoom values and min may not exceed max; equal limits fix the zoom.
     * The current sheet zoom is not re-clamped here, only later values.
     */
    public void setZoomLimits(float min, float max) {
        checkZoomValue(min);
        checkZoomValue(max);
        
        if (min > max) {
            throw new IllegalArgumentException("min value greater than max value: " + min + " > " + max);
        }
        
        minZoomFactor = min;
        maxZoomFactor = max;
    }
    
    /**
     * Needs an active sheet. Example with limits 0.25 to 2.0: 3.0 is stored as 2.0, 0.1 as 0.25,
     * and 0 throws.
     */
    public void setZoomFactor(float sheetZoom) {
        activeSheet.setZoomRatio(normalizeZoomFactor(sheetZoom));
    }
    
    protected void previewZoom(float zoom) {
        normalizeZoomFactor(zoom);
    }
    
    /**
     * Validates first, so an invalid value throws instead of being clamped; only then is it pulled
     * into the min to max range.
     */
    private float normalizeZoomFactor(float zoom) {
        checkZoomValue(zoom);
        
        float minZoom = minZoomFactor;
        float maxZoom = maxZoomFactor;
        
        if (zoom < minZoom) {
            zoom = minZoom;
        }
        else if (zoom > maxZoom) {
            zoom = maxZoom;
        }
        
        return zoom;
    }
    
    /**
     * @see com.tf.thinkdroid.calc.view.ICalcView#scrollDown()
     */
    public void scrollDown() {
        viewGuide.moveDown();
    }
    
    /**
     * @see com.tf.thinkdroid.calc.view.ICalcView#scrollUp()
     */
    public void scrollUp() {
        viewGuide.moveUp();
    }
    
    /**
     * @see com.tf.thinkdroid.calc.view.ICalcView#scrollRight()
     */
    public void scrollRight() {
        viewGuide.moveRight();
    }
    
    /**
     * @see com.tf.thinkdroid.calc.view.ICalcView#scrollLeft()
     */
    public void scrollLeft() {
        viewGuide.moveLeft();
    }
    
    /**
     * Sets the cell view location as ( row, col ) position.
     * 
     * @param row A row index.
     * @param col A column index.
     */
    public void moveToCell(int row, int col, boolean smooth) {
        // The cell's top-left sheet position becomes the scrolling pane's scroll position. The
        // smooth path animates through startScroll with the bottom-right pane; otherwise moveTo
        // jumps there.
        SheetViewGuide viewGuide = this.viewGuide;
        int newScrollX = viewGuide.getXOnSheet(col, false);
        int newScrollY = viewGuide.getYOnSheet(row, false);
        
        if (smooth) {
            viewGuide.startScroll(bottomRightSheet, newScrollX, newScrollY);
        } else {
            viewGuide.moveTo(newScrollX, newScrollY);
        }
    }

    /* (no java doc)
     * @see com.tf.thinkdroid.calc.view.ICalcView#isViewerMode()
     */
    public boolean isViewerMode() {
        return true;
    }

    /**
     * Invoked when the active sheet is changed without an event.
     *
     * @param newActiveSheet The new active sheet.
     */
    public void onChangeActiveSheetWithNoEvent(CVSheet newActiveSheet) {
        // nothing to do
    }

    /* (no java doc)
     * @see com.tf.thinkdroid.calc.view.ICalcView#setEventNotifier(com.tf.thinkdroid.calc.IEventNotifier)
     */
    public void setEventNotifier(IEventNotifier notifier) {
        // The notifier is kept for fireEvent and handed to the four headers and four panes; the
        // helper layer and selection view do not get it.
        eventNotifier = notifier;
        topRowHeader.setEventNotifier(notifier);
        bottomRowHeader.setEventNotifier(notifier);
        leftColHeader.setEventNotifier(notifier);
        rightColHeader.setEventNotifier(notifier);
        
        topLeftSheet.setEventNotifier(notifier);
        topRightSheet.setEventNotifier(notifier);
        bottomLeftSheet.setEventNotifier(notifier);
        bottomRightSheet.setEventNotifier(notifier);
    }
    
    public void showSelection(boolean show) {
        // Sends the request through the notifier instead of changing the overlay directly; with no
        // notifier set nothing happens.
        fireEvent(CVMutableEvent.obtain(this,
            "cellSelectionVisibility", null, show));
    }
    
    /**
     * A missing notifier drops the event silently.
     */
    protected void fireEvent(final PropertyChangeEvent evt) {
        final IEventNotifier notifier = eventNotifier;
        if (notifier != null) {
            notifier.fireEvent(evt);
        }
    }
    
    /**
     * Writes the first visible row and column of the scrolling pane back to the active sheet.
     * Sheets of type 2 are skipped. On a frozen axis the value goes to setColLeft or setRowTop
     * instead of setLeftCol or setTopRow. Needs a non-null active sheet.
     */
    protected void saveCurrentSheetState() {
        CVSheet sheet = activeSheet;
        if (sheet.getSheetType() != 2) {
            SheetViewGuide viewGuide = this.viewGuide;
            int row = viewGuide.rowOffsets[1].index,
                col = viewGuide.colOffsets[1].index;
            
            if (!viewGuide.isFrozen()) {
                sheet.setTopRow(row);
                sheet.setLeftCol(col);
            }
            else {
                if (viewGuide.colFrozen) {
                    sheet.setColLeft(col);
                }
                else {
                    sheet.setLeftCol(col);
                }
                
                if (viewGuide.rowFrozen) {
                    sheet.setRowTop(row);
                }
                else {
                    sheet.setTopRow(row);
                }
            }
        }
    }
    
    /**
     * Returns the current active sheet.
     */
    public CVSheet getCurrentSheet() {
        return activeSheet;
    }
    
    /**
     * @see com.tf.thinkdroid.calc.view.ICalcView#getBook()
     */
    public CVBook getBook() {
        return book;
    }
    
    /**
     * @see com.tf.thinkdroid.calc.view.ICalcView#setBook(CVBook)
     */
    public void setBook(CVBook book) {
        // A null book is rejected before any state changes.
        if (book == null) {
            throw new NullPointerException();
        }
            
        // The children are added only with the first book, because adding a view that already has
        // a parent throws. The order sets the drawing order: later children draw on top, so the
        // selection and helper layer cover all panes.
        if (this.book == null) {
            addView(bottomRightSheet);
            addView(rightColHeader);
            addView(bottomRowHeader);
            
            addView(bottomLeftSheet);
            addView(leftColHeader);
            
            addView(topRightSheet);
            addView(topRowHeader);
            
            addView(topLeftSheet);
            addView(selectionView);
            addView(helperView);
        }
        
        this.book = book;
        
    	// A book without info gets a new CVBookInfo stored on it, so later calls share the same
    	// instance.
    	CVBookInfo bookInfo = this.book.getBookInfo();
    	if(bookInfo == null){
    		bookInfo = new CVBookInfo(this.book);
    		this.book.bookInfo = bookInfo;
    	}
    	
        // Each setBook call registers a fresh CVContext for the book's info with the application
        // singleton.
        final CVApplication application = CVApplication.getInstance();
        CVContext context = new CVContext(bookInfo);
        application.addContext(context);

        // Switches to the book's active sheet, first saving the scroll position of the sheet shown
        // so far, if any.
        onChangeActiveSheet(book.getActiveSheet());

        // From now on onLayout lays the children out; before this it returns at once.
        if (!initialized) {
            initialized = true;
        }
    }
    
    public boolean isSelectionShown() {
        return selectionView.getVisibility() == View.VISIBLE;
    }
    
    /**
     * Returns 0 for an index outside the four constants; otherwise it is the pane's last laid-out
     * height, which is 0 before the first layout.
     */
    public int getSheetHeight(int sheetType) {
        int height = 0;
        if (sheetType == BOTTOM_RIGHT_SHEET_INDEX) {
            height = bottomRightSheet.getHeight();
        } else if (sheetType == TOP_RIGHT_SHEET_INDEX) {
            height = topRightSheet.getHeight();
        } else if (sheetType == BOTTOM_LEFT_SHEET_INDEX) {
            height = bottomLeftSheet.getHeight();
        } else if (sheetType == TOP_LEFT_SHEET_INDEX) {
            height = topLeftSheet.getHeight();
        }
        return height;
    }
    
    /**
     * Same mapping as getSheetHeight, using each pane's laid-out width.
     */
    public int getSheetWidth(int sheetType) {
        int width = 0;
        if (sheetType == BOTTOM_RIGHT_SHEET_INDEX) {
            width = bottomRightSheet.getWidth();
        } else if (sheetType == TOP_RIGHT_SHEET_INDEX) {
            width = topRightSheet.getWidth();
        } else if (sheetType == BOTTOM_LEFT_SHEET_INDEX) {
            width = bottomLeftSheet.getWidth();
        } else if (sheetType == TOP_LEFT_SHEET_INDEX) {
            width = topLeftSheet.getWidth();
        }
        return width;
    }
    
    /**
     * @see com.tf.thinkdroid.calc.view.ICalcView#onKeyDown(int, android.view.KeyEvent)
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Always false, so key events are left to other handlers.
        return false;
    }
    
    /*
     * (non-Javadoc)
     * @see android.view.View#onLayout(boolean, int, int, int, int)
     */
    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        // Before a book is set the children are not all attached, so layout waits.
        if (!initialized) {
            // not yet initialized
            return;
        }
        
        // Kept in parent coordinates so doLayoutImmediately can replay the same call.
        lastLayoutLeft = l;
        lastLayoutTop = t;
        lastLayoutRight = r;
        lastLayoutBottom = b;
        
        final int width = r - l;
        final int height = b - t;
        
        final Rect rect = tempRect;
        // Children are placed in this view's own coordinates, so the frozen rectangle is computed
        // from 0,0 rather than from l and t.
        calcFrozenBounds(0, 0, width, height, rect);
        
        final int frozenLeft = rect.left;
        final int frozenTop = rect.top;
        
        final int frozenRight = rect.right;
        final int frozenBottom = rect.bottom;
        
        // Example: 800 by 600 with headers of 40 and 30 and a frozen area of 100 by 50 gives
        // frozenLeft 40, frozenTop 30, frozenRight 140 and frozenBottom 80. The corner header is
        // then 0,0 to 40,30 and the bottom-right pane spans 140,80 to 800,600.
        helperView.layout(0, 0, width, height);
        selectionView.layout(frozenLeft, frozenTop, width, height);
        
        sheetHeader.layout(0, 0, frozenLeft, frozenTop);
        
        // The scrolling headers and bottom-right pane are laid out unconditionally; the
        // frozen-area views below go through layoutProperly so they disappear when their side of
        // the frozen area is empty.
        rightColHeader.layout(frozenRight, 0, width, frozenTop);
        bottomRowHeader.layout(0, frozenBottom, frozenLeft, height);
        
        bottomRightSheet.layout(frozenRight, frozenBottom, width, height);
        layoutProperly(leftColHeader, frozenLeft, 0, frozenRight, frozenTop);
        layoutProperly(topRowHeader, 0, frozenTop, frozenLeft, frozenBottom);
        layoutProperly(bottomLeftSheet, frozenLeft, frozenBottom, frozenRight, height);
        layoutProperly(topRightSheet, frozenRight, frozenTop, width, frozenBottom);
        layoutProperly(topLeftSheet, frozenLeft, frozenTop, frozenRight, frozenBottom);
        
        // The helper layer gets 0 on an axis with no frozen extent instead of a position equal to
        // the header edge.
        helperView.setFrozenPoint((frozenRight != frozenLeft) ? frozenRight : 0,
                                  (frozenBottom != frozenTop) ? frozenBottom : 0);
        
        helperView.invalidate();
        selectionView.invalidate();
    }
    
    /**
     * Manually lays out all the child elements.
     */
    public void doLayoutImmediately() {
        // Forces initialized on and replays the last bounds; before any real layout those are all
        // zero, which gives a zero-size layout.
        initialized = true;
        onLayout(true, lastLayoutLeft, lastLayoutTop, lastLayoutRight, lastLayoutBottom);
    }
    
    /**
     * Selects a sheet by index.
     */
    public void selectSheet(int sheetIndex) {
        CVBook book = this.book;
        // Only asks the book to change its active sheet; this view itself is not refreshed by this
        // call.
        book.setActiveSheetIndex(activeSheet, sheetIndex);
    }
    
    /**
     * @see com.tf.thinkdroid.calc.view.ICalcView#setCellContent(int, int, Object)
     */
    public void setCellContent(int col, int row, Object content) {
    
    }

    /**
     * @see com.tf.thinkdroid.calc.view.ICalcView#getCellContent(int, int)
     */
    public String getCellContent(int col, int row) {
        return CalcUtils.getCellContent(activeSheet, col, row);
    }

    protected void setCellSelectionVisible(boolean show) {
        // Showing or hiding the overlay directly; showSelection is the path that goes through the
        // notifier instead.
        selectionView.setVisibility(show ? View.VISIBLE : View.GONE);
    }
    
    /**
     * Returns {@code true} if the finder is on the screen; {@code false} otherwise.
     */
    public boolean isFinderShown() {
        return (finder != null) && finder.isShown();
    }
    
    public void setFinder(FinderView finder) {
        // A null or unchanged finder is ignored, so once set the finder cannot be cleared through
        // this method.
        if (finder == null || finder == this.finder) {
            return;
        }
        
        this.finder = finder;
        
        // find a common parent between this view and the finder
        ViewParent p = null;
        
        if (this != null && finder != null) {
            // Collects every View ancestor of this view, then walks up from the finder until it
            // meets one of them. Example: if both sit inside the same frame layout, that frame
            // becomes the common parent.
            HashSet<ViewParent> ancestors = new HashSet<ViewParent>();
            ViewParent parent = getParent();
            
            while (parent instanceof View) {
                ancestors.add(parent);
                parent = parent.getParent();
            }
            
            p = finder.getParent();
            while (p instanceof View) {
                if (ancestors.contains(p)) {
                    break;
                }
                
                p = p.getParent();
            }
            
            // With no shared View ancestor the common parent is null, and getBounds then measures
            // up to the root.
            if (!(p instanceof View)) {
                // no common parent found
                p = null;
            }
        }
        
        commonParent = p;
    }
    
    public void showFinder(boolean show) {
        if (finder != null) {
            finder.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }
    
    /**
     * Works out the part of the sheet area left visible. Without a finder, or with a finder that
     * does not overlap this view, that is the whole view minus the header sizes. Otherwise it
     * keeps the larger free band beside the finder, then trims any overlap with the header strip.
     */
    protected void refreshViewArea() {
        int containerHeight = getHeight();
        int containerWidth = getWidth();
        
        int headerWidth = bottomRowHeader.getWidth();
        int headerHeight = rightColHeader.getHeight();
        
        Rectangle viewArea = this.viewArea;
        
        if (!isFinderShown()) {
            viewArea.x = 0;
            viewArea.y = 0;
            viewArea.width = containerWidth - headerWidth;
            viewArea.height = containerHeight - headerHeight;
        }
        else {        
            // Both rectangles are measured relative to the common parent so that they can be
            // compared; the finder's values are copied out first because the second call
            // overwrites viewArea.
            getBounds(commonParent, finder, viewArea);
            
            // save the finder's location
            int x = viewArea.x;
            int y = viewArea.y;
            int width = viewArea.width;
            int height = viewArea.height;
            
            getBounds(commonParent, this, viewArea);
            
            if (!viewArea.intersects(x, y, width, height)) {
                // they don't intersect
                viewArea.x = 0;
                viewArea.y = 0;
                viewArea.width = containerWidth - headerWidth;
                viewArea.height = containerHeight - headerHeight;
            }
            else {
                // The finder's offset relative to this view's top-left corner.
                int dx = x - viewArea.x;
                int dy = y - viewArea.y;
                
                // If more height than width is left free, a full-width band above or below the
                // finder is used; otherwise a full-height band to its left or right.
                if (containerHeight - height > containerWidth - width) {
                    viewArea.width = containerWidth;
                    
                    // The larger band wins. Example: view height 600 and finder height 200 at dy
                    // 350 leave 350 above and 50 below, so the area is the top 350 pixels; a tie
                    // goes to the lower band.
                    if (dy > containerHeight - dy - height) {
                        viewArea.x = viewArea.y = 0;
                        viewArea.height = dy;
                    }
                    else {
                        viewArea.x = 0;
                        viewArea.y = dy + height;
                        viewArea.height = containerHeight - viewArea.y;
                    }
                }
                else {
                    viewArea.height = containerHeight;
                    
                    // Same choice across the width: left of the finder when more room is there,
                    // otherwise right of it.
                    if (dx > containerWidth - dx - width) {
                        viewArea.x = viewArea.y = 0;
                        viewArea.width = dx;
                    }
                    else {
                        viewArea.x = dx + width;
                        viewArea.y = 0;
                        viewArea.width =  containerWidth - viewArea.x;
                    }
                }
                
                // A band that starts inside the header strip loses the overlapping part and its
                // origin is reset to 0.
                if (viewArea.x < headerWidth) {
                    viewArea.width -= headerWidth - viewArea.x;
                    viewArea.x = 0;
                }
                
                if (viewArea.y < headerHeight) {
                    viewArea.height -= headerHeight - viewArea.y;
                    viewArea.y = 0;
                }
            } // end if-else
        } // end if-else (!isFinderShown())
    }
    
    /**
     * Returns {@code true} if in selection mode; {@code false} otherwise.
     */
    public boolean isSelectionMode() {
        return isSelectionMode;
    }
    
    public void setSelectionMode(boolean isSelectionMode) {
        this.isSelectionMode = isSelectionMode;
    }
    
    public int getHeaderWidth() {
        // Reads the laid-out width, so the value is 0 before the first layout and follows the zoom
        // after each layout.
        return this.bottomRowHeader.getWidth();
    }
    
    public int getHeaderHeight() {
        return this.rightColHeader.getHeight();
    }
    
    /**
     * Falls back to the previous visible sheet when getNextVisibleSheet returns a negative value;
     * the chosen index is passed to selectSheet without further checks.
     */
    public void ensureVisibleSheet() {
        // if the current active sheet is hidden, select another visible one.
        if (activeSheet.isHidden()) {
            int activeSheetIndex = activeSheet.getSheetIndex();
            int visibleSheet = book.getNextVisibleSheet(activeSheetIndex);                            
            if (visibleSheet < 0) {
                visibleSheet = book.getPreVisibleSheet(activeSheetIndex);
            }
            selectSheet(visibleSheet);
        }
    }
    
    public RowHeaderView getTopRowHeader() {
        return topRowHeader;
    }
    
    public int getFirstVisibleRow() {
        return viewGuide.getFirstVisibleRow();
    }
    
    public int getFirstVisibleCol() {
        return viewGuide.getFirstVisibleCol();
    }
    
    /**
     * @param point the point to fill in; can be <code>null</code>
     * @return the location of the cell on this view, including the headers
     */
    public Point getLocationOnView(int row, int col, Point point) {
        // Reuses the caller's point when one is given. The result is the header size plus the
        // guide's view position of the cell. The frozen pane's width or height is added for cells
        // at or beyond the sheet's X or Y, and only while that frozen pane is visible.
        Point locationOfView = point;
        if (locationOfView == null) {
            locationOfView = new Point();
        }
        CVSheet activeSheet = this.activeSheet;
        SheetViewGuide sheetGuide = viewGuide;
        int startX = bottomRowHeader.getWidth()+ sheetGuide.getXOnView(col);
        int startY = rightColHeader.getHeight() + sheetGuide.getYOnView(row);
        
        // Compute the layout position of the bottomLeftSheet component
        if (col >= activeSheet.getX() && bottomLeftSheet.getVisibility() == View.VISIBLE) {
            startX +=bottomLeftSheet.getWidth();
        }
        
        // Compute the layout position of the topRightSheet component
        if (row >= activeSheet.getY() && topRightSheet.getVisibility() == View.VISIBLE) {
            startY +=topRightSheet.getHeight();
        }
        
        locationOfView.x = startX;
        locationOfView.y = startY;
        
        return locationOfView;
    }
    
    /**
     * {@inheritDoc}
     */
    public boolean dragCellOntoViewport(int r, int c) {
        // Uses no padding and a smooth scroll.
        return dragCellOntoViewport( r, c, true );
    }
    
    /**
     * Scrolls the sheet if the cell is outside the current viewport range.
     * 
     * @param r The aimed cell row index.
     * @param c The aimed cell column index.
     * @param smooth Use the sliding effect if <code>true</code>, otherwise it will move there immediately.
     * @return {@code true} if it was scrolled, and {@code false} otherwise.
     */
    public boolean dragCellOntoViewport(int r, int c, boolean smooth) {
    	return dragCellOntoViewport(r, c, 0, 0, smooth);
    }
    
    /**
     * Scrolls the sheet if the cell is outside the current viewport range.
     * 
     * @param r The aimed cell row index.
     * @param c The aimed cell column index.
     * @param hPadding The horizontal padding in pixels between the side edges and the cell.
     * @param vPadding The vertical padding in pixels between the side edges and the cell.
     * @return {@code true} if it was scrolled, and {@code false} otherwise.
     */
    public boolean dragCellOntoViewport(int r, int c, int hPadding, int vPadding) {
    	return dragCellOntoViewport(r, c, hPadding, vPadding, true);
    }
    
    /**
     * Scrolls the sheet if the cell is outside the current viewport range.
     * 
     * @param r The aimed cell row index.
     * @param c The aimed cell column index.
     * @param hPadding The horizontal padding in pixels between the side edges and the cell.
     * @param vPadding The vertical padding in pixels between the side edges and the cell.
     * @param smooth Use the sliding effect if <code>true</code>, otherwise it will move there immediately.
     * @return {@code true} if it was scrolled, and {@code false} otherwise.
     */
    public boolean dragCellOntoViewport(int r, int c, int hPadding, int vPadding, boolean smooth) {
		// Padding shrinks the usable area on both sides; with hPadding 10 the area's x grows by 10
		// and its width shrinks by 20. Zero or negative padding leaves it as it is.
		refreshViewArea();
		Rectangle area = viewArea;

		if (hPadding > 0) {
			area.x += hPadding;
			area.width -= hPadding << 1;
		}
		
		if (vPadding > 0) {
			area.y += vPadding;
			area.height -= vPadding << 1;
		}
		
		SheetViewGuide viewGuide = this.viewGuide;
		// tempPoint is always set, so the null check never allocates. The point is shared scratch
		// space, and its value is consumed within this call.
		Point point = tempPoint;
		if (point == null) {
			point = new Point();
		}

		int paneIndex = 1;
		int rowPaneIndex = 1;
		
		int paneViewX = area.x,
			paneViewY = area.y,
			paneWidth = area.width,
			paneHeight = area.height;
		
	
		// A column left of frozenCol lives in the frozen pane, whose usable width is the frozen
		// width minus the area's start. Otherwise the frozen strip is cut off the area. Example:
		// frozen width 100 and an area from x 0 with width 500 leave the scrolling pane a width of
		// 400 starting at 0.
		if (c < viewGuide.frozenCol) {
			// target is on top-left or bottom-left.
			paneIndex = 0;
			paneWidth = viewGuide.widths[0] - paneViewX;
		}
		else {
			// target is on top-right or bottom-right.
			if (paneViewX < viewGuide.widths[0]) {
				paneWidth -= (viewGuide.widths[0] - paneViewX);
				paneViewX = 0;
			}
			else {
				paneViewX -= viewGuide.widths[0];
			}
		}
		
		
		// Rows are split between the frozen and scrolling panes by the same rule as columns.
		if (r < viewGuide.frozenRow) {
			// target is on top-left or top-right.
			rowPaneIndex = 0;
			paneHeight = viewGuide.heights[0] - paneViewY;
		}
		else {
			// target is on bottom-left or bottom-right.
			if (paneViewY < viewGuide.heights[0]) {
				paneHeight -= (viewGuide.heights[0] - paneViewY);
				paneViewY = 0;
			}
			else {
				paneViewY -= viewGuide.heights[0];
			}
		}
		
		// The scroll offsets and visible sizes of the chosen panes, which can differ for the two
		// axes.
		int paneScrollX = viewGuide.scrollX[paneIndex];
		int paneScrollY = viewGuide.scrollY[rowPaneIndex];
		
		int paneMaxViewWidth = viewGuide.widths[paneIndex];
		int paneMaxViewHeight = viewGuide.heights[rowPaneIndex];
		
		// If nothing of the target pane remains visible, the pane's current scroll is kept as the
		// target.
		if (paneViewX > paneMaxViewWidth ||
			paneViewY > paneMaxViewHeight ||
			paneWidth <= 0 ||
			paneHeight <= 0) {
			// out of current view, return the most left-top position.
			point.x = paneScrollX;
			point.y = paneScrollY;
		} else {
			// Start from the sheet position of the visible area's top-left corner in the chosen
			// pane.
			int scrollX = paneScrollX + paneViewX,
				scrollY = paneScrollY + paneViewY;
			
			// check row
			if (viewGuide.sheet.getCellFormat(r, c).isMerged()) {
				// get the boundary
				CVRange range = viewGuide.sheet.getMergedCells().getMergeRange(r, c);
				// For a merged cell the whole merged range is brought into view, using its first
				// row and column and its full width and height.
				r = range.getRow1();
				c = range.getCol1();
				int row2 = range.getRow2();
				int col2 = range.getCol2();
				
				int curCellWidth = viewGuide.getColsWidth(c, col2, false);
				int curCellHeight = viewGuide.getRowsHeight(r, row2, false);
				int curCellX = viewGuide.getXOnSheet(c, false);
				int curCellY = viewGuide.getYOnSheet(r, false);
				
				// If the cell's bottom falls below the visible bottom, a cell that fits is centred
				// and a taller one is top-aligned; a cell above the view is top-aligned. Example:
				// pane height 400, scroll 500 and a cell at y 1000 with height 20 give (20 - 400)
				// / 2 + 30 + 1000 = 840.
				if (curCellY > scrollY + paneHeight - curCellHeight) {
					if (curCellHeight < paneHeight) {
						// center the cell vertically, shifted down by 30 pixels
						scrollY = (curCellHeight - paneHeight) / 2 + 30 + curCellY;
					} else {
						scrollY = curCellY;
					}
				} else if (curCellY < scrollY) {
					scrollY = curCellY;
				}
				
				// check column
				if (curCellX > scrollX + paneWidth - curCellWidth) {
					// A cell that runs past the right edge is right-aligned when it fits. Example:
					// pane width 300, scroll 400 and a cell at x 900 with width 60 give 900 - 300
					// + 60 = 660. A wider cell is left-aligned, and a cell left of the view is
					// left-aligned too.
					if (curCellWidth < paneWidth) {
						// set to the right
						scrollX = curCellX - paneWidth + curCellWidth;
					} else {
						scrollX = curCellX;
					}
				} else if (curCellX < scrollX) {
					scrollX = curCellX;
				}
			} else {
				// A single cell follows the same rules, using its own row height and column width.
				int curCellX = viewGuide.getXOnSheet(c, false),
					curCellY = viewGuide.getYOnSheet(r, false);
				
				// check row
				int curCellHeight = viewGuide.getRowHeight(r, false);
				if (curCellY > scrollY + paneHeight - curCellHeight) {
					if (curCellHeight < paneHeight) {
						// center the cell vertically, shifted down by 30 pixels
						scrollY = (curCellHeight - paneHeight) / 2 + 30 + curCellY;
					} else {
						scrollY = curCellY;
					}
				} else if (curCellY < scrollY) {
					scrollY = curCellY;
				}
				
				// check column
				int curCellWidth = viewGuide.getColWidth(c, false);
				if (curCellX > scrollX + paneWidth - curCellWidth) {
					if (curCellWidth < paneWidth) {
						// set to the right
						scrollX = curCellX - paneWidth + curCellWidth;
					} else {
						scrollX = curCellX;
					}
				} else if (curCellX < scrollX) {
					scrollX = curCellX;
				}
			}
			
			// Removes the area's offset inside the pane again, so the result is the pane's new
			// scroll origin rather than the position of the area's corner.
			if (paneViewX > 0) {
				scrollX -= paneViewX;
			}
			
			if (paneViewY > 0) {
				scrollY -= paneViewY;
			}
			
			point.x = scrollX;
			point.y = scrollY;
		}
		
		boolean changable = true;
		// The target is compared with the scrolling pane's offsets; when both match, nothing moves
		// and false is returned.
		if (viewGuide.scrollX[1] == point.x &&
			viewGuide.scrollY[1] == point.y) {
			// no need to change the current scroll values.
			changable = false;
		} else {
			// The smooth path animates through the bottom-right pane; the other path jumps at once
			// with moveTo.
			if (smooth) {
				viewGuide.startScroll(bottomRightSheet, point.x, point.y);
			} else {
				viewGuide.moveTo(point.x, point.y);
			}
		}
		return changable;
	}
    
    /**
     * Scrolls the sheet if the cell is outside the current viewport range,
     * aligning the cell to the nearest edge of the viewport.
     * 
     * @see #dragCellOntoViewport(int, int, int, int, boolean)
     */
    public boolean dragCellOntoViewportForSelection(int r, int c, int hPadding, int vPadding, boolean follow) {
		// Same pane selection and padding handling as dragCellOntoViewport, but a cell past the
		// bottom is aligned to the bottom edge instead of being centred, and follow chooses
		// between animated and immediate scrolling.
		refreshViewArea();
		Rectangle area = viewArea;

		if (hPadding > 0) {
			area.x += hPadding;
			area.width -= hPadding << 1;
		}
		
		if (vPadding > 0) {
			area.y += vPadding;
			area.height -= vPadding << 1;
		}
		
		SheetViewGuide viewGuide = this.viewGuide;
		Point point = tempPoint;
		if (point == null) {
			point = new Point();
		}

		int paneIndex = 1;
		int rowPaneIndex = 1;
		
		int paneViewX = area.x,
			paneViewY = area.y,
			paneWidth = area.width,
			paneHeight = area.height;
		
	
		if (c < viewGuide.frozenCol) {
			// target is on top-left or bottom-left.
			paneIndex = 0;
			paneWidth = viewGuide.widths[0] - paneViewX;
		}
		else {
			// target is on top-right or bottom-right.
			if (paneViewX < viewGuide.widths[0]) {
				paneWidth -= (viewGuide.widths[0] - paneViewX);
				paneViewX = 0;
			}
			else {
				paneViewX -= viewGuide.widths[0];
			}
		}
		
		
		if (r < viewGuide.frozenRow) {
			// target is on top-left or top-right.
			rowPaneIndex = 0;
			paneHeight = viewGuide.heights[0] - paneViewY;
		}
		else {
			// target is on bottom-left or bottom-right.
			if (paneViewY < viewGuide.heights[0]) {
				paneHeight -= (viewGuide.heights[0] - paneViewY);
				paneViewY = 0;
			}
			else {
				paneViewY -= viewGuide.heights[0];
			}
		}
		
		int paneScrollX = viewGuide.scrollX[paneIndex];
		int paneScrollY = viewGuide.scrollY[rowPaneIndex];
		
		int paneMaxViewWidth = viewGuide.widths[paneIndex];
		int paneMaxViewHeight = viewGuide.heights[rowPaneIndex];
		
		if (paneViewX > paneMaxViewWidth ||
			paneViewY > paneMaxViewHeight ||
			paneWidth <= 0 ||
			paneHeight <= 0) {
			// out of current view, return the most left-top position.
			point.x = paneScrollX;
			point.y = paneScrollY;
		} else {
			int scrollX = paneScrollX + paneViewX,
				scrollY = paneScrollY + paneViewY;
			
			// check row
			if (viewGuide.sheet.getCellFormat(r, c).isMerged()) {
				// get the boundary
				CVRange range = viewGuide.sheet.getMergedCells().getMergeRange(r, c);
				r = range.getRow1();
				c = range.getCol1();
				int row2 = range.getRow2();
				int col2 = range.getCol2();
				
				int curCellWidth = viewGuide.getColsWidth(c, col2, false);
				int curCellHeight = viewGuide.getRowsHeight(r, row2, false);
				int curCellX = viewGuide.getXOnSheet(c, false);
				int curCellY = viewGuide.getYOnSheet(r, false);
				
				if (curCellY > scrollY + paneHeight - curCellHeight) {
					// Example: pane height 400, scroll 500 and a cell at y 1000 with height 20
					// give 1000 - 400 + 20 = 620, which leaves the cell on the last visible line.
					if (curCellHeight < paneHeight) {
						// set to the bottom
						scrollY = curCellY - paneHeight + curCellHeight;
					} else {
						scrollY = curCellY;
					}
				} else if (curCellY < scrollY) {
					scrollY = curCellY;
				}
				
				// check column
				if (curCellX > scrollX + paneWidth - curCellWidth) {
					if (curCellWidth < paneWidth) {
						// set to the right
						scrollX = curCellX - paneWidth + curCellWidth;
					} else {
						scrollX = curCellX;
					}
				} else if (curCellX < scrollX) {
					scrollX = curCellX;
				}
			} else {
				int curCellX = viewGuide.getXOnSheet(c, false),
					curCellY = viewGuide.getYOnSheet(r, false);
				
				// check row
				int curCellHeight = viewGuide.getRowHeight(r, false);
				if (curCellY > scrollY + paneHeight - curCellHeight) {
					if (curCellHeight < paneHeight) {
						// set to the bottom
						scrollY = curCellY - paneHeight + curCellHeight;
					} else {
						scrollY = curCellY;
					}
				} else if (curCellY < scrollY) {
					scrollY = curCellY;
				}
				
				// check column
				int curCellWidth = viewGuide.getColWidth(c, false);
				if (curCellX > scrollX + paneWidth - curCellWidth) {
					if (curCellWidth < paneWidth) {
						// set to the right
						scrollX = curCellX - paneWidth + curCellWidth;
					} else {
						scrollX = curCellX;
					}
				} else if (curCellX < scrollX) {
					scrollX = curCellX;
				}
			}
			
			if (paneViewX > 0) {
				scrollX -= paneViewX;
			}
			
			if (paneViewY > 0) {
				scrollY -= paneViewY;
			}
			
			point.x = scrollX;
			point.y = scrollY;
		}
		
		boolean changable = true;
		if (viewGuide.scrollX[1] == point.x &&
			viewGuide.scrollY[1] == point.y) {
			// no need to change the current scroll values.
			changable = false;
		} else {
			if (follow) {
				viewGuide.startScroll(bottomRightSheet, point.x, point.y);
			} else {
				viewGuide.moveTo(point.x, point.y);
			}
		}
		return changable;
	}
    
    /**
     * Converts the <code>CVShapeBounds</code> to view coordinates.
     */
    public Rectangle modelToView(CVShapeBounds bounds) {
        // A null argument gives null. Otherwise the model bounds are turned into sheet pixels and
        // then shifted by the scroll of whichever pane holds them.
        if (bounds == null) {
            return null;
        }
        
        SheetViewGuide viewGuide = this.viewGuide;
        Rectangle sheetRect = viewGuide.modelToSheet(bounds, false);
        int left = sheetRect.x;
        int top = sheetRect.y;
        
        // Positions inside the frozen width plus its hidden part belong to the frozen pane and
        // shift only by its scroll. Other positions move past the frozen strip. Example: frozen
        // width 100, scroll 500 and left 700 give 300.
        if (left < viewGuide.frozenWidth + viewGuide.frozenHiddenWidth) {
            left -= viewGuide.scrollX[0];
        }
        else {
            left += (viewGuide.frozenWidth - viewGuide.scrollX[1]);
        }
        
        if (top < viewGuide.frozenHeight + viewGuide.frozenHiddenHeight) {
            top -= viewGuide.scrollY[0];
        }
        else {
            top += (viewGuide.frozenHeight - viewGuide.scrollY[1]);
        }
        
        // The header sizes are added last, so the result is in this view's own coordinates, for
        // example 300 plus a 40 pixel header is 340.
        sheetRect.x = left + viewGuide.bookView.getHeaderWidth();
        sheetRect.y = top + viewGuide.bookView.getHeaderHeight();
        
        return sheetRect;
    }
    
    /**
     * Returns a <code>CVShapeBounds</code> object that is equivalent to the
     * <code>Rectangle</code> on this view.
     */
    public CVShapeBounds viewToModel(Rectangle rect) {
        if (rect == null) {
            return null;
        }
        
        SheetViewGuide viewGuide = this.viewGuide;
        // Undoes modelToView. The caller's rectangle is changed in place; its x and y are
        // overwritten before the conversion.
        int left = rect.x - viewGuide.bookView.getHeaderWidth();
        int top = rect.y - viewGuide.bookView.getHeaderHeight();
        
        // A point left of the frozen width is in the frozen pane; otherwise the frozen strip is
        // removed and the scroll added. Example: 340 minus a 40 pixel header is 300, and 300 + 500
        // - 100 = 700.
        if (viewGuide.frozenWidth > 0 && left < viewGuide.frozenWidth) {
            left += viewGuide.scrollX[0];
        }
        else {
            left += (viewGuide.scrollX[1] - viewGuide.frozenWidth);
        }
        
        if (viewGuide.frozenHeight > 0 && top < viewGuide.frozenHeight) {
            top += viewGuide.scrollY[0];
        }
        else {
            top += (viewGuide.scrollY[1] - viewGuide.frozenHeight);
        }
        
        rect.x = left;
        rect.y = top;
        // The false flag matches the modelToSheet call in modelToView, so both directions use the
        // same mode.
        return viewGuide.sheetToModel(rect, false);
    }

    public float getZoomFactor() {
        // Needs an active sheet; this is the ratio stored on the sheet, which setZoomFactor has
        // already clamped.
        return activeSheet.getZoomRatio();
    }

	public float getMinZoomFactor() {
		return minZoomFactor;
	}

	public float getMaxZoomFactor() {
	    return maxZoomFactor;
	}

    /**
     * Prepares every sheet once a book is active. A sheet that has a chart document only gets its
     * chart formula added and skips the shape pass. On the other sheets each top-level shape goes
     * through rotateBounds. A bookPostprocessed event is sent through the notifier when all sheets
     * are done.
     */
    private void updateShapeProperties() {
        CVBook book = this.book;
        int count = book.getSheetCount();
        SheetViewGuide shapeGuide = null;
        for (int i = 0; i < count; i++) {
            CVSheet sheet = book.getSheet(i);
            
            ChartDoc chartDoc = sheet.getChartDoc4ChartSheet();
            if (chartDoc != null) {
                sheet.addChartFormula(chartDoc);
                continue;
            }
            
            IShapeList shapes = sheet.getShapeList();
            int shapeCount = shapes.size();
            
            if (shapeCount > 0) {
                // One guide at scale 1.0 is created lazily for the first sheet that has shapes and
                // then recycled for later sheets, so sheets without shapes cost nothing.
                shapeGuide = recycleViewGuide(shapeGuide, sheet, 1.0f);
                for (int j = 0; j < shapeCount; j++) {
                    IShape shape = shapes.get(j);
                    rotateBounds(shapeGuide, shape, shapeGuide.modelToSheet(shape, true), null);
                }
            }
        }
        
        fireEvent(CVMutableEvent.obtain(book, "bookPostprocessed", null, null));
    }

    /**
     * A null guide gives a new one; otherwise the same instance is recycled in place and returned,
     * so callers must not keep relying on its earlier sheet.
     */
    protected SheetViewGuide recycleViewGuide(SheetViewGuide oldViewGuide, CVSheet sheet, float scale) {
        if (oldViewGuide == null) {
            return new SheetViewGuide(this, sheet, scale);
        }
        oldViewGuide.recycle(this, sheet, scale);
        return oldViewGuide;
    }
    
}
