/*
 * Reads a preset line dash element and stores its val name on the model object. In PICTURE mode it
 * also turns that name into a numeric dashStyle in a LineFormatContext. Eleven names map, in
 * order, to 0 through 10.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.context.LineFormatContext;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTPresetLineDashProperties;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.DrawingMLTagHandler;

import org.xml.sax.Attributes;

public final class DrawingMLCTPresetLineDashPropertiesTagHandler extends DrawingMLTagHandler<DrawingMLCTPresetLineDashProperties> {
    /**
     * Created only in PICTURE mode and null otherwise. Other code reading it must check for the
     * mode.
     */
    LineFormatContext lineFormatContext = null;

    public DrawingMLCTPresetLineDashPropertiesTagHandler(DrawingMLImportContext context) {
        super(context);
    }

    public final void start(String str, Attributes attributes) {
        super.start(str, attributes);
        this.object = new DrawingMLCTPresetLineDashProperties();
        if (attributes.getValue("val") != null) {
            this.object.val = attributes.getValue("val");
        }
        if (this.context.type == DrawingMLImportContext.Type.PICTURE) {
            this.lineFormatContext = new LineFormatContext();
            // Comparisons are exact and case-sensitive, so "lgDash" gives 7 while "LgDash" matches
            // nothing. A missing or unknown val leaves dashStyle at LineFormatContext's own
            // default instead of raising an error.
            if (this.object.getVal() != null) {
                String val = this.object.getVal();
                // The name-to-number table is fixed by this chain. For example, "solid" gives 0,
                // "dot" gives 5 and "lgDashDotDot" gives 10. Changing a number changes how every
                // imported dash of that name is drawn.
                if ("solid".equals(val)) {
                    this.lineFormatContext.dashStyle = 0;
                } else if ("sysDash".equals(val)) {
                    this.lineFormatContext.dashStyle = 1;
                } else if ("sysDot".equals(val)) {
                    this.lineFormatContext.dashStyle = 2;
                } else if ("sysDashDot".equals(val)) {
                    this.lineFormatContext.dashStyle = 3;
                } else if ("sysDashDotDot".equals(val)) {
                    this.lineFormatContext.dashStyle = 4;
                } else if ("dot".equals(val)) {
                    this.lineFormatContext.dashStyle = 5;
                } else if ("dash".equals(val)) {
                    this.lineFormatContext.dashStyle = 6;
                } else if ("lgDash".equals(val)) {
                    this.lineFormatContext.dashStyle = 7;
                } else if ("dashDot".equals(val)) {
                    this.lineFormatContext.dashStyle = 8;
                } else if ("lgDashDot".equals(val)) {
                    this.lineFormatContext.dashStyle = 9;
                } else if ("lgDashDotDot".equals(val)) {
                    this.lineFormatContext.dashStyle = 10;
                }
            }
        }
    }
}
