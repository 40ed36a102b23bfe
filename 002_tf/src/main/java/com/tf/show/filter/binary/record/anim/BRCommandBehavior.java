/*
 * Container record for a command behavior. Its three getters look up children by class: the
 * command attribute atom, a BRAnimVariant holding the command, and the common behavior data.
 */
package com.tf.show.filter.binary.record.anim;

import com.tf.show.filter.binary.im.BinaryContainer;
import com.tf.show.filter.binary.im.BinaryRecordHeader;

public class BRCommandBehavior extends BinaryContainer {

	public BRCommandBehavior(BinaryRecordHeader h) {
		super(h);
	}
	
	public BRCommandBehaviorAttributes getAttributes() {
		return getFirstChild(BRCommandBehaviorAttributes.class);
	}
	
	public BRAnimVariant getCommand() {
		return getFirstChild(BRAnimVariant.class);
	}
	
	
	public BRCommonBehaviorData getBehaviorData() {
		return getFirstChild(BRCommonBehaviorData.class);
	}
	
}
