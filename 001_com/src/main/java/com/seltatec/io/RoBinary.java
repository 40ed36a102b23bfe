/*
 * Defines a read-only byte container with random access, whole and ranged copies, stream creation
 * and output, plus static factories that back it with either a byte array or a file. The backing
 * kind comes from getDefaultRoBinaryType, which settles it once from the tfo.use.memory system
 * property. File-backed instances are made by copying a stream into a temp or cache file through
 * IoUtil. Equality compares every byte, hashCode samples ten positions, equalsWeakly samples about
 * the square root of the size, and an MD5 digest is computed on demand and cached.
 */
package com.seltatec.io;

import com.tf.base.Debug;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.security.DigestInputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Random;

public abstract class RoBinary {
    /**
     * Number of sampled positions used by hashCode.
     */
    private static final int EQ_CHECK_POINT_COUNT = 10;
    public static int DEFAULT_ROBINARY_NONE = 0;

    public static int DEFAULT_ROBINARY_BYTEARRAY = 1;

    public static int DEFAULT_ROBINARY_FILE = 2;

    /**
     * Resolved lazily under the class lock on the first call to getDefaultRoBinaryType; once set,
     * it is not recomputed.
     */
    private static int defaultRoBinaryType = DEFAULT_ROBINARY_NONE;

    /**
     * Cached digest; stays null until getMd5(true) or setMd5 fills it.
     */
    private byte[] md5 = null;

    /**
     * Copies the whole stream into a temp file that the session creates from fileName; a size of
     * -1 means no limit.
     */
    public static RoBinary copyFrom(InputStream is, DocumentSession session, String fileName) {
        if (session == null)
            throw new IllegalArgumentException("session can not be null");
        return copyFrom(is, session.createTempFile(fileName), -1);
    }

    public static RoBinary copyFrom(InputStream is, String cacheName, DocumentSession session) {
        if (cacheName == null)
            throw new IllegalArgumentException("cacheId can not be null");
        // The cache path is getStaticBaseDir() joined directly to cacheName as a string, with no
        // separator added here.
        File file = new File(session.getStaticBaseDir() + cacheName);
        boolean isComplete = session.isCacheComplete(cacheName);
        RoBinary rb;
        // A complete cache entry is reused as it is, without reading the stream; otherwise the
        // stream is written to the file and the entry is then marked complete.
        if (isComplete)
            rb = createFileRoBinary(file);
        else {
            rb = copyFrom(is, file, -1);
            if (!isComplete)
                session.setCacheComplete(cacheName);
        }

        return rb;
    }

