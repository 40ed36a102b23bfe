/*
 * Moves slide text between binary client-data records and a DefaultStyledDocument. The getters
 * look up child records of an MContainer by numeric id and return their text or raw int data. The
 * parse methods walk int arrays one element per byte with DFUtil.readSInt4/readSInt2, advancing an
 * index by 4 or 2, and apply each run's attributes to the document by character offset.
 * parseMasterTextAttribute is the only method that inserts text; the other parsers style offsets
 * that must already exist, and parseIndentAttribute picks values by each paragraph's level, so
 * levels must be set before it runs. The get*StyleTextProp and getExBulletAttr methods go the
 * other way, turning defined attributes back into mask words with the bit values the parsers read.
 */
package com.tf.show.filter.binary.im;

import com.tf.base.TFLog;
import com.tf.common.i18n.CharacterType;
import com.tf.drawing.ColorSchemeKey;
import com.tf.drawing.IShape;
import com.tf.drawing.MSOColor;
import com.tf.drawing.StyleType;
import com.tf.drawing.filter.DFUtil;
import com.tf.drawing.filter.MAtom;
import com.tf.drawing.filter.MContainer;
import com.tf.show.doc.ShowDoc;
import com.tf.show.doc.binaryrecord.DateTimeMCAtom;
import com.tf.show.doc.binaryrecord.ExBulletInfoAtom;
import com.tf.show.doc.drawingmodel.ShowAutoShape;
import com.tf.show.doc.text.AttributeSet;
import com.tf.show.doc.text.DefaultStyledDocument;
import com.tf.show.doc.text.Element;
import com.tf.show.doc.text.MasterStyleTextType;
import com.tf.show.doc.text.MutableAttributeSet;
import com.tf.show.doc.text.ShowStyleConstants;
import com.tf.show.doc.text.SimpleAttributeSet;
import com.tf.show.doc.text.Style;
import com.tf.show.doc.text.TabSet;
import com.tf.show.doc.text.TabStop;
import com.tf.show.filter.binary.record.FooterMCAtom;
import com.tf.show.filter.binary.record.GenericDateMCAtom;
import com.tf.show.filter.binary.record.HeaderMCAtom;
import com.tf.show.filter.binary.record.ImageBulletDataAtom;
import com.tf.show.filter.binary.record.OutlineTextRefAtom;
import com.tf.show.filter.binary.record.SlideNumberMCAtom;
import com.tf.show.filter.binary.record.TextBytesAtom;
import com.tf.show.filter.binary.record.TextCharsAtom;
import com.tf.show.filter.binary.record.TextHeaderAtom;
import com.tf.show.filter.binary.util.FilterUtilities;
import com.tf.show.util.ShowDocUtil;
import com.tf.show.util.UnitConverter;
import com.seltatec.io.RoBinary;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.List;

/**
 * Has no fields and only static methods, so it keeps no state between calls; everything it reads
 * or changes is passed in.
 */
public class TextConverter {

    /**
     * Returns the TxType of the record with id 3999, cast to TextHeaderAtom, or -1 when clientData
     * is null or holds no such record; getText uses this value to choose its newline handling.
     */
    public static int getTextType(MContainer clientData) {
        int textType = -1;
        if (clientData == null)
            return textType;

        // TextHeaderAtom
        TextHeaderAtom textHeaderAtom = (TextHeaderAtom) clientData
                .searchRecord(3999);
        if (textHeaderAtom != null) {
            textType = textHeaderAtom.TxType;
        }
        return textType;
    }

    /**
     * Reads record 4008 and then record 4000, so when both are present the second overwrites the
     * first and the TextCharsAtom text is returned; the result is null only when neither exists.
     * clientData must be non-null here, since searchRecord is called on it directly.
     */
    public static String getText(MContainer clientData) {
        String text = null;

        // first check TextBytesAtom!!
        TextBytesAtom textBytesAtom = (TextBytesAtom) clientData
                .searchRecord(4008);
        if (textBytesAtom != null) {
            int type = getTextType(clientData);
            // For text types 0 and 6 each '\n' is rewritten to 0x0b inside the atom's own array,
            // so the record stays changed and a later call finds no '\n' left; other types keep
            // the characters as stored.
            if ((type == 0) || (type == 6)) {
                // Convert 0x0a in the text to 0x0b
                for (int i = 0; i < Array.getLength(textBytesAtom.textBytes); i++) {
                    if (textBytesAtom.textBytes[i] == '\n') {
                        textBytesAtom.textBytes[i] = 0x0b;
                    }
                }
                // String(byte[]) decodes the bytes with the platform default charset.
                text = new String(textBytesAtom.textBytes);
            } else {
                text = new String(textBytesAtom.textBytes);
            }
        }
        // now check the TextCharsAtom
        TextCharsAtom textCharsAtom = (TextCharsAtom) clientData
                .searchRecord(4000);
        if (textCharsAtom != null) {
            int type = getTextType(clientData);
            // Same in-place rewrite, applied to the character array of the 4000 record.
            if ((type == 0) || (type == 6)) {
                // Convert 0x0a in the text to 0x0b
                for (int i = 0; i < Array.getLength(textCharsAtom.textChars); i++) {
                    if (textCharsAtom.textChars[i] == '\n') {
                        textCharsAtom.textChars[i] = 0x0b;
                    }
                }
                text = new String(textCharsAtom.textChars);
            } else {
                text = new String(textCharsAtom.textChars);
            }
        }
        return text;
    }

    /**
     * Checks the same two record ids as getText, so it is true exactly when getText would return a
     * non-null string; it also needs a non-null clientData.
     */
    public static boolean isText(MContainer clientData) {
        TextBytesAtom textAtom1 = (TextBytesAtom) clientData
                .searchRecord(4008);
        TextCharsAtom textAtom2 = (TextCharsAtom) clientData
                .searchRecord(4000);
        if (textAtom2 != null || textAtom1 != null)
            return true;
        return false;
    }

    /**
     * Returns getData() of record 4001, or null when that record is absent.
     */
    public static int[] getStyleTextProp(MContainer clientData) {
        MAtom styleTextPropAtom = (MAtom) clientData
                .searchRecord(4001);
        if (styleTextPropAtom != null)
            return styleTextPropAtom.getData();
        return null;
    }

