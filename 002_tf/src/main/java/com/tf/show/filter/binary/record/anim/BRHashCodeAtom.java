/*
 * Atom holding a single signed integer value at Member index 0, built from its record header.
 */
package com.tf.show.filter.binary.record.anim;

import com.tf.show.filter.binary.im.BinaryAtom;
import com.tf.show.filter.binary.im.BinaryField;
import com.tf.show.filter.binary.im.BinaryRecordHeader;
import com.tf.show.filter.binary.im.Member;

public class BRHashCodeAtom extends BinaryAtom {

	@Member(0) public BinaryField.SInt value;
	
	public BRHashCodeAtom(BinaryRecordHeader h) {
		super(h);
	}
}
