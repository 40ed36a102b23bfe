package com.tf.spreadsheet.doc;

import com.tf.spreadsheet.doc.format.Format;
import com.tf.spreadsheet.doc.formula.LogicalValues;

/**
 * 논리값 셀 타입을 나타내는 내부적인 클래스.
 * CVAbstractCell 클래스에서 상속한다.
 * 논리값 "TRUE"와 "FALSE"로 표시된다.
 *
 */
public final class CVLogicalCell extends CVAbstractCell {
    //============= member fields ======================================

    /**
     * 논리값. "TRUE"는 true, "FALSE"는 false로 변환된다.
     */
    private boolean value;

    //============= methods ==========================================

    /**
     * 논리값 셀 객체를 생성한다.
     *
     * @param label 들어갈 논리값.
     * @param formatIndex 셀 포맷 인덱스.
     */
    public CVLogicalCell(ABook book, boolean label, short formatIndex) {
        // The value is stored as given; only the display and content methods turn it into text.
        super(book, formatIndex);
        value = label;
    }

    /**
     * 복사생성자. value들을 복사한다.
     *
     * @param wf 복사할 논리값 객체.
     */
    private CVLogicalCell(CVLogicalCell wf) {
        super(wf);

        value = wf.value;
    }

    /**
     * 셀의 타입을 반환한다.
     * @return 논리값 셀 타입.
     */
    public final short getType() {

        return 3;
    }

    /**
     * 논리값셀이면 true를 반환한다.
     * @return true.
     */
    public final boolean isLogicalCell() {

        return true;
    }

    /**
     * 셀을 복사한다.
     * @return 복사된 내용.
     */
    public final Object clone() {

        return new CVLogicalCell(this);
    }

    /**
     * 셀 내용 반환.
     */
    public final Object getCellData(ABook book) {

        return new Boolean(value);
    }

    /**
     * 논리값을 반환한다.
     * @return 논리값.
     */
    public final boolean getCellLogicalData() {

        return value;
    }

    /**
     * 셀 내용 반환. 문자열로 반환한다.
     */
    public final String getCellContent(ABook book) {

        // The text comes from LogicalValues, so content follows whatever names that class returns
        // rather than fixed literals.
        return value ? LogicalValues.getTrue() : LogicalValues.getFalse();
    }

    /**
     * 디스플레이 되는 문자배열을 반환한다.
     *
     * @return 디스플레이되는 문자배열.
     */
	public final char[] getDispCharArray(ABook book) {

        Format fmtStr = (Format) book.m_FormatStrMgr.get(this.getNumberFormatStringIndex(book));

    	// The boolean is passed to the formatter directly, so a number format may change how it is
    	// shown.
    	return book.m_FormatHandler.format(fmtStr.m_compiledFormat, value);
    }

    public final void setCellData(ABook book, boolean bValue, short formatIdx) {
        // The base class applies the format index before the new value is stored.
        super.setCellData(book, formatIdx);
        this.value = bValue;
    }
}
