/*
 * Groups the four HMarginSide objects of one margin, each named from an entry of MARGIN_NAME, and
 * sets the type or width of all four at once or compares two margins side by side.
 */
package com.tf.write.filter.xmlmodel.w;

import com.tf.write.constant.ITableValue;

//CSOFF: HiddenField
public abstract class HMargin implements ITableValue
{
	// CSON: HiddenField

	public HMarginSide top = new HMarginSide(MARGIN_NAME[0]);
	public HMarginSide bottom = new HMarginSide(MARGIN_NAME[2]);
	public HMarginSide left = new HMarginSide(MARGIN_NAME[1]);
	public HMarginSide right = new HMarginSide(MARGIN_NAME[3]);

	public final void set_all_type(int t) {
		top.set_type(t);
		left.set_type(t);
		bottom.set_type(t);
		right.set_type(t);
	}

	public final void set_all_w(int w) {
		top.set_w(w);
		left.set_w(w);
		bottom.set_w(w);
		right.set_w(w);
	}


	public boolean equals(Object other) {
		boolean result = true;
		
		if (other == null) {
			result = false;
		} else {
			// Any non-null argument is cast, so an object that is not an HMargin throws
			// ClassCastException. Two margins are equal only when every side matches by name, type
			// and width.
			HMargin hM = (HMargin) other;
			
			if (!(this.top.equals(hM.top) 
					&& this.left.equals(hM.left)
					&& this.bottom.equals(hM.bottom) 
					&& this.right.equals(hM.right))) {
				
				result = false;
			}
		}
		
		return result;
	}
	
	
	
}
