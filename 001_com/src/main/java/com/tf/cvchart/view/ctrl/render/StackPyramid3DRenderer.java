/*
 * Computes eight vertex slots for each stacked 3D pyramid segment. Slots 0–3 hold a bottom square
 * and slots 4–7 hold a top square, or slot 4 alone holds an apex. The first series builds its
 * bottom square at the category baseline. Later series reuse the previous series' slots 4–7 as
 * their bottom, so series must be processed in stacking order. The top depends on the shape type
 * and on whether the value is zero, and CreateShape builds polygons from the result.
 */
package com.tf.cvchart.view.ctrl.render;

import com.tf.cvchart.view.ctrl.GroupOfElements;
import com.tf.cvchart.view.ctrl.chart3d.VertexArray;

public final class StackPyramid3DRenderer extends StackSharpen3DRenderer {
    
    public StackPyramid3DRenderer(GroupOfElements elements) {
        
        super(elements);
    }
    
    /**
     * Pyramid 면의 좌표를 설정한다.
     * 
     * @param currentSeriesIndex
     *            현재 계열의 index
     * @param currentCategoryIndex
     *            현재 항목의 index
     * @param previousSeriesIndex
     *            이전 계열의 index
     */
    protected final void calcVShapePoints(int currentSeriesIndex, int currentCategoryIndex, int previousSeriesIndex) {
        
        double dx = getLogicalPoint3D(currentSeriesIndex, currentCategoryIndex).x;
        // The baseline is used for the first series, otherwise the previous series' y; only the
        // first-series branch below uses this value.
        double dy = (isFirstSeries(previousSeriesIndex) ? getLogicalCategoryBaseLine().y : getLogicalPoint3D(previousSeriesIndex, currentCategoryIndex).y);
        double dz = getLogicalPoint3D(currentSeriesIndex, currentCategoryIndex).z;
        
        double elementWidth = getElementLogicalWidth();
        double elementDepth = getElementLogicalDepth();
        
        VertexArray vertexArray = m_vertexArray[currentSeriesIndex][currentCategoryIndex];
        
        // The bottom square goes (x,z), (x+w,z), (x+w,z+d), (x,z+d) at the base y.
        if (isFirstSeries(previousSeriesIndex)) {
            vertexArray.setVertex(0, dx, dy, dz);
            vertexArray.setVertex(1, dx + elementWidth, dy, dz);
            vertexArray.setVertex(2, dx + elementWidth, dy, dz + elementDepth);
            vertexArray.setVertex(3, dx, dy, dz + elementDepth);
        } else {
            // The previous segment's top slots 4–7 become this segment's bottom, so adjacent
            // segments meet exactly.
            VertexArray previousVertexArray = m_vertexArray[previousSeriesIndex][currentCategoryIndex];
            int vertexCount = previousVertexArray.getVertexCount();
            
            for (int i = 0; i < 4; i++) {
                // top을 bottom으로 저장한다.
                if (vertexCount <= 4 + i) {
                    break;
                }
                vertexArray.setVertex(i, previousVertexArray.getVertex(4 + i));
            }
        }
        
        dx = getLogicalPoint3D(currentSeriesIndex, currentCategoryIndex).x;
        dy = getLogicalPoint3D(currentSeriesIndex, currentCategoryIndex).y;
        dz = getLogicalPoint3D(currentSeriesIndex, currentCategoryIndex).z;
        
        // The half sizes are used to find the centre of the top plane.
        elementWidth = getElementLogicalWidth() / 2;
        elementDepth = getElementLogicalDepth() / 2;
        
        double sharpenWidth = getTopWidthMovement(currentSeriesIndex, currentCategoryIndex);
        double sharpenDepth = getTopDepthMovement(currentSeriesIndex, currentCategoryIndex);
        
        // Here centerY holds the z centre (dz plus half the depth) and is passed as the z
        // coordinate below.
        double centerX = dx + elementWidth, centerY = dz + elementDepth;
        
        vertexArray = m_vertexArray[currentSeriesIndex][currentCategoryIndex];
        
        // Shape type 1 puts a single apex at the centre, at the element's own y.
        if (getTopBottomSharpenShapeType(currentSeriesIndex, currentCategoryIndex) == 1) {
            vertexArray.setVertex(4, centerX, dy, centerY);
        } else if (getRenderData().getValueExceptionZero(currentSeriesIndex, currentCategoryIndex, false) != 0) {
            // The top square is centred with half-sizes from the movements. For example, a centre
            // of x 5, z 3 with width 1 and depth 0.5 gives x 4..6 and z 2.5..3.5, and slot 4 takes
            // the larger z.
            vertexArray.setVertex(4, centerX - sharpenWidth, dy, centerY + sharpenDepth);
            vertexArray.setVertex(5, centerX + sharpenWidth, dy, centerY + sharpenDepth);
            vertexArray.setVertex(6, centerX + sharpenWidth, dy, centerY - sharpenDepth);
            vertexArray.setVertex(7, centerX - sharpenWidth, dy, centerY - sharpenDepth);
        } else {
            // A zero value copies the bottom square into the top, which makes the segment flat.
            vertexArray.setVertex(4, vertexArray.getVertex(0));
            vertexArray.setVertex(5, vertexArray.getVertex(1));
            vertexArray.setVertex(6, vertexArray.getVertex(2));
            vertexArray.setVertex(7, vertexArray.getVertex(3));
        }
    }

