/*
 * Holds one parsed path command (its type index, optional vertex-behavior prefix and argument
 * array) and replays it onto a GeneralPath. drawOn picks the drawing by type: absolute and
 * relative moves, lines and cubic curves, a close, angle-based ellipse arcs, box-and-points arcs
 * and quarter-ellipse steps. Every coordinate goes through getLocation, which resolves an argument
 * against the shape and the child coordinate rectangle. Relative forms and quarter ellipses read
 * the path's current point, so segments must be drawn in path order onto the same GeneralPath.
 */
package com.tf.drawing.vml;

import com.tf.drawing.Argument;

import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.io.Serializable;

public final class VmlPathSegment implements PathSegment, Serializable {
    /**
     * Index into PathSegment.TYPE_SEGMENT and the case label drawOn switches on.
     */
    private int type;
    /**
     * Index into PathSegment.TYPE_PREFIX, or -1 when the command had no prefix.
     */
    private int prefix = -1;
    /**
     * drawOn consumes these in fixed-size groups and ignores any leftover.
     */
    private Argument[] params;

    /**
     * @return 인자들
     */
    public final Argument[] getParams() {
        return this.params;
    }

    public final void setParams(Argument[] argument) {
        this.params = argument;
    }

    /**
     *  타입을 리턴
     */
    public final int getType() {
        return this.type;
    }

    /**
     * 세그먼트의 타입 설정
     */
    public final void setType(int t) {
        this.type = t;
    }

    public final int getVertexBehavior() {
        return this.prefix;
    }

    public final void setVertexBehavior(int p) {
        this.prefix = p;
    }

    public final String toString() {
        String p = this.prefix != -1 ? PathSegment.TYPE_PREFIX[this.prefix] : "";
        StringBuffer tt = new StringBuffer(p + PathSegment.TYPE_SEGMENT[this.type] + " [ ");

        for (int i = 0; i < this.params.length; ++i) {
            tt.append(this.params[i].toString() + " ");
        }

        tt.append(" ]");

        return tt.toString();
    }

    public final void drawOn(java.awt.geom.GeneralPath shape, com.tf.drawing.AutoShape autoShape, java.awt.Rectangle childCoordRect) {
        int len;

        // Types without a case here draw nothing.
        switch (this.type) {
            // Absolute move to the first x,y pair; further arguments are unused.
            case 0:
                int i = 0;

                Point2D.Float moveP = this.getLocation(autoShape, i, i + 1, childCoordRect);

                shape.moveTo(moveP.x, moveP.y);

                break;

            case 1:
                // One lineTo per x,y pair; an odd last argument is dropped by the integer
                // division.
                len = this.params.length / 2;

                for (i = 0; i < len; ++i) {
                    Point2D.Float lineP = this.getLocation(autoShape, i * 2, i * 2 + 1, childCoordRect);
                    shape.lineTo(lineP.x, lineP.y);
                }

                break;

            case 2:
                // Each group of six gives two control points and an end point.
                len = this.params.length / 6;

                for (i = 0; i < len; ++i) {
                    int index = i * 6;
                    Point2D.Float controlP1 = this.getLocation(autoShape, index, index + 1, childCoordRect);
                    Point2D.Float controlP2 = this.getLocation(autoShape, index + 2, index + 3, childCoordRect);
                    Point2D.Float endP = this.getLocation(autoShape, index + 4, index + 5, childCoordRect);
                    shape.curveTo(controlP1.x, controlP1.y, controlP2.x, controlP2.y, endP.x, endP.y);
                }

                break;

            case 3:
                shape.closePath();

                break;

            case 5:
                // Relative move: current point (10,10) with arguments 5,-3 moves to (15,7).
                i = 0;

                Point2D.Float rmoveP = this.getLocation(autoShape, i, i + 1, childCoordRect);

                Point2D currPoint = shape.getCurrentPoint();

                shape.moveTo((float) currPoint.getX() + rmoveP.x, (float) currPoint.getY() + rmoveP.y);

                break;

            case 6:
                len = this.params.length / 2;

                // The current point is reread on each pass, so each pair is relative to the end of
                // the previous line: from (0,0), pairs 10,0 and 10,0 reach (10,0), then (20,0).
                for (i = 0; i < len; ++i) {
                    Point2D cP = shape.getCurrentPoint();
                    Point2D.Float rlineP = this.getLocation(autoShape, i * 2, i * 2 + 1, childCoordRect);
                    shape.lineTo((float) cP.getX() + rlineP.x, (float) cP.getY() + rlineP.y);
                }

                break;

            case 7:
                len = this.params.length / 6;

                for (i = 0; i < len; ++i) {
                    int index = i * 6;
                    Point2D.Float controlP1 = this.getLocation(autoShape, index, index + 1, childCoordRect);
                    Point2D.Float controlP2 = this.getLocation(autoShape, index + 2, index + 3, childCoordRect);
                    Point2D.Float endP = this.getLocation(autoShape, index + 4, index + 5, childCoordRect);

                    // All three points of one curve are offset from the point where that curve
                    // starts, not from each other.
                    Point2D currentP = shape.getCurrentPoint();
                    float x = (float) currentP.getX();
                    float y = (float) currentP.getY();

                    shape.curveTo(controlP1.x + x, controlP1.y + y, controlP2.x + x, controlP2.y + y, x + endP.x,
                            y + endP.y);
                }

                break;

            // Type 10 joins the first arc to the current path and 11 starts it with a move.
            case 10:
                this.drawEllipseByAngle(shape, autoShape, true, childCoordRect);

                break;

            case 11:
                this.drawEllipseByAngle(shape, autoShape, false, childCoordRect);

                break;

            // Type 16 starts the quarter-ellipse chain x-first and 17 y-first.
            case 16:
                this.quadEllipse(shape, autoShape, true, childCoordRect);

                break;

            case 17:
                this.quadEllipse(shape, autoShape, false, childCoordRect);

                break;

            // Types 12 and 13 get non-negative extents and 14 and 15 non-positive ones; 12 and 14
            // join the first arc to the current path, while 13 and 15 start it with a move.
            case 12:
                this.drawArc(shape, autoShape, false, true, childCoordRect);

                break;

            case 13:
                this.drawArc(shape, autoShape, false, false, childCoordRect);

                break;

            case 14:
                this.drawArc(shape, autoShape, true, true, childCoordRect);

                break;

            case 15:
                this.drawArc(shape, autoShape, true, false, childCoordRect);

                break;
        }
    }

