/*
 * Starts a conditional formatting block of a table style. It checks that the style being read is a
 * table style, makes sure that style owns a TableStyleOverrides container, and registers a new
 * TableStyleOverride under the mapped value of the type attribute. The override is kept in the
 * handler's tblStyleOverride field, so a nested tblPr can attach its pooled properties to it when
 * it ends.
 */
package com.tf.write.filter.docx.im;

import com.tf.write.filter.docx.types.ST_TblStyleOverrideType;
import com.tf.write.model.properties.TableStyle;
import com.tf.write.model.properties.TableStyleOverride;
import com.tf.write.model.struct.TableStyleOverrides;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

final class W_tblStylePrAction extends StyleTagAction {
  private final WordprocessingMLHandler wordprocessingMLHandler;
  W_tblStylePrAction(WordprocessingMLHandler wordprocessingMLHandler)
  {
    this.wordprocessingMLHandler = wordprocessingMLHandler;
  }

  @Override
  public final void start(String uri, Attributes attr) throws SAXException {

    // tblStylePr is only valid inside a table style (type 2)
    if (wordprocessingMLHandler.style == null || wordprocessingMLHandler.style.getType() != 2)
      throw new SAXException();

    TableStyle tblStyle = (TableStyle)wordprocessingMLHandler.style;
    TableStyleOverrides tblStyleOverrides = tblStyle.getTableStyleOverrides(true);

    // The container is created and set only on first use; later tblStylePr elements of the same
    // style reuse it.
    if (tblStyleOverrides == null)
    {
      tblStyleOverrides = new TableStyleOverrides();
      tblStyle.setTableStyleOverrides(tblStyleOverrides);
    }

    wordprocessingMLHandler.tblStyleOverride = new TableStyleOverride();
    tblStyleOverrides.setOverride(
        ST_TblStyleOverrideType.constant(
            attr.getValue("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "type")).toWriteValue(),
            wordprocessingMLHandler.tblStyleOverride);
  }
}
