/*
 * A format property pairing a type with a CVColor. equals compares colour types and, for some
 * types, colour values; clone builds a new property around color.clone().
 */
package com.tf.spreadsheet.doc.format;

public class CellFormatColorProperty extends CellFormatProperty {
	
	public CellFormatColorProperty(byte type, com.tf.spreadsheet.doc.util.CVColor color){
		super(type);
		this.color = color;
	}

	@Override
	public boolean equals(Object obj) {
		if (super.equals(obj)) {
			CellFormatColorProperty propObj = (CellFormatColorProperty) obj;
			if (propObj.color.type != this.color.type)
				return false;

			// only color types 1 and 3 compare their values
			if (this.color.type == 1
					|| this.color.type == 3)
				return propObj.color.value == this.color.value;
			// For colour types other than 1 and 3, a matching type is enough: two type 2 colours
			// with different values compare equal.
			return true;
		} else {
			return false;
		}
	}
	
	public final com.tf.spreadsheet.doc.util.CVColor getColor(){
		return this.color;
	}

	@Override
	public CellFormatColorProperty clone() {
		return new CellFormatColorProperty(type, this.color.clone());
	}
	
	/**
	 * Package-private, so CellFormatBorderProperty reads it directly in its own clone.
	 */
	com.tf.spreadsheet.doc.util.CVColor color;
}