    /**
     * Same lookup for record 4006, null when absent.
     */
    public static int[] getTextRuler(MContainer clientData) {
        MAtom sp = (MAtom) clientData.searchRecord(4006);
        if (sp != null)
            return sp.getData();
        return null;
    }

    /**
     * Returns the index field of the record 3998 atom, or -1 when there is none.
     */
    public static int getOutlineIndex(MContainer clientData) {
        OutlineTextRefAtom sp = (OutlineTextRefAtom) clientData
                .searchRecord(3998);
        if (sp != null)
            return sp.index;
        return -1;
    }

    /**
     * This accessor and the four after it only cast searchRecord's result for one record id, so a
     * missing id gives whatever searchRecord returns for it; none checks its container for null.
     */
    public static GenericDateMCAtom getGenericDateMCAtom(MContainer clientData) {
        return (GenericDateMCAtom) clientData.searchRecord(4088);
    }

    public static HeaderMCAtom getHeaderMCAtom(MContainer clientData) {
        return (HeaderMCAtom) clientData.searchRecord(4089);
    }

    public static FooterMCAtom getFooterMCAtom(MContainer clientData) {
        return (FooterMCAtom) clientData.searchRecord(4090);
    }

    public static SlideNumberMCAtom getSlideNumberMCAtom(MContainer clientData) {
        return (SlideNumberMCAtom) clientData.searchRecord(4056);
    }

    public static DateTimeMCAtom getDateTimeMCAtom(MContainer mc) {
        return (DateTimeMCAtom) mc.searchRecord(4087);
    }

    /**
     * Inserts text at offset 0, then reads paragraph runs of exactly 6 bytes: a 4-byte character
     * count and a 2-byte level, with no mask or optional fields. Each run gets its level as a
     * paragraph attribute, and each paragraph starting inside the run gets the master style for
     * textType and that level as its logical style. Nothing happens, not even the insert, when
     * attr is null; errors inside the try are logged and swallowed, keeping what was applied so
     * far.
     */
    public static void parseMasterTextAttribute(int textType, String text, int[] attr,
            DefaultStyledDocument defaultStyledDocument, IShape shape) {
        // This runs before the try, so a container that is not a ShowDoc throws ClassCastException
        // to the caller instead of being logged.
        ShowDoc slideShowDoc = (ShowDoc) shape.getContainer().getDrawingGroupContainer();

        try {
            if (null != attr) {
                int textLength = 0;
                // With null text no string is inserted but textLength is 1, so the loop still
                // reads one run. Unlike the other two parsers, non-null text counts text.length()
                // with no +1 for a final mark.
                if (null == text)
                    textLength = 1;
                else {
                    textLength = text.length();
                    defaultStyledDocument.insertString(0, text, null);
                }
                int checkSum = 0;
                int idx = 0;
                MasterStyleTextType masterStyleText = MasterStyleTextType.getMasterTextStyleByTextType(textType);
                // checkSum is the end offset of the current run. Example: text of length 8 with
                // runs 5 and 3 gives ranges [0,5) and [5,8), and the loop stops once checkSum
                // reaches 8, so the run count comes from the lengths, not from the array size.
                while (checkSum < textLength) {
                    SimpleAttributeSet paraAttr = new SimpleAttributeSet();
                    int readSInt = DFUtil.readSInt4(attr, idx);
                    checkSum = checkSum + readSInt;
                    idx += 4;

                    int level = DFUtil.readSInt2(attr, idx);
                    // Levels above 4 are clamped to 4, matching the five cases 0 to 4 that
                    // parseIndentAttribute switches on.
                    if (level > 4)
                        level = 4;

                    // The master is looked up again for every run; the style depends on both the
                    // text type and the clamped level.
                    Style paraStyle = ShowDocUtil.getMaster(slideShowDoc, shape.getContainer())
                            .getMasterTextStyle(masterStyleText, level);

                    ShowStyleConstants.setLevel(paraAttr, level);

                    idx += 2;

                    // checkSum - readSInt is the run's start offset.
                    defaultStyledDocument.setParagraphAttributes1(checkSum - readSInt, readSInt, paraAttr, true);
                    Element root = defaultStyledDocument.getDefaultRootElement();
                    Element elem = null;
                    int paraCount = root.getElementCount();
                    int attOffset = checkSum - readSInt;
                    // Only paragraphs whose start lies in [attOffset, attOffset + readSInt) get
                    // the logical style: earlier ones are skipped and the loop stops at the first
                    // one starting at or past the run end. Example: a run at 5 of length 3 with
                    // paragraphs starting at 0, 5, 7 and 8 styles the ones at 5 and 7.
                    for (int i = 0; i < paraCount; i++) {
                        elem = root.getElement(i);
                        if (attOffset > elem.getStartOffset()) {
                            continue;
                        } else if (elem.getStartOffset() >= (attOffset + readSInt))
                            break;
                        defaultStyledDocument.setLogicalStyle(elem.getStartOffset(), paraStyle);
                    }

                }
            }
        } catch (Exception e) {
            TFLog.warn(TFLog.Category.SHOW, e.getMessage(), e);
        }

    }

