/*
 * Reads and checks the compound-file header from a stream. It reads 32 bytes first, picks the
 * sector size from them, then reads the rest of that first sector. After checking the signature it
 * keeps the FAT, directory, mini-FAT and DIF chain fields, plus the first 109 FAT sector indices.
 */
package com.tf.fastole2;

import java.io.IOException;
import java.io.InputStream;

import org.apache.poi.util.IOUtils;
import org.apache.poi.util.LittleEndian;

public final class StructuredStorageHeader {

    /**
     * 512 stays unless byte 30 of the header selects 4096.
     */
    int sectorSize = 512;
    int miniSectorSize;

    int fatChainSectorCount;

    int directoryChainFirstSectorIndex;

    int miniFatStreamMaximumSize;

    int miniFatChainFirstSectorIndex;

    private int miniFatChainSectorCount;

    int difChainFirstSectorIndex;

    int difChainSectorCount;

    // The first 109 FAT sector indices, stored in the header
    int[] fatSectorIndice;

    public StructuredStorageHeader(InputStream in) throws IOException {
        // The first 32 bytes decide the sector size
        final int originalHeaderSize = 32;
        final byte[] _header_block = new byte[originalHeaderSize];
        int bytesRead = IOUtils.readFully(in, _header_block);
        if (bytesRead != originalHeaderSize) {
            throw new IllegalStateException("");
        }

        final byte major_version = _header_block[30];
        // Only 0x0C switches to 4096-byte sectors; any other value keeps 512.
        if (major_version == (byte) 0x0C) {
            this.sectorSize = 4096;
        }
        final byte[] sectorBytes = new byte[this.sectorSize];
        System.arraycopy(_header_block, 0, sectorBytes, 0, _header_block.length);
        // Bytes read so far are added in, so the check below needs exactly one full sector, for
        // example 32 + 480 = 512.
        bytesRead += IOUtils.readFully(in, sectorBytes, _header_block.length, sectorBytes.length - _header_block.length);
        if (bytesRead != this.sectorSize) {
            throw new IllegalStateException("");
        }
        final long _signature = LittleEndian.getLong(sectorBytes, 0);

        // The first eight bytes, read as a little-endian long, must equal this fixed signature.
        if (_signature != -2226271756974174256L) {
            throw new IllegalStateException("Invalid header signature; read " + _signature + ", expected -2226271756974174256");
        }

        // Only the value 6 at byte 32 sets 64-byte mini sectors; otherwise the field keeps its
        // default.
        if (LittleEndian.getUShort(sectorBytes, 32) == 6) {
            this.miniSectorSize = 64;
        }

        // FAT sector count is at byte 44, directory start at 48, mini-stream cutoff at 56,
        // mini-FAT start and count at 60 and 64, DIF start and count at 68 and 72.
        this.fatChainSectorCount = LittleEndian.getInt(sectorBytes, 44);
        this.directoryChainFirstSectorIndex = LittleEndian.getInt(sectorBytes, 48);
        this.miniFatStreamMaximumSize = LittleEndian.getInt(sectorBytes, 56);
        this.miniFatChainFirstSectorIndex = LittleEndian.getInt(sectorBytes, 60);
        this.miniFatChainSectorCount = LittleEndian.getInt(sectorBytes, 64);
        this.difChainFirstSectorIndex = LittleEndian.getInt(sectorBytes, 68);
        this.difChainSectorCount = LittleEndian.getInt(sectorBytes, 72);

        initFatSectorIndice(sectorBytes);

    }

    private void initFatSectorIndice(byte[] headerBytes) {
        this.fatSectorIndice = new int[109];
        int offset = 76;
        // 109 four-byte entries from byte 76 end exactly at byte 512 (76 + 436). Casting the
        // unsigned value to int makes 0xFFFFFFFF read as -1.
        for (int i = 0; i < 109; ++i) {
            this.fatSectorIndice[i] = (int) LittleEndian.getUInt(headerBytes, offset);
            offset += 4;
        }
    }

}
