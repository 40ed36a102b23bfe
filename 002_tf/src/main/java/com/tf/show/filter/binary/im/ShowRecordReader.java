/*
 * Turns a presentation's binary record stream into typed record objects. createRecord switches on
 * each header's type number and hands off either to a private builder in this class or to a
 * drawing-record builder inherited from RecordReader. Each builder reads the body fields from the
 * shared inherited _stream in the exact order of the record layout, so the reads have to stay in
 * sequence for the next header to be found. Container results go through the inherited
 * createContainer and then setChildren before they are returned. Read failures inside a builder
 * are mostly logged through TFLog, and the partly filled record is returned instead of an
 * exception.
 */
package com.tf.show.filter.binary.im;

import com.tf.base.TFLog;
import com.tf.drawing.filter.DFUtil;
import com.tf.drawing.filter.MContainer;
import com.tf.drawing.filter.MHeader;
import com.tf.drawing.filter.MRecord;
import com.tf.drawing.filter.RecordReader;
import com.tf.drawing.filter.bytebased.record.ByteBasedMsofbtExOPT;
import com.tf.drawing.filter.bytebased.record.ByteBasedMsofbtOPT;
import com.tf.drawing.filter.record.MsofbtExOPT;
import com.tf.drawing.filter.record.MsofbtOPT;
import com.tf.io.ISeekable;
import com.tf.show.doc.binaryrecord.AnimationInfoAtom;
import com.tf.show.doc.binaryrecord.BinaryTagData;
import com.tf.show.doc.binaryrecord.CString;
import com.tf.show.doc.binaryrecord.DateTimeMCAtom;
import com.tf.show.doc.binaryrecord.ExBulletInfoAtom;
import com.tf.show.doc.binaryrecord.ExObjRefAtom;
import com.tf.show.doc.binaryrecord.ExOleObjStg;
import com.tf.show.doc.binaryrecord.FontCollection;
import com.tf.show.doc.binaryrecord.FontEntityAtom;
import com.tf.show.doc.binaryrecord.HeaderFooterMCAtom;
import com.tf.show.doc.binaryrecord.HeadersFootersAtom;
import com.tf.show.doc.binaryrecord.InteractiveInfoAtom;
import com.tf.show.doc.binaryrecord.OEExInfoAtom;
import com.tf.show.doc.binaryrecord.ProgBinaryTag;
import com.tf.show.doc.binaryrecord.SSDocInfoAtom;
import com.tf.show.doc.binaryrecord.SSlideInfoAtom;
import com.tf.show.filter.binary.record.BaseTextPropAtom;
import com.tf.show.filter.binary.record.ColorSchemeAtom;
import com.tf.show.filter.binary.record.CommentAtom;
import com.tf.show.filter.binary.record.CurrentUserAtom;
import com.tf.show.filter.binary.record.Document;
import com.tf.show.filter.binary.record.DocumentAtom;
import com.tf.show.filter.binary.record.ExEmbedAtom;
import com.tf.show.filter.binary.record.ExHyperlinkAtom;
import com.tf.show.filter.binary.record.ExHyperlinkFlags;
import com.tf.show.filter.binary.record.ExMasterStyleAtom;
import com.tf.show.filter.binary.record.ExMediaAtom;
import com.tf.show.filter.binary.record.ExObjList;
import com.tf.show.filter.binary.record.ExObjListAtom;
import com.tf.show.filter.binary.record.ExOleObjAtom;
import com.tf.show.filter.binary.record.ExWavAudioEmbeddedAtom;
import com.tf.show.filter.binary.record.FooterMCAtom;
import com.tf.show.filter.binary.record.GScalingAtom;
import com.tf.show.filter.binary.record.GenericDateMCAtom;
import com.tf.show.filter.binary.record.GuideAtom;
import com.tf.show.filter.binary.record.HeaderMCAtom;
import com.tf.show.filter.binary.record.ImageBulletDataAtom;
import com.tf.show.filter.binary.record.MainMaster;
import com.tf.show.filter.binary.record.MsofbtClientData;
import com.tf.show.filter.binary.record.MsofbtClientTextbox;
import com.tf.show.filter.binary.record.NamedShowSlides;
import com.tf.show.filter.binary.record.NotesAtom;
import com.tf.show.filter.binary.record.OEPlaceholderAtom;
import com.tf.show.filter.binary.record.OutlineTextRefAtom;
import com.tf.show.filter.binary.record.PContainer;
import com.tf.show.filter.binary.record.PersistPtrIncrementalBlock;
import com.tf.show.filter.binary.record.PointAtom;
import com.tf.show.filter.binary.record.RatioAtom;
import com.tf.show.filter.binary.record.SSlideLayoutAtom;
import com.tf.show.filter.binary.record.SlideAtom;
import com.tf.show.filter.binary.record.SlideListWithText;
import com.tf.show.filter.binary.record.SlideNumberMCAtom;
import com.tf.show.filter.binary.record.SlidePersistAtom;
import com.tf.show.filter.binary.record.SlideViewInfoAtom;
import com.tf.show.filter.binary.record.SoundCollAtom;
import com.tf.show.filter.binary.record.SoundData;
import com.tf.show.filter.binary.record.StyleTextPropAtom;
import com.tf.show.filter.binary.record.TextBytesAtom;
import com.tf.show.filter.binary.record.TextCharsAtom;
import com.tf.show.filter.binary.record.TextHeaderAtom;
import com.tf.show.filter.binary.record.TxInteractiveInfoAtom;
import com.tf.show.filter.binary.record.TxMasterStyleAtom;
import com.tf.show.filter.binary.record.UserEditAtom;
import com.tf.show.filter.binary.record.ViewInfoAtom;
import com.tf.show.filter.binary.record.anim.BRBuildList;
import com.tf.show.filter.binary.record.anim.BRHashCodeAtom;
import com.tf.show.filter.binary.record.anim.BRTimeNode;
import com.tf.show.filter.binary.util.FilterUtilities;
import com.seltatec.io.DocumentSession;
import com.seltatec.io.PartialRoBinary;
import com.seltatec.io.RoBinary;

import java.io.IOException;
import java.io.InputStream;
import java.io.StringWriter;

/**
 * This is an intermediate-parser implementation for Powerpoint document.
 */
public class ShowRecordReader extends RecordReader {

    /**
     * Passes the stream, the random-access source and the session to RecordReader. The builders
     * below read through the inherited _stream, take views over the inherited streamSrc, and hand
     * session to the byte-based option records.
     */
    public ShowRecordReader(InputStream stream, RoBinary src, DocumentSession session) {
        super(stream, src, session);
    }

