package com.tf.cvchart.view.ctrl.render;

import com.tf.cvchart.doc.CVDocChartMathUtils;
import com.tf.cvchart.view.ctrl.Axis;
import com.tf.cvchart.view.ctrl.GroupOfElements;
import com.tf.cvchart.view.ctrl.chart3d.SurfaceChartVertexArray;
import com.tf.cvchart.view.ctrl.chart3d.VertexArray;
import com.tf.cvchart.view.ctrl.coordinates.CoordinatesSystem;
import com.tf.cvchart.view.ctrl.coordinates.SurfaceChartVertex;
import com.tf.cvchart.view.ctrl.coordinates.Vertex;

import java.util.ArrayList;

public final class Surface3DRenderer extends Chart3DRenderer {
    public Surface3DRenderer(GroupOfElements groupView) {
        super(groupView);
    }
    
    /**
     * Each cell between adjacent series and categories becomes a quad. The quad is split along one
     * diagonal into two triangles, and each triangle is cut into polygons, one per band between
     * legend values. The loops stop at count-1 because every cell reads its next neighbour.
     */
    @Override
    public final void calcWorldTransform() {
        int seriesCount = getSeriesCount();
        int categoryCount = getCategoryCount();
        
        /**
         * 0,0 ---- 0,1
         *  |        |
         *  |        |
         * 1,0 ---- 1,1
         */
        double[][] data = new double[2][2];
        
        /** interpolation된 data의 인덱스를 임시로 담는 변수 */
        int[][] dataLegendIndex = new int[2][2];
        
        Axis valueAxis = getGroupView().getAxis((byte) 1);
        double valueMin = valueAxis.min;
        double valueMax = valueAxis.max; 
        double valueAxisMajorUnit = valueAxis.majorUnit; 
        boolean valueAxisLogBase = valueAxis.isLogScaleUsed();
        boolean valueAxisReversePlot = valueAxis.isReversePlotOrder();
        
        ArrayList<SurfaceChartVertex> list = new ArrayList<SurfaceChartVertex>();
        
        
        // 생성된게 없을 때만 생성하기 위한 방어코드.
        if (m_vertexArray.length < seriesCount) {
            // The array is rebuilt only when it has too few series rows. Existing rows are reused,
            // and missing rows are filled in below.
            m_vertexArray = new VertexArray[seriesCount][categoryCount];
        }

        // 생성된게 없을 때만 생성하기 위한 방어코드.
        for (int i = 0; i < m_vertexArray.length; i++) {
            if (m_vertexArray[i] == null) {
                m_vertexArray[i] = new VertexArray[categoryCount];
            }
        }
        
        CoordinatesSystem cs = getGroupView().coordinatesSystem;
        
        // 범례 수. value축의 majorUnit로 결정된다.
        int legendCount = (int) Math.round((valueMax - valueMin) / valueAxisMajorUnit) + 1;
        
        // min값과 max값이 일치할 경우, dataPoint와 cross calc에서 에러가 남. 예외처리한다.
        if (legendCount == 1) legendCount = 2;
        // The legend bands are valueMin, valueMin+unit, and so on. With min 0, max 100 and unit 20
        // this gives 6 entries: 0, 20, …, 100.
        double[] categoryLegend = new double[legendCount];
        categoryLegend[0] = valueMin;
        
        for (int i = 1; i < categoryLegend.length; i++) {
            categoryLegend[i] = categoryLegend[i - 1] + valueAxisMajorUnit;
        }
        
        // 현재 카테고리.
        int categoryIndex;
        
        // 현재 시리즈.
        int seriesIndex;
        
        for (int series = 0; series < seriesCount - 1; series++) {
            seriesIndex = isSeriesAxisRevered() ? (seriesCount - 1 - series) : series;
            
            /** 0.1  혹은  0.-1 을 향해 */
            double seriesUnit = isSeriesAxisRevered() ? -1 : 1;
            
            categoryIndex = isCategoryAxisReversed() ? (categoryCount - 1) : 0;
            
            // The column-1 values are carried into column 0 on each step, so each cell reads only
            // its new right-hand edge.
            data[0][1] = getData(seriesIndex, categoryIndex, valueMin, valueMax);
            data[1][1] = getData(seriesIndex + (int) seriesUnit, categoryIndex, valueMin, valueMax);
            
            // dataLegendIndex는 LegendIndex를 위치해서 Cross되서 처리될 때, 
            // 범례사이의 List에 Z값이 몇번째 Legend값에 위치한지 알아내기 위해서 사용된다.
            
            dataLegendIndex[0][1] = getLegendEntryIndex(data[0][1], categoryLegend);
            dataLegendIndex[1][1] = getLegendEntryIndex(data[1][1], categoryLegend);
            
            for (int category = 0; category < categoryCount - 1; category++) {
                categoryIndex = isCategoryAxisReversed() ? (categoryCount - 1 - category) : category;
                
                /** 0.+1 혹은 0.-1 을 향해 */
                double categoryUnit = isCategoryAxisReversed() ? -1 : 1;
                
                data[0][0] = data[0][1];
                data[1][0] = data[1][1];
                data[0][1] = getData(seriesIndex, categoryIndex + (int) categoryUnit, valueMin, valueMax);
                data[1][1] = getData(seriesIndex + (int) seriesUnit, categoryIndex + (int) categoryUnit, valueMin, valueMax);
                
                dataLegendIndex[0][0] = dataLegendIndex[0][1];
                dataLegendIndex[1][0] = dataLegendIndex[1][1];
                dataLegendIndex[0][1] = getLegendEntryIndex(data[0][1], categoryLegend);
                dataLegendIndex[1][1] = getLegendEntryIndex(data[1][1], categoryLegend);
                
                // 위에 삼각형인지, 밑에 삼각형인지 결정.
                // 0은 bottom, 1은 top을 의미.
                int topOrBottom = 0; 
                // The diagonal choice depends on which pair of opposite corners has the larger
                // sum. A reversed value axis inverts the choice through XOR.
                if (!(data[0][0] + data[1][1] < data[1][0] + data[0][1]) ^ valueAxisReversePlot) {
                    topOrBottom = 1;
                }
                
                // 새로운 vertexArray에 넣기 전에 리스트에 담아둔다.
                list.clear();
                
                // surfaceChart의 4개 모서리값을 만든다.
                
                // 0번째 좌표 table[0][0]
                list.add(getSurfaceVertex(seriesIndex, categoryIndex, (byte) 2, true, dataLegendIndex[0][0], valueMin, valueMax));
                
                // 1번째 좌표 table[0][1]
                list.add(getSurfaceVertex(seriesIndex, categoryIndex, (byte) 3, true, dataLegendIndex[0][1], valueMin, valueMax));
                
                // 2번째 좌표 table[1][1]
                list.add(getSurfaceVertex(seriesIndex, categoryIndex, (byte) 4, true, dataLegendIndex[1][1], valueMin, valueMax));
                
                // 3번째 좌표 table[1][0]
                list.add(getSurfaceVertex(seriesIndex, categoryIndex, (byte) 5, true, dataLegendIndex[1][0], valueMin, valueMax));
                
                // 4개의 꼭지점사이의 중간 Cross좌표를 구한다.
                addCrossPoints(list, seriesIndex, categoryIndex, data[0][0], data[0][1],
                        dataLegendIndex[0][0], dataLegendIndex[0][1], categoryLegend, (byte) 2, valueMin, valueMax);

                addCrossPoints(list, seriesIndex, categoryIndex, data[0][1], data[1][1],
                        dataLegendIndex[0][1], dataLegendIndex[1][1], categoryLegend, (byte) 3, valueMin, valueMax);

                addCrossPoints(list, seriesIndex, categoryIndex, data[1][1], data[1][0],
                        dataLegendIndex[1][1], dataLegendIndex[1][0], categoryLegend, (byte) 4, valueMin, valueMax);

                addCrossPoints(list, seriesIndex, categoryIndex, data[1][0], data[0][0],
                        dataLegendIndex[1][0], dataLegendIndex[0][0], categoryLegend, (byte) 5, valueMin, valueMax);

                
                // 두 삼각형을 나누는 대각선 위의 Cross좌표를 구한다.
                if (topOrBottom == 0) {
                    addCrossPoints(list, seriesIndex, categoryIndex, data[0][1], data[1][0],
                            dataLegendIndex[0][1], dataLegendIndex[1][0], categoryLegend, (byte) 0, valueMin, valueMax);
                } else {
                    addCrossPoints(list, seriesIndex, categoryIndex, data[1][1], data[0][0],
                            dataLegendIndex[1][1], dataLegendIndex[0][0], categoryLegend, (byte) 1, valueMin, valueMax);
                }

                
                // 모든 vertex가 결정되었으므로 여기서 vertexArray를 생성한다.
                // vertexArray가 생기기 전에 다각형을 계산하지 않도록 해야한다.
                int vertexCount = list.size();
                // The array has to exist with all corners and crossings before
                // createPolygonsInTriangle, because that method reads vertices by index.
                m_vertexArray[seriesIndex][categoryIndex] = new SurfaceChartVertexArray(vertexCount);
                
                Vertex newVertex;
                // Indices 0-3 are always the four corners, and findSameZValueIndex depends on that
                // by scanning from index 4.
                for (int i = 0; i < vertexCount; i++) {
                    newVertex = list.get(i);
                    m_vertexArray[seriesIndex][categoryIndex].setVertex(i, newVertex);
                }
                
                // 일각 삼각형을 먼저 로컬좌표계로 다각형을 계산한다.
                createPolygonsInTriangle(seriesIndex, categoryIndex, (SurfaceChartVertexArray) m_vertexArray[seriesIndex][categoryIndex], (byte) topOrBottom, true, categoryLegend, valueAxisReversePlot);
                
                // 이각 삼각형의 로컬좌표계로의 다각형을 계산한다.
                createPolygonsInTriangle(seriesIndex, categoryIndex, (SurfaceChartVertexArray) m_vertexArray[seriesIndex][categoryIndex], (byte) topOrBottom, false, categoryLegend, valueAxisReversePlot);
                
                // vertexArray생성이 끝났으면, value축이 logBase일 경우 원래 값으로 되돌려
                // 실제 렌더링 될 논리좌표로 바꾸어 준다.
                vertexCount = m_vertexArray[seriesIndex][categoryIndex].getVertexCount();
                
                // column등에서는 둘러 싸는 박스의 통일성을 위해서 area영역에 위치시키기 위해서 Offset을 둔채로
                // 디자인. 하지만, surface, radar는 값이 나타내는 자체의 라인들을 area영역에 위치시키기 위해서 alignCenter할 필요가 있다.
                final double ALIGN_CENTER = isCategoryAxisCrossBetweenCategories()? 0.5 : 0;
                
                for (int vertexIndex = 0; vertexIndex < vertexCount; vertexIndex++) {
                    // Vertex의 x, y속성은 카테고리, 시리즈 수에 따라 0부터 1씩 움직이기 때문에, 
                    // 2D camera에서는 0의 위치에 있다. 여기서 ALIGN_CENTER만큼 Offset을 둔다.
                    Vertex vertex = m_vertexArray[seriesIndex][categoryIndex].getVertex(vertexIndex);
                    // Vertices hold log10 z under a log scale, so z is turned back into a raw
                    // value before mapping. x comes from category, and depth comes from series.
                    double tempZ =  valueAxisLogBase ? Math.pow(10.0, vertex.z) : vertex.z; 
                    double x = cs.getLogicalPosition((byte) 0, vertex.x + 1 + ALIGN_CENTER).x;
                    double y = ((Vertex) cs.getLogicalPosition((byte) 1, tempZ)).y;
                    double z = -((Vertex) cs.getLogicalPosition((byte) 2, vertex.y + 1)).z;
                    
                    m_vertexArray[seriesIndex][categoryIndex].setVertex(vertexIndex, x, y, z);
                }
            }
        }
    }
    
    
    /**
     * positionNumber names an edge: 2-5 are the quad sides, 0 and 1 are the diagonals. The start
     * flag picks which end of that edge is returned, offset by the axis direction.
     */
    private SurfaceChartVertex getSurfaceVertex(int seriesIndex, int categoryIndex, byte positionNumber, boolean isStartVertex, int legendEntryIndex, double valueMin, double valueMax) {
        double seriesUnit = isSeriesAxisRevered() ? -1 : 1;
        double categoryUnit = isCategoryAxisReversed() ? -1 : 1;
        
        if (isStartVertex) {
            if (positionNumber==3 || positionNumber == 0) {
                categoryIndex += categoryUnit;
            } else if((positionNumber==4) || (positionNumber == 1)) {
                seriesIndex += (int) seriesUnit;
                categoryIndex += categoryUnit;
            } else if ((positionNumber==5)) {
                seriesIndex += (int) seriesUnit;
            }
        } else {
            if (positionNumber==2) {
                categoryIndex += categoryUnit;
            } else if((positionNumber==3)) {
                seriesIndex += (int) seriesUnit;
                categoryIndex += categoryUnit;
            } else if ( (positionNumber==4) || (positionNumber == 0)) {
                seriesIndex += (int) seriesUnit;
            }
        }
        
        return new SurfaceChartVertex(categoryIndex, seriesIndex, getData(seriesIndex, categoryIndex, valueMin, valueMax), positionNumber, legendEntryIndex);
    }

