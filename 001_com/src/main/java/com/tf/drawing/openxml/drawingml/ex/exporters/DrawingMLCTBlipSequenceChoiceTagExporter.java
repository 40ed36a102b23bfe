/*
 * Writes one element of a blip effect sequence by testing the runtime type of the wrapped model
 * object and passing it to the matching exporter under a fixed tag name. Most branches cast the
 * object and hand it to a type-specific exporter, while the alpha ceiling, alpha floor and
 * grayscale branches write an empty tag and read nothing from the model. Every child shares this
 * exporter's namespace, and an object matching none of the tested types produces no output.
 */
package com.tf.drawing.openxml.drawingml.ex.exporters;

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
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTOfficeArtExtensionList;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTTintEffect;

import java.io.Writer;

/**
 * Extends the choice base class, whose constructor takes no tag name; each branch below supplies
 * the name of the element it writes.
 */
public final class DrawingMLCTBlipSequenceChoiceTagExporter extends DrawingMLChoiceTypeTagExporter<DrawingMLCTBlipSequenceChoice>{

  public DrawingMLCTBlipSequenceChoiceTagExporter(DrawingMLCTBlipSequenceChoice TwCTBlipSequenceChoice, String nsName) {

    // The wrapper reaches exportElements as object; its object field holds the chosen effect.
    super(TwCTBlipSequenceChoice, nsName);
  }

