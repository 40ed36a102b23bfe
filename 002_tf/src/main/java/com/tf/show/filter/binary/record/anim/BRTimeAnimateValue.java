/*
 * Atom carrying one unsigned time field at Member index 0. BRTimeAnimateValueList returns these
 * atoms from its getTimeValues method.
 */
package com.tf.show.filter.binary.record.anim;

import com.tf.show.filter.binary.im.BinaryAtom;
import com.tf.show.filter.binary.im.BinaryField;
import com.tf.show.filter.binary.im.BinaryRecordHeader;
import com.tf.show.filter.binary.im.Member;

public class BRTimeAnimateValue extends BinaryAtom {

	@Member(0) public BinaryField.UInt time;

	public BRTimeAnimateValue(BinaryRecordHeader h) {
		super(h);
	}
}
