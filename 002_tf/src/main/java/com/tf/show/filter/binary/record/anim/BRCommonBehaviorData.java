/*
 * Container record for the data that the behavior containers return from their getBehaviorData
 * getters. It looks up four children by class: the attribute atom, the attribute name list, the
 * attribute list and the target element.
 */
package com.tf.show.filter.binary.record.anim;

import com.tf.show.filter.binary.im.BinaryContainer;
import com.tf.show.filter.binary.im.BinaryRecordHeader;

public class BRCommonBehaviorData extends BinaryContainer {

	public BRCommonBehaviorData(BinaryRecordHeader h) {
		super(h);
	}
	
	public BRCommonBehaviorDataAttributes getAttributes() {
		return getFirstChild(BRCommonBehaviorDataAttributes.class);
	}
			
	public BRBehaviorAttributeNameList getAttributeNameList() {
		return getFirstChild(BRBehaviorAttributeNameList.class);
	}
	
	public BRAttributeList getAttributeList() {
		return getFirstChild(BRAttributeList.class);
	}
	
	public BRTimeTargetElement getTargetElement() {
		return getFirstChild( BRTimeTargetElement.class );
	}
	
}
