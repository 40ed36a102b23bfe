package com.tf.write.model.properties;

/**
 * The conditionalFormatting resolver.
 */
public final class ConditionalFormattingResolver {
	/**
	 * Checks the value of the its bit.
	 * @param cnfstyle the information to show the type of conditional formatting.
	 * @param index the one-based position of the kind of conditionalFormatting.
	 * @return the status if this cnfstyle is included in this table style
	 */
	public static boolean hasCnfStyle(String cnfstyle, int index){
		boolean ret = false;
		
		// A null cnfstyle means no conditional formatting, so the result is false.
		if(cnfstyle != null){
			// The index is one-based; for example, index 3 checks the character at position 2 of
			// "001000", which gives true. An index of 0 or one past the string's length throws
			// StringIndexOutOfBoundsException.
			if(cnfstyle.charAt(index - 1) == '1'){
				ret = true;
			}
		}
		
		return ret;
	}
}
