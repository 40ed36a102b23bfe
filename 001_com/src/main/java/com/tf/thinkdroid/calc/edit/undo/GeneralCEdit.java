/*
 * Groups the edits for one change on a sheet selection into a single undo step. saveUndoData
 * records row heights and column widths over the selection span, then adds one child edit per
 * selected range, chosen by the range's shape. undo and redo replay those children through the
 * parent class. Around the replay they drop and then re-register formula references for the
 * selection, and afterwards recalculate and redraw.
 */
package com.tf.thinkdroid.calc.edit.undo;

import com.tf.base.TFLog;
import com.tf.calc.doc.Sheet;
import com.tf.calc.doc.exception.CircularRefException;
import com.tf.spreadsheet.doc.CVRange;
import com.tf.spreadsheet.doc.CVSelection;
import com.tf.spreadsheet.doc.util.CVBaseUtility;
import com.tf.thinkdroid.calc.edit.CalcEditorActivity;

/**통합문서 내의 일반 편집 연산에 대한 Undo/Redo 클래스로, 다음의 2가지를 모두
 * 지원한다.
 * 1. UndoManager에 편집을 addEdit할 수 있어야 함.
 * 2. 함수 등의 추가 내부 객체에 대한 처리를 정의해야 함.
 */
public final class GeneralCEdit extends SheetCompoundUndoEdit implements UndoRedoDataSavable {
    //=========================================================================
    // Variables
    //=========================================================================
    private boolean m_isUsedMergeAction;
    /**
     * Set to true by the shown constructor. When true, commonPostProcess writes the selection back
     * to the sheet, and recalcSelection then reads it from there.
     */
    private boolean restoreSelection;

    /**
     * 기본 옵션으로 생성한다.  실제 편집은 addEdit(UndoEdit)으로 추가함.
     */
    public GeneralCEdit(CalcEditorActivity actv, String presentationName, Sheet aSheet,
                        CVSelection aSelection) {
        // Uses false for printDraw and true for aryFml.
        this(actv, presentationName, aSheet, aSelection, false, true);
	}

    public GeneralCEdit(CalcEditorActivity actv, String presentationName, Sheet aSheet,
                        CVSelection aSelection, boolean printDraw, boolean aryFml) {
        super(presentationName, actv, aSheet, aSelection);
        m_isUsedMergeAction = printDraw;
        restoreSelection = true;
    }

    /**
     * Runs after the parent replay, so formula cells are registered again from the restored
     * content.
     */
    private void commonPostProcess() {
        Sheet sheet = this.sheet;
        CVSelection selection = this.selection.clone();
        if (restoreSelection) {
            sheet.setSelection(selection);
        }

        sheet.shrink(selection.getMinRow(sheet), selection.getMaxRow());

        selection.setXti(CVBaseUtility.getXti(sheet));

        for (int k=0; k < selection.getRefCount(); k++) {
            // Adds the formulas of each range back to the handler, matching the removal in
            // commonPreProcess.
            sheet.getFormulaRefHandler().addFormulaCellMassive(sheet, selection.getRef(k));
        }
    }

    /**
     * Runs before the parent replay, so that reference info for the selected cells does not
     * outlive the content being replaced.
     */
    private void commonPreProcess() {
        // detail에 FormulaRefInfo를 저장해뒀던 셀은
        sheet.getFormulaRefHandler().deleteFormulaRefInfo(selection);
        // ...전부 삭제해준다.
    }

    /**
     * A circular reference is only logged, not thrown, so the book view is still invalidated.
     */
    private void recalcSelection() {
        try {
            Sheet sheet = this.sheet;
            sheet.getFormulaRefHandler()
                    .recalc(sheet.getSelection());
        } catch (CircularRefException ex) {
            TFLog.trace(TFLog.Category.CALC, ex.getMessage(), ex);
        }
        activity.getBookView().invalidate();
    }

    @Override
    public final void redo() {
    	// The order is drop references, replay, re-register, then recalculate. Recalculating
    	// earlier would use references that were not yet restored.
    	commonPreProcess();
    	super.redo();
        commonPostProcess();
        recalcSelection();
    }

    @Override
    public final void saveRedoData() {
        // Children that do not implement UndoRedoDataSavable are skipped.
        for (int i = 0; i < edits.size(); i++) {
        	Object e = edits.elementAt(i);
        	if(e instanceof UndoRedoDataSavable) {
        		((UndoRedoDataSavable)e).saveRedoData();
        	}
        }
    }

    public final void saveUndoData() {
        CalcEditorActivity activity = this.activity;
	    Sheet sheet = this.sheet;
	    CVSelection selection = this.selection;

        //RowResize/ColResize를 Undo/Redo에 끼워넣었음.
        RowHeightResizeEdit rowHeightResizeEdit = new RowHeightResizeEdit(
        		activity, sheet, selection, selection.getMinRow(sheet), selection.getMaxRow());
        // Each child captures its state before it is added, so the compound holds the snapshot
        // taken now.
        rowHeightResizeEdit.saveUndoData();
        addEdit(rowHeightResizeEdit);
        ColWidthResizeEdit colWidthResizeEdit = new ColWidthResizeEdit(
        		activity, sheet, selection, selection.getMinCol(sheet), selection.getMaxCol());
        colWidthResizeEdit.saveUndoData();
        addEdit(colWidthResizeEdit);

		for (int k = 0; k < selection.getRefCount(); k++) {
			CVRange r = selection.getRef(k);

			// An illegal range is validated first, so the shape tests below run on the corrected
			// range.
			if(r.isIllegal(sheet)) {
				r.validate(sheet);
			}

			// The first matching test wins. A whole-sheet range is therefore never handled as rows
			// or columns, and only ranges that match none of the tests fall to RangeEdit.
			if (r.isWholeSheet(sheet)) {
				SheetEdit sheetEdit = new SheetEdit(sheet, r);
				sheetEdit.saveUndoData();
				addEdit(sheetEdit);
            } else if (r.isEntireRow(sheet)) {
            	RowsEdit rowsEdit = new RowsEdit(sheet, r);
            	rowsEdit.saveUndoData();
            	addEdit(rowsEdit);
            } else if (r.isEntireCol(sheet)) {
            	ColsEdit colsEdit = new ColsEdit(sheet, r);
            	colsEdit.saveUndoData();
            	addEdit(colsEdit);
            } else {
            	RangeEdit rangeEdit = new RangeEdit(sheet, r);
            	rangeEdit.saveUndoData();
            	addEdit(rangeEdit);
			}
        }
		if (!selection.isWholeSheet(sheet) && !selection.hasWholeRows(sheet)) {
			selection.hasWholeCols(sheet);
		}
    }

    @Override
    public final void undo() {
    	commonPreProcess();
        super.undo();
        commonPostProcess();
        recalcSelection();
    }

}
