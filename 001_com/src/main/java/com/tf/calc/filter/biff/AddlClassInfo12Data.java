/*
 * Decodes an "SXDInfo12" sub-record: one readInt value holds three flag bits, which parse splits
 * into fields, and then two reserved units are skipped. toString lists the fields in insertion
 * order for HexUtil.getRecordAnal.
 */
package com.tf.calc.filter.biff;

import com.tf.spreadsheet.doc.util.HexUtil;
import com.tf.spreadsheet.filter.biff.IBiffRecordReader;

import java.util.LinkedHashMap;
import java.util.Map;

public final class AddlClassInfo12Data extends AddlClassData {

    private int sheetData;

    private boolean srvSupportAttribDrill;

    private boolean srvSupportSubQuery;

    AddlClassInfo12Data(AddlClass parent) {

        super(parent);
    }

    @Override
    public final void parse(IBiffRecordReader reader) {

        int sxbools = reader.readInt();

        // Bit 0 stays an int of 0 or 1, while bits 1 and 2 become booleans and higher bits are
        // ignored. For example, sxbools = 0x6 gives sheetData 0, srvSupportAttribDrill true and
        // srvSupportSubQuery true.
        this.sheetData = (sxbools & 0x00000001) >> 0;
        this.srvSupportAttribDrill = ((sxbools & 0x00000002) >> 1) == 1 ? true : false;
        this.srvSupportSubQuery = ((sxbools & 0x00000004) >> 2) == 1 ? true : false;
        // reserved
        reader.skip(2);
    }

    @Override
    public final String getClassDataName() {

        return "SXDInfo12";
    }

    @Override
    public final String toString() {

        Map<String, Object> map = new LinkedHashMap<String, Object>();

        map.put("description", this.parent.getName());
        map.put("sheetData", this.sheetData);
        map.put("srvSupportAttribDrill", this.srvSupportAttribDrill);
        map.put("srvSupportSubQuery", this.srvSupportSubQuery);

        return HexUtil.getRecordAnal(map);
    }
}
