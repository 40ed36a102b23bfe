/*
 * Attribute atom for a motion behavior made of eight signed integer fields at Member indexes 0 to
 * 7: additive and accumulate, path width and height, a rotation center given as X and Y, then path
 * flags and origin.
 */
package com.tf.show.filter.binary.record.anim;

import com.tf.show.filter.binary.im.BinaryAtom;
import com.tf.show.filter.binary.im.BinaryField;
import com.tf.show.filter.binary.im.BinaryRecordHeader;
import com.tf.show.filter.binary.im.Member;

public class BRAnimateMotionBehaviorAttributes extends BinaryAtom {

	@Member(0) public BinaryField.SInt additive;
	
	@Member(1) public BinaryField.SInt accumulate;
	
	@Member(2) public BinaryField.SInt pathWidth;
	
	@Member(3) public BinaryField.SInt pathHeight;
	
	@Member(4) public BinaryField.SInt rotationCenterX;
	
	@Member(5) public BinaryField.SInt rotationCenterY;
	
	@Member(6) public BinaryField.SInt pathFlags;
	
	@Member(7) public BinaryField.SInt origin;
	
	
	public BRAnimateMotionBehaviorAttributes(BinaryRecordHeader h) {
		super(h);
	}
}
