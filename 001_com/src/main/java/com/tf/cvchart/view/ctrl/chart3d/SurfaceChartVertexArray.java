/*
 * Stores SurfaceChartVertex objects in the inherited vertex slots and adds a list of polygon index
 * sets, each holding a legend index that getLegendIndex reads by list position.
 */
package com.tf.cvchart.view.ctrl.chart3d;

import com.tf.cvchart.view.ctrl.coordinates.SurfaceChartVertex;

import java.util.ArrayList;

/**
 * This class is Surface 3D chart version of VertexArray
 */
public final class SurfaceChartVertexArray extends VertexArray {
    
    public ArrayList<PolygonLegendIndexSet> polygonIndexArray = null;

    /**
     * @param arrayLength Vertex 배열의 크기 
     */
    public SurfaceChartVertexArray(int arrayLength) {
        // The implicit base constructor has already built and filled an eight-slot array, which
        // this replacement discards.
        m_vertex = new SurfaceChartVertex[arrayLength];
        polygonIndexArray = new ArrayList<PolygonLegendIndexSet>();
        // The new array starts with null entries, so each one must be filled here before use.
        initSurfaceChartVertexPoint();
    }
    
    /**
     * SurfaceChartVertex의 vertex값들을 초기화한다. 
     */
    private void initSurfaceChartVertexPoint() {
    	for (int i = 0; i < m_vertex.length; i++) {
            m_vertex[i] = new SurfaceChartVertex();
        }
	}

    /**
     * 해당 범례 index를 가져온다... 
     */
    public final int getLegendIndex(int index) {
    	// The list starts empty, so any index beyond what was added throws
    	// IndexOutOfBoundsException.
    	return polygonIndexArray.get(index).legendIndex;
    }

    /**
     * 범례 index를 렌더링하기 위한 index...
     */
    public final class PolygonLegendIndexSet {
    	public int[] polygonIndex;
    	int legendIndex;
    	public int notDrawingIndex;
    	boolean bottomTriangle;
    	/**
    	 * constructor
    	 */
    	public PolygonLegendIndexSet(int[] polyIndex, boolean bottom, int index, int notDrawingIndex) {
    		// Keeps the caller's array reference rather than a copy, so later edits to polyIndex
    		// show here.
    		this.polygonIndex = polyIndex;
    		this.legendIndex = index;
    		this.notDrawingIndex = notDrawingIndex;
    		this.bottomTriangle = bottom;
    	}
    }
}
