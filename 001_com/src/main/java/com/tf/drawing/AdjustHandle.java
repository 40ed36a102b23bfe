package com.tf.drawing;

import com.tf.drawing.util.DrawingUtil;

import java.awt.Point;
import java.awt.Rectangle;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.io.Serializable;

/**
 * <p>
 * autoshape idiom의 handle과 관련된 정보를 표현하는 데이터 클래스이다.
 * <p>
 * 
 */
public final class AdjustHandle implements Serializable {

	/**
	 * handle type, 어떤 좌표를 바꾸는지 알려줌.
	 * 0: x, 1: y, 2: x와 y, 3: angle과 radius
	 */
    protected int handleType = -1;

	/**
	 * x좌표의 값.
	 */
	protected Argument x;

	/**
	 * y좌표의 값.
	 */
	protected Argument y;

	protected boolean switching;

	protected Range xRange; // 이 x 좌표의 최소, 최대 범위를 결정한다.
	protected Range yRange; // 이 y 좌표의 최소, 최대 범위를 결정한다.

	/**
	 * 원형 계산시 사용될 원의 중점좌표이다.
	 */
    protected Argument cx;
    protected Argument cy;

	public final int getHandleType() {
		return handleType;
	}

	public final void setHandleType(int handleType) {
		this.handleType = handleType;
	}

	public final Argument getX() {
		return x;
	}

	public final void setX(Argument x) {
		this.x = x;
	}

	public final Argument getY() {
		return y;
	}

	public final void setY(Argument y) {
		this.y = y;
	}

	public final void setSwitching(boolean switching) {
		this.switching = switching;
	}

	public final boolean isSwitching() {
		return switching;
	}

	public final Range getXRange() {
		return xRange;
	}

	public final void setXRange(Range xRange) {
		this.xRange = xRange;
	}

	public final Range getYRange() {
		return yRange;
	}

	public final void setYRange(Range yRange) {
		this.yRange = yRange;
	}

	public final Argument getCenterX() {
		return cx;
	}

	public final void setCenterX(Argument cx) {
		this.cx = cx;
	}

	public final Argument getCenterY() {
		return cy;
	}

	public final void setCenterY(Argument cy) {
		this.cy = cy;
	}

	public final String toString() {
		return "<handle type=" + handleType + " x=" + x + " y=" + y + " xrange=" + xRange + " yrange=" + yRange + " s="
				+ switching + " >";
	}

    private boolean isSwitched(Rectangle actualRect){
        // Axes are exchanged only when switching is set and the rectangle is taller than it is
        // wide.
        return (switching) ? (actualRect.height > actualRect.width) : false;
    }
    
	/**
	 * ex) shape -> SpreadSheet 쪽에서 특정 handle type 에 해당하는 증감분을 도형 타입에 맞게 해석한 후 내부적인
	 * 좌표 값으로 변환한다. <p> M 50 0 0 L 100 100 + => +가 가해졌을때, 모양의 변경은 ( 우 하 대각선) 방향으로 이루어져야
	 * 한다면, switching은 필요 없다. <p> M 3 0 M 3 1 L 2 19 3 10 + => + 가 가해졌을때, 모양의 변경은 ( 상 상 하)
	 * 의 방향으로 이루어져야 한다면 switching이 필요하다. <p>
	 * 
	 * 이 메소드는 핸들을 원래 좌표공간으로 변환시킨다.
	 * 
	 * @param shape shape
	 * @param actualRect 실제 좌표계에서 사용하는 범위. 단위: pt.
	 * @return 좌표계 단위의 핸들 위치.
	 */
    public final Point2D getHandleLocation(AutoShape shape, Rectangle actualRect) {
		double x, y;
		// Type 3 is polar: x holds the radius and y holds an angle in 16.16 fixed point.
		if (handleType != 3) {
            if (isSwitched(actualRect)) {
				x = this.y.getRealValue(shape, true, actualRect);
				y = this.x.getRealValue(shape, false, actualRect);
			} else {
				x = this.x.getRealValue(shape, true, actualRect);
				y = this.y.getRealValue(shape, false, actualRect);
			}
		} else {
			double r = this.x.getRealValue(shape, true, actualRect);
			double degree = this.y.getRealValue(shape, false, actualRect);
			// fixed int 형이기 때문에 1/65536을 곱해야 한다.
			double radian = Math.toRadians(degree / 65536.0);
            double centerX = cx.getRealValue(shape, true, actualRect);
            double centerY = cy.getRealValue(shape, false, actualRect);
			x = centerX + (r * Math.cos(radian));
			y = centerY + (r * Math.sin(radian));
		}
		// The handle location is rounded to whole coordinates before it is mapped into the actual
		// rectangle.
		Point2D point = new Point((int) Math.round(x), (int) Math.round(y));
        return shape.getCoordinateSpace().mapLocation((int) point.getX(), (int) point.getY(), actualRect);
	}

