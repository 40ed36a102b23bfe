/*
 * Converts the styled text document behind a shape's client textbox into a container of binary
 * text records. createClientTextbox picks what to write for each kind of placeholder.
 * createDefaultTextbox adds child records in a fixed order: text header, characters, style runs,
 * header/footer and date-time atoms, spec info, hyperlink atoms, then ruler. Each field is
 * collapsed to a single character in the written text, and findFields is the shared helper that
 * locates those fields. The character atom, the style runs, the field atom positions and the spec
 * info runs all count a field as one character, so they agree on length. The class has no instance
 * fields, so every call works only from its arguments.
 */
package com.tf.show.filter.binary.ex;

import com.tf.base.TFLog;
import com.tf.common.dlg.DateAndTimeFormatsForShow;
import com.tf.common.i18n.LanguageCode;
import com.tf.common.i18n.TFLocale;
import com.tf.drawing.IShape;
import com.tf.drawing.filter.DFUtil;
import com.tf.drawing.filter.MAtom;
import com.tf.drawing.filter.MContainer;
import com.tf.drawing.filter.MRecord;
import com.tf.show.doc.Master;
import com.tf.show.doc.ShowDoc;
import com.tf.show.doc.Slide;
import com.tf.show.doc.binaryrecord.DateTimeMCAtom;
import com.tf.show.doc.binaryrecord.HeaderFooterMCAtom;
import com.tf.show.doc.binaryrecord.InteractiveInfoAtom;
import com.tf.show.doc.drawingmodel.PlaceholderProperty;
import com.tf.show.doc.drawingmodel.ShowClientTextbox;
import com.tf.show.doc.text.AttributeSet;
import com.tf.show.doc.text.DefaultStyledDocument;
import com.tf.show.doc.text.Element;
import com.tf.show.doc.text.FieldData;
import com.tf.show.doc.text.MasterStyleTextType;
import com.tf.show.doc.text.ShowStyleConstants;
import com.tf.show.doc.text.SimpleAttributeSet;
import com.tf.show.doc.text.Style;
import com.tf.show.doc.text.TabSet;
import com.tf.show.doc.text.TabStop;
import com.tf.show.doc.text.TextDocumentUtilities;
import com.tf.show.filter.DefaultDocumentCreator;
import com.tf.show.filter.binary.im.TextConverter;
import com.tf.show.filter.binary.record.BaseTextPropAtom;
import com.tf.show.filter.binary.record.StyleTextPropAtom;
import com.tf.show.filter.binary.record.TextCharsAtom;
import com.tf.show.filter.binary.record.TextHeaderAtom;
import com.tf.show.filter.binary.record.TxInteractiveInfoAtom;
import com.tf.show.filter.binary.util.FilterUtilities;
import com.tf.show.filter.binary.util.HyperLinkUtil;
import com.tf.show.util.PlaceholderUtil;
import com.tf.show.util.ShowDocUtil;
import com.tf.show.util.ShowUtil;
import com.tf.show.util.UnitConverter;

import java.io.CharArrayWriter;
import java.io.Writer;
import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Locale;

/**
 * The converter that writes the text of show documents into binary text records.
 */
public class ShowTextConverter {

	class CharacterAttribute {
	}
	
    /**
     * Creates a TextHeaderAtom.
     */
    public TextHeaderAtom createTextHeaderAtom(int type) {
        // Builds the record through FilterUtilities.createRecord with id 3999 and stores the
        // caller's type in TxType. Callers pass either the client textbox's text type or the text
        // type matched to an empty placeholder.
        TextHeaderAtom headerAtom = (TextHeaderAtom)FilterUtilities.createRecord(3999);
        headerAtom.TxType = type;
        return headerAtom;
    }


    /**
     * Walks character elements from startOffset. When an element is a field, the whole field from
     * its start to doc.findFieldEndOffset is recorded, even if that spans several elements, and
     * scanning resumes at the field end. Otherwise scanning jumps to the element's end. The list
     * is therefore ascending and non-overlapping. Example: field elements [5,6) and [6,8) with
     * findFieldEndOffset(5)=8 give one FieldPosition(5,8), and scanning resumes at 8. A field
     * starting inside the range is recorded whole even if it ends past endOffset. An empty range
     * gives an empty list.
     */
    private ArrayList<FieldPosition> findFields(DefaultStyledDocument doc, int startOffset, int endOffset) {
        ArrayList<FieldPosition> fields = new ArrayList<FieldPosition>();
        int offset = startOffset;

        while (offset < endOffset) {
            Element ele = doc.getCharacterElement(offset);
            AttributeSet attrs = ele.getAttributes();

            if (ShowStyleConstants.isField(attrs)) {
                FieldPosition posField = new FieldPosition(ele.getStartOffset(), 
                                                           doc.findFieldEndOffset(ele.getStartOffset(), null));
                fields.add(posField);
                offset = posField.endOffset;

            } else {
                offset = ele.getEndOffset();
            }
        }

        return fields;
    }


    /**
     * Covers the whole document, from offset 0 to getLength.
     */
    private ArrayList<FieldPosition> findFields(DefaultStyledDocument doc) {
        return findFields(doc, 0, doc.getLength());
    }
    
    
    /**
     * Half-open range [startOffset, endOffset) of one field's text in document offsets. The end is
     * exclusive, which matches how StringBuffer.replace and the length arithmetic below use it.
     */
    private class FieldPosition {
        public int startOffset;
        public int endOffset;


        public FieldPosition(int startOffset, int endOffset) {
            this.startOffset = startOffset;
            this.endOffset = endOffset;
        }
    }


    /**
     * Creates a TextCharsAtom.
     */
    public TextCharsAtom createTextCharsAtom(DefaultStyledDocument doc) {
        // Stays null for an empty document and when reading the text fails, so callers must check
        // before adding it as a child.
        TextCharsAtom atomTextChars = null;
        
        try {
            // Consider fields. After the calling of findFields(), the result lists preserve
            // order of field position, thus FieldPosition.endOffset at the index i is smaller
            // than the FieldPosition.endOffset at the index i+1. 
            String text = doc.getText(0, doc.getLength());
            ArrayList<FieldPosition> fields = findFields(doc);
            
            if (fields.size() > 0) {
                StringBuffer textWithReplacedField = new StringBuffer(text);
                
                // Fields are replaced from the last to the first, so earlier offsets stay valid
                // while later spans shrink to one character. Example: "abcXYZdef" with a field at
                // [3,6) becomes "abc*def".
                for (int i = fields.size() - 1; i >= 0; i--) {
                    FieldPosition posField = fields.get(i);
                    
                    // Replace each field text with a single "*" character.
                    textWithReplacedField.replace(posField.startOffset, posField.endOffset, "*");
                }
                
                text = textWithReplacedField.toString();
            }
            
            // An empty document, or one whose text is empty after collapsing, produces no
            // character record.
            if (text != null && text.length() != 0) {
                atomTextChars = (TextCharsAtom) FilterUtilities.createRecord(4000);
                atomTextChars.textChars = TextConverter.convertShowEnterToPpt(text);
                // The record length is two per character of the converted array, so 7 characters
                // give a length of 14.
                atomTextChars.setRecordLength(Array.getLength(atomTextChars.textChars) * 2);
            }
        } catch (Exception e) {
            // The exception is logged instead of propagated. The caller then receives null unless
            // the record was already created before the failure.
            TFLog.warn(TFLog.Category.SHOW, e.getMessage(), e);
        }
        
        return atomTextChars;
    }


