package com.tf.write.filter.rtf;

/**
 * Thrown when an RTF stream cannot be read as a document.
 */
public class RtfFileException extends Exception {

	/**
	 * Exception is serializable; this value marks the serialized form.
	 */
	private static final long serialVersionUID = 1L;

	public RtfFileException() {
		super();
	}

	public RtfFileException(String message) {
		super(message);
	}

	public RtfFileException(String message, Throwable cause) {
		super(message, cause);
	}
}
