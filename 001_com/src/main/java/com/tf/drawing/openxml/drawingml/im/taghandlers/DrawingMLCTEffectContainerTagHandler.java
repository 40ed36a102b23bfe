/*
 * Reads an effect container. start creates the model and copies the optional type and name
 * attributes. Each child element is offered to a fresh effect-group handler, and every finished
 * effect is appended to the container's effect list in the order it ends. No flags are kept, so
 * any number of effects is collected.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTEffectContainer;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLEGEffect;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.DrawingMLTagHandler;

import org.xml.sax.Attributes;

/**
 * This class is the tag handler of the a:effectDag element.
 * 
 */
public final class DrawingMLCTEffectContainerTagHandler extends DrawingMLTagHandler<DrawingMLCTEffectContainer> {

  public DrawingMLCTEffectContainerTagHandler(DrawingMLImportContext context) {
    super(context);
  }

  // SAX
  public final void start(String name, Attributes attributes) {
    super.start(name, attributes);

    object = new DrawingMLCTEffectContainer();
    
	// Each attribute is optional; when it is absent the field keeps its model default.
	if (attributes.getValue("type") != null) {
	  object.type = attributes.getValue("type");
	}
	if (attributes.getValue("name") != null) {
	  object.name = attributes.getValue("name");
	}
  }
  
  // SAX
  @Override
  public final void notifyElementEnd(String name, DrawingMLTagHandler tagHandler) {
	if (name.compareTo("_EG_Effect") == 0) {
      object._EG_Effects.add((DrawingMLEGEffect) tagHandler.getObject());
	}
  }

  // SAX
  @Override
  public final DrawingMLTagHandler getNewHandler(String name) {
    // Unlike the single-child handlers, there is no read flag here, so repeated effect children
    // each get their own group handler.
    DrawingMLEGEffectTagHandler eg_EffectHandler = new DrawingMLEGEffectTagHandler(context);
    DrawingMLTagHandler handler = eg_EffectHandler.getHandler(name);
    if (handler != null) {
      eg_EffectHandler.setParent(this);
      // The group handler is started with null attributes and under the name "_EG_Effect", which
      // is the name notifyElementEnd matches to collect the result.
      eg_EffectHandler.start("_EG_Effect", null);
    }
    return handler;
  }
}
