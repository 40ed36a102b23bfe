/*
 * Keeps an android.graphics.Path and a java.awt GeneralPath in step, so the drawn path can also be
 * walked segment by segment, measured, simplified and written out as text. Each supported drawing
 * call first updates the Android path through super and then records the same segment in gp, in
 * absolute coordinates. Calls with no mirror throw UnsupportedOperationException, so the two
 * copies cannot drift apart. optimize replays gp through an OptimizingPathIterator,
 * toVMLPathString normalises a copy of gp into command text, and writeToParcel sends that text.
 */
package com.tf.thinkdroid.scribblepad;

import android.graphics.Matrix;
import android.graphics.Path;
import android.graphics.RectF;
import android.os.Parcel;
import android.os.Parcelable;

import java.awt.Rectangle;
import java.awt.geom.AffineTransform;
import java.awt.geom.GeneralPath;
import java.awt.geom.PathIterator;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.io.IOException;

final class TraceablePath extends Path implements Parcelable {
    /**
     * Holds the absolute-coordinate copy of every segment added through this class. Only the move,
     * line, quad and cubic calls, their relative forms, close, reset, set and transform(Matrix)
     * change it.
     */
    private GeneralPath gp = new GeneralPath();

    @Override
    public final void addArc(RectF oval, float startAngle, float sweepAngle) {
        throw new UnsupportedOperationException("Not implemented yet.");
    }

    @Override
    public final void addCircle(float x, float y, float radius, Direction dir) {
        throw new UnsupportedOperationException("Not implemented yet.");
    }

    @Override
    public final void addOval(RectF oval, Direction dir) {
        throw new UnsupportedOperationException("Not implemented yet.");
    }

    @Override
    public final void addPath(Path src) {
        if (src instanceof TraceablePath) {
            throw new UnsupportedOperationException("Not implemented yet.");
        } else {
            throw new UnsupportedOperationException(
                    "Source path should be a TraceablePath instance.");
        }
    }

    @Override
    public final void addPath(Path src, float dx, float dy) {
        if (src instanceof TraceablePath) {
            throw new UnsupportedOperationException("Not implemented yet.");
        } else {
            throw new UnsupportedOperationException(
                    "Source path should be a TraceablePath instance.");
        }
    }

    @Override
    public final void addPath(Path src, Matrix matrix) {
        if (src instanceof TraceablePath) {
            throw new UnsupportedOperationException("Not implemented yet.");
        } else {
            throw new UnsupportedOperationException(
                    "Source path should be a TraceablePath instance.");
        }
    }

    @Override
    public final void addRect(float left, float top, float right, float bottom,
            Direction dir) {
        throw new UnsupportedOperationException("Not implemented yet.");
    }

    @Override
    public final void addRect(RectF rect, Direction dir) {
        throw new UnsupportedOperationException("Not implemented yet.");
    }

    @Override
    public final void addRoundRect(RectF rect, float rx, float ry, Direction dir) {
        throw new UnsupportedOperationException("Not implemented yet.");
    }

    @Override
    public final void addRoundRect(RectF rect, float[] radii, Direction dir) {
        throw new UnsupportedOperationException("Not implemented yet.");
    }

    @Override
    public final void arcTo(RectF oval, float startAngle, float sweepAngle) {
        throw new UnsupportedOperationException("Not implemented yet.");
    }

    @Override
    public final void arcTo(RectF oval, float startAngle, float sweepAngle,
            boolean forceMoveTo) {
        throw new UnsupportedOperationException("Not implemented yet.");
    }

    @Override
    public final void close() {
        super.close();
        gp.closePath();
    }

    @Override
    public final void cubicTo(float x1, float y1, float x2, float y2, float x3,
            float y3) {
        super.cubicTo(x1, y1, x2, y2, x3, y3);
        // GeneralPath rejects a segment that has no preceding moveTo, while an Android Path starts
        // at the origin, so an implicit moveTo(0,0) gives both paths the same start.
        if (gp.getCurrentPoint() == null) {
            gp.moveTo(0.0f, 0.0f);
        }
        gp.curveTo(x1, y1, x2, y2, x3, y3);
    }

    @Override
    public final int describeContents() {
        // The parcel holds only a string, so no special content flags apply.
        return 0;
    }

    /**
     * Computes the bounds of the shape and returns it.
     */
    final Rectangle getBounds() {
        // Taken from the GeneralPath mirror, rounded out to whole units, rather than from the
        // Android path.
        return gp.getBounds();
    }

    @Override
    public final void lineTo(float x, float y) {
        super.lineTo(x, y);
        if (gp.getCurrentPoint() == null) {
            gp.moveTo(0.0f, 0.0f);
        }
        gp.lineTo(x, y);
    }

