package com.tf.drawing.openxml.drawingml.ex.exporters;

import com.tf.base.TFLog;

import java.io.IOException;
import java.io.Writer;

/**
 * Base for writers of one DrawingML element; subclasses set the tag name and namespace, which stay
 * null otherwise.
 */
public abstract class DrawingMLTagExporter<ObjectType> {

    public ObjectType object = null;

	protected String tagName = null;

	protected String namespace = null;

	public DrawingMLTagExporter(ObjectType object) {
		super();
		this.object = object;
	}

	final public String getTagName() {
		return this.tagName;
	}

	final public String getNamespace() {
		return this.namespace;
	}
	
	/**
	 * Does nothing by default; subclasses that have child content override it.
	 */
	protected void exportContents(Writer writer) {
	}

	/**
	 * Writes the given text, escaped for XML.
	 */
	protected final void exportContent(Writer writer, String str) {
		try {
			writer.write(DrawingMLTagExporter.toXMLString(str));
        }
        catch (IOException e) {
            TFLog.warn(TFLog.Category.DRAWING, e.getMessage(), e);
        }
	}

	/**
	 * Throws NullPointerException when num is null; a failed write is only logged, so output may
	 * be cut short without the caller knowing.
	 */
	protected static void exportContent(Writer writer, Integer num) {
		try {
			writer.write(num.toString());
        }
        catch (IOException e) {
            TFLog.warn(TFLog.Category.DRAWING, e.getMessage(), e);
        }
	}

	/**
	 * Escapes the XML special characters of the given text.
	 */
	protected static String toXMLString(String str) {
		// Every quote and apostrophe is escaped too, so the result can go into attribute values as
		// well as text. For example, a<b&"c" becomes a&lt;b&amp;&quot;c&quot;.
		StringBuffer result = new StringBuffer();
		for (int i = 0; i < str.length(); i++) {
			char c = str.charAt(i);
			if (c == '<') {
				result.append("&lt;");
			}
			else if (c == '>') {
				result.append("&gt;");
			}
			else if (c == '&') {
				result.append("&amp;");
			}
			else if (c == '\"') {
				result.append("&quot;");
			}
			else if (c == '\'') {
				result.append("&apos;");
			}
			else {
				result.append(c);
            }
		}
		return result.toString();
	}
}
