/*
 * Builds a DrawingMLCTStyleMatrix from a style matrix element. start creates the model and copies
 * the optional name attribute. getNewHandler hands out a child handler for each of the four style
 * lists, and notifyElementEnd stores each finished child's object in the matching field. start
 * must run before the other two, because it creates the object they write into. The four read
 * flags keep their values across calls of getNewHandler, so each list name gets a handler at most
 * once per instance.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTBackgroundFillStyleList;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTEffectStyleList;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTFillStyleList;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTLineStyleList;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTStyleMatrix;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.DrawingMLTagHandler;

import org.xml.sax.Attributes;

final public class DrawingMLCTStyleMatrixTagHandler extends DrawingMLTagHandler<DrawingMLCTStyleMatrix> {
    
    /** 중복 되지 않는것을 보장하기 위해 일정 수만으로 해결하기 위함 */
    private boolean isReadFillStyleLst   = false,
                    isReadLnStyleLst     = false,
                    isReadEffectStyleLst = false,
                    isReadBgFillStyleLst = false;

    /**
     * 생성자.
     * 
     * @param context
     */
    public DrawingMLCTStyleMatrixTagHandler(DrawingMLImportContext context) {
        super(context);
    }

    @Override
    final public void start(String uri, Attributes attrs) {
        super.start(uri, attrs);
        // A fresh model is made on every start, so anything collected earlier is dropped; name
        // stays unset when the attribute is absent.
        object = new DrawingMLCTStyleMatrix();
        
        if (attrs.getValue("name") != null)
            object.name = attrs.getValue("name");
    }

    @Override
    final public DrawingMLTagHandler getNewHandler(String qName) {
        DrawingMLTagHandler type = null;
        // Each branch sets the parent before returning the child handler. The flag makes the same
        // name get null on its second appearance: with two fillStyleLst children, only the first
        // gets a handler from here.
        if (qName.compareTo("fillStyleLst") == 0 && !isReadFillStyleLst) {
            type = new DrawingMLCTFillStyleListTagHandler(context);
            type.setParent(this);
            isReadFillStyleLst = true;
        } else if (qName.compareTo("lnStyleLst") == 0 && !isReadLnStyleLst) {
            type = new DrawingMLCTLineStyleListTagHandler(context);
            type.setParent(this);
            isReadLnStyleLst = true;
        } else if (qName.compareTo("effectStyleLst") == 0 && !isReadEffectStyleLst) {
            type = new DrawingMLCTEffectStyleListTagHandler(context);
            type.setParent(this);
            isReadEffectStyleLst = true;
        } else if (qName.compareTo("bgFillStyleLst") == 0 && !isReadBgFillStyleLst) {
            type = new DrawingMLCTBackgroundFillStyleListTagHandler(context);
            type.setParent(this);
            isReadBgFillStyleLst = true;
        }

        return type;
    }

    @Override
    final public void notifyElementEnd(String qName, DrawingMLTagHandler handler) {
        // These checks don't look at the read flags. Each cast expects the handler passed in to be
        // the list handler that getNewHandler made for that name; any other object type would make
        // the cast throw ClassCastException.
        if (qName.compareTo("fillStyleLst") == 0) {
            object.fillStyleLst = (DrawingMLCTFillStyleList) handler.getObject();
        }
        if (qName.compareTo("lnStyleLst") == 0) {
            object.lnStyleLst = (DrawingMLCTLineStyleList) handler.getObject();
        }
        if (qName.compareTo("effectStyleLst") == 0) {
            object.effectStyleLst = (DrawingMLCTEffectStyleList) handler.getObject();
        }
        if (qName.compareTo("bgFillStyleLst") == 0) {
            object.bgFillStyleLst = (DrawingMLCTBackgroundFillStyleList) handler.getObject();
        }
    }
}
