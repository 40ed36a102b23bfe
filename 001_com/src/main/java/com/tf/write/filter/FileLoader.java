/*
 * Maps a file-type code, such as the values CheckFileType.getType returns, to an importer class
 * name, loads that class by reflection and builds it through its constructor that takes a
 * DocumentSession. Unknown codes, including -1, fall back to the plain-text reader. Reflection
 * failures are logged and give a null importer rather than an exception.
 */
package com.tf.write.filter;

import com.tf.base.TFLog;
import com.tf.thinkdroid.common.dex.MultiDexSupport;
import com.seltatec.io.DocumentSession;

import java.io.IOException;
import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;

public final class FileLoader {
	private FileLoader() {}

	/**
	 * Code 108, the Word 6.0/95 result from CheckFileType, throws ImportException(6) instead of
	 * giving an importer. Callers must handle a null result.
	 */
	public static IWriteImporter getImporter(int typeConstant, DocumentSession docSession) throws IOException, ImportException, InvalidFormatException {
		IWriteImporter result = null;
		try {
			String importerName = "";
			// Most importers load through the multidex class loader; the WordML and plain-text
			// readers use Class.forName instead.
			boolean withMultiDex = true;
			switch (typeConstant) {
				case 101:
					importerName = "com.tf.write.filter.doc.WordDoc";
					break;
				case 103:
					importerName = "com.tf.write.filter.rtf.RTFReader";
					break;
				case 104:
					withMultiDex = false;
					importerName = "com.tf.write.filter.WordMLReader";
					break;
				case 122:
					importerName = "com.tf.write.filter.hwp50.HwpReader";
					break;
				case 111:
					importerName = "com.tf.write.filter.docx.im.DocxReader";
					break;
				case 108:
					throw new ImportException(6); // not supported yet
				case 131:
					importerName = "com.tf.write.filter.html.im.HtmlImporter";
					break;
				default:
					importerName = "com.tf.write.filter.PlainTextReader";
					withMultiDex = false;
			}

			Class clazz;
			ClassLoader loader = withMultiDex ? MultiDexSupport.getClassLoader() : null;
			if (withMultiDex) {
				clazz = loader.loadClass(importerName);
			} else {
				clazz = Class.forName(importerName);
			}

			// Each importer class must have a public constructor taking exactly one
			// DocumentSession and must implement IWriteImporter. A failed cast throws
			// ClassCastException, which none of the catch blocks here handle.
			Constructor constr = clazz.getConstructor(new Class[]{DocumentSession.class});
			result = (IWriteImporter) constr.newInstance(new Object[]{docSession});
		} catch (ClassNotFoundException e) {
			TFLog.error(TFLog.Category.WRITE, e.getMessage());
		} catch (InstantiationException e) {
			TFLog.error(TFLog.Category.WRITE, e.getMessage());
		} catch (IllegalAccessException e) {
			TFLog.error(TFLog.Category.WRITE, e.getMessage());
		} catch (IllegalArgumentException e) {
			TFLog.error(TFLog.Category.WRITE, e.getMessage());
		} catch (SecurityException e) {
			TFLog.error(TFLog.Category.WRITE, e.getMessage());
		} catch (InvocationTargetException e) {
			TFLog.error(TFLog.Category.WRITE, e.getMessage());
		} catch (NoSuchMethodException e) {
			TFLog.error(TFLog.Category.WRITE, e.getMessage());
		}
		return result;
	}
}