    /**
     * Reads the two nested PointAtoms and the RatioAtom first, then the scalar fields in record
     * order. The nested builders catch their own errors. A failure there is logged, and the reads
     * below still run on whatever bytes the stream yields next.
     */
    private DocumentAtom createDocumentAtom(MHeader header) {
        DocumentAtom result = new DocumentAtom(header);
        result.slideSize = createPointAtom();
        result.noteSize = createPointAtom();
        result.serverZoom = createRatioAtom();

        // A failure part way through this block keeps the fields already read and leaves the later
        // ones at their defaults.
        try {
            result.notesMasterPersist = readUInt4();
            result.handoutMasterPersist = readUInt4();
            result.firstSlideNum = readUInt2();
            result.slideSizeType = readSInt2();
            result.saveWithFonts = readBool1();
            result.omitTitlePlace = readBool1();
            result.rightToLeft = readBool1();
            result.showComment = readBool1();
        } catch (Exception e) {
            TFLog.warn(TFLog.Category.SHOW, e.getMessage(), e);
        }

        return result;
    }

    /**
     * Keeps the whole body as unsigned bytes in data, one int per byte. It then derives fontName
     * by treating the bytes as two-byte units that end at the first pair of zero bytes.
     */
    private FontEntityAtom createFontEntityAtom(MHeader header) {
        FontEntityAtom result = new FontEntityAtom(header);
        try {
            StringWriter nameWriter = new StringWriter();
            //fontName
            result.data = new int[(int) result.getRecordLength()];
            // The body is copied in full before the name is looked for, so the stream always ends
            // past the record even when the name is short.
            for (int ii = 0; ii < (int) result.getRecordLength(); ii++) {
                result.data[ii] = readUByte();
            }
            
            //the name ends with '00 00' that means NULL of Unicode
            //find NULL
            int length = (int) result.getRecordLength() / 2;
            int count = 0;
            for (; count < length; count++) {
                if (result.data[count * 2] == 0 && result.data[count * 2 + 1] == 0) {
                    break;
                }
            }
            // no NULL found: the name is left empty
            if (count >= length) {
                count = 0;
            }
            
            // Each byte pair is combined by DFUtil.readSInt2 and written as one char.
            // StringWriter.write(int) keeps only the low 16 bits of the value.
            for (int ii = 0; ii < count; ii++) {
                nameWriter.write(DFUtil.readSInt2(result.data[ii * 2], result.data[ii * 2 + 1]));
            }
            result.fontName = nameWriter.toString();
        } catch (Exception e) {
            TFLog.warn(TFLog.Category.SHOW, e.getMessage(), e);
        }

        return result;
    }

    /**
     * Reads the body in a fixed order: two GScalingAtoms of four ints each, two PointAtoms, then
     * two single bytes and a two-byte padding field.
     */
    private ViewInfoAtom createViewInfoAtom(MHeader header) {
        ViewInfoAtom result = new ViewInfoAtom(header);

        result.CurScale = createGScalingAtom();
        result.PrevScale = createGScalingAtom();
        result.ViewSize = createPointAtom();
        result.Origin = createPointAtom();

        try {
            result.varScale = readUByte();
            result.draftMode = readUByte();
            result.padding = readUInt2();
        } catch (Exception e) {
            TFLog.warn(TFLog.Category.SHOW, e.getMessage(), e);
        }

        return result;
    }

    /**
     * Two signed 4-byte values. If the second read fails, type keeps its value and position stays
     * at its default.
     */
    private GuideAtom createGuideAtom(MHeader header) {
        GuideAtom result = new GuideAtom(header);
        try {
            result.type = readSInt4();
            result.position = readSInt4();
        } catch (Exception e) {
            TFLog.warn(TFLog.Category.SHOW, e.getMessage(), e);
        }

        return result;
    }

    /**
     * The body is a single unsigned 4-byte flags value.
     */
    private ExHyperlinkFlags createExHyperlinkFlags(MHeader header) {
        ExHyperlinkFlags result = new ExHyperlinkFlags(header);
        try {
            result.flags = readUInt4();
        } catch (Exception e) {
            TFLog.warn(TFLog.Category.SHOW, e.getMessage(), e);
        }

        return result;
    }

    /**
     * Reads three single-byte view flags in record order.
     */
    private SlideViewInfoAtom createSlideViewInfoAtom(MHeader header) {
        SlideViewInfoAtom result = new SlideViewInfoAtom(header);
        try {
            result.showGuides = readUByte();
            result.snapToGrid = readUByte();
            result.snapToShape = readUByte();
        } catch (Exception e) {
            TFLog.warn(TFLog.Category.SHOW, e.getMessage(), e);
        }

        return result;
    }

    /**
     * Helper for nested points that have no header of their own. Reads x then y as signed 4-byte
     * values, 8 bytes in all, and logs instead of throwing so that the calling builder carries on.
     */
    private PointAtom createPointAtom() {
        PointAtom result = new PointAtom();
        try {
            result.x = readSInt4();
            result.y = readSInt4();
        } catch (Exception e) {
            TFLog.warn(TFLog.Category.SHOW, e.getMessage(), e);
        }

        return result;
    }

    /**
     * Nested 8-byte ratio: numerator then denominator, both signed. Nothing here guards against a
     * zero denominator.
     */
    private RatioAtom createRatioAtom() {
        RatioAtom result = new RatioAtom();
        try {
            result.numer = readSInt4();
            result.denom = readSInt4();
        } catch (Exception e) {
            TFLog.warn(TFLog.Category.SHOW, e.getMessage(), e);
        }

        return result;
    }

    /**
     * Reads 16 bytes in the order x1, x2, y1, y2. ViewInfoAtom calls it twice in a row, for the
     * current and the previous scaling.
     */
    private GScalingAtom createGScalingAtom() {
        GScalingAtom result = new GScalingAtom();
        try {
            result.x1 = readSInt4();
            result.x2 = readSInt4();
            result.y1 = readSInt4();
            result.y2 = readSInt4();
        } catch (Exception e) {
            TFLog.warn(TFLog.Category.SHOW, e.getMessage(), e);
        }

        return result;
    }

    /**
     * Reads the body as two-byte units through readUInt2, one char per unit, so a 10-byte body
     * yields a 5-char text. With an odd length such as 11, the integer division still gives 5 and
     * this method leaves the final byte unread.
     */
    private CString createCString(MHeader header) {
        CString result = new CString(header);
        try {
            int length = (int) result.getRecordLength() / 2;
            char[] chars = new char[length];
            for (int ii = 0; ii < length; ii++) {
                chars[ii] = (char) readUInt2();
            }
            result.text = new String(chars);
        } catch (Exception e) {
            TFLog.warn(TFLog.Category.SHOW, e.getMessage(), e);
        }

        return result;
    }

