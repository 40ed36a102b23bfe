/*
 * Provides the editing version of the spreadsheet book view. It creates editor-specific header,
 * sheet and selection views. It reacts to named property changes by updating the selection overlay
 * (cell selection, formula or chart-data ranges, copy marquee), scrolling and freeze-pane layout.
 * Cell input goes through the active sheet, then row heights and column widths are autofitted and
 * "autofit" is fired when anything changed. On "beforeSave" it moves off a hidden sheet, saves
 * sheet state and stores rotated and group bounds on every shape. Undo calls are delegated to one
 * CalcUndoableEditSupport, and the mode flags kept here (selection, autofill, formula, chart data,
 * viewer) are shared state read through the accessors.
 */
package com.tf.thinkdroid.calc.edit.view;

import android.content.Context;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import com.tf.calc.doc.Book;
import com.tf.calc.doc.Sheet;
import com.tf.calc.doc.exception.CircularRefException;
import com.tf.calc.doc.exception.PivotException;
import com.tf.cvcalc.doc.CVBook;
import com.tf.cvcalc.doc.CVHostControlShape;
import com.tf.cvcalc.doc.CVShapeBounds;
import com.tf.cvcalc.doc.CVSheet;
import com.tf.cvchart.doc.ChartDoc;
import com.tf.drawing.GroupShape;
import com.tf.drawing.IShape;
import com.tf.drawing.IShapeList;
import com.tf.drawing.util.TransformUtil;
import com.tf.spreadsheet.doc.CVRange;
import com.tf.spreadsheet.doc.CVRange3D;
import com.tf.spreadsheet.doc.CVRegion;
import com.tf.spreadsheet.doc.CVSelection;
import com.tf.spreadsheet.doc.IShapeKeys;
import com.tf.spreadsheet.doc.formula.FormulaException;
import com.tf.thinkdroid.calc.R;
import com.tf.thinkdroid.calc.edit.CalcEditorActivity;
import com.tf.thinkdroid.calc.edit.InputCellInfo;
import com.tf.thinkdroid.calc.edit.ccp.CopyContext;
import com.tf.thinkdroid.calc.edit.undo.CalcUndoableEditSupport;
import com.tf.thinkdroid.calc.edit.undo.IUndoSupported;
import com.tf.thinkdroid.calc.util.CVMutableEvent;
import com.tf.thinkdroid.calc.view.BookView;
import com.tf.thinkdroid.calc.view.ColHeaderView;
import com.tf.thinkdroid.calc.view.RowHeaderView;
import com.tf.thinkdroid.calc.view.SelectionView;
import com.tf.thinkdroid.calc.view.SheetView;
import com.tf.thinkdroid.calc.view.SheetViewGuide;
import com.tf.thinkdroid.calc.view.data.ColViewInfo;
import com.tf.thinkdroid.calc.view.data.RowViewInfo;
import com.tf.thinkdroid.common.widget.IActionbarManager;

import java.awt.Rectangle;
import java.beans.PropertyChangeEvent;

import javax.swing.event.UndoableEditListener;
import javax.swing.undo.UndoableEdit;

/**
 * Undo/redo methods required by IUndoSupported all forward to the single undoSupport instance, so
 * listeners added here see edits posted through postEdit.
 */
public class EditorBookView extends BookView implements IUndoSupported {

    /**
     * Set to -1 at the start of every ensureVisibleSheet call; it keeps the index of the hidden
     * sheet only when that call had to switch away from it.
     */
    private int hiddenSheetIndex;

    /**
     * Package-private flags that are only stored and returned through the accessors below; nothing
     * in this class reads them itself.
     */
    boolean isEntireTopRow = false;
    boolean isEntireBottomRow = false;

    boolean isEntireRightCol = false;
    boolean isEntireLeftCol = false;

    // object for handling Edit's undo/redo
    protected CalcUndoableEditSupport undoSupport = new CalcUndoableEditSupport();

    /**
     * Stored and returned through the setter and getter.
     */
    private OnSizeChangeListener sizeChangeListener;

    /**
     * The heights of this panel's visible children are subtracted from the usable view height in
     * refreshViewArea; null means no panel.
     */
    protected ViewGroup keyboardPanel;

    /**
     * Twice the platform's scaled edge slop (a shift by one doubles it, e.g. 12 becomes 24), used
     * as the margin when a cell is dragged into the viewport while a selection or formula range is
     * adjusted. The initializer runs after the super constructor, so getContext() is already set.
     */
    protected int edgeSlop = ViewConfiguration.get(this.getContext()).getScaledEdgeSlop() << 1;

