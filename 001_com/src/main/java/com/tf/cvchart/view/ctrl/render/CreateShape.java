/*
 * Turns the vertex arrays that a 3D chart renderer has already computed into projected face shapes
 * and appends them to the renderer's element list. Each public entry point serves one kind of
 * renderer: it walks the renderer's m_vertexArray grid, picks the vertex indices of each face,
 * and, in most face builders, drops faces whose screen winding marks them as turned away.
 * Surviving faces become Element3DShape objects holding a projected polygon and a depth key
 * averaged from the eye-space z of sampled vertices. Area and line faces first assemble temporary
 * VertexArrays that join neighbouring points or close off runs, then go through the same
 * hide-and-build helpers. All projection goes through the renderer's DrawingCube, so the
 * coordinate system must be set up and m_vertexArray filled before any entry point runs; the class
 * itself holds no state and every method is static.
 */
package com.tf.cvchart.view.ctrl.render;

import com.tf.base.TFLog;
import com.tf.cvchart.doc.DataFormatDoc;
import com.tf.cvchart.doc.constant.IFaceIndex;
import com.tf.cvchart.doc.rec._3DRec;
import com.tf.cvchart.view.ctrl.Axis;
import com.tf.cvchart.view.ctrl.Element3DShape;
import com.tf.cvchart.view.ctrl.Element3DSurfaceShape;
import com.tf.cvchart.view.ctrl.GroupOfElements;
import com.tf.cvchart.view.ctrl.chart3d.DrawingCube;
import com.tf.cvchart.view.ctrl.chart3d.IntArray;
import com.tf.cvchart.view.ctrl.chart3d.SurfaceChartVertexArray;
import com.tf.cvchart.view.ctrl.chart3d.TopBottomIndex;
import com.tf.cvchart.view.ctrl.chart3d.VertexArray;
import com.tf.cvchart.view.ctrl.coordinates.Vertex;

import java.awt.Shape;
import java.awt.geom.GeneralPath;
import java.awt.geom.Point2D;
import java.util.ArrayList;

/**
 * No fields are declared; each public method appends to renderer.getElements().getChildren() and
 * returns nothing.
 */
public final class CreateShape {

	/**
	 * Chooses the face builder by render type. For 100, every row of the renderer's face index
	 * table is tested and turned into an element whose face code is the row number. For 101,
	 * stackElementTemplete does the same work on the Stack3DRenderer. Any other type yields null.
	 */
	private static ArrayList<Element3DShape> calcElements(int clusteredIndex, int stackIndex, Chart3DRenderer renderer) {
		ArrayList<Element3DShape> list;

		switch (renderer.getRenderType()) {
			case 100: {
				int[][] faceIndex = renderer.getFaceIndex();
				VertexArray vertexArray = renderer.m_vertexArray[clusteredIndex][stackIndex];
				list = new ArrayList<Element3DShape>();

				for (int i = 0; i < faceIndex.length; i++) {
					if (isHiddenFace(faceIndex[i], vertexArray, renderer) == false) {
						list.add(calcElement3D(clusteredIndex, stackIndex, vertexArray, faceIndex[i], renderer, (byte) i));
					}
				}
				break;
			}
			case 101:
				list = stackElementTemplete(clusteredIndex, stackIndex, renderer.getFaceIndex(), (Stack3DRenderer) renderer);
				break;
			default:
				list = null;
				break;
		}
		return list;
	}

	/**
	 * Visits every non-null cell of m_vertexArray, with series as the first index and category as
	 * the second, and appends the cell's visible faces. The direction of the walk comes from an
	 * XOR of two flags: the matrix MINOR code being 10 to 13, and a reversed category axis. When
	 * exactly one of them holds, both loops run upward from 0; otherwise both run downward from
	 * the last index. Reversing the axis therefore reverses the order in which elements are
	 * appended.
	 */
	public static void getChartElements(Chart3DRenderer renderer) {

		int categoryCount = renderer.getCategoryCount();
		int seriesCount   = renderer.getSeriesCount();
		VertexArray[][] vertexArray = renderer.m_vertexArray;

		// Matrixの処理を見て、反時計回りか、時計回りかで描画順を分ける
		DrawingCube drawingCube = renderer.getCoordinatesSystem().m_drawingCube;
		boolean isCategoryAxisReversed = renderer.isCategoryAxisReversed();

		boolean isMinorView;
		switch (drawingCube.m_matrix.MINOR) {
			case 10:
			case 11:
			case 12:
			case 13:
				isMinorView = true;
				break;
			default:
				isMinorView = false;
				break;
		}

		if (isMinorView ^ isCategoryAxisReversed) {
			for (int j = 0; j < categoryCount; j++) {
				for (int i = 0; i < seriesCount; i++) {
					if (vertexArray[i] != null && vertexArray[i][j] != null) {
						renderer.getElements().getChildren().addAll(calcElements(i, j, renderer));
					}
				}
			}
		} else {
			for (int j = categoryCount - 1; 0 <= j; j--) {
				for (int i = seriesCount - 1 ; 0 <= i ; i--) {
					if (vertexArray[i] != null && vertexArray[i][j] != null) {
						renderer.getElements().getChildren().addAll(calcElements(i, j, renderer));
					}
				}
			}
		}
	}

	/**
	 * StackAreaのshapeを計算する
	 *
	 * @param renderer
	 */
	public static void getStackAreaElements(StackArea3DRenderer renderer) {
		VertexArray[][] vertexArray = renderer.m_vertexArray;

		// Each series row yields front, back, bottom and top faces and then the two side caps, in
		// that order. Rows that are null or hold only null points are skipped.
		for (int i = 0; i < vertexArray.length; i++) {
			if (isNullVertexSeries(vertexArray, i)) {
				continue;
			}

			// Front Face
			renderer.getElements().getChildren().addAll(newStackAreaFrontBackFace(i, vertexArray[i], renderer, (byte) 2));

			// Back Face
			renderer.getElements().getChildren().addAll(newStackAreaFrontBackFace(i, vertexArray[i], renderer, (byte) 3));

			// Bottom Face
			renderer.getElements().getChildren().addAll(newStackAreaClusteredFace(i, vertexArray[i], renderer, (byte) 4));

			// Top Face
			renderer.getElements().getChildren().addAll(newStackAreaClusteredFace(i, vertexArray[i], renderer, (byte) 5));

			// Right & Left Face
			ArrayList<Element3DShape> list = new ArrayList<Element3DShape>();
			VertexArray[] v = vertexArray[i];
			int lastIndex = v.length - 1;

			// The left cap is tested on the first point and the right cap on the last point only.
			// Both use stack index -1, and face codes 0 and 1 become the element's face.
			if (isHiddenFace(IFaceIndex.STACK_AREA_LEFT, v[0], renderer) == false) {
				list.add(calcElement3D(i, -1, v[0], IFaceIndex.STACK_AREA_LEFT, renderer, (byte) 0));
			}

			if (isHiddenFace(IFaceIndex.STACK_AREA_RIGHT, v[lastIndex], renderer) == false) {
				list.add(calcElement3D(i, -1, v[lastIndex], IFaceIndex.STACK_AREA_RIGHT, renderer, (byte) 1));
			}

			renderer.getElements().getChildren().addAll(list);
		}
	}

	/**
	 * Builds an ordinary 3D area chart series by series. Top and bottom strips and end caps come
	 * from getTempVertexArrayForDefaultAreaTopBottom, front and back outlines from
	 * getTempVertexArrayForDefaultAreaFrontBackFace, and the two side faces from the first and
	 * last point. Everything is appended straight to the renderer's children list in the order
	 * bottom, top, front, back, sides.
	 */
	public static void getDefaultAreaElements(Area3DRenderer renderer) {
		VertexArray[][] vertexArray = renderer.m_vertexArray;

		for (int i = 0; i < vertexArray.length; i++) {
			if (isNullVertexSeries(vertexArray, i)) {
				continue;
			}

			//////////////////////////////////////////////////
			// Faces
			ArrayList shapes = renderer.getElements().getChildren();

			// Bottom
			shapes.addAll(newDefaultAreaTopBottomFace(i, vertexArray[i], renderer, (byte) 4));

			// Top
			shapes.addAll(newDefaultAreaTopBottomFace(i, vertexArray[i], renderer, (byte) 5));

			// Front
			shapes.addAll(newDefaultAreaFrontBackFace(i, vertexArray[i], renderer, (byte) 2));

			// Back
			shapes.addAll(newDefaultAreaFrontBackFace(i, vertexArray[i], renderer, (byte) 3));

			// Right & Left
			ArrayList<Element3DShape> list = new ArrayList<Element3DShape>();
			VertexArray[] v = vertexArray[i];
			int lastIndex = v.length - 1;

			// The side index set is computed twice, once for the hidden test and once for the
			// element. Both calls return equal arrays because the result depends only on the
			// vertex count and the flag.
			if (isHiddenFace(getSampleIndexForDefaultAreaSideFace(v[0], true), v[0], renderer) == false) {
				list.add(calcElement3D(i, -1, v[0], getSampleIndexForDefaultAreaSideFace(v[0], true), renderer, (byte) 0));
			}

			if (isHiddenFace(getSampleIndexForDefaultAreaSideFace(v[lastIndex], false), v[lastIndex], renderer) == false) {
				list.add(calcElement3D(i, -1, v[lastIndex], getSampleIndexForDefaultAreaSideFace(v[lastIndex], false), renderer, (byte) 1));
			}

			shapes.addAll(list);
		}
	}

