/*
 * Buffers one table row as a list of CellHandle objects together with its row properties, tblPrEx
 * and grid column positions. makeRow assembles them into a W_tr. Cell properties and cell
 * annotations arrive in separate per-row collections and are spread over the cells by position.
 */
package com.tf.write.filter.rtf.destinations.table;

import com.tf.write.filter.Debug;
import com.tf.write.filter.xmlmodel.aml.AML_annotation;
import com.tf.write.filter.xmlmodel.w.W_tblPrEx;
import com.tf.write.filter.xmlmodel.w.W_tc;
import com.tf.write.filter.xmlmodel.w.W_tcPr;
import com.tf.write.filter.xmlmodel.w.W_tr;
import com.tf.write.filter.xmlmodel.w.W_trPr;

import java.util.Vector;

/**
 * cell 단위로 buffering해 놓고, row를 만든다.
 */
public class RowHandle {
    // 하나의 cell handle들의 모음
    private Vector cells;

    private Vector<Integer> gridCols;
    
    private boolean end = false;

    /**
     * Starts as an empty W_trPr, so a row for which setTrPr is never called still carries one.
     */
    private W_trPr trPr = new W_trPr();
    
    private W_tblPrEx tblPrEx;
    
    public RowHandle() {
        cells = new Vector();                
    }

    public void addCell(CellHandle c) {
        cells.add(c);
    }

    public Vector getCells() {
        return cells;
    }

    /**
     * Returns null on an empty row, so callers must check the result.
     */
    public CellHandle getLastCell() {
        if (cells.size() == 0) {
            Debug.ASSERT(Debug.DEBUG, "Row에 cell이 하나도 없습니다.");
            return null;
        }

        return (CellHandle) cells.get(cells.size() - 1);
    }
    
    public int cellCount(){
        return cells.size();
    }

    public void setTcPrs(Vector tcPrs)
    {
        if (Debug.DEBUG) {
            Debug.ASSERT(cells.size() == tcPrs.size(), "cell 갯수와 cellPr 갯수가 맞지 않습니다.");
        }

        // Only the shorter count is paired. With three cells and two tcPrs, cells 0 and 1 get them
        // and cell 2 keeps whatever tcPr it had.
        int size = cells.size() < tcPrs.size() ? cells.size() : tcPrs.size();
        
        for (int i = 0; i < size; i++) {
            CellHandle ch = (CellHandle) cells.get(i);        
            ch.setTcPr((W_tcPr) tcPrs.get(i));
        }
    }

    public void setCellAnnotations(AML_annotation[] cellAnnotations) {
        if (Debug.DEBUG) {
            Debug.ASSERT(cells.size() == cellAnnotations.length, "cell 갯수와 cell annotation 갯수가 맞지 않습니다.");
        }
        
        // Same pairing as setTcPrs: cells beyond the end of the array keep their previous
        // annotation.
        int size = Math.min(cells.size(), cellAnnotations.length);
        
        for(int i=0; i<size; i++) {
            CellHandle ch = (CellHandle) cells.get(i);
            ch.setAnnotation(cellAnnotations[i]);
        }

    }
    
    public void setEnd(boolean end)
    {
        this.end = end;
    }
        
    public boolean isEnd()
    {
        return end;
    }
    
    
    public boolean empty() {
        return (cells.size() == 0);
    }

    public void setTrPr(W_trPr trPr) {
        this.trPr = trPr;
    }

    public W_trPr getTrPr() {
        return trPr;
    }

    public void setGridCols(Vector<Integer> gridCols) {
        this.gridCols = gridCols;
    }

    public W_tr makeRow() {
        // An empty row builds nothing and yields null.
        if (empty()) return null;

        W_tr W_tr = null;
        Vector W_tcs = new Vector();

        W_tr = new W_tr();

        for (int i = 0; i < cells.size(); i++) {
            CellHandle ch = (CellHandle) cells.get(i);
            W_tc W_tc = ch.makeCell();
            W_tr.add_cell(W_tc);
        }
        
        W_tr.set_tblPrEx(tblPrEx);
        W_tr.set_trPr(trPr);
        // gridCols stays null unless setGridCols was called.
        W_tr.set_gridColPos(gridCols);

        return W_tr;
    }

    public W_tblPrEx getTblPrEx()
    {
        return tblPrEx;
    }

    public void setTblPrEx(W_tblPrEx tblPrEx)
    {
        this.tblPrEx = tblPrEx;
    }

}
