package com.tf.calc.doc;

import com.tf.spreadsheet.doc.CVRange;

/**
 * 데이터가 변경된 영역(cell positions) 정보를 담고 있으며 self-change 일 경우를 set해줄 수 있는 클래스다.
 */
public final class DataShiftedInfo {

    /**
     * isSelfChange is stored in the field named undo and direction in the field named type.
     */
    public DataShiftedInfo(byte direction, boolean isSelfChange, CVRange range){
        this.type = direction;
        this.undo = isSelfChange;
        this.area = range;
    }

    /**
     * flag of the direction which data-shifted.
     */
    public byte type;

    /**
     * If the change is requested by user(self-change), true.
     */
    public boolean undo;

    /**
     * refers to shifted range.
     */
    public CVRange area;

}
