/*
 * Holds one external name: its text, its formula bytes and its option bits, plus an OLE storage
 * name, link name, sheet index and result object that are set after construction. isOle tests
 * option bits 8 and 0x10, and equals compares the name, the formula content and the option.
 */
package com.tf.spreadsheet.doc;

import com.tf.spreadsheet.doc.util.CcObj;

import java.util.Arrays;

public class CVExternName extends CcObj {

	private String m_strName;

	private short m_sOption;

	private byte[] m_btFormula;

	private short m_sheetIndex = -1;

	private int m_nFuncIndex = -1;

	private Object result;

	private int m_nOle2StorageName;

	private short m_sClipboardFormat;

	private String m_linkName;

	/**
	 * Constructor for CVExternName.
	 * 
	 * @param name
	 * @param btFormula
	 * @param option
	 */
	public CVExternName(String name, byte[] btFormula, short option) {

		this.m_strName = name;
		this.m_btFormula = btFormula;
		this.m_sOption = option;
	}

	public final byte[] getFormula() {
		return m_btFormula;
	}

	public final String getName() {
		return m_strName;
	}

	/**
	 * @return Returns the ole2StorageName.
	 */
	public final int getOle2StorageName() {
		return m_nOle2StorageName;
	}

	/**
	 * @param m_nOle2StorageName
	 *            The ole2StorageName to set.
	 */
	public final void setOle2StorageName(int m_nOle2StorageName) {
		this.m_nOle2StorageName = m_nOle2StorageName;
	}

	/**
	 * @return Returns the linkName.
	 */
	public final String getLinkName() {
		return m_linkName;
	}

	/**
	 * @param linkName
	 *            The linkName to set.
	 */
	public final void setLinkName(String linkName) {
		this.m_linkName = linkName;
	}

	// true if either of the two OLE option flags is set
	public final boolean isOle() {
		boolean isOle = (m_sOption & 8) == 8;
		boolean isOle1 = (m_sOption & 0x10) == 0x10;
		return isOle || isOle1;
	}

	public final short getOption() {
		return m_sOption;
	}

	/**
	 * The copy shares the same formula array and carries over the clipboard format, OLE storage
	 * name and function index, but it starts with sheet index -1, a null result and a null link
	 * name.
	 */
	public final Object clone() {

		CVExternName newInstance = new CVExternName(m_strName, m_btFormula, m_sOption);
		newInstance.m_sClipboardFormat = this.m_sClipboardFormat;
		newInstance.m_nOle2StorageName = this.m_nOle2StorageName;
		newInstance.m_nFuncIndex = this.m_nFuncIndex;

		return newInstance;

	}

	/**
	 * The argument must be a CVExternName with a non-null name, or the cast or the equals call
	 * throws; formula bytes are compared by content through Arrays.equals.
	 */
	public boolean equals(Object o) {
		CVExternName te = (CVExternName) o;

		return (te.m_strName.equals(this.m_strName)
			&& Arrays.equals(te.m_btFormula, this.m_btFormula) && te.m_sOption == this.m_sOption);
	}

	public final void setSheetIndex(int sheetIndex) {
		// The value is narrowed to short, so values above 32767 wrap; for example, 40000 becomes
		// -25536.
		this.m_sheetIndex = (short) sheetIndex;
	}

	public final Object getResult() {
		return result;
	}

	public final void setResult(Object result) {
		this.result = result;
	}
}
