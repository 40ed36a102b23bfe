/*
 * Attribute atom for a command behavior: a flag set named propertiesUsed at Member index 0 and an
 * unsigned commandType at index 1.
 */
package com.tf.show.filter.binary.record.anim;

import com.tf.show.filter.binary.im.BinaryAtom;
import com.tf.show.filter.binary.im.BinaryField;
import com.tf.show.filter.binary.im.BinaryRecordHeader;
import com.tf.show.filter.binary.im.Member;

public class BRCommandBehaviorAttributes extends BinaryAtom {
	
	@Member(0) public BinaryField.FlagSet propertiesUsed;
	
	@Member(1) public BinaryField.UInt commandType;
	
	public BRCommandBehaviorAttributes(BinaryRecordHeader h) {
		super(h);
	}
	
}
