/*
 * Record atom carrying a one-byte type tag and a byte-array value, built only from a record header
 * that is passed to the superclass.
 */
package com.tf.show.filter.binary.record.anim;

import com.tf.show.filter.binary.im.BinaryAtom;
import com.tf.show.filter.binary.im.BinaryField;
import com.tf.show.filter.binary.im.BinaryRecordHeader;
import com.tf.show.filter.binary.im.Member;

public class BRAnimVariant extends BinaryAtom {


	@Member(0) public BinaryField.Byte type;
	@Member(1) public BinaryField.ByteArray value;
	
	public BRAnimVariant(BinaryRecordHeader h) {
		super(h);
	}
}
