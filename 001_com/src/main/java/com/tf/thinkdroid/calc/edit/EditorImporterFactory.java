/*
 * Import factory for the editor: books are created as Book, and filters are chosen by type code,
 * with 201, 202 and 211 mapped to xls, xlsx and comma-separated text loaders.
 */
package com.tf.thinkdroid.calc.edit;

import com.tf.calc.doc.Book;
import com.tf.calc.filter.txt.TxtLoader;
import com.tf.calc.filter.xls.XlsLoader;
import com.tf.calc.filter.xlsx.XlsxLoader;
import com.tf.cvcalc.doc.CVBook;
import com.tf.cvcalc.filter.CVSVMark;
import com.tf.spreadsheet.doc.CVApplication;
import com.tf.spreadsheet.filter.IFileFilter;
import com.tf.thinkdroid.calc.ImporterFactory;
import com.seltatec.io.DocumentSession;

public final class EditorImporterFactory extends ImporterFactory {
    @Override
    protected final CVBook createBook() {
        return new Book();
    }
    
    @Override
    public final IFileFilter.IImportFilter createFilter(CVBook book, DocumentSession source, int type, String encoding) {
        IFileFilter.IImportFilter filter;

        switch (type) {
            case 201: // xls
                filter = new XlsLoader(book, source);
                break;

            case 202: // xlsx
                // The book is flagged as xlsx before the loader is built on it.
                book.isXlsx = true;
                filter = new XlsxLoader(book, source);
                
                break;
                
            case 211: // txt
                filter = new TxtLoader(book, CVSVMark.COMMA_SEPARATOR, source);
                
                // A non-null encoding is stored on the shared CVApplication instance rather than
                // on the loader, so it changes that application-wide setting; with null, the
                // current setting stays.
                if(encoding != null){
                	CVApplication.getInstance().setEncoding(encoding);            	
                }
                break;
            default:
                filter = null;
                break;
        }

        return filter;
    }
}
