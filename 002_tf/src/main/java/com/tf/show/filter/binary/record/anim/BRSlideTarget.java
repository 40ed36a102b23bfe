/*
 * Atom holding one signed integer slideId at Member index 0. Like the other atoms here, it is
 * constructed from its record header.
 */
package com.tf.show.filter.binary.record.anim;

import com.tf.show.filter.binary.im.BinaryAtom;
import com.tf.show.filter.binary.im.BinaryField;
import com.tf.show.filter.binary.im.BinaryRecordHeader;
import com.tf.show.filter.binary.im.Member;

public class BRSlideTarget extends BinaryAtom {

	@Member(0) public BinaryField.SInt slideId;
	
	public BRSlideTarget(BinaryRecordHeader h) {
		super(h);
	}
}
