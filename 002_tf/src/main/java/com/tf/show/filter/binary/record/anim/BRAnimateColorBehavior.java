/*
 * Container record for a color animation behavior. Its two getters each look up a child by class:
 * the color attribute atom and the common behavior data.
 */
package com.tf.show.filter.binary.record.anim;

import com.tf.show.filter.binary.im.BinaryContainer;
import com.tf.show.filter.binary.im.BinaryRecordHeader;

public class BRAnimateColorBehavior extends BinaryContainer {

	public BRAnimateColorBehavior(BinaryRecordHeader h) {
		super(h);
	}
	
	public BRAnimateColorBehaviorAttributes getAttributes() {
		return getFirstChild(BRAnimateColorBehaviorAttributes.class);
	}
	
	public BRCommonBehaviorData getBehaviorData() {
		return getFirstChild(BRCommonBehaviorData.class);
	}
}
