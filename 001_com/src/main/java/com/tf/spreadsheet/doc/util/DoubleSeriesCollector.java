package com.tf.spreadsheet.doc.util;

public final class DoubleSeriesCollector {

	//----------------------------------------------------------------------
	/**
	 * X バンク用カウンタ、16 * 4  = 64;
	 */
	int m_nXBankCount;
	//----------------------------------------------------------------------
	/**
	 * Y バンク用カウンタ、16 * 4  = 64;
	 */
	int m_nYBankCount;

	/** 2 重配列。 */
	double[][] m_dayArray = null; 
	//----------------------------------------------------------------------
	/**
	 * DoubleSeriesCollector を構築します。
 	*/
	public DoubleSeriesCollector() {
		// Eight bank slots to start, with only the first allocated; the outer array grows by eight
		// slots as banks are added.
		m_dayArray = new double[8][];
		m_dayArray[0] = new double[16 * 4];
	}

	//----------------------------------------------------------------------
	/**
	 * m_dayArray に指定したデータを追加します。
	 * 
	 * @param dValue 指定したデータ
	 */
	public final void add(double dValue) {
		m_dayArray[m_nYBankCount][m_nXBankCount] = dValue;
		
		m_nXBankCount++;
		// After the 64th value the counters become Y=1 and X=0, and bank 1 is allocated at once,
		// so the next add always has a bank to write into.
		if (m_nXBankCount == 16 * 4) {
			m_nYBankCount++;
			m_nXBankCount = 0;
			if (m_nYBankCount >= m_dayArray.length) {
				// アレイが短かすぎて書き込めなくなったので長くする
				double[][] dwArray = new double[m_dayArray.length + 8][];
				System.arraycopy(m_dayArray, 0, dwArray, 0, m_dayArray.length);
				m_dayArray = dwArray;
			}
			m_dayArray[m_nYBankCount] = new double[16 * 4];
		}
	}

	//----------------------------------------------------------------------
	/**
	 * m_dayArray を double 配列として取得します。
	 * 
	 * @return double[] のデータ
	 */
	public final double[] toDoubleArray() {
		// Stored count: e.g. 130 adds leave Y=2 and X=2, giving 2 * 64 + 2 = 130.
		int nH = m_nYBankCount * 16 * 4 + m_nXBankCount;
		double[] dResult = new double[nH];

		int p = 0;
		int i;
		for (i = 0; i < m_nYBankCount; i++) {
			System.arraycopy(m_dayArray[i], 0, dResult, p, 16 * 4);
			p += 16 * 4;
		}
		for (i = 0; i < m_nXBankCount; i++) {
			System.arraycopy(m_dayArray[m_nYBankCount], 0, dResult, p, m_nXBankCount);
		}
		return dResult;
	}
	//----------------------------------------------------------------------
}