    /**
     * Creates a StyleTextPropAtom.
     */
    public StyleTextPropAtom createStyleTextPropAtom(DefaultStyledDocument doc) {
        // Builds the style runs in two passes over one writer: first one run per paragraph, then
        // one run per character element. Each run holds a length, a mask, and then only the values
        // whose mask bits are set, in a fixed order. bits accumulates every level and mask written
        // so that an all-empty result yields no record.
        StyleTextPropAtom styleTextPropAtom = null;
        int bits = 0;
        
        // The shape and its slide decide which attribute sources are layered and which master
        // style is subtracted. slide is dereferenced for every paragraph, so the shape must belong
        // to a slide.
        IShape shape = doc.getShapeObject();
        Slide slide = ShowUtil.getSlide(shape);
        
        boolean isHeaderFooterPlaceholderOnMasterOrLayout = false;
        boolean isPlaceholderShape = false;
        Master master = null;
        
        // Consider master text style.
        MasterStyleTextType mappingMasterTextStyleType = null;
        
        // A header/footer placeholder gets a mapped master text style type, which switches both
        // passes to master-style layering. Its flag is set only on a master or layout. Any other
        // placeholder is flagged only when it sits on an ordinary slide.
        if (PlaceholderUtil.isHeaderFooterPlaceholder(shape)) {
            if (slide.isMaster() || slide.isLayout()) {
                isHeaderFooterPlaceholderOnMasterOrLayout = true;
            }
            
            master = ShowDocUtil.getMaster(slide.getDocument(), slide);
            
            // Find the Master style type that will be used to get the attributes of text style.
            mappingMasterTextStyleType = 
                        MasterStyleTextType.getMasterTextStyleType(PlaceholderUtil.getPlaceholderType(shape));
                        
        } else if (PlaceholderUtil.isPlaceholder(shape)) {
            if (!slide.isMaster() && !slide.isLayout()) {
                isPlaceholderShape = true;
            }
        }
        
        // Write attributes.
        CharArrayWriter writer = new CharArrayWriter();
        Element para = doc.getDefaultRootElement();
        int paraCount = para.getElementCount();
        // Declared outside the loop so the character pass can read it. It keeps the master style
        // of the last paragraph processed and is non-null only in the header/footer branch.
        Style paraStyle = null;

        for (int i = 0 ; i < paraCount ; i++) {
            para = doc.getDefaultRootElement().getElement(i);
            AttributeSet paraAttrs = para.getAttributes();
            // The paragraph's resolve style, layered after the paragraph's own attributes in the
            // branches below.
            Style paraResolveStyle = (Style)paraAttrs.getAttribute(ShowStyleConstants.ResolveAttribute); 

            int offset_start = para.getStartOffset();
            int offset_end = para.getEndOffset();
            SimpleAttributeSet paraAttrStore = new SimpleAttributeSet();

            // The master style is looked up at the paragraph's level in the slide's master. The
            // document-level master text style is the fallback when the master has none for that
            // type and level.
            if (mappingMasterTextStyleType != null) {
                paraStyle = master.getMasterTextStyle(mappingMasterTextStyleType, 
                                                      ShowStyleConstants.getLevel(paraAttrs));
                
                if (paraStyle == null) {
                    paraStyle = master.getDocument().getMasterTextStyle(mappingMasterTextStyleType, ShowStyleConstants.getLevel(paraAttrs));
                }
                
                // For a header/footer placeholder on a layout, the resolve style is layered first,
                // then the master style. On a master, only the master style is used. In both cases
                // the paragraph's own attributes are not copied.
                if (isHeaderFooterPlaceholderOnMasterOrLayout) {
                    if (slide.isLayout()) {
                        TextDocumentUtilities.copyAttribute(null, paraAttrStore, 
                                                            paraResolveStyle, true);
                        TextDocumentUtilities.copyAttribute(null, paraAttrStore, 
                                                            paraStyle, true);
                    } else {
                        TextDocumentUtilities.copyAttribute(null, paraAttrStore, 
                                                            paraStyle, true);
                    }
                } else {
                    // A header/footer placeholder on an ordinary slide layers the paragraph
                    // attributes, then its resolve style, then the master style.
                    TextDocumentUtilities.copyAttribute(null, paraAttrStore, paraAttrs, true);
                    TextDocumentUtilities.copyAttribute(null, paraAttrStore, 
                    (Style)paraAttrs.getAttribute(ShowStyleConstants.ResolveAttribute), true);
                    TextDocumentUtilities.copyAttribute(null, paraAttrStore, paraStyle, true);
                }
            } else {
                // Without a mapped style, copyAttribute receives the document. Placeholders on
                // ordinary slides also layer in the resolve style, while other shapes copy only
                // the paragraph attributes.
                if (isPlaceholderShape) {
                    TextDocumentUtilities.copyAttribute(doc, paraAttrStore, paraAttrs, true);
                    TextDocumentUtilities.copyAttribute(doc, paraAttrStore, paraResolveStyle, true);
                } else {
                    TextDocumentUtilities.copyAttribute(doc, paraAttrStore, paraAttrs, true);
                }
            }
            
            // Levels are clamped to at most 4, so a level of 6 is written as 4. Levels 0 to 4 pass
            // through unchanged.
            int level = ShowStyleConstants.getLevel(paraAttrs) > 4 ? 4 : ShowStyleConstants.getLevel(paraAttrs);
    
            // For a title placeholder, attributes equal to the TITLE master style at the clamped
            // level are removed before the mask is computed. Placeholder type 7 compares against a
            // freshly created default master instead of the slide's master.
            if (PlaceholderUtil.isTitlePlaceholder(shape)) {
                Master defaultMaster = null;

                if (PlaceholderUtil.getPlaceholderType(shape) == 7) {
                    defaultMaster = DefaultDocumentCreator.createDefaultMaster(null);
                } else {
                    defaultMaster = ShowDocUtil.getMaster(slide.getDocument(), slide);
                }

                // remove master styles.
                TextDocumentUtilities.removeSameAttribute(paraAttrStore, 
                                                          defaultMaster.getMasterTextStyle(MasterStyleTextType.TITLE, level));
                
            } else if (PlaceholderUtil.isBodyPlaceholder(shape)) {

                // Body placeholders do the same against the BODY master style. Placeholder type 8
                // compares against a freshly created default master.
                Master defaultMaster = null;
                
                if (PlaceholderUtil.getPlaceholderType(shape) == 8) {
                    defaultMaster = DefaultDocumentCreator.createDefaultMaster(null);
                } else {
                    defaultMaster = ShowDocUtil.getMaster(slide.getDocument(), slide);
                }

                // remove master styles.
                TextDocumentUtilities.removeSameAttribute(paraAttrStore, 
                                                          defaultMaster.getMasterTextStyle(MasterStyleTextType.BODY, level));
                
            } else {
                // Every other shape compares against the document's DEFAULT master text style.
                TextDocumentUtilities.removeSameAttribute(paraAttrStore, 
                                                          slide.getDocument().getMasterTextStyle(MasterStyleTextType.DEFAULT, level));
            }

            // Consider fields.
            ArrayList<FieldPosition> fields = findFields(doc, para.getStartOffset(), para.getEndOffset());
            // Each field counts as one character, matching the collapsed text in the character
            // atom. Example: paragraph [0,12) containing field [4,9) gives 12 + (1 - 5) = 8.
            int size = offset_end - offset_start;
            
            for (FieldPosition posField : fields) {
                size += 1 - (posField.endOffset - posField.startOffset);
            }

            // Paragraph run layout: SInt4 length, SInt2 level, SInt4 mask, then the optional
            // values selected by the mask.
            DFUtil.writeSInt4(writer, size);
            DFUtil.writeSInt2(writer, level);

            int maskField = TextConverter.getParaAttrStyleTextProp(paraAttrStore);
            DFUtil.writeSInt4(writer, maskField);
            // The level is OR'd into bits as well, so a paragraph with a nonzero level makes the
            // atom be written even when its mask is zero.
            bits |= level;
            bits |= maskField;

            // One bullet flag word is written when any of the low four mask bits is set. 0x1 means
            // bullet on, 0x2 bullet font on, 0x4 bullet color on and 0x8 bullet size on. Each flag
            // is set only when its attribute is defined and true.
            if ( (maskField & 0xF) != 0) {
                int bulletFlag = 0;
                
                if (paraAttrStore.isDefined(ShowStyleConstants.BulletOn) && ShowStyleConstants.isBulletOn(paraAttrStore)) {
                    bulletFlag |= 0x1;
                }
                
                if (paraAttrStore.isDefined(ShowStyleConstants.BulletFontOn) && ShowStyleConstants.isBulletFontOn(paraAttrStore)) {
                    bulletFlag |= 0x2;
                }
                
                if (paraAttrStore.isDefined(ShowStyleConstants.BulletSizeOn) && ShowStyleConstants.isBulletSizeOn(paraAttrStore)) {
                    bulletFlag |= 0x8;
                }
                
                if (paraAttrStore.isDefined(ShowStyleConstants.BulletColorOn) && ShowStyleConstants.isBulletColorOn(paraAttrStore)) {
                    bulletFlag |= 0x4;
                }
                
                DFUtil.writeSInt2(writer, bulletFlag);
            }

            // The optional values below follow a fixed order: bullet char (128), bullet font (16),
            // bullet size (64), bullet color (32), alignment (2048), line spacing (4096), space
            // above (8192), space below (16384), font alignment (65536), then wrap flags.
            // Reordering these blocks changes the layout of each run.
            if (TextConverter.compareAttr(maskField, 128)) {
                DFUtil.writeSInt2(writer, ShowStyleConstants.getBulletChar(paraAttrStore));
            }
            
            if (TextConverter.compareAttr(maskField, 16)) {
                DFUtil.writeSInt2(writer, ShowStyleConstants.getBulletFontIndex(paraAttrStore));
            }
            
            if (TextConverter.compareAttr(maskField, 64)) {
                DFUtil.writeSInt2(writer, ShowStyleConstants.getBulletSize(paraAttrStore));
            }
            
            if (TextConverter.compareAttr(maskField, 32)) {
                // The bullet color index is converted with msoColorToTextColor against this
                // document and written as an unsigned 4-byte value.
                DFUtil.writeUInt4(writer, FilterUtilities.msoColorToTextColor(
                                                    ShowStyleConstants.getBulletColorIndex(paraAttrStore), doc));
            }
            
            if (TextConverter.compareAttr(maskField, 2048)) {
                DFUtil.writeSInt2(writer, ShowStyleConstants.getAlignment(paraAttrStore));
            }
            
            if (TextConverter.compareAttr(maskField, 4096)) {
                DFUtil.writeSInt2(writer, ShowStyleConstants.getLineSpacing(paraAttrStore));
            }
            
            if (TextConverter.compareAttr(maskField, 8192)) {
                DFUtil.writeSInt2(writer, ShowStyleConstants.getSpaceAbove(paraAttrStore));
            }
            
            if (TextConverter.compareAttr(maskField, 16384)) {
                DFUtil.writeSInt2(writer, ShowStyleConstants.getSpaceBelow(paraAttrStore));
            }
            
            if (TextConverter.compareAttr(maskField, 65536)) {
                DFUtil.writeSInt2(writer, ShowStyleConstants.getFontAlignment(paraAttrStore));
            }
            
            // Three mask bits share one wrap flag word. 0x1 means line break, 0x2 means Korean
            // word break is not allowed, and 0x4 means hanging punctuation. Example: line break on
            // and Korean word break disallowed gives 3.
            if (TextConverter.compareAttr(maskField, 131072)
                    || TextConverter.compareAttr(maskField, 262144)
                    || TextConverter.compareAttr(maskField, 524288)) {
                int ptWrapFlags = 0;
                
                if (ShowStyleConstants.isLineBreak(paraAttrStore)) {
                    ptWrapFlags |= 0x0001;
                }
                
                if (!ShowStyleConstants.allowKoreanWordBreak(paraAttrStore)) {
                    ptWrapFlags |= 0x0002;
                }
                
                if (ShowStyleConstants.isHangingPunctuation(paraAttrStore)) {
                    ptWrapFlags |= 0x0004;
                }
                
                DFUtil.writeSInt2(writer, ptWrapFlags);
            }
        }

        // The second pass writes one run per character element. Some branches use the paragraph's
        // resolve parent here, where the first pass used its ResolveAttribute style.
        for (int i = 0 ; i < paraCount ; i++) {
            para = doc.getDefaultRootElement().getElement(i);
            int charCount = para.getElementCount();
            AttributeSet paraAttrs = para.getAttributes();
            AttributeSet paraResolveAttr = paraAttrs.getResolveParent();
            
            for (int j = 0; j < charCount; j++) {
                Element charElement = para.getElement(j);
                AttributeSet charAttrs = charElement.getAttributes();
                int offsetStart = charElement.getStartOffset();
                int offsetEnd = charElement.getEndOffset();
                
                // A field element is written as a one-character run. j then moves to one before
                // the element holding the field's end, so the loop's increment lands on that
                // element and skips the rest of the field. Example: a field whose end offset falls
                // in element 5 sets j to 4. The guard keeps j from moving backwards.
                if (doc.isFieldText(offsetStart)) {
                    // If the element is for field, modify the end offset to indicate one character.
                    offsetEnd = offsetStart + 1;
                    int fieldEndEle = para.getElementIndex(doc.findFieldEndOffset(offsetStart, null));
                    int nextStartEle = fieldEndEle - 1;
                    
                    if (nextStartEle >= j) {
                        j = nextStartEle;
                    }
                }
                
                // Character attributes are layered like the paragraph ones, but with the final
                // argument false.
                SimpleAttributeSet attrStoreCharElement = new SimpleAttributeSet();

                // This tests the paraStyle left over from the first pass, so master-style layering
                // applies only to header/footer placeholders whose master style was found.
                if (paraStyle != null) {
                    // Consider master text style.
                    if (isHeaderFooterPlaceholderOnMasterOrLayout) {
                        if (slide.isLayout()) {
                            TextDocumentUtilities.copyAttribute(null, attrStoreCharElement, 
                                                                paraResolveAttr, false);
                            TextDocumentUtilities.copyAttribute(null, attrStoreCharElement, 
                                                                paraStyle, false);
                        } else {
                            TextDocumentUtilities.copyAttribute(null, attrStoreCharElement, 
                                                                paraStyle, false);
                        }
                    } else {
                        TextDocumentUtilities.copyAttribute(null, attrStoreCharElement, charAttrs, false);
                        TextDocumentUtilities.copyAttribute(null, attrStoreCharElement, 
                                (Style)paraAttrs.getAttribute(ShowStyleConstants.ResolveAttribute), false);
                        TextDocumentUtilities.copyAttribute(null, attrStoreCharElement, paraStyle, false);
                    }
                } else {
                    if (isPlaceholderShape) {
                        TextDocumentUtilities.copyAttribute(doc, attrStoreCharElement, charAttrs, false);
                        TextDocumentUtilities.copyAttribute(doc, attrStoreCharElement, paraResolveAttr, false);
                    } else {
                        TextDocumentUtilities.copyAttribute(doc, attrStoreCharElement, charAttrs, false);
                    }
                }

                // Master styles are subtracted again, this time at the paragraph's raw level
                // rather than the clamped one.
                if (PlaceholderUtil.isTitlePlaceholder(shape)) {
                    Master defaultMaster = null;

                    if (PlaceholderUtil.getPlaceholderType(shape) == 7) {
                        defaultMaster = DefaultDocumentCreator.createDefaultMaster(null);
                    } else {
                        defaultMaster = ShowDocUtil.getMaster(slide.getDocument(), slide);
                    }

                    // remove master styles.
                    TextDocumentUtilities.removeSameAttribute(attrStoreCharElement, 
                                                            defaultMaster.getMasterTextStyle(
                                                            MasterStyleTextType.TITLE, ShowStyleConstants.getLevel(paraAttrs)));
                } else if (PlaceholderUtil.isBodyPlaceholder(shape)) {
                    Master defaultMaster = null;

                    if (PlaceholderUtil.getPlaceholderType(shape) == 8) {
                        defaultMaster = DefaultDocumentCreator.createDefaultMaster(null);
                    } else {
                        defaultMaster = ShowDocUtil.getMaster(slide.getDocument(), slide);
                    }

                    // remove master styles.
                    TextDocumentUtilities.removeSameAttribute(attrStoreCharElement, 
                                                              defaultMaster.getMasterTextStyle(MasterStyleTextType.BODY, ShowStyleConstants.getLevel(paraAttrs)));
                } else {
                    TextDocumentUtilities.removeSameAttribute(attrStoreCharElement, 
                                                              slide.getDocument().getMasterTextStyle(MasterStyleTextType.DEFAULT, ShowStyleConstants.getLevel(paraAttrs)));
                }

                // The mask is computed from the remaining attributes, together with the document
                // and the element's start offset.
                int maskChar = TextConverter.getCharAttrStyleTextProp(doc, attrStoreCharElement, charElement.getStartOffset());
                bits |= maskChar;
                
                // Character run layout: SInt4 length (1 for a field), SInt4 mask, then the
                // optional values.
                DFUtil.writeSInt4(writer, offsetEnd - offsetStart);
                DFUtil.writeSInt4(writer, maskChar);
                
                // A flag word is written when any of the low 16 mask bits is set. Bold is 1,
                // italic 2, underline 4, shadow 0x10, vertical text number 0x80 and emboss 0x200.
                if ( (0xFFFF & maskChar) != 0) {
                    int maskCharBit = 0;
                    
                    if (attrStoreCharElement.isDefined(ShowStyleConstants.Bold) && ShowStyleConstants.isBold(attrStoreCharElement)) {
                        maskCharBit |= 1;
                    }
                    
                    if (attrStoreCharElement.isDefined(ShowStyleConstants.Italic) && ShowStyleConstants.isItalic(attrStoreCharElement)) {
                        maskCharBit |= 2;
                    }
                    
                    if (attrStoreCharElement.isDefined(ShowStyleConstants.Underline) && ShowStyleConstants.isUnderline(attrStoreCharElement)) {
                        maskCharBit |= 4;
                    }
                    
                    if (attrStoreCharElement.isDefined(ShowStyleConstants.Shadow) && ShowStyleConstants.isShadow(attrStoreCharElement)) {
                        maskCharBit |= 0x10;
                    }
                    
                    if (attrStoreCharElement.isDefined(ShowStyleConstants.Emboss) && ShowStyleConstants.isEmboss(attrStoreCharElement)) {
                        maskCharBit |= 0x200;
                    }
                    
                    // Vertical text number
                    if (!ShowStyleConstants.isVerticalTextNumber(attrStoreCharElement)) {
                        maskCharBit &= (~0x80);
                    } else {
                        maskCharBit |= 0x80;
                    }

                    // Export index, stored above the low byte
                    int exValue = doc.getExIndexForExport(offsetStart);
                    
                    // The export index is multiplied by 4 and shifted left 8, so 1 gives 0x400 and
                    // 3 gives 0xC00. -1 means there is no index to store.
                    if (exValue != -1) {
                        maskCharBit |= ((exValue * 4) << 8);
                    }
                    
                    DFUtil.writeSInt2(writer, maskCharBit);
                }
                
                // Two language lookups are made. The false variant serves the Latin and
                // complex-script fonts, and the true variant serves the Asian font.
                String language = FilterUtilities.getLanguage(attrStoreCharElement, doc, false);
                String language2 = FilterUtilities.getLanguage(attrStoreCharElement, doc, true);

                if (TextConverter.compareAttr(maskChar, 65536)) {
                    // Latin, Asian and complex-script font indices go through convertFontIndex
                    // with their language. The symbol font index is written unchanged.
                    DFUtil.writeSInt2(writer, FilterUtilities.convertFontIndex(ShowStyleConstants.getFontIndexLatin(attrStoreCharElement), language, doc));
                }
                
                if (TextConverter.compareAttr(maskChar, 2097152)) {
                    DFUtil.writeSInt2(writer, FilterUtilities.convertFontIndex(ShowStyleConstants.getFontIndexAsia(attrStoreCharElement), language2, doc));
                }
                
                if (TextConverter.compareAttr(maskChar, 4194304)) {
                    DFUtil.writeSInt2(writer, FilterUtilities.convertFontIndex(ShowStyleConstants.getFontIndexCs(attrStoreCharElement), language, doc));
                }
                
                if (TextConverter.compareAttr(maskChar, 8388608)) {
                    DFUtil.writeSInt2(writer, ShowStyleConstants.getFontIndexSymbol(attrStoreCharElement));
                }
                
                if (TextConverter.compareAttr(maskChar, 131072)) {
                    // The font size is rounded to the nearest whole number, so 17.5 is written as
                    // 18.
                    DFUtil.writeSInt2(writer, Math.round((ShowStyleConstants.getFontSize(attrStoreCharElement))));
                }
                
                if (TextConverter.compareAttr(maskChar, 262144)) {
                    // The text color is resolved against the shape, converted for this document,
                    // and written unsigned.
                    DFUtil.writeUInt4(writer, 
                        FilterUtilities.msoColorToTextColor(
                            TextDocumentUtilities.getTextMSOColor(attrStoreCharElement, shape), doc));
                }
                
                if (TextConverter.compareAttr(maskChar, 524288)) {
                    DFUtil.writeSInt2(writer, ShowStyleConstants.getScriptPercent(attrStoreCharElement));
                }
            }
        }

        // When no paragraph or character contributed any bit, no style atom is produced and the
        // caller adds nothing.
        if (bits == 0) {
            styleTextPropAtom = null;
        } else {
            styleTextPropAtom = (StyleTextPropAtom) FilterUtilities.createRecord(4001);
            // The writer's chars are copied one to one into an int array, and the record length
            // equals their count.
            int[] dataBytes = new int[writer.size()];
            char[] chars = writer.toCharArray();
            
			for(int i = 0; i < writer.size(); ++i) {
				dataBytes[i] = chars[i];
			}
            
            styleTextPropAtom.data = dataBytes;
            styleTextPropAtom.setRecordLength(writer.size());
        }

        return styleTextPropAtom;
    }


