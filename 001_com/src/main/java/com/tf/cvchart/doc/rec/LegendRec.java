package com.tf.cvchart.doc.rec;

import com.tf.cvchart.doc.CVDocChartMathUtils;
import com.tf.cvchart.doc.Node;

/**
 * 차트의 범례에 대한 정보를 저장하고 있는 레코드. 
 */
public class LegendRec extends Node {

    /** 범례의 X 좌표 */
    /**      *X coordinate of area.  **/
    private int m_nX;

    /** 범례의 Y 좌표 */
    /**      *Y coordinate of area.  **/
    private int m_nY;

    /** 범례 영역의 너비 */
    /**      *Width of legend area.  **/
    private int m_nWidth;

    /** 범례 영역의 높이 */
    /**      *Height of legend area. **/
    private int m_nHeight;

    /** 범례의 위치 (위, 아래, 좌, 우) */
    /**      *Legend position (position<br>       *     1=right<br>       *     2=bottom<br>       *     3=left<br>       *     4=top<br>       *     7=corner).  **/
    private byte m_btPosition;

    /** 범례 픽스처의 간격 */
    /**      *Spacing of legend entries. **/
    private byte m_btSpacing;

    /** 범례에 대한 옵션 플래그 */
    /**      *Option flags.  **/
    private short m_grbit;

    /**
     * 범례의 X 좌표를 반환한다.
     * @return int 범례의 X 좌표
     */
    public final int getX() {

        return m_nX;
    }

    /**
     * 범례의 X 좌표를 설정한다.
     * @param nX int 범례의 X 좌표. 
     */
    public final void setX(int nX) {

        m_nX = nX;
    }

    /**
     * 범례의 Y 좌표를 반환한다.
     * @return int 범례의 Y 좌표
     */
    public final int getY() {

        return m_nY;
    }

    /**
     * 범례의 Y 좌표를 설정한다.
     * @param nY int 범례의 Y 좌표
     */
    public final void setY(int nY) {

        m_nY = nY;
    }

    /**
     * 범례 영역의 너비를 반환한다.
     * @return int 범례 영역 너비
     */
    public final int getWidth() {

        return m_nWidth;
    }

    /**
     * 범례 영역의 너비를 설정한다.
     * @param nWidth int 범례 영역의 너비
     */
    public final void setWidth(int nWidth) {

        m_nWidth = nWidth;
    }

    /**
     * 범례 영역의 높이를 반환한다.
     * @return int 범례 영역의 높이 
     */
    public final int getHeight() {

        return m_nHeight;
    }

    /**
     * 범례 영역의 높이를 설정한다.
     * @param nHeight int 범례 영역의 높이
     */
    public final void setHeight(int nHeight) {

        m_nHeight = nHeight;
    }

    /**
     * 범례가 위치해야 할 곳을 반환한다.
     * @return byte 범례가 위치해야 할 곳
     */
    public final byte getDockedPosition() {

        return m_btPosition;
    }

    /**
     * 범례가 위치해야 할 곳을 설정한다.
     * @param btPosition byte 범례가 위치해야 할 곳 
     */
    public final void setDockedPosition(byte btPosition) {

        m_btPosition = btPosition;
    }

    /**
     * 범례 픽스처의 간격을 반환한다.
     * @return byte 범례 픽스처의 간격
     */
    public final byte getLegendSpacing() {

        return m_btSpacing;
    }

    /**
     * 범례 픽스처의 간격을 설정한다.
     * 
     * @param btSpacing byte 범례 픽스처의 간격
     */
    public final void setLegendSpacing(byte btSpacing) {

        m_btSpacing = btSpacing;
    }

    /**
     * 이 레코드의 option flag를 반환한다.
     * 
     * @return short option flag
     */
    public final short getOptionFlag() {

        return m_grbit;
    }

    /**
     * 이 레코드의 option flag를 설정한다.
     * 
     * @param sFlags short option flag
     */
    public final void setOptionFlag(short sFlags) {

        m_grbit = sFlags;
    }

