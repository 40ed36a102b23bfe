/*
 * Records one insertion or deletion of rows, columns or cells on a sheet and replays it in either
 * direction as a Swing undoable edit. The type code picks the sheet call in redo and the inverse
 * call in undo. For deletions, the constructor snapshots the cells so that undo can paste them
 * back through SelectionCopyPasteHandler. Side state is supplied from outside through the clone
 * and set methods: hyperlink managers, shape row/column bounds and conditional formatting regions
 * and rule indexes. Undo restores this state from the snapshots, and it also recovers embedded
 * formulas, shifts formula references and updates the auto filter, steps that redo does not
 * repeat.
 */
package com.tf.thinkdroid.calc.edit.undo;

import com.tf.base.TFLog;
import com.tf.calc.doc.AutoFilterManager;
import com.tf.calc.doc.Book;
import com.tf.calc.doc.FormulaEmbedded;
import com.tf.calc.doc.Sheet;
import com.tf.calc.doc.edit.ClonedRange;
import com.tf.calc.doc.exception.CircularRefException;
import com.tf.calc.doc.formula.calculation.FormulaRefHandler;
import com.tf.cvcalc.doc.CVComment;
import com.tf.cvcalc.doc.CVCommentMgr;
import com.tf.cvcalc.doc.CVHyperlinkMgr;
import com.tf.cvcalc.doc.CVOutline;
import com.tf.cvcalc.doc.CVRCBounds;
import com.tf.cvcalc.doc.CVShapeBounds;
import com.tf.cvcalc.doc.ConditionalFormattingRule;
import com.tf.cvcalc.doc.ConditionalFormattingRuleMgr;
import com.tf.drawing.IShape;
import com.tf.spreadsheet.doc.CVRange;
import com.tf.spreadsheet.doc.CVSelection;
import com.tf.thinkdroid.calc.edit.CalcEditorActivity;
import com.tf.thinkdroid.calc.edit.SelectionCopyPasteHandler;
import com.tf.thinkdroid.calc.edit.ccp.CopyContext;
import com.tf.thinkdroid.calc.edit.ccp.PasteContext;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import javax.swing.undo.AbstractUndoableEdit;
import javax.swing.undo.CannotRedoException;
import javax.swing.undo.CannotUndoException;

/**
 * The Undo/Redo for insertion or removal of rows, columns or cells
 * 
 * 
 */
public final class InsDelUndoEdit extends SheetUndoEdit {
    /**
	 * the outline manager result
	 **/
    private CVOutline[] outlineResult;

    private boolean isCopy;

    /**
     * Cell contents of the affected range, captured in the constructor for deletion types only, so
     * the edit must be built while those cells still exist; undo pastes it back after re-inserting
     * the space.
     */
    protected ClonedRange deletedClonedRange;

    /**
     * Operation code: 0 rows, 1 columns, 2 cells shifted down and 3 cells shifted right are
     * insertions; 4 to 7 are the matching deletions.
     */
    protected byte type;

    /**
     * Paste edit whose first source range is moved along with the inserted or removed space; it
     * must be a SelectionPasteUndoEdit or a SelectionCutPasteUndoEdit, or the casts in redo and
     * undo fail.
     */
    private AbstractUndoableEdit pasteUndoEdit;

    private CVHyperlinkMgr undoHlinkMgr;

    private CVHyperlinkMgr redoHlinkMgr;

    private CVCommentMgr undoCommentMgr;

    private Map undoShapeMap;

    private Map redoShapeMap;
    
    /**
     * Conditional formatting region snapshots for deletions: the before list comes from the
     * setter, and the after list is filled from the live manager on the first undo.
     */
    private List<CFRuleRegionModifyInfo> beforeDeleteRuleBoundsModifyInfos;
    private List<CFRuleRegionModifyInfo> afterDeleteRuleBoundsModifyInfos;
    private ArrayList<CFRuleModifyInfo> deleteRuleModifyInfos;
    
    /**
     * Same before/after pairing as the deletion lists, for rule bounds changed by any operation;
     * redo can only apply the after list once an undo has filled it.
     */
    private List<CFRuleRegionModifyInfo> beforeRuleBoundsModifyInfos = null;
    private List<CFRuleRegionModifyInfo> afterRuleBoundsModifyInfos = null;

    /**
     * Built from the embedded formulas passed to the constructor; undo runs it before formula
     * references are shifted.
     */
    FormulaEmbeddedRecovery feRecovery;