    /**
     * Creates a BaseTextPropAtom.
     */
    public BaseTextPropAtom createBaseTextPropAtom(DefaultStyledDocument doc) {
        // Builds one run per paragraph: its length, including the paragraph end, as SInt4, and its
        // level clamped to 4 as SInt2. The record is created before the loop, so it is returned
        // even for a document with no paragraphs.
        BaseTextPropAtom baseTextPropAtom = (BaseTextPropAtom) FilterUtilities.createRecord(4002);
        CharArrayWriter writer = new CharArrayWriter();
        Element rootElement = doc.getDefaultRootElement();
        int paraCount = rootElement.getElementCount();
        int offset_start = 0;

        for (int i = 0; i < paraCount; ++i) {
            // Paragraphs are walked by offset. Each step looks up the paragraph at offset_start
            // and then advances to its end, which is the start of the next paragraph.
            int offset_end = doc.getParagraphElement(offset_start).getEndOffset();
            int pos = doc.getParagraphElement(offset_start).getStartOffset();
            int level = ShowStyleConstants.getLevel(doc.getParagraphElement(offset_start).getAttributes());
            level = level > 4 ? 4 : level;
            DFUtil.writeSInt4(writer, offset_end - pos);
            DFUtil.writeSInt2(writer, level);
            offset_start = doc.getParagraphElement(offset_start).getEndOffset();
        }

        int[] dataBytes = new int[writer.size()];
        char[] chars = writer.toCharArray();
        
		for(int i = 0; i < writer.size(); ++i) {
			dataBytes[i] = chars[i];
		}
		
        baseTextPropAtom.data = dataBytes;
        baseTextPropAtom.setRecordLength(writer.size());

        return baseTextPropAtom;
    }


