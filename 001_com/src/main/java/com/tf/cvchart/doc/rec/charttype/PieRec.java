package com.tf.cvchart.doc.rec.charttype;

/**
 * This record contains information for pie charts: the start angle, the size of the center hole and the option flags.
 */
public class PieRec extends ChartTypeRec {

    /**
     * This specifies the start angle for the first pie.
     */
    private short startAngle;

    /** This specifies the size of the center hole of a doughnut chart as a percentage of the pie plot area. */
    private short holeSize;

    /** Option flags */
    private short grbit;

    /**
     * Returns a PieRec.
     */
    public PieRec() {
        // All three values start at zero: start angle 0, no center hole and no flags.
        this((short) 0, (short) 0, (short) 0);
    }

    /**
     * Returns a PieRec.
     * 
     * @param startAngle
     *            the start angle
     * @param holeSize
     *            the hole size
     * @param flags
     *            the flags
     */
    private PieRec(short startAngle, short holeSize, short flags) {
        // Used only by clone and by the default constructor, so values are stored as given, with
        // no range check.
        this.startAngle = startAngle;
        this.holeSize = holeSize;
        this.grbit = flags;
    }

    /**
     * Returns a start angle.
     * 
     * @return Returns the startAngle.
     */
    public final short getStartAngle() {
        return startAngle;
    }

    /**
     * Sets a start angle.
     * 
     * @param startAngle
     *            The startAngle to set.
     */
    public final void setStartAngle(short startAngle) {
        // The value is stored as given. Nothing here limits it to a degree range.
        this.startAngle = startAngle;
    }

    /**
     * Returns a hole size.
     * 
     * @return Returns the holeSize.
     */
    public final short getHoleSize() {
        return holeSize;
    }

    /**
     * Sets a hole size.
     * 
     * @param holeSize
     *            The holeSize to set.
     */
    public final void setHoleSize(short holeSize) {
        // The value is stored as given, with no check that it is a valid percentage.
        this.holeSize = holeSize;
    }

    /**
     * Returns a option flags.
     * 
     * @return Returns a flags.
     */
    public final short getOptionFlag() {
        return grbit;
    }

    /**
     * Sets a flags.
     * 
     * @param flags
     *            The flags to set.
     */
    public final void setOptionFlag(short flags) {
        // The flags are kept raw. This class has no helpers for single bits.
        this.grbit = flags;
    }

    /**
     * {@inheritDoc}
     * 
     * @see java.lang.Object#clone()
     */
    @Override
    public Object clone() {
        // The copy gets start angle, hole size and flags, so the two records are then independent.
        return (new PieRec(this.startAngle, this.holeSize, this.grbit));
    }

}
