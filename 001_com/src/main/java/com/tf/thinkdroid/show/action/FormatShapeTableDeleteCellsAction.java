/*
 * Holds static helpers that delete a run of table columns or rows, repair merged-cell spans that
 * cross the deleted range, and then notify the table of the change. Deleting columns also
 * recomputes the table width from the remaining grid columns. commit defers to commitDefault,
 * which returns false in this class.
 */
package com.tf.thinkdroid.show.action;

import com.tf.drawing.RectangularBounds;
import com.tf.show.doc.table.ShowTableShape;
import com.tf.show.doc.table.TableCell;
import com.tf.show.doc.table.TableElementList;
import com.tf.show.doc.table.TableGridColumn;
import com.tf.show.doc.table.TableRow;
import com.tf.thinkdroid.common.app.Extras;
import com.tf.thinkdroid.show.ShowEditorActivity;

import java.util.List;

/**
 * Base class for actions that delete table rows or columns.
 */
public class FormatShapeTableDeleteCellsAction extends FormatShapeAction {
	
	public static enum AddDirection {Upper, Left, Right, Below}
	
	protected FormatShapeTableDeleteCellsAction(ShowEditorActivity aActivity,
			int aActionDefId) {
		super(aActivity, aActionDefId);
	}
	
	// removes (colRemoveEnd - colRemoveIndex) columns starting at colRemoveIndex
	public static void removeColumn(ShowTableShape tableShape, int colRemoveIndex, int colRemoveEnd) {
	    // The same index is removed on each pass because later columns shift left; with index 1
	    // and end 3, the original columns 1 and 2 are removed.
	    int row = colRemoveIndex;
	    while(row<colRemoveEnd){
	    	TableElementList<TableRow> tableRowList = tableShape.getTableRowList();
	        tableShape.getTableGrid().removeGridColumn(colRemoveIndex);
	        for (TableRow tableRow : tableRowList) {
				TableCell tableCell = tableRow.getTableCellList().get(colRemoveIndex);
				Integer gridSpan = tableCell.getGridSpan();
				// A cell spanning several columns starts a horizontal merge, so its right
				// neighbour becomes the new start: it loses the merge flag and takes a span one
				// smaller, e.g. span 3 leaves span 2.
				if(gridSpan>1){//나누어지는 cell
					TableCell deleteTableCell = tableRow.getTableCellList().get(colRemoveIndex+1);
					deleteTableCell.setHorizontalMerge(false);
					deleteTableCell.setGridSpan(gridSpan -1);
				}else{
					// A merged continuation cell walks left to the first cell whose span exceeds 1
					// and shortens that span by one.
					if(tableCell.isHorizontalMerge()){
						int prevIndx = colRemoveIndex-1;
						TableElementList<TableCell> tableCellList = tableRow.getTableCellList();
						do {
							TableCell previousCell = tableCellList.get(prevIndx);
							if(previousCell.getGridSpan() >1){
								previousCell.setGridSpan(previousCell.getGridSpan() - 1);
								break;
							}else{
								prevIndx--;
							}
						} while (prevIndx >=0);
					}
				}
				tableRow.removeTableCell(colRemoveIndex);
			}
	        row ++;
	    }
	
	    // The width is the sum of the remaining grid columns and is written back to the bounds so
	    // the shape matches the grid.
	    Long width = 0l; 
	    TableGridColumn col = null;
	    for ( int i=0; i<tableShape.getTableGrid().getGridColumnList().size(); i++ ){
	        col =  tableShape.getTableGrid().getGridColumnList().get(i);
	        width = width + col.getWidth().getValue(); 
	    }

	    RectangularBounds currentBound = (RectangularBounds) tableShape.getBounds();
	    currentBound.setWidth(width.intValue());
	    tableShape.setBounds(currentBound);
	    tableShape.fireTableCellChangeEvent();
	
	    tableShape.getColumnSize().intValue();
	}

	// removes (rowRemoveEnd - rowRemoveIndex) rows starting at rowRemoveIndex
	public static void removeRow(ShowTableShape tableShape, int rowRemoveIndex, int rowRemoveEnd) {
	    int row = rowRemoveIndex;
	    TableElementList<TableRow> tableRowList = tableShape.getTableRowList();
	    while(row<rowRemoveEnd) {
	    	// Rows below shift up, so each pass removes the row at rowRemoveIndex again.
	    	TableRow tableRow = tableRowList.get(rowRemoveIndex);
	    	TableElementList<TableCell> tableCellList = tableRow.getTableCellList();
	    	for (int colIndex = 0; colIndex < tableCellList.size(); colIndex++) {
	    		TableCell tableCell = tableCellList.get(colIndex);
	    		Integer rowSpan = tableCell.getRowSpan();
	    		// A cell spanning several rows hands a span one smaller to the cell beneath it and
	    		// clears that cell's vertical merge flag; a continuation cell instead walks upward
	    		// to shorten its starting cell's span.
	    		if(rowSpan>1){//나누어지는 cell
	    			TableCell deleteTableCell = tableRowList.get(rowRemoveIndex+1).getTableCellList().get(colIndex);
	    			deleteTableCell.setVerticalMerge(false);
	    			deleteTableCell.setRowSpan(rowSpan -1);
	    		}else{
	    			if(tableCell.isVerticalMerge()){
	    				int prevIndx = rowRemoveIndex - 1;
	    				do {
	    					TableCell previousCell = tableRowList.get(prevIndx).getTableCellList().get(colIndex);
	    					if(previousCell.getRowSpan() >1){
	    						previousCell.setRowSpan(previousCell.getRowSpan() - 1);
	    						break;
	    					}else{
	    						prevIndx--;
	    					}
	    				} while (prevIndx >=0);
	    			}
	    		}
			}
	        tableRowList.remove(rowRemoveIndex);
	        row ++;
	    }
	
	    tableShape.getRowSize().intValue();
	    tableShape.fireTableCellChangeEvent();
	}
	
	@Override
	protected boolean commit (List aShapes, Object aData, Extras aExtras) {
	    return commitDefault();
	}
	/**
	 * Returns false here; a subclass can override it to change what commit returns.
	 */
	protected boolean commitDefault(){
	    return false;
	}
	    
	@Override
	protected Object selectionToData(Object aSelection) {
	    return null;
	}
}
