/*
 * Places the five vertices of a 3D pyramid bar: four base corners on the category baseline and an
 * apex at the data value, centred over the base. Vertical bars lay the base in the x–z plane and
 * raise the apex along y; horizontal bars use the y–z plane and extend the apex along x. The face
 * index table is picked by the same orientation.
 */
package com.tf.cvchart.view.ctrl.render;

import com.tf.cvchart.doc.constant.IFaceIndex;
import com.tf.cvchart.view.ctrl.GroupOfElements;
import com.tf.cvchart.view.ctrl.chart3d.VertexArray;
import com.tf.cvchart.view.ctrl.coordinates.Vertex;

/**
 * 3d Pyramid Bar 차트 렌더러<br>
 *
 */
public final class Pyramid3DRenderer extends Chart3DRenderer {
	public Pyramid3DRenderer(GroupOfElements empty) {
		super(empty);
	}

	@Override
	protected final void initVertexArray(int seriesIndex, int categoryIndex) {
		// Five slots: indices 0–3 hold the base and 4 holds the apex.
		m_vertexArray[seriesIndex][categoryIndex] = new VertexArray(5);
	}
	
	@Override
	protected final void calcVShapePoints(int seriesIndex, int categoryIndex ) {
		// Example: a base at x = 0, z = 0 with width 2 and depth 2 puts the apex at (1, value, 1).
		Vertex point = getLogicalPoint3D(seriesIndex, categoryIndex);
		double va = point.x;
		double vb = getLogicalCategoryBaseLine().y;
		double vc = point.z;
		double width = getElementLogicalWidth();
		double depth = getElementLogicalDepth();
		double top = point.y;
		
		// 밑면 네 점과 꼭짓점
		VertexArray vertexArray = m_vertexArray[seriesIndex][categoryIndex];
		vertexArray.setVertex(0, va, vb, vc);
		vertexArray.setVertex(1, va + width, vb, vc);
		vertexArray.setVertex(2, va + width, vb, vc + depth);
		vertexArray.setVertex(3, va, vb, vc + depth);
		vertexArray.setVertex(4, va + width / 2, top, vc + depth / 2);
	}
	
	
	@Override
	protected final void calcHShapePoints(int seriesIndex, int categoryIndex)
	{
		Vertex point = getLogicalPoint3D(seriesIndex, categoryIndex);
		double va = getLogicalCategoryBaseLine().x; 
		double vb = point.y;
		double vc = point.z;
		double width = getElementLogicalWidth();
		double depth = getElementLogicalDepth();
		double top = point.x;
		
		// 밑면 네 점과 꼭짓점
		VertexArray vertexArray = m_vertexArray[seriesIndex][categoryIndex];
		vertexArray.setVertex(0, va, vb, vc);
		vertexArray.setVertex(1, va, vb + width, vc);
		vertexArray.setVertex(2, va, vb + width, vc + depth);
		vertexArray.setVertex(3, va, vb, vc + depth);
		vertexArray.setVertex(4, top, vb + width / 2, vc + depth / 2);
	}

	
	@Override
	protected final int[][] getFaceIndex() {
		
		return isHorizontalBar() ? IFaceIndex.HORIZONTAL_PYRAMID : IFaceIndex.VERTICAL_PYRAMID;
	}
}
