package com.tf.cvchart.view.ctrl.render;

import com.tf.cvchart.view.ctrl.GroupOfElements;
import com.tf.cvchart.view.ctrl.chart3d.VertexArray;
import com.tf.cvchart.view.ctrl.coordinates.Vertex;

/**
 * Builds each 3D area piece as one VertexArray per series and category: a front row of vertices at
 * the element's z and a back row at z plus the element depth.
 */
public final class Area3DRenderer extends Chart3DRenderer {
    public Area3DRenderer(GroupOfElements group){
        super(group);
    }
    
    @Override
    public final void makeElements() {
        super.makeElements();
    }
    
    /**
     * m_vertexArray를 초기화시킨다.
     * 
     * @param seriesIndex 
     * @param categoryIndex 
     * @param vertexCount 
     */
    private void initVertexArray(int seriesIndex, int categoryIndex, int vertexCount){
        m_vertexArray[seriesIndex][categoryIndex] = new VertexArray(vertexCount);
    }

    @Override
    protected final void createElements(){
        CreateShape.getDefaultAreaElements(this);
    }

    /**
     * Fills m_vertexArray for every non-null series; nothing is built when there are fewer than
     * two categories, since a single point gives no area.
     */
    @Override
    public final void calcWorldTransform() {
        int vertexIndex = 0;                                   // 정점 인덱스

        double baseLineX;                                      // 해당 점의 x값
        double xMaxLogicalValue;                               // 카테고리 기준선의 y값
        double zBaseLineLogicalValue;                          // 해당 점의 z값
        double positiveValue;                                  // 요소의 깊이
        boolean prevContinuous;                                // 해당 카테고리가 이전 점과 연결되어 있는지에 대한 정보
        boolean nextContinuous;                                // 해당 카테고리가 다음 점과 연결되어 있는지에 대한 정보


        for(int i = 0; i<getSeriesCount(); i++){
            if(getRenderData().isNullSeriesData(i)) {
                continue;
            }
            if(getCategoryCount()<2){
                break;
            }
            // Vertex count per piece is 4 plus 4 for each side where the value crosses the
            // category baseline, e.g. a middle category crossing on both sides gets 12.
            for (int j = 0 ; j < getCategoryCount(); j++) {
                prevContinuous = isContinuous(i, j, j - 1);
                nextContinuous = isContinuous(i, j, j + 1);
                if(j == 0){
                    if(!nextContinuous) {
                        initVertexArray(i, j, 8);
                    }else{
                        initVertexArray(i, j, 4);
                    }
                } else if(j == getCategoryCount()-1){
                    if(!prevContinuous) {
                        initVertexArray(i, j, 8);
                    }else{
                        initVertexArray(i, j, 4);
                    }
                } else{
                    if(!prevContinuous && !nextContinuous) {
                        initVertexArray(i, j, 12);
                    }else if(prevContinuous && nextContinuous) {
                        initVertexArray(i, j, 4);
                    }else{
                        initVertexArray(i, j, 8);
                    }
                }

                // Reset per category because each category owns its own VertexArray.
                vertexIndex = 0;

                /////////////////// Point of previous point of connected shape. ///////////////////
                if(!prevContinuous) {
                    calcShapeNearPoints(i, j, j - 1, vertexIndex);
                    m_vertexArray[i][j].m_isPrevContinuous = false;
                    vertexIndex += 2;
                }

                /////////////////////////// Point of Vertex ///////////////////////////
                // 1. 좌하단 좌상단 점 구하기 (2개)
                // 2. 우하단 우상단 점 구하기 (2개)
                Vertex point = getLogicalPoint3D(i,j);    // point에는 시리즈 i와 카테고리 j에 대한 x,y,z값이 담겨있다.

                baseLineX = point.x;
                xMaxLogicalValue = getLogicalCategoryBaseLine().y;
                zBaseLineLogicalValue = point.z;
                positiveValue = getElementLogicalDepth();

                VertexArray vertexInfo =  m_vertexArray[i][j];
                // The first half of the array is the front face and the second half the back face,
                // so index k and k plus halfSize are the same point at two depths.
                int halfSize = vertexInfo.getVertexCount()/2;
                vertexInfo.setVertex(vertexIndex, baseLineX, xMaxLogicalValue, zBaseLineLogicalValue);
                vertexInfo.setVertex(vertexIndex+1, baseLineX, point.y, zBaseLineLogicalValue);
                vertexInfo.setVertex(vertexIndex+halfSize, baseLineX, xMaxLogicalValue, zBaseLineLogicalValue + positiveValue);
                vertexInfo.setVertex(vertexIndex+halfSize+1, baseLineX, point.y, zBaseLineLogicalValue + positiveValue);

                // After this, vertexIndex points at the slot for the crossing point toward the
                // next category, if any.
                vertexIndex +=  (2);

                if(!nextContinuous) {
                    // 해당 x좌표선을 이용하여 현재카테고리와 다음 카테고리를 연결하는 사각형 모양(다음 카테고리를 기준으로 0의 x좌표를 이용하여 좌하단 좌상단 점 구하기)(2개)
                    calcShapeNearPoints(i, j, j + 1, vertexIndex);
                    m_vertexArray[i][j].m_isNextContinuous = false;
                }

                // Must run after all vertices of this piece are set.
                calcPositiveValue(i, j);

            }
        }
    }