    /**
     * Creates a TextRulerAtom.
     */
    public MAtom createTextRulerAtom(DefaultStyledDocument doc) {
        // Looks at the first paragraph found at each level from 0 to 4 and sets mask bits for
        // default tab, tab list and indents. It then writes the mask followed by the values. It
        // returns null when no bit is set.
        MAtom textRulerAtom = null;
        int bits = 0;

        for (int i = 0 ; i < 5 ; i++) {
            AttributeSet attrSet = findFirstParagraphAttribute(doc, i);
            
            if (attrSet != null) {
                // The tab bits come from the document's first paragraph, whatever its level. They
                // are set whenever at least one level has a matching paragraph.
                AttributeSet start = doc.getParagraphElement(0).getAttributes();
                
                if (start.isDefined(ShowStyleConstants.DefaultTabStop)) {
                    bits |= 0x0001;
                }
                
                if(start.isDefined(ShowStyleConstants.TabSet)){
                    bits |= 0x0004;
                }
                
                // Indent bits are set only when Indent or LeftIndent is defined. For level i,
                // first-line is bit 0x0100 shifted left by i and left indent is bit 0x0008 shifted
                // left by i, so level 2 sets 0x0400 and 0x0020. first is left plus indent, and
                // each value is tested against -1.
                if ( attrSet.isDefined(ShowStyleConstants.Indent) || attrSet.isDefined(ShowStyleConstants.LeftIndent) ) {
                    int first = ShowStyleConstants.getLeftIndent(attrSet) + ShowStyleConstants.getIndent(attrSet);
                    int left = ShowStyleConstants.getLeftIndent(attrSet);
                    
                    switch (i) {
                        case 0:
                            if (first != -1) {
                                bits |= 0x0100;
                            }
                            
                            if (left != -1) {
                                bits |= 0x0008;
                            }
                            
                            break;
                            
                        case 1:
                            if (first != -1) {
                                bits |= 0x0200;
                            }
                            
                            if (left != -1) {
                                bits |= 0x0010;
                            }
                            
                            break;
                            
                        case 2:
                            if (first != -1) {
                                bits |= 0x0400;
                            }
                            
                            if (left != -1) {
                                bits |= 0x0020;
                            }
                            
                            break;
                            
                        case 3:
                            if (first != -1) {
                                bits |= 0x0800;
                            }
                            
                            if (left != -1) {
                                bits |= 0x0040;
                            }
                            
                            break;
                            
                        case 4:
                            if (first != -1) {
                                bits |= 0x1000;
                            }
                            
                            if (left != -1) {
                                bits |= 0x0080;
                            }
                            
                            break;
                    }
                }
            }
        }

        if (bits == 0) {
            textRulerAtom = null;
        } else {
            CharArrayWriter writer = new CharArrayWriter();

            // Layout: SInt4 bits, optional default tab, optional tab count followed by position
            // and alignment pairs, then left and first-line indents for each level from 0 to 4.
            DFUtil.writeSInt4(writer, bits);
            AttributeSet start = doc.getParagraphElement(0).getAttributes();
            
            if ((bits & 0x0001) == 0x0001) {
                DFUtil.writeSInt2(writer, UnitConverter.logToPpt(ShowStyleConstants.getDefaultTabStop(start)));
            }
            
            if ((bits & 0x0004) == 0x0004) { // For tab list
                TabSet tabset = ShowStyleConstants.getTabSet(start);
                // The tab count is written first so the position and alignment pairs that follow
                // can be counted.
                DFUtil.writeSInt2(writer, tabset.getTabCount());
                
                for(int i=0; i<tabset.getTabCount(); i++){
                    TabStop tab = tabset.getTab(i);
                    // The tab position is cast to int before logToPpt converts it, so any fraction
                    // is dropped.
                    DFUtil.writeSInt2(writer, UnitConverter.logToPpt((int)tab.getPosition()));
                    DFUtil.writeSInt2(writer, tab.getAlignment());
                }
            }

            // Each level's attributes are fetched again. They are non-null whenever that level's
            // bits are set, because the bits came from the same lookup.
            AttributeSet first = findFirstParagraphAttribute(doc, 0);
            
            if ((bits & 0x0008) == 0x0008) {
                DFUtil.writeSInt2(writer, UnitConverter.logToPpt(ShowStyleConstants.getLeftIndent(first)));
            }
            
            if ((bits & 0x0100) == 0x0100) {
                int left = ShowStyleConstants.getLeftIndent(first);
                // The first-line indent is written as left plus indent. Example: left 720 and
                // indent -360 give 360 before conversion.
                DFUtil.writeSInt2(writer, UnitConverter.logToPpt(left + ShowStyleConstants.getIndent(first)));
            }

            AttributeSet _1st_level = findFirstParagraphAttribute(doc, 1);
            
            if ((bits & 0x0010) == 0x0010) {
                DFUtil.writeSInt2(writer, UnitConverter.logToPpt(ShowStyleConstants.getLeftIndent(_1st_level)));
            }
            
            if ((bits & 0x0200) == 0x0200) {
                int left = ShowStyleConstants.getLeftIndent(_1st_level);
                DFUtil.writeSInt2(writer, UnitConverter.logToPpt(left + ShowStyleConstants.getIndent(_1st_level)));
            }

            AttributeSet _2nd_level = findFirstParagraphAttribute(doc, 2);
            
            if ((bits & 0x0020) == 0x0020) {
                DFUtil.writeSInt2(writer, UnitConverter.logToPpt(ShowStyleConstants.getLeftIndent(_2nd_level)));
            }
            
            if ((bits & 0x0400) == 0x0400) {
                int left = ShowStyleConstants.getLeftIndent(_2nd_level);
                DFUtil.writeSInt2(writer, UnitConverter.logToPpt(left + ShowStyleConstants.getIndent(_2nd_level)));
            }

            AttributeSet _3rd_level = findFirstParagraphAttribute(doc, 3);
            
            if ((bits & 0x0040) == 0x0040) {
                DFUtil.writeSInt2(writer, UnitConverter.logToPpt(ShowStyleConstants.getLeftIndent(_3rd_level)));
            }
            
            if ((bits & 0x0800) == 0x0800) {
                int left = ShowStyleConstants.getLeftIndent(_3rd_level);
                DFUtil.writeSInt2(writer, UnitConverter.logToPpt(left + ShowStyleConstants.getIndent(_3rd_level)));
            }

            AttributeSet _4th_level = findFirstParagraphAttribute(doc, 4);
            
            if ((bits & 0x0080) == 0x0080) {
                DFUtil.writeSInt2(writer, UnitConverter.logToPpt(ShowStyleConstants.getLeftIndent(_4th_level)));
            }
            
            if ((bits & 0x1000) == 0x1000) {
                DFUtil.writeSInt2(writer, UnitConverter.logToPpt(ShowStyleConstants.getLeftIndent(_4th_level) + ShowStyleConstants.getIndent(_4th_level)));
            }

            textRulerAtom = (MAtom) FilterUtilities.createRecord(4006);
            
            int[] dataBytes = new int[writer.size()];
            char[] chars = writer.toCharArray();
            
			for(int i = 0; i < writer.size(); ++i) {
				dataBytes[i] = chars[i];
			}
			
            textRulerAtom.data = dataBytes;
            textRulerAtom.setRecordLength(writer.size());
        }

        return textRulerAtom;
    }
    
    
    /**
     * Returns the attributes of the first paragraph whose level equals the argument exactly, or
     * null when none matches or the document has no paragraphs. bExist is needed because after a
     * full loop the variable holds the last paragraph's attributes.
     */
    private static AttributeSet findFirstParagraphAttribute(DefaultStyledDocument doc, int level) {
        AttributeSet paragraphAttributeSet = null;
        boolean bExist = false;
        Element rootElement = doc.getDefaultRootElement();

        for (int i = 0; i < rootElement.getElementCount(); i++) {
            paragraphAttributeSet = rootElement.getElement(i).getAttributes();
            
            if (ShowStyleConstants.getLevel(paragraphAttributeSet) == level) {
                bExist = true;
                break;
            }
        }

        paragraphAttributeSet = bExist ? paragraphAttributeSet : null;
        return paragraphAttributeSet;
    }


