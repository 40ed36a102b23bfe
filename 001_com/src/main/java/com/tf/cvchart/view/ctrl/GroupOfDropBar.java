package com.tf.cvchart.view.ctrl;

import com.tf.cvchart.doc.ChartFormatDoc;
import com.tf.cvchart.doc.DropBarDoc;
import com.tf.cvchart.doc.Node;
import com.tf.cvchart.view.ctrl.data.RenderData;

/**
 * 강하바를 관리하는 그룹.
 */
public final class GroupOfDropBar extends CompositeNode {

    /**
     * Constructor with ChartDoc-View.
     * @param aModel ChartDoc에서 이 ViewObject를 생성하게 된 이유가 되는 Object
     * @param aCreatorView 이 Group을 생성한 ViewObject
     */
    public GroupOfDropBar(Node aModel, AbstractNode aCreatorView) {
        super(aModel, aCreatorView);
    }

    /**
     * 강하바에 대한 자식 뷰를 생성한다.
     * @see com.tf.cvchart.view.ctrl.CompositeNode#loadChildren()
     */
    @Override
    public void loadChildren() {

        // 기존의 것을 모두 제거 - 동적 생성
        removeAll();

        DropBarDoc upBar, downBar;
        int categoryCount, lastSeriesIndex;
        RenderData rData;

        ChartFormatDoc model = (ChartFormatDoc) this.model;
        upBar = model.getUpDropBar();
        downBar = model.getDownDropBar();

        // One child is added per category, so child j always belongs to category j.
        categoryCount = ((ChartFormat) this.parent).renderData.getCategoryCount();
        // The first series is compared with the last one. With a single series, both are series 0.
        lastSeriesIndex = ((ChartFormat) this.parent).renderData.getSeriesCount() - 1; // 강하바는 첫시리즈, 끝시리즈 둘다 필요함.
        rData = ((ChartFormat) this.parent).renderData;

        DropBar dropBar;
        for (int j = 0; j < categoryCount; j++) {
            Double v0 = rData.get((byte) 0, 0, j);
            Double v1 = rData.get((byte) 0, lastSeriesIndex, j);
            if (v0 == null || v1 == null) {
                // 둘 중 하나라도 null인 경우 무시됨
                this.add(null);
            } else {
                // Equal values get a down bar. Example: 10 to 12 gives an up bar, and 12 to 12
                // gives a down bar.
                if (v1 > v0) {
                    dropBar = new DropBar(upBar, this);
                    dropBar.type = 0;
                } else {
                    dropBar = new DropBar(downBar, this);
                    dropBar.type = 1;
                }
                this.add(dropBar);
            }
        }
    }

}