    /**
     * The fields are read strictly in this order. The bytes between the four date parts and the x,
     * y pair go through readByteArray into the preallocated result._unknown.
     */
    private CommentAtom createCommentAtom(MHeader header) {
        CommentAtom result = new CommentAtom(header);
        try {
            result._memoIndex = readSInt4();
            result._year = readUInt2();
            result._month = readUInt2();
            result._date = readUInt2();
            result._day = readUInt2();
            readByteArray(result._unknown);
            result._x = readSInt4();
            result._y = readSInt4();
        } catch (Exception e) {
            TFLog.warn(TFLog.Category.SHOW, e.getMessage(), e);
        }

        return result;
    }

    /**
     * The body is a flat array of 4-byte slide IDs, so a 12-byte body gives three entries. Each
     * read has its own try: a failed read leaves that slot null and the loop moves on to the next
     * one.
     */
    private NamedShowSlides createNamedShowSlides(MHeader header) {
        NamedShowSlides result = new NamedShowSlides(header);

        // The array size comes from the header length, not from the record's getRecordLength, and
        // any remainder below 4 bytes is dropped.
        Integer[] slideIDs = new Integer[(int) header.getLength() / 4];
        result.slideIDs = slideIDs;

        for (int ii = 0; ii < (int) header.getLength() / 4; ii++) {
            try {
                // Narrowing the unsigned 4-byte value to int wraps large values. For example,
                // 0xFFFFFFFF becomes -1 before boxing.
                slideIDs[ii] = (int) readUInt4();
            } catch (IOException e) {
                TFLog.warn(TFLog.Category.SHOW, e.getMessage(), e);
            }
        }

        return result;
    }

    /**
     * Reads Geom, eight single-byte placeholder IDs, then the master ID, notes ID and flags. That
     * is 24 bytes in all when every read succeeds.
     */
    private SlideAtom createSlideAtom(MHeader header) {
        SlideAtom result = new SlideAtom(header);

        // Allocated before the try, so the array always exists. A failed read only leaves its
        // remaining slots at zero.
        result.PlaceHolderId = new short[8];

        try {
            result.Geom = readSInt4();
            for (int ii = 0; ii < 8; ii++) {
                result.PlaceHolderId[ii] = (short) readUByte();
            }
            result.masterId = readSInt4();
            result.notesId = readSInt4();
            result.Flags = readSInt4();
        } catch (Exception e) {
            TFLog.warn(TFLog.Category.SHOW, e.getMessage(), e);
        }

        return result;
    }

    /**
     * Five 4-byte fields in a fixed order, 20 bytes in all. The unsigned ones come back as values
     * from readUInt4 and the signed ones from readSInt4.
     */
    private SlidePersistAtom createSlidePersistAtom(MHeader header) {
        SlidePersistAtom result = new SlidePersistAtom(header);

        try {
            result.psrReference = readUInt4();
            result.flags = readUInt4();
            result.numberTexts = readSInt4();
            result.slideId = readSInt4();
            result.reserved = readUInt4();
        } catch (Exception e) {
            TFLog.warn(TFLog.Category.SHOW, e.getMessage(), e);
        }

        return result;
    }

    /**
     * Same 12-byte prefix as SlideAtom: Geom followed by eight placeholder bytes, without the
     * trailing ID and flag fields.
     */
    private SSlideLayoutAtom createSSlideLayoutAtom(MHeader header) {
        SSlideLayoutAtom result = new SSlideLayoutAtom(header);

        result.PlaceHolderId = new short[8];

        try {
            result.Geom = readSInt4();
            for (int ii = 0; ii < 8; ii++) {
                result.PlaceHolderId[ii] = (short) readUByte();
            }
        } catch (Exception e) {
            TFLog.warn(TFLog.Category.SHOW, e.getMessage(), e);
        }

        return result;
    }

    /**
     * Reads eight 4-byte colors and stores each one by index 0 to 7 through setColor. A failure
     * stops the loop, and the later slots keep whatever ColorSchemeAtom started with.
     */
    private ColorSchemeAtom createColorSchemeAtom(MHeader header) {
        ColorSchemeAtom result = new ColorSchemeAtom(header);

        try {
            for (int ii = 0; ii < 8; ii++) {
                result.setColor(ii, readUInt4());
            }
        } catch (Exception e) {
            TFLog.warn(TFLog.Category.SHOW, e.getMessage(), e);
        }

        return result;
    }

    /**
     * A single signed 4-byte text type value.
     */
    private TextHeaderAtom createTextHeaderAtom(MHeader header) {
        TextHeaderAtom result = new TextHeaderAtom(header);
        try {
            result.TxType = readSInt4();
        } catch (Exception e) {
            TFLog.warn(TFLog.Category.SHOW, e.getMessage(), e);
        }

        return result;
    }

    /**
     * Each byte becomes one char, so a 5-byte body gives 5 chars.
     */
    private TextBytesAtom createTextBytesAtom(MHeader header) {
        TextBytesAtom result = new TextBytesAtom(header);
        int length = (int) result.getRecordLength();
        result.textBytes = new char[length];

        // The try sits inside the loop, so a failed read logs once and breaks. The rest of the
        // array stays filled with zero chars.
        for (int ii = 0; ii < length; ii++) {
            try {
                result.textBytes[ii] = (char) readUByte();
                // Carriage returns are stored as line feeds, so the text held in the atom never
                // contains a carriage return from this byte form.
                if (result.textBytes[ii] == '\r') {
                    result.textBytes[ii] = '\n';
                } else if ((result.textBytes[ii] == '\u2018') 
                        || (result.textBytes[ii] == '\u2019')) {
                    result.textBytes[ii] = '\'';  //curly quote to straight quote
                } else if ((result.textBytes[ii] == '\u201c') 
                        || (result.textBytes[ii] == '\u201d')) {
                    result.textBytes[ii] = '"';  //curly quote to straight quote
                }
            } catch (Exception e) {
                TFLog.warn(TFLog.Category.SHOW, e.getMessage(), e);
                break;
            }
        }

        return result;
    }

