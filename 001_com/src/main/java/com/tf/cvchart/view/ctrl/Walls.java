/*
 * Builds the screen shapes of a chart's walls from the corner points of the axis group's 3D
 * drawing cube. calcWallsPosition chooses the shapes from the parent axis's type and direction and
 * from whether the first chart group draws 2D walls in a 3D chart. It stores the wall outlines in
 * public fields for the view and keeps a separate tracker shape covering them.
 */
package com.tf.cvchart.view.ctrl;

import com.tf.cvchart.doc.Node;
import com.tf.cvchart.view.WallsView;
import com.tf.cvchart.view.ctrl.chart3d.DrawingCube;
import com.tf.cvchart.view.ctrl.coordinates.CoordinatesSystem;

import java.awt.Shape;
import java.awt.geom.Area;
import java.awt.geom.GeneralPath;

/**
 * 벽면을 나타내는 클래스
 */
public final class Walls extends AbstractNode
{
	private Shape trackerShape;

	public Shape floorShape;

	public Shape sideShape;

	/**
	 * Refreshed from the first chart group at the start of each calcWallsPosition call; until then
	 * it is false.
	 */
	public boolean use2DWalls = false;

	public Walls(Node _model, AbstractNode _parent)
	{
		super(_model, _parent);

        painter = new WallsView(this);
	}

	public final void calcWallsPosition()
	{
		// This flag must be read before the branches below, because each branch tests it.
		use2DWalls = ((AxisGroup) parent.parent.parent).getFirstChartGroup()
				.has2DWallsIn3DChart();

		// Axis type 0 without 2D walls draws the floor as a quadrilateral through four cube
		// corners, taken in path order; which corners depends on the axis direction.
		if (getAxisType() == 0 && !use2DWalls) // 바닥면
		{
			final DrawingCube drawingCube = getDrawingCube();

			final int startX;

			final int startY;

			final int endX;

			final int endY;

			final GeneralPath path = new GeneralPath();

			if (isAxisHorizontal())
			{
				startX = 0;
				startY = 1;
				endX = 2;
				endY = 3;
			}
			else
			{
				startX = 0;
				startY = 4;
				endX = 7;
				endY = 3;
			}
			path.moveTo(drawingCube.getScrX(startX), drawingCube.getScrY(startX));
			path.lineTo(drawingCube.getScrX(startY), drawingCube.getScrY(startY));
			path.lineTo(drawingCube.getScrX(endX), drawingCube.getScrY(endX));
			path.lineTo(drawingCube.getScrX(endY), drawingCube.getScrY(endY));
			path.closePath();
			floorShape = path;
			trackerShape = floorShape;

		} else
		// 옆면과 뒷벽(3d)
		if (getAxisType() == 1 && !use2DWalls)
		{
			final DrawingCube drawingCube = getDrawingCube();

			final int startX;

			final int startY;

			final int endX;

			final int endY;

			final GeneralPath path = new GeneralPath();

			if (isAxisHorizontal())
			{
				startX = 0;
				startY = 1;
				endX = 2;
				endY = 3;
			}
			else
			{
				// With a vertical axis, the cube decides whether the side wall uses the corners on
				// the left or on the right.
				if (drawingCube.isLeftSideWall())
				{
					startX = 0;
					startY = 4;
					endX = 7;
					endY = 3;
				} else
				{
					startX = 1;
					startY = 5;
					endX = 6;
					endY = 2;
				}
			}
			path.moveTo(drawingCube.getScrX(startX), drawingCube.getScrY(startX));
			path.lineTo(drawingCube.getScrX(startY), drawingCube.getScrY(startY));
			path.lineTo(drawingCube.getScrX(endX), drawingCube.getScrY(endX));
			path.lineTo(drawingCube.getScrX(endY), drawingCube.getScrY(endY));
			path.closePath();
			floorShape = path;

			// 뒷벽
			final DrawingCube drawingCube1 = getDrawingCube();
			sideShape = drawingCube1.getBackgroundWallShape(drawingCube1.isFrontBackgroundWall());

			// The tracker shape is the union of the side and back walls, so either part falls
			// inside it.
			final Area tempShape = new Area(floorShape);
			tempShape.add(new Area(sideShape));
			trackerShape = tempShape;

		}
		// 3D 차트의 2D 벽면
		else
		if (getAxisType() == 1 && use2DWalls)
		{
			floorShape = getDrawingCube().getBackgroundWallShape(true );
			trackerShape = floorShape;

		}

	}

	private boolean isAxisHorizontal()
	{
		// Direction 0 is treated as horizontal; the parent must be an Axis.
		return ((Axis) parent).getAxisDirection() == 0;
	}

	public final byte getAxisType()
	{
		return ((Axis) parent).getAxisType();
	}

	private DrawingCube getDrawingCube()
	{
		// The drawing cube comes from the coordinate system of the AxisGroup three levels up.
		final AxisGroup axisGroup = (AxisGroup) parent.parent.parent;

		final CoordinatesSystem gcs = axisGroup.coordinatesSystem;

		return gcs.m_drawingCube;
	}

}
