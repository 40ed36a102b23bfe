/*
 * Holds two character lists, afterVal and beforeVal, plus an optional language. The no-argument
 * constructor fills both lists with fixed defaults. The public three-argument constructor sets
 * only the list chosen by type, 0 or 1, and also copies it into valArray.
 */
package com.tf.write.model.struct;

public final class NoLineBreaks {

	public static int NO_LINE_BREAKS_AFTER = 0;
	public static int NO_LINE_BREAKS_BEFORE = 1;
	
    private String afterVal;
    private String beforeVal;

    private String lang;
    private char[] valArray;
    
    public NoLineBreaks() {
        afterVal = "([\\" + "\u007b" + "\u2018\u201c\u3008\u300a\u300c\u300e\u3010\u3014\uff04\uff08\uff3b\uff5b\uffe6";
        beforeVal = "!%),.:;?]" + "\u007d" + "\u00b0\u2019\u201d\u2032\u2033\u2103\u3009\u300b\u300d\u300f\u3011\u3015\uff01\uff05\uff09\uff0c\uff0e\uff1a\uff1b\uff1f\uff3d\uff5d" + "\uffe0";
    }
    
    public NoLineBreaks(int type, String val, String language) {
    	this(type, val);
    	lang = language;
    }
    
    private NoLineBreaks(int type, String val) {
        if (type == NO_LINE_BREAKS_AFTER) {
            afterVal = val;
        } else if (type == NO_LINE_BREAKS_BEFORE) {
            beforeVal = val;
        }
        // val must not be null or toCharArray throws; a type other than 0 or 1 leaves both lists
        // null.
        valArray = val.toCharArray();
    }

	public final String getAfterVal() {
		return afterVal;
	}
	
	public final String getBeforeVal() {
		return beforeVal;
	}

    public final String getLang() {
		return lang;
	}
}
