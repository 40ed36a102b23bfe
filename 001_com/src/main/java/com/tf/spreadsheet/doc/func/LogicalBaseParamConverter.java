/*
 * Holds the booleans that the logical converters return for empty cells, errors and missing
 * arguments when the matching use bit is set. Each setter also marks isDefaultSettingDirty.
 */
package com.tf.spreadsheet.doc.func;

import com.tf.spreadsheet.doc.ABook;

public class LogicalBaseParamConverter extends BaseParamConverter {
	
	/**
	 * These three fields stay false until a setter changes them.
	 */
	protected boolean m_isEmptyValueTrue;
	protected boolean m_isErrorValueTrue;
	protected boolean m_isMissArgValueTrue;
	
	public LogicalBaseParamConverter(ABook book, int sheetNum, int isSelectorReverse,
			boolean isTreatArrayAsRef, boolean isRefOnlySingle, boolean isReleaseUsedValue) {
		super(book, sheetNum, isSelectorReverse,
			isTreatArrayAsRef, isRefOnlySingle, isReleaseUsedValue);
	}

	public LogicalBaseParamConverter(ABook book, int sheetNum, int isSelectorReverse) {
		super(book, sheetNum, isSelectorReverse, true, false, false);
	}
	
	public void setErrorValueToTrue(final boolean isErrorValueTrue) {
		// The flag is set even when the new value equals the old one.
		isDefaultSettingDirty = true;
		m_isErrorValueTrue = isErrorValueTrue;
	}
	
	public void setMissArgValueToTrue(final boolean isMissArgValueTrue) {
		isDefaultSettingDirty = true;
		m_isMissArgValueTrue = isMissArgValueTrue;
	}
	
	public void setEmptyValueToTrue(final boolean isEmptyValueTrue) {
		isDefaultSettingDirty = true;
		m_isEmptyValueTrue = isEmptyValueTrue;
	}
}
