/*
 * Lets a text importer be told which character encoding to read with.
 */
package com.tf.write.filter;

/**
 * IWriteTextImporter Interface
 *
 */
public interface IWriteTextImporter {

	public void setTextEncoding(String enc);
}