    /**
     * When this is switched off, setFormulaSelectionMode also clears the formula range drawn by
     * the selection view.
     */
    private boolean formulaSelectionMode;
    
    /**
     * Only stored and returned here; it is set from outside through setSrcFillerRange.
     */
    private CVSelection srcFillerSelection;
    
    /** 선택 모드. */
    boolean isSelectionMode = false;

    /**
     * Non-null only for a host shape whose host object is a ChartDoc, and a non-null value is
     * exactly what isChartDataSelectionMode reports.
     */
    private CVHostControlShape currentEditingChartShape;

    /**
     * Reapplied through setViewerMode after every sheet change in afterChangeSheet.
     */
    boolean viewerMode;

    /**
     * Changed through setAutoFillMode, which also fires "changeSelectionMode".
     */
    boolean isAutoFillMode = false;

    /** 현재 입력된 셀의 정보 */
    private InputCellInfo inputCellInfo = new InputCellInfo();

    /**
     * Construct.
     *
     * @param context
     *            the context object.
     */
    public EditorBookView(Context context) {
        super(context);
    }

    /**
     * Construct.
     *
     * @param context
     *            the context object.
     * @param attrs
     *            the attributions of the xml layout defining the instance of this
     */
    public EditorBookView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Construct.
     *
     * @param context
     *            the context object.
     * @param attrs
     *            the attributions of the xml layout defining the instance of this
     * @param defStyle
     *            the default style from theme
     */
    public EditorBookView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Converts the shape's model bounds to a sheet rectangle, turns it a quarter turn when
     * TransformUtil reports that the rotation needs it, and converts it back to model bounds. The
     * caller has already made the rotation non-negative.
     */
    private static CVShapeBounds createRotatedBounds(SheetViewGuide guide,
        double rotation, IShape shape) {

        Rectangle bound = guide.modelToSheet(shape, true);

        if (TransformUtil.needBoundsRotation(rotation)) {
            rotateBounds(bound);
        }

        return guide.sheetToModel(bound, true);
    }

    /**
     * 시트에 선택된 도형이 있으면 선택된 도형을 알리는 이벤트를 발생시킨다.
     *
     * @return 선택된 도형이 있으면 true
     */
    private boolean fireShapeSelectionEventOfSheet(Sheet sheet) {
        // Only the first selected shape in list order is announced; the method returns true right
        // after firing for it.
        IShapeList shapeList = sheet.getShapeList();
        int len = shapeList.size();

        for (int i = 0; i < len; i++) {
            IShape shape = shapeList.get(i);

            if (!shape.isSelected()) {
                continue;
            }

            CVMutableEvent event;

            // The event is taken from a pool and recycled right after dispatch, so handlers must
            // not keep a reference to it.
            event = CVMutableEvent.obtain(this, "shapeSelection", null, shape);
            fireEvent(event);
            event.recycle();

            return true;
        }

        return false;
    }

    /**
     * Run on "beforeSave" to store rotation and group bounds on every shape of every sheet at zoom
     * 1.0. One guide is recycled across sheets, and sheets with no shapes are skipped before any
     * guide is built for them.
     */
    private void putDrawingMetaInfo() {
        CVBook book = this.book;
        int sheetCnt = book.getSheetCount();
        SheetViewGuide guide = null;

        for (int i = 0; i < sheetCnt; i++) {
            CVSheet sheet = book.getSheet(i);
            IShapeList shapeList = sheet.getShapeList();
            int len = shapeList.size();

            if (len <= 0) {
                continue;
            }

            guide = this.recycleViewGuide(guide, sheet, 1.0f);

            for (int k = 0; k < len; k++) {
                rotateBounds(guide, shapeList.get(k));
            }
        }
    }

    /**
     * A negative rotation is brought into range by adding 360 (-30 becomes 330) before bounds are
     * built. KEY_ROTATED_BOUNDS is stored only for a nonzero rotation, while group shapes are
     * descended into whatever their own rotation is.
     */
    private static void rotateBounds(SheetViewGuide guide, IShape shape) {
        double rotation = shape.getRotation();
        if (rotation != 0d) {
            while (rotation < 0) {
                rotation += 360;
            }

            CVShapeBounds bounds = createRotatedBounds(guide, rotation, shape);
            shape.put(IShapeKeys.KEY_ROTATED_BOUNDS, bounds);
        }

        if (shape instanceof GroupShape) {
            rotateGroup(guide, shape);
        }
    }

