/*
 * Records and reverses a change to row heights on one sheet, over a row span fixed at
 * construction. saveUndoData captures the sheet's default row height, its unsynced flag, per-row
 * height info and the collapsed state of rows bordering the selection before the change.
 * saveRedoData captures the same values after it. undo and redo write the matching snapshot back
 * row by row, then doPostUndoRedoOperation shrinks the span and sends a sizeChanged event to the
 * activity. Both save methods must run before undo or redo, since the snapshots start out null.
 */
package com.tf.thinkdroid.calc.edit.undo;

import com.tf.calc.doc.Sheet;
import com.tf.cvcalc.doc.CVRow;
import com.tf.spreadsheet.doc.CVRange;
import com.tf.spreadsheet.doc.CVRowInfo;
import com.tf.spreadsheet.doc.CVSelection;
import com.tf.thinkdroid.calc.edit.CalcEditorActivity;
import com.tf.thinkdroid.calc.util.CVMutableEvent;

import java.util.ArrayList;

public final class RowHeightResizeEdit extends SheetUndoEdit implements UndoRedoDataSavable {
    private short m_preDefaultRowHeight;
    private short m_postDefaultRowHeight;
    private boolean m_undoDefaultUnsynced;
    private boolean m_redoDefaultUnsynced;
    /**
     * Height info for rows start..end before the change; get(i) can return null for an index,
     * which the restore loops treat as "reset to default".
     */
    private IndexedHeightRowInfos preRowInfos;
    private IndexedHeightRowInfos postRowInfos;
    private int m_startRowIndex;
    private int m_endRowIndex;
    private boolean isUndoRedoOperation;
    /**
     * Flat list of pairs, an Integer row index followed by a Boolean collapsed flag, so its size
     * stays even and readers step two entries at a time.
     */
    private ArrayList m_preCollapsedIdx;
    private ArrayList m_postCollapsedIdx;
    

    /**
     * Normalises the span: a whole-sheet selection covers rows 0 to getMaxRow, otherwise start and
     * end may come in either order, e.g. (8, 3) gives 3..8; a negative start is raised to 0, so
     * (-2, 4) gives 0..4, while an end still below 0 throws IllegalArgumentException.
     */
    public RowHeightResizeEdit(CalcEditorActivity editWrap, Sheet sheet, CVSelection selection, int start, int end) {
        super("", editWrap, sheet, selection);
        if (selection.isWholeSheet(sheet)) {
            m_startRowIndex = 0;
            m_endRowIndex = sheet.getMaxRow();
        } else {
            m_startRowIndex = Math.min(start, end);
            m_endRowIndex = Math.max(start, end);
        }
        if (m_startRowIndex < 0) {
            m_startRowIndex = 0;
        }
        // The lists start empty; each save call appends its pairs to them.
        m_preCollapsedIdx = new ArrayList<Object>(3);
        m_postCollapsedIdx = new ArrayList<Object>(3);

        if (m_endRowIndex < m_startRowIndex || m_endRowIndex < 0) {
            throw new IllegalArgumentException();
        }
    }

    /**
     * doPostUndoRedoOperation: shrinks the edited rows and notifies listeners that sizes changed.
     */
    private void doPostUndoRedoOperation() {
        Sheet sheet = this.sheet;
        sheet.shrink(m_startRowIndex, m_endRowIndex);
        // The loops in undo and redo change sizes directly on the rows, so this event is what
        // tells the activity that row sizes changed.
        CVMutableEvent evt = CVMutableEvent.obtain(sheet, "sizeChanged", null, null);
        activity.propertyChange(evt);

        // Selection restore and repaint happen only when isUndoRedoOperation is set.
        if (isUndoRedoOperation) {
            sheet.setSelection(this.selection.clone());
            activity.getBookView().invalidate();
        }
    }