    public InsDelUndoEdit(CalcEditorActivity activity, Sheet sheet, byte type, CVRange range,
            boolean isCopy, List<FormulaEmbedded> fes) {
        // The range is wrapped in a selection, and getRange always reads back its first reference.
        super("", activity, sheet, new CVSelection(range));
        this.feRecovery = new FormulaEmbeddedRecovery((Book) sheet.getBook(), fes);
        this.type = type;
        this.isCopy = false;
        if (isDel(this.type)) {
            deletedClonedRange = new ClonedRange(this.sheet, this.getRange());
        }
    }

    private CVRange getRange() {
        return selection.getRef(0);
    }

    // 4: rows, 5: columns, 6: cells shifted up, 7: cells shifted left
    private static boolean isDel(byte type) {
        // Types 0 to 3 return false, so only the deletion codes make the constructor clone cells
        // and make undo paste them back.
        return type == 4
                || type == 5
                || type == 7
                || type == 6;
    }

    /**
     * Stores each shape's row/column bounds keyed by the shape; every shape's bounds must be
     * CVShapeBounds or the cast fails, and a null or empty list leaves the map empty.
     */
    private static void mapShapeBounds(Map map, List shapeList) {
        if (shapeList != null && shapeList.size() > 0) {
            for (int i = 0; i < shapeList.size(); i++) {
                IShape shape = (IShape) shapeList.get(i);
                CVRCBounds rcBounds = ((CVShapeBounds) shape.getBounds()).getRcBounds();
                map.put(shape, rcBounds);
            }
        }
    }

    public final void cloneRedoHyperlinkMgr(CVHyperlinkMgr hlinkMgr) {
        redoHlinkMgr = hlinkMgr.copy();
    }

    /**
     * Only the first call records anything: once the map exists, even an empty one, later calls
     * are ignored, so the earliest snapshot wins.
     */
    public final void cloneRedoShapeBounds(List shapeList) {
        if (redoShapeMap == null) {
            redoShapeMap = new HashMap();
            mapShapeBounds(redoShapeMap, shapeList);
        }
    }

    /**
     * Unlike the shape snapshots, each call replaces the previous hyperlink snapshot.
     */
    public final void cloneUndoHyperlinkMgr(CVHyperlinkMgr hlinkMgr) {
        undoHlinkMgr = hlinkMgr.copy();
    }

    public final void cloneUndoShapeBounds(List shapeList) {
        if (undoShapeMap == null) {
            undoShapeMap = new HashMap();
            mapShapeBounds(undoShapeMap, shapeList);
        }
    }

