/*
 * Handles one effect element of a blip's effect choice and turns it into picture format settings
 * or an effect model. start creates the choice model and, only in the PICTURE import type, a blip
 * context and a fill context. getNewHandler gives a handler to the first recognised effect name
 * and refuses every later one, and notifyElementEnd reads the finished effect. In PICTURE mode
 * only alphaModFix, biLevel, duotone, grayscl and lum change the contexts, which the parent blip
 * handler then merges into its own. In every other type the effect's model is stored in the choice
 * model's object field.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.context.BlipFormatContext;
import com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.context.FillFormatContext;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTAlphaBiLevelEffect;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTAlphaCeilingEffect;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTAlphaFloorEffect;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTAlphaInverseEffect;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTAlphaModulateEffect;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTAlphaModulateFixedEffect;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTAlphaReplaceEffect;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTBiLevelEffect;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTBlipSequenceChoice;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTBlurEffect;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTColorChangeEffect;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTColorReplaceEffect;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTDuotoneEffect;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTFillOverlayEffect;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTGrayscaleEffect;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTHSLEffect;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTLuminanceEffect;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTTintEffect;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext.Type;
import com.tf.drawing.openxml.drawingml.im.DrawingMLTagHandler;
import com.tf.drawing.openxml.drawingml.im.taghandlers.base.DrawingMLElementContainerTagHandler;
import com.tf.drawing.util.PictureUtil;

import org.xml.sax.Attributes;

/**
 * The DrawingML handler for <code>_CT_BlipSequenceChoices</code>
 */
public final class DrawingMLCTBlipSequenceChoiceTagHandler extends DrawingMLElementContainerTagHandler<DrawingMLCTBlipSequenceChoice> {
	/** The blip format context */
	BlipFormatContext blipFormatContext = null;
	
	/** The fill format context */
	FillFormatContext fillFormatContext = null;
	
	/** the check if readed object */
	private boolean isReadObject = false;

	/**
	 * Instantiates a new dr. ml ct blip sedence choice tag handler.
	 *
	 */
	public DrawingMLCTBlipSequenceChoiceTagHandler(DrawingMLImportContext context) {
		super(context);
	}

	/**
	 * @see com.tf.drawing.openxml.drawingml.im.DrawingMLTagHandler
	 */
	public final void start(String elementName, Attributes attributes) {
		super.start(elementName, attributes);
		
		// The model is created in every type, even PICTURE, although the PICTURE branch of
		// notifyElementEnd never fills it.
		object = new DrawingMLCTBlipSequenceChoice();
		
		// Outside PICTURE both contexts stay null. The PICTURE branch of notifyElementEnd writes
		// into them without a null check, so it depends on testing the same type as this line.
		if(context.type == Type.PICTURE) {
			blipFormatContext = new BlipFormatContext();
			fillFormatContext = new FillFormatContext();			
		}
	}

