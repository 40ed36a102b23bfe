package com.tf.calc.filter.biff;

import com.tf.spreadsheet.doc.util.HexUtil;
import com.tf.spreadsheet.filter.biff.IBiffRecordReader;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The class for the SXDSXCondFmt data item of the SXCondFmtClass.
 * 
 */
public final class AddlSXCondFmtClassCondFmtData extends AddlClassData {

    /**
     * The sxcondfmtScope field of the ABNF.
     */
    @SuppressWarnings("unused")
    private int sxcondfmtScope;

    /**
     * The sxcondfmtType field of the ABNF.
     */
    @SuppressWarnings("unused")
    private int sxcondfmtType;

    /**
     * The ipriority field of the ABNF.
     */
    @SuppressWarnings("unused")
    private int ipriority;

    /**
     * The csxrule field of the ABNF.
     */
    @SuppressWarnings("unused")
    private int csxrule;

    /**
     * @see AddlClassData#AddlClassData(AddlClass)
     */
    AddlSXCondFmtClassCondFmtData(AddlClass parent) {
        super(parent);
    }

    @Override
    public final void parse(IBiffRecordReader in) {
        // The six leading bytes are skipped before the four four-byte fields, giving twenty-two
        // bytes in all.
        in.skip(6);
        sxcondfmtScope = in.readInt();
        sxcondfmtType = in.readInt();
        ipriority = in.readInt();
        csxrule = in.readInt();
    }

    @Override
    public final String getClassDataName() {
        // The leading underscore is part of the reported name, which other items do not use.
        return "_SXDSXCondFmt";
    }

    @Override
    public final String toString() {
        Map<String, Object> lfo = new LinkedHashMap<String, Object>();

        lfo.put("description", parent.getName());
        lfo.put("sxcondfmtScope", sxcondfmtScope);
        lfo.put("sxcondfmtType", sxcondfmtType);
        lfo.put("ipriority", ipriority);
        lfo.put("csxrule", csxrule);

        return HexUtil.getRecordAnal(lfo);
    }

}
