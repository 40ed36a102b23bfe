/*
 * Wraps one VML content object and any attached objects in a w:pict element. exportXML writes the
 * content first, then each added object in insertion order, all inside the same element. When no
 * content is set nothing is written, including the added objects.
 */
package com.tf.write.filter.drawing;

import com.tf.io.xml.SimpleXmlSerializer;
import com.tf.write.filter.InvalidFormatException;
import com.tf.write.filter.xmlmodel.IObjectElt;
import com.tf.write.filter.xmlmodel.vml.IPictContent;
import com.tf.write.filter.xmlmodel.w.IRunContent;
import com.tf.write.filter.xmlmodel.w.W_wordDocument;

import java.io.IOException;
import java.util.Vector;

/**
 * Creates pict elements(container for VML shape, VML group, VML Stroke, VML original sequences...). <br/>
 */
public final class W_pict implements IRunContent {

  /**
   * Content(VML element)
   */
  public IPictContent __content = null;
  
  /**
   * Objects
   */
  private Vector<IObjectElt> objects = new Vector<IObjectElt>();
  
  public final void exportXML(W_wordDocument converter,
      SimpleXmlSerializer serializer) throws InvalidFormatException,
      IOException {
    
    if (__content != null) {
      serializer.writeStartElement("w:pict");
      __content.exportXML(converter, serializer);
      int objectCount =  objects.size();
      for (int ii = 0; ii < objectCount; ii++) {
        (objects.get(ii)).exportXML(converter, serializer);
      }
      serializer.writeEndElement();
    }
  }

  /**
   * Objects are appended here and exported after the content, in the order they were added.
   */
  public final void addOleObject(IObjectElt object) {
    objects.add(object);
  }
}
