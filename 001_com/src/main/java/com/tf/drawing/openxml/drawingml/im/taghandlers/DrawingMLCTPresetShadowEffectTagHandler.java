/*
 * Reads a preset shadow element: the prst, dist and dir attributes plus one color choice child. In
 * PICTURE mode the values are copied into a ShadowFormatContext. The color child's resolved
 * MSOColor and alpha are added when it ends. In other modes the DrawingMLEGColorChoice model
 * object is stored on the shadow object. The color child is reached through a group wrapper
 * handler whose name "_EG_ColorChoice" comes back in notifyElementEnd.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.context.ShadowFormatContext;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTPresetShadowEffect;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLEGColorChoice;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.DrawingMLTagHandler;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTPositiveCoordinate;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTPositiveFixedAngle;

import org.xml.sax.Attributes;

public final class DrawingMLCTPresetShadowEffectTagHandler extends DrawingMLTagHandler<DrawingMLCTPresetShadowEffect> {
    /**
     * Limits the shadow to the first recognized color child. It is set only when a handler is
     * really returned.
     */
    private boolean isRead_EG_ColorChoice = false;
    /**
     * Created only in PICTURE mode. It must exist before notifyElementEnd writes the color into
     * it.
     */
    ShadowFormatContext shadowFormatContext = null;

    public DrawingMLCTPresetShadowEffectTagHandler(DrawingMLImportContext context) {
        super(context);
    }

    public final void start(String str, Attributes attributes) {
        super.start(str, attributes);
        this.object = new DrawingMLCTPresetShadowEffect();
        if (attributes.getValue("prst") != null) {
            this.object.prst = attributes.getValue("prst");
        }
        if (attributes.getValue("dist") != null) {
            this.object.dist = DrawingMLSTPositiveCoordinate.createObjectFromString(attributes.getValue("dist"));
        }
        if (attributes.getValue("dir") != null) {
            this.object.dir = DrawingMLSTPositiveFixedAngle.createObjectFromString(attributes.getValue("dir"));
        }
        if (this.context.type == DrawingMLImportContext.Type.PICTURE) {
            this.shadowFormatContext = new ShadowFormatContext();
            if (this.object.getPrst() != null) {
                this.shadowFormatContext.prst = this.object.getPrst();
            }
            if (this.object.getDist() != null) {
                // The coordinate's raw value is copied, while dir is converted to degrees through
                // getValueInDegree. The two fields therefore carry different kinds of units.
                this.shadowFormatContext.dist = this.object.getDist().value;
            }
            if (this.object.getDir() != null) {
                this.shadowFormatContext.dir = this.object.getDir().value.getValueInDegree();
            }
        }
    }

    public final void notifyElementEnd(String str, DrawingMLTagHandler drawingMLTagHandler) {
        if (this.context.type == DrawingMLImportContext.Type.PICTURE) {
            if (str.compareTo("_EG_ColorChoice") == 0) {
                DrawingMLEGColorChoiceTagHandler drawingMLEGColorChoiceTagHandler = (DrawingMLEGColorChoiceTagHandler) drawingMLTagHandler;
                this.shadowFormatContext.shadowColor = drawingMLEGColorChoiceTagHandler.msoColorContext.getResultMSOColor();
                // The result alpha is divided by 255 to give a fraction. For example, 255 becomes
                // 1.0 and 51 becomes 0.2.
                this.shadowFormatContext.alpha = ((double) drawingMLEGColorChoiceTagHandler.msoColorContext.getResultAlpha()) / 255.0d;
            }
        } else if (str.compareTo("_EG_ColorChoice") == 0) {
            this.object._EG_ColorChoice = (DrawingMLEGColorChoice) drawingMLTagHandler.getObject();
        }
    }

    public final DrawingMLTagHandler getNewHandler(String str) {
        // Once a color has been read, every further child name returns null, so a second color
        // element is ignored.
        if (!this.isRead_EG_ColorChoice) {
            DrawingMLEGColorChoiceTagHandler drawingMLEGColorChoiceTagHandler = new DrawingMLEGColorChoiceTagHandler(this.context);
            DrawingMLTagHandler childHandler = drawingMLEGColorChoiceTagHandler.getHandler(str);
            // An unrecognized name leaves the flag unset. A later real color element can still be
            // accepted.
            if (childHandler != null) {
                drawingMLEGColorChoiceTagHandler.setParent(this);
                // The wrapper is started under the group name with null attributes, after its
                // parent link is set, so its end is reported back under "_EG_ColorChoice".
                drawingMLEGColorChoiceTagHandler.start("_EG_ColorChoice", null);
                this.isRead_EG_ColorChoice = true;
                return childHandler;
            }
        }
        return null;
    }
}
