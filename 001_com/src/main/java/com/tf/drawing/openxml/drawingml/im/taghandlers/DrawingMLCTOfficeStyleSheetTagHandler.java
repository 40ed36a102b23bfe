/*
 * Imports a theme style sheet element into a DrawingMLCTOfficeStyleSheet and exposes the result as
 * an IDrawingMLTheme. start creates the sheet and copies its optional name. getNewHandler picks a
 * typed handler for each of the five recognized children, and notifyElementEnd casts each finished
 * child object into the sheet field named after its tag. The sheet lives in the inherited object
 * field, so start must run before any child callback. getTheme is meaningful only once the child
 * elements have ended and their parts have been stored.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.openxml.drawingml.defaultImpl.im.DrawingMLTheme;
import com.tf.drawing.openxml.drawingml.defaultImpl.im.IDrawingMLTheme;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTBaseStyles;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTColorSchemeList;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTCustomColorList;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTObjectStyleDefaults;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTOfficeArtExtensionList;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTOfficeStyleSheet;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.DrawingMLTagHandler;

import org.xml.sax.Attributes;

/**
 * Five isRead flags track which child kinds already have a handler. Each starts false, becomes
 * true when its first handler is issued and is never reset, so a reused instance would still
 * refuse those tags.
 */
public final class DrawingMLCTOfficeStyleSheetTagHandler 
           extends DrawingMLTagHandler<DrawingMLCTOfficeStyleSheet> {

    //                                                                                             
    //  Instance Variable                                                                          
    //                                                     
	
    /** the flag of using of a themeElements */
    private boolean isReadThemeElements = false;
    /** the flag of using of a objectDefaults */
    private boolean isReadObjectDefaults = false;
    /** the flag of using of a extraClrSchemeLst */
    private boolean isReadExtraClrSchemeLst = false;
    /** the flag of using of a custClrLst */
    private boolean isReadCustClrLst = false;
    /** the flag of using of a extLst */
    private boolean isReadExtLst = false;

                                                                                        
    /**                                                                                             
     * Constructs a <code>DrawingMLCTOfficeStyleSheetTagHandler</code> object.                                    
     *                                                                                            
     * @param context      the import context.                                                     
     */                                                                                            
    public DrawingMLCTOfficeStyleSheetTagHandler(DrawingMLImportContext context) {                          
        super(context);                                                                            
    }                                                                                               
                                                                                                   
    //                                                                                             
    //  Public Methods ( Override )                                                                
    //                                                                                             
    public final void start(String tag, Attributes attrs) {                                          
        super.start(tag, attrs);                                                                    
        // A new sheet is made on every start call; fields the document does not supply keep the
        // model's defaults.
        object = new DrawingMLCTOfficeStyleSheet();                                                            
                                                                                                   
        // attributes                                                                              
        if(attrs.getValue("name") != null) {                                                       
            // The name is copied as given; when the attribute is missing the field is not
            // assigned.
            object.name = attrs.getValue("name");                                                  
        }                                                                                          
    }                                                                                               
                                                                                                   
    public final DrawingMLTagHandler getNewHandler(String tag) {                                    
        // The result stays null for any unlisted tag and for a repeat of a listed one.
        DrawingMLTagHandler handler = null;                                                         
                                                                                                   
        // check tags                                                                              
        if(tag.compareTo("themeElements") == 0 && isReadThemeElements == false) {                 
            // themeElements is read by the base-styles handler, and notifyElementEnd stores its
            // result as DrawingMLCTBaseStyles.
            handler = new DrawingMLCTBaseStylesTagHandler(context);
            handler.setParent(this);                                                               
            isReadThemeElements = true;                                                         
        } else if(tag.compareTo("objectDefaults") == 0 && isReadObjectDefaults == false) {         
            // objectDefaults goes to DrawingMLCTObjectStyleDefaultsTagHandler, which builds spDef,
            // lnDef, txDef and extLst.
            handler = new DrawingMLCTObjectStyleDefaultsTagHandler(context);                      
            handler.setParent(this);                                                               
            isReadObjectDefaults = true;                                                          
        } else if(tag.compareTo("extraClrSchemeLst") == 0 && isReadExtraClrSchemeLst == false) {   
            // The extra colour scheme list and the custom colour list use separate handler types.
            // These pair with the DrawingMLCTColorSchemeList and DrawingMLCTCustomColorList casts
            // in notifyElementEnd.
            handler = new DrawingMLCTColorSchemeListTagHandler(context);                           
            handler.setParent(this);                                                               
            isReadExtraClrSchemeLst = true;                                                      
        } else if(tag.compareTo("custClrLst") == 0 && isReadCustClrLst == false) {                 
            handler = new DrawingMLCTCustomColorListTagHandler(context);                          
            handler.setParent(this);                                                               
            isReadCustClrLst = true;                                                                
        } else if(tag.compareTo("extLst") == 0 && isReadExtLst == false) {                          
            handler = new DrawingMLCTOfficeArtExtensionListTagHandler(context);                               
            handler.setParent(this);                                                               
            isReadExtLst = true;                                                                    
        }                                                                                          
                                                                                                   
        // Example: children themeElements, objectDefaults, themeElements, foo return a base-styles
        // handler, an object-defaults handler, then null twice. The third is null because
        // isReadThemeElements is already true, and the fourth because foo matches no branch.
        return handler;                                                                            
    }                                                                                               
                                                                                                   
            
    public final void notifyElementEnd(String tag, DrawingMLTagHandler childHandler) {
                                                                                                   
        // check tags                                                                              
        if(tag.compareTo("themeElements") == 0) {                                                 
            // Each cast depends on getNewHandler having issued the matching handler type for the
            // same tag. A child object of another type would make the cast throw
            // ClassCastException.
            object.themeElements = (DrawingMLCTBaseStyles) childHandler.getObject();            
        }                                                                                          
        // Separate if statements are used instead of else-if; the tag strings differ, so at most
        // one assignment runs per call.
        if(tag.compareTo("objectDefaults") == 0) {                                                 
            object.objectDefaults = (DrawingMLCTObjectStyleDefaults) childHandler.getObject();                    
        }                                                                                          
        if(tag.compareTo("extraClrSchemeLst") == 0) {                                               
            object.extraClrSchemeLst = (DrawingMLCTColorSchemeList) childHandler.getObject(); 
        }                                                                                          
        if(tag.compareTo("custClrLst") == 0) {                                                     
            object.custClrLst = (DrawingMLCTCustomColorList) childHandler.getObject();             
        }                                                                                          
        if(tag.compareTo("extLst") == 0) {                                                          
            // extLst is filled by DrawingMLCTOfficeArtExtensionListTagHandler, the same handler
            // the other handlers here use for their extLst children.
            object.extLst = (DrawingMLCTOfficeArtExtensionList) childHandler.getObject();    
        }                                                                                          
    }
			
    public final IDrawingMLTheme getTheme() {
    	 // Returns a new DrawingMLTheme around the current sheet on each call. If called before
    	 // start, it wraps whatever the inherited object field holds at that moment.
    	 return new DrawingMLTheme(object);
    }
}
