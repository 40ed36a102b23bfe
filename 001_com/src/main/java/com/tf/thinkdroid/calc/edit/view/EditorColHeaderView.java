/*
 * Handles touches on a spreadsheet column header while editing. A tap selects entire columns, and
 * a drag from the active column of an entire-column selection extends that selection. Dragging a
 * column border resizes widths with undo data, and a second touch on a border within the
 * double-tap timeout auto-fits the column. A touch inside an existing entire-column selection
 * opens the row/column context menu. onTouchDown fills shared fields (resizeMode, selectionMode,
 * adjustingRange, autofitRange, pressedX/Y, resizingCol) that the move and up handlers read, so
 * each gesture must start with a down. Results are broadcast through fireEvent property names that
 * handlePropertyChange and other listeners react to.
 */
package com.tf.thinkdroid.calc.edit.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.ViewConfiguration;
import android.widget.Toast;

import com.tf.calc.doc.Book;
import com.tf.calc.doc.Sheet;
import com.tf.cvcalc.doc.CVColInfoMgr;
import com.tf.cvcalc.doc.CVSheet;
import com.tf.spreadsheet.doc.CVColInfo;
import com.tf.spreadsheet.doc.CVRange;
import com.tf.spreadsheet.doc.CVRange3D;
import com.tf.spreadsheet.doc.CVSelection;
import com.tf.thinkdroid.calc.CalcViewerActivity;
import com.tf.thinkdroid.calc.R;
import com.tf.thinkdroid.calc.edit.CalcEditorActivity;
import com.tf.thinkdroid.calc.edit.EditorActionUtils;
import com.tf.thinkdroid.calc.edit.undo.ColWidthResizeEdit;
import com.tf.thinkdroid.calc.util.CalcUtils;
import com.tf.thinkdroid.calc.view.ColHeaderView;
import com.tf.thinkdroid.calc.view.SheetViewGuide;
import com.tf.thinkdroid.common.app.TFActivity;

import java.beans.PropertyChangeEvent;

public class EditorColHeaderView extends ColHeaderView {
	private EditorBookView bookView;
	
    /**
     * Entire-column range built by the gesture: rows 0..max row, columns set on touch down, col2
     * moved during a drag, then copied into the sheet selection on touch up.
     */
    protected CVRange adjustingRange;
	
    /**
     * Column whose border was touched, kept as the target in case this down turns out to be the
     * second tap of a border double-tap.
     */
    protected CVRange autofitRange;
	
	/**
	 * Down time of the previous gesture, stored on touch up in edit mode and compared with the
	 * next down time to detect a border double-tap.
	 */
	protected long lastDownTime;
	
	private int doubleTapTimeout;
	
	/**
	 * True when the gesture began on the active column of an entire-column selection while the
	 * book view reports an entire left or right column; only then does a drag extend
	 * adjustingRange.
	 */
	protected boolean selectionMode;
	
	protected boolean viewerMode;
	
	/**
	 * Reset on every touch down; while true, a tap without movement does not change the selection
	 * on touch up.
	 */
	private boolean longClicked;
	
	/**
	 * Set when touch down opened the context menu, so the matching touch up returns false without
	 * selecting or resizing.
	 */
	private boolean isShowContextMenu;
	
	protected Context context;
	
    public EditorColHeaderView(EditorBookView bookView, Context context, int position) {
        super(context, position);
        this.context = context;
        this.bookView = bookView;
        
        // System double-tap window in milliseconds, used for the border auto-fit check.
        doubleTapTimeout = ViewConfiguration.getDoubleTapTimeout();
        
        this.adjustingRange = new CVRange();
        this.autofitRange = new CVRange();
    }
    
