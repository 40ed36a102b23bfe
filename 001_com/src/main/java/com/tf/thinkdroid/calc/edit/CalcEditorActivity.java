/*
 * Turns the spreadsheet viewer activity into an editor: it adds the edit box and in-app keyboard
 * for cell input, builds the editing action bar, registers the editing actions by resource id, and
 * tracks the selected shape, shape text editing, undo managers and the document's modified flag.
 * Model changes arrive in handlePropertyChange as named events; cell edits, shifts and pastes mark
 * the document modified and post formula recalculation to the bgWorker thread, which then hops
 * back to the UI thread to end the block and broadcast a recalced event. While a recalculation or
 * the first load runs, startBlock disables the edit box and actions, and endBlock turns them back
 * on. bgWorker exists only between onPostCreate and onBeforeDestroy, so work that posts to it must
 * arrive in that window. Viewer mode, sheet protection and DRM permissions decide which controls
 * are shown or enabled.
 */
package com.tf.thinkdroid.calc.edit;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Rect;
import android.inputmethodservice.KeyboardView;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TwoLineListItem;

import com.tf.calc.doc.AutoFilterManager;
import com.tf.calc.doc.Book;
import com.tf.calc.doc.DataShiftedInfo;
import com.tf.calc.doc.Sheet;
import com.tf.calc.doc.exception.CircularRefException;
import com.tf.calc.doc.formula.calculation.DataCutAndPasteInfo;
import com.tf.calc.doc.util.Localizer;
import com.tf.common.drm.DRMFile;
import com.tf.common.framework.context.DocumentContext;
import com.tf.cvcalc.doc.CVBook;
import com.tf.cvcalc.doc.CVHostControlShape;
import com.tf.cvcalc.doc.CVSheet;
import com.tf.cvchart.doc.ChartDoc;
import com.tf.cvchart.doc.util.ChartTypeParser;
import com.tf.drawing.FillFormat;
import com.tf.drawing.GroupShape;
import com.tf.drawing.IShape;
import com.tf.drawing.LineFormat;
import com.tf.drawing.undo.DrawingUndoManager;
import com.tf.drawing.util.ShapeTypeUtils;
import com.tf.spreadsheet.doc.CVApplication;
import com.tf.spreadsheet.doc.CVContext;
import com.tf.spreadsheet.doc.CVRange;
import com.tf.spreadsheet.doc.CVRange3D;
import com.tf.spreadsheet.doc.CVSelection;
import com.tf.spreadsheet.doc.CVTextObject;
import com.tf.spreadsheet.doc.CVXTIMgr;
import com.tf.spreadsheet.doc.format.CellFont;
import com.tf.spreadsheet.doc.format.CellFormat;
import com.tf.spreadsheet.doc.text.Strun;
import com.tf.thinkdroid.calc.CalcViewerActivity;
import com.tf.thinkdroid.calc.FindHandler;
import com.tf.thinkdroid.calc.ImporterFactory;
import com.tf.thinkdroid.calc.LoadTask;
import com.tf.thinkdroid.calc.R;
import com.tf.thinkdroid.calc.action.ScrollView;
import com.tf.thinkdroid.calc.action.UpdatePreferences;
import com.tf.thinkdroid.calc.edit.action.Align;
import com.tf.thinkdroid.calc.edit.action.AlignIndent;
import com.tf.thinkdroid.calc.edit.action.ApplyDataToChart;
import com.tf.thinkdroid.calc.edit.action.AutofitColumnWidth;
import com.tf.thinkdroid.calc.edit.action.AutofitRowHeight;
import com.tf.thinkdroid.calc.edit.action.Border;
import com.tf.thinkdroid.calc.edit.action.CalcTabContextMenu;
import com.tf.thinkdroid.calc.edit.action.CancelDataToChart;
import com.tf.thinkdroid.calc.edit.action.ChangeChartStyle;
import com.tf.thinkdroid.calc.edit.action.ChangeChartType;
import com.tf.thinkdroid.calc.edit.action.ChangeColumnWidth;
import com.tf.thinkdroid.calc.edit.action.ChangeRowHeight;
import com.tf.thinkdroid.calc.edit.action.Copy;
import com.tf.thinkdroid.calc.edit.action.CopySheet;
import com.tf.thinkdroid.calc.edit.action.CreateContextMenu;
import com.tf.thinkdroid.calc.edit.action.Cut;
import com.tf.thinkdroid.calc.edit.action.DeleteCells;
import com.tf.thinkdroid.calc.edit.action.DeleteColumn;
import com.tf.thinkdroid.calc.edit.action.DeleteRow;
import com.tf.thinkdroid.calc.edit.action.DeleteShape;
import com.tf.thinkdroid.calc.edit.action.DeleteSheet;
import com.tf.thinkdroid.calc.edit.action.DuplicateShape;
import com.tf.thinkdroid.calc.edit.action.EditChartData;
import com.tf.thinkdroid.calc.edit.action.EditShapeText;
import com.tf.thinkdroid.calc.edit.action.EditorMode;
import com.tf.thinkdroid.calc.edit.action.EditorPrintAction;
import com.tf.thinkdroid.calc.edit.action.EmptyEditBox;
import com.tf.thinkdroid.calc.edit.action.Filler;
import com.tf.thinkdroid.calc.edit.action.Font;
import com.tf.thinkdroid.calc.edit.action.FormatAccounting;
import com.tf.thinkdroid.calc.edit.action.FormatCurrency;
import com.tf.thinkdroid.calc.edit.action.FormatDate;
import com.tf.thinkdroid.calc.edit.action.FormatFraction;
import com.tf.thinkdroid.calc.edit.action.FormatGeneral;
import com.tf.thinkdroid.calc.edit.action.FormatMenu;
import com.tf.thinkdroid.calc.edit.action.FormatNumber;
import com.tf.thinkdroid.calc.edit.action.FormatPercentage;
import com.tf.thinkdroid.calc.edit.action.FormatScientific;
import com.tf.thinkdroid.calc.edit.action.FormatShapeFillColor;
import com.tf.thinkdroid.calc.edit.action.FormatShapeLineColor;
import com.tf.thinkdroid.calc.edit.action.FormatShapeLineEnd;
import com.tf.thinkdroid.calc.edit.action.FormatShapeLineStyle;
import com.tf.thinkdroid.calc.edit.action.FormatShapeLineWidth;
import com.tf.thinkdroid.calc.edit.action.FormatText;
import com.tf.thinkdroid.calc.edit.action.FormatTime;
import com.tf.thinkdroid.calc.edit.action.FreezePanes;
import com.tf.thinkdroid.calc.edit.action.Goto;
import com.tf.thinkdroid.calc.edit.action.HandleFunctionInfo;
import com.tf.thinkdroid.calc.edit.action.HideColumn;
import com.tf.thinkdroid.calc.edit.action.HideRow;
import com.tf.thinkdroid.calc.edit.action.HideSheet;
import com.tf.thinkdroid.calc.edit.action.InputCellData;
import com.tf.thinkdroid.calc.edit.action.InsertAutoShape;
import com.tf.thinkdroid.calc.edit.action.InsertCells;
import com.tf.thinkdroid.calc.edit.action.InsertChart;
import com.tf.thinkdroid.calc.edit.action.InsertColumn;
import com.tf.thinkdroid.calc.edit.action.InsertPictureFromCamera;
import com.tf.thinkdroid.calc.edit.action.InsertPictureFromGallery;
import com.tf.thinkdroid.calc.edit.action.InsertRow;
import com.tf.thinkdroid.calc.edit.action.InsertShapeFromScribblePad;
import com.tf.thinkdroid.calc.edit.action.InsertSheet;
import com.tf.thinkdroid.calc.edit.action.InsertTextbox;
import com.tf.thinkdroid.calc.edit.action.Merge;
import com.tf.thinkdroid.calc.edit.action.MoveSelection;
import com.tf.thinkdroid.calc.edit.action.Paste;
import com.tf.thinkdroid.calc.edit.action.PatternBgColor;
import com.tf.thinkdroid.calc.edit.action.Redo;
import com.tf.thinkdroid.calc.edit.action.Save;
import com.tf.thinkdroid.calc.edit.action.SaveAs;
import com.tf.thinkdroid.calc.edit.action.ShowFunctionWizardActivity;
import com.tf.thinkdroid.calc.edit.action.Sort;
import com.tf.thinkdroid.calc.edit.action.SwitchChartRowColumn;
import com.tf.thinkdroid.calc.edit.action.Undo;
import com.tf.thinkdroid.calc.edit.action.UnhideColumn;
import com.tf.thinkdroid.calc.edit.action.UnhideRow;
import com.tf.thinkdroid.calc.edit.action.UnhideSheet;
import com.tf.thinkdroid.calc.edit.ccp.CopyContext;
import com.tf.thinkdroid.calc.edit.ccp.NaiveClipboard;
import com.tf.thinkdroid.calc.edit.tab.EditorTabContainer;
import com.tf.thinkdroid.calc.edit.tab.EditorTabManager;
import com.tf.thinkdroid.calc.edit.tab.EditorTabWidget;
import com.tf.thinkdroid.calc.edit.undo.CalcUndoManager;
import com.tf.thinkdroid.calc.edit.undo.DrawingUndoHelper;
import com.tf.thinkdroid.calc.edit.undo.IUndoManager;
import com.tf.thinkdroid.calc.edit.undo.IUndoSupported;
import com.tf.thinkdroid.calc.edit.util.CVModifiableEvent;
import com.tf.thinkdroid.calc.edit.view.CalcContextMenuHandler;
import com.tf.thinkdroid.calc.edit.view.CalcEmptyBottomView;
import com.tf.thinkdroid.calc.edit.view.CalcShapeEditTextView;
import com.tf.thinkdroid.calc.edit.view.EditorBookView;
import com.tf.thinkdroid.calc.edit.view.EditorContextMenuInfo;
import com.tf.thinkdroid.calc.edit.view.EditorSheetView;
import com.tf.thinkdroid.calc.edit.widget.ChartChooser;
import com.tf.thinkdroid.calc.util.CVMutableEvent;
import com.tf.thinkdroid.calc.util.CalcUtils;
import com.tf.thinkdroid.calc.util.CdLog;
import com.tf.thinkdroid.calc.view.SurfaceBookView;
import com.tf.thinkdroid.common.app.ActionStateEvent;
import com.tf.thinkdroid.common.app.Extras;
import com.tf.thinkdroid.common.app.IActionStateUpdater;
import com.tf.thinkdroid.common.drm.ThinkdroidDRMHandler;
import com.tf.thinkdroid.common.util.FileUtils;
import com.tf.thinkdroid.common.util.ThumbnailUtils;
import com.tf.thinkdroid.common.widget.ContextToast;
import com.tf.thinkdroid.common.widget.IActionbarManager;
import com.tf.thinkdroid.common.widget.IOnPreparePopupWindowListener;
import com.tf.thinkdroid.common.widget.ISubMenuContainer;
import com.tf.thinkdroid.common.widget.PopupItemProperties;
import com.tf.thinkdroid.common.widget.actionitem.TouchTextButton;
import com.tf.thinkdroid.common.widget.popup.PopupContainer;
import com.tf.thinkdroid.drawing.util.ShapeFormatUtils;
import com.tf.thinkdroid.drawing.util.TypeConverter;

import java.beans.PropertyChangeEvent;
import java.io.File;

/**
 * Implements IOnPreparePopupWindowListener so the action bar's popup container calls
 * onPreparePopupWindow before a popup opens; initActionBar registers this activity both for that
 * and for options menu preparation through onPrepareOptionsMenu(IActionbarManager).
 */
public class CalcEditorActivity extends CalcViewerActivity implements IOnPreparePopupWindowListener {
    //===== Private Variables.
    /** sheet content changed by user editing? */
    protected boolean modified;
    /** Currently used UndoManager. */
    private IUndoManager undoManager;
    /**
     * Created by onActiveBook for each activated book outside the out-of-memory view.
     * setActiveUndoSupported makes it the active manager only when the book view itself is the
     * undo source; any other source is given a fresh CalcUndoManager instead, so edits from that
     * source are kept apart from the book view's history.
     */
    private IUndoManager defaultUndoManager;
    /**
     * The object whose undoable edits currently feed the active undo manager.
     * setActiveUndoSupported swaps it and moves the listener registration from the old source to
     * the new one, so at most one source reports to the active manager through this path.
     */
    private IUndoSupported activeUndoSupported;

    /**
     * Change it through ensureViewerMode or setViewerMode, which also hide the keyboard button and
     * bottom panel, swap the key handler and inform the book view; writing the field directly
     * would leave those out of step with it.
     */
    protected boolean viewerMode; // If true, this component works as pure viewer.
    /**
     * Saved and restored with the instance state. setViewerMode copies the requested mode here,
     * and initViewAfterLoading seeds it from isViewerMode() once the DRM check has run.
     */
    protected boolean prevViewerMode;
    /**
     * Computed in afterChangeSheet: false for a protected sheet, a sheet of type 2, the
     * out-of-memory view or a DRM read-only document. setSheetEditable keeps it as the inverse of
     * viewer mode, so a locked sheet also puts the editor into viewer mode.
     */
    private boolean sheetEditable;

    /** EditBox */
    protected AutoCompleteTextView editBox;
    /** Keyboard */
    protected CalcInputMethodHandler inputMethodHandler;
    /**
     * Visibility and mode of the in-app keyboard and formula bar. It is created in initWidgets
     * before the input method handler, which receives it, and is queried for invisible and
     * formula-input states by the back key, menu, touch and keyboard button paths.
     */
    protected CalcInputMethodState inputMethodState;
    /** the start point of text selection in edit box */
    private int prevEditBoxStart;
    /** for formula input state */
    private FormulaInputMethodInfo formulaInputMethodInfo;
    /** Context menu handler */
    protected CalcContextMenuHandler contextMenuHandler;
    /** Last context menu popup message */
    private String lastContextMessage;
    /** Temporal location array. For reusable point purpose only, so, be careful to use member variable. */
    private int[] tempLocation = {0, 0};



    /**
     * Indent bounds used only to enable the indent stepper items in uiChangeByActiveCell: a cell
     * with indent 0 has decrease disabled, a cell with indent 15 has increase disabled, anything
     * between enables both.
     */
    private static int MIN_INDENT = 0;
    private static int MAX_INDENT = 15;
    /**
     * Largest selectable font size, read in onCreate from the last entry of calc_font_sizes. It
     * stays -1 until then and, being static, is shared by every editor instance; while it is -1
     * the test fontSize < MAXFONT is false, so the font plus item stays disabled.
     */
    protected static int MAXFONT = -1;

    /**
     * Spacer under the book view. onSystemKeyboardHidden grows it by the height the window lost to
     * the keyboard, and drawBackWhiteCurtain shrinks it back to 0 once the surface reports a
     * redraw.
     */
    private CalcEmptyBottomView emptyBottom;

    /**
     * Read only by onCellContentChanged: while true, a committed cell edit leaves focus where it
     * is instead of moving it to the book view. It is set from outside through setKeepFocus.
     */
    private boolean keepFocus; // do not change focus to book view

    //===== Constants
    protected static final int DIALOG_CONFIRM_TO_SAVE = 274;
    /**
     * Dialog ids for showDialog. onCreateDialog builds the save confirmation for
     * DIALOG_CONFIRM_TO_SAVE and the still-loading notice for DIALOG_ONLOADING; other ids are
     * passed to the superclass.
     */
    protected static final int DIALOG_ONLOADING = 275;

    /**
     * Bundle keys written in onSaveInstanceState and read back in onRestoreInstanceState. The
     * sheet editable flag is stored under the sheetProtected key, so both methods must use the
     * constant rather than a literal.
     */
    private static final String STATE_VIEWER_MODE = "viewerMode";
    private static final String STATE_PREV_VIEWER_MODE = "prevViewerMode";
    private static final String STATE_MODIFIED = "docModified";
    private static final String STATE_SHEET_EDITABLE = "sheetProtected";
    private static final String STATE_LAST_CONTEXT_MESSAGE = "lastContextMessage";

    // font size
    private static final int MINFONT = 1;

    /** Function Toast. */
    private ContextToast functionToast;
    /** Function Wizard dialog */
    private AlertDialog functionWizard;
    /**
     * Last text typed into the function wizard's search box. It is assigned only by the wizard's
     * text watcher while searchFunctionMode is true, and it survives dialog rebuilds so a wizard
     * reopened after rotation resumes the same search.
     */
    private CharSequence searchWord;
    /**
     * True while the wizard shows the search result list instead of the category tree. The first
     * touch on the search box sets it and the back button clears it; it is a field so the mode
     * outlives a single dialog instance.
     */
    private boolean searchFunctionMode = false;

    /**
     * Guarded by the synchronized startBlock and endBlock. While true the edit box is disabled,
     * the busy indicator shows and enableActions returns without touching the action bar.
     */
    private boolean blocked;
    /**
     * Handler on the bgWorker HandlerThread started in onPostCreate. Formula recalculation
     * runnables run on it one after another, and onBeforeDestroy quits its looper; it is null
     * before onPostCreate.
     */
    private Handler bgWorker;

    /**
     * Looked up in initWidgets before super.initWidgets runs, so initBookView can take calcView
     * from it; it also receives property change events and is told to stop its thread in
     * onDestroy.
     */
    protected SurfaceBookView surfaceBookView; // drawing by background thread

    /** Currently selected shape. */
    private IShape selectedShape = null;

    /**
     * Height of the calc_window view recorded in onSystemKeyboardShow. onSystemKeyboardHidden
     * compares it with the height at that moment to size the bottom spacer.
     */
    int heightWithoutKeyboard;

    /**
     * Overlay text view for editing a shape's text. Its visibility is the only flag for shape text
     * editing mode: VISIBLE while editing, set to INVISIBLE by endShapeTextEditing.
     */
    private CalcShapeEditTextView shapeTextEdit;
    /**
     * Non-null only between startShapeTextEditing and endShapeTextEditing. During that span
     * getDrawingUndoManager returns this instance, so the begin and end of the text edit go to the
     * same helper.
     */
    private DrawingUndoHelper drawingUndoHelper;
    /**
     * Toggles the in-app keyboard. uiChangeByActiveCell enables it for cell selections outside
     * chart data selection, updateUIByShape and disableDRMActions disable it, and componentVisible
     * hides it in viewer mode.
     */
    private View keyboardButton;

    // ===== Constructors
    public CalcEditorActivity() {
    }

    /**
     * Switches between shape mode and cell mode. A non-null shape hides the cell selection and
     * refreshes the action bar for the shape after a 100 ms delay; null shows the cell selection
     * again and refreshes from the active cell.
     */
    private void changeSelectedShape(IShape nshape) {
        selectedShape = nshape;
        if (selectedShape != null) {
            EditorBookView bookView = getBookView();
            bookView.showSelection(false);
            refreshActiveShape(selectedShape);
        } else {
            EditorBookView bookView = getBookView();
            bookView.showSelection(true);
            refreshActiveCell();
        }
    }

    /**
     * Factory for the book-level undo manager; onActiveBook calls it for each activated book
     * outside the out-of-memory view.
     */
    private IUndoManager createDefaultUndoManager() {
        return new CalcUndoManager();
    }

    /**
     * Closes the in-app keyboard and, if it was open while another sheet became active, returns to
     * the sheet of the cell being edited and fires sheetListModified so listeners and
     * handlePropertyChange see the sheet change.
     */
    private void deactivateInputMethod() {
        // Read before the handler runs so the sheet check below knows whether the keyboard was
        // open when this call began.
        boolean activeState = !inputMethodState.isInvibleState();
        inputMethodHandler.deactivateInputMethod();

        // for formula input state
        EditorBookView bookView = getBookView();

        InputCellInfo info = bookView.getInputCellInfo();

        // Example: input started in a cell of sheet 0 and the active sheet is now 2, so
        // info.sheetIndex 0 differs from 2 and the view selects sheet 0 again. With no book, or
        // with the keyboard already hidden, the sheet stays as it is.
        if(book != null && info.sheetIndex != book.getActiveSheetIndex() && activeState == true) {
            bookView.selectSheet(info.sheetIndex);

            // Events come from a pool: obtain takes one and recycle returns it, so it is recycled
            // only after propertyChange has finished delivering it.
            CVModifiableEvent event = CVModifiableEvent.obtain(bookView.getBook(), "sheetListModified", null, null);
            propertyChange(event);
            event.recycle();
        }
    }

