/*
 * Reads a horizontal position element into a new model object. start creates the model and maps
 * the relativeFrom attribute to a numeric relative code. getNewHandler gives a handler to one
 * align or posOffset child. notifyElementEnd then stores that child's result on the same model,
 * either as an alignment code or as a converted offset. The object field set in start is shared by
 * the later calls, so start must run first.
 */
package com.tf.write.filter.docx.drawingml.im.taghandler;

import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.DrawingMLTagHandler;
import com.tf.write.filter.docx.drawingml.im.model.DrawingMLImportCTPosH;
import com.tf.write.filter.docx.drawingml.model.DrawingMLSTAlignH;
import com.tf.write.filter.docx.drawingml.model.DrawingMLSTPositionOffset;
import com.tf.write.filter.docx.drawingml.model.DrawingMLSTRelFromH;
import com.tf.write.util.Converter;

import org.xml.sax.Attributes;

/**
 * This class handle 'CT_PosH'
 */
public final class DrawingMLCTPosHTagHandler extends DrawingMLTagHandler<DrawingMLImportCTPosH> {

    /**
     * Set by the first align or posOffset child that gets a handler; from then on getNewHandler
     * returns null for both names, so only one of the two is read.
     */
    private boolean isReadObject = false;

    public DrawingMLCTPosHTagHandler(DrawingMLImportContext context) {
        super(context);
    }

    /**
     * Initialize a content of this handler from start element of 'CT_PosH'.
     */
    public final void start(String namespaceURI, Attributes attrs) {
        super.start(namespaceURI, attrs);

        // The model is rebuilt on every start, so values from an earlier element never carry over.
        DrawingMLImportCTPosH wrapFormat = object = new DrawingMLImportCTPosH();

        if (attrs.getValue("relativeFrom") != null) {
            // Example: relativeFrom="column" matches column and sets relative code 2. A value that
            // matches none of the four branches leaves the code as the new model had it.
            DrawingMLSTRelFromH value = DrawingMLSTRelFromH.valueOf(attrs.getValue("relativeFrom"));
            if (value == DrawingMLSTRelFromH.margin) {
                wrapFormat.getPositionFormat().setPosHorzRelative(0);
            } else if (value == DrawingMLSTRelFromH.page) {
                wrapFormat.getPositionFormat().setPosHorzRelative(1);
            } else if (value == DrawingMLSTRelFromH.column) {
                wrapFormat.getPositionFormat().setPosHorzRelative(2);
            } else if (value == DrawingMLSTRelFromH.character) {
                wrapFormat.getPositionFormat().setPosHorzRelative(3);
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
                handler = new DrawingMLSTAlignHTagHandler();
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
            DrawingMLImportCTPosH posH = object;

            // center gives 2, left 1, right 3, inside 4 and outside 5; any other value leaves the
            // horizontal code unchanged.
            DrawingMLSTAlignH alignH = (DrawingMLSTAlignH)tagHandler.getObject();
            if (alignH == DrawingMLSTAlignH.center) {
                posH.getPositionFormat().setPosHorz(2);
            } else if (alignH == DrawingMLSTAlignH.left) {
                posH.getPositionFormat().setPosHorz(1);
            } else if (alignH == DrawingMLSTAlignH.right) {
                posH.getPositionFormat().setPosHorz(3);
            } else if (alignH == DrawingMLSTAlignH.inside) {
                posH.getPositionFormat().setPosHorz(4);
            } else if (alignH == DrawingMLSTAlignH.outside) {
                posH.getPositionFormat().setPosHorz(5);
            }
        }
        if (localName.compareTo("posOffset") == 0) {
            DrawingMLImportCTPosH posH = object;
            DrawingMLSTPositionOffset positionOffset = (DrawingMLSTPositionOffset)tagHandler.getObject();
            // Code 0 marks an offset-based position, kept apart from the alignment codes 1 to 5.
            posH.getPositionFormat().setPosHorz(0);
            // The offset is narrowed with intValue, passed to Converter with the fixed arguments 9
            // and 0, and the result is cast to int.
            posH.offset = (int)Converter.convert(9, positionOffset.value.intValue(), 0);
        }

        // The base class is told about the child's end only after the model is updated.
        super.notifyElementEnd(localName, tagHandler);
    }
}
