package com.tf.cvchart.view.ctrl;

import com.tf.cvchart.doc.IndexedDataSeriesDoc;
import com.tf.cvchart.doc.Node;

import java.util.ArrayList;

/**
 * 에러바를 관리하는 그룹
 */
public final class GroupOfErrorBar extends CompositeNode {

    /** 에러바가 그려질 시리즈 document에 대한 정보 리스트. */
    ArrayList<IndexedDataSeriesDoc> m_errorBarDataSeriesDocList = new ArrayList<IndexedDataSeriesDoc>();

    /**
     * @param aModel ChartDoc에서 이 ViewObject를 생성하게 된 이유가 되는 Object
     * @param aCreatorView 이 Group을 생성한 ViewObject
     */
    public GroupOfErrorBar(Node aModel, AbstractNode aCreatorView) {
        super(aModel, aCreatorView);
    }

    /**
     * 에러바 목록에 등록된 시리즈마다 ErrorBar를 생성한다.
     *
     * @see com.tf.cvchart.view.ctrl.CompositeNode#loadChildren()
     */
    @Override
    public void loadChildren() {

        // 기존의 것을 모두 제거 - 동적 생성
        removeAll();

        ChartFormat parentChartFormat = (ChartFormat) this.parent;
        // 3D charts and charts without axes get no error bars, even when series are listed.
        if (parentChartFormat.is3DChart() || !parentChartFormat.hasAxes()) {
            // 3차원 차트나 축이 없는 차트에는 에러바를 만들지 않는다.
            return;
        }

        // The list must be filled before this runs. Each entry adds one ErrorBar in list order, so
        // duplicate entries give duplicate bars.
        int nS = m_errorBarDataSeriesDocList.size();
        IndexedDataSeriesDoc iSD;
        for (int i = 0; i < nS; i++) {
            iSD = m_errorBarDataSeriesDocList.get(i);
            this.add(new ErrorBar(iSD, this));
        }
    }
}