    /**
     * Posts to the UI handler because callers include runnables and load callbacks that may run
     * elsewhere; endBlock touches the edit box and action bar, and the recalced event that follows
     * lets listeners redraw the current sheet.
     */
    private void endBlockInUIThread() {
        getHandler().post(new Runnable() {
            public void run() {
                endBlock();
                notifyRecalcedEvent();
            }
        });
    }

    private IUndoSupported getActiveUndoSupported() {
        return activeUndoSupported;
    }

    /**
     * Shape text editing is active exactly when the overlay is VISIBLE; startShapeTextEditing
     * makes it visible after its 100 ms delay and endShapeTextEditing hides it.
     */
    private boolean isShapeTextEditingMode() {
        return shapeTextEdit.getVisibility() == View.VISIBLE;
    }

    /**
     * Tells listeners that formula results on the current sheet changed, using a pooled event
     * recycled after delivery; endBlockInUIThread sends it after every block it ends.
     */
    private void notifyRecalcedEvent() {
        Sheet currentSheet = getEditorBookView().getCurrentSheet();
        CVMutableEvent mutableEvent = CVMutableEvent.obtain(currentSheet, "recalced", null, null);
        propertyChange(mutableEvent);
        mutableEvent.recycle();
    }

    /**
     * Recalculates formulas that depend on the changed selection. The UI is blocked first, then
     * one Runnable runs twice: on bgWorker it recalculates, then it reposts itself to the UI
     * thread, where it ends the block and clears the clipboard copy, which also disables paste.
     */
    private void onCellContentChanged(PropertyChangeEvent me) {
        // Unless setKeepFocus asked to keep it, focus returns to the book view after a cell
        // commit, so later key presses go to the sheet rather than the edit box.
        if (!keepFocus) {
            focusToBookView();
        }

        final CVSelection sel = (CVSelection) me.getNewValue();

        // With no selection there is nothing to recalculate; no block has been started yet, so
        // returning here leaves nothing to release.
        if (sel == null) {
            focusToBookView();
            return;
        }

        startBlock();
        bgWorker.post(new Runnable() {
            // Selects the phase of this Runnable: true for the calculation on bgWorker, false for
            // the cleanup on the UI thread. The same instance is reposted, so the field carries
            // across both runs.
            private boolean atFirst = true;

            public void run() {
                if (atFirst) {
                    try {
                        Book book = getBookView().getBook();

                        book.getFormulaRefHandler().recalc(sel);
                    } catch (CircularRefException ce) {
                        showToastMessage(getString(R.string.calc_msg_formula_circular_ref));
                    } catch (Exception e) {
                        CdLog.e("Formula recalc failed !", e);
                    }
                    atFirst = false;
                    runOnUiThread(this);
                } else {
                    endBlockInUIThread();
                    clearCopyData();
                }
            }
        });
    }

    /**
     * Adjusts formulas for pasted ranges with the same two-phase Runnable. The sheet is read on
     * the UI thread before posting, so a sheet switch while the job waits does not change the
     * target sheet.
     */
    private void onCellDataCopyPasted(final CVRange[] ranges) {
        startBlock();

        final Sheet sheet = getBookView().getCurrentSheet();

        bgWorker.post(new Runnable() {
            private boolean atFirst = true;

            public void run() {
                if (atFirst) {
                    try {
                        Book book = getBookView().getBook();

                        book.getFormulaRefHandler().copyAndPasteAfter(sheet, ranges);
                    } catch (CircularRefException ce) {
                        showToastMessage(getString(R.string.calc_msg_formula_circular_ref));
                    } catch (Exception e) {
                        CdLog.e("Formula recalc failed !", e);
                    } finally {
                        atFirst = false;
                        runOnUiThread(this);
                    }
                } else {
                    endBlockInUIThread();
                }
            }
        });
    }

    /**
     * Passes the source and target sheets and ranges plus the undo flag from the event's info to
     * the formula handler, then ends the block on the UI thread. Unlike the content and shift
     * cases, it does not clear the clipboard copy.
     */
    private void onCellDataCutPasted(final DataCutAndPasteInfo info) {
        startBlock();

        bgWorker.post(new Runnable() {
            private boolean atFirst = true;

            public void run() {
                if (atFirst) {
                    try {
                        Book book = getBookView().getBook();

                        book.getFormulaRefHandler().cutAndPasteAfter(info.srcSheet, info.srcRange,
                                info.targetSheet, info.targetRange, info.undo);
                    } catch (CircularRefException ce) {
                        showToastMessage(getString(R.string.calc_msg_formula_circular_ref));
                    } catch (Exception e) {
                        CdLog.e("Formula recalc failed !", e);
                    } finally {
                        atFirst = false;
                        runOnUiThread(this);
                    }
                } else {
                    endBlockInUIThread();
                }
            }
        });
    }

    /**
     * Runs after rows, columns or cells are inserted or deleted. Formulas are shifted on bgWorker,
     * then on the UI thread the sheet's auto filter is brought in line with the shifted area
     * before the block ends and the clipboard copy is cleared.
     */
    private void onCellDataShifted(final Sheet sheet, final DataShiftedInfo shiftedInfo) {
        startBlock();
        bgWorker.post(new Runnable() {
            private boolean atFirst = true;

            public void run() {
                if (atFirst) {
                    try {
                        Book book = getBookView().getBook();

                        book.getFormulaRefHandler().shiftAfter(shiftedInfo.area, sheet, shiftedInfo.type, shiftedInfo.undo);
                    } catch (CircularRefException ce) {
                        showToastMessage(getString(R.string.calc_msg_formula_circular_ref));
                    } catch (Exception e) {
                        CdLog.e("Formula recalc failed !", e);
                    } finally {
                        atFirst = false;
                        runOnUiThread(this);
                    }
                } else {
                    // The auto filter work happens in the UI phase, after the formula shift has
                    // finished; sheets without a filter manager skip straight to ending the block.
                    AutoFilterManager mgr = (AutoFilterManager) sheet.getAutoFilterManager();

                    if (mgr != null) {
                        CVRange area = shiftedInfo.area;

                        // Shift type 5 is passed to the filter as inserted rows and type 4 as
                        // deleted rows, both using a new copy of the shifted area's bounds; any
                        // other type rebuilds the filter over that area.
                        if (shiftedInfo.type == 5) {
                            mgr.insertRow(new CVRange(area.getRow1(), area.getCol1(), area.getRow2(), area.getCol2()));
                        } else if (shiftedInfo.type == 4) {

                            CVRange filterRange = mgr.getRange();

                            // A filter that has no range is detached from its own sheet.
                            if (filterRange == null) {
                                mgr.getSheet().setAutoFilterManager(null);
                            } else if (area.containsRow(filterRange.getRow1()) && area.containsCols(filterRange.getCol1(), filterRange.getCol2())) {
                                mgr.reset();
                                mgr.remove();
                                sheet.setAutoFilterManager(null);
                            } else {
                                mgr.deleteRow(new CVRange(area.getRow1(), area.getCol1(), area.getRow2(), area.getCol2()));
                            }

                        } else {
                            // A failing rebuild is logged at debug level and does not stop the
                            // block from ending.
                            try {
                                mgr.rebuild(area);
                            } catch (Exception e) {
                                CdLog.d("error on rebuilding auto filter manager", e);
                            }
                        }
                    }
                    endBlockInUIThread();
                    clearCopyData();
                }
            }
        });
    }

    /**
     * Runs recalcForHidden on the selection whose hidden state changed, in the same background
     * then UI pattern; the UI phase only ends the block, with no auto filter or clipboard work.
     */
    private void onHiddenAttributeChanged(final CVSelection sel) {
        startBlock();

        bgWorker.post(new Runnable() {
            private boolean atFirst = true;

            public void run() {
                if (atFirst) {
                    try {
                        Book book = getBookView().getBook();

                        book.getFormulaRefHandler().recalcForHidden(sel);
                    } catch (CircularRefException ce) {
                        showToastMessage(getString(R.string.calc_msg_formula_circular_ref));
                    } catch (Exception e) {
                        CdLog.e("Formula recalc failed !", e);
                    } finally {
                        atFirst = false;
                        runOnUiThread(this);
                    }
                } else {
                    endBlockInUIThread();
                }
            }
        });
    }

    /**
     * Records the modified flag only when DRM grants both edit and write permission; otherwise the
     * call does nothing, so such a document does not become modified and the save item is left as
     * it was. The document context is written only when its value differs.
     */
    private void setModified(boolean value) {
        DocumentContext docContext = DocumentContext.getContext(getBookView().getBook());
        if (docContext.getBooleanProperty("drm_edit_permission", true) &&
                docContext.getBooleanProperty("drm_write_permission", true)) {
            this.modified = value;
            DocumentContext docCtx = getDocumentContext();
            if (value != docCtx.isModified()) {
                docCtx.setModified(value);
            }
            // Save is enabled while modified and also for a new file that is not modified, so a
            // fresh document can be saved before any edit.
            getActionbarManager().setEnabled(R.id.calc_menu_save, (value || docCtx.isNewFile()));
        }
    }

    /**
     * Keeps editability and viewer mode as opposites: ensureViewerMode runs with the inverse
     * value, so an editable sheet leaves viewer mode and a locked one enters it, with the
     * component and key handler changes that brings.
     */
    private void setSheetEditable(boolean sheetEditable) {

        ensureViewerMode(!sheetEditable);
        this.sheetEditable = sheetEditable;

    }

    //------- UI change by active cell
    private void uiChangeByActiveCell(int row, int col) {
        // Syncs the action bar with the cell at row, col: menu enablement, font, pattern color,
        // indent, wrap, alignment, border items and the merge label. A DRM read-only document gets
        // disableDRMActions instead.
        if (DRM_READ_ONLY) {
            disableDRMActions();
        } else {
            IActionbarManager actionbarManager = getActionbarManager();
            // Before the action bar manager exists there is nothing to update, so the method
            // returns without touching the bar.
            if (actionbarManager == null) {
                return;
            }

            Sheet sheet = getBookView().getCurrentSheet();

            // During chart data selection these four menus are left in whatever state they already
            // have; outside it they are turned on for the cell.
            if (!getBookView().isChartDataSelectionMode()) {
                actionbarManager.setEnabled(R.id.calc_act_font_menu, true);
                actionbarManager.setEnabled(R.id.calc_act_tools_menu, true);
                actionbarManager.setEnabled(R.id.calc_act_cell_format_menu, true);
                actionbarManager.setEnabled(R.id.calc_act_image_menu, true);
            }

            // A cell, not a shape, is selected, so shape formatting is disabled and the chart
            // property menu is hidden while the format shape item stays visible.
            actionbarManager.setEnabled(R.id.calc_act_format_shape, false);

            actionbarManager.setEnabled(R.id.calc_act_chart_property_menu, false);

            actionbarManager.setItemVisibility(R.id.calc_act_format_shape, View.VISIBLE);
            actionbarManager.setItemVisibility(R.id.calc_act_chart_property_menu, View.GONE);

            // Every control below is driven by this cell format. For the pattern color, pattern
            // type 0 is shown as 0x000000 and any other type as the palette RGB of the pattern
            // color index.
            CellFormat cellFormat = sheet.getCellFormat(row, col);

            // Font Menu
            if (actionbarManager.isEnabled(R.id.calc_act_font_menu)) {
                updateFontMenu(actionbarManager, sheet.getCellFont(cellFormat));
            }

            // Pattern Menu
            actionbarManager.setSelected(R.id.calc_act_pattern_bg, cellFormat.getPatternType() == 0 ? 0x000000 : sheet.getBook().getPalette().getRGB(cellFormat.getPatternColor()));

            // Indentation
            byte indent = cellFormat.getIndent();
            // Example: indent 15 marks 15 in the list, disables increase and enables decrease;
            // indent 0 disables decrease.
            actionbarManager.setSelected(R.id.calc_act_align_indent, (int) indent);
            // Wrap check
            actionbarManager.setSelected(R.id.calc_act_align_wrap, cellFormat.iswrap());
            // Disable Indentation menus if indent values are at min or max.
            actionbarManager.setEnabled(R.id.calc_act_align_indent_decrease, indent > MIN_INDENT);
            actionbarManager.setEnabled(R.id.calc_act_align_indent_increase, indent < MAX_INDENT);

            // Horizontal Align Menu
            int hAlign = cellFormat.getHAlign();
            updateHAlignMenu(actionbarManager, hAlign);
            // Vertical Align Menu
            int vAlign = cellFormat.getVAlign();
            updateVAlignMenu(actionbarManager, vAlign);

            // Border Menu
            actionbarManager.setSelected(R.id.calc_act_border_none, false);
            // Every border item is cleared rather than set from the cell's borders, so no border
            // item appears selected after a cell is chosen.
            actionbarManager.setSelected(R.id.calc_act_border_bottom, false);
            actionbarManager.setSelected(R.id.calc_act_border_left, false);
            actionbarManager.setSelected(R.id.calc_act_border_right, false);
            actionbarManager.setSelected(R.id.calc_act_border_top_bottom, false);
            actionbarManager.setSelected(R.id.calc_act_border_all, false);
            actionbarManager.setSelected(R.id.calc_act_border_outer, false);
            actionbarManager.setSelected(R.id.calc_act_border_inner, false);

            // Update merge action status.
            CVRange[] ranges = sheet.getSelection().getRefs();
            // If any selected range overlaps a merged area the merge item is titled Unmerge,
            // otherwise Merge; the title only changes when the item is a TouchTextButton.
            boolean mergedRangeExist = sheet.getMergeHandler().intersectsWithMergedRange(ranges);

            View mergeTextItem = actionbarManager.getSubContainer().getChild(R.id.calc_act_merge);
            if (mergeTextItem instanceof TouchTextButton) {
                Resources resources = getResources();
                ((TouchTextButton) mergeTextItem).setTitle(resources.getString(
                        mergedRangeExist ? R.string.calc_unmerge : R.string.calc_merge));
            }
            actionbarManager.invalidate();

            // keyboard button
            if (keyboardButton != null && !getBookView().isChartDataSelectionMode()) {
                // Re-enables the keyboard button that updateUIByShape disabled, except during
                // chart data selection.
                keyboardButton.setEnabled(true);
            }
        }
    }

    // update ui by multiple selection
    private void uiChangeBySelection() {
        Sheet sheet = getBookView().getCurrentSheet();
        CVSelection sel = sheet.getSelection();

        // Whole-column selections disable the row commands and whole-row selections disable the
        // column commands; a selection that is both disables both sets. Example: selecting all of
        // column B turns off insert, delete, hide, unhide, resize and autofit row.
        boolean wholeCols = sel.hasWholeCols(sheet);
        boolean wholeRows = sel.hasWholeRows(sheet);

        IActionbarManager actionbarManager = getActionbarManager();
        if (actionbarManager != null) {
            if (wholeCols) {
                actionbarManager.setEnabled(R.id.calc_act_insert_row, false);
                actionbarManager.setEnabled(R.id.calc_act_delete_row, false);
                actionbarManager.setEnabled(R.id.calc_act_hide_row, false);
                actionbarManager.setEnabled(R.id.calc_act_unhide_row, false);
                actionbarManager.setEnabled(R.id.calc_act_resize_row, false);
                actionbarManager.setEnabled(R.id.calc_act_autofit_row, false);
            } else {
                actionbarManager.setEnabled(R.id.calc_act_insert_row, true);
                actionbarManager.setEnabled(R.id.calc_act_delete_row, true);
                actionbarManager.setEnabled(R.id.calc_act_hide_row, true);
                actionbarManager.setEnabled(R.id.calc_act_unhide_row, true);
                actionbarManager.setEnabled(R.id.calc_act_resize_row, true);
                actionbarManager.setEnabled(R.id.calc_act_autofit_row, true);
            }

            if (wholeRows) {
                actionbarManager.setEnabled(R.id.calc_act_insert_column, false);
                actionbarManager.setEnabled(R.id.calc_act_delete_column, false);
                actionbarManager.setEnabled(R.id.calc_act_hide_column, false);
                actionbarManager.setEnabled(R.id.calc_act_unhide_column, false);
                actionbarManager.setEnabled(R.id.calc_act_resize_col, false);
                actionbarManager.setEnabled(R.id.calc_act_autofit_col, false);
            } else {
                actionbarManager.setEnabled(R.id.calc_act_insert_column, true);
                actionbarManager.setEnabled(R.id.calc_act_delete_column, true);
                actionbarManager.setEnabled(R.id.calc_act_hide_column, true);
                actionbarManager.setEnabled(R.id.calc_act_unhide_column, true);
                actionbarManager.setEnabled(R.id.calc_act_resize_col, true);
                actionbarManager.setEnabled(R.id.calc_act_autofit_col, true);
            }
        }
    }

    /**
     * Mirrors a cell or text-run font in the font menu. Minus needs a size above MINFONT (1) and
     * plus needs a size below MAXFONT; example: with 72 as the last calc_font_sizes entry, size 1
     * disables minus and size 72 disables plus.
     */
    private void updateFontMenu(IActionbarManager actionbar, CellFont cellFont) {
        // The size is truncated to int before the bounds checks, so 10.5 is compared as 10.
        int fontSize = (int) cellFont.getSize();
        actionbar.setEnabled(R.id.calc_act_font_minus, fontSize > MINFONT);
        actionbar.setEnabled(R.id.calc_act_font_plus, fontSize < MAXFONT);
        actionbar.setSelected(R.id.calc_act_font_size, fontSize);
        actionbar.setSelected(R.id.calc_act_font_bold, cellFont.isBold());
        actionbar.setSelected(R.id.calc_act_font_italic, cellFont.isItalic());
        actionbar.setSelected(R.id.calc_act_font_superscript, cellFont.isSuper());
        actionbar.setSelected(R.id.calc_act_font_subscript, cellFont.isSub());
        actionbar.setSelected(R.id.calc_act_font_color, getBook().getPalette().getRGB(cellFont.getFontColor()));
    }

    /**
     * Marks the left, center or right item for the alignment value named in the case comments.
     * Each case sets the item selected, cleared and selected again, ending selected; any other
     * value leaves the items unchanged.
     */
    private void updateHAlignMenu(IActionbarManager actionbar, int hAlign) {
        switch(hAlign) {
        case 8388608: // left
            actionbar.setSelected(R.id.calc_act_align_left, true);
            actionbar.setSelected(R.id.calc_act_align_left, false);
            actionbar.setSelected(R.id.calc_act_align_left, true);
            break;
        case 16777216: // center
            actionbar.setSelected(R.id.calc_act_align_middle, true);
            actionbar.setSelected(R.id.calc_act_align_middle, false);
            actionbar.setSelected(R.id.calc_act_align_middle, true);
            break;
        case 33554432: // right
            actionbar.setSelected(R.id.calc_act_align_right, true);
            actionbar.setSelected(R.id.calc_act_align_right, false);
            actionbar.setSelected(R.id.calc_act_align_right, true);
            break;
        }
    }

