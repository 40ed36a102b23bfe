package com.tf.cvchart.view.ctrl.render;

import com.tf.cvchart.view.ctrl.ChartFormat;
import com.tf.cvchart.view.ctrl.GroupOfElements;
import com.tf.cvchart.view.ctrl.chart3d.TopBottomIndexArray;
import com.tf.cvchart.view.ctrl.data.RenderData;

/**
 * stack3D bar의 top, bottom에 대해 shape type에 따른 Vertex 좌표를 구합니다. 
 */
public class Stack3DRenderer extends Chart3DRenderer {

    /**
     * Also used as a marker meaning no series yet stacked on that side.
     */
    protected int UNSELECTED_INDEX = -1;

    /** top, bottom offset에 대해서 shape type을 포함한다.  */ 
    protected TopBottomIndexArray m_topBottomIndexArray; 
    
    public Stack3DRenderer(GroupOfElements elements) {
        super(elements);
    }

    // 저장된 논리좌표를 이용하여 vertex array를 계산합니다.
    // 계산된 vertex array에 의해 element의 shape들을 생성합니다.
    @Override
    public final void makeElements() {
        createVertexArray();

        // m_topBottomIndexArray를 생성한다.
        m_topBottomIndexArray = new TopBottomIndexArray(getCategoryCount());
        
        // 1. 설정되지 않으면, -1로 설정한다. (Sharpen type의 기본값은 -1)
        // 2. Category 축에 대해 반복하면서, Top, Bottom을 가져와서 Sharpen Type을 어떤 곳에 적용시켜야 하는지 알아 내어 처리한다. 
        
        RenderData renderData = getRenderData();
        for (int catIdx = 0; catIdx < getCategoryCount(); catIdx++) {
        	
        	// 일단, top/bottom 정보를 갱신시킨다.
        	// category축에 대해 max, min에 대한 series의 값을 계산
        	for (int serIdx = 0; serIdx < getSeriesCount(); serIdx++) {
	            // This call is made only for what it does inside renderData; its result is thrown
	            // away, and it must run before the top and bottom indexes are read.
	            if (renderData.get((byte) 0, serIdx) != null) {
	            	renderData.get((byte) 0, serIdx, catIdx, false); 
	            }
        	}

        	/// Top / Bottom Shape Index 계산
        	TopBottomIndexArray topBottomIndexArray = m_topBottomIndexArray;
        	// Non-stacked data leaves top and bottom at -1, so no series gets a sharpen shape.
        	int topIndex = -1;
            if(renderData.isStackType()){
                topIndex = renderData.stackedRenderData.seriesIndexOfTop[catIdx];
            }
            topBottomIndexArray.m_topBottomIndexArray[catIdx].m_topIndex = topIndex;
            int bottomIndex = -1;
            if(renderData.isStackType()){
                bottomIndex = renderData.stackedRenderData.seriesIndexOfBottom[catIdx];
            }
            topBottomIndexArray.m_topBottomIndexArray[catIdx].m_bottomIndex = bottomIndex;
            byte topType = calcSharpenIndex(catIdx, true);
            byte bottomType = calcSharpenIndex(catIdx, false);
            // A category with nothing above zero has no top cap, and one with nothing below zero
            // has no bottom cap.
            if (renderData.getCategoryMaxAt(catIdx) <= 0) {
				topType = -1;
			}
            if (renderData.getCategoryMinAt(catIdx) >= 0) {
				bottomType = -1;
			}
            topBottomIndexArray.m_topBottomIndexArray[catIdx].m_topSharpenType = topType;
            topBottomIndexArray.m_topBottomIndexArray[catIdx].m_bottomSharpenType = bottomType;
		}

        calcWorldTransform();
        createShapeElements();
    }

    @Override
    public final void calcWorldTransform() {
        int serCnt = getSeriesCount();
        int catCnt = getCategoryCount();
        
        // Top / Bottom Shape Array
        RenderData renderData = getRenderData();
        ChartFormat currentChartFormat = getRenderView();
        boolean isAreaChart = currentChartFormat.isAreaChart();

        for (int catIdx = 0; catIdx < catCnt; catIdx++) {
            // Track the last series stacked above and below zero in this category; each element is
            // built on the previous one on its own side.
            int topZeroIndex = UNSELECTED_INDEX;
            int bottomZeroIndex = UNSELECTED_INDEX;
                    
            for (int serIdx = 0 ; serIdx < serCnt; serIdx++) {
                // stack chart를 고려하여 논리 좌표값 가져오기
                if (renderData.isNullData(serIdx, catIdx)) {
                    continue;
                }
                // XLS 에서 처럼 area 차트의 경우에는 1개의 포인트만 존재하면 element를 생성하지 않습니다.
                if (isAreaChart && renderData.get((byte) 0, serIdx, false).length == 1) {
                    continue;
                }
                
                int tempTopIndex = topZeroIndex;
                int tempBottomIndex = bottomZeroIndex;
                int tempTopZeroIndex;

                // top bottom 이 reverse 된다.
                // value의 값이 0이 되는 경우, 0이 나오게 되지만, marker 같은 경우 값을 공란으로 처리해야 한다.  
                double value = getRenderData().getValueExceptionZero(serIdx, catIdx);
                               
                // Reversed value axis swaps which side positive values stack on.
                if (getGroupView().getAxis((byte) 1).isReversePlotOrder()) {
                    // 값 축이 reverse인 경우, top bottom 이 reverse된다.
                    if (value < 0) {
                        tempTopZeroIndex = topZeroIndex;
                        tempTopIndex = serIdx;
                    } else {
                        tempTopZeroIndex = bottomZeroIndex;
                        tempBottomIndex = serIdx;
                    }                            
                } else {
	                if (value >= 0) {
	                    tempTopZeroIndex = topZeroIndex;
	                    tempTopIndex = serIdx;
	                } else {
	                	// reverse 처리
	                    tempTopZeroIndex = bottomZeroIndex;
	                    tempBottomIndex = serIdx;
	                }   
                }
                
                // The side indexes update only after the previous-on-side index is captured for
                // this series.
                bottomZeroIndex = tempBottomIndex;
                topZeroIndex = tempTopIndex ;

                // 3D의 Vertex를 초기화 한다.
                initVertexArray(serIdx, catIdx);
                
                // 값이 positive 또는 zero 인지를 구한다. column, bar 차트에서 value가 0인 경우는 깊이 값이 제로가 되어
                // 앞뒤 좌표가 같기 때문에, shape 병합시 선명하게 positive, nagative 파트를 처리하기 위해서 됨.
                calcPositiveValue(serIdx, catIdx);
                
                // Z->Y->X 좌표
                // depth, Y, X좌표 
                calcElementPosition(serIdx, catIdx, tempTopZeroIndex);
            }
        }
    }

