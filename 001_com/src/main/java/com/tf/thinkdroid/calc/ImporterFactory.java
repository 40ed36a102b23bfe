/*
 * Turns a filter type into an import filter for a book, with subclasses supplying the book and the
 * per-type filter. When the subclass gives null for a type, the public createFilter falls back to
 * a TrialLoader that tries ids 201, 202 and 211 in that order. The trial loader receives its
 * context through setFileFilterContext, which has to come before doFilter. doFilter hands that
 * same context to each filter it tries, and for text ids it first puts an "importControl" setter
 * into it. The first filter whose doFilter returns true is kept and answers the later list and
 * export-id queries.
 */
package com.tf.thinkdroid.calc;

import com.tf.cvcalc.doc.CVBook;
import com.tf.cvcalc.filter.txt.TextFileDataSetter;
import com.tf.cvcalc.filter.txt.TextImportDelimitInfo;
import com.tf.spreadsheet.doc.ABook;
import com.tf.spreadsheet.filter.AFileFilterContext;
import com.tf.spreadsheet.filter.IFileFilter.IImportFilter;
import com.seltatec.io.DocumentSession;

import java.io.IOException;
import java.util.List;

public abstract class ImporterFactory {
	
	protected abstract CVBook createBook();
	
	public final IImportFilter createFilter(DocumentSession session, int filterType, String encoding, CVBook book) {
		IImportFilter filter = createFilter(book, session, filterType, encoding);
		if (filter == null) {
			// The subclass knows no filter for this type, so each fixed id is tried in turn and
			// the first one that reads the file is kept.
			filter = new TrialLoader(book, session, encoding, new int[] {
				201, 202, 211
			});
		}
		return filter;
	}
	
	protected abstract IImportFilter createFilter(CVBook book, DocumentSession session, int filterType, String encoding);
	
	/**
	 * After trying to load the file as <code>trialFilterIds</code> one by one,
	 * keeps the first filter that succeeds.
	 */
	private final class TrialLoader implements IImportFilter {
		
		/**
		 * Set by doFilter to the first filter that succeeded; until then it is null and the
		 * getters below answer null or -4444.
		 */
		private IImportFilter properFilter;
		private AFileFilterContext filterContext;

		private CVBook book;
		private DocumentSession session;
		private String encoding;
		private int[] trialFilterIds;

		/**
		 * Creates a trial loader with the given information to import the book.
		 */
		public TrialLoader(CVBook book, DocumentSession session,
			String encoding,
			int[] trialFilterIds) {
			this.book = book;
			this.session = session;
			this.encoding = encoding;
			this.trialFilterIds = trialFilterIds;
		}
		
		/*
		 * @see com.tf.spreadsheet.filter.IFileFilter.IImportFilter#setFileFilterContext(com.tf.spreadsheet.filter.AFileFilterContext)
		 */
		public final void setFileFilterContext(AFileFilterContext context)
			throws IOException {
			this.filterContext = context;
		}
		
		/*
		 * @see com.tf.spreadsheet.filter.IFileFilter.IImportFilter#getCriticalUnSupportedList()
		 */
		public final List<?> getCriticalUnSupportedList() {
			if (properFilter == null) return null;
			return properFilter.getCriticalUnSupportedList();
		}
		
		/*
		 * @see com.tf.spreadsheet.filter.IFileFilter.IImportFilter#getUnSupportedList()
		 */
		public final List<?> getUnSupportedList() {
			if (properFilter == null) return null;
			return properFilter.getUnSupportedList();
		}
		
		/*
		 * @see com.tf.spreadsheet.filter.IFileFilter.IImportFilter#getBook()
		 */
		public final ABook getBook() {
			return book;
		}
		
		/*
		 * @see com.tf.spreadsheet.filter.IFileFilter.IImportFilter#getPreferredExportFilterID()
		 */
		public final int getPreferredExportFilterID() {
			// -4444 is the answer when no trial filter has succeeded, which includes any call made
			// before doFilter.
			if (properFilter == null) {
				return -4444;
			}
			return properFilter.getPreferredExportFilterID();
		}
		
		/*
		 * @see com.tf.spreadsheet.filter.IFileFilter.IImportFilter#doFilter()
		 */
		public final boolean doFilter()
			throws IOException {
			for (int i = 0, len = trialFilterIds.length; i < len; i++) {
				int filterType = trialFilterIds[i];
				
				// Id 211 sets comma delimiting and 212 sets tab. The data setter goes into the
				// shared context before the filter is created, so a text filter can find it under
				// "importControl". Other ids leave the context as it is.
				switch (filterType) {
					case 211:
					case 212:
						TextImportDelimitInfo dInfo = new TextImportDelimitInfo();
						
						if (filterType == 211) {
							dInfo.isTabChecked = false;
							dInfo.isCommaChecked = true;
						} else {
							dInfo.isTabChecked = true;
							dInfo.isCommaChecked = false;
						}
						dInfo.isDelimitDataType = true;
						
						// Needs setFileFilterContext to have been called first, because
						// filterContext is read here and handed to every tried filter.
						filterContext.put("importControl",
							new TextFileDataSetter (book, dInfo, filterContext.xFile));
				}
				
				// An id the subclass returns null for is skipped and the loop moves on.
				IImportFilter filter = createFilter(book, session, filterType, encoding);
				if (filter != null) {
					filter.setFileFilterContext(filterContext);
					try {
						// A false result moves on to the next id, just as an IOException does. Any
						// other exception, or an IOException from setFileFilterContext, leaves the
						// loop and propagates.
						if (filter.doFilter()) {
							properFilter = filter;
							return true;
						}
					} catch (IOException e) {
						// The file isn't the proper format.
						e.printStackTrace();
						continue;
					}
				}
			}
			// Every id either had no filter or failed, so properFilter stays null.
			return false;
		}
	}
}
