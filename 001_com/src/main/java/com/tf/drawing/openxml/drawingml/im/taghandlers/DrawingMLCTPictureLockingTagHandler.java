/*
 * Reads a picture-locking element. start converts the noCrop and noChangeAspect attributes to
 * booleans through stringToBoolean, and an absent attribute leaves the model's default in place.
 * getNewHandler passes the first extLst child to an extension-list handler, and notifyElementEnd
 * stores that handler's parsed list on the model.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTOfficeArtExtensionList;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTPictureLocking;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.DrawingMLTagHandler;

import org.xml.sax.Attributes;

public final class DrawingMLCTPictureLockingTagHandler extends
	DrawingMLTagHandler<DrawingMLCTPictureLocking> {

    /** Read status of child elements */
    private boolean isReadExtLst = false;

    /**
     * Constructor
     */
    public DrawingMLCTPictureLockingTagHandler(DrawingMLImportContext context) {
	super(context);
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void start(String uri, Attributes attrs) {
	super.start(uri, attrs);

	object = new DrawingMLCTPictureLocking();
	if (attrs.getValue("noCrop") != null) {
	    // Each flag is checked separately, so either attribute can appear without the other.
	    object.noCrop = stringToBoolean(attrs.getValue("noCrop"));
	}
	if (attrs.getValue("noChangeAspect") != null) {
	    object.noChangeAspect = stringToBoolean(attrs
		    .getValue("noChangeAspect"));
	}
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final DrawingMLTagHandler getNewHandler(String tag) {
	DrawingMLTagHandler handler = null;
	// Only the first extLst is parsed; the flag makes any later one return a null handler.
	if (tag.compareTo("extLst") == 0 && isReadExtLst == false) {
	    handler = new DrawingMLCTOfficeArtExtensionListTagHandler(context);
	    ((DrawingMLCTOfficeArtExtensionListTagHandler) handler)
		    .setParent(this);
	    isReadExtLst = true;
	}
	return handler;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public final void notifyElementEnd(String tag, DrawingMLTagHandler handler) {
	// Stores the parsed extension list when the extLst child element closes.
	if (tag.compareTo("extLst") == 0) {
	    object.extLst = (DrawingMLCTOfficeArtExtensionList) handler
		    .getObject();
	}
    }

}