    /**
     * 인접한 data간에 cross되는 지점을 add하면서 동시에 cross되는 지점의 data legend의 index를 
     * 결정해서 넣어준다.
     */
    private void addCrossPoints(	ArrayList<SurfaceChartVertex> list, int seriesIndex, int categoryIndex, double z1, double z2, int zLabel1, int zLabel2,
    		double[] categoryLegend, byte indexNumberOfVertexLine, double valueMin, double valueMax) {
    	
        double x1,x2,y1,y2;
        
        SurfaceChartVertex v1, v2;
        
        // 시작하는 꼭지점.
        v1 = getSurfaceVertex(seriesIndex, categoryIndex, indexNumberOfVertexLine, true, zLabel1, valueMin, valueMax);
        x1 = v1.x;
        y1 = v1.y;
        
        // 끝나는 꼭지점.
        v2 = getSurfaceVertex(seriesIndex, categoryIndex, indexNumberOfVertexLine, false, zLabel2, valueMin, valueMax);
        x2 = v2.x;
        y2 = v2.y;
        
        // z1값이 z2값보다 작을 경우에는, z1-z2의 사이에 있는 legendText의 z값들을 다 넣어 줘야 한다.
        if (categoryLegend[zLabel1] < categoryLegend[zLabel2] ) {
            for (int i = zLabel1 + 1; i <= zLabel2; i++) {
                // i == zLabel2면, z가 있더라도 다각형을 구할때, 구하지 않기 때문에, 아예 처음부터 z값의 대소비교를 해서 집어넣지 않는다.
            	if (!((i == zLabel2) && (z2 <= categoryLegend[i]))) {
            		double newX = getCoordinateComponent(categoryLegend[i], z1, z2, x1, x2);
            		double newY = getCoordinateComponent(categoryLegend[i], z1, z2, y1, y2);
            		
            		SurfaceChartVertex v = new SurfaceChartVertex(newX, newY, categoryLegend[i], indexNumberOfVertexLine, i);
            		list.add(v);
            	}
            }
        } 
        // z1값이 z2값보다 클 경우에는, z2-z1의 사이에 있는 legendText의 z값들을 다 넣어 줘야 한다.
        else if (categoryLegend[zLabel1] > categoryLegend[zLabel2] ) {
            for (int i = zLabel2 + 1; i <= zLabel1; i++) {
            	if (!((i == zLabel1) && (z1 <= categoryLegend[i]))) {
            		double newX = getCoordinateComponent(categoryLegend[i], z2, z1, x2, x1);
            		double newY = getCoordinateComponent(categoryLegend[i], z2, z1, y2, y1);
            		SurfaceChartVertex v = new SurfaceChartVertex(newX, newY, categoryLegend[i], indexNumberOfVertexLine, i);
            		list.add(v);
            	}
            }
        }
        // zLabel1과 zLabel2가 같으면 추가할 cross 지점이 없다.
    }
    