    @Override
    protected final void calcHShapePoints(int currentSeriesIndex, int currentCategoryIndex, int previousSeriesIndex) {
        
        double dx = isFirstSeries(previousSeriesIndex) ? getLogicalCategoryBaseLine().x : getLogicalPoint3D(previousSeriesIndex, currentCategoryIndex).x;
        double dy = getLogicalPoint3D(currentSeriesIndex, currentCategoryIndex).y;
        double dz = getLogicalPoint3D(currentSeriesIndex, currentCategoryIndex).z;
        
        double elementWidth = getElementLogicalWidth();
        double elementDepth = getElementLogicalDepth();
        
        VertexArray vertexArray = m_vertexArray[currentSeriesIndex][currentCategoryIndex];
        
        // The first series' bottom square lies in the y–z plane at the baseline x, in the same
        // corner order as the vertical case.
        if (isFirstSeries(previousSeriesIndex)) {
            vertexArray.setVertex(0, dx, dy, dz);
            vertexArray.setVertex(1, dx, dy + elementWidth, dz);
            vertexArray.setVertex(2, dx, dy + elementWidth, dz + elementDepth);
            vertexArray.setVertex(3, dx, dy, dz + elementDepth);
        } else {
            VertexArray previousVertexArray = m_vertexArray[previousSeriesIndex][currentCategoryIndex];
            int vertexCount = previousVertexArray.getVertexCount();
            
            // The previous series' top slots are copied with the same bounds check as in the
            // vertical case.
            for (int i = 0; i < 4; i++) {
                // top을 bottom으로 저장한다.
                if (vertexCount <= 4 + i) {
                    break;
                }
                vertexArray.setVertex(i, previousVertexArray.getVertex(4 + i));
            }
        }
        
        dx = getLogicalPoint3D(currentSeriesIndex, currentCategoryIndex).x;
        dy = getLogicalPoint3D(currentSeriesIndex, currentCategoryIndex).y;
        dz = getLogicalPoint3D(currentSeriesIndex, currentCategoryIndex).z;
        
        elementWidth = getElementLogicalWidth() / 2;
        elementDepth = getElementLogicalDepth() / 2;
        
        double sharpenWidth = getTopWidthMovement(currentSeriesIndex, currentCategoryIndex);
        double sharpenDepth = getTopDepthMovement(currentSeriesIndex, currentCategoryIndex);
        
        double centerX = dy + elementWidth, centerY = dz + elementDepth;
        
        vertexArray = m_vertexArray[currentSeriesIndex][currentCategoryIndex];
        
        if (getTopBottomSharpenShapeType(currentSeriesIndex, currentCategoryIndex) == 1) {
            // Every top vertex sits at the element's own logical x; type 1 gives one apex there.
            vertexArray.setVertex(4, dx, centerX, centerY);
        } else if (getRenderData().getValueExceptionZero(currentSeriesIndex, currentCategoryIndex, false) != 0) {
            vertexArray.setVertex(4, dx, centerX - sharpenWidth, centerY + sharpenDepth);
            vertexArray.setVertex(5, dx, centerX + sharpenWidth, centerY + sharpenDepth);
            vertexArray.setVertex(6, dx, centerX + sharpenWidth, centerY - sharpenDepth);
            vertexArray.setVertex(7, dx, centerX - sharpenWidth, centerY - sharpenDepth);
        } else {
            // A zero value copies the bottom square into the top, which makes the segment flat.
            vertexArray.setVertex(4, vertexArray.getVertex(0));
            vertexArray.setVertex(5, vertexArray.getVertex(1));
            vertexArray.setVertex(6, vertexArray.getVertex(2));
            vertexArray.setVertex(7, vertexArray.getVertex(3));
        }
    }

    //--------------------------------------------------------------------------
    //  Shape이 만들기
    //--------------------------------------------------------------------------
    
    /**
     * Polygon을 생성한다.
     */
    protected final void createElements() {
        
        // CreateShape reads the eight slots filled above to build the pyramid polygons.
        CreateShape.getStackPyramidElements(this);
    }
}
