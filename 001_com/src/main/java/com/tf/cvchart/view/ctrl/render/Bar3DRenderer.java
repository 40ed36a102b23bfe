/*
 * Fills the vertices of a 3D bar box for one series and category. The vertical and horizontal
 * overrides each write a four-vertex ring at the bottom index and another at the top index. The
 * bottom ring sits on the category base line and the top ring at the data value, and both share
 * the same width-by-depth footprint.
 */
package com.tf.cvchart.view.ctrl.render;

import com.tf.cvchart.view.ctrl.GroupOfElements;
import com.tf.cvchart.view.ctrl.chart3d.VertexArray;

public final class Bar3DRenderer extends Chart3DRenderer {
    public Bar3DRenderer(GroupOfElements group){
        super(group);
    }

    @Override
    public final void makeElements() {
        super.makeElements();
    }

    @Override
    protected final void calcVShapePoints(int seriesIdx, int categoryIdx) {
        calcVShapePoints(seriesIdx, categoryIdx, BOTTOM_VERTEX_INDEX);
        calcVShapePoints(seriesIdx, categoryIdx, TOP_VERTEX_INDEX);
    }
    
    @Override
    protected final void calcHShapePoints(int seriesIdx, int categoryIdx) {
        calcHShapePoints(seriesIdx, categoryIdx, BOTTOM_VERTEX_INDEX);
        calcHShapePoints(seriesIdx, categoryIdx, TOP_VERTEX_INDEX);
    }
    
    /**
     * Ring order is (x,z), (x+w,z), (x+w,z+h), (x,z+h), so the four vertices wind around the
     * footprint; only y differs between the two rings. The VertexArray in this slot must already
     * exist before this runs.
     */
    private void calcVShapePoints(int seriesIdx, int categoryIdx, int vIdx){
        double x = getLogicalPoint3D(seriesIdx, categoryIdx).x;
        double y = (vIdx==BOTTOM_VERTEX_INDEX)?getLogicalCategoryBaseLine().y
                                              :getLogicalPoint3D(seriesIdx, categoryIdx).y;
        double z = getLogicalPoint3D(seriesIdx, categoryIdx).z;
        double w = getElementLogicalWidth();
        double h = getElementLogicalDepth();

        VertexArray vertexInfo =  m_vertexArray[seriesIdx][categoryIdx];
        vertexInfo.setVertex(vIdx, x, y, z);
        vertexInfo.setVertex(vIdx+1, x+w, y, z);
        vertexInfo.setVertex(vIdx+2, x+w, y, z+h);
        vertexInfo.setVertex(vIdx+3, x, y, z+h);
    }
    
    /**
     * Horizontal variant: the bar grows along x from the base line x to the value x, and the width
     * is laid along y instead of x, in the same winding order.
     */
    private void calcHShapePoints(int seriesIdx, int categoryIdx, int vIdx){
        double x = (vIdx==BOTTOM_VERTEX_INDEX)?getLogicalCategoryBaseLine().x
                                              :getLogicalPoint3D(seriesIdx, categoryIdx).x;
        double y = getLogicalPoint3D(seriesIdx, categoryIdx).y;
        double z = getLogicalPoint3D(seriesIdx, categoryIdx).z;
        double w = getElementLogicalWidth();
        double h = getElementLogicalDepth();

        VertexArray vertexInfo =  m_vertexArray[seriesIdx][categoryIdx];
        vertexInfo.setVertex(vIdx, x, y, z);
        vertexInfo.setVertex(vIdx+1, x, y+w, z);
        vertexInfo.setVertex(vIdx+2, x, y+w, z+h);
        vertexInfo.setVertex(vIdx+3, x, y, z+h);
    }
}
