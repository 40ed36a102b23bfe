/*
 * Extends the row and column range with a span of sheets, held either as a first and last sheet
 * index or as an XTI index that an IXTIContainer resolves to sheets. The sheet span takes part in
 * single-cell checks, equality, cloning and the choice of class code, while row and column logic
 * stays in CVRange. toErrorRange copies the whole reference into a CVRange3DErr with the same
 * sheets, XTI index and class bits.
 */
package com.tf.spreadsheet.doc;

import com.tf.spreadsheet.doc.formula.IErrorValues;
import com.tf.spreadsheet.doc.formula.PtgManager;

/**
 Sheet 범위를 함께 가지는 3D 참조용 CVRange
 */
public class CVRange3D extends CVRange implements IRange3D, IErrorValues {
    /**
     * First sheet index of the span; with m_nSheet2 it forms an inclusive range, so equal values
     * mean one sheet.
     */
    protected int m_nSheet1;

    /**
     * the last sheet index for the intersected reference(end)
     */
    protected int m_nSheet2;

    // XTI 인덱스, 지정되지 않았으면 -1
    protected short m_xtiIndex = -1;

    public CVRange3D() {
        super(0, 0, 0, 0);
        m_nSheet1 = m_nSheet2 = 0;
    }

    public CVRange3D(int nSheet1, int nSheet2, int iExternSheetNum) {
        super(0, 0, 0, 0);
        m_nSheet1 = nSheet1;
        m_nSheet2 = nSheet2;
    }

    /**
     * Constructor CVRange3D.
     */
    public CVRange3D(int nSheet, boolean row1Abs, int row1, boolean col1Abs, int col1) {
        super(row1Abs, row1, col1Abs, col1, row1Abs, row1, col1Abs, col1);
        m_nSheet1 = nSheet;
        m_nSheet2 = m_nSheet1;
    }

    /**
     * Constructor CVRange3D.
     */
    public CVRange3D(int nSheet1, boolean row1Abs, int row1, boolean col1Abs, int col1, int nSheet2, boolean row2Abs,
                     int row2, boolean col2Abs, int col2) {
        super(row1Abs, row1, col1Abs, col1, row2Abs, row2, col2Abs, col2);
        m_nSheet1 = nSheet1;
        m_nSheet2 = nSheet2;
    }

    /**
     * Constructor CVRange3D.
     */
    public CVRange3D(short xtiIndex, CVRange range) {
        // Copies the cells and absolute flags of range but leaves both sheet indices at 0, so in
        // this form the sheets are known only through the XTI index.
        super(!range.isRow1Rel(), range.row1, !range.isCol1Rel(), range.col1, !range.isRow2Rel(), range.row2,
              !range.isCol2Rel(), range.col2);
        m_xtiIndex = xtiIndex;
    }

    public final int getFirstSheetIndex() {
        return m_nSheet1;
    }

    public final void setFirstSheetIndex(int sheet1) {
        m_nSheet1 = sheet1;
    }

    public final int getLastSheetIndex() {
        return m_nSheet2;
    }

    public final void setLastSheetIndex(int sheet2) {
        m_nSheet2 = sheet2;
    }

    public final void setSheetIndexies(int nSheet) {
        m_nSheet1 = nSheet;
        m_nSheet2 = m_nSheet1;
    }

    public final void setSheetIndex(int nSheet1, int nSheet2) {
        m_nSheet1 = nSheet1;
        m_nSheet2 = nSheet2;
    }

    /**
     * Shifts the span when nAddedSheetNum sheets are inserted at nSheet: a span starting at or
     * after nSheet moves whole, and one that only ends there grows at its end. E.g. span 2..4 with
     * one sheet added at 3 becomes 2..5; added at 1 it becomes 3..5.
     */
    public final void updateSheetIndex(int nSheet, int nAddedSheetNum) {
        if (m_nSheet1 >= nSheet) {
            setSheetIndex(m_nSheet1 + nAddedSheetNum, m_nSheet2 + nAddedSheetNum);
        } else if (m_nSheet2 >= nSheet) {
            m_nSheet2 += nAddedSheetNum;
        }
    }

    /**
     * Inclusive count, so span 2..4 gives 3.
     */
    public final int getSheetCount() {
        return (m_nSheet2 - m_nSheet1 + 1);
    }

