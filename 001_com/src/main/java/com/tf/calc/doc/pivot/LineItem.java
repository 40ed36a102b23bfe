/*
 * Represents one pivot line item. It holds a repetition count, a type code and a 16-bit option
 * word of flags, plus per-field item indexes for data and blank items. The type tests split
 * itemType into 0 for data, 1 to 12 for subtotal kinds, 13 for grand and 14 for blank. The
 * constructors set the default option bits from the type. The setters pack booleans and an order
 * value into the option word through CodeUtils, and clone copies both int arrays element by
 * element.
 */
package com.tf.calc.doc.pivot;

import com.tf.spreadsheet.doc.util.CodeUtils;

public final class LineItem {
	
	public short option;
	public short repetition;
	public byte itemType;

	int[] resultSet;
	public int[] fieldItemIndexes;

	public LineItem(short repetition, byte itemType) {
		this.repetition = repetition;
		this.itemType = itemType;
		initDefaultOption();
	}

	public LineItem(int fieldNum, short repetition, byte itemType) {
		this.repetition = repetition;
		this.itemType = itemType;
		if (isDataType() || isBlankType()) {
			// Only data and blank items get an index array, with one slot per field left after the
			// repeated ones; for example fieldNum 3 and repetition 1 give 2 slots, and a
			// repetition larger than fieldNum makes the size negative and the allocation throws.
			fieldItemIndexes = new int[fieldNum - this.repetition];
		}
		initDefaultOption();
	}
	
	/**
	 * Subtotal types get bit 0x200 through setSubtotal; the grand type gets 0x200 and also bit
	 * 0x800.
	 */
	private void initDefaultOption() {
		if (isSubtotalType()) {
			setSubtotal(true);
		} else if (isGrandType()) {
			setSubtotal(true);
			option = CodeUtils.setOption(option, (short)0x800, true);
		}		
	}
	

	public final boolean isSubtotalType() {
		return 0 < itemType && 12 >= itemType;
	}

	public final boolean isDataType() {
		return 0 == itemType;
	}

	public final boolean isGrandType() {
		return 13 == itemType;
	}

	public final boolean isBlankType() {
		return 14 == itemType;
	}

	public final LineItem clone() {
		// The two-argument constructor allocates no index array, so the copies below supply it;
		// the option set by the constructor is then replaced by this item's option.
		LineItem clone = new LineItem(repetition, itemType);
		clone.option = option;
		if (fieldItemIndexes != null) {
			int[] tmp = new int[fieldItemIndexes.length];
			System.arraycopy(fieldItemIndexes, 0, tmp, 0, fieldItemIndexes.length);
			clone.fieldItemIndexes = tmp;
		}
		if (resultSet != null) {
			int[] tmp = new int[resultSet.length];
			System.arraycopy(resultSet, 0, tmp, 0, resultSet.length);
			clone.resultSet = tmp;
		}
		return clone;
	}

	public final void setSubtotal(boolean subtotal) {
		option = CodeUtils.setOption(option, (short) 0x200, subtotal);
	}

	public final boolean isBlockTotal() {
		return CodeUtils.isOption(option, (short) 0x400);
	}

	public final void setMultiDataName(boolean isMutilDataName) {
		option = CodeUtils.setOption(option, (short) 0x1, isMutilDataName);
	}

	public final void setMultiDataOnAxis(boolean isMutilDataOnAxis) {
		option = CodeUtils.setOption(option, (short) 0x1000, isMutilDataOnAxis);
	}

	/**
	 * The order lives in bits 1 to 8 under mask 0x1FE; for example option 0x20A gives 0x20A &
	 * 0x1FE = 0x00A, shifted right once to 5.
	 */
	public final int getDataItemOrder() {
		return (option & 0x1FE) >> 1;
	}

	public final void setDataItemOrder(int order) {
		// The old order bits are cleared first so the new value is not ORed onto them; order 5
		// then adds 5 << 1 = 0x0A.
		option &= ~0x1FE;
		option |= (byte) order << 1;
	}

	public final String toString() {
		StringBuffer buff = new StringBuffer();
		buff.append("     r = ").append(repetition).append("\n");
		String s = "";
		buff.append("     itemType = ");
		switch (itemType) {
		case 0:
			s = "data";
			break;
		case 1:
			s = "default";
			break;
		case 2:
			s = "sum";
			break;
		case 3:
			s = "count";
			break;
		case 4:
			s = "count nums";
			break;
		case 5:
			s = "average";
			break;
		case 6:
			s = "max";
			break;
		case 7:
			s = "min";
			break;
		case 8:
			s = "product";
			break;
		case 9:
			s = "stdDev";
			break;
		case 10:
			s = "stdDevp";
			break;
		case 11:
			s = "var";
			break;
		case 12:
			s = "varp";
			break;
		case 13:
			s = "grand";
			break;
		case 14:
			s = "blank";
			break;
		default:
			s = "not defined yet.";
		}
		buff.append(s).append("\n");

		buff.append("     dataItemIndex = ").append(getDataItemOrder()).append("\n");

		if (fieldItemIndexes != null && fieldItemIndexes.length > 0) {
			for (int val : fieldItemIndexes)
				buff.append("     data = ").append(val).append("\n");
		}

		return buff.toString();
	}
}
