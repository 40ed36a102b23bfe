/*
 * Attribute atom for a set behavior with two signed integer fields: setFlags at Member index 0 and
 * setType at index 1.
 */
package com.tf.show.filter.binary.record.anim;

import com.tf.show.filter.binary.im.BinaryAtom;
import com.tf.show.filter.binary.im.BinaryField;
import com.tf.show.filter.binary.im.BinaryRecordHeader;
import com.tf.show.filter.binary.im.Member;

public class BRSetBehaviorAttributes extends BinaryAtom {

	@Member(0) public BinaryField.SInt setFlags;
	
	@Member(1) public BinaryField.SInt setType;
	
	public BRSetBehaviorAttributes(BinaryRecordHeader h) {
		super(h);
	}
}
