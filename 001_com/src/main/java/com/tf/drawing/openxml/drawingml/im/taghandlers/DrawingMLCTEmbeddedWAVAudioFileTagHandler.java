/*
 * Builds an embedded WAV audio model from the attributes of one element. start creates a fresh
 * model and copies the r:embed relationship id, the name and the builtIn flag into it when each is
 * present. No child handlers are defined, so the model is complete once start returns.
 */
package com.tf.drawing.openxml.drawingml.im.taghandlers;

import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTEmbeddedWAVAudioFile;
import com.tf.drawing.openxml.drawingml.im.DrawingMLImportContext;
import com.tf.drawing.openxml.drawingml.im.DrawingMLTagHandler;
import com.tf.drawing.openxml.drawingml.im.taghandlers.base.ReferenceEmbeded;

import org.xml.sax.Attributes;

public final class DrawingMLCTEmbeddedWAVAudioFileTagHandler extends DrawingMLTagHandler<DrawingMLCTEmbeddedWAVAudioFile> {
	
	public DrawingMLCTEmbeddedWAVAudioFileTagHandler(DrawingMLImportContext context) {
		super(context);
	}

public final void start(final String name, final Attributes attrs) {
 super.start(name, attrs);
 object = new DrawingMLCTEmbeddedWAVAudioFile();
  // An absent attribute leaves its field at the default; r:embed is wrapped in a ReferenceEmbeded
  // that holds the raw id string.
  if(attrs.getValue("r:embed")!= null){
          ReferenceEmbeded embeded = new ReferenceEmbeded();
          embeded.value = attrs.getValue("r:embed");
          object.rembed = embeded;
  }
  if(attrs.getValue("name") != null){
   object.name = attrs.getValue("name");
  }
  if(attrs.getValue("builtIn") != null){
   object.builtIn = stringToBoolean(attrs.getValue("builtIn"));
  }
 }
}