    /**
     * 범례의 위치를 설정한다.
     * 
     * @param bAutoPosition boolean
     */
    public final void setAutoPosition(boolean bAutoPosition) {
        m_grbit = CVDocChartMathUtils.setMaskValue(m_grbit, OPTION_AUTO_POSITION_MASK, bAutoPosition);
    }

    /**
     * 범례의 시리즈 정보를 설정한다.
     * 
     * @param bAutoSeries boolean
     */
    public final void setAutoSeries(boolean bAutoSeries) {
        m_grbit = CVDocChartMathUtils.setMaskValue(m_grbit, OPTION_AUTO_SERIES_MASK, bAutoSeries);
    }

    /**
     * 범례의 x 위치를 설정한다.
     * 
     * @param bAutoPosX boolean
     */
    public final void setAutoPosX(boolean bAutoPosX) {
        m_grbit = CVDocChartMathUtils.setMaskValue(m_grbit, OPTION_AUTO_POS_X_MASK, bAutoPosX);
    }

    /**
     * 범례의 y 위치를 설정한다.
     * 
     * @param bAutoPosY boolean
     */
    public final void setAutoPosY(boolean bAutoPosY) {
        m_grbit = CVDocChartMathUtils.setMaskValue(m_grbit, OPTION_AUTO_POS_Y_MASK, bAutoPosY);
    }

    /**
     * 범례가 수직으로 놓여지는 범례인지 알아본다.
     *
     * @return boolean 수직 범례인지 아닌지
     */
    public final boolean isLegendVertical() {
        // Reads the vertical flag from m_grbit using mask 0x10 and shift 4.
        return CVDocChartMathUtils.isMaskValue(m_grbit, OPTION_VERTICAL_MASK, OPTION_VERTICAL_BIT);
    }

    /**
     * 범례가 수직으로 놓여지는 범례인지 아닌지 설정한다. 
     * 
     * @param bSet 수직 범례인지 아닌지
     */
    public final void setLegendVertical(boolean bSet) {
        m_grbit = CVDocChartMathUtils.setMaskValue(m_grbit, OPTION_VERTICAL_MASK, bSet);
    }

    /**
     * 범례가 data table 을 포함하는지 알아본다.
     * 
     * @return boolean data table 을 포함하는지 아닌지
     */
    public final boolean isDataTableContained() {
        // Reads the data table flag using mask 0x20 and shift 5. This class offers no setter for
        // it, so it changes only through setOptionFlag.
        return CVDocChartMathUtils.isMaskValue(m_grbit, OPTION_DATA_TABLE_MASK, OPTION_DATA_TABLE_BIT);
    }

    /**
     * 이 레코드를 복사한다.
     * 
     * @return Object 복사된 레코드
     */
    public Object clone() {

        // Copies every field, including the raw option flags, so the clone reports the same
        // position, size and flag state as this record.
        LegendRec legendRec = new LegendRec();

        legendRec.m_nX = m_nX;
        legendRec.m_nY = m_nY;
        legendRec.m_nWidth = m_nWidth;
        legendRec.m_nHeight = m_nHeight;
        legendRec.m_btPosition = m_btPosition;
        legendRec.m_btSpacing = m_btSpacing;
        // The flags are copied as a whole short, so bits that have no named accessor are kept as
        // well.
        legendRec.m_grbit = m_grbit;


        return legendRec;
    }


    /** The position of legend is determined automatically. */
    private static final short OPTION_AUTO_POSITION_MASK = 0x01;
    /** The series of legend is determined automatically. */
    private static final short OPTION_AUTO_SERIES_MASK = 0x02;


    /** X position of legend is determined automatically. */
    private static final short OPTION_AUTO_POS_X_MASK = 0x04;

    /** Y Position of legend is determined automatically. */
    private static final short OPTION_AUTO_POS_Y_MASK = 0x08;

    /** Legend is in a vertical arrangement. */
    private static final short OPTION_VERTICAL_MASK = 0x10;

    /** Bit shifts for the option data. */
    private static final int OPTION_VERTICAL_BIT = 0x04;

    /** DataTable included in legend. */
    private static final short OPTION_DATA_TABLE_MASK = 0x20;

    /** Bit shifts for the option data. */
    private static final int OPTION_DATA_TABLE_BIT = 0x05;

}
