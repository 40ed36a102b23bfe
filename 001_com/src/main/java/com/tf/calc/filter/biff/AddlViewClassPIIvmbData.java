/*
 * Reads the SXDSXPIIvmb entry of a pivot view: after a 6-byte header it takes two consecutive
 * 32-bit integers, isxpi then ivmb, which only toString reads back.
 */
package com.tf.calc.filter.biff;

import com.tf.spreadsheet.doc.util.HexUtil;
import com.tf.spreadsheet.filter.biff.IBiffRecordReader;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 *  PivotTable 정보
 */

final public class AddlViewClassPIIvmbData extends AddlClassData {
    AddlViewClassPIIvmbData(AddlClass parent) {
        super(parent);
    }

    public void parse(IBiffRecordReader reader) {
        // Without this skip, isxpi would be read from the header bytes and ivmb would shift by the
        // same six bytes.
        reader.skip(6); // u10, idt, reserved

        // 정보
        this.isxpi = reader.readInt();
        this.ivmb = reader.readInt();
    }

    public String getClassDataName() {
        return "SXDSXPIIvmb";
    }

    public String toString() {
        Map map = new LinkedHashMap();

        // 처음 공통 생성자
        map.put("description", parent.getName());

        // toString
        map.put("isxpi", this.isxpi);
        map.put("ivmb", this.ivmb);

        return HexUtil.getRecordAnal(map);
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////
    // 정보 관련
    private int isxpi;
    private int ivmb;
}
