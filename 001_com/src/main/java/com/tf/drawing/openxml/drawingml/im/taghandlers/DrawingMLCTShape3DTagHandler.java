/*
 * Builds a 3D shape model from its element. start parses z, extrusionH and contourW as coordinates
 * and copies prstMaterial as a plain string. getNewHandler gives bevelT and bevelB bevel handlers,
 * extrusionClr and contourClr color handlers, and extLst an extension list handler, each only the
 * first time its name appears. notifyElementEnd stores each finished object in the field named
 * after the child.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTBevel;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTColor;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTOfficeArtExtensionList;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTShape3D;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.DrawingMLTagHandler;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTCoordinate;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTPositiveCoordinate;

import org.xml.sax.Attributes;

public final class DrawingMLCTShape3DTagHandler extends DrawingMLTagHandler<DrawingMLCTShape3D> {
/**
 * One flag per child name. The bevel pair and the color pair share handler types, so separate
 * flags keep bevelT and bevelB, and the two colors, from blocking each other.
 */
private boolean
    isReadBevelT = false,
    isReadBevelB = false,
    isReadExtrusionClr = false,
    isReadContourClr = false,
    isReadExtLst = false;

public DrawingMLCTShape3DTagHandler(DrawingMLImportContext context) {
    super(context);
}

public final void start(String tagName, Attributes attrs) {
    super.start(tagName, attrs);
    this.object = new DrawingMLCTShape3D();

    // z is read as a plain coordinate, while extrusionH and contourW use the positive coordinate
    // type.
    if (attrs.getValue("z") != null)
        this.object.z = DrawingMLSTCoordinate.createObjectFromString(attrs.getValue("z"));
    if (attrs.getValue("extrusionH") != null)
        this.object.extrusionH = DrawingMLSTPositiveCoordinate.createObjectFromString(attrs.getValue("extrusionH"));
    if (attrs.getValue("contourW") != null)
        this.object.contourW = DrawingMLSTPositiveCoordinate.createObjectFromString(attrs.getValue("contourW"));
    // prstMaterial is kept as the raw attribute string, with no parsing.
    if (attrs.getValue("prstMaterial") != null)
        this.object.prstMaterial = (attrs.getValue("prstMaterial"));
}

@Override
public final DrawingMLTagHandler getNewHandler(String localName) {
    DrawingMLTagHandler handler = null;
    DrawingMLCTBevelTagHandler bevelHandler;
    DrawingMLCTColorTagHandler colorHandler;

    if (localName.compareTo("bevelT") == 0) {
        if(!isReadBevelT) {
            // bevelT and bevelB each get their own DrawingMLCTBevelTagHandler. Which field the
            // result reaches is decided by the name in notifyElementEnd, not by the handler.
            bevelHandler = new DrawingMLCTBevelTagHandler(context);
            handler = bevelHandler;
            handler.setParent(this);
            isReadBevelT = true;
        }
    }
    else if (localName.compareTo("bevelB") == 0) {
        if(!isReadBevelB) {
            bevelHandler = new DrawingMLCTBevelTagHandler(context);
            handler = bevelHandler;
            handler.setParent(this);
            isReadBevelB = true;
        }
    }
    else if (localName.compareTo("extrusionClr") == 0) {
        if(!isReadExtrusionClr) {
            // Both colors use DrawingMLCTColorTagHandler, and notifyElementEnd picks extrusionClr
            // or contourClr by name.
            colorHandler = new DrawingMLCTColorTagHandler(context);
            handler = colorHandler;
            handler.setParent(this);
            isReadExtrusionClr = true;
        }
    }
    else if (localName.compareTo("contourClr") == 0) {
        if(!isReadContourClr) {
            colorHandler = new DrawingMLCTColorTagHandler(context);
            handler = colorHandler;
            handler.setParent(this);
            isReadContourClr = true;
        }
    }
    else if (localName.compareTo("extLst") == 0) {
        if(!isReadExtLst) {
            handler = new DrawingMLCTOfficeArtExtensionListTagHandler(context);
            handler.setParent(this);
            isReadExtLst = true;
        }
    }

    return handler;
}

public final void notifyElementEnd(String localName, DrawingMLTagHandler handler) {
    // Example: a shape with two bevelT children gets a handler only for the first, and that
    // handler's bevel lands in bevelT.
    if (localName.compareTo("bevelT") == 0) {
        this.object.bevelT = (DrawingMLCTBevel)handler.getObject();
    }
    if (localName.compareTo("bevelB") == 0) {
        this.object.bevelB = (DrawingMLCTBevel)handler.getObject();
    }
    if (localName.compareTo("extrusionClr") == 0) {
        this.object.extrusionClr = (DrawingMLCTColor)handler.getObject();
    }
    if (localName.compareTo("contourClr") == 0) {
        this.object.contourClr = (DrawingMLCTColor)handler.getObject();
    }
    if (localName.compareTo("extLst") == 0) {
        this.object.extLst = (DrawingMLCTOfficeArtExtensionList)handler.getObject();
    }
}

}
