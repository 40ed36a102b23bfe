/*
 * Attribute atom for an animate behavior with three signed integer fields (calculationMode,
 * additive and valueType), numbered 0 to 2 by their Member annotations.
 */
package com.tf.show.filter.binary.record.anim;

import com.tf.show.filter.binary.im.BinaryAtom;
import com.tf.show.filter.binary.im.BinaryField;
import com.tf.show.filter.binary.im.BinaryRecordHeader;
import com.tf.show.filter.binary.im.Member;

public class BRAnimateBehaviorAttributes extends BinaryAtom {

	@Member(0) public BinaryField.SInt calculationMode;
	@Member(1) public BinaryField.SInt additive;
	@Member(2) public BinaryField.SInt valueType;
	
	public BRAnimateBehaviorAttributes(BinaryRecordHeader h) {
		super(h);
	}
}
