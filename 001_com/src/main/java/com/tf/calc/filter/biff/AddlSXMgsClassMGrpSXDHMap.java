package com.tf.calc.filter.biff;

import com.tf.spreadsheet.doc.util.HexUtil;
import com.tf.spreadsheet.filter.biff.IBiffRecordReader;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The class for the SXDMGrpSXDHMap data item of the SXMgsClass.
 * 
 */
public final class AddlSXMgsClassMGrpSXDHMap extends AddlClassData {

    /**
     * The iKey field of the ABNF.
     */
    @SuppressWarnings("unused")
    private int iKey;

    /**
     * The iVal field of the ABNF.
     */
    @SuppressWarnings("unused")
    private int iVal;

    /**
     * @see AddlClassData#AddlClassData(AddlClass)
     */
    AddlSXMgsClassMGrpSXDHMap(AddlClass parent) {
        super(parent);
    }

    @Override
    public final void parse(IBiffRecordReader in) {
        // Six leading bytes are skipped, then two ints are read, for fourteen bytes in all.
        in.skip(6);
        iKey = in.readInt();
        iVal = in.readInt();
    }

    @Override
    public final String getClassDataName() {
        return "SXDMGrpSXDHMap";
    }

    @Override
    public final String toString() {
        Map<String, Object> lfo = new LinkedHashMap<String, Object>();

        lfo.put("description", parent.getName());
        lfo.put("iKey", iKey);
        lfo.put("iVal", iVal);

        return HexUtil.getRecordAnal(lfo);
    }

}
