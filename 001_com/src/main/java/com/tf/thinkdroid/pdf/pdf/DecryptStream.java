/*
 * On reset, all bytes of the wrapped stream are read into memory and transformed in one pass with
 * the per-object key. getChar, lookChar, getLength and readFully then serve from that buffer, and
 * calling any of them first runs reset itself. md5Digest also supplies MD5 to Decrypt.
 */
package com.tf.thinkdroid.pdf.pdf;

import java.io.ByteArrayOutputStream;
import java.security.MessageDigest;
import java.security.SecureRandom;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * Decrypts (or, after setEncrypting(true), encrypts) the data of one object with the key made
 * from the file key and the object number and generation. encAlgorithm 0 is RC4, 1 is AES-128
 * in CBC mode with the IV in the first 16 bytes.
 */
public final class DecryptStream extends FilterStream {
	private final byte[] objKey;
	private final int objKeyLength;
	private final int encAlgorithm;
	private boolean encrypting;
	private byte[] buf;
	private int bufPtr;

	DecryptStream(PDFStream str, byte[] fileKey, int encAlgorithm, int keyLength, int objNum, int objGen) {
		super(str);
		this.encAlgorithm = encAlgorithm;

		// object key: file key, low 3 bytes of the number, low 2 bytes of the generation
		int n = keyLength;
		byte[] k = new byte[n + 9];
		System.arraycopy(fileKey, 0, k, 0, n);
		k[n] = (byte) (objNum & 0xff);
		k[n + 1] = (byte) ((objNum >> 8) & 0xff);
		k[n + 2] = (byte) ((objNum >> 16) & 0xff);
		k[n + 3] = (byte) (objGen & 0xff);
		k[n + 4] = (byte) ((objGen >> 8) & 0xff);
		int len = n + 5;
		if (encAlgorithm == 1) {
			k[n + 5] = 0x73;	// 's'
			k[n + 6] = 0x41;	// 'A'
			k[n + 7] = 0x6c;	// 'l'
			k[n + 8] = 0x54;	// 'T'
			len = n + 9;
		}
		byte[] digest = Decrypt.md5(k, len);
		// The object key is the file key length plus 5, capped at 16. For example, a 5-byte file
		// key gives a 10-byte object key. The four AES bytes never add to this length.
		objKeyLength = Math.min(n + 5, 16);
		objKey = new byte[objKeyLength];
		System.arraycopy(digest, 0, objKey, 0, objKeyLength);
	}

	/**
	 * Only the AES path reads this flag, and only during reset, so it must be set before the first
	 * read.
	 */
	final void setEncrypting(boolean encrypting) {
		this.encrypting = encrypting;
	}

	final void reset() {
		str.reset();
		ByteArrayOutputStream baos = new ByteArrayOutputStream(1024);
		int c;
		while ((c = str.getChar()) != -1) {
			baos.write(c);
		}
		byte[] data = baos.toByteArray();
		// Any value other than 1 uses RC4, which works the same in both directions.
		if (encAlgorithm == 1) {
			buf = aes(data);
		} else {
			buf = Decrypt.rc4(objKey, objKeyLength, data);
		}
		bufPtr = 0;
	}

	private byte[] aes(byte[] data) {
		try {
			Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
			SecretKeySpec key = new SecretKeySpec(objKey, 0, objKeyLength, "AES");
			if (encrypting) {
				byte[] iv = new byte[16];
				// A fresh random IV is made on every reset and written ahead of the ciphertext, so
				// encrypting the same data twice gives different bytes.
				new SecureRandom().nextBytes(iv);
				cipher.init(Cipher.ENCRYPT_MODE, key, new IvParameterSpec(iv));
				byte[] enc = cipher.doFinal(data);
				byte[] res = new byte[16 + enc.length];
				System.arraycopy(iv, 0, res, 0, 16);
				System.arraycopy(enc, 0, res, 16, enc.length);
				return res;
			}
			// Fewer than 32 bytes cannot hold the IV plus one block, so nothing is returned.
			if (data.length < 32) {
				return new byte[0];
			}
			cipher.init(Cipher.DECRYPT_MODE, key, new IvParameterSpec(data, 0, 16));
			// A trailing partial block is dropped: 16 + 37 bytes decrypt only 32.
			int len = (data.length - 16) & ~15;
			return cipher.doFinal(data, 16, len);
		} catch (Exception e) {
			// Bad padding or any other cipher failure yields empty data instead of an exception.
			PDFError.error(-1, "AES decryption failed: " + e.getMessage());
			return new byte[0];
		}
	}

	final int getChar() {
		if (buf == null) {
			reset();
		}
		return bufPtr < buf.length ? (buf[bufPtr++] & 0xff) : -1;
	}

	final int lookChar() {
		if (buf == null) {
			reset();
		}
		return bufPtr < buf.length ? (buf[bufPtr] & 0xff) : -1;
	}

	/**
	 * Returns an offset into the transformed buffer, not a file position.
	 */
	final int getPos() {
		return bufPtr;
	}

	final int getLength() {
		if (buf == null) {
			reset();
		}
		return buf.length;
	}

	/**
	 * The whole (de|en)crypted data, from the start.
	 */
	final byte[] readFully() {
		if (buf == null) {
			reset();
		}
		// Returns a copy, so callers cannot change the buffer; bufPtr does not move.
		byte[] res = new byte[buf.length];
		System.arraycopy(buf, 0, res, 0, buf.length);
		return res;
	}

	final void close() {
		super.close();
	}

	static MessageDigest md5Digest() {
		try {
			return MessageDigest.getInstance("MD5");
		} catch (Exception e) {
			throw new InternalException("MD5 not available");
		}
	}
}
