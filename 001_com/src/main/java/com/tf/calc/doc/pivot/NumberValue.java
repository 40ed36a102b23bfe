/*
 * Wraps a double as an item value of type 3, ordered first by type code and then by numeric value,
 * with equality meaning compareTo returns 0.
 */
package com.tf.calc.doc.pivot;

public class NumberValue implements ItemValue {
		
	double number;

	public NumberValue(double num) {		
		this.number = num;
	}

	/**
	 * @return the value
	 */
	public final double getValue() {
		return number;
	}

	public final Object getItemValue() {
		return number;
	}
	
	public final String getItemString() {		
		// Whole values print without a fraction, so 4.0 gives "4" while 4.5 gives "4.5".
		if (number == (int)number && number <= Integer.MAX_VALUE)
			return (new Integer((int) number)).toString();
		else
			return (new Double(number)).toString();
	}

	public byte getType() {
		return 3;
	}

	public boolean equals(Object obj) {
		if (obj instanceof ItemValue) 
			if (compareTo((ItemValue)obj) == 0) 
				return true;
		
		return false;
	}
	
	public int compareTo(Object obj) {
		int compared = 0;
		if (obj instanceof ItemValue) {
			byte type = ((ItemValue)obj).getType();
			// An item with a lower type code sorts before this one, so this returns 1; an equal
			// type code is then read as a NumberValue.
			if (type < getType()) {
				compared = 1;
			} else if (type > getType()) {
				compared = -1;
			} else {
				double target = ((NumberValue)obj).number;
				
				if (target < this.number)
					compared = 1;
				else if (target > this.number)
					compared = -1;
				else
					compared = 0;	
			}
		} else {
			// Anything that is not an ItemValue, null included, sorts after this value.
			compared = -1;
		}
		return compared;
	}
	
	public String toString() {
		return "NumberValue : " + number;
	}

	public final boolean handledAsNumber() {
		return true;
	}
}
