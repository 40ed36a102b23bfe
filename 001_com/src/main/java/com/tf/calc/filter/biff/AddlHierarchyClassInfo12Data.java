package com.tf.calc.filter.biff;

import com.tf.spreadsheet.doc.util.HexUtil;
import com.tf.spreadsheet.filter.biff.IBiffRecordReader;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The class for a SXDInfo12 data item of the HierarchyClass.
 * 
 */
public final class AddlHierarchyClassInfo12Data extends AddlClassData {

    /**
     * The isUnbalancedRealKnown field of the ABNF.
     */
    @SuppressWarnings("unused")
    private boolean isUnbalancedRealKnown;

    /**
     * The isUnbalancedReal field of the ABNF.
     */
    @SuppressWarnings("unused")
    private boolean isUnbalancedReal;

    /**
     * The isUnbalancedGroupKnown field of the ABNF.
     */
    @SuppressWarnings("unused")
    private boolean isUnbalancedGroupKnown;

    /**
     * The isUnbalancedGroup field of the ABNF.
     */
    @SuppressWarnings("unused")
    private boolean isUnbalancedGroup;

    /**
     * The isHidden field of the ABNF.
     */
    @SuppressWarnings("unused")
    private boolean isHidden;

    /**
     * @see AddlClassData#AddlClassData(AddlClass)
     */
    AddlHierarchyClassInfo12Data(AddlClass parent) {
        super(parent);
    }

    @Override
    public final void parse(IBiffRecordReader in) {
        // One four-byte word carries five flags in bits 0 to 4. For example, 0x0012 sets
        // isUnbalancedReal and isHidden. Higher bits are ignored.
        int grbit = in.readInt();
        isUnbalancedRealKnown = ((grbit & 0x0001) >> 0) == 1;
        isUnbalancedReal = ((grbit & 0x0002) >> 1) == 1;
        isUnbalancedGroupKnown = ((grbit & 0x0004) >> 2) == 1;
        isUnbalancedGroup = ((grbit & 0x0008) >> 3) == 1;
        isHidden = ((grbit & 0x0010) >> 4) == 1;

        // Two trailing bytes are skipped so this item consumes six bytes in all, the same as the
        // other flag items.
        in.skip(2);
    }

    @Override
    public final String getClassDataName() {
        return "SXDInfo12";
    }

    @Override
    public final String toString() {
        Map<String, Object> lfo = new LinkedHashMap<String, Object>();

        lfo.put("description", parent.getName());
        lfo.put("isUnbalancedRealKnown", isUnbalancedRealKnown);
        lfo.put("isUnbalancedReal", isUnbalancedReal);
        lfo.put("isUnbalancedGroupKnown", isUnbalancedGroupKnown);
        lfo.put("isUnbalancedGroup", isUnbalancedGroup);
        lfo.put("isHidden", isHidden);

        return HexUtil.getRecordAnal(lfo);
    }

}