    /**
     * 90도 회전되는 Bounds 보정.
     *
     * @param bound
     *            Bounds
     */
    private static void rotateBounds(Rectangle bound) {
        // Rotates the rectangle in place by 90 degrees about its centre, which swaps width and
        // height around the same centre. For x=0, y=0, w=100, h=40 the centre is (50,20), giving
        // left 30, top -30, width 40 and height 100.
        RectF r = new RectF(bound.x, bound.y, bound.x + bound.width, bound.y + bound.height);

        Matrix m = new Matrix();
        m.postRotate(90f, r.centerX(), r.centerY());

        m.mapRect(r);

        bound.setRect(r.left, r.top, r.width(), r.height());
    }

    /**
     * Group 에 속한 객체들의 회전에 따른 Bounds 조정.
     *
     * @param guide
     * @param shape
     */
    private static void rotateBounds4Child(SheetViewGuide guide, IShape shape) {
        // Unlike the top-level case, a child's raw rotation is tested without being normalized.
        // The stored value is the rotated sheet Rectangle, not model bounds, and a child whose
        // rotation does not need bounds rotation gets no KEY_ROTATED_BOUNDS.
        if (TransformUtil.needBoundsRotation(shape.getRotation())) {
            Rectangle bounds = guide.modelToSheet(shape, true);

            rotateBounds(bounds);

            shape.put(IShapeKeys.KEY_ROTATED_BOUNDS, bounds);
        }

        if (shape instanceof GroupShape) {
            rotateGroup(guide, shape);
        }
    }

    /**
     * Stores the group's own sheet bounds under KEY_GROUP_BOUNDS, then processes each child.
     * Nested groups recurse through rotateBounds4Child back into this method.
     */
    private static void rotateGroup(SheetViewGuide guide, IShape shape) {
        Rectangle bounds = guide.modelToSheet(shape, true);
        shape.put(IShapeKeys.KEY_GROUP_BOUNDS, bounds);

        // recursive GroupShape
        GroupShape groupShape = (GroupShape) shape;
        int cnt = groupShape.countChildren();

        for (int i = 0; i < cnt; i++) {
            rotateBounds4Child(guide, groupShape.getChild(i));
        }
    }

    /*
     * (non-Javadoc)
     *
     * @see javax.swing.undo.UndoableEditSupport#addUndoableEditListener(javax.swing.event.UndoableEditListener)
     */
    @Override
    public void addUndoableEditListener(UndoableEditListener l) {
        // Registers the listener on the shared undo support, so it is notified of edits posted
        // through postEdit.
        getUndoSupport().addUndoableEditListener(l);
    }

    @Override
    protected void afterChangeSheet() {
        // Reapplying viewer mode after the switch closes the finder if shown and fires
        // "viewerMode" again for the new sheet.
        setViewerMode(viewerMode);

        // 차트 편집 모드 해제로 인한 메뉴 갱신
        IActionbarManager abManager = ((CalcEditorActivity) getContext()).getActionbarManager();
        if (abManager != null) {
            abManager.setItemVisibility(R.id.calc_act_chart_property_menu, View.GONE);
        }
    }

    /*
     * (non-Javadoc)
     *
     * @see javax.swing.undo.UndoableEditSupport#beginUpdate()
     */
    public void beginUpdate() {
        // Starts a compound edit on the shared undo support; it must be paired with endUpdate.
        getUndoSupport().beginUpdate();
    }

    /**
     * Clears only the formula/chart-data range on the editor selection view; the cell selection is
     * untouched.
     */
    public void clearFormulaSelection() {
        (getSelectionView()).setFormulaRange(null);
    }

    @Override
    protected ColHeaderView createColHeaderView(Context context, int position) {
        // Factory hooks called by the base view; each returns the editor subclass bound to this
        // book view, which later casts such as getSelectionView and getSelectedShape rely on.
        return new EditorColHeaderView(this, context, position);
    }

    @Override
    protected RowHeaderView createRowHeaderView(Context context, int position) {
        return new EditorRowHeaderView(this, context, position);
    }

    @Override
    protected SelectionView createSelectionView(Context context) {
        return new EditorSelectionView(this, context);
    }

    @Override
    protected SheetView createSheetView(Context context, int position) {
        return new EditorSheetView(this, context, position);
    }

