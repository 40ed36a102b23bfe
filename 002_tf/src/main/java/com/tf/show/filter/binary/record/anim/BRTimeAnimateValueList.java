/*
 * Container record for a list of animated values. It returns its BRTimeAnimateValue children and
 * its BRAnimVariant children as two separate lists, each obtained through getChildren.
 */
package com.tf.show.filter.binary.record.anim;

import com.tf.show.filter.binary.im.BinaryContainer;
import com.tf.show.filter.binary.im.BinaryRecordHeader;

import java.util.List;

public class BRTimeAnimateValueList extends BinaryContainer {

	public BRTimeAnimateValueList(BinaryRecordHeader h) {
		super(h);
	}
	
	public List<BRTimeAnimateValue> getTimeValues() {
		return getChildren(BRTimeAnimateValue.class);
	}
	
	public List<BRAnimVariant> getValues() {
		return getChildren(BRAnimVariant.class);
	}
	
}
