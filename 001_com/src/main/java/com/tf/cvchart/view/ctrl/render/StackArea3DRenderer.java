/*
 * Describes each point of a 3D stacked area as four vertices: two at the floor point's y and two
 * at the value's y. Each pair sits at back z and at back z plus element depth, which is negative,
 * at the point's x. The constructor sets TOP_VERTEX_INDEX to 2 so the top pair follows the bottom
 * pair. CreateShape.getStackAreaElements then builds shapes from these vertex arrays.
 */
package com.tf.cvchart.view.ctrl.render;

import com.tf.cvchart.view.ctrl.GroupOfElements;
import com.tf.cvchart.view.ctrl.chart3d.VertexArray;

/**
 * StackArea3DRenderer
 */
public final class StackArea3DRenderer extends Stack3DRenderer {

    public StackArea3DRenderer(final GroupOfElements elements) {
        super(elements);
        TOP_VERTEX_INDEX = 2;
    }

    @Override
    protected final void initVertexArray(int serIdx, int catIdx) {
        m_vertexArray[serIdx][catIdx] = new VertexArray(4);
    }
    
    /**
     * bottom 2개, top 2개의 vertex 좌표를 설정한다.
     */
    @Override
    protected final void calcElementPosition(int serIdx, int catIdx, int topZeroIndex) {
        double left = getLogicalPoint3D(serIdx, catIdx).x;
        double buttom = getFloorLogicalPoint(serIdx, catIdx).y;
        double backZ = getLogicalPoint3D(serIdx, catIdx).z;
        double frontZ = backZ + getElementLogicalDepth();
        double top = getLogicalPoint3D(serIdx, catIdx).y;
        
        VertexArray vArr = m_vertexArray[serIdx][catIdx];
        vArr.setVertex(BOTTOM_VERTEX_INDEX,     left, buttom, backZ);
        vArr.setVertex(BOTTOM_VERTEX_INDEX +1,  left, buttom, frontZ);
        vArr.setVertex(TOP_VERTEX_INDEX,        left, top, backZ);
        vArr.setVertex(TOP_VERTEX_INDEX +1,     left, top, frontZ);
    }

    @Override
    protected final void createElements() {
        CreateShape.getStackAreaElements(this);
    }
}
