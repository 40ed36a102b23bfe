package com.tf.cvchart.view.ctrl;

import com.tf.cvchart.doc.ChartFormatDoc;
import com.tf.cvchart.doc.ChartGroupDoc;
import com.tf.cvchart.doc.Node;

/**
 * Holds one {@link ChartFormat} (render) node for every chart format of the chart group.
 */
public final class GroupOfChartFormat extends CompositeNode {

    /**
     * @param aModel the chart group document
     * @param aCreatorView the AxisGroup which creates this group
     */
    public GroupOfChartFormat(Node aModel, AbstractNode aCreatorView) {
        super(aModel, aCreatorView);
    }

    /**
     * Makes a render node for each chart format of the group, in the order of the group's list.
     *
     * @see com.tf.cvchart.view.ctrl.CompositeNode#loadChildren()
     */
    @Override
    public void loadChildren() {
        // The old render nodes are removed first, so loading again rebuilds the list instead of
        // adding a second set of ChartFormat nodes.
        removeAll();

        // This cast assumes the model is a chart group document.
        ChartGroupDoc groupDoc = (ChartGroupDoc) model;
        int count = groupDoc.getChartFormatList().size();
        for (int i = 0; i < count; i++) {
            ChartFormatDoc formatDoc = groupDoc.getChartFormatItemAt(i);
            addAndLoadChildren(new ChartFormat(formatDoc, this));
        }
    }
}
