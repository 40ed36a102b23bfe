/*
 * Attribute atom for a sequence: a Bool named concurrent at Member index 0, followed by four
 * signed integers (nextAction, sequenceFlags, sequenceType and sequenceExtra) at indexes 1 to 4.
 */
package com.tf.show.filter.binary.record.anim;

import com.tf.show.filter.binary.im.BinaryAtom;
import com.tf.show.filter.binary.im.BinaryField;
import com.tf.show.filter.binary.im.BinaryRecordHeader;
import com.tf.show.filter.binary.im.Member;

public class BRSequenceAttributes extends BinaryAtom {

	@Member(0) public BinaryField.Bool concurrent;
	
	@Member(1) public BinaryField.SInt nextAction;
	
	@Member(2) public BinaryField.SInt sequenceFlags;
	
	@Member(3) public BinaryField.SInt sequenceType;
	
	@Member(4) public BinaryField.SInt sequenceExtra;
	
	public BRSequenceAttributes(BinaryRecordHeader h) {
		super(h);
	}
}
