/*
 * Models one table row as an ordered list of cells plus row properties, and writes it out as a
 * w:tr element. Two export paths exist. The plain one writes everything as stored. The grid one
 * rewrites each cell's gridSpan, and the row's gridBefore/gridAfter, so that cell edges line up
 * with a shared vector of grid positions built from the widest row. When _gridColPos has been set,
 * the grid path uses adjustGrid, which matches those stored edges exactly. Otherwise it adds up
 * the cells' gridCol widths and matches them within a tolerance. Cells should be added before
 * set_gridColPos, whose debug check compares against the count of non-annotation cells.
 */
package com.tf.write.filter.xmlmodel.w;

import com.tf.io.xml.SimpleXmlSerializer;
import com.tf.write.filter.Debug;
import com.tf.write.filter.InvalidFormatException;
import com.tf.write.filter.JDebug;
import com.tf.write.filter.xmlmodel.aml.HCellPropContent;
import com.tf.write.util.Converter;

import java.io.IOException;
import java.util.Vector;

/**
 * 이 클래스는 Table Row의 역할을 합니다.
 * 하나의 문서에서 각 Row마다 길이가 다를 수 있는데. 최대 길이 Row에 맞게 Grid의 위치를 조절하게 됩니다.
 */
public final class W_tr implements ITblRow {

    //=========================================
    // tr property
    //=========================================
    /** cell들의 모임 */
    protected Vector<ITblCell> _cells  = new Vector<ITblCell>();
    /** tr속성 */
    protected W_trPr _trPr = new W_trPr();
    /** tblPrEx 속성 */
    protected W_tblPrEx _tblPrEx = null;
    /** gridColPos - cell(sub cell 말고 wordfile에서 최상으로 존재하는 cell)의 grid 위치의 값들을 담고있는 벡터 */
    protected Vector<Integer> _gridColPos = null;
    /** annotation이 아닌 cell의 개수 */
    protected int _totalCell  = 0;
    
    //=========================================
    // method
    //=========================================

    /**
     * cell을 row의 vector에 추가 합니다.
     * @param cell 추가 할 cell
     */
    public final void add_cell(ITblCell cell) {
        // Cells keep insertion order and annotation cells are stored too; only non-annotation
        // cells raise _totalCell, which set_gridColPos expects to equal the number of positions
        // minus one.
        _cells.addElement(cell);
        if (!cell.is_aml_annotation()) {
            _totalCell++;
        }
    }

    /**
     * cell을 가져옵니다.
     * @param idx 가져올 cell의 index 
     * @return 해당 index의 cell
     */
    public final ITblCell getCell(int idx) {
        // The index runs over all stored cells, annotation cells included, so it is not the same
        // as a cell's position among real cells.
        return _cells.elementAt(idx);
    }

    /**
     * row의 vector의 크기를 가져옵니다.
     * @return row의 Vector의 크기
     */
    public final int getCellSize() {
        return _cells.size();
    }

    /**
     * 전체 속성을 export
     * @param doc wordDocument
     * @param xs XmlSerializer
     * @throws InvalidFormatException 
     * @throws IOException 
     */
    @Override
    public final void exportXML(W_wordDocument doc, SimpleXmlSerializer xs) 
            throws InvalidFormatException, IOException {

        // Children are written in a fixed order: tblPrEx, then trPr, then each cell in insertion
        // order.
        xs.writeStartElement("w:tr");
        
        if(_tblPrEx != null) {
            _tblPrEx.exportXML(doc, xs);
        }
        if (_trPr != null) {
            _trPr.exportXML(doc, xs);
        }
        for (int i = 0; i < _cells.size(); i++) {
            _cells.elementAt(i).exportXML(doc, xs);
        }
        xs.writeEndElement();
    }
    
