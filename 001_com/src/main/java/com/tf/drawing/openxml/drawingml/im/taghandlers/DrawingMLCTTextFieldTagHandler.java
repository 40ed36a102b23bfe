/*
 * Parses a text field element. start records its id and type attributes in a fresh
 * DrawingMLCTTextField. getNewHandler hands the rPr, pPr and t children to character-properties,
 * paragraph-properties and string handlers, and notifyElementEnd copies each child's result into
 * the model field of the same name. One flag per child keeps each of the three to a single read
 * per handler instance.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTTextCharacterProperties;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTTextField;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTTextParagraphProperties;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.DrawingMLTagHandler;
import com.tf.drawing.openxml.drawingml.im.taghandlers.base.DrawingMLStringTagHandler;

import org.xml.sax.Attributes;

public final class DrawingMLCTTextFieldTagHandler extends DrawingMLTagHandler<DrawingMLCTTextField> {
   private boolean isReadRPr = false;
   private boolean isReadPPr = false;
   private boolean isReadT = false;

   public DrawingMLCTTextFieldTagHandler(DrawingMLImportContext drawingMLImportContext) {
      super(drawingMLImportContext);
   }

   public final void start(String str, Attributes attributes) {
      super.start(str, attributes);
      this.object = new DrawingMLCTTextField();
      // id and type are copied as raw strings; an absent attribute leaves its field as the new
      // model holds it.
      if (attributes.getValue("id") != null) {
         this.object.id = attributes.getValue("id");
      }

      if (attributes.getValue("type") != null) {
         this.object.type = attributes.getValue("type");
      }
   }

   public final DrawingMLTagHandler getNewHandler(String str) {
      DrawingMLTagHandler handler = null;
      if (str.compareTo("rPr") == 0 && !this.isReadRPr) {
         DrawingMLImportContext importContext = this.context;
         DrawingMLCTTextCharacterPropertiesTagHandler characterHandler = new DrawingMLCTTextCharacterPropertiesTagHandler(importContext);
         handler = characterHandler;
         characterHandler.setParent(this);
         this.isReadRPr = true;
      } else if (str.compareTo("pPr") == 0 && !this.isReadPPr) {
         DrawingMLImportContext importContext = this.context;
         DrawingMLCTTextParagraphPropertiesTagHandler paragraphHandler = new DrawingMLCTTextParagraphPropertiesTagHandler(importContext);
         handler = paragraphHandler;
         paragraphHandler.setParent(this);
         this.isReadPPr = true;
      } else if (str.compareTo("t") == 0 && !this.isReadT) {
         DrawingMLImportContext importContext = this.context;
         // Unlike the other two children, the string handler is built without the import context.
         DrawingMLStringTagHandler stringHandler = new DrawingMLStringTagHandler();
         handler = stringHandler;
         stringHandler.setParent(this);
         this.isReadT = true;
      }

      // Any other tag, or a second rPr, pPr or t, returns null.
      return handler;
   }

   public final void notifyElementEnd(String str, DrawingMLTagHandler handler) {
      if (str.compareTo("rPr") == 0) {
         this.object.rPr = (DrawingMLCTTextCharacterProperties)handler.getObject();
      }

      if (str.compareTo("pPr") == 0) {
         this.object.pPr = (DrawingMLCTTextParagraphProperties)handler.getObject();
      }

      if (str.compareTo("t") == 0) {
         // The t result is cast to String, so the handler created for t has to yield a String
         // object.
         this.object.t = (String)handler.getObject();
      }
   }
}
