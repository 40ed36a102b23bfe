/*
 * Holds the selection state of one table cell: the cell object, its bounds, its column and row
 * indexes and a selected line number, all set through plain setters. clone makes a shallow copy
 * that shares the same TableCell and Rectangle2D references. isSameCell compares only column and
 * row, so two infos with different bounds or selected lines still count as the same cell.
 */
package com.tf.thinkdroid.show.widget;

import com.tf.show.doc.table.TableCell;

import java.awt.geom.Rectangle2D;

public class CellInfo {
    private TableCell selectedCell;
    private Rectangle2D cellBounds;
    private int colIndex;
    private int rowIndex;
    private int selectedLine;

    /**
     * Builds the copy through the setters instead of calling super.clone, so no
     * CloneNotSupportedException is declared or thrown.
     */
    @Override
    public CellInfo clone() {
        final CellInfo copy = new CellInfo();
        copy.setCellBounds(cellBounds);
        copy.setColIndex(colIndex);
        copy.setRowIndex(rowIndex);
        copy.setSelectedCell(selectedCell);
        copy.setSelectedLine(selectedLine);
        return copy;
    }

    public Rectangle2D getCellBounds() {
        return cellBounds;
    }

    public int getColIndex() {
        return colIndex;
    }

    public int getRowIndex() {
        return rowIndex;
    }

    public TableCell getSelectedCell() {
        return selectedCell;
    }

    public int getSelectedLine() {
        return selectedLine;
    }

    /**
     * A null argument throws NullPointerException.
     */
    public boolean isSameCell(CellInfo cellInfo) {
        return (getColIndex() == cellInfo.getColIndex() && getRowIndex() == cellInfo.getRowIndex());
    }
    
    public void setCellBounds(Rectangle2D cellBounds) {
        this.cellBounds = cellBounds;
    }

    public void setColIndex(int colIndex) {
        this.colIndex = colIndex;
    }

    public void setRowIndex(int rowIndex) {
        this.rowIndex = rowIndex;
    }

    public void setSelectedCell(TableCell selectedCell) {
        this.selectedCell = selectedCell;
    }

    public void setSelectedLine(int selectedLine) {
        this.selectedLine = selectedLine;
    }
}
