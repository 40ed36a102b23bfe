/*
 * Reads an effect list in which each of eight effect kinds may appear at most once. getNewHandler
 * creates a dedicated child handler for the first blur, fillOverlay, glow, innerShdw, outerShdw,
 * prstShdw, reflection or softEdge, and returns null for repeats and unknown names. What happens
 * to a finished child depends on the import type. Picture imports copy the shadow format context
 * of fillOverlay, outerShdw or prstShdw into a ShapeContext created in start. Other imports store
 * each child's model object in the matching field. Because the three shadow-like children share
 * one slot, the one that ends last wins.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.context.ShapeContext;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTBlurEffect;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTEffectList;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTFillOverlayEffect;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTGlowEffect;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTInnerShadowEffect;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTOuterShadowEffect;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTPresetShadowEffect;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTReflectionEffect;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTSoftEdgesEffect;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.DrawingMLTagHandler;

import org.xml.sax.Attributes;

/**
 * This class is the tag handler of the a:effectLst element.
 * 
 */
public final class DrawingMLCTEffectListTagHandler extends DrawingMLTagHandler<DrawingMLCTEffectList> {

	// picture context result
	public ShapeContext shapeContext = null;
	
	// used flags
	private boolean isReadBlur = false;
	/**
	 * These flags, with isReadBlur above, are set when the first handler of each kind is created
	 * and never cleared, so each effect kind is read at most once per instance.
	 */
	private boolean isReadFillOverlay = false;
	private boolean isReadGlow = false;
	private boolean isReadInnerShdw = false;
	private boolean isReadOuterShdw = false;
	private boolean isReadPrstShdw = false;
	private boolean isReadReflection = false;
	private boolean isReadSoftEdge = false;

	public DrawingMLCTEffectListTagHandler(DrawingMLImportContext context) {
		super(context);
	}

	// SAX
	public final void start(String name, Attributes attributes) {
		super.start(name, attributes);

		// The model object is created for every import type, but in picture mode notifyElementEnd
		// never fills its fields.
		object = new DrawingMLCTEffectList();

		if (context.type == DrawingMLImportContext.Type.PICTURE) {
			// shapeContext is public and is set only for picture imports; for any other type it
			// stays null, so readers must check the import type first.
			shapeContext = new ShapeContext();
		}
	}

	// SAX
	@Override
	public final DrawingMLTagHandler getNewHandler(String name) {
		// Stays null for unknown names and for repeats of an already-read effect.
		DrawingMLTagHandler handler = null;

		// blur
		if (name.compareTo("blur") == 0) {
			if (isReadBlur == false) {
				handler = new DrawingMLCTBlurEffectTagHandler(context);
				handler.setParent(this);
				
				isReadBlur = true;
			}
			// fillOverlay
		} else if (name.compareTo("fillOverlay") == 0) {
			if (isReadFillOverlay == false) {
				handler = new DrawingMLCTFillOverlayEffectTagHandler(context);
				handler.setParent(this);
				
				isReadFillOverlay = true;
			}
			
			// glow
		} else if (name.compareTo("glow") == 0) {
			if (isReadGlow == false) {
				handler = new DrawingMLCTGlowEffectTagHandler(context);
				handler.setParent(this);
				
				isReadGlow = true;
			}
			
			// innerShdw
		} else if (name.compareTo("innerShdw") == 0) {
			if (isReadInnerShdw == false) {
				handler = new DrawingMLCTInnerShadowEffectTagHandler(context);
				handler.setParent(this);
				
				isReadInnerShdw = true;
			}
			
			// outerShdw
		} else if (name.compareTo("outerShdw") == 0) {
			if (isReadOuterShdw == false) {
				handler = new DrawingMLCTOuterShadowEffectTagHandler(context);
				handler.setParent(this);
				
				isReadOuterShdw = true;
			}
			
			// prstShdw
		} else if (name.compareTo("prstShdw") == 0) {
			if (isReadPrstShdw == false) {
				handler = new DrawingMLCTPresetShadowEffectTagHandler(context);
				handler.setParent(this);
				
				isReadPrstShdw = true;
			}
			// reflection
		} else if (name.compareTo("reflection") == 0) {
			if (isReadReflection == false) {
				handler = new DrawingMLCTReflectionEffectTagHandler(context);
				handler.setParent(this);
				
				isReadReflection = true;
			}
			// softEdge
		} else if (name.compareTo("softEdge") == 0) {
			if (isReadSoftEdge == false) {
				handler = new DrawingMLCTSoftEdgesEffectTagHandler(context);
				handler.setParent(this);
				
				isReadSoftEdge = true;
			}
		}
		return handler;
	}

