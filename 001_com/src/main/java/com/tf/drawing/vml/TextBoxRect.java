/*
 * Holds the text-box rectangles parsed from a VML textboxrect string and resolves them to pixel
 * bounds for a given shape. parseTextBoxRect groups the formula arguments in fours.
 * getTextBoxBounds first turns the shape bounds 90 degrees for odd font rotations, then picks or
 * interpolates a TextBoxBounds by how many were parsed, maps the result through the shape's
 * CoordinateSpace and finally applies flipping. With three bounds, the single adjust handle's
 * value chooses or blends between them through getMidRectangle, while shapes that are not
 * AutoShapes ignore the parsed bounds and use the coordinate space's extent.
 */
package com.tf.drawing.vml;

import com.tf.drawing.AdjustHandle;
import com.tf.drawing.Argument;
import com.tf.drawing.AutoShape;
import com.tf.drawing.CoordinateSpace;
import com.tf.drawing.IShape;
import com.tf.drawing.Range;
import com.tf.drawing.TextFormat;
import com.tf.drawing.util.TransformUtil;

import java.awt.Rectangle;
import java.awt.geom.AffineTransform;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.StringTokenizer;

/**
 * VML 에서의 TextBoxRect 에 대응하는 객체입니다.
 * 인스턴스 생성시에는 변화식을 파싱해야하므로, 한번만 취득해서 사용해야합니다.
 * 이때, adjust value 로서 textboxrect 가 달라질 수 있습니다.
 * 정확한 계산을 위해서는 adjust value 로 픽셀값을 사용해야하므로 일단 AutoShape 을 parameter 로 사용합니다.
 */
public final class TextBoxRect implements Serializable {
	
	// /////////////////////////////////////////////////////////////////////////
	// Constants
	// /////////////////////////////////////////////////////////////////////////
	
	private static final TextBoxBounds SHAPE_BOUNDS = new TextBoxBounds(
			new Argument(0), new Argument(0), new Argument.Width(), new Argument.Height());
	
	/**
	 * Shared instance with one bounds running from (0, 0) to Argument.Width by Argument.Height.
	 */
	public static final TextBoxRect SHAPE_BOUNDS_TEXTBOXRECT = new TextBoxRect(
			new TextBoxBounds[] { SHAPE_BOUNDS });
	
	// /////////////////////////////////////////////////////////////////////////
	// Instance Variables
	// /////////////////////////////////////////////////////////////////////////
	
	private TextBoxBounds[] textBoxBounds;
	
	// /////////////////////////////////////////////////////////////////////////
	// Constructors
	// /////////////////////////////////////////////////////////////////////////
	
	public TextBoxRect(String paramString) {
		this(parseTextBoxRect(paramString));
	}
	
	private TextBoxRect(TextBoxBounds[] newTextBoxBounds) {
		this.textBoxBounds = newTextBoxBounds;
	}
	
	// /////////////////////////////////////////////////////////////////////////
	// Methods
	// /////////////////////////////////////////////////////////////////////////
	
	public final Rectangle getTextBoxBounds(IShape shape, Rectangle sbounds) {
		return getTextBoxBounds(shape, sbounds, false);
	}
	
