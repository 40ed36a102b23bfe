/*
 * Parses a gradient fill element into one of two results, depending on import mode. In picture
 * mode it builds a FillFormatContext: start marks it as a gradient fill, and notifyElementEnd
 * turns the finished stop list, shade properties and tile rectangle into colors, merged shade
 * settings and ratio bounds. In other modes it only stores each finished child model on the
 * DrawingMLCTGradientFillProperties object. getNewHandler creates one child handler per kind and
 * sets this handler as parent, so the child's end reaches notifyElementEnd; each kind is accepted
 * only once.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.GradientColorElement;
import com.tf.drawing.openxml.drawingml.defaultImpl.DrawingMLMSOColor;
import com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.context.FillFormatContext;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTGradientFillProperties;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTGradientStopList;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTRelativeRect;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLEGShadeProperties;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.DrawingMLTagHandler;
import com.tf.drawing.openxml.drawingml.util.DrawingMLFilterUtil;

import org.xml.sax.Attributes;

/**
 * Handles the CT_GradientFillProperties tag.
 *
 */
public final class DrawingMLCTGradientFillPropertiesTagHandler extends DrawingMLTagHandler<DrawingMLCTGradientFillProperties> {

    /**
     * Fill format context filled while parsing.
     * It is used only in picture mode.
     */
    public FillFormatContext fillFormatContext = null;

    /**
     * The flag whether completes to read EG_ShadeProperties
     */
    private boolean isRead_EG_ShadeProperties = false;

    /**
     * The flag whether completes to read tileRect
     */
    private boolean isReadTileRect = false;

    /**
     * The flag whether completes to read gsLst
     */
    private boolean isReadGsLst = false;

    public DrawingMLCTGradientFillPropertiesTagHandler(DrawingMLImportContext context) {
        super(context);
    }

    @Override
    public final DrawingMLTagHandler<?> getNewHandler(String qName) {

        // Handle the children of CT_GradientFillProperties
        DrawingMLTagHandler<?> result = null;
        DrawingMLTagHandler<?> drawingMLTagHandler;

        // gsLst is tested first. Once it has been read, a repeated gsLst falls through to the
        // shade-properties test instead.
        if ((qName.compareTo("gsLst") == 0) && (isReadGsLst == false)) {
            DrawingMLTagHandler<DrawingMLCTGradientStopList> gsLstHandler = new DrawingMLCTGradientStopListTagHandler(context);
            gsLstHandler.setParent(this);

            result = gsLstHandler;
            isReadGsLst = true;

        } else if (isRead_EG_ShadeProperties == false) {
            DrawingMLEGShadePropertiesTagHandler egShadeHandler = new DrawingMLEGShadePropertiesTagHandler(context);

            // The shade-properties handler decides which names it accepts. On a match it is
            // started under the name _EG_ShadeProperties, which is the name notifyElementEnd
            // checks, and the handler returned by getHandler receives the element.
            if ((drawingMLTagHandler = egShadeHandler.getHandler(qName)) != null) {
                egShadeHandler.setParent(this);
                egShadeHandler.start("_EG_ShadeProperties", null);

                result = drawingMLTagHandler;
                isRead_EG_ShadeProperties = true;
            }

        }

        // Reached only when neither branch above produced a handler, so a name the
        // shade-properties handler accepts is never treated as tileRect.
        if ((result == null) && (qName.compareTo("tileRect") == 0) && (isReadTileRect == false)) {

            DrawingMLCTRelativeRectTagHandler tileRectHandler = new DrawingMLCTRelativeRectTagHandler(context);
            tileRectHandler.setParent(this);

            result = tileRectHandler;
            isReadTileRect = true;
        }

        return result;
    }

    @Override
    public final void start(String qName, Attributes attrs) {

        super.start(qName, attrs);

        // Set Attribute members.
        object = new DrawingMLCTGradientFillProperties();

        if (attrs.getValue("flip") != null) {
            object.flip = attrs.getValue("flip");
        }

        if (attrs.getValue("rotWithShape") != null) {
            object.rotWithShape = stringToBoolean(attrs.getValue("rotWithShape"));
        }

        // Init the fill format context.
        if (context.type == DrawingMLImportContext.Type.PICTURE) {
            // Left null in other modes, so notifyElementEnd touches it only in the picture branch.
            fillFormatContext = new FillFormatContext();
            // gradient fill
            fillFormatContext.fillType = 7;
        }
    }

    @Override
    public final void notifyElementEnd(String qName, DrawingMLTagHandler handler) {

        // Handle the gradient stop list
        if (context.type == DrawingMLImportContext.Type.PICTURE) {
            if (qName.compareTo("gsLst") == 0) {
                DrawingMLCTGradientStopListTagHandler gsLstHandler = (DrawingMLCTGradientStopListTagHandler) handler;
                GradientColorElement[] gradClrs =
                        gsLstHandler.gradClrLst != null ? gsLstHandler.gradClrLst.toArray(new GradientColorElement[gsLstHandler.gradClrLst.size()])
                                : new GradientColorElement[0];

                // The stop list handler keeps its stops sorted by position. With stops at
                // positions p1 < p2 < p3, fillColor comes from the p1 stop and secondColor from
                // the p3 stop. An empty list changes nothing, and fillType stays 7.
                if (gradClrs.length > 1) {
                    // if two or more
                    fillFormatContext.gradClrs = gradClrs;
                    fillFormatContext.fillColor = (DrawingMLMSOColor) gradClrs[0].c;
                    fillFormatContext.secondColor = (DrawingMLMSOColor) gradClrs[gradClrs.length - 1].c;
                } else if (gradClrs.length == 1) {
                    // If only one, use it as a single-color fill.
                    fillFormatContext.fillType = 0;
                    fillFormatContext.fillColor = (DrawingMLMSOColor) gradClrs[0].c;
                }
            } else if (qName.compareTo("_EG_ShadeProperties") == 0) {
                DrawingMLEGShadePropertiesTagHandler eg_ShadeHandler = (DrawingMLEGShadePropertiesTagHandler) handler;
                // The child handler builds its own fill context, and merge combines it into this
                // one.
                fillFormatContext.merge(eg_ShadeHandler.fillFormatContext);

            } else if (qName.compareTo("tileRect") == 0) {
                // Handle the tile rectangle
                DrawingMLCTRelativeRect tileRect = (DrawingMLCTRelativeRect) handler.getObject();
                fillFormatContext.tileRect = DrawingMLFilterUtil.getRatioBounds(tileRect);
            }

        } else {

            // Other modes keep the parsed child models as they are, and no colors are derived.
            if (qName.compareTo("gsLst") == 0) {
                object.gsLst = (DrawingMLCTGradientStopList) handler.getObject();
            } else if (qName.compareTo("_EG_ShadeProperties") == 0) {
                object._EG_ShadeProperties = (DrawingMLEGShadeProperties) handler.getObject();

            } else if (qName.compareTo("tileRect") == 0) {
                object.tileRect = (DrawingMLCTRelativeRect) handler.getObject();
            }
        }
    }

}
