/*
 * Reads a file as a stream that can jump to any byte offset, keeping the current offset in pointer
 * as bytes are read. Seeking forward skips ahead on the open stream. Seeking backward closes it,
 * opens a new stream on the same file and skips from the start. mark and reset go through seek, so
 * a mark stays usable however much is read after it.
 */
package com.tf.io;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;

public final class SeekableFileInputStream extends InputStream implements ISeekable {
	            
	private File file = null;
	private InputStream currStream = null;
	private long pointer = 0;
	private long markPos = -1;
	
	/**
	 * A missing file surfaces as an unchecked RuntimeException, since the constructor declares no
	 * checked exception.
	 */
	public SeekableFileInputStream(File file) {
		this.file = file;
		try {
			this.currStream = createStreamForFile(file);
		} catch ( FileNotFoundException e ) {
			throw new RuntimeException(e);
		}
	}
	
	/* (non-Javadoc)
	 * @see java.io.InputStream#read()
	 */
	public final int read() throws IOException {		
		int retval = currStream.read();
		// At end of stream the read returns -1 and pointer is left unchanged.
		if ( retval >= 0 ) pointer++;
		return retval;
	}

	/* (non-Javadoc)
	 * @see java.io.InputStream#read(byte[], int, int)
	 */
	@Override
	public final int read(byte[] b, int off, int len) throws IOException {
		int retval = currStream.read(b, off, len);
		if ( retval >= 0 ) {
			pointer += retval;
		}
		return retval;
	}
	
	/* (non-Javadoc)
	 * @see com.tf.io.ISeekable#getPointer()
	 */
	public final long getPointer() throws IOException {
		return pointer;
	}

	/* (non-Javadoc)
	 * @see com.tf.io.ISeekable#seek(long)
	 */
	public final void seek(long p) throws IOException {
		// The underlying stream cannot move backward, so a fresh stream is opened at offset zero
		// and skipped forward p bytes; for example, at pointer 100, seek(40) reopens the file and
		// skips 40.
		if ( p < pointer ) {
			currStream.close();
			currStream = createStreamForFile(file);
			currStream.skip(p);
		} else {
			int skip = (int) (p - pointer);
			currStream.skip(skip);
		}
		pointer = p;
	}

	/* (non-Javadoc)
	 * @see com.tf.io.ISeekable#size()
	 */
	public final int size() {
		return (int) file.length();
	}
		
	private static InputStream createStreamForFile(File f) throws FileNotFoundException {
		return new FileInputStream(f);
	}
	
	/* (non-Javadoc)
	 * @see java.io.InputStream#markSupported()
	 */
	public final boolean markSupported() {
		return true;
	}
	
	/* (non-Javadoc)
	 * @see java.io.InputStream#mark(int)
	 */
	public final void mark(int readlimit) {
		markPos = pointer;
	}
	
	/* (non-Javadoc)
	 * @see java.io.InputStream#reset()
	 */
	public final synchronized void reset() throws IOException {
		// markPos starts at -1, so reset before any mark does nothing.
		if ( markPos >= 0 ) seek(markPos);
	}

	public final int available() throws IOException {
		return (int) (size() - pointer);
	}

	public final void close() throws IOException {
		if ( currStream != null ) {
			currStream.close();
		}
	}
}