    /**
     * Syncs the action bar with the selected shape, or with the active cell when selection is
     * null. A chart gets the chart property menu; other shapes get the format shape menu with
     * fill, line, dash and arrow state read from the shape, a group being judged by its first
     * child.
     */
    private void updateUIByShape(IShape selection) {
        if (DRM_READ_ONLY) {
            disableDRMActions();
        } else {
            IActionbarManager actionbarManager = getActionbarManager();
            if (actionbarManager == null) {
                return;
            }

            // off cell format actions.
            actionbarManager.setEnabled(R.id.calc_act_tools_menu, false);
            // Cell-only menus go off for both charts and shapes; uiChangeByActiveCell turns them
            // back on when a cell is selected again.
            actionbarManager.setEnabled(R.id.calc_act_cell_format_menu, false);
            actionbarManager.setEnabled(R.id.calc_act_image_menu, false);

            if (selection != null) {
                // Set on shape action.
                boolean isControlFormulaTextbox = false;

                // Only a CVHostControlShape whose host object is a ChartDoc takes the chart
                // branch; any other shape, host controls included, takes the format shape branch.
                if (selection instanceof CVHostControlShape && ((CVHostControlShape) selection).getHostObj() != null
                        && ((CVHostControlShape) selection).getHostObj() instanceof ChartDoc) {
                    isControlFormulaTextbox = true;
                }

                if (isControlFormulaTextbox) {
                    actionbarManager.setEnabled(R.id.calc_act_font_menu, false);
                    actionbarManager.setItemVisibility(R.id.calc_act_format_shape, View.GONE);
                    actionbarManager.setItemVisibility(R.id.calc_act_chart_property_menu,
                            View.VISIBLE);
                    actionbarManager.setEnabled(R.id.calc_act_chart_property_menu, true);

                    // Chart style is enabled only for chart types that ChartChooser reports as
                    // supported; chart type stays available either way.
                    if (ChartChooser.isSupportedType(ChartTypeParser.parse((ChartDoc) ((CVHostControlShape) selection)
                            .getHostObj()))) {
                        actionbarManager.setEnabled(R.id.calc_act_chart_style, true);
                    } else {
                        actionbarManager.setEnabled(R.id.calc_act_chart_style, false);
                    }
                } else {
                    IShape shape = selection;
                    // For a group the formatting state comes from child 0 only, so a group of
                    // mixed shapes shows its first child's fill and line.
                    if (selection instanceof GroupShape) {
                        shape = ((GroupShape)selection).getChild(0);
                    }

                    // Various things to be checked.
                    LineFormat lineFormat = shape.getLineFormat();
                    boolean isPictureShape = ShapeTypeUtils.isPictureShape(shape.getShapeType());
                    boolean fillOK = shape.isFillOK();
                    boolean strokeOK = shape.isStrokeOK();
                    boolean stroked = lineFormat.isStroked();

                    // Picture shape has defined fields for formattings.
                    if (isPictureShape) {
                        // For pictures, fill and stroke count as present only when those formats
                        // are explicitly defined on the shape, so a picture without its own fill
                        // shows fill as unavailable.
                        fillOK &= shape.isDefined(IShape.FILL_FORMAT);
                        stroked &= shape.isDefined(IShape.LINE_FORMAT);
                    }

                    // A shape with a text box enables the font menu and shows the first text run's
                    // font, or font 0 of the book when the text has no runs, plus the text's own
                    // alignment.
                    if (shape.getClientTextbox() != null) {
                        actionbarManager.setEnabled(R.id.calc_act_font_menu, true);
                        CVTextObject to = (CVTextObject) shape.getClientTextbox();

                        CellFont defaultFont = (CellFont) getBook().getCellFontMgr().get(0);
                        Strun[] struns = to.getStruns();
                        CellFont cellFont = (struns == null || struns.length <= 0)
                                            ? defaultFont
                                            : (CellFont)getBook().getCellFontMgr().get(to.getStruns()[0].m_sFontIndex);

                        updateFontMenu(actionbarManager, cellFont);
                        updateHAlignMenu(actionbarManager, to.getAlcH());
                        updateVAlignMenu(actionbarManager, to.getAlcV());
                    } else {
                        actionbarManager.setEnabled(R.id.calc_act_font_menu, false);
                    }

                    actionbarManager.setItemVisibility(R.id.calc_act_format_shape, View.VISIBLE);
                    actionbarManager.setItemVisibility(R.id.calc_act_chart_property_menu, View.GONE);

                    actionbarManager.setEnabled(R.id.calc_act_format_shape, true);

                    // Fill
                    if (fillOK) {
                        // The fill swatch combines color and opacity for this shape; an unfilled
                        // shape, or one whose fill is not allowed, shows 0x000000.
                        FillFormat fillFormat = shape.getFillFormat();
                        actionbarManager.setEnabled(R.id.calc_act_format_shape_fill_color, true);
                        Integer fillColor = TypeConverter.convert(fillFormat.getColor(),
                                fillFormat.getOpacity(), shape);
                        if (fillFormat.isFilled()) {
                            actionbarManager.setSelected(R.id.calc_act_format_shape_fill_color, fillColor);
                        } else {
                            actionbarManager.setSelected(R.id.calc_act_format_shape_fill_color, 0x000000);
                        }
                    } else {
                        actionbarManager.setEnabled(R.id.calc_act_format_shape_fill_color, false);
                        actionbarManager.setSelected(R.id.calc_act_format_shape_fill_color, 0x000000);
                    }

                    // Stroke
                    if (strokeOK) {
                        // Only shapes that can carry arrow heads enable the line end submenu.
                        boolean hasArrowHead = ShapeTypeUtils.canHaveArrow(shape);
                        /** Line Menu Actions */
                        actionbarManager.setEnabled(R.id.calc_act_format_shape_line_color, true);
                        actionbarManager.setEnabled(R.id.calc_act_format_shape_line_width_size, true);
                        actionbarManager.setEnabled(R.id.calc_act_format_shape_line_width, true);
                        // The line groups are enabled, then every dash item and, for arrow-capable
                        // shapes, every line end item is cleared, so at most one of each is marked
                        // further down.
                        actionbarManager.setEnabled(R.id.calc_act_format_shape_line_style, true);
                        // LineStye Actions
                        actionbarManager.setSelected(R.id.calc_act_format_shape_line_style_solid, false);
                        actionbarManager.setSelected(R.id.calc_act_format_shape_line_style_round_dot, false);
                        actionbarManager.setSelected(R.id.calc_act_format_shape_line_style_square_dot, false);
                        actionbarManager.setSelected(R.id.calc_act_format_shape_line_style_dash, false);
                        actionbarManager.setSelected(R.id.calc_act_format_shape_line_style_dash_dot, false);
                        actionbarManager.setSelected(R.id.calc_act_format_shape_line_style_long_dash, false);
                        actionbarManager.setSelected(R.id.calc_act_format_shape_line_style_long_dash_dot, false);
                        actionbarManager.setSelected(R.id.calc_act_format_shape_line_style_long_dash_dot_dot, false);
                        // Line End
                        if (hasArrowHead) {
                            actionbarManager.setEnabled(R.id.calc_act_format_shape_line_end, true);
                            actionbarManager.setSelected(R.id.calc_act_format_shape_line_end_style_01, false);
                            actionbarManager.setSelected(R.id.calc_act_format_shape_line_end_style_02, false);
                            actionbarManager.setSelected(R.id.calc_act_format_shape_line_end_style_03, false);
                            actionbarManager.setSelected(R.id.calc_act_format_shape_line_end_style_04, false);
                            actionbarManager.setSelected(R.id.calc_act_format_shape_line_end_style_05, false);
                            actionbarManager.setSelected(R.id.calc_act_format_shape_line_end_style_06, false);
                            actionbarManager.setSelected(R.id.calc_act_format_shape_line_end_style_07, false);
                            actionbarManager.setSelected(R.id.calc_act_format_shape_line_end_style_08, false);
                            actionbarManager.setSelected(R.id.calc_act_format_shape_line_end_style_09, false);
                            actionbarManager.setSelected(R.id.calc_act_format_shape_line_end_style_10, false);
                            actionbarManager.setSelected(R.id.calc_act_format_shape_line_end_style_11, false);
                        } else {
                            actionbarManager.setEnabled(R.id.calc_act_format_shape_line_end, false);
                        }

                        // Line Width
                        float width10thPoints = (float)lineFormat.getWidth();
                        // The width goes to the list as text, e.g. 1.0f becomes the string 1.0.
                        actionbarManager.setSelected(R.id.calc_act_format_shape_line_width, Float.toString(width10thPoints));

                        // Line-width item enablement with line width value.
                        if (stroked) {
                            // Line color
                            actionbarManager.setSelected(R.id.calc_act_format_shape_line_color, TypeConverter.convert(lineFormat.getColor(), lineFormat.getOpacity(), shape));

                            // Thinner needs a positive width and thicker a width below 32, the
                            // same 32 passed to getLineWidthList in initActionBar. Example: width
                            // 0 disables thinner, width 32 disables thicker, width 2 enables both.
                            if (width10thPoints <= 0) {
                                actionbarManager.setEnabled(R.id.calc_act_format_shape_line_width_thinner, false);
                            } else {
                                actionbarManager.setEnabled(R.id.calc_act_format_shape_line_width_thinner, true);
                            }
                            if (width10thPoints >= 32) {
                                actionbarManager.setEnabled(R.id.calc_act_format_shape_line_width_thicker, false);
                            } else {
                                actionbarManager.setEnabled(R.id.calc_act_format_shape_line_width_thicker, true);
                            }

                            int selectedLineStyleActionID = 0;
                            // Dash style codes map to items as the case comments say; code 2
                            // splits into round dot for end cap 0 and square dot for any other
                            // cap. Codes without a case leave no dash item marked.
                            switch (lineFormat.getDashStyle()) {
                            case 0: // solid
                                selectedLineStyleActionID = R.id.calc_act_format_shape_line_style_solid;
                                break;
                            case 2: // dot, round or square by end cap
                                selectedLineStyleActionID = (lineFormat.getEndCapStyle() == 0) ? R.id.calc_act_format_shape_line_style_round_dot
                                        : R.id.calc_act_format_shape_line_style_square_dot;
                                break;
                            case 6:
                                selectedLineStyleActionID = R.id.calc_act_format_shape_line_style_dash;
                                break;
                            case 7:
                                selectedLineStyleActionID = R.id.calc_act_format_shape_line_style_long_dash;
                                break;
                            case 8:
                                selectedLineStyleActionID = R.id.calc_act_format_shape_line_style_dash_dot;
                                break;
                            case 9:
                                selectedLineStyleActionID = R.id.calc_act_format_shape_line_style_long_dash_dot;
                                break;
                            case 10:
                                selectedLineStyleActionID = R.id.calc_act_format_shape_line_style_long_dash_dot_dot;
                                break;
                            }

                            if (selectedLineStyleActionID != 0) {
                                actionbarManager.setSelected(selectedLineStyleActionID, true);
                            }

                            // Line head, end
                            if (hasArrowHead) {
                                int startArrowHead = lineFormat.getStartArrowHead();
                                int endArrowHead = lineFormat.getEndArrowHead();

                                int selectedLineEndActionID = 0;
                                // Start and end arrow head codes are matched as a pair. Example:
                                // start 0 with end 5 marks style_02, start 5 with end 0 marks
                                // style_03. Pairs without a case leave every line end item
                                // unmarked.
                                switch (startArrowHead) {
                                case 0:
                                    switch (endArrowHead) {
                                    case 0:
                                        selectedLineEndActionID = R.id.calc_act_format_shape_line_end_style_01;
                                        break;
                                    case 1:
                                        selectedLineEndActionID = R.id.calc_act_format_shape_line_end_style_05;
                                        break;
                                    case 5:
                                        selectedLineEndActionID = R.id.calc_act_format_shape_line_end_style_02;
                                        break;
                                    }
                                    break;
                                case 1:
                                    switch (endArrowHead) {
                                    case 0:
                                        selectedLineEndActionID = R.id.calc_act_format_shape_line_end_style_06;
                                        break;
                                    case 1:
                                        selectedLineEndActionID = R.id.calc_act_format_shape_line_end_style_07;
                                        break;
                                    }
                                    break;
                                case 3:
                                    switch (endArrowHead) {
                                    case 1:
                                        selectedLineEndActionID = R.id.calc_act_format_shape_line_end_style_08;
                                        break;
                                    case 3:
                                        selectedLineEndActionID = R.id.calc_act_format_shape_line_end_style_10;
                                        break;
                                    }
                                    break;
                                case 4:
                                    switch (endArrowHead) {
                                    case 1:
                                        selectedLineEndActionID = R.id.calc_act_format_shape_line_end_style_09;
                                        break;
                                    case 4:
                                        selectedLineEndActionID = R.id.calc_act_format_shape_line_end_style_11;
                                        break;
                                    }
                                    break;
                                case 5:
                                    switch (endArrowHead) {
                                    case 0:
                                        selectedLineEndActionID = R.id.calc_act_format_shape_line_end_style_03;
                                        break;
                                    case 5:
                                        selectedLineEndActionID = R.id.calc_act_format_shape_line_end_style_04;
                                        break;
                                    }
                                    break;
                                default:
                                    break;
                                }

                                if (selectedLineEndActionID != 0) {
                                    actionbarManager.setSelected(selectedLineEndActionID, true);
                                }
                            }
                        } else { // if (stroked)
                            // An unstroked line shows 0x000000 as its color and disables the width
                            // and dash controls; the line color item keeps the enabled state set
                            // above.
                            actionbarManager.setSelected(R.id.calc_act_format_shape_line_color, 0x000000);
                            actionbarManager.setEnabled(R.id.calc_act_format_shape_line_width_size, false);
                            actionbarManager.setEnabled(R.id.calc_act_format_shape_line_width, false);
                            actionbarManager.setEnabled(R.id.calc_act_format_shape_line_width_thinner, false);
                            actionbarManager.setEnabled(R.id.calc_act_format_shape_line_width_thicker, false);
                            actionbarManager.setEnabled(R.id.calc_act_format_shape_line_style, false);
                        } // if (stroked)
                    } else { // if (strokeOK)
                        // A shape that cannot be stroked disables the line color, width and line
                        // end controls.
                        actionbarManager.setEnabled(R.id.calc_act_format_shape_line_color, false);
                        actionbarManager.setEnabled(R.id.calc_act_format_shape_line_width, false);
                        actionbarManager.setEnabled(R.id.calc_act_format_shape_line_width_thinner, false);
                        actionbarManager.setEnabled(R.id.calc_act_format_shape_line_width_thicker, false);
                        actionbarManager.setEnabled(R.id.calc_act_format_shape_line_end, false);
                    } // if (strokeOK)

                    ShapeTypeUtils.isPictureShape(shape.getShapeType());
                }

                // The cell keyboard button is disabled while a shape is selected;
                // uiChangeByActiveCell enables it again.
                if (keyboardButton != null) {
                    keyboardButton.setEnabled(false);
                }
            } else {
                // cell format 상태로 변경.
                CVRange range = book.getActiveSheet().getSelection().getActiveRange();
                // With no shape the UI falls back to the top-left cell of the active range on the
                // book's active sheet.
                uiChangeByActiveCell(range.getRow1(), range.getCol1());
            }
            actionbarManager.invalidate();
        }
    }

    /**
     * Vertical counterpart of updateHAlignMenu: 0 marks top, 524288 center and 1048576 bottom,
     * each by the same selected, cleared, selected sequence; other values change nothing.
     */
    private void updateVAlignMenu(IActionbarManager actionbar, int vAlign) {
        switch(vAlign) {
        case 0: // top
            actionbar.setSelected(R.id.calc_act_align_top, true);
            actionbar.setSelected(R.id.calc_act_align_top, false);
            actionbar.setSelected(R.id.calc_act_align_top, true);
            break;
        case 524288: // center
            actionbar.setSelected(R.id.calc_act_align_center, true);
            actionbar.setSelected(R.id.calc_act_align_center, false);
            actionbar.setSelected(R.id.calc_act_align_center, true);
            break;
        case 1048576: // bottom
            actionbar.setSelected(R.id.calc_act_align_bottom, true);
            actionbar.setSelected(R.id.calc_act_align_bottom, false);
            actionbar.setSelected(R.id.calc_act_align_bottom, true);
            break;
        }
    }

    /**
     * Opens the in-app keyboard on the selection's active cell of the active sheet and disables
     * the action bar while input is open. Before loading completes the loading notice is shown
     * instead; in the out-of-memory view after loading nothing happens.
     */
    public void activateInputMethod(CVSelection selection) {
        if(isLoadComplete() && !isOutOfMemoryViewMode()) {
            Book book = getBookView().getBook();
            int activeSheet = book.getActiveSheetIndex();
            int activeRow = selection.getActiveRow();
            int activeCol = selection.getActiveCol();
            inputMethodHandler.activateInputMethod(book, activeSheet, activeRow, activeCol);

            disableActions();
        }  else if(!isLoadComplete()) {
            // Posted so the dialog is shown from the UI handler whichever thread called this.
            getHandler().post(new Runnable() {
                public void run() {
                    showDialog(DIALOG_ONLOADING);
                }
            });
        }
    }

    /**
     * initWidgets calls this and later addOnClickListenerToFuncBtn on the same calc_btn_func view;
     * a view keeps one click listener, so the later one is the one in effect unless a subclass
     * overrides these hooks.
     */
    protected void addActionToFuncBtn(View funcBtn) {
        funcBtn.setOnClickListener(getAction(R.id.calc_act_func_wizard));
    }


    /**
     * A protected hook so subclasses can change the save, undo and redo buttons; initActionBar
     * disables undo and redo right after calling it.
     */
    protected void addIconButtonForSaveUndoRedo(IActionbarManager actionbarManager, Resources r) {
        actionbarManager.addIconButton(
                R.id.calc_menu_save, r.getString(R.string.save),
                r.getDrawable(R.drawable.btn_save), true);

        actionbarManager.addIconButton(
                R.id.calc_act_undo, r.getString(R.string.undo),
                r.getDrawable(R.drawable.btn_undo), true);

        actionbarManager.addIconButton(
                R.id.calc_act_redo, r.getString(R.string.redo),
                r.getDrawable(R.drawable.btn_redo), true);
    }

    protected void addOnClickListenerToFuncBtn(View funcBtn) {
        funcBtn.setOnClickListener(inputMethodHandler);
    }

    /**
     * After the active sheet changes: editability is recomputed, protected or type 2 sheets show a
     * toast, the clipboard's copy or cut is re-announced if it came from this sheet, the sheet's
     * tab is selected and the UI is refreshed for its active cell.
     */
    @Override
    public void afterChangeSheet(CVSheet activeSheet) {
        super.afterChangeSheet(activeSheet);

        setSheetEditable(!activeSheet.isProtected()
                && activeSheet.getSheetType() != 2
                && !isOutOfMemoryViewMode()&& !DRM_READ_ONLY);

        if (activeSheet.isProtected() || activeSheet.getSheetType() == 2) {
            showToastMessage(getString(R.string.calc_msg_protected_sheet));
        }

        // Re-fires a cut event for method 1 and a copy event otherwise, carrying the stored
        // context; handlePropertyChange then stores the context again and enables paste.
        CopyContext context = NaiveClipboard.copyData;
        if (context != null && activeSheet == context.getSheet()) {
            String name = context.method == 1 ? "cut" : "copy";
            CVMutableEvent event = CVMutableEvent.obtain(activeSheet, name, null, context);
            propertyChange(event);
            event.recycle();
        }
        tabContainer.selectActiveSheetTab(activeSheet.getSheetIndex());

        CVRange range = activeSheet.getSelection().getActiveRange();
        onCellSelected(range.getRow1(), range.getCol1());
    }

    /**
     * Ends the block started in initFirstViewWithModel once loading has completed, then shows the
     * action bar items.
     */
    @Override
    public void allLoaded() {
        endBlockInUIThread();
        getActionbarManager().showActionbarItems();
    }

