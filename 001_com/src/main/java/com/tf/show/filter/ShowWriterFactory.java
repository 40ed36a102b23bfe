/*
 * Maps a numeric filter type to a ShowFileFormat writer class name and instantiates it by
 * reflection with the DocumentSession. Types 301 and 303 both map to PPT, and 304 and 306 both map
 * to PPTX.
 */
package com.tf.show.filter;

import com.tf.base.TFLog;
import com.tf.thinkdroid.common.dex.MultiDexSupport;
import com.seltatec.io.DocumentSession;

public final class ShowWriterFactory {
    public static final IShowWriter createWriter(DocumentSession documentSession, int filterType){
	IShowWriter showWriter = null;
	String writerClz = null;
	
	switch (filterType) {
	case 301:
	case 303:
	    writerClz = ShowFileFormat.PPT.getWriter();
	    break;
	case 304:
	case 306:
	    writerClz = ShowFileFormat.PPTX.getWriter();
	    break;
	case 52:
	    writerClz = ShowFileFormat.SVG.getWriter();
	    break;
	case 51:
	    writerClz = ShowFileFormat.PDF.getWriter();
	    break;
	case 308:
	    writerClz = ShowFileFormat.HTML.getWriter();
	    break;
	// Unlisted filter types leave writerClz null, so only the "not supported" log runs and null is
	// returned.
	default:
	    break;
	}
	    
	if (writerClz != null) {
	    try {
		showWriter = (IShowWriter) MultiDexSupport
			.getClassLoader()
			.loadClass(writerClz)
			.getConstructor(DocumentSession.class)
			.newInstance(documentSession);
	    } catch (Exception e) {
		// Unlike the reader factory, the exception is logged and not rethrown, so callers get null
		// on a load or construction failure.
		TFLog.debug(TFLog.Category.SHOW,
			"Fail to create ShowWriter. (" + writerClz + ")");
	    }
	} else {
	    TFLog.debug(TFLog.Category.SHOW, "Don`t supported format by show. filterTyep = " + filterType);
	}
	
	return showWriter;
    }
}
