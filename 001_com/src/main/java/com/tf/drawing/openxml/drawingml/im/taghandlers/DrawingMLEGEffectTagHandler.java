/*
 * Reads an effect-group element whose content is a single effect. It picks a child handler by
 * element name from a fixed table of effect kinds and stores the finished effect model in a
 * DrawingMLEGEffect. getNewHandler and notifyElementEnd work as a pair: the first maps each name
 * to a handler type, and the second maps the same name back and casts the handler's result to the
 * matching model type. isReadObject, set when the first recognised child is handed out, limits the
 * group to one effect. start must run first because it creates the DrawingMLEGEffect that
 * notifyElementEnd writes into.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTAlphaBiLevelEffect;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTAlphaCeilingEffect;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTAlphaFloorEffect;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTAlphaInverseEffect;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTAlphaModulateEffect;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTAlphaModulateFixedEffect;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTAlphaOutsetEffect;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTAlphaReplaceEffect;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTBiLevelEffect;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTBlendEffect;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTBlurEffect;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTColorChangeEffect;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTColorReplaceEffect;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTDuotoneEffect;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTEffectContainer;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTEffectReference;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTFillEffect;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTFillOverlayEffect;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTGlowEffect;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTGrayscaleEffect;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTHSLEffect;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTInnerShadowEffect;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTLuminanceEffect;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTOuterShadowEffect;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTPresetShadowEffect;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTReflectionEffect;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTRelativeOffsetEffect;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTSoftEdgesEffect;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTTintEffect;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTTransformEffect;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLEGEffect;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.DrawingMLTagHandler;
import com.tf.drawing.openxml.drawingml.im.taghandlers.base.DrawingMLElementContainerTagHandler;

import org.xml.sax.Attributes;

/**
 * Handles the EG_Effect group; only the first child effect element is read.
 */
