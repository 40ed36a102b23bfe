/*
 * Reads a fill effect element. start creates the model, getNewHandler passes the first recognised
 * fill child to a DrawingMLEGFillPropertiesTagHandler, and notifyElementEnd stores that group's
 * result in the model. The read-once flag means only one fill group is taken per effect.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTFillEffect;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLEGFillProperties;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.DrawingMLTagHandler;

import org.xml.sax.Attributes;

public final class DrawingMLCTFillEffectTagHandler extends DrawingMLTagHandler<DrawingMLCTFillEffect> {
 
 public DrawingMLCTFillEffectTagHandler(DrawingMLImportContext context) {
  super(context);
 }
 public final void start(final String name, final Attributes attrs) {
  super.start(name, attrs);
  object = new DrawingMLCTFillEffect();
 }

// ===============================================================
 // Handler
 // ===============================================================

 private boolean isRead_EG_FillProperties = false;

 public final DrawingMLTagHandler getNewHandler(String localName) {
  DrawingMLTagHandler newHandler = null;

  // _EG_FillProperties
  if (!isRead_EG_FillProperties) {
   // The group handler maps localName to a concrete fill handler; getHandler yields null when the
   // name is not one of the fill choices, and the group handler is then dropped.
   DrawingMLEGFillPropertiesTagHandler handler = new DrawingMLEGFillPropertiesTagHandler(context);
   newHandler = handler.getHandler(localName);
   if (newHandler != null) {
    handler.setParent(this);
    // The group handler is started under the name _EG_FillProperties, the same name that
    // notifyElementEnd matches. Once the flag is set, every later child gets a null handler, so a
    // second fill child is not read.
    handler.start("_EG_FillProperties", null);
    isRead_EG_FillProperties = true;
    return newHandler;
   }
  }

  
  return newHandler;
 }

 // ===============================================================
 // element end notification
 // ===============================================================

 public final void notifyElementEnd(String type, DrawingMLTagHandler tagHandler) {

		// The cast relies on the group handler producing a DrawingMLEGFillProperties; any other
		// type name is ignored.
		if (type.compareTo("_EG_FillProperties") == 0) {
			object._EG_FillProperties = (DrawingMLEGFillProperties) tagHandler.getObject();
		}

	}
}