	@Override
	protected final boolean onTouchDown(MotionEvent event) {
		EditorBookView bookView = (EditorBookView)viewGuide.bookView;
		CVSheet sheet = viewGuide.sheet;
		CVSelection selection = sheet.getSelection();
		CVRange selRef = selection.getCurRef();
		// Column index under the touch x, despite the variable name.
		int row = viewGuide.getColOnView(position, (int)event.getX());
		if (selRef.isEntireCol(sheet) && selection.contains(0, row)) {
			resizeMode = false;
			
			row = viewGuide.getColOnView(position, (int)event.getX());
			if (isEntireCol(selection) && selection != null && selection.contains(0, row)) {
				CVColInfoMgr infoMgr = viewGuide.sheet.getColInfoMgr();
				
				boolean hidden = false;
				// The first hidden column from selectedCol1 up to, but not including, selectedCol2
				// sets the flag passed to the context menu builder.
				for (int i = selectedCol1; i < selectedCol2; i++) {
					CVColInfo info = infoMgr.getColInfo(i);
					if (info != null && info.isHidden()) {
						hidden = info.isHidden();
						break;
					}
				}
			
				selectionMode = false;
				
				CalcEditorActivity mainActivity = (CalcEditorActivity)getContext();
				CalcContextMenuHandler menuHandler = mainActivity.getContextMenuHandler();
				menuHandler.createRowColumnContextMenu(hidden, false);
				menuHandler.showContextMenu(bookView.getActiveCVSheetView(), 
						1, (int)event.getRawX(), (int)event.getRawY());
				
				this.isShowContextMenu = true;
				return true;
			}
		}
		this.isShowContextMenu = false;
		
		boolean ret;
		if (viewerMode) {
			ret = onTouchDown0(event);
		} else {
			resizeMode = false;
			isAutoFitMode = false;
			
			// getColLine returns -1 unless x lies on a column line; any other value is the column
			// whose border was hit.
			int pressed = viewGuide.getColOnView(position, (int)event.getX());
			int border = viewGuide.getColLine(position, (int)event.getX());
			if (border != -1) {
				resizeMode = true;
			}
			// A plain press records the pressed column for selection; a border press records the
			// border column for auto-fit and leaves adjustingRange as it was.
			if (!resizeMode) {
				adjustingRange.setRows(0, viewGuide.sheet.getMaxRow());
				adjustingRange.setCols(pressed);
			}
			else {
				autofitRange.setRows(0, viewGuide.sheet.getMaxRow());
				autofitRange.setCols(border);
			}
			
			longClicked = false;
			
			selectionMode = false;
			if (((EditorBookView)viewGuide.bookView).isEntireRightCol() || 
				((EditorBookView)viewGuide.bookView).isEntireLeftCol()) {
				CVSelection selection2 = sheet.getSelection();
				if (selection2.getCurRef().isEntireCol(sheet) && selection2.getActiveCol() == pressed) {
					selectionMode = true;
				}
			}
			
			// Auto fit
			if (resizeMode && event.getDownTime() - this.lastDownTime <= this.doubleTapTimeout) {
				this.isAutoFitMode = true;
				CalcEditorActivity context = (CalcEditorActivity) this.context;
				EditorBookView bookView2 = context.getBookView();
				Book book = bookView2.getBook();
		        Sheet sheet2 = bookView2.getCurrentSheet();
				
		        CVSelection selection2 = new CVSelection(this.autofitRange);
		        selection2.setXti(CalcUtils.getXti(sheet2));
		        
				// Undo data is saved before the width change and redo data after it, so the posted
				// edit can restore either state.
				ColWidthResizeEdit editAction = new ColWidthResizeEdit(context, sheet2, selection2, 
						this.autofitRange.getCol1(), this.autofitRange.getCol2());
				editAction.saveUndoData();
	            ColWidthAutoFitMgr calcColWidthMgr = new ColWidthAutoFitMgr(book);
	            calcColWidthMgr.updateColWidth(selection2);
	            editAction.saveRedoData();
	            bookView2.postEdit(editAction);
	            EditorActionUtils.refreshUndoRedo(context.getActiveUndoManager(), context.getActionbarManager());
	            
	            fireEvent(sheet2, "autofit", null, null);
			}
			
			// Still records the press point and resize column; isAutoFitMode only stops the
			// guideline event from firing.
			this.onTouchDown0(event);
			ret = true;
			// In formula selection, listeners receive a 3D range of the pressed columns on this
			// sheet's xti. They also get a one-cell range at the first visible row and the touched
			// column.
			if (bookView.isFormulaSelectionMode() && !bookView.isChartDataSelectionMode()) {
				CVRange3D range3D = new CVRange3D();
				range3D.setXtiIndex(CalcUtils.getXti(sheet));
				range3D.set(adjustingRange);
				
            	int firstVisibleRow = viewGuide.getFirstVisibleRow();
				CVRange range = new CVRange(firstVisibleRow, row, firstVisibleRow, row);
				fireEvent(this, "formulaSelectionAdjusting", null, new Object[] {range, range3D});
			}
			
		}
		return ret;
	}
	
