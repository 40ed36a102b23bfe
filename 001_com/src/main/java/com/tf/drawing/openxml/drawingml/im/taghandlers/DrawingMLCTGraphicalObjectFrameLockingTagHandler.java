/*
 * Parses a graphic frame locking element. start copies up to six boolean lock flags onto a new
 * DrawingMLCTGraphicalObjectFrameLocking. The first extLst child is parsed by an extension list
 * handler, and notifyElementEnd stores its result as extLst.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTGraphicalObjectFrameLocking;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTOfficeArtExtensionList;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.DrawingMLTagHandler;

import org.xml.sax.Attributes;

/**
 * Handles the CT_GraphicalObjectFrameLocking
 */
public final class DrawingMLCTGraphicalObjectFrameLockingTagHandler extends DrawingMLTagHandler<DrawingMLCTGraphicalObjectFrameLocking> {

    /**
     * The flag whether completes to read extLst
     */
    private boolean isReadExtLst = false;

    public DrawingMLCTGraphicalObjectFrameLockingTagHandler(DrawingMLImportContext context) {

        super(context);
    }

    @Override
    public final void start(final String qName, final Attributes attrs) {

        super.start(qName, attrs);

        // Get attribute value and assign to correct object member.

        object = new DrawingMLCTGraphicalObjectFrameLocking();

        // Each flag is converted with stringToBoolean only when the attribute is present; an
        // absent attribute leaves the model's default in place.
        if (attrs.getValue("noGrp") != null) {
            object.noGrp = stringToBoolean(attrs.getValue("noGrp"));
        }

        if (attrs.getValue("noDrilldown") != null) {
            object.noDrilldown = stringToBoolean(attrs.getValue("noDrilldown"));
        }

        if (attrs.getValue("noSelect") != null) {
            object.noSelect = stringToBoolean(attrs.getValue("noSelect"));

        }

        if (attrs.getValue("noChangeAspect") != null) {
            object.noChangeAspect = stringToBoolean(attrs.getValue("noChangeAspect"));
        }

        if (attrs.getValue("noMove") != null) {
            object.noMove = stringToBoolean(attrs.getValue("noMove"));
        }

        if (attrs.getValue("noResize") != null) {
            object.noResize = stringToBoolean(attrs.getValue("noResize"));
        }

    }

    @Override
    public final DrawingMLTagHandler getNewHandler(String qName) {

        DrawingMLTagHandler result = null;

        // Only the first extLst is accepted. Any repeat, and any other child name, gets a null
        // handler.
        if ((qName.compareTo("extLst") == 0) && (isReadExtLst == false)) {
            DrawingMLCTOfficeArtExtensionListTagHandler extHandler = new DrawingMLCTOfficeArtExtensionListTagHandler(context);
            // Setting this handler as parent routes the list's end back to notifyElementEnd below.
            extHandler.setParent(this);

            result = extHandler;
            isReadExtLst = true;

        }

        return result;
    }

    @Override
    public final void notifyElementEnd(String qName, DrawingMLTagHandler handler) {

        //Assign the child object into the member.  
        if (qName.compareTo("extLst") == 0) {
            // getNewHandler hands out only extLst handlers, so this is the only child name that
            // can reach this point.
            object.extLst = (DrawingMLCTOfficeArtExtensionList) handler.getObject();
        }
    }
}
