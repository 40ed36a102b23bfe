/*
 * Checks a password against the standard security handler and writes the file key into the
 * caller's array. makeFileKey first uses the owner password to recover a user password from the
 * owner key, then passes that, or the given user password, to makeFileKey2. makeFileKey2 hashes it
 * and tests the result against the user key. fileKey is written on every attempt, so its contents
 * only count when the result is 1 or 2.
 */
package com.tf.thinkdroid.pdf.pdf;

/**
 * The key computations of the standard security handler (revisions 2 and 3) and the RC4 and MD5
 * primitives they use.
 */
final class Decrypt {

	/**
	 * Every password is padded to 32 bytes with these. In revision 2 the user key must decrypt to
	 * exactly them; in revision 3 their MD5 with the file ID is the check value.
	 */
	private static final byte[] passwordPad = {
		(byte) 0x28, (byte) 0xbf, (byte) 0x4e, (byte) 0x5e, (byte) 0x4e, (byte) 0x75, (byte) 0x8a, (byte) 0x41,
		(byte) 0x64, (byte) 0x00, (byte) 0x4e, (byte) 0x56, (byte) 0xff, (byte) 0xfa, (byte) 0x01, (byte) 0x08,
		(byte) 0x2e, (byte) 0x2e, (byte) 0x00, (byte) 0xb6, (byte) 0xd0, (byte) 0x68, (byte) 0x3e, (byte) 0x80,
		(byte) 0x2f, (byte) 0x0c, (byte) 0xa9, (byte) 0xfe, (byte) 0x64, (byte) 0x53, (byte) 0x69, (byte) 0x7a
	};

	private Decrypt() {
	}

	/**
	 * Makes the file key into fileKey. Returns 1 when the owner password was right, 2 when the
	 * user password (or the empty one) was, and 3 when neither was.
	 */
	static int makeFileKey(int encVersion, int encRevision, int keyLength, String ownerKey, String userKey,
			int permissions, String fileID, String ownerPassword, String userPassword, byte[] fileKey,
			boolean encryptMetadata) {
		// try the owner password: it decrypts the user password from the owner key
		if (ownerPassword != null) {
			// The MD5 digest is 16 bytes, so keyLength must be 1 to 16 for the RC4 calls below.
			// Only a revision of exactly 3 rehashes it 50 more times.
			byte[] test = md5(pad(ownerPassword), 32);
			if (encRevision == 3) {
				for (int i = 0; i < 50; ++i) {
					test = md5(test, 16);
				}
			}
			byte[] userPassword2;
			byte[] okey = bytes(ownerKey);
			if (encRevision == 2) {
				userPassword2 = rc4(test, keyLength, okey);
			} else {
				userPassword2 = okey;
				byte[] tmpKey = new byte[keyLength];
				// Any revision other than 2 comes here and runs 20 RC4 passes with i going from 19
				// down to 0. Each pass uses the digest bytes XORed with i as its key. Since RC4
				// with one key is its own inverse, this undoes passes made with i going from 0 up
				// to 19.
				for (int i = 19; i >= 0; --i) {
					for (int j = 0; j < keyLength; ++j) {
						tmpKey[j] = (byte) (test[j] ^ i);
					}
					userPassword2 = rc4(tmpKey, keyLength, userPassword2);
				}
			}
			// The recovered bytes become a one-char-per-byte String and are tested just like a
			// user password.
			if (makeFileKey2(encVersion, encRevision, keyLength, ownerKey, userKey, permissions, fileID,
					string(userPassword2), fileKey, encryptMetadata)) {
				return 1;
			}
		}
		// try the user password
		if (makeFileKey2(encVersion, encRevision, keyLength, ownerKey, userKey, permissions, fileID,
				userPassword, fileKey, encryptMetadata)) {
			return 2;
		}
		// Neither password matched, and fileKey still holds the key from the user-password
		// attempt.
		return 3;
	}

