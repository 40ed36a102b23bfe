package com.tf.cvchart.view.ctrl;

import com.tf.cvchart.doc.ChartGroupDoc;
import com.tf.cvchart.doc.FrameDoc;
import com.tf.cvchart.doc.Node;
import com.tf.cvchart.view.PlotAreaView;
import com.tf.cvchart.view.abs.ChartGraphics;

/**
 * 플롯 영역
 */
public final class PlotArea extends AbstractNode
{

    /**
     * 기본 생성자
     * 
     * @param model  데이터
     * @param parent  부모 컨트롤
     */
    public PlotArea(Node model, AbstractNode parent)
    {
        super(model, parent);
        
        painter = new PlotAreaView(this);
    }

    /**
     * 플롯 에리아 서식 정보를 가져온다.
     * 모델의 ChartGroupDoc에 없으면 두 번째 축 그룹의 ChartGroupDoc에서 가져온다.
     * 
     * @return - FrameDoc
     */
    public final FrameDoc getFrameDoc()
    {
        // The model must be a ChartGroupDoc; any other node type fails this cast.
        ChartGroupDoc cgd = (ChartGroupDoc) model;
        FrameDoc fd = cgd.getPlotAreaFrame();
        
        // Without a frame of its own, the plot area borrows the frame of the second axis group
        // under the same Groups node. With only one group, the result stays null.
        if (fd == null) {
            // The grandparent must be a Groups node; the direct parent is the owning axis group.
            Groups groups = (Groups) parent.parent; 
            if (groups.getChildCount() > 1) {
                AxisGroup axisGroup = (AxisGroup) groups.getChild(1);
                cgd = (ChartGroupDoc) axisGroup.model;
                fd = cgd.getPlotAreaFrame();
            } else {
                fd = null;
            }
        }
        
        return fd;
    }

    /**
     * 플롯 에어리어를 그린다.
     * 
     * @param g       그래픽 객체
     */
    @Override
    public final void paint(ChartGraphics<?> g)
    {
        AxisGroup axisGroup = (AxisGroup) parent;
        // The axis group decides whether a plot area is drawn at all; when it says no, nothing is
        // painted.
        if (axisGroup.canDrawPlotArea())
        {
            super.paint(g);
        }
    } 
}
