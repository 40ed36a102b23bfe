/*
 * Builds cone vertices for each data point: 36 base-circle points spaced 10 degrees apart at
 * indices 0 to 35, and an apex at index 36. createVertexArray sets TOP_VERTEX_INDEX to 36 before
 * the base class allocates the grid, and initVertexArray then sizes each array to 37. The base
 * circle lies on the category baseline, and the apex lies at the data value.
 */
package com.tf.cvchart.view.ctrl.render;

import com.tf.cvchart.view.ctrl.GroupOfElements;
import com.tf.cvchart.view.ctrl.chart3d.VertexArray;

/**
 * render Cone3D chart.
 */
public final class Cone3DRenderer extends Chart3DRenderer {
    public Cone3DRenderer(GroupOfElements elements) {
        super(elements);
    }


    protected final void createVertexArray() {
        // Set before calcWorldTransform runs, because initVertexArray and both point loops read
        // this field for array size, apex index and loop bound.
        TOP_VERTEX_INDEX = 36;
        super.createVertexArray();
    }

    protected final void initVertexArray(int si, int gi) {
        m_vertexArray[si][gi] = new VertexArray(TOP_VERTEX_INDEX + 1);
    }

    protected final void calcVShapePoints(int si, int gi) {

        double xLeft = getLogicalPoint3D(si, gi).x;
        double zBack = getLogicalCategoryBaseLine().y;
        double yBottom = getLogicalPoint3D(si, gi).z;

        // Half of the width and half of the depth serve as the radii of the elliptical base; for
        // example, a width of 20 gives a radius of 10 and xCenter = xLeft + 10.
        double xWidth = getElementLogicalWidth() / 2;//width of element
        double yDepth = getElementLogicalDepth() / 2;//depth of element

        double xCenter = xLeft + xWidth;
        double yCenter = yBottom + yDepth;
        VertexArray vArray = m_vertexArray[si][gi];
        // The apex sits above the base centre, at the point's y (the data value).
        vArray.setVertex(TOP_VERTEX_INDEX, xCenter, getLogicalPoint3D(si, gi).y, yCenter);

        // base circle points, 10 degrees apart
        for (int i = 0; i < TOP_VERTEX_INDEX; i++) {
            // Example: i = 0 gives sin 0 and cos 1, so (xCenter, zBack, yCenter - yDepth); i = 9
            // gives 90 degrees, so (xCenter + xWidth, zBack, yCenter).
            vArray.setVertex(i, xCenter + xWidth * Math.sin(0.17453292519943295 * i),
                zBack,
                yCenter - yDepth * Math.cos(0.17453292519943295 * i));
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
        double zCenter = zBottom + zDepth;
        VertexArray vArray = m_vertexArray[si][gi];
        // For horizontal cones the apex lies at the data x, centred in y and z.
        vArray.setVertex(TOP_VERTEX_INDEX, getLogicalPoint3D(si, gi).x, yCenter, zCenter);
        for (int i = 0; i < TOP_VERTEX_INDEX; i++) {
            // The base circle lies in the plane x = baseline x.
            vArray.setVertex(i, xBack,
                yCenter + yWidth * Math.sin(0.17453292519943295 * i),
                zCenter + zDepth * Math.cos(0.17453292519943295 * i));
        }
    }

    protected final void createElements() {
        CreateShape.getConeElements(this);
    }
}