    /**
     * getRealValue gets true for the x argument and false for the y one, the same flag the radii
     * use.
     */
    private Point2D.Float getLocation(com.tf.drawing.AutoShape autoShape, int theParamOrdX, int theParamOrdY,
                                      java.awt.Rectangle space) {
        double x = this.params[theParamOrdX].getRealValue(autoShape, true, space);
        double y = this.params[theParamOrdY].getRealValue(autoShape, false, space);

        return new Point2D.Float((float) x, (float) y);
    }

    /**
     * Divides the resolved value by 65536 and rounds to whole degrees: 5898240 gives 90, and 32768
     * rounds up to 1.
     */
    private int getDegree(com.tf.drawing.AutoShape autoShape, java.awt.Rectangle space, int degParamOrd) {
        return java.lang.Math.round((float) this.params[degParamOrd].getRealValue(autoShape, false, space) / 65536f);
    }

    private void drawEllipseByAngle(java.awt.geom.GeneralPath gp, com.tf.drawing.AutoShape autoShape,
                                    boolean isCloseWithCurr, java.awt.Rectangle childCoordRect) {
        // Each group of six is center x,y, radius x,y, start angle and angular extent.
        int len = this.params.length / 6;

        for (int i = 0; i < len; ++i) {
            int index = i * 6;
            Point2D.Float center = this.getLocation(autoShape, index, index + 1, childCoordRect);
            // Each radius is resolved on its own axis, as the center coordinates are.
            float radiusX = (float) this.params[index + 2].getRealValue(autoShape, true, childCoordRect);
            float radiusY = (float) this.params[index + 3].getRealValue(autoShape, false, childCoordRect);
            float degreeStart = this.getDegree(autoShape, childCoordRect, index + 4);
            float degreeExtent = this.getDegree(autoShape, childCoordRect, index + 5);

            // The frame is the ellipse's bounding box: center (100,50) with radii 40,20 gives a
            // frame at (60,30) sized 80 by 40.
            float x = center.x - radiusX;
            float y = center.y - radiusY;

            gp.append(new java.awt.geom.Arc2D.Float(x, y, radiusX * 2, radiusY * 2, degreeStart, degreeExtent,
                    java.awt.geom.Arc2D.OPEN), isCloseWithCurr);

            isCloseWithCurr = true; // ellipse의 모든 세그먼트는 그 전 세그먼트의 현재 패스와 이어지도록 설정.
        }
    }

