/*
 * Attribute atom for a paragraph build that mixes field widths: a signed buildType, an unsigned
 * buildLevel, four single-byte fields from unitType to autoReverseFlag, and finally a signed
 * delayTime, at Member indexes 0 to 6.
 */
package com.tf.show.filter.binary.record.anim;

import com.tf.show.filter.binary.im.BinaryAtom;
import com.tf.show.filter.binary.im.BinaryField;
import com.tf.show.filter.binary.im.BinaryRecordHeader;
import com.tf.show.filter.binary.im.Member;

public class BRBuildParagraphAttributes extends BinaryAtom {

	@Member(0) public BinaryField.SInt buildType;
	
	@Member(1) public BinaryField.UInt buildLevel;
	
	@Member(2) public BinaryField.Byte unitType;
	
	@Member(3) public BinaryField.Byte reverse;
	
	@Member(4) public BinaryField.Byte animateBackground;
	
	@Member(5) public BinaryField.Byte autoReverseFlag;
	
	@Member(6) public BinaryField.SInt delayTime;
	
	public BRBuildParagraphAttributes(BinaryRecordHeader h) {
		super(h);
	}
}
