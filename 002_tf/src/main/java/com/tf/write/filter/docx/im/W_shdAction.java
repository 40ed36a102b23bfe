/*
 * Parses a shading element into a Shade and hands it to whichever property set encloses it: run,
 * paragraph, table cell, table or table exception, chosen by the nearest parent tag. The pattern
 * from val, the pattern color and the fill are converted, made opaque through the handler and set
 * on a new Shade. An exception raised while parsing or storing is logged, and the element is
 * dropped without ending the parse.
 */
package com.tf.write.filter.docx.im;

import com.tf.base.TFLog;
import com.tf.common.openxml.TagAction;
import com.tf.write.filter.docx.types.CT_ColorSchemeMapping;
import com.tf.write.filter.docx.types.ST_HexColor;
import com.tf.write.filter.docx.types.ST_Shd;
import com.tf.write.model.struct.AutoableColor;
import com.tf.write.model.struct.Shade;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

final class W_shdAction
  extends TagAction
{
  private final WordprocessingMLHandler wordprocessingMLHandler;
  
  W_shdAction(WordprocessingMLHandler wordprocessingMLHandler)
  {
    // These are the same five names that start compares the nearest parent against.
    super(new String[] { "rPr", "pPr", "tcPr", "tblPr", "tblPrEx" });
    
    this.wordprocessingMLHandler = wordprocessingMLHandler;
  }
  
  public final void start(String localName, Attributes attrs)
    throws SAXException
  {
    try
    {
      // -1 marks a missing val; only values of 0 or more are applied, so a missing val leaves the
      // Shade's style at its default.
      int val = -1;
      boolean b = attrs.getValue("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "val") != null;
      if (b) {
        val = ST_Shd.constant(attrs.getValue("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "val")).toWriteValue();
      }
      wordprocessingMLHandler.mainHandler.getTheme();
      CT_ColorSchemeMapping colorMapping = wordprocessingMLHandler.clrSchemeMapping;
      AutoableColor color = ST_HexColor.toWriteValue(attrs.getValue("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "color"));
      wordprocessingMLHandler.mainHandler.getTheme();
      CT_ColorSchemeMapping fillMapping = wordprocessingMLHandler.clrSchemeMapping;
      AutoableColor fill = ST_HexColor.toWriteValue(attrs.getValue("http://schemas.openxmlformats.org/wordprocessingml/2006/main", "fill"));
      
      Shade shade = new Shade();
      if (val >= 0) {
        shade.setStyle(val);
      }
      shade.setColor(WordprocessingMLHandler.createOpaqueColorValue(color));
      
      shade.setFill(WordprocessingMLHandler.createOpaqueColorValue(fill));
      // An unmatched parent leaves the built Shade unattached.
      String whereIsParent = getNearestParent(wordprocessingMLHandler.tagContext);
      if (whereIsParent.equals("rPr"))
      {
        wordprocessingMLHandler.runPrStack.peek().setShade(shade);
      }
      else if (whereIsParent.equals("pPr"))
      {
        wordprocessingMLHandler.paraPrStack.peek().setShdade(shade);
      }
      else if (whereIsParent.equals("tcPr"))
      {
        wordprocessingMLHandler.tcPrStack.peek().setShade(shade);
      }
      else if (whereIsParent.equals("tblPr"))
      {
        wordprocessingMLHandler.tblPrStack.peek().setShade(shade);
      }
      else if (whereIsParent.equals("tblPrEx"))
      {
        wordprocessingMLHandler.tblPrExStack.peek().setShade(shade);
      }
    }
    catch (Exception e)
    {
      // Any exception from the conversions or the stack updates lands here, so only this element's
      // shading is lost.
      TFLog.error(TFLog.Category.WRITE, "invalid w:shd tag.", e);
    }
  }
}
