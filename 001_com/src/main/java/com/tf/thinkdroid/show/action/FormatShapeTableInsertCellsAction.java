/*
 * Holds the table insertion logic shared by the insert actions. The static addColumn and addRow
 * copy an existing column or row next to itself and adjust the horizontal or vertical merge spans
 * so that merged regions stay consistent. addUndoableEditListenerToColumn and
 * addUndoableEditListenerToRow hook the documents of new cells to the text undo listener. The
 * typed commit leaves text edit mode and refreshes the cell tracker's bounds, and subclasses call
 * it last. The untyped commit casts the value to Float and forwards it to the typed one, so a
 * subclass's override of the typed commit is what runs.
 */
package com.tf.thinkdroid.show.action;

import android.content.Context;

import com.tf.drawing.IShape;
import com.tf.show.doc.table.ShowTableShape;
import com.tf.show.doc.table.TableCell;
import com.tf.show.doc.table.TableElementList;
import com.tf.show.doc.table.TableGrid;
import com.tf.show.doc.table.TableGridColumn;
import com.tf.show.doc.table.TableRow;
import com.tf.show.doc.table.TextBody;
import com.tf.show.doc.table.type.STCoordinate;
import com.tf.thinkdroid.common.app.Extras;
import com.tf.thinkdroid.common.widget.track.ShapeBoundsTracker;
import com.tf.thinkdroid.show.ShowActivity;
import com.tf.thinkdroid.show.ShowEditorActivity;
import com.tf.thinkdroid.show.ShowModeHandler;
import com.tf.thinkdroid.show.table.TableCellTracker;

import java.util.ArrayList;
import java.util.List;

public class FormatShapeTableInsertCellsAction extends FormatShapeAction {

    /**
     * Gives the side where new cells go relative to the selection. The delete actions also pass it
     * to their undo edits.
     */
    public enum AddDirection {
        /** previous row */
        Upper,
        /** current row, previous column */
        Left,
        /** current row, next column */
        Right,
        /** next row */
        Below,
    }

    public FormatShapeTableInsertCellsAction(ShowEditorActivity activity, int n) {
        super(activity, n);
    }

    /**
     * Inserts a column at columnMaxIndex whose cells copy those of column columnMinIndex. Equal
     * indices put the copy on the left and shift the source right, while a larger columnMaxIndex
     * puts it on the right. The i and j loops each make a single pass, so one column is added per
     * call.
     */
    public static void addColumn(ShowTableShape tableShape, int columnMinIndex, int columnMaxIndex, int count) {
	    // columnSize is read before the new grid column is added, so the last-column test below
	    // uses the old column count.
	    final Integer columnSize = tableShape.getColumnSize();
        final TableGrid tableGrid = tableShape.getTableGrid();
        // The new grid column takes the source column's width, so both columns are the same width.
        final Long gridColumnWidth = tableGrid.getGridColumnList().get(columnMinIndex).getWidth().getValue();
        
        for(int i = 0 ; i<=0 ;i++){
            TableGridColumn gridColumn = new TableGridColumn("gridCol");
            gridColumn.setWidth(STCoordinate.valueOf(gridColumnWidth));
            tableGrid.addGridColumn(columnMaxIndex, gridColumn);
        }
        
        ArrayList<TableCell> addedTableCellList = new ArrayList<TableCell>();
        ArrayList<Object> addedPropertyDescriptorList = new ArrayList<Object>();
        
        for (TableRow tableRow : tableShape.getTableRowList()) {
            TableElementList<TableCell> tableCellList = tableRow.getTableCellList();
            TableCell copiedTableCell = tableCellList.get(columnMinIndex);

            for(int j = 0 ; j<=0 ;j++){
                addedPropertyDescriptorList.add(copiedTableCell.getTextBody().getDefaultStyledDocument().
                        getCharacterElement(0).getAttributes().copyAttributes());
                
                // copyCell(false) builds the new cell from the source. The merge flags and spans
                // it carries are then corrected according to the side.
                final TableCell addCell = copiedTableCell.copyCell(false);
                final Integer gridSpan = addCell.getGridSpan();
                if(columnMinIndex<columnMaxIndex){ // new column goes to the right of the source column
                	// A source that anchors a horizontal merge (span greater than 1) absorbs the
                	// new cell. The copy becomes a span-1 continuation and the anchor's span grows
                	// by one, so a span of 2 becomes 3.
                	if(gridSpan>1){
                	    addCell.setGridSpan(1);
                        addCell.setHorizontalMerge(true);
                        copiedTableCell.setGridSpan(copiedTableCell.getGridSpan()+1);
                	}else if(addCell.isHorizontalMerge()){
                	    if(columnMinIndex==columnSize-1){
                	        addCell.setHorizontalMerge(false);
                	    }else if(tableCellList.get(columnMinIndex+1).isHorizontalMerge()){
                	        
                	        // Walks left from the cell before the source until it finds the merge
                	        // anchor (span greater than 1), then widens it by one. The loop has no
                	        // lower bound and expects an anchor to exist on the left.
                	        for(int k = columnMinIndex-1;;k--){
                                final TableCell tableCell = tableCellList.get(k);
                                if(tableCell.getGridSpan()>1){
                                    tableCell.setGridSpan(tableCell.getGridSpan()+1);
                                    break;
                                }
                            }
                	        
                	    }else{
                	        addCell.setHorizontalMerge(false);
                	    }
                	}
                }else{
                    // On a left insert, a copied anchor is cut to span 1 so the new cell covers
                    // only its own column. The other copied merge flags are kept.
                    if(gridSpan>1){
                        addCell.setGridSpan(1);
                    }
                }
                // New cells are marked selected and inserted at columnMaxIndex in each row, which
                // matches the position of the new grid column.
                addCell.setSelected(true);
                addedTableCellList.add(addCell);
                tableCellList.add(columnMaxIndex,addCell);
            }
            tableRow.setTableCellList(tableCellList);
        }
    }

