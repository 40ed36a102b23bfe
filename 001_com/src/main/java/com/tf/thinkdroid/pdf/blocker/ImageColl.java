/*
 * Starts a group of images from one ImageObj, taking the group's box, layer, size and area from
 * that image's user-space box.
 */
package com.tf.thinkdroid.pdf.blocker;

import com.tf.thinkdroid.pdf.render.ImageObj;

import java.util.Vector;

public final class ImageColl {
    public int xBegin;
    public int yBegin;
    public int xEnd;
    public int yEnd;
    public int layer;
    public int area;

    public Vector<ImageObj> imageObjs;
    public int width;
    public int height;

    //--------------------------------------------------------------
    public ImageColl(ImageObj imObj, int lay) {
        imageObjs = new Vector<ImageObj>(1, 10);

        imageObjs.addElement(imObj);

        xBegin = imObj.userBBox.x;
        yBegin = imObj.userBBox.y;
        xEnd = imObj.userBBox.x + imObj.userBBox.width;
        yEnd = imObj.userBBox.y + imObj.userBBox.height;

        layer = lay;

        width = xEnd - xBegin;
        // Zero or negative extents are clamped to 1, so a flat box still gets a nonzero size; a
        // box 0 wide and 30 high gives width 1, height 30 and area 30.
        if (width <= 0)
            width = 1;
        height = yEnd - yBegin;
        if (height <= 0)
            height = 1;
        area = width * height;
    }

}
