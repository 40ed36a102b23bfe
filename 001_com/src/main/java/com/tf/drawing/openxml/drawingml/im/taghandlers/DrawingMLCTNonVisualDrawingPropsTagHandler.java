/*
 * Builds a DrawingMLCTNonVisualDrawingProps from one element during import. start creates the
 * model and copies the id, name, descr and hidden attributes. getNewHandler hands out a child
 * handler for each recognized child element, and notifyElementEnd stores the finished child's
 * object in the matching field. The model lives in the inherited object field, so start must run
 * before the child callbacks, which dereference it. Hyperlink children for click and hover use the
 * same DrawingMLCTHyperlinkTagHandler type and are told apart only by tag name.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTHyperlink;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTNonVisualDrawingProps;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTOfficeArtExtensionList;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.DrawingMLTagHandler;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTDrawingElementId;

import org.xml.sax.Attributes;

/**
 * The three isRead flags start false and are set when a child handler is issued for that tag.
 * Nothing resets them, so each handler instance accepts at most one hlinkClick, one hlinkHover and
 * one extLst.
 */
public final class DrawingMLCTNonVisualDrawingPropsTagHandler 
           extends DrawingMLTagHandler<DrawingMLCTNonVisualDrawingProps> {

    //                                                                                              
    //  Instance Variable                                                                           
    //                                                                                              
    /** the flag of using of a hlinkClick */
    private boolean isReadHlinkClick = false;
    /** the flag of using of a hlinkHover */
    private boolean isReadHlinkHover = false;
    /** the flag of using of a extLst */
    private boolean isReadExtLst = false;

    
    /**
     * Constructs a <code>DrawingMLCTNonVisualDrawingPropsTagHandler</code> object.
     * 
     * @param context      the import context.
     */
    public DrawingMLCTNonVisualDrawingPropsTagHandler(DrawingMLImportContext context) {
        super(context);
    }

    //                                                                                              
    //  Public Methods ( Override )                                                                 
    //                                                                                              
    public final void start(String tag, Attributes attrs) {
        super.start(tag, attrs);
        // A fresh model is made on each start call, so attributes never carry over from an earlier
        // element handled by this instance.
        object = new DrawingMLCTNonVisualDrawingProps();
        
        // attributes                                                                               
        if(attrs.getValue("id") != null) {
            // The id is parsed by DrawingMLSTDrawingElementId rather than stored as text. An
            // absent attribute leaves that model field at its default. Each attribute is fetched
            // twice, once for the null test and once for the value.
            object.id = DrawingMLSTDrawingElementId.createObjectFromString(attrs.getValue("id"));
        } 
        if(attrs.getValue("name") != null) {
            object.name = attrs.getValue("name");
        } 
        if(attrs.getValue("descr") != null) {
            object.descr = attrs.getValue("descr");
        } 
        if(attrs.getValue("hidden") != null) {
            // hidden is converted by the inherited stringToBoolean and assigned only when the
            // attribute is present.
            object.hidden = stringToBoolean(attrs.getValue("hidden"));
        } 
    }
            
    public final DrawingMLTagHandler getNewHandler(String tag) {    
        // Stays null for unknown tags and for a repeated known tag, for example a second
        // hlinkClick after the first has set isReadHlinkClick.
        DrawingMLTagHandler handler = null;

        // check tags                                                                               
        if(tag.compareTo("hlinkClick") == 0 && isReadHlinkClick == false) {
            handler = new DrawingMLCTHyperlinkTagHandler(context);
            handler.setParent(this);
            isReadHlinkClick = true;
        } else if(tag.compareTo("hlinkHover") == 0 && isReadHlinkHover == false) {
            handler = new DrawingMLCTHyperlinkTagHandler(context);
            handler.setParent(this);
            isReadHlinkHover = true;
        } else if(tag.compareTo("extLst") == 0 && isReadExtLst == false) {
            handler = new DrawingMLCTOfficeArtExtensionListTagHandler(context);
            handler.setParent(this);
            isReadExtLst = true;
        }

        return handler;    
    }
        
            
    public final void notifyElementEnd(String tag, DrawingMLTagHandler childHandler) {

        // check tags                                                                               
        if(tag.compareTo("hlinkClick") == 0) { 
            // The casts assume the child for each tag is the type issued in getNewHandler: a
            // hyperlink handler for both hyperlink tags and an extension-list handler for extLst.
            // Any other object type would throw ClassCastException.
            object.hlinkClick = (DrawingMLCTHyperlink)childHandler.getObject();
        } else if(tag.compareTo("hlinkHover") == 0) { 
            object.hlinkHover = (DrawingMLCTHyperlink)childHandler.getObject();
        } else if(tag.compareTo("extLst") == 0) { 
            object.extLst = (DrawingMLCTOfficeArtExtensionList)childHandler.getObject();
        }
    }
}
