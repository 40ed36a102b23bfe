/*
 * Walks the subrecords of an OBJ record, each a two-byte type and a two-byte length followed by
 * its data, and keeps only the OLE identifier found in a picture formula subrecord. The
 * constructor runs the whole parse, so m_oleId is set, or still null, once it returns. Parsing
 * stops at an end subrecord or when too few bytes remain for the next field.
 */
package com.tf.spreadsheet.filter.biff;

/** ObjRecord Parser */
public final class CVObjParser {

    // sub node의 ftSub의 종류
    private final int END = 0x0000;
    private final int MACRO = 0x0004;
    private final int BUTTON = 0x0005;
    private final int GMO = 0x0006; // Group Marker Subrecord
    private final int CF = 0x0007; // Clipboard Format
    private final int PIOGRBIT = 0x0008;
    private final int PICTFMLA = 0x0009;

    // ListBox, ComboBox
    private final int CBLS = 0x000A;
    private final int RBO = 0x000B;
    private final int SBS = 0x000C; // ScrollBar, Spin Button
    private final int NTS = 0x000D; // Note Structure
    private final int SBSFMLA = 0x000E;
    private final int GBODATA = 0x000F;
    private final int EBODATA = 0x0010;
    private final int RBODATA = 0x0011;
    private final int CBLSDATA = 0x0012;
    private final int LBSDATA = 0x0013;
    private final int CBLSFMLA = 0x0014;
    private final int CMO = 0x0015;

    private byte[] m_buf;
    private int m_type;
    private int m_subLength;
    private int m_offset;
    /**
     * The four bytes that follow the picture formula, as eight uppercase hex digits with the last
     * byte first; null when no such subrecord is found.
     */
    public String m_oleId = null;

    public CVObjParser(byte[] buf) {
        m_buf = buf;
        m_offset = 0;
        parse();
    }

    /**
     * Little-endian: bytes 0x34 then 0x12 give 0x1234.
     */
    private final int readShort() {
        int i = ((m_buf[m_offset + 1] & 0xFF) << 8) | (m_buf[m_offset] & 0xFF);

        m_offset += 2;
        return i;
    }

    /**
     * Returns the low byte as two uppercase hex digits: 5 gives "05", and a negative byte such as
     * -86 gives "ffffffaa" from Integer.toHexString, which is cut to "AA".
     */
    public static String toHexString(int b) {
        String s;

        if (b == 0) {
            s = "00";
        } else {
            s = Integer.toHexString(b).toUpperCase();
            int length = s.length();

            if (length == 1) {
                s = "0" + s;
            } else if (length > 2) {
                s = s.substring(length - 2);
            }
        }

        return s;
    }

    private void readLength() {
        m_subLength = readShort();
    }

    private void skip(int i) {
        m_offset += i;
    }

    private void parse() {
        while (m_offset + 2 <= m_buf.length) {
            m_type = readShort();

            switch (m_type) {
            case END:
                return;
            case PICTFMLA:
                if (m_offset + 4 > m_buf.length) {
                    return;
                }

                readLength();

                // The first short of the data is the formula length, which decides how far to jump
                // before the four identifier bytes.
                int length = readShort();

                skip(length);

                if (m_offset < 0 || m_offset + 4 > m_buf.length) {
                    return;
                }

                // The bytes are read from the highest address down, so the last byte becomes the
                // first pair of digits.
                String oleId = toHexString(m_buf[m_offset + 3]) + toHexString(m_buf[m_offset + 2]) +
                               toHexString(m_buf[m_offset + 1]) + toHexString(m_buf[m_offset]);

                m_offset += 4;
                m_oleId = oleId;
                break;
            default:
                // Any other subrecord is stepped over by its length.
                if (m_offset + 2 > m_buf.length) {
                    return;
                }

                readLength();
                skip(m_subLength);
            }
        }
    }
}