    /**
     * Creates a TextSpecInfoAtom for the fields of the document.
     */
    public MAtom createTextSpecInfoAtom(DefaultStyledDocument doc) {
        // Writes runs covering the document. Each field becomes a one-character run carrying its
        // language ids, the text between fields becomes runs with mask 0, and one trailing run
        // covers the rest.
        MAtom atomFieldInfo = null;
        CharArrayWriter writer = new CharArrayWriter();
        Element rootElement = doc.getDefaultRootElement();
        int offset_start = 0;

        for (int i = 0; i < rootElement.getElementCount(); i++) {
            Element paragraphElement = rootElement.getElement(i);

            for (int j = 0; j < paragraphElement.getElementCount(); j++) {
                Element charElement = paragraphElement.getElement(j);
                AttributeSet charAttrs = charElement.getAttributes();
                
                if (ShowStyleConstants.isField(charAttrs)) {
                    int offset_end = doc.findFieldEndOffset(charElement.getStartOffset(), null);
                    // When the field's language is unavailable and the shape is placeholder type
                    // 3, the language is taken from the slide's field data.
                    int lang_id = DateAndTimeFormatsForShow.getAvailableLanguageCode(ShowStyleConstants.getLanguageID(charAttrs));
                    
                    if (lang_id == -1) {
                        IShape shape = doc.getShapeObject();
                        
                        if (PlaceholderUtil.getPlaceholderType(shape) == 3) {
                            Slide slide = ShowUtil.getSlide(shape);
                            lang_id = TextDocumentUtilities.getFieldDataLangID(slide);
                        }
                    }

                    // A field that still has no language writes no run and leaves offset_start
                    // where it was.
                    if (lang_id != -1) {
                        // If the alt language is not available, 0 is used.
                        // NOTE: If the language is a CJK language and no alt language is set,
                        // the LCID of alt lang id is written as the one of English
                        int alt_lang_id = DateAndTimeFormatsForShow.getAvailableLanguageCode(ShowStyleConstants.getAltLanguageID(charAttrs));
                        // An unavailable alt language becomes 0 and is never -1 afterwards, so
                        // every field run includes the alt language bit. A CJK primary language
                        // with no alt language gets 1033.
                        alt_lang_id = alt_lang_id == -1 ? 0 : alt_lang_id;

                        if (alt_lang_id == 0) {
                            Locale locale = LanguageCode.getLocale(lang_id);
                            
                            if (locale != null && TFLocale.isCJK(locale)) {
                                alt_lang_id = 1033;   //  1033 is English
                            }
                        }

                        int start = charElement.getStartOffset();

                        // A mask-0 run fills the gap from the previous field's end up to this
                        // field. It is skipped when the field starts at 0 or directly follows the
                        // previous field.
                        if (start != 0 && start != offset_start) {
                            DFUtil.writeSInt4(writer, charElement.getStartOffset() - offset_start);
                            DFUtil.writeSInt4(writer, 0);
                        }
                        
                        int size = offset_end - start;

                        // A field counts as a single character.
                        DFUtil.writeSInt4(writer, 1);

                        int index = -1;
                        // Index -1 leaves the field bit clear, so the run gets mask 6 followed by
                        // the language and alt language words.
                        createSpecInfoRun(writer, index, lang_id, alt_lang_id);

                        offset_start = charElement.getStartOffset() + size;
                        // j is set so the loop's increment lands on the element containing the
                        // field's end, skipping the field's other elements.
                        j = paragraphElement.getElementIndex(offset_end) - 1;
                    }
                }
            }
        }

        // Trailing run. Example: a field [5,8) in a document whose root ends at 20 gives runs (5,
        // mask 0), (1, mask 6, lang, alt) and (12, mask 0). With no written field, offset_start
        // stays 0 and nothing is written.
        if (offset_start > 0) {
            DFUtil.writeSInt4(writer, rootElement.getEndOffset() - offset_start);
            DFUtil.writeSInt4(writer, 0);
        }

        // An empty writer means no field had a language, and no record is produced.
        if (writer.size() > 0) {
            atomFieldInfo = (MAtom) FilterUtilities.createRecord(4010);
            
            int[] dataBytes = new int[writer.size()];
            char[] chars = writer.toCharArray();
            
			for(int i = 0; i < writer.size(); ++i) {
				dataBytes[i] = chars[i];
			}
			
            atomFieldInfo.data = dataBytes;
            atomFieldInfo.setRecordLength(writer.size());
        }

        return atomFieldInfo;
    }


