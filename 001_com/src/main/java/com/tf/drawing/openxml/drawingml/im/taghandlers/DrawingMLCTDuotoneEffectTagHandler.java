/*
 * Reads a duotone effect, whose color choices are routed differently depending on the import type.
 * For picture imports, start also creates a BlipFormatContext, and notifyElementEnd resolves each
 * finished color choice to an alpha-merged color. Otherwise each color choice model object is
 * appended to the effect's list. getNewHandler delegates every child name to a fresh color-choice
 * group handler and starts that group under the "_EG_ColorChoice" name that notifyElementEnd
 * checks.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.context.BlipFormatContext;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTDuotoneEffect;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLEGColorChoice;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.DrawingMLTagHandler;

import org.xml.sax.Attributes;

/**
 * This class is the tag handler of the a:duotone element.
 */
public final class DrawingMLCTDuotoneEffectTagHandler extends DrawingMLTagHandler<DrawingMLCTDuotoneEffect> {
  
  // picture context result
  BlipFormatContext blipFormatContext = null;
  
  public DrawingMLCTDuotoneEffectTagHandler(DrawingMLImportContext context) {
    super(context);
  }

  // SAX
  public final void start(String name, Attributes attributes) {
    super.start(name, attributes);
    
    object = new DrawingMLCTDuotoneEffect();
    
    if (context.type == DrawingMLImportContext.Type.PICTURE) {
      // This context is created only for picture imports, and notifyElementEnd reads it only in
      // the matching picture branch, so it stays null otherwise.
      blipFormatContext = new BlipFormatContext();
    }
  }
  
  // SAX
  @Override
  public final void notifyElementEnd(String name, DrawingMLTagHandler tagHandler) {
    if (context.type == DrawingMLImportContext.Type.PICTURE) {
      // _EG_ColorChoice
      if (name.compareTo("_EG_ColorChoice") == 0) {
        DrawingMLEGColorChoiceTagHandler handler = (DrawingMLEGColorChoiceTagHandler)tagHandler;
        // Slot order: with two color children, the first fills duotoneSecondColor and the second
        // fills duotoneColor; a third would overwrite duotoneColor.
        if (blipFormatContext.duotoneSecondColor == null) {
          blipFormatContext.duotoneSecondColor = handler.msoColorContext.getAlphaMergedMSOColor();
        } else {
          blipFormatContext.duotoneColor = handler.msoColorContext.getAlphaMergedMSOColor();
        }
      }
    } else {
      // _EG_ColorChoice
      if (name.compareTo("_EG_ColorChoice") == 0) {
        object._EG_ColorChoices.add((DrawingMLEGColorChoice) tagHandler.getObject());
      }
    }
  }
  
  // SAX
  @Override
  public final DrawingMLTagHandler getNewHandler(String name) {
    // A new group handler is made for every child name; if its getHandler returns null, that group
    // handler is simply dropped without being started.
    DrawingMLEGColorChoiceTagHandler eg_ColorChoice = new DrawingMLEGColorChoiceTagHandler(context);
    DrawingMLTagHandler handler = eg_ColorChoice.getHandler(name);
    if (handler != null) {
      eg_ColorChoice.setParent(this);
      // start is given null attributes, so the group handler's start must not read attributes; the
      // synthetic name matches the check in notifyElementEnd.
      eg_ColorChoice.start("_EG_ColorChoice", null);
    }
    return handler;
  }
}
