/*
 * Deletes cells, whole rows or whole columns and records the change for undo, with editState
 * choosing the kind of deletion: 4 deletes rows, 5 columns, 6 shifts cells up, and any other
 * value, including 7, shifts cells left. doAction deletes the cells, then trims conditional
 * formatting regions that overlap the deleted range and moves those beyond it by the negative
 * deletion size. Shape bounds and the hyperlink manager are cloned before and after the change,
 * and comment removals are caught by a temporary listener inside one undo update. The remaining
 * methods are InsertOrDelete hooks that describe a deletion.
 */
package com.tf.thinkdroid.calc.edit.action;

import com.tf.calc.doc.AutoFilterManager;
import com.tf.calc.doc.Sheet;
import com.tf.calc.doc.exception.CircularRefException;
import com.tf.cvcalc.doc.CVCommentMgr;
import com.tf.cvcalc.doc.ConditionalFormattingRule;
import com.tf.cvcalc.doc.ConditionalFormattingRuleMgr;
import com.tf.spreadsheet.doc.CVRange;
import com.tf.spreadsheet.doc.CVRegion;
import com.tf.spreadsheet.doc.CVSelection;
import com.tf.spreadsheet.doc.util.CVRangeUtil;
import com.tf.thinkdroid.calc.edit.undo.CFRuleModifyInfo;
import com.tf.thinkdroid.calc.edit.undo.CFRuleRegionModifyInfo;
import com.tf.thinkdroid.calc.edit.undo.CommentAddRemoveListener;
import com.tf.thinkdroid.calc.edit.undo.InsDelUndoEdit;
import com.tf.thinkdroid.common.app.TFActivity;

import java.util.ArrayList;
import java.util.List;

import javax.swing.undo.UndoableEditSupport;

/**
 * This is the parent class of arranging action such as deleting row,
 * deleting column.
 */
public abstract class Delete extends InsertOrDelete {

  public Delete(TFActivity activity, int id) {
    super(activity, id);
  }

  /**
   * Rebuilds each conditional formatting region that intersects the deleted range. Pieces wholly
   * inside the range are dropped, and pieces outside it are kept. Pieces that overlap it are split
   * around it, unless containsRow (up/down deletes) or containsCol (other deletes) holds for the
   * range, in which case they are kept whole. A region left empty loses its rules. A rebuilt
   * region equal to an existing one has its rules pointed at that one. Any other rebuilt region
   * replaces the old one, and each change is recorded in undoEdit before moveCFBounds shifts what
   * lies beyond the deletion.
   */
  private void handleCFBoundsWhenDeleted(
      byte editState,
      int shift,
      CVRange range,
      CVRange shiftRange,
      ConditionalFormattingRuleMgr cfMgr,
      InsDelUndoEdit undoEdit) {

    int sheetIndex = book.m_xtiMgr.getIndexOfInternal(sheet.getSheetIndex());

    CVRegion ranges2Remove = new CVRegion(sheetIndex);
    ranges2Remove.addRange(range);

    ArrayList<ConditionalFormattingRule> rules2remove = new ArrayList<ConditionalFormattingRule>();
    ArrayList<CFRuleRegionModifyInfo> regionModifyList = new ArrayList<CFRuleRegionModifyInfo>();
    ArrayList<CFRuleModifyInfo> ruleModifyList = new ArrayList<CFRuleModifyInfo>();

    for (int i = 0; i < cfMgr.regionSize(); i++) {

      CVRegion region = cfMgr.getRegion(i);
      if (region.intersects(range)) {
        CVRegion resultRegion = new CVRegion(sheetIndex);

        for (int j = 0; j < region.getRefCount(); j++) {
          CVRange r1 = region.getRef(j);

          // r1 would be removed
          if (range.contains(r1)) {
            continue;
          }

          if (range.intersects(r1)) {
            if (isInsDelUpDown(editState)) {
              if (!r1.containsRow(range)) {
                CVRangeUtil.split(r1, ranges2Remove, resultRegion);
              } else {
                resultRegion.addRange(r1);
              }
            } else {
              if (!r1.containsCol(range)) {
                CVRangeUtil.split(r1, ranges2Remove, resultRegion);
              } else {
                resultRegion.addRange(r1);
              }
            }
          } else {
            resultRegion.addRange(r1);
          }
        }

        if (resultRegion.getRefCount() == 0) {
          rules2remove.addAll(cfMgr.removeRules(i));
        } else {
          int regionIndex = (cfMgr.ruleRegionList == null ? -1 :
              cfMgr.ruleRegionList.indexOf(resultRegion));
          if (regionIndex == -1) {
            regionModifyList.add(new CFRuleRegionModifyInfo(i, region));
            cfMgr.setRegion(i, resultRegion);
          } else {
            List<ConditionalFormattingRule> rules = cfMgr.getRules(i);
            for (ConditionalFormattingRule rule : rules) {
              rule.setRegionIndex(regionIndex);
            }
            ruleModifyList.add(new CFRuleModifyInfo(i, regionIndex, rules));
          }
        }
      }
    }

    // An empty list becomes null, so the undo edit stores nothing for that kind of change.
    if(ruleModifyList.size() > 0) {
      ruleModifyList.trimToSize();
    } else {
      ruleModifyList = null;
    }

    if(regionModifyList.size() > 0) {
      regionModifyList.trimToSize();
    } else {
      regionModifyList = null;
    }

    undoEdit.setDeleteRuleModifyInfos(ruleModifyList);
    undoEdit.setDeleteRuleBoundsModifyInfos(regionModifyList);

    // shift is negative here, so formatting in shiftRange moves back toward the deleted range.
    moveCFBounds(editState, shift, shiftRange, cfMgr, undoEdit);
  }