    /**
     * Reads one paragraph run per pass until the run lengths add up to text.length() + 1, the
     * extra character covering the final paragraph mark. A run is a 4-byte character count, a
     * 2-byte level, a 4-byte mask, then the optional fields the mask selects, read in the fixed
     * order of the checks below rather than in numeric bit order. With null text each run goes to
     * setEmptyParagraphAttributes. Any exception is logged with the text and swallowed, keeping
     * runs already applied.
     */
    public static void parseParagraphAttribute(String text, int[] attr, DefaultStyledDocument defaultStyledDocument) {
        try {
            int textLength = 0;
            int checkSum = 0;
            int idx = 0;
            if (null == text)
                textLength = 1;
            else
                textLength = text.length() + 1;
            while (checkSum < textLength) {
                SimpleAttributeSet paraAttr = new SimpleAttributeSet();
                int readSInt = DFUtil.readSInt4(attr, idx);
                checkSum = checkSum + readSInt;
                idx += 4;

                // saveIdx skips the 2-byte level and 4-byte mask to the first optional field.
                // Example: a run at byte R with mask 0x0881 has bullet flags at R+10, bullet char
                // at R+12 and alignment at R+14, so the next run starts at R+16.
                int saveIdx = idx + 6;
                // Reads the single element at idx as the level, then clamps it to 4.
                int level = attr[idx];
                if (level > 4)
                    level = 4;
                ShowStyleConstants.setLevel(paraAttr, level);
                idx += 2;

                int paraMask = DFUtil.readSInt4(attr, idx);
                // Any of the four low bits means one shared 2-byte word of bullet on/off flags;
                // setBulletOn copies only the bits the mask selects.
                if ((paraMask & 0x000f) != 0) {
                    setBulletOn(paraAttr, paraMask, DFUtil.readSInt2(attr, saveIdx));
                    saveIdx += 2;
                }
                if ((paraMask & 0x0080) == 0x0080) {
                    ShowStyleConstants.setBulletChar(paraAttr, DFUtil.readSInt2(attr, saveIdx));
                    saveIdx += 2;
                }
                if ((paraMask & 0x0010) == 0x0010) {
                    ShowStyleConstants.setBulletFontIndex(paraAttr, DFUtil.readSInt2(attr, saveIdx));
                    saveIdx += 2;
                }
                if ((paraMask & 0x0040) == 0x0040) {
                    ShowStyleConstants.setBulletSize(paraAttr, DFUtil.readSInt2(attr, saveIdx));
                    saveIdx += 2;
                }
                if ((paraMask & 0x0020) == 0x0020) {
                    // The bullet color is the only 4-byte field; it is read unsigned and passed
                    // through textColorToMsoColor before the cast to int.
                    long msoColor = FilterUtilities.textColorToMsoColor(DFUtil.readUInt4(attr, saveIdx));
                    ShowStyleConstants.setBulletColorIndex(paraAttr, new MSOColor((int) msoColor));
                    saveIdx += 4;
                }
                if ((paraMask & 0x0800) == 0x0800) {
                    ShowStyleConstants.setAlignment(paraAttr, DFUtil.readSInt2(attr, saveIdx));
                    saveIdx += 2;
                }
                if ((paraMask & 0x1000) == 0x1000) {
                    ShowStyleConstants.setLineSpacing(paraAttr, DFUtil.readSInt2(attr, saveIdx));
                    saveIdx += 2;
                }
                if ((paraMask & 0x2000) == 0x2000) {
                    ShowStyleConstants.setSpaceAbove(paraAttr, DFUtil.readSInt2(attr, saveIdx));
                    saveIdx += 2;
                }
                if ((paraMask & 0x4000) == 0x4000) {
                    ShowStyleConstants.setSpaceBelow(paraAttr, DFUtil.readSInt2(attr, saveIdx));
                    saveIdx += 2;
                }
                // Bits 0x8000 and 0x100000 each hold a 2-byte field that is stepped over without
                // being stored, keeping later fields aligned; 0x100000 comes before 0x010000
                // because the checks, not the bit values, set the order.
                if ((paraMask & 0x8000) == 0x8000) {
                    saveIdx += 2;
                }
                if ((paraMask & 0x100000) == 0x100000) {
                    saveIdx += 2;
                }
                if ((paraMask & 0x010000) == 0x010000) {
                    ShowStyleConstants.setFontAlignment(paraAttr, DFUtil.readSInt2(attr, saveIdx));
                    saveIdx += 2;
                }
                // Any of these three bits selects one shared 2-byte flag word, and all three
                // attributes are then written, so each becomes defined even when only one bit is
                // set.
                if (((paraMask & 0x020000) == 0x020000) || ((paraMask & 0x040000) == 0x040000)
                        || ((paraMask & 0x080000) == 0x080000)) {
                    int flag = DFUtil.readSInt2(attr, saveIdx);

                    if ((flag & 0x0001) == 1) {
                        ShowStyleConstants.setLineBreak(paraAttr, true);
                    } else
                        ShowStyleConstants.setLineBreak(paraAttr, false);
                    // Bit 2 is inverted: set means AllowKoreanWordBreak false, clear means true.
                    if ((flag & 0x0002) == 2) {
                        ShowStyleConstants.setAllowKoreanWordBreak(paraAttr, false);
                    } else
                        ShowStyleConstants.setAllowKoreanWordBreak(paraAttr, true);
                    if ((flag & 0x0004) == 4) {
                        ShowStyleConstants.setHangingPunctuation(paraAttr, true);
                    } else
                        ShowStyleConstants.setHangingPunctuation(paraAttr, false);
                    saveIdx += 2;
                }
                // A 0x200000 field is skipped by 2 bytes, leaving idx on the next run's length.
                idx = ((paraMask & 0x200000) == 0x200000) ? saveIdx + 2 : saveIdx;

                if (null == text) {
                    defaultStyledDocument.setEmptyParagraphAttributes(paraAttr);
                } else {
                    defaultStyledDocument.setParagraphAttributes1(checkSum - readSInt, readSInt, paraAttr, true);
                }
            }
        } catch (Exception e) {
            TFLog.warn(TFLog.Category.SHOW, "Text Error" + text);
            TFLog.warn(TFLog.Category.SHOW, e.getMessage(), e);
        }

    }

    /**
     * For each of mask bits 1, 2, 4 and 8 that is present, sets the matching on-flag to whether
     * flag has that bit; bits absent from the mask leave the attribute undefined. Example: mask
     * 0x5 with flag 0x1 gives BulletOn true and BulletColorOn false, with BulletFontOn and
     * BulletSizeOn unset.
     */
    public static void setBulletOn(MutableAttributeSet attr, int paraMask, int flag) {
        if (compareAttr(paraMask, 1))
            ShowStyleConstants.setBulletOn(attr, compareAttr(flag, 1));
        if (compareAttr(paraMask, 2))
            ShowStyleConstants.setBulletFontOn(attr, compareAttr(flag, 2));
        if (compareAttr(paraMask, 4))
            ShowStyleConstants.setBulletColorOn(attr, compareAttr(flag, 4));
        if (compareAttr(paraMask, 8))
            ShowStyleConstants.setBulletSizeOn(attr, compareAttr(flag, 8));
    }

