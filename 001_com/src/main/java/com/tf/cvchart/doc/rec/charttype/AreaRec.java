package com.tf.cvchart.doc.rec.charttype;

import com.tf.cvchart.doc.CVDocChartMathUtils;

/**
 * This record contains flags for an area chart.
 * <p>
 * Option bits:<br>
 * 0 Stacking style: 0=Not stacked; 1=Stacked<br>
 * 1 100% stacking: 0=Not 100% stacked; 1=100% stacked
 */
public class AreaRec extends ChartTypeRec {

    /** These are flags for this record */
    private short grbit;

    /**
     * Returns a AreaRec.
     */
    public AreaRec() {
        // The flags start at zero, so a new record is neither stacked nor 100% stacked.
        super();
    }

    /**
     * Returns a AreaRec.
     * 
     * @param grbit
     *            These are flags for this record
     */
    private AreaRec(short grbit) {
        // Used only by clone, so the copy carries the same flag bits.
        this.grbit = grbit;
    }

    /**
     * Returns the area chart flags.
     * 
     * @return This is the area chart flags.
     */
    public final short getOptionFlag() {
        return grbit;
    }

    /**
     * Sets a grbit.
     * 
     * @param grbit
     *            This is the area chart flags.
     */
    public final void setOptionFlag(short grbit) {
        this.grbit = grbit;
    }

    /**
     * Returns the stacking.
     * 
     * @return stacking
     */
    public final boolean isStacked() {
        // Bit 0 (mask 1, shift 0) holds the stacking flag. The shift must stay matched to the
        // mask.
        return CVDocChartMathUtils.isMaskValue(grbit, (short) 1, 0);
    }

    /**
     * Sets the stacking.
     * 
     * @param stacked
     */
    public final void setStacked(boolean stacked) {
        // Only the bit under mask 1 is changed, so the 100% flag in bit 1 is kept.
        grbit = CVDocChartMathUtils.setMaskValue(grbit, (short) 1, stacked);
    }

    /**
     * Returns the 100%.
     * 
     * @return 100%
     */
    public final boolean is100Percent() {
        // Bit 1 (mask 2, shift 1) holds the 100% stacking flag.
        return CVDocChartMathUtils.isMaskValue(grbit, (short) 2, 1);
    }

    /**
     * Sets the 100%.
     * 
     * @param percent
     */
    public final void set100Percent(boolean percent) {
        // Only the bit under mask 2 is changed, so the stacking bit is kept.
        grbit = CVDocChartMathUtils.setMaskValue(grbit, (short) 2, percent);
    }

    /**
     * {@inheritDoc}
     * 
     * @see java.lang.Object#clone()
     */
    @Override
    public Object clone() {
        // The copy gets the flag bits. Any state kept by the Node base class is not passed on
        // here.
        return (new AreaRec(grbit));
    }
}