    /**
     * Creates a client textbox object.
     */
    protected MRecord createClientTextbox(IShape shape) {
        // Chooses what to write from the shape's placeholder state. Top-level shapes identified as
        // placeholders by type take the placeholder branches, and all others get the full default
        // textbox. The result is null when the shape has no client textbox.
        MContainer textbox = null;

        if (PlaceholderUtil.getClientTextbox(shape) == null) {
            textbox = null;
        
        } else if (PlaceholderUtil.isPlaceholderByType(shape) && !(shape.isChild())) {
            final int type = PlaceholderUtil.getPlaceholderType(shape);

            // Header/footer placeholders on a master or layout get the full textbox. Other master
            // or layout placeholders get only the header, characters and, except for types 3 to 6,
            // base text properties, with no style runs.
            if (PlaceholderUtil.isMasterPlaceholder(shape) || PlaceholderUtil.isLayoutPlaceholder(shape)) {
                // Header and footer placeholders in a master or a layout are written as default textboxes.
                if (PlaceholderUtil.isHeaderFooterPlaceholderType(type)) {
                    textbox = createDefaultTextbox(shape);

                } else {
                    ShowClientTextbox oldClientTextbox = (ShowClientTextbox)shape.getClientTextbox();
                    DefaultStyledDocument doc = oldClientTextbox.getDoc();
                    
                    // The container record is created with id 61453 and receives the child atoms
                    // in the order they are added.
                    textbox = (MContainer) FilterUtilities.createRecord(61453);
                    TextHeaderAtom textHeaderAtom = createTextHeaderAtom(oldClientTextbox.getTextType());
                    textbox.addChild(textHeaderAtom);
                    
                    TextCharsAtom textCharsAtom = createTextCharsAtom(doc);
                    
                    if (textCharsAtom != null) {
                        textbox.addChild(textCharsAtom);
                    }

                    switch (PlaceholderUtil.getPlaceholderType(shape)) {
                    case 3:
                    case 4:
                    case 5:
                    case 6:
                        break;
                    default:
                        BaseTextPropAtom baseTextPropAtom = createBaseTextPropAtom(doc);

                        if (baseTextPropAtom != null) {
                            textbox.addChild(baseTextPropAtom);
                        }
                        
                        break;
                    }
                }

            } else if (PlaceholderUtil.isTextPlaceholderType(type)) {
                // Text placeholder types that are not on a master or layout get the full textbox.
                textbox = createDefaultTextbox(shape);

            } else {
                // If a placeholder has text, a text atom and text attributes are written.
                // If there is empty placeholder, only a text header atom is written and its
                // text type matches the placeholder. 
                if (PlaceholderUtil.isEmptyPlaceholder(shape)) {
                    PlaceholderProperty property = PlaceholderUtil.getPlaceholderProperty(shape);
                    int matchedTextType = PlaceholderUtil.getMatchedTextType(property);
                    TextHeaderAtom textHeaderAtom = createTextHeaderAtom(matchedTextType);
                    textbox = (MContainer) FilterUtilities.createRecord(61453);
                    textbox.addChild(textHeaderAtom);
                } else {
                    textbox = createDefaultTextbox(shape);
                }
            }

        } else {
            textbox = createDefaultTextbox(shape);
        }

        return textbox;
    }