	/**
	 * Line series get only bottom and top strips between neighbouring points. The inline check
	 * skips a row that is null or has no non-null point, just as isNullVertexSeries does. Passing
	 * true gives each strip's element its strip index as stack index, so segments can take
	 * separate styles.
	 */
	public static void getDefaultLineElements(Line3DRenderer renderer) {
		VertexArray[][] vertexArray = renderer.m_vertexArray;

		for (int i = 0; i < vertexArray.length; i++) {
			if (vertexArray[i] != null) {
				boolean notMatchVertex = true;
				for (int j = 0; vertexArray[i] != null && j < vertexArray[i].length; j++) {
					if (vertexArray[i][j] != null) {
						notMatchVertex = false;
						break;
					}
				}

				if (notMatchVertex) {
					continue;
				}
			} else {
				continue;
			}

			//////////////////////////////////////////////////
			// Faces

			// Bottom & Top
			renderer.getElements().getChildren().addAll(newClusteredFace(i, vertexArray[i], renderer, (byte) 4, true));
			renderer.getElements().getChildren().addAll(newClusteredFace(i, vertexArray[i], renderer, (byte) 5, true));
		}
	}

	/**
	 * Returns true when the row is null or every entry in it is null; a row of length 0 also
	 * counts, because the loop finds nothing.
	 */
	private static boolean isNullVertexSeries(VertexArray[][] vertexArray, int index) {
		if (vertexArray[index] != null) {
			boolean notMatchVertex = true;
			for (int j = 0; vertexArray[index] != null && j < vertexArray[index].length; j++) {
				if (vertexArray[index][j] != null) {
					notMatchVertex = false;
					break;
				}
			}

			if (notMatchVertex) {
				return true;
			}
		}
		else {
			return true;
		}

		return false;
	}

	/**
	 * For each non-null cell, getTopBottomSharpenShapeType picks the face table. Type 1 takes the
	 * pyramid tables and any other value the stacked-pyramid tables; the horizontal-bar flag
	 * chooses between the HORIZONTAL_ and VERTICAL_ variants.
	 */
	public static void getStackPyramidElements(StackPyramid3DRenderer renderer) {
		boolean isBar = renderer.isHorizontalBar();
		VertexArray[][] vertexArray = renderer.m_vertexArray;

		int categoryCount = renderer.getCategoryCount();
		int seriesCount   = renderer.getSeriesCount();

		for (int j = 0; j < categoryCount; j++) {
			for (int i = 0; i < seriesCount; i++) {
				if (vertexArray[i] != null && vertexArray[i][j] != null) {

					int[][] faceIndex = null;
					if (renderer.getTopBottomSharpenShapeType(i, j) == 1) {
						faceIndex = isBar ? IFaceIndex.HORIZONTAL_PYRAMID : IFaceIndex.VERTICAL_PYRAMID;
					} else {
						faceIndex = isBar ? IFaceIndex.HORIZONTAL_STACKED_PYRAMID : IFaceIndex.VERTICAL_STACKED_PYRAMID;
					}

					renderer.getElements().getChildren().addAll(stackElementTemplete(i, j, faceIndex, renderer));
				}
			}
		}
	}

	/**
	 * Each non-null cell yields the curved side (face code 53) and only the face-4 ring, whose
	 * vertices are 0 to 35.
	 */
	public static void getConeElements(Cone3DRenderer renderer) {
		int categoryCount = renderer.getCategoryCount();
		int seriesCount   = renderer.getSeriesCount();
		VertexArray[][] vertexArray = renderer.m_vertexArray;

		for (int j = 0; j < categoryCount; j++) {
			for (int i = 0; i < seriesCount; i++) {

				if (vertexArray[i] != null && vertexArray[i][j] != null) {
					renderer.getElements().getChildren().addAll(newConeCurvedFace(i, j, renderer, (byte) 53));
					renderer.getElements().getChildren().addAll(newDefaultCircularFace(i, j, renderer, (byte) 4));
				}
			}
		}
	}

	/**
	 * Shape type 1 draws a cone-shaped piece: the curved side closing at vertex 36, plus the
	 * face-4 ring. Any other type draws a cylinder piece with both rings.
	 */
	public static void getStackConeElements(Stack3DRenderer renderer) {
		VertexArray[][] vertexArray = renderer.m_vertexArray;

		int categoryCount = renderer.getCategoryCount();
		int seriesCount   = renderer.getSeriesCount();

		for (int j = 0; j < categoryCount; j++) {
			for (int i = 0; i < seriesCount; i++) {
				if (vertexArray[i] != null && vertexArray[i][j] != null) {
					int shapeType = renderer.getTopBottomSharpenShapeType(i, j);

					if (shapeType == 1) {
						addFace(renderer, newConeCurvedFace(i, j, renderer, (byte) 53));
						addFace(renderer, newDefaultCircularFace(i, j, renderer, (byte) 4));
					} else {
						addFace(renderer, newCylinderCurvedFace(i, j, renderer, (byte) 53));
						addFace(renderer, newDefaultCircularFace(i, j, renderer, (byte) 4));
						addFace(renderer, newDefaultCircularFace(i, j, renderer, (byte) 5));

					}
				}
			}
		}
	}

	/**
	 * Faceを追加 StackCylinder3D, StackCone3Dに使用
	 * 
	 * @param renderer
	 * @param list
	 */
	private static void addFace(Stack3DRenderer renderer,
			ArrayList<Element3DShape> list) {
		// The builders in this class always return a list, possibly empty, so this guard never
		// skips a call from them.
		if (list != null) {
			renderer.getElements().getChildren().addAll(list);
		}
	}

	/**
	 * For each non-null cell, the curved side is appended before the face-5 ring (vertices 36 to
	 * 71) and the face-4 ring (vertices 0 to 35).
	 */
	public static void getCylinderElements(Cylinder3DRenderer renderer) {
		VertexArray[][] vertexArray = renderer.m_vertexArray;

		int categoryCount = renderer.getCategoryCount();
		int seriesCount   = renderer.getSeriesCount();

		for (int j = 0; j < categoryCount; j++) {
			for (int i = 0; i < seriesCount; i++) {
				if (vertexArray[i] != null && vertexArray[i][j] != null) {
					renderer.getElements().getChildren().addAll(newCylinderCurvedFace(i, j, renderer, (byte) 53));
					renderer.getElements().getChildren().addAll(newDefaultCircularFace(i, j, renderer, (byte) 5));
					renderer.getElements().getChildren().addAll(newDefaultCircularFace(i, j, renderer, (byte) 4));
				}
			}
		}
	}

	/**
	 * Appends the same three faces per non-null cell as getCylinderElements, passed through
	 * addFace.
	 */
	public static void getStackCylinderElements(StackCylinder3DRenderer renderer) {
		VertexArray[][] vertexArray = renderer.m_vertexArray;

		int categoryCount = renderer.getCategoryCount();
		int seriesCount   = renderer.getSeriesCount();

		for (int j = 0; j < categoryCount; j++) {
			for (int i = 0; i < seriesCount; i++) {
				if (vertexArray[i] != null && vertexArray[i][j] != null) {
					addFace(renderer, newCylinderCurvedFace(i, j,renderer, (byte) 53));
					addFace(renderer, newDefaultCircularFace(i, j, renderer, (byte) 5));
					addFace(renderer, newDefaultCircularFace(i, j, renderer, (byte) 4));
				}
			}
		}
	}

