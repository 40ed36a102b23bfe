/*
 * Wraps a language code for display in a list. Equality uses the code, while the label and sort
 * order come from dialog resource strings looked up by the code in hex.
 */
package com.tf.common.dlg;

public final class DateAndTimeLanguage implements Comparable<Object> {
    /**
     * Base codes tried in this order when the full-code label lookup throws.
     */
    private static final int[] LANGUAGE = new int[] { 0x09, 0x0A, 0x0816, 0x0C, 0x07 };
    private int hexCode;

    public DateAndTimeLanguage(int langCode) {
        // 0x0812 is stored as 0x0412, matching getAvailableLanguageCode.
        hexCode = (langCode == 0x0812) ? 0x0412 : langCode;
    }

    public final boolean equals(int langCode) {
        return (hexCode == langCode) ? true : false;
    }
    
    public final boolean equals(Object anObject) {
        if ((anObject instanceof DateAndTimeLanguage)
                && (hexCode == ((DateAndTimeLanguage)anObject).hexCode)) {
            return true;
        }

        return false;
    }

    public final String toString() {
    	String ret = "";
    	String[] temp;
    	try {	
    		// Key is the code in lowercase hex, so 0x0412 gives "IDMS_LANG_412"; a second element
    		// is appended in parentheses.
    		temp = DialogResourceBundle.getStringArray("IDMS_LANG_" + Integer.toHexString(hexCode));

				if (temp != null) {
					ret = temp[0];
					if (temp.length > 1) {
						ret += " (" + temp[1] + ")";
					}
				}
    	} catch (Exception e) {
			for (int i = 0; i < LANGUAGE.length; i++) {
				// A base code matches when all its bits are set in hexCode, for example 0x0409 &
				// 0x09 == 0x09, so 0x0409 falls back to the "IDMS_LANG_9" label.
				if ((hexCode & LANGUAGE[i]) == LANGUAGE[i]) {
				    return DialogResourceBundle.getString("IDMS_LANG_" + Integer.toHexString(LANGUAGE[i]));
				}
			}
    	}
    	return ret;
    }
    
    /**
     * Orders by label ignoring case; any other object compares as smaller.
     */
    public final int compareTo(Object o) {
        if(o instanceof DateAndTimeLanguage) {
            DateAndTimeLanguage other = (DateAndTimeLanguage)o;
            return this.toString().compareToIgnoreCase(other.toString());
        }
        return 1;
    }
}
