/*
 * Builds the DrawingML model like its DrawingMLImportHandler superclass, except for schemeClr
 * elements, whose colours are resolved against the office style sheet given at construction. For a
 * schemeClr, the handler on top of the inherited stack is asked for its child handler. If it
 * offers one, a WriteDrawingMLCTSchemeColorTagHandler bound to the style sheet is started and
 * pushed in its place, taking over that handler's parent. Every other element goes to the
 * superclass unchanged.
 */
package com.tf.write.filter.docx.im;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTOfficeStyleSheet;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportHandler;
import com.tf.drawing.openxml.drawingml.im.DrawingMLTagHandler;
import com.tf.write.filter.docx.drawingml.im.taghandler.WriteDrawingMLCTSchemeColorTagHandler;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * DrawingML 모델을 구축하기 위한 Root Handler 입니다.
 *
 */
public final class WriteDrawingMLImportHandler extends DrawingMLImportHandler {
    
    private DrawingMLImportContext context = null;
    
    /**
     * Style sheet passed to each scheme-colour handler made here.
     */
    private DrawingMLCTOfficeStyleSheet sheet = null;
    
    public WriteDrawingMLImportHandler(DrawingMLImportContext context, DrawingMLCTOfficeStyleSheet sheet) {
        super(context);
        
        this.context = context;
        this.sheet = sheet;
    }

    public final void start(String uri, String localName, Attributes attrs)
            throws SAXException {
        if("schemeClr".equals(localName)) {
            DrawingMLTagHandler lastHandler = workingHandlers.lastElement();            
            // Asked only to learn whether the parent accepts schemeClr and which parent it would
            // link to; the returned handler itself is never started or pushed.
            DrawingMLTagHandler newHandler =  lastHandler.getHandler(localName);            
            if(newHandler != null) {
                WriteDrawingMLCTSchemeColorTagHandler handler = 
                    new WriteDrawingMLCTSchemeColorTagHandler(context, sheet);            
                // Taking the default handler's parent puts the substitute at the same place in the
                // handler tree.
                handler.setParent(newHandler.getParent());
                handler.start(localName, attrs);
                workingHandlers.push(handler);
                
            } else {
                // When no handler accepts schemeClr, one that ignores every event is pushed, so
                // this element still has exactly one entry on the stack, as every other element
                // does.
                workingHandlers.push(new DummyHandler(context));
            }
            
        } else {
            super.start(uri, localName, attrs);
        }       
    }
    

    private final class DummyHandler extends DrawingMLTagHandler {
        public DummyHandler(DrawingMLImportContext context) {
            super(context);           
        }

        public void start(String localName, Attributes attrs) { }
        public void end(String localName) { }
        public void characters(String str) throws SAXException { }
    }
}
