/*
 * Hands out format-specific exporters for HTML, Office Open XML, RTF, plain text and XML. The
 * static initializer loads one factory per format by class name through reflection, so the formats
 * are bound at runtime. HTML, Open XML and RTF factories load through MultiDexSupport's class
 * loader; text and XML factories load through Class.forName. A factory that fails to load stays
 * null. Each public getter passes its arguments unchanged to the matching factory method. Only
 * getOpenXMLWriter checks for a null factory.
 */
package com.tf.write.export;

import com.tf.base.Fragile;
import com.tf.thinkdroid.common.dex.MultiDexSupport;
import com.tf.write.model.Document;
import com.tf.write.model.Range;
import com.tf.write.model.Story;

import java.io.OutputStream;
import java.io.OutputStreamWriter;
import java.io.Writer;

public abstract class WriteExporterCreator {
	
	
	/**
	 * Each factory field is assigned once, in the static block, and may be null.
	 */
	private static HtmlWriterFactory htmlFactory; 
	
	
	private static OpenXMLWriterFactory openXmlFactory; 
	
	
	private static RtfWriterFactory rtfFactory; 
	
	
	private static TextWriterFactory textFactory; 
	
	
	private static XmlWriterFactory xmlFactory; 
	
	
	/**
	 * Defaults to loading through the MultiDexSupport class loader.
	 */
	private static Object newInstance(String className) {
	    return newInstance(className, true);
	}
	
	
	/**
	 * Instantiates the class with its no-argument constructor. Any exception from loading or
	 * instantiation is swallowed and yields null.
	 */
	private static Object newInstance(String className, boolean isMultiDex) {
	    Object ret = null;
	    try {
	        Class<?> c = isMultiDex ? 
	            MultiDexSupport.getClassLoader().loadClass(className) : Class.forName(className);
	        ret = c.newInstance();
	    } catch (Exception e) {
	    }
	    return ret;
	}
	
	
	static {
	    // The names use the '$' binary form that class loading needs for nested Factory classes.
	    htmlFactory = (HtmlWriterFactory)newInstance("com.tf.write.filter.html.ex.HtmlExporter2$Factory");
	    
	    
	    openXmlFactory = (OpenXMLWriterFactory)newInstance("com.tf.write.filter.docx.ex.DocxExporter$Factory");
	    
	    
	    rtfFactory = (RtfWriterFactory)newInstance("com.tf.write.filter.rtf.ex.RtfWriter$Factory");
	    
	    
	    // The text and XML factories pass false, so they use Class.forName instead of the
	    // MultiDexSupport loader.
	    textFactory = (TextWriterFactory)newInstance("com.tf.write.filter.TextWriter$Factory", false);
	    
	    
	    xmlFactory = (XmlWriterFactory)newInstance("com.tf.write.export.xml.WordMLExporter$Factory", false);
	}
	
    /**
     * Factories are created reflectively, so a concrete subclass needs a no-argument constructor
     * that newInstance can reach.
     */
    abstract public static class HtmlWriterFactory implements Fragile {
        protected abstract WriteExporter createHtmlWriter(OutputStream os, 
        	Document doc, String cssFilePath);
		protected abstract WriteExporter createHtmlWriter(OutputStream os, 
				Document doc, int offset, int length);
		protected abstract WriteExporter createHtmlWriter(OutputStream os, 
				Document doc, Range[] ranges);
        protected abstract WriteExporter createHtmlWriter(OutputStream os, 
                Document doc);
    }

	abstract public static class OpenXMLWriterFactory implements Fragile {
        protected abstract WriteExporter createOpenXMLWriter(OutputStream os, 
            Document doc);
    }
	
	/**
	 * RTF offers the most variants: the whole document, an offset span, range sets with optional
	 * image export and a file-only flag, or a single element.
	 */
	abstract public static class RtfWriterFactory implements Fragile {
        protected abstract WriteExporter createRtfWriter(Writer out, 
                Document doc);
		protected abstract WriteExporter createRtfWriter(Writer out, 
				Document doc, int startOffset, int length);
        protected abstract WriteExporter createRtfWriter(Writer out,
                Document doc, Range[] ranges, boolean docFileonly);
		protected abstract WriteExporter createRtfWriter(Writer out,
				Document doc, Range[] ranges, boolean exportImage, boolean docFileonly);
		protected abstract WriteExporter createRtfWriter(Writer out,
                Story.Element elem);
		protected abstract WriteExporter createRtfWriter(Writer out,
                Story.Element elem, int startOffset, int length);
    }
	
