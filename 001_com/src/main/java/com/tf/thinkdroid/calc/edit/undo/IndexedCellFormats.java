package com.tf.thinkdroid.calc.edit.undo;

import com.tf.cvcalc.doc.CVSheet;

import java.util.LinkedList;
import java.util.List;

/**
 * <p>
 * 특정 범위 내의 인덱스에 대하여 인덱스-기준 속성의 값을 고정값으로 가지는 클래스.
 * 예, 어떤 열 내의 여러 개 Row에 대한 셀속성들을 관리한다.
 * 전체가 아닌 어떤 작은 일부로도 표현가능한 속성들이 여기에 적합하다.
 */
public final class IndexedCellFormats {
    //=========================================================================
    // 변수
    //========================================================================= 
    /**
     * a set of cellFormats run info
     */
    private List<IndexedCellFormatInfo> rowInfos = new LinkedList<IndexedCellFormatInfo>();

    // 저장된 구간의 첫 행, 마지막 행, 그리고 행 개수.
    private int row1, row2, size;

    //=========================================================================
    // 생성자
    //=========================================================================
    public IndexedCellFormats(CVSheet sheet, int startRow, int endRow, int column) {
    	// Groups consecutive rows that share a format into runs. For example, rows 0-4 with
    	// formats 7,7,2,2,2 give the runs (7,[0,1]) and (2,[2,4]). A negative format never starts
    	// a run on its own.
    	int firstIndex = -1, lastIndex;
    	short currentFormat = -1,format;
    	
        for (lastIndex = startRow; lastIndex <= endRow; lastIndex++) {
            format = sheet.getCellFormatIndex(lastIndex, column);
            
            if (format != currentFormat) {
            	if( currentFormat >= 0) {
	            	 //이전 속성과 다른 것이 나타났으므로, 이전의 처리결과를 저장.
	            	rowInfos.add(new IndexedCellFormatInfo(currentFormat, firstIndex, lastIndex -1 ));
	            }
            	firstIndex = lastIndex;
            	currentFormat = format;
            }
        }
        
        // The last run is closed here. After the loop lastIndex is endRow+1, so the run ends at
        // endRow.
        if(firstIndex < lastIndex ) {
        	rowInfos.add(new IndexedCellFormatInfo(currentFormat, firstIndex, lastIndex-1));
        }
        
        if(rowInfos.size() > 0) {
        	row1 = rowInfos.get(0).firstIndex;
        	row2 = rowInfos.get(rowInfos.size()-1).lastIndex;
        	size = row2-row1+1;
        } else {
        	// When there are no runs, row2 = -1 and size = 0, so get() always returns -1.
        	row2 = -1;
        }
    }

    public final short get(int row) {
        /**binary search를 하면 좋다*/
        int i, j;
        // 뒤에서부터 찾음.
        i = rowInfos.size() - 1;
        j = 0;
        // Rows in the upper half of the span are scanned from the end and the others from the
        // start; runs are sorted by row.
        if (row >= row2 - size / 2) {
            for (; i >= 0; i--) {
            	IndexedCellFormatInfo rowInfo = rowInfos.get(i);
                // A row that falls between runs or outside them ends the search early.
                if (row > rowInfo.lastIndex) {
                    break;
                } else if (row >= rowInfo.firstIndex) {
                	IndexedCellFormatInfo rowInfoOfI = rowInfos.get(i);
                    if (rowInfoOfI.intersects(row, row)) {
                        return rowInfoOfI.cellFormatIndex;
                    }
                    break;
                }
            }
        } else {
        	for (; j < rowInfos.size(); j++) {
        		IndexedCellFormatInfo rowInfo = rowInfos.get(j);
        		if (row <= rowInfo.lastIndex) {
        			if (row < rowInfo.firstIndex) {
        				break;
        			} else if (rowInfos.get(j).intersects(row, row)) {
        				return rowInfos.get(j).cellFormatIndex;
        			}
        		}
        	}
        }

        // -1 means no run covers the row.
        return -1;
    }
}