    /**
     * 위치에 대한 속성을 가진 grid로 export
     * @param doc wordDocument
     * @param xs XmlSerializer
     * @param gridPos 최대 길이를 가진 w_tr의 grid위치를 담고 있는 vector
     * @throws IOException 
     * @throws InvalidFormatException 
     */
    @Override
    public final void exportXML(W_wordDocument doc, SimpleXmlSerializer xs, Vector<Integer> gridPos) 
            throws IOException, InvalidFormatException {
        // tblPrEx is written before either grid path runs, so it never sees the values that
        // adjustGrid changes.
        xs.writeStartElement("w:tr");
        
        if (_tblPrEx != null) {
            _tblPrEx.exportXML(doc, xs);
        }

        // adjustGrid must run before trPr is exported, because it sets gridBefore, gridAfter,
        // wBefore and wAfter on _trPr; written earlier, those values would be missing from the
        // output.
        if(_gridColPos!=null){
             adjustGrid(gridPos);
             
             if (_trPr != null) {
                 _trPr.exportXML(doc, xs);
             }
             for(int j=0; j<_cells.size(); j++){
            	 _cells.elementAt(j).exportXML(doc, xs);
            }
             
        }else{
        	
            if (_trPr != null) {
                _trPr.exportXML(doc, xs);
            }
            
            // 셀 끝 위치와 grid 위치를 비교할 때 허용하는 오차
            int fuzz = (int) (Converter.convert(5, 1f , 0) / 2);
            // gridBeg is the grid index where the current cell starts, preEnd is where the
            // previous cell ended and end is the running sum of cell widths; gridEnd carries over
            // between cells.
            int gridBeg = 0;
            int gridEnd = 0;
            int preEnd = 0;
            int end = 0;
            W_tc tc = null;
            for (int i = 0; i < _cells.size(); i++) {
                // This path casts every stored element to W_tc, so it expects no other ITblCell
                // type in the row.
                tc = (W_tc) _cells.elementAt(i);
                if (tc != null) {
                    // A cell with no tcPr or no gridCol adds 0, so its end equals the previous
                    // cell's end.
                    end += (tc.get_tcPr() != null && tc.get_tcPr().get_gridCol() != null) ? tc.get_tcPr().get_gridCol() : 0;
                    int k;
                    // Finds the first grid position at or after gridBeg that lies within plus or
                    // minus fuzz of end, and leaves k one past it. Example with a tiny fuzz,
                    // gridPos [1000,2000,3000] and widths 2000 and 1000: the first cell matches
                    // index 1, so k=2, gridCol=2000 and span=2; the second cell matches index 2,
                    // so k=3, gridCol=1000 and span=1.
                    for (k = gridBeg; k < gridPos.size(); k++) {
                        gridEnd = gridPos.elementAt(k);
                        if (end >= gridEnd - fuzz && end <= gridEnd + fuzz) {
                            k++;
                            break;
                        }
                    }
                    // The width is snapped to the distance between the matched grid position and
                    // the previous boundary. If nothing matched, k ends at gridPos.size() and
                    // gridEnd holds the last position, so the cell runs to the end of the grid.
                    if (tc.get_tcPr() != null) {
                        tc.get_tcPr().set_gridCol(gridEnd - preEnd);
                    }
                    int gridSpan = k - gridBeg;
                    if (Debug.DEBUG) Debug.ASSERT(gridSpan > 0, "gridSpan: "+gridSpan, true);
                    if (tc.get_tcPr() != null) {
                        tc.get_tcPr().set_gridSpan(gridSpan);
                    }
                    // The same span is copied into the annotation's HCellPropContent tcPr, so the
                    // annotated copy of the cell properties agrees with the exported one.
                    if (tc.get_tcPr() != null 
                            && tc.get_tcPr().get_annotation() != null
                            && tc.get_tcPr().get_annotation().content instanceof HCellPropContent
                            && ((HCellPropContent)tc.get_tcPr().get_annotation().content).tcPr != null) {                    	
                        ((HCellPropContent)tc.get_tcPr().get_annotation().content).tcPr.set_gridSpan(gridSpan);
                    }
                    
                    tc.exportXML(doc, xs);
                    // The next cell's search starts after the grid position this cell matched.
                    gridBeg = k;
                    preEnd = gridEnd;
                }
            }
        }
        
        xs.writeEndElement();
    }

