/*
 * Builds 3D line vertices: each data point gets four vertices, a front/back pair at
 * BOTTOM_VERTEX_INDEX (0 and 1) and an identical pair at TOP_VERTEX_INDEX, which the constructor
 * sets to 2. Each pair straddles the point's z by half the element depth. Orientation is never
 * checked here, and shapes come from CreateShape.getDefaultLineElements.
 */
package com.tf.cvchart.view.ctrl.render;

import com.tf.cvchart.view.ctrl.GroupOfElements;
import com.tf.cvchart.view.ctrl.chart3d.VertexArray;
import com.tf.cvchart.view.ctrl.coordinates.Vertex;

/**
 * render 3D line chart.
 */
public final class Line3DRenderer extends Chart3DRenderer {
    public Line3DRenderer(GroupOfElements elements) {
        super(elements);
        // Set in the constructor, since this class keeps the base createVertexArray.
        TOP_VERTEX_INDEX = 2;
    }

    protected final void initVertexArray(int si, int gi) {
        m_vertexArray[si][gi] = new VertexArray(4);
    }

    protected final void calcElementPosition(int si, int gi) {
        // Both calls write the same coordinates; the two pairs differ only in their starting
        // index.
        calcShapePoints(si, gi, BOTTOM_VERTEX_INDEX);
        calcShapePoints(si, gi, TOP_VERTEX_INDEX);
    }

    /**
     * sets the front and back vertexes of the point starting at vertexIndex.
     */
    private void calcShapePoints(int si, int gi, int vertexIndex) {
        Vertex logicalPoint = getLogicalPoint3D(si, gi);
        
        double x = logicalPoint.x;
        double y = logicalPoint.y;
        double z = logicalPoint.z;
        
        double yDepth = getElementLogicalDepth() / 2; //depth of element
        
        VertexArray vArray = m_vertexArray[si][gi];
        // Example: depth 10 gives yDepth 5, so a point at z = 20 gets vertices at z 15 and 25.
        vArray.setVertex(vertexIndex, x, y, z - yDepth);
        vArray.setVertex(vertexIndex + 1, x, y, z + yDepth);
    }
    
    
    protected final void createElements() {
        CreateShape.getDefaultLineElements(this);
    }
}
