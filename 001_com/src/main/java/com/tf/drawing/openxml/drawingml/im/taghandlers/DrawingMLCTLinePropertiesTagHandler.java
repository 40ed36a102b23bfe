/*
 * Turns a line-properties element into either a DrawingMLCTLineProperties model or, for picture
 * imports, a LineFormatContext. start reads the width, cap, compound and alignment attributes into
 * the model; when the context type is PICTURE, it also converts the width and the cap and compound
 * keywords into the format context. getNewHandler hands out child handlers: it first offers the
 * element name to the fill, dash and join group handlers, then checks headEnd, tailEnd and extLst.
 * notifyElementEnd receives each finished child and either merges its format context into
 * lineFormatContext or stores its model on the object, so start must run before any child ends.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.context.LineFormatContext;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTLineEndProperties;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTLineProperties;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTOfficeArtExtensionList;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLEGLineDashProperties;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLEGLineFillProperties;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLEGLineJoinProperties;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.DrawingMLTagHandler;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTCoordinate32;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTLineWidth;

import org.xml.sax.Attributes;

public final class DrawingMLCTLinePropertiesTagHandler extends DrawingMLTagHandler<DrawingMLCTLineProperties>{
    
    /**
     * Null until start runs in PICTURE mode; notifyElementEnd reads or merges into it only in that
     * mode.
     */
    public LineFormatContext lineFormatContext = null;
    
    /**
     * There is one flag per child group or element, set when its handler is first handed out. Each
     * is therefore read at most once, and a repeated occurrence gets no handler.
     */
    private boolean isRead_EG_LineFillProperties = false;
    private boolean isRead_EG_LineDashProperties = false;
    private boolean isRead_EG_LineJoinProperties = false;
    private boolean isReadHeadEnd = false;
    private boolean isReadTailEnd = false;
    private boolean isReadExtLst = false;
    
    
    public DrawingMLCTLinePropertiesTagHandler(DrawingMLImportContext context) {
        super(context);
    }

    public final void start(String uri, Attributes attrs) {
        super.start(uri, attrs);

        object = new DrawingMLCTLineProperties();

        // The width string is parsed as a 32-bit coordinate and wrapped in a line-width object.
        // Without w, the model's w stays unset and no width is passed to the format context below.
        if (attrs.getValue("w") != null) {
           DrawingMLSTLineWidth width = new DrawingMLSTLineWidth();
           width.value = DrawingMLSTCoordinate32.createObjectFromString(attrs.getValue("w"));
           object.w = width;
        }

        if (attrs.getValue("cap") != null) {
            object.cap = attrs.getValue("cap");
        }

        if (attrs.getValue("cmpd") != null) {
            object.cmpd = attrs.getValue("cmpd");
        }

        if (attrs.getValue("algn") != null) {
            object.algn = attrs.getValue("algn");
        }
        
        // Only PICTURE imports build a format context; other types keep everything in the model
        // alone.
        if(context.type == DrawingMLImportContext.Type.PICTURE){
            lineFormatContext = new LineFormatContext();
            if (object.getW() != null) {
                // The width is converted at 12700 EMU per point with a double divisor, so
                // w="19050" gives 1.5 points rather than a truncated 1, and w="12700" gives 1.0.
                DrawingMLSTLineWidth line_width_type = object.getW();
                // EMU to points
                lineFormatContext.width = line_width_type.value.value.intValue() / 12700.0;
            }
            
            // line cap type
            String cap = object.getCap();
            // Cap keywords map flat to 2, rnd to 0 and sq to 1. A missing or unrecognised cap
            // leaves endCapStyle as the context initialised it.
            if("flat".equals(cap)){
                lineFormatContext.endCapStyle = 2;
            }else if("rnd".equals(cap)){
                lineFormatContext.endCapStyle = 0;
            }else if("sq".equals(cap)){
                lineFormatContext.endCapStyle = 1;
            }
            
           // compound style type 
            String cmpd = object.getCmpd();
            // Compound keywords map sng, dbl, thickThin, thinThick and tri to 0 through 4 in that
            // order. Anything else leaves compoundStyle untouched.
            if("sng".equals(cmpd)){
                lineFormatContext.compoundStyle = 0;
            }else if("dbl".equals(cmpd)){
                lineFormatContext.compoundStyle = 1;
            }else if("thickThin".equals(cmpd)){ //thick thin
                lineFormatContext.compoundStyle = 2;
            }else if("thinThick".equals(cmpd)){ //thin thick
                lineFormatContext.compoundStyle = 3;
            }else if("tri".equals(cmpd)){
                lineFormatContext.compoundStyle = 4;
            }
        }
    }
 
    /**
     * Called as each child ends, with the name it was registered under. In PICTURE mode, the three
     * groups' contexts are merged in, and head and tail ends are converted to integer codes, which
     * are null for absent or unrecognised values; extLst is ignored there. Otherwise, each child's
     * model is cast and stored in the matching field.
     */
    public void notifyElementEnd(String name, DrawingMLTagHandler handler) {
        if(context.type == DrawingMLImportContext.Type.PICTURE){
            if(name.compareTo("_EG_LineFillProperties") == 0){  
                DrawingMLEGLineFillPropertiesTagHandler line_fill_properties = (DrawingMLEGLineFillPropertiesTagHandler) handler;
                lineFormatContext.merge(line_fill_properties.lineFormatContext);
            }else if(name.compareTo("_EG_LineDashProperties") == 0){
                DrawingMLEGLineDashPropertiesTagHandler line_dash_properties = (DrawingMLEGLineDashPropertiesTagHandler) handler;
                lineFormatContext.merge(line_dash_properties.lineFormatContext);
            }else if(name.compareTo("_EG_LineJoinProperties") == 0){
                DrawingMLEGLineJoinPropertiesTagHandler line_join_properties = (DrawingMLEGLineJoinPropertiesTagHandler) handler;
                lineFormatContext.merge(line_join_properties.lineFormatContext);
            }else if(name.compareTo("headEnd") == 0){
                DrawingMLCTLineEndPropertiesTagHandler head_end_properties = (DrawingMLCTLineEndPropertiesTagHandler) handler;
                // For example, type="triangle", w="lg" and len="sm" give a headEndType of 1, a
                // headEndWidth of 2 and a headEndLength of 0.
                lineFormatContext.headEndType = head_end_properties.getEndType();
                lineFormatContext.headEndWidth = head_end_properties.getEndWidth();
                lineFormatContext.headEndLength = head_end_properties.getEndLength();
            }else if(name.compareTo("tailEnd") == 0){
                DrawingMLCTLineEndPropertiesTagHandler tail_end_properties = (DrawingMLCTLineEndPropertiesTagHandler) handler;
                lineFormatContext.tailEndType = tail_end_properties.getEndType();
                lineFormatContext.tailEndWidth = tail_end_properties.getEndWidth();
                lineFormatContext.tailEndLength = tail_end_properties.getEndLength();
            }
        } else {
            // A name that matches none of these branches is dropped without error.
            if(name.compareTo("_EG_LineFillProperties") == 0){  
                object._EG_LineFillProperties = (DrawingMLEGLineFillProperties) handler.getObject();
            }else if(name.compareTo("_EG_LineDashProperties") == 0){
                object._EG_LineDashProperties = (DrawingMLEGLineDashProperties) handler.getObject();
            }else if(name.compareTo("_EG_LineJoinProperties") == 0){
                object._EG_LineJoinProperties = (DrawingMLEGLineJoinProperties) handler.getObject();
            }else if(name.compareTo("headEnd") == 0){
                object.headEnd = (DrawingMLCTLineEndProperties) handler.getObject();
            }else if(name.compareTo("tailEnd") == 0){
                object.tailEnd = (DrawingMLCTLineEndProperties) handler.getObject();
            }else if(name.compareTo("extLst") == 0){
                object.extLst = (DrawingMLCTOfficeArtExtensionList) handler.getObject();
            }
        }
    }
    
    /**
     * Returns the handler for a child element, or null when nothing claims the name or the name
     * was already read.
     */
    public DrawingMLTagHandler getNewHandler(String name) {
        DrawingMLTagHandler handler = null;
        if(isRead_EG_LineFillProperties == false){
            // A group handler is built only to ask whether the name belongs to its group; if it
            // does not, it is discarded and the next group is tried. Fill is therefore probed
            // before dash, and dash before join.
            DrawingMLEGLineFillPropertiesTagHandler line_fill_properties = new DrawingMLEGLineFillPropertiesTagHandler(context);
            DrawingMLTagHandler fillHandler = line_fill_properties.getHandler(name);
            if(fillHandler != null){
                // The group handler becomes a child of this one and is started, with null
                // attributes, under the pseudo-name that notifyElementEnd matches. Only then is
                // the element's own handler from inside the group returned.
                line_fill_properties.setParent(this);
                line_fill_properties.start("_EG_LineFillProperties", null);
                // Once this is set, later elements of the fill group are no longer probed here and
                // fall through to the checks below, which return null for them.
                isRead_EG_LineFillProperties = true;
                return fillHandler;
            }
        }
        if(isRead_EG_LineDashProperties == false){
            DrawingMLEGLineDashPropertiesTagHandler line_dash_properties = new DrawingMLEGLineDashPropertiesTagHandler(context);
            DrawingMLTagHandler dashHandler = line_dash_properties.getHandler(name);
            if(dashHandler != null){
                line_dash_properties.setParent(this);
                line_dash_properties.start("_EG_LineDashProperties", null);
                isRead_EG_LineDashProperties = true;
                return dashHandler;
            }
        }
        if(isRead_EG_LineJoinProperties == false){
            DrawingMLEGLineJoinPropertiesTagHandler line_join_properties = new DrawingMLEGLineJoinPropertiesTagHandler(context);
            DrawingMLTagHandler joinHandler = line_join_properties.getHandler(name);
            if(joinHandler != null){
                line_join_properties.setParent(this);
                line_join_properties.start("_EG_LineJoinProperties", null);
                isRead_EG_LineJoinProperties = true;
                return joinHandler;
            }
        }

        // headEnd and tailEnd share one handler class; only the element name decides which field
        // or context slot the result lands in.
        if (name.compareTo("headEnd") == 0) {
            if(isReadHeadEnd == false){
                DrawingMLCTLineEndPropertiesTagHandler headEndHandler = new DrawingMLCTLineEndPropertiesTagHandler(context);
                handler = headEndHandler;
                headEndHandler.setParent(this);
                isReadHeadEnd = true;
            }
        }else if (name.compareTo("tailEnd") == 0) {
            if(isReadTailEnd == false){
                DrawingMLCTLineEndPropertiesTagHandler tailEndHandler = new DrawingMLCTLineEndPropertiesTagHandler(context);
                handler = tailEndHandler;
                tailEndHandler.setParent(this);
                isReadTailEnd = true;
            }
        }else if(name.compareTo("extLst") == 0){
            if(isReadExtLst == false){
                DrawingMLCTOfficeArtExtensionListTagHandler extLstHandler = new DrawingMLCTOfficeArtExtensionListTagHandler(context);
                handler = extLstHandler;
                extLstHandler.setParent(this);
                isReadExtLst = true;
            }
        }
        return handler;
    }
}
