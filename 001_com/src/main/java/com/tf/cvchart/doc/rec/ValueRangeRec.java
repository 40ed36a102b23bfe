package com.tf.cvchart.doc.rec;

import com.tf.cvchart.doc.CVDocChartMathUtils;
import com.tf.cvchart.doc.Node;

/**
 * 편집된 값축과 관련된 옵션을 저장한다.
 */
public class ValueRangeRec extends Node {
    /**
     * 차트 값의 최소값을 나타낸다.
     */
    private double min;

    /**
     * 차트 값의 최대값을 나타낸다.
     */
    private double max;

    /**
     * 차트 값의 주눈금의 증감 단위를 나타낸다.
     */
    private double majorInc;

    /**
     * 차트 값의 보조 눈금의 증감 단위를 나타낸다.
     */
    private double minorInc;

    /**
     * 차트의 X축과 Y축이 크로스되는 지점의 값을 나타낸다.
     */
    private double crossing;

    /**
     * 차트 값의 최소값이 자동인지 여부를 나타낸다.
     */
    private boolean isAutoMin;

    /**
     * 차트의 최대값이 자동인지 여부를 나타낸다.
     */
    private boolean isAutoMax;

    /**
     * 주눈금의 증감 단위가 자동인지 여부를 나타낸다.
     */
    private boolean isAutoMajor;

    /**
     * 보조 눈금의 증감 단위가 자동인지 여부를 나타낸다.
     */
    private boolean isAutoMinor;

    /**
     * 차트의 AutoCross를 사용하는지 여부를 나타낸다.
     */
    private boolean isAutoCross;

    /**
     * 차트의 Logarithmic Scale을 사용하는지 여부를 나타낸다.
     */
    private boolean isLog;

    /**
     * 차트 값이 reverse order인지 여부를 나타낸다 
     */
    private boolean isReverse;

    /**
     * 축이 최대값에서 교차하는지 여부를 나타낸다.
     */
    private boolean isAtMax;

    /*  범위값과 관련된 속성을 기본값으로 설정한다. */
    public ValueRangeRec() {
        // All five values start at zero with every auto flag on, and log scale, reverse order and
        // cross-at-maximum all off. getOptionFlag therefore returns 0x001F for a new instance.
        this(0, 0,0,0,0,
                true, true, true, true, true,
                false, false, false);
    }

    /*  범위값과 관련된 속성을 초기값으로 설정한다.  */
	private ValueRangeRec(double min, double max, double majorInc, double minorInc,
			double crossing, boolean isAutoMin, boolean isAutoMax,
			boolean isAutoMajor, boolean isAutoMinor, boolean isAutoCross,
			boolean isLog, boolean isReverse, boolean isAtMax) {
		super();
		this.min = min;
		this.max = max;
		this.majorInc = majorInc;
		this.minorInc = minorInc;
		this.crossing = crossing;
		this.isAutoMin = isAutoMin;
		this.isAutoMax = isAutoMax;
		this.isAutoMajor = isAutoMajor;
		this.isAutoMinor = isAutoMinor;
		this.isAutoCross = isAutoCross;
		this.isLog = isLog;
		this.isReverse = isReverse;
		this.isAtMax = isAtMax;
	}

   /** 
    * 값 축의 최소값을 반환 
    * @return double
    **/
    public final double getMinimum() {
        return min;
    }

    /** 
     * 값 축의 최소값을 설정한다.
     * @param min 값축의 최소값
     **/
    public final void setMinimum(double min) {
        this.min = min;
    }

    /** 값 축의 최대값을 반환 **/
    public final double getMaximum() {
        return max;
    }

    /**
     * 값 축의 최대값을 설정한다. 
     * @param max 값축의 최대값
     */
    public final void setMaximum(double max) {
        this.max = max;
    }

    /** 주눈금의 증감 단위를 반환  **/
    public final double getMajorIncrement() {
        return majorInc;
    }

