package com.tf.spreadsheet.doc.formula;

/**
 * 수식 오류 Exception.
 */
public class FormulaException extends Exception {

	/** Adjusted Formula Start Position.*/
    private int m_nBeginIndex;

    /** Adjusted Formula End Position. */
    private int m_nEndIndex;

    /** Adjusted Formula Data. */
    byte[] m_btAdjustedFml;

    /**
     * Constructor.
     * 
     * @param cause Cause.
     * @param sMsg Message.
     * @param nBeginIndex Start Index.
     * @param nEndIndex End Index.
     * @param adjustFormula Adjusted Formula.
     */
    public FormulaException(Throwable cause, String sMsg, int nBeginIndex, int nEndIndex, byte[] adjustFormula) {
        super(sMsg, cause);
        m_nBeginIndex = nBeginIndex;
        m_nEndIndex = nEndIndex;
        m_btAdjustedFml = adjustFormula;
    }

    /**
     * Constructor.
     * 
     * @param sMsg Message.
     * @param nBeginIndex Start Index.
     * @param nEndIndex End Index.
     * @param adjustFormula Adjusted Formula.
     */
    public FormulaException(String sMsg, int nBeginIndex, int nEndIndex, byte[] adjustFormula) {
        super(sMsg);
        m_nBeginIndex = nBeginIndex;
        m_nEndIndex = nEndIndex;
        m_btAdjustedFml = adjustFormula;
    }

    /** Hint로 자동교정 가능한 경우 로직에서 사용가능한 정보를 제공한다.*/
    public final boolean isRecoverable() {
        // Only exceptions built with a non-null adjusted formula count as recoverable.
        return (m_btAdjustedFml != null);
    }

    /**
     * @return Begin Index.
     */
    public final int getBeginIndex() {
        return m_nBeginIndex;
    }

    /**
     * @return End Index.
     */
    public final int getEndIndex() {
        return m_nEndIndex;
    }

    /**
     * @return 교정된 Formula의 Byte값.
     */
    public final byte[] getAdjustedFormula() {
        return m_btAdjustedFml;
    }

    /**
     * @return Begin and end index description.
     */
    @Override
    public String toString() {
        return "BeginIndex=" + m_nBeginIndex + ", EndIndex=" + m_nEndIndex;
    }
}
