/*
 * Collects a style sheet's object default definitions into a DrawingMLCTObjectStyleDefaults.
 * spDef, lnDef and txDef each get their own DrawingMLCTDefaultShapeDefinitionTagHandler, and
 * extLst gets an extension-list handler. The three definition tags share one handler type and one
 * model type, so only the tag name passed to notifyElementEnd decides which field receives the
 * result. start reads no attributes and creates the model that notifyElementEnd fills.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTDefaultShapeDefinition;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTObjectStyleDefaults;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTOfficeArtExtensionList;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.DrawingMLTagHandler;

import org.xml.sax.Attributes;

/**
 * Four isRead flags, one per child tag, are each set on first use and never cleared. Together they
 * limit every child kind to a single handler per instance.
 */
public final class DrawingMLCTObjectStyleDefaultsTagHandler 
           extends DrawingMLTagHandler<DrawingMLCTObjectStyleDefaults> {

    //                                                                                              
    //  Instance Variable                                                                           
    //                                                                                              
    /** the flag of using of a spDef */
    private boolean isReadSpDef = false;
    /** the flag of using of a lnDef */
    private boolean isReadLnDef = false;
    /** the flag of using of a txDef */
    private boolean isReadTxDef = false;
    /** the flag of using of a extLst */
    private boolean isReadExtLst = false;

    
    /**
     * Constructs a <code>DrawingMLCTObjectStyleDefaultsTagHandler</code> object.
     * 
     * @param context      the import context.
     */
    public DrawingMLCTObjectStyleDefaultsTagHandler(DrawingMLImportContext context) {
        super(context);
    }

    //                                                                                              
    //  Public Methods ( Override )                                                                 
    //                                                                                              
    public final void start(String tag, Attributes attrs) {
        super.start(tag, attrs);
        object = new DrawingMLCTObjectStyleDefaults();
    }
            
    public final DrawingMLTagHandler getNewHandler(String tag) {    
        // Example: children spDef, txDef, spDef give a shape-definition handler, another
        // shape-definition handler, then null for the repeated spDef.
        DrawingMLTagHandler handler = null;

        // check tags                                                                               
        if(tag.compareTo("spDef") == 0 && isReadSpDef == false) {
            handler = new DrawingMLCTDefaultShapeDefinitionTagHandler(context);
            handler.setParent(this);
            isReadSpDef = true;
        } else if(tag.compareTo("lnDef") == 0 && isReadLnDef == false) {
            handler = new DrawingMLCTDefaultShapeDefinitionTagHandler(context);
            handler.setParent(this);
            isReadLnDef = true;
        } else if(tag.compareTo("txDef") == 0 && isReadTxDef == false) {
            handler = new DrawingMLCTDefaultShapeDefinitionTagHandler(context);
            handler.setParent(this);
            isReadTxDef = true;
        } else if(tag.compareTo("extLst") == 0 && isReadExtLst == false) {
            handler = new DrawingMLCTOfficeArtExtensionListTagHandler(context);
            handler.setParent(this);
            isReadExtLst = true;
        }

        return handler;    
    }
        
            
    public final void notifyElementEnd(String tag, DrawingMLTagHandler childHandler) {

        // check tags                                                                               
        if(tag.compareTo("spDef") == 0) { 
            // Separate if statements are used here instead of else-if. Because the tags are
            // distinct strings, at most one branch runs per call.
            object.spDef = (DrawingMLCTDefaultShapeDefinition)childHandler.getObject();
        }
        if(tag.compareTo("lnDef") == 0) { 
            // An lnDef result has the same DrawingMLCTDefaultShapeDefinition type as spDef and is
            // kept apart only by this tag check.
            object.lnDef = (DrawingMLCTDefaultShapeDefinition)childHandler.getObject();
        }
        if(tag.compareTo("txDef") == 0) { 
            object.txDef = (DrawingMLCTDefaultShapeDefinition)childHandler.getObject();
        }
        if(tag.compareTo("extLst") == 0) { 
            object.extLst = (DrawingMLCTOfficeArtExtensionList)childHandler.getObject();
        }
    }
}
