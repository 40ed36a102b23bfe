/*
 * Appends boolean values in order into banks of 64 slots. m_nXBankCount is the next slot in the
 * current bank and m_nYBankCount is the current bank.
 */
package com.tf.spreadsheet.doc.util;

/**
 * boolean 값을 64개 단위의 뱅크에 순서대로 저장한다.
 * 뱅크가 모자라면 8개씩 늘린다.
 */
public final class BooleanSeriesCollector {
    int m_nXBankCount;
    int m_nYBankCount;
    
	boolean[][] m_bayArray = null;
    
    /**
     * 생성자
     */
    public BooleanSeriesCollector() {
        m_bayArray = new boolean[8][];
        m_bayArray[0] = new boolean[64];
    }
    
    /**
     * boolean 값을 추가한다.
     */
    public final void add(boolean bValue) {
        m_bayArray[m_nYBankCount][m_nXBankCount] = bValue;
        m_nXBankCount ++;
        if (m_nXBankCount == 64) {
            m_nXBankCount = 0;
            m_nYBankCount ++;
            // The next bank is allocated as soon as one fills, and the table grows by 8 entries
            // when needed. For example, the 512th add fills bank 7, so bank index 8 reaches the
            // length 8 and the table grows to 16.
            if (m_nYBankCount >= m_bayArray.length) {
                boolean[][] newArray = new boolean[m_bayArray.length + 8][];
                System.arraycopy(m_bayArray, 0, newArray, 0, m_bayArray.length);
                m_bayArray = newArray;
            }
            m_bayArray[m_nYBankCount] = new boolean[64];
        }
    }
}
