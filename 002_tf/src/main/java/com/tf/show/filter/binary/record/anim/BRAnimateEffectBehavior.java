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
	 * The filter is the first BRAnimVariant; the progress is the BRAnimVariant of instance 2, or
	 * null when there is none.
	 */
	public BRAnimVariant getFilter() {
		return getFirstChild(BRAnimVariant.class);
	}
	
	public BRAnimVariant getProgress() {
		for (BRAnimVariant variant : getChildren(BRAnimVariant.class)) {
			if (variant.getInstance() == 2) {
				return variant;
			}
		}
		return null;
	}
	
	public BRCommonBehaviorData getBehaviorData() {
		return getFirstChild(BRCommonBehaviorData.class);
	}
}
