package com.tf.common.imageutil.mf;

/**
 * Thrown when metafile data cannot be read: a wrong signature, a record that runs past its length,
 * or a failure while loading.
 */
public class InvalidMetaFileException extends RuntimeException {

	/**
	 * Unchecked, so record loaders can throw it without declaring it.
	 */
	public InvalidMetaFileException(String message) {
		super(message);
	}
}