    /**
     * Linear interpolation along an edge. z=15 between z1=10 (coord 0) and z2=20 (coord 4) gives
     * 2. Equal z1 and z2 would divide by zero, but callers only get here when the bands differ.
     */
    private static double getCoordinateComponent(double z, double z1, double z2, double coord1, double coord2) {
    	return (z-z1)*(coord2-coord1)/(z2-z1) + coord1;
    }
    
    /***
     * 입력받은 data가 어느 LegendEntry에 위치하는지 계산한다.
     * index가 작을수록 minValue값에 가깝다.
     */
    private static int getLegendEntryIndex(double data, double[] dataLegend) {
        if (data < dataLegend[0]) {
            return 0;
        } else {
            for (int i = 0; i < dataLegend.length - 1; i++) {
                if (data >= dataLegend[i] && data < dataLegend[i + 1]) {
                    return i;
                }
            }
        }
        return dataLegend.length - 1;
    }
    

    @Override
    protected final void createElements() {
        CreateShape.calcSurfaceChartElements(this);
    }
    
    /***
     * data를 value축의 min, max 범위 안으로 맞추어 받는다.
     */
    private double getData(int seriesIndex, int categoryIndex, double valueMin, double valueMax) {
    	boolean isLogScaleUsed = getGroupView().getAxis((byte) 1).isLogScaleUsed();
    	
    	// A missing data point is treated as 0 and then clamped into the axis range. Under a log
    	// scale the log of 0 is taken before clamping.
    	Double tempData = getRenderView().renderData.get((byte) 0, seriesIndex, categoryIndex);
    	double data = tempData == null? 0 : tempData;  
    
    	if(isLogScaleUsed) {
    		// 0이하의 값은 logScale값을 계산할수 없다.
    		data = CVDocChartMathUtils.log103D(data);
    	}
    	
        if (data > valueMax) {
            data = valueMax;
        }
        
        if (data < valueMin) {
            data = valueMin;
        }
        
        return data;
    }
    
