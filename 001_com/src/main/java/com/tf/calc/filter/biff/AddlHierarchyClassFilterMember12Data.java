package com.tf.calc.filter.biff;

import com.tf.spreadsheet.doc.util.HexUtil;
import com.tf.spreadsheet.filter.biff.IBiffRecordReader;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The class for the SXDFilterMember12 data item of the HierarchyClass.
 * 
 */
public final class AddlHierarchyClassFilterMember12Data extends AddlClassData {

    /**
     * The iSxtl field of the ABNF.
     */
    private int isxtl;

    /**
     * The cItems field of the ABNF.
     */
    private int cItems;

    /**
     * The rgStMembers field of the ABNF.
     */
    @SuppressWarnings("unused")
    private String rgStMembers;

    /**
     * @see AddlClassData#AddlClassData(AddlClass)
     */
    AddlHierarchyClassFilterMember12Data(AddlClass parent) {
        super(parent);
    }

    @Override
    public final void parse(IBiffRecordReader in) {
        // Reads fields in stream order, so moving or dropping a read shifts every later field. The
        // two skipped bytes follow the four-byte isxtl value.
        isxtl = in.readInt();
        in.skip(2);
        cItems = in.readShort();
        // The length prefix is read first and then passed as the character count for the string
        // that follows.
        rgStMembers = in.readUnicode(in.readShort());
    }

    @Override
    public final String getClassDataName() {
        return "SXDFilterMember12";
    }

    @Override
    public final String toString() {
        Map<String, Object> lfo = new LinkedHashMap<String, Object>();

        lfo.put("description", parent.getName());
        lfo.put("isxtl", isxtl);
        lfo.put("cItems", cItems);
        lfo.put("rgStMembers", rgStMembers);

        return HexUtil.getRecordAnal(lfo);
    }

}
