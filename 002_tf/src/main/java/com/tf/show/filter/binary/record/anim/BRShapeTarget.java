/*
 * Attribute atom naming a shape target: signed type and refType fields, an unsigned shapeID, and
 * two signed data fields, data0 and data1, at Member indexes 0 to 4.
 */
package com.tf.show.filter.binary.record.anim;

import com.tf.show.filter.binary.im.BinaryAtom;
import com.tf.show.filter.binary.im.BinaryField;
import com.tf.show.filter.binary.im.BinaryRecordHeader;
import com.tf.show.filter.binary.im.Member;

public class BRShapeTarget extends BinaryAtom {

	@Member(0) public BinaryField.SInt type;
	
	@Member(1) public BinaryField.SInt refType;
	
	@Member(2) public BinaryField.UInt shapeID;
	
	@Member(3) public BinaryField.SInt data0;
	
	@Member(4) public BinaryField.SInt data1;
	
	public BRShapeTarget(BinaryRecordHeader h) {
		super(h);
	}
}
