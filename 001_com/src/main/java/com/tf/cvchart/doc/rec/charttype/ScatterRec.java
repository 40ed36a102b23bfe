package com.tf.cvchart.doc.rec.charttype;

import com.tf.cvchart.doc.CVDocChartMathUtils;

/**
 * This record contains the information for a scatter or bubble chart.
 * <p>
 * Option bits:<br>
 * 0 Bubble series<br>
 * 1 Negative bubbles shown<br>
 * 2 Shadow
 */
public class ScatterRec extends ChartTypeRec {

    /** This is the Size ratio */
    private short sizeRatio;

    /** Size */
    private short size;

    /** Is Bubble chart */
    private boolean isBubble;

    /** Is Negative bubbles shown */
    private boolean isNegative;

    /** Shadow exist */
    private boolean isShadowExist;

    /**
     * Returns a ScatterRec.
     */
    public ScatterRec() {
    }

    /**
     * Returns a ScatterRec with the given size ratio and size.
     * 
     * @param sizeRatio
     *            the size ratio.
     * @param size
     *            the size.
     */
    public ScatterRec(short sizeRatio, short size) {
        // The size ratio and size are taken from the arguments, and the bubble, negative and shadow flags
        // all off.
        this(sizeRatio, size, false, false, false);
    }

    /**
     * Returns a ScatterRec.
     * 
     * @param sizeRatio
     *            the size ratio.
     * @param size
     *            the size.
     * @param isBubble
     *            Bubble
     * @param isNegative
     *            -ve bubbles
     * @param isShadowExist
     *            has shadow or not.
     */
    private ScatterRec(short sizeRatio, short size, boolean isBubble, boolean isNegative, boolean isShadowExist) {
        // Used by clone, so the order of the arguments must match the fields exactly.
        this.sizeRatio = sizeRatio;
        this.size = size;
        this.isBubble = isBubble;
        this.isNegative = isNegative;
        this.isShadowExist = isShadowExist;
    }

    /**
     * Returns a size ratio.
     * 
     * @return Returns the sizeRatio.
     */
    public final short getSizeRatio() {
        return sizeRatio;
    }

    /**
     * Sets a size ratio.
     * 
     * @param sizeRatio
     *            The sizeRatio to set.
     */
    public final void setSizeRatio(short sizeRatio) {
        this.sizeRatio = sizeRatio;
    }

    /**
     * Returns a size.
     * 
     * @return Returns the size.
     */
    public final short getSize() {
        return size;
    }

    /**
     * Sets a size.
     * 
     * @param size
     *            The size to set.
     */
    public final void setSize(short size) {
        this.size = size;
    }

    /**
     * Returns the option flags.
     * 
     * @return This is the option flags.
     */
    public final short getOptionFlag() {
        // The flags are not stored. They are rebuilt from the three booleans on every call.
        short grbit = 0;
        // isBubble maps to bit 0 (mask 1).
        grbit = CVDocChartMathUtils.setMaskValue(grbit, (short) 1, isBubble);
        // isNegative maps to bit 1 (mask 2).
        grbit = CVDocChartMathUtils.setMaskValue(grbit, (short) 2, isNegative);
        // isShadowExist maps to bit 2 (mask 4). Any other input bits are lost, so a set-then-get
        // keeps only bits 0 to 2. For example, 0x0F comes back as 0x07.
        grbit = CVDocChartMathUtils.setMaskValue(grbit, (short) 4, isShadowExist);
        return grbit;
    }

    /**
     * Sets the option flags.
     * 
     * @param grbit
     *            This is the option flags.
     */
    public final void setOptionFlag(short grbit) {
        // Each mask is paired with its bit index (1/0, 2/1, 4/2). Changing one without the other
        // misreads the flag.
        isBubble = CVDocChartMathUtils.isMaskValue(grbit, (short) 1, 0);
        isNegative = CVDocChartMathUtils.isMaskValue(grbit, (short) 2, 1);
        isShadowExist = CVDocChartMathUtils.isMaskValue(grbit, (short) 4, 2);
    }

    /**
     * Returns a bubble.
     * 
     * @return Returns the isBubble.
     */
    public final boolean isBubbleSeries() {
        return isBubble;
    }

    /**
     * Sets a bubble.
     * 
     * @param bubbleSeries
     *            The isBubble to set.
     */
    public final void setBubbleSeries(boolean bubbleSeries) {
        this.isBubble = bubbleSeries;
    }

    /**
     * Returns a isNegative.
     * 
     * @return Returns the isNegative.
     */
    public final boolean isNegativeBubblesShown() {
        return isNegative;
    }

    /**
     * Sets a isNegative;
     * 
     * @param isNegative
     *            The isNegative to set.
     */
    public final void setNegativeBubblesShown(boolean isNegative) {
        this.isNegative = isNegative;
    }

    /**
     * {@inheritDoc}
     * 
     * @see java.lang.Object#clone()
     */
    @Override
    public Object clone() {
        // The shadow flag is copied even though it is reachable only through the option flags.
        return (new ScatterRec(this.sizeRatio, this.size, this.isBubble, this.isNegative, this.isShadowExist));
    }
}
