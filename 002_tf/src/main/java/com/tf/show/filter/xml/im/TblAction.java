/*
 * Finishes a table read from a presentation: start resets the shared TableElementReader, gives it
 * a fresh ShowTableShape and a Table root, and end works on the rows and cells then found on that
 * shape. In end, merged cells on the outer edges of the table that lack a border line get a copy
 * of their neighbour's border. The table is then inserted into the current slide, and every cell's
 * text document is pointed at the table shape. A table style id is then settled, falling back to
 * Theme_8. Any template style is registered in the document's style list, and all styles are
 * applied.
 */
package com.tf.show.filter.xml.im;

import com.tf.show.doc.Master;
import com.tf.show.doc.Slide;
import com.tf.show.doc.table.ShowTableShape;
import com.tf.show.doc.table.Table;
import com.tf.show.doc.table.TableCell;
import com.tf.show.doc.table.TableElementList;
import com.tf.show.doc.table.TableLineProperties;
import com.tf.show.doc.table.TableProperties;
import com.tf.show.doc.table.TableRow;
import com.tf.show.doc.table.TableStyleID;
import com.tf.show.doc.table.style.TableStyleHandler;
import com.tf.show.doc.table.style.factory.TableStyleFactory;
import com.tf.show.doc.table.style.factory.TableStyleIDList;
import com.tf.show.doc.table.style.template.DefaultTableStyle;
import com.tf.show.util.ShowDocUtil;

import java.util.Iterator;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

final class TblAction extends PptxTagAction {

	TblAction(PresentationMLHandler pHandler) {
		super(pHandler, new String[] { "graphicData" });
	}

	public final void start(String localName, Attributes attr) throws SAXException {
		TableElementReader tableReader = pHandler.getTableElementReader();

		Table tbl = new Table(localName);
		// The stack is cleared before the push, so the Table is the only element on it and end can
		// recognise it with peekElement.
		tableReader.clearStack();
		tableReader.table = new ShowTableShape();
		tableReader.pushElement(tbl);
	}

