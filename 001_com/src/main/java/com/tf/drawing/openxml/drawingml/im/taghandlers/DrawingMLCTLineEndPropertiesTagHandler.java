package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTLineEndProperties;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.DrawingMLTagHandler;

import org.xml.sax.Attributes;

/**
 * Handles a line-end element: copies its type, w and len attributes as raw strings and maps them
 * to integer codes on request.
 */
public final class DrawingMLCTLineEndPropertiesTagHandler extends DrawingMLTagHandler<DrawingMLCTLineEndProperties>{
    
	public DrawingMLCTLineEndPropertiesTagHandler(DrawingMLImportContext context) {
	    super(context);
    }

    public final void start(String uri, Attributes attrs) {
        super.start(uri, attrs);
        
        // A new model object is made on every start, so a reused handler never carries values from
        // an earlier element.
        object = new DrawingMLCTLineEndProperties();
        
        // Absent attributes leave the model field at its default, which the getters below then
        // report as null.
        if (attrs.getValue("type") != null) {
            object.type = attrs.getValue("type");
        }

        if (attrs.getValue("w") != null) {
            object.w = attrs.getValue("w");
        }

        if (attrs.getValue("len") != null) {
            object.len = attrs.getValue("len");
        }
    }
 
    /**
     * Get end type as an integer constant.<br>
     * If the value is invalid, returns null.
     * @return  Integer : End type value.
     *          null : If the property is not defined.
     */
    public Integer getEndType() {
        String type = object.getType();
        Integer typeValue = null;
        // Matching is exact and case-sensitive; any other string, or a missing type, yields null
        // rather than a default code.
        if ("arrow".equals(type)) {
            typeValue = Integer.valueOf(5);
        } else if ("diamond".equals(type)) {
            typeValue = Integer.valueOf(3);
        } else if ("none".equals(type)) {
            typeValue = Integer.valueOf(0);
        } else if ("oval".equals(type)) {
            typeValue = Integer.valueOf(4);
        } else if ("stealth".equals(type)) {
            typeValue = Integer.valueOf(2);
        } else if ("triangle".equals(type)) {
            typeValue = Integer.valueOf(1);
        }
        
        return typeValue;
    }
    
    /**
     * Get width of the end as an integer constant.<br>
     * If the value is invalid, returns null.
     * @return  Integer : End width value.
     *          null : If the property is not defined.
     */
    public Integer getEndWidth() {
        String width = object.getW();
        Integer widthValue = null;
        // Width and length share one scale: sm, med and lg map to 0, 1 and 2; anything else gives
        // null.
        if ("lg".equals(width)) {
            widthValue = Integer.valueOf(2);
        } else if ("med".equals(width)) {
            widthValue = Integer.valueOf(1);
        } else if ("sm".equals(width)) {
            widthValue = Integer.valueOf(0);
        }
        
        return widthValue;
    }
    
    /**
     * Get length of the end as an integer constant.<br>
     * If the value is invalid, returns null.
     * @return  Integer : End length value.
     *          null : If the property is not defined.
     */
    public Integer getEndLength() {
        String len = object.getLen();
        Integer lenValue = null;
        if ("lg".equals(len)) {
            lenValue = Integer.valueOf(2);
        } else if ("med".equals(len)) {
            lenValue = Integer.valueOf(1);
        } else if ("sm".equals(len)) {
            lenValue = Integer.valueOf(0);
        }
        
        return lenValue;
    }
}
