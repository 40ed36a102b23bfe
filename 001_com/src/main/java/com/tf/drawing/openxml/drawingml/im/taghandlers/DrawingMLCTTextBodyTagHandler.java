/*
 * Assembles a DrawingMLCTTextBody from a text body element. bodyPr and lstStyle children are
 * delegated to their own handlers, each only on its first occurrence, while every p child gets a
 * new paragraph handler. notifyElementEnd stores the properties and the list style in their fields
 * and passes each finished paragraph to addP, so paragraphs may repeat while the two property
 * slots are single.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTTextBody;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTTextBodyProperties;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTTextListStyle;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTTextParagraph;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.DrawingMLTagHandler;

import org.xml.sax.Attributes;

final public class DrawingMLCTTextBodyTagHandler extends DrawingMLTagHandler<DrawingMLCTTextBody> {
    
    /** 중복 되지 않는것을 보장하기 위해 일정 수만으로 해결하기 위함 */
    private boolean isReadBodyPr   = false,
                    isReadLstStyle = false;
    /**
     * 생성자.
     * 
     * @param context
     */
    public DrawingMLCTTextBodyTagHandler(DrawingMLImportContext context) {
        super(context);
    }

    @Override
    final public void start(String uri, Attributes attrs) {
        super.start(uri, attrs);
        object = new DrawingMLCTTextBody();
    }

    @Override
    final public DrawingMLTagHandler getNewHandler(String qName) {
        DrawingMLTagHandler type = null;
        if (qName.compareTo("bodyPr") == 0 && !isReadBodyPr) {
            type = new DrawingMLCTTextBodyPropertiesTagHandler(context);
            type.setParent(this);
            isReadBodyPr = true;
        } else if (qName.compareTo("lstStyle") == 0 && !isReadLstStyle) {
            type = new DrawingMLCTTextListStyleTagHandler(context);
            type.setParent(this);
            isReadLstStyle = true;
        } else if (qName.compareTo("p") == 0) {
            type = new DrawingMLCTTextParagraphTagHandler(context);
            type.setParent(this);
        }
        return type;
    }

    @Override
    final public void notifyElementEnd(String qName, DrawingMLTagHandler handler) {
        if (qName.compareTo("bodyPr") == 0) {
            object.bodyPr = (DrawingMLCTTextBodyProperties) handler.getObject();
        }
        if (qName.compareTo("lstStyle") == 0) {
            object.lstStyle = (DrawingMLCTTextListStyle) handler.getObject();
        }
        if (qName.compareTo("p") == 0) {
            // Paragraphs go through addP rather than overwriting a field as bodyPr and lstStyle
            // do.
            object.addP((DrawingMLCTTextParagraph) handler.getObject());
        }
    }
}
