package com.tf.show.filter.binary.record.anim;

import com.tf.show.filter.binary.im.BinaryContainer;
import com.tf.show.filter.binary.im.BinaryRecordHeader;

/**
 * How the paragraphs of a shape's text are built: its build attributes and its paragraph build
 * attributes.
 */
public class BRBuildParagraph extends BinaryContainer {

	/**
	 * Adds no fields of its own; the header goes unchanged to BinaryContainer.
	 */
	public BRBuildParagraph(BinaryRecordHeader header) {
		super(header);
	}
}
