/*
 * Comment annotation, type code 0, usable wherever an IRunContent is expected.
 */
package com.tf.write.filter.xmlmodel.aml;

import com.tf.write.filter.xmlmodel.w.IRunContent;

public final class HRunContentComment extends AML_annotation implements IRunContent {

	public HRunContentComment() {
		super(0);
	}

}
