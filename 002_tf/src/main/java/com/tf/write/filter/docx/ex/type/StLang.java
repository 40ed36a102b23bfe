/*
 * Converts a language string to a letter code via HLangCode and ST_Lang.
 */
package com.tf.write.filter.docx.ex.type;

import com.tf.write.filter.docx.types.ST_Lang;
import com.tf.write.filter.xmlmodel.w.HLangCode;

/**
 * Write language code.
 *
 */
public final class StLang {

    /**
     * Write language code.
     * @param lang language string.
     */
	public static String toDocxValue(String lang) {
	    
	    String letterCode = ST_Lang.getLetterCode(HLangCode.getLangCode(lang));
	    
	    // When no letter code is found, the input string itself is returned unchanged, and a null
	    // input gives null.
	    if (letterCode == null) {
	        if (lang != null && letterCode == null) {
	            letterCode = lang;
	        } else {
	            letterCode = null;
	        }
	    }
	    
	    return letterCode;
	}
}