	/**
	 * Always returns exactly one element, with no hidden test. With inverse set to true, the
	 * outline runs along the lower ring between its two silhouette points and comes back along the
	 * upper ring.
	 */
	private static ArrayList<Element3DShape> newCylinderCurvedFace(int clusteredIndex, int stackIndex, Chart3DRenderer renderer, byte faceIndex) {
		ArrayList<Element3DShape> list = new ArrayList<Element3DShape>();
		Element3DShape element3d = null;

		VertexArray vertexArray = renderer.m_vertexArray[clusteredIndex][stackIndex];
		int[] sampleIndex = getSampleIndexForCurvedFace(vertexArray, renderer, true);
		element3d = calcCurvedElement3D(clusteredIndex, stackIndex, sampleIndex, renderer, (byte) 53);

		list.add(element3d);
		return list;
	}

	/**
	 * Like the cylinder version, but inverse is false, so the outline closes through vertex 36
	 * instead of walking back along a second ring.
	 */
	private static ArrayList<Element3DShape> newConeCurvedFace(int clusteredIndex, int stackIndex, Chart3DRenderer renderer, byte faceIndex) {
		ArrayList<Element3DShape> list = new ArrayList<Element3DShape>();
		Element3DShape element3d = null;

		VertexArray vertexArray = renderer.m_vertexArray[clusteredIndex][stackIndex];
		int[] sampleIndex = getSampleIndexForCurvedFace(vertexArray, renderer, false);
		element3d = calcCurvedElement3D(clusteredIndex, stackIndex, sampleIndex, renderer, (byte) 53);

		list.add(element3d);

		return list;
	}

	/**
	 * Judges the ring's winding from three of its 36 vertices spaced 12 apart (sample positions 0,
	 * 12 and 24). The result is flipped only for stacked charts with a reversed value axis; unlike
	 * isHiddenFace, no category-axis flip is applied.
	 */
	private static ArrayList<Element3DShape> newDefaultCircularFace(int clusteredIndex, int stackIndex, Chart3DRenderer renderer, byte faceIndex) {
		ArrayList<Element3DShape> list = new ArrayList<Element3DShape>();
		Element3DShape element3d = null;

		VertexArray vertexArray = renderer.m_vertexArray[clusteredIndex][stackIndex];
		int[] sampleIndex = getSampleIndexForCircularFace(faceIndex);
		DrawingCube drawingCube = renderer.getCoordinatesSystem().m_drawingCube;

		Point2D.Double p1 = drawingCube.getScreenPoint(vertexArray.getVertex(sampleIndex[0]));
		Point2D.Double p2 = drawingCube.getScreenPoint(vertexArray.getVertex(sampleIndex[12]));
		Point2D.Double p3 = drawingCube.getScreenPoint(vertexArray.getVertex(sampleIndex[24]));
		boolean clockwise = area2(p1, p2, p3) > 0;

		// StackChartでValue軸が逆転しているときだけ例外処理
		if (renderer.isStacked() && isValueAxisReversed(renderer)) {
			clockwise = clockwise ? false : true;
		}

		if (isHiddenFaceCommon(vertexArray.m_isPositiveValue, clockwise) == false) {
			element3d = calcElement3D(clusteredIndex, stackIndex, vertexArray, sampleIndex, renderer, faceIndex) ;
			list.add(element3d);
		}
		return list;
	}

	/**
	 * Every temporary quad is tested and drawn with the fixed order 0, 1, 2, 3 and stack index -1.
	 * The hidden test uses the quad's first three corners and the quad's own m_isPositiveValue.
	 */
	private static ArrayList<Element3DShape> newDefaultAreaTopBottomFace(int clusteredIndex, VertexArray[] vertexArray, Chart3DRenderer renderer, byte faceIndex) {
		ArrayList<Element3DShape> list = new ArrayList<Element3DShape>();
		Element3DShape element3d = null;

		int sampleIndex[] = new int[]{ 0, 1, 2, 3};
		VertexArray[] tempVertex = getTempVertexArrayForDefaultAreaTopBottom(vertexArray, faceIndex);

		for (int i = 0; i < tempVertex.length; i++) {
			if (isHiddenFace(sampleIndex, tempVertex[i], renderer) == false) {
				element3d = calcElement3D(clusteredIndex, -1, tempVertex[i], sampleIndex, renderer, faceIndex);
				list.add(element3d);
			}
		}
		return list;
	}

	/**
	 * Only one of front (2) and back (3) can survive, chosen by
	 * drawingCube.isFrontBackgroundWall(): when it is true, front outlines are dropped; otherwise
	 * back outlines are. The survivor must still pass the winding test.
	 */
	private static ArrayList<Element3DShape> newDefaultAreaFrontBackFace(int clusteredIndex, VertexArray[] vertexArray, Chart3DRenderer renderer, byte faceType) {
		ArrayList<Element3DShape> list = new ArrayList<Element3DShape>();
		Element3DShape element3d = null;

		VertexArray[] tempVertex = getTempVertexArrayForDefaultAreaFrontBackFace(vertexArray, faceType);

		for (int i = 0; i < tempVertex.length; i++) {

			// The three winding samples sit at a third of the outline, two thirds, and its last
			// vertex. With 12 vertices they are 4, 8 and 11; with 8 vertices integer division
			// gives 2, 4 and 5.
			int sampleIndex[] = new int[3];

			sampleIndex[0] = tempVertex[i].getVertexCount() / 3;
			sampleIndex[1] = (tempVertex[i].getVertexCount() / 3) * 2;
			sampleIndex[2] = (tempVertex[i].getVertexCount() / 3) * 3 - 1;

			DrawingCube drawingCube = renderer.getCoordinatesSystem().m_drawingCube;

			boolean isHidden = false;
			if (faceType == 2 && drawingCube.isFrontBackgroundWall()) {
				isHidden = true;
			} else if (faceType == 3 && !drawingCube.isFrontBackgroundWall()) {
				isHidden = true;
			}

			if (!isHidden) {
				isHidden = isHiddenFace(sampleIndex, tempVertex[i], renderer);
			}

			if (isHidden == false) {
				element3d = new Element3DShape(renderer.getRenderView().getElementStyle(clusteredIndex, -1), renderer.getRenderView().getElements());

				// The whole outline is drawn, but the depth key still comes from the three samples
				// only.
				Shape polygon = createAreaFrontBackPolygon(tempVertex[i], renderer);
				float zAxisSum = calcZAxisSum(sampleIndex, tempVertex[i], renderer);
				element3d.setAll(clusteredIndex, -1, polygon, zAxisSum, faceType, renderer.getCoordinatesSystem().m_drawingCube);
				list.add(element3d);
			}
		}
		return list;
	}

	/**
	 * 隣り合うvertexArrayの間の面を作る
	 *
	 * @param clusteredIndex
	 * @param vertexArray Renderer位置から見た頂点情報を以下の順序で保持する
	 *              <pre>
	 *              0   2 .....
	 *
	 *              1   3 .....
	 *              </pre>
	 * @param renderer
	 * @param faceType faceが位置する場所
	 * @param firstElement trueのとき面の位置をstackIndexとして使う
	 * @return 3D Object形成に必要なShapeとzSum値
	 */
	private static ArrayList<Element3DShape> newClusteredFace(int clusteredIndex,
			VertexArray[] vertexArray, Chart3DRenderer renderer, byte faceType,
			boolean firstElement) {

		ArrayList<Element3DShape> list = new ArrayList<Element3DShape>();
		Element3DShape element3d = null;

		int sampleIndex[] = null;

		// Any face code not matched here falls through to the right-side table, so an unknown code
		// is treated like 1.
		if (faceType == 3) {
			sampleIndex = IFaceIndex.STACK_AREA_BACK;
		}
		else if (faceType == 5) {
			sampleIndex = IFaceIndex.STACK_AREA_TOP;
		}
		else if (faceType == 4) {
			sampleIndex = IFaceIndex.STACK_AREA_BOTTOM;
		}
		else if (faceType == 2) {
			sampleIndex = IFaceIndex.STACK_AREA_FRONT;
		}
		else if (faceType == 0) {
			sampleIndex = IFaceIndex.STACK_AREA_LEFT;
		}
		else {
			sampleIndex = IFaceIndex.STACK_AREA_RIGHT;
		}

		VertexArray[] tempVertex = getTempVertexArrayForClusteredFace(vertexArray, faceType);

		for (int i = 0; i < tempVertex.length; i++) {
			if (tempVertex[i] == null) {
				continue;
			}

			if (isHiddenFace(sampleIndex, tempVertex[i], renderer) == false) {
				// With firstElement, the stack index is the position in the quad list. That list
				// skips pairs with a null point, so the index can differ from the point index when
				// points are missing.
				element3d = calcElement3D(clusteredIndex, (firstElement ? i: -1), tempVertex[i], sampleIndex, renderer, faceType);
				list.add(element3d);
			}
		}

		return list;
	}