    /**
     * 주눈금의 증감 단위를 설정한다 
     * @param majorInc 주눈금의 증감 값
     **/
    public final void setMajorIncrement(double majorInc) {
        this.majorInc = majorInc;
    }

    /** 보조 눈금의 증감 단위를 반환.  **/
    public final double getMinorIncrement() {
        return minorInc;
    }

    /**
     * 보조 눈금의 증감 단위를 설정한다.
     * @param minorInc 보조눈금의 증감 값
     **/
    public final void setMinorIncrement(double minorInc) {
        this.minorInc = minorInc;
    }

    /** 축이 교차되는 위치를 반환 
     * @return double축교차 값
     **/
    public final double getCrossValue() {
        return crossing;
    }

    /**
     * 축이 교차되는 위치를 설정한다.     
     * @param crossing 설정할 축 교차값
     */
    public final void setCrossValue(double crossing) {
        this.crossing = crossing;
    }

    /** 값축의 범위와 관련된 옵션값을 반환 
     * @return short - 옵션값
     * */
    public final short getOptionFlag() {
        // Bit layout: 0x01 auto min, 0x02 auto max, 0x04 auto major, 0x08 auto minor, 0x10 auto
        // cross, 0x20 log, 0x40 reverse, 0x80 cross at maximum. The masks are distinct, so setting
        // isLog last still places it at 0x20. For example, auto cross with log gives 0x0030.
        short grbit = 0;
        grbit = CVDocChartMathUtils.setMaskValue(grbit, (short) 0x0001, isAutoMin);
        grbit = CVDocChartMathUtils.setMaskValue(grbit, (short) 0x0002, isAutoMax);
        grbit = CVDocChartMathUtils.setMaskValue(grbit, (short) 0x0004, isAutoMajor);
        grbit = CVDocChartMathUtils.setMaskValue(grbit, (short) 0x0008, isAutoMinor);
        grbit = CVDocChartMathUtils.setMaskValue(grbit, (short) 0x0010, isAutoCross);
        grbit = CVDocChartMathUtils.setMaskValue(grbit, (short) 0x0040, isReverse);
        grbit = CVDocChartMathUtils.setMaskValue(grbit, (short) 0x0080, isAtMax);
        grbit = CVDocChartMathUtils.setMaskValue(grbit, (short) 0x0020, isLog);
        return grbit;
    }

    /**
     * 값축의 범위와 관련된 옵션값을 설정한다. 
     * @param optionFlag 설정할 옵션값
     **/
    public final void setOptionFlag(short optionFlag) {
    	// This must mirror the bit layout in getOptionFlag. Each third argument is the bit index
    	// of its mask, so 0x0010 pairs with 4.
    	isAutoMin = CVDocChartMathUtils.isMaskValue(optionFlag, (short) 0x0001,0);
    	isAutoMax = CVDocChartMathUtils.isMaskValue(optionFlag, (short) 0x0002,1);
    	isAutoMajor = CVDocChartMathUtils.isMaskValue(optionFlag, (short) 0x0004,2);
    	isAutoMinor = CVDocChartMathUtils.isMaskValue(optionFlag, (short) 0x0008,3);
    	isAutoCross = CVDocChartMathUtils.isMaskValue(optionFlag, (short) 0x0010,4);
    	isLog = CVDocChartMathUtils.isMaskValue(optionFlag, (short) 0x0020,5);
    	isReverse = CVDocChartMathUtils.isMaskValue(optionFlag, (short) 0x0040,6);
    	isAtMax = CVDocChartMathUtils.isMaskValue(optionFlag, (short) 0x0080,7);
    }

    /**
     * 차트 값의 최소값이 자동의 설정인지 여부를 나타낸다. 
     * @return true 이면 자동으로 설정된다.
     * */
    public final boolean isAutoMin() {
        return this.isAutoMin;
    }

    /** 
     * 최소값 자동 여부를 설정한다.
     * @param isAutoMin
     */
    public final void setAutoMin(boolean isAutoMin) {
        this.isAutoMin = isAutoMin;
    }