    /**
     * Reads recordLength / 2 two-byte units through readUInt2, so a 12-byte body yields 6 chars.
     * It applies the same carriage-return and quote replacements as createTextBytesAtom.
     */
    private TextCharsAtom createTextCharsAtom(MHeader header) {
        TextCharsAtom result = new TextCharsAtom(header);
        int length = (int) result.getRecordLength() / 2;
        result.textChars = new char[length];

        // As with the byte form, a failed read breaks the loop and leaves the remaining chars as
        // zero.
        for (int ii = 0; ii < length; ii++) {
            try {
                result.textChars[ii] = (char) readUInt2();
                if (result.textChars[ii] == '\r') {
                    result.textChars[ii] = '\n';
                } else if ((result.textChars[ii] == '\u2018') 
                        || (result.textChars[ii] == '\u2019')) {
                    result.textChars[ii] = '\'';  //curly quote to straight quote
                } else if ((result.textChars[ii] == '\u201c') 
                        || (result.textChars[ii] == '\u201d')) {
                    result.textChars[ii] = '"';  //curly quote to straight quote
                }
            } catch (Exception e) {
                TFLog.warn(TFLog.Category.SHOW, e.getMessage(), e);
                break;
            }
        }

        return result;
    }

    /**
     * Stores the body unparsed, one int per unsigned byte. A failed read stops the copy and leaves
     * the tail zero.
     */
    private StyleTextPropAtom createStyleTextPropAtom(MHeader header) {
        StyleTextPropAtom result = new StyleTextPropAtom(header);
        int length = (int) result.getRecordLength();
        result.data = new int[length];

        for (int ii = 0; ii < length; ii++) {
            try {
                result.data[ii] = readUByte();
            } catch (Exception e) {
                TFLog.warn(TFLog.Category.SHOW, e.getMessage(), e);
                break;
            }
        }

        return result;
    }

    /**
     * Builds the OutlineTextRefAtom for record type 3998 from one signed 4-byte index.
     */
    private OutlineTextRefAtom createTextOrderAtom(MHeader header) {
        OutlineTextRefAtom result = new OutlineTextRefAtom(header);
        try {
            result.index = readSInt4();
        } catch (Exception e) {
            TFLog.warn(TFLog.Category.SHOW, e.getMessage(), e);
        }

        return result;
    }

    /**
     * Same raw byte copy as createStyleTextPropAtom, kept in data for later decoding.
     */
    private BaseTextPropAtom createBaseTextPropAtom(MHeader header) {
        BaseTextPropAtom result = new BaseTextPropAtom(header);
        int length = (int) result.getRecordLength();
        result.data = new int[length];

        for (int ii = 0; ii < length; ii++) {
            try {
                result.data[ii] = readUByte();
            } catch (Exception e) {
                TFLog.warn(TFLog.Category.SHOW, e.getMessage(), e);
                break;
            }
        }

        return result;
    }

    /**
     * Same raw byte copy, so a master style body of any length is taken whole without being
     * interpreted here.
     */
    private TxMasterStyleAtom createTxMasterStyleAtom(MHeader header) {
        TxMasterStyleAtom result = new TxMasterStyleAtom(header);
        int length = (int) result.getRecordLength();
        result.data = new int[length];

        for (int ii = 0; ii < length; ii++) {
            try {
                result.data[ii] = readUByte();
            } catch (Exception e) {
                TFLog.warn(TFLog.Category.SHOW, e.getMessage(), e);
                break;
            }
        }

        return result;
    }

    /**
     * Same raw byte copy as the other text property atoms.
     */
    private ExMasterStyleAtom createExMasterStyleAtom(MHeader header) {
        ExMasterStyleAtom result = new ExMasterStyleAtom(header);
        int length = (int) result.getRecordLength();
        result.data = new int[length];

        for (int ii = 0; ii < length; ii++) {
            try {
                result.data[ii] = readUByte();
            } catch (Exception e) {
                TFLog.warn(TFLog.Category.SHOW, e.getMessage(), e);
                break;
            }
        }

        return result;
    }

    /**
     * Both values are read into locals before either is assigned. If the second read fails,
     * neither field is set.
     */
    private HeadersFootersAtom createHeadersFootersAtom(MHeader header) {
        HeadersFootersAtom result = new HeadersFootersAtom(header);
        try {
            short dateFormatId = readSInt2();
            short flags = readSInt2();

            result._dateFormatId = dateFormatId;
            result._flags = flags;
        } catch (Exception e) {
            TFLog.warn(TFLog.Category.SHOW, e.getMessage(), e);
        }

        return result;
    }

    /**
     * Assigns position through the HeaderFooterMCAtom type. The footer, generic date and slide
     * number builders below do the same with one signed 4-byte read.
     */
    private HeaderMCAtom createHeaderMCAtom(MHeader header) {
        HeaderMCAtom result = new HeaderMCAtom(header);
        try {
            ((HeaderFooterMCAtom) result).position = readSInt4();
        } catch (Exception e) {
            TFLog.warn(TFLog.Category.SHOW, e.getMessage(), e);
        }

        return result;
    }

    private FooterMCAtom createFooterMCAtom(MHeader header) {
        FooterMCAtom result = new FooterMCAtom(header);
        try {
            ((HeaderFooterMCAtom) result).position = readSInt4();
        } catch (Exception e) {
            TFLog.warn(TFLog.Category.SHOW, e.getMessage(), e);
        }

        return result;
    }

    private GenericDateMCAtom createGenericDateMCAtom(MHeader header) {
        GenericDateMCAtom result = new GenericDateMCAtom(header);
        try {
            ((HeaderFooterMCAtom) result).position = readSInt4();
        } catch (Exception e) {
            TFLog.warn(TFLog.Category.SHOW, e.getMessage(), e);
        }

        return result;
    }

    private SlideNumberMCAtom createSlideNumberMCAtom(MHeader header) {
        SlideNumberMCAtom result = new SlideNumberMCAtom(header);
        try {
            ((HeaderFooterMCAtom) result).position = readSInt4();
        } catch (Exception e) {
            TFLog.warn(TFLog.Category.SHOW, e.getMessage(), e);
        }

        return result;
    }

    /**
     * Reads position like the other header and footer atoms, then a second 4-byte value for the
     * index.
     */
    private DateTimeMCAtom createDateTimeMCAtom(MHeader header) {
        DateTimeMCAtom result = new DateTimeMCAtom(header);
        try {
            ((HeaderFooterMCAtom) result).position = readSInt4();
            // Only the low 8 bits of the second value are kept, so 0x00000103 gives index 3.
            result.index = readSInt4() & 0xFF;
        } catch (Exception e) {
            TFLog.warn(TFLog.Category.SHOW, e.getMessage(), e);
        }

        return result;
    }