	public final Rectangle getTextBoxBounds(IShape shape, Rectangle sbounds,
			boolean noAngle) {
		// 1. pre rotation
		Rectangle realBounds;
		// Odd font rotations turn the bounds 90 degrees about their centre, swapping width and
		// height: 100 by 40 at (0, 0) becomes roughly (30, -30, 40, 100); a negative odd rotation
		// gives -1 here and is not turned.
		if (shape.getTextFormat().getFontRotation() % 2 == 1) {
			realBounds = AffineTransform.getRotateInstance(Math.PI / 2,
					sbounds.getCenterX(), sbounds.getCenterY())
					.createTransformedShape(sbounds).getBounds();
		} else {// 0 or 2
			realBounds = sbounds;
		}
		
		// 2. get from formula
		CoordinateSpace coordspace = shape.getCoordinateSpace();
		Rectangle shapeBounds;
		if (!(shape instanceof AutoShape)) {
			// not an auto shape
			CoordinateSpace cspace = shape.getCoordinateSpace();
			// Bounds come straight from the coordinate space edges, each rounded; left 10.4 and
			// right 110.6 give x 10 and width 100, the rounding of 100.2.
			int x = (int) Math.round(cspace.getLeft());
			int y = (int) Math.round(cspace.getTop());
			int width = (int) Math.round(cspace.getRight() - cspace.getLeft());
			int height = (int) Math.round(cspace.getBottom() - cspace.getTop());
			shapeBounds = new Rectangle(x, y, width, height);
		} else {
			// get from shape
			shapeBounds = null;
			// The parsed count picks the rule: a single bounds is used as is, and two bounds
			// choose by text direction, the first for horizontal text and the second otherwise.
			if (textBoxBounds.length == 1) {
				shapeBounds = textBoxBounds[0].toRectangle(shape, realBounds);
			}
			if (textBoxBounds.length == 2) {
				if (isHorizontalText(shape.getTextFormat()) == true) {
					shapeBounds = textBoxBounds[0].toRectangle(shape,
							realBounds);
				} else {
					shapeBounds = textBoxBounds[1].toRectangle(shape,
							realBounds);
				}
			}
			if (textBoxBounds.length == 3) // adjust value 에 따라 세 bounds 사이를 보간
			{
				shapeBounds = getTextBoxBoundsWhen3BoundsFound(textBoxBounds,
						(AutoShape) shape, realBounds);
			}
			if (textBoxBounds.length == 6) {// 가로 텍스트는 앞의 3개, 세로 텍스트는 뒤의 3개 사용
				if (isHorizontalText(shape.getTextFormat()) == true) {
					shapeBounds = getTextBoxBoundsWhen3BoundsFound(
							textBoxBounds, (AutoShape) shape, realBounds);
				} else {
					TextBoxBounds[] moveBounds = new TextBoxBounds[3];
					System.arraycopy(textBoxBounds, 3, moveBounds, 0, 3);
					shapeBounds = getTextBoxBoundsWhen3BoundsFound(moveBounds,
							(AutoShape) shape, realBounds);
				}
			}
			// Any count other than 1, 2, 3 or 6, or a three-way pick that returns null, ends here
			// with an exception.
			if (shapeBounds == null) {
				throw new IllegalStateException(
						"Can't find matching textboxrect.");
			}
		}
		
		// The chosen rectangle is passed to the coordinate space's mapSpace together with the
		// pre-rotated bounds.
		Rectangle transformed = coordspace.mapSpace(shapeBounds, realBounds);
		
		// 3. do not rotate back if noAngle is true
		if (noAngle) {
			AffineTransform trans = new AffineTransform();
			// mirror 처리
			if (shape.isFlipH() ^ shape.isFlipV()) {// 한 방향으로만 반전된 경우 좌우 반전
				// The mirror is x' = 2cx - x about the centre: with centre x 50, a span 10 to 30
				// becomes 70 to 90; flipping both ways or neither leaves the identity, and the 90
				// degree pre-rotation is not undone.
				trans = AffineTransform.getTranslateInstance(
						realBounds.getCenterX(), realBounds.getCenterY());
				trans.scale(-1.0, 1);
				
				trans.translate(-realBounds.getCenterX(), -realBounds
						.getCenterY());
			}
			return trans.createTransformedShape(transformed).getBounds();
			
		}
		
		return TransformUtil.getFlipTransform(shape, realBounds.getCenterX(),
				realBounds.getCenterY()).createTransformedShape(transformed)
				.getBounds();
	}
	
	/**
	 * text 갯수가 3개일때의 textbox bounds 의 위치를 구합니다.
	 */
	private final static Rectangle getTextBoxBoundsWhen3BoundsFound(
			TextBoxBounds[] macthedBounds, AutoShape shape, Rectangle sbounds) {
		AdjustHandle[] ahs = shape.getAdjustHandles();
		if (ahs == null || ahs.length != 1) {
			throw new IllegalStateException(
					"textboxrect의 개수가 3개인 도형의 adjust handle은  반드시 한개여야 합니다. <adjust handles :"
							+ ahs + ">");
		}
		AdjustHandle handle = shape.getAdjustHandles()[0];
		
		// Needs exactly one adjust handle; its X range is used if set, else its Y range, and
		// isXRange tells getRealValue which axis to resolve.
		Range range = handle.getXRange();
		boolean isXRange = true;
		if (range == null) {
			range = handle.getYRange();
			isXRange = false;
		}
		
		double rangePointStart = range.start
				.getRealValue(shape, isXRange, sbounds);
		double rangePointEnd = range.end.getRealValue(shape, isXRange, sbounds);
		// This is half of the span, not start plus half: start 0 and end 100 give 50, but start 20
		// and end 100 give 40.
		double rangePointMidEnd = (rangePointEnd - rangePointStart) / 2;
		
		int adjValue = shape.getAdjustValue(0);
		
		// With start 0 and end 100, adjust 25 blends the first and second bounds at 25 / 50 = 0.5,
		// 50 returns the second, and 75 blends the second and third at (75 - 50) / 50 = 0.5;
		// values at or beyond either end pick the outer bounds.
		if (adjValue <= rangePointStart) {
			return macthedBounds[0].toRectangle(shape, sbounds);
		} else if (adjValue > rangePointStart && adjValue < rangePointMidEnd) {
			return getMidRectangle(macthedBounds[0], macthedBounds[1], shape,
					(adjValue - rangePointStart)
							/ (rangePointMidEnd - rangePointStart), sbounds);
		} else if (adjValue == rangePointMidEnd) {
			return macthedBounds[1].toRectangle(shape, sbounds);
		} else if (adjValue > rangePointMidEnd && adjValue < rangePointEnd) {
			return getMidRectangle(macthedBounds[1], macthedBounds[2], shape,
					(adjValue - rangePointMidEnd)
							/ (rangePointEnd - rangePointMidEnd), sbounds);
		} else if (adjValue >= rangePointEnd) {
			return macthedBounds[2].toRectangle(shape, sbounds);
		}
		// Every adjust value that is not NaN meets one of the branches above, so null comes back
		// only when a range value is NaN.
		return null;
	}
	
