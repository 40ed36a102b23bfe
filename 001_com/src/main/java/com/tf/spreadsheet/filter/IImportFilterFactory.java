package com.tf.spreadsheet.filter;

import java.io.IOException;

/*
 * Import 필터를 생성하여 반환하는 interface
 */
public interface IImportFilterFactory {
	/**
	 * Returns a new filter; creating it may already throw IOException.
	 */
	IFileFilter createFilter( ) throws IOException;
}