    /**
     * Reads a 4-byte color and converts it with FilterUtilities.textColorToMsoColor before storing
     * it. Next come the restart time and the start and end slides of the range.
     */
    private SSDocInfoAtom createDocInfoAtom(MHeader header) {
        SSDocInfoAtom result = new SSDocInfoAtom(header);
        try {
            result.penColor = FilterUtilities.textColorToMsoColor(readUInt4());
            result.restartTime = readSInt4();
            result.startSlide = readSInt2();
            result.endSlide = readSInt2();

            // The named show is a fixed 32 two-byte units, 64 bytes, kept in full including any
            // trailing zero chars. The StringBuffer grows past its initial capacity of 16 as
            // needed.
            StringBuffer sb = new StringBuffer(16);
            for (int ii = 0; ii < 32; ii++) {
                sb.append((char) readUInt2());
            }
            result.namedShow = sb.toString();
            result.Flags = readUInt2();
            result.unknown = readUInt2();
            // Set last, so isExport is true only when every read before it succeeded.
            result.isExport = true;
        } catch (Exception e) {
            TFLog.warn(TFLog.Category.SHOW, e.getMessage(), e);
        }

        return result;
    }

    /**
     * Java evaluates arguments left to right, so the reads happen in parameter order: two signed
     * ints, then eight single bytes, 16 bytes in all. If any read throws, setAttribute is never
     * called and the atom keeps its defaults.
     */
    private SSlideInfoAtom createSSlideInfoAtom(MHeader header) {
        SSlideInfoAtom result = new SSlideInfoAtom(header);
        try {
            result.setAttribute(readSInt4(), readSInt4(), readUByte(), readUByte(), 
                    readUByte(), readUByte(), readUByte(), readUByte(), readUByte(), readUByte());
        } catch (Exception e) {
            TFLog.warn(TFLog.Category.SHOW, e.getMessage(), e);
        }

        return result;
    }

    /**
     * All thirteen values are read into locals first and copied only after the last read. A
     * truncated body therefore leaves every field at its default instead of half filled. The full
     * body is 28 bytes.
     */
    private AnimationInfoAtom createAnimationInfoAtom(MHeader header) {
        AnimationInfoAtom result = new AnimationInfoAtom(header);
        try {
            long dimColor = readUInt4();
            long flags = readUInt4();
            long soundRef = readUInt4();
            int delaytime = readSInt4();
            int orderID = readUInt2();
            int slideCount = readUInt2();
            int buildType = readUByte();
            int flyMethod = readUByte();
            int flyDirection = readUByte();
            int afterEffect = readUByte();
            int subEffect = readUByte();
            int oleVerb = readUByte();
            int unknown = readUInt2();

            result.m_dimColor = dimColor;
            result.m_flags = flags;
            result.m_soundRef = soundRef;
            result.m_delaytime = delaytime;
            result.m_orderID = orderID;
            result.m_slideCount = slideCount;
            result.m_buildType = buildType;
            result.m_flyMethod = flyMethod;
            result.m_flyDirection = flyDirection;
            result.m_afterEffect = afterEffect;
            result.m_subEffect = subEffect;
            result.m_oleVerb = oleVerb;
            result.unknown = unknown;
        } catch (Exception e) {
            TFLog.warn(TFLog.Category.SHOW, e.getMessage(), e);
        }

        return result;
    }

    /**
     * Reads a 4-byte placement ID, two single bytes and a two-byte trailing field, 8 bytes in all.
     */
    private OEPlaceholderAtom createOEPlaceholderAtom(MHeader header) {
        OEPlaceholderAtom result = new OEPlaceholderAtom(header);
        try {
            result.placementID = readUInt4();
            result.placeholderID = readUByte();
            result.size = readUByte();
            result.unknown = readUInt2();
        } catch (Exception e) {
            TFLog.warn(TFLog.Category.SHOW, e.getMessage(), e);
        }

        return result;
    }

    /**
     * Same 16-byte layout and all-or-nothing setAttribute call as createSSlideInfoAtom.
     */
    private InteractiveInfoAtom createInteractiveInfoAtom(MHeader header) {
        InteractiveInfoAtom result = new InteractiveInfoAtom(header);
        try {
            result.setAttribute(readSInt4(), readSInt4(), readUByte(), readUByte(), 
                    readUByte(), readUByte(), readUByte(), readUByte(), readUByte(), readUByte());
        } catch (Exception e) {
            TFLog.warn(TFLog.Category.SHOW, e.getMessage(), e);
        }

        return result;
    }

    /**
     * Only IOException is caught here, so any other runtime failure from the reads leaves this
     * method and reaches the caller of createRecord.
     */
    private TxInteractiveInfoAtom createTxInteractiveInfoAtom(MHeader header) {
        TxInteractiveInfoAtom result = new TxInteractiveInfoAtom(header);
        try {
            result.begin = readSInt4();
            result.end = readSInt4();
        } catch (IOException e) {
            TFLog.warn(TFLog.Category.SHOW, e.getMessage(), e);
        }

        return result;
    }

    /**
     * Arguments are read left to right: one signed 4-byte value, then two signed two-byte values.
     * On failure, setAttribute is skipped.
     */
    private NotesAtom createNotesAtom(MHeader header) {
        NotesAtom result = new NotesAtom(header);
        try {
            result.setAttribute(readSInt4(), readSInt2(), readSInt2());
        } catch (Exception e) {
            TFLog.warn(TFLog.Category.SHOW, e.getMessage(), e);
        }

        return result;
    }

    /**
     * Record type 4015 holds a slide ID and a text index, each a signed 4-byte value.
     */
    private OEExInfoAtom createExInfoAtom(MHeader header) {
        OEExInfoAtom result = new OEExInfoAtom(header);
        try {
            result.slideId = readSInt4();
            result.textIndex = readSInt4();
        } catch (Exception e) {
            TFLog.warn(TFLog.Category.SHOW, e.getMessage(), e);
        }
        return result;
    }

    /**
     * Reads the two type bytes first. Any body beyond them is a nested record: its own header is
     * read with readHeader before the blip builder runs.
     */
    private ImageBulletDataAtom createImageBulletDataAtom(MHeader header) {
        ImageBulletDataAtom result = new ImageBulletDataAtom(header);
        try {
            result.winType = readUByte();
            result.macType = readUByte();
            // A body of exactly 4 bytes carries no nested blip, and _blip stays unset.
            if (header.getLength() != 4L) {
                //a metafile blip follows if winType is 2, 3 or 4
                switch (result.winType) {
                    case 2:
                    case 3:
                    case 4:
                        result._blip = createMsofbtBlipMeta(readHeader());
                        break;
                    default:
                        result._blip = createMsofbtBlip(readHeader());
                        break;
                }
            }
        } catch (Exception e) {
            TFLog.warn(TFLog.Category.SHOW, e.getMessage(), e);
        }

        return result;
    }

