package com.tf.cvchart.doc.rec.charttype;

import com.tf.cvchart.doc.CVDocChartMathUtils;

/**
 * This record contains additional information for a line chart.
 * <p>
 * Option bits:<br>
 * 0 Stacking style: 0=Not stacked; 1=Stacked<br>
 * 1 100% stacking: 0=Not 100% stacked; 1=100% stacked
 */
public class LineRec extends ChartTypeRec {

    /**
     * Bit 0 is stacking and bit 1 is 100% stacking, as listed in the class comment.
     */
    private short grbit;

    /**
     * Returns a LineRec.
     */
    public LineRec() {
        // The flags start at zero, so a new line chart is not stacked.
        super();
    }

    /**
     * Returns a LineRec.
     * 
     * @param flags
     *            the option flags.
     */
    private LineRec(short flags) {
        // Used only by clone, so the copy keeps the same flag bits.
        this.grbit = flags;
    }

    /**
     * Returns the grbit value of line.
     * 
     * @return Returns the grbit.
     */
    public final short getOptionFlag() {
        return grbit;
    }

    /**
     * Sets the grbit value of line.
     * 
     * @param flags
     *            The grbit to set.
     */
    public final void setOptionFlag(short flags) {
        this.grbit = flags;
    }

    /**
     * Returns true if the line charttype is stacked.
     * 
     * @return Returns the stacked.
     */
    public final boolean isLineStacked() {
        // Bit 0 (mask 1, shift 0) is stacking. This is the same layout as AreaRec.
        return CVDocChartMathUtils.isMaskValue(this.grbit, (short) 1, 0);
    }

    /**
     * Sets the Stacked.
     * 
     * @param stacked
     *            The stacked to set.
     */
    public final void setLineStacked(boolean stacked) {
        // Only mask 1 changes, so the 100% bit is kept.
        this.grbit = CVDocChartMathUtils.setMaskValue(this.grbit, (short) 1, stacked);
    }

    /**
     * Returns Line 100%.
     * 
     * @return Returns line 100%.
     */
    public final boolean isLine100Percent() {
        // Bit 1 (mask 2, shift 1) is 100% stacking.
        return CVDocChartMathUtils.isMaskValue(this.grbit, (short) 2, 1);
    }

    /**
     * Sets the Line 100%.
     * 
     * @param percent
     *            The line 100% to set.
     */
    public final void setLine100Percent(boolean percent) {
        // Only mask 2 changes, so the stacking bit is kept.
        this.grbit = CVDocChartMathUtils.setMaskValue(this.grbit, (short) 2, percent);
    }

    /**
     * {@inheritDoc}
     * 
     * @see java.lang.Object#clone()
     */
    @Override
    public Object clone() {
        return (new LineRec(this.grbit));
    }

}
