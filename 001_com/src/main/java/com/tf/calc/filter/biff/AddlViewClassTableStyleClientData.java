/*
 * Reads the table style client options of a pivot view: a 6-byte header is skipped, a 16-bit flag
 * word yields six booleans from bits 1 to 6, and a length-prefixed Unicode name follows. toString
 * lists the flags and the name under the parent class name.
 */
package com.tf.calc.filter.biff;

import com.tf.spreadsheet.doc.util.HexUtil;
import com.tf.spreadsheet.filter.biff.IBiffRecordReader;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 *  pt.view 클라이언트 옵션
 */

final public class AddlViewClassTableStyleClientData extends AddlClassData {
    AddlViewClassTableStyleClientData(AddlClass parent) {
        super(parent);
    }

    public void parse(IBiffRecordReader reader) {
        reader.skip(6); // u10, idt, reserved

        // 플래그
        int opFlags = reader.readShort();
        // Bit 0 is not read, and each mask and shift gives 0 or 1. For opFlags 0x0012, only
        // isLastColumn (bit 1) and isRowHeaders (bit 4) are true. Only bits 1 to 6 are tested, so
        // the upper bits of opFlags do not affect any result.
        this.isLastColumn = ((opFlags & 0x00000002) >> 1) == 1;
        this.isRowStrips = ((opFlags & 0x00000004) >> 2) == 1;
        this.isColumnStrips = ((opFlags & 0x00000008) >> 3) == 1;
        this.isRowHeaders = ((opFlags & 0x00000010) >> 4) == 1;
        this.isColumnHeaders = ((opFlags & 0x00000020) >> 5) == 1;
        this.isDefaultStyle = ((opFlags & 0x00000040) >> 6) == 1;

        // 정보
        this.name = reader.readUnicode(reader.readShort(), 1); // 사이즈 나타나는 것이 데이터길이*2
    }

    public String getClassDataName() {
        return "SXDTableStyleClient";
    }

    public String toString() {
        Map map = new LinkedHashMap();

        // 처음 공통 생성자
        map.put("description", parent.getName());

        // toString
        map.put("isLastColumn", this.isLastColumn);
        map.put("isRowStrips", this.isRowStrips);
        map.put("isColumnStrips", this.isColumnStrips);
        map.put("isRowHeaders", this.isRowHeaders);
        map.put("isColumnHeaders", this.isColumnHeaders);
        map.put("isDefaultStyle", this.isDefaultStyle);
        map.put("name", this.name);

        return HexUtil.getRecordAnal(map);
    }

    ////////////////////////////////////////////////////////////////////////////////////////////////
    // 정보 관련
    private boolean isLastColumn;
    private boolean isRowStrips;
    private boolean isColumnStrips;
    private boolean isRowHeaders;
    private boolean isColumnHeaders;
    private boolean isDefaultStyle;
    private String name;
}
