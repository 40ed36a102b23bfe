package com.tf.write.filter.doc.xmlcontrol;

import com.tf.write.filter.Debug;
import com.tf.write.filter.doc.structure.MarginSide;
import com.tf.write.filter.doc.structure.TAP;
import com.tf.write.model.struct.Margins;

/**
 * cell margin 에 대해서 table 마다의 값이 있다.
 *
 */
public final class XCCellMar {
	
	/**
	 * Table properties passed in at construction; no method shown here reads this field.
	 */
	TAP __tap = null;

	/**
	 * @param tap
	 */
	public XCCellMar(TAP tap) {
		super();
		this.__tap = tap;
	}//%% Function:XCCellMar %%
	
	/**
	 * marginside 가 있으면 그 값을, 없으면 0 을 margin 으로 쓴다.
	 * 
	 * @param margins table margins property
	 * @param marginside margin side value
	 * @param wwmarginside word document side index
	 */
	void set_tblMarginSide(Margins margins, MarginSide marginside, int wwmarginside){
	    
		// A missing margin side still writes the slot, as zero width with type 2, so every side
		// handed in ends up with a value.
		if(marginside != null){
			
			setMarginSideProp(margins, marginside, wwmarginside);
		}else{
			
			setMarginSidePropOld(margins, 0, wwmarginside);

		}
	}//%% Function:set_tblMarginSide %%

	/**
	 * SPRA value 를 value type 에 따라 모델에 set 함.
	 * 
	 * @param margins table margins property
	 * @param marginSide
	 * @param side
	 */
    static void setMarginSideProp(Margins margins, MarginSide marginSide, int side) {
        
        // Integer.valueOf never returns null, so only a null marginSide ends the call here.
        if (marginSide == null || Integer.valueOf(side) == null) {
            
            return;
        
        }
        
        int margin = marginSide._width;
        int marType = marginSide.get_type();
        
        if (Debug.DEBUG) {
            
            switch (marType) {
            case 0:
            case 1:
            case 2:
            case 3:
                break;

            default:
                Debug.ASSERT(false, "type 값이 적절하지 않습니다." + marType, true);
            }
        }
        if (Debug.DEBUG) {
            
            Debug.ASSERT(marType != -1, "type이 설정되지 않았습니다.", true);
        }
        if (Debug.DEBUG) {
            
            // Debug builds accept widths from 0 to 31678 only; release builds store any width
            // unchanged.
            Debug.ASSERT(margin >= 0 && margin <= 31678, "Invalid Value", true);
        }
        // A type of -1 means unset; the call returns before any slot is written, so the earlier
        // value for that side is kept.
        if (marType == -1) {
            
            return;
        
        }
        
        // Only sides 0 to 3 are written; any other side index is ignored without error.
        if (side == 0) {
            
            margins.margins[0] = margin;
            margins.types[0] = marType;
        
        } else if (side == 2) {
            
            margins.margins[2] = margin;
            margins.types[2] = marType;
        
        } else if (side == 1) {
            
            margins.margins[1] = margin;
            margins.types[1] = marType;
        
        } else if (side == 3) {
            
            margins.margins[3] = margin;
            margins.types[3] = marType;
        
        }
    }
    
    /*
     * Sets the given margin for the side with the fixed type 2.
     */
    static void setMarginSidePropOld(Margins margins, int margin, int side) {
        
        // Unlike setMarginSideProp, this always stores type 2 whatever the width.
        if (side == 1) {
            
            margins.margins[1] = margin;
            margins.types[1] = 2;
        
        } else if (side == 3) {
            
            margins.margins[3] = margin;
            margins.types[3] = 2;
        
        } else if (side == 0) {
            
            margins.margins[0] = margin;
            margins.types[0] = 2;
        
        } else if (side == 2) {
            
            margins.margins[2] = margin;
            margins.types[2] = 2;
        
        }
    }
}
