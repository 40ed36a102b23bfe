/*
 * Reads a text body properties element into a DrawingMLCTTextBodyProperties. start converts each
 * present attribute to its model type (angle, coordinates, booleans, column count) and leaves
 * absent ones untouched. getNewHandler resolves child names in a fixed order: prstTxWarp, then the
 * text autofit group, then scene3d, then the 3D text group, then extLst. The two groups are
 * recognised by probing an intermediate group handler rather than by comparing names here. The
 * five read flags persist across calls, so each slot gets a handler at most once, and
 * notifyElementEnd copies each finished child's object into the field of the same name.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTOfficeArtExtensionList;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTPresetTextShape;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTScene3D;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTTextBodyProperties;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLEGText3D;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLEGTextAutofit;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.DrawingMLTagHandler;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTAngle;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTCoordinate32;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTPositiveCoordinate32;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTTextColumnCount;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTTextVerticalType;

import org.xml.sax.Attributes;

final public class DrawingMLCTTextBodyPropertiesTagHandler extends DrawingMLTagHandler<DrawingMLCTTextBodyProperties> {
    
    /** 중복 되지 않는것을 보장하기 위해 일정 수만으로 해결하기 위함 */
    private boolean isReadPrstTxWarp           = false,
                    isRead_EG_TextAutofit      = false,
                    isReadScene3d              = false,
                    isRead_EG_Text3D           = false,
                    isReadExtLst               = false;

    /**
     * 생성자.
     * 
     * @param context
     */
    public DrawingMLCTTextBodyPropertiesTagHandler(DrawingMLImportContext context) {
        super(context);
    }

    @Override
    final public void start(String uri, Attributes attrs) {
        super.start(uri, attrs);
        object = new DrawingMLCTTextBodyProperties();
        
        // rot is parsed by DrawingMLSTAngle, while every boolean attribute in start goes through
        // the inherited stringToBoolean.
        if (attrs.getValue("rot") != null)
            object.rot = DrawingMLSTAngle.createObjectFromString(attrs.getValue("rot"));
        if (attrs.getValue("spcFirstLastPara") != null)
            object.spcFirstLastPara = stringToBoolean(attrs.getValue("spcFirstLastPara"));
        if (attrs.getValue("vertOverflow") != null)
            object.vertOverflow = attrs.getValue("vertOverflow");
        if (attrs.getValue("horzOverflow") != null)
            object.horzOverflow = attrs.getValue("horzOverflow");
        // vert goes through DrawingMLSTTextVerticalType.fromString, whereas vertOverflow,
        // horzOverflow, wrap and anchor are kept as raw strings without checking.
        if (attrs.getValue("vert") != null)
            object.vert = DrawingMLSTTextVerticalType.fromString(attrs.getValue("vert"));
        if (attrs.getValue("wrap") != null)
            object.wrap = attrs.getValue("wrap");
        // The four insets are parsed independently, so any subset of them may end up set.
        if (attrs.getValue("lIns") != null)
            object.lIns = DrawingMLSTCoordinate32.createObjectFromString(attrs.getValue("lIns"));
        if (attrs.getValue("tIns") != null)
            object.tIns = DrawingMLSTCoordinate32.createObjectFromString(attrs.getValue("tIns"));
        if (attrs.getValue("rIns") != null)
            object.rIns = DrawingMLSTCoordinate32.createObjectFromString(attrs.getValue("rIns"));
        if (attrs.getValue("bIns") != null)
            object.bIns = DrawingMLSTCoordinate32.createObjectFromString(attrs.getValue("bIns"));
        if (attrs.getValue("numCol") != null) {
            DrawingMLSTTextColumnCount numCol = new DrawingMLSTTextColumnCount();
            // Integer.parseInt turns "2" into 2, and a non-integer value throws
            // NumberFormatException out of start.
            numCol.value = Integer.parseInt(attrs.getValue("numCol"));
            object.numCol = numCol;
        }
        if (attrs.getValue("spcCol") != null) {
            DrawingMLSTPositiveCoordinate32 spcCol = new DrawingMLSTPositiveCoordinate32();
            // spcCol nests a parsed DrawingMLSTCoordinate32 inside a
            // DrawingMLSTPositiveCoordinate32, so readers reach the coordinate through
            // spcCol.value.
            spcCol.value = DrawingMLSTCoordinate32.createObjectFromString(attrs.getValue("spcCol"));
            object.spcCol = spcCol;
        }
        if (attrs.getValue("rtlCol") != null)
            object.rtlCol = stringToBoolean(attrs.getValue("rtlCol"));
        if (attrs.getValue("fromWordArt") != null)
            object.fromWordArt = stringToBoolean(attrs.getValue("fromWordArt"));
        if (attrs.getValue("anchor") != null)
            object.anchor = attrs.getValue("anchor");
        if (attrs.getValue("anchorCtr") != null)
            object.anchorCtr = stringToBoolean(attrs.getValue("anchorCtr"));
        if (attrs.getValue("forceAA") != null)
            object.forceAA = stringToBoolean(attrs.getValue("forceAA"));
        if (attrs.getValue("upright") != null)
            object.upright = stringToBoolean(attrs.getValue("upright"));
        if (attrs.getValue("compatLnSpc") != null)
            object.compatLnSpc = stringToBoolean(attrs.getValue("compatLnSpc"));
    }

    @Override
    final public DrawingMLTagHandler getNewHandler(String qName) {
        DrawingMLTagHandler type = null;
        // A repeated prstTxWarp is not refused outright. It falls into the else branch and is
        // offered to the group probes below, getting a handler only if one of them accepts the
        // name.
        if (qName.compareTo("prstTxWarp") == 0 && !isReadPrstTxWarp) {
            type = new DrawingMLCTPresetTextShapeTagHandler(context);
            type.setParent(this);
            isReadPrstTxWarp = true;
        } else {
            if (!isRead_EG_TextAutofit) {
                // While the flag is clear, a new group handler is built for every name not matched
                // above; it is kept only when getHandler recognises qName.
                DrawingMLEGTextAutofitTagHandler eghandler = new DrawingMLEGTextAutofitTagHandler(context);
                DrawingMLTagHandler tempType = eghandler.getHandler(qName);
                if (tempType != null) {
                    eghandler.setParent(this);
                    // The group handler becomes this handler's child under _EG_TextAutofit, the
                    // name notifyElementEnd matches. The concrete handler is returned at once, so
                    // the scene3d, 3D text and extLst checks are skipped.
                    eghandler.start("_EG_TextAutofit", null);
                    isRead_EG_TextAutofit = true;
                    return tempType;
                }
            }
            if (qName.compareTo("scene3d") == 0 && !isReadScene3d) {
                type = new DrawingMLCTScene3DTagHandler(context);
                type.setParent(this);
                isReadScene3d = true;
            } else {
                // Once a group flag is set, its probe is skipped. A second autofit element
                // therefore misses the autofit probe and continues down to the 3D text probe and
                // the extLst check.
                if (!isRead_EG_Text3D) {
                    DrawingMLEGText3DTagHandler text3DHandler = new DrawingMLEGText3DTagHandler(context);
                    DrawingMLTagHandler tempType = text3DHandler.getHandler(qName);
                    if(tempType != null) {
                        text3DHandler.setParent(this);
                        text3DHandler.start("_EG_Text3D", null);
                        isRead_EG_Text3D = true;
                        return tempType;
                    }
                }
                if (qName.compareTo("extLst") == 0 && !isReadExtLst) {
                    type = new DrawingMLCTOfficeArtExtensionListTagHandler(context);
                    type.setParent(this);
                    isReadExtLst = true;
                }
            }
        }
        
        // type stays null for an unknown name or for a slot that already got a handler.
        return type;
    }

    @Override
    final public void notifyElementEnd(String qName, DrawingMLTagHandler handler) {
        // The names checked here include _EG_TextAutofit and _EG_Text3D, the names given to the
        // group handlers in getNewHandler, alongside the three plain element names.
        if (qName.compareTo("prstTxWarp") == 0) {
            object.prstTxWarp = (DrawingMLCTPresetTextShape) handler.getObject();
        }
        if (qName.compareTo("_EG_TextAutofit") == 0) {
            object._EG_TextAutofit = (DrawingMLEGTextAutofit) handler.getObject();
        }
        if (qName.compareTo("scene3d") == 0) {
            object.scene3d = (DrawingMLCTScene3D) handler.getObject();
        }
        if (qName.compareTo("_EG_Text3D") == 0) {
            object._EG_Text3D = (DrawingMLEGText3D) handler.getObject();
        }
        if (qName.compareTo("extLst") == 0) {
            object.extLst = (DrawingMLCTOfficeArtExtensionList) handler.getObject();
        }
    }
}
