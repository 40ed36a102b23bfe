package com.tf.spreadsheet.doc.util;

/** 문자열을 64개 단위의 뱅크로 나누어 저장하는 용량 가변 컬렉션. */
public final class StringSeriseCollector {
    
    /** 64개씩 저장하는 오브젝트 어레이들을 저장하는 오브젝트 어레이. */
    String[][] m_strArray = null;
    
    /** 아이템 좌표에서의 x bank count. */
    int m_nXBankCount;

    /** 아이템 좌표에서의 y bank count. */
    int m_nYBankCount;
    
    
    /** 구성자 */
    public StringSeriseCollector() {
        m_strArray = new String[8][];
        m_strArray[0] = new String[64];
    }
    
    /** 저장 */
    public final void add(String str) {
        // The target slot always exists, because the constructor allocates bank 0 and each
        // rollover below allocates the next bank at once.
        m_strArray[m_nYBankCount][m_nXBankCount] = str;
        m_nXBankCount++;
        if (m_nXBankCount == 64) {
            m_nYBankCount++;
            m_nXBankCount = 0;
            
            // 다음 뱅크를 만든다.
            if (m_nYBankCount >= m_strArray.length) {

                // m_strArray가 가리키는 오브젝트의 크기를 키운다.
                String[][] newStrArray = new String[m_strArray.length + 8][];
                // Grows the bank table by 8 slots: once 512 strings fill 8 banks, the table goes
                // from 8 to 16 slots.
                System.arraycopy(m_strArray, 0, newStrArray, 0, m_strArray.length);

                m_strArray = newStrArray;
            }
            m_strArray[m_nYBankCount] = new String[64];
        }
    }
    

}
