/*
 * Inflates the whole wrapped flate stream into a byte array the first time getDict, getLength or
 * read needs it, then serves read from an in-memory stream over those bytes. The dictionary is
 * copied at construction so that /Length can be set to the inflated size without writing into the
 * wrapped stream's dictionary. getChar, lookChar, getPos, setPos and getBaseStream still go to the
 * wrapped stream.
 */
package com.tf.thinkdroid.pdf.pdf;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;

public final class WrapFastFlateStream extends PDFStream {

	FastFlateStream flateStream;
	byte[] streamData;
	PDFDict dict;
	ByteArrayInputStream bais;

	public WrapFastFlateStream(FastFlateStream flateStream) {
		super();

		this.flateStream = flateStream;
		// The copy shares the wrapped dictionary's XRef and values but is a separate map.
		dict = new PDFDict(this.flateStream.getDict().getXRef());
		for (Object k : this.flateStream.getDict().keySet()) {
			dict.put(k, this.flateStream.getDict().get(k));
		}
	}

	private void inflate() {
		try {
			byte buffer[] = new byte[64];
			int bytesRead;
			ByteArrayOutputStream baos = new ByteArrayOutputStream();
			// Rewinds first so the byte array holds the stream from its start.
			flateStream.reset();

			// Stops on 0 as well as on -1, so a read that returns nothing ends the copy.
			while ((bytesRead = flateStream.read(buffer, 0, buffer.length)) > 0) {
				baos.write(buffer, 0, bytesRead);

			}
			baos.flush();
			baos.close();

			streamData = new byte[baos.size()];
			System.arraycopy(baos.toByteArray(), 0, streamData, 0, baos.size());
			bais = new ByteArrayInputStream(streamData);
			// /Length now gives the decoded size, not the encoded one.
			dict.put("/Length", new Integer(streamData.length));
		} catch (IOException e) {
		}
	}

	@Override
	BaseStream getBaseStream() {
		return flateStream.getBaseStream();
	}

	@Override
	int getChar() {
		return flateStream.getChar();
	}

	@Override
	public PDFDict getDict() {
		if (streamData == null)
			inflate();
		return dict;
	}

	@Override
	int getLength() {
		if (streamData == null)
			inflate();
		// An IOException during inflation leaves streamData null, so the length reads as 0 and
		// inflation is tried again on the next call.
		return (streamData == null ? 0 : streamData.length);
	}

	@Override
	int getPos() {
		return flateStream.getPos();
	}

	@Override
	int lookChar() {
		return flateStream.lookChar();
	}

	@Override
	public int read(byte[] buffer, int offset, int length) throws IOException {
		if (streamData == null)
			inflate();
		// bais is created together with streamData, so it is never null here.
		return (streamData == null ? 0 : bais.read(buffer, offset, length));
	}

	@Override
	void reset() {
		flateStream.reset();
		// ByteArrayInputStream.reset returns to its mark, which is position 0 unless a mark was
		// set.
		if (bais != null)
			bais.reset();
	}

	@Override
	void setPos(int pos, int dir) {
		flateStream.setPos(pos, dir);
	}
}