    /**
     * Creates a default textbox object.
     */
    private MContainer createDefaultTextbox(IShape shape) {
        // Builds the full set of child records. It returns null when there is no client textbox or
        // its text type is -1.
        MContainer textbox = null;
        ShowClientTextbox clientTextbox = (ShowClientTextbox)shape.getClientTextbox();

        if (clientTextbox == null || clientTextbox.getTextType() == -1) {
            textbox = null;
        } else {
            
            DefaultStyledDocument doc = clientTextbox.getDoc();
            textbox = (MContainer) FilterUtilities.createRecord(61453);
            
            TextHeaderAtom textHeaderAtom = createTextHeaderAtom(clientTextbox.getTextType());
            textbox.addChild(textHeaderAtom);
    
            // TextCharsAtom
            TextCharsAtom textCharsAtom = createTextCharsAtom(doc);
    
            if (textCharsAtom != null) {
                textbox.addChild(textCharsAtom);
            }
    
            // StyleTextPropAtom
            StyleTextPropAtom styleTextPropAtom = createStyleTextPropAtom(doc);
    
            if (styleTextPropAtom != null) {
                textbox.addChild(styleTextPropAtom);
            }
    
            // count of deleted characters(fields)
            int offset = 0; 
    
            // HeaderFooterMCAtom and DateTimeMCAtom
    		ArrayList<FieldPosition> fields = findFields(doc);

    		for (FieldPosition posField : fields){
                Element charElement = doc.getCharacterElement(posField.startOffset);
                FieldData fd = ShowStyleConstants.getFieldData(charElement.getAttributes());

                // The field data's type selects the atom. The field data is used without a null
                // check, so every field element must carry it.
                switch (fd.type) {
                case 4056:
                    HeaderFooterMCAtom headerFooterAtom = 
                            (HeaderFooterMCAtom)FilterUtilities.createRecord(4056);
                    headerFooterAtom.position = charElement.getStartOffset() - offset;
                    
                    textbox.addChild(headerFooterAtom);

                    offset += posField.endOffset - posField.startOffset - 1;
                    break;

                case 4088:
                    // A type 4088 field on a master or layout is written as its own header/footer
                    // record. Anywhere else the case falls through and the field is written as a
                    // date-time atom.
                    Slide slide = ShowUtil.getSlide(doc.getShapeObject());

                    if (slide.isMaster() || slide.isLayout()) {
                        HeaderFooterMCAtom slideNumberMCAtom = 
                        (HeaderFooterMCAtom)FilterUtilities.createRecord(4088);
                        slideNumberMCAtom.position = charElement.getStartOffset() - offset;
                        
                        textbox.addChild(slideNumberMCAtom);
                        offset += posField.endOffset - posField.startOffset - 1;
                        break;
                    }
                    // Outside a master or a layout the field is written as a date-time field.

                case 4087:
                    DateTimeMCAtom dateTimeAtom = 
                                (DateTimeMCAtom)FilterUtilities.createRecord(4087);
                    dateTimeAtom.position = charElement.getStartOffset() - offset;
                    
                    int dateType = fd.dateType;
                    // A date type of -1 is stored as index 0.
                    dateTimeAtom.index = dateType == -1 ? 0 : dateType;
                    
                    textbox.addChild(dateTimeAtom);
                    offset += posField.endOffset - posField.startOffset - 1;
                    
                    break;

                case 4089:
                    HeaderFooterMCAtom headerMCAtom = 
                            (HeaderFooterMCAtom)FilterUtilities.createRecord(4089);
                    headerMCAtom.position = charElement.getStartOffset() - offset;
                    
                    textbox.addChild(headerMCAtom);
                    offset += posField.endOffset - posField.startOffset - 1;
                    
                    break;

                case 4090:
                    HeaderFooterMCAtom footerMCAtom = 
                            (HeaderFooterMCAtom)FilterUtilities.createRecord(4090);
                    footerMCAtom.position = charElement.getStartOffset() - offset;
                    
                    textbox.addChild(footerMCAtom);
                    offset += posField.endOffset - posField.startOffset - 1;
                    
                    break;

                // Other field types add no atom and do not advance offset. Later positions then
                // count those fields at their full length.
                default:
                    break;
                }
            }
    
            // TextSpecInfoAtom
            MAtom specInfoAtom = createTextSpecInfoAtom(doc);
            
            if (specInfoAtom != null) {
                textbox.addChild(specInfoAtom);
            }
    
            // InteractiveInfoAtom and TxInteractiveInfoAtom
            ShowDoc drawingGroup = (ShowDoc)shape.getContainer().getDrawingGroupContainer();
            
            if (doc != null) {
                final ArrayList<Element> attrList = new ArrayList<Element>();
                
                // All root elements are scanned, not only the default root, and every character
                // element with a hyperlink index other than -1 is collected.
                for (Element root : doc.getRootElements()) {
                    for (int i = 0; i < root.getElementCount(); ++i) {
                        Element para = root.getElement(i);
                        
                        for (int j = 0; j < para.getElementCount(); ++j) {
                            Element character = para.getElement(j);
                            AttributeSet attr = character.getAttributes();
                            int iHLIndex = ShowStyleConstants.getHyperlinkIndex(attr);
                            
                            if (iHLIndex != -1) {
                                attrList.add(character);
                            }
                        }
                    }
                }
                
                if (attrList.size() > 0) {
                    for (Element attrSet : attrList) {
                        int hyperLinkIndex = ShowStyleConstants.getHyperlinkIndex(attrSet.getAttributes());
                        // The interactive atom is built from the drawing group and the hyperlink
                        // index. When it is null, neither the container nor the range atom is
                        // added.
                        InteractiveInfoAtom interatiVeInfoAtom = HyperLinkUtil.createInteractiveAtom(drawingGroup, hyperLinkIndex);
                        MContainer ia = null;
            
                        if (interatiVeInfoAtom != null) {
                            ia = (MContainer) FilterUtilities.createRecord(4082);
                            ia.addChild(interatiVeInfoAtom);
                        }
                        
                        TxInteractiveInfoAtom txInteractiveInfoAtom = (TxInteractiveInfoAtom) FilterUtilities.createRecord(4063);
                        // begin and end are the element's raw document offsets, with no field
                        // collapsing applied.
                        txInteractiveInfoAtom.begin = attrSet.getStartOffset();
                        txInteractiveInfoAtom.end = attrSet.getEndOffset();
                        
                        if (ia != null && txInteractiveInfoAtom != null) {
                            textbox.addChild(ia);
                            textbox.addChild(txInteractiveInfoAtom);
                        }
                    }
                }
            }
    
            // TextRulerAtom
            MAtom textRulerAtom = createTextRulerAtom(doc);
    
            // The ruler atom is added last and is left out when no ruler bits were set.
            if (textRulerAtom != null) {
                textbox.addChild(textRulerAtom);
            }
        }

        return textbox;
    }