    @Override
    public final void redo() throws CannotRedoException {
        super.redo();
        Sheet sheet = this.sheet;
        CVRange range = this.getRange();
        try {
            // Each case repeats the recorded operation; the default branch carries type 7, cells
            // shifted left.
            switch (this.type) {
            case 0:
                // Perform the Insertion of rows
                sheet.insertRows(range.getRow1(), range.getRow2());
                Sheet.OutlineManager rows = (Sheet.OutlineManager) sheet.getRowOutlineManager();
                if (rows != null) {
                    // The outline manager is given positions one greater than the sheet's, e.g.
                    // sheet rows 2 to 4 become 3 to 5.
                    rows.insert(range.getRow1() + 1, range.getRow2() + 1);
                }
                break;
            case 1:
                // Perform the Insertion of columns
                sheet.insertCols((short) range.getCol1(), (short) range.getCol2());
                Sheet.OutlineManager cols = (Sheet.OutlineManager) sheet.getColOutlineManager();
                if (cols != null) {
                    cols.insert(range.getCol1() + 1, range.getCol2() + 1);
                }
                break;
            case 2:
                // Perform the Insertion of cells with shifting down
                sheet.insertCellsWithShiftDown(range.getRow1(), range.getCol1(), range.getRow2(),
                        range.getCol2());
                break;
            case 3:
                // Perform the Insertion of cells with shifting right
                sheet.insertCellsWithShiftRight(range.getRow1(), range.getCol1(), range.getRow2(),
                        range.getCol2());
                break;
            case 4:
                sheet.deleteRows(range.getRow1(), range.getRow2());
                if (outlineResult != null) {
                    Sheet.OutlineManager manager = (Sheet.OutlineManager) sheet
                            .getRowOutlineManager();
                    // Entry 0 of outlineResult holds the outline before the deletion and entry 1
                    // the outline after it, so redo swaps 0 out for 1 around the delete and undo
                    // does the reverse.
                    manager.remove(outlineResult[0]);
                    manager.delete(range.getRow1() + 1, range.getRow2() + 1);
                    manager.add(outlineResult[1]);
                }
                break;
            case 5:
                sheet.deleteCols(range.getCol1(), range.getCol2());
                if (outlineResult != null) {
                    Sheet.OutlineManager manager = (Sheet.OutlineManager) sheet
                            .getColOutlineManager();
                    manager.remove(outlineResult[0]);
                    manager.delete(range.getCol1() + 1, range.getCol2() + 1);
                    manager.add(outlineResult[1]);
                }
                break;
            case 6:
                sheet.deleteCellsWithShiftUp(range.getRow1(), range.getCol1(), range.getRow2(),
                        range.getCol2());
                break;
            default:
                sheet.deleteCellsWithShiftLeft(range.getRow1(), range.getCol1(), range.getRow2(),
                        range.getCol2());
                break;
            }
        } catch (Exception e) {
            TFLog.trace(TFLog.Category.CALC, e.getMessage(), e);

            // Any failure of the sheet operation is logged and then ends redo with
            // CannotUndoException, skipping the shape, hyperlink and formatting steps below.
            throw new CannotUndoException();
        }

        // Keeps a pending paste source pointing at the same cells once the sheet has moved under
        // it.
        if (pasteUndoEdit != null && isCopy == false) {
            CVRange srcRange = pasteUndoEdit instanceof SelectionPasteUndoEdit 
                    ? (((SelectionPasteUndoEdit) pasteUndoEdit).getSrcRanges()) [0] 
                            : (((SelectionCutPasteUndoEdit) pasteUndoEdit).getSrcRanges()) [0];
            if (this.type == 0 || this.type == 2) {
                // also affect the range after shifting
                if (range.containsCol(srcRange) && range.getRow1() < srcRange.getRow1()) {
                    // Example: inserting rows 3 to 4 (count 2) above a source at rows 10 to 12
                    // spanning the same columns moves the source to rows 12 to 14.
                    int r1 = srcRange.getRow1() + range.getRowCount();
                    int r2 = srcRange.getRow2() + range.getRowCount();
                    srcRange.setRows(r1, r2);
                }
            } else {
                // also affect the range after shifting
                if (range.containsRow(srcRange) && range.getCol1() < srcRange.getCol1()) {
                    int c1 = srcRange.getCol1() + range.getColCount();
                    int c2 = srcRange.getCol2() + range.getColCount();
                    srcRange.setCols(c1, c2);
                }
            }
        }

        // Puts each shape back at the bounds recorded after the operation; a new CVShapeBounds is
        // built each time, so the stored bounds object is not handed to the shape.
        if (redoShapeMap != null) {
            Iterator it = redoShapeMap.keySet().iterator();
            while (it.hasNext()) {
                IShape shape = (IShape) it.next();
                CVRCBounds rcBounds = (CVRCBounds) redoShapeMap.get(shape);
                shape.setBounds(new CVShapeBounds(rcBounds));
            }
        }

        if (redoHlinkMgr != null) {
            // A fresh copy of the snapshot is installed, so the stored snapshot is not itself the
            // object that later sheet edits act on.
            sheet.setHyperlinkMgr(redoHlinkMgr.copy());
        }
        // Redo applies the rule indexes first and then the regions, the reverse of undo's order.
        if(this.deleteRuleModifyInfos != null){
            for (CFRuleModifyInfo modifyInfo : this.deleteRuleModifyInfos) {
                for (ConditionalFormattingRule rule : modifyInfo.rules) {
                    rule.setRegionIndex(modifyInfo.toIndex);
                }
            }
        }
        if(this.afterDeleteRuleBoundsModifyInfos != null){
            ConditionalFormattingRuleMgr conditionalFormattingRuleMgr = sheet.getConditionalFormattingRuleManager();
            for (int i = 0; i < afterDeleteRuleBoundsModifyInfos.size(); i++) {
                CFRuleRegionModifyInfo info = afterDeleteRuleBoundsModifyInfos.get(i);
                conditionalFormattingRuleMgr.setRegion(info.key, info.region);
            }
        }
        if(this.afterRuleBoundsModifyInfos != null){
            ConditionalFormattingRuleMgr conditionalFormattingRuleMgr = sheet.getConditionalFormattingRuleManager();
            for (int i = 0; i < afterRuleBoundsModifyInfos.size(); i++) {
                CFRuleRegionModifyInfo info = afterRuleBoundsModifyInfos.get(i);
                conditionalFormattingRuleMgr.setRegion(info.key, info.region);
            }
        }
        
    }

