package com.tf.thinkdroid.pdf.render;

import com.tf.thinkdroid.pdf.java.font.C1;
import com.tf.thinkdroid.pdf.java.font.C2;
import com.tf.thinkdroid.pdf.java.font.D1;
import com.tf.thinkdroid.pdf.java.font.EdgeSet;
import com.tf.thinkdroid.pdf.java.font.H1;
import com.tf.thinkdroid.pdf.java.font.H2;
import com.tf.thinkdroid.pdf.java.font.S1;
import com.tf.thinkdroid.pdf.java.font.T1;
import com.tf.thinkdroid.pdf.java.font.T2;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.zip.InflaterInputStream;

//==============================================================================
//
// Class for the rgx font dictionary
//
//==============================================================================
public final class RgxFontDict {
    //==========================================================================
    // The rgx base fonts array holds an rgxBaseFont object
    // for each of the base fonts in the system that have
    // actually been used

    private rgxBaseFont[] rgxBaseFonts;

    //==========================================================================
    // The rgx fonts array is an array of pointers to the rgxFonts
    // used in this system

    private RgxFont[] rgxFonts;

    //==========================================================================
    // Table used to map from the standard font numbers to the
    // two params needed to create an rgxFont with that standard font
    // re-mapping - the first integer is the base font number and
    // the second integer is the skew factor

    private static final stdFontInfo[] stdFontTable = { new stdFontInfo(0, 0),
        new stdFontInfo(1, 0),
        new stdFontInfo(1, 19),
        new stdFontInfo(0, 19),
        new stdFontInfo(2, 0),
        new stdFontInfo(3, 0),
        new stdFontInfo(3, 21),
        new stdFontInfo(2, 21),
        new stdFontInfo(4, 0),
        new stdFontInfo(5, 0),
        new stdFontInfo(5, 29),
        new stdFontInfo(6, 29),
        new stdFontInfo(6, 0),
        new stdFontInfo(7, 0)
    };

    //==========================================================================
    // Class for one entry in the rgx Base fonts array

    private static final class rgxBaseFont {
        short[] xOffsets;
        short[] baselines;
        EdgeSet edgeSet;

        rgxBaseFont(short[] xo, short[] bl, EdgeSet edges) {
            xOffsets = xo;
            baselines = bl;
            edgeSet = edges;
        }
    }

    //==========================================================================
    // Class for one standard font entry in the standard font table

    private static final class stdFontInfo {
        int baseFontNumber, italicSlant;

        stdFontInfo(int bfn, int is) {
            baseFontNumber = bfn;
            italicSlant = is;
        }
    }

    //==========================================================================
    // Constructor

    public RgxFontDict() {
        // Sizes match the eight base font cases and the fourteen stdFontTable entries.
        rgxBaseFonts = new rgxBaseFont[8];
        rgxFonts = new RgxFont[14];
    }

    //==========================================================================
    // Get one of the rgx base fonts & insert it into the
    // rgx base font array

    private rgxBaseFont getBaseFont(int bf) {

        if (rgxBaseFonts[bf] == null) {
            try {
                byte[] b = null;

                // Only 0 to 7 are handled; any other value leaves b null and the stream
                // constructor below fails on it.
                switch (bf) {
                case 0:
                    b = new C1().getFont();
                    break;
                case 1:
                    b = new C2().getFont();
                    break;
                case 2:
                    b = new H1().getFont();
                    break;
                case 3:
                    b = new H2().getFont();
                    break;
                case 4:
                    b = new S1().getFont();
                    break;
                case 5:
                    b = new T2().getFont();
                    break;
                case 6:
                    b = new T1().getFont();
                    break;
                case 7:
                    b = new D1().getFont();
                    break;
                }

                // Font data is compressed and starts with a 4-byte big-endian length
                ByteArrayInputStream bais = new ByteArrayInputStream(b);
                InflaterInputStream iis = new InflaterInputStream(bais);

                int length, off, actualLength;
                length = 0;

                // The decompressed stream begins with a 4-byte big-endian payload length, e.g. 00
                // 00 08 00 gives 2048. A read of -1 at end of stream masks to 0xff rather than
                // failing.
                for (int i = 0; i < 4; i++) {
                    length = (length << 8) + (iis.read() & 0xff);
                }

                byte[] fileBytes = new byte[length];

                off = 0;

                // Inflater reads may return fewer bytes than asked, so reading loops until the
                // buffer is full or the stream ends.
                while (true) {
                    actualLength = iis.read(fileBytes, off, length - off);

                    if (actualLength <= 0) {
                        break;
                    }

                    off += actualLength;
                }

                iis.close();

                // A stream that ends before the declared length yields null rather than a partial
                // font, and this is not cached.
                if (off != length) {
                    return null;
                }

                int filePos = 0;
                int bytes;

                short[] xorigs = new short[256];

                for (int i = 0; i < 256; i++) {
                    // The high byte keeps its sign, so each pair forms a signed 16-bit value, e.g.
                    // 0xFF 0x38 gives -200.
                    bytes = fileBytes[filePos] << 8;
                    bytes += fileBytes[filePos + 1] & 0xff;
                    xorigs[i] = (short) bytes;
                    filePos += 2;
                }

                short[] baselines = new short[256];

                for (int i = 0; i < 256; i++) {
                    bytes = fileBytes[filePos] << 8;
                    bytes += fileBytes[filePos + 1] & 0xff;
                    baselines[i] = (short) bytes;
                    filePos += 2;
                }

                short[] edgeOffsets = new short[256];

                for (int i = 0; i < 256; i++) {
                    bytes = fileBytes[filePos] << 8;
                    bytes += fileBytes[filePos + 1] & 0xff;
                    edgeOffsets[i] = (short) bytes;
                    filePos += 2;
                }

                // Everything after the three 512-byte tables is edge data; for a 2000-byte file
                // that leaves 2000 - 1536 = 464 bytes.
                byte[] edgeData = new byte[fileBytes.length - filePos];

                System.arraycopy(fileBytes, filePos, edgeData, 0, edgeData.length);

                EdgeSet es = new EdgeSet(250);

                // 256 edge offsets index into the trailing edge data, one per character code.
                es.setInfo(edgeData, edgeOffsets, 256);

                // Caching happens only after a full parse, so a failed read leaves the slot null
                // and the next call tries again.
                rgxBaseFonts[bf] = new rgxBaseFont(xorigs, baselines, es);
            } catch (IOException e) {}
        }

        return rgxBaseFonts[bf];
    }

    //==========================================================================
    // Get one of the rgx fonts given the standard font number

    public final RgxFont getFont(int fn) {

        // Fonts are built lazily and cached per standard font number; fn must be 0 to 13 to index
        // both the cache and stdFontTable.
        if (rgxFonts[fn] == null) {
            rgxBaseFont bf = getBaseFont(stdFontTable[fn].baseFontNumber);
            int slant = stdFontTable[fn].italicSlant;

            // bf is null when the base font could not be read, and this line then throws
            // NullPointerException.
            rgxFonts[fn] = new RgxFont(bf.xOffsets, bf.baselines, bf.edgeSet, slant);
        }

        return rgxFonts[fn];
    }
}