    /**
     * Creates a spec info run.
     *
     * @param write to be written data
     * @param fieldIndex field index, or -1 if none
     * @param language_id language id, or -1 if none
     * @param alt_language_id alternative language id, or -1 if none
     */
    public void createSpecInfoRun(Writer write, int fieldIndex, int language_id, int alt_language_id) {
        // Mask bits are 0x1 for the field index, 0x2 for the language and 0x4 for the alt
        // language. The mask is written as SInt4, followed by the present values in that order.
        // Example: (-1, 1033, 0) writes mask 6, then 1033, then 0.
        int specMask = 0x00000000;

        if (fieldIndex != -1) {
            specMask |= 0x00000001;
        }

        if (language_id != -1) {
            specMask |= 0x00000002;
        }

        if (alt_language_id != -1) {
            specMask |= 0x00000004;
        }

        DFUtil.writeSInt4(write, specMask);

        // When every argument is -1, only a zero mask is written.
        if (specMask != 0) {
            if (fieldIndex != -1) {
                DFUtil.writeSInt2(write, fieldIndex);
            }
            
            if (language_id != -1) {
                DFUtil.writeSInt2(write, language_id);
            }
            
            if (alt_language_id != -1) {
                DFUtil.writeSInt2(write, alt_language_id);
            }
        }
    }
}
