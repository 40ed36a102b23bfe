/*
 * Builds the model for an effect-properties element from its one child, an effect list or an
 * effect DAG, by handing that child to a dedicated sub-handler and collecting the result when the
 * child ends. The import context's type chooses the output. For PICTURE contexts, a ShapeContext
 * created in start gathers shadow settings from an effectLst child. For other types, the child's
 * parsed model is stored in the DrawingMLEGEffectProperties object. start must run before
 * notifyElementEnd, because both objects are created there, and isReadObject lets only the first
 * recognised child get a handler.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.context.ShadowFormatContext;
import com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.context.ShapeContext;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTEffectContainer;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTEffectList;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLEGEffectProperties;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.DrawingMLTagHandler;
import com.tf.drawing.openxml.drawingml.im.taghandlers.base.DrawingMLElementContainerTagHandler;

import org.xml.sax.Attributes;

/**
 * Handles the EG_EffectProperties group (effectLst or effectDag).
 */
public final class DrawingMLEGEffectPropertiesTagHandler extends
        DrawingMLElementContainerTagHandler<DrawingMLEGEffectProperties> {

    /**
     * Picture-mode accumulator, created in start only when the context type is PICTURE; each
     * effectLst child's shape context is merged into it.
     */
    ShapeContext shapeContext = null;

    /**
     * creates a new instance
     * @param context the import context
     */
    public DrawingMLEGEffectPropertiesTagHandler(DrawingMLImportContext context) {
        super(context);
    }

    /**
     * Set when the first effectLst or effectDag handler is handed out, so any later child gets
     * null.
     */
    private boolean isReadObject = false;

    @Override
    public final void start(String uri, Attributes attributes) {
        super.start(uri, attributes);
        object = new DrawingMLEGEffectProperties();
        if (context.type == DrawingMLImportContext.Type.PICTURE) {
            shapeContext = new ShapeContext();
        }
    }

    @Override
    public final DrawingMLTagHandler getNewHandler(String uri) {
        if (!isReadObject) {

            // DrawingMLCTEffectList - effectLst
            if(uri.compareTo("effectLst") == 0) {
                DrawingMLCTEffectListTagHandler handler = new DrawingMLCTEffectListTagHandler(context);
                handler.setParent(this);
                isReadObject = true;
                return handler;
            }
            // DrawingMLCTEffectContainer - effectDag
            if(uri.compareTo("effectDag") == 0) {
                DrawingMLCTEffectContainerTagHandler handler = new DrawingMLCTEffectContainerTagHandler(context);
                handler.setParent(this);
                isReadObject = true;
                return handler;
            }
            return null;
        }
        return null;
    }

    @Override
    public final void notifyElementEnd(String uri, DrawingMLTagHandler tagHandler) {
        // In picture mode only effectLst contributes; an effectDag child ends without changing
        // either the ShapeContext or the model object.
        if (this.context.type == DrawingMLImportContext.Type.PICTURE) {
            if (uri.compareTo("effectLst") == 0) {
                // This local shadows the field: it holds the child's context, while
                // this.shapeContext stays the accumulator. The cast relies on getNewHandler having
                // created a DrawingMLCTEffectListTagHandler for effectLst.
                ShapeContext shapeContext = ((DrawingMLCTEffectListTagHandler) tagHandler).shapeContext;
                // When the list produced no shadow settings, a context with noShadow set is
                // supplied, so the merged result carries an explicit no-shadow value.
                if (shapeContext.shadowFormatContext == null) {
                    ShadowFormatContext shaFCContext = new ShadowFormatContext();
                    shaFCContext.noShadow = true;
                    shapeContext.shadowFormatContext = shaFCContext;
                }
                this.shapeContext.merge(shapeContext);
            }
        } else {
            if(uri.compareTo("effectLst") == 0) {
                object.object = (DrawingMLCTEffectList) tagHandler.getObject();
            }
            if(uri.compareTo("effectDag") == 0) {
                object.object = (DrawingMLCTEffectContainer) tagHandler.getObject();
            }
        }
        super.notifyElementEnd(uri, tagHandler);
    }
}