    /**
     * If the cell editor is open and no formula range is being picked, the pending input is
     * committed with keepFocus false before the sheet changes. During formula selection the edit
     * stays open while the sheet changes.
     */
    @Override
    public void beforeChangeSheet(CVSheet activeSheet) {
        super.beforeChangeSheet(activeSheet);

        if(!inputMethodState.isInvibleState()) {
            if (!getEditorBookView().isFormulaSelectionMode()) {
                Extras extras = new Extras(2);
                extras.put("keepFocus", Boolean.FALSE);
                getAction(R.id.calc_act_input_cell_data).action(extras);
            }
        }
    }

    /**
     * Clears current copy data and changes actionbar to inactive mode.
     */
    public void clearCopyData() {
        // Without clipboard data nothing happens; otherwise the data is dropped and the clearCopy
        // event disables the paste item.
        if (NaiveClipboard.hasData()) {
            NaiveClipboard.copyData = null;
            CVMutableEvent event = CVMutableEvent.obtain(this, "clearCopy", null, null);
            propertyChange(event);
            event.recycle();
        }
    }

    /**
     * Hides the keyboard button and bottom panel in viewer mode and shows them otherwise;
     * ensureViewerMode calls it on each mode change.
     */
    protected void componentVisible(boolean viewerMode) {
        int visibility = viewerMode ? View.GONE : View.VISIBLE;

        keyboardButton.setVisibility(visibility);
        bottomPanel.setVisibility(visibility);
        keyboardButton.setVisibility(visibility);
    }

    /**
     * Reports true because this editor draws the book into a SurfaceBookView.
     */
    public boolean containsSurfaceView() {
        return true;
    }

    /**
     * In the out-of-memory view, undo, redo, save and the editing menus are hidden, save as is
     * hidden and disabled, and find, goto, zoom, preferences and about stay enabled.
     */
    @Override
    public void continueOutOfMemoryView() {
        super.continueOutOfMemoryView();

        IActionbarManager actionbarManager = getActionbarManager();

        actionbarManager.setItemVisibility(R.id.calc_act_undo, View.GONE);
        actionbarManager.setItemVisibility(R.id.calc_act_redo, View.GONE);
        actionbarManager.setItemVisibility(R.id.calc_menu_save, View.GONE);

        actionbarManager.setItemVisibility(R.id.calc_act_font_menu, View.GONE);
        actionbarManager.setItemVisibility(R.id.calc_act_image_menu, View.GONE);
        actionbarManager.setItemVisibility(R.id.calc_act_insert_delete_menu, View.GONE);
        actionbarManager.setItemVisibility(R.id.calc_act_tools_menu, View.GONE);
        actionbarManager.setItemVisibility(R.id.calc_act_clipboard_menu, View.GONE);
        actionbarManager.setItemVisibility(R.id.calc_act_cell_format_menu, View.GONE);

        actionbarManager.setItemVisibility(R.id.calc_menu_save_as, View.GONE);
        actionbarManager.setEnabled(R.id.calc_menu_save_as, false);

        actionbarManager.setEnabled(R.id.calc_menu_find, true);
        actionbarManager.setEnabled(R.id.calc_menu_goto, true);
        actionbarManager.setEnabled(R.id.calc_menu_zoom, true);
        actionbarManager.setEnabled(R.id.calc_menu_preferences, true);
        actionbarManager.setEnabled(R.id.calc_menu_about, true);

        actionbarManager.invalidate();
    }

    /**
     * Replaces the viewer's find handler and import filter factory with editor versions through
     * these hooks.
     */
    protected FindHandler createFindHandler() {
        return new EditorFindHandler(this);
    }

    protected ImporterFactory createImportFilterFactory() {
        return new EditorImporterFactory();
    }

    /**
     * Must run after createInputMethodState because the handler is given inputMethodState;
     * initWidgets calls them in that order.
     */
    protected void createInputMethodHandler(CalcEditText editor) {
        // Create handler last.
        inputMethodHandler = new CalcInputMethodHandler(this, inputMethodState, editor);
    }

    protected void createInputMethodState(KeyboardView keyboardView, View formulaBar, ImageView numBtn, ImageView txtBtn, ImageView funcBtn, View inputCellButton, CalcEditText editor) {
        inputMethodState = new CalcInputMethodState(this, formulaBar, numBtn, txtBtn, funcBtn, editor, keyboardView);
    }

    /**
     * Both methods return false, so this updater handles no action state events itself; enablement
     * is set by the explicit calls in this class.
     */
    protected IActionStateUpdater createStateUpdater() {
        return new IActionStateUpdater() {
            public boolean updateActionState(IActionbarManager actionbarManager, ActionStateEvent event) {
                return false;
            }

            public boolean updateActionTypeState(IActionbarManager actionbarManager, ActionStateEvent event) {
                return false;
            }
        };
    }

    /**
     * Turns off saving, the edit menus and the options menu items while the keyboard is open or a
     * block runs; print is touched only when the device is printable. enableActions reverses these
     * settings.
     */
    protected void disableActions() {
        IActionbarManager actionbarManager = getActionbarManager();

        actionbarManager.setEnabled(R.id.calc_menu_save, false);

        actionbarManager.setEnabled(R.id.calc_act_font_menu, false);
        actionbarManager.setEnabled(R.id.calc_act_image_menu, false);
        actionbarManager.setEnabled(R.id.calc_act_insert_delete_menu, false);
        actionbarManager.setEnabled(R.id.calc_act_tools_menu, false);
        actionbarManager.setEnabled(R.id.calc_act_clipboard_menu, false);
        actionbarManager.setEnabled(R.id.calc_act_cell_format_menu, false);

        actionbarManager.setEnabled(R.id.calc_menu_file, false);
        actionbarManager.setEnabled(R.id.calc_menu_find, false);
        actionbarManager.setEnabled(R.id.calc_menu_goto, false);
        actionbarManager.setEnabled(R.id.calc_menu_zoom, false);
        if (isPrintable) {
            actionbarManager.setEnabled(R.id.calc_menu_print, false);
        }
        actionbarManager.setEnabled(R.id.calc_menu_preferences, false);
        actionbarManager.setEnabled(R.id.calc_menu_about, false);

        actionbarManager.invalidate();
    }

    /**
     * Disables save, the editing menus, shape formatting and the keyboard button for DRM read-only
     * documents. endBlock calls it after enableActions so the read-only state overrides the
     * re-enabled menus.
     */
    protected void disableDRMActions() {
        IActionbarManager actionbarManager = getActionbarManager();

        actionbarManager.setEnabled(R.id.calc_menu_save, false);
        actionbarManager.setEnabled(R.id.calc_act_font_menu, false);
        actionbarManager.setEnabled(R.id.calc_act_cell_format_menu, false);
        actionbarManager.setEnabled(R.id.calc_act_tools_menu, false);
        actionbarManager.setEnabled(R.id.calc_act_image_menu, false);
        actionbarManager.setEnabled(R.id.calc_act_format_shape, false);

        actionbarManager.invalidate();
        keyboardButton.setEnabled(false);
    }

    /**
     * Routes a hardware key typed while the sheet has focus into the edit box. The caret moves to
     * the end first, so typing 3 into 12 gives 123; unless shape text is being edited, the active
     * cell is then scrolled into view.
     */
    protected void dispatchKeyEventToEditBox(KeyEvent event) {
        EditText editText = getEditBox();
        if (editText != null) {
            editText.requestFocus();
            editText.setSelection(editText.getText().length());
            editText.dispatchKeyEvent(event);
        }

        CVSheet sheet = getBookView().getCurrentSheet();
        if (sheet != null && shapeTextEdit.getVisibility() != View.VISIBLE) {
            CVSelection selection = sheet.getSelection();
            getBookView().dragCellOntoViewport(selection.getActiveRow(), selection.getActiveCol());
        }
    }

    /**
     * Executes save action.
     */
    protected void doSaveAction(Extras extras) {
        doAction(R.id.calc_menu_save, extras);
    }

    /**
     * Waits until the surface is redrawn, then collapses the empty bottom area.
     */
    public void drawBackWhiteCurtain() {
        // The first check runs 200 ms after this call; after that it repeats every 300 ms with no
        // upper limit until the surface reports a redraw since its last change.
        getBookView().postDelayed(new Runnable() {
            public void run() {
                // This runnable is posted to the view and reposts itself until the surface has
                // redrawn, and only then collapses the bottom spacer.
                if (!surfaceBookView.isDrawedAfterSurfaceChanged()) {
                    getBookView().postDelayed(this, 300);
                    return;
                }
                emptyBottom.changeHeight(0);
            }
        }, 200);
    }

    protected void enableActions() {

        // Skipped while a block runs or in the out-of-memory view; save comes back only when the
        // document is modified, the other listed items come back unconditionally.
        if (!isBlock() && !isOutOfMemoryViewMode()) {
                IActionbarManager actionbarManager = getActionbarManager();
    
                if (modified) {
                    actionbarManager.setEnabled(R.id.calc_menu_save, true);
                }
                actionbarManager.setEnabled(R.id.calc_act_font_menu, true);
                actionbarManager.setEnabled(R.id.calc_act_image_menu, true);
                actionbarManager.setEnabled(R.id.calc_act_insert_delete_menu, true);
                actionbarManager.setEnabled(R.id.calc_act_tools_menu, true);
                actionbarManager.setEnabled(R.id.calc_act_clipboard_menu, true);
                actionbarManager.setEnabled(R.id.calc_act_cell_format_menu, true);
    
                actionbarManager.setEnabled(R.id.calc_menu_file, true);
                actionbarManager.setEnabled(R.id.calc_menu_find, true);
                actionbarManager.setEnabled(R.id.calc_menu_goto, true);
                actionbarManager.setEnabled(R.id.calc_menu_zoom, true);
                actionbarManager.setEnabled(R.id.calc_menu_print, true);
                actionbarManager.setEnabled(R.id.calc_menu_preferences, true);
                actionbarManager.setEnabled(R.id.calc_menu_about, true);
    
                actionbarManager.invalidate();
        }
    }

    public synchronized void endBlock() {
        // Only the first call after a block does work, so repeated calls are harmless. The edit
        // box, busy indicator and actions are restored, and DRM read-only documents have their
        // edit actions turned off again right after.
        if (blocked) {
            blocked = false;
            editBox.setEnabled(true);
            setProgressBarIndeterminateVisibility(false);
            enableActions();
            if (DRM_READ_ONLY) {
                disableDRMActions();
            }
        }
    }

    public void endShapeTextEditing() {
        // Hides the overlay, closes the undo edit opened by startShapeTextEditing and refreshes
        // undo and redo. The helper is then dropped, so the next getDrawingUndoManager call builds
        // a new one. Without shape text editing nothing happens.
        if (isShapeTextEditingMode()) {
            shapeTextEdit.setVisibility(View.INVISIBLE);
            // drawingUndoHelper is still set here, so this returns the helper that began the edit.
            DrawingUndoHelper helper = (DrawingUndoHelper)getDrawingUndoManager();
            helper.endEdit();
            helper.postEdit();

            // refresh undo/redo menu status if needed.
            EditorActionUtils.refreshUndoRedo(getActiveUndoManager(), getActionbarManager());
            drawingUndoHelper = null;
        }
    }

    /**
     * Inner method to ensure viewer mode.
     * @param viewerMode
     */
    protected void ensureViewerMode(boolean viewerMode) {
        // Applies a viewer mode even if it equals the current one, unlike setViewerMode, which
        // skips unchanged values and records prevViewerMode. Viewer mode uses the superclass key
        // handler; edit mode uses createKeyHandler as dispatched on this object.
        this.viewerMode = viewerMode;

        componentVisible(viewerMode);

        // Toggles key handler.
        setKeyHandler(viewerMode? super.createKeyHandler() : createKeyHandler());

        // Notifies view that viewer mode is changed.
        EditorBookView bookView = getEditorBookView();
        bookView.setViewerMode(viewerMode);
    }

    @Override
    public void finish() {
        // A modified document asks to save through DIALOG_CONFIRM_TO_SAVE; superFinish closes
        // without asking.
        if(isModified()) {
            showDialog(DIALOG_CONFIRM_TO_SAVE);
        } else {
            superFinish();
        }
    }

    protected void focusToBookView() {
        // Keys and taps then go to the surface view rather than the edit box.
        surfaceBookView.requestFocus();
    }

    public IUndoManager getActiveUndoManager() {
        return undoManager;
    }

    public Handler getBgWorker() {
        return bgWorker;
    }

    public int getBookAreaHeight() {
        View view = findViewById(R.id.calc_main_view_panel);

        // The main panel's height minus the tab height dimension; example: a 900 px panel with a
        // 48 px tab dimension gives 852.
        return view.getHeight() - getResources().getDimensionPixelSize(R.dimen.calc_tab_height);
    }

    public EditorBookView getBookView() {
        return (EditorBookView) super.getBookView();
    }

    public CalcContextMenuHandler getContextMenuHandler() {
        // Built on first use and reused afterwards.
        if (contextMenuHandler == null) {
            contextMenuHandler = new CalcContextMenuHandler(this, 7);
        }

        return contextMenuHandler;
    }

    public IUndoManager getDefaultUndoManager() {
        return defaultUndoManager;
    }

    protected boolean getDefaultViewerMode() {
        return false;
    }

