/*
 * Parses one gradient stop: start reads its pos attribute, getNewHandler routes the first
 * color-choice child to a color-choice handler, and notifyElementEnd keeps the resulting color. In
 * picture mode the color is an alpha-merged MSO color held in a field, and getGradientColorElement
 * pairs it with the position as a float for the parent stop list. In other modes the color-choice
 * model is stored on the DrawingMLCTGradientStop instead.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.GradientColorElement;
import com.tf.drawing.openxml.drawingml.defaultImpl.DrawingMLMSOColor;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTGradientStop;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLEGColorChoice;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.DrawingMLTagHandler;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTPositiveFixedPercentage;

import org.xml.sax.Attributes;

/**
 * Handles the CT_GradientStop
 */
public final class DrawingMLCTGradientStopTagHandler extends DrawingMLTagHandler<DrawingMLCTGradientStop> {

    /**
     * Color : _EG_ColorChoice  
     */
    private DrawingMLMSOColor color = null;

    /**
     * Set once a color-choice child has been accepted; after that, later children get no handler.
     */
    private boolean isRead_EG_ColorChoice = false;

    public DrawingMLCTGradientStopTagHandler(DrawingMLImportContext context) {
        super(context);
    }

    @Override
    public final void start(String qName, Attributes attrs) {

        super.start(qName, attrs);

        // Set simple members.
        object = new DrawingMLCTGradientStop();

        if (attrs.getValue("pos") != null) {
            object.pos = DrawingMLSTPositiveFixedPercentage.createObjectFromString(attrs.getValue("pos"));
        }
    }

    @Override
    public final void notifyElementEnd(String qName, DrawingMLTagHandler handler) {

        // Handle gradient stop color
        if (context.type == DrawingMLImportContext.Type.PICTURE) {
            if (qName.compareTo("_EG_ColorChoice") == 0) {
                // Stays null if the stop has no recognized color child, and the element built
                // later then carries a null color.
                color = ((DrawingMLEGColorChoiceTagHandler) handler).msoColorContext.getAlphaMergedMSOColor();
            }
        } else {

            if (qName.compareTo("_EG_ColorChoice") == 0) {
                object._EG_ColorChoice = (DrawingMLEGColorChoice) handler.getObject();
            }
        }
    }

    @Override
    public final DrawingMLTagHandler<?> getNewHandler(String qName) {

        DrawingMLTagHandler<?> result = null;

        if (!isRead_EG_ColorChoice) {

            DrawingMLTagHandler<?> drawingMLTagHandler;
            DrawingMLEGColorChoiceTagHandler egColorHandler = new DrawingMLEGColorChoiceTagHandler(context);

            if ((drawingMLTagHandler = egColorHandler.getHandler(qName)) != null) {
                egColorHandler.setParent(this);
                // notifyElementEnd matches the name _EG_ColorChoice, while the handler returned by
                // getHandler receives the actual element.
                egColorHandler.start("_EG_ColorChoice", null);

                result = drawingMLTagHandler;
                isRead_EG_ColorChoice = true;
            }
        }
        return result;
    }

    /**
     * Get the Gradient Color Element.
     * To Picture Mode
     * @return the Gradient Color Element
     */
    public final GradientColorElement getGradientColorElement() {
        // Call this only after the element has ended in picture mode, once color and object are
        // both set.
        return new GradientColorElement(color, object.getPos().value.getFloatValue());
    }
}
