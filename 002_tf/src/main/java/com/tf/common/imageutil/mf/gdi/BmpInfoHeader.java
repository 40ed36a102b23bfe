/*
 * Parses a Windows bitmap info header, either from a little-endian stream or from a byte array,
 * into public fields. The short layout stores 16-bit width and height, and the long layout adds
 * compression, size, resolution and color counts. After the header it reads a palette of 4-byte
 * entries: numOfColors entries if that is non-zero, otherwise 1 << bitsPerPixel for depths below
 * 16, so 8-bit gives 256 entries, or 1024 bytes. For 16 and 32 bits it then sets the channel masks
 * that AndroidMetaBMP uses to unpack pixels.
 */
package com.tf.common.imageutil.mf.gdi;

import com.tf.common.imageutil.mf.LittleEndianInputStream;

import java.io.IOException;

/**
 * MS Windows Bitmap Header class
 */
public final class BmpInfoHeader {
    /**
     * Stored as given by the caller; nothing in this class reads it.
     */
    public boolean or_rop = false;

    public int headerSize; // 헤더 사이즈
    public long width; // 비트맵 이미지의 폭
    public long height; // 비트맵 이미지의 높이
    public int planes; // 색상 평면 (디폴트 1)
    public int bitsPerPixel; // 픽셀당 비트 수
    public int compression; // 압축 방식
    public int bmpDataSize; // 이미지의 크기
    public int hResolution; // 수평 해상도
    public int vResolution; // 수직 해상도
    public int numOfColors; // 색상 수
    public int importantColors; // 주요 색상 수 (0-모두 중요)
    /**
     * Package-private so the bitmap converters can index its colors; it stays null when the
     * palette bytes cannot be read.
     */
    BmpPalette biPalette;
    /**
     * Channel masks are set only when a palette was read and the depth is 16 or 32; otherwise they
     * stay 0.
     */
    public int r_mask;
    public int g_mask;
    public int b_mask;
    
    public BmpInfoHeader(LittleEndianInputStream dis, boolean or_rop) throws IOException {
        this.or_rop = or_rop;
        headerSize = dis.readDWORD();
        // A header size of 12 or less selects the short layout, with 16-bit width and height
        // fields.
        if (headerSize <= 12) {
            width = dis.readWORD();
            height = dis.readWORD();
            planes = dis.readWORD();
            bitsPerPixel = dis.readWORD();

        } else {
            width = dis.readDWORD();
            height = dis.readDWORD();
            planes = dis.readWORD();
            bitsPerPixel = dis.readWORD();
            compression = dis.readDWORD();
            bmpDataSize = dis.readDWORD();
            hResolution = dis.readDWORD();
            vResolution = dis.readDWORD();
            numOfColors = dis.readDWORD();
            importantColors = dis.readDWORD();
        }

        int nPaletteSize = 0;

        if (numOfColors != 0) {
            nPaletteSize = numOfColors;
        } else {
            if (bitsPerPixel < 16) {
                nPaletteSize = 1 << bitsPerPixel;
            }
        }

        // 팔레트
        byte[] p = dis.readByte(nPaletteSize * 4);

        // With no palette bytes, the masks are not read either, so they remain 0.
        if (p != null) {
            biPalette = new BmpPalette(nPaletteSize, bitsPerPixel, p);

            // With compression 3 the three mask words follow the palette bytes in the stream; for
            // 16 and 32 bits the palette is empty unless numOfColors is set.
            if (bitsPerPixel == 16) {
                if (compression == 3) { // bitfiled
                    r_mask = dis.readDWORD();
                    g_mask = dis.readDWORD();
                    b_mask = dis.readDWORD();
                } else { // default
                    r_mask = 0x7C00;
                    g_mask = 0x03E0;
                    b_mask = 0x001F;
                }
            } else if (bitsPerPixel == 32 && compression == 3) {
                r_mask = dis.readDWORD();
                g_mask = dis.readDWORD();
                b_mask = dis.readDWORD();
            }
        }

    }
    
