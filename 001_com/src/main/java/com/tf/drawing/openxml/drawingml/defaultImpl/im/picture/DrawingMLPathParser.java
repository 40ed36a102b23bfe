/*
 * Collects segments added one at a time, in order, and returns them through the VmlPathParser
 * overrides in place of parsing a path string.
 */
package com.tf.drawing.openxml.drawingml.defaultImpl.im.picture;

import com.tf.drawing.vml.PathSegment;
import com.tf.drawing.vml.VmlPathParser;

import java.util.ArrayList;

public final class DrawingMLPathParser extends VmlPathParser {

    public DrawingMLPathParser() {
        super("");
    }

    private ArrayList<PathSegment> segments = new ArrayList<PathSegment>();

    public final void addSegment(PathSegment segment) {
        segments.add(segment);
    }

    @Override
    public final PathSegment[] getAllSegment() {
        // Returns a new array in insertion order, so callers cannot alter the stored list through
        // it.
        return segments.toArray(new PathSegment[segments.size()]);
    }

    @Override
    public final String getPathString() {
        // Concatenates toString of each segment in order, leaving out segments whose getParams
        // returns null.
        StringBuffer buffer = new StringBuffer();
        for (PathSegment segment : segments) {
            if (segment.getParams() != null) {
                buffer.append(segment.toString());
            }
        }
        return buffer.toString();
    }
}