	/**
	 * Stores the press point and clears moved. On a border it sets guidelineMinX to the x of the
	 * resized column and guidelineX to the x of the next column, which is the border's current
	 * position. The absolute guideline x is sent unless auto-fit is running.
	 */
	private boolean onTouchDown0(MotionEvent event) {
		this.pressedX = event.getX();
		this.pressedY = event.getY();

		moved = false;

		SheetViewGuide viewGuide = this.viewGuide;
		
		int resizeTarget = viewGuide.getColLine(position, (int) event.getX());
		if (resizeTarget >= 0) {
			resizingCol = resizeTarget;
			guidelineMinX = viewGuide.getXOnView(resizeTarget);
			guidelineX = viewGuide.getXOnView(resizeTarget + 1);
			
			if (!isAutoFitMode) {
				// colWidthAdjusting
				int x = getLeft() + guidelineX;
				fireEvent(this, "colWidthAdjusting", null, x);
			}
		}
		
		return true;
	}
    
    /**
     * Check all of range is colum range or not
     */
    private boolean isEntireCol(CVSelection selection) {
        for (CVRange ref : selection.getRefs()) {
            if (!ref.isEntireCol(viewGuide.sheet)) {
                return false;
            }
        }
        return true;
    }

    @Override
    public final void drawSelection(Canvas canvas, int selectedMin, int selectedMax, int length, Paint paint) {
    	// Column highlighting is not drawn while chart data is being selected.
    	if (!bookView.isChartDataSelectionMode()) {
    		super.drawSelection(canvas, selectedMin, selectedMax, length, paint);
    	}
    }

    @Override
    public final boolean isViewerMode() {
        return viewerMode;
    }

    @Override
	public boolean onTouchEvent(MotionEvent event) {
		CalcViewerActivity wsActivity = (CalcViewerActivity)getContext();
		// Touches are not consumed until the document has loaded, and not at all in out-of-memory
		// view mode.
		if (wsActivity.isLoadComplete() && !wsActivity.isOutOfMemoryViewMode()) {
			 switch (event.getAction()) {
		     case MotionEvent.ACTION_MOVE:
		         return onTouchMoved(event);
		         
		     case MotionEvent.ACTION_UP:
		    	 // Outside formula selection, an up event falls through to the base class
		    	 // handling.
		    	 if (bookView.isFormulaSelectionMode()){
		    		 return onTouchUp(event);
		    	 }
		     }
			return super.onTouchEvent(event);
		}
		return false;
	}
	
    @Override
	protected final boolean onTouchMoved(MotionEvent event) {
		boolean ret;
		if (viewerMode) {
			ret = this.onTouchMoved0(event);
		} else {
			if (selectionMode) {
				int row = viewGuide.getColOnView(position, (int)event.getX());
				CVRange selection = adjustingRange;
				// The event fires only when the column under the finger changes. Col2 is set
				// without normalizing, so dragging left can leave col2 below col1.
				if (selection.getCol2() != row) {
					selection.setCol2WithoutNormalize(row);
					
					SheetViewGuide viewGuide = this.viewGuide;
					int firstVisibleRow = viewGuide.getFirstVisibleRow();
					CVRange range = new CVRange(firstVisibleRow, row, firstVisibleRow, row);
					fireEvent(this, "selectionAdjusting", null, new Object[] {range, new CVSelection(adjustingRange)});
				}
			}
			
			this.onTouchMoved0(event);
			ret = true;
		}
		return ret;
	}
	
