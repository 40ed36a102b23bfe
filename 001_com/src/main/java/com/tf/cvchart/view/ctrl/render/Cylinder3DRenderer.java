/*
 * Builds cylinder vertices for each data point as two rings of 36 points spaced 10 degrees apart.
 * One ring lies on the category baseline (indices 0 to 35, from BOTTOM_VERTEX_INDEX) and the other
 * at the data value (36 to 71, from TOP_VERTEX_INDEX). createVertexArray must set TOP_VERTEX_INDEX
 * to 36 before calcWorldTransform runs, since the array size, the ring offset and the loop bound
 * all read it. Shapes come from CreateShape.getCylinderElements.
 */
package com.tf.cvchart.view.ctrl.render;

import com.tf.cvchart.view.ctrl.GroupOfElements;
import com.tf.cvchart.view.ctrl.chart3d.VertexArray;
import com.tf.cvchart.view.ctrl.coordinates.Vertex;

/**
 * render 3D Cylinder chart.
 */
public final class Cylinder3DRenderer extends Chart3DRenderer {

    public Cylinder3DRenderer(GroupOfElements elements) {
        super(elements);
    }

    protected final void createVertexArray() {
        TOP_VERTEX_INDEX = 36;
        super.createVertexArray();
    }

    protected final void initVertexArray(int si, int gi) {
        // 36 points per ring times two rings gives 72 vertices.
        m_vertexArray[si][gi] = new VertexArray(TOP_VERTEX_INDEX * 2);
    }

    protected final void calcVShapePoints(int si, int gi) {
        Vertex point = getLogicalPoint3D(si, gi);

        double xLeft = point.x;
        double zBack = getLogicalCategoryBaseLine().y;
        double yBottom = point.z;

        double xWidth = getElementLogicalWidth() / 2; //width of element
        double yDepth = getElementLogicalDepth() / 2; //depth of element

        double xCenter = xLeft + xWidth;
        // The ring centre is offset from the corner by half the width and half the depth, which
        // also serve as the ellipse radii.
        double zCenter = yBottom + yDepth;
        double yTop = point.y; //height

        VertexArray vArray = m_vertexArray[si][gi];

        // Both rings share each x and z, so the sides are vertical and only the height differs.
        // Example: i = 18 gives 180 degrees, sin near 0 and cos -1, so z = zCenter + yDepth.
        for (int i = 0; i < TOP_VERTEX_INDEX; i++) {
            //point on back plane
            double x = xCenter + xWidth * Math.sin(0.17453292519943295 * i);
            double z = zCenter - yDepth * Math.cos(0.17453292519943295 * i);

            vArray.setVertex(BOTTOM_VERTEX_INDEX + i, x, zBack, z);

            // point on front plane.
            vArray.setVertex(TOP_VERTEX_INDEX + i, x, yTop, z);// front plane top point.
        }
    }

    @Override
    protected final void calcHShapePoints(int si, int gi) {
        double xBack = getLogicalCategoryBaseLine().x;
        double yLeft = getLogicalPoint3D(si, gi).y;
        double zBottom = getLogicalPoint3D(si, gi).z;

        double yWidth = getElementLogicalWidth() / 2; //width of element
        double zDepth = getElementLogicalDepth() / 2; //depth of element

        double yCenter = yLeft + yWidth;
        // Equals zBottom + zDepth, the same centre the vertical layout computes.
        double zCenter = getLogicalPoint3D(si, gi).z + zDepth;
        double xFront = getLogicalPoint3D(si, gi).x;

        VertexArray vArray = m_vertexArray[si][gi];
        // The rings lie in the planes x = xBack (baseline) and x = xFront (data value).
        for (int i = 0; i < TOP_VERTEX_INDEX; i++) {
            double x2 = yCenter + yWidth * Math.sin(0.17453292519943295 * i);
            double y = zCenter + zDepth * Math.cos(0.17453292519943295 * i); //Z value
            //point on back plane
            vArray.setVertex(BOTTOM_VERTEX_INDEX + i, xBack, x2, y);

            // point on front plane.
            vArray.setVertex(TOP_VERTEX_INDEX + i, xFront, x2, y);
        }
    }

    protected final void createElements() {
        CreateShape.getCylinderElements(this);
    }
}
