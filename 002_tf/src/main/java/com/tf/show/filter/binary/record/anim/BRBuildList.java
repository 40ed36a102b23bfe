package com.tf.show.filter.binary.record.anim;

import com.tf.show.filter.binary.im.BinaryContainer;
import com.tf.show.filter.binary.im.BinaryRecordHeader;

/**
 * The build list of a slide's animation: one build paragraph per animated text.
 */
public class BRBuildList extends BinaryContainer {

	/**
	 * Adds no fields; the header goes unchanged to BinaryContainer.
	 */
	public BRBuildList(BinaryRecordHeader header) {
		super(header);
	}
}
