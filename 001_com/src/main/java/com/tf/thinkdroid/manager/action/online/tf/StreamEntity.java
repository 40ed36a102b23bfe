/*
 * Copies the stream to the connection in 4096-byte chunks, counting down the declared length.
 * setAbort may be called from another thread, which is why the flag is volatile. The flag is
 * checked after each read, so an abort stops the write at the next chunk.
 */
package com.tf.thinkdroid.manager.action.online.tf;

import org.apache.http.entity.InputStreamEntity;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * The body of an upload, streamed from a file. Once aborted (by the upload's time-out), writing
 * stops with an IOException.
 */
public final class StreamEntity extends InputStreamEntity {

	private volatile boolean abort;

	public StreamEntity(InputStream in, long length) {
		super(in, length);
	}

	public void setAbort(boolean abort) {
		this.abort = abort;
	}

	@Override
	public void writeTo(OutputStream out) throws IOException {
		InputStream in = getContent();
		try {
			byte[] buf = new byte[4096];
			long remaining = getContentLength();
			int len;
			// A negative length means the length is unknown, and reads run to the end of the
			// stream. A positive length caps each read at what remains; 5000 reads 4096 bytes,
			// then 904.
			while ((remaining < 0 || remaining > 0) && (len = in.read(buf, 0,
					remaining < 0 ? buf.length : (int) Math.min(buf.length, remaining))) != -1) {
				if (abort) {
					throw new IOException("upload aborted");
				}
				out.write(buf, 0, len);
				if (remaining > 0) {
					remaining -= len;
				}
			}
			out.flush();
		} finally {
			// The input is closed on completion, on abort and on a failed read or write alike.
			in.close();
		}
	}
}
