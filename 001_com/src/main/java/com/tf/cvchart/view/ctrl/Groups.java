/*
 * Builds one AxisGroup per chart group of the ChartDoc, then removes the groups that ended up with
 * no render children and orders the rest by the chart format index of each group's first render
 * view. getGroupViewAt then searches the remaining groups by axis index.
 */
package com.tf.cvchart.view.ctrl;

import com.tf.cvchart.doc.ChartDoc;
import com.tf.cvchart.doc.ChartGroupDoc;
import com.tf.cvchart.doc.Node;

/**
 * <pre>
 * Axis Group의 그룹이다.
 * </pre>
 * 
 */
public final class Groups extends CompositeNode {

    public Groups(Node doc, AbstractNode controller) {
        super(doc, controller);
    }

    public final void loadChildren() {
        removeAll();
        final ChartDoc doc = (ChartDoc) model;
        int groupCount = doc.getChartGroupList().size();
        
        for (int i = 0; i < groupCount; i++) {
            ChartGroupDoc group = doc.getChartGroupAt(i);
            
            AxisGroup controller = new AxisGroup(group, this);
            this.add(controller);
            controller.loadChildren();
        }
        
        // Render가 없는 group을 삭제한다.
        groupCount = getChildCount();
        // After remove, the next child moves into slot i, so i and groupCount are decremented to
        // check that slot again; with groups A, B, C and B empty, C is checked at index 1.
        for (int i = 0; i < groupCount; ++i) {
            AxisGroup group = (AxisGroup) getChild(i);
            
            if (group.getGroupOfRender().getChildCount() == 0) {
                remove(group);
                groupCount--;
                i--;
            }
        }
        
        
        // 그룹 순서에 따라서 정렬
        groupCount = getChildCount();

        AxisGroup left, right;
        // Pairwise swap pass: when a later group has a smaller chart format index it is put into
        // slot i. Only each group's first render view is compared, which relies on every group
        // keeping at least one render after the removal step.
        for (int i = 0; i < groupCount; ++i) {
            left = (AxisGroup) getChild(i);
            
            for (int j = i + 1; j < groupCount; ++j) {
                right = (AxisGroup) getChild(j); 
                
                if (left.getRenderView(0).getChartFormatIndex() > right.getRenderView(0).getChartFormatIndex()) {
                    children.set(j, left);
                    children.set(i, right);
                }
            }
        }
    }

    /**
     * 해당 axisIndex에 해당하는 GroupView를 반환한다.
     * 
     * @param axisIndex
     * @return
     */
    public final AxisGroup getGroupViewAt(int axisIndex) {
        AxisGroup group;
        int count = getChildCount();
        for (int i = 0; i < count; i++) {
            group = (AxisGroup) getChild(i);

            if (group.getAxisIndex() == axisIndex) {
                return group;
            }
        }

        // null when no group has this axis index, including when every group was removed as empty.
        return null;
    }
}
