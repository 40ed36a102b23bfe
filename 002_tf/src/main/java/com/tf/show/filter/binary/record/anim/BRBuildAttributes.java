/*
 * Attribute atom for a build with four signed integer fields (buildFlags, groupID, tgtID and
 * buildStep), numbered 0 to 3 by their Member annotations.
 */
package com.tf.show.filter.binary.record.anim;

import com.tf.show.filter.binary.im.BinaryAtom;
import com.tf.show.filter.binary.im.BinaryField;
import com.tf.show.filter.binary.im.BinaryRecordHeader;
import com.tf.show.filter.binary.im.Member;

public class BRBuildAttributes extends BinaryAtom {

	@Member(0) public BinaryField.SInt buildFlags;
	
	@Member(1) public BinaryField.SInt groupID;
	
	@Member(2) public BinaryField.SInt tgtID;
	
	@Member(3) public BinaryField.SInt buildStep;
	
	public BRBuildAttributes(BinaryRecordHeader h) {
		super(h);
	}
}