    /**
     * Writes two identical baseline points at the x where the line from this category to
     * compareIdx crosses zero, in the front half at vertexIndex and the back half at vertexIndex
     * plus halfSize.
     */
    private void calcShapeNearPoints(int seriesIdx, int categoryIdx, int compareIdx,  int vertexIndex){
        Vertex point = getLogicalPoint3D(seriesIdx, categoryIdx);

        double baseLineX = point.x;                                          // 해당 점의 x값
        double xMaxLogicalValue = getLogicalCategoryBaseLine().y;           // 카테고리 기준선의 y값
        double zBaseLineLogicalValue = point.z;                             // 해당 점의 z값
        double positiveValue = getElementLogicalDepth();
        double crossX = 0;                                                  // 비교 카테고리를 기준으로 하였을 때의 0 좌표
        // The sign of the offset flips when compareIdx lies before this category, and flips again
        // when the category axis is drawn in reverse order.
        if(true == getGroupView().getAxis((byte) 0).isReversePlotOrder()^categoryIdx > compareIdx) { // 현재 카테고리 논리값도 오른쪽에 있을 경우
            crossX = baseLineX - getCrossZeroXOffset(seriesIdx, categoryIdx, compareIdx);   // 해당 값의 x 좌표에서 다음 카테고리의 논리값의 절대치와 비교하여 구한 비율로 계산한 기준선과의 거리를 구한다.
        } else{
            crossX = baseLineX + getCrossZeroXOffset(seriesIdx, categoryIdx, compareIdx);   // 해당 값의 x 좌표에서 다음 카테고리의 논리값의 절대치와 비교하여 구한 비율로 계산한 기준선과의 거리를 구한다.
        }

        VertexArray vertexInfo = m_vertexArray[seriesIdx][categoryIdx];
        int halfSize = vertexInfo.getVertexCount()/2;
        vertexInfo.setVertex(vertexIndex, crossX, xMaxLogicalValue, zBaseLineLogicalValue);
        vertexInfo.setVertex(vertexIndex+1, crossX, xMaxLogicalValue, zBaseLineLogicalValue);
        vertexInfo.setVertex(vertexIndex+halfSize, crossX, xMaxLogicalValue, zBaseLineLogicalValue + positiveValue);
        vertexInfo.setVertex(vertexIndex+halfSize+1, crossX, xMaxLogicalValue, zBaseLineLogicalValue + positiveValue);
    }

    /**
     * Distance from this category's x to the zero crossing, as the share of the element width
     * given by linear interpolation, e.g. values 3 and -1 with width 4 give 3/4*4 = 3. If both
     * values were zero the result would be NaN.
     */
    private double getCrossZeroXOffset(int seriesIdx, int categoryIdx, int compareIdx){
        double a = Math.abs(getRenderData().getValueExceptionZero(seriesIdx, categoryIdx, false));
        double b = Math.abs(getRenderData().getValueExceptionZero(seriesIdx, compareIdx, false));

        return ((a)/(b+a)) * ((getElementLogicalWidth()));
    }

    /**
     * Treats indices outside the category range as continuous, so the first and last categories
     * never get a crossing on their open side. A point lying exactly on the baseline counts as
     * continuous with either sign.
     */
    private boolean isContinuous(int seriesIdx, int categoryIdx, int nextIdx){
        if(nextIdx<0 || nextIdx>getCategoryCount()-1){
            return true;
        }

        double yLogicalValue = getLogicalPoint3D(seriesIdx, categoryIdx).y;
        double nextLogicalValue = getLogicalPoint3D(seriesIdx, nextIdx).y;
        double baseAxisLogicalValue = getLogicalCategoryBaseLine().y;

        if((yLogicalValue >= baseAxisLogicalValue && nextLogicalValue >= baseAxisLogicalValue)
                ||(yLogicalValue <= baseAxisLogicalValue && nextLogicalValue <= baseAxisLogicalValue)){
            return true;
        }

        return false;
    }
}
