/*
 * Decodes an "SXDrule" sub-record into flags and bounds. After six skipped units, a readInt word
 * and a readShort word are split into fields, followed by four readByte bounds and three ints. All
 * fields are read in one pass in stream order, so a new field must be read at its exact position.
 * toString lists every field in declaration order.
 */
package com.tf.calc.filter.biff;

import com.tf.spreadsheet.doc.util.HexUtil;
import com.tf.spreadsheet.filter.biff.IBiffRecordReader;

import java.util.LinkedHashMap;
import java.util.Map;

public final class AddlClassSXruleData extends AddlClassData {

    private int sxrType;

    private int part;

    private boolean isDataOnly;

    private boolean isLabelOnly;

    private boolean isGrandRow;

    private boolean isGrandCol;

    private boolean isGrandRowSav;

    private boolean isGrandColSav;

    private boolean isFuzzy;

    private boolean isLineMode;

    private int drillOnly;

    private int firstRow;

    private int lastRow;

    private int firstCol;

    private int lastCol;

    private int csxfilt;

    private int iDim;

    private int isxvd;

    AddlClassSXruleData(AddlClass parent) {

        super(parent);
    }

    @Override
    public final String getClassDataName() {

        return "SXDrule";
    }

    @Override
    public final void parse(IBiffRecordReader reader) {

        reader.skip(6);

        int flag1 = reader.readInt();
        // sxrType takes four bits (4 to 7), so it ranges from 0 to 15; the other fields of flag1
        // are single bits. For example, flag1 = 0x00000A50 gives sxrType 5, part 0, isDataOnly
        // true (bit 9) and isGrandRow true (bit 11), with every other flag false.
        this.sxrType = (flag1 & 0x000000F0) >> 4;
        // part is kept as an int of 0 or 1 rather than converted to a boolean like the flags that
        // follow.
        this.part = (flag1 & 0x00000100) >> 8;
        this.isDataOnly = ((flag1 & 0x00000200) >> 9) == 1 ? true : false;
        this.isLabelOnly = ((flag1 & 0x00000400) >> 10) == 1 ? true : false;
        this.isGrandRow = ((flag1 & 0x00000800) >> 11) == 1 ? true : false;
        this.isGrandCol = ((flag1 & 0x00001000) >> 12) == 1 ? true : false;
        this.isGrandRowSav = ((flag1 & 0x00002000) >> 13) == 1 ? true : false;
        this.isGrandColSav = ((flag1 & 0x00008000) >> 15) == 1 ? true : false;
        this.isFuzzy = ((flag1 & 0x00010000) >> 16) == 1 ? true : false;

        int flag2 = reader.readShort();
        // Only bits 1 and 5 of flag2 are kept, and drillOnly stays an int of 0 or 1. For example,
        // flag2 = 0x0022 gives isLineMode true and drillOnly 1.
        this.isLineMode = ((flag2 & 0x0002) >> 1) == 1 ? true : false;
        this.drillOnly = (flag2 & 0x0020) >> 5;

        // The four bounds are each read with readByte, in the order first row, last row, first
        // column, last column.
        this.firstRow = reader.readByte();
        this.lastRow = reader.readByte();
        this.firstCol = reader.readByte();
        this.lastCol = reader.readByte();
        // csxfilt, iDim and isxvd follow the bounds directly, and nothing is skipped after them.
        this.csxfilt = reader.readInt();
        this.iDim = reader.readInt();
        this.isxvd = reader.readInt();
    }

    @Override
    public final String toString() {

        Map<String, Object> map = new LinkedHashMap<String, Object>();

        map.put("description", this.parent.getName());
        map.put("sxrType", this.sxrType);
        map.put("part", this.part);
        map.put("isDataOnly", this.isDataOnly);
        map.put("isLabelOnly", this.isLabelOnly);
        map.put("isGrandRow", this.isGrandRow);
        map.put("isGrandCol", this.isGrandCol);
        map.put("isGrandRowSav", this.isGrandRowSav);
        map.put("isGrandColSav", this.isGrandColSav);
        map.put("isFuzzy", this.isFuzzy);
        map.put("isLineMode", this.isLineMode);
        map.put("drillOnly", this.drillOnly);
        map.put("firstRow", this.firstRow);
        map.put("lastRow", this.lastRow);
        map.put("firstCol", this.firstCol);
        map.put("lastCol", this.lastCol);
        map.put("csxfilt", this.csxfilt);
        map.put("iDim", this.iDim);
        map.put("isxvd", this.isxvd);

        return HexUtil.getRecordAnal(map);
    }
}