  /**
   * The instanceof tests form one if/else chain, so at most one child is written and the first
   * matching type wins if a class would match two tests.
   */
  protected final void exportElements(Writer writer) {

    // A null object.object fails every instanceof test, so nothing is written.
    if (object.object instanceof DrawingMLCTAlphaBiLevelEffect){
      DrawingMLCTAlphaBiLevelEffect twCTAlphaBiLevelEffect = (DrawingMLCTAlphaBiLevelEffect)object.object;
      // The tag name is chosen here; the effect exporter writes whatever name it is given.
      new DrawingMLCTAlphaBiLevelEffectTagExporter("alphaBiLevel", twCTAlphaBiLevelEffect, getNamespace()).export(writer);
    } else if (object.object instanceof DrawingMLCTAlphaCeilingEffect){
      // No cast is needed because this branch reads nothing from the model and writes an empty
      // alphaCeiling tag.
      new DrawingMLSingleEmptyTagExporter("alphaCeiling", getNamespace()).export(writer);
    } else if (object.object instanceof DrawingMLCTAlphaFloorEffect){
      // Handled like the ceiling case, as an empty alphaFloor tag.
      new DrawingMLSingleEmptyTagExporter("alphaFloor", getNamespace()).export(writer);
    } else if (object.object instanceof DrawingMLCTAlphaInverseEffect){
      DrawingMLCTAlphaInverseEffect twCTAlphaInverseEffect = (DrawingMLCTAlphaInverseEffect)object.object;
      // This exporter writes the effect's color choice as a child element.
      new DrawingMLCTAlphaInverseEffectTagExporter("alphaInv", twCTAlphaInverseEffect, getNamespace()).export(writer);
    } else if (object.object instanceof DrawingMLCTAlphaModulateEffect){
      DrawingMLCTAlphaModulateEffect twCTAlphaModulateEffect = (DrawingMLCTAlphaModulateEffect)object.object;
      // alphaMod nests a cont effect container, so this branch can write further effects inside
      // it.
      new DrawingMLCTAlphaModulateEffectTagExporter("alphaMod", twCTAlphaModulateEffect, getNamespace()).export(writer);
    } else if (object.object instanceof DrawingMLCTAlphaModulateFixedEffect){
      DrawingMLCTAlphaModulateFixedEffect twCTAlphaModulateFixedEffect = (DrawingMLCTAlphaModulateFixedEffect)object.object;
      // alphaModFix writes an optional amt attribute.
      new DrawingMLCTAlphaModulateFixedEffectTagExporter("alphaModFix", twCTAlphaModulateFixedEffect, getNamespace()).export(writer);
    } else if (object.object instanceof DrawingMLCTAlphaReplaceEffect){
      DrawingMLCTAlphaReplaceEffect twCTAlphaReplaceEffect = (DrawingMLCTAlphaReplaceEffect)object.object;
      // alphaRepl writes an optional a attribute.
      new DrawingMLCTAlphaReplaceEffectTagExporter("alphaRepl", twCTAlphaReplaceEffect, getNamespace()).export(writer);
    } else if (object.object instanceof DrawingMLCTBiLevelEffect){
      DrawingMLCTBiLevelEffect twCTBiLevelEffect = (DrawingMLCTBiLevelEffect)object.object;
      // Same thresh handling as alphaBiLevel, under the biLevel tag name.
      new DrawingMLCTBiLevelEffectTagExporter("biLevel", twCTBiLevelEffect, getNamespace()).export(writer);
    } else if (object.object instanceof DrawingMLCTBlurEffect){
      DrawingMLCTBlurEffect twCTBlurEffect = (DrawingMLCTBlurEffect)object.object;
      new DrawingMLCTBlurEffectTagExporter("blur", twCTBlurEffect, getNamespace()).export(writer);
    } else if (object.object instanceof DrawingMLCTColorChangeEffect){
      DrawingMLCTColorChangeEffect twCTColorChangeEffect = (DrawingMLCTColorChangeEffect)object.object;
      new DrawingMLCTColorChangeEffectTagExporter("clrChange", twCTColorChangeEffect, getNamespace()).export(writer);
    } else if (object.object instanceof DrawingMLCTColorReplaceEffect){
      DrawingMLCTColorReplaceEffect twCTColorReplaceEffect = (DrawingMLCTColorReplaceEffect)object.object;
      new DrawingMLCTColorReplaceEffectTagExporter("clrRepl", twCTColorReplaceEffect, getNamespace()).export(writer);
    } else if (object.object instanceof DrawingMLCTDuotoneEffect){
      DrawingMLCTDuotoneEffect twCTDuotoneEffect = (DrawingMLCTDuotoneEffect)object.object;
      new DrawingMLCTDuotoneEffectTagExporter("duotone", twCTDuotoneEffect, getNamespace()).export(writer);
    } else if (object.object instanceof DrawingMLCTFillOverlayEffect){
      DrawingMLCTFillOverlayEffect twCTFillOverlayEffect = (DrawingMLCTFillOverlayEffect)object.object;
      new DrawingMLCTFillOverlayEffectTagExporter("fillOverlay", twCTFillOverlayEffect, getNamespace()).export(writer);
    } else if (object.object instanceof DrawingMLCTGrayscaleEffect){
      // Grayscale, like ceiling and floor, becomes an empty grayscl tag.
      new DrawingMLSingleEmptyTagExporter("grayscl", getNamespace()).export(writer);
    } else if (object.object instanceof DrawingMLCTHSLEffect){
      DrawingMLCTHSLEffect twCTHslEffect = (DrawingMLCTHSLEffect)object.object;
      new DrawingMLCTHSLEffectTagExporter("hsl", twCTHslEffect, getNamespace()).export(writer);
    } else if (object.object instanceof DrawingMLCTLuminanceEffect){
      DrawingMLCTLuminanceEffect twCTLuminanceEffect = (DrawingMLCTLuminanceEffect)object.object;
      new DrawingMLCTLuminanceEffectTagExporter("lum", twCTLuminanceEffect, getNamespace()).export(writer);
    } else if (object.object instanceof DrawingMLCTTintEffect){
      DrawingMLCTTintEffect twCTTintEffect = (DrawingMLCTTintEffect)object.object;
      new DrawingMLCTTintEffectTagExporter("tint", twCTTintEffect, getNamespace()).export(writer);
    } else if (object.object instanceof DrawingMLCTOfficeArtExtensionList){
      DrawingMLCTOfficeArtExtensionList twCTOfficeArtExtensionList = (DrawingMLCTOfficeArtExtensionList)object.object;
      // The extension list is tested last, so it is reached only after every effect type has been
      // ruled out.
      new DrawingMLCTOfficeArtExtensionListTagExporter("extLst", twCTOfficeArtExtensionList, getNamespace()).export(writer);
    }
  }
}