    /**
     * Copies the whole body as unsigned bytes. Here a failure ends the whole try instead of
     * breaking a per-byte loop, with the same effect of leaving the tail zero.
     */
    private ExBulletInfoAtom createExbulletInfoAtom(MHeader header) {
        ExBulletInfoAtom result = new ExBulletInfoAtom(header);
        try {
            result.data = new int[(int) result.getRecordLength()];
            for (int ii = 0; ii < result.getRecordLength(); ii++) {
                result.data[ii] = readUByte();
            }
        } catch (Exception e) {
            TFLog.warn(TFLog.Category.SHOW, e.getMessage(), e);
        }

        return result;
    }

    /**
     * One signed 4-byte object ID.
     */
    private ExHyperlinkAtom createExHyperlinkAtom(MHeader header) {
        ExHyperlinkAtom result = new ExHyperlinkAtom(header);
        try {
            result.ObjectID = readSInt4();
        } catch (Exception e) {
            TFLog.warn(TFLog.Category.SHOW, e.getMessage(), e);
        }

        return result;
    }

    /**
     * One signed 4-byte object ID, read the same way as the hyperlink atom.
     */
    private ExObjListAtom createExObjListAtom(MHeader header) {
        ExObjListAtom result = new ExObjListAtom(header);
        try {
            result.ObjectID = readSInt4();
        } catch (Exception e) {
            TFLog.warn(TFLog.Category.SHOW, e.getMessage(), e);
        }

        return result;
    }

    /**
     * Reads a 4-byte flag value, then four single bytes, 8 bytes in all.
     */
    private ExEmbedAtom createExEmbedAtom(MHeader header) {
        ExEmbedAtom result = new ExEmbedAtom(header);
        try {
            result.followColorScheme = readSInt4();
            result.cantLockServerB = readUByte();
            result.noSizeToServerB = readUByte();
            result.isTable = readUByte();
            result.unknown = readUByte();
        } catch (Exception e) {
            TFLog.warn(TFLog.Category.SHOW, e.getMessage(), e);
        }

        return result;
    }

    /**
     * Seven fields, 24 bytes: five 4-byte values, of which only the first is read unsigned, then
     * two signed two-byte values.
     */
    private ExOleObjAtom createExOleObjAtom(MHeader header) {
        ExOleObjAtom result = new ExOleObjAtom(header);
        try {
            result.drawAspect = readUInt4();
            result.type = readSInt4();
            result.objID = readSInt4();
            result.subType = readSInt4();
            result.objStgDataRef = readSInt4();
            result.isBlank = readSInt2();
            result.unknown = readSInt2();
        } catch (Exception e) {
            TFLog.warn(TFLog.Category.SHOW, e.getMessage(), e);
        }

        return result;
    }

    private ExObjRefAtom createExObjRefAtom(MHeader header) {
        ExObjRefAtom result = new ExObjRefAtom(header);
        try {
            result.index = readSInt4();
        } catch (Exception e) {
            TFLog.warn(TFLog.Category.SHOW, e.getMessage(), e);
        }

        return result;
    }

    /**
     * Reads a 4-byte ID, then wraps the remaining recordLength - 4 bytes as a PartialRoBinary view
     * over streamSrc at the current pointer instead of copying them. It then seeks past those
     * bytes so the next header is read from the right place. For a 1004-byte record, the view
     * covers 1000 bytes.
     */
    private ExOleObjStg createExOleObjStg(MHeader header) {
        ExOleObjStg result = new ExOleObjStg(header);
        try {
            int id = readSInt4();
            int size = (int) result.getRecordLength() - 4;
            PartialRoBinary dataBinary;
            try {
                // Requires _stream to implement ISeekable. If it does not, the ClassCastException
                // reaches the outer handler, and both id and dataBinary stay unset because they
                // are assigned only after the view is built.
                ISeekable iseek = (ISeekable)_stream;
                int pos = (int)iseek.getPointer();
                dataBinary = new PartialRoBinary(streamSrc, pos, size);
                iseek.seek(pos + size);
            } catch (IOException e) {
                // Wrapping the IOException lets it reach the outer catch, which logs it like any
                // other failure.
                throw new RuntimeException(e);
            }

            result.id = id;
            result.dataBinary = dataBinary;
        } catch (Exception e) {
            TFLog.warn(TFLog.Category.SHOW, e.getMessage(), e);
        }

        return result;
    }

    /**
     * Reads an unsigned 4-byte object ID and two two-byte fields. Only IOException is caught.
     */
    private ExMediaAtom createExMediaAtom(MHeader header) {
        ExMediaAtom result = new ExMediaAtom(header);
        try {
            result.exObjId = readUInt4();
            result.flags = readUInt2();
            result.unknown = readUInt2();
        } catch (IOException e) {
            TFLog.warn(TFLog.Category.SHOW, e.getMessage(), e);
        }

        return result;
    }

    /**
     * Two signed 4-byte values, the sound ID then its length. Only IOException is caught.
     */
    private ExWavAudioEmbeddedAtom createExWavAudioEmbeddedAtom(MHeader header) {
        ExWavAudioEmbeddedAtom result = new ExWavAudioEmbeddedAtom(header);
        try {
            result.soundID = readSInt4();
            result.soundLength = readSInt4();
        } catch (IOException e) {
            TFLog.warn(TFLog.Category.SHOW, e.getMessage(), e);
        }

        return result;
    }

    /**
     * Walks the children inside the tag body, counting consumed bytes in restLen until it reaches
     * the record length. Three child types are parsed by BinaryRecordReader into animation records
     * and stored in dedicated fields. Any other child goes through createRecord and is added as a
     * generic child.
     */
    private BinaryTagData createBinaryTagData(MHeader header) throws IOException {
        BinaryTagData result = new BinaryTagData(header);

        long restLen = 0;
        while (restLen < result.getRecordLength()) {
            //read header
            MHeader childHeader = this.readHeader();
            // Each child header counts as 8 bytes, and its body length is added in the branch that
            // handles it. For a 40-byte body holding a 16-byte child and an 8-byte child, restLen
            // goes 8, 24, 32, 40 and the loop stops.
            restLen += 8;

            int headerType = childHeader.getType();
            if (BinaryRecordType.HASH_CODE.getID() == headerType) {
                try {
                    BRHashCodeAtom hashCode = (BRHashCodeAtom) createBinaryRecord(childHeader);
                    result.hashCode = hashCode;
                    // If building this child throws, only its 8 header bytes are counted, and the
                    // loop reads its next header from wherever the stream then stands.
                    restLen += hashCode.getLength();
                } catch (Exception e) {
                    TFLog.warn(TFLog.Category.SHOW, e.getMessage(), e);
                }
            } else if (BinaryRecordType.TIME_NODE.getID() == headerType) {
                try {
                    BRTimeNode timeNode = (BRTimeNode) createBinaryRecord(childHeader);
                    BRHashCodeAtom hash = null;
                    try {
                        // A hash code atom is created here instead of read from the stream. The
                        // finally block installs the timing root even when that creation fails, in
                        // which case the hash is null.
                        hash = FilterUtilities.createHashCodeAtom();
                    } catch (Exception e) {
                        TFLog.warn(TFLog.Category.SHOW, e.getMessage(), e);
                    } finally {
                        result.setTimingRoot(timeNode, hash);
                    }
                    restLen += timeNode.getLength();
                } catch (Exception e) {
                    TFLog.warn(TFLog.Category.SHOW, e.getMessage(), e);
                }
            } else if (BinaryRecordType.BUILD_LIST.getID() == headerType) {
                try {
                    BRBuildList buildList = (BRBuildList) createBinaryRecord(childHeader);

                    result.buildList = buildList;
                    restLen += buildList.getLength();
                } catch (Exception e) {
                    TFLog.warn(TFLog.Category.SHOW, e.getMessage(), e);
                }
            } else {
                //create the record
                MRecord record = createRecord(childHeader);
                
                // createRecord may throw IOException here. It is not caught, so it leaves this
                // method and abandons the remaining children.
                restLen += record.getRecordLength();
                // record set parent
                result.addChild(record);
                // setChildren is run again after every added child rather than once at the end of
                // the loop.
                result.setChildren();
            }
        }

        return result;
    }

