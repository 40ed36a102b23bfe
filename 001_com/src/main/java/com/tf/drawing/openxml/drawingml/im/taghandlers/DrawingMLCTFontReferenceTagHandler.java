/*
 * Reads a font reference. start parses the idx attribute and creates the model, and the single
 * colour child is dispatched through a DrawingMLEGColorChoiceTagHandler. For PICTURE imports, the
 * colour ends up as the MSOColorContext taken from that group handler. For other imports, the
 * colour group model is stored on the font reference model instead.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.context.MSOColorContext;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTFontReference;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLEGColorChoice;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.DrawingMLTagHandler;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTFontCollectionIndex;

import org.xml.sax.Attributes;

public final class DrawingMLCTFontReferenceTagHandler extends DrawingMLTagHandler<DrawingMLCTFontReference>{
 
	
	/** for picture */
	MSOColorContext msoColorContext = null;
	
 public DrawingMLCTFontReferenceTagHandler(DrawingMLImportContext context) {
  super(context);
 }
 public final void start(final String name, final Attributes attrs) {
  super.start(name, attrs);
  object = new DrawingMLCTFontReference();
  // idx is converted with DrawingMLSTFontCollectionIndex.fromString; without it, the model's idx
  // keeps its default.
  if(attrs.getValue("idx") != null){
          object.idx = DrawingMLSTFontCollectionIndex.fromString(attrs.getValue("idx"));
  } 
  // The context created here is replaced in notifyElementEnd when a colour child ends, so it
  // survives only if the reference has no colour child.
  if (context.type == DrawingMLImportContext.Type.PICTURE) {
   msoColorContext = new MSOColorContext();
  }

 }

// ===============================================================
 // Handler
 // ===============================================================

 private boolean isRead_EG_ColorChoice = false;

 public final DrawingMLTagHandler getNewHandler(String localName) {
  DrawingMLTagHandler newHandler = null;

  // _EG_ColorChoice
  if (!isRead_EG_ColorChoice) {
   DrawingMLEGColorChoiceTagHandler handler = new DrawingMLEGColorChoiceTagHandler(context);
   newHandler = handler.getHandler(localName);
   // Only the first recognised colour child is accepted; later ones get a null handler.
   if (newHandler != null) {
    handler.setParent(this);
    handler.start("_EG_ColorChoice", null);
    isRead_EG_ColorChoice = true;
    return newHandler;
   }
  }
  return newHandler;


 }

 // ===============================================================
 // element end notification
 // ===============================================================
 public final void notifyElementEnd(String type, DrawingMLTagHandler tagHandler) {

	 if (context.type == DrawingMLImportContext.Type.PICTURE) {
		 if (type.compareTo("_EG_ColorChoice") == 0) {
			 MSOColorContext msoColorContext = ((DrawingMLEGColorChoiceTagHandler)tagHandler)
				.msoColorContext;
		
			 // The field is overwritten with the group handler's context rather than merged, and
			 // the model's _EG_ColorChoice is not set on this path.
			 this.msoColorContext = msoColorContext;
		
		 }
	 } else {

		if (type.compareTo("_EG_ColorChoice") == 0) {
			object._EG_ColorChoice = (DrawingMLEGColorChoice) tagHandler.getObject();
		}

	 }

	}

}
