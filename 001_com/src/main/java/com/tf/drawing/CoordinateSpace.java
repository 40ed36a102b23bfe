package com.tf.drawing;

import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.Dimension2D;
import java.awt.geom.GeneralPath;
import java.awt.geom.PathIterator;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

/**
 * 좌표 공간. 이 공간의 좌표를 다른 rectangle로 변환하는 메소드를 가진다.
 */
public final class CoordinateSpace {

	//////////////////////////////////////////////////////////////////////////////////////////////
	// // constants
	public static final CoordinateSpace DEFAULT = new CoordinateSpace(0, 0, 21600, 21600);

	//////////////////////////////////////////////////////////////////////////////////////////////
	// // fields

	private Rectangle2D.Double space = 
			new Rectangle2D.Double();

	//////////////////////////////////////////////////////////////////////////////////////////////
	// // constructors

	/**
	 * Creates coordinate space. the default location is (0, 0) and the default size is (0, 0).
	 */
	public CoordinateSpace() {
	}

	/**
	 * Creates ClipBoard with specified coordinate.
	 *
	 * @param left x of location
	 * @param top y of location
	 * @param right x of the right edge
	 * @param bottom y of the bottom edge
	 */
	public CoordinateSpace(double left, double top, double right, double bottom) {
		// The arguments are edges, not a size: (0, 0, 21600, 21600) gives a 21600 by 21600 space.
		this(new Rectangle2D.Double(left, top, right - left, bottom - top));
	}
	
	/**
	 * Creates ClipBoard with specified coordinate.
	 *
	 * @param rect the space rectangle
	 */
	public CoordinateSpace(Rectangle2D rect) {
		this();
		space.setFrame(rect);
	}

	//////////////////////////////////////////////////////////////////////////////////////////////
	// // methods

	/**
	 * Getter.
	 * 
	 * @return the space rectangle
	 */
	public final Rectangle2D getCooridnateRectangle() {
		// The live rectangle is returned, so changes made through it alter this space.
		return space;
	}
	
	public final double getLeft() {
		return space.x;
	}
	
	public final double getTop() {
		return space.y;
	}
	
	public final double getRight() {
		return space.x + space.width;
	}
	
	public final double getBottom() {
		return space.y + space.height;
	}

	/**
	 * Setter.
	 *
	 * @param x location x
	 * @param y location y
	 */
	public final void setLocation(double x, double y) {
		space.x = x;
		space.y = y;
	}

	/**
	 * Getter.
	 * 
	 * @return double width of space
	 */
	public final double getWidth() {
		return space.width;
	}

	/**
	 * Setter.
	 * 
	 * @param width
	 *            width of space
	 */
	public final void setWidth(double width) {
		space.width = width;
	}

	/**
	 * Getter.
	 * 
	 * @return double height of space
	 */
	public final double getHeight() {
		return space.height;
	}

	/**
	 * Setter.
	 * 
	 * @param height
	 *            height of space
	 */
	public final void setHeight(double height) {
		space.height = height;
	}

	/**
	 * Maps the x value from the other clipboard. (one step compute)
	 * 
	 * @param x 이맵하려는 clipboard에서의 x
	 * @param temp 맵된 결과가 존재하는 clipboard의 x
	 * @param width 맵된 결과가 존재하는 clipboard의 너비
	 * 
	 * @return mapped x value
	 */
	private double mapX(double x, double temp, double width) {
		// The offset from this space's origin is scaled and then moved to the target origin. With
		// DEFAULT and a target at x 100 that is 200 wide, x 10800 maps to 200.
		return mapWidth(x - space.x, width) + temp;
		}

	/**
	 * Maps the x value from the other clipboard. (one step compute)
	 * 
	 * @param x 이맵하려는 clipboard에서의 x
	 * @param res 맵할 대상이 되는,맵된 결과의 x값이 존재하는 clipboard
	 * 
	 * @return mapped x value
	 */
	public final double mapX(double x, Rectangle2D res) {
		return mapX(x, res.getX(), res.getWidth());
	}

	
	private double mapY(double y, double temp, double height) {
		return mapHeight(y - space.y, height) + temp;
	}

	/**
	 * Maps the y value from the other clipboard. (one step compute)
	 * 
	 * @param y
	 *            이맵하려는 clipboard에서의 y
	 * @param res
	 *            맵할 대상이 되는,맵된 결과의 y가 존재하는 clipboard
	 * 
	 * @return mapped y value
	 */
	public final double mapY(double y, Rectangle2D res) {
		return mapY(y, res.getY(), res.getHeight());
	}

	/**
	 * this의 너비에서 변환된 너비길이 값을 주었을 때 재해석된 너비값을 돌려준다.<br>
	 * 
	 * 예를 들어 간격 10은 원본크기(src)가 200일 때 최종 그려지는 장치(dst)크기가 100이면 원본보다<br>
	 * 절반으로 재해석되어(5.0) 그려지게 된다. 해당 method는 그 재해석되는 간격을 돌려주는 method이다.
	 * 
	 * @param width this space의 너비값
	 * @param dstWidth 재해석된 너비값이 될 clipboard space의 너비값
	 * @return 해당 width값이 this에서 재해석된 width의 크기를 돌려준다.
	 */
	public final double mapWidth(double width, double dstWidth) {
		// Returns 0 only when both this width and the value are zero. A zero-width space with a
		// nonzero value gives infinity, and 0/0 cannot occur.
		if (this.space.width != 0 || (width != 0)) {
			// Worked case: a value of 10 in a space 200 wide, mapped onto 100, gives 5.0.
			return (width / this.space.width * dstWidth);
		} else {
			return 0;
		}
		}

