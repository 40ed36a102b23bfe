/*
 * Attribute atom for color animation holding a flag set and three Color fields (by, from and to),
 * ordered 0 to 3 by their Member annotations.
 */
package com.tf.show.filter.binary.record.anim;

import com.tf.show.filter.binary.im.BinaryAtom;
import com.tf.show.filter.binary.im.BinaryField;
import com.tf.show.filter.binary.im.BinaryRecordHeader;
import com.tf.show.filter.binary.im.Member;

public class BRAnimateColorBehaviorAttributes extends BinaryAtom {

	@Member(0) public BinaryField.FlagSet flags;
	@Member(1) public BinaryField.Color by;
	@Member(2) public BinaryField.Color from;
	@Member(3) public BinaryField.Color to;
	
	public BRAnimateColorBehaviorAttributes(BinaryRecordHeader h) {
		super(h);
	}
}
