/*
 * Gives access to the W_wordDocument model that an object holds.
 */
package com.tf.write.filter;

import com.tf.write.filter.xmlmodel.w.W_wordDocument;

public interface IW_wordDocumentContainer {

	W_wordDocument getW_wordDocument();
	
}
