/*
 * Marker type for background pictures that export themselves as XML.
 */
package com.tf.write.filter.xmlmodel.vml;

import com.tf.write.filter.xmlmodel.IXMLExporter;

public interface IBgPict extends IXMLExporter {

}
