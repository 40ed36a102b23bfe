/*
 * Lets an importer register listeners for fast document loading events.
 */
package com.tf.write.filter;

import com.tf.write.model.event.IFastDocumentLoadListener;

/**
 * IFastLoadingImporter Interface
 */
public interface IFastLoadingImporter {
	
	public void addIFastLoadingListener(IFastDocumentLoadListener listener);

}