    /**
     * ex) SpreadSheet -> shape 쪽에서 특정 handle type 에 해당하는 증감분(x, y)을 도형 타입에 맞게 해석한 후 내부적인
     * 좌표 값으로 변환한다. <p> M 50 0 0 L 100 100 + => 모양의 변경은 ( 우 하 대각선) 방향으로 이루어져야 한다면,
     * switching은 필요 없다. <p> M 3 0 M 3 1 L 2 19 3 10 + => 모양의 변경은 ( 상 상 하) 의 방향으로 이루어져야
     * 한다면 switching이 필요하다. <p>
     * 
     * 이 메소드는 핸들을 AutoShape의 좌표로 변환시킨다.
     * 이 변환은 AutoShape위에 있는 Handle 객체를 움직여야 할때 사용된다.
     * 
     * @param shape shape
     * @param location actualRect좌표로 변환된 AutoShape Handle의 객체 현재 위치.
     * @param actualRect 실제 shape이 그려지는 영역.
     */
    public final void setHandleLocation(AutoShape shape, Point2D location, Rectangle actualRect) {
        Rectangle2D coordRect = shape.getCoordinateSpace().getCooridnateRectangle();
        double x;
        double y;

        if (handleType != 3) {
			
	        double width;
	    	double height;
	    	
			/*
			 * shape type 97, 98 이거나 switching인 경우
			 * 가로, 세로 중 작은 쪽 길이를 기준으로 한다.
			 */
            
            int shapeType = shape.getShapeType();
	        // For shape types 97 and 98, or when switching, both axes scale by the shorter side,
	        // so the handle moves proportionally on non-square shapes.
	        if ( shapeType == 98 || shapeType == 97 || 
	        	switching) {
	        	width = Math.min(actualRect.width, actualRect.height);
	        } else {
				width = actualRect.width;
	        }
	        
			x = coordRect.getX() + coordRect.getWidth() * ((location.getX() - actualRect.x) / width);
	
	        if ( shapeType == 98 || shapeType == 97 || 
	            	switching) {
	            height = Math.min(actualRect.width, actualRect.height);
	        } else {
				height = actualRect.height;
	        }
	        
			y = coordRect.getY() + coordRect.getHeight() * ((location.getY() - actualRect.y) / height);

            if (isSwitched(actualRect)) {
				// When switched, the computed y feeds the x adjust value and the computed x feeds
				// the y adjust value, the reverse of getHandleLocation.
				setGSpaceHandleLocation(shape, checkRange(shape, xRange, y, actualRect), checkRange(shape, yRange, x, actualRect));
			} else {
				setGSpaceHandleLocation(shape, checkRange(shape, xRange, x, actualRect), checkRange(shape, yRange, y, actualRect));
			}
			
		} else {
			x = coordRect.getX() + coordRect.getWidth() * ((location.getX() - actualRect.x) / actualRect.width);
			y = coordRect.getY() + coordRect.getHeight() * ((location.getY() - actualRect.y) / actualRect.height);
			
			double cX = cx.getRealValue(shape, true, actualRect);
			double cY = cy.getRealValue(shape, false, actualRect);
			
			// 두점 사이의 거리를 구한다.
			double r = Math.sqrt(Math.pow(x - cX, 2) + Math.pow(y - cY, 2));
			// The radius is clamped to 0 through 10800, which is half of the 21600 unit coordinate
			// width used by these shapes.
			r = Math.max(r, 0);
			r = Math.min(r, 10800); // 180 * 60

            // 중심점
            Point2D center = new Point2D.Double(cX, cY);
            // 원하는 곳의 Point 2D
            Point2D target = new Point2D.Double(x, y);
            // 기준 축으로 부터 각도를 계산한다. ( left : 180.0, top : 270.0, right : 0.0, bottom : 90.0)
            Point2D axisPoint = new Point2D.Double(center.getX() + 1.0, center.getY());
            // center->axisPoint = 기준 축
            // center->target    = 원하는 각도
            double centerOriginAxis1X = axisPoint.getX() - center.getX();
            double centerOriginAxis1Y = axisPoint.getY() - center.getY();
            double centerA2X = target.getX() - center.getX();
            double centerA2Y = target.getY() - center.getY();

            // 기준 축과 원하는 방향 사이의 각도를 0 ~ 2pi 범위로 구한다.
            double theta = (Math.atan2(centerA2Y, centerA2X) - Math.atan2(centerOriginAxis1Y, centerOriginAxis1X));
            // atan2 returns values in -pi to pi. Adding 2pi maps negative results into 0 to 2pi.
            theta = (theta < 0) ? (theta + (2 * Math.PI)) : theta;
            // Radian -> Degree
            theta = Math.toDegrees(theta);

            // 360도 이상의 값으로 들어오는 경우가  있을수 있으로로
			double addAngle = 0;
            // The step direction is fixed once. A theta already within [0, 360) skips the loop
            // immediately.
            addAngle = ((theta < 0) ? 360.0 : ((theta >= 360.0) ? -360.0 : 0.0));

            boolean addFlag = true;
            while (addFlag) {
				// theta 범위의 검사를 다시 한번 해 줍니다.
                if ((theta >= 0) && (theta < 360.0)) {
					addFlag = false;
					continue;
				}
				theta = theta + addAngle;
            }

			// set
            setGSpaceHandleLocation(shape, r, Math.toRadians(theta));
		}
	}