	/**
	 * Decides which series of a stacked area own a top or bottom strip. It first trims, from the
	 * end, series that are null in the render data or whose get((byte)0, i, false) array has
	 * length 1. With at least two remaining series, the first loses its top and the last loses its
	 * bottom; with at least three, every middle series loses both. Example with three: series 0
	 * keeps only its bottom, series 2 only its top, and series 1 neither.
	 */
	private static ArrayList<Element3DShape> newStackAreaClusteredFace(int clusteredIndex,
			VertexArray[] vertexArray, Chart3DRenderer renderer, byte faceType) {

		ArrayList<Element3DShape> list = new ArrayList<Element3DShape>();

		int seriesCount = renderer.getSeriesCount();

		for (int i = seriesCount - 1; i >= 0; i--) {
			if (renderer.getRenderData().isNullSeriesData(i)
					|| renderer.getRenderData().get((byte)0, i, false).length == 1) {
				seriesCount--;
			} else {
				break;
			}
		}

		// Top面, Bottom面
		if (seriesCount >= 2 && ((clusteredIndex == 0 && faceType == 5)
				|| (seriesCount - 1 == clusteredIndex && faceType == 4))) {
			return list;
		}

		// Top面, Bottom面
		if (seriesCount >= 3 && clusteredIndex != 0 && clusteredIndex != (seriesCount - 1) && (faceType == 5 || faceType == 4)) {
			return list;
		}

		return newClusteredFace(clusteredIndex, vertexArray, renderer, faceType, false);
	}

	/**
	 * Builds one outline per series and tests its winding around the turn at the last point. With
	 * 4 points the outline has 8 vertices, and the front samples are 2, 3, 4, 5. The back lists
	 * them as 2, 5, 4, 3, reversing the sample winding relative to the front. The indices assume
	 * at least two points.
	 */
	private static ArrayList<Element3DShape> newStackAreaFrontBackFace(int clusteredIndex, VertexArray[] vertexArray, Chart3DRenderer renderer, byte faceType) {
		ArrayList<Element3DShape> list = new ArrayList<Element3DShape>();
		Element3DShape element3d = null;
		int vertexLength = vertexArray.length;

		VertexArray tempVertex = getTempVertexArrayForStackAreaFrontBackFace(vertexArray, faceType);

		int[] sampleIndex = new int[4];

		if (faceType == 2) {
			sampleIndex[0] = vertexLength - 2;
			sampleIndex[1] = vertexLength - 1;
			sampleIndex[2] = vertexLength;
			sampleIndex[3] = vertexLength + 1;
		} else {
			sampleIndex[0] = vertexLength - 2;
			sampleIndex[1] = vertexLength + 1;
			sampleIndex[2] = vertexLength;
			sampleIndex[3] = vertexLength - 1;
		}

		if (!isHiddenFace(sampleIndex, tempVertex, renderer)) {
			element3d = new Element3DShape(renderer.getRenderView().getElementStyle(clusteredIndex, -1), renderer.getRenderView().getElements());

			Shape polygon = createAreaFrontBackPolygon(tempVertex, renderer);
			float zAxisSum = calcZAxisSum(sampleIndex, tempVertex, renderer);

			element3d.setAll(clusteredIndex, -1, polygon, zAxisSum, faceType, renderer.getCoordinatesSystem().m_drawingCube);
			list.add(element3d);
		}
		return list;
	}

	/**
	 * Returns the two corners, each repeated, that a strip between neighbouring points uses: front
	 * 0 and 2, back 1 and 3, top 2 and 3, bottom 0 and 1. Any other face code, including 0 and 1,
	 * leaves all four entries 0.
	 */
	private static int[] getSampleVertexIndexForClusteredFace(byte faceType) {
		int[] vertexIndex = new int[4];

		switch (faceType) {
			case 2:
				vertexIndex[0] = 0;
				vertexIndex[1] = 0;
				vertexIndex[2] = 2;
				vertexIndex[3] = 2;
				break;
			case 3:
				vertexIndex[0] = 1;
				vertexIndex[1] = 1;
				vertexIndex[2] = 3;
				vertexIndex[3] = 3;
				break;
			case 5:
				vertexIndex[0] = 2;
				vertexIndex[1] = 2;
				vertexIndex[2] = 3;
				vertexIndex[3] = 3;
				break;
			case 4:
				vertexIndex[0] = 0;
				vertexIndex[1] = 0;
				vertexIndex[2] = 1;
				vertexIndex[3] = 1;
				break;
			default:
				break;
		}

		return vertexIndex;
	}

	/**
	 * Picks the four corners of an end cap. 회전축 is half the vertex count, so corners come in pairs
	 * i and 회전축 + i. With 8 vertices the first-point cap is 0, 1, 5, 4 and the last-point cap is
	 * 2, 6, 7, 3.
	 */
	private static int[] getSampleIndexForDefaultAreaSideFace(VertexArray vertexArray, boolean isPrev) {
		int vertexCount = vertexArray.getVertexCount();
		int 회전축 = vertexCount / 2;

		int[] sampleIndex = new int[4];

		if (isPrev) {
			sampleIndex[0] = 0;
			sampleIndex[1] = 1;
			sampleIndex[2] = 회전축 + 1;
			sampleIndex[3] = 회전축;
		}
		else {
			sampleIndex[0] = 회전축 - 2;
			sampleIndex[1] = vertexCount - 2;
			sampleIndex[2] = vertexCount - 1;
			sampleIndex[3] = 회전축 - 1;
		}

		return sampleIndex;
	}

	/**
	 * Face 5 maps to vertices 36 to 71 in order. Face 4 maps to vertex 0 followed by 35 down to 1,
	 * walking the lower ring in the opposite direction. Any other code returns 36 zeros.
	 */
	private static int[] getSampleIndexForCircularFace(byte faceIndex) {
		int[] sampleIndex = new int[36];

		if (faceIndex == 5) {
			for (int i = 0; i < 36; i++) {
				sampleIndex[i] = (i + 36);
			}
		} else if (faceIndex == 4) {
			for (int i = 0; i < 36; i++) {
				if (i == 0) {
					sampleIndex[0] = 0;
				} else {
					sampleIndex[i] = (36 - i);
				}
			}
		}

		return sampleIndex;
	}

	/**
	 * Finds the silhouette of the side among vertices 0 to 35: the indices with the largest and
	 * smallest eye-space x, or eye y for horizontal bars. On ties the later index wins, because
	 * the comparisons use <= and >=. TopBottomIndex receives the two in an order set by the bar
	 * flag, and the lower-ring indices are then listed walking upward from bottom to top, wrapping
	 * at 36.
	 */
	private static int[] getSampleIndexForCurvedFace(VertexArray vertexArray, Chart3DRenderer renderer, boolean inverse) {
		DrawingCube drawingCube = renderer.getCoordinatesSystem().m_drawingCube;

		boolean isBar = renderer.isHorizontalBar();
		double MAX = 0;
		double MIN = 0;
		int MAX_INDEX = -1;
		int MIN_INDEX = -1;

		// getVertex
		for (int i = 0; i < 36; i++) {
			double comparedValue = isBar ? drawingCube.getEyesPoint(vertexArray.getVertex(i)).y
					: drawingCube.getEyesPoint(vertexArray.getVertex(i)).x;

			if (i == 0) {
				MAX = MIN = comparedValue;
			}
			if (MAX <= comparedValue) {
				MAX = comparedValue;
				MAX_INDEX = i;
			}
			if (MIN >= comparedValue) {
				MIN = comparedValue;
				MIN_INDEX = i;
			}
		}

		TopBottomIndex tbIndex = null;
		if (isBar) {
			tbIndex = new TopBottomIndex(MIN_INDEX, MAX_INDEX);
		} else {
			tbIndex = new TopBottomIndex(MAX_INDEX, MIN_INDEX);
		}

		int bottomIndex = tbIndex.m_bottomIndex;
		int topIndex = tbIndex.m_topIndex;

		IntArray newIntArray = new IntArray();
		int index = 0;
		// Walks forward modulo 36. For example, bottom 30 and top 5 give 30 to 35 and then 0 to 4,
		// and the top index 5 is appended after the loop.
		for (index = bottomIndex; (index % 36) != topIndex; index++) {
			if ((index + 1) > 35) {
				newIntArray.addData(index % 36);
			} else {
				newIntArray.addData(index);
			}
		}

		newIntArray.addData(index % 36);

		// For a cylinder, the path returns along the upper ring (indices offset by 36) from top
		// back to bottom. Continuing the example, it adds 41 down to 36 and then 71 down to 66,
		// with a negative topIndex shifted by 72.
		if (inverse) {
			for (; ((topIndex + 36) % 36) != bottomIndex; topIndex--) {
				if (topIndex < 0) {
					newIntArray.addData(topIndex + (36 * 2));
				} else {
					newIntArray.addData(topIndex + 36);
				}
			}

			if (topIndex < 0) {
				newIntArray.addData(topIndex + (36 * 2));
				topIndex += (36 * 2);
			} else {
				newIntArray.addData(topIndex + 36);
				topIndex += 36;
			}
		} else {
			// For a cone, the outline closes at vertex 36 alone.
			newIntArray.addData(36);
		}

		// Copies the filled part of the IntArray into an array of exact size.
		int[] cutedIndex = new int[newIntArray.count];
		for (int i = 0, length = newIntArray.count; i < length; i++) {
			cutedIndex[i] = i > newIntArray.count ? Integer.MIN_VALUE	: newIntArray.data[i];
		}

		return cutedIndex;
	}

