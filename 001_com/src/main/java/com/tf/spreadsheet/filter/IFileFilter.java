/*
 * Declares the common filter contract: a filter receives its context through setFileFilterContext
 * and does its work in doFilter. Import filters also expose the resulting book, lists of
 * unsupported features and a preferred export filter ID.
 */
package com.tf.spreadsheet.filter;

import com.tf.spreadsheet.doc.ABook;

import java.io.IOException;
import java.util.List;

/**
 * 리더와 라이터 필터의 인터페이스.
 */
public interface IFileFilter {

	/**
	 * 임포트 필터.
	 *
	 */
	public static interface IImportFilter extends IFileFilter {
		public abstract List getCriticalUnSupportedList();
		
		public abstract List getUnSupportedList();
		
		public abstract ABook getBook();
		
		public int getPreferredExportFilterID();
	}
	
	/**
	 * 익스포트 필터.
	 *
	 */
	public static interface IExportFilter extends IFileFilter {
	}
	
	public boolean doFilter() throws IOException;
	
	public void setFileFilterContext(AFileFilterContext context) throws IOException;
}
