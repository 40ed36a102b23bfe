/*
 * Detects a presentation file's format from its binary and builds the matching reader by
 * reflection. createReader rejects an UNKNOWN format with ShowFilterException code 1002. Otherwise
 * createReaderInstance loads the format's reader class name and calls its constructor that takes a
 * DocumentSession.
 */
package com.tf.show.filter;

import com.tf.base.TFLog;
import com.tf.thinkdroid.common.dex.MultiDexSupport;
import com.seltatec.io.DocumentSession;
import com.seltatec.io.RoBinary;

public final class ShowReaderFactory {
    public static IShowReader createReader(RoBinary binary,
	    DocumentSession documentSession) throws Exception {

	ShowFileFormat type = ShowFileFormat.getShowFileFormatType(binary);
	if (type == ShowFileFormat.UNKNOWN) {
	    throw new ShowFilterException(1002);
	}

	return createReaderInstance(documentSession, type);
    }

    private static IShowReader createReaderInstance(
	    DocumentSession documentSession, ShowFileFormat format)
	    throws Exception {
	IShowReader showReader = null;
	String readerClz = format.getReader();

	// A format with no reader class name yields null, not an exception.
	if (readerClz != null) {
	    try {
		showReader = (IShowReader) MultiDexSupport
			.getClassLoader()
			.loadClass(readerClz)
			.getConstructor(DocumentSession.class)
			.newInstance(documentSession);
	    } catch (Exception e) {
		// The failure is logged with the class name and then rethrown to the caller.
		TFLog.debug(TFLog.Category.SHOW,
			"Fail to create ShowReader. (" + readerClz + ")");
		throw e;
	    }
	}
	return showReader;
    }
}
