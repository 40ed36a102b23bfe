/*
 * Attribute atom for scaling: a flag set, three Point fields (by, from and to), and a signed
 * integer scaleFlags, at Member indexes 0 to 4. Its values are Points, where the rotation atom
 * uses Floats.
 */
package com.tf.show.filter.binary.record.anim;

import com.tf.show.filter.binary.im.BinaryAtom;
import com.tf.show.filter.binary.im.BinaryField;
import com.tf.show.filter.binary.im.BinaryRecordHeader;
import com.tf.show.filter.binary.im.Member;

public class BRAnimateScaleBehaviorAttributes extends BinaryAtom {

	@Member(0) public BinaryField.FlagSet flags;
	
	@Member(1) public BinaryField.Point by;
	
	@Member(2) public BinaryField.Point from;
	
	@Member(3) public BinaryField.Point to;
	
	@Member(4) public BinaryField.SInt scaleFlags;
	
	public BRAnimateScaleBehaviorAttributes(BinaryRecordHeader h) {
		super(h);
	}
	

}
