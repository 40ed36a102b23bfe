/*
 * Records a sheet's column layout before and after a column resize so the change can be undone and
 * redone. saveUndoData and saveRedoData each store the standard column width in characters and a
 * clone of the sheet's column info manager. They also record the collapsed state of the outline
 * summary column beside each selected range. undo and redo install a fresh clone of the matching
 * snapshot, reset the standard width, then restore the selection and fire a "sizeChanged" event.
 * saveUndoData must run before undo and saveRedoData before redo, since the snapshots are null
 * until then.
 */
package com.tf.thinkdroid.calc.edit.undo;

import com.tf.calc.doc.Sheet;
import com.tf.cvcalc.doc.CVColInfoMgr;
import com.tf.spreadsheet.doc.CVColInfo;
import com.tf.spreadsheet.doc.CVRange;
import com.tf.spreadsheet.doc.CVSelection;
import com.tf.thinkdroid.calc.edit.CalcEditorActivity;
import com.tf.thinkdroid.calc.util.CVMutableEvent;

import java.util.ArrayList;

/**
 * Resize column width
 */
public final class ColWidthResizeEdit extends SheetUndoEdit implements
		SheetCheckable, UndoRedoDataSavable {
	
	/**
	 * Inclusive column span, kept so that 0 <= start <= end; a whole-sheet selection covers 0 to
	 * getMaxCol().
	 */
	private int m_startColIndex, m_endColIndex;
	/**
	 * Column snapshots taken by the save methods; undo and redo hand the sheet a clone, so the
	 * stored object is never installed itself.
	 */
	private CVColInfoMgr m_preColInfos, m_postColInfos;
	private double m_preDefaultColWidth, m_postDefaultColWidth;
	/**
	 * Flat lists of pairs, an Integer column index followed by a Boolean collapsed flag, e.g. [5,
	 * TRUE] for a collapsed summary column 5.
	 */
	private ArrayList m_preCollapsed, m_postCollapsed;
	
	public ColWidthResizeEdit(CalcEditorActivity activity, Sheet sheet, 
			CVSelection selection, int startColIndex, int endColIndex) {
		super("", activity, sheet, selection);
		
		// A whole-sheet selection ignores the passed indices and takes every column.
		if (selection.isWholeSheet(sheet)) {
			m_startColIndex = 0;
			m_endColIndex = sheet.getMaxCol();
		} else {
			// The indices may come in either order: start 7 and end 3 give the span 3..7.
			m_startColIndex = Math.min(startColIndex, endColIndex);
			m_endColIndex = Math.max(startColIndex, endColIndex);
		}
		
		// A negative start is clamped, so (-1, 4) becomes 0..4.
		if (m_startColIndex < 0) {
			m_startColIndex = 0;
		}
		
		m_preCollapsed = new ArrayList(3);
		m_postCollapsed = new ArrayList(3);
		
		// After clamping, this rejects spans that lie wholly below zero: (-3, -1) becomes start 0,
		// end -1 and throws.
		if (m_endColIndex < m_startColIndex || m_endColIndex < 0) {
			throw new IllegalArgumentException();
		}
		
	}
	
	/**
	 * Do common operation after undo() or redo().
	 */
	private void doCommonOperationAfterUndoOrRedo() {
		Sheet sheet = this.sheet;
		
		// update selection
		sheet.setSelection(selection.clone());

		
		// send an event
		CVMutableEvent event = CVMutableEvent.obtain(sheet, "sizeChanged", null, null);
		activity.propertyChange(event);
		
		moveToSheet();
	}
	
	/**
	 * Check the difference between m_preColInfos and m_postColInfos.
	 * 
	 * @param preColInfos	the column information before change.
	 * @param postColInfos	the column information after change.
	 * @param colIndex		the column index whose column is checked.
	 * @return				0: unchanged, 1: changed to visible, 2: changed to invisible
	 */
	private static int getDiffHiddenState(
			CVColInfoMgr preColInfos, CVColInfoMgr postColInfos, int colIndex) {
		// A column with no entry of its own follows the standard width, so its hidden state is
		// judged by that width. A standard width going from 0 to 8 counts as becoming visible (1),
		// and from 8 to 0 as becoming hidden (2). A new entry that is hidden always gives 2.
		CVColInfo old = preColInfos.getColInfo(colIndex);
		CVColInfo update = postColInfos.getColInfo(colIndex);
		
		if (old == null) {
			if (update != null && update.isHidden()) {
				return 2;
			}
			return (preColInfos.getStandardColWidth() == 0
						&& postColInfos.getStandardColWidth() > 0) 
					? 1 : ((preColInfos.getStandardColWidth() > 0
							&& postColInfos.getStandardColWidth() == 0)
								? 2 : 0);
		} else {
			// The entry disappearing counts as becoming visible only if the old entry was hidden;
			// otherwise nothing changed.
			if (update == null) {
				return (old.isHidden()) ? 1 : 0; 
			} else {
				if (old.isHidden() && !update.isHidden()) {
					return 1;
				} else if (!old.isHidden() && update.isHidden()) {
					return 2;
				} else {
					return 0;
				}
			}
		}
	}
	
	/**
	* {@inheritDoc}
	* @see com.tf.thinkdroid.calc.edit.undo.SheetUndoEdit#redo()
	*/ 
	public void redo() {
		super.redo();
		
		Sheet sheet = this.sheet;
		CVSelection selection = this.selection;
		CVColInfoMgr colInfos = sheet.getColInfoMgr();
		sheet.getMaxRow();
		
		for (int colIndex = m_startColIndex; colIndex <= m_endColIndex; colIndex++) {
			getDiffHiddenState(colInfos, m_postColInfos, colIndex);
			selection.getRefs();
		}
		
		// sheet
		CVColInfoMgr cmgr = (CVColInfoMgr)m_postColInfos.clone();
		
		sheet.getColInfoMgr().setStandardColWidthInChars(m_postDefaultColWidth);
		// The sheet receives a clone, so m_postColInfos stays intact for any later redo.
		sheet.setColInfos(cmgr);
		
		doCommonOperationAfterUndoOrRedo();
	}

	/**
	 * Stores the column state after the change, used by redo().
	 */
	public void saveRedoData() {
		Sheet sheet = this.sheet;
		
		m_postDefaultColWidth = sheet.getColInfoMgr().getStandardColWidthInChars();
		// The clone freezes the layout as it is now, after the resize, for redo to restore.
		m_postColInfos = (CVColInfoMgr)sheet.getColInfoMgr().clone();
		
	
		Sheet sheet2 = this.sheet;
		CVSelection selection = this.selection;
		CVColInfoMgr colInfos = sheet2.getColInfoMgr();
		
		// For each selected range this looks at the summary column on the side given by
		// colSumsRight. For columns 2..4 that is column 5 when it is set, otherwise column 1. A
		// column with no info entry adds nothing.
		for (int i = 0, m = selection.getRefCount(); i < m; i++) {
			CVRange ref = selection.getRef(i);
		
			if (sheet2.getWsBool().colSumsRight) {
				CVColInfo colInfo = colInfos.getColInfo(ref.getCol2() + 1);
			
				if (colInfo != null) {
					m_postCollapsed.add(new Integer(ref.getCol2() + 1));
					if (colInfo.isCollapsed()) {
						m_postCollapsed.add(Boolean.TRUE);
					} else {
						m_postCollapsed.add(Boolean.FALSE);
					}
				}
			} else {
				CVColInfo colInfo = colInfos.getColInfo(ref.getCol1() - 1);
			
				if (colInfo != null) {
					m_postCollapsed.add(new Integer(ref.getCol1() - 1));
					if (colInfo.isCollapsed()) {
						m_postCollapsed.add(Boolean.TRUE);
					} else {
						m_postCollapsed.add(Boolean.FALSE);
					}
				}
			}
		}
	}

	/**
	 * Stores the column state before the change, used by undo().
	 */
	public void saveUndoData() {
		Sheet sheet = this.sheet;
		
		m_preDefaultColWidth = sheet.getColInfoMgr().getStandardColWidthInChars();
		// Taken before the resize, so undo can put back exactly this layout.
		m_preColInfos = (CVColInfoMgr)sheet.getColInfoMgr().clone();
		
	
		Sheet sheet2 = this.sheet;
		CVSelection selection = this.selection;
		CVColInfoMgr colInfos = sheet2.getColInfoMgr();
		
		// Same scan as in saveRedoData, but the pairs describe the state before the change and go
		// into m_preCollapsed.
		for (int i = 0, m = selection.getRefCount(); i < m; i++) {
			CVRange ref = selection.getRef(i);
		
			if (sheet2.getWsBool().colSumsRight) {
				CVColInfo colInfo = colInfos.getColInfo(ref.getCol2() + 1);
			
				if (colInfo != null) {
					m_preCollapsed.add(new Integer(ref.getCol2() + 1));
					if (colInfo.isCollapsed()) {
						m_preCollapsed.add(Boolean.TRUE);
					} else {
						m_preCollapsed.add(Boolean.FALSE);
					}
				}
			} else {
				CVColInfo colInfo = colInfos.getColInfo(ref.getCol1() - 1);
			
				if (colInfo != null) {
					m_preCollapsed.add(new Integer(ref.getCol1() - 1));
					if (colInfo.isCollapsed()) {
						m_preCollapsed.add(Boolean.TRUE);
					} else {
						m_preCollapsed.add(Boolean.FALSE);
					}
				}
			}
		}
	}

	/**
	* {@inheritDoc}
	* @see com.tf.thinkdroid.calc.edit.undo.SheetUndoEdit#undo()
	*/ 
	public void undo() {
		super.undo();
		
		Sheet sheet = this.sheet;
		CVSelection selection = this.selection;
		CVColInfoMgr colInfos = sheet.getColInfoMgr();
		sheet.getMaxRow();
		
		for (int colIndex = m_startColIndex; colIndex <= m_endColIndex; colIndex++) {
			getDiffHiddenState(colInfos, m_preColInfos, colIndex);
			selection.getRefs();
		}
		
		// sheet
		CVColInfoMgr cmgr = (CVColInfoMgr)m_preColInfos.clone();
		sheet.getColInfoMgr().setStandardColWidthInChars(m_preDefaultColWidth);
		// Installs a clone of the pre-change snapshot so that repeated undo and redo cycles keep
		// reusing an unchanged m_preColInfos.
		sheet.setColInfos(cmgr);
		
		doCommonOperationAfterUndoOrRedo();
		// With frozen panes the whole book view is also invalidated after the common update.
		if (sheet.isFrozen()) {
			activity.getBookView().invalidate();
		}
	}
	
}
