package com.tf.cvchart.doc.rec.charttype;

import com.tf.cvchart.doc.CVDocChartMathUtils;

/**
 * This record holds the chart surface details.
 * <p>
 * Option bits:<br>
 * 0 Contour color fill: 0=Contour color fill is disabled; 1=Contour color fill is enabled.<br>
 * 1 3D effect: 0=3D effect is disabled; 1=3D effect is enabled.
 */
public class SurfaceRec extends ChartTypeRec {

    /** Flag to inidicate that surface is filled or not */
    private boolean isFilled;

    /** Flag to inidicate that surface is shaded or not */
    private boolean isShaded;

    /**
     * Returns a SurfaceRec.
     */
    public SurfaceRec() {
        // Starts with both flags cleared.
        this((short) 0);
    }

    /**
     * Returns a SurfaceRec with all flags cleared; the argument is not used.
     * 
     * @param grbit -
     *            option flag.
     */
    private SurfaceRec(short grbit) {
        // Always clears both flags, whatever value is passed in.
        setOptionFlag((short) 0);
    }

    /**
     * Returns a SurfaceRec
     * 
     * @param isFilled
     *            flag to inidicate that surface is filled or not.
     * @param isShaded
     *            flag to inidicate that surface is shaded or not.
     */
    private SurfaceRec(boolean isFilled, boolean isShaded) {
        // Used only by clone, so the two booleans are copied directly.
        this.isFilled = isFilled;
        this.isShaded = isShaded;
    }

    /**
     * Returns a option flag.
     * 
     * @return Value of option flag.
     */
    public final short getOptionFlag() {
        // isFilled maps to bit 0 (mask 1).
        short grbit = CVDocChartMathUtils.setMaskValue((short) 0, (short) 1, isFilled);
        // The result is built from a copy of grbit, which already holds the fill bit, so ORing it
        // in again leaves that bit as it is. For example, filled and shaded gives 1 | 3 = 3.
        return (short) (grbit | CVDocChartMathUtils.setMaskValue(grbit, (short) 2, isShaded));
    }

    /**
     * Sets a option flag.
     * 
     * @param grbit
     *            The flag to set.
     */
    public final void setOptionFlag(short grbit) {
        // Bit 0 (mask 1, shift 0) is the fill flag. Bits other than 0 and 1 are dropped.
        isFilled = CVDocChartMathUtils.isMaskValue(grbit, (short) 1, 0);
        // Bit 1 (mask 2, shift 1) is the shading flag.
        isShaded = CVDocChartMathUtils.isMaskValue(grbit, (short) 2, 1);
    }

    /**
     * Returns a flag that inidicate whether surface is filled or not.
     * 
     * @return Returns the isFilled.
     */
    public final boolean isSurfaceFilled() {
        return isFilled;
    }

    /**
     * Sets a flag that inidicate whether surface is filled or not.
     * 
     * @param isFillled
     *            The isFilled to set.
     */
    public final void setSurfaceFilled(boolean isFillled) {
        this.isFilled = isFillled;
    }

    /**
     * Returns a flag that inidicate whether surface is shaded or not.
     * 
     * @return Returns the isShaded.
     */
    public final boolean isSurfaceShaded() {
        return isShaded;
    }

    /**
     * Sets a flag that inidicate whether surface is shaded or not.
     * 
     * @param shaded
     *            The isShaded to set.
     */
    public final void setSurfaceShaded(boolean shaded) {
        this.isShaded = shaded;
    }

    /**
     * {@inheritDoc}
     * 
     * @see java.lang.Object#clone()
     */
    @Override
    public Object clone() {
        return (new SurfaceRec(isFilled, isShaded));
    }

}