    /**
     * 삼각형 안의 점들을 범례 구간별 다각형으로 나누고,
     * 각 다각형의 index배열을 vertexArray의 PolygonLegendIndexSet으로 추가한다.
     */
    private void createPolygonsInTriangle(int seriesIndex, int categoryIndex, SurfaceChartVertexArray vertexArray, byte topOrBottom_, boolean top3Points, double[] categoryLegend, boolean valueAxisReversePlot) {
        // The order array is cloned because sorting happens in place on the shared constants.
        int[] polygonPointIndexOrder = (top3Points?(topOrBottom_ == 1?SurfaceChartVertex.TRIANGLE_TOPRIGHT_BOTTOMLEFT_BOTTOM_INDEX:SurfaceChartVertex.TRIANGLE_BOTTOMRIGHT_TOPLEFT_BOTTOM_INDEX):(topOrBottom_ == 1?SurfaceChartVertex.TRIANGLE_TOPRIGHT_BOTTOMLEFT_TOP_INDEX:SurfaceChartVertex.TRIANGLE_BOTTOMRIGHT_TOPLEFT_TOP_INDEX)) .clone();
        
        // 삼각형의 세 꼭지점을 z값이 작은 순서로 정렬한다.
        for (int i = 0; i < polygonPointIndexOrder.length - 1; i++) {
            for (int j = i + 1; j < polygonPointIndexOrder.length; j++) {
                if (vertexArray.getVertex(polygonPointIndexOrder[i]).z > vertexArray.getVertex((polygonPointIndexOrder[j])).z) {
                    int temp = polygonPointIndexOrder[i];
                    polygonPointIndexOrder[i] = polygonPointIndexOrder[j];
                    polygonPointIndexOrder[j] = temp;
                }
            }
        }
        
        // dataIndex1이 가장 낮은 z값, dataIndex3이 가장 높은 z값의 꼭지점이다.
        int dataIndex1 = polygonPointIndexOrder[0];
        int dataIndex2 = polygonPointIndexOrder[1];
        int dataIndex3 = polygonPointIndexOrder[2];
        
        // 각각의 다각형을 이루는 Vertex들의 Index값들을 담는다.
        ArrayList<Integer> polygonPointIndex = new ArrayList<Integer>(5);
        ArrayList<Integer> equalZIndex;
        ArrayList<Integer> prevEqualZIndex = null;
        
        int zIndexOfDataIndex3 = ((SurfaceChartVertex) vertexArray.getVertex(dataIndex3)).getZIndex();
        int zIndexOfDataIndex1 = ((SurfaceChartVertex) vertexArray.getVertex(dataIndex1)).getZIndex();
        
        if (zIndexOfDataIndex3 == zIndexOfDataIndex1) {
            
            // 세 점이 같은 범례 구간에 있으면 삼각형 전체가 다각형 1개가 된다.
            polygonPointIndex.add(dataIndex1);
            polygonPointIndex.add(dataIndex2);
            polygonPointIndex.add(dataIndex3);
            
            // valueAxis가 reverse이고 가장 높은 점이 0인 범례값에 놓여 있으면 한 단계 아래의 legendEntry에 넣는다.
            if (valueAxisReversePlot && categoryLegend[zIndexOfDataIndex3] == ((SurfaceChartVertex) vertexArray.getVertex(dataIndex3)).z 
                    && categoryLegend[zIndexOfDataIndex3] == 0) {
                setPolygonIndexArray(vertexArray, polygonPointIndex, zIndexOfDataIndex3 - 1, top3Points);
            } else {
                setPolygonIndexArray(vertexArray, polygonPointIndex, zIndexOfDataIndex3, top3Points);
            }
        } 
        else {
            
            // 범례 구간이 다르면 삼각형이 여러 개의 다각형으로 나뉜다.
            int legendEntryIndex = zIndexOfDataIndex1 + 1;
            // Each band boundary closes one polygon. The boundary points become the starting
            // points of the next polygon, so adjacent pieces share an edge.
            for (; legendEntryIndex < categoryLegend.length && legendEntryIndex <= zIndexOfDataIndex3; legendEntryIndex++) {
                equalZIndex = findSameZValueIndex(legendEntryIndex, vertexArray, topOrBottom_, top3Points);
                
                if (prevEqualZIndex == null) {
                    // 첫 다각형은 가장 낮은 꼭지점에서 시작한다.
                    polygonPointIndex.add(dataIndex1);
                } else {
                    // 그 다음부터는 앞 구간 경계의 점들에서 시작한다.
                    polygonPointIndex.addAll(prevEqualZIndex);
                }
                
                // 중간 꼭지점이 현재 구간 안에 있으면 다각형에 넣는다.
                if (vertexArray.getVertex(dataIndex2).z <= categoryLegend[legendEntryIndex] 
                        && vertexArray.getVertex(dataIndex2).z >= categoryLegend[legendEntryIndex - 1]) {
                    polygonPointIndex.add(dataIndex2);
                }
                
                if (legendEntryIndex == zIndexOfDataIndex3 && vertexArray.getVertex(dataIndex3).z <= categoryLegend[zIndexOfDataIndex3]) {
                    polygonPointIndex.add(dataIndex3);
                } 
                polygonPointIndex.addAll(equalZIndex);
                
                // 다각형이 완성되었으므로 SurfaceChartVertexArray의 PolygonLegendIndexArray에 추가한다.
                setPolygonIndexArray(vertexArray, polygonPointIndex, (legendEntryIndex - 1), top3Points);
                
                polygonPointIndex.clear();
                prevEqualZIndex = equalZIndex;
            }
            
            // 가장 높은 꼭지점을 포함하는 마지막 다각형이 아직 만들어지지 않았으면 만든다.
            if (legendEntryIndex <= zIndexOfDataIndex3 || !(vertexArray.getVertex(dataIndex3).z <= categoryLegend[zIndexOfDataIndex3])) {
                if (prevEqualZIndex == null) {
                    polygonPointIndex.add(dataIndex1);
                } else {
                    polygonPointIndex.addAll(prevEqualZIndex);
                }
                if ((legendEntryIndex >= categoryLegend.length || vertexArray.getVertex(dataIndex2).z <= categoryLegend[legendEntryIndex]) 
                        && vertexArray.getVertex(dataIndex2).z >= categoryLegend[legendEntryIndex - 1]) {
                    polygonPointIndex.add(dataIndex2);
                }
                polygonPointIndex.add(dataIndex3);
                setPolygonIndexArray(vertexArray, polygonPointIndex, (legendEntryIndex - 1), top3Points);
            }
        }
    }
    
