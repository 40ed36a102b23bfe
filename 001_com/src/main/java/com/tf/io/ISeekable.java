package com.tf.io;

import java.io.IOException;

/**
 * A stream that can tell and move its read position.
 */
public interface ISeekable {

	/**
	 * The position of the next byte read, from the start of the stream.
	 */
	public long getPointer() throws IOException;

	/**
	 * Moves the read position to pos, from the start of the stream.
	 */
	public void seek(long pos) throws IOException;

	/**
	 * The length of the whole stream in bytes.
	 */
	public int size();
}
