/*
 * Attribute atom for an effect behavior with two signed integer fields: presetID at Member index 0
 * and transition at index 1.
 */
package com.tf.show.filter.binary.record.anim;

import com.tf.show.filter.binary.im.BinaryAtom;
import com.tf.show.filter.binary.im.BinaryField;
import com.tf.show.filter.binary.im.BinaryRecordHeader;
import com.tf.show.filter.binary.im.Member;

public class BRAnimateEffectBehaviorAttributes extends BinaryAtom {

	@Member(0) public BinaryField.SInt presetID;
	
	@Member(1) public BinaryField.SInt transition;
	
	public BRAnimateEffectBehaviorAttributes(BinaryRecordHeader h) {
		super(h);
	}
}
