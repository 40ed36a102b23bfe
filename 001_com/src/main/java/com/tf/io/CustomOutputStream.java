package com.tf.io;

import com.seltatec.io.IoUtil;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Output to an XFile that reaches the file only when committed: the bytes go to a temporary file
 * first, so a write that fails half way can be rolled back and leaves the file as it was.
 */
public class CustomOutputStream extends FilterOutputStream {

	private final XFile target;

	private final File temp;

	private boolean done;

	public CustomOutputStream(XFile target) throws IOException {
		this(target, File.createTempFile("tfo", ".out"));
	}

	private CustomOutputStream(XFile target, File temp) throws IOException {
		super(new BufferedOutputStream(new FileOutputStream(temp)));
		this.target = target;
		this.temp = temp;
	}

	/**
	 * Overridden so the array goes to the buffer in one call; FilterOutputStream would otherwise
	 * write it byte by byte.
	 */
	public void write(byte[] b, int off, int len) throws IOException {
		out.write(b, off, len);
	}

	/**
	 * Closes the stream and copies what was written to the file.
	 */
	public void commit() throws IOException {
		if (done)
			return;
		// Set first, so after a failed commit neither commit nor rollback runs again.
		done = true;
		// Closing flushes the buffer, so the temporary file is complete before it is copied.
		out.close();
		InputStream in = new FileInputStream(temp);
		try {
			OutputStream os = XFUtil.getOutputStream(target);
			try {
				IoUtil.copy(in, os);
			} finally {
				os.close();
			}
		} finally {
			in.close();
			temp.delete();
		}
	}

	/**
	 * Closes the stream and drops what was written; the file is not touched.
	 */
	public void rollback() {
		if (done)
			return;
		done = true;
		IoUtil.close(out);
		temp.delete();
	}

	/**
	 * Closing commits.
	 */
	public void close() throws IOException {
		// To discard the bytes, call rollback before close.
		commit();
	}
}
