/*
 * Attribute atom for time node data. It holds seven signed integer fields and one Time field,
 * duration, which sits at Member index 6 between fSyncMaster and propertiesSet, so the fields are
 * not all of one type.
 */
package com.tf.show.filter.binary.record.anim;

import com.tf.show.filter.binary.im.BinaryAtom;
import com.tf.show.filter.binary.im.BinaryField;
import com.tf.show.filter.binary.im.BinaryRecordHeader;
import com.tf.show.filter.binary.im.Member;

public class BRCommonTimeNodeData extends BinaryAtom {

	@Member(0) public BinaryField.SInt masterID;
	
	@Member(1) public BinaryField.SInt restartType;
	
	@Member(2) public BinaryField.SInt nodeType;
	
	@Member(3) public BinaryField.SInt fillType;
	
	@Member(4) public BinaryField.SInt syncBehavior;
	
	@Member(5) public BinaryField.SInt fSyncMaster;
	
	@Member(6) public BinaryField.Time duration;
	
	@Member(7) public BinaryField.SInt propertiesSet;
	
	public BRCommonTimeNodeData(BinaryRecordHeader h) {
		super(h);
	}
}