    /**
     * Same pattern for character styles on mask bits 1, 2, 4, 16, 512 and 128; other bits of
     * charMask are ignored here. getCharAttrStyleTextProp always sets 0x80, which is bit 128 on
     * reading.
     */
    public static void setFontStyleOn(MutableAttributeSet attr, int charMask, int flag) {
        if (compareAttr(charMask, 1))
            ShowStyleConstants.setBold(attr, compareAttr(flag, 1));
        if (compareAttr(charMask, 2))
            ShowStyleConstants.setItalic(attr, compareAttr(flag, 2));
        if (compareAttr(charMask, 4))
            ShowStyleConstants.setUnderline(attr, compareAttr(flag, 4));

        if (compareAttr(charMask, 16))
            ShowStyleConstants.setShadow(attr, compareAttr(flag, 16));

        if (compareAttr(charMask, 512))
            ShowStyleConstants.setEmboss(attr, compareAttr(flag, 512));
        if (compareAttr(charMask, 128))
            ShowStyleConstants.setVerticalTextNumber(attr, compareAttr(flag, 128));

    }

    /**
     * Makes two passes over one array: the first steps over the paragraph runs until their lengths
     * reach text.length() + 1, the second reads character runs from there until they cover the
     * same length. A character run is a 4-byte length, a 4-byte mask, then the optional fields in
     * the order of the checks below. isDummy makes every run carry a dummy ex-bullet index, 0 when
     * the data gives none. Nothing happens when attr is null, and exceptions are logged and
     * swallowed.
     */
    public static void parseCharacterAttribute(String text, int[] attr, DefaultStyledDocument defaultStyledDocument,
            boolean isDummy) {
        if (null != attr) {
            int textLength = 0;
            int checkSum = 0;
            int idx = 0;
            int saveIdx = 0;

            try {
                if (null == text)
                    textLength = 1;
                else
                    textLength = text.length() + 1;

                // skip the paragraph runs that precede the character runs
                while (checkSum < textLength) {
                    int runLength = 0;
                    runLength = DFUtil.readSInt4(attr, idx);
                    checkSum += runLength;
                    idx += 4;

                    saveIdx = idx + 6;
                    // The paragraph mask sits 2 bytes past idx, after the level, and each set bit
                    // adds its field's size; idx must land exactly on the first character run, or
                    // every character run after it is misread.
                    int charMask = DFUtil.readSInt4(attr, idx + 2);
                    if ((charMask & 0x000f) != 0)
                        saveIdx += 2;
                    if ((charMask & 0x0080) == 0x0080)
                        saveIdx += 2;
                    if ((charMask & 0x0010) == 0x0010)
                        saveIdx += 2;
                    if ((charMask & 0x0040) == 0x0040)
                        saveIdx += 2;
                    if ((charMask & 0x0020) == 0x0020)
                        saveIdx += 4;
                    if ((charMask & 0x0100) == 0x0100)
                        saveIdx += 2;
                    if ((charMask & 0x0200) == 0x0200)
                        saveIdx += 2;
                    if ((charMask & 0x0400) == 0x0400)
                        saveIdx += 2;
                    if ((charMask & 0x0800) == 0x0800)
                        saveIdx += 2;
                    if ((charMask & 0x1000) == 0x1000)
                        saveIdx += 2;
                    if ((charMask & 0x2000) == 0x2000)
                        saveIdx += 2;
                    if ((charMask & 0x4000) == 0x4000)
                        saveIdx += 2;
                    if ((charMask & 0x8000) == 0x8000)
                        saveIdx += 2;
                    if ((charMask & 0x10000) == 0x10000)
                        saveIdx += 2;
                    if (((charMask & 0x20000) == 0x20000) || ((charMask & 0x40000) == 0x40000)
                            || ((charMask & 0x80000) == 0x80000))
                        saveIdx += 2;

                    idx = (charMask & 0x200000) == 0x200000 ? saveIdx + 2 : saveIdx;
                }

                int checktest = 0;
                float preFontSize = -1.f;

                // checktest is the end offset of the current character run.
                while (checktest < textLength) {
                    SimpleAttributeSet charAttr = new SimpleAttributeSet();
                    int charRunLength = 0;
                    charRunLength = DFUtil.readSInt4(attr, idx);
                    checktest += charRunLength;
                    idx += 4;

                    // saveIdx starts past the 4-byte mask, at the first optional field.
                    saveIdx = idx + 4;
                    int charMask = DFUtil.readSInt4(attr, idx);

                    // Any of the low 16 mask bits means a 2-byte style word is present; its style
                    // bits go through setFontStyleOn, and bits 0xFC00 carry an ex-bullet index.
                    if ((charMask & 0xFFFF) != 0) {
                        int flag = DFUtil.readSInt2(attr, saveIdx);
                        setFontStyleOn(charAttr, charMask, flag);
                        if ((charMask & 0xFC00) != 0) {
                            // The index is the top 6 bits of the word: flag 0x0C00 gives (0x0C00
                            // >> 8) / 4 = 3, and getCharAttrStyleTextProp writes it back as (3 *
                            // 4) << 8 = 0x0C00.
                            ShowStyleConstants.setDummyExBulletIndex(charAttr, ((flag & 0xFC00) >> 8) / 4);
                        } else if (isDummy) {
                            ShowStyleConstants.setDummyExBulletIndex(charAttr, 0);
                        }

                        saveIdx += 2;
                    } else if (isDummy) {
                        ShowStyleConstants.setDummyExBulletIndex(charAttr, 0);
                    }

                    if ((charMask & 0x10000) == 0x10000) {
                        // Font indices, size, color and script percent follow in this order:
                        // Latin, Asian, complex script, symbol, size, color, percent, again not in
                        // bit order.
                        ShowStyleConstants.setFontIndexLatin(charAttr, DFUtil.readSInt2(attr, saveIdx));
                        saveIdx += 2;

                    }
                    if ((charMask & 0x200000) == 0x200000) {
                        ShowStyleConstants.setFontIndexAsia(charAttr, DFUtil.readSInt2(attr, saveIdx));
                        saveIdx += 2;
                    }
                    if ((charMask & 0x400000) == 0x400000) {
                        ShowStyleConstants.setFontIndexCs(charAttr, DFUtil.readSInt2(attr, saveIdx));
                        saveIdx += 2;
                    }
                    if ((charMask & 0x800000) == 0x800000) {
                        ShowStyleConstants.setFontIndexSymbol(charAttr, DFUtil.readSInt2(attr, saveIdx));
                        saveIdx += 2;
                    }
                    if ((charMask & 0x20000) == 0x20000) {
                        ShowStyleConstants.setFontSize(charAttr, DFUtil.readSInt2(attr, saveIdx));
                        saveIdx += 2;
                    }
                    if ((charMask & 0x40000) == 0x40000) {
                        long msoValue = FilterUtilities.textColorToMsoColor(DFUtil.readUInt4(attr, saveIdx));
                        MSOColor msoColor = new MSOColor((int) msoValue);
                        // A color of type 8 whose value is not below the number of ColorSchemeKey
                        // entries is dropped, but its 4 bytes are still consumed.
                        if ((msoColor.getType() != 8) || msoColor.getValue() < ColorSchemeKey.values().length) {
                            ShowStyleConstants.setFontColorIndex(charAttr, msoColor);
                        }

                        saveIdx += 4;
                    }
                    if ((charMask & 0x80000) == 0x80000) {
                        ShowStyleConstants.setScriptPercent(charAttr, DFUtil.readSInt2(attr, saveIdx));
                        saveIdx += 2;
                    }
                    // The 2-byte field of mask bit 0x200000 was already read above, so idx
                    // continues right after the run.
                    idx = saveIdx;
                    if (null == text) {
                        defaultStyledDocument.setEmptyCharacterAttributes(charAttr);
                    } else {
                        // Example for the checks below: text "ab" plus a newline, with a
                        // 2-character run at size 18 and then 1-character runs without size. The
                        // newline at offset 2 follows 'b', so that run gets 18, and the run at
                        // offset 3, equal to text.length(), then inherits 18 through the second
                        // branch.
                        int startOffset = (checktest - charRunLength);
                        // an empty paragraph takes the font size of the previous run
                        if (charRunLength == 1 && text.length() > startOffset && text.charAt(startOffset) == '\n'
                                && preFontSize != -1.f && checktest > 0 && text.charAt(startOffset - 1) != '\n') {
                            ShowStyleConstants.setFontSize(charAttr, preFontSize);
                        }
                        else if (text.length() == startOffset && preFontSize != -1.f) {
                            ShowStyleConstants.setFontSize(charAttr, preFontSize);
                        }

                        defaultStyledDocument.setCharacterAttributes1((checktest - charRunLength), charRunLength,
                                charAttr, false);

                        // preFontSize tracks only the run just applied: a run without a size
                        // resets it to -1, so inheritance never reaches past an unsized run, while
                        // an inherited size counts as defined and can pass on again.
                        if (charAttr.isDefined(ShowStyleConstants.FontSize)) {
                            preFontSize = ShowStyleConstants.getFontSize(charAttr);
                        } else
                            preFontSize = -1.f;
                        // Splits the run into stretches of symbol and non-symbol characters and
                        // sets the Symbol attribute on each. A character counts as a symbol when
                        // it lies in U+F000 to U+FFFF or CharacterType reports 5; offsets past the
                        // text end, such as the final mark, count as non-symbol.
                        if (charAttr.isDefined(ShowStyleConstants.FontIndexSymbol)) {
                            SimpleAttributeSet symbolAttr = new SimpleAttributeSet();
                            boolean currSymbol = false;
                            boolean prevSymnol = false;
                            int symbolStart = (checktest - charRunLength);
                            int symbolLen = 0;
                            for (int j = (checktest - charRunLength); j < checktest; j++) {
                                if (text.length() > j) {
                                    char ch = text.charAt(j);
                                    if ((ch & 0xF000) == 0xF000 || CharacterType.getType(ch) == 5)
                                        currSymbol = true;
                                    else
                                        currSymbol = false;
                                } else
                                    currSymbol = false;
                                // prevSymnol takes the first character's kind only at document
                                // offset 0; for later runs it starts false, so a run opening with
                                // a symbol first writes an empty non-symbol stretch. Example: 'a',
                                // a symbol, 'b' at offset 0 give false on [0,1), true on [1,2),
                                // and false on [2,3) from the final write.
                                if (j == 0)
                                    prevSymnol = currSymbol;

                                if (prevSymnol != currSymbol) {
                                    ShowStyleConstants.setSymbol(symbolAttr, prevSymnol);
                                    defaultStyledDocument.setCharacterAttributes1(symbolStart, symbolLen, symbolAttr,
                                            false);
                                    prevSymnol = currSymbol;
                                    symbolStart = j;
                                    symbolLen = 1;
                                } else
                                    symbolLen++;
                            }
                            if (symbolLen > 0) {
                                ShowStyleConstants.setSymbol(symbolAttr, prevSymnol);
                                defaultStyledDocument.setCharacterAttributes1(symbolStart, symbolLen, symbolAttr, false);
                            }
                        }

                    }
                }

            } catch (Exception e) {
                TFLog.warn(TFLog.Category.SHOW, e.getMessage(), e);
            }

        }

    }

