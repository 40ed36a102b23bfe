/*
 * The constructor reads both streams of the compound file into memory. By the version numbers at
 * the start of EncryptionInfo, it fills either the standard or the agile fields, and the agile
 * flag then picks the path in verify and decrypt. verify derives a key from the password, checks
 * it against the stored verifier and keeps it in secretKey, the only state decrypt needs besides
 * the package bytes. decrypt must therefore follow a successful verify; it strips the 8-byte size
 * prefix, decrypts the rest in one ECB pass or in 4096-byte CBC segments, and cuts the result to
 * the stated size.
 */
package com.tf.common.filter.crypto;

import com.seltatec.io.DocumentSession;
import com.seltatec.io.RoBinary;
import com.seltatec.ole.StorageEntry;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.StringReader;
import java.io.UnsupportedEncodingException;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.util.Arrays;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.apache.poi.poifs.filesystem.DirectoryEntry;
import org.apache.poi.poifs.filesystem.DocumentEntry;
import org.apache.poi.poifs.filesystem.DocumentInputStream;
import org.apache.poi.poifs.filesystem.POIFSFileSystem;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * Opens a password-protected Office Open XML file (docx, xlsx, pptx). Such a file is an OLE
 * compound file whose EncryptionInfo stream describes the encryption and whose EncryptedPackage
 * stream holds the zip package encrypted; both the standard encryption of Office 2007 (AES, SHA-1)
 * and the agile encryption of Office 2010 and later (AES, SHA-1 to SHA-512, an XML descriptor) are
 * read. verify tells whether a password opens the file; decrypt then gives the zip package.
 */
public class OpenXMLDecryptHandler {

    private static final String ENCRYPTION_INFO = "EncryptionInfo";
    private static final String ENCRYPTED_PACKAGE = "EncryptedPackage";

    /**
     * isEncrypted compares the first eight bytes of the binary with this signature before trying
     * to parse it as a compound file.
     */
    private static final byte[] OLE_SIGNATURE = { (byte) 0xD0, (byte) 0xCF, 0x11, (byte) 0xE0, (byte) 0xA1, (byte) 0xB1, 0x1A, (byte) 0xE1 };

    /** Block keys of the agile encryption's password key encryptor. */
    private static final byte[] BLOCK_VERIFIER_INPUT = { (byte) 0xfe, (byte) 0xa7, (byte) 0xd2, 0x76, 0x3b, 0x4b, (byte) 0x9e, 0x79 };
    private static final byte[] BLOCK_VERIFIER_VALUE = { (byte) 0xd7, (byte) 0xaa, 0x0f, 0x6d, 0x30, 0x61, 0x34, 0x4e };
    private static final byte[] BLOCK_KEY_VALUE = { 0x14, 0x6e, 0x0b, (byte) 0xe7, (byte) 0xab, (byte) 0xac, (byte) 0xd0, (byte) 0xd6 };

    /** Segment length of the agile encrypted package. */
    private static final int SEGMENT_LENGTH = 4096;

    /**
     * Passed on to RoBinary.createRoBinary for the decrypted package.
     */
    private final DocumentSession session;

    /**
     * The whole EncryptedPackage stream: an 8-byte little-endian size of the plain package,
     * followed by the cipher text.
     */
    private final byte[] encryptedPackage;

    /**
     * True for version 4.4 and false for the standard versions.
     */
    private final boolean agile;

    // standard encryption
    private int keySize;
    private byte[] salt;
    private byte[] encryptedVerifier;
    private byte[] encryptedVerifierHash;

    // agile encryption: the key data and the password key encryptor
    private String keyDataHash;
    /**
     * Cipher block size in bytes; it sizes each segment IV and rounds segment lengths down to
     * whole blocks.
     */
    private int keyDataBlockSize;
    private byte[] keyDataSalt;
    private int spinCount;
    private String passwordHash;
    private int passwordKeyBits;
    private int passwordBlockSize;
    private int passwordHashSize;
    private byte[] passwordSalt;
    private byte[] encryptedVerifierHashInput;
    private byte[] encryptedVerifierHashValue;
    private byte[] encryptedKeyValue;

    /** The key found by verify. */
    private byte[] secretKey;

