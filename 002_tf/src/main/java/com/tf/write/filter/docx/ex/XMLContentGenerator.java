/*
 * Contract for parts built by XMLHelper.generateXMLContent: the generator names the root element,
 * sets up namespaces before it is opened, and writes only the children inside it.
 */
package com.tf.write.filter.docx.ex;

import com.tf.io.xml.SimpleXmlSerializer;
import com.tf.write.filter.InvalidFormatException;

import java.io.IOException;

public interface XMLContentGenerator {

	public abstract String getRootElement();

	public abstract void initNamespaces(SimpleXmlSerializer xmlWriter)
			throws IllegalArgumentException, IllegalStateException, IOException;

	public abstract void exportExceptRoot(SimpleXmlSerializer serializer)
			throws DocxExportException, InvalidFormatException,
			IllegalArgumentException, IllegalStateException, IOException;

}
