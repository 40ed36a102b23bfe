/*
 * Decodes an "SXDSXfilt" sub-record. After six skipped units, one readShort bit field gives the
 * axis and the selection state, followed by a readShort subtotal value and three ints. The axis is
 * reduced to one of four strings so toString reports a single readable value instead of raw bits.
 */
package com.tf.calc.filter.biff;

import com.tf.spreadsheet.doc.util.HexUtil;
import com.tf.spreadsheet.filter.biff.IBiffRecordReader;

import java.util.LinkedHashMap;
import java.util.Map;

public final class AddlClassSXfiltData extends AddlClassData {

    private String axis;

    private boolean isSelected;

    private int grbitSbt;

    private int iDim;

    private int isxvd;

    private int cisxvd;

    AddlClassSXfiltData(AddlClass parent) {

        super(parent);
    }

    @Override
    public final String getClassDataName() {

        return "SXDSXfilt";
    }

    @Override
    public final void parse(IBiffRecordReader reader) {

        reader.skip(6);

        int sxfilt = reader.readShort();
        boolean isAxesCol = ((sxfilt & 0x0002) >> 1) == 1 ? true : false;
        boolean isAxesPage = ((sxfilt & 0x0004) >> 2) == 1 ? true : false;
        boolean isAxesRow = ((sxfilt & 0x0001) >> 0) == 1 ? true : false;

        // Row takes precedence, then column, then page; if bits 0, 1 and 2 are all clear, the axis
        // is DataAxis. For example, sxfilt = 0x0003 yields RowAxis even though the column bit is
        // also set, and sxfilt = 0x0012 yields ColAxis with isSelected true.
        if (isAxesRow) {
            this.axis = "RowAxis";
        }
        else if (isAxesCol) {
            this.axis = "ColAxis";
        }
        else if (isAxesPage) {
            this.axis = "PageAxis";
        }
        else {
            this.axis = "DataAxis";
        }

        this.isSelected = ((sxfilt & 0x0010) >> 4) == 1 ? true : false;

        this.grbitSbt = reader.readShort();
        this.iDim = reader.readInt();
        this.isxvd = reader.readInt();
        this.cisxvd = reader.readInt();
    }

    @Override
    public final String toString() {

        Map<String, Object> map = new LinkedHashMap<String, Object>();

        map.put("description", this.parent.getName());
        map.put("axis", this.axis);
        map.put("isSelected", this.isSelected);
        map.put("grbitSbt", this.grbitSbt);
        map.put("iDim", this.iDim);
        map.put("isxvd", this.isxvd);
        map.put("cisxvd", this.cisxvd);

        return HexUtil.getRecordAnal(map);
    }
}
