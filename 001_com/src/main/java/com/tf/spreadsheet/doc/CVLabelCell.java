package com.tf.spreadsheet.doc;

import com.tf.base.TFLog;
import com.tf.spreadsheet.doc.format.CellFont;
import com.tf.spreadsheet.doc.format.CellFontMgr;
import com.tf.spreadsheet.doc.format.CellFormat;
import com.tf.spreadsheet.doc.format.Format;
import com.tf.spreadsheet.doc.text.Strun;

/**
 * 문자열 셀을 나타내는 클래스. CVAbstractCell에서 상속하며, 
 * 내부적으로는 문자열을 SharedStringTable의 SST index로 참조한다.
 *
 */
public final class CVLabelCell extends CVAbstractCell {
    //============= member fields ======================================

    /** SST index. */
    private int sstIndex;

    //============= methods ==========================================

    /**
     * 새로운 CVLabelCell 객체를 생성한다.
     *
     */
    public CVLabelCell(ABook book, int label, short nFormatIndex) {
        // The index refers to an entry in the book's shared string table and is not range-checked
        // here.
        super(book, nFormatIndex);
        sstIndex = label;
    }

    /**
     * 복사생성자.
     */
    private CVLabelCell(CVLabelCell labelCell) {
        super(labelCell);

        sstIndex = labelCell.sstIndex;
    }

    /**
     * 셀의 타입을 반환한다.
     *
     * @return 문자열 셀 타입.
     */
    public final short getType() {

        return 2;
    }

    /**
     * 문자열 셀이므로 true를 반환한다.
     *
     * @return true.
     */
    public final boolean isTextCell() {

        return true;
    }

    /**
     * 셀 객체를 복사한다.
     *
     * @return the cloned object.
     */
    public final Object clone() {

        return new CVLabelCell(this);
    }

    /**
     * 문자열 값을 반환한다.
     *
     * @return String 형식의 문자열.
     */
    public final Object getCellData(ABook book) {

        return getCellTextData(book, true);
    }

    /**
     * 주어진 Book에서 셀에 들어있는 문자열을 반환한다.
     *
     * @param book 주어진 Book.
     * @return 문자열.
     */
    public final String getCellContent(ABook book) {

        return getCellTextData(book, false);
    }

    /**
     * SST 인덱스를 반환한다.
     *
     * @return SST Index.
     */
    public final int getSharedStringTableIndexData() {

        return this.sstIndex;
    }

    /**
     * 문자열 값을 반환한다.
     *
     * @return 문자열.
     */
    public final String getCellTextData(ABook book) {

        return getCellTextData(book, false);
    }

	/**
	* 문자열 값을 반환한다.
	*
	* @param bTextFormat true이면 접두 따옴표(')를 붙이지 않는다.
	* @return 문자열.
	*/
    public final String getCellTextData(ABook book, boolean bTextFormat) {
        // The text is always read from the book passed in, so the index must belong to that book's
        // table.
        String strValue = book.m_SharedStringTable.getText(sstIndex);

        // Only content and plain text requests get the quote prefix; getCellData passes true so
        // the value itself never carries it.
        if (bTextFormat == false) {
	    CellFormat cFormat = (CellFormat) book.m_CFormatMgr.get(cellFormatIndex);
            // A format flagged with a string prefix gets a leading quote added, so "abc" comes
            // back as "'abc".
            if (cFormat.isStrPrefix() == true) {
                strValue = "'" + strValue;
            }
        }

        return strValue;
    }

    /**
     * 문자열 셀의 값을 변경한다.
     *
     * @param nSSTIndex SST에서의 인덱스
     * @param wFormatIdx 셀 포맷 인덱스.
     */
    public final void setSharedStringTableIndex(ABook book, int nSSTIndex, short wFormatIdx) {
        super.setCellData(book, wFormatIdx);
        sstIndex = nSSTIndex;
    }

    /**
     * 디스플레이 되는 문자배열을 반환한다.
     *
     * @return 디스플레이되는 문자배열.
     */
	public final char[] getDispCharArray(ABook book) {

        Format fmtStr = (Format) book.m_FormatStrMgr.get(this.getNumberFormatStringIndex(book));

    	// The text is formatted without the quote prefix, which belongs only to the content
    	// view.
    	return book.m_FormatHandler.format(fmtStr.m_compiledFormat, getCellTextData(book, true));
    }

	/**
	* Changing the Cell values correspond to the Book parameter.
	*
	* @param sourceBook book the cell's string is read from.
	* @param targetBook book the string is registered in.
	*/
    protected final void changeProperties(ABook sourceBook, ABook targetBook) {
        // The string is looked up in the source book before the index is replaced, because the old
        // index means nothing in the target book.
        CVUnicodeString cvUniStr = (CVUnicodeString)sourceBook.m_SharedStringTable.get(sstIndex);
        Strun[] struns = createNewStruns(sourceBook, targetBook, cvUniStr.getStruns());

        // Runs with remapped font indices need a new string object, since the target table may
        // hold fonts at other positions.
        if (struns != null) {
            CVUnicodeString cvUniStr2 = new CVUnicodeString(cvUniStr.getText(), cvUniStr.getGrbit(), struns);
            sstIndex = targetBook.getSSTIndex(cvUniStr2);
        } else {
            sstIndex = targetBook.getSSTIndex(cvUniStr);
        }

        // The base class is updated after the string index is set.
        super.changeProperties(sourceBook, targetBook);
    }

    /**
     * 새로운 스트런배열을 만든다.
     */
    public final static Strun[] createNewStruns(ABook sourceBook, ABook targetBook, Strun[] oldRuns) {
        // Returns null when the input has no runs, and the caller then registers the original
        // string unchanged.
        Strun[] newStruns = null;

        if (oldRuns != null) {
            newStruns = new Strun[oldRuns.length];

            CellFontMgr sourceFontMgr = sourceBook.getCellFontMgr();
            CellFontMgr targetFontMgr = targetBook.getCellFontMgr();

            for (int i = 0; i < oldRuns.length; i++) {
                short strunIndex = oldRuns[i].m_sFontIndex;

                // A font lookup failure does not stop the copy; that run falls back to font index
                // 0 and keeps its start and limit.
                try {
                    // 전체 폰트 카운트보다 인덱스가 크거나 같을 경우 0번째 폰트로 세팅한다.
                    strunIndex = (short) targetFontMgr.getIndexOf(
                            (strunIndex < sourceFontMgr.getCount()) ?
                            (CellFont) sourceFontMgr.get(oldRuns[i].m_sFontIndex) :
                            (CellFont) sourceFontMgr.get(0));
                    newStruns[i] = new Strun(oldRuns[i].m_sRunStart, oldRuns[i].m_sRunLimit, strunIndex);
                } catch (Exception e) {
                    TFLog.trace(TFLog.Category.CALC, e.getMessage(), e);
                    newStruns[i] = new Strun(oldRuns[i].m_sRunStart, oldRuns[i].m_sRunLimit, (short) 0);
                }
            }
        }

        return newStruns;
    }
}
