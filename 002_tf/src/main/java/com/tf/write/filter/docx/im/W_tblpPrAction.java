/*
 * Reads the floating position attributes of a table into a TablePositioningProperties object. When
 * at least one attribute was set, it adds the object to propsPool and stores the returned index on
 * the table properties on top of tblPrStack. Each attribute is optional and is converted only when
 * present: the four text distances as twips, the anchors and alignment specs through their
 * enumeration types, and the X and Y offsets as signed twips.
 */
package com.tf.write.filter.docx.im;

import com.tf.write.filter.docx.types.ST_HAnchor;
import com.tf.write.filter.docx.types.ST_SignedTwipsMeasure;
import com.tf.write.filter.docx.types.ST_TwipsMeasure;
import com.tf.write.filter.docx.types.ST_VAnchor;
import com.tf.write.filter.docx.types.ST_XAlign;
import com.tf.write.filter.docx.types.ST_YAlign;
import com.tf.write.model.properties.TablePositioningProperties;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

final class W_tblpPrAction extends TblPrTagAction {
  private final WordprocessingMLHandler wordprocessingMLHandler;
  W_tblpPrAction(WordprocessingMLHandler wordprocessingMLHandler)
  {
    this.wordprocessingMLHandler = wordprocessingMLHandler;
  }

  @Override
  public final void start(String uri, Attributes attr) throws SAXException {

    TablePositioningProperties tblPPr = new TablePositioningProperties();

    // Scratch holder reused by every branch; the -1 start value never reaches a setter, because
    // each setter gets a freshly converted value.
    int messureA = -1;

    // Each attribute is read twice, once for the presence check and once for conversion, so an
    // absent attribute leaves the matching field of tblPPr untouched.
    if(attr.getValue("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "leftFromText") != null)
    {
      messureA = ST_TwipsMeasure.toWriteValue(attr.getValue("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "leftFromText"));
      tblPPr.setLeftFromText(messureA);
    }

    if(attr.getValue("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "rightFromText") != null)
    {
      messureA = ST_TwipsMeasure.toWriteValue(attr.getValue("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "rightFromText"));
      tblPPr.setRightFromText(messureA);
    }

    if(attr.getValue("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "topFromText") != null)
    {
      messureA = ST_TwipsMeasure.toWriteValue(attr.getValue("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "topFromText"));
      tblPPr.setTopFromText(messureA);
    }

    if(attr.getValue("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "bottomFromText") != null)
    {
      messureA = ST_TwipsMeasure.toWriteValue(attr.getValue("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "bottomFromText"));
      tblPPr.setBottomFromText(messureA);
    }

    // Anchors and alignment specs are enumerated values: constant maps the attribute text to a
    // constant, and toWriteValue gives the integer that is stored.
    if(attr.getValue("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "vertAnchor") != null)
    {
      messureA = ST_VAnchor.constant(
          attr.getValue("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "vertAnchor")).toWriteValue();
      tblPPr.setVAnchorValue(messureA);
    }

    if(attr.getValue("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "horzAnchor") != null)
    {
      messureA = ST_HAnchor.constant(
          attr.getValue("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "horzAnchor")).toWriteValue();
      tblPPr.setHAnchorValue(messureA);
    }

    if(attr.getValue("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "tblpXSpec") != null)
    {
      messureA = ST_XAlign.constant(
          attr.getValue("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "tblpXSpec")).toWriteValue();
      tblPPr.setTblpXSpec(messureA);
    }

    // The offsets use the signed twips type, unlike the unsigned distances above, so negative
    // offsets can be read.
    if(attr.getValue("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "tblpX") != null)
    {
      messureA = ST_SignedTwipsMeasure.toWriteValue(
          attr.getValue("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "tblpX"));
      tblPPr.setTblpX(messureA);
    }

    if(attr.getValue("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "tblpYSpec") != null)
    {
      messureA = ST_YAlign.constant(
          attr.getValue("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "tblpYSpec")).toWriteValue();
      tblPPr.setTblpYSpec(messureA);
    }

    if(attr.getValue("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "tblpY") != null)
    {
      messureA = ST_SignedTwipsMeasure.toWriteValue(
          attr.getValue("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "tblpY"));
      tblPPr.setTblpY(messureA);
    }

    // An element with none of these attributes leaves an empty object, which is dropped rather
    // than pooled, and the table properties keep no positioning index.
    if(!tblPPr.isEmpty())
    {
      int attrIndex = wordprocessingMLHandler.propsPool.addTablePositioningProperties(tblPPr);
      wordprocessingMLHandler.tblPrStack.peek().
        setTablePositioningProperties(attrIndex);
    }
  }
}