    /**
     * Inserts a row at rowMaxIndex, copied from row rowMinIndex with copyRow(false). Equal indices
     * put it above the source and a larger rowMaxIndex puts it below. Merge spans are then fixed
     * column by column.
     */
    public static void addRow(ShowTableShape tableShape, int rowMinIndex, int rowMaxIndex, int count) {
        ArrayList<TableRow> addedTableRowList = new ArrayList<TableRow>();
        
        for(int i = 0; i<=0;i++){
            final TableRow copiedTableRow = tableShape.getTableRowList().get(rowMinIndex); 
            final TableRow addRow = copiedTableRow.copyRow(false);
            if(rowMinIndex<rowMaxIndex){ // new row goes below the source row
                final TableElementList<TableCell> tableCellList = addRow.getTableCellList();
                for(int j=0;j <tableCellList.size();j++){
                    final TableCell tableCell = tableCellList.get(j);
                    // A copied vertical continuation means the new row falls inside a merge. The
                    // anchor in column j, the nearest cell at or above row rowMinIndex-1 with
                    // rowSpan greater than 1, therefore gains a row.
                    if(tableCell.isVerticalMerge()){
                        
                        for(int k = rowMinIndex-1; ; k--){
                            final TableElementList<TableRow> rowList = tableShape.getTableRowList();
                            final TableRow row = rowList.get(k);
                            final TableCell cell = row.getTableCellList().get(j);
                            if(cell.getRowSpan().intValue()>1){
                                cell.setRowSpan(cell.getRowSpan().intValue()+1);
                                break;
                            }
                        }
                    }else{
                        // When the source cell anchors a vertical merge, the copy below becomes a
                        // span-1 continuation and the source's rowSpan grows by one, for example
                        // from 2 to 3.
                        if(tableCell.getRowSpan().intValue()>1){
                            tableCell.setRowSpan(1);
                            tableCell.setVerticalMerge(true);
                            final TableCell sourceCell = copiedTableRow.getTableCellList().get(j);
                            sourceCell.setRowSpan(sourceCell.getRowSpan().intValue()+1);
                        }
                    }
                }
            }else{  // new row goes above the source row
                final TableElementList<TableCell> tableCellList = addRow.getTableCellList();
                for(int i2= 0 ; i2<tableCellList.size(); i2++){
                    final TableCell tableCell = tableCellList.get(i2);
                    // Above the source, a copied anchor is reduced to rowSpan 1. A copied
                    // continuation instead extends the anchor found by walking up from
                    // rowMinIndex-1.
                    if(tableCell.getRowSpan().intValue()>1){
                        tableCell.setRowSpan(1);
                    }else{
                        if(tableCell.isVerticalMerge()){
                            
                            for(int k = rowMinIndex-1; ; k--){
                                final TableElementList<TableRow> rowList = tableShape.getTableRowList();
                                final TableRow row = rowList.get(k);
                                final TableCell cell = row.getTableCellList().get(i2);
                                if(cell.getRowSpan().intValue()>1){
                                    cell.setRowSpan(cell.getRowSpan().intValue()+1);
                                    break;
                                }
                            }   
                        }
                    }
                }
            }
            // The row is inserted only after the spans are adjusted, so the upward walks index the
            // rows as they were before insertion.
            tableShape.getTableRowList().add(rowMaxIndex, addRow);
            addedTableRowList.add(addRow);
        }
    }
    
