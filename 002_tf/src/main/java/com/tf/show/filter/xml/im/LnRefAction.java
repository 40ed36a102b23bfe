/*
 * Records a line reference index for one border of the table style context the reader currently
 * holds. It stores a new TableLineContext under the border named by the parent element, then reads
 * that border's context back to set its lineRef to the idx attribute. Parent names other than top,
 * bottom, left, right, tl2br, tr2bl, insideH and insideV leave the style context unchanged.
 */
package com.tf.show.filter.xml.im;

import com.tf.show.doc.table.context.TableLineContext;
import com.tf.show.doc.table.style.TableStyleContext.TableStyleBorderType;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

final class LnRefAction extends TableStyleTagActions{
    public LnRefAction(String localName, TableStyleTagActions parent, TableStyleReader reader){
        super(localName, parent, reader);
    }

	@Override
	public final void start(Attributes attrs) throws SAXException {

        String idx = attrs.getValue("idx");
        // idx is required: a missing attribute or non-integer text makes Integer.valueOf throw
        // before anything is stored; idx="2" gives lineRef 2.
        Integer lineRef = Integer.valueOf(idx);

        // A new empty context is stored, not merged with any line already set for that border, so
        // it carries no width or compound setting.
        TableLineContext tableLineContext = new TableLineContext();
        
        String startTagName = parent.localName;
        if (startTagName.equals("top")) {
            reader.getTableStyleContext().setLineContext(TableStyleBorderType.TopBorder, tableLineContext);
            // The index is written through the context read back from the style context, which is
            // the object just stored.
            reader.getTableStyleContext().getLineContext(TableStyleBorderType.TopBorder).lineRef = lineRef;
        } else if (startTagName.equals("bottom")) {
            reader.getTableStyleContext().setLineContext(TableStyleBorderType.BottomBorder, tableLineContext);
            reader.getTableStyleContext().getLineContext(TableStyleBorderType.BottomBorder).lineRef = lineRef;
        } else if (startTagName.equals("left")) {
            reader.getTableStyleContext().setLineContext(TableStyleBorderType.LeftBorder, tableLineContext);
            reader.getTableStyleContext().getLineContext(TableStyleBorderType.LeftBorder).lineRef = lineRef;
        } else if (startTagName.equals("right")) {
            reader.getTableStyleContext().setLineContext(TableStyleBorderType.RightBorder, tableLineContext);
            reader.getTableStyleContext().getLineContext(TableStyleBorderType.RightBorder).lineRef = lineRef;
        } else if (startTagName.equals("tl2br")) {
            reader.getTableStyleContext().setLineContext(TableStyleBorderType.TopLefttoBottomRightBorder, tableLineContext);
            reader.getTableStyleContext().getLineContext(TableStyleBorderType.TopLefttoBottomRightBorder).lineRef = lineRef;
        } else if (startTagName.equals("tr2bl")) {
            reader.getTableStyleContext().setLineContext(TableStyleBorderType.TopRighttoBottomLeftBorder, tableLineContext);
            reader.getTableStyleContext().getLineContext(TableStyleBorderType.TopRighttoBottomLeftBorder).lineRef = lineRef;
        } else if (startTagName.equals("insideH")) {
            reader.getTableStyleContext().setLineContext(TableStyleBorderType.InsideHorizontalBorder, tableLineContext);
            reader.getTableStyleContext().getLineContext(TableStyleBorderType.InsideHorizontalBorder).lineRef = lineRef;
        } else if (startTagName.equals("insideV")) {
            reader.getTableStyleContext().setLineContext(TableStyleBorderType.InsideVerticalBorder, tableLineContext);
            reader.getTableStyleContext().getLineContext(TableStyleBorderType.InsideVerticalBorder).lineRef = lineRef;
        }
	}
}
