/*
 * Base for pivot cache fields: holds a name, a number format and an option bit set. Its named flag
 * methods each read or write a single bit of option through CodeUtils, and subclasses report their
 * kind through getType.
 */
package com.tf.calc.doc.pivot;

import com.tf.spreadsheet.doc.util.CodeUtils;

public abstract class AbstractCacheField {
	public String name;
	public short numFmtId;
	/**
	 * Starting at 1 means the bit read by isAllAtoms is set on every new field until
	 * setAllAtoms(false) clears it.
	 */
	public int option = 1;
	public int ifdbParent = 0;
	public int ifdbBase = 0;
	public int csxoper = 0;
	public int cisxoper = 0;

	/**
	 * Marked transient, so Java serialization skips it.
	 */
	public transient boolean isUsedByAxis;

	public AbstractCacheField(String name) {
		this.name = name;
	}

	public abstract byte getType();

	public final boolean isContainsNonNumber() {
		return CodeUtils.isOption(option, 128);
	}

	public final boolean isShortTypeItems() {
		return CodeUtils.isOption(option, 512);
	}

	public final boolean isAllAtoms() {
		return CodeUtils.isOption(option, 1);
	}

	public final void setContainsNumber(boolean on) {
		option = CodeUtils.setOption(option, 32, on);
	}

	public final void setContainsDate(boolean on) {
		option = CodeUtils.setOption(option, 2048, on);
	}

	public final void setContainsNonNumber(boolean on) {
		option = CodeUtils.setOption(option, 128, on);
	}

	public final void setShortItems(boolean on) {
		option = CodeUtils.setOption(option, 512, on);
	}

	public final void setNumMinMaxValid(boolean on) {
		option = CodeUtils.setOption(option, 256, true);
	}

	public final void setNonDates(boolean on) {
		option = CodeUtils.setOption(option, 1024, true);
	}

	public final void setAllAtoms(boolean on) {
		option = CodeUtils.setOption(option, 1, on);
	}

	public final void setSomeUnhashed(boolean on) {
		option = CodeUtils.setOption(option, 2, on);
	}

}