	private boolean onTouchMoved0(MotionEvent event) {
		if (resizeMode) {
			// The guideline follows the drag but is clamped to the column's left edge. With
			// guidelineMinX 100, guidelineX 180 and a drag of -120, x becomes 60 and is raised to
			// 100.
			int x = guidelineX + (int)(event.getX() - pressedX);
			x = x > guidelineMinX ? x : guidelineMinX;
			x = getLeft() + x;
			fireEvent(this, "colWidthAdjusting", null, x);
            
            int column = resizingCol;
            // The preview width is the drag distance plus the column's current view width, divided
            // by zoom into sheet pixels. It is then converted to characters minus the default
            // margin and shown near the finger, offset from the book view's center.
            int newWidth = (int)(event.getX() - pressedX);
            newWidth += viewGuide.getColWidth(column, false);
            newWidth /= viewGuide.zoomFactor;
            double value = Double.parseDouble(CalcUtils.getRowColResizeStr(newWidth, 2));
            CVColInfoMgr colInfoMgr = viewGuide.sheet.getColInfoMgr();
            int margin = (int) colInfoMgr.getDefaultMarginInChars();
            ((TFActivity) getContext()).showToastMessage(
            		getContext().getString(R.string.calc_msg_col_resize) + " : " + CalcUtils.getRowColResizeStr(
            				colInfoMgr.getCharsFromPixels((short) value) - margin, 2), Toast.LENGTH_SHORT, 0, 
            		(int) event.getX() + viewGuide.bookView.getLeft() - (viewGuide.bookView.getWidth() / 2),
				 (int) event.getY() + viewGuide.bookView.getTop() - (viewGuide.bookView.getHeight() / 2));
		} else if (!moved) {
			// Movement counts once the finger travels at least touchSlop. A move of dx 6 and dy 8
			// gives hypot 10.
			if ((int) Math.hypot(event.getX() - pressedX, event.getY()
					- pressedY) >= touchSlop) {
				moved = true;
			}
		}
		return true;
	}

    
    @Override
	protected final boolean onTouchUp(MotionEvent event) {
		
		boolean ret;
		
		// Touches that belong to formula selection, or that opened the context menu on touch down,
		// are left unhandled here.
		if (((EditorBookView)this.viewGuide.bookView).isFormulaSelectionMode() || this.isShowContextMenu) {
			ret = false;
		} else if (this.viewerMode) {
    		ret = this.onTouchUp0(event);
	    } else {
	    	
	    	this.lastDownTime = event.getDownTime();
	    	
			// A plain tap or a selection drag, when no border resize is under way, commits
			// adjustingRange as whole columns. The active cell goes to the first visible row of
			// col1.
			if ((this.selectionMode || (!this.moved && !this.longClicked)) && !this.resizeMode) {
				SheetViewGuide viewGuide = super.viewGuide;
				CVSheet sheet = viewGuide.sheet;
				CVSelection selection = sheet.getSelection();
				
				CVRange adjustingRange = this.adjustingRange;
				int col1 = adjustingRange.getCol1();
				adjustingRange.setCol1(col1);
				selection.set(0, adjustingRange.getCol1(), sheet.getMaxRow(), adjustingRange.getCol2());
				selection.setActiveRC(viewGuide.getFirstVisibleRow(), col1);
				
				fireEvent(sheet, "selction", null, selection);
			}
			
			this.onTouchUp0(event);
			
			ret = true;
	    }
		return ret;
	}

    /**
     * Finishes a border drag. A zero drag changes nothing and returns false. Otherwise the new
     * view width is the drag distance plus the current width.
     */
    private boolean onTouchUp0(MotionEvent event) {
    	
    	boolean ret;
		
		if (resizeMode) {
			fireEvent(this, "colWidthAdjusted", null, null);
			
			int newWidth = (int)(event.getX() - pressedX);
			if (newWidth == 0) {
	            ret = false;
	        } else {
        		int column = resizingCol;
        		newWidth += viewGuide.getColWidth(column, false);
        		
                CVSheet sheet = viewGuide.sheet;
        		CVSelection selection = sheet.getSelection();
                CVRange range = selection.getCurRef();
                int col1 = range.getCol1();
                int col2 = range.getCol2();
                // When the resized column lies inside the current entire-column ref, every column
                // from col1 to col2 gets the same width. Otherwise only the dragged column
                // changes.
                if (column >= col1 && column <= col2 && range.isEntireCol(sheet)) {
                    for (int i = col1; i <= col2; i++) {
                    	resizeCol(i, newWidth);
                    }
                    // Layout is requested when a changed column lies before sheet.getX().
                    if (col1 < sheet.getX()) {
                        requestLayout();
                    }
                } else {
                	resizeCol(column, newWidth);
                    if (column < viewGuide.sheet.getX()) {
                        requestLayout();
                    }
                }
	            ret = true;
	        }
		}
		else {
			ret = false;
		}
		return ret;
	}
    
