/*
 * Builds a DrawingMLCTTextAutonumberBullet from an autonumbered bullet element, copying type as a
 * string and wrapping startAt in a DrawingMLSTTextBulletStartAtNum.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTTextAutonumberBullet;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.DrawingMLTagHandler;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTTextBulletStartAtNum;

import org.xml.sax.Attributes;

final public class DrawingMLCTTextAutonumberBulletTagHandler extends DrawingMLTagHandler<DrawingMLCTTextAutonumberBullet> {

    /**
     * 생성자.
     * @param context
     */
    public DrawingMLCTTextAutonumberBulletTagHandler(DrawingMLImportContext context) {
        super(context);
    }

    @Override
    final public void start(String uri, Attributes attrs) {
        super.start(uri, attrs);
        object = new DrawingMLCTTextAutonumberBullet();

        if (attrs.getValue("type") != null)
            object.type = attrs.getValue("type");

        // startAt stays null when absent. Integer.parseInt turns "2" into 2 but throws
        // NumberFormatException for "2.0", and the result is stored without any range check.
        if (attrs.getValue("startAt") != null) {
            DrawingMLSTTextBulletStartAtNum startAt = new DrawingMLSTTextBulletStartAtNum();
            startAt.value = Integer.parseInt(attrs.getValue("startAt"));
            object.startAt = startAt;
        }
    }

}
