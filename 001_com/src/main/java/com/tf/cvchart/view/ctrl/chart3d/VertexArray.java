package com.tf.cvchart.view.ctrl.chart3d;

import com.tf.cvchart.view.ctrl.coordinates.Vertex;

public class VertexArray {

    protected Vertex[] m_vertex;
    /** vertex 배열의 양수 음수 값에 대한 표시... */
    public boolean m_isPositiveValue = true;
    /** vertex 배열 전의 value가 0이 아닌지 판단할수 있는 멤버 */
    public boolean m_isPrevContinuous = true;
    /** vertex 배열 다음 value가 0이 아닌지 판단할수 있는 멤버 */
    public boolean m_isNextContinuous = true;

    /**
     * Sets the array size
     */
    public VertexArray() {
        // 8 vertices are the corners of a cube.
        m_vertex = new Vertex[8];
        initVertexPoint();
    }
    
    /**
     * Vertex 배열정보를 지닌다... 
     */
    public VertexArray(int arrayLength) {
    	m_vertex = new Vertex[arrayLength];
    	initVertexPoint();
    }

	/**
	 * vertex값들을 초기화한다. 
	 */
	private void initVertexPoint() {
		for (int i = 0; i < m_vertex.length; i++) {
			// Every slot is pre-filled, so setVertex can copy values into an existing object
			// instead of assigning a new one.
			m_vertex[i] = new Vertex();
		}
	}

	/**
     * Vertex Array의 size 
     */
    public final int getVertexCount() {
    	return m_vertex.length;
    }

    /**
     * Return the Vertex value to external. 
     * @param index 
     * @return Vertex 
     */
    public final Vertex getVertex(int index) {
        // This returns the stored instance rather than a copy, so changes made by the caller
        // affect the array.
        return m_vertex[index];
    }

    /**
     * Set Vertex's value 
     * @param index 
     */
    public final void setVertex(int index, double xVal, double yVal, double zVal) {    	
    	m_vertex[index].setVertex(xVal, yVal, zVal);
    }

    /**
     * Set Vertex's value 
     * @param index 
     */
    public final void setVertex(int index, Vertex Vertex) {    	
    	m_vertex[index].setVertex(Vertex);
    }
    
}
