package com.tf.cvchart.doc.rec.charttype;

/**
 * This record contains information for bar-of-pie and pie-of-pie charts: the pie type, the split settings,
 * the size of the secondary pie, the gap between the pies and the shadow.
 */
public class BopPopRec extends ChartTypeRec {

    /** Pie Type */
    private byte pieType;

    /** Auto split */
    private boolean autoSplit;

    /** Split type */
    private short splitType;

    /** Split position */
    private short splitPosition;

    /** Split percent */
    private short splitPercent;

    /** Pie 2 size */
    private short pie2Size;

    /** Gap */
    private short gap;

    /** Split value */
    private double splitValue;

    /** Shadow exist */
    private short hasShadow;

    /**
     * Returns a BopPopRec.
     */
    public BopPopRec() {
        // All fields start at Java defaults: auto split off, numbers at zero and no shadow.
        super();
    }

    /**
     * Returns a BopPopRec.
     * 
     * @param pieType
     *            the pie type
     * @param autoSplit
     *            the auto split
     * @param splitType
     *            the split type
     * @param splitPosition
     *            the split position
     * @param splitPercent
     *            the split percent
     * @param pie2Size
     *            the pie2 size
     * @param gap
     *            the gap
     * @param splitValue
     *            the split value
     * @param hasShadow
     *            the shadow exist
     */
    private BopPopRec(byte pieType, boolean autoSplit, short splitType, short splitPosition, short splitPercent, short pie2Size, short gap, double splitValue, short hasShadow) {
        // Used only by clone, so every field must be passed in the same order as declared.
        this.pieType = pieType;
        this.autoSplit = autoSplit;
        this.splitType = splitType;
        this.splitPosition = splitPosition;
        this.splitPercent = splitPercent;
        this.pie2Size = pie2Size;
        this.gap = gap;
        this.splitValue = splitValue;
        this.hasShadow = hasShadow;
    }

    /**
     * Returns a pieType
     * 
     * @return Returns the pieType.
     */
    public final byte getPieType() {
        return pieType;
    }

    /**
     * Sets a pieType
     * 
     * @param pieType
     *            The pieType to set.
     */
    public final void setPieType(byte pieType) {
        this.pieType = pieType;
    }

    /**
     * Returns a autoSplit.
     * 
     * @return Returns the autoSplit.
     */
    public final boolean isAutoSplit() {
        return autoSplit;
    }

    /**
     * Sets a autoSplit.
     * 
     * @param autoSplit
     *            The autoSplit to set.
     */
    public final void setAutoSplit(boolean autoSplit) {
        this.autoSplit = autoSplit;
    }

    /**
     * Returns a split type.
     * 
     * @return Returns the split type.
     */
    public final short getSplitType() {
        return splitType;
    }

    /**
     * Sets a split type. Split type 3 turns off the auto split.
     * 
     * @param splitType
     *            The splitType to set.
     */
    public final void setSplitType(short splitType) {
        // The split type is always stored first. Auto split is then cleared only when the new type
        // is 3, so a later setAutoSplit(true) can turn it back on.
        this.splitType = splitType;

        // Other split types leave the auto split flag as it was.
        if (splitType == 3 && autoSplit)
            this.autoSplit = false;
    }

    /**
     * Returns a split position.
     * 
     * @return Returns the split position.
     */
    public final short getSplitPosition() {
        return splitPosition;
    }

    /**
     * Sets a split position.
     * 
     * @param splitPosition
     *            The splitPosition to set.
     */
    public final void setSplitPosition(short splitPosition) {
        this.splitPosition = splitPosition;
    }

    /**
     * Returns a split percent.
     * 
     * @return Returns the split percent.
     */
    public final short getSplitPercent() {
        return splitPercent;
    }

    /**
     * Sets a split percent.
     * 
     * @param splitPercent
     *            The splitPercent to set.
     */
    public final void setSplitPercent(short splitPercent) {
        this.splitPercent = splitPercent;
    }

    /**
     * Returns a pie 2 size.
     * 
     * @return Returns the pie 2 size.
     */
    public final short getPie2Size() {
        return pie2Size;
    }

    /**
     * Sets a pie 2 size.
     * 
     * @param pie2Size
     *            The pie2Size to set.
     */
    public final void setPie2Size(short pie2Size) {
        this.pie2Size = pie2Size;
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
     * Returns a splitValue.
     * 
     * @return Returns the splitValue.
     */
    public final double getSplitValue() {
        return splitValue;
    }

    /**
     * Sets a splitValue.
     * 
     * @param splitValue
     *            The splitValue to set.
     */
    public final void setSplitValue(double splitValue) {
        this.splitValue = splitValue;
    }

    /**
     * Returns a shadow exist.
     * 
     * @return Returns the shadow exist.
     */
    public final boolean isShadowExist() {
        // Any positive value counts as a shadow. Zero and negative values mean no shadow.
        return hasShadow > 0;
    }

    /**
     * Sets a shadow exist.
     * 
     * @param hasShadow
     *            The hasShadow to set.
     */
    public final void setShadowExist(short hasShadow) {
        // The raw short is stored as given, and getShadow returns it unchanged.
        this.hasShadow = hasShadow;
    }

    /**
     * Returns a shadow.
     * 
     * @return Returns the shadow.
     */
    public final short getShadow() {
        return hasShadow;
    }

    /**
     * Sets the pie type, the split value and the shadow, and resets the other values to their defaults.
     * 
     * @param pieType   
     * @param autoSplit
     * @param splitType
     * @param splitPosition
     * @param splitPercent
     * @param pie2Size
     * @param gap
     * @param splitValue
     * @param hasShadow
     */
    public final void setAllNewValue(byte pieType, boolean autoSplit, short splitType, short splitPosition, short splitPercent, short pie2Size, short gap, double splitValue, short hasShadow) {
        // Only pieType, splitValue and hasShadow come from the arguments. autoSplit, splitType,
        // splitPosition, splitPercent, pie2Size and gap are ignored in favour of fixed defaults.
        this.pieType = pieType;
        // With these defaults auto split is on, split type 0, position 2, percent 33, second pie
        // size 75 and gap 100.
        this.autoSplit = true;
        this.splitType = 0;
        this.splitPosition = 2;
        this.splitPercent = 33;
        this.pie2Size = 75;
        this.gap = 100;
        this.splitValue = splitValue;
        this.hasShadow = hasShadow;
    }

    /**
     * {@inheritDoc}
     * 
     * @see java.lang.Object#clone()
     */
    @Override
    public Object clone() {
        // Passes hasShadow as its raw short, not as a boolean, so values other than 0 and 1
        // survive the copy.
        return (new BopPopRec(pieType, autoSplit, splitType, splitPosition, splitPercent, pie2Size, gap, splitValue, hasShadow));
    }
}