  /*
   * (non-Javadoc)
   * @see com.tf.thinkdroid.calc.edit.action.InsertOrDelete#confirmAutoFilter(com.tf.calc.doc.AutoFilterManager, com.tf.spreadsheet.doc.CVRange, com.tf.spreadsheet.doc.CVRange)
   */
  protected final boolean confirmAutoFilter(AutoFilterManager filterMgr, CVRange range, CVRange filterRange) {
    boolean check = true;

    // When the deleted block lies within the filter's columns and its top row is inside the
    // filter, the auto filter is removed from the sheet and the method returns true.
    if (filterRange.containsCols(range.getCol1(), range.getCol2())
        && filterRange.containsRow(range.getRow1())) {

      filterMgr.remove();
      sheet.setAutoFilterManager(null);
    } else {
      switch (editState) {
      // For a shift-left delete that only overlaps the filter's columns with its top row inside
      // the filter, false is returned; modes 4, 5 and 6 never fail at this point.
      case 7:
        if (range.intersectCols(filterRange.getCol1(), filterRange.getCol2())
            && filterRange.containsRow(range.getRow1())) {
          check = false;
        }
        break;
      case 4:
      case 5:
      case 6:
      default:
        break;
      }
    }
    return check;
  }

  /*
   * (non-Javadoc)
   * @see com.tf.thinkdroid.calc.edit.action.InsertOrDelete#doAction(com.tf.spreadsheet.doc.CVRange)
   */
  protected final void doAction(CVRange range) throws CircularRefException {
    CVRange shiftRange = null;

    // Undo data and the list of affected shapes are taken before any cell changes, so the shapes'
    // pre-delete bounds can be cloned.
    InsDelUndoEdit undoEdit = createInsDelUndoEdit(range);
    List undoShapes = sheet.getInsDelShapes(range, editState);

    CVCommentMgr commentMgr = sheet.getCommentMgr();
    // A fresh UndoableEditSupport forwards the comment add/remove edits to undoEdits; its listener
    // is attached to the comment manager only while this delete runs.
    UndoableEditSupport support = new UndoableEditSupport();
    support.addUndoableEditListener(undoEdits);
    CommentAddRemoveListener edit = new CommentAddRemoveListener(commentMgr, support);
    commentMgr.addListener(edit);

    // Edits posted between beginUpdate and endUpdate are grouped by UndoableEditSupport into one
    // compound edit.
    support.beginUpdate();

    undoEdit.cloneUndoShapeBounds(undoShapes);
    undoEdit.cloneUndoHyperlinkMgr(sheet.getHyperlinkMgr());

    ConditionalFormattingRuleMgr cfMgr = sheet.getConditionalFormattingRuleManager();

    int shift = 0;

    switch (editState) {
    // Example: deleting columns 2 to 4 gives shift 3; if column 4 is before the book's last
    // column, the same rows from column 5 to the end form shiftRange, and their formatting moves
    // by -3. When the deletion reaches the last column, conditional formatting is not touched.
    default:
      sheet.deleteCellsWithShiftLeft(range.getRow1(), range.getCol1(), range.getRow2(), range.getCol2());

      shift = range.getColCount();
      if (range.getCol2() < book.getMaxCol()) {
        shiftRange = new CVRange(range.getRow1(), range.getCol2() + 1,
            range.getRow2(), book.getMaxCol());

        handleCFBoundsWhenDeleted(
            editState, -shift, range, shiftRange, cfMgr, undoEdit);
      }
      break;
    case 6:
      sheet.deleteCellsWithShiftUp(range.getRow1(), range.getCol1(), range.getRow2(), range.getCol2());

      shift = range.getRowCount();
      if (range.getRow2() < book.getMaxRow()) {
        shiftRange = new CVRange(range.getRow2() + 1, range.getCol1(),
            book.getMaxRow(), range.getCol2());

        handleCFBoundsWhenDeleted(
            editState, -shift, range, shiftRange, cfMgr, undoEdit);
      }
      break;
    case 4:
      sheet.deleteRows(range.getRow1(), range.getRow2());

      // The outline manager gets the deleted row numbers plus one.
      Sheet.OutlineManager rowOutlineManager = (Sheet.OutlineManager)sheet.getRowOutlineManager();
      if (rowOutlineManager != null) {
        rowOutlineManager.delete(range.getRow1()+1, range.getRow2()+1);
      }

      shift = range.getRowCount();
      if (range.getRow2() < book.getMaxRow()) {
        shiftRange = new CVRange(range.getRow2() + 1, 0,
            book.getMaxRow(), book.getMaxCol());

        handleCFBoundsWhenDeleted(
            editState, -shift, range, shiftRange, cfMgr, undoEdit);
      }
      break;
    case 5:
      sheet.deleteCols(range.getCol1(), range.getCol2());

      // As with rows, the outline manager gets the column numbers plus one.
      Sheet.OutlineManager colOutlineManager = (Sheet.OutlineManager)sheet.getColOutlineManager();
      if (colOutlineManager != null) {
        colOutlineManager.delete(range.getCol1()+1, range.getCol2()+1);
      }

      shift = range.getColCount();
      if (range.getCol2() < book.getMaxCol()) {
        shiftRange = new CVRange(0, range.getCol2() + 1,
            book.getMaxRow(), book.getMaxCol());

        handleCFBoundsWhenDeleted(
            editState, -shift, range, shiftRange, cfMgr, undoEdit);
      }
      break;
    }

    // Closing the update posts the grouped comment edits before the main insert/delete edit is
    // added.
    support.endUpdate();
    undoEdits.addEdit(undoEdit);

    commentMgr.removeListener(edit);

    // Redo state is cloned only after the deletion, so it holds the post-delete shape bounds and
    // hyperlinks.
    undoEdit.cloneRedoShapeBounds(undoShapes);
    undoEdit.cloneRedoHyperlinkMgr(sheet.getHyperlinkMgr());
  }

