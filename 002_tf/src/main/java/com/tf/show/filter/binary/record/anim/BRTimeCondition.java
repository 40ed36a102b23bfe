/*
 * Container record for a time condition. Its getters look up two children by class: the condition
 * attribute atom and a BRTimeTargetElement.
 */
package com.tf.show.filter.binary.record.anim;

import com.tf.show.filter.binary.im.BinaryContainer;
import com.tf.show.filter.binary.im.BinaryRecordHeader;

public class BRTimeCondition extends BinaryContainer {

	public BRTimeCondition(BinaryRecordHeader h) {
		super(h);
	}
	
	public BRTimeConditionAttributes getAttributes() {
		return getFirstChild(BRTimeConditionAttributes.class);
	}
	
	public BRTimeTargetElement getTargetElement() {
		return getFirstChild(BRTimeTargetElement.class);
	}
}
