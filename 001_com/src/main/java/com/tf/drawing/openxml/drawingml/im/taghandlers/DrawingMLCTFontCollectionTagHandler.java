/*
 * Reads a font collection. start creates the model, getNewHandler returns a child handler for
 * latin, ea, cs, font and extLst, and notifyElementEnd copies each child's result into the
 * matching model field. latin, ea, cs and extLst fill single slots guarded by read-once flags,
 * while font may repeat and each one is added to the model's list. latin, ea and cs share one
 * handler type, DrawingMLCTTextFontTagHandler, so only the element name tells them apart.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTFontCollection;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTOfficeArtExtensionList;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTSupplementalFont;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTTextFont;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.DrawingMLTagHandler;

import org.xml.sax.Attributes;

public final class DrawingMLCTFontCollectionTagHandler  extends DrawingMLTagHandler<DrawingMLCTFontCollection> {

 public DrawingMLCTFontCollectionTagHandler(DrawingMLImportContext context) {
  super(context);
 }

 public final void start(final String name, final Attributes attrs) {
  super.start(name, attrs);
  object = new DrawingMLCTFontCollection();
 }

 // ===============================================================
 // Handler
 // ===============================================================
 private boolean isReadLatin = false;
 /**
  * These flags, like isReadLatin, are set as soon as a handler is handed out, not when the element
  * ends. A repeated ea, cs or extLst therefore makes getNewHandler return null.
  */
 private boolean isReadEa = false;
 private boolean isReadCs = false;
 private boolean isReadExtLst = false;
 
 public final DrawingMLTagHandler getNewHandler(String localName) {
  DrawingMLTagHandler newHandler = null;
  if (localName.compareTo("latin") == 0) {
   if (!isReadLatin) {
    DrawingMLCTTextFontTagHandler handler = new DrawingMLCTTextFontTagHandler(context);
    newHandler = handler;
    handler.setParent(this);
    isReadLatin = true;
   }

  } else if (localName.compareTo("ea") == 0) {
   if (!isReadEa) {
    DrawingMLCTTextFontTagHandler handler = new DrawingMLCTTextFontTagHandler(context);
    newHandler = handler;
    handler.setParent(this);
    isReadEa = true;
   }

  } else if (localName.compareTo("cs") == 0) {
   if (!isReadCs) {
    DrawingMLCTTextFontTagHandler handler = new DrawingMLCTTextFontTagHandler(context);
    newHandler = handler;
    handler.setParent(this);
    isReadCs = true;
   }

  } else if (localName.compareTo("font") == 0) {
    // font has no flag, so every supplemental font element gets a new handler; for example, three
    // font children lead to three addFont calls in document order.
    DrawingMLCTSupplementalFontTagHandler handler = new DrawingMLCTSupplementalFontTagHandler(context);
    newHandler = handler;
    handler.setParent(this);
  } else if (localName.compareTo("extLst") == 0) {
   if (!isReadExtLst) {
    DrawingMLCTOfficeArtExtensionListTagHandler handler = new DrawingMLCTOfficeArtExtensionListTagHandler(context);
    newHandler = handler;
    handler.setParent(this);
    isReadExtLst = true;
   }

  } else {
   // Any other child name gets no handler.
   newHandler = null;
  }

  return newHandler;
 }

 // ===============================================================
 // element end notification
 // ===============================================================
  public final void notifyElementEnd(String type, DrawingMLTagHandler tagHandler) {

  // type is compared with the same child names used in getNewHandler; the checks are separate ifs,
  // but at most one can match a given name.
  if (type.compareTo("latin") == 0) {
			object.latin = (DrawingMLCTTextFont) tagHandler.getObject();
  }

  if (type.compareTo("ea") == 0) {
			object.ea = (DrawingMLCTTextFont) tagHandler.getObject();
  }

		if (type.compareTo("cs") == 0) {
			object.cs = (DrawingMLCTTextFont) tagHandler.getObject();
		}

  if (type.compareTo("font") == 0) {
			object.addFont((DrawingMLCTSupplementalFont) tagHandler.getObject());
  }

  if (type.compareTo("extLst") == 0) {
			object.extLst = (DrawingMLCTOfficeArtExtensionList) tagHandler.getObject();
  }
 }

}
