package com.seltatec.io;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Output of a document session: written either to a temporary file of the session or, when no
 * file is given, to memory. getBinary hands the written bytes back as a RoBinary.
 */
public final class SessionOutputStream extends FilterOutputStream {

	private final File file;

	public SessionOutputStream(OutputStream out, File file) {
		super(out);
		this.file = file;
	}

	/**
	 * Hands whole blocks to out; FilterOutputStream's own version writes them one byte at a time.
	 */
	public final void write(byte[] b, int off, int len) throws IOException {
		out.write(b, off, len);
	}

	/**
	 * The bytes written so far. For a file, close or flush the stream first.
	 */
	public final RoBinary getBinary() {
		if (file != null)
			return RoBinary.createFileRoBinary(file);
		// Without a file, out must be a ByteArrayOutputStream, or this cast fails.
		return RoBinary.createByteArrayBinary(((ByteArrayOutputStream) out).toByteArray());
	}

	/**
	 * The file written to, or null when the bytes are kept in memory.
	 */
	public final File getFile() {
		return file;
	}
}