public final class DrawingMLEGEffectTagHandler extends
        DrawingMLElementContainerTagHandler<DrawingMLEGEffect> {

    /**
     * creates a new instance
     * @param context the import context
     */
    public DrawingMLEGEffectTagHandler(DrawingMLImportContext context) {
        super(context);
    }

    /**
     * Guards the one-effect rule: it is false until getNewHandler returns its first handler, then
     * true for the rest of this element, so every later child name yields null, even a known one.
     */
    private boolean isReadObject = false;

    @Override
    public final void start(String uri, Attributes attributes) {
        super.start(uri, attributes);
        // A new model is created on each start call, and every branch of notifyElementEnd assigns
        // into this instance's object field.
        object = new DrawingMLEGEffect();
    }

    @Override
    public final DrawingMLTagHandler getNewHandler(String uri) {
        // Once one effect has been taken, the whole name table is bypassed. Names are compared
        // with compareTo, which matches exactly as equals would and throws NullPointerException on
        // a null uri. A name outside the table leaves isReadObject false, so a later recognised
        // sibling can still become the effect.
        if (!isReadObject) {

            // DrawingMLCTEffectContainer - cont
            if(uri.compareTo("cont") == 0) {
                DrawingMLCTEffectContainerTagHandler handler = new DrawingMLCTEffectContainerTagHandler(context);
                handler.setParent(this);
                // The flag is set before returning, so no sibling after cont can be read.
                isReadObject = true;
                return handler;
            }
            // DrawingMLCTEffectReference - effect
            if(uri.compareTo("effect") == 0) {
                DrawingMLCTEffectReferenceTagHandler handler = new DrawingMLCTEffectReferenceTagHandler(context);
                handler.setParent(this);
                isReadObject = true;
                return handler;
            }
            if(uri.compareTo("alphaBiLevel") == 0) {
                DrawingMLCTAlphaBiLevelEffectTagHandler handler = new DrawingMLCTAlphaBiLevelEffectTagHandler(context);
                handler.setParent(this);
                isReadObject = true;
                return handler;
            }
            // alphaCeiling, alphaFloor and grayscl all get the generic
            // DrawingMLCTEmptyElementTagHandler. Its result is never read: notifyElementEnd
            // constructs the model itself for these names.
            if(uri.compareTo("alphaCeiling") == 0) {
                DrawingMLCTEmptyElementTagHandler handler = new DrawingMLCTEmptyElementTagHandler(context);
                handler.setParent(this);
                isReadObject = true;
                return handler;
            }
            // This uses the same generic handler as alphaCeiling; the distinct model type comes
            // only from the name check in notifyElementEnd.
            if(uri.compareTo("alphaFloor") == 0) {
                DrawingMLCTEmptyElementTagHandler handler = new DrawingMLCTEmptyElementTagHandler(context);
                handler.setParent(this);
                isReadObject = true;
                return handler;
            }
            // From here on, each name has a dedicated handler whose getObject result is cast in
            // notifyElementEnd. The handler class and the cast type must stay paired for the same
            // name, or the cast throws ClassCastException.
            if(uri.compareTo("alphaInv") == 0) {
                DrawingMLCTAlphaInverseEffectTagHandler handler = new DrawingMLCTAlphaInverseEffectTagHandler(context);
                handler.setParent(this);
                isReadObject = true;
                return handler;
            }
            if(uri.compareTo("alphaMod") == 0) {
                DrawingMLCTAlphaModulateEffectTagHandler handler = new DrawingMLCTAlphaModulateEffectTagHandler(context);
                handler.setParent(this);
                isReadObject = true;
                return handler;
            }
            // alphaMod and alphaModFix are separate names with separate handlers; exact matching
            // keeps alphaMod from catching alphaModFix.
            if(uri.compareTo("alphaModFix") == 0) {
                DrawingMLCTAlphaModulateFixedEffectTagHandler handler = new DrawingMLCTAlphaModulateFixedEffectTagHandler(context);
                handler.setParent(this);
                isReadObject = true;
                return handler;
            }
            if(uri.compareTo("alphaOutset") == 0) {
                DrawingMLCTAlphaOutsetEffectTagHandler handler = new DrawingMLCTAlphaOutsetEffectTagHandler(context);
                handler.setParent(this);
                isReadObject = true;
                return handler;
            }
            if(uri.compareTo("alphaRepl") == 0) {
                DrawingMLCTAlphaReplaceEffectTagHandler handler = new DrawingMLCTAlphaReplaceEffectTagHandler(context);
                handler.setParent(this);
                isReadObject = true;
                return handler;
            }
            // biLevel is distinct from alphaBiLevel above and maps to its own handler and model
            // type.
            if(uri.compareTo("biLevel") == 0) {
                DrawingMLCTBiLevelEffectTagHandler handler = new DrawingMLCTBiLevelEffectTagHandler(context);
                handler.setParent(this);
                isReadObject = true;
                return handler;
            }
            if(uri.compareTo("blend") == 0) {
                DrawingMLCTBlendEffectTagHandler handler = new DrawingMLCTBlendEffectTagHandler(context);
                handler.setParent(this);
                isReadObject = true;
                return handler;
            }
            // Example: for children blur then glow, blur gets this handler and sets the flag, glow
            // then returns null, and object.object ends up holding the blur model.
            if(uri.compareTo("blur") == 0) {
                DrawingMLCTBlurEffectTagHandler handler = new DrawingMLCTBlurEffectTagHandler(context);
                handler.setParent(this);
                isReadObject = true;
                return handler;
            }
            if(uri.compareTo("clrChange") == 0) {
                DrawingMLCTColorChangeEffectTagHandler handler = new DrawingMLCTColorChangeEffectTagHandler(context);
                handler.setParent(this);
                isReadObject = true;
                return handler;
            }
            if(uri.compareTo("clrRepl") == 0) {
                DrawingMLCTColorReplaceEffectTagHandler handler = new DrawingMLCTColorReplaceEffectTagHandler(context);
                handler.setParent(this);
                isReadObject = true;
                return handler;
            }
            // Like every entry, duotone is recognised only while isReadObject is false; a duotone
            // that follows a blur in the same element gets no handler.
            if(uri.compareTo("duotone") == 0) {
                DrawingMLCTDuotoneEffectTagHandler handler = new DrawingMLCTDuotoneEffectTagHandler(context);
                handler.setParent(this);
                isReadObject = true;
                return handler;
            }
            // fill and fillOverlay are distinct names, and because matching is exact, their order
            // in this chain does not matter.
            if(uri.compareTo("fill") == 0) {
                DrawingMLCTFillEffectTagHandler handler = new DrawingMLCTFillEffectTagHandler(context);
                handler.setParent(this);
                isReadObject = true;
                return handler;
            }
            if(uri.compareTo("fillOverlay") == 0) {
                DrawingMLCTFillOverlayEffectTagHandler handler = new DrawingMLCTFillOverlayEffectTagHandler(context);
                handler.setParent(this);
                isReadObject = true;
                return handler;
            }
            if(uri.compareTo("glow") == 0) {
                DrawingMLCTGlowEffectTagHandler handler = new DrawingMLCTGlowEffectTagHandler(context);
                handler.setParent(this);
                isReadObject = true;
                return handler;
            }
            // grayscl is the third name routed to the generic handler; its model is created in
            // notifyElementEnd.
            if(uri.compareTo("grayscl") == 0) {
                DrawingMLCTEmptyElementTagHandler handler = new DrawingMLCTEmptyElementTagHandler(context);
                handler.setParent(this);
                isReadObject = true;
                return handler;
            }
            if(uri.compareTo("hsl") == 0) {
                DrawingMLCTHSLEffectTagHandler handler = new DrawingMLCTHSLEffectTagHandler(context);
                handler.setParent(this);
                isReadObject = true;
                return handler;
            }
            // innerShdw, outerShdw and prstShdw each get their own handler. Unlike the
            // effect-properties handler, no picture-mode ShapeContext is built here for any
            // context type.
            if(uri.compareTo("innerShdw") == 0) {
                DrawingMLCTInnerShadowEffectTagHandler handler = new DrawingMLCTInnerShadowEffectTagHandler(context);
                handler.setParent(this);
                isReadObject = true;
                return handler;
            }
            if(uri.compareTo("lum") == 0) {
                DrawingMLCTLuminanceEffectTagHandler handler = new DrawingMLCTLuminanceEffectTagHandler(context);
                handler.setParent(this);
                isReadObject = true;
                return handler;
            }
            if(uri.compareTo("outerShdw") == 0) {
                DrawingMLCTOuterShadowEffectTagHandler handler = new DrawingMLCTOuterShadowEffectTagHandler(context);
                handler.setParent(this);
                isReadObject = true;
                return handler;
            }
            if(uri.compareTo("prstShdw") == 0) {
                DrawingMLCTPresetShadowEffectTagHandler handler = new DrawingMLCTPresetShadowEffectTagHandler(context);
                handler.setParent(this);
                isReadObject = true;
                return handler;
            }
            if(uri.compareTo("reflection") == 0) {
                DrawingMLCTReflectionEffectTagHandler handler = new DrawingMLCTReflectionEffectTagHandler(context);
                handler.setParent(this);
                isReadObject = true;
                return handler;
            }
            if(uri.compareTo("relOff") == 0) {
                DrawingMLCTRelativeOffsetEffectTagHandler handler = new DrawingMLCTRelativeOffsetEffectTagHandler(context);
                handler.setParent(this);
                isReadObject = true;
                return handler;
            }
            if(uri.compareTo("softEdge") == 0) {
                DrawingMLCTSoftEdgesEffectTagHandler handler = new DrawingMLCTSoftEdgesEffectTagHandler(context);
                handler.setParent(this);
                isReadObject = true;
                return handler;
            }
            if(uri.compareTo("tint") == 0) {
                DrawingMLCTTintEffectTagHandler handler = new DrawingMLCTTintEffectTagHandler(context);
                handler.setParent(this);
                isReadObject = true;
                return handler;
            }
            // xfrm is the last entry in the table; any other name falls through to the null return
            // below, with isReadObject still false.
            if(uri.compareTo("xfrm") == 0) {
                DrawingMLCTTransformEffectTagHandler handler = new DrawingMLCTTransformEffectTagHandler(context);
                handler.setParent(this);
                isReadObject = true;
                return handler;
            }
            return null;
        }
        // Reached for every child after the first accepted effect.
        return null;
    }

    /**
     * Maps the ending child's name back to a model. For names with dedicated handlers it casts
     * tagHandler.getObject() to the model type that matches the handler getNewHandler created. For
     * the three generic-handler names it constructs a new model. The checks are separate ifs
     * rather than an else chain, but the names are distinct, so at most one of them assigns.
     */
    @Override
    public final void notifyElementEnd(String uri, DrawingMLTagHandler tagHandler) {
        // DrawingMLCTEffectContainer - cont
        if(uri.compareTo("cont") == 0) {
            // Each assignment overwrites object.object, so the model holds a single effect of
            // whichever kind it is.
            object.object = (DrawingMLCTEffectContainer) tagHandler.getObject();
        }
        // The reference result is stored as a DrawingMLCTEffectReference; nothing here resolves it
        // to another effect.
        if(uri.compareTo("effect") == 0) {
            object.object = (DrawingMLCTEffectReference) tagHandler.getObject();
        }
        if(uri.compareTo("alphaBiLevel") == 0) {
            object.object = (DrawingMLCTAlphaBiLevelEffect) tagHandler.getObject();
        }
        // No getObject call is made here: the generic handler's result is ignored and a newly
        // constructed DrawingMLCTAlphaCeilingEffect is stored.
        if(uri.compareTo("alphaCeiling") == 0) {
            object.object = new DrawingMLCTAlphaCeilingEffect();
        }
        // This follows the same pattern as alphaCeiling, with its own model type.
        if(uri.compareTo("alphaFloor") == 0) {
            object.object = new DrawingMLCTAlphaFloorEffect();
        }
        // For dedicated-handler names, a getObject result of null would be stored as null, since
        // casting null succeeds.
        if(uri.compareTo("alphaInv") == 0) {
            object.object = (DrawingMLCTAlphaInverseEffect)tagHandler.getObject();
        }
        if(uri.compareTo("alphaMod") == 0) {
            object.object = (DrawingMLCTAlphaModulateEffect)tagHandler.getObject();
        }
        if(uri.compareTo("alphaModFix") == 0) {
            object.object = (DrawingMLCTAlphaModulateFixedEffect)tagHandler.getObject();
        }
        if(uri.compareTo("alphaOutset") == 0) {
            object.object = (DrawingMLCTAlphaOutsetEffect)tagHandler.getObject();
        }
        if(uri.compareTo("alphaRepl") == 0) {
            object.object = (DrawingMLCTAlphaReplaceEffect)tagHandler.getObject();
        }
        if(uri.compareTo("biLevel") == 0) {
            object.object = (DrawingMLCTBiLevelEffect)tagHandler.getObject();
        }
        if(uri.compareTo("blend") == 0) {
            object.object = (DrawingMLCTBlendEffect)tagHandler.getObject();
        }
        if(uri.compareTo("blur") == 0) {
            object.object = (DrawingMLCTBlurEffect)tagHandler.getObject();
        }
        if(uri.compareTo("clrChange") == 0) {
            object.object = (DrawingMLCTColorChangeEffect)tagHandler.getObject();
        }
        if(uri.compareTo("clrRepl") == 0) {
            object.object = (DrawingMLCTColorReplaceEffect)tagHandler.getObject();
        }
        if(uri.compareTo("duotone") == 0) {
            object.object = (DrawingMLCTDuotoneEffect)tagHandler.getObject();
        }
        if(uri.compareTo("fill") == 0) {
            object.object = (DrawingMLCTFillEffect)tagHandler.getObject();
        }
        if(uri.compareTo("fillOverlay") == 0) {
            object.object = (DrawingMLCTFillOverlayEffect)tagHandler.getObject();
        }
        if(uri.compareTo("glow") == 0) {
            object.object = (DrawingMLCTGlowEffect)tagHandler.getObject();
        }
        // grayscl follows the alphaCeiling pattern: a new model is stored, not the handler's
        // result.
        if(uri.compareTo("grayscl") == 0) {
            object.object = new DrawingMLCTGrayscaleEffect();
        }
        if(uri.compareTo("hsl") == 0) {
            object.object = (DrawingMLCTHSLEffect)tagHandler.getObject();
        }
        if(uri.compareTo("innerShdw") == 0) {
            object.object = (DrawingMLCTInnerShadowEffect)tagHandler.getObject();
        }
        if(uri.compareTo("lum") == 0) {
            object.object = (DrawingMLCTLuminanceEffect)tagHandler.getObject();
        }
        // Shadow effects are stored only as model objects; this handler does not branch on the
        // import context type.
        if(uri.compareTo("outerShdw") == 0) {
            object.object = (DrawingMLCTOuterShadowEffect)tagHandler.getObject();
        }
        if(uri.compareTo("prstShdw") == 0) {
            object.object = (DrawingMLCTPresetShadowEffect)tagHandler.getObject();
        }
        if(uri.compareTo("reflection") == 0) {
            object.object = (DrawingMLCTReflectionEffect)tagHandler.getObject();
        }
        if(uri.compareTo("relOff") == 0) {
            object.object = (DrawingMLCTRelativeOffsetEffect)tagHandler.getObject();
        }
        if(uri.compareTo("softEdge") == 0) {
            object.object = (DrawingMLCTSoftEdgesEffect)tagHandler.getObject();
        }
        if(uri.compareTo("tint") == 0) {
            object.object = (DrawingMLCTTintEffect)tagHandler.getObject();
        }
        // A new effect kind needs a matching name both here and in getNewHandler, or its result is
        // never stored.
        if(uri.compareTo("xfrm") == 0) {
            object.object = (DrawingMLCTTransformEffect)tagHandler.getObject();
        }
        // The superclass call comes after the model is updated, so whatever it does with this end
        // sees the assigned effect.
        super.notifyElementEnd(uri, tagHandler);
    }
}
