/*
 * Serves a read-only binary from one byte array held by reference, so reads, copies and streams
 * all index into that array; dispose drops the array, so no accessor may be called afterwards.
 */
package com.seltatec.io;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public final class ByteArrayRoBinary extends RoBinary {
		
	private byte[] source = null;
	
	/**
	 * Creates an instance of ByteArrayRoBinary. 
	 * @param src
	 */
	public ByteArrayRoBinary(byte[] src) {
		this.source = src;
	}

	/*
	 * Create an individual input stream. 
	 */
	public final InputStream createInputStream() {
		return new SeekableByteArrayInputStream(source);
	}
	
	public final void dispose() {
		source = null;
	}
	
	public final int getSize() {
		return source.length;
	}
	
	/**
	 * Throws IndexOutOfBoundsException when offset plus length passes the array end; e.g. offset 4
	 * and length 3 copy source[4] to source[6].
	 */
	public final byte[] copyToBytes(int offset, int length) {
		byte[] copied = new byte[length];
		System.arraycopy(source, offset, copied, 0, length);
		return copied;
	}
	
	public final byte get(int pos) {
		return source[pos];
	}

	public final void writeTo(OutputStream os) throws IOException {
		os.write(source);
	}
	
	/**
	 * Returns the live array, so writes through it change what this binary returns.
	 */
	public final byte[] getInternalBytes(){
		return source;
	}
	
	public final byte[] getBytes() {
		return source;
	}
}
