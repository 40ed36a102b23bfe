/*
 * Holds at most one of each of eight effects: blur, fill overlay, glow, inner shadow, outer
 * shadow, preset shadow, reflection and soft edges. Each field starts null, which means that
 * effect is absent. Each getter returns its field as it is, so callers must check for null before
 * use.
 */
package com.tf.drawing.openxml.drawingml.defaultImpl.model;

/**
 * The CT_EffectList type of DrawingML.
 */
public class DrawingMLCTEffectList extends DrawingMLObject {
	public DrawingMLCTBlurEffect blur = null;
	public DrawingMLCTFillOverlayEffect fillOverlay = null;
	public DrawingMLCTGlowEffect glow = null;
	public DrawingMLCTInnerShadowEffect innerShdw = null;
	public DrawingMLCTOuterShadowEffect outerShdw = null;
	public DrawingMLCTPresetShadowEffect prstShdw = null;
	public DrawingMLCTReflectionEffect reflection = null;
	public DrawingMLCTSoftEdgesEffect softEdge = null;

	public DrawingMLCTBlurEffect getBlur() {
		return blur;
	}

	public DrawingMLCTFillOverlayEffect getFillOverlay() {
		return fillOverlay;
	}

	public DrawingMLCTGlowEffect getGlow() {
		return glow;
	}

	public DrawingMLCTInnerShadowEffect getInnerShdw() {
		return innerShdw;
	}

	public DrawingMLCTOuterShadowEffect getOuterShdw() {
		return outerShdw;
	}

	public DrawingMLCTPresetShadowEffect getPrstShdw() {
		return prstShdw;
	}

	public DrawingMLCTReflectionEffect getReflection() {
		return reflection;
	}

	public DrawingMLCTSoftEdgesEffect getSoftEdge() {
		return softEdge;
	}
}