    /**
     * 각각의 series마다 position을 계산한다.
     */
    protected void calcElementPosition(int serIdx, int catIdx, int topZeroIndex) {
        if (isHorizontalBar()) {
            calcHShapePoints(serIdx, catIdx, topZeroIndex);
        } else {
        	calcVShapePoints(serIdx, catIdx, topZeroIndex);
        }
    }
    
    /**
     * 내용을 구현하지 않는 이유는, top/bottom에 따라 계산이 다르기 때문이다.
     * @param serIdx
     * @param catIdx
     * @param topZeroIndex
     */
    protected void calcVShapePoints(int serIdx, int catIdx, int topZeroIndex) {
    }
    /**
     * 내용을 구현하지 않는 이유는, top/bottom에 따라 계산이 다르기 때문이다.
     * @param serIdx
     * @param catIdx
     * @param topZeroIndex
     */
    protected void calcHShapePoints(int serIdx, int catIdx, int topZeroIndex) {
    }

    
    // 데이터 값이 양수인지 음수인지를 나타냅니다.
    @Override
    protected final void calcPositiveValue(int serIdx, int catIdx) {
    	double crossValue = getGroupView().getAxis((byte) 1).getCrossValue();
		double origValue = getRenderData().get((byte) 0, serIdx, catIdx);
        // Positive means at or above the value-axis cross value, not above zero.
        m_vertexArray[serIdx][catIdx].m_isPositiveValue = origValue >= crossValue;
    }

    // 현재 시리즈가 첫번째 시리즈인지 판별합니다.
    protected final boolean isFirstSeries(int curSerIdx) {        
        return (curSerIdx == UNSELECTED_INDEX);
    }
    
    // 시리즈 top/bottom shape 여부를 구한다.
    protected final byte getTopBottomSharpenShapeType(int curSerIdx, int curCatIdx) {
        TopBottomIndexArray topBottomIndexArray = m_topBottomIndexArray;
        if (curSerIdx == topBottomIndexArray.m_topBottomIndexArray[curCatIdx].m_topIndex) {
        	return topBottomIndexArray.m_topBottomIndexArray[curCatIdx].m_topSharpenType;
        } else if (curSerIdx == topBottomIndexArray.m_topBottomIndexArray[curCatIdx].m_bottomIndex) {
        	return topBottomIndexArray.m_topBottomIndexArray[curCatIdx].m_bottomSharpenType;
        }
        
        return -1;
    }
    
    /**
     * Sharpen Shape Type을 반환한다.
     * @param categoryIdx : categoryIdx
     * @param isTop : TOP 6A,6B code가 존재하기 때문에, Top/Bottom에 따라 Code가 달라진다.
     * @return byte
     */
    private byte calcSharpenIndex(int categoryIdx, boolean isTop) {
    	// Returns 1 when a sharpen cap fits within the axis on that side, else 0.
    	byte ret = 0;
    	if (isTop) {
			double seriesAxisMax = Math.abs(getGroupView().getAxis((byte) 1).max);
    		double scatterMax = Math.abs(getRenderData().getMax((byte) 0));
    		double seriesValueMax = Math.abs(getRenderData().getCategoryMaxAt(categoryIdx));
    		ret = (byte)( calcTopBottomIndex(seriesAxisMax, seriesValueMax, scatterMax) ? 1 : 0);
		} else {
			double seriesAxisMax = Math.abs(getGroupView().getAxis((byte) 1).min);
    		double scatterMax = Math.abs(getRenderData().getMin((byte) 0));
    		double seriesValueMax = Math.abs(getRenderData().getCategoryMinAt(categoryIdx));
    		ret = (byte)( calcTopBottomIndex(seriesAxisMax, seriesValueMax, scatterMax) ? 1 : 0);
		}
    	return ret;
    }
    
    /**
     * Top / Bottom인지 여부를 계산한다.
     * @param axisMax
     * @param seriesMax
     * @param orgMax
     * @return
     */
    private boolean calcTopBottomIndex(double axisMax, double seriesMax, double orgMax) {
    	boolean result = false;
    	boolean isPercentageMax = isPercentChart();
    	// No cap when the category extreme goes past the axis limit, or, in percent charts, falls
    	// short of the overall extreme.
    	if ( !(seriesMax > axisMax) 
    			&& (!(isPercentageMax && seriesMax < orgMax) ) ) {
    		result = true ;
    	}
    	return result;
    }
    
    @Override
    protected final byte getRenderType() {
        return 101;
    }
}