	private static double checkRange(AutoShape shape, Range range, double value, Rectangle actualRect) {
		if (range != null) {
            double min = range.start.getRealValue(shape, true, actualRect);
            double max = range.end.getRealValue(shape, true, actualRect);
			// The range end points are always evaluated on the x axis (true), even when the range
			// is yRange.
			value = Math.min(max, Math.max(min, value));
		}
		return value;
	}

	/**
	 * <p>
	 * 이 메소드는 핸들 위치를 handle type에 맞추어 shape의 adjust value로 설정한다.
	 * <p>
	 * 
	 * @param shape
	 * @param x
	 * @param y
	 */
    private void setGSpaceHandleLocation(AutoShape shape, double x, double y) {

		switch (handleType) {
		case 0:
            setAdjustValue(shape, this.x, (int) Math.round(x));
			break;
		case 1:
            setAdjustValue(shape, this.y, (int) Math.round(y));
			break;
		case 2:
            setAdjustValue(shape, this.x, (int) Math.round(x));
            setAdjustValue(shape, this.y, (int) Math.round(y));
			break;
		case 3:
            setAdjustValue(shape, this.x, (int) Math.round(x));
			// fixed 32bit
            setAdjustValue(shape, this.y, DrawingUtil.makeFixedData(Math.toDegrees(y)));
			break;
		}
	}

	private static void setAdjustValue(AutoShape shape, Argument argument, int value) {
		// Only arguments that reference an adjust index are written. Constants and formulas are
		// left unchanged.
		if (argument instanceof Argument.AdjustIndex) {
			shape.setAdjustValue(((Argument.AdjustIndex) argument).getValue(), value);
		}
	}

	/**
	 * 주어진 adjust value가 어떤 handle의 x 또는 y 좌표에 해당하는지 판별한다.
	 * x: 0 (switching이면 3), y: 1 (switching이면 4), 해당하는 handle이 없으면 -1.
	 * 
	 * @param shape
	 * @param adjustValue
	 * @return
	 */
	public static int getAdjustValueLocationType(AutoShape shape, int adjustValue) {

		AdjustHandle[] handles = shape.getAdjustHandles();
		if (handles != null) {
			for (int n = 0; n < handles.length; n++) {
				AdjustHandle handle = handles[n];
				Argument x = handle.x;
				Argument y = handle.y;
                int hType = handle.handleType;
                // The first matching handle wins. X is tested before y for each handle, and
                // switching adds 3 to the result.
                if (hType == 0 || hType == 2) {
					if (adjustValue == x.getValue()) {
                        return handles[n].switching ? 3 : 0;
					}
				}
                if (hType == 1 || hType == 2) {
					if (adjustValue == y.getValue()) {
                        return handles[n].switching ? 4 : 1;
					}
				}
			}
		} else {
			return -1;
		}
		return -1;
	}
}
