package com.tf.cvchart.doc.rec;

import com.tf.cvchart.doc.CVDocChartMathUtils;
import com.tf.cvchart.doc.Node;

/**
 * Axis Labels Range
 * 
 *
 */
public class AxcExtRec extends Node {
    
    /** Minimum date and time */
    private int catMin;
    
    /** Maximum date and time */
    private int catMax;
    
    /** Number of days, months, or years between major tick marks */
    private int catMajor;
    
    /** 0 = days, 1 = months, 2=years */
    private short unitMajor;
    
    /** Number of days, months, or years between minor tick marks */
    private int catMinor;
    
    /** 0 = days, 1 = months, 2=years */
    private short unitMinor;
    
    /** Base unit */
    private short baseUnit;
    
    /** Crossing of axis and value axis */
    private int catCrossDate;
    
    /** Minimum date and time is determined automatically */
    private boolean isAutoMin;
    
    /** Maximum date and time is determined automatically */
    private boolean isAutoMax;
    
    /** Major unit is determined automatically */
    private boolean isAutoMajor;
    
    /** Minor unit is determined automatically */
    private boolean isAutoMinor;
    
    /** Axis is date axis */
    private boolean isDateAxis;
    
    /** Default base unit is automatically computed */
    private boolean isAutoBase;
    
    /** Crossing of axis and value axis is automatically computed */
    private boolean isAutoCross;
    
    /** Minimum & maximum values date mode is automatically computed */
    private boolean isAutoDate;
    
    /**
     * The constructor.
     */
    public AxcExtRec() {
        // The no-arg form builds a date axis.
        this(true);
    }
    
    /**
     * The constructor.
     */
    public AxcExtRec(boolean isDateAxis) {
        // Defaults: min, max and crossing 0; major and minor steps 1 with unit 0; base unit 0;
        // every automatic flag on.
        this(0x00000000, 0x00000000, 0x00000001, (short) 0x0000, 0x00000001,
            (short) 0x0000, (short) 0x00, 0x00000000, true, true, true, true, isDateAxis, true, true, true);
    }
    
    /**
     * The constructor.
     * 
     * @param catMin the minimum date and time @param catMax the maximum date and time @param
     *        catMajor the number of days, months, or years between major tick marks @param unitMajor
     *        0 = days, 1 = months, 2=years @param catMinor the number of days, months, or years
     *        between minor tick marks @param unitMinor 0 = days, 1 = months, 2=years @param
     *        baseUnit
     */
    private AxcExtRec(int catMin, int catMax, int catMajor, short unitMajor, int catMinor,
                      short unitMinor, short baseUnit, int catCrossDate, boolean isAutoMin,
                      boolean isAutoMax, boolean isAutoMajor, boolean isAutoMinor,
                      boolean isDateAxis, boolean isAutoBase, boolean isAutoCross,
                      boolean isAutoDate) {
        this.catMin = catMin;
        this.catMax = catMax;
        this.catMajor = catMajor;
        this.unitMajor = unitMajor;
        this.catMinor = catMinor;
        this.unitMinor = unitMinor;
        this.baseUnit = baseUnit;
        this.catCrossDate = catCrossDate;
        this.isAutoMin = isAutoMin;
        this.isAutoMax = isAutoMax;
        this.isAutoMajor = isAutoMajor;
        this.isAutoMinor = isAutoMinor;
        this.isDateAxis = isDateAxis;
        this.isAutoBase = isAutoBase;
        this.isAutoCross = isAutoCross;
        this.isAutoDate = isAutoDate;
    }
    
    /**
     * Gets the minimum date and time
     * 
     * @return The minimum date and time
     */
    public final int getCategoryMin() {
        return catMin;
    }
    
    /**
     * Sets the minimum date and time
     * 
     * @param a_catMin The minimum date and time
     */
    public final void setCategoryMin(int a_catMin) {
        this.catMin = a_catMin;
    }
    
    /**
     * Gets the maximum date and time
     * 
     * @return The maximum date and time
     */
    public final int getCategoryMax() {
        return catMax;
    }
    
    /**
     * Sets the maximum date and time
     * 
     * @param a_catMax The maximum date and time
     */
    public final void setCategoryMax(int a_catMax) {
        this.catMax = a_catMax;
    }
    
    /**
     * Gets the number of days, months, or years between major tick marks
     * 
     * @return The number of days, months, or years between major tick marks
     */
    public final int getCategoryMajor() {
        return catMajor;
    }
    
    /**
     * Sets the number of days, months, or years between major tick marks
     * 
     * @param a_catMajor The number of days, months, or years between major tick
     *        marks
     */
    public final void setCategoryMajor(int a_catMajor) {
        this.catMajor = a_catMajor;
    }
    
    /**
     * Gets 0 = days, 1 = months, 2=years
     * 
     * @return 0 = days, 1 = months, 2=years
     */
    public final short getUnitMajor() {
        return unitMajor;
    }
    