  /*
   * (non-Javadoc)
   * @see com.tf.thinkdroid.calc.edit.action.InsertOrDelete#getExtendedRange(com.tf.spreadsheet.doc.CVRange)
   */
  protected final CVRange getExtendedRange(CVRange range) {
    // Returns the area whose cells move or disappear: for shift left, the selected rows from the
    // first selected column to the last column; for shift up, the selected columns down to the
    // last row; for whole rows or columns, everything from the first deleted row or column onward.
    CVRange extRange = null;
    switch (editState) {
    default:
      extRange = new CVRange(range.getRow1(), range.getCol1(), range.getRow2(), sheet.getMaxCol());
      break;
    case 6:
      extRange = new CVRange(range.getRow1(), range.getCol1(), sheet.getMaxRow(), range.getCol2());
      break;
    case 4:
      extRange = new CVRange(range.getRow1(), 0, sheet.getMaxRow(), sheet.getMaxCol());
      break;
    case 5:
      // Column deletion extends from the range's first column to the end.
      extRange = new CVRange(0, range.getCol1(), sheet.getMaxRow(), sheet.getMaxCol());
      break;
    }
    return extRange;
  }

  /*
   * (non-Javadoc)
   * @see com.tf.thinkdroid.calc.edit.action.InsertOrDelete#isInsert()
   */
  protected final boolean isInsert() {
    return false;
  }

  /*
   * (non-Javadoc)
   * @see com.tf.thinkdroid.calc.edit.action.InsertOrDelete#isDelete()
   */
  protected final boolean isDelete() {
    return true;
  }

  /*
   * (non-Javadoc)
   * @see com.tf.thinkdroid.calc.edit.action.InsertOrDelete#isOutOfBoundsAfterAction(com.tf.spreadsheet.doc.CVSelection)
   */
  protected final boolean isOutOfBoundsAfterAction(CVSelection selection) {
    // Returns false for every selection, since a deletion shrinks content and never pushes it
    // outward.
    return false;
  }

  /*
   * (non-Javadoc)
   * @see com.tf.thinkdroid.calc.edit.action.InsertOrDelete#isUpOrDown()
   */
  protected final boolean isUpOrDown() {
    // Row deletes and shift-up deletes move cells vertically.
    return (editState == 4 || editState == 6);
  }

  /*
   * (non-Javadoc)
   * @see com.tf.thinkdroid.calc.edit.action.InsertOrDelete#isForWholeRowCol()
   */
  protected final boolean isForWholeRowCol() {
    // Only modes 4 and 5 remove entire rows or columns.
    return editState == 4 || editState == 5;
  }
}
