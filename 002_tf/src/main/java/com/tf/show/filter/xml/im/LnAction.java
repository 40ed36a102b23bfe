/*
 * Builds a table line context from a line element's width and compound-line attributes and stores
 * it in the reader's current table style context under the border named by the parent element. The
 * parent names top, bottom, left, right, tl2br, tr2bl, insideH and insideV each map to one border
 * type; under any other parent the built context is dropped.
 */
package com.tf.show.filter.xml.im;

import com.tf.show.doc.table.context.TableLineContext;
import com.tf.show.doc.table.style.TableStyleContext.TableStyleBorderType;
import com.tf.show.doc.table.type.STCompoundLine;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

final class LnAction extends TableStyleTagActions{
    public LnAction(String localName, TableStyleTagActions parent, TableStyleReader reader){
        super(localName, parent, reader);
    }

	@Override
	public final void start(Attributes attrs) throws SAXException {

        TableLineContext tableLineContext = new TableLineContext();
	    
        String w = attrs.getValue("w");
        String cmpd = attrs.getValue("cmpd");

        if(null != w){
            // EMU to point
            double value = Double.valueOf(w) / 12700.0;
            tableLineContext.setLineWidth(value);
        }
        if(null != cmpd){
            // Without a cmpd attribute the context's compoundLine is left as TableLineContext sets
            // it.
            tableLineContext.compoundLine = STCompoundLine.fromValue(cmpd);
        }

        // Only the immediate parent's local name is checked, with exact, case-sensitive matches.
        String startTagName = parent.localName;
        if (startTagName.equals("top")) {
            reader.getTableStyleContext().setLineContext(TableStyleBorderType.TopBorder, tableLineContext);
        } else if (startTagName.equals("bottom")) {
            reader.getTableStyleContext().setLineContext(TableStyleBorderType.BottomBorder, tableLineContext);
        } else if (startTagName.equals("left")) {
            reader.getTableStyleContext().setLineContext(TableStyleBorderType.LeftBorder, tableLineContext);
        } else if (startTagName.equals("right")) {
            reader.getTableStyleContext().setLineContext(TableStyleBorderType.RightBorder, tableLineContext);
        } else if (startTagName.equals("tl2br")) {
            reader.getTableStyleContext().setLineContext(TableStyleBorderType.TopLefttoBottomRightBorder, tableLineContext);
        } else if (startTagName.equals("tr2bl")) {
            reader.getTableStyleContext().setLineContext(TableStyleBorderType.TopRighttoBottomLeftBorder, tableLineContext);
        } else if (startTagName.equals("insideH")) {
            reader.getTableStyleContext().setLineContext(TableStyleBorderType.InsideHorizontalBorder, tableLineContext);
        } else if (startTagName.equals("insideV")) {
            reader.getTableStyleContext().setLineContext(TableStyleBorderType.InsideVerticalBorder, tableLineContext);
        }
	}
}
