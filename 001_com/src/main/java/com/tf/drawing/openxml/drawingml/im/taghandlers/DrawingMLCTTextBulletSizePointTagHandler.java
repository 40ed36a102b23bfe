/*
 * Builds the bullet-size-point model for one element: start creates a fresh model and, when val is
 * present, stores the font-size value parsed from it.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTTextBulletSizePoint;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.DrawingMLTagHandler;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTTextFontSize;

import org.xml.sax.Attributes;

public final class DrawingMLCTTextBulletSizePointTagHandler extends DrawingMLTagHandler<DrawingMLCTTextBulletSizePoint> {
   public DrawingMLCTTextBulletSizePointTagHandler(DrawingMLImportContext drawingMLImportContext) {
      super(drawingMLImportContext);
   }

   public final void start(String str, Attributes attributes) {
      super.start(str, attributes);
      this.object = new DrawingMLCTTextBulletSizePoint();
      if (attributes.getValue("val") != null) {
         // Unlike the percent handler, the parsed font-size object is stored directly with no
         // wrapper type; a missing val leaves the field untouched.
         this.object.val = DrawingMLSTTextFontSize.createObjectFromString(attributes.getValue("val"));
      }
   }
}
