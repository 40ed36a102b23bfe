/*
 * Routes the events of a wordprocessing drawing element to a stack of DrawingML tag handlers. The
 * outermost element chooses the root handler, an inline or an anchor handler, and each nested
 * element gets its handler from the one on top of the stack. start pushes one handler per element
 * and end calls that handler's end and then pops it. Text and element-end notifications therefore
 * go to the handler of the innermost open element.
 */
package com.tf.write.filter.docx.im;

import com.tf.common.openxml.NSHandler;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.DrawingMLTagHandler;
import com.tf.drawing.openxml.vml.im.VMLCallback;
import com.tf.write.filter.docx.drawingml.im.taghandler.DrawingMLCTAnchorTagHandler;
import com.tf.write.filter.docx.drawingml.im.taghandler.DrawingMLCTInlineTagHandler;
import com.tf.write.filter.docx.drawingml.model.WriteDrawingMLBlipManager;

import java.util.Stack;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public final class WordprocessingDrawingHandler extends DrawingMLTagHandler implements NSHandler {
    
    /**
     * Holds one handler per currently open element, outermost at the bottom.
     */
    private Stack<DrawingMLTagHandler> workingHandlers = new Stack<DrawingMLTagHandler>();
    
    /**
     * Created once in the constructor with the picture type and a blip manager bound to the VML
     * callback, and shared by every root handler made here.
     */
    DrawingMLImportContext context = null;
    
    /** VML callback interface. */
    private VMLCallback callback;
    
    public WordprocessingDrawingHandler(VMLCallback callback) {
        super(null);        
        this.callback = callback;
        context =  new DrawingMLImportContext(DrawingMLImportContext.Type.PICTURE, 
                new WriteDrawingMLBlipManager(callback, null));        
    }

    public final void start (String uri, String localName, Attributes attrs) throws SAXException {
        DrawingMLTagHandler handler = null;
        
        // An empty stack means this is the outermost element, so a new root handler is created
        // instead of asking a parent for one.
        if(workingHandlers.size() == 0) {
            if(localName.compareTo("inline") == 0) {
                handler = new DrawingMLCTInlineTagHandler(callback, context);
            } else {
                if(localName.compareTo("anchor") == 0)
                    handler = new DrawingMLCTAnchorTagHandler(context, callback);
            }
        } else {
            // Nested elements are resolved by the handler of their parent element, which is on top
            // of the stack.
            handler = workingHandlers.lastElement().getHandler(localName);
        }
            
        handler.start(localName, attrs);
        
        // Pushed after its start has run, so the stack holds the new handler only once it has seen
        // its attributes.
        workingHandlers.push(handler);
    }
    
    public final void end (String uri, String localName) throws SAXException {
        // The innermost handler gets end before it is removed, so its parent is back on top for
        // the next event.
        workingHandlers.lastElement().end(localName);
        workingHandlers.pop();
    }
    
    public final void characters (String str) throws SAXException {
        workingHandlers.lastElement().characters(str);
    }
    
    public final void notifyElementEnd(String localName, DrawingMLTagHandler handler) {        
        workingHandlers.lastElement().notifyElementEnd(localName, handler);
    }
}
