/*
 * Marker type for picture content items that export themselves as XML.
 */
package com.tf.write.filter.xmlmodel.vml;

import com.tf.write.filter.xmlmodel.IXMLExporter;

public interface IPictContent extends IXMLExporter {}
