/*
 * Decodes an "SXDVer12Info" sub-record: one readInt value supplies five boolean flags, and then
 * two reserved units are skipped. toString reports the flags in declaration order for
 * HexUtil.getRecordAnal.
 */
package com.tf.calc.filter.biff;

import com.tf.spreadsheet.doc.util.HexUtil;
import com.tf.spreadsheet.filter.biff.IBiffRecordReader;

import java.util.LinkedHashMap;
import java.util.Map;

public final class AddlField12ClassVer12InfoData extends AddlClassData {

    private boolean isHiddenLvl;

    private boolean isUseMemPropCaption;

    private boolean isCompact;

    private boolean isNotAutoSortDft;

    private boolean isFilterInclusive;

    AddlField12ClassVer12InfoData(AddlClass parent) {

        super(parent);
    }

    @Override
    public final void parse(IBiffRecordReader reader) {

        int sxbools = reader.readInt();

        // Bits 1 to 5 are tested, and bit 0 and any bit above 5 are ignored. For example, sxbools
        // = 0x0A sets isHiddenLvl (bit 1) and isCompact (bit 3) and leaves the other three false,
        // while sxbools = 0x01 leaves all five false.
        this.isHiddenLvl = ((sxbools & 0x00000002) >> 1) == 1 ? true : false;
        this.isUseMemPropCaption = ((sxbools & 0x00000004) >> 2) == 1 ? true : false;
        this.isCompact = ((sxbools & 0x00000008) >> 3) == 1 ? true : false;
        this.isNotAutoSortDft = ((sxbools & 0x00000010) >> 4) == 1 ? true : false;
        this.isFilterInclusive = ((sxbools & 0x00000020) >> 5) == 1 ? true : false;

        // reserved
        reader.skip(2);
    }

    @Override
    public final String getClassDataName() {

        return "SXDVer12Info"; // 0x0019
    }

    @Override
    public final String toString() {

        Map<String, Object> map = new LinkedHashMap<String, Object>();

        map.put("description", this.parent.getName());
        map.put("isHiddenLvl", this.isHiddenLvl);
        map.put("isUseMemPropCaption", this.isUseMemPropCaption);
        map.put("isCompact", this.isCompact);
        map.put("isNotAutoSortDft", this.isNotAutoSortDft);
        map.put("isFilterInclusive", this.isFilterInclusive);

        return HexUtil.getRecordAnal(map);
    }
}