    /**
     * Whether the binary is an encrypted Office Open XML file: an OLE compound file with both an
     * EncryptionInfo and an EncryptedPackage stream. A zip package gives false at once.
     */
    public static boolean isEncrypted(RoBinary binary, DocumentSession session) {
        // A null binary, or one too short to hold the signature, gives false without reading
        // anything.
        if (binary == null || binary.getSize() < OLE_SIGNATURE.length) {
            return false;
        }
        for (int i = 0; i < OLE_SIGNATURE.length; i++) {
            if (binary.get(i) != OLE_SIGNATURE[i]) {
                return false;
            }
        }
        InputStream in = binary.createInputStream();
        try {
            // A stream that POIFS cannot parse raises an IOException, which gives false; the
            // finally closes the stream on every path.
            DirectoryEntry root = new POIFSFileSystem(in).getRoot();
            return root.hasEntry(ENCRYPTION_INFO) && root.hasEntry(ENCRYPTED_PACKAGE);
        } catch (IOException e) {
            return false;
        } finally {
            try {
                in.close();
            } catch (IOException e) {
            }
        }
    }

    /**
     * Whether the OLE storage holds an encrypted Office Open XML package.
     */
    public static boolean isEncrypted(StorageEntry root) {
        // Both entries must be present; either one alone is not taken as encrypted.
        return root.getEntry(ENCRYPTION_INFO) != null && root.getEntry(ENCRYPTED_PACKAGE) != null;
    }

    /**
     * Reads the encryption of the file; throws IOException when it is not an encrypted package or
     * its encryption is of an unknown kind.
     */
    public OpenXMLDecryptHandler(RoBinary binary, DocumentSession session) throws IOException {
        this.session = session;
        // Both streams are read whole before the stream is closed, so later calls need no further
        // reading; POIFS errors propagate as IOException.
        InputStream in = binary.createInputStream();
        byte[] info;
        try {
            DirectoryEntry root = new POIFSFileSystem(in).getRoot();
            info = read(root, ENCRYPTION_INFO);
            encryptedPackage = read(root, ENCRYPTED_PACKAGE);
        } finally {
            in.close();
        }
        // The version numbers are little-endian 16-bit values at offsets 0 and 2; e.g. 4.4 is
        // agile, 3.2 or 4.2 is standard, and 4.3 is rejected.
        int major = u16(info, 0);
        int minor = u16(info, 2);
        if (major == 4 && minor == 4) {
            agile = true;
            readAgileInfo(info);
        } else if ((major == 2 || major == 3 || major == 4) && minor == 2) {
            agile = false;
            readStandardInfo(info);
        } else {
            throw new IOException("unknown encryption version " + major + "." + minor);
        }
    }

    private static byte[] read(DirectoryEntry root, String name) throws IOException {
        DocumentEntry entry = (DocumentEntry) root.getEntry(name);
        DocumentInputStream in = new DocumentInputStream(entry);
        try {
            // The array is sized to the whole stream, and readFully fills all of it or throws.
            byte[] bytes = new byte[entry.getSize()];
            in.readFully(bytes);
            return bytes;
        } finally {
            in.close();
        }
    }

    private void readStandardInfo(byte[] info) throws IOException {
        // version (4), flags (4), header size (4), header, verifier
        int headerSize = (int) u32(info, 8);
        int header = 12;
        int algId = (int) u32(info, header + 8);
        keySize = (int) u32(info, header + 16);
        // Only these three cipher ids are accepted; any other id makes the constructor throw.
        if (algId != 0x660E && algId != 0x660F && algId != 0x6610) {
            throw new IOException("unsupported cipher 0x" + Integer.toHexString(algId));
        }
        // A key size of 0 is read as 128 bits.
        if (keySize == 0) {
            keySize = 128;
        }
        // The verifier follows the header: salt size, salt, a 16-byte encrypted verifier, 4
        // skipped bytes, then the encrypted verifier hash, clipped to 32 bytes and to the end of
        // info. E.g. headerSize 36 puts the verifier at 48, a 16-byte salt at 52, the encrypted
        // verifier at 68 and the hash at 88 to 120.
        int verifier = header + headerSize;
        int saltSize = (int) u32(info, verifier);
        salt = Arrays.copyOfRange(info, verifier + 4, verifier + 4 + saltSize);
        encryptedVerifier = Arrays.copyOfRange(info, verifier + 4 + saltSize, verifier + 4 + saltSize + 16);
        int hashStart = verifier + 4 + saltSize + 16 + 4;
        encryptedVerifierHash = Arrays.copyOfRange(info, hashStart, Math.min(info.length, hashStart + 32));
    }