	abstract public static class TextWriterFactory implements Fragile {
        protected abstract WriteExporter createTextWriter(Writer out,
                Document doc);
		protected abstract WriteExporter createTextWriter(Writer out,
				Document doc, int startOffset, int length);
		protected abstract WriteExporter createTextWriter(Writer out,
				Document doc, Range[] ranges);
		protected abstract WriteExporter createTextWriter(Writer out,
                Story.Element elem);
		protected abstract WriteExporter createTextWriter(Writer out,
                Story.Element elem, int startOffset, int length);
    }
	
	abstract public static class XmlWriterFactory implements Fragile {
        protected abstract WriteExporter createXmlWriter(OutputStream os,
                Document doc);
    }
	
    
	public static WriteExporter getHtmlWriter(OutputStream os, Document doc,
			String cssFilePath) {
		return htmlFactory.createHtmlWriter(os, doc, cssFilePath);
	}
	
	
	public static WriteExporter getHtmlWriter(OutputStream os, Document doc,
			int offset, int length) {
		return htmlFactory.createHtmlWriter(os, doc, offset, length);
	}
	
	
	public static WriteExporter getHtmlWriter(OutputStream os, Document doc,
			Range[] ranges) {
		return htmlFactory.createHtmlWriter(os, doc, ranges);
	}
	
	
	public static WriteExporter getHtmlWriter(OutputStream os, Document doc) {
	    return htmlFactory.createHtmlWriter(os, doc);
	}
	
	
	public static WriteExporter getOpenXMLWriter(OutputStream os, Document doc) {
		// Returns null when the Open XML factory could not be loaded.
		return openXmlFactory != null ? openXmlFactory.createOpenXMLWriter(os, doc) : null;
	}
		
	
	/**
	 * Wraps the stream in an OutputStreamWriter with the platform default charset and passes true
	 * as isFileOut.
	 */
	public static WriteExporter getRtfWriter(OutputStream os, Document doc, Range[] ranges) {
	    return getRtfWriter(new OutputStreamWriter(os), doc, ranges, true);
	}
		    
	
	/**
	 * Passes true as isFileOut.
	 */
	public static WriteExporter getRtfWriter(Writer out, Document doc, Range[] ranges) {
		return getRtfWriter(out, doc, ranges, true);
	}
	
	
	public static WriteExporter getRtfWriter(Writer out, Document doc, Range[] ranges, 
            boolean isFileOut) {
	    return rtfFactory.createRtfWriter(out, doc, ranges, isFileOut);
    }
	
	
	public static WriteExporter getRtfWriter(Writer out, Document doc, Range[] ranges,
			boolean exportImage, boolean isFileOut) {
	    return rtfFactory.createRtfWriter(out, doc, ranges, exportImage, isFileOut);
     }

		
	public static WriteExporter getRtfWriter(Writer out, Document doc) {
	    return rtfFactory.createRtfWriter(out, doc);
	}
	
	public static WriteExporter getRtfWriter(Writer out, Document doc, int startOffset, int length) {
	    return rtfFactory.createRtfWriter(out, doc, startOffset, length);
	}
			
	
	public static WriteExporter getRtfWriter(Writer out, Story.Element elem) {
	    return rtfFactory.createRtfWriter(out, elem);
	}
	
	public static WriteExporter getRtfWriter(Writer out, Story.Element elem, int startOffset, int length) {
	    return rtfFactory.createRtfWriter(out, elem, startOffset, length);
	}
	
		
	public static WriteExporter getTextWriter(Writer out, Document doc) {
	    return textFactory.createTextWriter(out, doc);
	}
	
	
	public static WriteExporter getTextWriter(Writer out, Document doc, Range[] ranges) {
	    return textFactory.createTextWriter(out, doc, ranges);
	}	
    
	
	public static WriteExporter getTextWriter(Writer out, Document doc, int startOffset, int length) {
	    return textFactory.createTextWriter(out, doc, startOffset, length);
	}
	
		
	public static WriteExporter getTextWriter(Writer out, Story.Element elem) {
	    return textFactory.createTextWriter(out, elem);
	}
	
	public static WriteExporter getTextWriter(Writer out, Story.Element elem, int startOffset, int length) {
	    return textFactory.createTextWriter(out, elem, startOffset, length);
	}
	
	
	
	/**
	 * XML export is offered only for whole documents.
	 */
	public static WriteExporter getXmlWriter(OutputStream os,
			Document doc) {
		return xmlFactory.createXmlWriter(os, doc);
	}
	
}
