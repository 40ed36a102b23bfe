/*
 * Reads a font scheme. start creates the model and copies the name attribute. getNewHandler
 * assigns a DrawingMLCTFontCollectionTagHandler to majorFont and minorFont and an extension list
 * handler to extLst, and notifyElementEnd stores each result in the matching model field. Each of
 * the three children is read at most once per scheme, because a flag is set as soon as its handler
 * is handed out.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTFontCollection;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTFontScheme;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTOfficeArtExtensionList;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.DrawingMLTagHandler;

import org.xml.sax.Attributes;

public final class DrawingMLCTFontSchemeTagHandler extends DrawingMLTagHandler<DrawingMLCTFontScheme> {
 
 public DrawingMLCTFontSchemeTagHandler(DrawingMLImportContext context) {
  super(context);
 }

 public final void start(final String name, final Attributes attrs) {
  super.start(name, attrs);
  object = new DrawingMLCTFontScheme();
  if(attrs.getValue("name") != null){
          object.name = attrs.getValue("name");
  }
 }

 // ===============================================================
 // Handler
 // ===============================================================

 private boolean isReadMajorFont = false;
 /**
  * Like isReadMajorFont, these flags make a repeated minorFont or extLst yield a null handler.
  */
 private boolean isReadMinorFont = false;
 private boolean isReadExtLst = false;

 public final DrawingMLTagHandler getNewHandler(String localName) {
  DrawingMLTagHandler newHandler = null;

  // majorFont and minorFont share a handler type, so the element name alone decides which slot
  // receives the collection in notifyElementEnd.
  if (localName.compareTo("majorFont") == 0) {
   if (!isReadMajorFont) {
    DrawingMLCTFontCollectionTagHandler handler = new DrawingMLCTFontCollectionTagHandler(context);
    newHandler = handler;
    handler.setParent(this);
    isReadMajorFont = true;
   }

  } else if (localName.compareTo("minorFont") == 0) {
   if (!isReadMinorFont) {
    DrawingMLCTFontCollectionTagHandler handler = new DrawingMLCTFontCollectionTagHandler(context);
    newHandler = handler;
    handler.setParent(this);
    isReadMinorFont = true;
   }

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

  // The cast holds because getNewHandler hands out a font collection handler for exactly these two
  // names.
  if (type.compareTo("majorFont") == 0) {
			object.majorFont = (DrawingMLCTFontCollection) tagHandler.getObject();
		}

  if (type.compareTo("minorFont") == 0) {
			object.minorFont = (DrawingMLCTFontCollection) tagHandler.getObject();
  }

  if (type.compareTo("extLst") == 0) {
			object.extLst = (DrawingMLCTOfficeArtExtensionList) tagHandler.getObject();
  }

 }

}
