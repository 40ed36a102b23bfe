package com.tf.cvchart.doc.rec.charttype;

import com.tf.cvchart.doc.CVDocChartMathUtils;

/**
 * This record contains option flags for a radar chart.
 * <p>
 * Option bits:<br>
 * 0 Category axis labels: 0=Category axis labels are not drawn; 1=Category axis labels are drawn.
 */
public class RadarRec extends ChartTypeRec {

    /** These are flags for this record */
    private short grbit;

    /**
     * Returns a RadarRec.
     */
    public RadarRec() {
        // The flags start at zero, so category axis labels are off by default.
        this((short) 0);
    }

    /**
     * Returns a RadarRec.
     * 
     * @param grbit
     *            These are flags for this record.
     */
    private RadarRec(short grbit) {
        // Used by clone and the default constructor. The flags are stored unchecked.
        this.grbit = grbit;
    }

    /**
     * Returns grbit flag.
     * 
     * @return This is the option flags.
     */
    public final short getOptionFlag() {
        return grbit;
    }

    /**
     * Sets a grbit flag.
     * 
     * @param grbit
     *            This is the option flags.
     */
    public final void setOptionFlag(short grbit) {
        this.grbit = grbit;
    }

    /**
     * Provedes Category Axis values.
     * 
     * @return Returns the axisLabelExist.
     */
    public final boolean isAxisLabelExist() {
        // Bit 0 (mask 1, shift 0) tells whether category axis labels are drawn.
        return CVDocChartMathUtils.isMaskValue(this.grbit, (short) 1, 0);
    }

    /**
     * Sets a Category Axis values.
     * 
     * @param axisLabelExist
     *            The axisLabelExist to set.
     */
    public final void setAxisLabelExist(boolean axisLabelExist) {
        // Only mask 1 changes, so any other bits set through setOptionFlag are kept.
        this.grbit = CVDocChartMathUtils.setMaskValue(this.grbit, (short) 1, axisLabelExist);
    }

    /**
     * {@inheritDoc}
     * 
     * @see java.lang.Object#clone()
     */
    @Override
    public Object clone() {
        // The copy gets the raw flags, including bits with no accessor here.
        return (new RadarRec(this.grbit));
    }

}