    /**
     * 선택된 텍스트 도형을 상단으로 끌어 올린다.
     *
     * @param shape
     */
    public void dragShapeTextAreaToTop(IShape shape) {
        /** Refresh view area */
        refreshViewArea();

        // refreshViewArea runs first so the view height already excludes the visible keyboard
        // panel before it is compared below.
        SheetViewGuide guide = this.viewGuide;

        // The edit-text bounds come in book coordinates and are shifted up by the header height so
        // they compare against viewArea, which starts below the header.
        Rect shapeBounds = ((CalcEditorActivity)getContext()).getShapeEditTextBoundsInBook();
        shapeBounds.offset(0, -getHeaderHeight());

        // Shape 의 edit text 영역이 가시 영역 아래로 벗어날 때
        if (shapeBounds.bottom > this.viewArea.height) {
            // edittext size 가 viewarea 높이보다 작을때 가운데 정렬로 표시하고 커지면 탑 정렬
            int height = (this.viewArea.height - shapeBounds.height()) / 2;
            // With a 500 px view and a 200 px edit box, height is 150 and the box ends up 150 px
            // from the top, centred. With a 600 px box, height is -50, so the box top is scrolled
            // to the top of the view instead.
            int y;

            if (height < 0) {
                y = guide.scrollY[1] + shapeBounds.top;
            } else {
                y = guide.scrollY[1] + (shapeBounds.top - height);
            }

            // Only the vertical scroll changes; the bottom-right pane keeps its current horizontal
            // offset scrollX[1].
            guide.startScroll(this.bottomRightSheet, guide.scrollX[1], y);
        }
    }

    /*
     * (non-Javadoc)
     *
     * @see javax.swing.undo.UndoableEditSupport#endUpdate()
     */
    public void endUpdate() {
        // Closes the compound edit opened by beginUpdate on the shared undo support.
        getUndoSupport().endUpdate();
    }

    /**
     * Make visible current sheet. currentSheet 가 숨어 있으면 다른 시트로 전환한다.
     */
    @Override
    public void ensureVisibleSheet() {
        // Reset first so a visible active sheet leaves -1 behind for getHiddenSheetIndex.
        hiddenSheetIndex = -1;

        CVSheet currentSheet = this.activeSheet;

        if (!currentSheet.isHidden()) {
            return;
        }

        int index = currentSheet.getSheetIndex();
        int newSheetIndex;
        hiddenSheetIndex = index;

        // currentSheet 숨어 있으면 다른 시트로 강제 전환
        newSheetIndex = book.getNextVisibleSheet(index);

        // The next visible sheet after the hidden one is preferred; a negative result means none
        // follows, so the search falls back to an earlier visible sheet.
        if (newSheetIndex < 0) {
            newSheetIndex = book.getPreVisibleSheet(index);
        }

        selectSheet(newSheetIndex);
    }

    public SheetView getActiveCVSheetView() {
        // Pane numbers map 0 to top-left, 1 to top-right and 2 to bottom-left; any other value
        // gives bottom-right. getSheetViewIndex is the reverse mapping.
        short activePane = getCurrentSheet().getActivePane();

        if (activePane == 0) {
            return this.topLeftSheet;
        } else if (activePane == 1) {
            return this.topRightSheet;
        } else if (activePane == 2) {
            return this.bottomLeftSheet;
        } else {
            return this.bottomRightSheet;
        }
    }

    @Override
    public Book getBook() {
        // The casts assume the book and sheets held by the base view are the editing Book and
        // Sheet types.
        return (Book) super.getBook();
    }

    public CVHostControlShape getCurrentEditingChartShape() {
        return this.currentEditingChartShape;
    }

    @Override
    public Sheet getCurrentSheet() {
        return (Sheet) super.getCurrentSheet();
    }

    public int getHiddenSheetIndex() {
        return hiddenSheetIndex;
    }

    /**
     * 현재 선택된 셀에 대한 정보를 가져온다.
     */
    public InputCellInfo getInputCellInfo() {
        return inputCellInfo;
    }

    /**
     * @return the sizeChangeListener
     */
    public OnSizeChangeListener getOnSizeChangeListener() {
        return sizeChangeListener;
    }

    public IShape getSelectedShape() {
        // Reads the last selected shape of the active pane's sheet view; the cast holds because
        // createSheetView only creates EditorSheetView instances.
        return ((EditorSheetView)getActiveCVSheetView()).lastSelectedShape;
    }

    protected EditorSelectionView getSelectionView() {
        return (EditorSelectionView) selectionView;
    }

    /**
     * Any view that is not one of the first three panes, null included, yields 3.
     */
    public int getSheetViewIndex(SheetView sv) {
        int index;

        if (topLeftSheet == sv) {
            index = 0;
        } else if (topRightSheet == sv) {
            index = 1;
        } else if (bottomLeftSheet == sv) {
            index = 2;
        } else {
            index = 3;
        }

        return index;
    }
    
