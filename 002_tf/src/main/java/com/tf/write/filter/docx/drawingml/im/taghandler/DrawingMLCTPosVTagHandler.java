/*
 * Reads a vertical position element into a new model object. start creates the model and turns
 * relativeFrom into a numeric relative code. getNewHandler creates a handler for only one align or
 * posOffset child. notifyElementEnd writes that child's result back to the model, either as an
 * alignment code or as a converted offset. Because the object field set in start is used by both
 * later methods, start must come first.
 */
package com.tf.write.filter.docx.drawingml.im.taghandler;

import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.DrawingMLTagHandler;
import com.tf.write.filter.docx.drawingml.im.model.DrawingMLImportCTPosV;
import com.tf.write.filter.docx.drawingml.model.DrawingMLSTAlignV;
import com.tf.write.filter.docx.drawingml.model.DrawingMLSTPositionOffset;
import com.tf.write.filter.docx.drawingml.model.DrawingMLSTRelFromV;
import com.tf.write.util.Converter;

import org.xml.sax.Attributes;

/**
 * This class handle 'CT_PosV'
 */
public final class DrawingMLCTPosVTagHandler extends DrawingMLTagHandler<DrawingMLImportCTPosV> {
    /**
     * Cleared in the constructor and set by the first align or posOffset child; after that both
     * names get null from getNewHandler.
     */
    private boolean isReadObject;

    public DrawingMLCTPosVTagHandler(DrawingMLImportContext context) {
        super(context);
        isReadObject = false;
    }

    /**
     * Initialize a content of this handler from start element of 'CT_PosV'.
     */
    public final void start(String namespaceURI, Attributes attrs) {
        super.start(namespaceURI, attrs);

        // A fresh model per element keeps values from an earlier element from leaking in.
        DrawingMLImportCTPosV wrapFormat = object = new DrawingMLImportCTPosV();

        if (attrs.getValue("relativeFrom") != null) {
            // Example: relativeFrom="paragraph" matches paragraph and sets relative code 2. Values
            // outside the four checked constants leave the code unchanged.
            DrawingMLSTRelFromV value = DrawingMLSTRelFromV.valueOf(attrs.getValue("relativeFrom"));
            if (value == DrawingMLSTRelFromV.margin) {
                wrapFormat.getPositionFormat().setPosVertRelative(0);
            } else if (value == DrawingMLSTRelFromV.page) {
                wrapFormat.getPositionFormat().setPosVertRelative(1);
            } else if (value == DrawingMLSTRelFromV.paragraph) {
                wrapFormat.getPositionFormat().setPosVertRelative(2);
            } else if (value == DrawingMLSTRelFromV.line) {
                wrapFormat.getPositionFormat().setPosVertRelative(3);
            }
        }
    }

    /**
     * Returns the suitable handler for the specified element name.
     */
    public final DrawingMLTagHandler getNewHandler(String localName) {
        DrawingMLTagHandler handler = null;

        if (!isReadObject) {
            if (localName.compareTo("align") == 0) {
                handler = new DrawingMLSTAlignVTagHandler();
                handler.setParent(this);
                isReadObject = true;
            } else if (localName.compareTo("posOffset") == 0) {
                handler = new DrawingMLSTPositionOffsetTagHandler();
                handler.setParent(this);
                isReadObject = true;
            }
        }

        return handler;
    }

    /**
     * Notify the end of child element.
     */
    public final void notifyElementEnd(String localName, DrawingMLTagHandler tagHandler) {
        if (localName.compareTo("align") == 0) {
            DrawingMLImportCTPosV posV = object;

            // center gives 2, top 1, bottom 3, inside 4 and outside 5; other values leave the
            // vertical code as it was.
            DrawingMLSTAlignV alignV = (DrawingMLSTAlignV)tagHandler.getObject();
            if (alignV == DrawingMLSTAlignV.center) {
                posV.getPositionFormat().setPosVert(2);
            } else if (alignV == DrawingMLSTAlignV.top) {
                posV.getPositionFormat().setPosVert(1);
            } else if (alignV == DrawingMLSTAlignV.bottom) {
                posV.getPositionFormat().setPosVert(3);
            } else if (alignV == DrawingMLSTAlignV.inside) {
                posV.getPositionFormat().setPosVert(4);
            } else if (alignV == DrawingMLSTAlignV.outside) {
                posV.getPositionFormat().setPosVert(5);
            }
        }
        if (localName.compareTo("posOffset") == 0) {
            DrawingMLImportCTPosV posV = object;
            DrawingMLSTPositionOffset positionOffset = (DrawingMLSTPositionOffset)tagHandler.getObject();
            // Code 0 stands for an offset-based position, separate from the alignment codes 1 to
            // 5.
            posV.getPositionFormat().setPosVert(0);
            // The offset goes through intValue, then Converter with the fixed arguments 9 and 0,
            // and is cast to int before it is stored.
            posV.offset = (int)Converter.convert(9, positionOffset.value.intValue(), 0);
        }

        // The base class is notified after the model has been written.
        super.notifyElementEnd(localName, tagHandler);
    }
}