    /**
     * Copies version, instance, type and length into a BinaryRecordHeader, so BinaryRecordReader
     * can parse the body from the same _stream this reader uses. Any failure is passed on to the
     * caller.
     */
    private BinaryRecord createBinaryRecord(MHeader header) throws Exception {
        BinaryRecordHeader newHeader = new BinaryRecordHeader(header.getVersion(), 
                header.getInstance(), header.getType(), header.getLength());
        return BinaryRecordReader.read(_stream, newHeader);
    }

    /**
     * Public, so callers can build this record from a header they read themselves. Seven 4-byte
     * fields in a fixed order, 28 bytes in all.
     */
    public UserEditAtom createUserEditAtom(MHeader header) {
        UserEditAtom result = new UserEditAtom(header);
        try {
            result.LastSlideID = readSInt4();
            result.Version = readUInt4();
            result.OffsetLastEdit = readUInt4();
            result.OffsetPersistDirectory = readUInt4();
            result.DocumentRef = readUInt4();
            result.MaxPersistWritten = readUInt4();
            result.LastViewType = readSInt4();
        } catch (Exception e) {
            TFLog.warn(TFLog.Category.SHOW, e.getMessage(), e);
        }

        return result;
    }

    /**
     * Public raw copy of the block body, one int per unsigned byte. A failed read breaks the loop
     * and leaves the tail zero.
     */
    public PersistPtrIncrementalBlock createPersistPtrIncrementalBlock(MHeader header) {
        PersistPtrIncrementalBlock result = new PersistPtrIncrementalBlock(header);
        int length = (int) result.getRecordLength();
        result.data = new int[length];

        for (int ii = 0; ii < length; ii++) {
            try {
                result.data[ii] = readUByte();
            } catch (Exception e) {
                TFLog.warn(TFLog.Category.SHOW, e.getMessage(), e);
                break;
            }
        }

        return result;
    }

    /**
     * Public. Reads a 4-byte size, a signed 4-byte magic value, a 4-byte offset, two two-byte
     * fields, two single version bytes and a signed two-byte field, 20 bytes in all.
     */
    public CurrentUserAtom createCurrentUserAtom(MHeader header) {
        CurrentUserAtom result = new CurrentUserAtom(header);
        try {
            result.Size = readUInt4();
            result.Magic = readSInt4();
            result.OffsettoCurrentEdit = readUInt4();
            result.LenUserName = readUInt2();
            result.DocFileVersion = readUInt2();
            result.majorVersion = readUByte();
            result.minorVersion = readUByte();
            result.unknown = readSInt2();
        } catch (Exception e) {
            TFLog.warn(TFLog.Category.SHOW, e.getMessage(), e);
        }

        return result;
    }