	/**
	 * @see com.tf.drawing.openxml.drawingml.im.DrawingMLTagHandler
	 */
	public final DrawingMLTagHandler getNewHandler(String elementName) {
		DrawingMLTagHandler<?> tagHandler = null;
		
		// The flag belongs to this instance. DrawingMLCTBlipTagHandler builds a new choice handler
		// for each child element, so each effect under a blip gets its own instance and its own
		// flag. An unrecognised name returns null and leaves the flag unset, so a later recognised
		// name can still be accepted.
		if(!isReadObject) { // only one choice element is read
			if (elementName.compareTo("alphaBiLevel") == 0) {
				tagHandler = new DrawingMLCTAlphaBiLevelEffectTagHandler(context);
				tagHandler.setParent(this);
				isReadObject = true;
				
			} else if (elementName.compareTo("alphaCeiling") == 0) {
				// alphaCeiling, alphaFloor and grayscl get an empty-element handler that only
				// consumes the tag. notifyElementEnd builds their models itself and never reads
				// that handler's object.
				tagHandler = new DrawingMLCTEmptyElementTagHandler(context);
				tagHandler.setParent(this);
				isReadObject = true;
				
			} else if (elementName.compareTo("alphaFloor") == 0) {
				tagHandler = new DrawingMLCTEmptyElementTagHandler(context);
				tagHandler.setParent(this);
				isReadObject = true;
				
			} else if (elementName.compareTo("alphaInv") == 0) {
				tagHandler = new DrawingMLCTAlphaInverseEffectTagHandler(context);
				tagHandler.setParent(this);
				isReadObject = true;
				
			} else if (elementName.compareTo("alphaMod") == 0) {
				tagHandler = new DrawingMLCTAlphaModulateEffectTagHandler(context);
				tagHandler.setParent(this);
				isReadObject = true;
				
			} else if (elementName.compareTo("alphaModFix") == 0) {
				tagHandler = new DrawingMLCTAlphaModulateFixedEffectTagHandler(context);
				tagHandler.setParent(this);
				isReadObject = true;
				
			} else if (elementName.compareTo("alphaRepl") == 0) {
				tagHandler = new DrawingMLCTAlphaReplaceEffectTagHandler(context);
				tagHandler.setParent(this);
				isReadObject = true;
				
			} else if (elementName.compareTo("biLevel") == 0) {
				tagHandler = new DrawingMLCTBiLevelEffectTagHandler(context);
				tagHandler.setParent(this);
				isReadObject = true;
				
			} else if (elementName.compareTo("blur") == 0) {
				tagHandler = new DrawingMLCTBlurEffectTagHandler(context);
				tagHandler.setParent(this);
				isReadObject = true;
				
			} else if (elementName.compareTo("clrChange") == 0) {
				tagHandler = new DrawingMLCTColorChangeEffectTagHandler(context);
				tagHandler.setParent(this);
				isReadObject = true;
				
			} else if (elementName.compareTo("clrRepl") == 0) {
				tagHandler = new DrawingMLCTColorReplaceEffectTagHandler(context);
				tagHandler.setParent(this);
				isReadObject = true;
				
			} else if (elementName.compareTo("duotone") == 0) {
				tagHandler = new DrawingMLCTDuotoneEffectTagHandler(context);
				tagHandler.setParent(this);
				isReadObject = true;
				
			} else if (elementName.compareTo("fillOverlay") == 0) {
				tagHandler = new DrawingMLCTFillOverlayEffectTagHandler(context);
				tagHandler.setParent(this);
				isReadObject = true;
				
			} else if (elementName.compareTo("grayscl") == 0) {
				tagHandler = new DrawingMLCTEmptyElementTagHandler(context);
				tagHandler.setParent(this);
				isReadObject = true;
				
			} else if (elementName.compareTo("hsl") == 0) {
				tagHandler = new DrawingMLCTHSLEffectTagHandler(context);
				tagHandler.setParent(this);
				isReadObject = true;
				
			} else if (elementName.compareTo("lum") == 0) {
				tagHandler = new DrawingMLCTLuminanceEffectTagHandler(context);
				tagHandler.setParent(this);
				isReadObject = true;
				
			} else if (elementName.compareTo("tint") == 0) {
				tagHandler = new DrawingMLCTTintEffectTagHandler(context);
				tagHandler.setParent(this);
				isReadObject = true;
			}
		}
		
		return tagHandler;
	}
	
