/*
 * Container record whose only accessor returns its BRAnimVariant children as a list obtained
 * through getChildren.
 */
package com.tf.show.filter.binary.record.anim;

import com.tf.show.filter.binary.im.BinaryContainer;
import com.tf.show.filter.binary.im.BinaryRecordHeader;

import java.util.List;

public class BRAttributeList extends BinaryContainer {

	public BRAttributeList(BinaryRecordHeader h) {
		super(h);
	}

	public List<BRAnimVariant> getAttributes() { 
		return getChildren(BRAnimVariant.class); 
	}

}