	private final static Rectangle getMidRectangle(TextBoxBounds p1,
			TextBoxBounds p2, AutoShape shape, double ratio, Rectangle sbounds) {
		// Each edge moves linearly from p1 toward p2 with the delta rounded, so left 0 going to 40
		// at ratio 0.5 gives 20; the edges are then ordered, so crossed edges still give a
		// non-negative size.
		int x1 = p1.getX1(shape, sbounds); // left
		int y1 = p1.getY1(shape, sbounds); // top
		int x2 = p1.getX2(shape, sbounds); // right
		int y2 = p1.getY2(shape, sbounds); // bottom
		
		int diffX1 = p2.getX1(shape, sbounds) - x1;
		int diffY1 = p2.getY1(shape, sbounds) - y1;
		int diffX2 = p2.getX2(shape, sbounds) - x2;
		int diffY2 = p2.getY2(shape, sbounds) - y2;
		
		x1 = x1 + (int) Math.round(diffX1 * ratio);
		y1 = y1 + (int) Math.round(diffY1 * ratio);
		x2 = x2 + (int) Math.round(diffX2 * ratio);
		y2 = y2 + (int) Math.round(diffY2 * ratio);
		
		return new Rectangle(Math.min(x1, x2), Math.min(y1, y2), Math.abs(x2
				- x1), Math.abs(y2 - y1));
	}
	
	/**
	 * 현재의 텍스트 흐름이 Horizontal한지 여부를 반환합니다.
	 * 
	 * @param textFormat
	 *            검사할 TextFormat
	 * @return horizontal한 경우는 true, 그렇지 않은 경우는 false
	 */
	private static final boolean isHorizontalText(TextFormat textFormat) {
		// Flow types 0 and 4 count as horizontal; every other value counts as vertical.
		switch (textFormat.getFlowType()) {
			case 0:
			case 4:
				return true;
			
			default:
				break;
		}
		return false;
	}
	
	/**
	 * ';' 또는 ',' 로 구분된 값을 4개씩 묶어 TextBoxBounds 로 변환합니다.
	 */
	private final static TextBoxBounds[] parseTextBoxRect(String paramString) {
		// Tokens split on both ';' and ',' with empty tokens skipped, and the count is divided by
		// 4 with leftovers dropped: "0,0,10,10;5,5,20,20" gives two bounds, and a five-token
		// string gives one.
		ArrayList<Argument> parsedList = new ArrayList<Argument>();
		StringTokenizer stt = new StringTokenizer(paramString, ";,");
		while (stt.hasMoreTokens()) {
			parsedList.add(Argument.create(stt.nextToken()));
		}
		
		TextBoxBounds[] tbbounds = new TextBoxBounds[parsedList.size() / 4];
		for (int i = 0; i < tbbounds.length; i++) {
			tbbounds[i] = new TextBoxBounds(parsedList.get(i * 4), parsedList
					.get(i * 4 + 1), parsedList.get(i * 4 + 2), parsedList
					.get(i * 4 + 3));
		}
		return tbbounds;
	}
	
	/**
	 * textboxrect 의 정의를 표현하는 내부 객체.
	 */
	public final static class TextBoxBounds implements Serializable {
		
		private Argument x1, y1, x2, y2; // left, top, right, bottom
		
		public TextBoxBounds(Argument x1noAngle, Argument y1noAngle,
				Argument x2noAngle, Argument y2noAngle) {
			this.x1 = x1noAngle;
			this.y1 = y1noAngle;
			this.x2 = x2noAngle;
			this.y2 = y2noAngle;
		}
		
		/**
		 * x values resolve on the x axis and y values on the y axis, each rounded; x1 80 and x2 20
		 * give x 20 and width 60.
		 */
		public final Rectangle toRectangle(IShape shape, Rectangle sbounds) {
			int nx1 = getX1(shape, sbounds);
			int ny1 = getY1(shape, sbounds);
			int nx2 = getX2(shape, sbounds);
			int ny2 = getY2(shape, sbounds);
			return new Rectangle(Math.min(nx1, nx2), Math.min(ny1, ny2),
					Math.abs(nx2 - nx1), Math.abs(ny2 - ny1));
		}
		
		public final int getY2(IShape shape, Rectangle sbounds) {
			return (int) Math.round(y2.getRealValue(shape, false, sbounds));
		}
		
		public final int getX2(IShape shape, Rectangle sbounds) {
			return (int) Math.round(x2.getRealValue(shape, true, sbounds));
		}
		
		public final int getY1(IShape shape, Rectangle sbounds) {
			return (int) Math.round(y1.getRealValue(shape, false, sbounds));
		}
		
		public final int getX1(IShape shape, Rectangle sbounds) {
			return (int) Math.round(x1.getRealValue(shape, true, sbounds));
		}
	}
	
}
