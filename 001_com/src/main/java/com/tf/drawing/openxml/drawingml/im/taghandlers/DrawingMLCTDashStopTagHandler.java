/*
 * Creates a dash-stop model object when its element starts and copies the optional "d" and "sp"
 * attributes into it, each parsed as a positive percentage. An absent attribute leaves the
 * matching field at its model default. The handler overrides neither getNewHandler nor
 * notifyElementEnd.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTDashStop;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.DrawingMLTagHandler;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTPositivePercentage;

import org.xml.sax.Attributes;

/**
 * This class is the tag handler of the a:ds element.
 * 
 */
public final class DrawingMLCTDashStopTagHandler extends DrawingMLTagHandler<DrawingMLCTDashStop> {

  public DrawingMLCTDashStopTagHandler(DrawingMLImportContext context) {
    super(context);
  }

  // SAX
  public final void start(String name, Attributes attributes) {
    super.start(name, attributes);

    // The object is created after super.start, so each call to start replaces whatever object an
    // earlier call built.
    object = new DrawingMLCTDashStop();
    
    // d
    if (attributes.getValue("d") != null) {
      object.d = DrawingMLSTPositivePercentage.createObjectFromString(attributes.getValue("d"));
    }
    // sp
    if (attributes.getValue("sp") != null) {
      object.sp = DrawingMLSTPositivePercentage.createObjectFromString(attributes.getValue("sp"));
    }
  }
}
