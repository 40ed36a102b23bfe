package com.tf.write.filter.doc;

import java.nio.charset.Charset;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * RC4 encryption of a Word 97-2003 file (the 52-byte header at the start of the table stream:
 * version, salt, encrypted verifier and its encrypted MD5). Checks a password against the header
 * and decrypts the streams, re-keying every 512 bytes.
 */
public final class DocEncryptedFileMgr {

    private static final int HEADER_SIZE = 52;
    private static final int FIB_CLEAR_SIZE = 68;
    private static final int BLOCK_SIZE = 512;

    /** First five bytes of MD5(16 x (first five bytes of MD5(password) + salt)). */
    private byte[] truncatedHash;
    private byte[] tableStream;

    public final boolean passwordCheck(String password, byte[] table) {
        // The full 52-byte header is needed, because the verifier and its hash end at byte 52.
        if (table == null || table.length < HEADER_SIZE) {
            return false;
        }
        byte[] salt = new byte[16];
        // The salt is 16 bytes at offset 4.
        System.arraycopy(table, 4, salt, 0, 16);
        byte[] hash = md5(password.getBytes(Charset.forName("UTF-16LE")));
        // Sixteen runs of 21 bytes (5 hash bytes plus 16 salt bytes) give 336 bytes.
        byte[] buffer = new byte[16 * 21];
        for (int i = 0; i < 16; i++) {
            System.arraycopy(hash, 0, buffer, i * 21, 5);
            System.arraycopy(salt, 0, buffer, i * 21 + 5, 16);
        }
        byte[] truncated = new byte[5];
        System.arraycopy(md5(buffer), 0, truncated, 0, 5);

        byte[] verifier = new byte[32];
        // The 16-byte verifier at 20 and its 16-byte hash at 36 are decrypted in one RC4 run with
        // the block 0 key. The hash needs the keystream to carry on from the verifier, so
        // decrypting them separately would give wrong bytes.
        System.arraycopy(table, 20, verifier, 0, 32);
        rc4(blockKey(truncated, 0), verifier, 0, 32);
        // The MD5 of the first 16 decrypted bytes must equal the second 16 bytes.
        byte[] verifierHash = md5(verifier, 16);
        for (int i = 0; i < 16; i++) {
            if (verifierHash[i] != verifier[16 + i]) {
                return false;
            }
        }
        // The key is kept only after a match. Until then decodeStream returns data unchanged.
        truncatedHash = truncated;
        tableStream = table;
        return true;
    }

    /**
     * Decrypts a whole stream. The clear parts stay as they are: the encryption header of the
     * table stream and the first 68 bytes of the main stream's FIB.
     */
    public final byte[] decodeStream(byte[] data) {
        if (truncatedHash == null || data == null) {
            return data;
        }
        int clear = 0;
        // This is an identity test: only the exact array given to passwordCheck keeps its header
        // clear. A copy of it would be decrypted whole.
        if (data == tableStream) {
            clear = HEADER_SIZE;
        } else if (data.length >= 2 && (data[0] & 0xff) == 0xec && (data[1] & 0xff) == 0xa5) {
            clear = FIB_CLEAR_SIZE;
        }
        byte[] out = data.clone();
        // Block n covers bytes n*512 up to the next block and uses its own key, restarting the
        // keystream. For example, bytes 1024..1535 use block 2. The last block may be short.
        for (int block = 0; block * BLOCK_SIZE < out.length; block++) {
            int start = block * BLOCK_SIZE;
            rc4(blockKey(truncatedHash, block), out, start, Math.min(BLOCK_SIZE, out.length - start));
        }
        // The clear parts are decrypted with everything else, which keeps block numbering aligned,
        // then restored from the input.
        System.arraycopy(data, 0, out, 0, Math.min(clear, data.length));
        return out;
    }

    private static byte[] blockKey(byte[] truncated, int block) {
        byte[] input = new byte[9];
        System.arraycopy(truncated, 0, input, 0, 5);
        // The block number follows the five hash bytes in little-endian order.
        input[5] = (byte) block;
        input[6] = (byte) (block >> 8);
        input[7] = (byte) (block >> 16);
        input[8] = (byte) (block >> 24);
        return md5(input);
    }

    private static void rc4(byte[] key, byte[] data, int offset, int length) {
        int[] s = new int[256];
        for (int i = 0; i < 256; i++) {
            s[i] = i;
        }
        for (int i = 0, j = 0; i < 256; i++) {
            j = (j + s[i] + (key[i % key.length] & 0xff)) & 0xff;
            int t = s[i];
            s[i] = s[j];
            s[j] = t;
        }
        // The keystream is XORed in, so the same call both encrypts and decrypts.
        for (int n = 0, i = 0, j = 0; n < length; n++) {
            i = (i + 1) & 0xff;
            j = (j + s[i]) & 0xff;
            int t = s[i];
            s[i] = s[j];
            s[j] = t;
            data[offset + n] ^= (byte) s[(s[i] + s[j]) & 0xff];
        }
    }

    private static byte[] md5(byte[] data) {
        return md5(data, data.length);
    }

    private static byte[] md5(byte[] data, int length) {
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            md.update(data, 0, length);
            return md.digest();
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform is required to provide MD5.
            throw new IllegalStateException(e);
        }
    }
}
