package com.tf.cvcalc.filter;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * The RC4 encryption of BIFF8 workbooks (the FILEPASS record with an RC4 header).
 * <p>
 * The key is derived from the password and the salt of the FILEPASS record: the MD5 of the
 * password (UTF-16LE), cut to 5 bytes, is hashed sixteen times together with the salt; its first
 * 5 bytes and the block number give the RC4 key of every 1024-byte block of the stream. A
 * password is right when the decrypted verifier hashes to the decrypted verifier hash.
 */
public final class EncryptedFileMgr {

    private static final int BLOCK_SIZE = 1024;

    /** the first 5 bytes of the key digest of the accepted password */
    private byte[] keyDigest;

    /**
     * Checks the password against the FILEPASS data and keeps its key when it is right.
     * 
     * @param password the password
     * @param docKey the FILEPASS data from the RC4 header on: version (4 bytes), salt (16),
     *            encrypted verifier (16), encrypted verifier hash (16)
     * @return whether the password opens the workbook
     */
    public final boolean passwordCheck(String password, byte[] docKey) {
        byte[] salt = new byte[16];
        byte[] verifier = new byte[16];
        byte[] verifierHash = new byte[16];
        // docKey must hold at least 52 bytes: salt at 4, verifier at 20, verifier hash at 36.
        System.arraycopy(docKey, 4, salt, 0, 16);
        System.arraycopy(docKey, 20, verifier, 0, 16);
        System.arraycopy(docKey, 36, verifierHash, 0, 16);

        byte[] digest = createKeyDigest(password, salt);
        // One RC4 stream of block 0 decrypts the verifier and then the hash, so the hash uses key
        // bytes 16 to 31. Separate streams would give different bytes.
        RC4 rc4 = new RC4(createBlockKey(digest, 0));
        rc4.process(verifier, 0, verifier.length);
        rc4.process(verifierHash, 0, verifierHash.length);

        byte[] check = md5().digest(verifier);
        if (MessageDigest.isEqual(check, verifierHash)) {
            // The key is kept only on success; a wrong password leaves any key accepted earlier.
            keyDigest = digest;
            return true;
        }
        return false;
    }

    /**
     * Decrypts the Workbook stream with the key of the accepted password. Record headers stay as
     * they are, and so do the records stored in clear (BOF, FILEPASS, UsrExcl, FileLock,
     * InterfaceHdr, RRDInfo, RRDHead) and the stream position at the start of BoundSheet8.
     */
    public final byte[] decodeStream(byte[] stream) {
        if (keyDigest == null) {
            // Without an accepted password the same array comes back, not a copy.
            return stream;
        }
        byte[] out = stream.clone();
        // Key stream positions are offsets from the start of the stream, record headers included.
        Keystream keys = new Keystream(keyDigest);
        int pos = 0;
        // Fewer than 4 trailing bytes cannot hold a header and are left as they are.
        while (pos + 4 <= out.length) {
            int type = (out[pos] & 0xFF) | ((out[pos + 1] & 0xFF) << 8);
            int size = (out[pos + 2] & 0xFF) | ((out[pos + 3] & 0xFF) << 8);
            int dataStart = pos + 4;
            // A record cut short by the end of the stream is decrypted up to that end.
            int dataEnd = Math.min(out.length, dataStart + size);
            int clearEnd = dataStart;
            switch (type) {
            case 0x0809: // BOF
            case 0x002F: // FILEPASS
            case 0x0194: // UsrExcl
            case 0x0195: // FileLock
            case 0x00E1: // InterfaceHdr
            case 0x0196: // RRDInfo
            case 0x0138: // RRDHead
                clearEnd = dataEnd;
                break;
            case 0x0085: // BoundSheet8: lbPlyPos
                // Only the first 4 bytes stay clear; the rest of BoundSheet8 is decrypted.
                clearEnd = Math.min(dataEnd, dataStart + 4);
                break;
            default:
                break;
            }
            // Every data byte has its own key stream position; only bytes at or past clearEnd are
            // changed.
            for (int i = dataStart; i < dataEnd; i++) {
                byte k = keys.at(i);
                if (i >= clearEnd) {
                    out[i] ^= k;
                }
            }
            // Moves on by the declared size, so a record cut short by the end finishes the loop.
            pos = dataStart + size;
        }
        return out;
    }

    private static byte[] createKeyDigest(String password, byte[] salt) {
        byte[] passwordBytes;
        try {
            // UTF-16LE is written without a byte order mark.
            passwordBytes = password.getBytes("UTF-16LE");
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
        MessageDigest md5 = md5();
        byte[] hash = md5.digest(passwordBytes);
        // Sixteen rounds of the first 5 hash bytes plus the 16-byte salt: 16 × 21 = 336 bytes
        // hashed.
        for (int i = 0; i < 16; i++) {
            md5.update(hash, 0, 5);
            md5.update(salt);
        }
        byte[] result = new byte[5];
        System.arraycopy(md5.digest(), 0, result, 0, 5);
        return result;
    }

    private static byte[] createBlockKey(byte[] keyDigest, int block) {
        MessageDigest md5 = md5();
        md5.update(keyDigest);
        // The block number as 4 little-endian bytes: block 1 gives 01 00 00 00.
        md5.update(new byte[] { (byte) block, (byte) (block >> 8), (byte) (block >> 16), (byte) (block >> 24) });
        return md5.digest();
    }

    private static MessageDigest md5() {
        try {
            return MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * The RC4 key stream over the whole stream: a new key every 1024 bytes.
     */
    private static final class Keystream {
        private final byte[] keyDigest;
        private int block = -1;
        private int offset;
        private RC4 rc4;

        Keystream(byte[] keyDigest) {
            this.keyDigest = keyDigest;
        }

        byte at(int position) {
            // Position 2500 is byte 452 of block 2.
            int b = position / BLOCK_SIZE;
            int o = position % BLOCK_SIZE;
            // A new block, or a step backwards, restarts RC4 with that block's key; forward steps
            // only skip ahead.
            if (b != block || o < offset) {
                block = b;
                offset = 0;
                rc4 = new RC4(createBlockKey(keyDigest, b));
            }
            byte k = 0;
            // offset counts the bytes drawn in this block; drawing runs up to and including o and
            // returns the last byte.
            while (offset <= o) {
                k = rc4.next();
                offset++;
            }
            return k;
        }
    }

    private static final class RC4 {
        private final int[] s = new int[256];
        private int i;
        private int j;

        RC4(byte[] key) {
            for (int n = 0; n < 256; n++) {
                s[n] = n;
            }
            for (int n = 0, m = 0; n < 256; n++) {
                // The RC4 key schedule; key bytes are used in a cycle, here the 16 bytes of the
                // MD5.
                m = (m + s[n] + (key[n % key.length] & 0xFF)) & 0xFF;
                int t = s[n];
                s[n] = s[m];
                s[m] = t;
            }
        }

        byte next() {
            i = (i + 1) & 0xFF;
            j = (j + s[i]) & 0xFF;
            int t = s[i];
            s[i] = s[j];
            s[j] = t;
            return (byte) s[(s[i] + s[j]) & 0xFF];
        }

        void process(byte[] data, int from, int length) {
            for (int n = from; n < from + length; n++) {
                data[n] ^= next();
            }
        }
    }
}
