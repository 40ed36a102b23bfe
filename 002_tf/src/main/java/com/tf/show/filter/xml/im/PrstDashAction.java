/*
 * Reads the val attribute as a preset line dash value and stores it on one border's line context
 * in the reader's current TableStyleContext. The border is picked by the local name of the
 * grandparent action, the parent's parent. The recognized names are top, bottom, left, right,
 * tl2br, tr2bl, insideH and insideV; any other name leaves the context unchanged.
 */
package com.tf.show.filter.xml.im;

import com.tf.show.doc.table.style.TableStyleContext;
import com.tf.show.doc.table.type.STPresetLineDashVal;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/** prstDash */
final class PrstDashAction extends TableStyleTagActions
{
	public PrstDashAction(String localName, TableStyleTagActions parent, TableStyleReader tableStyle) 
	{
		super(localName, parent, tableStyle);
	}
	
	@Override
	public final void start(Attributes attrs) throws SAXException 
	{
		// Parsed once before the branch, so whichever border matches receives the same value;
		// handling of a missing or unknown val is left to STPresetLineDashVal.getValue.
		STPresetLineDashVal prstDashVal = STPresetLineDashVal.getValue(attrs.getValue("val"));
		
		// Both parent and parent.parent must be set; for example, a grandparent named insideH
		// sends the dash to InsideHorizontalBorder.
		String parentParentName = parent.parent.localName;
		
		if (parentParentName.equals("top")) {
			this.reader.getTableStyleContext().getLineContext(TableStyleContext.TableStyleBorderType.TopBorder)
					.setLineDashVal(prstDashVal);

		} else if(parentParentName.equals("bottom")) {
			this.reader.getTableStyleContext().getLineContext(TableStyleContext.TableStyleBorderType.BottomBorder)
					.setLineDashVal(prstDashVal);
			
		} else if(parentParentName.equals("left")) {
			this.reader.getTableStyleContext().getLineContext(TableStyleContext.TableStyleBorderType.LeftBorder)
					.setLineDashVal(prstDashVal);
			
		} else if(parentParentName.equals("right")) {
			this.reader.getTableStyleContext().getLineContext(TableStyleContext.TableStyleBorderType.RightBorder)
					.setLineDashVal(prstDashVal);
			
		} else if(parentParentName.equals("tl2br")) {
			this.reader.getTableStyleContext().getLineContext(TableStyleContext.TableStyleBorderType.TopLefttoBottomRightBorder)
					.setLineDashVal(prstDashVal);
			
		} else if(parentParentName.equals("tr2bl")) {
			this.reader.getTableStyleContext().getLineContext(TableStyleContext.TableStyleBorderType.TopRighttoBottomLeftBorder)
					.setLineDashVal(prstDashVal);
			
		} else if(parentParentName.equals("insideH")) {
			this.reader.getTableStyleContext().getLineContext(TableStyleContext.TableStyleBorderType.InsideHorizontalBorder)
					.setLineDashVal(prstDashVal);
			
		} else if(parentParentName.equals("insideV")) {
			this.reader.getTableStyleContext().getLineContext(TableStyleContext.TableStyleBorderType.InsideVerticalBorder)
					.setLineDashVal(prstDashVal);
		}
	}
}