    /**
     * Reads ex-bullet entries until idx reaches the record length, and entry j, counted from 0, is
     * applied to the paragraphs findExBulletElement(j) returns. Each entry is a 4-byte flag, then
     * an image index (bit 0x800000, 2 bytes), a number kind (0x1000000, 4 bytes) and a number
     * start (0x2000000, 2 bytes) when their bits are set, then, if data remains, a trailing block
     * that is skipped. Returns at once when the document or atom is null; errors are logged and
     * swallowed.
     */
    public static void parseExBulletAttribute(DefaultStyledDocument defaultStyledDocument, ExBulletInfoAtom attr,
            MContainer clientData, ShowDoc slideshowDoc) {
        if (defaultStyledDocument == null || attr == null)
            return;

        try {
            int[] attrData = attr.getData();
            int len = (int) attr.getRecordLength();
            int idx = 0;
            int j = 0;
            while (idx < len) {
                SimpleAttributeSet paraAttr = new SimpleAttributeSet();
                int flag = DFUtil.readSInt4(attrData, idx);
                idx += 4;
                if ((flag & 0x800000) == 0x800000) {
                    int r = DFUtil.readSInt2(attrData, idx);
                    // r is a position in clientData's children, and the child there must be an
                    // ImageBulletDataAtom. Its picture is registered under r + 1, and that same r
                    // + 1 becomes the bullet image index, so the stored index is one-based. With
                    // -1 or a null clientData no image is added, but the 2 bytes are still
                    // consumed.
                    if (r != -1 && clientData != null) {
                        ImageBulletDataAtom imageBulletDataAtom = (ImageBulletDataAtom) clientData.getChildren()[r];
                        int imgType = DFUtil.getTFImageType(imageBulletDataAtom.winType);

                        RoBinary image = imageBulletDataAtom._blip.getTFImageData();
                        slideshowDoc.getImageBulletContainer().addImage(r + 1, imgType, image, 1);
                        ShowStyleConstants.setBulletImagetOn(paraAttr, true);
                        ShowStyleConstants.setBulletImageIndex(paraAttr, r + 1);
                    }
                    idx += 2;
                }
                if ((flag & 0x1000000) == 0x1000000) {
                    int r = DFUtil.readSInt4(attrData, idx);
                    if (r != -1) {
                        // Numbering is switched on when the low two bits of the kind are 1 or the
                        // whole value is 0; the kind itself is stored even when it is -1.
                        if (((r & 3) == 1) || (r == 0)) {
                            ShowStyleConstants.setBulletNumberOn(paraAttr, true);
                        }
                    }
                    ShowStyleConstants.setBulletNumberKind(paraAttr, DFUtil.readSInt4(attrData, idx));
                    idx += 4;
                }
                if ((flag & 0x2000000) == 0x2000000) {
                    int r = DFUtil.readSInt2(attrData, idx);
                    ShowStyleConstants.setBulletNumberStart(paraAttr, DFUtil.readSInt2(attrData, idx));
                    idx += 2;
                    // Only when the flag is exactly 0x2000000 or 0x02800000, so no number kind was
                    // given, and the start is 1 does the entry force numbering on with kind
                    // 0x30001.
                    if (((flag == 0x2000000) || (flag == 0x02800000)) && (r == 1)) {
                        ShowStyleConstants.setBulletNumberOn(paraAttr, true);
                        ShowStyleConstants.setBulletNumberKind(paraAttr, 0x30001);
                    }
                }

                List<Element> elementList = defaultStyledDocument.findExBulletElement(j);

                for (Element elem : elementList) {
                    defaultStyledDocument.setParagraphAttributes(elem.getStartOffset(), elem.getEndOffset()
                            - elem.getStartOffset(), paraAttr, false);
                }

                // The trailing block is a 4-byte flag, then 4 more bytes when that flag has
                // 0x100000 or else when the next 4-byte value has 0x20, then a fixed 4 bytes.
                if (idx < len) {
                    flag = DFUtil.readSInt4(attrData, idx);
                    idx += 4;
                    if ((flag & 0x100000) == 0x100000)
                        idx += 4;
                    else if ((DFUtil.readSInt4(attrData, idx) & 0x20) == 0x20)
                        idx += 4;

                    idx += 4;
                }
                j++;
            }
        } catch (Exception e) {
            TFLog.warn(TFLog.Category.SHOW, e.getMessage(), e);
        }

    }

