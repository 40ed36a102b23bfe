package com.tf.show.filter.binary.record.anim;

import com.tf.show.filter.binary.im.BinaryContainer;
import com.tf.show.filter.binary.im.BinaryRecordHeader;

/**
 * A time node of the sub time node list of a time node (such as the sound played with an
 * effect); it holds the same kinds of children as a time node.
 */
public class BRSubTimeNode extends BinaryContainer {

	/**
	 * Adds no fields of its own; the header is passed unchanged to BinaryContainer.
	 */
	public BRSubTimeNode(BinaryRecordHeader header) {
		super(header);
	}
}