    /**
     * get Pixel density
     */
    public float getDensity() {
        // Reads the display metrics on each call; density is the dp to px factor, e.g. 1.5 means
        // one dp is drawn as 1.5 px.
        DisplayMetrics metrics = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metrics);
        return metrics.density;
    }

    public DrawingUndoManager getDrawingUndoManager() {
        // Outside shape text editing each call makes a new DrawingUndoHelper, so a caller that
        // needs the same instance across calls must keep it, as startShapeTextEditing does with
        // drawingUndoHelper.
        return drawingUndoHelper == null ? new DrawingUndoHelper(this) : drawingUndoHelper;
    }

    public EditText getEditBox() {
        return editBox;
    }

    public EditorBookView getEditorBookView() {
        return getBookView();
    }

    public FormulaInputMethodInfo getFormulaInputMethodInfo() {
        return formulaInputMethodInfo;
    }

    public CalcInputMethodHandler getInputMethodHandler() {
        return inputMethodHandler;
    }

    public View getMainContentView() {
        return surfaceBookView;
    }

    protected int getMenuResource() {
        return R.menu.calc_editor_menu;
    }

    /**
     * The editor's options menu is the one its action bar builds (initActionBar), not the
     * viewer's menu resource.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        IActionbarManager actionbarManager = getActionbarManager();
        // When no action bar manager exists yet, true is returned so the menu can still be shown.
        return actionbarManager == null || actionbarManager.onCreateOptionsMenu(menu);
    }

    public int getPrevEditBoxStart() {
        return prevEditBoxStart;
    }

    public IShape getSelectedShape() {
        return selectedShape;
    }

    public Rect getShapeEditTextBoundsInBook() {
        // Converts the overlay's bounds from its parent's coordinates to book coordinates by
        // subtracting the tab height from top and bottom; example: top 130, bottom 230 and a tab
        // height of 50 give 80 and 180.
        CalcShapeEditTextView textView = shapeTextEdit;
        int tabHeight = getTabHeight();

        return new Rect(
                textView.getLeft(), textView.getTop() - tabHeight,
                textView.getRight(), textView.getBottom() - tabHeight);
    }

    protected View getTabContentView() {
        return surfaceBookView;
    }

    public int getTabHeight() {
        // A measured height, so it is 0 before the tab widget's first layout pass.
        return tabContainer.getTabWidget().getMeasuredHeight();
    }

    public EditorTabWidget getTabWidget() {
        // Relies on tabContainer being the EditorTabContainer assigned in initTab.
        return ((EditorTabContainer)tabContainer).getEditorTabWidget();
    }

    /**
     * Inner method to draw book to thumbnail.
     */
    public Bitmap getThumbnail(int width, int height) {
        // Returns null for a modified or new document, so callers must handle a missing thumbnail;
        // otherwise the viewer draws it.
        if (isModified() || getDocumentContext().isNewFile()) {
            return null;
        } else {
            return super.getThumbnail(width, height);
        }
    }

    protected void handleActivityEvent(String property, PropertyChangeEvent e) {
        // Only action_cxtmenu with an EditorContextMenuInfo is handled; the info is passed to the
        // context menu action under thinkdroid.action.cxtmenu. The name is compared with ==, which
        // matches an interned string such as a literal.
        if (property == "action_cxtmenu") {
            Object newValue = e.getNewValue();
            if (newValue instanceof EditorContextMenuInfo) {
                Extras extras = new Extras(2);
                extras.put("thinkdroid.action.cxtmenu", newValue);
                doAction(R.id.calc_act_context_menu, extras);
            }
        }
    }

    /**
     * 
     * @param property
     * @param event
     */
    public void handlePropertyChange(String property, PropertyChangeEvent event) {
        // Dispatches model and UI events by property name after the superclass has handled them.
        // Names are compared with ==, so a match needs the same interned string, as string
        // literals are. Content, structure and shape events mark the document modified, and cell
        // changes also schedule background recalculation.
        super.handlePropertyChange(property, event);

        if (property == "activeBook") {
            onActiveBook(event);
            refreshActiveCell();
        } else if (property == "cellContent") {
            // Undo and redo are refreshed for the new edit, the document is marked modified, then
            // the dependent formulas are recalculated.
            EditorActionUtils.refreshUndoRedo(undoManager, getActionbarManager());
            setModified(true);
            onCellContentChanged(event);
        } else if (property == "sizeChanged" || property == "merge") {
            EditorActionUtils.refreshUndoRedo(undoManager, getActionbarManager());
            setModified(true);
            // A merge also drops the clipboard copy, which disables paste.
            if (property == "merge") {
                clearCopyData();
            }
        } else if (property == "cellData" || property == "cellFormat") {
            // Data and format changes clear the clipboard copy and refresh the active cell's UI
            // without a background recalculation.
            setModified(true);
            clearCopyData();
            refreshActiveCell();
        } else if (property == "autofit" || property == "sheetName"
                || property == "sheetVisibility" || property == "paperChanged"
                || property == "miscModified") {
            setModified(true);
        } else if (property == "sheetListModified") {
            setModified(true);
        } else if (property == "cellDataShifted") {
            setModified(true);
            // The event source is the sheet and the new value the shift info; both are handed to
            // the background shift job.
            onCellDataShifted((Sheet) event.getSource(), (DataShiftedInfo) event.getNewValue());
            refreshActiveCell();
        } else if (property == "cellDataCopyPasted") {
            setModified(true);
            onCellDataCopyPasted((CVRange[]) event.getNewValue());
            refreshActiveCell();
        } else if (property == "cellDataCutPasted") {
            setModified(true);
            onCellDataCutPasted((DataCutAndPasteInfo) event.getNewValue());
            refreshActiveCell();
        } else if (property == "shapeSelection") {
            IShape selectedShape = (IShape)event.getNewValue();

            // A newly selected shape becomes current. A deselection drops the current shape only
            // when the deselected shape is that same object, so a deselect of some other shape is
            // ignored.
            if (selectedShape != null) {
                changeSelectedShape(selectedShape);
            } else {
                IShape previousShape = (IShape)event.getOldValue();
                if (previousShape != null && previousShape == this.selectedShape) {
                    changeSelectedShape(null);
                }
            }
        } else if (property == "shapeListChanged") {
            // An old value means a shape left the list: if it was the selected shape the UI
            // returns to cell mode. Otherwise a newly listed shape that is already selected
            // becomes the current one.
            IShape previousShape = (IShape)event.getOldValue();

            if (previousShape != null) {
                if (previousShape == selectedShape) {
                    changeSelectedShape(null);
                }
            } else {
                IShape nshape = (IShape)event.getNewValue();

                if (nshape != null && nshape.isSelected()) {
                    changeSelectedShape(nshape);
                }
            }
            EditorActionUtils.refreshUndoRedo(undoManager, getActionbarManager());
            setModified(true);
        } else if (property == "shapeProperties") {
            // Property changes refresh the UI only for the selected shape, but they mark the
            // document modified in every case.
            if (event.getNewValue() == this.selectedShape) {
                refreshActiveShape(selectedShape);
            }
            setModified(true);
        } else if (property == "shapeBounds" || property == "shapeRotation") {
            // 모델소스에서 값을 변경하고 이벤트를 받으면 더티로 처리한다.
            Object book_active = book.getBookInfo().storage.get("Active");
            // Bounds and rotation changes count as edits only once the book's Active flag is true;
            // bookPostprocessed sets that flag, so such events arriving before it do not mark the
            // document modified.
            boolean dirtied = false;
            if (book_active instanceof Boolean) {
                dirtied = ((Boolean)book_active).booleanValue();
            }
            if (dirtied == true) {
                setModified(true);
            }
        } else if (property == "bookPostprocessed") {
            // Arms the Active flag read by the shapeBounds and shapeRotation branch above.
            book.getBookInfo().writeBoolean("Active", true);
        } else if (property == "hiddenAttributeChanged") {
            setModified(true);
            onHiddenAttributeChanged((CVSelection) event.getNewValue());
        } else if (property == "saved") {
            // After a save, a String value is the saved path: the intent's data becomes that
            // file's URI, modified is cleared, a thumbnail is written when the URI differs from
            // the old one, the clipboard is cleared and the title shows the new file name.
            Object value = event.getNewValue();
            Intent intent = getIntent();
            Uri oldUri = intent.getData();
            Uri newUri = null;
            if (value instanceof String) {
                newUri = Uri.fromFile(new File((String) value));
                intent.setData(newUri);
            }
            setModified(false);

            // Saves a thumbnail only if the document was saved to another location.
            if (newUri != null && !oldUri.equals(newUri)) {
                ThumbnailUtils.saveThumbnail(this);
            }

            clearCopyData();
            String fileName = FileUtils.getFileNameFromPath((String) value);
            setDocumentFileName(fileName);
            refreshTitle();
        } else if (property == "copy" || property == "cut") {
            // Copy and cut store their context as the clipboard and enable paste; afterChangeSheet
            // re-fires these events when the source sheet becomes active again.
            NaiveClipboard.copyData = (CopyContext) event.getNewValue();
            getActionbarManager().setEnabled(R.id.calc_act_paste, true);
        } else if (property == "clearCopy") {
            getActionbarManager().setEnabled(R.id.calc_act_paste, false);
        } else if (property == "editStarted") {
            // Undo and redo are disabled while a cell is edited, then the keyboard opens on the
            // event's selection and the active cell is scrolled into view after 200 ms.
            getActionbarManager().setEnabled(R.id.calc_act_undo, false);
            getActionbarManager().setEnabled(R.id.calc_act_redo, false);

            activateInputMethod((CVSelection) event.getNewValue());

            getBookView().postDelayed(new Runnable() {
                public void run() {
                    Sheet activeSheet = (Sheet) calcView.getCurrentSheet();
                    CVSelection selection = activeSheet.getSelection();
                    getBookView().dragCellOntoViewport(selection.getActiveRow(), selection.getActiveCol(), true);
                }
            }, 200);
        } else if (property == "editStarted") {
            final CVSelection selection = (CVSelection)event.getNewValue();

            if (getBookView().isFinderShown()) {
                getBookView().showFinder(false);

                getBookView().postDelayed(new Runnable() {
                    public void run() {
                        getBookView().showFinder(true);
                        activateInputMethod(selection);
                    }
                }, 800);
            } else {
                activateInputMethod(selection);
                getBookView().postDelayed(new Runnable() {
                    public void run() {
                        getBookView().showFinder(true);
                    }
                }, 200);
            }


        } else if (property == "editEnded") {
            // Actions come back only when DRM grants edit permission; otherwise the action bar
            // stays as it was during the edit.
            DocumentContext docCtx = getDocumentContext();
            if (docCtx.getBooleanProperty("drm_edit_permission", true)) {
                enableActions();
            }
        } else if (property == "formulaSelection" || property == "formulaSelectionAdjusting") {
            // The event value is an array whose entry 1 is the picked 3D range; the handler writes
            // its text into the formula being typed for the cell recorded in the view's input
            // info.
            Object[] objects = (Object[]) event.getNewValue();
            CVRange3D range = (CVRange3D) objects[1];

            EditorBookView bookView = getEditorBookView();
            inputMethodHandler.updateFormulaSelectionText(bookView.getInputCellInfo(), range);
        }
    }

    /**
     * Hides only input method keyboard.
     */
    public void hideEditBoxKeyboard() {
        // Changes only the keyboard state; the sheet switch-back done by deactivateInputMethod
        // does not happen here.
        inputMethodState.toInvisibleState();
    }

    public void hideFunctionToast() {
        // Clearing lastContextMessage keeps onResume from showing the hint again.
        lastContextMessage = null;
        ContextToast.hide();
    }

    /**
     * Builds the editing action bar: file submenu, find, goto, zoom, optional print, preferences
     * and about in the options menu, then save, undo and redo buttons and the popup menus for
     * font, cell format, tools, objects, shape format and chart properties. uiChangeByActiveCell,
     * updateUIByShape and the enable helpers later address these items by the same ids.
     */
    public void initActionBar() {

        IActionbarManager actionbarManager = getActionBarMgr();

        setActionbarManager(actionbarManager);

        actionbarManager.setUISet(3);

        // Options menu preparation calls onPrepareOptionsMenu(IActionbarManager) here; popup
        // preparation is registered below only when the sub container is a PopupContainer.
        actionbarManager.setOnPrepareOptionsMenuListener(this);

        ISubMenuContainer container = actionbarManager.getSubContainer();
        if (container instanceof PopupContainer) {
            PopupContainer popupContainer = (PopupContainer) container;
            popupContainer.setOnPreparePopupWindowListener(this);
        }

        if (getDocumentFileName() != null) {
            actionbarManager.setActionbarTitle(getDocumentFileName());
        } else {
            actionbarManager.setActionbarTitle("");
        }

        // Title visibility follows the current orientation.
        actionbarManager.setActionbarTitleVisibility(getOrientation());

        Resources r = getResources();
        actionbarManager.addOptionsMenuItem(R.id.calc_menu_file, r.getString(R.string.file), r.getDrawable(R.drawable.menu_file));
        actionbarManager.addOptionsSubMenuItem(R.id.calc_menu_file, R.id.calc_menu_save, r.getString(R.string.save), null, true);
        actionbarManager.addOptionsSubMenuItem(R.id.calc_menu_file, R.id.calc_menu_save_as, r.getString(R.string.save_as), null, true);
        actionbarManager.setEnabled(R.id.calc_menu_save_as, true);
        actionbarManager.addOptionsSubMenuItem(R.id.calc_menu_file, R.id.calc_menu_send, r.getString(R.string.send), null, true);
        actionbarManager.addOptionsSubMenuItem(R.id.calc_menu_file, R.id.calc_menu_prop, r.getString(R.string.properties), null, true);

        actionbarManager.addOptionsMenuItem(R.id.calc_menu_find, r.getString(R.string.find), r.getDrawable(R.drawable.menu_find), true);
        actionbarManager.addOptionsMenuItem(R.id.calc_menu_goto, r.getString(R.string.calc_goto), r.getDrawable(R.drawable.calc_menu_goto), true);
        actionbarManager.addOptionsMenuItem(R.id.calc_menu_zoom, r.getString(R.string.zoom), r.getDrawable(R.drawable.menu_zoom), true);
        if (isPrintable) {
            actionbarManager.addOptionsMenuItem(R.id.calc_menu_print, r.getString(R.string.print), r.getDrawable(R.drawable.menu_print), true);
        }
        actionbarManager.addOptionsMenuItem(R.id.calc_menu_preferences, r.getString(R.string.preferences), r.getDrawable(R.drawable.menu_preferences), true);
        actionbarManager.addOptionsMenuItem(R.id.calc_menu_about, r.getString(R.string.about), r.getDrawable(R.drawable.menu_about), true);

        // Save, Undo, Redo
        addIconButtonForSaveUndoRedo(actionbarManager, r);
        // Undo and redo start disabled; EditorActionUtils.refreshUndoRedo updates them after
        // edits.
        actionbarManager.setEnabled(R.id.calc_act_redo, false);
        actionbarManager.setEnabled(R.id.calc_act_undo, false);


        actionbarManager.addSeparator(r.getDrawable(R.drawable.actionbar_separator));

        // Font
        actionbarManager.addIconButton(R.id.calc_act_font_menu, r.getString(R.string.text), r.getDrawable(R.drawable.btn_font));
        {
            // Size list with minus and plus steppers; the choices come from calc_font_sizes, whose
            // last entry onCreate also stores as MAXFONT.
            PopupItemProperties fontSizeGroupProperties = new PopupItemProperties();
            fontSizeGroupProperties.addItemProperties(R.id.calc_act_font_menu, R.id.calc_act_font_minus, r.getDrawable(R.drawable.listitem_font_size_decrease_normal));
            fontSizeGroupProperties.addItemProperties(R.id.calc_act_font_menu, R.id.calc_act_font_size, r.getDrawable(R.drawable.btn_font_size), r.getStringArray(R.array.calc_font_sizes), true);
            fontSizeGroupProperties.addItemProperties(R.id.calc_act_font_menu, R.id.calc_act_font_plus, r.getDrawable(R.drawable.listitem_font_size_increase_normal));
            actionbarManager.addListGroupItem(R.id.calc_act_font_menu, r.getString(R.string.size), r.getDrawable(R.drawable.btn_font_size), fontSizeGroupProperties);
        }

        actionbarManager.addColorItem(R.id.calc_act_font_menu, R.id.calc_act_font_color, getString(R.string.color), r.getDrawable(R.drawable.btn_font_color), false, false, true, true);
        actionbarManager.addGroupSeparator(R.id.calc_act_font_menu);
        {
            PopupItemProperties fontEffectProperties = new PopupItemProperties();
            fontEffectProperties.addItemProperties(R.id.calc_act_font_menu, R.id.calc_act_font_bold, r.getDrawable(R.drawable.btn_font_bold));
            fontEffectProperties.addItemProperties(R.id.calc_act_font_menu, R.id.calc_act_font_italic, r.getDrawable(R.drawable.btn_font_italic));
            fontEffectProperties.addItemProperties(R.id.calc_act_font_menu, R.id.calc_act_font_superscript, r.getDrawable(R.drawable.btn_font_superscript));
            fontEffectProperties.addItemProperties(R.id.calc_act_font_menu, R.id.calc_act_font_subscript, r.getDrawable(R.drawable.btn_font_subscript));
            actionbarManager.addListGroupItem(R.id.calc_act_font_menu, R.id.calc_act_font_menu_effect_group, null, null, fontEffectProperties);
        }
        // Wraps the effect group in a captioned group under the font menu.
        actionbarManager.createCaptionViewGroup(R.id.calc_act_font_menu, r.getString(R.string.effect), new int[] {
            R.id.calc_act_font_menu_effect_group
        });

        actionbarManager.addGroupSeparator(R.id.calc_act_font_menu);
        // Horizontal align
        {
            PopupItemProperties hAlignGroupProperties = new PopupItemProperties();
            hAlignGroupProperties.addItemProperties(R.id.calc_act_font_menu, R.id.calc_act_align_left, r.getDrawable(R.drawable.btn_align_left), R.id.calc_act_font_menu_align_group1);
            hAlignGroupProperties.addItemProperties(R.id.calc_act_font_menu, R.id.calc_act_align_middle, r.getDrawable(R.drawable.btn_align_center), R.id.calc_act_font_menu_align_group1);
            hAlignGroupProperties.addItemProperties(R.id.calc_act_font_menu, R.id.calc_act_align_right, r.getDrawable(R.drawable.btn_align_right), R.id.calc_act_font_menu_align_group1);
            actionbarManager.addListGroupItem(R.id.calc_act_font_menu, R.id.calc_act_font_menu_align_group1, null, null, hAlignGroupProperties);
        }
        // Vertical align
        {
            PopupItemProperties vAlignGroupProperties = new PopupItemProperties();
            vAlignGroupProperties.addItemProperties(R.id.calc_act_font_menu, R.id.calc_act_align_top, r.getDrawable(R.drawable.calc_tb_align_top), R.id.calc_act_font_menu_align_group2);
            vAlignGroupProperties.addItemProperties(R.id.calc_act_font_menu, R.id.calc_act_align_center, r.getDrawable(R.drawable.calc_tb_align_center), R.id.calc_act_font_menu_align_group2);
            vAlignGroupProperties.addItemProperties(R.id.calc_act_font_menu, R.id.calc_act_align_bottom, r.getDrawable(R.drawable.calc_tb_align_bottom), R.id.calc_act_font_menu_align_group2);

            actionbarManager.addListGroupItem(R.id.calc_act_font_menu, R.id.calc_act_font_menu_align_group2, null, null, vAlignGroupProperties);
        }

        actionbarManager.createCaptionViewGroup(R.id.calc_act_font_menu, r.getString(R.string.align), new int[] {
            R.id.calc_act_font_menu_align_group1, R.id.calc_act_font_menu_align_group2
        });

        // Cell format
        // Cell
        actionbarManager.addIconButton(R.id.calc_act_cell_format_menu, r.getString(R.string.calc_cell), r.getDrawable(R.drawable.calc_tb_cell));
        actionbarManager.addTextItem(R.id.calc_act_cell_format_menu, R.id.calc_act_num_format_menu, r.getString(R.string.calc_number_format), r.getDrawable(R.drawable.calc_tb_num_format));
        actionbarManager.addCheckableItem(R.id.calc_act_cell_format_menu, R.id.calc_act_align_wrap, r.getString(R.string.calc_wrap_text), r.getDrawable(R.drawable.calc_tb_align_wrap));

        // Indent
        {
            PopupItemProperties indentProperties = new PopupItemProperties();
            indentProperties.addItemProperties(R.id.calc_act_cell_format_menu, R.id.calc_act_align_indent_decrease, r.getDrawable(R.drawable.listitem_font_size_decrease));
            // Indent choices come from calc_indent_sizes; uiChangeByActiveCell bounds the steppers
            // by MIN_INDENT and MAX_INDENT.
            indentProperties.addItemProperties(R.id.calc_act_cell_format_menu, R.id.calc_act_align_indent, null, r.getStringArray(R.array.calc_indent_sizes), true);
            indentProperties.addItemProperties(R.id.calc_act_cell_format_menu, R.id.calc_act_align_indent_increase, r.getDrawable(R.drawable.listitem_font_size_increase));
            actionbarManager.addListGroupItem(R.id.calc_act_cell_format_menu, r.getString(R.string.calc_indent), r.getDrawable(R.drawable.calc_tb_align_indent), indentProperties);
        }

        // Pattern bg
        actionbarManager.addColorItem(R.id.calc_act_cell_format_menu, R.id.calc_act_pattern_bg, getString(R.string.calc_bg_color), r.getDrawable(R.drawable.btn_format_shape_fill_color), true, false, false, true);

        // Border
        {
            actionbarManager.addGroupSeparator(R.id.calc_act_cell_format_menu);

            // group1
            {
                PopupItemProperties boderGroupProperties1 = new PopupItemProperties();
                boderGroupProperties1.addItemProperties(R.id.calc_act_cell_format_menu, R.id.calc_act_border_none, r.getDrawable(R.drawable.calc_tb_border_none));
                boderGroupProperties1.addItemProperties(R.id.calc_act_cell_format_menu, R.id.calc_act_border_all, r.getDrawable(R.drawable.calc_tb_border_all));
                boderGroupProperties1.addItemProperties(R.id.calc_act_cell_format_menu, R.id.calc_act_border_inner, r.getDrawable(R.drawable.calc_tb_border_inner));
                boderGroupProperties1.addItemProperties(R.id.calc_act_cell_format_menu, R.id.calc_act_border_outer, r.getDrawable(R.drawable.calc_tb_border_outer));
                actionbarManager.addListGroupItem(R.id.calc_act_cell_format_menu, R.id.calc_act_cell_format_menu_border_group1, null, null, boderGroupProperties1);
            }
            // group2
            {
                PopupItemProperties boderGroupProperties2 = new PopupItemProperties();
                boderGroupProperties2.addItemProperties(R.id.calc_act_cell_format_menu, R.id.calc_act_border_top_bottom, r.getDrawable(R.drawable.calc_tb_border_top_bottom));
                boderGroupProperties2.addItemProperties(R.id.calc_act_cell_format_menu, R.id.calc_act_border_left, r.getDrawable(R.drawable.calc_tb_border_left));
                boderGroupProperties2.addItemProperties(R.id.calc_act_cell_format_menu, R.id.calc_act_border_right, r.getDrawable(R.drawable.calc_tb_border_right));
                boderGroupProperties2.addItemProperties(R.id.calc_act_cell_format_menu, R.id.calc_act_border_bottom, r.getDrawable(R.drawable.calc_tb_border_bottom));
                actionbarManager.addListGroupItem(R.id.calc_act_cell_format_menu, R.id.calc_act_cell_format_menu_border_group2, null, null, boderGroupProperties2);
            }
            actionbarManager.createCaptionViewGroup(R.id.calc_act_cell_format_menu, r.getString(R.string.calc_border), new int[] {
                R.id.calc_act_cell_format_menu_border_group1, R.id.calc_act_cell_format_menu_border_group2
            });
        }

        // Tool
        actionbarManager.addIconButton(R.id.calc_act_tools_menu, r.getString(R.string.calc_tools), r.getDrawable(R.drawable.calc_tb_tools));

        // Sort
        {
            actionbarManager.addTextItem(R.id.calc_act_tools_menu, R.id.calc_act_sort_asc, r.getString(R.string.calc_sort_asc), r.getDrawable(R.drawable.calc_tb_edit_sort_asc));
            actionbarManager.addTextItem(R.id.calc_act_tools_menu, R.id.calc_act_sort_desc, r.getString(R.string.calc_sort_desc), r.getDrawable(R.drawable.calc_tb_edit_sort_desc));
        }

        actionbarManager.addGroupSeparator(R.id.calc_act_tools_menu);

        // Merge
        actionbarManager.addTextItem(R.id.calc_act_tools_menu, R.id.calc_act_merge, r.getString(R.string.calc_merge), r.getDrawable(R.drawable.calc_tb_edit_merge));

        actionbarManager.addTextItem(R.id.calc_act_tools_menu, R.id.calc_act_freeze_panes, r.getString(R.string.calc_freeze_panes), r.getDrawable(R.drawable.calc_tb_freeze_panes));

        // Image Menu
        actionbarManager.addIconButton(R.id.calc_act_image_menu, r.getString(R.string.object), r.getDrawable(R.drawable.btn_object));
        // The chart item's nested list is built by ChartChooser for the insert chart id.
        actionbarManager.addDepthItem(R.id.calc_act_image_menu, R.id.calc_act_insert_chart, r.getString(R.string.calc_insert_chart), r.getDrawable(R.drawable.calc_tb_insert_chart), false, false, ChartChooser.createViewList(this, R.id.calc_act_insert_chart));
        actionbarManager.addDepthItem(R.id.calc_act_image_menu, R.id.calc_act_insert_autoshape, r.getString(R.string.insert_shape), r.getDrawable(R.drawable.btn_insert_autoshape), false, false);
        actionbarManager.addTextItem(R.id.calc_act_image_menu, R.id.calc_act_insert_textbox, r.getString(R.string.calc_insert_textbox), r.getDrawable(R.drawable.calc_icon_insert_text_box));
        actionbarManager.addTextItem(R.id.calc_act_image_menu, R.id.calc_act_insert_pic_gallery, r.getString(R.string.from_gallery), r.getDrawable(R.drawable.btn_from_gallery));
        actionbarManager.addTextItem(R.id.calc_act_image_menu, R.id.calc_act_insert_pic_camera, r.getString(R.string.from_camera), r.getDrawable(R.drawable.btn_from_camera));
        actionbarManager.addTextItem(R.id.calc_act_image_menu, R.id.calc_act_insert_scribble, r.getString(R.string.from_scribble_pad), r.getDrawable(R.drawable.btn_from_scribblepad));

        actionbarManager.addIconButton(R.id.calc_act_format_shape, r.getString(R.string.object_properties), r.getDrawable(R.drawable.btn_shape_property));
        actionbarManager.addColorItem(R.id.calc_act_format_shape, R.id.calc_act_format_shape_fill_color, r.getString(R.string.fill_color), r.getDrawable(R.drawable.btn_format_shape_fill_color), true, true, true, true);
        actionbarManager.addColorItem(R.id.calc_act_format_shape, R.id.calc_act_format_shape_line_color, r.getString(R.string.line_color), r.getDrawable(R.drawable.btn_format_shape_line_color), true, true, true, true);
        {
            PopupItemProperties fontSizeGroupProperties = new PopupItemProperties();
            fontSizeGroupProperties.addItemProperties(R.id.calc_act_format_shape, R.id.calc_act_format_shape_line_width_thinner, r.getDrawable(R.drawable.listitem_font_size_decrease));
            // Width choices come from getLineWidthList(32); updateUIByShape disables the thicker
            // item at that same 32.
            fontSizeGroupProperties.addItemProperties(R.id.calc_act_format_shape, R.id.calc_act_format_shape_line_width, r.getDrawable(R.drawable.calc_icon_tool_format_shape_line_width), ShapeFormatUtils.getLineWidthList(32));
            fontSizeGroupProperties.addItemProperties(R.id.calc_act_format_shape, R.id.calc_act_format_shape_line_width_thicker, r.getDrawable(R.drawable.listitem_font_size_increase));
            actionbarManager.addListGroupItem(R.id.calc_act_format_shape, R.id.calc_act_format_shape_line_width_size, r.getString(R.string.line_width), r.getDrawable(R.drawable.btn_format_shape_line_width), fontSizeGroupProperties);
        }
        actionbarManager.addDepthItem(R.id.calc_act_format_shape, R.id.calc_act_format_shape_line_style, r.getString(R.string.line_dash), r.getDrawable(R.drawable.btn_format_shape_line_dash), false);
        actionbarManager.addSubDepthCheckableItem(R.id.calc_act_format_shape_line_style, R.id.calc_act_format_shape_line_style_solid, null, r.getDrawable(R.drawable.item_line_dash_solid));
        actionbarManager.addSubDepthCheckableItem(R.id.calc_act_format_shape_line_style, R.id.calc_act_format_shape_line_style_round_dot, null, r.getDrawable(R.drawable.item_line_dash_round_dot));
        actionbarManager.addSubDepthCheckableItem(R.id.calc_act_format_shape_line_style, R.id.calc_act_format_shape_line_style_square_dot, null, r.getDrawable(R.drawable.item_line_dash_square_dot));
        actionbarManager.addSubDepthCheckableItem(R.id.calc_act_format_shape_line_style, R.id.calc_act_format_shape_line_style_dash, null, r.getDrawable(R.drawable.item_line_dash_dash));
        actionbarManager.addSubDepthCheckableItem(R.id.calc_act_format_shape_line_style, R.id.calc_act_format_shape_line_style_dash_dot, null, r.getDrawable(R.drawable.item_line_dash_dash_dot));
        actionbarManager.addSubDepthCheckableItem(R.id.calc_act_format_shape_line_style, R.id.calc_act_format_shape_line_style_long_dash, null, r.getDrawable(R.drawable.item_line_dash_long_dash));
        actionbarManager.addSubDepthCheckableItem(R.id.calc_act_format_shape_line_style, R.id.calc_act_format_shape_line_style_long_dash_dot, null, r.getDrawable(R.drawable.item_line_dash_long_dash_dot));
        actionbarManager.addSubDepthCheckableItem(R.id.calc_act_format_shape_line_style, R.id.calc_act_format_shape_line_style_long_dash_dot_dot, null, r.getDrawable(R.drawable.item_line_dash_long_dash_dot_dot));
        actionbarManager.addDepthItem(R.id.calc_act_format_shape, R.id.calc_act_format_shape_line_end, r.getString(R.string.line_end), r.getDrawable(R.drawable.btn_format_shape_line_end), false);
        actionbarManager.addSubDepthCheckableItem(R.id.calc_act_format_shape_line_end, R.id.calc_act_format_shape_line_end_style_01, null, r.getDrawable(R.drawable.item_line_end_01));
        actionbarManager.addSubDepthCheckableItem(R.id.calc_act_format_shape_line_end, R.id.calc_act_format_shape_line_end_style_02, null, r.getDrawable(R.drawable.item_line_end_02));
        actionbarManager.addSubDepthCheckableItem(R.id.calc_act_format_shape_line_end, R.id.calc_act_format_shape_line_end_style_03, null, r.getDrawable(R.drawable.item_line_end_03));
        actionbarManager.addSubDepthCheckableItem(R.id.calc_act_format_shape_line_end, R.id.calc_act_format_shape_line_end_style_04, null, r.getDrawable(R.drawable.item_line_end_04));
        actionbarManager.addSubDepthCheckableItem(R.id.calc_act_format_shape_line_end, R.id.calc_act_format_shape_line_end_style_05, null, r.getDrawable(R.drawable.item_line_end_05));
        actionbarManager.addSubDepthCheckableItem(R.id.calc_act_format_shape_line_end, R.id.calc_act_format_shape_line_end_style_06, null, r.getDrawable(R.drawable.item_line_end_06));
        actionbarManager.addSubDepthCheckableItem(R.id.calc_act_format_shape_line_end, R.id.calc_act_format_shape_line_end_style_07, null, r.getDrawable(R.drawable.item_line_end_07));
        actionbarManager.addSubDepthCheckableItem(R.id.calc_act_format_shape_line_end, R.id.calc_act_format_shape_line_end_style_08, null, r.getDrawable(R.drawable.item_line_end_08));
        actionbarManager.addSubDepthCheckableItem(R.id.calc_act_format_shape_line_end, R.id.calc_act_format_shape_line_end_style_09, null, r.getDrawable(R.drawable.item_line_end_09));
        actionbarManager.addSubDepthCheckableItem(R.id.calc_act_format_shape_line_end, R.id.calc_act_format_shape_line_end_style_10, null, r.getDrawable(R.drawable.item_line_end_10));
        actionbarManager.addSubDepthCheckableItem(R.id.calc_act_format_shape_line_end, R.id.calc_act_format_shape_line_end_style_11, null, r.getDrawable(R.drawable.item_line_end_11));

        // The chart property menu is added here; uiChangeByActiveCell hides it and updateUIByShape
        // shows it only for a selected chart.
        actionbarManager.addIconButton(R.id.calc_act_chart_property_menu, r.getString(R.string.calc_chart_property), r.getDrawable(R.drawable.calc_tb_chart_property_normal));
        actionbarManager.addDepthItem(R.id.calc_act_chart_property_menu, R.id.calc_act_chart_type, r.getString(R.string.calc_chart_type), r.getDrawable(R.drawable.calc_tb_chart_property_type), false, false);
        actionbarManager.addDepthItem(R.id.calc_act_chart_property_menu, R.id.calc_act_chart_style, r.getString(R.string.calc_chart_style), r.getDrawable(R.drawable.calc_tb_chart_property_style), false, false);
    }


    /**
     * To support <code>surfaceBookView</code>.
     */
    protected void initBookView() {
        // Takes calcView from the surface view, so surfaceBookView must be set before this runs.
        calcView = surfaceBookView.getBookView();
    }


    public void initFirstViewWithModel() {
        // Blocks input while the model is first shown; allLoaded ends the block.
        super.initFirstViewWithModel();
        startBlock();
    }

    protected void initPropertyChangeListener() {
        // The tab container and the surface view receive the property change events fired through
        // propSupport.
        propSupport.addPropertyChangeListener(tabContainer);
        propSupport.addPropertyChangeListener(surfaceBookView);
    }

    protected void initTab() {
        // Cast to EditorTabContainer, which getTabWidget also relies on; this activity listens for
        // tab selection.
        tabContainer = (EditorTabContainer)findViewById(R.id.calc_tab_container);
        EditorTabManager manager = new EditorTabManager(this);
        tabContainer.setTabManager(manager);
        tabContainer.setTabSelectionListener(this);
    }

    @Override
    public void initViewAfterLoading(final CVBook book) {
        // After loading, a book without DRM edit permission switches to viewer mode,
        // prevViewerMode takes the resulting mode, and save is enabled for a new file, a file
        // opened with the templatefile extra or an already modified document.
        super.initViewAfterLoading(book);

        //----- modifies actions according to DRM
        if (book != null) {
            DocumentContext docCtx = DocumentContext.getContext(book);
            if (docCtx != null) {
                if (!docCtx.getBooleanProperty("drm_edit_permission", true)) { // read only
                    setViewerMode(true);
                }
            }
        }

        prevViewerMode = isViewerMode();

        Intent intent = getIntent();
        boolean openAsTemplate = intent.getBooleanExtra("templatefile", false);

        // 새 문서로 만들기 된 경우에는 save 버튼 활성화
        getActionbarManager().setEnabled(R.id.calc_menu_save, getDocumentContext().isNewFile() || openAsTemplate || modified);
        getActionbarManager().invalidate();
    }

    public void initWidgets() {
        // Wires the edit box, its buttons and the in-app keyboard. surfaceBookView is looked up
        // before super.initWidgets; the keyboard state is created before its handler, which then
        // serves the number, text and function buttons and the keyboard's key actions. The
        // keyboard starts hidden.
        surfaceBookView = (SurfaceBookView) findViewById(R.id.calc_main_view);
        super.initWidgets();

        functionToast = ContextToast.makeText(this, "", -1L);

        setActionbarProgressIndicator(true);

        // Edit box
        editBox = (AutoCompleteTextView)findViewById(R.id.calc_edit_box);

        // Icon buttons
        View funcBtn = findViewById(R.id.calc_btn_func); // Function wizard
        View clearInputBtn = findViewById(R.id.calc_btn_clear_input);
        View inputBtn = findViewById(R.id.calc_btn_input);
        // Action handlers to buttons.
        addActionToFuncBtn(funcBtn);
        clearInputBtn.setOnClickListener(getAction(R.id.calc_act_clear_editbox));
        inputBtn.setOnClickListener(getAction(R.id.calc_act_input_cell_data));
        // The input button uses the same InputCellData action for click and long click.
        inputBtn.setOnLongClickListener((InputCellData) getAction(R.id.calc_act_input_cell_data));

        EditBoxHandler.handle(this, editBox);

        ((EditorBookView)calcView).setKeyboardPanel((ViewGroup)findViewById(R.id.calc_keyboard_container));

        // Input Method Keyboard and button to open it
        keyboardButton = findViewById(R.id.calc_control_keyboard);
        keyboardButton.setOnClickListener(new View.OnClickListener() {

            public void onClick(View v) {
                // Toggles the keyboard: when hidden or not yet created it opens on the current
                // selection and scrolls the active cell into view 200 ms later; when shown it
                // closes through deactivateInputMethod.
                if (inputMethodState == null || inputMethodState.isInvibleState()) {
                    CVSelection selection = calcView.getCurrentSheet().getSelection();
                    activateInputMethod(selection);
                    getBookView().postDelayed(new Runnable() {
                        public void run() {
                            Sheet activeSheet = (Sheet) calcView.getCurrentSheet();
                            CVSelection selection = activeSheet.getSelection();
                            getBookView().dragCellOntoViewport(selection.getActiveRow(), selection.getActiveCol(), true);
                        }
                    }, 200);
                } else {
                    deactivateInputMethod();
                }
            }

        });

        KeyboardView inputKeyboard = (KeyboardView)findViewById(R.id.calc_keyboard);
        View formulaBar = findViewById(R.id.calc_formula_bar);
        ImageView numBtn = (ImageView)findViewById(R.id.calc_btn_num);
        ImageView txtBtn = (ImageView)findViewById(R.id.calc_btn_txt);
        ImageView funcImageBtn = (ImageView)findViewById(R.id.calc_btn_func);
        View inputImageBtn        = findViewById(R.id.calc_btn_input);
        // The edit box is cast to CalcEditText, so the calc_edit_box view in the layout must be of
        // that type.
        CalcEditText editor = (CalcEditText) editBox;
        createInputMethodState(inputKeyboard, formulaBar, numBtn, txtBtn, funcImageBtn, inputImageBtn, editor);

        createInputMethodHandler(editor);
        // variable soft keyboard handling
        numBtn.setOnClickListener(inputMethodHandler);
        txtBtn.setOnClickListener(inputMethodHandler);
        addOnClickListenerToFuncBtn(funcImageBtn);

        inputKeyboard.setOnKeyboardActionListener(inputMethodHandler);

        inputMethodState.toInvisibleState();

        emptyBottom = (CalcEmptyBottomView) findViewById(R.id.calc_end);
        shapeTextEdit = (CalcShapeEditTextView)findViewById(R.id.calc_shape_text_edit);
    }

    public void initializeUI() {
        super.initializeUI();
    }

    public boolean isBlock() {
        return blocked;
    }

    /**
     * Returns whether the document is a DRM file.
     */
    protected boolean isDRMFile() {
        DocumentContext docCtx = getDocumentContext();

        // A missing document context counts as not a DRM file.
        return docCtx != null ? docCtx.getBooleanProperty("drm_file", false) : false;
    }

    /**
     * Returns the flags, edit box is enabled or not.
     * @return
     */
    public boolean isEditable() {
        // The edit box is disabled during a block, so this is false while a recalculation or the
        // first load is running.
        return editBox != null && editBox.isEnabled();
    }

    /**
     * Returns the flags indicates whether cell data of active cell is being edited.
     * @return
     */
    public boolean isEditing() {
        // Editing also requires the edit box to hold focus.
        return isEditable() && editBox.hasFocus();
    }

    public boolean isFormulaInputState() {
        return inputMethodState.isFormulaInputState();
    }

    /**
     * Returns the flag indicates the sheet is modified by user
     * @return
     */
    public boolean isModified() {
        return modified;
    }

    public boolean isSheetEditable() {
        return sheetEditable;
    }

    public boolean isViewerMode() {
        return viewerMode;
    }

    protected LoadTask makeLoadTask() {
        return new EditorLoadTask(this, getHandler());
    }

    protected void onActiveBook(PropertyChangeEvent event) {
        // Prepares a newly activated book: focus goes to the view, DRM rules disable save or
        // editing, a DRM file's open count is decreased, each sheet's selection receives that
        // sheet's xti index, and outside the out-of-memory view a new default undo manager is made
        // and the book view set as the undo source.
        focusToBookView();

        CVBook book = (CVBook) event.getNewValue();

        //----- modifies actions according to DRM
        DocumentContext docCtx = getDocumentContext();
        if (!docCtx.getBooleanProperty("drm_write_permission", true)) { // no write
            getActionbarManager().setEnabled(R.id.calc_menu_save, false);
        }
        if (!docCtx.getBooleanProperty("drm_edit_permission", true)) { // no edit
            EditorTabContainer container = (EditorTabContainer) findViewById(R.id.calc_tab_container);
            container.blockWidgetEditing();
            disableActions();
        }

        // The open count is decreased on each activation of a DRM file; a failure is logged and
        // activation continues.
        if (docCtx.getBooleanProperty("drm_file", false)) {
            ThinkdroidDRMHandler drmHandler = ThinkdroidDRMHandler.getInstance();
            if (drmHandler != null) {
                Log.d("Thinkdroid", "Decrease Open count");
                DRMFile drmFile = drmHandler.createDRMFile(docCtx.getFilePath());
                System.out.println("CalcEditorActivity.onActiveBook() - createDRMFile(" + docCtx.getFilePath() + ");");
                try{
                    drmFile.decreaseOpenCount();
                }catch (Exception e){
                    Log.e("Calcdroid", "Failed to decrease open count !", e);
                }
            }
        }

        // The book's context is registered with the application before the selections receive
        // their indices.
        CVContext context = new CVContext(book.getBookInfo());
        CVApplication.getInstance().addContext(context);
        CVXTIMgr xtiMgr = book.m_xtiMgr;
        int index = 0;
        // Example: for sheet 2 the xti manager's index for internal sheet 2 is stored in sheet 2's
        // selection.
        for (int i = 0, isize = book.getSheetCount(); i < isize; i += 1) {
            CVSheet sheet = book.getSheet(i);
            index = xtiMgr.getIndexOfInternal(i);

            CVSelection se = sheet.getSelection();
            se.setXti(index);
        }

        if (!isOutOfMemoryViewMode()) {
            defaultUndoManager = createDefaultUndoManager();
            setActiveUndoSupported(getBookView());
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // For request 6516850 with result 1, the print action gets the returned intent, switches
        // to output mode and is dispatched a second time under its own id; the original request is
        // then passed to the superclass as well.
        if (requestCode == 6516850 &&
                resultCode == 1) {
            EditorPrintAction action = (EditorPrintAction)getAction(R.id.calc_menu_print);

            action.setIntentFromPrint(data);
            action.setMode(EditorPrintAction.PRINT_OUTPUT);
            super.onActivityResult(action.getActionID(), resultCode,  data);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // Back first closes the keyboard, then cancels chart data selection, and only then falls
        // through to the viewer's back handling.
        if (inputMethodState != null && !inputMethodState.isInvibleState()) {
            if (inputMethodHandler != null) {
                deactivateInputMethod();
            }
        } else if (getBookView().isChartDataSelectionMode()) {
            getContextMenuHandler().dismissCurrentContextMenu();
            getAction(R.id.calc_act_cancel_data_to_chart).action(null);
        } else {
            super.onBackPressed();
        }
    }

    protected void onBeforeDestroy() {
        // Quitting the looper ends the bgWorker thread; runnables still queued are dropped without
        // running.
        if(bgWorker != null) {
            bgWorker.getLooper().quit();
        }
        super.onBeforeDestroy();
    }

    protected void onCellSelected(final int row, final int col) {
        // The cell's content replaces the edit box text unless a formula is being typed, then the
        // action bar is updated 100 ms later.
        if (editBox != null && !isFormulaInputState()) {
            editBox.setText(CalcUtils.getCellContent(book.getActiveSheet(), row, col));
        }

        getHandler().postDelayed(new Runnable() {
            public void run() {
                uiChangeByActiveCell(row, col);
            }
            },100);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {

        // Read before the superclass handles the new configuration.
        boolean orientationChanged = getOrientation() != newConfig.orientation;

        super.onConfigurationChanged(newConfig);

        if (orientationChanged) {
            // On rotation an open function wizard is rebuilt, keeping its search state in
            // searchWord and searchFunctionMode; the current context menu and the keyboard are
            // closed.
            if (functionWizard != null && functionWizard.isShowing()) {
                functionWizard.dismiss();
                showFunctionWizardDialog();
            }

            getContextMenuHandler().dismissCurrentContextMenu();

            deactivateInputMethod();
        }
    }

    public void onCreate(Bundle savedInstanceState) {
        CVApplication.getStaticApplication();

        // MAXFONT is parsed after the layout is set; the last calc_font_sizes entry must parse as
        // an int or onCreate throws NumberFormatException.
        onCreate(savedInstanceState, R.layout.calc_editor_layout, true);

        Resources r = getResources();
        String[] fontSizes = r.getStringArray(R.array.calc_font_sizes);
        MAXFONT = Integer.parseInt(fontSizes[fontSizes.length - 1]);
    }

    public Dialog onCreateDialog(int id) {
        Dialog dialog = null;

        switch (id) {
            case DIALOG_CONFIRM_TO_SAVE:
                // Yes and No both go to SaveOnClickListener; Cancel has no listener and leaves the
                // activity open.
                SaveOnClickListener listener = new SaveOnClickListener(this);
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle(R.string.exit);
                builder.setMessage(getString(R.string.msg_ask_to_save));
                builder.setPositiveButton(R.string.yes, listener);
                builder.setNeutralButton(R.string.no, listener);
                builder.setNegativeButton(R.string.cancel, null);
                dialog = builder.create();
                break;
            case DIALOG_ONLOADING:
                AlertDialog.Builder dialogBuilder = new AlertDialog.Builder(this);
                dialogBuilder.setTitle(R.string.calc_msg_title);
                dialogBuilder.setMessage(R.string.calc_msg_loading);
                dialogBuilder.setPositiveButton(R.string.yes, null);
                dialog = dialogBuilder.create();
                break;
            default:
                return super.onCreateDialog(id);
        }

        return dialog;
    }

    public void onDestroy() {
        if (surfaceBookView != null) {
            // The surface drawing thread is stopped before the superclass tears down.
            surfaceBookView.stopThread();
        }

        super.onDestroy();
    }

    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean consumed = false;

        // In edit mode, arrows move the selection only while the book view has focus, center
        // commits the cell, and printable, modifier and space keys are typed into the edit box.
        // Other keys go to the superclass. Viewer mode uses the superclass handling only.
        if (!isViewerMode() && calcView != null) {
            switch(keyCode) {
            /* Move selection */
            case KeyEvent.KEYCODE_DPAD_LEFT: // Left
            case KeyEvent.KEYCODE_DPAD_RIGHT: // Right
            case KeyEvent.KEYCODE_DPAD_UP: // Up
            case KeyEvent.KEYCODE_DPAD_DOWN: // Down
                // Returns false without moving the selection when another view holds focus.
                if (!getBookView().hasFocus()) {
                    return consumed;
                }

                Extras extras = new Extras(4);

                extras.put("moveKeyCode", keyCode);
                doAction(R.id.calc_act_move_selection, extras);

                consumed = true;
                break;
            case KeyEvent.KEYCODE_DPAD_CENTER: // enter
                // Only the first press commits (repeat count 0), and nothing happens while the
                // edit box is disabled by a block.
                if (!isEditable() || event.getRepeatCount() > 0) {
                    break;
                }
                doAction(R.id.calc_act_input_cell_data, null);
                consumed = true;
                break;
            default:
                if (event.isPrintingKey() || KeyEvent.isModifierKey(keyCode) || keyCode == KeyEvent.KEYCODE_SPACE) {
                    dispatchKeyEventToEditBox(event);
                    consumed = true;
                } else {
                    // Before Honeycomb the delete key is also sent to the edit box, then still
                    // offered to the superclass.
                    if(keyCode == KeyEvent.KEYCODE_DEL && Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
                        dispatchKeyEventToEditBox(event);
                    }
                    consumed = super.onKeyDown(keyCode, event);
                }
                break;
            }
        } else {
            consumed = super.onKeyDown(keyCode, event);
        }

        return consumed;
    }

    public boolean onMenuOpened(int featureId, Menu menu) {
        // Opening the menu closes the keyboard first and re-applies the no-write DRM rule to save
        // and save as.
        if(inputMethodState != null && !inputMethodState.isInvibleState()) {
            if (inputMethodHandler != null) {
                deactivateInputMethod();
            }
        }
        //----- modifies actions according to DRM
        DocumentContext docCtx = getDocumentContext();
        if (!docCtx.getBooleanProperty("drm_write_permission", true)) { // no write
            getActionbarManager().setEnabled(R.id.calc_menu_save, false);
            getActionbarManager().setEnabled(R.id.calc_menu_save_as, false);
            getActionbarManager().invalidate();
        }

        return super.onMenuOpened(featureId, menu);
    }

    protected void onPause() {
        super.onPause();
        // Any function hint is hidden too, but lastContextMessage is kept so onResume shows it
        // again.
        ContextToast.hide();

        // Hide the input method while this activity is in the background.
        if(inputMethodHandler != null) {
            inputMethodHandler.deactivateInputMethod();
        }
    }

    public void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);

        // Created after onCreate and kept until onBeforeDestroy quits its looper; posted
        // recalculation jobs run on it in posting order.
        HandlerThread bgHandlerThread = new HandlerThread("bgWorker");
        bgHandlerThread.start();
        bgWorker = new Handler(bgHandlerThread.getLooper());
    }

    public boolean onPrepareOptionsMenu(IActionbarManager actionbarManager) {

        if (getDocumentContext() != null) {
            // Send and properties are disabled for a new file, which has no saved file yet.
            actionbarManager.setEnabled(R.id.calc_menu_send, !getDocumentContext().isNewFile());
            actionbarManager.setEnabled(R.id.calc_menu_prop, !getDocumentContext().isNewFile());
        }
        return true;
    }

    @Override
    public boolean onPreparePopupWindow() {
        // Updates the Freeze/Unfreeze item state.
        getAction(R.id.calc_act_freeze_panes).onPrepareMenuItem(null);
        // Returns false after refreshing the freeze panes item.
        return false;
    }

    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);

        // Skipped when there is no book view or loading failed. Viewer mode is applied, then
        // setSheetEditable sets viewer mode again to the inverse of the saved editable flag, so
        // that flag decides the final mode.
        if (getBookView() == null || isErrorOccured()) {
            return;
        }

        prevViewerMode = savedInstanceState.getBoolean(STATE_PREV_VIEWER_MODE);
        ensureViewerMode(savedInstanceState.getBoolean(STATE_VIEWER_MODE));
        setSheetEditable(savedInstanceState.getBoolean(STATE_SHEET_EDITABLE));
        // Applies only when DRM grants edit and write permission.
        setModified(savedInstanceState.getBoolean(STATE_MODIFIED));
        lastContextMessage = savedInstanceState.getString(STATE_LAST_CONTEXT_MESSAGE);

        getActionbarManager().invalidate();
    }

    public void onResume() {
        super.onResume();

        if (lastContextMessage != null) {
            // A function hint showing before the pause is shown again.
            showFunctionToast(lastContextMessage);
        }
    }

    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putBoolean(STATE_VIEWER_MODE, isViewerMode());
        outState.putBoolean(STATE_PREV_VIEWER_MODE, prevViewerMode);
        outState.putBoolean(STATE_SHEET_EDITABLE, isSheetEditable());
        outState.putBoolean(STATE_MODIFIED, isModified());
        outState.putString(STATE_LAST_CONTEXT_MESSAGE, lastContextMessage);
    }

    public void onSurfaceDrawed() {
        // Posted to the UI handler so it may be called from another thread; the cover view is
        // hidden once the surface has drawn.
        getHandler().post(new Runnable() {

            public void run() {
                findViewById(R.id.calc_surface_cover).setVisibility(View.INVISIBLE);
            }

        });
    }

    @Override
    public void onSystemKeyboardHidden() {
        final int heightWithKeyboard = findViewById(R.id.calc_window).getHeight();
        // Runs only if the window grew while the keyboard was shown. The runnable reposts itself
        // until the window regains its height, then pads the bottom and schedules the curtain
        // removal.
        if (heightWithoutKeyboard > heightWithKeyboard ) {
            getBookView().postDelayed(new Runnable() {
                public void run() {
                    View window = findViewById(R.id.calc_window);
                    if (window.getHeight() < heightWithKeyboard) {
                        getBookView().postDelayed(this, 100);
                        return;
                    }
                    // Example: 1200 px without and 700 px with the keyboard gives a 500 px spacer,
                    // which drawBackWhiteCurtain removes after the next surface draw.
                    emptyBottom.changeHeight(heightWithoutKeyboard - heightWithKeyboard);
                    drawBackWhiteCurtain();
                }
            }, 200);
        }
    }

    @Override
    public void onSystemKeyboardShow() {
        // Recorded when the system keyboard appears, for the comparison in onSystemKeyboardHidden.
        heightWithoutKeyboard = findViewById(R.id.calc_window).getHeight();
    }

    public void onTabSelected(boolean fromUser, int index) {
        super.onTabSelected(fromUser, index);

        // A tab picked by the user also notifies SurfaceBookView statically that the active sheet
        // changed.
        if (fromUser) {
            getBook().getSheet(index);
            SurfaceBookView.onChangeActiveSheet();
        }
    }

    protected void onTouchedDown(View v) {
        // While editing a formula or with the keyboard hidden, taps select cells without
        // committing the edit box; a shape's text being edited still loses the focus.
        if ((v instanceof EditorSheetView) && !isShapeTextEditingMode() &&
                (inputMethodState.isFormulaInputState() || inputMethodState.isInvibleState())) {
            /**
             * No need to update edit box and the cells are selected by their clicks if formula is
             * in editing or the keyboard is invisible.
             */
            return;
        }
        // Any other tap commits pending cell input with keepFocus set, then gives focus to the
        // tapped view and the book view.
        Extras extras = new Extras(2);
        extras.put("keepFocus", Boolean.TRUE);
        getAction(R.id.calc_act_input_cell_data).action(extras);

        v.requestFocus();
        focusToBookView();
    }

    @Override
    protected void putActionForPrintAction() {
        // Replaces the viewer's print action under the same id; onActivityResult casts it to
        // EditorPrintAction.
        EditorPrintAction printAction = new EditorPrintAction(this, R.id.calc_menu_print, R.string.print);
        putAction(R.id.calc_menu_print, printAction);
    }

    public void putActions() {
        // Registers the editing actions after the viewer's. Numeric arguments choose the variant
        // inside a shared action class, so they must match what those classes expect.
        super.putActions();

        putAction(R.id.calc_menu_goto, new Goto(this, R.id.calc_menu_goto));
        putAction(R.id.calc_menu_save_as, new SaveAs(this, R.id.calc_menu_save_as, R.string.save_as));

        putAction(R.id.calc_menu_edit_mode, new EditorMode(this, R.id.calc_menu_edit_mode));
        putAction(R.id.calc_menu_save, new Save(this, R.id.calc_menu_save, R.string.save));

        putAction(R.id.calc_act_context_menu, new CreateContextMenu(this, R.id.calc_act_context_menu));
        putAction(R.id.calc_act_update_preferences,
                new UpdatePreferences(this, R.id.calc_act_update_preferences));

        putAction(R.id.calc_act_insert_cells, new InsertCells(this, R.id.calc_act_insert_cells));
        putAction(R.id.calc_act_insert_row, new InsertRow(this, R.id.calc_act_insert_row));
        putAction(R.id.calc_act_insert_column,
                new InsertColumn(this, R.id.calc_act_insert_column));
        putAction(R.id.calc_act_delete_cells, new DeleteCells(this, R.id.calc_act_delete_cells));
        putAction(R.id.calc_act_delete_row, new DeleteRow(this, R.id.calc_act_delete_row));
        putAction(R.id.calc_act_delete_column,
                new DeleteColumn(this, R.id.calc_act_delete_column));

        putAction(R.id.calc_act_undo, new Undo(this, R.id.calc_act_undo));
        putAction(R.id.calc_act_redo, new Redo(this, R.id.calc_act_redo));
        putAction(R.id.calc_act_copy, new Copy(this, R.id.calc_act_copy));
        putAction(R.id.calc_act_cut, new Cut(this, R.id.calc_act_cut));
        putAction(R.id.calc_act_paste, new Paste(this, R.id.calc_act_paste));

        putAction(R.id.calc_act_hide_row, new HideRow(this, R.id.calc_act_hide_row));
        putAction(R.id.calc_act_hide_column,
                new HideColumn(this, R.id.calc_act_hide_column));
        putAction(R.id.calc_act_unhide_row, new UnhideRow(this, R.id.calc_act_unhide_row));
        putAction(R.id.calc_act_unhide_column, new UnhideColumn(this,
                R.id.calc_act_unhide_column));
        putAction(R.id.calc_act_insert_sheet, new InsertSheet(this, R.id.calc_act_insert_sheet,
                R.string.calc_insert));
        putAction(R.id.calc_act_copy_sheet, new CopySheet(this, R.id.calc_act_copy_sheet,
                R.string.calc_copy));
        putAction(R.id.calc_act_delete_sheet, new DeleteSheet(this,
                R.id.calc_act_delete_sheet, R.string.calc_delete));
        putAction(R.id.calc_act_hide_sheet, new HideSheet(this,
                R.id.calc_act_hide_sheet, R.string.calc_hide));
        putAction(R.id.calc_act_unhide_sheet, new UnhideSheet(this,
                R.id.calc_act_unhide_sheet, R.string.calc_unhide));

        putAction(R.id.calc_act_func_wizard, new ShowFunctionWizardActivity(this,
                R.id.calc_act_func_wizard));
        putAction(R.id.calc_act_handle_function_info, new HandleFunctionInfo(this,
                R.id.calc_act_handle_function_info));
        putAction(R.id.calc_act_input_cell_data, new InputCellData(this,
                R.id.calc_act_input_cell_data));
        putAction(R.id.calc_act_clear_editbox, new EmptyEditBox(this, R.id.calc_act_clear_editbox));
        putAction(R.id.calc_act_move_selection, new MoveSelection(this,
                R.id.calc_act_move_selection));

        // Object insertion
        putAction(R.id.calc_act_insert_pic_gallery, new InsertPictureFromGallery(this,
                R.id.calc_act_insert_pic_gallery));
        putAction(R.id.calc_act_insert_autoshape, new InsertAutoShape(this,
                R.id.calc_act_insert_autoshape));
        putAction(R.id.calc_act_insert_textbox, new InsertTextbox(this,
                R.id.calc_act_insert_textbox));
        putAction(R.id.calc_act_insert_pic_camera, new InsertPictureFromCamera(this,
                R.id.calc_act_insert_pic_camera));
        putAction(R.id.calc_act_insert_scribble, new InsertShapeFromScribblePad(this,
                R.id.calc_act_insert_scribble));

        // Sort
        putAction(R.id.calc_act_sort_asc, new Sort(this, R.id.calc_act_sort_asc, true));
        // Sort takes true for the ascending item and false for the descending item.
        putAction(R.id.calc_act_sort_desc, new Sort(this, R.id.calc_act_sort_desc, false));



        // cell format
        // Number format
        putAction(R.id.calc_act_num_format_menu, new FormatMenu(this,
                R.id.calc_act_num_format_menu, R.string.calc_number_format));
        putAction(R.id.calc_act_num_general, new FormatGeneral(this,
                R.id.calc_act_num_general));
        putAction(R.id.calc_act_num_number, new FormatNumber(this,
                R.id.calc_act_num_number));
        putAction(R.id.calc_act_num_currency, new FormatCurrency(this,
                R.id.calc_act_num_currency));
        putAction(R.id.calc_act_num_accounting, new FormatAccounting(this,
                R.id.calc_act_num_accounting));
        putAction(R.id.calc_act_num_date, new FormatDate(this,
                R.id.calc_act_num_date));
        putAction(R.id.calc_act_num_time, new FormatTime(this,
                R.id.calc_act_num_time));
        putAction(R.id.calc_act_num_percentage, new FormatPercentage(this,
                R.id.calc_act_num_percentage));
        putAction(R.id.calc_act_num_fraction, new FormatFraction(this,
                R.id.calc_act_num_fraction));
        putAction(R.id.calc_act_num_scientific, new FormatScientific(this,
                R.id.calc_act_num_scientific));
        putAction(R.id.calc_act_num_text, new FormatText(this,
                R.id.calc_act_num_text));

        // font
        putAction(R.id.calc_act_font_size, new Font(this, R.id.calc_act_font_size, 0));
        // Font variant codes: 0 size, 6 plus, 7 minus, 1 color, 2 bold, 3 italic, 4 superscript, 5
        // subscript.
        putAction(R.id.calc_act_font_plus, new Font(this, R.id.calc_act_font_plus, 6));
        putAction(R.id.calc_act_font_minus, new Font(this, R.id.calc_act_font_minus, 7));
        putAction(R.id.calc_act_font_color, new Font(this, R.id.calc_act_font_color, 1));
        putAction(R.id.calc_act_font_bold, new Font(this, R.id.calc_act_font_bold, 2));
        putAction(R.id.calc_act_font_italic, new Font(this, R.id.calc_act_font_italic, 3));
        putAction(R.id.calc_act_font_superscript, new Font(this, R.id.calc_act_font_superscript, 4));
        putAction(R.id.calc_act_font_subscript, new Font(this, R.id.calc_act_font_subscript, 5));

        // border
        putAction(R.id.calc_act_border_none, new Border(this, R.id.calc_act_border_none,
                0));
        // Border codes: 0 none, 1 bottom, 2 left, 3 right, 6 top and bottom, 9 all, 10 outer, 12
        // inner.
        putAction(R.id.calc_act_border_bottom, new Border(this, R.id.calc_act_border_bottom,
                1));
        putAction(R.id.calc_act_border_left, new Border(this, R.id.calc_act_border_left,
                2));
        putAction(R.id.calc_act_border_right, new Border(this, R.id.calc_act_border_right,
                3));
        putAction(R.id.calc_act_border_top_bottom, new Border(this, R.id.calc_act_border_top_bottom,
                6));
        putAction(R.id.calc_act_border_all, new Border(this, R.id.calc_act_border_all,
                9));
        putAction(R.id.calc_act_border_outer, new Border(this, R.id.calc_act_border_outer,
                10));
        putAction(R.id.calc_act_border_inner, new Border(this, R.id.calc_act_border_inner,
                12));

        // align
        putAction(R.id.calc_act_align_left, new Align(this, R.id.calc_act_align_left,
                0));
        // Align codes: 0 left, 1 middle, 2 right, 3 top, 4 center, 5 bottom, 7 wrap.
        putAction(R.id.calc_act_align_middle, new Align(this, R.id.calc_act_align_middle,
                1));
        putAction(R.id.calc_act_align_right, new Align(this, R.id.calc_act_align_right,
                2));
        putAction(R.id.calc_act_align_top, new Align(this, R.id.calc_act_align_top,
                3));
        putAction(R.id.calc_act_align_center, new Align(this, R.id.calc_act_align_center,
                4));
        putAction(R.id.calc_act_align_bottom, new Align(this, R.id.calc_act_align_bottom,
                5));
        putAction(R.id.calc_act_align_wrap, new Align(this, R.id.calc_act_align_wrap,
                7));

        // indent
        putAction(R.id.calc_act_align_indent, new AlignIndent(this, R.id.calc_act_align_indent, 0));
        // Indent codes: 0 for the list item, 1 decrease, 2 increase.
        putAction(R.id.calc_act_align_indent_decrease, new AlignIndent(this, R.id.calc_act_align_indent_decrease, 1));
        putAction(R.id.calc_act_align_indent_increase, new AlignIndent(this, R.id.calc_act_align_indent_increase, 2));

        // pattern bg
        putAction(R.id.calc_act_pattern_bg, new PatternBgColor(this, R.id.calc_act_pattern_bg));

        // Merge
        putAction(R.id.calc_act_merge, new Merge(this, R.id.calc_act_merge));

        // Freeze panes
        putAction(R.id.calc_act_freeze_panes, new FreezePanes(this, R.id.calc_act_freeze_panes));

        // Change row height
        putAction(R.id.calc_act_resize_row, new ChangeRowHeight(this, R.id.calc_act_resize_row));
        putAction(R.id.calc_act_resize_col, new ChangeColumnWidth(this, R.id.calc_act_resize_col));
        putAction(R.id.calc_act_autofit_row, new AutofitRowHeight(this, R.id.calc_act_autofit_row));
        putAction(R.id.calc_act_autofit_col, new AutofitColumnWidth(this, R.id.calc_act_autofit_col));
        // Scroll to active cell
        putAction(R.id.calc_act_scroll_view, new ScrollView(this, R.id.calc_act_scroll_view));
        // shape attributes
        putAction(R.id.calc_act_format_shape_fill_color, new FormatShapeFillColor(this, R.id.calc_act_format_shape_fill_color));
        putAction(R.id.calc_act_format_shape_line_color, new FormatShapeLineColor(this, R.id.calc_act_format_shape_line_color));
        // The three width items are built with the line width id and differ by the byte: 0 for the
        // list, 1 for thinner, 2 for thicker.
        putAction(R.id.calc_act_format_shape_line_width, new FormatShapeLineWidth(this, R.id.calc_act_format_shape_line_width, (byte) 0));
        putAction(R.id.calc_act_format_shape_line_width_thinner, new FormatShapeLineWidth(this, R.id.calc_act_format_shape_line_width, (byte) 1));
        putAction(R.id.calc_act_format_shape_line_width_thicker, new FormatShapeLineWidth(this, R.id.calc_act_format_shape_line_width, (byte) 2));
        // Dash items share the line style id and pass 0 to 7 in menu order; line end items share
        // the line end id and pass 0 to 10 for styles 01 to 11.
        putAction(R.id.calc_act_format_shape_line_style_solid, new FormatShapeLineStyle(this, R.id.calc_act_format_shape_line_style, 0));
        putAction(R.id.calc_act_format_shape_line_style_round_dot, new FormatShapeLineStyle(this, R.id.calc_act_format_shape_line_style, 1));
        putAction(R.id.calc_act_format_shape_line_style_square_dot, new FormatShapeLineStyle(this, R.id.calc_act_format_shape_line_style, 2));
        putAction(R.id.calc_act_format_shape_line_style_dash, new FormatShapeLineStyle(this, R.id.calc_act_format_shape_line_style, 3));
        putAction(R.id.calc_act_format_shape_line_style_dash_dot, new FormatShapeLineStyle(this, R.id.calc_act_format_shape_line_style, 4));
        putAction(R.id.calc_act_format_shape_line_style_long_dash, new FormatShapeLineStyle(this, R.id.calc_act_format_shape_line_style, 5));
        putAction(R.id.calc_act_format_shape_line_style_long_dash_dot, new FormatShapeLineStyle(this, R.id.calc_act_format_shape_line_style, 6));
        putAction(R.id.calc_act_format_shape_line_style_long_dash_dot_dot, new FormatShapeLineStyle(this, R.id.calc_act_format_shape_line_style, 7));
        putAction(R.id.calc_act_format_shape_line_end_style_01, new FormatShapeLineEnd(this, R.id.calc_act_format_shape_line_end, (byte) 0));
        putAction(R.id.calc_act_format_shape_line_end_style_02, new FormatShapeLineEnd(this, R.id.calc_act_format_shape_line_end, (byte) 1));
        putAction(R.id.calc_act_format_shape_line_end_style_03, new FormatShapeLineEnd(this, R.id.calc_act_format_shape_line_end, (byte) 2));
        putAction(R.id.calc_act_format_shape_line_end_style_04, new FormatShapeLineEnd(this, R.id.calc_act_format_shape_line_end, (byte) 3));
        putAction(R.id.calc_act_format_shape_line_end_style_05, new FormatShapeLineEnd(this, R.id.calc_act_format_shape_line_end, (byte) 4));
        putAction(R.id.calc_act_format_shape_line_end_style_06, new FormatShapeLineEnd(this, R.id.calc_act_format_shape_line_end, (byte) 5));
        putAction(R.id.calc_act_format_shape_line_end_style_07, new FormatShapeLineEnd(this, R.id.calc_act_format_shape_line_end, (byte) 6));
        putAction(R.id.calc_act_format_shape_line_end_style_08, new FormatShapeLineEnd(this, R.id.calc_act_format_shape_line_end, (byte) 7));
        putAction(R.id.calc_act_format_shape_line_end_style_09, new FormatShapeLineEnd(this, R.id.calc_act_format_shape_line_end, (byte) 8));
        putAction(R.id.calc_act_format_shape_line_end_style_10, new FormatShapeLineEnd(this, R.id.calc_act_format_shape_line_end, (byte) 9));
        putAction(R.id.calc_act_format_shape_line_end_style_11, new FormatShapeLineEnd(this, R.id.calc_act_format_shape_line_end, (byte) 10));
        putAction(R.id.calc_act_duplicate_shape, new DuplicateShape(this, R.id.calc_act_duplicate_shape));
        putAction(R.id.calc_act_delete_shape, new DeleteShape(this, R.id.calc_act_delete_shape));
        putAction(R.id.calc_act_edit_shape_text, new EditShapeText(this, R.id.calc_act_edit_shape_text));
        // shape attributes end

        //-------- Actions in edit box.
        putAction(R.id.calc_act_input_cell_data, new InputCellData(this, R.id.calc_act_input_cell_data));
        putAction(R.id.calc_act_handle_function_info, new HandleFunctionInfo(this, R.id.calc_act_handle_function_info));
        //-------- Tab
        putAction(R.id.calc_act_tab_duplicate, new CalcTabContextMenu(this, R.id.calc_act_tab_duplicate));
        putAction(R.id.calc_act_tab_delete, new CalcTabContextMenu(this, R.id.calc_act_tab_delete));
        putAction(R.id.calc_act_tab_insert, new CalcTabContextMenu(this, R.id.calc_act_tab_insert));
        putAction(R.id.calc_act_tab_hide, new CalcTabContextMenu(this, R.id.calc_act_tab_hide));
        putAction(R.id.calc_act_tab_unhide, new CalcTabContextMenu(this, R.id.calc_act_tab_unhide));

        putAction(R.id.calc_act_autofill, new Filler(this, R.id.calc_act_autofill));

        /** Chart actions **/
        putAction(R.id.calc_act_insert_chart, new InsertChart(this, R.id.calc_act_insert_chart));
        putAction(R.id.calc_act_chart_type, new ChangeChartType(this, R.id.calc_act_chart_type));
        putAction(R.id.calc_act_chart_style, new ChangeChartStyle(this, R.id.calc_act_chart_style));
        putAction(R.id.calc_act_chart_edit_data, new EditChartData(this, R.id.calc_act_chart_edit_data));
        putAction(R.id.calc_act_chart_switch_row_column, new SwitchChartRowColumn(this, R.id.calc_act_chart_switch_row_column));
        putAction(R.id.calc_act_apply_data_to_chart, new ApplyDataToChart(this, R.id.calc_act_apply_data_to_chart));
        putAction(R.id.calc_act_cancel_data_to_chart, new CancelDataToChart(this, R.id.calc_act_cancel_data_to_chart));
    }

    /**
     * Refreshes the UI for the active cell of the current sheet.
     */
    public void refreshActiveCell() {
        // Uses the top-left cell of the active range, e.g. a selection of B2:D5 refreshes from B2.
        EditorBookView bookView = getBookView();
        Sheet activeSheet = bookView.getCurrentSheet();
        CVSelection selection = activeSheet.getSelection();
        CVRange range = selection.getActiveRange();

        onCellSelected(range.getRow1(), range.getCol1());
    }

    protected void refreshActiveShape(final IShape shape) {
        // Deferred by 100 ms, like the cell refresh in onCellSelected.
        getHandler().postDelayed(new Runnable() {
                public void run() {
                    updateUIByShape(shape);
                }
            },100);
    }

    /**
     * refresh action enabling/disabling status based on selection status.
     */
    public void refreshUI() {
        // Chooses the shape path or the cell path depending on whether a shape is selected.
        if (selectedShape != null) {
            updateUIByShape(selectedShape);
        } else {
            refreshActiveCell();
        }
    }

    /**
     * Registers the file menu actions.
     */
    public void registerMenuActions(Menu menu) {
        super.registerMenuActions(menu);

        registerMenuAction(menu, R.id.calc_menu_save);
        registerMenuAction(menu, R.id.calc_menu_save_as);
        registerMenuAction(menu, R.id.calc_menu_edit_mode);
    }

    /**
     * Changes active UndoManager.
     *
     * @param undoManager UndoManager
     */
    public void setActiveUndoManager(IUndoManager undoManager) {
        // Only swaps the active reference; listener registration is handled by
        // setActiveUndoSupported.
        if (getActiveUndoManager() != undoManager) {
            IUndoManager previousManager = this.undoManager;
            this.undoManager = undoManager;
        }
    }

    public void setActiveUndoSupported(IUndoSupported undoSupported) {
        // Moves undo tracking to a new source: the old source stops reporting to the current
        // manager, the book view gets the default manager and any other source a fresh
        // CalcUndoManager, and the new source then reports to it. Passing the current source
        // changes nothing.
        IUndoSupported previousUndoSupported = getActiveUndoSupported();
        if (previousUndoSupported != undoSupported) {
            if (previousUndoSupported != null) {
                previousUndoSupported.removeUndoableEditListener(getActiveUndoManager());
            }
            activeUndoSupported = undoSupported;
            if (getBookView() == undoSupported) {
                setActiveUndoManager(getDefaultUndoManager());
            } else {
                setActiveUndoManager(new CalcUndoManager());
            }
            undoSupported.addUndoableEditListener(getActiveUndoManager());
        }
    }

    public void setBook(CVBook book) {
        super.setBook(book);
    }

    /**
     * 
     * @param info
     */
    public void setFormulaInputMethodInfo(FormulaInputMethodInfo info) {
        this.formulaInputMethodInfo = info;
    }

    public void setKeepFocus(boolean keepFocus) {
        this.keepFocus = keepFocus;
    }

    /**
     * 
     * @param prevEditBoxStart
     */
    public void setPrevEditBoxStart(int prevEditBoxStart) {
        this.prevEditBoxStart = prevEditBoxStart;
    }

    /**
     * 
     * @param viewerMode
     */
    public void setViewerMode(boolean viewerMode) {

        // Unchanged modes are ignored; otherwise prevViewerMode records the new mode before it is
        // applied.
        if (viewerMode != this.viewerMode) {
            this.prevViewerMode = viewerMode;
            ensureViewerMode(viewerMode);
        }
    }

    /**
     * 
     * @param text
     */
    public void showFunctionToast(String text) {
        // Places the hint above the edit box at its window y minus 1.8 times its height, e.g. y
        // 600 and height 50 give 510. The text is remembered so onResume can show it again.
        ContextToast ct = functionToast;
        EditText edit = editBox;

        edit.getLocationInWindow(tempLocation);

        int yoffset = tempLocation[1] - (int) (edit.getHeight() * 1.8);
        ct.setGravity(Gravity.TOP, ct.getXOffset(), yoffset);
        ct.setText(text);
        ct.show();
        lastContextMessage = text;
    }


    /**
     * Builds a new wizard dialog on each call with a category tree and a search list shown while
     * searchFunctionMode is true. Picking a function dismisses the dialog, sends its name and
     * description to the function info action and records it as recent. Search state lives in
     * fields, so a rebuilt dialog reopens in the same mode and text.
     */
    public void showFunctionWizardDialog() {
        AlertDialog.Builder functionWizardBuilder = new AlertDialog.Builder(this);

        LayoutInflater inflater = getLayoutInflater();
        final Resources r = getResources();
        View functionWizardLayout = inflater.inflate(R.layout.calc_edt_function_wizard, null);
        final EditText findEditBox = (EditText) functionWizardLayout.findViewById(R.id.calc_find_edit_box);
        final ListView findListView = (ListView) functionWizardLayout.findViewById(R.id.calc_find_list_view);
        // A transparent cache color hint keeps the list background from being filled while
        // scrolling.
        findListView.setCacheColorHint(0);
        final Button backButton = (Button) functionWizardLayout.findViewById(R.id.calc_btn_find_back);
        final ExpandableListView exView = (ExpandableListView) functionWizardLayout.findViewById(R.id.calc_func_list_view);
        final ImageButton clearButton = (ImageButton) functionWizardLayout.findViewById(R.id.calc_btn_find_clear_input);
        clearButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Clearing works only in search mode: the text is emptied and the list reloaded
                // for an empty word.
                if (searchFunctionMode == true) {
                    findEditBox.setText("");
                    findListView.setAdapter(FunctionWizardUtils.createMatchedFunctionAdpater(CalcEditorActivity.this, ""));
                }
            }
        });
        ExpandableListAdapter eAdapter = FunctionWizardUtils.createExpandableListAdapter(this);
        exView.setAdapter(eAdapter);
        exView.setCacheColorHint(0);
        exView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                boolean handled = false;
                // Only TwoLineListItem rows carry a function; other clicks are reported as not
                // handled.
                if (v instanceof TwoLineListItem) {
                    TwoLineListItem item = (TwoLineListItem) v;
                    Extras extras = new Extras();
                    extras.put("name", item.getText1().getText());
                    extras.put("desc", item.getText2().getText());
                    handled = true;
                    functionWizard.dismiss();
                    getAction(R.id.calc_act_handle_function_info).action(extras);
                    FunctionWizardUtils.updateRecentFunction(CalcEditorActivity.this, (String) item.getText1().getText());

                    InputMethodManager mgr = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    mgr.hideSoftInputFromWindow(findEditBox.getWindowToken(), 0);
                }
                return handled;
            }
        });
        findListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {

                if (v instanceof TwoLineListItem) {
                    TwoLineListItem item = (TwoLineListItem) v;
                    Extras extras = new Extras();
                    extras.put("name", item.getText1().getText());
                    extras.put("desc", item.getText2().getText());

                    InputMethodManager mgr = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                    mgr.hideSoftInputFromWindow(findEditBox.getWindowToken(), 0);

                    functionWizard.dismiss();
                    getAction(R.id.calc_act_handle_function_info).action(extras);
                    FunctionWizardUtils.updateRecentFunction(CalcEditorActivity.this, (String) item.getText1().getText());
                }
            }
        });


        findEditBox.setOnTouchListener(new View.OnTouchListener() {
            // The first touch enters search mode: the placeholder is cleared, text turns black,
            // the tree hides and the result list and back button show. Returning false lets the
            // edit text handle the touch as well.
            public boolean onTouch(View v, MotionEvent event) {
                InputMethodManager mgr = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                mgr.showSoftInput(findEditBox, 0);
                if (!searchFunctionMode) {
                    searchFunctionMode = true;
                    findEditBox.setFocusableInTouchMode(true);
                    findEditBox.setText("");
                    findEditBox.setTextColor(Color.BLACK);
                    exView.setVisibility(View.GONE);
                    findListView.setVisibility(View.VISIBLE);
                    backButton.setVisibility(View.VISIBLE);
                }
                return false;
            }
        });

        // The search list starts with an empty adapter; in search mode it is replaced below with
        // matches for the stored word.
        findListView.setAdapter(new ArrayAdapter<String>(CalcEditorActivity.this, android.R.layout.simple_list_item_1));
        if (searchFunctionMode) {
            clearButton.setImageResource(R.drawable.calc_btn_clear_active);
            exView.setVisibility(View.GONE);
            findListView.setVisibility(View.VISIBLE);
            backButton.setVisibility(View.VISIBLE);
            // searchWord is set here because search mode is entered through the touch handler,
            // whose setText of an empty string passes through the text watcher while the mode is
            // already true.
            findEditBox.setText(searchWord);
            findEditBox.setSelection(searchWord.length());
            // Matching uses the upper-cased word, e.g. typing sum searches for SUM.
            findListView.setAdapter(FunctionWizardUtils.createMatchedFunctionAdpater(CalcEditorActivity.this, searchWord.toString().toUpperCase()));
        } else {
            findEditBox.setFocusableInTouchMode(false);
            clearButton.setImageResource(R.drawable.calc_btn_clear_inactive);
            findEditBox.setText(r.getString(R.string.find_functions));
            findEditBox.setTextColor(Color.GRAY);
            exView.setVisibility(View.VISIBLE);
            findListView.setVisibility(View.GONE);
            backButton.setVisibility(View.GONE);
        }

        findEditBox.addTextChangedListener(new TextWatcher() {

            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {

                // Changes are ignored outside search mode, so the grey placeholder text set by
                // setText is not searched.
                if (searchFunctionMode) {
                    searchWord = s;
                    findListView.setAdapter(FunctionWizardUtils.createMatchedFunctionAdpater(CalcEditorActivity.this, searchWord.toString().toUpperCase()));
                    if (searchWord.length() == 0) {
                        clearButton.setImageResource(R.drawable.calc_btn_clear_inactive);
                    } else {
                        clearButton.setImageResource(R.drawable.calc_btn_clear_active);
                    }
                }
            }

            public void afterTextChanged(Editable s) {
            }

        });

        backButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                // Leaving search mode restores the placeholder and the category tree and hides the
                // soft keyboard; searchWord keeps its last value.
                searchFunctionMode =false;
                findEditBox.setText(r.getString(R.string.find_functions));
                findEditBox.setTextColor(Color.GRAY);
                clearButton.setImageResource(R.drawable.calc_btn_clear_inactive);
                exView.setVisibility(View.VISIBLE);
                findListView.setVisibility(View.GONE);
                backButton.setVisibility(View.GONE);

                InputMethodManager mgr = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                mgr.hideSoftInputFromWindow(findEditBox.getWindowToken(), 0);
            }
        });
        // The title comes from the Localizer message IDS_FUNCTION.
        functionWizardBuilder.setTitle(Localizer.getMessage("IDS_FUNCTION"));
        functionWizardBuilder.setView(functionWizardLayout);
        functionWizard = functionWizardBuilder.create();
        functionWizard.show();
    }


    protected boolean showsSheetTitleToast() {
        return false;
    }

    /**
     * Starts block with disabling edit box and actions.
     */
    public synchronized void startBlock() {
        // Callable from any thread: on the UI thread the block starts at once, otherwise it is
        // posted to the UI handler. Repeated calls while blocked do nothing, and a single endBlock
        // releases them all.
        if(isUiThread()) {
            if (!blocked) {
                blocked = true;
                editBox.setEnabled(false);
                setProgressBarIndeterminateVisibility(true);
                disableActions();
            }
        } else {
            getHandler().post(new Runnable() {
                public void run() {
                    if (!blocked) {
                        blocked = true;
                        editBox.setEnabled(false);
                        setProgressBarIndeterminateVisibility(true);
                        disableActions();
                    }
                }
            });
        }
    }

    public void startShapeTextEditing(final IShape shape) {
        // Opens the undo edit at once, then 100 ms later shows the overlay for the shape and
        // disables undo, redo, font and shape format items; endShapeTextEditing closes the edit. A
        // call while the overlay is visible is ignored.
        if (!isShapeTextEditingMode()) {
            // Stored so getDrawingUndoManager and endShapeTextEditing use this same helper until
            // the edit ends.
            drawingUndoHelper = (DrawingUndoHelper)getDrawingUndoManager();
            drawingUndoHelper.beginEdit();

            final CalcShapeEditTextView textView = shapeTextEdit;
            final IActionbarManager actionbarManager = getActionbarManager();

            getHandler().postDelayed(new Runnable() {
                public void run() {
                    surfaceBookView.requestFocus();

                    textView.setShape(shape);
                    textView.init();
                    textView.setVisibility(View.VISIBLE);
                    textView.requestFocus();

                    if (actionbarManager != null) {
                        actionbarManager.setEnabled(R.id.calc_act_undo, false);
                        actionbarManager.setEnabled(R.id.calc_act_redo, false);
                        actionbarManager.setEnabled(R.id.calc_act_font_menu, false);
                        actionbarManager.setEnabled(R.id.calc_act_format_shape, false);
                        actionbarManager.invalidate();
                    }
                }
            },100);
        }
    }

    void superFinish() {
        // Closes without the save prompt that finish shows for a modified document.
        super.finish();
    }

    public void updateShapeTextEditingArea() {
        final CalcShapeEditTextView textView = shapeTextEdit;

        // Repositions the overlay on the UI thread while it is shown; with no shape text being
        // edited nothing happens.
        if (textView != null && textView.getVisibility() == View.VISIBLE) {
            getHandler().post(new Runnable() {
                public void run() {
                    textView.updateBounds();
                }
            });
        }
    }

}
