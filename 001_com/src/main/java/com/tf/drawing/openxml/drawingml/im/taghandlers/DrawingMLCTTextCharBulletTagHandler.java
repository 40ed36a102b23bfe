/*
 * Builds the character-bullet model for one element, copying the char attribute text into it
 * unchanged.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTTextCharBullet;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.DrawingMLTagHandler;

import org.xml.sax.Attributes;

public final class DrawingMLCTTextCharBulletTagHandler extends DrawingMLTagHandler<DrawingMLCTTextCharBullet> {
   public DrawingMLCTTextCharBulletTagHandler(DrawingMLImportContext drawingMLImportContext) {
      super(drawingMLImportContext);
   }

   public final void start(String str, Attributes attributes) {
      super.start(str, attributes);
      this.object = new DrawingMLCTTextCharBullet();
      if (attributes.getValue("char") != null) {
         // The raw attribute string is kept as is, so a multi-character value is stored whole;
         // without char the field is not assigned.
         this.object._char = attributes.getValue("char");
      }
   }
}
