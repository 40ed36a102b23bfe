/*
 * Converts an internal restart code to its ST_RestartNumber string: 0 gives continuous, 1 eachSect
 * and 2 eachPage.
 */
package com.tf.write.filter.docx.ex.type;

import com.tf.write.filter.Debug;
import com.tf.write.filter.docx.types.ST_RestartNumber;

/**
 * Write restart number.
 *
 */
public final class StRestartNumber {

    /**
     * Write restart number.
     * @param restartNumberValue restart number.
     */
	public static String toDocxValue(int restartNumberValue) {
	    
	    String restartNumberString;
	    
        switch (restartNumberValue) {

	        case 0:
	            restartNumberString = ST_RestartNumber.continuous.toString();
	            break;
	            
	        case 1:
	            restartNumberString = ST_RestartNumber.eachSect.toString();
	            break;
	            
	        case 2:
	            restartNumberString = ST_RestartNumber.eachPage.toString();
	            break;
	            
            // Any other code, such as 3, returns continuous, the same as 0. When Debug.DEBUG is
            // set, Debug.ASSERT is first called with false and the value.
            default:
                if (Debug.DEBUG) {
                	Debug.ASSERT(false, "Invalid restart number : " + restartNumberValue, true);
                }
                restartNumberString = ST_RestartNumber.continuous.toString();
	    }
        
        return restartNumberString;
	}
}
