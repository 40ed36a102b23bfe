/*
 * Provides the shared flow for actions that insert or delete cells, rows or columns on a sheet. A
 * subclass first calls setSheet and setEditState, then doAction(). doAction() asks the subclass to
 * confirm the AutoFilter and warns about merged cells that would be broken, then runs
 * continueCheckRangeAndInsert. That method checks array formulas, overlap and bounds, then calls
 * the subclass's doAction(CVRange) for each range inside one view update and one InsDelUndoEdits
 * record. Subclasses use createInsDelUndoEdit and moveCFBounds to record dependent formulas and to
 * shift conditional formatting regions.
 */
package com.tf.thinkdroid.calc.edit.action;

import android.app.AlertDialog;
import android.util.Log;

import com.tf.calc.doc.AutoFilterManager;
import com.tf.calc.doc.Book;
import com.tf.calc.doc.FormulaEmbedded;
import com.tf.calc.doc.Sheet;
import com.tf.calc.doc.exception.CircularRefException;
import com.tf.calc.doc.formula.calculation.FormulaRefHandler;
import com.tf.calc.doc.util.Localizer;
import com.tf.cvcalc.doc.AbstractFormulaManager;
import com.tf.cvcalc.doc.CVAutoFilterManager;
import com.tf.cvcalc.doc.CVDocUtility;
import com.tf.cvcalc.doc.ConditionalFormattingRule;
import com.tf.cvcalc.doc.ConditionalFormattingRuleMgr;
import com.tf.spreadsheet.doc.CVRange;
import com.tf.spreadsheet.doc.CVRegion;
import com.tf.spreadsheet.doc.CVSelection;
import com.tf.spreadsheet.doc.IRange;
import com.tf.spreadsheet.doc.formula.CVFormulaModifier;
import com.tf.spreadsheet.doc.util.CVRangeUtil;
import com.tf.thinkdroid.calc.R;
import com.tf.thinkdroid.calc.edit.CalcEditorAction;
import com.tf.thinkdroid.calc.edit.CalcEditorActivity;
import com.tf.thinkdroid.calc.edit.EditorActionUtils;
import com.tf.thinkdroid.calc.edit.undo.CFRuleRegionModifyInfo;
import com.tf.thinkdroid.calc.edit.undo.InsDelUndoEdit;
import com.tf.thinkdroid.calc.edit.undo.InsDelUndoEdits;
import com.tf.thinkdroid.calc.edit.view.EditorBookView;
import com.tf.thinkdroid.common.app.TFActivity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public abstract class InsertOrDelete extends CalcEditorAction {
    protected Book book;

    /** This member variable is expected to be set by subclasses. */
    protected byte editState;
    
    /**
     * Set only through setSheet, together with book; every check and edit reads it, so setSheet
     * must run before doAction().
     */
    protected Sheet sheet;
    /**
     * Built once per run of continueCheckRangeAndInsert and posted to the view at the end; it is
     * reset to null first so the catch block can tell whether it was ever created.
     */
    protected InsDelUndoEdits undoEdits;

    public InsertOrDelete(TFActivity activity, int id) {
        super(activity, id);
    }

    /**
     * Arrange the start selection range of the spreadsheet.
     * Depending on the edit state, a range is extended to the whole
     * width or the whole height of the sheet.
     */
    private CVSelection getArrangedSelection(CVSelection selection) {
        // States 0 and 4 widen each ref to columns 0..maxCol, making whole rows, and states 1 and
        // 5 widen to rows 0..maxRow, making whole columns; other states leave refs as they are.
        // For example, a ref of rows 3..5 and columns 2..4 in state 0 becomes rows 3..5 and
        // columns 0..maxCol in the returned clone.
        Sheet sheet = this.sheet;
        byte e = editState;
        CVSelection tmp = selection.clone();
        
        int maxRow = sheet.getMaxRow();
        short maxCol = sheet.getMaxCol();
        
        for (int i = 0; i < selection.getRefCount(); i++) {
            CVRange ref = tmp.getRef(i);
            switch (e) {
            case 0:
            case 4:
                if (ref.getCol1() != 0 || ref.getCol2() != maxCol) {
                    // The same clone is widened in place, so every ref keeps its widened bounds.
                    ref = tmp.getRef(i);
                    ref.setCols(0, maxCol);
                }
                break;
            case 1:
            case 5:
                if (ref.getRow1() != 0 || ref.getRow2() != maxRow) {
                    ref = tmp.getRef(i);
                    ref.setRows(0, maxRow);
                }
                break;
            default:
                break;
            }
        }
        return tmp;
    }

    /**
     * Insert or delete an area.
     *
     */
    final void continueCheckRangeAndInsert() {
        CVSelection tmp = getArrangedSelection(getSelectionWithoutHidden());
        AbstractFormulaManager afm = sheet.getArrayFormulaManager();
        // Deletions also check the arranged range itself; every action checks the subclass's
        // extended range below.
        boolean rangeCheck = isDelete();

        //integrated checking for all non-contiguous ranges
        //Check whole rows/cols which can include the formula range
        for (int i = 0; i < tmp.getRefCount(); i++) {
            if (rangeCheck) {
                // check for deletion
                AbstractFormulaManager intersectedFormulaManager = afm.getIntersectedFormulaManager(tmp.getRef(i));            	
                // error if there is at least one array formula is intersected in the range but not contained in it
            	if ((intersectedFormulaManager).size() > 0) {
            		
            		// An array formula that only partly overlaps the range cannot be shifted. If
            		// two formulas intersect but only one is contained, the counts differ, a toast
            		// is shown and nothing is changed.
            		AbstractFormulaManager containedFormulaManager = afm.getContainedFormulaManager(tmp.getRef(i));            			

					if ((intersectedFormulaManager).size() != containedFormulaManager.size()) {
	                    CalcEditorActivity activity = getActivity();
	                    activity.showToastMessage(activity.getString(
	                            R.string.calc_msg_formula_array_modification));             		
						return;
            		}
					
            	}            	

            }
            
            // check the extended range
            CVRange tmpRange = getExtendedRange(tmp.getRef(i));
            
            // The extended range comes from the subclass, so the same partial-overlap rule applies
            // to the cells the action will shift.
            AbstractFormulaManager intersectedFormulaManager = afm.getIntersectedFormulaManager(tmpRange);            	
            
            if ((intersectedFormulaManager).size() > 0) {
        		
        		AbstractFormulaManager containedFormulaManager = afm.getContainedFormulaManager(tmpRange);            			

				if ((intersectedFormulaManager).size() != containedFormulaManager.size()) {
                    CalcEditorActivity activity = getActivity();
                    activity.showToastMessage(activity.getString(
                            R.string.calc_msg_formula_array_modification));    				
					return;
        		}
				
        	}            	
        }

        //Don't continue when the ranges intersect or an insert would go out of bounds
        if (tmp.intersects() || 
                (isInsert() && isOutOfBoundsAfterAction(tmp))) {
            // Returns silently with no message and no edit.
            return;
        }

        EditorBookView bv = getActivity().getEditorBookView();
        undoEdits = null;
        try {
            // The selection before widening is kept as the undo start state, while tmp holds the
            // widened ranges that are actually edited.
            CVSelection start = getSelectionWithoutHidden();
            // beginUpdate and endUpdate bracket all range edits so the view refreshes once; a
            // CircularRefException still ends the update and posts the edits made so far.
            bv.beginUpdate();

            undoEdits = new InsDelUndoEdits(getActivity(), sheet, editState,
                    start, tmp, getBrokenMergedRangesAfterInsDel(tmp), false);
            // Handling the bottom-most or right-most range first means that each shift lands
            // beyond the ranges still waiting to be processed.
            if (tmp.getRefCount() > 1) {
                CVRange[] rs = tmp.getRefs();
                List<CVRange> refs = new ArrayList<CVRange>();
                for (int i = 0; i < rs.length; i++) {
                    refs.add(rs[i]);
                }
                byte e = editState;
                // Horizontal ordering (by bottom row) is used for states 0, 2, 4 and 6; the other
                // states order by right column. Both orders are descending.
                Collections.sort(refs, new InsDelRangeComparator(e != 1 &&
                        e != 3 &&
                        e != 5 &&
                        e != 7));
                CVRange[] sorted = new CVRange[rs.length];
                for (int i = 0; i < sorted.length; i++) {
                    sorted[i] = refs.get(i);
                }
                for (int i = 0; i < sorted.length; i++) {
                    doAction(sorted[i]);
                }
            } else {
                doAction(tmp.getCurRef());
            }
            isUpOrDown();
            // Freeze pane positions are recomputed by the subclass from the widened selection.
            if (sheet.isFrozen()) {
                arrangeFreezeInfo(tmp);
            }
            // The undo record is closed and posted before endUpdate, so the refreshed view and the
            // undo/redo buttons see the finished edit.
            undoEdits.end();
            bv.postEdit(undoEdits);
            bv.endUpdate();
            EditorActionUtils.refreshUndoRedo(
                    getActivity().getActiveUndoManager(), getActionbarManager());
            
        } catch (CircularRefException e) {
            // Ranges already edited stay edited, and whatever the undo record holds so far is
            // still posted.
            Log.w("Calcdroid", "insert exception");
            if (undoEdits != null) {
                undoEdits.end();
                bv.postEdit(undoEdits);
            }
            bv.endUpdate();
            EditorActionUtils.refreshUndoRedo(
                    getActivity().getActiveUndoManager(), getActionbarManager());
        }
    }

    /**
     * arrange freeze pane information.
     */
    protected abstract void arrangeFreezeInfo(CVSelection select);

    /**
     * create insDelUndoEdit.
     */
    protected final InsDelUndoEdit createInsDelUndoEdit(CVRange shiftedRange) {
        // Each edit state pair is mapped to a type code for getDependentFEForShift: 0/2→5, 1/3→7,
        // 4/6→4, 5/7→6, and any other state falls back to 5. Each formula found is replaced by its
        // clone, so the undo edit keeps its own objects rather than the ones the sheet goes on to
        // shift.
        List/*FormulaEmbedded*/ shiftedFEs = new ArrayList();

        Book book = (Book)sheet.getBook();
        FormulaRefHandler refHandler = book.getFormulaRefHandler();
        IRange range = shiftedRange.getRange(book);
        int excelType;
        switch (editState) {
        case 0:
        case 2:
            excelType = 5;
            break;
        case 1:
        case 3:
            excelType = 7;
            break;
        case 4:
        case 6:
            excelType = 4;
            break;
        case 5:
        case 7:
            excelType = 6;
            break;
        default:
            excelType = 5;
        }
        shiftedFEs = refHandler.getDependentFEForShift(range, sheet,
                excelType);
        
        for (int j = 0; j < shiftedFEs.size(); ++j) {
            FormulaEmbedded fe = (FormulaEmbedded)shiftedFEs.get(j);
            fe = (FormulaEmbedded)fe.clone();
            shiftedFEs.set(j, fe);
        }
        
        return new InsDelUndoEdit(getActivity(), sheet,
                editState, shiftedRange.clone(), false, shiftedFEs);
    }

    /**
     * Insert or delete an area.
     * @throws CircularRefException CircularRefException
     */
    protected final void doAction() throws CircularRefException {
        // Each selected range is offered to confirmAutoFilter, and the first refusal cancels the
        // whole action.
        CVSelection select = getSelectionWithoutHidden();
        AutoFilterManager af = (AutoFilterManager)sheet.getAutoFilterManager();
        boolean confirm = true;
        if (af != null) {
            CVRange afRange = af.getRange();
            for (int i = 0; i < select.getRefCount(); i++) {
                if (!confirmAutoFilter(af, afRange, select.getRef(i))) {
                    confirm = false;
                    break;
                }
            }
        }

        if (confirm) {
            // Broken merges are searched in the widened selection. For actions that are not
            // whole-row or whole-column, finding any broken merge shows a yes/no dialog handled by
            // BrokenMergeDialogListener instead of going straight on to
            // continueCheckRangeAndInsert.
            CVRange[] mRanges = getBrokenMergedRangesAfterInsDel(
                    getArrangedSelection(select));
            if (!isForWholeRowCol() && mRanges != null) {
                //show up confirmation dialog
                AlertDialog.Builder build = new AlertDialog.Builder(getActivity());
                build.setTitle(R.string.tfcalc);
                build.setMessage(Localizer
                        .getMessage("ID_MSG_SOME_MERGED_CELLS_WOULD_BE_UNMERGED"));
                build.setPositiveButton(R.string.yes,
                        new BrokenMergeDialogListener(this));
                build.setNeutralButton(R.string.no,
                        new BrokenMergeDialogListener(this));
                build.create();
                build.show();
            } else {
                continueCheckRangeAndInsert();
            }
        }
    }

    /**
     * Apply the change to the sheet.
     *
     * @param toDo
     *            Range to be handled.
     * @throws CircularRefException
     */
    protected abstract void doAction(CVRange toDo)
            throws CircularRefException;

    protected abstract boolean isInsert();

    protected abstract boolean isUpOrDown();

    protected abstract boolean isDelete();

    protected abstract CVRange getExtendedRange(CVRange range);

    private CVRange[] getBrokenMergedRangesAfterInsDel(CVSelection select) {
        // States 2 and 6 stretch each ref down to the last row, and states 3 and 7 stretch it to
        // the last column, because those cells move too. The result is every merged range that
        // partly overlaps the stretched selection. For example, in state 2, rows 4..6 become
        // 4..maxRow, so a merge over rows 3..5 is reported.
        byte e = editState;
        Sheet sheet = this.sheet;
        CVSelection select1 = select.clone();

        if (e == 2 || e == 6) {
            for (int i = 0; i < select1.getRefCount(); i++) {
                CVRange ref = select1.getRef(i);
                ref.setRow2(sheet.getMaxRow());
            }
        } else if (e == 3 || e == 7) {
            for (int i = 0; i < select1.getRefCount(); i++) {
                CVRange ref = select1.getRef(i);
                ref.setCol2(sheet.getMaxCol());
            }
        }
        return CVRangeUtil.getClonedRanges(
                sheet.getMergedCells().getRangesIntersectedPartiallyWith(
                        select1));
    }

    /**
     * Adjusts a parsed conditional formatting formula to the insertion or deletion.
     */
    private void modifyCFRuleFormulaForInsDel(byte[] parsedFormula, CVRange range, int direction, boolean isWholeRowCol) {
        // Null formulas, meaning rule slots that are absent, are skipped; the sheet's own index is
        // passed as both the first and last sheet.
        if (parsedFormula != null) {					
					CVFormulaModifier.insDelRowCol(book, parsedFormula,	
							sheet.getSheetIndex(), sheet.getSheetIndex(), range, direction, isWholeRowCol);
				}
    }
    
    /**
     * direction is an edit state and range is the signed shift. For each region that meets
     * changedRange, every ref is rebuilt into a new region. Fully contained refs move by range;
     * for example, with range 3 in state 0, rows 5..6 become rows 8..9. Partly overlapping refs
     * are stretched or split, and refs outside are kept. The old region is saved with its index
     * for undo, and the rule formulas are adjusted.
     */
    protected final void moveCFBounds(byte direction, int range, CVRange changedRange, ConditionalFormattingRuleMgr mgr, InsDelUndoEdit undoEdit) {
        int sI = book.m_xtiMgr.getIndexOfInternal(sheet.getSheetIndex());

        // Scratch region holding only the current intersection while CVRangeUtil.split builds the
        // remainder into tmp1; it is emptied again by removeRange(0) after each split.
        CVRegion tmp = new CVRegion(sI);
        ArrayList<CFRuleRegionModifyInfo> tmpInfo = new ArrayList<CFRuleRegionModifyInfo>();

    	for (int i = 0; i < mgr.regionSize(); i++) {
			CVRegion id = mgr.getRegion(i);

			if (id.intersects(changedRange)) {
				CVRegion tmp1 = new CVRegion(sI);
				for (int k = 0; k < id.getRefCount(); k++) {
					CVRange tmpRange = id.getRef(k);

					if (changedRange.contains(tmpRange)) {
						CVRange tmpRange1 = tmpRange.clone();

						if (isInsDelUpDown(direction)) {
							tmpRange1.moveBy(range, 0);
						} else {
							tmpRange1.moveBy(0, range);
						}

						tmp1.addRange(tmpRange1);
					} else if (changedRange.intersects(tmpRange)) {
						CVRange tmpRange1 = tmpRange.clone();

						// For states 0/4 and 1/5 a partly overlapping ref is stretched at its end.
						// For example, with changedRange rows 5..7 and range 3, a ref of rows
						// 2..10 becomes rows 2..13.
						if (direction == 0 || direction == 4) { 
							tmpRange1.setRow2(tmpRange1.getRow2() + range); 
						} else if (direction == 1 || direction == 5) { 
							tmpRange1.setCol2(tmpRange1.getCol2() + range);
						} else if (direction == 2 || direction == 6) {
							// When changedRange does not span the ref's columns, only the
							// overlapping part moves; the rest of the ref stays in place as
							// separate pieces.
							if (changedRange.containsCol(tmpRange1)) {
								tmpRange1.setRow2(tmpRange1.getRow2() + range);
							} else {
								// only the intersected part is moved, the rest is split off
								CVRange intersection = new CVRange();

								intersection.intersect(changedRange,
										tmpRange1);

								tmp.addRange(intersection);
								CVRangeUtil.split(tmpRange1, tmp, tmp1);
								intersection.moveBy(range, 0);
								tmp.removeRange(0);
								tmpRange1 = intersection;
							}
						} else {
							if (changedRange.containsRow(tmpRange1)) {
								tmpRange1.setCol2(tmpRange1.getCol2() + range);
							} else {
								// only the intersected part is moved, the rest is split off
								CVRange intersection = new CVRange();

								intersection.intersect(changedRange,
										tmpRange1);

								tmp.addRange(intersection);
								CVRangeUtil.split(tmpRange1, tmp, tmp1);
								intersection.moveBy(0, range);
								tmp.removeRange(0);
								tmpRange1 = intersection;
							}
						}

						tmp1.addRange(tmpRange1);
					} else {
						tmp1.addRange(tmpRange);
					}
				}

				tmpInfo.add(new CFRuleRegionModifyInfo(i, id));
				mgr.setRegion(i, tmp1);

				for (ConditionalFormattingRule rule : mgr.getRules(i)) {
					// Even states shift rows, so the formulas are adjusted along rows; odd states
					// adjust along columns.
					boolean upDown = direction == 0 || direction == 2 || direction == 4 || direction == 6;

					modifyCFRuleFormulaForInsDel(rule.getFirstFormula(), changedRange, range, upDown);
					modifyCFRuleFormulaForInsDel(rule.getSecondFormula(), changedRange, range, upDown);
					modifyCFRuleFormulaForInsDel(rule.getThirdFormula(), changedRange, range, upDown);
				}
			}
		}

		// Null tells the undo edit that no region was changed.
		if (tmpInfo.size() > 0) {						
			tmpInfo.trimToSize();
		} else {
			tmpInfo = null;
		}
		undoEdit.setRuleBoundsModifyInfos(tmpInfo);
    }
    


    protected final void setSheet(Sheet sheet) {
        this.sheet = sheet;
        this.book = (Book)sheet.getBook();
    }

    /**
     * the confirmation that the action will divide some AutoFilter.
     * @param coveringRange AutoFilterManager coveringRange
     * @param insDelTo insDelRange to get rid of AutoFilter
     */
    protected abstract boolean confirmAutoFilter(
            AutoFilterManager af, CVRange coveringRange, CVRange insDelTo);

    /**
     * @param editState the editState to set
     */
    protected final void setEditState(byte editState) {
        this.editState = editState;
    }

    protected abstract boolean isOutOfBoundsAfterAction(CVSelection tmp);

    /**
     * Splits the selection at the rows hidden by an active auto filter.
     */
    private CVSelection getSelectionWithoutHidden() {
        // Splitting happens only when an active AutoFilter's columns all lie in the selection and
        // its rows overlap it; otherwise the sheet's selection is returned as is.
        Sheet sheet = this.sheet;
        CVSelection select = sheet.getSelection();
        CVAutoFilterManager af = sheet.getAutoFilterManager();
        if (af != null && af.isActive()) {
            CVRange afRange = af.getRange();
            if (select.containsCols(afRange.getCol1(), afRange.getCol2())
                    && select.intersectRows(afRange.getRow1(), afRange.getRow2())) {
                select = CVDocUtility.splitRangeAtHiddenRows(sheet, select);
            }
        }
        return select;
    }

    protected abstract boolean isForWholeRowCol();

    /**
     * Even edit states move cells vertically; odd states move them horizontally.
     */
    protected static boolean isInsDelUpDown(byte state) {
        return state == 0 || state == 2
                || state == 4 || state == 6;
    }

    /**
     * Comparator for sorting multi-range.
     */
    final class InsDelRangeComparator implements Comparator {
        /**
         * Orders ranges in descending order by bottom row when horizontal, or by right column
         * otherwise. Ties compare equal, and because Collections.sort is stable they keep their
         * selection order.
         */
        private boolean isHorizontal;
        
        InsDelRangeComparator(boolean isHorizontal) {
            this.isHorizontal = isHorizontal;
        }
        
        public final int compare(Object arg2, Object arg3) {
            CVRange r2 = (CVRange) arg2;
            CVRange r3 = (CVRange) arg3;
            
            if (isHorizontal) {
                if (r2.getRow2() > r3.getRow2()) {
                    return -1;
                } else if (r2.getRow2() < r3.getRow2()) {
                    return 1;
                } else {
                    return 0;
                }
            } else {
                if (r2.getCol2() > r3.getCol2()) {
                    return -1;
                } else if (r2.getCol2() < r3.getCol2()) {
                    return 1;
                } else {
                    return 0;
                }
            }
        }
    }
}