    /**
     * 셀끼리의 이동/복사 시의 셀 참조 수정 시 참조가 수정되게 될 셀을 셀선택 툴을 이용해 선택하는 모드에서 선택된 셀의 영역 
     */
    public CVSelection getSrcFillerSelection() {
        return srcFillerSelection;
    }

    /**
     * @return the UndoableEditSupport associated with this document.
     */
    public final CalcUndoableEditSupport getUndoSupport() {
        // Final so every undo path goes through the one support object created with this view.
        return this.undoSupport;
    }

    /*
     * (non-Javadoc)
     *
     * @see com.tf.thinkdroid.calc.view.BookView#handlePropertyChange(java.lang.String, java.beans.PropertyChangeEvent)
     */
    @Override
    public boolean handlePropertyChange(String name, PropertyChangeEvent evt) {
        // The base handler is asked first, and when it handles the name none of the editor
        // branches below run. Only that case and "beforeSave" return true; the other names are
        // acted on but still return false.
        EditorSelectionView selView = (EditorSelectionView) this.selectionView;
        boolean ret = false;

        if (super.handlePropertyChange(name, evt)) {
            ret = true;
        } else if (name == "selction" || name == "merge") {
            // Resyncs the overlay with the sheet's stored selection after it changes or cells are
            // merged.
            selView.setRange(this.activeSheet.getSelection());
            selView.invalidate();

        } else if (name == "selectionAdjusting") {
            // The payload is {old CVRange, new CVSelection}. Both the overlay and the sheet take
            // the new selection, then the old range's top-left cell is dragged into view with
            // edgeSlop margins.
            Object[] range = (Object[]) evt.getNewValue();
            CVRange oldRange = (CVRange) range[0];
            CVSelection newRange = (CVSelection) range[1];
            int edgeSlop = this.edgeSlop;

            selView.setRange(newRange);
            this.activeSheet.setSelection(newRange);

            dragCellOntoViewportForSelection(oldRange.getRow1(), oldRange.getCol1(), edgeSlop, edgeSlop, true);

        } else if (name == "activeSheet") {
            // If the newly active sheet has a selected shape, shapeSelection is fired and the cell
            // selection is hidden; otherwise the cell selection is shown.
            showSelection(!fireShapeSelectionEventOfSheet(getCurrentSheet()));

        } else if (name == "shapeTextEditStarted") {
            ((CalcEditorActivity) getContext()).startShapeTextEditing((IShape) evt.getNewValue());

        } else if (name == "autofit" || name == "sizeChanged") {
            // Only a frozen sheet is refreshed here, because its fixed panes depend on the row and
            // column sizes that autofit or a resize just changed.
            if (getCurrentSheet().isFrozen()) {
                refreshSheetView(getCurrentSheet());
                requestLayout();
                selView.invalidate();
            }
        } else if (name == "copy" || name == "cut") {
        	// Only the first copied range is marked, together with its sheet; an empty range list
        	// clears the marquee, while a null context leaves it unchanged but still repaints.
        	CopyContext cctx = (CopyContext) evt.getNewValue();
        	if (cctx != null) {
        		CVRange[] eventRng = cctx.getRanges();

            	if (eventRng != null && eventRng.length > 0) {
            		setCopyArea(eventRng[0], cctx.getSheet());
            	} else {
            		setCopyArea(null, null);
            	}
        	}
        	
        	selView.invalidate();
        } else if (name == "clearCopy") {
        	setCopyArea(null, null);
        	selView.invalidate();
        } else if (name == "beforeSave") {
            // The order matters: a hidden active sheet is left first so the saved state names a
            // visible sheet, and shape bounds are computed last.
            ensureVisibleSheet();
            saveCurrentSheetState();
            putDrawingMetaInfo();
            ret = true;
        } else if (name == "formulaSelection" || name == "chartDataSelection") {
            // native 수식 입력중 selection 변화 처리
            selView.setFormulaRange((CVRange3D) ((Object[]) evt.getNewValue())[1]);
            selView.invalidate();
        } else if (name == "formulaSelectionAdjusting" || name == "chartDataSelectionAdjusting") {
            // native 수식 입력중 selection 변화 처리
            Object[] range = (Object[]) evt.getNewValue();
            // Same {old, new} payload as "selectionAdjusting", but only the overlay's formula
            // range changes, not the sheet's selection.
            CVRange3D cvRange = (CVRange3D) range[1];
            CVRange oldRange = (CVRange) range[0];
            int edgeSlop = this.edgeSlop;

            selView.setFormulaRange(cvRange);

            selView.invalidate();
            dragCellOntoViewportForSelection(oldRange.getRow1(), oldRange.getCol1(), edgeSlop, edgeSlop, true);

        } else if (name == "sheetListModified") {
            showSelection(!fireShapeSelectionEventOfSheet(getCurrentSheet()));
        } else if (name == "viewerMode") {
            // Cell selection is hidden while in viewer mode and shown again when it ends.
            setCellSelectionVisible(!(Boolean) evt.getNewValue());
        }

        return ret;
    }

