/*
 * Computes vertex rings for each segment of a stacked 3D cone. The bottom is a 36-point ring and
 * the top is either a second ring of 36 points or a single apex vertex. The first series builds
 * its bottom ring at the category baseline. Every later series copies the previous series' top
 * ring into its own bottom ring, so the previous series of the same category must already have
 * been computed. Afterwards CreateShape turns the filled vertex arrays into polygons.
 */
package com.tf.cvchart.view.ctrl.render;

import com.tf.cvchart.view.ctrl.GroupOfElements;
import com.tf.cvchart.view.ctrl.chart3d.VertexArray;

public final class StackCone3DRenderer extends StackSharpen3DRenderer {

    public StackCone3DRenderer(GroupOfElements elements) {
        
        super(elements);
        
        // Each ring has 36 points at 10-degree steps, so the bottom ring fills slots 0–35 and the
        // top begins at 36.
        TOP_VERTEX_INDEX = 36;
    }
    
    /**
     * <p>
     * 면의 좌표를 설정한다.
     * <p>
     * top 좌표를 저장해 놓는다.
     */
    protected final void calcVShapePoints(int currentSeriesIndex, int currentCategoryIndex, int previousSeriesIndex) {
        
        VertexArray vertexArray = m_vertexArray[currentSeriesIndex][currentCategoryIndex];
        
        double centerX, centerY, centerZ;
        double angle, radianX, radianY;
        
        // Only the first series builds a fresh bottom ring; its y is the category baseline.
        if (isFirstSeries(previousSeriesIndex)) {
            double x = getLogicalPoint3D(currentSeriesIndex, currentCategoryIndex).x;
            double y = (isFirstSeries(previousSeriesIndex) ? getLogicalCategoryBaseLine().y : getLogicalPoint3D(previousSeriesIndex, currentCategoryIndex).y);
            double z = getLogicalPoint3D(currentSeriesIndex, currentCategoryIndex).z;
            
            double elementWidth = getElementLogicalWidth() / 2;
            double elementDepth = getElementLogicalDepth() / 2;
            
            centerX = x + elementWidth;
            centerY = y;
            centerZ = z + elementDepth;
            
            // The angle is i·π/18, with sin giving the x offset and −cos giving the z offset. At
            // i=0 the point is (centerX, centerZ − halfDepth); at i=9 it is (centerX + halfWidth,
            // centerZ).
            for (int i = 0; i < TOP_VERTEX_INDEX; i++) {
                // 10도 간격 (라디안)
                angle = 0.17453292519943295 * i;
                radianX = Math.sin(angle) * elementWidth;
                radianY = -Math.cos(angle) * elementDepth;
                
                vertexArray.setVertex(i, centerX + radianX, centerY, centerZ + radianY);
            }
        } else {
            // The bottom ring is copied from the previous series' slots 36 onward, so stacked
            // segments share one ring.
            VertexArray previousVertexArray = m_vertexArray[previousSeriesIndex][currentCategoryIndex];
            int vertexCount = previousVertexArray.getVertexCount();
            
            for (int i = 0; i < TOP_VERTEX_INDEX; i++) {
                // top을 bottom으로 저장한다.
                if (vertexCount <= TOP_VERTEX_INDEX + i) {
                    break;
                }
                
                vertexArray.setVertex(i, previousVertexArray.getVertex(TOP_VERTEX_INDEX + i));
            }
        }
        
        double dx = getLogicalPoint3D(currentSeriesIndex, currentCategoryIndex).x;
        double dy = getLogicalPoint3D(currentSeriesIndex, currentCategoryIndex).y;
        double dz = getLogicalPoint3D(currentSeriesIndex, currentCategoryIndex).z;
        
        double sharpenWidth = getTopWidthMovement(currentSeriesIndex, currentCategoryIndex);
        // Because the depth is negated, the top ring's z offset works out to +cos·movement, while
        // the bottom ring's is −cos·halfDepth.
        double sharpenDepth = -getTopDepthMovement(currentSeriesIndex, currentCategoryIndex); 
        
        centerX = dx + getElementLogicalWidth() / 2;
        centerY = dy;
        centerZ = dz + getElementLogicalDepth() / 2;
        
        vertexArray = m_vertexArray[currentSeriesIndex][currentCategoryIndex];
        
        // Shape type 1 stores one apex at the centre of the top plane, in slot 36 only.
        if (getTopBottomSharpenShapeType(currentSeriesIndex, currentCategoryIndex) == 1) {
            vertexArray.setVertex(TOP_VERTEX_INDEX, centerX, centerY, centerZ);
        } else if (getRenderData().getValueExceptionZero(currentSeriesIndex, currentCategoryIndex, false) != 0) {
            for (int i = 0; i < TOP_VERTEX_INDEX; i++) {
                angle = 0.17453292519943295 * i;
                radianX = Math.sin(angle) * sharpenWidth;
                radianY = -Math.cos(angle) * sharpenDepth;
                
                vertexArray.setVertex(TOP_VERTEX_INDEX + i, centerX + radianX, centerY, centerZ + radianY);
            }
        } else {
            // A zero value copies the bottom ring into the top slots, which gives a flat segment.
            for (int i = 0; i < TOP_VERTEX_INDEX; i++) {
                vertexArray.setVertex(TOP_VERTEX_INDEX + i, vertexArray.getVertex(i));
            }
        }
    }
    
