/*
 * Container record for a scale behavior. Its getters look up two children by class: the scale
 * attribute atom and the common behavior data.
 */
package com.tf.show.filter.binary.record.anim;

import com.tf.show.filter.binary.im.BinaryContainer;
import com.tf.show.filter.binary.im.BinaryRecordHeader;

public class BRAnimateScaleBehavior extends BinaryContainer {

	public BRAnimateScaleBehavior(BinaryRecordHeader h) {
		super(h);
	}
	
	public BRAnimateScaleBehaviorAttributes getAttributes() {
		return getFirstChild(BRAnimateScaleBehaviorAttributes.class);
	}
	
	public BRCommonBehaviorData getBehaviorData() {
		return getFirstChild(BRCommonBehaviorData.class);
	}
}
