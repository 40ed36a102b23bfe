/*
 * Converts an internal justification code from 0 to 9 to its ST_Jc string, for example 0 to left,
 * 3 to both and 9 to thaiDistribute.
 */
package com.tf.write.filter.docx.ex.type;

import com.tf.write.filter.Debug;
import com.tf.write.filter.docx.types.ST_Jc;

/**
 * Write justify.
 *
 */
public final class StJc {
    
    /**
     * Write justify.
     * @param jc justify.
     */
	public static String toDocxValue(int jc) {
	    
	    // Assigned on every path through the switch, including the default, so the method never
	    // returns an unset value.
	    String jcString;
	    
	    switch (jc) {
	        case 0:
	            jcString = ST_Jc.left.toString();
	            break;
	            
	        case 1:
	            jcString = ST_Jc.center.toString();
	            break;

	        case 2:
	            jcString = ST_Jc.right.toString();
	            break;

	        case 3:
	            jcString = ST_Jc.both.toString();
	            break;

	        case 4:
	            jcString = ST_Jc.mediumKashida.toString();
	            break;

	        case 5:
	            jcString = ST_Jc.distribute.toString();
	            break;

	        case 6:
	            jcString = ST_Jc.numTab.toString();
	            break;

	        case 7:
	            jcString = ST_Jc.highKashida.toString();
	            break;

	        case 8:
	            jcString = ST_Jc.lowKashida.toString();
	            break;

	        case 9:
	            jcString = ST_Jc.thaiDistribute.toString();
	            break;
	            
            // Codes outside 0 to 9 fall back to left, the same result as 0. In debug builds
            // Debug.ASSERT is first called with false and the value.
            default:
                if (Debug.DEBUG) {
                	Debug.ASSERT(false, "Invalid jc value" + jc, true);
                }
                jcString = ST_Jc.left.toString();
	    }
	    
	    return jcString;
	}
}
