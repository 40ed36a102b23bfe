package com.tf.show.filter.binary.record.anim;

import com.tf.show.filter.binary.im.BinaryContainer;
import com.tf.show.filter.binary.im.BinaryRecordHeader;

/**
 * Container for effect animation; filter and progress share the same child class.
 */
public class BRAnimateEffectBehavior extends BinaryContainer {

	public BRAnimateEffectBehavior(BinaryRecordHeader h) {
		super(h);
	}
	
	public BRAnimateEffectBehaviorAttributes getAttributes() {
		return getFirstChild(BRAnimateEffectBehaviorAttributes.class);
	}
	
	/**
	 * Filter and progress both return the first BRAnimVariant, so these two getters always yield
	 * the same record.
	 */
	public BRAnimVariant getFilter() {
		return getFirstChild(BRAnimVariant.class);
	}
	
	public BRAnimVariant getProgress() {
		return getFirstChild(BRAnimVariant.class);
	}
	
	public BRCommonBehaviorData getBehaviorData() {
		return getFirstChild(BRCommonBehaviorData.class);
	}
}
