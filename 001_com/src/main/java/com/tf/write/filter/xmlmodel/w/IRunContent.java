package com.tf.write.filter.xmlmodel.w;

import com.tf.write.filter.xmlmodel.IXMLExporter;

/**
 * Marks objects that can appear as run content and export XML.
 */
public interface IRunContent extends IXMLExporter{
}
