/*
 * Groups one ColEdit per column of a range into a single compound edit, together with the merged
 * cell ranges that intersect the range. saveUndoData creates the children, saves each child's undo
 * data and closes the compound, then reads the merges. saveRedoData later reaches the same
 * children through edits. undo and redo run the children via super, replace the intersecting
 * merges with clones of the matching stored set, and add or remove m_afm in the array formula
 * manager.
 */
package com.tf.thinkdroid.calc.edit.undo;

import com.tf.calc.doc.Sheet;
import com.tf.cvcalc.doc.AbstractFormulaManager;
import com.tf.cvcalc.doc.CVSheet;
import com.tf.spreadsheet.doc.CVRange;
import com.tf.spreadsheet.doc.util.CVRangeUtil;

import javax.swing.undo.CannotRedoException;
import javax.swing.undo.CannotUndoException;

public final class ColsEdit extends CalcCompoundEdit implements UndoRedoDataSavable {
		/**
		 * Added back to the sheet's array formula manager on undo and removed from it on redo.
		 */
		AbstractFormulaManager m_afm = null;
		CVRange[] m_preMergedRanges = null;
		private CVRange[] m_postMergedRanges = null;

		Sheet m_sheet;
		CVRange m_range;
		
		ColsEdit(Sheet sheet, CVRange range) {
			this.m_sheet = sheet;
			this.m_range = range;
		}
		
		public boolean hasSheet(CVSheet sheet) {
			return sheet == m_sheet;
		}

		/*
		* (non-Javadoc)
		* @see javax.swing.undo.UndoableEdit#redo()
		*/ 
		public void redo() throws CannotRedoException {
			super.redo();
			
			// Merges that touch the range are dropped first, so the stored set is not laid over
			// whatever merges are there now.
			m_sheet.getMergedCells().removeIntersectedMerge(m_range);
			m_sheet.getMergedCells().addMergedRanges(CVRangeUtil.getClonedRanges(m_postMergedRanges));
			
			AbstractFormulaManager mgr = m_afm;
			m_sheet.getArrayFormulaManager().remove(mgr);
		}
	
		public void saveUndoData() {
			// Inclusive bounds: a range over columns 2..4 yields three ColEdit children.
			for (int col = m_range.getCol1(); col <= m_range.getCol2(); col++) {
				ColEdit colEdit = new ColEdit(m_sheet, col);
				colEdit.saveUndoData();
				addEdit(colEdit);
			}
			// end() closes the compound once every column is added, so undo and redo cover exactly
			// these children.
			end();
			m_preMergedRanges = m_sheet.getMergedCells().getIntersectedRangesEx(m_range);
		}

		public void saveRedoData() {
			// Each child is cast to ColEdit, which holds because saveUndoData adds only ColEdit
			// instances.
			for (int i=0; i<edits.size(); i++) {
				((ColEdit)edits.elementAt(i)).saveRedoData(); 
			}
			m_postMergedRanges = m_sheet.getMergedCells().getIntersectedRangesEx(m_range);
		}

		/*
		* (non-Javadoc)
		* @see javax.swing.undo.UndoableEdit#undo()
		*/ 
		public void undo() throws CannotUndoException {
			super.undo();
			
			m_sheet.getMergedCells().removeIntersectedMerge(m_range);
			m_sheet.getMergedCells().addMergedRanges(CVRangeUtil.getClonedRanges(m_preMergedRanges));
			
			m_sheet.getArrayFormulaManager().add(m_afm);
		}
	}
