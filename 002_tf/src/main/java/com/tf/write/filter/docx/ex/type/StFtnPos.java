/*
 * Converts an internal footnote position code to its ST_FtnPos string: 0 gives pageBottom, 1
 * beneathText, 2 sectEnd and 3 docEnd.
 */
package com.tf.write.filter.docx.ex.type;

import com.tf.write.filter.Debug;
import com.tf.write.filter.docx.types.ST_FtnPos;

/**
 * Write footnote position.
 *
 */
public final class StFtnPos {

    /**
	 * write footnote position.
	 * @param pos position.
	 */
	public static String toDocxValue(int pos) {
	    
        String posString;
        
		switch (pos) {
		    case 0:
		        posString = ST_FtnPos.pageBottom.toString();
		        break;
		        
		    case 1:
		        posString = ST_FtnPos.beneathText.toString();
		        break;
		        
		    case 2:
		        posString = ST_FtnPos.sectEnd.toString();
		        break;
		        
		    case 3:
		        posString = ST_FtnPos.docEnd.toString();
		        break;

            // Any other code, such as 4 or -1, yields pageBottom, the same as 0. When Debug.DEBUG
            // is set, Debug.ASSERT is first called with false and the offending value.
            default:
                // 사실 이 경우는 있어서는 안되는 상황이지만.. 에러를 하나 발생 
                if (Debug.DEBUG) {
                	Debug.ASSERT(false, "Invalid footnote pos : " + pos, true);
                }
                posString = ST_FtnPos.pageBottom.toString();
		}
        
        return posString;
	}
}
