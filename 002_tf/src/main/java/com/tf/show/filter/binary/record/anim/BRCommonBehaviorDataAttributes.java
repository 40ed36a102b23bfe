/*
 * Attribute atom for common behavior data with four signed integer fields (behaviorFlags,
 * additiveType, accumulateType and targetType), numbered 0 to 3 by their Member annotations.
 * BRCommonBehaviorData.getAttributes returns this type.
 */
package com.tf.show.filter.binary.record.anim;

import com.tf.show.filter.binary.im.BinaryAtom;
import com.tf.show.filter.binary.im.BinaryField;
import com.tf.show.filter.binary.im.BinaryRecordHeader;
import com.tf.show.filter.binary.im.Member;

public class BRCommonBehaviorDataAttributes extends BinaryAtom {
	@Member(0) public BinaryField.SInt behaviorFlags;
	
	@Member(1) public BinaryField.SInt additiveType;
	
	@Member(2) public BinaryField.SInt accumulateType;
	
	@Member(3) public BinaryField.SInt targetType;
	
	public BRCommonBehaviorDataAttributes(BinaryRecordHeader h) {
		super(h);
	}
}
