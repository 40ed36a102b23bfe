package com.tf.write.filter.docx.ex.type;

import com.tf.write.filter.docx.types.ST_FtnEdn;

/**
 * Write footnote or endnote type.
 *
 */
public final class StFtnEdn {
 
    /**
     * Write footnote or endnote type. 
     * @param type footnote or endnote type.
     */
	public static String toDocxValue(int type) {
	    
	    String typeString;
	    
	    // Codes 0 to 3 map one to one. Unlike the position converters, no debug assertion fires
	    // for other values, and negative codes also become normal.
	    switch (type) {
	        case 0:
	            typeString = ST_FtnEdn.normal.toString();
	            break;
	            
	        case 1:
	            typeString = ST_FtnEdn.separator.toString();
	            break;
	            
	        case 2:
	            typeString = ST_FtnEdn.continuationSeparator.toString();
	            break;
	            
	        case 3:
	            typeString = ST_FtnEdn.continuationNotice.toString();
	            break;
	            
	        default:
	            // 향후의 typeValue를 위해 일단 normal 값으로 쓴다.
	            typeString = ST_FtnEdn.normal.toString(); 
	    }
	    
	    return typeString;
	}
}
