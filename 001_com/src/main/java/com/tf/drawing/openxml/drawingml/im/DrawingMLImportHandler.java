/*
 * Routes the parse events of a DrawingML part to a stack of tag handlers, one per open element. A
 * start event picks a root handler by tag name when no element is open, or else asks the innermost
 * handler for a child handler; it falls back to a handler that ignores everything, then starts and
 * pushes it. An end event ends and pops the innermost handler, and text goes to it. Root handlers
 * report to parentHandler, which by default copies a finished theme or picture into this object's
 * fields.
 */
package com.tf.drawing.openxml.drawingml.im;

import com.tf.common.openxml.NSHandler;
import com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.context.ShapeContext;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTOfficeStyleSheet;
import com.tf.drawing.openxml.drawingml.im.taghandlers.DrawingMLCTGraphicalObjectFrameLockingTagHandler;
import com.tf.drawing.openxml.drawingml.im.taghandlers.DrawingMLCTGraphicalObjectTagHandler;
import com.tf.drawing.openxml.drawingml.im.taghandlers.DrawingMLCTHyperlinkTagHandler;
import com.tf.drawing.openxml.drawingml.im.taghandlers.DrawingMLCTOfficeArtExtensionListTagHandler;
import com.tf.drawing.openxml.drawingml.im.taghandlers.DrawingMLCTOfficeStyleSheetTagHandler;
import com.tf.drawing.openxml.drawingml.im.taghandlers.DrawingMLCTPictureTagHandler;

import java.util.Stack;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * DrawingMLImportHandler is a class which handles SAX events from a SAX parser.
 */
public class DrawingMLImportHandler implements NSHandler {

    private DrawingMLImportContext context = null;

    /**
     * Holds exactly one handler per currently open element, including ignored ones, so every end
     * event pops the handler its start pushed.
     */
    protected Stack<DrawingMLTagHandler> workingHandlers = new Stack<DrawingMLTagHandler>();

    private DrawingMLCTOfficeStyleSheet theme = null;

    /**
     * Parent given to every root handler and ignorer; results reach getResultTheme only while this
     * is the default DrawingMLResultHandler.
     */
    private DrawingMLTagHandler parentHandler = null;
    
    private ShapeContext shapeContext = null;

    /**
     * Passed to each root graphic handler; null when the one-argument constructor is used.
     */
    private DrawingMLTagHandler anyTagHandler = null;
    
    /**
     * Collects the results of the top-level elements into the owner.
     */
    public static class DrawingMLResultHandler extends DrawingMLTagHandler {

        private DrawingMLImportHandler owner = null;
        
        public DrawingMLResultHandler(DrawingMLImportHandler owner) {
            super(null);
            this.owner = owner;
        }

        @Override
        public void notifyElementEnd(String tagName, DrawingMLTagHandler child) {
        	// Called by a root handler's end with that element's tag name; other names are
        	// ignored.
        	if (tagName.compareTo("theme") == 0) {
        		this.owner.theme =  ((DrawingMLCTOfficeStyleSheet) child.getObject());
        	}
            
            if (tagName.compareTo("pic") == 0) {
            	this.owner.shapeContext = ((DrawingMLCTPictureTagHandler) child).getShapeContext();
            }

        }
    }

    /**
     * 
     * @param context
     */
    public DrawingMLImportHandler(DrawingMLImportContext context) {
        super();

        this.context = context;
        this.parentHandler = new DrawingMLResultHandler(this);
    }
   
    public DrawingMLImportHandler(DrawingMLImportContext context, DrawingMLTagHandler anyTagHandler) {
        super();

        this.context = context;
        this.anyTagHandler = anyTagHandler;
        this.parentHandler = new DrawingMLResultHandler(this);
    }

    /**
     * Replaces the receiver of root results; set it before parsing, since each root handler takes
     * the parent that is current at its start.
     */
    final public void setParentHandler(DrawingMLTagHandler handler) {
        this.parentHandler = handler;
    }

    final public void setDefaultParentHandler() {
        this.parentHandler = new DrawingMLResultHandler(this);
    }

    /* (non-Javadoc)
     * @see com.tf.common.openxml.NSHandler#start(java.lang.String, java.lang.String, org.xml.sax.Attributes)
     */
    @Override
    public void start(String nsURI, String tagName, Attributes atts) throws SAXException {
        DrawingMLTagHandler handler = null;
        // No element is open: only the six listed root tags get a real handler, and any other root
        // element becomes an ignorer below.
        if (this.workingHandlers.size() == 0) {
            if (tagName.compareTo("theme") == 0) {
                handler = new DrawingMLCTOfficeStyleSheetTagHandler(this.context);
                handler.setParent(this.parentHandler);
            }
            else if (tagName.compareTo("graphic") == 0) {
                handler = new DrawingMLCTGraphicalObjectTagHandler(this.context, this.anyTagHandler);
                handler.setParent(this.parentHandler);
            }
            else if (tagName.compareTo("extLst") == 0) {
            	handler = new DrawingMLCTOfficeArtExtensionListTagHandler(this.context);
            	handler.setParent(this.parentHandler);
            }
			else if (tagName.compareTo("graphicFrameLocks") == 0) {
				handler = new DrawingMLCTGraphicalObjectFrameLockingTagHandler(this.context);
				handler.setParent(this.parentHandler);
			}
            else if (tagName.compareTo("hlinkClick") == 0) {
                handler = new DrawingMLCTHyperlinkTagHandler(this.context);
                handler.setParent(this.parentHandler);
            }
            
            else if (tagName.compareTo("hlinkHover") == 0) {
                handler = new DrawingMLCTHyperlinkTagHandler(this.context);
                handler.setParent(this.parentHandler);
            }
        }
        else {
            // The innermost handler may return a deeper handler, for example one belonging to a
            // wrapper it created, or null to reject the tag.
            DrawingMLTagHandler workingHandler = this.workingHandlers.lastElement();
            handler = workingHandler.getHandler(tagName);
        }
        
        // Pushing an ignorer keeps start and end paired; its getHandler returns null, so every
        // descendant of an unknown element also gets an ignorer and its text is dropped.
        if (handler == null) {
            // unknown element: consume it with a handler that ignores everything
            handler = new DrawingMLTagHandler(this.context) {
                public final void start(String arg0, Attributes arg1) {}
                public final void end(String arg0) {}
                public final void characters(String arg0) throws SAXException {}
            };
            handler.setParent(this.parentHandler);
        }

        // Start runs before the push, so the handler's object exists before any child event
        // reaches it.
        handler.start(tagName, atts);
        this.workingHandlers.push(handler);
    }

    /* (non-Javadoc)
     * @see com.tf.common.openxml.NSHandler#end(java.lang.String, java.lang.String)
     */
    @Override
    public void end(String nsURI, String tagName) throws SAXException {
        // The handler ends while still on the stack, and its end may report to its parent before
        // the pop.
        DrawingMLTagHandler handler = this.workingHandlers.lastElement();        
        handler.end(tagName);
        this.workingHandlers.pop();
    }

    /* (non-Javadoc)
     * @see com.tf.common.openxml.NSHandler#characters(java.lang.String)
     */
    @Override
    public void characters(String characters) throws SAXException {
        // Text outside any element is dropped.
        if (!this.workingHandlers.empty()) {
            DrawingMLTagHandler workingHandler = this.workingHandlers.lastElement();
            workingHandler.characters(characters);
        }
    }

    /**
     * Null until a root theme element has ended under the default result handler.
     */
    final public DrawingMLCTOfficeStyleSheet getResultTheme() {
    	return this.theme;
    }
}