    /**
     * grid의 position을 조절하는 method
     * @param gridPos 최대길이를 가진 row의 grid위치를 담고 있는 vector
     */
    public final void adjustGrid(Vector<Integer> gridPos) {
        // left of row
        int tmpIdx = 0; // for gridColPos
        // wGridCnt is the grid index where the next cell starts. tmpIdx stays 0, so gridBefore
        // ends up equal to wGridCnt.
        int wGridCnt = 0; // for wd grid column
        
        // First branch: the row already has a non-zero wBefore width, and the code looks for the
        // grid column that width reaches, measured from gridPos[0].
        if(_trPr != null 
                && _trPr.get_wBefore() != null
                && _trPr.get_wBefore().get_w() != 0) {
            
            int wBefore = _trPr.get_wBefore().get_w();
            
            if(_trPr.get_tblCellSpacingType() != null 
                    && _trPr.get_tblCellSpacing() != null) {
                
                // Cell spacing is added only for type 2, at three times its value; for example,
                // wBefore 500 with spacing 20 becomes 560.
                int cellSpacing = _trPr.get_tblCellSpacingType() == 2 ? _trPr.get_tblCellSpacing() : 0;
                wBefore += 3 * cellSpacing;
            }

            for(int j=0; j<gridPos.size(); j++){
                //현재 grid위치(상대적)
                int gridCol = gridPos.elementAt(j)-gridPos.elementAt(0);
                // An exact match sets gridBefore to j. Otherwise, at the first position past
                // wBefore, the nearer of j-1 and j is chosen. Example: gridPos [0,400,900] and
                // wBefore 600 give 400 before and 900 after; 200 is less than 300, so gridBefore
                // becomes 1. If wBefore is past every position, gridBefore is left as it was and
                // wGridCnt stays 0.
                if(wBefore==gridCol){
                    wGridCnt = j;
                    _trPr.set_gridBefore(wGridCnt - tmpIdx);
                    break;
                }else if(wBefore<gridCol){
                    //이전 grid위치(상대적)
                    int preGridCol = j-1<0?((int)gridPos.elementAt(0)):gridPos.elementAt(j-1)-gridPos.elementAt(0);
                    //wBefore과 비교
                    int preSpan = wBefore-preGridCol;
                    int curSpan = gridCol-wBefore;
                    wGridCnt = j-1 >= 0 && preSpan < curSpan?j-1:j;
                    _trPr.set_gridBefore(wGridCnt - tmpIdx);
                    break;
                }
            }
            
        } else {
            
            // Second branch: there is no wBefore, so the row's first stored edge is compared with
            // gridPos. wGridCnt counts the grid positions to its left; when that count is
            // non-zero, gridBefore and a type 2 wBefore are set from it. Example: first edge 400
            // and gridPos [0,400,...] give gridBefore 1 and a width of 400.
            int curFirstCoulmn = _gridColPos.elementAt(0);
            boolean isSet = false;
            for (int i = 0; i < gridPos.size(); i++) {
                int curGridCol = gridPos.elementAt(i);
                if (curFirstCoulmn <= curGridCol) {
                    if (wGridCnt != 0) {
                        _trPr.set_gridBefore(wGridCnt);
                        int gridBefore = gridPos.elementAt(wGridCnt) - gridPos.elementAt(0);
                        W_wBefore wBefore = new W_wBefore(2, gridBefore);
                        _trPr.set_wBefore(wBefore);
                    }
                    isSet = true;
                    break;
                } else if (curFirstCoulmn > curGridCol) {
                    wGridCnt = i + 1;
                }
            }
            
            // If the first edge lies right of every grid position, the row starts at grid index 0.
            if(!isSet) {
                wGridCnt = 0;
            }
        }
        

        // When there are fewer stored edges than real cells plus one, real cells are removed from
        // the front, skipping annotation cells, until the counts match. For example, 4 real cells
        // with 4 edges lose their first real cell.
        if(_gridColPos.size()<countCells()+1){
            int size = (countCells()+1)-_gridColPos.size();
            int idx = 0;
            while(size>0){
                if(!_cells.elementAt(idx).is_aml_annotation()){
                    _cells.removeElementAt(idx);
                    size--;
                } else {
                    idx++;
                }
            }
        }
        
        // for each cell
        int annotationCellCount = 0;
        // For each real cell, the right edge is read from _gridColPos at its index among real
        // cells plus one; annotationCellCount turns the vector index into that index.
        for (int i = 0; i < _cells.size(); i++) {
            if(!_cells.elementAt(i).is_aml_annotation()) {
                W_tc tc = (W_tc)_cells.elementAt(i);
                
                // right side of cell
                int wdCol = _gridColPos.elementAt(i-annotationCellCount+1);
                
                // Here edges must equal a grid position exactly, with no tolerance. The span
                // counts the grid steps from the cell's start, and the matched index becomes the
                // next cell's start. With no match, the span and wGridCnt are left unchanged.
                for (int j = wGridCnt; j < gridPos.size(); j++) {
                    int curGridCol = gridPos.elementAt(j);
                    if (tc.get_tcPr() != null) {
                        if (wdCol == curGridCol) {
                            int gridSpan = (j - wGridCnt);
                           
                            tc.get_tcPr().set_gridSpan(gridSpan);
                            if (tc.get_tcPr().get_annotation() != null                      
                                    && tc.get_tcPr().get_annotation().content instanceof HCellPropContent
                                    && ((HCellPropContent)tc.get_tcPr().get_annotation().content).tcPr != null) {
                                ((HCellPropContent)tc.get_tcPr().get_annotation().content).tcPr.set_gridSpan(gridSpan);
                            }
                            // 다음 cell은 이 grid 위치부터 시작
                            wGridCnt = j;
                            break;
                        }

                    }
                }
            } else {
                annotationCellCount++;
            }
        }
        
        // right side of row
        if(_trPr != null && _trPr.get_wAfter() != null) {
            // With a wAfter present, gridAfter counts the grid positions left after the last
            // matched index; for example, 5 positions with wGridCnt 3 give 1.
            _trPr.set_gridAfter(gridPos.size() -1 -wGridCnt);
        } else {   
            // Without wAfter, the code counts from the right the grid positions beyond the row's
            // last edge, and sets gridAfter and a type 2 wAfter from that count. Example: gridPos
            // [0,400,900,1500] with last edge 900 gives gridAfter 1 and width 600.
            int lastColPos = _gridColPos.elementAt(_gridColPos.size()-1);
            
            int wAfterCnt = 0;
            for (int i = gridPos.size() -1; i >= 0; i--) {
                
                int curGridCol = gridPos.elementAt(i);
                
                if(lastColPos >= curGridCol) {     
                    if (wAfterCnt != 0) {
                        _trPr.set_gridAfter(wAfterCnt);
                        int gridAfter = gridPos.elementAt(gridPos.size()-1) - gridPos.elementAt(i);
                        W_wAfter wAfter = new W_wAfter(2, gridAfter);
                        _trPr.set_wAfter(wAfter);
                    }
                    break;
                    
                } else if (lastColPos < curGridCol) {
                    wAfterCnt = gridPos.size() -i;
                }
            }
        }
    }