	/**
	 * The hash input is 32 padded password bytes, the first 32 chars of ownerKey, the permissions
	 * and the file ID. ownerKey and userKey each need at least 32 chars, or an array copy throws.
	 */
	private static boolean makeFileKey2(int encVersion, int encRevision, int keyLength, String ownerKey,
			String userKey, int permissions, String fileID, String userPassword, byte[] fileKey,
			boolean encryptMetadata) {
		byte[] id = fileID != null ? bytes(fileID) : new byte[0];
		// The buffer has spare room; only the first len bytes are hashed.
		byte[] buf = new byte[72 + id.length + 4];
		System.arraycopy(pad(userPassword), 0, buf, 0, 32);
		System.arraycopy(bytes(ownerKey), 0, buf, 32, 32);
		// The low byte goes first: -4 (0xFFFFFFFC) is stored as fc ff ff ff.
		buf[64] = (byte) (permissions & 0xff);
		buf[65] = (byte) ((permissions >> 8) & 0xff);
		buf[66] = (byte) ((permissions >> 16) & 0xff);
		buf[67] = (byte) ((permissions >> 24) & 0xff);
		System.arraycopy(id, 0, buf, 68, id.length);
		int len = 68 + id.length;
		if (encRevision >= 4 && !encryptMetadata) {
			buf[len++] = (byte) 0xff;
			buf[len++] = (byte) 0xff;
			buf[len++] = (byte) 0xff;
			buf[len++] = (byte) 0xff;
		}
		byte[] key = md5(buf, len);
		if (encRevision == 3) {
			for (int i = 0; i < 50; ++i) {
				// Each round hashes the first keyLength bytes of the previous 16-byte digest.
				key = md5(key, keyLength);
			}
		}
		System.arraycopy(key, 0, fileKey, 0, Math.min(keyLength, 16));

		// test the user password
		byte[] ukey = bytes(userKey);
		if (encRevision == 2) {
			byte[] test = rc4(fileKey, keyLength, ukey);
			for (int i = 0; i < 32; ++i) {
				if (test[i] != passwordPad[i]) {
					return false;
				}
			}
			return true;
		} else if (encRevision == 3) {
			byte[] test = new byte[32];
			System.arraycopy(ukey, 0, test, 0, 32);
			byte[] tmpKey = new byte[keyLength];
			for (int i = 19; i >= 0; --i) {
				for (int j = 0; j < keyLength; ++j) {
					tmpKey[j] = (byte) (fileKey[j] ^ i);
				}
				test = rc4(tmpKey, keyLength, test);
			}
			byte[] buf2 = new byte[32 + id.length];
			System.arraycopy(passwordPad, 0, buf2, 0, 32);
			System.arraycopy(id, 0, buf2, 32, id.length);
			byte[] hash = md5(buf2, buf2.length);
			for (int i = 0; i < 16; ++i) {
				if (test[i] != hash[i]) {
					return false;
				}
			}
			return true;
		}
		// Revisions other than 2 and 3 never pass this check, so makeFileKey then returns 3.
		return false;
	}

	/**
	 * Keeps the low 8 bits of up to 32 chars and fills the rest from the start of passwordPad. For
	 * example, "abc" gives a, b, c and then the first 29 pad bytes; null or empty gives the pad
	 * alone.
	 */
	private static byte[] pad(String password) {
		byte[] res = new byte[32];
		int n = 0;
		if (password != null) {
			n = Math.min(32, password.length());
			for (int i = 0; i < n; ++i) {
				res[i] = (byte) password.charAt(i);
			}
		}
		System.arraycopy(passwordPad, 0, res, n, 32 - n);
		return res;
	}

	private static byte[] bytes(String s) {
		byte[] b = new byte[s.length()];
		for (int i = 0; i < b.length; ++i) {
			b[i] = (byte) s.charAt(i);
		}
		return b;
	}

	/**
	 * The inverse of bytes for values 0 to 255; the mask turns negative bytes into chars 128 to
	 * 255.
	 */
	private static String string(byte[] b) {
		StringBuffer sb = new StringBuffer(b.length);
		for (int i = 0; i < b.length; ++i) {
			sb.append((char) (b[i] & 0xff));
		}
		return sb.toString();
	}

	static byte[] md5(byte[] data, int len) {
		java.security.MessageDigest md = DecryptStream.md5Digest();
		md.update(data, 0, len);
		return md.digest();
	}

	/**
	 * RC4 with the first keyLen bytes of key; encryption and decryption are the same.
	 */
	static byte[] rc4(byte[] key, int keyLen, byte[] data) {
		int[] s = new int[256];
		for (int i = 0; i < 256; ++i) {
			s[i] = i;
		}
		int j = 0;
		for (int i = 0; i < 256; ++i) {
			// The key schedule cycles over the first keyLen key bytes. A keyLen of 0 throws
			// ArithmeticException, and a key shorter than keyLen throws on indexing.
			j = (j + s[i] + (key[i % keyLen] & 0xff)) & 0xff;
			int t = s[i];
			s[i] = s[j];
			s[j] = t;
		}
		byte[] out = new byte[data.length];
		int x = 0, y = 0;
		for (int k = 0; k < data.length; ++k) {
			x = (x + 1) & 0xff;
			y = (y + s[x]) & 0xff;
			int t = s[x];
			s[x] = s[y];
			s[y] = t;
			out[k] = (byte) (data[k] ^ s[(s[x] + s[y]) & 0xff]);
		}
		return out;
	}
}