    /**
     * 현재 시트에 전달된 data 를 입력하고 목표 범위를 반환한다.
     *
     * @param data target data
     * @param isFormula target data is reference formula
     * @param replace replace current sheet
     * @param expand expand original referred cells
     * @return 목표 범위 CVSelection object
     * @throws CircularRefException
     * @throws FormulaException
     * @throws PivotException
     */
    public CVSelection inputCellData(String data, boolean isFormula, boolean replace, boolean expand)
            throws FormulaException, CircularRefException, PivotException {
        // Returns null without writing when neither replace nor formula input is requested and the
        // text equals the active cell's current content. Otherwise the data goes to the whole
        // selection, rows then columns are autofitted, and a clone is returned so later selection
        // changes do not alter it.
        Sheet s = (Sheet) this.activeSheet;
        CVSelection sel = s.getSelection();

        if (!replace && !isFormula && data.equals(getCellContent(sel.getActiveRow(), sel.getActiveCol()))) {
            return null;
        }

        // If this throws, the exception propagates before any autofit runs.
        s.setCellDataThrowable(sel, data, expand, isFormula, replace, null);

        // AutoFit with RowHeight
        updateRowHeight(sel);

        // AutoFit with ColWidth
        updateColWidth(sel, isFormula);

        return sel.clone();
    }

    /**
     * 시트에 인덱스 기반으로 전달된 data 를 입력하고 목표 범위를 반환한다.
     *
     * @param sheetIndex target sheet index
     * @param data target data
     * @param isFormula target data is reference formula
     * @param replace replace current sheet
     * @param expand expand original referred cells
     * @return 목표 범위 CVSelection object
     * @throws CircularRefException
     * @throws FormulaException
     * @throws PivotException
     */
    public CVSelection inputCellData(int sheetIndex, String data, boolean isFormula, boolean replace, boolean expand)
            throws FormulaException, CircularRefException, PivotException {
        // Same flow as the other overload, but the target selection is that of the sheet at
        // sheetIndex.
        Sheet s = (Sheet) this.book.getSheet(sheetIndex);
        CVSelection sel = s.getSelection();

        if (!replace && !isFormula && data.equals(getCellContent(sel.getActiveRow(), sel.getActiveCol()))) {
            return null;
        }

        // Exceptions from the write propagate, and the autofit steps below are then skipped.
        s.setCellDataThrowable(sel, data, expand, isFormula, replace, null);

        // AutoFit with RowHeight
        updateRowHeight(sel);

        // AutoFit with ColWidth
        updateColWidth(sel, isFormula);

        return sel.clone();
    }

    public boolean isAutoFillMode() {
        return isAutoFillMode;
    }

    public boolean isChartDataSelectionMode() {
    	// Chart data selection mode has no flag of its own; it holds exactly while a chart host
    	// shape is being edited.
    	return currentEditingChartShape != null;
    }

    /**
     * @return the isEntireBottomRow
     */
    public boolean isEntireBottomRow() {
        return isEntireBottomRow;
    }

    /**
     * @return the isEntireLeftCol
     */
    public boolean isEntireLeftCol() {
        return isEntireLeftCol;
    }

    /**
     * @return the isEntireRightCol
     */
    public boolean isEntireRightCol() {
        return isEntireRightCol;
    }

    /**
     * @return the isEntireTopRow
     */
    public boolean isEntireTopRow() {
        return isEntireTopRow;
    }

    public boolean isFormulaSelectionMode() {
        return formulaSelectionMode;
    }

    @Override
    public boolean isSelectionMode() {
        return this.isSelectionMode;
    }

    /*
     * (non-Javadoc)
     *
     * @see com.tf.thinkdroid.calc.view.BookView#isViewerMode()
     */
    @Override
    public boolean isViewerMode() {
        return viewerMode;
    }

