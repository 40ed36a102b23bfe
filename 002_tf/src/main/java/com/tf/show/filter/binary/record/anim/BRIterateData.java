/*
 * Attribute atom for iteration: a Float interval comes first, then four signed integer fields
 * (type, iterateCount, iterateDirection and iterateFlags) at Member indexes 1 to 4.
 */
package com.tf.show.filter.binary.record.anim;

import com.tf.show.filter.binary.im.BinaryAtom;
import com.tf.show.filter.binary.im.BinaryField;
import com.tf.show.filter.binary.im.BinaryRecordHeader;
import com.tf.show.filter.binary.im.Member;

public class BRIterateData extends BinaryAtom {

	@Member(0) public BinaryField.Float interval;
	
	@Member(1) public BinaryField.SInt type;
	
	@Member(2) public BinaryField.SInt iterateCount;
	
	@Member(3) public BinaryField.SInt iterateDirection;
	
	@Member(4) public BinaryField.SInt iterateFlags;
	
	public BRIterateData(BinaryRecordHeader h) {
		super(h);
	}
}