    @Override
    public final void moveTo(float x, float y) {
        super.moveTo(x, y);
        // No origin guard is needed here because a moveTo always starts a subpath itself.
        gp.moveTo(x, y);
    }

    @Override
    public final void offset(float dx, float dy) {
        throw new UnsupportedOperationException("Not implemented yet.");
    }

    @Override
    public final void offset(float dx, float dy, Path dst) {
        throw new UnsupportedOperationException("Not implemented yet.");
    }

    /**
     * Optimizes this path so the number of path segments will be reduced, and
     * writes the optimized path to the dest. path, or to this path if the
     * dest. path is null. You can control the fineness of the algorithm by
     * supplying two params. described herein.
     * 
     * @param minDistToSplitInk
     *            the minimum distance threshold to split 'ink' component of
     *            path segments.
     * @param alignTolerance
     *            the tolerance that if the x or y values differ from the ones
     *            of the source point less than it then the point will be
     *            regarded as collinear.
     */
    final void optimize(final Path dst, float minDistToSplitInk, float alignTolerance) {
        Path destPath;
        // A null dst builds into a scratch TraceablePath, so both its Android data and its gp
        // receive the result before it is copied back.
        if (dst == null) {
            destPath = new TraceablePath();
        } else {
            destPath = dst;
        }
        
        PathIterator pathIter = gp.getPathIterator(null);
        // The loop below only replays the segments this iterator yields, so all thinning decided
        // by the two thresholds happens inside OptimizingPathIterator.
        pathIter = new OptimizingPathIterator(pathIter, minDistToSplitInk,
                alignTolerance);
        
        // Six floats fit the largest segment, a cubic with three points; currentSegment fills only
        // as many as the segment type uses.
        float[] coords = new float[6];
        while (!pathIter.isDone()) {
            switch (pathIter.currentSegment(coords)) {
            case PathIterator.SEG_CLOSE:
                destPath.close();
                break;
                
            case PathIterator.SEG_CUBICTO:
                destPath.cubicTo(coords[0], coords[1], coords[2], coords[3],
                        coords[4], coords[5]);
                break;
                
            case PathIterator.SEG_LINETO:
                destPath.lineTo(coords[0], coords[1]);
                break;
                
            case PathIterator.SEG_MOVETO:
                destPath.moveTo(coords[0], coords[1]);
                break;
            
            case PathIterator.SEG_QUADTO:
                destPath.quadTo(coords[0], coords[1], coords[2], coords[3]);
                break;
            }
            
            pathIter.next();
        }
        
        if (dst == null) {
            set(destPath);
        }
    }

    @Override
    public final void quadTo(float x1, float y1, float x2, float y2) {
        super.quadTo(x1, y1, x2, y2);
        if (gp.getCurrentPoint() == null) {
            gp.moveTo(0.0f, 0.0f);
        }
        gp.quadTo(x1, y1, x2, y2);
    }

    @Override
    public final void rCubicTo(float x1, float y1, float x2, float y2,
            float x3, float y3) {
        super.rCubicTo(x1, y1, x2, y2, x3, y3);
        // All three points are offsets from the same current point, not from each other.
        Point2D cur = gp.getCurrentPoint();
        if (cur == null) {
            gp.moveTo(0.0f, 0.0f);
            gp.curveTo(x1, y1, x2, y2, x3, y3);
        } else {
            float curX = (float) cur.getX();
            float curY = (float) cur.getY();
            
            gp.curveTo(curX + x1, curY + y1, curX + x2, curY + y2, curX + x3,
                    curY + y3);
        }
    }

    @Override
    public final void rLineTo(float dx, float dy) {
        super.rLineTo(dx, dy);
        Point2D cur = gp.getCurrentPoint();
        // Relative calls resolve against gp's current point so that gp stores absolute values.
        // With current point (10,5), rLineTo(3,4) records lineTo(13,9); with no current point, the
        // offsets are taken from the origin.
        if (cur == null) {
            gp.moveTo(0.0f, 0.0f);
            gp.lineTo(dx, dy);
        } else {
            float dstX = (float) (cur.getX() + dx);
            float dstY = (float) (cur.getY() + dy);
            gp.lineTo(dstX, dstY);
        }
    }

    @Override
    public final void rMoveTo(float dx, float dy) {
        super.rMoveTo(dx, dy);
        Point2D cur = gp.getCurrentPoint();
        if (cur == null) {
            // A moveTo is always legal, so with no current point (dx,dy) is used directly as a
            // point measured from the origin.
            gp.moveTo(dx, dy);
        } else {
            float dstX = (float) (cur.getX() + dx);
            float dstY = (float) (cur.getY() + dy);
            gp.moveTo(dstX, dstY);
        }
    }

