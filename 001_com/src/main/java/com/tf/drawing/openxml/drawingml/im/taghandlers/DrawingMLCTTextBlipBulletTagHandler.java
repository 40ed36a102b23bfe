/*
 * Builds a DrawingMLCTTextBlipBullet whose only content is a blip child. getNewHandler creates a
 * DrawingMLCTBlipTagHandler for the first blip, and notifyElementEnd stores that handler's result
 * in the model's blip field.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTBlip;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTTextBlipBullet;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.DrawingMLTagHandler;

import org.xml.sax.Attributes;

final public class DrawingMLCTTextBlipBulletTagHandler extends DrawingMLTagHandler<DrawingMLCTTextBlipBullet> {
    
    /** 중복 되지 않는것을 보장하기 위해 일정 수만으로 해결하기 위함 */
    private boolean isReadBlip   = false;

    /**
     * 생성자.
     * 
     * @param context
     */
    public DrawingMLCTTextBlipBulletTagHandler(DrawingMLImportContext context) {
        super(context);
    }

    @Override
    final public void start(String uri, Attributes attrs) {
        super.start(uri, attrs);
        object = new DrawingMLCTTextBlipBullet();
    }

    @Override
    final public DrawingMLTagHandler getNewHandler(String qName) {
        DrawingMLTagHandler type = null;
        // isReadBlip makes any later blip get null here, so only the first blip gets a handler
        // from this class.
        if (qName.compareTo("blip") == 0 && !isReadBlip) {
            type = new DrawingMLCTBlipTagHandler(context);
            type.setParent(this);
            isReadBlip = true;
        }
        return type;
    }

    @Override
    final public void notifyElementEnd(String qName, DrawingMLTagHandler handler) {
        // The cast expects the handler created in getNewHandler to yield a DrawingMLCTBlip.
        if (qName.compareTo("blip") == 0) {
            object.blip = (DrawingMLCTBlip) handler.getObject();
        }
        
    }
}
