/*
 * Opens external workbooks referenced through the book's XTI entries and caches each opened book
 * under its supporting-book index, so repeated references reuse one opened copy until clear() is
 * called. Both load methods do nothing unless the entry points to an external supporting book that
 * is a book reference. The two-argument form then also loads the entry's first-to-last tab range,
 * for the referenced cell, from the opened book.
 */
package com.tf.spreadsheet.doc.formula;

import com.tf.spreadsheet.doc.ABook;
import com.tf.spreadsheet.doc.CVRange;
import com.tf.spreadsheet.doc.CVSupBook;
import com.tf.spreadsheet.doc.CVXTI;

import java.util.HashMap;
import java.util.Map;

public class ExternSheetLoader {
  protected ABook book;
  protected Map<Integer, ABook> loadedBook;

  public ExternSheetLoader(ABook book) {
    this.book = book;
    this.loadedBook = new HashMap<Integer, ABook>();
  }

  public void load(int ixti, CVRange referedCell) {

    if (book.m_xtiMgr.isExternalSupbook(ixti)) {
      CVXTI xti = (CVXTI) book.m_xtiMgr.get(ixti);
      CVSupBook ctSupbook = (CVSupBook) book.m_SupBookMgr.get(xti.getIndexSupBook());
      if (ctSupbook.isExternBookRef()) {
        ABook openedBook = loadedBook.get(xti.getIndexSupBook());
        if (openedBook == null) {
          openedBook = book.m_SupBookMgr.loadExternBook(ctSupbook, xti.getIndexSupBook(), false);
          loadedBook.put(xti.getIndexSupBook(), openedBook);
        }

        book.m_SupBookMgr.loadExternalSheet(ctSupbook, openedBook, xti.getIndexTabFirst(), xti
            .getIndexTabLast(), referedCell);
      }
    }
  }

  public void load(int ixti) {
    if (book.m_xtiMgr.isExternalSupbook(ixti)) {
      CVXTI xti = (CVXTI) book.m_xtiMgr.get(ixti);
      CVSupBook ctSupbook = (CVSupBook) book.m_SupBookMgr.get(xti.getIndexSupBook());
      if (ctSupbook.isExternBookRef()) {
        ABook openedBook = loadedBook.get(xti.getIndexSupBook());
        if (openedBook == null) {
          openedBook = book.m_SupBookMgr.loadExternBook(ctSupbook, xti.getIndexSupBook(), false);
          loadedBook.put(xti.getIndexSupBook(), openedBook);
        }
      }
    }
  }

  /**
   * The argument is used directly as the cache key, and load stores books under supporting-book
   * indexes. Returns null when nothing is cached under that key.
   */
  public ABook getBook(int ixti) {
    return loadedBook.get(ixti);
  }

  public void clear() {
    loadedBook.clear();
  }
}
