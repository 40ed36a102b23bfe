/*
 * Auto-fills text that contains a run of digits, such as "Item12a", by splitting it into the text
 * in front of the last digit run, that run, and the text behind it. The static parse method finds
 * the split and builds the typeData that the constructor reads. addItem keeps only the numeric
 * part of each cell, getNext steps those numbers, and getItem rebuilds the text with zero padding
 * to the original digit count. The step is kept in a field, so it is worked out on the first
 * getNext call and reused after that.
 */
package com.tf.calc.doc.edit;

import com.tf.base.TFLog;

/**
 * Block for normal number string
 */
public final class NormalNumberBlock extends Block {
	
	/** first string of this string array, in front of the number part */
	private String firstStr = null;
	
	/** last string of this string array, behind the number part */
	private String secondStr = null;
	
	/** numbers */
	private long[] numbers = null;
	
	/** step value */
	private Long stepValue = null;
	
	/** number of the number char */
	private int numberCount;
	
	/**
	 * constructor
	 * @param blockType		Type
	 * @param isReverse		Direction
	 */
	NormalNumberBlock(BlockType blockType, boolean isReverse) {
		super(blockType, isReverse);
		
		// typeData is the array built by parse: prefix, suffix and digit count.
		Object[] typeData = (Object[])blockType.typeData;
		firstStr = (String)typeData[0];
		secondStr = (String)typeData[1];
		numberCount = ((Integer)typeData[2]).intValue();
	}
	
	/**
	 * {@inheritDoc}
	 */
	final void addItem(Object obj) {
		String str = ((StringObj)obj).obj;
		int start = firstStr.length();
		// Cuts the prefix and suffix lengths off the text; for "Item12a" with prefix "Item" and
		// suffix "a", start is 4, end is 5 and the number is "12".
		int end = str.length() - (secondStr.length() + 1);
		
		String number;
		if (end != -1) {
			number = str.substring(start, end + 1);
		} else {
			number = str.substring(start);
		}
		
		Long value = Long.valueOf(number);
		if (numbers == null) {
			numbers = new long[1];
			numbers[0] = value.longValue();
		} else {
			long[] temp = new long[numbers.length + 1];
			System.arraycopy(numbers, 0, temp, 0, numbers.length);
			temp[numbers.length] = value.longValue();
			numbers = temp;
		}
	}
	
	/**
	 * {@inheritDoc}
	 */
	final int getItemCount() {
		// Returns 0, not -1, when no item was added.
		return (numbers != null) ? numbers.length : 0;
	}
	
	/**
	 * {@inheritDoc}
	 */
	final Block getCopiedNext() {
		return this;
	}
	
	/**
	 * {@inheritDoc}
	 */
	final Object getItem(int index) {
		// NUMBER STRING
		Long number = new Long(numbers[index]);
		String num = new String(number.toString());
		// The sign is dropped, so only the magnitude is padded and shown.
		if (num.startsWith("-")) {
			num = num.substring(1);
		}
		
		String String;
		// Pads with leading zeros up to numberCount; with a count of 3, the value 7 becomes "007".
		if (num.length() >= numberCount) {
			String = firstStr + num + secondStr;
		} else {
			StringBuffer temp = new StringBuffer();
			for (int ii = 0; ii < numberCount - num.length(); ii++) {
				temp.append('0');
			}
			temp.append(num);
			String = firstStr + temp.toString() + secondStr;
		}
		return String;
	}
	
	/**
	 * {@inheritDoc}
	 */
	final Block getNext() {
		// NOT MULTIPLE
		if (!blockType.isMultiple) {
			// UNDETERMINED
			if (stepValue == null) {
				long[] lss = numbers;

				Long temp = null;
				// A single value steps by 1; several values need the same difference between each
				// pair of neighbours, otherwise the step stays null and the numbers are left
				// unchanged.
				if (numbers.length == 1) {
					temp = new Long(1);
				} else {
					long stepValue = -1;
					long tempStepValue = -1;
					// Values 2, 4, 6 give a step of 2, while 2, 4, 7 give null.
					for (int index = 0; index + 1 < numbers.length; index++) {
						stepValue = lss[index + 1] - lss[index];
						if (index == 0) {
							tempStepValue = stepValue;
						} else {
							if (index != 0 && stepValue != tempStepValue) {
								temp = null;
								break;
							}
						}
						temp = new Long(stepValue);
					}
				}
				stepValue = temp;
			}
			
			if (stepValue != null) {
				// Each slot continues from the last value, so {2, 4, 6} with step 2 becomes {8,
				// 10, 12}, or {4, 2, 0} when filling in reverse.
				long highValue = numbers[numbers.length - 1];
				// Perform step	  ( step value is integer in this field )
				for (int index = 0; index < numbers.length; index++) {
					if (reverse) {
						highValue -= stepValue.intValue();
						// The remainder by 2^32 (4294967296) keeps ascending values below the
						// limit that parse accepts.
						numbers[index] = (highValue) % 0x00100000000L;
					} else {
						highValue += stepValue.intValue();
						numbers[index] = (highValue) % 0x00100000000L;
					}
				}
			}
		}
		return this;
	}
	
	public final static Object parse(String textString) {
		Object[] ret = new Object[3];
		char[] chars = textString.toCharArray();

		boolean prevNumber = false;
		boolean curNumber;
		
		// Scans from the end for the last digit run; start becomes the index of its first digit,
		// or -1 when the text has no digit.
		int ii = chars.length - 1;
		int start;
		start_loop: while (true) {
			if (ii < 0) {
				start = -1;
				break start_loop;
			}
			curNumber = Character.isDigit(chars[ii]);
			if (curNumber == false && prevNumber == true) {
				start = ii + 1;
				break start_loop;
			}
			if (ii == 0 && curNumber == true) {
				start = ii;
				break start_loop;
			}
			ii--;
			prevNumber = curNumber;
		}

		if (start != -1) {
			int end = -1;
			// Walks forward to the last digit of that run; end stays -1 when the digits reach the
			// end of the text.
			end_loop: for (ii = start; ii < chars.length; ii++) {
				curNumber = Character.isDigit(chars[ii]);
				if (curNumber == false) {
					end = ii - 1;
					break end_loop;
				}
			}

			// setting first, last strings and number of the number char
			if (end == -1) {
				end = chars.length - 1;
			}
			ret[0] = textString.substring(0, start);
			ret[1] = textString.substring(end + 1, chars.length);
			// For "Item12a" the result is {"Item", "a", 2}.
			ret[2] = new Integer(end - start + 1);
			
			try {	// check the value is bigger than the limit or not
				Long theLongValue = Long.valueOf(textString.substring(start, end + 1));
				// A digit run of 2^32 or more, or one too long for a long, returns null, the same
				// result as text without digits.
				if (theLongValue >= 0x100000000L) {
					throw new NumberFormatException();
				}
			} catch (NumberFormatException e) {
				TFLog.trace(TFLog.Category.CALC, "[CALC/Autofill] cannot parse such big numeric string");
				return null;
			}
		} else {
			return null;
		}

		return ret;
	}
	
}
