/*
 * Container record for a set behavior. Its getters look up children by class: the set attribute
 * atom, a BRAnimVariant returned by getTo, and the common behavior data.
 */
package com.tf.show.filter.binary.record.anim;

import com.tf.show.filter.binary.im.BinaryContainer;
import com.tf.show.filter.binary.im.BinaryRecordHeader;

public class BRSetBehavior extends BinaryContainer {

	public BRSetBehavior(BinaryRecordHeader h) {
		super(h);
	}

	public BRSetBehaviorAttributes getAttributes() {
		return getFirstChild(BRSetBehaviorAttributes.class);
	}
	
	public BRAnimVariant getTo() {
		return getFirstChild(BRAnimVariant.class);
	}
	
	public BRCommonBehaviorData getBehaviorData() {
		return getFirstChild(BRCommonBehaviorData.class);
	}
	
}