    /**
     * Wraps the whole body as a PartialRoBinary view over streamSrc at the current pointer and
     * seeks past it, so the sound bytes are not copied here. There is no outer catch: a
     * non-seekable _stream or a wrapped IOException leaves this method as an unchecked exception.
     */
    private SoundData createSoundData(MHeader header) throws IOException {
        SoundData result = new SoundData(header);

        int size = (int) result.getRecordLength();        
        PartialRoBinary soundBinary;
        try {
            ISeekable iseek = (ISeekable)_stream;
            int pos = (int)iseek.getPointer();
            soundBinary = new PartialRoBinary(streamSrc, pos, size);
            iseek.seek(pos + size);
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
        result.soundBinary = soundBinary;
        return result;
    }

    /**
     * create a MsofbtOPT.
     * @param header MsofbtOPT's header.
     * @return created MsofbtOPT.
     */
    @Override
    protected MsofbtOPT createMsofbtOPT(MHeader header) {
        // Keeps the option body as raw bytes on a ByteBasedMsofbtOPT tied to the session, in place
        // of the builder RecordReader would otherwise use.
        ByteBasedMsofbtOPT result = new ByteBasedMsofbtOPT(header, session);

        int length = (int)result.getRecordLength();
        byte[] data = new byte[length];
        int position = 0;

        try {
            // Reads one byte at a time with InputStream.read. Since position always equals ii,
            // data is filled front to back.
            for (int ii = 0; ii < length; ii++) {
                data[position] = (byte)_stream.read();
                position += 1;
            }
            // Reached only when every byte was read. On failure the record gets no byte data, yet
            // setChildren below still runs.
            result.setByteData(data);
        }
        catch (Exception e) {
            TFLog.warn(TFLog.Category.DRAWING, e.getMessage(), e);
        }

        result.setChildren();

        return result;
    }

    @Override
    protected MsofbtExOPT createMsofbtExOPT(MHeader header) {
        // Same raw byte capture as createMsofbtOPT, but for the extended option record.
        ByteBasedMsofbtExOPT result = new ByteBasedMsofbtExOPT(header, session);

        int length = (int)result.getRecordLength();
        byte[] data = new byte[length];
        int position = 0;

        try {
            for (int ii = 0; ii < length; ii++) {
                data[position] = (byte)_stream.read();
                position += 1;
            }
            result.setByteData(data);
        }
        catch (Exception e) {
            TFLog.warn(TFLog.Category.DRAWING, e.getMessage(), e);
        }

        result.setChildren();

        return result;
    }

    /**
     * create a MRecord according to MHeader.
     * @param header created MHeader.
     * @return created MRecord.
     * @throws IOException error
     */
    protected MRecord createRecord(MHeader header) throws IOException {
        MRecord result;

        // Dispatches on the record type number. A type without a case falls to the default branch,
        // which chooses by the header's container flag.
        switch (header.getType()) {
            /////////////////////////////
            // Power point Records
            /////////////////////////////
            case 1000:
                // Container types here are created empty, and their children are read in the
                // instanceof step at the end of this method.
                result = new Document(header);
                break;
            case 1001:
                result = createDocumentAtom(header);
                break;
            case 1006:
                result = new PContainer(header);
                break;
            case 1007:
                result = createSlideAtom(header);
                break;
            case 1009:
                result = createNotesAtom(header);
                break;
            case 1011:
                result = createSlidePersistAtom(header);
                break;
            case 1015:
                result = createSSlideLayoutAtom(header);
                break;
            case 1016:
                result = new MainMaster(header);
                break;
            case 1017:
                result = createSSlideInfoAtom(header);
                break;
            case 1019:
                result = createGuideAtom(header);
                break;
            case 1021:
                result = createViewInfoAtom(header);
                break;
            case 1022:
                result = createSlideViewInfoAtom(header);
                break;
            case 1025:
                result = createDocInfoAtom(header);
                break;
            case 1033:
                result = new ExObjList(header);
                break;
            case 1034:
                result = createExObjListAtom(header);
                break;
            case 1038:
            case 1039:
            case 1063:
            case 1064:
                // These four types use the generic atom builder inherited from RecordReader.
                result = createAtom(header);
                break;
            case 1042:
                result = createNamedShowSlides(header);
                break;
            case 2005:
                result = new FontCollection(header);
                break;
            case 2021:
                // Reads its 4-byte refID inline, and an IOException here propagates out of
                // createRecord.
                SoundCollAtom soundCollAtom = new SoundCollAtom(header);
                soundCollAtom.refID = readSInt4();
                result = soundCollAtom;
                break;
            case 2022:
                result = new MContainer(header);
                break;
            case 2023:
                // This call may throw an unchecked exception, since createSoundData has no catch
                // of its own.
                result = createSoundData(header);
                break;
            case 2032:
                result = createColorSchemeAtom(header);
                break;
            case 2041:
                result = createImageBulletDataAtom(header);
                break;
            case 3009:
                result = createExObjRefAtom(header);
                break;
            case 3011:
                result = createOEPlaceholderAtom(header);
                break;
            case 3998:
                result = createTextOrderAtom(header);
                break;
            case 3999:
                result = createTextHeaderAtom(header);
                break;
            case 4000:
                result = createTextCharsAtom(header);
                break;
            case 4001:
                result = createStyleTextPropAtom(header);
                break;
            case 4002:
                result = createBaseTextPropAtom(header);
                break;
            case 4003:
                result = createTxMasterStyleAtom(header);
                break;
            case 4008:
                result = createTextBytesAtom(header);
                break;
            case 4012:
                result = createExbulletInfoAtom(header);
                break;
            case 4013:
                result = createExMasterStyleAtom(header);
                break;
            case 4015:
                result = createExInfoAtom(header);
                break;
            case 4023:
                result = createFontEntityAtom(header);
                break;
            case 4026:
                result = createCString(header);
                break;
            case 4035:
                result = createExOleObjAtom(header);
                break;
            case 4045:
                result = createExEmbedAtom(header);
                break;
            case 4051:
                result = createExHyperlinkAtom(header);
                break;
            case 4056:
                result = createSlideNumberMCAtom(header);
                break;
            case 4058:
                result = createHeadersFootersAtom(header);
                break;
            case 4063:
                result = createTxInteractiveInfoAtom(header);
                break;
            case 4080:
                result = new SlideListWithText(header);
                break;
            case 4081:
                result = createAnimationInfoAtom(header);
                break;
            case 4083:
                result = createInteractiveInfoAtom(header);
                break;

            /////////////////////////////
            // UserEdit Record
            /////////////////////////////
            case 4085:
                result = createUserEditAtom(header);
                break;
            case 4086:
                result = createCurrentUserAtom(header);
                break;

            case 4087:
                result = createDateTimeMCAtom(header);
                break;
            case 4088:
                result = createGenericDateMCAtom(header);
                break;
            case 4089:
                result = createHeaderMCAtom(header);
                break;
            case 4090:
                result = createFooterMCAtom(header);
                break;
            case 4100:
                result = createExMediaAtom(header);
                break;
            case 4113:
                result = createExOleObjStg(header);
                break;
            case 4115:
                result = createExWavAudioEmbeddedAtom(header);
                break;
            case 4120:
                result = createExHyperlinkFlags(header);
                break;
            case 5000:
                result = new MContainer(header);
                break;
            case 5002:
                result = new ProgBinaryTag(header);
                break;
            case 5003:
                // Returns directly, so the result bypasses the instanceof step below. Its children
                // were already read by createBinaryTagData.
                return createBinaryTagData(header);
            case 6002:
                result = createPersistPtrIncrementalBlock(header);
                break;
            case 12001:
                result = createCommentAtom(header);
                break;

            /////////////////////////////
            // Drawing Group Record
            /////////////////////////////
            case 61446:
                // Drawing records use builders inherited from RecordReader, except the two option
                // types that this class overrides.
                result = createMsofbtDgg(header);
                break;
            case 61447:
                result = createMsofbtBSE(header);
                break;
            case 61448:
                result = createMsofbtDg(header);
                break;
            case 61449:
                result = createMsofbtSpgr(header);
                break;
            case 61450:
                result = createMsofbtSp(header);
                break;
            case 61451:
                result = createMsofbtOPT(header);
                break;
            case 61453:
                // Created from the header alone. Any children come only through the instanceof
                // step, if the type is an MContainer.
                result = new MsofbtClientTextbox(header);
                break;
            case 61455:
                result = createMsofbtChildAnchor(header);
                break;
            case 61456:
                result = createMsofbtClientAnchor(header);
                break;
            case 61457:
                result = new MsofbtClientData(header);
                break;
            case 61458:
                result = createMsofbtConnectorRule(header);
                break;
            case 61726:
                result = createSplitMenuColors(header);
                break;
            case 61730:
                result = createMsofbtExOPT(header);
                break;
            default:
                // A container of unknown type still has its children read below, while an unknown
                // atom goes to the inherited generic builder.
                if (header.isContainer()) {
                    result = new MContainer(header);
                } else {
                    result = createAtom(header);
                }
                break;
        }

        // record set parent
        if (result instanceof MContainer) {
            // Every container result, whether from a case or from the default branch, has its
            // children read through the inherited createContainer before setChildren is called.
            this.createContainer((MContainer) result);
            ((MContainer) result).setChildren();
        }

        return result;
    }
}