    /**
     * 입력 Point들을 꼭지점으로 하는 다각형의 PolygonLegendIndexSet을 만들어
     * SurfaceChartVertexArray의 PolygonLegendIndexArray에 넣는다.
     * @param vertexArray
     * @param polygonPoints
     * @param zIndex
     * @param isTopPolygon
     */
    private void setPolygonIndexArray(SurfaceChartVertexArray vertexArray, ArrayList<Integer> polygonPoints, int zIndex, boolean isTopPolygon) {
        int[] polygonPointIndex = null;
        
        // gift wrapping(Jarvis march)으로 다각형 외곽의 꼭지점 순서를 구한다.
        if (polygonPoints != null && polygonPoints.size() >= 2) {
            polygonPointIndex = new int[polygonPoints.size() + 1];
            
            // x값이 가장 작은 점에서 시작한다.
            polygonPointIndex[0] = polygonPoints.get(0);
            Vertex leftUp = vertexArray.getVertex(polygonPointIndex[0]);
            for (int pointIndex : polygonPoints) {
                if (leftUp.x > vertexArray.getVertex(pointIndex).x) {
                    leftUp = vertexArray.getVertex(pointIndex);
                    polygonPointIndex[0] = pointIndex;
                }
            }
            
            // 시작점으로 다시 돌아올 때까지 다음 외곽점을 찾는다.
            int i = 0;
            loop : while (true) {
                i++;
                
                for (int pointIndex : polygonPoints) {
                    // 같은 점이면 안된다.
                    if (pointIndex == polygonPointIndex[i - 1]) {
                        continue;
                    }
                    Vertex selected = vertexArray.getVertex(pointIndex);
                    
                    // 나머지 모든 점이 현재 점에서 selected로 향하는 변의 한쪽에 있어야 외곽점이다.
                    boolean oneDirection = true;
                    
                    for (int pointIndex2 : polygonPoints) {
                        Vertex otherV = vertexArray.getVertex(pointIndex2);
                        
                        if (otherV == leftUp || otherV == selected) {
                            continue;
                        }
                        
                        // This is the sign of the cross product. Any point on the positive side
                        // rejects the candidate, which keeps the walk on one winding of the hull.
                        double compare = (leftUp.x - otherV.x) * (selected.y - otherV.y) - (leftUp.y - otherV.y) * (selected.x - otherV.x);
                        
                        if (compare > 0) {
                            oneDirection = false;
                            break;
                        }
                    }
                    
                    if (!oneDirection) {
                        continue;
                    } else {
                        polygonPointIndex[i] = pointIndex;
                        leftUp = selected;
                        break;
                    }
                }
                
                // The walk stops when the hull closes or the index reaches the last array slot, which
                // guards against collinear or duplicate points.
                if (polygonPointIndex[i] == polygonPointIndex[0] || i + 1 >= polygonPointIndex.length) {
                    break loop;
                }
            }
        }
        
        if (polygonPointIndex != null) {
            SurfaceChartVertex prev = (SurfaceChartVertex) vertexArray.getVertex(polygonPointIndex[0]);
            byte prevPosition;
            byte curPosition;
            SurfaceChartVertex curPoint;
            
            // 삼각형의 변 위에 놓인 첫 변의 끝점 위치를 구한다. 없으면 -1.
            final double LEFT_BOTTOM_FLAG_INDEX_NOT_READY = -1;
            double left_bottom_Index = LEFT_BOTTOM_FLAG_INDEX_NOT_READY;
            for (int i = 0; i < polygonPointIndex.length - 1; i++) {
                curPoint = (SurfaceChartVertex) vertexArray.getVertex(polygonPointIndex[i + 1]);
                int fromIndex = polygonPointIndex[i];
                int toIndex = polygonPointIndex[i + 1];
                prevPosition = prev.getPosition();
                curPosition = curPoint.getPosition();
                
                // Records where the first hull edge runs along a quad side or a diagonal;
                // PolygonLegendIndexSet receives it, -1 if none is found.
                if ( (fromIndex == 0 && toIndex == 2) 
                        || (fromIndex == 2 && toIndex == 0) 
                        || (fromIndex == 1 && toIndex == 3) 
                        || (fromIndex == 3 && toIndex == 1) 
                ) {
                    left_bottom_Index = i + 1;
                    break;
                }
                else if( (prevPosition == 0 && (toIndex == 1 || toIndex == 3 || curPosition == 0)) 
                        ||	(prevPosition == 1 && (toIndex == 0 || toIndex == 2 || curPosition == 1)) 
                        ||    (curPosition == 0 && (fromIndex == 1 || fromIndex == 3 || prevPosition == 0)) 
                        ||	(curPosition == 1 && (fromIndex == 0 || fromIndex == 2 || prevPosition == 1)) 
                ) {
                    left_bottom_Index = i + 1;
                    break;
                }
                prev = curPoint;
            }
            
            SurfaceChartVertexArray.PolygonLegendIndexSet polygonLegendIndexSet = vertexArray.new PolygonLegendIndexSet(
                    polygonPointIndex, isTopPolygon, zIndex, (int) left_bottom_Index);
            
            
            vertexArray.polygonIndexArray.add(polygonLegendIndexSet);
        }
    }
    