    /**
     * value starts with a 4-byte flag followed, each only when its bit is set, by a 2-byte default
     * tab stop, a tab list, and left-indent and indent values for five levels, all converted with
     * getIndentValue. The default tab stop and the tab list are applied to the whole document; the
     * indents are applied per paragraph by level afterwards. Nothing happens for a null value.
     */
    public static void parseIndentAttribute(DefaultStyledDocument defaultStyledDocument, int[] value) {
        if (null != value) {
            int idx = 0;
            int flag = DFUtil.readSInt4(value, idx);
            // Default tab stop
            SimpleAttributeSet indentAttr = new SimpleAttributeSet();
            if ((flag & 0x0001) == 0x0001 || (flag & 0x0001) == 0x0001) {
                int tabValue = getIndentValue(DFUtil.readSInt2(value, 4));
                ShowStyleConstants.setDefaultTabStop(indentAttr, tabValue);
                defaultStyledDocument.setParagraphAttributes(0, defaultStyledDocument.getLength(), indentAttr, false);
                // idx moves past the flag and, when present, the 2-byte default tab, to where the
                // tab count would be.
                idx = 6;
            } else
                idx = 4;

            indentAttr.removeAttributes(indentAttr);

            //Tab Stops
            if ((flag & 0x0004) == 0x0004) {
                // The tab list is a 2-byte count followed by count pairs of 2-byte position and
                // 2-byte alignment. A count of 0 or less still sets a TabSet built from null, so
                // paragraphs get an explicit empty tab set.
                int countTab = DFUtil.readSInt2(value, idx);
                idx += 2;
                if (countTab > 0) {
                    List<TabStop> tabList = new ArrayList<TabStop>();
                    int j = 0;
                    while (j < countTab) {
                        int position = DFUtil.readSInt2(value, idx);
                        idx += 2;
                        int align = DFUtil.readSInt2(value, idx);
                        idx += 2;

                        position = getIndentValue(position);
                        TabStop ts = new TabStop(position, align);
                        tabList.add(ts);
                        j++;
                    }
                    ShowStyleConstants.setTabSet(indentAttr, new TabSet(tabList));
                } else {
                    ShowStyleConstants.setTabSet(indentAttr, new TabSet(null));
                }
                defaultStyledDocument.setParagraphAttributes(0, defaultStyledDocument.getLength(), indentAttr, false);
            }

            // Indent level 1; a level without its own value keeps the previous level's value
            int leftIndent5 = -1;
            int indent5 = -1;
            // Each level's pair is read left indent first, then indent, in level order, with bits
            // 0x8/0x100 for level 1 up to 0x80/0x1000 for level 5; -1 means not given. Example:
            // flag 0x0018 reads values A then B, so level 1 gets left A and levels 2 to 5 all get
            // left B.
            if ((flag & 0x0008) == 0x0008) {
                leftIndent5 = getIndentValue(DFUtil.readSInt2(value, idx));
                idx += 2;
            }
            if ((flag & 0x0100) == 0x0100) {
                indent5 = getIndentValue(DFUtil.readSInt2(value, idx));
                idx += 2;
            }

            defaultStyledDocument.getTextType();

            SimpleAttributeSet indentLevel1 = makeIndentAttribute(leftIndent5, indent5);

            // Indent level 2
            int leftIndent1 = leftIndent5;
            int indent1 = indent5;
            if ((flag & 0x0010) == 0x0010) {
                leftIndent1 = getIndentValue(DFUtil.readSInt2(value, idx));
                idx += 2;
            }
            if ((flag & 0x0200) == 0x0200) {
                indent1 = getIndentValue(DFUtil.readSInt2(value, idx));
                idx += 2;
            }
            SimpleAttributeSet indentLevel2 = makeIndentAttribute(leftIndent1, indent1);

            // Indent level 3
            int leftIndent2 = leftIndent1;
            int indent2 = indent1;
            if ((flag & 0x0020) == 0x0020) {
                leftIndent2 = getIndentValue(DFUtil.readSInt2(value, idx));
                idx += 2;
            }
            if ((flag & 0x0400) == 0x0400) {
                indent2 = getIndentValue(DFUtil.readSInt2(value, idx));
                idx += 2;
            }

            SimpleAttributeSet indentLevel3 = makeIndentAttribute(leftIndent2, indent2);

            // Indent level 4
            int leftIndent3 = leftIndent2;
            int indent3 = indent2;
            if ((flag & 0x0040) == 0x0040) {
                leftIndent3 = getIndentValue(DFUtil.readSInt2(value, idx));
                idx += 2;
            }
            if ((flag & 0x0800) == 0x0800) {
                indent3 = getIndentValue(DFUtil.readSInt2(value, idx));
                idx += 2;
            }
            SimpleAttributeSet indentLevel4 = makeIndentAttribute(leftIndent3, indent3);

            // Indent level 5
            int leftIndent4 = leftIndent3;
            int indent4 = indent3;
            if ((flag & 0x0080) == 0x0080) {
                leftIndent4 = getIndentValue(DFUtil.readSInt2(value, idx));
                idx += 2;
            }

            if ((flag & 0x1000) == 0x1000) {
                indent4 = getIndentValue(DFUtil.readSInt2(value, idx));
                idx += 2;
            }
            SimpleAttributeSet indentLevel5 = makeIndentAttribute(leftIndent4, indent4);

            Element root = defaultStyledDocument.getDefaultRootElement();

            // Applies the set built for each paragraph's level 0 through 4 and skips empty sets; a
            // paragraph with any other level gets no indent.
            for (int i = 0; i < root.getElementCount(); i++) {
                Element elem = root.getElement(i);
                int level = ShowStyleConstants.getLevel(elem.getAttributes());
                switch (level) {
                case 0:
                    if (indentLevel1.getAttributeCount() > 0)
                        defaultStyledDocument.setParagraphAttributes1(elem.getStartOffset(), elem.getEndOffset()
                                - elem.getStartOffset(), indentLevel1, false);
                    break;
                case 1:
                    if (indentLevel2.getAttributeCount() > 0)
                        defaultStyledDocument.setParagraphAttributes1(elem.getStartOffset(), elem.getEndOffset()
                                - elem.getStartOffset(), indentLevel2, false);
                    break;
                case 2:
                    if (indentLevel3.getAttributeCount() > 0)
                        defaultStyledDocument.setParagraphAttributes1(elem.getStartOffset(), elem.getEndOffset()
                                - elem.getStartOffset(), indentLevel3, false);
                    break;
                case 3:
                    if (indentLevel4.getAttributeCount() > 0)
                        defaultStyledDocument.setParagraphAttributes1(elem.getStartOffset(), elem.getEndOffset()
                                - elem.getStartOffset(), indentLevel4, false);
                    break;
                case 4:
                    if (indentLevel5.getAttributeCount() > 0)
                        defaultStyledDocument.setParagraphAttributes1(elem.getStartOffset(), elem.getEndOffset()
                                - elem.getStartOffset(), indentLevel5, false);
                    break;
                }
            }
        }
    }