	// SAX
	@Override
	public final void notifyElementEnd(String name, DrawingMLTagHandler tagHandler) {
		// In picture mode, blur, glow, reflection and softEdge still get handlers from
		// getNewHandler, but nothing from them is recorded here, and innerShdw is deliberately
		// skipped.
		if (context.type == DrawingMLImportContext.Type.PICTURE) {
			// fillOverlay
			if (name.compareTo("fillOverlay") == 0) {
				DrawingMLCTFillOverlayEffectTagHandler handler = (DrawingMLCTFillOverlayEffectTagHandler) tagHandler;
				// The cast relies on getNewHandler having created a fill-overlay handler for this
				// name; the copied context comes directly from that child handler.
				shapeContext.shadowFormatContext = handler.shadowFormatContext;
			
			// innerShdw	
			} else if (name.compareTo("innerShdw") == 0) { // inner shadow is not taken into the shape context
				
			// outerShdw	
			} else if (name.compareTo("outerShdw") == 0) {
			  DrawingMLCTOuterShadowEffectTagHandler handler = (DrawingMLCTOuterShadowEffectTagHandler) tagHandler;
				// This overwrites any value set earlier. For example, if fillOverlay ends before
				// outerShdw, shapeContext.shadowFormatContext ends up holding the outer shadow's
				// context.
				shapeContext.shadowFormatContext = handler.shadowFormatContext;
			
			// prstShdw	
			} else if (name.compareTo("prstShdw") == 0) {
			  DrawingMLCTPresetShadowEffectTagHandler handler = (DrawingMLCTPresetShadowEffectTagHandler) tagHandler;
        // Same shared slot as above: whichever of fillOverlay, outerShdw or prstShdw ends last
        // determines the stored shadow context.
        shapeContext.shadowFormatContext = handler.shadowFormatContext;
			}
			
		} else {
			// blur
			if (name.compareTo("blur") == 0) {
				// Non-picture imports keep the full model: each finished child's object is cast
				// and stored in the field named after its element.
				object.blur = (DrawingMLCTBlurEffect) tagHandler.getObject();
				// fillOverlay
			} else if (name.compareTo("fillOverlay") == 0) {
				object.fillOverlay = (DrawingMLCTFillOverlayEffect) tagHandler.getObject();
				// glow
			} else if (name.compareTo("glow") == 0) {
				object.glow = (DrawingMLCTGlowEffect) tagHandler.getObject();
				// innerShdw
			} else if (name.compareTo("innerShdw") == 0) {
				object.innerShdw = (DrawingMLCTInnerShadowEffect) tagHandler.getObject();
				// outerShdw
			} else if (name.compareTo("outerShdw") == 0) {
				object.outerShdw = (DrawingMLCTOuterShadowEffect) tagHandler.getObject();
				// prstShdw
			} else if (name.compareTo("prstShdw") == 0) {
				object.prstShdw = (DrawingMLCTPresetShadowEffect) tagHandler.getObject();
				// reflection
			} else if (name.compareTo("reflection") == 0) {
				object.reflection = (DrawingMLCTReflectionEffect) tagHandler.getObject();
				// softEdge
			} else if (name.compareTo("softEdge") == 0) {
				object.softEdge = (DrawingMLCTSoftEdgesEffect) tagHandler.getObject();
			}
		}
	}	
}