    /**
     * Sets 0 = days, 1 = months, 2=years
     * 
     * @param a_unitMajor 0 = days, 1 = months, 2=years
     */
    public final void setUnitMajor(short a_unitMajor) {
        this.unitMajor = a_unitMajor;
    }
    
    /**
     * Gets the number of days, months, or years between minor tick marks
     * 
     * @return The number of days, months, or years between minor tick marks
     */
    public final int getCategoryMinor() {
        return catMinor;
    }
    
    /**
     * Sets the number of days, months, or years between minor tick marks
     * 
     * @param a_catMinor The number of days, months, or years between minor tick
     *        marks
     */
    public final void setCategoryMinor(int a_catMinor) {
        this.catMinor = a_catMinor;
    }
    
    /**
     * Gets 0 = days, 1 = months, 2=years
     * 
     * @return 0 = days, 1 = months, 2=years
     */
    public final short getUnitMinor() {
        return unitMinor;
    }
    
    /**
     * Sets 0 = days, 1 = months, 2=years
     * 
     * @param a_unitMinor 0 = days, 1 = months, 2=years
     */
    public final void setUnitMinor(short a_unitMinor) {
        this.unitMinor = a_unitMinor;
    }
    
    /**
     * Gets the base unit
     * 
     * @return The base unit
     */
    public final short getBaseUnit() {
        return baseUnit;
    }
    
    /**
     * Sets the base unit
     * 
     * @param a_baseUnit The base unit
     */
    public final void setBaseUnit(short a_baseUnit) {
        this.baseUnit = a_baseUnit;
    }
    
    /**
     * Gets the crossing of axis and value axis
     * 
     * @return The crossing of axis and value axis
     */
    public final int getCategoryCrossDate() {
        return catCrossDate;
    }
    
    /**
     * Sets the crossing of axis and value axis
     * 
     * @param a_catCrossDate The crossing of axis and value axis
     */
    public final void setCategoryCrossDate(int a_catCrossDate) {
        this.catCrossDate = a_catCrossDate;
    }
    
    /**
     * Gets the option flag
     * 
     * @return The option flag
     */
    public final short getOptionFlag() {
        
        // Bits in call order: 0 autoMin, 1 autoMax, 2 autoMajor, 3 autoMinor, 4 dateAxis, 5
        // autoBase, 6 autoCross, 7 autoDate. The high byte is always zero. With the defaults this
        // gives 0xFF, or 0xEF without the date axis. setOptionFlag must list the fields in this
        // same order.
        int idx = 0;
        short flag = 0x0000;
        
        flag = CVDocChartMathUtils.setMaskValue(flag, (short) (0x0001 << idx++), isAutoMin);
        flag = CVDocChartMathUtils.setMaskValue(flag, (short) (0x0001 << idx++), isAutoMax);
        flag = CVDocChartMathUtils.setMaskValue(flag, (short) (0x0001 << idx++), isAutoMajor);
        flag = CVDocChartMathUtils.setMaskValue(flag, (short) (0x0001 << idx++), isAutoMinor);
        flag = CVDocChartMathUtils.setMaskValue(flag, (short) (0x0001 << idx++), isDateAxis);
        flag = CVDocChartMathUtils.setMaskValue(flag, (short) (0x0001 << idx++), isAutoBase);
        flag = CVDocChartMathUtils.setMaskValue(flag, (short) (0x0001 << idx++), isAutoCross);
        flag = CVDocChartMathUtils.setMaskValue(flag, (short) (0x0001 << idx++), isAutoDate);
        
        return flag;
    }
    
    /**
     * Sets the option flag
     * 
     * @param a_grbit The option flag to be set.
     */
    public final void setOptionFlag(short a_grbit) {
        // Reads the bits in the order getOptionFlag writes them. idx-1 is the bit just masked, and
        // bits 8-15 of the argument are ignored.
        int idx = 0;
        
        isAutoMin = CVDocChartMathUtils.isMaskValue(a_grbit, (short) (0x0001 << idx++), idx-1);
        isAutoMax = CVDocChartMathUtils.isMaskValue(a_grbit, (short) (0x0001 << idx++), idx-1);
        isAutoMajor = CVDocChartMathUtils.isMaskValue(a_grbit, (short) (0x0001 << idx++), idx-1);
        isAutoMinor = CVDocChartMathUtils.isMaskValue(a_grbit, (short) (0x0001 << idx++), idx-1);
        isDateAxis = CVDocChartMathUtils.isMaskValue(a_grbit, (short) (0x0001 << idx++), idx-1);
        isAutoBase = CVDocChartMathUtils.isMaskValue(a_grbit, (short) (0x0001 << idx++), idx-1);
        isAutoCross = CVDocChartMathUtils.isMaskValue(a_grbit, (short) (0x0001 << idx++), idx-1);
        isAutoDate = CVDocChartMathUtils.isMaskValue(a_grbit, (short) (0x0001 << idx++), idx-1);
    }
    