    /**
     * Stored as the before list; undo restores it and records the regions it replaces so that redo
     * can apply them again.
     */
    public final void setDeleteRuleBoundsModifyInfos(List<CFRuleRegionModifyInfo> deleteRuleBoundsModifyInfos) {
        this.beforeDeleteRuleBoundsModifyInfos = deleteRuleBoundsModifyInfos;
    }

    public final void setDeleteRuleModifyInfos(ArrayList<CFRuleModifyInfo> deleteRuleModifyInfos) {
        this.deleteRuleModifyInfos = deleteRuleModifyInfos;
    }
    
    public final void setRuleBoundsModifyInfos(List<CFRuleRegionModifyInfo> infos) {
        this.beforeRuleBoundsModifyInfos = infos;
    }

    @Override
    public final void undo() throws CannotUndoException {
        // Unlike redo, undo logs failures and carries on, so the remaining restore steps still run
        // after a failed sheet call.
        super.undo();
        Sheet sheet = this.sheet;
        CVRange range = this.getRange();
        try {
            switch (this.type) {
            case 0:
                // Perform the Deletion of rows
            	sheet.deleteRows(range.getRow1(), range.getRow2(), true);
            	Sheet.OutlineManager rows = (Sheet.OutlineManager) sheet.getRowOutlineManager();
            	if (rows != null) {
            		// Outline positions are again one greater than the sheet's, matching the
            		// insertion in redo.
            		rows.delete(range.getRow1() + 1, range.getRow2() + 1);
            	}
                break;
            case 1:
                // Perform the Deletion of columns
                sheet
                        .deleteCols(range.getCol1(), range.getCol2(),true);
                Sheet.OutlineManager cols = (Sheet.OutlineManager) sheet.getColOutlineManager();
                if (cols != null) {
                	cols.delete(range.getCol1() + 1,
                			range.getCol2() + 1);
                }
                break;
            case 2:
                // Perform the Deletion of cells with shifting up
                sheet.deleteCellsWithShiftUp(range.getRow1(), range
                        .getCol1(), range.getRow2(), range.getCol2(), true);
                break;
            case 4:
                // Perform the Undelete of rows using pointed row
                sheet.insertRows(range.getRow1(), range.getRow2(), true);
                if (outlineResult != null) {
                    Sheet.OutlineManager manager = (Sheet.OutlineManager) sheet
                            .getRowOutlineManager();
                    manager.remove(outlineResult[1]);
                    manager.insert(range.getRow1() + 1, range.getRow2() + 1);
                    // A clone of entry 0 is added instead of the stored entry itself, so the
                    // stored entry stays as it was for the next redo.
                    manager.add(outlineResult[0].cloned());
                }
                break;
            case 5:
                sheet.insertCols((short) range.getCol1(), (short) range.getCol2(), true);
                if (outlineResult != null) {
                    Sheet.OutlineManager manager = (Sheet.OutlineManager) sheet
                            .getColOutlineManager();
                    manager.remove(outlineResult[1]);
                    manager.insert(range.getCol1() + 1, range.getCol2() + 1);
                    manager.add(outlineResult[0].cloned());
                }
                break;
            case 6:
                sheet.insertCellsWithShiftDown(range.getRow1(), range
                        .getCol1(), range.getRow2(), range.getCol2(), true);
                break;
            case 7:
                sheet.insertCellsWithShiftRight(range.getRow1(), range
                        .getCol1(), range.getRow2(), range.getCol2(), true);
                break;
            // Type 3 shares the default branch, so any code outside 0 to 7 would also remove cells
            // with a shift left.
            case 3:
            default:
                // Perform the Deletion of cells with shifting left
                sheet.deleteCellsWithShiftLeft(range.getRow1(), range
                        .getCol1(), range.getRow2(), range.getCol2(), true);
                break;
            }
            
            if (InsDelUndoEdit.isDel(this.type)) {
                // The copy and paste contexts each get their own clone, so anything the handler
                // does to them cannot alter deletedClonedRange.range, which every later undo
                // reuses.
                CVRange reRange = this.deletedClonedRange.range.clone(); // clone it!
                Sheet ret = this.sheet;
                // The copy mode is chosen by shape: the whole sheet is tested first, then an
                // entire column, then an entire row, and any other block gets the last value.
                CopyContext copyContext = new CopyContext(0, 
                        reRange.isWholeSheet(this.sheet) ? 1 
                                : reRange.isEntireCol(this.sheet) ? 5 
                                        : reRange.isEntireRow(this.sheet) ? 3 
                                                : 8);
                // The book, the sheet and a one-element range array are handed to the copy context
                // under these keys, along with the cloned cells.
                copyContext.put(2130706433, ret.getBook());
                copyContext.put(2130706434, ret);
                copyContext.put(2130706435, new CVRange[] {reRange});
                copyContext.clonedRange = this.deletedClonedRange;
                
                PasteContext pasteContext = new PasteContext(false);
                pasteContext.put("sheet", ret);
                pasteContext.put("ranges", new CVRange[] { reRange.clone() });
                
                SelectionCopyPasteHandler selCopyPasteHandler = new SelectionCopyPasteHandler(activity, copyContext);
                // Pasting the snapshot back into the re-inserted space restores the deleted values
                // in place.
                selCopyPasteHandler.paste(pasteContext);
            }
        } catch (Exception e) {
            TFLog.trace(TFLog.Category.CALC, e.getMessage(), e);
        }

        if (pasteUndoEdit != null && isCopy == false) {
            CVRange srcRange = pasteUndoEdit instanceof SelectionPasteUndoEdit ? (((SelectionPasteUndoEdit) pasteUndoEdit).getSrcRanges()) [0]
                    : (((SelectionCutPasteUndoEdit) pasteUndoEdit).getSrcRanges()) [0];
            if (this.type == 0
                    || this.type == 2) {
                // also affect the range before shifting
                if (range.containsCol(srcRange) && range.getRow1() < srcRange.getRow1()) {
                    // Reverses the shift made by redo, e.g. a source at rows 12 to 14 returns to
                    // rows 10 to 12 after two inserted rows are removed.
                    int r1 = srcRange.getRow1() - range.getRowCount();
                    int r2 = srcRange.getRow2() - range.getRowCount();
                    srcRange.setRows(r1, r2);
                }
            } else {
                // also affect the range before shifting
                if (range.containsRow(srcRange) && range.getCol1() < srcRange.getCol1()) {
                    int c1 = srcRange.getCol1() - range.getColCount();
                    int c2 = srcRange.getCol2() - range.getColCount();
                    srcRange.setCols(c1, c2);
                }
            }
        }

        // Embedded formulas are restored first, so that the reference shift below acts on them as
        // well.
        feRecovery.recover();
        try {
            // like we are shifting the range after the
            // insdel command
            FormulaRefHandler frefHandler = sheet.getFormulaRefHandler();
            // find the shift subtype
            int subtype;

            // The subtype depends only on direction and on whether the edit was an insertion or a
            // deletion: whole rows and shifted-down cells share one value, for example, as do
            // whole columns and shifted-right cells. The default branch is reached only for codes
            // outside 0 to 7.
            switch (type) {
            case 0:
            case 2:
                subtype = 5;
                break;
            case 1:
            case 3:
                subtype = 7;
                break;
            case 4:
            case 6:
                subtype = 4;
                break;
            case 5:
            case 7:
                subtype = 6;
                break;
            default:
                subtype = 5;
            }
            // Only a circular reference is caught here; any other exception from the shift leaves
            // undo before the filter, shape, comment, hyperlink and formatting steps.
            frefHandler.shiftAfter(range, sheet, subtype, true);
        } catch (CircularRefException e) {
            TFLog.trace(TFLog.Category.CALC, e.getMessage(), e);
        }
        AutoFilterManager afMgr = (AutoFilterManager) sheet.getAutoFilterManager();
        if (afMgr != null) {
            // Undoing a row insertion removes those rows from the filter, and undoing a row
            // deletion adds them back; every other type rebuilds the filter over the range.
            if (type == 0) {
                afMgr.deleteRow(range);
            } else if (type == 4) {
                afMgr.insertRow(range);
            } else {
                // A failed rebuild is ignored, so it cannot stop the restore steps that follow.
                try {
                    afMgr.rebuild(range);
                } catch (Exception e) {

                }
            }
        }

        if (undoShapeMap != null) {
            Iterator it = undoShapeMap.keySet().iterator();
            while (it.hasNext()) {
                IShape shape = (IShape) it.next();
                CVRCBounds rcBounds = (CVRCBounds) undoShapeMap.get(shape);
                shape.setBounds(new CVShapeBounds(rcBounds));
                // The shape list's range selection is cleared after each shape is moved back.
                sheet.getShapeList().rangeSelected().setSelected(false);
            }
        }

        if (undoCommentMgr != null) {
            CVCommentMgr commentMgr = sheet.getCommentMgr();

            CVCommentMgr undoMgr = undoCommentMgr;
            // Each saved comment replaces any comment now at the same row and column; comments at
            // cells the snapshot does not cover are left in place.
            if (undoMgr != null && undoMgr.getCommentCount() > 0) {
                Iterator itor = undoMgr.getAllComments();
                while (itor.hasNext()) {
                    CVComment comment = (CVComment) itor.next();
                    CVComment tmpComment = commentMgr
                            .getComment(comment.getRow(), comment.getCol());
                    if (tmpComment != null) {
                        commentMgr.removeComment(tmpComment);
                    }
                    commentMgr.addComment(comment);
                }
            }
        }

        if (undoHlinkMgr != null) {
            sheet.setHyperlinkMgr(undoHlinkMgr.copy());
        }

        if (beforeRuleBoundsModifyInfos != null) {
            ConditionalFormattingRuleMgr conditionalFormattingRuleMgr = sheet.getConditionalFormattingRuleManager();
            // The first undo records the regions as they are now, after the edit, before
            // overwriting them; later undos reuse that first record.
            if(this.afterRuleBoundsModifyInfos == null){
                this.afterRuleBoundsModifyInfos = new ArrayList<CFRuleRegionModifyInfo>(beforeRuleBoundsModifyInfos.size());
                for (int i = 0; i < beforeRuleBoundsModifyInfos.size(); i++) {
                    CFRuleRegionModifyInfo info = this.beforeRuleBoundsModifyInfos.get(i);
                    this.afterRuleBoundsModifyInfos.add(new CFRuleRegionModifyInfo(info.key, conditionalFormattingRuleMgr.getRegion(info.key)));
                    
                }
            }
            // Restores each rule's region to the value it had before the edit.
            for (int i = 0; i < beforeRuleBoundsModifyInfos.size(); i++) {
                CFRuleRegionModifyInfo info = this.beforeRuleBoundsModifyInfos.get(i);
                conditionalFormattingRuleMgr.setRegion(info.key, info.region);
            }
        }
        
        if(this.beforeDeleteRuleBoundsModifyInfos != null){
            ConditionalFormattingRuleMgr conditionalFormattingRuleMgr = sheet.getConditionalFormattingRuleManager();
            // Same one-time capture for the deletion lists, which redo later applies through
            // afterDeleteRuleBoundsModifyInfos.
            if(this.afterDeleteRuleBoundsModifyInfos == null){
                this.afterDeleteRuleBoundsModifyInfos = new ArrayList<CFRuleRegionModifyInfo>(beforeDeleteRuleBoundsModifyInfos.size());
                for (int i = 0; i < beforeDeleteRuleBoundsModifyInfos.size(); i++) {
                    CFRuleRegionModifyInfo info = this.beforeDeleteRuleBoundsModifyInfos.get(i);
                    this.afterDeleteRuleBoundsModifyInfos.add(new CFRuleRegionModifyInfo(info.key, conditionalFormattingRuleMgr.getRegion(info.key)));
                    
                }
            }
            for (int i = 0; i < beforeDeleteRuleBoundsModifyInfos.size(); i++) {
                CFRuleRegionModifyInfo info = this.beforeDeleteRuleBoundsModifyInfos.get(i);
                conditionalFormattingRuleMgr.setRegion(info.key, info.region);
            }
        }
        
        // Rule indexes go back last, after the regions they refer to have been restored; redo sets
        // toIndex on the same rules.
        if(this.deleteRuleModifyInfos != null){
            for (CFRuleModifyInfo modifyInfo : this.deleteRuleModifyInfos) {
                for (ConditionalFormattingRule rule : modifyInfo.rules) {
                    rule.setRegionIndex(modifyInfo.fromIndex);
                }
            }
        }
    }
}