    /**
     * Each call builds its own undo edit and makes its changes between beginUpdate and endUpdate.
     * A width of zero or less hides the column and fires hiddenAttributeChanged.
     */
    private void resizeCol(int column, int newWidth) {
    	SheetViewGuide viewGuide = super.viewGuide;
        CVSheet sheet = viewGuide.sheet;
        CVColInfoMgr colInfoMgr = viewGuide.sheet.getColInfoMgr();
        EditorBookView bookView = (EditorBookView)viewGuide.bookView;
        ColWidthResizeEdit editAction = new ColWidthResizeEdit((CalcEditorActivity)getContext(), (Sheet) sheet, sheet.getSelection(), column, column);
        bookView.beginUpdate();
        bookView.postEdit(editAction);
        editAction.saveUndoData();
        CVColInfo colInfo = colInfoMgr.newColInfo(column);
		if (newWidth <= 0) {
			colInfo.setHidden(true);
            CVSelection selection = new CVSelection(0, column, sheet.getMaxRow(), column);
			editAction.saveRedoData();
			bookView.endUpdate();
			fireEvent(sheet, "hiddenAttributeChanged", null, selection);
		} else {
			if (colInfo.isHidden()) {
				colInfo.setHidden(false);
			}
            CVSelection selection = sheet.getSelection();
            for (int i = 0; i < selection.getRefCount(); i++) {
                if (selection.getRef(i).isEntireCol(sheet)) {
                }
            }
            // Widths are stored unzoomed: 150 view pixels at zoom 1.5 store 100. A whole-sheet
            // selection resizes columns 0..max column, and a selection holding the whole column
            // resizes the whole selection. Otherwise only this column is resized.
            float zoomFactor = viewGuide.zoomFactor;
            if (selection.isWholeSheet(sheet)) {
            	colInfoMgr.setColWidth(0, sheet.getMaxCol(), (short) (newWidth / zoomFactor));
			} else if (selection.isWholeColContain(sheet, column)) {
				colInfoMgr.setColWidth(selection, (short) (newWidth / zoomFactor));
			} else {
				colInfoMgr.setColWidth(column, column, (short) (newWidth / zoomFactor));
			}
            editAction.saveRedoData();
            bookView.endUpdate();
            
			fireEvent(sheet, "sizeChanged", null, null);
		}
    }
    
    @Override
	protected final void refreshContextMenu() {
    	((CalcEditorActivity)getContext()).getContextMenuHandler().dismissCurrentContextMenu();
	}
	
    /**
     * Names the base class handles come first. For selectionAdjusting, array[1] is the selection
     * whose current ref the header highlights. Unknown names return false so callers can pass them
     * on.
     */
    @Override
	public final boolean handlePropertyChange(String propertyName, PropertyChangeEvent e) {
		if (super.handlePropertyChange(propertyName, e)) {
			
		} else if (propertyName == "selectionAdjusting") {
            Object[] array = (Object[])e.getNewValue();
        	CVSelection selection = (CVSelection)array[1];
            setSelection(selection.getCurRef());
            refreshView(getWidth());
		} else if (propertyName == "viewerMode") {
	        boolean value = (Boolean) e.getNewValue();
	        if (this.viewerMode != value) {
	            this.viewerMode = value;
	        }
        } else if (propertyName == "autofit" || propertyName == "paste") {
        	refreshView(getWidth());
        	invalidate();
        } 
        else {
			return false;
        }
		return true;
	}
}