    /**
     * Creates a missing parent directory, but a failure there is only logged with a stack dump and
     * the copy is still attempted. Any exception during copying is rethrown wrapped in a
     * RuntimeException.
     */
    public static RoBinary copyFrom(InputStream is, File file, int size) {
        File parent = file.getParentFile();
        if (!parent.exists()) {
            if (!parent.mkdirs()) {
                Debug.println("Directory creation failed : " + parent);
                Thread.dumpStack();
            }
        }

        try {
            FileOutputStream os = new FileOutputStream(file);
            // A negative size copies to the end of the stream; otherwise at most size bytes are
            // copied.
            if (size < 0) {// copies whole stream
                IoUtil.copy(is, os);
            } else {
                IoUtil.copyPartial(is, os, size);
            }
            // Closed before the file is wrapped, so the written bytes are flushed first.
            os.close();
            return createFileRoBinary(file);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }

    public static ByteArrayRoBinary createByteArrayBinary(byte[] bytes) {
        return new ByteArrayRoBinary(bytes);
    }

    public static FileRoBinary createFileRoBinary(File file) {
        return new FileRoBinary(file);
    }

    public static FileRoBinary createFileRoBinary(String file) {
        return createFileRoBinary(new File(file));
    }

    /**
     * In memory mode the array is wrapped directly; otherwise it is streamed through the
     * InputStream overload into a file, and null is returned if that throws.
     */
    public static RoBinary createRoBinary(DocumentSession session, byte[] bytes) {
        if (getDefaultRoBinaryType() == DEFAULT_ROBINARY_BYTEARRAY) {
            return createByteArrayBinary(bytes);
        } else {
            InputStream is = null;
            try {
                is = new ByteArrayInputStream(bytes);
                return createRoBinary(session, is);
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            } finally {
                if (is != null) {
                    try {
                        is.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    /**
     * In memory mode the file is read fully into a byte array; otherwise the file itself is
     * wrapped without copying. Returns null when opening or reading fails.
     */
    public static RoBinary createRoBinary(DocumentSession session, File file) {
        if (getDefaultRoBinaryType() == DEFAULT_ROBINARY_BYTEARRAY) {
            InputStream is = null;
            try {
                is = new FileInputStream(file);
                return createRoBinary(session, is);
            } catch (IOException e) {
                e.printStackTrace();
                return null;
            } finally {
                if (is != null) {
                    try {
                        is.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        } else {
            return createFileRoBinary(file);
        }
    }

    /**
     * Memory mode buffers the entire input into a byte array; file mode copies it into a session
     * temp file with a null file name. The input is read to its end but not closed here.
     */
    public static RoBinary createRoBinary(DocumentSession session, InputStream input) {
        if (getDefaultRoBinaryType() == DEFAULT_ROBINARY_BYTEARRAY) {
            ByteArrayOutputStream baos = null;
            try {
                baos = new ByteArrayOutputStream();
                IoUtil.copy(input, baos);
                return createByteArrayBinary(baos.toByteArray());
            } catch (IOException e) {
                e.printStackTrace();
                return null;
            } finally {
                if (baos != null) {
                    try {
                        baos.close();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }
            }
        } else {
            return copyFrom(input, session, null);
        }
    }

    public static int getDefaultRoBinaryType() {
        synchronized (RoBinary.class) {
            if (defaultRoBinaryType == DEFAULT_ROBINARY_NONE) {
                // Byte-array mode is chosen only when the property equals TRUE, ignoring case; an
                // absent property or any other value selects file mode.
                if (System.getProperty("tfo.use.memory") == null
                        || !System.getProperty("tfo.use.memory").equalsIgnoreCase("TRUE")) {
                    defaultRoBinaryType = DEFAULT_ROBINARY_FILE;
                } else
                    defaultRoBinaryType = DEFAULT_ROBINARY_BYTEARRAY;
            }
            return defaultRoBinaryType;
        }

    }

    /**
     * copies the given range of bytes of this
     * 
     * @param startOffset
     * @param num
     * @return
     */
    public abstract byte[] copyToBytes(int startOffset, int num);

    /**
     * Copies the whole content, from 0 through getSize() - 1.
     */
    public byte[] copyToBytes() {
        return copyToBytes(0, getSize());
    }

    /**
     * creates a stream from this
     * 
     * @return
     */
    public abstract InputStream createInputStream();

    /**
     * get a byte at given offset
     * 
     * @param pos
     * @return
     */
    public abstract byte get(int pos);

    /**
     * releases resources held by this
     */
    public abstract void dispose();

    /**
     * returns entire contents.
     * 
     * @return
     */
    public abstract byte[] getBytes();

    /**
     * returns size
     * 
     * @return
     */
    public abstract int getSize();

    /**
     * writes all contents into output.
     * 
     * @param os
     * @throws IOException
     */
    public abstract void writeTo(OutputStream os) throws IOException;

    /**
     * weak equality check. compares some randomly chosen check points, not all bytes.
     * 
     * <h2>CAUTIONS</h2>
     * <ul>
     * <li>this is not reliable. a <tt>true</tt> result may be wrong.</li>
     * </ul>
     * 
     * @param another
     * @return <tt>true</tt> if the check points are same, otherwise <tt>false</tt>.
     */
    public boolean equalsWeakly(RoBinary another) {
        if (another == null) {
            return false;
        }
        final int size1 = this.getSize();
        if (size1 != another.getSize()) {

            return false;
        }
        final Random r = new Random();
        // The size is split into sqrt(size) blocks, and one random byte is tested per block. For
        // size 100 that gives 10 blocks of 10; for example, block 3 tests a position from 30 to
        // 39. An empty pair passes, because sqrt(0) gives no iterations.
        final int eqCmpPointInterval = (int) Math.sqrt(size1);
        for (int i = 0; i < eqCmpPointInterval; i++) {
            final int cmpPoint = i * eqCmpPointInterval + r.nextInt(eqCmpPointInterval);
            if (size1 < cmpPoint) {
                if (this.get(size1 - 1) != another.get((size1 - 1))) {
                    return false;
                }
            } else if (this.get(cmpPoint) != another.get(cmpPoint)) {
                return false;
            }
        }
        return true;
    }

    /**
     * equality check. compares all bytes of two RoBinaries.
     * 
     * @param another
     * @return <tt>true</tt> if they are same, otherwise <tt>false</tt>.
     */
    public boolean equals(Object another) {
        if (another == null) {
            return false;
        }
        if (!(another instanceof RoBinary)) {
            return false;
        }
        RoBinary anotherRoBinary = (RoBinary) another;
        final int myDataSize = this.getSize();
        if (myDataSize != anotherRoBinary.getSize()) {
            return false;
        }
        // Compares byte by byte through get, so the cost grows with the size and with the cost of
        // each get call.
        for (int i = 0; i < myDataSize; i++) {
            if (this.get(i) != anotherRoBinary.get(i)) {
                return false;
            }
        }
        return true;
    }

    /**
     * retrieve check points by size to generate hash code.
     */
    public int hashCode() {
        // Samples 10 evenly spaced bytes, weighted 1 to 10, scaled by size. Equal contents give
        // equal hashes, which keeps this consistent with equals. Size 0 hashes to 0.
        int dataSize = this.getSize();
        if (dataSize == 0) {
            return 0;
        }
        int sum = 0;
        for (int i = 0; i < EQ_CHECK_POINT_COUNT; i++) {
            sum += this.get((dataSize * i) / EQ_CHECK_POINT_COUNT) * (i + 1);
        }
        return dataSize * sum;
    }

    /**
     * Returns the cached digest. With calculate true, a missing digest is first computed from a
     * full stream read; with false, the result may be null.
     */
    public byte[] getMd5(boolean calculate) {
        if (calculate) {
            if (md5 == null) setMd5(constructMD5());
        }
        return md5;
    }

    public void setMd5(byte[] md5) {
        this.md5 = md5;
    }

    /**
     * Streams the whole content through a DigestInputStream, discarding bytes in 1024-byte chunks,
     * so the digest is updated as a side effect of reading. An IO error or a missing MD5 algorithm
     * becomes a RuntimeException.
     */
    public byte[] constructMD5() {
        DigestInputStream dis = null;
        try {
            dis = new DigestInputStream(this.createInputStream(), MessageDigest.getInstance("MD5"));
            byte[] data = new byte[1024];
            while (dis.read(data, 0, data.length) != -1);

            return dis.getMessageDigest().digest();
        } catch (IOException e) {
            throw new RuntimeException("SeltaTec Office needs MD5 implementation", e);
        } catch (NoSuchAlgorithmException e) {
            throw new RuntimeException("SeltaTec Office needs MD5 implementation", e);
        } finally {
            try {
                dis.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
