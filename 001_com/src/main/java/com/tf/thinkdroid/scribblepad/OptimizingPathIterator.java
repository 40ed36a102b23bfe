package com.tf.thinkdroid.scribblepad;

import java.awt.geom.PathIterator;

/**
 * Wraps a path iterator and thins runs of line-to points: points too close to the segment start
 * are dropped (sparsity), and nearly collinear middle points are merged away (flatness). Other
 * segment types pass through unchanged.
 */
final class OptimizingPathIterator implements java.awt.geom.PathIterator {
    
    /** The source path iterator. */
    private final java.awt.geom.PathIterator src;
    
    /**
     * Whether the current segment is a held line-to point instead of the
     * source iterator's current segment.
     */
    private boolean hold;
    
    /**
     * The held line-to end point, valid while <code>hold</code> is
     * <code>true</code>.
     */
    private float holdX, holdY;

    /**
     * A non-negative threshold. Consecutive line segments are merged while
     * the squared distance of the dropped middle point from the line joining
     * its neighbours is no more than this value.
     */
    private final float flatness;
    
    /**
     * A non-negative coordinate space distance. Line-to points no farther
     * than this from the start point of the current segment are skipped.
     */
    private final float sparsity;
    
    OptimizingPathIterator(java.awt.geom.PathIterator src, float sparsity,
            float flatness) {
        if (sparsity < 0) {
            throw new IllegalArgumentException("Sparsity must be >= 0");
        }
        
        if (flatness < 0) {
            throw new IllegalArgumentException("Flatness must be >= 0");
        }
        
        this.src = src;
        this.sparsity = sparsity;
        this.flatness = flatness;
        this.hold = false;
    }
    
    /**
     * Advances to the next path segment until the geometric length of
     * the current segment is larger than the sparsity threshold, or the
     * actual path is exhausted.
     */
    private void next0() {
        if (sparsity > 0) {
            float[] d = new float[6];
            int type = currentSegment(d);
            // A close segment carries no coordinates to measure from, so it just advances.
            if (type == PathIterator.SEG_CLOSE) {
                next1();
                return;
            }
            
            // d still holds the segment being left, whose end point becomes the base for distance
            // checks.
            next1();
            
            float x0 = d[0];
            float y0 = d[1];
            
            for (;;) {
                if (isDone()) {
                    return;
                }
                // Only line-to points are skipped; a move, curve or close always stops the
                // skipping.
                if (currentSegment(d) != PathIterator.SEG_LINETO) {
                    return;
                }
                float x1 = d[0];
                float y1 = d[1];
                float dx = x1 - x0;
                float dy = y1 - y0;
                // Example: with sparsity 2, a point 1.5 from the start is dropped and one 2.5 away
                // is kept.
                if (((float)Math.sqrt(dx * dx + dy * dy)) > sparsity) {
                    return;
                }
                
                next1();
            }
        } else {
            next1();
        }
    }
    
    /**
     * Advances the source iterator, or releases the held point if there is
     * one.
     */
    private void next1() {
        if (hold) {
            hold = false;
        } else {
            src.next();
        }
    }
    
    /**
     * @see java.awt.geom.PathIterator#currentSegment(double[])
     */
    public int currentSegment(double[] coords) {
        if (hold) {
            coords[0] = holdX;
            coords[1] = holdY;
            return PathIterator.SEG_LINETO;
        } else {
            return src.currentSegment(coords);
        }
    }

    /**
     * @see java.awt.geom.PathIterator#currentSegment(float[])
     */
    public int currentSegment(float[] coords) {
        if (hold) {
            coords[0] = holdX;
            coords[1] = holdY;
            return PathIterator.SEG_LINETO;
        } else {
            return src.currentSegment(coords);
        }
    }

    /**
     * @see java.awt.geom.PathIterator#getWindingRule()
     */
    public int getWindingRule() {
        return src.getWindingRule();
    }

    /**
     * @see java.awt.geom.PathIterator#isDone()
     */
    public boolean isDone() {
        // A held point is still to be returned after the source has run out.
        return !hold && src.isDone();
    }

    /**
     * @see java.awt.geom.PathIterator#next()
     */
    public void next() {
        if (isDone()) {
            return;
        }

        if (flatness > 0) {
            float[] d = new float[6];

            int type = currentSegment(d);
            
            if (type == PathIterator.SEG_CLOSE) {
                next0();
                return;
            }

            // next0 may itself skip sparse points before merging starts.
            next0();
            
            if (isDone()) {
                return;
            }
            
            float x0, y0;
            x0 = d[0];
            y0 = d[1];
            
            type = currentSegment(d);
            if (type != PathIterator.SEG_LINETO) {
                return;
            }
            
            float x2 = d[0];
            float y2 = d[1];
            
            for (;;) {
                float x1 = x2;
                float y1 = y2;
                
                next0();
                if (isDone()) {
                    // When the run ends, its last line-to point x1, y1 has already been consumed
                    // from the source, so it is held and returned as a synthetic line-to.
                    hold = true;
                } else if (currentSegment(d) != PathIterator.SEG_LINETO) {
                    hold = true;
                } else {
                    x2 = d[0];
                    y2 = d[1];
                    
                    double dx0 = x1 - x0;
                    double dy0 = y1 - y0;
                    double dx1 = x2 - x0;
                    double dy1 = y2 - y0;
                    double t = dx1 * dx0 + dy1 * dy0;
                    double b0 = dx0 * dx0 + dy0 * dy0;
                    double b1 = dx1 * dx1 + dy1 * dy1;
                    // Squared distance of x1, y1 from the line through x0, y0 and x2, y2, as |v0|²
                    // − (v0·v1)²/|v1|². Example: v0 = (1,1), v1 = (2,0) gives 2 − 4/4 = 1. If x2
                    // equals x0, b1 is 0 and the division gives NaN or infinity rather than an
                    // exception.
                    double dSq = b0 - t * t / b1;
                    // Rounding can push the difference just below zero.
                    if (dSq < 0) {
                        dSq = 0;
                    }
                    
                    // A point within flatness is dropped and the loop tries the next end point
                    // from the same x0, y0; otherwise x1, y1 is held as the next segment end.
                    hold = dSq > flatness;
                }
                
                if (hold) {
                    holdX = x1;
                    holdY = y1;
                    return;
                }
            }
        } else {
            next0();
        }
    }
}