    /**
     * @category HorizontalBar
     * @param currentSeriesIndex
     * @param currentCategoryIndex
     * @param previousSeriesIndex
     */
    protected final void calcHShapePoints(int currentSeriesIndex, int currentCategoryIndex, int previousSeriesIndex) {
        
        VertexArray vertexArray = m_vertexArray[currentSeriesIndex][currentCategoryIndex];
        
        double centerX, centerY, centerZ;
        double angle, radianY, radianZ;
        
        if (isFirstSeries(previousSeriesIndex)) {
            // For the first series the bottom ring sits at the category baseline's x.
            double x = isFirstSeries(previousSeriesIndex) ? getLogicalCategoryBaseLine().x : getLogicalPoint3D(currentSeriesIndex, currentCategoryIndex).x;
            double y = getLogicalPoint3D(currentSeriesIndex, currentCategoryIndex).y;
            double z = getLogicalPoint3D(currentSeriesIndex, currentCategoryIndex).z;
            
            double elementWidth = getElementLogicalWidth() / 2;
            double elementDepth = getElementLogicalDepth() / 2;
            
            centerX = x;
            centerY = y + elementWidth;
            centerZ = z + elementDepth;
            
            for (int i = 0; i < TOP_VERTEX_INDEX; i++) {
                // 10도 간격 (라디안)
                angle = 0.17453292519943295 * i;
                radianY = Math.sin(angle) * elementWidth;
                radianZ = Math.cos(angle) * elementDepth;
                
                vertexArray.setVertex(i, centerX, centerY + radianY, centerZ + radianZ);
            }
        } else {
            VertexArray previousVertexArray = m_vertexArray[previousSeriesIndex][currentCategoryIndex];
            int vertexCount = previousVertexArray.getVertexCount();
            
            for (int i = 0; i < TOP_VERTEX_INDEX; i++) {
                // top을 bottom으로 저장한다.
                if (vertexCount <= TOP_VERTEX_INDEX + i) {
                    break;
                }
                
                vertexArray.setVertex(i, previousVertexArray.getVertex(TOP_VERTEX_INDEX + i));
            }
        }
        
        double dx = getLogicalPoint3D(currentSeriesIndex, currentCategoryIndex).x;
        double dy = getLogicalPoint3D(currentSeriesIndex, currentCategoryIndex).y;
        double dz = getLogicalPoint3D(currentSeriesIndex, currentCategoryIndex).z;
        
        double sharpenWidth = getTopWidthMovement(currentSeriesIndex, currentCategoryIndex);
        // The negated depth makes the top ring's z offset −cos·movement, which is opposite in sign
        // to this method's bottom ring.
        double sharpenDepth = -getTopDepthMovement(currentSeriesIndex, currentCategoryIndex); 
        
        centerX = dx;
        centerY = dy + getElementLogicalWidth() / 2;
        centerZ = dz + getElementLogicalDepth() / 2;
        
        vertexArray = m_vertexArray[currentSeriesIndex][currentCategoryIndex];
        
        // Again, type 1 yields a single apex, a nonzero value a shrunken ring, and a zero value a
        // copy of the bottom ring.
        if (getTopBottomSharpenShapeType(currentSeriesIndex, currentCategoryIndex) == 1) {
            vertexArray.setVertex(TOP_VERTEX_INDEX, centerX, centerY, centerZ);
        } else if (getRenderData().getValueExceptionZero(currentSeriesIndex, currentCategoryIndex, false) != 0) {
            for (int i = 0; i < TOP_VERTEX_INDEX; i++) {
                angle = 0.17453292519943295 * i;
                radianY = Math.sin(angle) * sharpenWidth;
                radianZ = Math.cos(angle) * sharpenDepth;
                
                vertexArray.setVertex(TOP_VERTEX_INDEX + i, centerX, centerY + radianY, centerZ + radianZ);
            }
        } else {
            for (int i = 0; i < TOP_VERTEX_INDEX; i++) {
                vertexArray.setVertex(TOP_VERTEX_INDEX + i, vertexArray.getVertex(i));
            }
        }
    }
    
    //--------------------------------------------------------------------------
    //  Shape이 만들기
    //--------------------------------------------------------------------------
    
    /**
     * Polygon을 생성한다.
     */
    protected final void createElements() {
        
        // Polygon building is handed to CreateShape, which reads this renderer's filled vertex
        // arrays.
        CreateShape.getStackConeElements(this);
    }
}