	/**
	 * Builds a closed outline of twice as many vertices as points. The first half takes corner
	 * sampleIndex[0] of each point from left to right; the second half takes corner sampleIndex[2]
	 * of each point from right to left. For the front face that means corner 0 and then corner 2;
	 * for the back, 1 and then 3. Every point is dereferenced, so none may be null.
	 */
	private static VertexArray getTempVertexArrayForStackAreaFrontBackFace(VertexArray[] vertexArray, byte faceType) {

		int length = vertexArray.length;
		int[] sampleIndex = getSampleVertexIndexForClusteredFace(faceType);
		VertexArray tempVertexArray = new VertexArray(length * 2);

		for (int i = 0; i < length; i++) {
			VertexArray vertex = vertexArray[i];
			tempVertexArray.setVertex(i, vertex.getVertex(sampleIndex[0]));
			tempVertexArray.setVertex(length + i, vertexArray[length - 1 - i].getVertex(sampleIndex[2]));
		}

		return tempVertexArray;
	}

	/**
	 * Collects vertex pairs from one half of each point's vertex list: the front face reads from
	 * index 0 and the back face from the middle. For j below a quarter of the count, vertex 2j+g
	 * goes to frontList and 2j+g+1 to backList. With 8 vertices the front face takes 0, 2 and 1,
	 * 3, while the back face takes 4, 6 and 5, 7. Points linked by m_isNextContinuous accumulate
	 * into one run.
	 */
	private static VertexArray[] getTempVertexArrayForDefaultAreaFrontBackFace(VertexArray[] vertexArray, byte faceType) {

		int length = vertexArray.length;
		ArrayList<VertexArray> list = new ArrayList<VertexArray>();
		ArrayList<Vertex> frontList = new ArrayList<Vertex>();
		ArrayList<Vertex> backList = new ArrayList<Vertex>();

		for (int i = 0; i < length; i++) {

			int g = 0;
			if (faceType == 2) {
				g = 0;
			} else {
				g = vertexArray[i].getVertexCount() / 2;
			}

			for (int j = 0; j < vertexArray[i].getVertexCount() / 4; j++) {
				frontList.add(vertexArray[i].getVertex((j * 2) + g));
				backList.add(vertexArray[i].getVertex((j * 2) + g + 1));
			}

			// 다음 vertex와 이어지지 않거나 마지막 vertex인 경우
			// 여기서 분리한다.
			if (vertexArray[i].m_isNextContinuous != true || i == length - 1) {

				boolean isPositiveValue = vertexArray[i].m_isPositiveValue;
				VertexArray front = jointVertexForDefaultArea(frontList, backList, faceType);
				front.m_isPositiveValue = isPositiveValue;
				list.add(front);
				frontList.clear();
				backList.clear();
			}
		}

		return convertArrayListToVertexArray(list);
	}

	/**
	 * Joins two chains into one closed loop. The front face goes along frontList and comes back
	 * along backList reversed; the back face starts with backList and returns along frontList
	 * reversed, so the two faces list their loops in opposite directions.
	 */
	private static VertexArray jointVertexForDefaultArea(ArrayList<Vertex> frontList, ArrayList<Vertex> backList, byte faceType) {
		ArrayList<Vertex> jointVertex = new ArrayList<Vertex>();

		if (faceType == 2) {
			jointVertex.addAll(frontList);
			for (int i = backList.size() - 1; i >= 0; i--) {
				jointVertex.add(backList.get(i));
			}
		} else {
			jointVertex.addAll(backList);
			for (int i = frontList.size() - 1; i >= 0; i--) {
				jointVertex.add(frontList.get(i));
			}
		}

		VertexArray newArray = new VertexArray(jointVertex.size());

		for (int i = 0; i < newArray.getVertexCount(); i++) {
			newArray.setVertex(i, jointVertex.get(i));
		}

		return newArray;
	}

	/**
	 * 隣り合うvertexArrayの間の面を4頂点のvertexArrayとして作る
	 *
	 * @param vertexArray
	 * @param faceIndex
	 * @return 面ごとのvertexArray
	 */
	private static VertexArray[] getTempVertexArrayForClusteredFace(VertexArray[] vertexArray, byte faceIndex) {

		int lastIndex =  vertexArray.length - 1;
		int[] vertexIndex = getSampleVertexIndexForClusteredFace(faceIndex);
		ArrayList<VertexArray> list = new ArrayList<VertexArray>();

		for (int i = 0; i < lastIndex; i++) {

			// A pair with a null point on either side is skipped, so the result can hold fewer
			// than length - 1 quads. An empty or single-point array gives no strips.
			if (vertexArray[i] == null || vertexArray[i + 1] == null) {
				continue;
			}

			// Corners 0 and 3 come from point i and corners 1 and 2 from point i+1, so the quad
			// runs along one edge and back along the other. For the top face: i's corner 2, i+1's
			// corner 2, i+1's corner 3, i's corner 3.
			VertexArray newArray = new VertexArray(4);

			newArray.setVertex(0, vertexArray[i].getVertex(vertexIndex[0]));
			newArray.setVertex(1, vertexArray[i + 1].getVertex(vertexIndex[1]));
			newArray.setVertex(2, vertexArray[i + 1].getVertex(vertexIndex[2]));
			newArray.setVertex(3, vertexArray[i].getVertex(vertexIndex[3]));

			list.add(newArray);
		}

		return convertArrayListToVertexArray(list);
	}

	/**
	 * Areaの上下の面をvertexArrayとして作る
	 *
	 * @param vertexArray
	 * @param faceIndex
	 * @return 面ごとのvertexArray
	 */
	private static VertexArray[] getTempVertexArrayForDefaultAreaTopBottom(VertexArray[] vertexArray, byte faceIndex) {

		int vertexLength = vertexArray.length;
		int vertexIndex[] = null;
		ArrayList<VertexArray> list = new ArrayList<VertexArray>();

		for (int i = 0; i < vertexLength; i++) {

			// A point that does not continue from the previous one first gets a cap quad on its
			// leading end.
			if (vertexArray[i].m_isPrevContinuous == false) {
				list.add(getPrevFalseTempVertexForDefaultArea(i, vertexArray, faceIndex));
			}

			// A joining quad is built only between continuous neighbours and never after the last
			// point. With 8 vertices on both points, the top face uses 7 and 3 from point i and 1
			// and 5 from point i+1; the bottom uses 2 and 6 from point i and 4 and 0 from point
			// i+1.
			if (vertexArray[i].m_isNextContinuous == true && i != (vertexLength - 1)) {

				vertexIndex = new int[4];
				int vertexCount = vertexArray[i].getVertexCount();
				int half = vertexCount / 2;
				int nextHalf = vertexArray[i + 1].getVertexCount() / 2;

				if (faceIndex == 5) {
					vertexIndex[0] = vertexCount - 1;
					vertexIndex[1] = half - 1;
					vertexIndex[2] = 1;
					vertexIndex[3] = nextHalf + 1;
				} else if (faceIndex == 4) {
					vertexIndex[0] = half - 2;
					vertexIndex[1] = vertexCount - 2;
					vertexIndex[2] = nextHalf;
					vertexIndex[3] = 0;
				}

				VertexArray newArray = new VertexArray(4);

				newArray.setVertex(0, vertexArray[i].getVertex(vertexIndex[0]));
				newArray.setVertex(1, vertexArray[i].getVertex(vertexIndex[1]));
				newArray.setVertex(2, vertexArray[i + 1].getVertex(vertexIndex[2]));
				newArray.setVertex(3, vertexArray[i + 1].getVertex(vertexIndex[3]));
				newArray.m_isPositiveValue = vertexArray[i].m_isPositiveValue;

				list.add(newArray);
			}

			// A point that does not continue to the next one gets a cap quad on its trailing end,
			// so an isolated point yields both caps and no joining quad.
			if (vertexArray[i].m_isNextContinuous == false) {
				list.add(getNextFalseTempVertexForDefaultArea(i, vertexArray, faceIndex));
			}
		}

		return convertArrayListToVertexArray(list);
	}

