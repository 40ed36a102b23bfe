package com.tf.calc.filter.biff;

import com.tf.spreadsheet.doc.util.HexUtil;
import com.tf.spreadsheet.filter.biff.IBiffRecordReader;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The class for the SXDXlsFilter data item of the SXFilter12Class.
 * 
 */
public final class AddlSXFilter12XIsFilterData extends AddlClassData {

    /**
     * The cft field of the ABNF.
     */
    @SuppressWarnings("unused")
    private int cft;

    /**
     * The ccriteria field of the ABNF.
     */
    @SuppressWarnings("unused")
    private int ccriteria;

    /**
     * The top10ft field of the ABNF.
     */
    @SuppressWarnings("unused")
    private int top10ft;

    /**
     * The isTop field of the ABNF.
     */
    @SuppressWarnings("unused")
    private boolean isTop;

    /**
     * The numTopN field of the ABNF.
     */
    @SuppressWarnings("unused")
    private double numTopN;

    /**
     * The vts1 field of the ABNF.
     */
    @SuppressWarnings("unused")
    private int vts1;

    /**
     * The grbitSign1 field of the ABNF.
     */
    @SuppressWarnings("unused")
    private int grbitSign1;

    /**
     * The vtValue1 field of the ABNF.
     */
    @SuppressWarnings("unused")
    private double vtValue1;

    /**
     * The vts2 field of the ABNF.
     */
    @SuppressWarnings("unused")
    private int vts2;

    /**
     * The grbitSign2 field of the ABNF.
     */
    @SuppressWarnings("unused")
    private int grbitSign2;

    /**
     * The vtValue2 field of the ABNF.
     */
    @SuppressWarnings("unused")
    private double vtValue2;

    /**
     * The djoin1 field of the ABNF.
     */
    @SuppressWarnings("unused")
    private int djoin1;

    /**
     * @see AddlClassData#AddlClassData(AddlClass)
     */
    AddlSXFilter12XIsFilterData(AddlClass parent) {
        super(parent);
    }

    @Override
    public final void parse(IBiffRecordReader in) {
        // The layout after cft and ccriteria depends on cft. When cft is 3 the item is read as a
        // top ten filter, and any other value is read as two compare values. Both branches consume
        // thirty bytes after the header: 4+2+8+14 for the first and 1+1+8+1+1+8+4+4 for the
        // second.
        in.skip(6);
        cft = in.readInt();
        ccriteria = in.readInt();

        if (cft == 3) {
            top10ft = in.readInt();
            isTop = (in.readShort() & 0x0001) == 1;
            numTopN = in.readDouble();
            // The fourteen bytes skipped pad the top ten layout to the same length as the other
            // branch.
            in.skip(14);
        } else {
            vts1 = in.readByte();
            grbitSign1 = in.readByte();
            vtValue1 = in.readDouble();
            vts2 = in.readByte();
            grbitSign2 = in.readByte();
            vtValue2 = in.readDouble();
            djoin1 = in.readInt();
            in.skip(4);
        }
    }

    @Override
    public final String getClassDataName() {
        return "SXDXlsFilter";
    }

    @Override
    public final String toString() {
        Map<String, Object> lfo = new LinkedHashMap<String, Object>();

        lfo.put("description", parent.getName());
        lfo.put("cft", cft);
        lfo.put("ccriteria", ccriteria);

        // Only the fields filled in by the matching parse branch are listed, so the unused
        // branch's zero defaults are not shown.
        if (cft == 3) {
            lfo.put("top10ft", top10ft);
            lfo.put("isTop", isTop);
            lfo.put("numTopN", numTopN);

        } else {
            lfo.put("vts1", vts1);
            lfo.put("grbitSign1", grbitSign1);
            lfo.put("vtValue1", vtValue1);
            lfo.put("vts2", vts2);
            lfo.put("grbitSign2", grbitSign2);
            lfo.put("vtValue2", vtValue2);
            // A fixed legend for reading djoin1, placed just before the value.
            lfo.put("join option", "0 : none, 1 : and, 2 : or");
            lfo.put("djoin1", djoin1);
        }

        return HexUtil.getRecordAnal(lfo);
    }

}
