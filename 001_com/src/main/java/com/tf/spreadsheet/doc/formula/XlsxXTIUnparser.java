package com.tf.spreadsheet.doc.formula;

import com.tf.spreadsheet.doc.ABook;
import com.tf.spreadsheet.doc.CVSupBook;
import com.tf.spreadsheet.doc.CVXTI;
import com.tf.spreadsheet.doc.util.CVBaseUtility;

import java.util.Map;

/**
 * XLSX form of the unparser: external books are written as "[n]" with n taken from supbookMap
 * rather than as file paths.
 */
public class XlsxXTIUnparser extends XTIUnparser{

	/** maps supbookIndex to externalNumber for XLSX */
	private Map<Integer, Integer> supbookMap;

	/**
	 * supbookMap maps supbook indexes to the external numbers used in the XLSX text; it is kept by
	 * reference.
	 */
	public XlsxXTIUnparser(ABook book, Map<Integer, Integer> supbookMap) {
		super(book);
		this.supbookMap = supbookMap;
	}

	/**
	 * @see com.tf.spreadsheet.doc.formula.XTIUnparser#unparse(int)
	 */
	@Override
	public String unparse(int index) {
		String str;

		CVXTI xti = (CVXTI)book.m_xtiMgr.get(index);
		int externalBook = xti.getIndexSupBook();
		int firstSheet = xti.getIndexTabFirst();
		int lastSheet = xti.getIndexTabLast();

		CVSupBook supbook = (CVSupBook) book.m_SupBookMgr.get(externalBook);

		if(firstSheet == lastSheet){
			if((firstSheet == 65534) && (lastSheet == 65534)){
				// A self-reference whose supbook is not in the map is written as "[0]".
				Integer externNumber =  (supbookMap.get(externalBook));
				if(externNumber==null)
					externNumber = new Integer(0);
				str = "[" + externNumber + "]";
			}else{
				if(supbook.isInternalReference()){
					str = supbook.getTabName(firstSheet);
					str = makeQuot(str);
				} else {
					// An unmapped external supbook here prints as "[null]" because no default is
					// applied.
					str = "[" + supbookMap.get(externalBook) + "]" + supbook.getTabName(firstSheet);
					str = makeQuot(str);
				}
			}
		}else{
			if(supbook.isInternalReference()){
				str = supbook.getTabName(firstSheet);
				str += (":" + supbook.getTabName(lastSheet));
				str = makeQuot(str);

			}else{
				// External multi-sheet spans are quoted in the same way as the internal
				// span above.
				str = "[" + supbookMap.get(externalBook) + "]" + supbook.getTabName(firstSheet);
				str += (":" + supbook.getTabName(lastSheet));
				str = makeQuot(str);
			}
		}
		return str;
	}

	/**
	 * make a sheet name as the form that it should be.
	 * sheet name must be enclosed with the single quote character,
	 * when it starts with digits or it has any special characters.
	 * 
	 * @param sheetName sheetName
	 * @return enclosed sheet name
	 */
	private String makeQuot(String sheetName) {
		String ret = sheetName;

		// if sheet name needs braces, then add quote
	    if (CVBaseUtility.shouldBeBraced(sheetName)) {
	        ret = "'" + sheetName + "'";
	    }

		return ret;
	}


}
