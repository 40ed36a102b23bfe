/*
 * Writes an effect-list element with up to eight fixed effect children. Each child is taken from
 * its getter and handed to a dedicated exporter together with its tag name. No attributes are
 * overridden, so this class itself writes only child elements.
 */
package com.tf.drawing.openxml.drawingml.ex.exporters;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTEffectList;

import java.io.Writer;

/**
 * a:effectLst
 */
public final class DrawingMLCTEffectListTagExporter extends DrawingMLComplexTypeTagExporter<DrawingMLCTEffectList>
{
	/**
	 * @param tagName
	 */
	public DrawingMLCTEffectListTagExporter(String tagName, DrawingMLCTEffectList object, String namespace)
	{
		super(tagName, object, namespace);
	}

	/*
	 * (non-Javadoc)
	 * @see com.tf.drawing.openxml.drawingml.ex.exporters.DrawingMLTagExporter#exportElements(java.io.Writer)
	 */
	@Override
	protected final void exportElements(Writer writer)
	{
		// The calls run in a fixed sequence: blur, fillOverlay, glow, innerShdw, outerShdw,
		// prstShdw, reflection, softEdge. That sequence is the child order in the output, so
		// reordering the calls reorders the written elements. No getter result is null-checked
		// here, so whether an absent effect writes anything is decided by export.
		new DrawingMLCTBlurEffectTagExporter("blur", object.getBlur(), getNamespace()).export(writer);
		new DrawingMLCTFillOverlayEffectTagExporter("fillOverlay", object.getFillOverlay(),
						getNamespace()).export(writer);
		new DrawingMLCTGlowEffectTagExporter("glow", object.getGlow(), getNamespace()).export(writer);
		new DrawingMLCTInnerShadowEffectTagExporter("innerShdw", object.getInnerShdw(), getNamespace()).export(writer);
		new DrawingMLCTOuterShadowEffectTagExporter("outerShdw", object.getOuterShdw(), getNamespace()).export(writer);
		new DrawingMLCTPresetShadowEffectTagExporter("prstShdw", object.getPrstShdw(), getNamespace()).export(writer);
		new DrawingMLCTReflectionEffectTagExporter("reflection", object.getReflection(), getNamespace()).export(writer);
		new DrawingMLCTSoftEdgesEffectTagExporter("softEdge", object.getSoftEdge(), getNamespace()).export(writer);
	}

}