    /**
     * A one-cell area still counts as several cells when it spans more than one sheet; this
     * decides getRange and the code chosen in initClassType.
     */
    public final boolean isSingleCell() {
        return (m_nSheet1 == m_nSheet2) && super.isSingleCell();
    }

    public final short getXtiIndex() {
        return m_xtiIndex;
    }

    public final void setXtiIndex(int nXti) {
        m_xtiIndex = (short) nXti;
    }

    public boolean equals(Object obj) {
        boolean result = false;
        if (obj instanceof CVRange3D) {
            CVRange3D r = (CVRange3D) obj;
            // Sheets match when both carry the same assigned XTI index (not -1) or when the stored
            // sheet pairs are equal; only then are rows and columns compared. Against a plain
            // CVRange only rows and columns are compared.
            if ((m_xtiIndex != -1 && m_xtiIndex == r.m_xtiIndex) || (m_nSheet1 == r.m_nSheet1 && m_nSheet2 == r.m_nSheet2)) {
                result = super.equals(r);
            }
        } else if (obj instanceof CVRange) {
            result = super.equals(obj);
        }

        return result;
    }

    /**
     * The copy keeps sheets, cells, absolute flags and the XTI index; classType is not copied and
     * stays 0.
     */
    public CVRange3D clone() {
        CVRange3D ret = new CVRange3D(m_nSheet1, !isRow1Rel(), row1, !isCol1Rel(), col1, m_nSheet2, !isRow2Rel(), row2,
                                      !isCol2Rel(), col2);
        ret.m_xtiIndex = m_xtiIndex;

        return ret;
    }

    /**
     @return Obj   CVRange3DErr
     */
    public final Object toErrorRange() {
        CVRange3DErr ret = new CVRange3DErr(m_nSheet1, !isRow1Rel(), row1, !isCol1Rel(), col1, m_nSheet2, !isRow2Rel(),
                                            row2, !isCol2Rel(), col2);
        ret.setXtiIndex(m_xtiIndex);
        // The copy starts with classType 0, so setClassType runs CVRange3DErr's initClassType
        // first and then applies this range's array, value or reference bits.
        ret.setClassType(this.getClassType());

        return ret;
    }

    /**
     * Goes by m_xtiIndex through the container, not by the stored m_nSheet1.
     */
    public final int getFirstSheetIndex(IXTIContainer xti) {
        return xti.getFirstSheetIndex(m_xtiIndex);
    }

    public final int getLastSheetIndex(IXTIContainer xti) {
        return xti.getLastSheetIndex(m_xtiIndex);
    }

    /**
     * xTi에 해당하는 Index가 지정한 SheetIndex의 범위 내에 포함되는지 검사한다.
     *
     * @param sheetIndex
     * @return 지정한 SheetIndex의 범위 내에 포함되면 true
     */
    public final boolean containSheet(int sheetIndex, IXTIContainer xtiContainer) {
        return ((getFirstSheetIndex(xtiContainer) <= sheetIndex) && (sheetIndex <= getLastSheetIndex(xtiContainer)));
    }

    /**
     * Builds the immutable form from the XTI index and the cells; the stored sheet indices are not
     * passed on.
     */
    public final IRange getRange(ImmutableRangeFactory rangeFactory) {
        return isSingleCell() ? rangeFactory.create(m_xtiIndex, row1, col1) : rangeFactory.create(m_xtiIndex, row1,
                                                                                                  col1, row2, col2);
    }

    /**
     * Keeps refType when it is already a 3D area or ref code; otherwise picks a fixed code by
     * isSingleCell, which here also needs a single sheet. Runs from setClassType only while
     * classType is 0.
     */
    protected void initClassType(byte refType) {
        if (PtgManager.isPtgArea3d(refType) || PtgManager.isPtgRef3d(refType)) {
            this.classType = refType;
        } else {
            if (isSingleCell()) {
                this.classType = 58;
            } else {
                this.classType = 59;
            }
        }
    }

    /**
     * Prefixes the text with the first sheet index only.
     */
    public String toString() {
        return (m_nSheet1 + " [Range]"
                + RangeUnparser.getRangeString(BigSheetBounds.INSTANCE, this, false, 0, 0));
    }
}