    /*
     * (non-Javadoc)
     *
     * @see android.view.View#onSizeChanged(int, int, int, int)
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        if (sizeChangeListener != null) {
            OnSizeChangeListener listener = sizeChangeListener;
        }
    }

    /*
     * (non-Javadoc)
     *
     * @see javax.swing.undo.UndoableEditSupport#postEdit(javax.swing.undo.UndoableEdit)
     */
    public void postEdit(UndoableEdit e) {
        // Records a single edit on the shared undo support and notifies its listeners.
        getUndoSupport().postEdit(e);
    }

    /*
     * (non-Javadoc)
     *
     * @see com.tf.thinkdroid.calc.edit.undo.CalcUndoableEditSupport#recover()
     */
    public void recover() {
        // Forwards to CalcUndoableEditSupport.recover on the shared undo support.
        getUndoSupport().recover();
    }

    @Override
    public void refreshSheetView(CVSheet sheet) {
        // After the base refresh, the selection overlay is repainted so it matches the new layout.
        super.refreshSheetView(sheet);

        /** Update SelectionView */
        selectionView.invalidate();
    }

    @Override
    protected void refreshViewArea() {
        // The usable area is the view size minus the row header width, the column header height
        // and the heights of visible keyboard children. With a height of 1000, a 40 px column
        // header and visible children of 200 and 60 px, viewArea.height becomes 700.
        Rectangle viewArea = this.viewArea;
        int height = this.getHeight(), width = this.getWidth();
        int headerWidth = bottomRowHeader.getWidth();
        int headerHeight = rightColHeader.getHeight();

        int pad_bottom = 0;
        // Only visible children of a visible panel count, so hidden input rows do not shrink the
        // area.
        if (keyboardPanel != null && keyboardPanel.getVisibility() == View.VISIBLE) {
            int childCount = keyboardPanel.getChildCount();
            for (int i = 0; i < childCount; i++) {
                View childView = keyboardPanel.getChildAt(i);
                if (childView.getVisibility() == View.VISIBLE) {
                    pad_bottom += childView.getHeight();
                }
            }
        }

        viewArea.x = 0;
        viewArea.y = 0;
        viewArea.width = width - headerWidth;
        viewArea.height = height - headerHeight - pad_bottom;
    }

    /*
     * (non-Javadoc)
     *
     * @see javax.swing.undo.UndoableEditSupport#removeUndoableEditListener(javax.swing.event.UndoableEditListener)
     */
    @Override
    public void removeUndoableEditListener(UndoableEditListener l) {
        getUndoSupport().removeUndoableEditListener(l);
    }

    /**
     * Sets whether this instance is AutoFillMode.
     *
     * @param isAutoFillMode
     *            - to do AutoFill true, don't to do false.
     */
    public void setAutoFillMode(boolean isAutoFillMode) {
        this.isAutoFillMode = isAutoFillMode;
        // Fires "changeSelectionMode" with the new boolean value so listeners can switch modes.
        fireEvent(CVMutableEvent.obtain(this, "changeSelectionMode", null, isAutoFillMode));
    }

	/**
	 * 복사한 '영역을 설정함'에 대해 설정된 시트와 함께 입력 받는다. 
	 * @param range
	 * @param theSheet
	 */
	protected void setCopyArea(CVRange range, CVSheet theSheet) {
        // Only an EditorSelectionView draws a copy area; any other selection view is left alone.
        SelectionView selView = this.selectionView;
        if (selView instanceof EditorSelectionView) {
            ((EditorSelectionView) selView).setCopyArea(range, theSheet);
        }
	}

    public void setCurrentEditingChartShape(CVHostControlShape hostCS) {
        // Null clears the shape and leaves formula mode. A host whose object is a ChartDoc becomes
        // the current shape and turns formula mode on. Any other host leaves the current shape
        // unchanged and turns formula mode off.
        if (hostCS == null) {
            this.currentEditingChartShape = hostCS;
        } else if (hostCS.getHostObj() != null && hostCS.getHostObj() instanceof ChartDoc) {
            this.currentEditingChartShape = hostCS;
            setFormulaSelectionMode(true);
            return;
        }
        setFormulaSelectionMode(false);
    }

    /**
     * @param isEntireBottomRow
     *            the isEntireBottomRow to set
     */
    public void setEntireBottomRow(boolean isEntireBottomRow) {
        this.isEntireBottomRow = isEntireBottomRow;
    }


    /**
     * @param isEntireLeftCol
     *            the isEntireLeftCol to set
     */
    public void setEntireLeftCol(boolean isEntireLeftCol) {
        this.isEntireLeftCol = isEntireLeftCol;
    }

    /**
     * @param isEntireRightCol
     *            the isEntireRightCol to set
     */
    public void setEntireRightCol(boolean isEntireRightCol) {
        this.isEntireRightCol = isEntireRightCol;
    }

