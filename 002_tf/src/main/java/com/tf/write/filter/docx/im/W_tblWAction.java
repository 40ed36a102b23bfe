/*
 * Builds a TableWidth from a table width element. It sets the width on the row exception
 * properties when the nearest parent is tblPrEx, and otherwise on the table properties on top of
 * tblPrStack.
 */
package com.tf.write.filter.docx.im;

import com.tf.write.filter.Debug;
import com.tf.write.filter.docx.types.CT_TblWidth;
import com.tf.write.model.struct.TableWidth;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

final class W_tblWAction extends TblPrTagAction {
  private final WordprocessingMLHandler wordprocessingMLHandler;
  W_tblWAction(WordprocessingMLHandler wordprocessingMLHandler)
  {
    this.wordprocessingMLHandler = wordprocessingMLHandler;
  }

  @Override
  public final void start(String uri, Attributes attr) throws SAXException {

    int w = CT_TblWidth.getW(attr);
    int type = CT_TblWidth.getType(attr);

    TableWidth tblWidth = new TableWidth();

    // Types 1 and 2 keep the parsed w, type 3 stores 0 whatever w says, and any other type only
    // triggers a debug assertion; the type itself is stored in every case.
    switch(type)
    {
      case 1:
      case 2:
      {
        if(Debug.DEBUG)
          Debug.ASSERT(CT_TblWidth.isWDefined(attr), "테이블 너비값이 설정되지 않았습니다.", true);
        tblWidth.set_value(w);
        break;
      }

      // auto width
      case 3:
        tblWidth.set_value(0);
        break;

      default:
        if(Debug.DEBUG)
          Debug.ASSERT(false, "타입이 잘못 되었습니다." + type, true);
        break;
    }
    tblWidth.set_type(type);

    String nearestParent = getNearestParent(wordprocessingMLHandler.tagContext);
    if(!nearestParent.equals("tblPrEx"))
    {
      wordprocessingMLHandler.tblPrStack.peek().setTblW(tblWidth);
    }
    else
    {
      wordprocessingMLHandler.tblPrExStack.peek().setTblW(tblWidth);
    }
  }
}