    /**
     * Turns absolute positions into a left indent plus an indent relative to it, with -1 meaning
     * not given and Integer.MAX_VALUE used inside as do not set. Examples: (720, 360) gives left
     * 720 and indent -360; (-1, 360) gives indent 360 unchanged; (720, -1) gives only left 720;
     * (-1, -1) gives an empty set, which parseIndentAttribute skips.
     */
    private static SimpleAttributeSet makeIndentAttribute(int leftIndent, int indent) {
        SimpleAttributeSet indentLevel = new SimpleAttributeSet();
        if (leftIndent != -1) {
            ShowStyleConstants.setLeftIndent(indentLevel, leftIndent);
            if (indent != -1)
                indent -= leftIndent;
            else
                indent = Integer.MAX_VALUE;
        } else if (indent == -1)
            indent = Integer.MAX_VALUE;

        if (indent != Integer.MAX_VALUE) {
            ShowStyleConstants.setIndent(indentLevel, indent);
        }
        return indentLevel;
    }

    /**
     * Reads a 4-byte flag at idx and returns the index just past the fields it selects, so a
     * caller can read the next run there. Bit 0x1 is a 2-byte field that is skipped; bits 0x2 and
     * 0x4 carry the language and alternate language IDs. Example: flag 0x6 reads the language at
     * idx+4 and the alternate at idx+6 and returns idx+8.
     */
    public static int parseSIRun(MAtom attr, MutableAttributeSet set, int idx) {
        int saveIdx = idx;

        int flag = DFUtil.readSInt4(attr, saveIdx);
        saveIdx += 4;
        if (compareAttr(flag, 0x0001))
            saveIdx += 2;
        if (compareAttr(flag, 0x0002)) {
            int languageID = DFUtil.readSInt2(attr, saveIdx);
            saveIdx += 2;
            ShowStyleConstants.setLanguageID(set, languageID);
        }
        if (compareAttr(flag, 0x0004)) {
            int altlanguageID = DFUtil.readSInt2(attr, saveIdx);
            saveIdx += 2;
            ShowStyleConstants.setAltLanguageID(set, altlanguageID);
        }

        return saveIdx;
    }

    /**
     * Converts a value with UnitConverter.pptToLog; every indent and tab position read in this
     * class goes through it.
     */
    public static int getIndentValue(int value) {
        return UnitConverter.pptToLog(value);
    }

    /**
     * Returns a new array, since toCharArray copies, with each '\n' replaced by 0x0d; value itself
     * is unchanged and must be non-null.
     */
    public static char[] convertShowEnterToPpt(String value) {
        char[] editorText = value.toCharArray();
        for (int i = 0; i < value.length(); i++) {
            if (editorText[i] == '\n')
                editorText[i] = 0x000d;
        }
        return editorText;
    }

