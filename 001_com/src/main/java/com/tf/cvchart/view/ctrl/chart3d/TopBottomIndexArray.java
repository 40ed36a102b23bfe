/*
 * Builds a fixed-length array of TopBottomIndex entries, each created with both indices at -1, and
 * toString joins their texts.
 */
package com.tf.cvchart.view.ctrl.chart3d;

/**
 * TopBottomIndex 배열..
 */
public final class TopBottomIndexArray {
	/**
	 * topindex, bottomindex array
	 */
	public TopBottomIndex[] m_topBottomIndexArray = null;

	/**
	 * constructor
	 *
	 * @param length array length
	 */
	public TopBottomIndexArray(int length) {
		m_topBottomIndexArray = new TopBottomIndex[length];

		// Every slot is filled so that callers never meet null, and a length of zero gives an
		// empty array.
		for (int i = 0; i < length; i++) {
			m_topBottomIndexArray[i] = new TopBottomIndex();
		}
	}

    @Override
    public final String toString() {
        StringBuffer buff = new StringBuffer();
        
        for (int i = 0; i < m_topBottomIndexArray.length; i++) {
        	// TopBottomIndex defines no toString, so each entry adds the default Object text with
        	// no separator.
        	buff.append(m_topBottomIndexArray[i].toString());
        }
        return buff.toString();
    }
}
