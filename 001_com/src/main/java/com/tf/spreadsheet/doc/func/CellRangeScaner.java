/*
 * Walks every cell of a range and hands each one to a listener. A 3D range is resolved through its
 * external reference entry to a supporting book and a first-to-last tab span, and the external
 * book is loaded when that entry is external. A plain range uses only the given sheet of the
 * current book. Each sheet in the span is fetched through the supporting book manager, and its
 * cells are filtered by the listener's scan-item info and bounded by the range corners.
 */
package com.tf.spreadsheet.doc.func;

import com.tf.spreadsheet.doc.ABook;
import com.tf.spreadsheet.doc.ASheet;
import com.tf.spreadsheet.doc.CVRange;
import com.tf.spreadsheet.doc.CVRange3D;
import com.tf.spreadsheet.doc.CVSupBook;
import com.tf.spreadsheet.doc.CVSupBookMgr;
import com.tf.spreadsheet.doc.CVXTI;
import com.tf.spreadsheet.doc.CVXTIMgr;
import com.tf.spreadsheet.doc.ICell;
import com.tf.spreadsheet.doc.RowBlockContainer;
import com.tf.spreadsheet.doc.formula.IErr;

public class CellRangeScaner
{
	public interface RangeScanListener
	{
		byte getScanItemInfo();
		void scaned(boolean single, ICell cell) throws FunctionException;
	}
	
	public void scan(ABook book, int sheetIndex, CVRange range, RangeScanListener listener) throws FunctionException
	{
		// An error range yields no cells, so it fails at once with code 3.
		if (range instanceof IErr)
		{
			throw new FunctionException((byte) 3);
		}
		CVSupBookMgr supBookMgr = book.m_SupBookMgr;
		CVSupBook supBook;
		int firstIndex;
		int lastIndex;
		ABook srcBook;
		CVXTIMgr xtiMgr = book.m_xtiMgr;
		
		if (range instanceof CVRange3D)
		{
			short xtiIndex = ((CVRange3D) range).getXtiIndex();
			CVXTI xti = (CVXTI) book.m_xtiMgr.get(xtiIndex);
			supBook = (CVSupBook) supBookMgr.get(xti.getIndexSupBook());
			firstIndex = xti.getIndexTabFirst();
			lastIndex = xti.getIndexTabLast();
			
			if (xtiMgr.isExternalSupbook(xtiIndex))
			{
				srcBook = supBookMgr.loadExternBook(supBook, xti.getIndexSupBook(), true);
			}
			else
			{
				srcBook = book;
			}
		}
		else
		{
			supBook = (CVSupBook) supBookMgr.get(book.m_SupBookMgr.getInternalSupbookIndex());
			firstIndex = lastIndex = sheetIndex;
			srcBook = book;
		}
		// Tabs 2 to 2 give true; tabs 1 to 3 give false for every cell.
		boolean single = firstIndex == lastIndex;
		for (int k = firstIndex; k <= lastIndex; k++)
		{
			ASheet sheet = supBookMgr.loadExternalSheet(supBook, srcBook, k, range);
			// Sheets that cannot be loaded are passed over, so the scan continues with the next
			// tab.
			if(sheet == null)
			{
				continue;
			}
			
			RowBlockContainer.CellSelector cellSelector = sheet.getCellSelector(listener.getScanItemInfo(), range.getRow1(),
			        range.getCol1(), range.getRow2(), range.getCol2());
			while (cellSelector.hasNext())
			{
				ICell cell = cellSelector.rowCellSelector.next();
				listener.scaned(single, cell);
			}
		}
	}
}
