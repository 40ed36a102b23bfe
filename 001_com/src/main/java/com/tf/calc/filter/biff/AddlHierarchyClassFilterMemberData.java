package com.tf.calc.filter.biff;

import com.tf.spreadsheet.doc.util.HexUtil;
import com.tf.spreadsheet.filter.biff.IBiffRecordReader;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The class for the SXDFilterMember data item of the HierarchyClass.
 * 
 */
public final class AddlHierarchyClassFilterMemberData extends AddlClassData {

    /**
     * The multiFiltHavePlex field of the ABNF.
     */
    private boolean multiFiltHavePlex;

    /**
     * The cItems field of the ABNF.
     */
    private int cItems;

    /**
     * The rgStPageItems field of the ABNF.
     */
    @SuppressWarnings("unused")
    private String rgStPageItems;

    /**
     * @see AddlClassData#AddlClassData(AddlClass)
     */
    AddlHierarchyClassFilterMemberData(AddlClass parent) {
        super(parent);
    }

    @Override
    public final void parse(IBiffRecordReader in) {
        // Only bit 1 of the four-byte word is kept, so a value of 0x0002 gives true. Every other
        // bit is ignored.
        multiFiltHavePlex = ((in.readInt() & 0x0002) >> 1) == 1;
        in.skip(2);
        // cItems is stored but not used to size the string; the string length comes from its own
        // prefix.
        cItems = in.readShort();
        rgStPageItems = in.readUnicode(in.readShort());
    }

    @Override
    public final String getClassDataName() {
        return "SXDFilterMember";
    }

    @Override
    public final String toString() {
        Map<String, Object> lfo = new LinkedHashMap<String, Object>();

        lfo.put("description", parent.getName());
        lfo.put("multiFiltHavePlex", multiFiltHavePlex);
        lfo.put("cItems", cItems);
        lfo.put("rgStPageItems", rgStPageItems);

        return HexUtil.getRecordAnal(lfo);
    }

}
