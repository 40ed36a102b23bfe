/*
 * Reads a stream that is scattered over fixed-size sectors of a file as if it were one contiguous
 * byte range. The sector offset list turns a stream offset into a file position: the sector index
 * is offset / SECTOR_SIZE and the place inside it is offset % SECTOR_SIZE. Reads open the file
 * lazily, load runs of physically adjacent sectors into a cache with one disk read, and copy out
 * of it. close drops the file handle, and spawn yields an independent reader over the same
 * sectors.
 */
package com.tf.fastole2;

import java.io.EOFException;
import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.util.Vector;

public final class VirtualStream {
    /**
     * Call and disk-read counters shared by every instance; the shown code only increments them.
     */
    private static int mReadByteMethodInvokeCount = 0;
    private static int mReadByteToIntMethodInvokeCount = 0;
    private static int mReadBytesMethodInvokeCount = 0;
    private static int mDiskReadCount = 0;

    private File source;
    private RandomAccessFile raf;
    private String streamName;
    private int streamSize;
    private int streamWrapperType;
    private Vector<Integer> sectorOffsetList;

    private final int SECTOR_SIZE;
    /**
     * A run stops once it is this many sectors past the target, so one load covers at most 64
     * sectors.
     */
    private final int MAX_CACHE_SECTOR_COUNT = 63;
    private int cacheSectorStartIndex;
    private int cacheSectorEndIndex;
    private int cacheSize;
    private byte[] cache;

    /**
     * One-byte scratch buffer that readByte and readByteToInt both reuse on this instance.
     */
    private byte[] tinyBuff;

    VirtualStream(File source, int sectorSize, Vector<Integer> sectorOffsetList,
            int streamWrapperType, String strStreamName, int iStreamSize) {
        
        this.SECTOR_SIZE = sectorSize;
        this.source = source;
        this.sectorOffsetList = sectorOffsetList;
        this.streamWrapperType = streamWrapperType;
        this.streamName = strStreamName;
        this.streamSize = iStreamSize;
        
        cacheSectorStartIndex = -1;
        cacheSectorEndIndex = -1;
        cacheSize = 0;
        cache = null;
        
        tinyBuff = new byte[1];
    }
    
    final int getVirtualStreamSize() {
        return streamSize;
    }

    final byte readByte(int offset) {
        mReadByteMethodInvokeCount += 1;
        tinyBuff[0] = 0;
        return internalReadBytes(offset, tinyBuff, 0, 1) == -1 ? -1 : tinyBuff[0];
    }
    
    final int readByteToInt(int offset) {
        mReadByteToIntMethodInvokeCount += 1;
        tinyBuff[0] = 0;
        // Masking turns the signed byte into 0..255, so the -1 end marker cannot collide with a
        // data byte.
        return internalReadBytes(offset, tinyBuff, 0, 1) == -1 ? -1 : tinyBuff[0] & 0xFF;
    }

    final int readBytes(int offset, byte[] dest, int dest_offset, int len) {
        mReadBytesMethodInvokeCount += 1;
        return internalReadBytes(offset, dest, dest_offset, len);
    }
    
    /**
     * Copies up to len bytes from the stream offset into dest, clamped to the stream size. Returns
     * -1 at or past the end; otherwise it returns the count copied, which is short if an error is
     * caught part way.
     */
    private int internalReadBytes(int offset, byte[] dest, int dest_offset, int len) {
        if (streamSize < offset) {
            return -1;
        }
        
        int lenToRead = Math.min(streamSize - offset, len);
        if (lenToRead == 0) {
            return -1;
        }
        
        ensureInit();
        
        int readCount = 0;
        int targetSectorIndex;
        int start;
        int cacheIndex;
        int lenToCopy;
        try {
            while (lenToRead > 0) {
                targetSectorIndex = offset == 0 ? 0 : offset / SECTOR_SIZE;
                if (targetSectorIndex < cacheSectorStartIndex || cacheSectorEndIndex < targetSectorIndex) {
                    // load a run of physically contiguous sectors with a single disk read
                    cacheSectorStartIndex = targetSectorIndex;
                    cacheSectorEndIndex = targetSectorIndex;
                    // Example with SECTOR_SIZE 512 and offsets [1024, 1536, 2048, 4096]: from
                    // target 0, sectors 0 to 2 are adjacent, and 2048 + 512 is not 4096, so the
                    // run ends at 2 and cacheSize is 1536.
                    for (int i = cacheSectorStartIndex; (i + 1) < sectorOffsetList.size(); i++) {
                        start = sectorOffsetList.get(i);
                        if ((start + SECTOR_SIZE != sectorOffsetList.get(i + 1)) ||
                                (MAX_CACHE_SECTOR_COUNT <= (i - targetSectorIndex))) {
                            cacheSectorEndIndex = i;
                            break;
                        }
                        cacheSectorEndIndex = i + 1;
                    }
                    cacheSize = (cacheSectorEndIndex - cacheSectorStartIndex + 1) * SECTOR_SIZE;
                    cache = new byte[cacheSize];
                    start = sectorOffsetList.get(targetSectorIndex);
                    if (CompoundBinaryUtil.readBytes(raf, start, cache, 0, cacheSize) == -1) {
                        throw new EOFException("there is no more data because the end of the file has been reached");
                    }
                    mDiskReadCount += 1;
                }
                // Place of offset inside the cache; offset 1300 with the run starting at sector 0
                // gives sector 2 and index 1300 % 512 + 2 * 512 = 1300.
                cacheIndex = ((offset == 0 ? 0 : offset%SECTOR_SIZE) +
                    ((targetSectorIndex - cacheSectorStartIndex) * SECTOR_SIZE));
                // When the request runs past the cached run, only the rest of the cache is copied
                // and the next iteration loads the following sectors.
                if (cacheSize - cacheIndex < lenToRead) {
                    lenToCopy = cacheSize - cacheIndex;
                } else {
                    lenToCopy = lenToRead;
                }
                System.arraycopy(cache, cacheIndex, dest, dest_offset + readCount, lenToCopy);
                offset += lenToCopy;
                lenToRead -= lenToCopy;
                readCount += lenToCopy;
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        
        return readCount;
    }

    final void writeTo(OutputStream out) throws IOException {
        ensureInit();
        
        try {
            byte[] cache = new byte[SECTOR_SIZE];
        
            // Writes every sector whole, so the output length is the sector count times
            // SECTOR_SIZE, which can exceed streamSize.
            for (int sectorIndex : sectorOffsetList) {
                CompoundBinaryUtil.readBytes(raf, sectorIndex, cache, 0, SECTOR_SIZE);
                out.write(cache, 0, SECTOR_SIZE);
            }
        } catch (Throwable e) {
            e.printStackTrace();
            throw new IOException(e);
        }
    }
    
    private void ensureInit() {
        if (raf != null) {
            return;
        }
        raf = CompoundBinaryUtil.openRandomAccessFile(source);
    }
    
    final void close() {
        CompoundBinaryUtil.closeRandomAccessFile(raf);
        // Clearing the handle lets ensureInit reopen the file on the next read.
        raf = null;
    }

    /**
     * The new reader shares source, sector list, name and size, but starts with no open file and
     * an empty cache.
     */
    final VirtualStream spawn(int streamWrapperType) {
        return new VirtualStream(source, SECTOR_SIZE, sectorOffsetList, streamWrapperType, streamName, streamSize);
    }
}
