/*
 * Bookmark-end annotation (type code 4) usable as a paragraph-level element. Its paragraph-level
 * exportXML ignores the section properties argument and delegates to the shared annotation export,
 * which writes w:type Word.Bookmark.End.
 */
package com.tf.write.filter.xmlmodel.aml;

import com.tf.io.xml.SimpleXmlSerializer;
import com.tf.write.filter.InvalidFormatException;
import com.tf.write.filter.xmlmodel.w.IParaLevelElement;
import com.tf.write.filter.xmlmodel.w.W_sectPr;
import com.tf.write.filter.xmlmodel.w.W_wordDocument;

import java.io.IOException;

public final class HParaEndBookmark extends AML_annotation implements IParaLevelElement {

  public HParaEndBookmark() {
    super(4);
  }

  @Override
  public final void exportXML(W_wordDocument doc, SimpleXmlSerializer writer, W_sectPr sectPr) throws IOException,
                                                                                       InvalidFormatException {
  	super.exportXML(doc, writer);
  }

}
