/*
 * Writes the one DrawingML effect element held by an EG_Effect group model. exportElements tests
 * the wrapped object in the inherited object field against each effect model type in turn. On the
 * first match it builds that type's exporter with the schema element name and the namespace from
 * getNamespace(), then has it write to the caller's Writer. Alpha ceiling, alpha floor and
 * grayscale are written as bare empty tags, so their model objects are never read. If the wrapped
 * object matches no branch, including when it is null, nothing is written.
 */
package com.tf.drawing.openxml.drawingml.ex.exporters;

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

import java.io.Writer;

/**
 * Exporter for the EG_Effect group<br>
 * <br>
 * 
 * Writes the single effect element chosen by the group.<br>
 * <br>
 * XML Data View<br>
 * <br>
 * 
 * <pre>
 *     &lt;xsd:group name="EG_Effect"&gt;
 *       &lt;xsd:choice&gt;
 *         &lt;xsd:element name="cont" type="CT_EffectContainer" minOccurs="0" maxOccurs="1"/&gt;
 *         &lt;xsd:element name="effect" type="CT_EffectReference" minOccurs="0" maxOccurs="1"/&gt;
 *         &lt;xsd:element name="alphaBiLevel" type="CT_AlphaBiLevelEffect" minOccurs="0" maxOccurs="1"/&gt;
 *         &lt;xsd:element name="alphaCeiling" type="CT_AlphaCeilingEffect" minOccurs="0" maxOccurs="1"/&gt;
 *         &lt;xsd:element name="alphaFloor" type="CT_AlphaFloorEffect" minOccurs="0" maxOccurs="1"/&gt;
 *         &lt;xsd:element name="alphaInv" type="CT_AlphaInverseEffect" minOccurs="0" maxOccurs="1"/&gt;
 *         &lt;xsd:element name="alphaMod" type="CT_AlphaModulateEffect" minOccurs="0" maxOccurs="1"/&gt;
 *         &lt;xsd:element name="alphaModFix" type="CT_AlphaModulateFixedEffect" minOccurs="0" maxOccurs="1"/&gt;
 *         &lt;xsd:element name="alphaOutset" type="CT_AlphaOutsetEffect" minOccurs="0" maxOccurs="1"/&gt;
 *         &lt;xsd:element name="alphaRepl" type="CT_AlphaReplaceEffect" minOccurs="0" maxOccurs="1"/&gt;
 *         &lt;xsd:element name="biLevel" type="CT_BiLevelEffect" minOccurs="0" maxOccurs="1"/&gt;
 *         &lt;xsd:element name="blend" type="CT_BlendEffect" minOccurs="0" maxOccurs="1"/&gt;
 *         &lt;xsd:element name="blur" type="CT_BlurEffect" minOccurs="0" maxOccurs="1"/&gt;
 *         &lt;xsd:element name="clrChange" type="CT_ColorChangeEffect" minOccurs="0" maxOccurs="1"/&gt;
 *         &lt;xsd:element name="clrRepl" type="CT_ColorReplaceEffect" minOccurs="0" maxOccurs="1"/&gt;
 *         &lt;xsd:element name="duotone" type="CT_DuotoneEffect" minOccurs="0" maxOccurs="1"/&gt;
 *         &lt;xsd:element name="fill" type="CT_FillEffect" minOccurs="0" maxOccurs="1"/&gt;
 *         &lt;xsd:element name="fillOverlay" type="CT_FillOverlayEffect" minOccurs="0" maxOccurs="1"/&gt;
 *         &lt;xsd:element name="glow" type="CT_GlowEffect" minOccurs="0" maxOccurs="1"/&gt;
 *         &lt;xsd:element name="grayscl" type="CT_GrayscaleEffect" minOccurs="0" maxOccurs="1"/&gt;
 *         &lt;xsd:element name="hsl" type="CT_HSLEffect" minOccurs="0" maxOccurs="1"/&gt;
 *         &lt;xsd:element name="innerShdw" type="CT_InnerShadowEffect" minOccurs="0" maxOccurs="1"/&gt;
 *         &lt;xsd:element name="lum" type="CT_LuminanceEffect" minOccurs="0" maxOccurs="1"/&gt;
 *         &lt;xsd:element name="outerShdw" type="CT_OuterShadowEffect" minOccurs="0" maxOccurs="1"/&gt;
 *         &lt;xsd:element name="prstShdw" type="CT_PresetShadowEffect" minOccurs="0" maxOccurs="1"/&gt;
 *         &lt;xsd:element name="reflection" type="CT_ReflectionEffect" minOccurs="0" maxOccurs="1"/&gt;
 *         &lt;xsd:element name="relOff" type="CT_RelativeOffsetEffect" minOccurs="0" maxOccurs="1"/&gt;
 *         &lt;xsd:element name="softEdge" type="CT_SoftEdgesEffect" minOccurs="0" maxOccurs="1"/&gt;
 *         &lt;xsd:element name="tint" type="CT_TintEffect" minOccurs="0" maxOccurs="1"/&gt;
 *         &lt;xsd:element name="xfrm" type="CT_TransformEffect" minOccurs="0" maxOccurs="1"/&gt;
 *       &lt;/xsd:choice&gt;
 *     &lt;/xsd:group&gt;
 * </pre>
 * 
 * 
 */
