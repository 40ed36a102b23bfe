package com.tf.show.filter.binary.record.anim;

import com.tf.show.filter.binary.im.BinaryContainer;
import com.tf.show.filter.binary.im.BinaryRecordHeader;

/**
 * The target of a behavior or condition: a shape target or a slide target.
 */
public class BRTimeTargetElement extends BinaryContainer {

	/**
	 * Adds no fields; the header goes unchanged to BinaryContainer.
	 */
	public BRTimeTargetElement(BinaryRecordHeader header) {
		super(header);
	}
}
