/*
 * Importer factory for the viewer: books are plain CVBook instances, and filter ids map to the
 * xls, xlsx or comma-text loader.
 */
package com.tf.thinkdroid.calc;

import com.tf.cvcalc.doc.CVBook;
import com.tf.cvcalc.filter.CVSVMark;
import com.tf.cvcalc.filter.txt.CVTxtLoader;
import com.tf.cvcalc.filter.xls.CVXlsLoader;
import com.tf.cvcalc.filter.xlsx.CVXlsxLoader;
import com.tf.spreadsheet.filter.IFileFilter.IImportFilter;
import com.seltatec.io.DocumentSession;

final class ViewerImporterFactory extends ImporterFactory {

	protected final CVBook createBook() {
		return new CVBook();
	}

	public final IImportFilter createFilter(CVBook book,
			DocumentSession session, int filterType, String encoding) {
		IImportFilter filter = null;
		// Ids other than 201, 202 and 211, such as 212, give null. The base class then falls back
		// to trial loading, or skips that id during a trial.
		switch (filterType) {
			case 201:
				filter = new CVXlsLoader(book, session);
				break;
			case 202:
				book.isXlsx = true;
				filter = new CVXlsxLoader(book, session);
				break;
			case 211:
				filter = new CVTxtLoader(book, CVSVMark.COMMA_SEPARATOR, session);
				break;
		}
		return filter;
	}

}