    /**
     * getDiffHiddenState
     * 
     * @param row1 the current row, may be null
     * @param rowInfo2 the stored row info, may be null
     * @return 0 if the hidden state is the same, 1 if only the row is hidden, 2 if only the row info is hidden
     */
    private static int getDiffHiddenState(CVRow row1, CVRowInfo rowInfo2) {
        CVRow row2 = null;
        if (row1 != null) {
            row2 = row1;
        }

        // A missing live row counts as visible, so it differs only when the stored info is hidden,
        // giving 2.
        if (row2 == null) {
            if (rowInfo2 != null) {
                if (rowInfo2.isHidden()) {
                    return 2;
                }
            }
            return 0;
        }

        // A missing stored info likewise counts as visible, so a hidden live row gives 1.
        if (rowInfo2 == null) {
            if (row2.isHidden()) {
                return 1;
            }
            return 0;
        }

        // With both present, a hidden row with visible info returns 1, the reverse returns 2, and
        // equal states fall through to 0.
        if (row2.isHidden() && !rowInfo2.isHidden()) {
            return 1;
        }
        if (!row2.isHidden() && rowInfo2.isHidden()) {
            return 2;
        }

        return 0;
    }

    public final void redo() {
        super.redo();

        Sheet sheet = this.sheet;
        // The default height goes back first because rows without stored info are reset to
        // sheet.getDefaultRowHeight() below, which must already hold the post-change value.
        sheet.setDefaultRowHeightInTwips(m_postDefaultRowHeight);
        sheet.setDefaultUnSynced(m_redoDefaultUnsynced);

        for (int i = m_startRowIndex; i <= m_endRowIndex; i++) {
            CVRowInfo rowInfo = postRowInfos.get(i);
            int diffHiddenState = getDiffHiddenState(sheet.get(i), rowInfo);
            
            // No stored info for this index: an existing row is reset to the default height with
            // option 0 rather than removed.
            if (rowInfo == null) {
                if (sheet.get(i) != null) {
                    CVRow row = sheet.get(i);
                    row.setSize(sheet.getDefaultRowHeight());
                    row.setOption((short)0);
                }
            } else {
                // Size and option can only be copied onto an existing row, so a missing one is
                // created first.
                if (sheet.get(i) == null) {
                    sheet.newRow(i);
                }
                CVRow row = sheet.get(i);
                row.setSize(rowInfo.getSize());
                row.setOption(rowInfo.getOption());
            }
        }
        // Reads the pairs two at a time, i at the index and ++i at its flag; e.g. [10, TRUE] marks
        // row 10 collapsed, and rows no longer present are skipped.
        for (int i = 0; i < m_postCollapsedIdx.size(); i++) {
            int idx = ((Integer)m_postCollapsedIdx.get(i)).intValue();
            boolean isCollapsed = ((Boolean)m_postCollapsedIdx.get(++i)).booleanValue();
            
            CVRow row = sheet.get(idx);
            if (row != null) {
                row.setCollapsed(isCollapsed);
            }
        }
        
        doPostUndoRedoOperation();
    }

    @Override
    public final void saveRedoData() {
        final Sheet sheet = this.sheet;
        m_postDefaultRowHeight = sheet.getDefaultRowHeight();
        m_redoDefaultUnsynced = sheet.isDefaultUnSynced();

        // Snapshot of height info for the whole span, taken after the change has been applied.
        postRowInfos = new IndexedHeightRowInfos(sheet, m_startRowIndex, m_endRowIndex);
        Sheet sheet1 = this.sheet;
        CVSelection selection = this.selection;
        for (int i = 0; i < selection.getRefCount(); i++) {
            CVRange range = selection.getRef(i);
            // Which neighbour row is recorded depends on the sheet's rowSumsBelow flag: for a
            // range of rows 5..9 it is row 10 when the flag is set, otherwise row 4.
            if (sheet1.getWsBool().rowSumsBelow) {
                CVRow row = sheet1.get(range.getRow2() + 1);
                if (row != null) {
                    // Index and flag are appended together so the pair layout read by redo holds.
                    m_postCollapsedIdx.add(new Integer(range.getRow2() + 1));
                    if (row.isCollapsed()) {
                        m_postCollapsedIdx.add(Boolean.TRUE);
                    } else {
                        m_postCollapsedIdx.add(Boolean.FALSE);
                    }
                }
            } else {
                CVRow row = sheet1.get(range.getRow1() - 1);
                if (row != null) {
                    m_postCollapsedIdx.add(new Integer(range.getRow1() - 1));
                    if (row.isCollapsed()) {
                        m_postCollapsedIdx.add(Boolean.TRUE);
                    } else {
                        m_postCollapsedIdx.add(Boolean.FALSE);
                    }
                }
            }
        }
        
    }