    public BmpInfoHeader(byte[] buffer, boolean or_rop) {
        this.or_rop = or_rop;
        
        int di = 0;
        headerSize = LEReader.get4Bytes(buffer, di);
        // Here only sizes below 12 use the short layout, and di tracks the byte offset of each
        // field.
        if (headerSize < 12) {
            di += 4;
            width = LEReader.get2Bytes(buffer, di);
            
            di += 2;
            height = LEReader.get2Bytes(buffer, di);
            
            di += 2;
            planes = LEReader.get2Bytes(buffer, di);
            
            di += 2;
            bitsPerPixel = LEReader.get2Bytes(buffer, di);
        } else {
            di += 4;
            width = LEReader.get4Bytes(buffer, di);
            
            di += 4;
            height = LEReader.get4Bytes(buffer, di);
            
            di += 4;
            planes = LEReader.get2Bytes(buffer, di);
            
            di += 2;
            bitsPerPixel = LEReader.get2Bytes(buffer, di);
            
            di += 2;
            compression = LEReader.get4Bytes(buffer, di);
            
            di += 4;
            bmpDataSize = LEReader.get4Bytes(buffer, di);
            
            di += 4;
            hResolution = LEReader.get4Bytes(buffer, di);
            
            di += 4;
            vResolution = LEReader.get4Bytes(buffer, di);

            di += 4;
            numOfColors = LEReader.get4Bytes(buffer, di);

            di += 4;
            importantColors = LEReader.get4Bytes(buffer, di);
        }

        int nPaletteSize = 0;

        if (numOfColors != 0) {
            nPaletteSize = numOfColors;
        } else {
            if (bitsPerPixel < 16) {
                nPaletteSize = 1 << bitsPerPixel;
            }
        }


        // 팔레트 (항상 40 바이트 위치부터 읽음)
        di = 40;
        byte[] readBytes;
        // If the buffer is too short for the whole palette, the palette and masks are skipped and
        // left unset.
        if (buffer.length < (di + nPaletteSize * 4)) {
            readBytes = null;
        } else {
            readBytes = new byte[nPaletteSize * 4];
            System.arraycopy(buffer , di , readBytes , 0 , nPaletteSize * 4);
            di += (nPaletteSize * 4);
        }

        if (readBytes != null) {
            biPalette = new BmpPalette(nPaletteSize, bitsPerPixel, readBytes);

            if (bitsPerPixel == 16) {
                if (compression == 3) { // bitfiled
                    r_mask = LEReader.get4Bytes(buffer, di);
                    di += 4;
                    g_mask = LEReader.get4Bytes(buffer, di);
                    di += 4;
                    b_mask = LEReader.get4Bytes(buffer, di);
                } else { // default
                    r_mask = 0x7C00;
                    g_mask = 0x03E0;
                    b_mask = 0x001F;
                }
            } else if (bitsPerPixel == 32) {
                if (compression == 3) {
                    r_mask = LEReader.get4Bytes(buffer, di);
                    di += 4;
                    g_mask = LEReader.get4Bytes(buffer, di);
                    di += 4;
                    b_mask = LEReader.get4Bytes(buffer, di);
                } else {
                    r_mask = 0x00FF0000;
                    g_mask = 0x0000FF00;
                    b_mask = 0x000000FF;
                }
            }
        }

    }

    /**
     * Converts 4-byte palette entries in blue, green, red, reserved order into ARGB ints.
     */
    public static final class BmpPalette {
        public int size;
        public int bitsPerPixel;
        public int[] colors;

        public BmpPalette(int size, int bitsPerPixel, byte[] buf) {
            this.size = size;
            this.bitsPerPixel = bitsPerPixel;
            colors = new int[size];
            int idx;
            for (int i = 0; i < size; i++) {
                idx = i * 4;
                // The fourth byte is ignored. Subtracting 0x1000000 from a 24-bit value sets the
                // alpha byte to 0xff through two's complement: blue 0x10, green 0x20 and red 0x30
                // give 0x302010 - 0x1000000 = 0xFF302010.
                colors[i] = (buf[idx] & 0xFF) + ((buf[idx + 1] & 0xFF) << 8) + ((buf[idx + 2] & 0xFF) << 16) - 0x1000000;
            }
        }
    }

    /**
     * Labels use the standard Windows header field names for the matching fields.
     */
    public final String toString() {
        return "	biSize : " + headerSize + " , biWidth : " + width + " , biHeight : " + height + "\n	"
                + "biPlanes : " + planes + ", biBitCount : " + bitsPerPixel + "\n	" + "biCompression : "
                + compression + ", biSizeImage : " + bmpDataSize + ", biXPelsPerMeter : " + hResolution + "\n	"
                + "biYPelsPerMeter : " + vResolution + ", biClrUsed : " + numOfColors + ", biClrImportant : "
                + importantColors + "\n";
    }

}