    /**
     * 차트의 최대값이 자동인지 여부를 나타낸다.
     * @return true 이면자동설정이 적용되어있는 상태이다.
     * */
    public final boolean isAutoMax() {
        return this.isAutoMax;
    }

    /**
     * 최대값 자동 여부를 설정한다.
     * @param isAutoMax
     **/
    public final void setAutoMax(boolean isAutoMax) {
        this.isAutoMax = isAutoMax;
    }

    /** 주눈금 증감 단위 항목 설정시 자동이 적용되었는지 확인한다. 
     * @return ture 이면 자동 설정된다.
     **/
    public final boolean isAutoMajor() {
        return this.isAutoMajor;
    }

    /** 주눈금 증감 단위 자동 여부를 설정한다. 
     * @param isAutoMajor
     **/
    public final void setAutoMajor(boolean isAutoMajor) {
        this.isAutoMajor = isAutoMajor;
    }

    /**
     * 보조 눈금 증감 단위 항목 설정시 자동이 적용되었는지 확인한다.
     * @return ture 이면 자동 설정된다.
     */
    public final boolean isAutoMinor() {
        return this.isAutoMinor;
    }

    /** 보조 눈금 증감 단위 자동 여부를 설정한다. 
     * @param isAutoMinor
     **/
    public final void setAutoMinor(boolean isAutoMinor) {
        this.isAutoMinor = isAutoMinor;
    }

    /**
      * 축이 교차되는 위치 항목에 '자동' 이 적용되었는지 확인한다.
      * @return ture 이면 자동 설정된다. False이면 'Auto' 가 적용되지 않는 상태이다.
      */
    public final boolean isAutoCross() {
        return this.isAutoCross;
    }

    /**
     * 축이 교차되는 위치에 '자동' 을 적용할 것인지 지정한다. 
     * @param isAutoCross ture 로 설정하면 '자동'이 적용된다.
     */
    public final void setAutoCross(boolean isAutoCross) {
        this.isAutoCross = isAutoCross;
    }

    /**
      * 차트의 Logarithmic Scale을 사용하는지 여부를 판단한다.
      * @return ture 이면 Logarithmic Scale을 적용한 상태이다.
      */
    public final boolean isLogScaleUsed() {
        return this.isLog;
    }

    /** Logarithmic Scale 사용 여부를 설정한다.
     * @param isLog
     * 
     * */
    public final void setLogScaleUsed(boolean isLog) {
        this.isLog = isLog;
    }

    /**
     *차트의 축이 반대로 변경된 상태인지 판단한다.
     * @return ture 이면 축이 반대로 변경된 상태이다.
     */
    public final boolean isReverseOrder() {
        return this.isReverse;
    }

    /**
     * 차트의 축을 반대로 지정한다.
     * @param isReverse ture 이면 축을 반대로 설정한다.
     */
    public final void setReverseOrder(boolean isReverse) {
        this.isReverse = isReverse;
    }

    /**
     * 축이 최대값에서 교차하는지 조회한다.
     * @return ture 이면 설정값이 적용된 상태이다.
     */
    public final boolean isCrossedAtMaximum() {
        return this.isAtMax;
    }

    /**
     * 축이 최대값에서 교차하는지 설정한다.
      * @param isAtMax ture 이면 설정값이 적용된 상태이다.
      */
    public final void setCrossedAtMaximum(boolean isAtMax) {
        this.isAtMax = isAtMax;
    }

    /** clonable */
	public Object clone() {
		// Every field is a primitive, so the clone is fully independent of this record.
		return new ValueRangeRec(this.min, this.max, this.majorInc,
				this.minorInc, this.crossing, this.isAutoMin, this.isAutoMax,
				this.isAutoMajor, this.isAutoMinor, this.isAutoCross,
				this.isLog, this.isReverse, this.isAtMax);
	}
}
