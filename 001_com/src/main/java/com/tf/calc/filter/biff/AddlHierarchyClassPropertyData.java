package com.tf.calc.filter.biff;

import com.tf.spreadsheet.doc.util.HexUtil;
import com.tf.spreadsheet.filter.biff.IBiffRecordReader;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The class for a SXDProperty data item of the HierarchyClass.
 * 
 */
public final class AddlHierarchyClassPropertyData extends AddlClassData {

    /**
     * The isDisplayInReport field of the ABNF.
     */
    @SuppressWarnings("unused")
    private boolean isDisplayInReport;

    /**
     * The isDisplayInTip field of the ABNF.
     */
    @SuppressWarnings("unused")
    private boolean isDisplayInTip;

    /**
     * The isDisplayInCaption field of the ABNF.
     */
    @SuppressWarnings("unused")
    private boolean isDisplayInCaption;

    /**
     * The cchProperty field of the ABNF.
     */
    @SuppressWarnings("unused")
    private int cchProperty;

    /**
     * The stProperty field of the ABNF.
     */
    @SuppressWarnings("unused")
    private String stProperty;

    /**
     * The cchLevelUnq field of the ABNF.
     */
    @SuppressWarnings("unused")
    private int cchLevelUnq;

    /**
     * The ichPropName field of the ABNF.
     */
    @SuppressWarnings("unused")
    private int ichPropName;

    /**
     * The cchPropName field of the ABNF.
     */
    @SuppressWarnings("unused")
    private int cchPropName;

    /**
     * The isxtl field of the ABNF.
     */
    @SuppressWarnings("unused")
    private int isxtl;

    /**
     * @see AddlClassData#AddlClassData(AddlClass)
     */
    AddlHierarchyClassPropertyData(AddlClass parent) {
        super(parent);
    }

    @Override
    public final void parse(IBiffRecordReader in) {
        // Only bits 0 to 2 of the flag word are kept. For example, grbit 0x0005 sets
        // isDisplayInReport and isDisplayInCaption.
        int grbit = in.readInt();
        isDisplayInReport = ((grbit & 0x0001) >> 0) == 1;
        isDisplayInTip = ((grbit & 0x0002) >> 1) == 1;
        isDisplayInCaption = ((grbit & 0x0004) >> 2) == 1;

        in.skip(2);
        // cchProperty is both stored and used as the character count of stProperty, so it must be
        // read before the string. The four short fields after the string depend on the string
        // having been fully consumed.
        cchProperty = in.readShort();
        stProperty = in.readUnicode(cchProperty);
        cchLevelUnq = in.readShort();
        ichPropName = in.readShort();
        cchPropName = in.readShort();
        isxtl = in.readShort();
    }

    @Override
    public final String getClassDataName() {
        return "SXDProperty";
    }

    @Override
    public final String toString() {
        Map<String, Object> lfo = new LinkedHashMap<String, Object>();

        lfo.put("description", parent.getName());
        lfo.put("isDisplayInReport", isDisplayInReport);
        lfo.put("isDisplayInTip", isDisplayInTip);
        lfo.put("isDisplayInCaption", isDisplayInCaption);
        lfo.put("cchProperty", cchProperty);
        lfo.put("stProperty", stProperty);
        lfo.put("cchLevelUnq", cchLevelUnq);
        lfo.put("ichPropName", ichPropName);
        lfo.put("cchPropName", cchPropName);
        lfo.put("isxtl", isxtl);

        return HexUtil.getRecordAnal(lfo);
    }

}