	/**
	 * @see com.tf.drawing.openxml.drawingml.im.DrawingMLTagHandler
	 */
	public final void notifyElementEnd(String elementName, DrawingMLTagHandler childTagHandler) {
		if(context.type == Type.PICTURE) {
			// Only five effects map onto the picture contexts. Any other recognised effect ends in
			// PICTURE mode without touching either context or the model, and still reaches the
			// base class call at the end.
			if(elementName.compareTo("alphaModFix") == 0) {
				// The amount's float value is copied to alpha unchanged, only widened to double,
				// so an amount read as 0.5 gives an alpha of 0.5.
				DrawingMLCTAlphaModulateFixedEffect object = (DrawingMLCTAlphaModulateFixedEffect) childTagHandler.getObject();
				//set the alpha
				this.fillFormatContext.alpha = (double) object.amt.value.getFloatValue();
				
			} else if(elementName.compareTo("biLevel") == 0) {
				// For biLevel only its presence is recorded as a flag; the child's model is not
				// read.
				this.blipFormatContext.biLevel = true;
				
			} else if(elementName.compareTo("duotone") == 0) {
				if(context.type == Type.PICTURE) {
					// The duotone handler supplies a blip context of its own, which is merged into
					// this one rather than replaced.
					DrawingMLCTDuotoneEffectTagHandler duotoneTagHandler = (DrawingMLCTDuotoneEffectTagHandler)childTagHandler;
					this.blipFormatContext.merge(duotoneTagHandler.blipFormatContext);
				
				} else {
					this.object.object = (DrawingMLCTDuotoneEffect) childTagHandler.getObject();
				}
			} else if(elementName.compareTo("grayscl") == 0) {
				// As with biLevel, only the presence of grayscl is recorded.
				this.blipFormatContext.grayScale = true;
				
			} else if(elementName.compareTo("lum") == 0) {
				// Brightness and contrast are checked separately, so either can be set alone, and
				// a lum element with neither attribute leaves the context untouched.
				DrawingMLCTLuminanceEffect object = (DrawingMLCTLuminanceEffect) childTagHandler.getObject();
				if(object.bright != null) {
					//set the brightness
					double bright = PictureUtil.convertBrightnessPercentageToModel((int) ((object.bright.value.getFloatValue() + 1.0f) / 2.0f * 100.0f));
					
					// Before conversion the float is shifted and scaled to a whole percentage as
					// (v + 1) / 2 * 100, cut to an int by the cast. So -1 gives 0, 0 gives 50, 0.5
					// gives 75 and 1 gives 100. PictureUtil.convertBrightnessPercentageToModel
					// then maps that percentage to the stored value.
					this.blipFormatContext.bright = bright;
				}
				if(object.contrast != null) {
					//set the contrast
					double contrast = PictureUtil.convertContrastPercentageToModel((int) ((object.contrast.value.getFloatValue() + 1.0f) / 2.0f * 100.0f));
					
					// Contrast goes through the same mapping to a percentage, for example -0.5
					// gives 25, before PictureUtil.convertContrastPercentageToModel maps it.
					this.blipFormatContext.contrast = contrast;
				}
			}
		} else {
			// Outside PICTURE each finished effect becomes the choice model's single object. Each
			// cast relies on the handler type that getNewHandler picked for that name.
			if (elementName.compareTo("alphaBiLevel") == 0) {
				object.object = (DrawingMLCTAlphaBiLevelEffect) childTagHandler.getObject();
				
			} else if (elementName.compareTo("alphaCeiling") == 0) {
				// The empty-element effects get a new model here because their handler holds
				// nothing to read.
				object.object = new DrawingMLCTAlphaCeilingEffect();
				
			} else if (elementName.compareTo("alphaFloor") == 0) {
				object.object = new DrawingMLCTAlphaFloorEffect();
				
			} else if (elementName.compareTo("alphaInv") == 0) {
				object.object = (DrawingMLCTAlphaInverseEffect) childTagHandler.getObject();
				
			} else if (elementName.compareTo("alphaMod") == 0) {
				object.object = (DrawingMLCTAlphaModulateEffect) childTagHandler.getObject();
				
			} else if (elementName.compareTo("alphaModFix") == 0) {
				object.object = (DrawingMLCTAlphaModulateFixedEffect) childTagHandler.getObject();
				
			} else if (elementName.compareTo("alphaRepl") == 0) {
				object.object = (DrawingMLCTAlphaReplaceEffect) childTagHandler.getObject();
				
			} else if (elementName.compareTo("biLevel") == 0) {
				object.object = (DrawingMLCTBiLevelEffect) childTagHandler.getObject();
				
			} else if (elementName.compareTo("blur") == 0) {
				object.object = (DrawingMLCTBlurEffect) childTagHandler.getObject();
				
			} else if (elementName.compareTo("clrChange") == 0) {
				object.object = (DrawingMLCTColorChangeEffect) childTagHandler.getObject();
				
			} else if (elementName.compareTo("clrRepl") == 0) {
				object.object = (DrawingMLCTColorReplaceEffect) childTagHandler.getObject();
				
			} else if (elementName.compareTo("duotone") == 0) {
				object.object = (DrawingMLCTDuotoneEffect) childTagHandler.getObject();
				
			} else if (elementName.compareTo("fillOverlay") == 0) {
				object.object = (DrawingMLCTFillOverlayEffect) childTagHandler.getObject();
				
			} else if (elementName.compareTo("grayscl") == 0) {
				object.object = new DrawingMLCTGrayscaleEffect();
				
			} else if (elementName.compareTo("hsl") == 0) {
				object.object = (DrawingMLCTHSLEffect) childTagHandler.getObject();
				
			} else if (elementName.compareTo("lum") == 0) {
				object.object = (DrawingMLCTLuminanceEffect) childTagHandler.getObject();
				
			} else if (elementName.compareTo("tint") == 0) {
				object.object = (DrawingMLCTTintEffect) childTagHandler.getObject();	
			}
		}
		
		// The container base class is told of every finished child in both modes, and only after
		// this class's own handling.
		super.notifyElementEnd(elementName, childTagHandler);
	}
}
