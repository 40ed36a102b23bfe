package com.tf.calc.filter.biff;

import com.tf.spreadsheet.doc.util.HexUtil;
import com.tf.spreadsheet.filter.biff.IBiffRecordReader;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The class for the SXDSXFilter data item of the SXFilter12Class.
 * 
 */
public final class AddlSXFilter12SXFilterData extends AddlClassData {

    /**
     * The isxvd field of the ABNF.
     */
    @SuppressWarnings("unused")
    private int isxvd;

    /**
     * The isxvdMProp field of the ABNF.
     */
    @SuppressWarnings("unused")
    private int isxvdMProp;

    /**
     * The sxft field of the ABNF.
     */
    @SuppressWarnings("unused")
    private int sxft;

    /**
     * The isxdiMeasure field of the ABNF.
     */
    @SuppressWarnings("unused")
    private int isxdiMeasure;

    /**
     * The isxthMeasure field of the ABNF.
     */
    @SuppressWarnings("unused")
    private int isxthMeasure;

    /**
     * @see AddlClassData#AddlClassData(AddlClass)
     */
    AddlSXFilter12SXFilterData(AddlClass parent) {
        super(parent);
    }

    @Override
    public final void parse(IBiffRecordReader in) {
        // Skips six bytes, reads three ints, skips four more and then reads two ints, for
        // thirty-two bytes in all. Field order must match the stream.
        in.skip(6);
        isxvd = in.readInt();
        isxvdMProp = in.readInt();
        sxft = in.readInt();
        in.skip(4);
        isxdiMeasure = in.readInt();
        isxthMeasure = in.readInt();
    }

    @Override
    public final String getClassDataName() {
        return "SXDSXFilter";
    }

    @Override
    public final String toString() {
        Map<String, Object> lfo = new LinkedHashMap<String, Object>();

        lfo.put("description", parent.getName());
        lfo.put("isxvd", isxvd);
        lfo.put("isxvdMProp", isxvdMProp);
        lfo.put("sxft", sxft);
        lfo.put("isxdiMeasure", isxdiMeasure);
        lfo.put("isxthMeasure", isxthMeasure);

        return HexUtil.getRecordAnal(lfo);
    }

}