    /**
     * @return the isAutoMin
     */
    public final boolean isAutoMin() {
        return isAutoMin;
    }
    
    /**
     * @param a_isAutoMin the isAutoMin to set
     */
    public final void setAutoMin(boolean a_isAutoMin) {
        // The setters of isAutoMin, isAutoMax, isAutoMajor, isAutoMinor and isDateAxis store
        // the argument as given.
        this.isAutoMin = a_isAutoMin;
    }
    
    /**
     * @return the isAutoMax
     */
    public final boolean isAutoMax() {
        return isAutoMax;
    }
    
    /**
     * @param a_isAutoMax the isAutoMax to set
     */
    public final void setAutoMax(boolean a_isAutoMax) {
        this.isAutoMax = a_isAutoMax;
    }
    
    /**
     * @return the isAutoMajor
     */
    public final boolean isAutoMajor() {
        return isAutoMajor;
    }
    
    /**
     * @param a_isAutoMajor the isAutoMajor to set
     */
    public final void setAutoMajor(boolean a_isAutoMajor) {
        this.isAutoMajor = a_isAutoMajor;
    }
    
    /**
     * @return the isAutoMinor
     */
    public final boolean isAutoMinor() {
        return isAutoMinor;
    }
    
    /**
     * @param a_isAutoMinor the isAutoMinor to set
     */
    public final void setAutoMinor(boolean a_isAutoMinor) {
        this.isAutoMinor = a_isAutoMinor;
    }
    
    /**
     * @return the isDateAxis
     */
    public final boolean isDateAxis() {
        return isDateAxis;
    }
    
    /**
     * @param a_isDateAxis the isDateAxis to set
     */
    public final void setDateAxis(boolean a_isDateAxis) {
        this.isDateAxis = a_isDateAxis;
    }
    
    /**
     * @return the isAutoBase
     */
    public final boolean isAutoBase() {
        return isAutoBase;
    }
    
    /**
     * @param a_isAutoBase the isAutoBase to set
     */
    public final void setAutoBase(boolean a_isAutoBase) {
        // Like the five setters above, this one stores the argument.
        this.isAutoBase = a_isAutoBase;
    }
    
    /**
     * @return the isAutoCross
     */
    public final boolean isAutoCross() {
        return isAutoCross;
    }
    
    /**
     * @param a_isAutoCross the isAutoCross to set
     */
    public final void setAutoCross(boolean a_isAutoCross) {
        this.isAutoCross = a_isAutoCross;
    }
    
    /**
     * @param a_isAutoDate the isAutoDate to set
     */
    public final void setAutoDate(boolean a_isAutoDate) {
        // isAutoDate has no getter and is only readable as bit 7 of getOptionFlag.
        this.isAutoDate = a_isAutoDate;
    }
    
    /**
     * @see com.tf.cvchart.doc.Node#clone()
     */
    public Object clone() {
        // Arguments must follow the private constructor's parameter order. Swapping two int or
        // boolean arguments still compiles but crosses the fields.
        return new AxcExtRec(catMin, catMax, catMajor, unitMajor, catMinor, unitMinor, baseUnit,
            catCrossDate, isAutoMin, isAutoMax, isAutoMajor, isAutoMinor, isDateAxis, isAutoBase,
            isAutoCross, isAutoDate);
    }
    
    /**
     * @see java.lang.Object#equals(java.lang.Object)
     */
    public boolean equals(Object a_value) {
        // Casts without a type check, so a different type throws ClassCastException and null
        // throws NullPointerException.
        AxcExtRec comp = (AxcExtRec) a_value;
        
        if (comp.catMin != catMin) return false;
        if (comp.catMax != catMax) return false;
        if (comp.catMajor != catMajor) return false;
        if (comp.unitMajor != unitMajor) return false;
        if (comp.catMinor != catMinor) return false;
        if (comp.unitMinor != unitMinor) return false;
        if (comp.baseUnit != baseUnit) return false;
        if (comp.catCrossDate != catCrossDate) return false;
        
        // Covers every flag behind getOptionFlag, so equal records always produce the same option
        // flag.
        if (comp.isAutoMin != isAutoMin) return false;
        if (comp.isAutoMax != isAutoMax) return false;
        if (comp.isAutoMajor != isAutoMajor) return false;
        if (comp.isAutoMinor != isAutoMinor) return false;
        if (comp.isDateAxis != isDateAxis) return false;
        if (comp.isAutoBase != isAutoBase) return false;
        if (comp.isAutoCross != isAutoCross) return false;
        if (comp.isAutoDate != isAutoDate) return false;
        
        return true;
    }
}
