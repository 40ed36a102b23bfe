package com.seltatec.io;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Compound version of RoBinary. 
 * Presents several RoBinaries as one, in the given order.
 */
public final class CompoundRoBinary extends RoBinary {

	/**
	 * Order fixes the byte layout: the bytes of element 0 come first.
	 */
	private RoBinary[] binaries;
	
	/**
	 * Constructs an instance.
	 * The given instance's order will be preserved. It implies when reading or writing bytes in this class, 
	 * Active reading order is left to right, (e.g. is a RoBinary, is b, ...) 
	 * @param binaries
	 */
	public CompoundRoBinary(RoBinary... binaries) {
		if (binaries == null) throw new NullPointerException();
		
		this.binaries = binaries;
	}

    /**
     * Grows the array by one per call, copying it each time.
     */
    public final void addRoBinary(RoBinary binary){
        int offset = binaries.length;
        RoBinary[] tmp = new RoBinary[offset + 1];
		System.arraycopy(binaries, 0, tmp, 0, offset);
		tmp[offset] = binary;
        binaries = tmp;
	}

	
	public final byte[] copyToBytes(int position, int size) {
		byte[] buff = new byte[size];
		InputStream is = createInputStream();
		try {
			// skip and read may do less than asked; unread bytes stay zero.
			if (position > 0) is.skip(position);
			is.read(buff, 0, size);
		} catch (IOException e) {
			throw new RuntimeException(e);
		} finally {
			IoUtil.close(is);
		}
		return buff;
	}

	/**
	 * Creates a compound InputStream for all inner RoBinaries.
	 * Note that this method creates a new input stream for each call.
	 */
	public final InputStream createInputStream() {
		return new RoBinariesInputStream(binaries);
	}

	public final void dispose() {
		for (RoBinary bin : binaries) {
			bin.dispose();
		}
	}

	/**
	 * Walks the parts subtracting sizes; for example sizes 3 and 5 with pos 4 give byte 1 of the
	 * second part.
	 */
	public final byte get(int pos) {
		int loop = 0;
		while (loop < binaries.length) {
			int size = binaries[loop].getSize();
			if (pos < size) return binaries[loop].get(pos);
			pos -= size;
			loop++;
		}
		
		throw new IndexOutOfBoundsException();
	}

	public final byte[] getBytes() {
		return copyToBytes();
	}

	/**
	 * Parts reporting a size of zero or less add nothing.
	 */
	public final int getSize() {
		int size = 0;
		for (RoBinary bin : binaries) {
			int s = bin.getSize();
			if(s > 0)	size += s;
		}
		return size;
	}

	public final void writeTo(OutputStream os) throws IOException {
		final InputStream is = createInputStream();
		try {
			IoUtil.copy(is, os);
		} finally {
			IoUtil.close(is);
		}
	}
}