    /**
     * 편집된 객체의 지정된 컬럼의 모든 셀에 UndoableEditListener를 추가한다.
     */
    protected static void addUndoableEditListenerToColumn(ShowActivity activity, ShowTableShape tableShape,
            int columnIndex) {
        // Registers the undo support's textUndoListener on the document of the cell at columnIndex
        // in every row, so that edits to those documents reach the text undo listener.
        TableElementList<TableRow> tableRowList = tableShape.getTableRowList();
        for (int rowIndex = 0; rowIndex < tableRowList.size(); rowIndex++) {
            TableRow tableRow = tableRowList.get(rowIndex);
            TableElementList<TableCell> tableCellList = tableRow.getTableCellList();
            TableCell tableCell = tableCellList.get(columnIndex);
            TextBody textBody = tableCell.getTextBody();
            textBody.getDefaultStyledDocument().addUndoableEditListener(((ShowEditorActivity)activity).getUndoSupport().textUndoListener);
        }
    }

    /**
     * 편집된 객체의 ROW에 UndoableEditListener를 추가한다.
     */
    protected static void addUndoableEditListenerToRow(ShowActivity activity, ShowTableShape tableShape,
            int rowIndex) {
        // Covers each cell index below tableRow.size() in the given row, reading each cell from
        // its cell list.
        TableRow tableRow = tableShape.getTableRowList().get(rowIndex);
        for (int i = 0; i < tableRow.size(); i++) {
            TableCell tableCell = tableRow.getTableCellList().get(i);
            TextBody textBody = tableCell.getTextBody();
            textBody.getDefaultStyledDocument().addUndoableEditListener(((ShowEditorActivity)activity).getUndoSupport().textUndoListener);
        }
    }

    protected boolean commit(List<IShape> selection, Float dataObject, Extras extra) {
    	final ShowEditorActivity activity = (ShowEditorActivity) getActivity();
        final ShowModeHandler modeHandler = activity.getModeHandler();
        // Text edit mode is turned off, passing nulls, before the bounds are refreshed for the
        // active table.
        if (modeHandler.isTextEditMode()) {
            modeHandler.setTextEditMode(false, null, null, null);
        }
        
        final ShapeBoundsTracker tracker = (ShapeBoundsTracker)activity.getActiveSlideView().getTracker();
        final TableCellTracker cellTracker = ((TableCellTracker)tracker.getExtraData());    
        IShape activeShape = activity.getActiveShape();
        if (activeShape instanceof ShowTableShape) {
            ShowTableShape tableShape = (ShowTableShape)activeShape;
            // Cell bounds are recomputed from the current table so the tracker matches the rows or
            // columns just added.
            cellTracker.updateCellBounds(activity, tableShape);
        }
        
        return true;
    }

    @Override
    protected boolean commit(List selection, Object value, Extras extra) {
        // value must be a Float or null, because it is cast before being dispatched to the typed
        // commit.
        return commit(selection, (Float) value, extra);
    }

    @Override
    protected final Object selectionToData(Object selection) {
        return null;
    }
    
    /**
     * showContent hands the data object, cast to Integer, to onDecision. Both it and
     * selectionToData are final, so every subclass shares them.
     */
    @Override
    protected final void showContent(Context context, Object dataObject) {
        onDecision((Integer) dataObject);
    }
}
