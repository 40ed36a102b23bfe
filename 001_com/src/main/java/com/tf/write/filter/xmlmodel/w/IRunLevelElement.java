package com.tf.write.filter.xmlmodel.w;

import com.tf.write.filter.xmlmodel.IEndFragmentElt;
import com.tf.write.filter.xmlmodel.IStartFragmentElt;
import com.tf.write.filter.xmlmodel.IXMLExporter;

/**
 * Joins the start and end fragment roles with XML export.
 */
public interface IRunLevelElement extends IEndFragmentElt, IStartFragmentElt, IXMLExporter{
}
