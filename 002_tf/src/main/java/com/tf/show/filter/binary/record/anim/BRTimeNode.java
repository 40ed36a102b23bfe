/*
 * Gives typed access to a time-node container's child records: single getters return the first
 * child of one record class, and list getters return every child of one class. getChildNodes
 * returns nested BRTimeNode containers, so a node tree is walked by calling it again on each
 * result.
 */
package com.tf.show.filter.binary.record.anim;

import com.tf.show.filter.binary.im.BinaryContainer;
import com.tf.show.filter.binary.im.BinaryRecordHeader;

import java.util.List;

public class BRTimeNode extends BinaryContainer {
    public BRTimeNode(BinaryRecordHeader header) {
        super(header);
    }

    public BRCommonTimeNodeData getNodeData() {
        return getFirstChild(BRCommonTimeNodeData.class);
    }

    public BRAttributeList getAttributes() {
        return getFirstChild(BRAttributeList.class);
    }

    public BRSequenceAttributes getSequenceAttributes() {
        return getFirstChild(BRSequenceAttributes.class);
    }

    public List<BRTimeCondition> getConditions() {
        return getChildren(BRTimeCondition.class);
    }

    public List<BRTimingAttributes> getTimingAttributes() {
        return getChildren(BRTimingAttributes.class);
    }

    public List<BRTimeNode> getChildNodes() {
        return getChildren(BRTimeNode.class);
    }
}