    /**
     * @param isEntireTopRow
     *            the isEntireTopRow to set
     */
    public void setEntireTopRow(boolean isEntireTopRow) {
        this.isEntireTopRow = isEntireTopRow;
    }
    
    public void setFormulaSelectionMode(boolean isFormulaSelection) {
        formulaSelectionMode = isFormulaSelection;

        // Turning the mode off also removes the formula range from the overlay.
        if (!formulaSelectionMode) {
            clearFormulaSelection();
        }
    }

    /**
     * 현재 액티브 셀로 틀고정 하거나 이미 틀고정 되어있다면 해제한다.
     */
    public void setFreezePanes(boolean isTwips) {
        // Toggles freezing: a frozen sheet is unfrozen with the no-split flag cleared; otherwise
        // the sheet is frozen at the active cell after its view state is saved.
        Sheet sheet = this.getCurrentSheet();
        int x, y;

        if (sheet.isFrozen()) {
            sheet.setFrozenWithEvent(false, 0, 0);
            sheet.setFrozenNoSplit(false);
        } else {
            CVSelection sel = sheet.getSelection();

            y = sel.getActiveRow();
            x = sel.getActiveCol();

            saveCurrentSheetState();

            // active cell 이 A1 일 경우 보이는 영역의 중간으로 틀고정을 한다.
            if (y == 0 && x == 0) {
                SheetViewGuide guide = this.viewGuide;
                int firstCol = ((ColViewInfo) guide.colInfos[1].infos[0]).index;
                int lastCol = ((ColViewInfo) guide.colInfos[1].getLastInfo()).index;
                int firstRow = ((RowViewInfo) guide.rowInfos[1].infos[0]).index;
                int lastRow = ((RowViewInfo) guide.rowInfos[1].getLastInfo()).index;

                x = (lastCol + firstCol) / 2;
                y = (lastRow + firstRow) / 2;
                sheet.setFrozenWithEvent(true, x, y);

            } else {
                sheet.setFrozenWithEvent(true, x, y);
            }
        }

        // Refresh and relayout are needed in both cases because the pane arrangement has changed.
        refreshSheetView(sheet);
        requestLayout();
    }

    public void setKeyboardPanel(ViewGroup keyboardPanel) {
        this.keyboardPanel = keyboardPanel;
    }

    /**
     * @param sizeChangeListener
     *            the sizeChangeListener to set
     */
    public void setOnSizeChangeListener(OnSizeChangeListener sizeChangeListener) {
        this.sizeChangeListener = sizeChangeListener;
    }

    @Override
    public void setSelectionMode(boolean isSelectionMode) {
        this.isSelectionMode = isSelectionMode;
    }
    
    /**
     * 셀끼리의 이동/복사 시의 셀 참조 수정을 위한 목적으로 셀선택 툴을 이용해 선택된 셀의 영역을 저장한다.
     * @param selection
     */
    public void setSrcFillerRange(CVSelection selection) {
        this.srcFillerSelection = selection;
    }

    public void setViewerMode(boolean v) {
        // Changing the mode closes an open finder and fires "viewerMode" with the new value.
        this.viewerMode = v;

        if (isFinderShown()) {
            showFinder(false);
        }

        fireEvent(CVMutableEvent.obtain(this, "viewerMode", null, v));
    }

    /**
     * 전체 열의 넓이를 셀의 내용에 따라서 자동 조절한다.
     * @param sel target selection object.
     * @param isFormula formula flag
     */
    public void updateColWidth(CVRegion sel, boolean isFormula) {
        // A new manager is built for each call; "autofit" is fired only when it reports that a
        // width actually changed.
        ColWidthUpdateMgr mgr = new ColWidthUpdateMgr(this.book, isFormula);
        mgr.updateColWidth(sel);

        boolean modify = mgr.isUpdated;

        if (modify) {
            fireEvent(CVMutableEvent.obtain(this, "autofit", null, null));
        }
    }

    /**
     * 전체 행의 높이를 셀의 내용에 따라서 자동 조절한다.
     * @param sel target selection object.
     */
    public void updateRowHeight(CVRegion sel) {
        // Same pattern as updateColWidth for row heights; the listeners of "autofit" are only
        // notified when a height changed.
        RowHeightUpdateMgr mgr = new RowHeightUpdateMgr(this.book);
        mgr.update(sel);

        boolean modify = mgr.isUpdated;

        if (modify) {
            fireEvent(CVMutableEvent.obtain(this, "autofit", null, null));
        }
    }
}