    private void readAgileInfo(byte[] info) throws IOException {
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            factory.setNamespaceAware(true);
            DocumentBuilder builder = factory.newDocumentBuilder();
            // External entities and DTDs read as empty, so the descriptor reaches no file or host.
            builder.setEntityResolver((publicId, systemId) -> new InputSource(new StringReader("")));
            // The XML descriptor starts after the first 8 bytes, which hold the two version
            // numbers and 4 more.
            org.w3c.dom.Document xml = builder.parse(new ByteArrayInputStream(info, 8, info.length - 8));
            // The wildcard matches each element in any namespace; only the first element of each
            // name is read.
            Element keyData = first(xml.getElementsByTagNameNS("*", "keyData"));
            Element encryptedKey = first(xml.getElementsByTagNameNS("*", "encryptedKey"));
            if (keyData == null || encryptedKey == null) {
                throw new IOException("no password key encryptor");
            }
            // Both the package cipher and the password key cipher must be AES; the message names
            // only the keyData cipher.
            if (!"AES".equals(keyData.getAttribute("cipherAlgorithm")) || !"AES".equals(encryptedKey.getAttribute("cipherAlgorithm"))) {
                throw new IOException("unsupported cipher " + keyData.getAttribute("cipherAlgorithm"));
            }
            keyDataHash = hashName(keyData.getAttribute("hashAlgorithm"));
            // A missing or non-numeric attribute makes parseInt throw, and a bad base64 value
            // makes the decoder throw; both reach the generic catch below.
            keyDataBlockSize = Integer.parseInt(keyData.getAttribute("blockSize"));
            keyDataSalt = base64(keyData.getAttribute("saltValue"));
            spinCount = Integer.parseInt(encryptedKey.getAttribute("spinCount"));
            passwordHash = hashName(encryptedKey.getAttribute("hashAlgorithm"));
            passwordKeyBits = Integer.parseInt(encryptedKey.getAttribute("keyBits"));
            passwordBlockSize = Integer.parseInt(encryptedKey.getAttribute("blockSize"));
            passwordHashSize = Integer.parseInt(encryptedKey.getAttribute("hashSize"));
            passwordSalt = base64(encryptedKey.getAttribute("saltValue"));
            encryptedVerifierHashInput = base64(encryptedKey.getAttribute("encryptedVerifierHashInput"));
            encryptedVerifierHashValue = base64(encryptedKey.getAttribute("encryptedVerifierHashValue"));
            encryptedKeyValue = base64(encryptedKey.getAttribute("encryptedKeyValue"));
        } catch (IOException e) {
            throw e;
        } catch (Exception e) {
            throw new IOException("unreadable encryption info: " + e, e);
        }
    }

    private static Element first(NodeList list) {
        return list.getLength() == 0 ? null : (Element) list.item(0);
    }

    private static byte[] base64(String text) {
        // The MIME decoder ignores characters outside the base64 alphabet, such as line breaks
        // inside an attribute value.
        return java.util.Base64.getMimeDecoder().decode(text);
    }

    private static String hashName(String name) throws IOException {
        // Maps the descriptor's names to JCA digest names, e.g. SHA512 to SHA-512; an unknown name
        // fails during construction rather than in verify.
        if ("SHA1".equals(name) || "SHA-1".equals(name)) return "SHA-1";
        if ("SHA256".equals(name)) return "SHA-256";
        if ("SHA384".equals(name)) return "SHA-384";
        if ("SHA512".equals(name)) return "SHA-512";
        if ("MD5".equals(name)) return "MD5";
        throw new IOException("unsupported hash " + name);
    }

    /**
     * Whether the password opens the file; on success the key is kept for decrypt.
     */
    public boolean verify(String password) {
        if (password == null) {
            return false;
        }
        try {
            // Any crypto failure, such as a wrong block length, counts as a wrong password and
            // clears the key, so decrypt then returns null.
            secretKey = agile ? verifyAgile(password) : verifyStandard(password);
        } catch (GeneralSecurityException e) {
            secretKey = null;
        } catch (UnsupportedEncodingException e) {
            secretKey = null;
        }
        return secretKey != null;
    }

    /**
     * The zip package, decrypted with the key verify found; null when no password was verified.
     */
    public RoBinary decrypt() throws IOException {
        if (secretKey == null) {
            return null;
        }
        // The first 8 bytes give the plain size, read as two little-endian 32-bit halves; e.g.
        // bytes 10 27 00 00 00 00 00 00 give 10000.
        long size = u32(encryptedPackage, 0) | (u32(encryptedPackage, 4) << 32);
        ByteArrayOutputStream out = new ByteArrayOutputStream((int) Math.min(size, Integer.MAX_VALUE));
        try {
            if (agile) {
                decryptAgile(out);
            } else {
                Cipher cipher = Cipher.getInstance("AES/ECB/NoPadding");
                cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(secretKey, "AES"));
                // NoPadding needs whole blocks, so the cipher text after the prefix is cut down to
                // a multiple of 16; e.g. 10005 bytes become 10000.
                int length = (encryptedPackage.length - 8) / 16 * 16;
                out.write(cipher.doFinal(encryptedPackage, 8, length));
            }
        } catch (GeneralSecurityException e) {
            throw new IOException("cannot decrypt: " + e, e);
        }
        byte[] plain = out.toByteArray();
        // Decryption yields whole blocks, so bytes past the stated size are dropped; e.g. with
        // size 9990 and 10000 decrypted bytes, 9990 are kept.
        if (plain.length > size) {
            plain = Arrays.copyOf(plain, (int) size);
        }
        return RoBinary.createRoBinary(session, plain);
    }

    private byte[] verifyStandard(String password) throws GeneralSecurityException, UnsupportedEncodingException {
        MessageDigest sha1 = MessageDigest.getInstance("SHA-1");
        // Standard encryption uses a fixed 50000 rounds and SHA-1 throughout.
        byte[] hash = iterate(sha1, salt, password, 50000);
        sha1.reset();
        sha1.update(hash);
        sha1.update(new byte[4]); // block 0
        byte[] hfinal = sha1.digest();
        // The key comes from hashing two 64-byte buffers, filled with 0x36 and 0x5c and XORed with
        // the final hash, and joining the two 20-byte digests. The first keySize/8 of those 40
        // bytes form the key, e.g. 16 bytes for 128 bits.
        byte[] x1 = xorHash(sha1, hfinal, (byte) 0x36);
        byte[] x2 = xorHash(sha1, hfinal, (byte) 0x5c);
        byte[] derived = new byte[x1.length + x2.length];
        System.arraycopy(x1, 0, derived, 0, x1.length);
        System.arraycopy(x2, 0, derived, x1.length, x2.length);
        byte[] key = Arrays.copyOf(derived, keySize / 8);

        Cipher cipher = Cipher.getInstance("AES/ECB/NoPadding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"));
        // The verifier and its hash are decrypted separately, each from a fresh ECB start; an
        // encrypted hash whose length is not a multiple of 16 throws, so verify gives false.
        byte[] verifier = cipher.doFinal(encryptedVerifier);
        byte[] verifierHash = cipher.doFinal(encryptedVerifierHash);
        sha1.reset();
        // The 20-byte SHA-1 of the verifier must equal the first 20 bytes of the decrypted hash;
        // any later bytes are ignored.
        byte[] expected = sha1.digest(verifier);
        return Arrays.equals(expected, Arrays.copyOf(verifierHash, expected.length)) ? key : null;
    }

    private static byte[] xorHash(MessageDigest md, byte[] hash, byte fill) {
        // Only the first hash.length bytes are XORed; the rest keep the fill value.
        byte[] buf = new byte[64];
        Arrays.fill(buf, fill);
        for (int i = 0; i < hash.length; i++) {
            buf[i] ^= hash[i];
        }
        md.reset();
        return md.digest(buf);
    }

    /**
     * H(salt + password), then spinCount times H(iterator + previous hash).
     */
    private static byte[] iterate(MessageDigest md, byte[] salt, String password, int spinCount) throws UnsupportedEncodingException {
        md.reset();
        md.update(salt);
        // The password is hashed after the salt as UTF-16LE, two bytes per character with no
        // byte-order mark.
        byte[] hash = md.digest(password.getBytes("UTF-16LE"));
        byte[] iterator = new byte[4];
        for (int i = 0; i < spinCount; i++) {
            // The round number is stored little-endian; update followed by digest(hash) hashes the
            // 4 round bytes and then the previous hash.
            iterator[0] = (byte) i;
            iterator[1] = (byte) (i >>> 8);
            iterator[2] = (byte) (i >>> 16);
            iterator[3] = (byte) (i >>> 24);
            md.update(iterator);
            hash = md.digest(hash);
        }
        return hash;
    }

    private byte[] verifyAgile(String password) throws GeneralSecurityException, UnsupportedEncodingException {
        MessageDigest md = MessageDigest.getInstance(passwordHash);
        byte[] hash = iterate(md, passwordSalt, password, spinCount);
        // The IV is the password salt fitted to the block size, so a 16-byte salt with 16-byte
        // blocks is used as it is.
        byte[] iv = fit(passwordSalt, passwordBlockSize, (byte) 0x36);
        int keyLength = passwordKeyBits / 8;

        // Each value is decrypted with its own key, made by blockKey from the iterated hash and a
        // different block constant, but with the same IV.
        byte[] input = agileDecrypt(blockKey(md, hash, BLOCK_VERIFIER_INPUT, keyLength), iv, encryptedVerifierHashInput);
        byte[] value = agileDecrypt(blockKey(md, hash, BLOCK_VERIFIER_VALUE, keyLength), iv, encryptedVerifierHashValue);
        md.reset();
        // The decrypted input is as long as its cipher text, so only its first salt-length bytes
        // are hashed; passwordHashSize bytes are then compared with the decrypted value.
        byte[] expected = md.digest(Arrays.copyOf(input, passwordSalt.length));
        if (!Arrays.equals(Arrays.copyOf(expected, passwordHashSize), Arrays.copyOf(value, passwordHashSize))) {
            return null;
        }
        // Reached only on a match; the decrypted package key is cut to keyLength bytes, e.g. 32
        // for 256 key bits.
        byte[] key = agileDecrypt(blockKey(md, hash, BLOCK_KEY_VALUE, keyLength), iv, encryptedKeyValue);
        return Arrays.copyOf(key, keyLength);
    }

    private static byte[] blockKey(MessageDigest md, byte[] hash, byte[] block, int keyLength) {
        md.reset();
        md.update(hash);
        // Returns H(hash + block) fitted to the key length; e.g. a 64-byte SHA-512 digest is cut
        // to 32 bytes, while a 20-byte SHA-1 digest is padded with 0x36 up to 32.
        return fit(md.digest(block), keyLength, (byte) 0x36);
    }

    /**
     * The bytes cut or padded with fill to length.
     */
    private static byte[] fit(byte[] bytes, int length, byte fill) {
        // copyOf pads with zeros, which are then overwritten with fill; when bytes is longer than
        // length, it is only cut.
        byte[] result = Arrays.copyOf(bytes, length);
        if (bytes.length < length) {
            Arrays.fill(result, bytes.length, length, fill);
        }
        return result;
    }

    private static byte[] agileDecrypt(byte[] key, byte[] iv, byte[] data) throws GeneralSecurityException {
        // With NoPadding, data must be a multiple of the 16-byte AES block, or doFinal throws.
        Cipher cipher = Cipher.getInstance("AES/CBC/NoPadding");
        cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(key, "AES"), new IvParameterSpec(iv));
        return cipher.doFinal(data);
    }

    private void decryptAgile(OutputStream out) throws GeneralSecurityException, IOException {
        MessageDigest md = MessageDigest.getInstance(keyDataHash);
        // Segments start after the 8-byte size prefix. Each segment is its own CBC chain with a
        // fresh IV, H(keyDataSalt + segment number little-endian), fitted to the block size. E.g.
        // a 10008-byte stream gives segments 0 and 1 of 4096 bytes and segment 2 of 1808 bytes.
        int offset = 8;
        byte[] index = new byte[4];
        for (int segment = 0; offset < encryptedPackage.length; segment++) {
            int length = Math.min(SEGMENT_LENGTH, encryptedPackage.length - offset);
            // The last segment is rounded down to whole blocks; when nothing remains, the loop
            // stops and a trailing partial block is dropped.
            length = length / keyDataBlockSize * keyDataBlockSize;
            if (length == 0) {
                break;
            }
            index[0] = (byte) segment;
            index[1] = (byte) (segment >>> 8);
            index[2] = (byte) (segment >>> 16);
            index[3] = (byte) (segment >>> 24);
            md.reset();
            md.update(keyDataSalt);
            byte[] iv = fit(md.digest(index), keyDataBlockSize, (byte) 0x36);
            Cipher cipher = Cipher.getInstance("AES/CBC/NoPadding");
            cipher.init(Cipher.DECRYPT_MODE, new SecretKeySpec(secretKey, "AES"), new IvParameterSpec(iv));
            out.write(cipher.doFinal(encryptedPackage, offset, length));
            offset += length;
        }
    }

    private static int u16(byte[] b, int off) {
        // Little-endian unsigned 16-bit value; e.g. bytes 04 00 give 4.
        return (b[off] & 0xFF) | ((b[off + 1] & 0xFF) << 8);
    }

    private static long u32(byte[] b, int off) {
        // Little-endian unsigned 32-bit value held in a long, so values above Integer.MAX_VALUE
        // stay positive.
        return (b[off] & 0xFFL) | ((b[off + 1] & 0xFFL) << 8) | ((b[off + 2] & 0xFFL) << 16) | ((b[off + 3] & 0xFFL) << 24);
    }
}