	/**
	 * 내 space에서 변환되야할 height값을 주었을 때 재해석된 높이값을 돌려준다.<br>
	 * 
	 * @param height 비교 space의 height값
	 * @param dstHeight 재해석된 height값이 될 clipboard space의 height값
	 * @return 해당 height값이 this에서 재해석된 height의 크기를 돌려준다.
	 */
	private double mapHeight(double height, double dstHeight) {
		if (this.space.height != 0 || (height != 0)) {
			return (height / this.space.height * dstHeight);
		} else {
			return 0;
		}
	}

	/**
	 * 다른 clipboard space(res)로 (x, y)를 변환하여 돌려준다.
	 * 
	 * @param x
	 *            변환할 x
	 * @param y
	 *            변환할 y
	 * @param res
	 *            목표 clipboard space
	 * 
	 * @return 변환될 clipboard space에 해당하는 x, y로 Point를 돌려준다.
	 */
	public final Point2D mapLocation(double x, double y, Rectangle2D res) {
		double mx = mapX(x, res.getX(), res.getWidth());
		double my = mapY(y, res.getY(), res.getHeight());

		return new Point2D.Double(mx, my);
	}

	/**
	 * 다른 clipboard space로 재해석된 결과를 돌려준다.
	 * 
	 * @param space
	 *            이맵하려는 clipboard space
	 * @param res
	 *            재해석될 clipboard space결과값이 될 clipboard space
	 * 
	 * @return 다른 coordinatespace로 재해석되어지는 rectangle을 돌려준다.
	 */
	public final Rectangle mapSpace(Rectangle space, Rectangle res) {
		Point2D mapLoc = mapLocation(space.getX(), space.getY(), res);
		double w = space.getWidth();
		double h = space.getHeight();
		double mw = mapWidth(w, res.getWidth());
		double mh = mapHeight(h, res.getHeight());
		Dimension2D mapSize = new Dimension2DDouble(mw, mh);

		// Each field is rounded on its own, so a rect's right edge can differ by one from its
		// rounded mapped corner.
		return new Rectangle((int) Math.round(mapLoc.getX()), (int) Math
				.round(mapLoc.getY()), (int) Math.round(mapSize.getWidth()),
				(int) Math.round(mapSize.getHeight()));
	}

	/**
	 * this coordinate space의 shape좌표값을 res space로 재해석된 결과를 돌려준다.<br>
	 * 
	 * 재해석된 coordinate를 가지고 shape 를 만들어 돌려준다.
	 * 
	 * @param shape 변환할 shape
	 * @param res 목표 clipboard space
	 * 
	 * @return 재해석된 path
	 */
	public final GeneralPath mapShape(Shape shape, Rectangle2D res) {

		GeneralPath ret = new GeneralPath();
		PathIterator pi = shape.getPathIterator(null);
		double[] coords = new double[6];
		int type;
		Point2D p, p1, p2;

		while (!pi.isDone()) {
			type = pi.currentSegment(coords);

			switch (type) {
			case PathIterator.SEG_CLOSE :
				ret.closePath();

				break;

			case PathIterator.SEG_CUBICTO :
				p = mapLocation(coords[0], coords[1], res);
				p1 = mapLocation(coords[2], coords[3], res);
				p2 = mapLocation(coords[4], coords[5], res);

				// Mapped points are narrowed to float because GeneralPath stores float
				// coordinates.
				ret.curveTo((float)p.getX(), (float)p.getY(), 
						(float)p1.getX(), (float)p1.getY(), 
						(float)p2.getX(), (float)p2.getY());

				break;

			case PathIterator.SEG_LINETO :
				p = mapLocation(coords[0], coords[1], res);

				ret.lineTo((float)p.getX(), (float)p.getY());

				break;

			case PathIterator.SEG_MOVETO :
				p = mapLocation(coords[0], coords[1], res);
				ret.moveTo((float)p.getX(), (float)p.getY());

				break;

			case PathIterator.SEG_QUADTO :
				p = mapLocation(coords[0], coords[1], res);
				p1 = mapLocation(coords[2], coords[3], res);

				ret.quadTo((float)p.getX(), (float)p.getY(), 
						(float)p1.getX(), (float)p1.getY());

				break;
			}

			pi.next();
		}

		return ret;
	}

	/**
	 * space rectangle이 같은지 비교한다.
	 * 
	 * @param obj
	 *            CoordinateSpace to compare
	 * 
	 * @return true if the spaces are equal
	 */
	public final boolean equals(Object obj) {
		// Only the location and size of the space are compared.
		if (obj instanceof CoordinateSpace) {
			return this.space.equals(((CoordinateSpace) obj).space);
		}
		return false; 
	}
	
	public final String toString() {
		return this.space.toString();
	}
}
