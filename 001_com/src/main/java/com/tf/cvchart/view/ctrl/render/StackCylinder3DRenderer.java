/*
 * Builds two 36-point rings for each stacked 3D cylinder segment, one at its bottom and one at its
 * top. The rings share x/z (or y/z) offsets, so each pair of matching points forms a straight side
 * edge. The bottom level comes from the previous series' point, or from the category baseline for
 * the first series. The top level comes from the element's own point. initVertexArray sizes each
 * array for both rings, and CreateShape turns the result into polygons.
 */
package com.tf.cvchart.view.ctrl.render;

import com.tf.cvchart.view.ctrl.GroupOfElements;
import com.tf.cvchart.view.ctrl.chart3d.VertexArray;

public final class StackCylinder3DRenderer extends Stack3DRenderer {
    
    /**
     * 실린더를 생성한다.
     */
    public StackCylinder3DRenderer(GroupOfElements elements) {
        
        super(elements);
        
        // 36 points at 10-degree steps make a full circle, and the top ring begins at slot 36.
        TOP_VERTEX_INDEX = 36;
    }
    
    /**
     * <p>
     * 면의 좌표를 설정한다.
     */
    protected final void calcVShapePoints(int currentSeriesIndex, int currentCategoryIndex, int previousSeriesIndex) {
        
        double centerX, centerY, centerZ;
        double angle, radianX, radianY;
        
        double x = getLogicalPoint3D(currentSeriesIndex, currentCategoryIndex).x;
        // The bottom level is read from the previous series' logical y rather than copied from its
        // vertices.
        double y = (isFirstSeries(previousSeriesIndex) ? getLogicalCategoryBaseLine().y : getLogicalPoint3D(previousSeriesIndex, currentCategoryIndex).y);
        double z = getLogicalPoint3D(currentSeriesIndex, currentCategoryIndex).z;
        
        double elementWidth = getElementLogicalWidth() / 2;
        double elementDepth = getElementLogicalDepth() / 2;
        
        centerX = x + elementWidth;
        centerY = y;
        centerZ = z + elementDepth;
        
        double topY = getLogicalPoint3D(currentSeriesIndex, currentCategoryIndex).y;
        
        VertexArray vertexArray = m_vertexArray[currentSeriesIndex][currentCategoryIndex];
        
        // The same offsets are used for both rings, so slot BOTTOM_VERTEX_INDEX+i and slot 36+i
        // share x and z. For example, at i=0 both points sit at (centerX, centerZ − halfDepth).
        for (int i = 0; i < TOP_VERTEX_INDEX; i++) {
            // 10도 간격 (라디안)
            angle = 0.17453292519943295 * i;
            radianX = Math.sin(angle) * elementWidth;
            radianY = -Math.cos(angle) * elementDepth;
            
            vertexArray.setVertex(BOTTOM_VERTEX_INDEX + i, centerX + radianX, centerY, centerZ + radianY);
            vertexArray.setVertex(TOP_VERTEX_INDEX + i, centerX + radianX, topY, centerZ + radianY);
        }
    }
    
    /**
     * Shape의 Vertex를 계산한다.
     */
    protected final void calcHShapePoints(int currentSeriesIndex, int currentCategoryIndex, int previousSeriesIndex) {
        
        double centerY, centerZ;
        double angle, radianY, radianZ;
        
        // The horizontal bottom is the baseline x for the first series, and otherwise the previous
        // series' point x.
        double x = isFirstSeries(previousSeriesIndex) ? getLogicalCategoryBaseLine().x : getLogicalPoint3D(previousSeriesIndex, currentCategoryIndex).x;
        double y = getLogicalPoint3D(currentSeriesIndex, currentCategoryIndex).y;
        double z = getLogicalPoint3D(currentSeriesIndex, currentCategoryIndex).z;
        
        double elementWidth = getElementLogicalWidth() / 2;
        double elementDepth = getElementLogicalDepth() / 2;
        
        // This is the x of the top ring, taken from the element's own logical point.
        double highlightWidth = getLogicalPoint3D(currentSeriesIndex, currentCategoryIndex).x;
        
        centerY = y + elementWidth;
        centerZ = z + elementDepth;
        
        VertexArray vertexArray = m_vertexArray[currentSeriesIndex][currentCategoryIndex];
        
        for (int i = 0; i < TOP_VERTEX_INDEX; i++) {
            // 10도 간격 (라디안)
            angle = 0.17453292519943295 * i;
            radianY = Math.sin(angle) * elementWidth;
            // Unlike the vertical case, the z offset here is +cos, so i=0 lies at centerZ +
            // halfDepth.
            radianZ = Math.cos(angle) * elementDepth;
            
            vertexArray.setVertex(BOTTOM_VERTEX_INDEX + i, x, centerY + radianY, centerZ + radianZ);
            vertexArray.setVertex(TOP_VERTEX_INDEX + i, highlightWidth, centerY + radianY, centerZ + radianZ);
        }
    }
    
    protected final void initVertexArray(int currentSeriesIndex, int currentCategoryIndex) {
        
        // The capacity is TOP_VERTEX_INDEX·2, which is 72 once the constructor has set 36, enough
        // for both rings.
        m_vertexArray[currentSeriesIndex][currentCategoryIndex] = new VertexArray(TOP_VERTEX_INDEX * 2);
    }
    
    //--------------------------------------------------------------------------
    //  Shape이 만들기
    //--------------------------------------------------------------------------
    
    /**
     * Polygon을 생성한다.
     */
    protected final void createElements() {
        
        // CreateShape reads the two rings stored here to build the cylinder polygons.
        CreateShape.getStackCylinderElements(this);
    }
}