	/**
	 * Builds the cap quad at the start of a run from one point's own vertices and copies its
	 * m_isPositiveValue. With 12 vertices (half 6) the top cap is 1, 3, 9, 7 and the bottom cap is
	 * 0, 6, 8, 2. Face codes other than 2 to 5 leave all indices 0.
	 */
	private static VertexArray getPrevFalseTempVertexForDefaultArea(int index, VertexArray[] vertexArray, byte faceIndex) {

		int vertexCount;
		int[] vertexIndex = new int[4];

		vertexCount = vertexArray[index].getVertexCount();
		int half = vertexCount / 2;

		if (faceIndex == 5) {
			vertexIndex[0] = 1;
			vertexIndex[1] = 3;
			vertexIndex[2] = half + 3;
			vertexIndex[3] = half + 1;
		} else if (faceIndex == 4) {
			vertexIndex[0] = 0;
			vertexIndex[1] = half;
			vertexIndex[2] = half + 2;
			vertexIndex[3] = 2;
		} else if (faceIndex == 2) {
			vertexIndex[0] = 0;
			vertexIndex[1] = 2;
			vertexIndex[2] = 3;
			vertexIndex[3] = 1;
		} else if (faceIndex == 3) {
			vertexIndex[0] = 0 + half;
			vertexIndex[1] = 1 + half;
			vertexIndex[2] = 3 + half;
			vertexIndex[3] = 2 + half;
		}

		VertexArray newArray = new VertexArray(4);

		for (int i = 0; i < 4; i++) {
			newArray.setVertex(i, vertexArray[index].getVertex(vertexIndex[i]));
		}
		newArray.m_isPositiveValue = vertexArray[index].m_isPositiveValue;

		return newArray;
	}

	/**
	 * Counterpart of the leading cap for the end of a run, using the last vertices of each half.
	 * With 12 vertices the top cap is 3, 5, 11, 9 and the bottom cap is 2, 8, 10, 4.
	 */
	private static VertexArray getNextFalseTempVertexForDefaultArea(int index, VertexArray[] vertexArray, byte faceIndex) {

		int vertexCount;
		int vertexIndex[] = new int[4];

		vertexCount = vertexArray[index].getVertexCount();
		int half = vertexCount / 2;

		if (faceIndex == 5) {
			vertexIndex[0] = half - 3;
			vertexIndex[1] = half - 1;
			vertexIndex[2] = vertexCount - 1;
			vertexIndex[3] = vertexCount - 3;
		} else if (faceIndex == 4) {
			vertexIndex[0] = half - 4;
			vertexIndex[1] = vertexCount - 4;
			vertexIndex[2] = vertexCount - 2;
			vertexIndex[3] = half - 2;
		} else if (faceIndex == 2) {
			vertexIndex[0] = half - 2;
			vertexIndex[1] = half - 1;
			vertexIndex[2] = half - 3;
			vertexIndex[3] = half - 4;
		} else if (faceIndex == 3) {
			vertexIndex[0] = vertexCount - 1;
			vertexIndex[1] = vertexCount - 2;
			vertexIndex[2] = vertexCount - 4;
			vertexIndex[3] = vertexCount - 3;
		}

		VertexArray newArray = new VertexArray(4);

		for (int i = 0; i < 4; i++) {
			newArray.setVertex(i, vertexArray[index].getVertex(vertexIndex[i]));
		}
		newArray.m_isPositiveValue = vertexArray[index].m_isPositiveValue;

		return newArray;
	}

	/**
	 * StackBar, Pyramid(stack version)で使用
	 * @param clusteredIndex
	 * @param stackIndex
	 * @param faceIndex
	 * @param renderer
	 * @return 見える面のElement3DShape
	 */
	private static ArrayList<Element3DShape> stackElementTemplete(int clusteredIndex, int stackIndex, int[][] faceIndex, Stack3DRenderer renderer) {

		VertexArray vertexArray = renderer.m_vertexArray[clusteredIndex][stackIndex];
		ArrayList<Element3DShape> list = new ArrayList<Element3DShape>();
		Element3DShape element3d = null;

		// The row number in the face table becomes the element's face code, so the table's row
		// order decides which code each face gets.
		for (int i = 0 ; i < faceIndex.length ; i++) {
			// Hidden check
			if (isHiddenFace(faceIndex[i], vertexArray, renderer) == false) {
				element3d = calcElement3D(clusteredIndex, stackIndex, vertexArray, faceIndex[i], renderer, (byte) i);
				list.add(element3d);
			}
		}
		return list;
	}

	/**
	 * Builds one face element. Its style comes from the render view for (clusteredIndex,
	 * stackIndex), its polygon joins the projected sample vertices in order, and its depth key is
	 * their mean eye-space z. Area faces pass -1 as stackIndex.
	 */
	private static Element3DShape calcElement3D(int clusteredIndex, int stackIndex, VertexArray vertexArray, int[] sampleIndex, Chart3DRenderer renderer, byte faceIndex) {

		Element3DShape element3d = new Element3DShape(renderer.getRenderView().getElementStyle(clusteredIndex, stackIndex), renderer.getRenderView().getElements());

		Shape polygon = createPolygon(sampleIndex, vertexArray, renderer);
		float zAxisSum = calcZAxisSum(sampleIndex, vertexArray, renderer);

		element3d.setAll(clusteredIndex, stackIndex, polygon, zAxisSum, faceIndex, renderer.getCoordinatesSystem().m_drawingCube);
		return element3d;
	}

	/**
	 * Unlike calcElement3D, the depth key averages only five samples spread over the outline, at
	 * positions 0, k, 2k, 3k and 4k, where k = (length - 1) / 4. A 37-entry outline samples 0, 9,
	 * 18, 27 and 36 and divides by 5. The loop stops after the fifth sample because index > 3 is
	 * checked after adding.
	 */
	private static Element3DShape calcCurvedElement3D(int clusteredIndex, int stackIndex, int[] sampleIndex, Chart3DRenderer renderer, byte faceIndex) {

		VertexArray vertexArray = renderer.m_vertexArray[clusteredIndex][stackIndex];

		Element3DShape element3d = new Element3DShape(renderer.getRenderView().getElementStyle(clusteredIndex, stackIndex), renderer.getRenderView().getElements());

		Shape polygon = createPolygon(sampleIndex, vertexArray, renderer);
		// 다른 도형은 다른 도형과 겹치지 않으므로, 자신의 보이는 형태로 도형의 순서를 지정
		// Curved는 다른 도형과 겹치므로, 사이 값으로 도형 순서를 지정
		float zAxisSum = 0;
		if (sampleIndex == null || sampleIndex.length == 0) {
			zAxisSum = 0;
		} else {
			DrawingCube drawingCube = renderer.getCoordinatesSystem().m_drawingCube;
			int indexInterval = (sampleIndex.length - 1) / 4;

			int index = 0;
			for (; index < sampleIndex.length; index++) {
				zAxisSum += drawingCube.getEyesPoint(vertexArray.getVertex(sampleIndex[index * indexInterval])).z;
				if (index > 3) {
					break;
				}
			}
			zAxisSum = index == 0 ? 0 : zAxisSum / (index + 1);
		}
		element3d.setAll(clusteredIndex, stackIndex, polygon, zAxisSum, faceIndex, renderer.getCoordinatesSystem().m_drawingCube);
		return element3d;
	}

