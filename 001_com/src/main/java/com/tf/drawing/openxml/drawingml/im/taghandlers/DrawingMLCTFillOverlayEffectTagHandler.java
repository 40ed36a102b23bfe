/*
 * Reads a fill overlay effect whose single fill child is parsed through a
 * DrawingMLEGFillPropertiesTagHandler. The import context type decides where the result goes. For
 * PICTURE imports, the fill's colour becomes the shadow colour in a ShadowFormatContext created by
 * start. For other imports, the fill model is stored on the overlay model. start must run before
 * notifyElementEnd, because it creates both the model and, for pictures, the shadow context.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.MSOColor;
import com.tf.drawing.openxml.drawingml.defaultImpl.DrawingMLMSOColor;
import com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.context.FillFormatContext;
import com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.context.ShadowFormatContext;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTFillOverlayEffect;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLEGFillProperties;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.DrawingMLTagHandler;

import org.xml.sax.Attributes;

public final class DrawingMLCTFillOverlayEffectTagHandler extends DrawingMLTagHandler<DrawingMLCTFillOverlayEffect>{
	
	/** for picture */

	ShadowFormatContext shadowFormatContext = null;

	
	public DrawingMLCTFillOverlayEffectTagHandler(DrawingMLImportContext context) {
  super(context);
 }
 public final void start(final String name, final Attributes attrs) {
  super.start(name, attrs);
  object = new DrawingMLCTFillOverlayEffect();
  // The blend attribute is kept as its raw string.
  if(attrs.getValue("blend") != null){
   object.blend = attrs.getValue("blend");
  }
  // Only picture imports need the shadow context; for other types it stays null, and
  // notifyElementEnd never touches it on that path.
  if(context.type == DrawingMLImportContext.Type.PICTURE){
   shadowFormatContext = new ShadowFormatContext();
  }
 }




//	===============================================================
//	Handler
//	===============================================================

private boolean isRead_EG_FillProperties = false;


 public final DrawingMLTagHandler getNewHandler(String localName) {
  DrawingMLTagHandler newHandler = null;

  // _EG_FillProperties
  if (!isRead_EG_FillProperties) {
   DrawingMLEGFillPropertiesTagHandler handler = new DrawingMLEGFillPropertiesTagHandler(context);
   newHandler = handler.getHandler(localName);
   // Once a fill child is accepted, the flag blocks further fill children, which get a null
   // handler.
   if (newHandler != null) {
    handler.setParent(this);
    handler.start("_EG_FillProperties", null);
    isRead_EG_FillProperties = true;
    return newHandler;
   }
  }


  return newHandler;
 }

//	===============================================================
//	element end notification
//	===============================================================


 public final void notifyElementEnd(String type, DrawingMLTagHandler tagHandler) {
  if(context.type == DrawingMLImportContext.Type.PICTURE){
   if (type.compareTo("_EG_FillProperties") == 0) {
    FillFormatContext fillFormatContext = ((DrawingMLEGFillPropertiesTagHandler)tagHandler).fillFormatContext;
    // A gradient takes precedence: the colour of its first stop, index 0, becomes the shadow
    // colour. Only when there are no gradient colours is the plain fillColor used, and if neither
    // is set the shadow colour is left unchanged.
    if(fillFormatContext.gradClrs != null){
     MSOColor c = fillFormatContext.gradClrs[0].c;
     // A colour that is not already a DrawingMLMSOColor is wrapped so that it fits the shadowColor
     // field's type.
     if(!(c instanceof DrawingMLMSOColor)){
      c = new DrawingMLMSOColor(c);
     } 
     shadowFormatContext.shadowColor = (DrawingMLMSOColor) c;
          }else if(fillFormatContext.fillColor != null){
           shadowFormatContext.shadowColor = fillFormatContext.fillColor;
          }
   }
  } else {
   if (type.compareTo("_EG_FillProperties") == 0) {
    object._EG_FillProperties = (DrawingMLEGFillProperties) tagHandler.getObject();
   }
  }

 }
}
