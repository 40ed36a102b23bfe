/*
 * Groups vector paths into one unit with a bounding box, an area used for sorting, and flags for
 * horizontal line, vertical line, filled shape and membership in a block. A group starts either
 * from one PathObj or from a prepared list whose first element sets the box. The four flags are
 * package-private, so other blocker code reads and updates them. append adds paths to the end of
 * the list but leaves the box, width, height and area as they were.
 */
package com.tf.thinkdroid.pdf.blocker;

import com.tf.thinkdroid.pdf.render.PathObj;

import java.util.Vector;

public final class PathColl {
    public int xBegin;
    public int yBegin;
    public int xEnd;
    public int yEnd;
    public int layer;
    public int area;

    public Vector<PathObj> pathObjs;
    public int width;
    public int height;
    boolean bHorLine;
    boolean bVertLine;
    boolean bFilled;
    boolean bInBlock;

    //--------------------------------------------------------------
    public PathColl(PathObj path, boolean horizontal, boolean vertical, int lay) {
        pathObjs = new Vector<PathObj>(25, 15);

        pathObjs.addElement(path);

        xBegin = path.userBBox.x;
        yBegin = path.userBBox.y;
        xEnd = path.userBBox.x + path.userBBox.width;
        yEnd = path.userBBox.y + path.userBBox.height;

        bHorLine = horizontal;
        bVertLine = vertical;
        bFilled = false;
        bInBlock = false;

        layer = lay;

        // 1) Find width
        width = xEnd - xBegin;
        // Zero or negative extents are clamped to 1 so thin lines still get an area. A rule from
        // (10,50) to (110,50) gets width 100, height 1 and area 100.
        if (width <= 0)
            width = 1;
        // 2) Find height
        height = yEnd - yBegin;
        if (height <= 0)
            height = 1;
        // 3) area for sort criterion
        area = width * height;

        // 4) check if potentially a filled area
        if ((path.pathFlags & 1) != 0) {
            // With bit 1 set, the path counts as filled when bit 4 is clear, or when bit 4 is set
            // and it has at most 5 segments. For example, flags 5 with 8 segments stays unfilled.
            if ((path.pathFlags & 4) == 0)
                bFilled = true;
            else if (path.numSegments <= 5)
                bFilled = true; // No complex curve with many points
        }
    }

    //-------------------------------------------------------------
    public PathColl(Vector<PathObj> paths, boolean horizontal, boolean vertical, int lay) {
        // The given vector is used directly, so later changes the caller makes to it show up here.
        // It must hold at least one path, or elementAt(0) throws.
        pathObjs = paths;

        PathObj path = pathObjs.elementAt(0);

        xBegin = path.userBBox.x;
        yBegin = path.userBBox.y;
        xEnd = path.userBBox.x + path.userBBox.width;
        yEnd = path.userBBox.y + path.userBBox.height;

        bHorLine = false;
        bVertLine = false;
        bFilled = false;
        bInBlock = false;

        layer = 0;

        // 1) Find width
        width = xEnd - xBegin;
        if (width <= 0)
            width = 1;
        // 2) Find height
        height = yEnd - yBegin;
        if (height <= 0)
            height = 1;
        // 3) area for sort criterion
        area = width * height;

        // 4) check if potentially a filled area
        if ((path.pathFlags & 1) != 0) {
            // Only the first path's flags and segment count decide bFilled for the whole group.
            if ((path.pathFlags & 4) == 0)
                bFilled = true;
            else if (path.numSegments <= 5)
                bFilled = true; // No complex curve with many points
        }
    }

    //-------------------------------------------------------------
    public final void append(Vector<PathObj> paths) {
        pathObjs.addAll(paths);
    }
}
