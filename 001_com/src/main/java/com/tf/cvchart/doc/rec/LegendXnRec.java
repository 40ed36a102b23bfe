package com.tf.cvchart.doc.rec;

import com.tf.cvchart.doc.CVDocChartMathUtils;
import com.tf.cvchart.doc.Node;

/**
 * 범례 피스처 하나에 대한 정보를 저장하고 있는 레코드.
 */
public class LegendXnRec extends Node {

    /** 범례 피스처의 index 값 */
    /**     *Legend entry number.  **/
    private short m_sEntryIndex;

    /** 이 레코드에 대한 옵션 플래그 */
    /**     *Option flags.   **/
    private short m_grbit;

    /**
     * 범례 피스처의 index 값을 반환한다.
     * 
     * @return short 범례 피스처의 index 값 
     */
    public final short getLegendEntryIndex() {

        return m_sEntryIndex;
    }

    /**
     * 범례 피스처의 index 값을 설정한다.
     * 
     * @param sIndex short 범례 피스처의 index 값 
     */
    public final void setLegendEntryIndex(short sIndex) {

        m_sEntryIndex = sIndex;
    }

    /**
     * 이 레코드의 option flag를 반환한다.
     * 
     * @return short 범례 피스처의 option flag
     */
    public final short getOptionFlag() {

        return m_grbit;
    }

    /**
     * 이 레코드의 option flag를 설정한다.
     * 
     * @param sFlag short 범례 피스처의 option flag
     */
    public final void setOptionFlag(short sFlag) {

        m_grbit = sFlag;
    }

    /**
     * 범례 피스처가 삭제된 것인지 아닌지 알아본다.
     * 
     * @return boolean 삭제되었으면 <code>true</code>, 아니면 <code>false</code>
     */
    public final boolean isLegendEntryDeleted() {

        // Reads bit 0 (mask 0x01, shift 0) of the option flags.
        return CVDocChartMathUtils.isMaskValue(m_grbit, OPTION_IS_DELETED_MASK, OPTION_IS_DELETED_BIT);
    }

    /**
     * 범례 피스처의 삭제 여부를 설정한다.
     * 
     * @param bDeleted boolean 삭제 여부
     */
    public final void setLegendEntryDeleted(boolean bDeleted) {
        m_grbit = CVDocChartMathUtils.setMaskValue(m_grbit, OPTION_IS_DELETED_MASK, bDeleted);
    }

    /**
     * 범례 피스처의 옵션을 설정한다.
     * 
     * @param bFormatted boolean 옵션
     */
    public final void setLegendEntryFormatted(boolean bFormatted) {
        m_grbit = CVDocChartMathUtils.setMaskValue(m_grbit, OPTION_IS_FORMATTED_MASK, bFormatted);
    }

    /**
     * 갖고있는 레코드를 복사한다.
     * 
     * @return Object 복사된 레코드
     */
    public Object clone() {

        // Copies the entry index and the whole flag short, so flag bits without named accessors
        // are kept too.
        LegendXnRec legendRec = new LegendXnRec();

        legendRec.m_sEntryIndex = m_sEntryIndex;
        legendRec.m_grbit = m_grbit;

        return legendRec;
    }

    /** Legend entry has been deleted. */
    private static final short OPTION_IS_DELETED_MASK = 0x01;

    /** Bit shifts for the option data. */
    private static final int OPTION_IS_DELETED_BIT = 0x00;

    /** Legend entry has been formatted. */
    private static final short OPTION_IS_FORMATTED_MASK = 0x02;
}
