/*
 * Builds the eight corner vertices of each stacked 3D bar segment. The vertical case spans a box
 * in y from the floor point to the element's own point. The horizontal case does the same along x.
 * Width and depth are the shared element sizes. Vertices are written in place into the inherited
 * m_vertexArray at BOTTOM_VERTEX_INDEX and TOP_VERTEX_INDEX. The face table from getFaceIndex
 * later tells how those vertex slots join into faces, so the slot order here and that table must
 * agree.
 */
package com.tf.cvchart.view.ctrl.render;

import com.tf.cvchart.doc.constant.IFaceIndex;
import com.tf.cvchart.view.ctrl.GroupOfElements;
import com.tf.cvchart.view.ctrl.chart3d.VertexArray;

public final class StackBar3DRenderer extends Stack3DRenderer {

    public StackBar3DRenderer(GroupOfElements elements) {
        
        super(elements);
    }

    /**
     * The table follows the orientation, because the two calc methods lay the same eight slots out
     * along different axes.
     */
    protected final int[][] getFaceIndex() {
        
        return isHorizontalBar() ? IFaceIndex.HORIZONTAL_BAR : IFaceIndex.VERTICAL_BAR;
    }
    
    //--------------------------------------------------------------------------
    //  Path Points 구하기
    //--------------------------------------------------------------------------
    
    /**
     * Calculate the points of the shape for vertical.
     */
    protected final void calcVShapePoints(int currentSeriesIndex, int currentCategoryIndex, int previousSeriesIndex) {
        
        // An element with no logical point is left untouched, so its vertex array keeps whatever
        // it held before.
        if (getLogicalPoint3D(currentSeriesIndex, currentCategoryIndex) == null) {
            return;
        }
        
        double dx = getLogicalPoint3D(currentSeriesIndex, currentCategoryIndex).x;
        // The floor point supplies the base y of the segment and the element's own point supplies
        // the top. For example, a floor y of 2 and a point y of 5 give a box spanning y 2 to 5.
        double dy = getFloorLogicalPoint(currentSeriesIndex, currentCategoryIndex).y;
        double dz = getLogicalPoint3D(currentSeriesIndex, currentCategoryIndex).z;
        
        double elementWidth = getElementLogicalWidth();
        double elementDepth = getElementLogicalDepth();
        
        // To draw the end side and the sides
        double stackWidth2 = getLogicalPoint3D(currentSeriesIndex, currentCategoryIndex).y;
        
        // The array for this element must already be allocated; this method only overwrites its
        // slots.
        VertexArray vertexArray = m_vertexArray[currentSeriesIndex][currentCategoryIndex];
        
        // The bottom quad goes (x,z), (x+w,z), (x+w,z+d), (x,z+d) at the floor y. The top quad
        // repeats that order, so slot k and TOP_VERTEX_INDEX+k form one vertical side edge.
        vertexArray.setVertex(BOTTOM_VERTEX_INDEX, dx, dy, dz);
        vertexArray.setVertex(BOTTOM_VERTEX_INDEX + 1, dx + elementWidth, dy, dz);
        vertexArray.setVertex(BOTTOM_VERTEX_INDEX + 2, dx + elementWidth, dy, dz + elementDepth);
        vertexArray.setVertex(BOTTOM_VERTEX_INDEX + 3, dx, dy, dz + elementDepth);
        
        // Only y differs from the bottom quad: every top vertex sits at the element's own logical
        // y.
        vertexArray.setVertex(TOP_VERTEX_INDEX, dx, stackWidth2, dz);
        vertexArray.setVertex(TOP_VERTEX_INDEX + 1, dx + elementWidth, stackWidth2, dz);
        vertexArray.setVertex(TOP_VERTEX_INDEX + 2, dx + elementWidth, stackWidth2, dz + elementDepth);
        vertexArray.setVertex(TOP_VERTEX_INDEX + 3, dx, stackWidth2, dz + elementDepth);
    }
    
    /**
     * Calculate the points of the shape for horizontal.
     */
    protected final void calcHShapePoints(int currentSeriesIndex, int currentCategoryIndex, int previousSeriesIndex) {
        
        // This mirrors the vertical case with x and y swapped: the floor gives x, and width runs
        // along y. As in the vertical case, an element with no logical point gets no vertices.
        if (getLogicalPoint3D(currentSeriesIndex, currentCategoryIndex) == null) {
            return;
        }
        
        // The horizontal base comes from the floor point's x, while y and z still come from the
        // element's own point.
        double dx = getFloorLogicalPoint(currentSeriesIndex, currentCategoryIndex).x;
        double dy = getLogicalPoint3D(currentSeriesIndex, currentCategoryIndex).y;
        double dz = getLogicalPoint3D(currentSeriesIndex, currentCategoryIndex).z;
        
        double elementWidth = getElementLogicalWidth();
        double elementDepth = getElementLogicalDepth();
        
        // To draw the end side and the sides
        double stackWidth2 = getLogicalPoint3D(currentSeriesIndex, currentCategoryIndex).x;
        
        VertexArray vertexArray = m_vertexArray[currentSeriesIndex][currentCategoryIndex];
        
        vertexArray.setVertex(BOTTOM_VERTEX_INDEX, dx, dy, dz);
        vertexArray.setVertex(BOTTOM_VERTEX_INDEX + 1, dx, dy + elementWidth, dz);
        vertexArray.setVertex(BOTTOM_VERTEX_INDEX + 2, dx, dy + elementWidth, dz + elementDepth);
        vertexArray.setVertex(BOTTOM_VERTEX_INDEX + 3, dx, dy, dz + elementDepth);
        
        // Only x differs from the bottom quad here: each top vertex sits at the element's own
        // logical x, so the box runs along x from floor to value.
        vertexArray.setVertex(TOP_VERTEX_INDEX, stackWidth2, dy, dz);
        vertexArray.setVertex(TOP_VERTEX_INDEX + 1, stackWidth2, dy + elementWidth, dz);
        vertexArray.setVertex(TOP_VERTEX_INDEX + 2, stackWidth2, dy + elementWidth, dz + elementDepth);
        vertexArray.setVertex(TOP_VERTEX_INDEX + 3, stackWidth2, dy, dz + elementDepth);
    }
}
