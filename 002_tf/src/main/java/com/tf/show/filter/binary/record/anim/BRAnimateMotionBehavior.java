/*
 * Container record for a motion behavior. One getter returns the attribute atom and the other
 * returns a BRAnimVariant used as the path, each looked up by child class through getFirstChild.
 */
package com.tf.show.filter.binary.record.anim;

import com.tf.show.filter.binary.im.BinaryContainer;
import com.tf.show.filter.binary.im.BinaryRecordHeader;

public class BRAnimateMotionBehavior extends BinaryContainer {

	public BRAnimateMotionBehavior(BinaryRecordHeader h) {
		super(h);
	}
	
	public BRAnimateMotionBehaviorAttributes getAttributes() {
		return getFirstChild(BRAnimateMotionBehaviorAttributes.class);
	}
	
	public BRAnimVariant getPath() {
		return getFirstChild(BRAnimVariant.class);
	}
	
}