    /**
     * The reverse mapping, but in place: the argument array is changed and the same reference is
     * returned.
     */
    public static char[] convertPptEnterToShow(char[] editorText) {
        for (int i = 0; i < Array.getLength(editorText); i++) {
            if (editorText[i] == 0x000d)
                editorText[i] = '\n';
        }
        return editorText;
    }

    /**
     * True only when every bit of style is set in fflag, so a multi-bit style needs all of its
     * bits, and a style of 0 is always true.
     */
    public static boolean compareAttr(int fflag, int style) {
        if ((fflag & style) == style)
            return true;
        return false;
    }

    /**
     * Builds a paragraph mask from which attributes are defined, not from their values, using the
     * bits parseParagraphAttribute reads. The three line-break bits are set one by one, while the
     * reader treats any of them as one shared field, and 0x8000, 0x100000 and 0x200000 are never
     * set. Example: BulletOn and Alignment defined give 0x801.
     */
    public static int getParaAttrStyleTextProp(AttributeSet attr) {
        int flag = 0;
        if (attr.isDefined(ShowStyleConstants.BulletOn))
            flag = flag | 0x1;
        if (attr.isDefined(ShowStyleConstants.BulletFontOn))
            flag = flag | 0x2;
        if (attr.isDefined(ShowStyleConstants.BulletSizeOn))
            flag = flag | 0x8;
        if (attr.isDefined(ShowStyleConstants.BulletColorOn))
            flag = flag | 0x4;
        if (attr.isDefined(ShowStyleConstants.BulletChar))
            flag = flag | 0x80;
        if (attr.isDefined(ShowStyleConstants.BulletFontIndex))
            flag = flag | 0x10;
        if (attr.isDefined(ShowStyleConstants.BulletSize))
            flag = flag | 0x40;
        if (attr.isDefined(ShowStyleConstants.BulletColorIndex))
            flag = flag | 0x20;
        if (attr.isDefined(ShowStyleConstants.Alignment))
            flag = flag | 0x800;
        if (attr.isDefined(ShowStyleConstants.LineSpacing))
            flag = flag | 0x1000;
        if (attr.isDefined(ShowStyleConstants.SpaceAbove))
            flag = flag | 0x2000;
        if (attr.isDefined(ShowStyleConstants.SpaceBelow))
            flag = flag | 0x4000;
        if (attr.isDefined(ShowStyleConstants.FontAlignment))
            flag = flag | 0x10000;
        if (attr.isDefined(ShowStyleConstants.IsLineBreak))
            flag = flag | 0x20000;
        if (attr.isDefined(ShowStyleConstants.AllowKoreanWordBreak))
            flag = flag | 0x40000;
        if (attr.isDefined(ShowStyleConstants.IsHangingPunctuation))
            flag = flag | 0x80000;
        return flag;
    }

    /**
     * Builds a character mask from defined attributes with the bits parseCharacterAttribute reads.
     * 0x80 is always set, 0x20000 stands for FontSize or FontSizeLevel, and 0x40000 is also set
     * when the document's shape, which must be a ShowAutoShape, has a fontRef style. Example: Bold
     * and FontSize defined, ex-bullet index 3 and no fontRef give 0x1 | 0x80 | 0x20000 | 0x0C00 =
     * 0x20C81.
     */
    public static int getCharAttrStyleTextProp(DefaultStyledDocument defaultStyledDocument, AttributeSet attr, int pos) {
        int flag = 0;
        if (attr.isDefined(ShowStyleConstants.Bold))
            flag = flag | 0x1;
        if (attr.isDefined(ShowStyleConstants.Italic))
            flag = flag | 0x2;
        if (attr.isDefined(ShowStyleConstants.Underline))
            flag = flag | 0x4;

        if (attr.isDefined(ShowStyleConstants.Shadow))
            flag = flag | 0x10;

        if (attr.isDefined(ShowStyleConstants.Emboss))
            flag = flag | 0x200;

        if (attr.isDefined(ShowStyleConstants.FontIndexLatin))
            flag = flag | 0x10000;
        if (attr.isDefined(ShowStyleConstants.FontIndexAsia))
            flag = flag | 0x200000;
        if (attr.isDefined(ShowStyleConstants.FontIndexCs))
            flag = flag | 0x400000;
        if (attr.isDefined(ShowStyleConstants.FontIndexSymbol))
            flag = flag | 0x800000;

        if (attr.isDefined(ShowStyleConstants.FontSize) || attr.isDefined(ShowStyleConstants.FontSizeLevel))
            flag = flag | 0x20000;

        boolean isFontRef = (((ShowAutoShape) defaultStyledDocument.getShapeObject())
                .getStyleRef(StyleType.fontRef) != null) ? true : false;

        if (attr.isDefined(ShowStyleConstants.FontColorIndex) || isFontRef)
            flag = flag | 0x40000;

        if (attr.isDefined(ShowStyleConstants.ScriptPercent))
            flag = flag | 0x80000;

        flag = flag | 0x80;

        int dummyExBulletIdx = defaultStyledDocument.getExIndexForExport(pos);
        if (dummyExBulletIdx != -1) {
            // << binds tighter than |, so this is flag | ((index * 4) << 8); -1 from
            // getExIndexForExport leaves bits 0xFC00 clear.
            flag = flag | (dummyExBulletIdx * 4) << 8;
        }
        return flag;
    }

    /**
     * Sets 0x800000 for an image bullet that is on, and both 0x1000000 and 0x2000000 for a number
     * bullet that is on, the kind and start fields parseExBulletAttribute reads; a number bullet
     * alone gives 0x3000000. Attributes that are defined but off add nothing.
     */
    public static int getExBulletAttr(AttributeSet attr) {
        int flag = 0;
        if (attr.isDefined(ShowStyleConstants.BulletImageOn) && ShowStyleConstants.isBulletImageOn(attr)) {
            flag = flag | 0x800000;
        }
        if (attr.isDefined(ShowStyleConstants.BulletNumberOn) && ShowStyleConstants.isBulletNumberOn(attr)) {
            flag = flag | 0x1000000;
            flag = flag | 0x2000000;
        }
        return flag;
    }
}