	public final void end(String localName) {
		TableElementReader tableReader = pHandler.getTableElementReader();
		
		// The whole post-processing runs only while the Table is still on top; in every case the
		// stack is cleared at the bottom of end.
		if ( tableReader.peekElement() instanceof Table ) {
			//TODO 해당테이블에 대한 처리를 해준다
			ShowTableShape t = tableReader.table;
			TableElementList trList = t.getTableRowList();
			// First row: each horizontally merged cell with no top or right border takes a
			// copyElement copy of the border of the cell to its left. Cells are visited left to
			// right, so a border spreads along a merged run: with cells 1 and 2 merged after cell
			// 0, cell 1 copies from cell 0 and cell 2 then copies from the just-filled cell 1.
			TableRow tr0 = (TableRow) trList.get(0);
			TableElementList tcs = tr0.getTableCellList();
			for( int i = 0; i< t.getColumnSize(); i++ ) {
				TableCell tc = (TableCell) tcs.get(i);
				if( tc.isHorizontalMerge() ) {
					if( tc.getTableCellProperties().getTopBorderLineProperties() == null ) {
						TableLineProperties tlp = ((TableCell)tcs.get(i-1)).getTableCellProperties().getTopBorderLineProperties();
						if( tlp != null ) {
							TableLineProperties newtlp = (TableLineProperties) tlp.copyElement();
							tc.getTableCellProperties().setTopBorderLineProperties(newtlp);
						}
					}
					if( tc.getTableCellProperties().getRightBorderLineProperties() == null ) {
						TableLineProperties tlp = ((TableCell)tcs.get(i-1)).getTableCellProperties().getRightBorderLineProperties();
						if( tlp != null ) {
							TableLineProperties newtlp = (TableLineProperties) tlp.copyElement();
							tc.getTableCellProperties().setRightBorderLineProperties(newtlp);
						}
					}
				}
			}
			// Last row: the same left-neighbour copy, here for top, bottom and right borders, in
			// that order.
			TableRow trn = (TableRow) trList.get(trList.size()-1);
			tcs = trn.getTableCellList();
			for( int i = 0; i< t.getColumnSize(); i++ ) {
				TableCell tc = (TableCell) tcs.get(i);
				if( tc.isHorizontalMerge() ) {
					if( tc.getTableCellProperties().getTopBorderLineProperties() == null ) {
						TableLineProperties tlp = ((TableCell)tcs.get(i-1)).getTableCellProperties().getTopBorderLineProperties();
						if( tlp != null ) {
							TableLineProperties newtlp = (TableLineProperties) tlp.copyElement();
							tc.getTableCellProperties().setTopBorderLineProperties(newtlp);
						}
					}
					if( tc.getTableCellProperties().getBottomBorderLineProperties() == null ) {
						TableLineProperties tlp = ((TableCell)tcs.get(i-1)).getTableCellProperties().getBottomBorderLineProperties();
						if( tlp != null ) {
							TableLineProperties newtlp = (TableLineProperties) tlp.copyElement();
							tc.getTableCellProperties().setBottomBorderLineProperties(newtlp);
						}
					}
					if( tc.getTableCellProperties().getRightBorderLineProperties() == null ) {
						TableLineProperties tlp = ((TableCell)tcs.get(i-1)).getTableCellProperties().getRightBorderLineProperties();
						if( tlp != null ) {
							TableLineProperties newtlp = (TableLineProperties) tlp.copyElement();
							tc.getTableCellProperties().setRightBorderLineProperties(newtlp);
						}
					}
				}
			}
			
			// For every row, a vertically merged first cell without a left border copies it from
			// the first cell of the row above. A vertically merged last cell copies its right
			// border from the row above, using the current row's last index. Rows go top to
			// bottom, so a border spreads down a merged run of rows.
			for( int i = 0; i< trList.size(); i++ ) {
				TableRow tr = (TableRow) trList.get(i);
				tcs = tr.getTableCellList();
				TableCell tc = (TableCell) tcs.get(0);
				if( tc.isVerticalMerge() ) {
					if( tc.getTableCellProperties().getLeftBorderLineProperties() == null ) {
						tr0 = (TableRow) trList.get(i-1);
						TableElementList tcs1 = tr0.getTableCellList();
						TableLineProperties tlp = ((TableCell)tcs1.get(0)).getTableCellProperties().getLeftBorderLineProperties();
						if( tlp != null ) {
							TableLineProperties newtlp = (TableLineProperties) tlp.copyElement();
							tc.getTableCellProperties().setLeftBorderLineProperties(newtlp);
						}
					}
				}
				tc = (TableCell) tcs.get(tcs.size()-1);
				if( tc.isVerticalMerge() ) {
					if( tc.getTableCellProperties().getRightBorderLineProperties() == null ) {
						tr0 = (TableRow) trList.get(i-1);
						TableElementList tcs1 = tr0.getTableCellList();
						TableLineProperties tlp = ((TableCell)tcs1.get(tcs.size()-1)).getTableCellProperties().getRightBorderLineProperties();
						if( tlp != null ) {
							TableLineProperties newtlp = (TableLineProperties) tlp.copyElement();
							tc.getTableCellProperties().setRightBorderLineProperties(newtlp);
						}
					}
				}
			}
			
			t = tableReader.table;
			// Insertion happens after the border repair, so the slide receives the finished
			// geometry.
			pHandler.insertTableToSlide(t);
			
			Slide currentSlide = pHandler.getCurrentSlide();
			// The master of the current slide is passed to the style factory below.
			Master currentMaster = ShowDocUtil.getMaster(pHandler.getShowDocument(), currentSlide);
			
			// Every cell's text document is given the table shape as its shape object.
			TableElementList shapeTrList = t.getTableRowList();
			Iterator<?> rowIter = shapeTrList.iterator();
			while ( rowIter.hasNext() ) {
				TableRow r = (TableRow) rowIter.next();
				TableElementList shapeTcList = r.getTableCellList();
				Iterator<?> celIter = shapeTcList.iterator();
				while ( celIter.hasNext() ) {
					TableCell c = (TableCell) celIter.next();
					c.getTextBody().getDefaultStyledDocument().setShapeObject(t);
				}
			}
			
			//table styleId 설정. 
			TableProperties tblPr = t.getTableProperties();
			TableStyleID tableStyleId = tblPr.getTableStyleId();
			
			// if table has no table style id, then set Theme_8
			TableStyleIDList tableStyleIdList = null;
			
			// Three cases: no style id at all means Theme_8 is set on the properties. An id with
			// neither a list id nor a temporary id also means Theme_8. An id with only a temporary
			// id leaves tableStyleIdList null, so no template style is created here.
			if ( tableStyleId != null ) {
				tableStyleIdList = tableStyleId.getTableStyleID();
				if ( tableStyleIdList == null && tableStyleId.getTemporaryTableStyleID() == null ) {
					tableStyleIdList = TableStyleIDList.Theme_8;
					tblPr.setTableStyleId( TableStyleIDList.Theme_8 );
				}				
			} else  {
				tableStyleIdList = TableStyleIDList.Theme_8;
				tblPr.setTableStyleId( TableStyleIDList.Theme_8 );
			}
				
			//via table style 또는 temporary style을 적용하기 위해 생성하는 부분
			//예외적으로 style없을 때 위해서.. 
			if( tableStyleIdList != null ) {
				// The factory uses this class's class loader. A null result is not registered.
				DefaultTableStyle currentTableStyle = TableStyleFactory.createTableStyle( this.getClass().getClassLoader(), tableStyleIdList, currentMaster );
				// if currentTableStyle null, temporary style id가 있음. 
				if( currentTableStyle != null ) {
					pHandler.getPptxHandler().getShowDoc().getTableStyleList().addTableStyle(tableStyleIdList, currentTableStyle);
				}
			}
			
			// Styles are applied last, after the style id is fixed and any created style is
			// registered.
			TableStyleHandler.applyAllStyle( t );
			
			pHandler.clearCurrentAttribue();
			// The handler's current attribute and shape data are cleared only on this path; they
			// stay untouched when the Table was not on top.
			pHandler.clearCurrentShapeData();	
		}
		
		
		tableReader.clearStack();
	}
}
