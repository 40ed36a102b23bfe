/*
 * Presents a DecryptStream as a PDFStream by passing every call, including position and dictionary
 * queries, straight to the wrapped stream. The only state is that stream, and the constructor
 * resets it before any call can reach it.
 */
package com.tf.thinkdroid.pdf.pdf;

import java.io.IOException;

public final class WrapDecryptStream extends PDFStream
{
  DecryptStream stream;
  
  
  public WrapDecryptStream(DecryptStream stream)
  
  {
    super();
    this.stream = stream;
    // A null stream fails here, at construction, rather than on the first read.
    this.stream.reset();
  }


	@Override
	BaseStream getBaseStream() {
		return stream.getBaseStream();
	}


	@Override
	int getChar() {
		return stream.getChar();
	}


	@Override
	public PDFDict getDict() {
		return stream.getDict();
	}


	@Override
	int getLength() {
		return stream.getLength();
	}


	@Override
	int getPos() {
		return stream.getPos();
	}


	@Override
	int lookChar() {
		return stream.lookChar();
	}


	@Override
	public int read(byte[] buffer, int offset, int length) throws IOException {
		return this.stream.read(buffer, offset, length);
	}


	@Override
	void reset() {
		this.stream.reset();
	}


	@Override
	void setPos(int pos, int dir) {
		this.stream.setPos(pos, dir);
	}
}