    public final void saveUndoData() {
        final Sheet sheet = this.sheet;
        m_preDefaultRowHeight = sheet.getDefaultRowHeight();
        m_undoDefaultUnsynced = sheet.isDefaultUnSynced();
        // Same capture as saveRedoData, but into the pre fields that undo restores.
        preRowInfos = new IndexedHeightRowInfos(sheet, m_startRowIndex, m_endRowIndex);
        Sheet sheet1 = this.sheet;
        CVSelection selection = this.selection;
        for (int i = 0; i < selection.getRefCount(); i++) {
            CVRange range = selection.getRef(i);
            if (sheet1.getWsBool().rowSumsBelow) {
                CVRow row = sheet1.get(range.getRow2() + 1);
                if (row != null) {
                    m_preCollapsedIdx.add(new Integer(range.getRow2() + 1));
                    if (row.isCollapsed()) {
                        m_preCollapsedIdx.add(Boolean.TRUE);
                    } else {
                        m_preCollapsedIdx.add(Boolean.FALSE);
                    }
                }
            } else {
                CVRow row = sheet1.get(range.getRow1() - 1);
                if (row != null) {
                    m_preCollapsedIdx.add(new Integer(range.getRow1() - 1));
                    if (row.isCollapsed()) {
                        m_preCollapsedIdx.add(Boolean.TRUE);
                    } else {
                        m_preCollapsedIdx.add(Boolean.FALSE);
                    }
                }
            }
        }
        
    }

    public final void undo() {
        super.undo();

        Sheet sheet = this.sheet;
        // Restored before the row loop for the same reason as in redo: rows without stored info
        // take the default height.
        sheet.setDefaultRowHeightInTwips(m_preDefaultRowHeight);
        sheet.setDefaultUnSynced(m_undoDefaultUnsynced);

        // -1 means no row with a changed hidden state has been seen yet.
        int preRangeStartIdx = -1;
        int preRangeIdxCount = 0;

        for (int i = m_startRowIndex; i <= m_endRowIndex; i++) {
            CVRowInfo rowInfo = preRowInfos.get(i);
            int diffHiddenState = getDiffHiddenState(sheet.get(i), rowInfo);
            
            // Track the run of rows whose visibility changes
            if (diffHiddenState > 0) {
                // The first differing row opens the run and each later differing row raises the
                // count, e.g. rows 4, 5, 6 give a start of 4, a count of 3 and a range over rows
                // 4..6 across all columns.
                if (preRangeStartIdx == -1) {
                    preRangeStartIdx = i;
                    preRangeIdxCount = 1;
                } else {
                    preRangeIdxCount++;
                }
            } else {
                if (preRangeStartIdx >= 0) {
                    CVRange preRange =
                        new CVRange(preRangeStartIdx, 0, preRangeStartIdx + preRangeIdxCount - 1, sheet.getMaxCol());
                }
            }
            
            // Same per-row restore as redo, using the pre-change snapshot.
            if (rowInfo == null) {
                if (sheet.get(i) != null) {
                    CVRow row = sheet.get(i);
                    row.setSize(sheet.getDefaultRowHeight());
                    row.setOption((short)0);
                }
            } else {
                if (sheet.get(i) == null) {
                    sheet.newRow(i);
                }
                CVRow row = sheet.get(i);
                row.setSize(rowInfo.getSize());
                row.setOption(rowInfo.getOption());
            }
        }
        
        for (int i = 0; i < m_preCollapsedIdx.size(); i++) {
            int idx = ((Integer)m_preCollapsedIdx.get(i)).intValue();
            boolean isCollapsed = ((Boolean)m_preCollapsedIdx.get(++i)).booleanValue();
            
            CVRow row = sheet.get(idx);
            if (row != null) {
                row.setCollapsed(isCollapsed);
            }
        }

        if (preRangeStartIdx >= 0) {
            CVRange preRange =
                new CVRange(preRangeStartIdx, 0, preRangeStartIdx + preRangeIdxCount - 1, sheet.getMaxCol());
        }

        doPostUndoRedoOperation();
        
        // A frozen sheet gets a book view repaint even when doPostUndoRedoOperation did not
        // request one.
        if (sheet.isFrozen()) {
            activity.getBookView().invalidate();
        }
    }
}
