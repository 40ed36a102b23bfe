package com.tf.write.filter.docx.ex.type;

import com.tf.write.filter.Debug;
import com.tf.write.filter.docx.types.ST_EdnPos;

/**
 * Write endnote position.
 *
 */
public final class StEdnPos {

    /**
	 * write endnote position.
	 * @param pos position.
	 */
	public static String toDocxValue(int pos) {
	    
        String posString;
        
		// Codes follow the StFtnPos numbering, in which only 2 and 3 name end positions; 0 and 1
		// are not accepted here.
		switch (pos) {
		    case 2:
		        posString = ST_EdnPos.sectEnd.toString();
		        break;
		        
		    case 3:
		        posString = ST_EdnPos.docEnd.toString();
		        break;
		        
		    default:
		        // 사실 이 경우는 있어서는 안되는 상황이지만.. 에러를 하나 발생 
		        if (Debug.DEBUG) {
		        	Debug.ASSERT(false, "Invalid endnote pos : " + pos, true);
		        }
		        // When Debug.DEBUG is off, no assertion runs and any unknown code exports as
		        // docEnd.
		        posString = ST_EdnPos.docEnd.toString();
		}
        
        return posString;
	}
}