public final class DrawingMLEGEffectTagExporter extends DrawingMLGroupTypeTagExporter<DrawingMLEGEffect> {

    /**
     * The group model goes to the base class and is read back later through the inherited object
     * field. The namespace given here is what each child exporter below receives through
     * getNamespace(). Nothing is written at construction time.
     */
    public DrawingMLEGEffectTagExporter(DrawingMLEGEffect object, String namespace) {
        super(object, namespace);
    }
    

    /**
     * Dispatch is an instanceof chain, so one call writes at most one element, as the xsd:choice
     * in the class comment allows. Order only matters if one model type extends another listed
     * type; the earlier branch would then win. A null wrapped object fails every test and produces
     * no output.
     */
    @Override
    protected final void exportElements(Writer writer) {
    	// object.object reads the choice value straight from the field, where the other group
    	// exporters here call getObject(). The field is read again at every test, so it must not
    	// change while this method runs.
    	if(object.object instanceof DrawingMLCTEffectContainer){
    		final DrawingMLCTEffectContainer cont = (DrawingMLCTEffectContainer) object.object;
    		// The element name is passed in rather than fixed by the container exporter, so the
    		// string "cont" is what ends up in the output and must match the schema name above.
    		final DrawingMLCTEffectContainerTagExporter exporter = new DrawingMLCTEffectContainerTagExporter("cont", cont, getNamespace());
    		// exportElements declares no checked exception, so export cannot throw one either. How
    		// a write failure on the Writer is reported is left to the child exporter.
    		exporter.export(writer);
    		
    		
    	}else if(object.object instanceof DrawingMLCTEffectReference){
    		final DrawingMLCTEffectReference effect = (DrawingMLCTEffectReference) object.object;
    		// The effect reference is written under the tag "effect", using the same name, model,
    		// namespace pattern as every typed branch.
    		final DrawingMLCTEffectReferenceTagExporter exporter = new DrawingMLCTEffectReferenceTagExporter("effect", effect, getNamespace());
    		exporter.export(writer);
    		
    	}else if(object.object instanceof DrawingMLCTAlphaBiLevelEffect){
    		final DrawingMLCTAlphaBiLevelEffect alphaBiLevel = (DrawingMLCTAlphaBiLevelEffect) object.object;
    		// alphaBiLevel has its own exporter and model type, separate from biLevel further
    		// down. The two branches cannot catch each other's objects unless one model class
    		// extends the other.
    		final DrawingMLCTAlphaBiLevelEffectTagExporter exporter = new DrawingMLCTAlphaBiLevelEffectTagExporter("alphaBiLevel", alphaBiLevel, getNamespace());
    		exporter.export(writer);
    		
    	}else if(object.object instanceof DrawingMLCTAlphaCeilingEffect){
    		// No cast is made and the model object is not read. The empty tag exporter gets only
    		// the tag name and namespace, so any data the alpha ceiling model carries is dropped
    		// on output.
    		final DrawingMLSingleEmptyTagExporter exporter = new DrawingMLSingleEmptyTagExporter("alphaCeiling", getNamespace());
    		exporter.export(writer);
    		
    	}else if(object.object instanceof DrawingMLCTAlphaFloorEffect){
    		// Same empty tag handling as alphaCeiling: the alpha floor model is matched by type
    		// only and never read.
    		final DrawingMLSingleEmptyTagExporter exporter = new DrawingMLSingleEmptyTagExporter("alphaFloor", getNamespace());
    		exporter.export(writer);
    		
    	}else if(object.object instanceof DrawingMLCTAlphaInverseEffect){
    		final DrawingMLCTAlphaInverseEffect alphaInv = (DrawingMLCTAlphaInverseEffect) object.object;
    		// alphaInv is written through its own exporter with the model object, unlike the two
    		// empty tag branches just above.
    		final DrawingMLCTAlphaInverseEffectTagExporter exporter = new DrawingMLCTAlphaInverseEffectTagExporter("alphaInv", alphaInv, getNamespace());
    		exporter.export(writer);
    		
    	}else if(object.object instanceof DrawingMLCTAlphaModulateEffect){
    		final DrawingMLCTAlphaModulateEffect alphaMod = (DrawingMLCTAlphaModulateEffect) object.object;
    		// Handles only DrawingMLCTAlphaModulateEffect. The fixed-modulate type in the next
    		// branch has a separate exporter and tag name.
    		final DrawingMLCTAlphaModulateEffectTagExporter exporter = new DrawingMLCTAlphaModulateEffectTagExporter("alphaMod", alphaMod, getNamespace());
    		exporter.export(writer);
    		
    	}else if(object.object instanceof DrawingMLCTAlphaModulateFixedEffect){
    		final DrawingMLCTAlphaModulateFixedEffect modeFix = (DrawingMLCTAlphaModulateFixedEffect) object.object;
    		// The fixed-modulate effect goes out under "alphaModFix", not "alphaMod", so the two
    		// modulate models stay distinct in the XML.
    		final DrawingMLCTAlphaModulateFixedEffectTagExporter exporter = new DrawingMLCTAlphaModulateFixedEffectTagExporter("alphaModFix", modeFix, getNamespace());
    		exporter.export(writer);
    		
    	}else if(object.object instanceof DrawingMLCTAlphaOutsetEffect){
    		final DrawingMLCTAlphaOutsetEffect alphaOutset = (DrawingMLCTAlphaOutsetEffect) object.object;
    		final DrawingMLCTAlphaOutsetEffectTagExporter exporter = new DrawingMLCTAlphaOutsetEffectTagExporter("alphaOutset", alphaOutset, getNamespace());
    		exporter.export(writer);	
    		
    	}else if(object.object instanceof DrawingMLCTAlphaReplaceEffect){
    		final DrawingMLCTAlphaReplaceEffect alphaRepl = (DrawingMLCTAlphaReplaceEffect) object.object;
    		// alphaRepl, the last alpha-prefixed branch, passes its model to a typed exporter like
    		// the other non-empty branches.
    		final DrawingMLCTAlphaReplaceEffectTagExporter exporter = new DrawingMLCTAlphaReplaceEffectTagExporter("alphaRepl", alphaRepl, getNamespace());
    		exporter.export(writer);
    		
    	}else if(object.object instanceof DrawingMLCTBiLevelEffect){
    		final DrawingMLCTBiLevelEffect biLevel = (DrawingMLCTBiLevelEffect) object.object;
    		// The non-alpha bi-level effect, written under "biLevel" with its own model type.
    		final DrawingMLCTBiLevelEffectTagExporter exporter = new DrawingMLCTBiLevelEffectTagExporter("biLevel", biLevel, getNamespace());
    		exporter.export(writer);
    		
    	}else if(object.object instanceof DrawingMLCTBlendEffect){
    		final DrawingMLCTBlendEffect blend = (DrawingMLCTBlendEffect) object.object;
    		// The blend model goes to its exporter under the name "blend".
    		final DrawingMLCTBlendEffectTagExporter exporter = new DrawingMLCTBlendEffectTagExporter("blend", blend, getNamespace());
    		exporter.export(writer);
    		
    	}else if(object.object instanceof DrawingMLCTBlurEffect){
    		final DrawingMLCTBlurEffect blur = (DrawingMLCTBlurEffect) object.object;
    		// From here down, the branches follow the element order in the schema listing of the
    		// class comment.
    		final DrawingMLCTBlurEffectTagExporter exporter = new DrawingMLCTBlurEffectTagExporter("blur", blur, getNamespace());
    		exporter.export(writer);		

    	}else if(object.object instanceof DrawingMLCTColorChangeEffect){
    		final DrawingMLCTColorChangeEffect clrChange = (DrawingMLCTColorChangeEffect) object.object;
    		// Color change and color replace are two separate model types and exporters, written
    		// as "clrChange" and "clrRepl".
    		final DrawingMLCTColorChangeEffectTagExporter exporter = new DrawingMLCTColorChangeEffectTagExporter("clrChange", clrChange, getNamespace());
    		exporter.export(writer);		

    	}else if(object.object instanceof DrawingMLCTColorReplaceEffect){
    		final DrawingMLCTColorReplaceEffect clrRepl = (DrawingMLCTColorReplaceEffect) object.object;
    		final DrawingMLCTColorReplaceEffectTagExporter exporter = new DrawingMLCTColorReplaceEffectTagExporter("clrRepl", clrRepl, getNamespace());
    		exporter.export(writer);		

    	}else if(object.object instanceof DrawingMLCTDuotoneEffect){
    		final DrawingMLCTDuotoneEffect duotone = (DrawingMLCTDuotoneEffect) object.object;
    		// The duotone model is written under "duotone".
    		final DrawingMLCTDuotoneEffectTagExporter exporter = new DrawingMLCTDuotoneEffectTagExporter("duotone", duotone, getNamespace());
    		exporter.export(writer);		

    	}else if(object.object instanceof DrawingMLCTFillEffect){
    		final DrawingMLCTFillEffect fill = (DrawingMLCTFillEffect) object.object;
    		// The fill effect reuses only the tag name "fill". Its exporter is specific to
    		// DrawingMLCTFillEffect, not the fill property exporters of EG_FillProperties.
    		final DrawingMLCTFillEffectTagExporter exporter = new DrawingMLCTFillEffectTagExporter("fill", fill, getNamespace());
    		exporter.export(writer);		

    	}else if(object.object instanceof DrawingMLCTFillOverlayEffect){
    		final DrawingMLCTFillOverlayEffect fillOverlay = (DrawingMLCTFillOverlayEffect) object.object;
    		// fillOverlay has its own model type, checked after the plain fill effect.
    		final DrawingMLCTFillOverlayEffectTagExporter exporter = new DrawingMLCTFillOverlayEffectTagExporter("fillOverlay", fillOverlay, getNamespace());
    		exporter.export(writer);		

    	}else if(object.object instanceof DrawingMLCTGlowEffect){
    		final DrawingMLCTGlowEffect glow = (DrawingMLCTGlowEffect) object.object;
    		// The glow model is handed to its exporter with the tag "glow".
    		final DrawingMLCTGlowEffectTagExporter exporter = new DrawingMLCTGlowEffectTagExporter("glow", glow, getNamespace());
    		exporter.export(writer);	
    		
    	}else if(object.object instanceof DrawingMLCTGrayscaleEffect){
    		// The third empty tag case: grayscale is matched by type only and written with just
    		// its name and namespace.
    		final DrawingMLSingleEmptyTagExporter exporter = new DrawingMLSingleEmptyTagExporter("grayscl", getNamespace());
    		exporter.export(writer);	

    	}else if(object.object instanceof DrawingMLCTHSLEffect){
    		final DrawingMLCTHSLEffect hsl = (DrawingMLCTHSLEffect) object.object;
    		// The HSL effect is written through its exporter under "hsl".
    		final DrawingMLCTHSLEffectTagExporter exporter = new DrawingMLCTHSLEffectTagExporter("hsl", hsl, getNamespace());
    		exporter.export(writer);	

    	}else if(object.object instanceof DrawingMLCTInnerShadowEffect){
    		final DrawingMLCTInnerShadowEffect innerShdw = (DrawingMLCTInnerShadowEffect) object.object;
    		// The first of three shadow branches. Inner, outer and preset shadows are separate
    		// model types, each with its own exporter and tag.
    		final DrawingMLCTInnerShadowEffectTagExporter exporter = new DrawingMLCTInnerShadowEffectTagExporter("innerShdw", innerShdw, getNamespace());
    		exporter.export(writer);	

    	}else if(object.object instanceof DrawingMLCTLuminanceEffect){
    		final DrawingMLCTLuminanceEffect lum = (DrawingMLCTLuminanceEffect) object.object;
    		// The luminance model is written under "lum".
    		final DrawingMLCTLuminanceEffectTagExporter exporter = new DrawingMLCTLuminanceEffectTagExporter("lum", lum, getNamespace());
    		exporter.export(writer);	

    	}else if(object.object instanceof DrawingMLCTOuterShadowEffect){
    		final DrawingMLCTOuterShadowEffect outerShdw = (DrawingMLCTOuterShadowEffect) object.object;
    		// Outer shadow is written under "outerShdw".
    		final DrawingMLCTOuterShadowEffectTagExporter exporter = new DrawingMLCTOuterShadowEffectTagExporter("outerShdw", outerShdw, getNamespace());
    		exporter.export(writer);	

    	}else if(object.object instanceof DrawingMLCTPresetShadowEffect){
    		final DrawingMLCTPresetShadowEffect prstShdw = (DrawingMLCTPresetShadowEffect) object.object;
    		// Preset shadow is written under "prstShdw".
    		final DrawingMLCTPresetShadowEffectTagExporter exporter = new DrawingMLCTPresetShadowEffectTagExporter("prstShdw", prstShdw, getNamespace());
    		exporter.export(writer);	

    	}else if(object.object instanceof DrawingMLCTReflectionEffect){
    		final DrawingMLCTReflectionEffect reflection = (DrawingMLCTReflectionEffect) object.object;
    		// The reflection model goes to its exporter under "reflection".
    		final DrawingMLCTReflectionEffectTagExporter exporter = new DrawingMLCTReflectionEffectTagExporter("reflection", reflection, getNamespace());
    		exporter.export(writer);	

    	}else if(object.object instanceof DrawingMLCTRelativeOffsetEffect){
    		final DrawingMLCTRelativeOffsetEffect refOff = (DrawingMLCTRelativeOffsetEffect) object.object;
    		// The relative offset model is written under the tag "relOff".
    		final DrawingMLCTRelativeOffsetEffectTagExporter exporter = new DrawingMLCTRelativeOffsetEffectTagExporter("relOff", refOff, getNamespace());
    		exporter.export(writer);	

    	}else if(object.object instanceof DrawingMLCTSoftEdgesEffect){
    		final DrawingMLCTSoftEdgesEffect softEdge = (DrawingMLCTSoftEdgesEffect) object.object;
    		// The soft edges model is written under the singular tag "softEdge".
    		final DrawingMLCTSoftEdgesEffectTagExporter exporter = new DrawingMLCTSoftEdgesEffectTagExporter("softEdge", softEdge, getNamespace());
    		exporter.export(writer);	

    	}else if(object.object instanceof DrawingMLCTTintEffect){
    		final DrawingMLCTTintEffect tint = (DrawingMLCTTintEffect) object.object;
    		// The tint model is written under "tint".
    		final DrawingMLCTTintEffectTagExporter exporter = new DrawingMLCTTintEffectTagExporter("tint", tint, getNamespace());
    		exporter.export(writer);	

    	}else if(object.object instanceof DrawingMLCTTransformEffect){
    		final DrawingMLCTTransformEffect xfrm = (DrawingMLCTTransformEffect) object.object;
    		// This is the last branch. An object of any type not listed above falls through with
    		// no output and no error.
    		final DrawingMLCTTransformEffectTagExporter exporter = new DrawingMLCTTransformEffectTagExporter("xfrm", xfrm, getNamespace());
    		exporter.export(writer);	

    	}
    }

}
