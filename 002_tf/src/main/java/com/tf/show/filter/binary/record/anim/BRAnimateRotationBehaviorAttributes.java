/*
 * Attribute atom for rotation: a flag set, three Float fields (by, from and to), and a signed
 * integer extraFlags, at Member indexes 0 to 4.
 */
package com.tf.show.filter.binary.record.anim;

import com.tf.show.filter.binary.im.BinaryAtom;
import com.tf.show.filter.binary.im.BinaryField;
import com.tf.show.filter.binary.im.BinaryRecordHeader;
import com.tf.show.filter.binary.im.Member;

public class BRAnimateRotationBehaviorAttributes extends BinaryAtom {

	@Member(0) public BinaryField.FlagSet flags;
	
	@Member(1) public BinaryField.Float by;
	
	@Member(2) public BinaryField.Float from;
	
	@Member(3) public BinaryField.Float to;
	
	@Member(4) public BinaryField.SInt extraFlags;
	
	public BRAnimateRotationBehaviorAttributes(BinaryRecordHeader h) {
		super(h);
	}
	

}
