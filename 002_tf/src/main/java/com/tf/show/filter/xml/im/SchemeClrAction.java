/*
 * Turns a scheme color key from val into a color on the table style being read, choosing the
 * target by the ancestors' local names. Fill and text colors are stored as an MSOColor of type 8
 * holding the key's index. Border colors store the key itself on the border's line context.
 */
package com.tf.show.filter.xml.im;

import com.tf.drawing.ColorSchemeKey;
import com.tf.drawing.MSOColor;
import com.tf.show.doc.table.style.TableStyleContext;
import com.tf.show.doc.text.ShowStyleConstants;
import com.tf.show.doc.text.SimpleAttributeSet;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/** schemeClr */
final class SchemeClrAction extends TableStyleTagActions
{
	public SchemeClrAction(String localName, TableStyleTagActions parent, TableStyleReader tableStyle) 
	{
		super(localName, parent, tableStyle);
	}
	
	@Override
	public final void start(Attributes attrs) throws SAXException 
	{
		ColorSchemeKey schemeClr = ColorSchemeKey.getKey(attrs.getValue("val"));
		
		String parentName = parent.localName;
		
		// Under solidFill the grandparent decides: fill sets a background, and ln sets a border
		// color whose name sits one level further up.
		if(parentName.equals("solidFill")) {
			String parentParentName = parent.parent.localName;
			
			if(parentParentName.equals("fill")) {
				MSOColor msoColor = new MSOColor(0);
				msoColor.setType(8);
				msoColor.setValue(schemeClr.getIndex());
				
				String tcStyleOrTblBg = parent.parent.parent.localName;
				// tcStyle sets the current cell-style context's background, and tblBg sets the
				// whole table style's background fill.
				if(tcStyleOrTblBg.equals("tcStyle")) {
					this.reader.getTableStyleContext().setBackgroundColor(msoColor);
				} else if(tcStyleOrTblBg.equals("tblBg")) {
					this.reader.getTableStyle().setBackgroundFillColor(msoColor);
				} else {
					display();
				}
			} else if (parentParentName.equals("ln")) {
				// Here the border name is three levels up, whereas in the lnRef branch it is two;
				// an unrecognized name changes nothing.
				String topOrBottom = parent.parent.parent.localName;
				
				if(topOrBottom.equals("top")) {
					this.reader.getTableStyleContext()
							.getLineContext(TableStyleContext.TableStyleBorderType.TopBorder).lineColor = schemeClr; 
				} else if(topOrBottom.equals("bottom")) {
					this.reader.getTableStyleContext()
							.getLineContext(TableStyleContext.TableStyleBorderType.BottomBorder).lineColor = schemeClr;
				} else if(topOrBottom.equals("left")) {
					this.reader.getTableStyleContext()
							.getLineContext(TableStyleContext.TableStyleBorderType.LeftBorder).lineColor = schemeClr;
				} else if(topOrBottom.equals("right")) {
					this.reader.getTableStyleContext()
							.getLineContext(TableStyleContext.TableStyleBorderType.RightBorder).lineColor = schemeClr;
				} else if(topOrBottom.equals("tl2br")) {
					this.reader.getTableStyleContext()
							.getLineContext(TableStyleContext.TableStyleBorderType.TopLefttoBottomRightBorder).lineColor = schemeClr;
				} else if(topOrBottom.equals("tr2bl")) {
					this.reader.getTableStyleContext()
							.getLineContext(TableStyleContext.TableStyleBorderType.TopRighttoBottomLeftBorder).lineColor = schemeClr;
				} else if(topOrBottom.equals("insideH")) {
					this.reader.getTableStyleContext()
							.getLineContext(TableStyleContext.TableStyleBorderType.InsideHorizontalBorder).lineColor = schemeClr;
				} else if(topOrBottom.equals("insideV")) {
					this.reader.getTableStyleContext()
							.getLineContext(TableStyleContext.TableStyleBorderType.InsideVerticalBorder).lineColor = schemeClr;
				}
			} else {
				display();
			}
		} else if (parentName.equals("tcTxStyle")) {
			// Text color under tcTxStyle goes into the reader's font style context, built the same
			// way as the fill color above.
			SimpleAttributeSet fontStyle = this.reader.getFontStyleContext();
			
			MSOColor msoColor = new MSOColor(0);
			msoColor.setType(8);
			msoColor.setValue(schemeClr.getIndex());
			
			ShowStyleConstants.setFontColorIndex(fontStyle, msoColor);
			
		} else if (parentName.equals("lnRef")) {
			// For lnRef the border name is the parent's parent; for example, a grandparent named
			// right sets RightBorder's lineColor to the key.
			String topOrBottom = parent.parent.localName;
			if(topOrBottom.equals("top")) {
				this.reader.getTableStyleContext()
						.getLineContext(TableStyleContext.TableStyleBorderType.TopBorder).lineColor = schemeClr; 
			} else if(topOrBottom.equals("bottom")) {
				this.reader.getTableStyleContext()
						.getLineContext(TableStyleContext.TableStyleBorderType.BottomBorder).lineColor = schemeClr;
			} else if(topOrBottom.equals("left")) {
				this.reader.getTableStyleContext()
						.getLineContext(TableStyleContext.TableStyleBorderType.LeftBorder).lineColor = schemeClr;
			} else if(topOrBottom.equals("right")) {
				this.reader.getTableStyleContext()
						.getLineContext(TableStyleContext.TableStyleBorderType.RightBorder).lineColor = schemeClr;
			} else if(topOrBottom.equals("tl2br")) {
				this.reader.getTableStyleContext()
						.getLineContext(TableStyleContext.TableStyleBorderType.TopLefttoBottomRightBorder).lineColor = schemeClr;
			} else if(topOrBottom.equals("tr2bl")) {
				this.reader.getTableStyleContext()
						.getLineContext(TableStyleContext.TableStyleBorderType.TopRighttoBottomLeftBorder).lineColor = schemeClr;
			} else if(topOrBottom.equals("insideH")) {
				this.reader.getTableStyleContext()
						.getLineContext(TableStyleContext.TableStyleBorderType.InsideHorizontalBorder).lineColor = schemeClr;
			} else if(topOrBottom.equals("insideV")) {
				this.reader.getTableStyleContext()
						.getLineContext(TableStyleContext.TableStyleBorderType.InsideVerticalBorder).lineColor = schemeClr;
			}
		} else {
			// fillRef, effectRef and fontRef parents are skipped without calling display(); any
			// other parent is passed to display().
			if(parentName.equals("fillRef")) {
				/* <fillRef idx="1"><schemeClr val="lt1"/></fillRef> 형태는 무시한다. */
				
			} else if (parentName.equals("effectRef")) {
				/* <effectRef idx="0"><schemeClr val="accent1"/></effectRef> 형태는 무시한다. */
			} else if (parentName.equals("fontRef")) {
				
			} else {
				display();
			}
		}
	}
}