	/**
	 * Judges back-facing from the first three sample vertices in screen space; area2 > 0 is named
	 * clockwise. Two independent flips may apply, and when both apply they cancel. The final rule
	 * in isHiddenFaceCommon also depends on whether the value is positive.
	 */
	private static boolean isHiddenFace(int[] sampleIndex, VertexArray vertexArray, Chart3DRenderer renderer) {
		DrawingCube drawingCube = renderer.getCoordinatesSystem().m_drawingCube;

		Point2D.Double p1 = drawingCube.getScreenPoint(vertexArray.getVertex(sampleIndex[0]));
		Point2D.Double p2 = drawingCube.getScreenPoint(vertexArray.getVertex(sampleIndex[1]));
		Point2D.Double p3 = drawingCube.getScreenPoint(vertexArray.getVertex(sampleIndex[2]));

		boolean clockwise = area2(p1, p2, p3) > 0;

		// LineChart와 3D Area차트는 Category축을 뒤집으면 Shape의 Winding Order가 바뀌므로 반전한다
		if ((renderer.getRenderView().is3DArea() || renderer.getRenderView().getChartFormatDoc().isLineChart())
				&& renderer.isCategoryAxisReversed()) {
			clockwise = clockwise ? false : true;
		}

		// StackChartでValue軸が逆転しているときだけ例外処理
		if (renderer.isStacked() && isValueAxisReversed(renderer)) {
			clockwise = clockwise ? false : true;
		}

		return isHiddenFaceCommon(vertexArray.m_isPositiveValue, clockwise);
	}

	/**
	 * A face is hidden when the value is positive and area2 > 0, or when the value is non-positive
	 * and area2 <= 0, after the flips. Positive and negative values therefore show faces of
	 * opposite winding.
	 */
	private static boolean isHiddenFaceCommon(boolean isPositive,
			boolean clockwise) {
		return (isPositive && clockwise) || (isPositive == false && clockwise == false);
	}

	/**
	 * Value軸が逆転しているか
	 *
	 * @param renderer
	 * @return 逆転しているときtrue
	 */
	private static boolean isValueAxisReversed(Renderer renderer) {
		return renderer.getGroupView().getAxis((byte) 1).isReversePlotOrder();
	}

	/**
	 * Cross product of (p1 - c) and (p2 - c), which is twice the signed area of the triangle; only
	 * its sign is used. For example, p1 (1,0), p2 (0,1) and c (0,0) give 1.
	 */
	private static double area2(Point2D.Double p1, Point2D.Double p2, Point2D.Double c) {
		return (p1.x - c.x) * (p2.y - c.y) - (p1.y - c.y) * (p2.x - c.x);
	}

	/**
	 * 指定された頂点のeye座標zの平均を返す
	 *
	 * @param sampleIndex
	 * @param vertexArray
	 * @param renderer
	 * @return zの平均値
	 */
	private static float calcZAxisSum(int[] sampleIndex, VertexArray vertexArray, Chart3DRenderer renderer) {
		float eyeZSum = 0;
		float eyeZAverage = 0;

		// Null or empty samples give 0. Otherwise, for example, z values 2, 4 and 9 average to 5.
		if (sampleIndex == null || sampleIndex.length == 0) {
			eyeZAverage = 0;
		} else {
			DrawingCube drawingCube = renderer.getCoordinatesSystem().m_drawingCube;

			for (int index = 0; index < sampleIndex.length; index++) {
				eyeZSum += drawingCube.getEyesPoint(vertexArray.getVertex(sampleIndex[index])).z;
			}

			eyeZAverage = eyeZSum / sampleIndex.length;
		}

		return eyeZAverage;
	}

	/**
	 * An empty list yields an empty array, which the face loops treat as having no faces.
	 */
	private static VertexArray[] convertArrayListToVertexArray(ArrayList<VertexArray> list) {
		return list.toArray(new VertexArray[list.size()]);
	}

	/**
	 * Projects each sample vertex through the DrawingCube and joins the points in order. The first
	 * point starts the path because getCurrentPoint is null until moveTo, and closePath adds the
	 * edge back to it.
	 */
	private static Shape createPolygon(int[] sampleIndex, VertexArray vertexArray, Chart3DRenderer renderer) {
		DrawingCube drawingCube = renderer.getCoordinatesSystem().m_drawingCube;
		GeneralPath path = new GeneralPath();
		Point2D.Double[] p = new Point2D.Double[sampleIndex.length];

		for (int i = 0; i < sampleIndex.length; i++) {
			p[i] = drawingCube.getScreenPoint(vertexArray.getVertex(sampleIndex[i]));
			if (path.getCurrentPoint() == null) {
				path.moveTo((float) p[i].x, (float) p[i].y);
			} else {
				path.lineTo((float) p[i].x, (float) p[i].y);
			}
		}

		path.closePath();

		return path;
	}

	/**
	 * vertexArrayの全頂点を順につないだ閉じたShapeを作る
	 *
	 * @param vertexArray
	 * @param renderer
	 * @return 閉じたGeneralPath
	 */
	private static Shape createAreaFrontBackPolygon(VertexArray vertexArray, Chart3DRenderer renderer) {
		DrawingCube drawingCube = renderer.getCoordinatesSystem().m_drawingCube;
		GeneralPath path = new GeneralPath();
		Point2D.Double[] p = new Point2D.Double[vertexArray.getVertexCount()];

		for (int i = 0; i < vertexArray.getVertexCount(); i++) {
			p[i] = drawingCube.getScreenPoint(vertexArray.getVertex(i));

			if (path.getCurrentPoint() == null) {
				path.moveTo((float) p[i].x, (float) p[i].y);
			} else {
				path.lineTo((float) p[i].x, (float) p[i].y);
			}
		}

		path.closePath();

		return path;
	}

    /**
     * Projects like createPolygon, but the pen lifts at interruptIndex (moveTo instead of lineTo)
     * and the path is left open. The edge leading into that vertex and the closing edge are
     * therefore not part of this outline.
     */
    private static Shape createSurface3DPolygon(int[] sampleIndex,
			                                    int interruptIndex,
			                                    SurfaceChartVertexArray vertexArray,
			                                    Chart3DRenderer renderer) {
    	DrawingCube drawingCube = renderer.getCoordinatesSystem().m_drawingCube;
    	GeneralPath path = new GeneralPath();
    	Point2D.Double[] p = new Point2D.Double[sampleIndex.length];
    	for (int j = 0; j < sampleIndex.length; j++) {
    		p[j] = drawingCube.getScreenPoint(vertexArray.getVertex(sampleIndex[j]));

    		// interruptIndexの頂点へは線を引かずにmoveToする
    		if (path.getCurrentPoint() == null || j == interruptIndex) {
    			path.moveTo((float) p[j].x, (float) p[j].y);
    		} else {
    			path.lineTo((float) p[j].x, (float) p[j].y);
    		}
    	}
    	return path;
    }