    @Override
    public final void rQuadTo(float x1, float y1, float x2, float y2) {
        super.rQuadTo(x1, y1, x2, y2);
        Point2D cur = gp.getCurrentPoint();
        if (cur == null) {
            gp.moveTo(0.0f, 0.0f);
            gp.quadTo(x1, y1, x2, y2);
        } else {
            float curX = (float) cur.getX();
            float curY = (float) cur.getY();
            gp.quadTo(curX + x1, curY + y1, curX + x2, curY + y2);
        }
    }

    @Override
    public final void reset() {
        super.reset();
        gp.reset();
    }

    @Override
    public final void rewind() {
        throw new UnsupportedOperationException();
    }

    @Override
    public final void set(Path src) {
        if (src instanceof TraceablePath) {
            super.set(src);
            TraceablePath tp = (TraceablePath) src;
            // The clone gives this path its own segment list, so later edits to either path leave
            // the other unchanged.
            gp = (GeneralPath) tp.gp.clone();
        } else {
            throw new UnsupportedOperationException(
                    "Source path should be a TraceablePath instance.");
        }
    }

    @Override
    public final void setLastPoint(float dx, float dy) {
        throw new UnsupportedOperationException("Not implemented yet.");
    }

    public final void toVMLPathString(Appendable out) throws IOException {
        // An empty Android path appends nothing at all.
        if (isEmpty()) {
            return;
        }
        
        // Works on a copy so that normalising for output never changes gp.
        GeneralPath newgp = new GeneralPath(gp);

        Rectangle2D r = newgp.getBounds2D();
        double offsetX = r.getX();
        double offsetY = r.getY();
        // Scales the bounds to span 0 to 21600 on each axis. Because translate is concatenated
        // after the scale, points are shifted to the origin first. For example, with bounds x=100
        // and width 200, x=200 becomes (200-100)*108 = 10800.
        AffineTransform transform = AffineTransform.getScaleInstance(21600d
                / r.getWidth(), 21600d / r.getHeight());
        transform.translate(-offsetX, -offsetY);
        newgp.transform(transform);
        
        PathIterator iterator = newgp.getPathIterator(null);
        float[] coords = new float[6];
        while (!iterator.isDone()) {
            String command = null;
            int coordCount = 0;
            // m, l, c, qb and x carry 2, 2, 6, 4 and 0 coordinates. Commands are appended back to
            // back with no separator, e.g. "m0,0l21600,21600x".
            switch (iterator.currentSegment(coords)) {
            case PathIterator.SEG_MOVETO:
                command = "m";
                coordCount = 2;
                break;

            case PathIterator.SEG_LINETO:
                command = "l";
                coordCount = 2;
                break;

            case PathIterator.SEG_CUBICTO:
                command = "c";
                coordCount = 6;
                break;

            case PathIterator.SEG_QUADTO:
                command = "qb";
                coordCount = 4;
                break;

            case PathIterator.SEG_CLOSE:
                command = "x";
                coordCount = 0;
                break;
            }

            if (command != null) {
                out.append(command);
                for (int i = 0; i < coordCount; i++) {
                    if (i > 0) {
                        out.append(",");
                    }
                    // Each coordinate is rounded to a whole number, so detail finer than one unit
                    // of the normalised space is lost.
                    out.append(String.valueOf(Math.round(coords[i])));
                }
            }
            
            iterator.next();
        }
    }

    @Override
    public final void transform(Matrix matrix) {
        // Android's Matrix values are row-major [scaleX, skewX, transX, skewY, scaleY, transY,
        // then three perspective terms]. The AffineTransform constructor takes m00, m10, m01, m11,
        // m02, m12, hence the reordered indices.
        float[] matVal = new float[9];
        matrix.getValues(matVal);
        // Only the affine part of the matrix is applied to the traced path.
        AffineTransform trans = new AffineTransform(matVal[0], matVal[3],
                matVal[1], matVal[4], matVal[2], matVal[5]);
        gp.transform(trans);
        // Both copies get the same matrix, so the bounds and the text output stay in step with
        // what is drawn.
        super.transform(matrix);
    }

    @Override
    public final void transform(Matrix matrix, Path dst) {
        throw new UnsupportedOperationException("Not implemented yet.");
    }

    @Override
    public final void writeToParcel(Parcel dest, int flags) {
        // The parcel carries only the normalised text, so the original coordinates and size cannot
        // be read back from it.
        final StringBuilder sb = new StringBuilder();
        try {
            toVMLPathString(sb);
            dest.writeString(sb.toString());
            
        } catch (IOException e) {
            // On failure nothing is written to the parcel; the exception is only printed.
            e.printStackTrace();
        }
    }
}