    /**
     * 삼각형 안에서 legendEntryIndex 범례값에 놓인 cross 지점들의 index를 구한다.
     * @param legendEntryIndex
     * @param vertexArray
     * @param topOrBottom
     * @param top3Point
     * @return
     */
    private ArrayList<Integer> findSameZValueIndex(int legendEntryIndex, VertexArray vertexArray, byte topOrBottom, boolean top3Point) {
        ArrayList<Integer> equalZIndex = new ArrayList<Integer>();
        // Only crossing points are searched, because corners have indices 0-3. Points are kept
        // when they lie on the diagonal used or on this triangle's own sides.
        for (int i = 4; i < vertexArray.getVertexCount(); i++) {
            SurfaceChartVertex vertex = (SurfaceChartVertex) vertexArray.getVertex(i);
            if (vertex.getZIndex() == legendEntryIndex) {
                boolean selected = false;
                if (topOrBottom == 1) {
                    // 대각선 위의 점이거나, 이 삼각형의 변 위에 있는 점만 넣는다.
                    if (vertex.getPosition() == 1) {
                        selected = true;
                    } else if (top3Point) {
                        selected = (vertex.getPosition() == 2 || vertex.getPosition() == 3);
                    } else {
                        selected = (vertex.getPosition() == 4 || vertex.getPosition() == 5);
                    }
                } else {
                    if (vertex.getPosition() == 0) {
                        selected = true;
                    } else if (top3Point) {
                        selected = (vertex.getPosition() == 2 || vertex.getPosition() == 5);
                    } else {
                        selected = (vertex.getPosition() == 4 || vertex.getPosition() == 3);
                    }
                }
                if (selected) {
                    equalZIndex.add(i);
                }
            }
        }
        
        return equalZIndex;
    }
}