    /**
     * Surface3DRendererのElementを計算する
     *
     * @param renderer
     */
	public static void calcSurfaceChartElements(Surface3DRenderer renderer) {
		int categoryCount = renderer.getCategoryCount();
		int seriesCount = renderer.getSeriesCount();
		boolean isCategoryAxisReversed = renderer.isCategoryAxisReversed();
		boolean isSeriesAxisReversed = renderer.isSeriesAxisRevered();
		int destCateIndex, destSeriIndex;

		// Cells lie between neighbouring grid lines, so there are categoryCount - 1 by seriesCount
		// - 1 of them. A reversed axis maps loop index i to count - 1 - i; with 5 categories, loop
		// index 0 reads category 4.
		for (int cateIndex = 0; cateIndex < categoryCount - 1; cateIndex++) {
            destCateIndex = isCategoryAxisReversed ? categoryCount -1 - cateIndex
                                                   : cateIndex;
			for (int seriesIndex = 0; seriesIndex < seriesCount - 1; seriesIndex++) {
                destSeriIndex = isSeriesAxisReversed ? (seriesCount -1 - seriesIndex)
                                                     : seriesIndex;

				// Surfaceは4点で決まるものなので、vertexは4以上のものを取得する。
				if (renderer.getVertexArray(destSeriIndex, destCateIndex).getVertexCount() >= 4) {
					ArrayList shapes = renderer.getElements().getChildren();
					SurfaceChartVertexArray vertexArray = (SurfaceChartVertexArray) renderer.getVertexArray(destSeriIndex, destCateIndex);
					ArrayList<Element3DShape> list = new ArrayList<Element3DShape>();

					////// 法線ベクトル算出用箇所 //////
					_3DRec _3drec = renderer.getChartFormatDoc().get3DOption();
					// dirV starts as (1,0,0) and is turned by the 3D option's rotation and
					// elevation angles, read as degrees. Because Z holds the old x, X the old y
					// and Y the old z, the result is (cos r·cos e, -sin r·cos e, sin e); rotation
					// 0 and elevation 0 leave (1,0,0). The same direction is recomputed for every
					// cell.
					Vertex dirV = new Vertex(1, 0, 0);
					final double ROTATIONANGLE = Math.toRadians(_3drec.getRotationAngle());
					final double ELEVATIONANGLE = Math.toRadians(_3drec.getElevationAngle());
					final double COSX = Math.cos(ROTATIONANGLE);
					final double SINX = Math.sin(ROTATIONANGLE);
					final double COSY = Math.cos(ELEVATIONANGLE);
					final double SINY = Math.sin(ELEVATIONANGLE);
					double Z = dirV.x;
					double X = dirV.y;
					double Y = dirV.z;
					dirV.x = COSX * COSY * Z + SINX * X - COSX * SINY * Y;
					dirV.y = SINX * SINY * Y + (COSX * X + -SINX * COSY * Z);
					dirV.z = SINY * Z + COSY * Y;
					////////////////////////////////////////
					int numPolygons = vertexArray.polygonIndexArray.size();
				    // Value軸の目盛数と反転を取得
				    Axis valueAxis = renderer.getGroupView().getAxis((byte)1);
				    // div is the number of major units on the value axis, truncated. For example,
				    // min 0, max 100 and major unit 20 give 5.
				    int div = (int)((valueAxis.max - valueAxis.min) / valueAxis.majorUnit);
				    boolean reversed = valueAxis.isReversePlotOrder();
					for (int i = 0; i < numPolygons; i++) {

						int[] sampleIndex = vertexArray.polygonIndexArray.get(i).polygonIndex;
						int notDrawingIndex = vertexArray.polygonIndexArray.get(i).notDrawingIndex;
						int legendIndex;
						// With div 5, legend index 0 becomes 4 and 4 becomes 0; a result below 0
						// is clamped to 0.
						if (reversed) {
							// Value軸が逆転しているときはLegendのIndexも逆にする
							legendIndex = div - vertexArray.getLegendIndex(i) - 1;
							legendIndex = (legendIndex < 0) ? 0 : legendIndex;
						} else {
							legendIndex = vertexArray.getLegendIndex(i);
						}
						// The style is looked up with 0 as the first index and the legend index as
						// the second, so cells share styles by legend index rather than by
						// position.
						DataFormatDoc dfd = renderer.getRenderView().getElementStyle(0, legendIndex);
						GroupOfElements goe = renderer.getRenderView().getElements();
						Element3DSurfaceShape element3d = new Element3DSurfaceShape(dfd, goe);
						element3d.filled = renderer.getChartFormatDoc().isSurfaceFilled();
						element3d.shaded = renderer.getChartFormatDoc().isSurfaceShaded();
						Shape polygon = createPolygon(sampleIndex, vertexArray, renderer);
						float zAxisSum = calcZAxisSum(sampleIndex, vertexArray, renderer);
						// Both the closed polygon and the open outline are stored; notDrawingIndex
						// comes from the same polygon index entry.
						Shape backGroundPolygon = createSurface3DPolygon(sampleIndex, notDrawingIndex, vertexArray, renderer);

						// PolygonArrayListのIndexに対応したVertexIndexから取得した頂点Vertexを、ポリゴンの法線を求めるのに必要な最低限の3つに絞り込む
						Vertex[] currentPolygonVertexIndexes = getNonlinearVerticesFromPolygon(sampleIndex, vertexArray);

						// inRad stays 1 when no usable normal exists: fewer than three
						// non-collinear vertices, or a zero-length edge among the three.
						double inRad = 1;
						if (currentPolygonVertexIndexes != null && currentPolygonVertexIndexes.length >= 3) {
							Vertex v0 = currentPolygonVertexIndexes[0];
							Vertex v1 = currentPolygonVertexIndexes[1];
							Vertex v2 = currentPolygonVertexIndexes[2];

							// 法線VectorをNに代入していく
							Vertex n = null;

							double d1 = getVertexLength(v2, v1);
							double d2 = getVertexLength(v1, v0);
							if (d1 != 0 && d2 != 0) {
								Vertex v1v2n = new Vertex(
										(v2.x - v1.x) / d1,
										(v2.y - v1.y) / d1,
										(v2.z - v1.z) / d1);
								Vertex v0v1n = new Vertex(
										(v1.x - v0.x) / d2,
										(v1.y - v0.y) / d2,
										(v1.z - v0.z) / d2);

								// n is the cross product of the unit edge vectors v1→v2 and v0→v1.
								// When normalised, its dot product with dirV is the cosine of the
								// angle between them; a zero-length n is left unnormalised and
								// only traced.
								n = new Vertex(
										v1v2n.y * v0v1n.z - v1v2n.z * v0v1n.y,
										v1v2n.z * v0v1n.x - v1v2n.x * v0v1n.z,
										v1v2n.x * v0v1n.y - v1v2n.y * v0v1n.x);

								//nにあるベクトルの大きさを求める
								double absn = Math.sqrt(n.x * n.x + n.y * n.y + n.z * n.z);
								// Normal Vectorが0かどうかをチェックし、0でない場合は正規化をする
								if (absn != 0) {
									n.x /= absn;
									n.y /= absn;
									n.z /= absn;
								}
								else {
									TFLog.trace(TFLog.Category.CALC, "Illegal Normal Vector.");
								}
							}

							// dirVとnとの内積を求めて、場合によって色を補正
							inRad = (n == null) ? 1 : dirV.x * n.x + dirV.y * n.y + dirV.z * n.z;
						}
						// Surface elements always get clustered index 0 and face code 2. The
						// legend index is passed both as stack index and as its own argument,
						// together with the open outline and inRad.
						element3d.setAll(0, legendIndex, polygon, zAxisSum, (byte) 2, renderer.getCoordinatesSystem().m_drawingCube, legendIndex, backGroundPolygon, inRad);
						list.add(element3d);
					}
					shapes.addAll(list);
				}
			}
		}
	}

	/**
	 * ポリゴンを作るために必要なコーナーポイントを指定された配列から最低限の本数だけ取り出す。
	 *
	 * @return ポリゴンを作るのに必要な最低ポイントの配列
	 */
	private static Vertex[] getNonlinearVerticesFromPolygon(int[] sampleIndex, SurfaceChartVertexArray vertexArray) {
		Vertex[] newArray = null;
		if (sampleIndex.length >= 3) {
			newArray = new Vertex[3];
			newArray[0] = vertexArray.getVertex(sampleIndex[0]);
			int index = 1;
			for (; index < sampleIndex.length; index++) {
				Vertex v = vertexArray.getVertex(sampleIndex[index]);

				// 違うVertexIndexで同じ座標のVertex値が入っている場合があるので、その場合スキップ
				// 前にセットされたVertexと同じ座標のVertexだったらスキップする
				if (!(newArray[0].x == v.x && newArray[0].y == v.y && newArray[0].z == v.z)) {
					newArray[1] = v;
					index++;
					break;
				}
			}
			// 同じ座標のVertexしか残っていなかった場合、ポリゴンは形成できない
			if (newArray[1] == null) {
				return null;
			}
			for (; index < sampleIndex.length; index++) {
				Vertex v = vertexArray.getVertex(sampleIndex[index]);

 				// 2つポイントが決まっている状態で、3つ目のポイントが同じ座標、あるいは１つ目と直線上にある場合にスキップして法線ベクトルを求める
 				// 事前にこのケースを排除しないと、最後の外積計算の段階で大きいValueが発生して条件判定に影響を与えてしまう。
				Vertex v0 = newArray[0];
				Vertex v1 = newArray[1];
				double d1 = getVertexLength(v0, v1);
				double d2 = getVertexLength(v1, v);
				boolean isOneLine;
				if (d1 == 0 || d2 == 0) {
					// 長さが0のベクトルは無条件に等号とみなす
					isOneLine = true;
				} else {
					// こっちはVertexが等号でなくとも、値で一次式かどうか判定する
					double dotProduct = (v1.x - v0.x) * (v.x - v1.x) + (v1.y - v0.y) * (v.y - v1.y) + (v1.z - v0.z) * (v.z - v1.z);
					isOneLine = (1.0 - Math.abs(dotProduct / d1 / d2)) < 0.0001;
				}
				if (!isOneLine) {
					newArray[2] = v;
					break;
				}
			}
			// 1次式のポイントのみで3つ目のポイントが確保できなかった場合、nullを返す
			if (newArray[2] == null) {
				return null;
			}
		}
		return newArray;
	}

	/**
	 * Euclidean distance between the two vertices; the order of the arguments does not change the
	 * result.
	 */
	private static double getVertexLength(Vertex v0, Vertex v1) {
		return Math.sqrt((v0.x-v1.x) * (v0.x-v1.x) + (v0.y-v1.y) *(v0.y-v1.y) + (v0.z-v1.z) * (v0.z-v1.z));
	}

}
