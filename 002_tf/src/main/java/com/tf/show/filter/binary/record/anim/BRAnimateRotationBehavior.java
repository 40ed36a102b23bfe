/*
 * Container record for a rotation behavior. Its getters look up two children by class: the
 * rotation attribute atom and the common behavior data.
 */
package com.tf.show.filter.binary.record.anim;

import com.tf.show.filter.binary.im.BinaryContainer;
import com.tf.show.filter.binary.im.BinaryRecordHeader;

public class BRAnimateRotationBehavior extends BinaryContainer {

	public BRAnimateRotationBehavior(BinaryRecordHeader h) {
		super(h);
	}
	
	public BRAnimateRotationBehaviorAttributes getAttributes() {
		return getFirstChild(BRAnimateRotationBehaviorAttributes.class);
	}
	
	public BRCommonBehaviorData getBehaviorData() {
		return getFirstChild(BRCommonBehaviorData.class);
	}
}