    /**
     * getter/setter for property
     */
    public final W_trPr get_trPr() {
        return _trPr;
    }

    /**
     * set trPr
     * @param trPr 설정될 trPr
     */
    public final void set_trPr(W_trPr trPr) {
        this._trPr = trPr;
    }
    
    /**
     * get tblPrEx 
     */
    public final W_tblPrEx get_tblPrEx() {
        return this._tblPrEx;
    }
    
    /**
     * set tblPrEx
     * @param tblPrEx 설정될 tblPrEx
     */
    public final void set_tblPrEx(W_tblPrEx tblPrEx) {
        this._tblPrEx = tblPrEx;
    }
    
    /**
     * get grid의 위치
     * @return gridColPos
     */
    public final Vector<Integer> get_gridColPos() {
        // Returns the stored vector itself, so changes made through it affect adjustGrid.
        return _gridColPos;
    }
    
    /**
     * set grid의 위치
     * @param gridColPos 설정될 grid의 위치 
     */
    public final void set_gridColPos(Vector<Integer> gridColPos) {
        // The debug-only check expects one leading edge plus one right edge for each
        // non-annotation cell.
        if (JDebug.DEBUG) JDebug.ASSERT(gridColPos.size() == _totalCell + 1, "gridColPos 값이 적절하지 않습니다.", true);
        _gridColPos = gridColPos;
    }
    
    /**
     * row는 annotation이 아니므로 false를 반환합니다.
     */
    @Override
    public final boolean is_aml_annotation() {
        return false;
    }
    
    /**
     * Recounts real cells from the current vector, unlike _totalCell, which is not lowered when
     * adjustGrid removes cells.
     */
    private int countCells() {
        int cnt = 0;
        for (int i = 0; i < _cells.size(); i++) {
            cnt = !_cells.elementAt(i).is_aml_annotation() ? ++cnt : cnt;
        }
        
        return cnt;
    }
    
    /**
     * Returns the live vector; adding cells through it bypasses the _totalCell count.
     */
    public final Vector<ITblCell> getCells() {
        return _cells;
    }
}