    private void drawArc(java.awt.geom.GeneralPath gp, com.tf.drawing.AutoShape autoShape, boolean isCW,
                         boolean isCloseWithCurr, java.awt.Rectangle childCoordRect) {
        // Each group of eight is the two bounding-box corners, then a start point and an end point
        // that fix the angles.
        int len = this.params.length / 8;

        for (int i = 0; i < len; ++i) {
            int index = i * 8;
            Point2D.Float topLeft = this.getLocation(autoShape, index, index + 1, childCoordRect);
            Point2D.Float bottomRight = this.getLocation(autoShape, index + 2, index + 3, childCoordRect);
            Point2D.Float start = this.getLocation(autoShape, index + 4, index + 5, childCoordRect);
            Point2D.Float end = this.getLocation(autoShape, index + 6, index + 7, childCoordRect);

            Rectangle2D.Double bounds = new Rectangle2D.Double(topLeft.x, topLeft.y, bottomRight.x - topLeft.x,
                    bottomRight.y - topLeft.y);

            double startAngle = com.tf.drawing.util.DrawingUtil.getArc2DAngle(start, bounds);
            double endAngle = com.tf.drawing.util.DrawingUtil.getArc2DAngle(end, bounds);

            // Arc2D sweeps counterclockwise for a positive extent. Clockwise turns start 30 and
            // end 120 from 90 into -270, while counterclockwise turns start 120 and end 30 from
            // -90 into 270. Equal angles give an empty arc.
            double degreeDiff = endAngle - startAngle;

            if (isCW && (degreeDiff > 0))
                degreeDiff -= 360;

            if (!isCW && (degreeDiff < 0))
                degreeDiff += 360;

            gp.append(new java.awt.geom.Arc2D.Double(bounds, startAngle, degreeDiff, java.awt.geom.Arc2D.OPEN),
                    isCloseWithCurr);

            isCloseWithCurr = true; // ellipse의 모든 세그먼트는 그 전 세그먼트의 현재 패스와 이어지도록 설정.
        }
    }

    private void quadEllipse(java.awt.geom.GeneralPath gp, com.tf.drawing.AutoShape autoShape, boolean isXfirst,
                             java.awt.Rectangle childCoordRect) {
        // Each x,y pair is the end of one step from the path's current point, and that step moves
        // the current point there.
        int len = this.params.length / 2;
        // One Arc2D is reused for every step; append copies its outline into the path, so later
        // changes leave earlier steps intact.
        java.awt.geom.Arc2D tempArc = new java.awt.geom.Arc2D.Double();

        for (int i = 0; i < len; i++) {
            Point2D cPoint = gp.getCurrentPoint();
            Point2D.Float inPoint = this.getLocation(autoShape, i * 2, i * 2 + 1, childCoordRect);

            double rx = Math.abs(inPoint.getX() - cPoint.getX());
            double ry = Math.abs(inPoint.getY() - cPoint.getY());

            // When isXfirst, the center shares x with the start point, which then lies on the top
            // or bottom of the ellipse, so the curve leaves horizontally; otherwise it leaves
            // vertically.
            if ((rx != 0) && (ry != 0)) {
                double centerX;
                double centerY;

                if (isXfirst) {
                    centerX = cPoint.getX();
                    centerY = inPoint.getY();
                } else {
                    centerX = inPoint.getX();
                    centerY = cPoint.getY();
                }

                tempArc.setFrame(centerX - rx, centerY - ry, rx * 2, ry * 2);
                // setAngles sweeps counterclockwise from the first point to the second, possibly
                // the long way; an extent above 90 is swapped for the short way. From (0,0) to
                // (10,20) x-first: center (0,20), frame (-10,0,20,40), start 90, end 0, extent
                // 270, which becomes -90.
                tempArc.setAngles(cPoint, inPoint);

                double ext = tempArc.getAngleExtent();

                if (ext > 90) {
                    tempArc.setAngleExtent(ext - 360);
                }

                gp.append(tempArc, true);

                // Each arc flips the orientation so successive quarters alternate; a straight step
                // leaves it unchanged.
                isXfirst = isXfirst ? false : true;
            } else {
                // 반지름이 0이면 선으로 그림.
                gp.append(new java.awt.geom.Line2D.Double(cPoint, inPoint), true);
            }
        }
    }
}
