/*
 * Container record for behavior attribute names. Its accessor returns the BRAnimVariant children
 * as a list obtained through getChildren.
 */
package com.tf.show.filter.binary.record.anim;

import com.tf.show.filter.binary.im.BinaryContainer;
import com.tf.show.filter.binary.im.BinaryRecordHeader;

import java.util.List;

public class BRBehaviorAttributeNameList extends BinaryContainer {

	public BRBehaviorAttributeNameList(BinaryRecordHeader h) {
		super(h);
	}

	public List<BRAnimVariant> getAttributeNames() { 
		return getChildren(BRAnimVariant.class); 
	}
}
