package com.tf.cvchart.doc.rec.charttype;

import com.tf.cvchart.doc.CVDocChartMathUtils;

/**
 * This record contains additional information for a bar chart: the overlap, the gap and the option flags.
 * <p>
 * Option bits:<br>
 * 0 Horizontal bars: 0=Vertical bars; 1=Horizontal bars<br>
 * 1 Stacking style: 0=Not stacked; 1=Stacked<br>
 * 2 100% stacking: 0=Not 100% stacked; 1=100% stacked
 */
public class BarRec extends ChartTypeRec {

    /** Overlap */
    private short overlap;

    /** Gap */
    private short gap;

    /** Option */
    private short grbit;

    /**
     * Returns a BarRec.
     */
    public BarRec() {
        // Defaults are no overlap, a gap of 50 and all flags cleared, which gives vertical,
        // unstacked bars.
        this((short) 0, (short) 50, (short) 0);
    }

    /**
     * Returns a BarRec.
     * 
     * @param overlap
     *            the overlap
     * @param gap
     *            the gap
     * @param flags
     *            the flags
     */
    public BarRec(short overlap, short gap, short flags) {
        this.overlap = overlap;
        this.gap = gap;
        this.grbit = flags;
    }

    /**
     * Returns a overlap value of the line or surface area.
     * 
     * @return Returns the overlap.
     */
    public final short getOverlap() {
        return overlap;
    }

    /**
     * Sets a overlap value of the line or surface area.
     * 
     * @param overlap
     *            The overlap to set.
     */
    public final void setOverlap(short overlap) {
        this.overlap = overlap;
    }

    /**
     * Returns a gap.
     * 
     * @return Returns the gap.
     */
    public final short getGap() {
        return gap;
    }

    /**
     * Sets a gap.
     * 
     * @param gap
     *            The gap to set.
     */
    public final void setGap(short gap) {
        this.gap = gap;
    }

    /**
     * Returns a bar stacking and drawing style.
     * 
     * @return Returns the flags.
     */
    public final short getOptionFlag() {
        return grbit;
    }

    /**
     * Sets a bar stacking and drawing style.
     * 
     * @param flags
     *            The flags to set.
     */
    public final void setOptionFlag(short flags) {
        this.grbit = flags;
    }

    /**
     * Returns true if the bars are horizontal.
     * 
     * @return true for horizontal bars
     */
    public final boolean isHorizontalBar() {
        // Bit 0 (mask 1, shift 0) is the direction: set means horizontal bars.
        return CVDocChartMathUtils.isMaskValue(this.grbit, (short) 1, 0);
    }

    /**
     * Sets whether the bars are horizontal.
     * 
     * @param horizontal
     */
    public final void setHorizontalBar(boolean horizontal) {
        // Only mask 1 is touched, so the stacking bits 1 and 2 are kept.
        this.grbit = CVDocChartMathUtils.setMaskValue(this.grbit, (short) 1, horizontal);
    }

    /**
     * Returns true if the bars are stacked.
     * 
     * @return true if stacked
     */
    public final boolean isStacked() {
        // Bit 1 (mask 2, shift 1) is the stacking flag. Each mask must stay paired with its own
        // shift.
        return CVDocChartMathUtils.isMaskValue(this.grbit, (short) 2, 1);
    }

    /**
     * Sets whether the bars are stacked.
     * 
     * @param stacked
     */
    public final void setStacked(boolean stacked) {
        // Only mask 2 is touched, so the direction and 100% bits are kept.
        this.grbit = CVDocChartMathUtils.setMaskValue(this.grbit, (short) 2, stacked);
    }

    /**
     * Returns true if the bars are 100% stacked.
     * 
     * @return true if 100% stacked
     */
    public final boolean is100Percent() {
        // Bit 2 (mask 4, shift 2) is the 100% stacking flag.
        return CVDocChartMathUtils.isMaskValue(this.grbit, (short) 4, 2);
    }

    /**
     * Sets whether the bars are 100% stacked.
     * 
     * @param percent
     */
    public final void set100Percent(boolean percent) {
        // Only mask 4 is touched, so the other two option bits are kept.
        this.grbit = CVDocChartMathUtils.setMaskValue(this.grbit, (short) 4, percent);
    }

    /**
     * {@inheritDoc}
     * 
     * @see java.lang.Object#clone()
     */
    @Override
    public Object clone() {
        // The copy gets overlap, gap and flags, so changing it leaves this record as it was.
        return (new BarRec(this.overlap, this.gap, this.grbit));
    }

}
