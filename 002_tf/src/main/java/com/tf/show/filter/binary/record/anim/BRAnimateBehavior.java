/*
 * Container record for an animate behavior. Each of its three getters looks up one child record by
 * class: the attribute atom, the list of timed values, and the common behavior data that the other
 * behavior containers also expose.
 */
package com.tf.show.filter.binary.record.anim;

import com.tf.show.filter.binary.im.BinaryContainer;
import com.tf.show.filter.binary.im.BinaryRecordHeader;

public class BRAnimateBehavior extends BinaryContainer {

	public BRAnimateBehavior(BinaryRecordHeader h) {
		super(h);
	}
	
	public BRAnimateBehaviorAttributes getAttributes() {
		return getFirstChild(BRAnimateBehaviorAttributes.class);
	}
	
	public BRTimeAnimateValueList getAnimatedValueList() {
		return getFirstChild(BRTimeAnimateValueList.class);
	}
	
	public BRCommonBehaviorData getBehaviorData() {
		return getFirstChild(BRCommonBehaviorData.class);
	}
}
