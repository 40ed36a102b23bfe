/*
 * Turns character-formatting control words from an RTF reader into a W_rPr run-property object,
 * keeping one property object per open group on a CHPStack. begingroup attaches the pending
 * border, shading and font sub-objects to the top entry and pushes a clone of it; endgroup pops
 * that clone and reloads the sub-object fields from the entry beneath. Both handleControlWord
 * overloads write either straight into the top entry through get_rPr or into lazily made shading
 * and font objects, which makeCompleteProperties attaches later. Font routing depends on three
 * pieces of shared state: the current direction, the current character area, and whether a key-420
 * font was already applied in this group.
 */
package com.tf.write.filter.rtf.destinations;

import com.tf.base.TFLog;
import com.tf.common.i18n.LanguageCode;
import com.tf.common.i18n.TFLocale;
import com.tf.write.filter.rtf.ControlWord;
import com.tf.write.filter.rtf.RTFReader;
import com.tf.write.filter.rtf.util.CHPStack;
import com.tf.write.filter.rtf.util.CPGUtility;
import com.tf.write.filter.xmlmodel.w.HFontsElt;
import com.tf.write.filter.xmlmodel.w.StyleCharacter;
import com.tf.write.filter.xmlmodel.w.W_bdr;
import com.tf.write.filter.xmlmodel.w.W_font;
import com.tf.write.filter.xmlmodel.w.W_rFonts;
import com.tf.write.filter.xmlmodel.w.W_rPr;
import com.tf.write.filter.xmlmodel.w.W_shd;
import com.tf.write.filter.xmlmodel.w.W_style;
import com.tf.write.model.struct.AutoableColor;

import java.util.Locale;

/**
 * This class constructs <w:rPr> elements.
 */
public class CHP extends Destination {

    ///////////////////////////////////////////////////////////////
    // SECTION: VARIABLES
    ///////////////////////////////////////////////////////////////
    // Character properties.
    private W_font font;
    // Stack of character properties.
    private CHPStack chp_stack = null;

    // Border
    private BRC brc = null;
    // Border properties
    private W_bdr bdr = null;
    // Shade
    private W_shd shd = null;
    // Target font
    private W_rFonts rFonts = null;

    // Store current fit text script word.
    private int prevFitText = -1;
    // Store current fit text script word id.
    private int prevFitTextId = -1;
    // Current text direction (661: left-to-right, 1002: right-to-left).
    private int currDirection = 661;
    // Store language character area.
    private int curCharArea = -1;
    // Set once a font (420) has been handled in the current group.
    private boolean passControlWordlF = false;
    ///////////////////////////////////////////////////////////////
    // SECTION: CONSTANT VARIABLES
    ///////////////////////////////////////////////////////////////
    public static final Boolean TRUE = Boolean.TRUE;
    public static final Boolean FALSE = Boolean.FALSE;

    /**
     * Value of curCharArea when no area key has been seen. begingroup resets the area to it, and
     * while it holds, a key-420 font name goes into all four rFonts slots instead of one.
     */
    public static final int NOT_ASSIGN_CHARACTER_AREA = -1;

    /**
     * RGB values of the highlight colors.
     */
    public static final String HIGHLIGHT_BLACK = "000000";
    /**
     * get_highlightValue compares a color's RGB string against these constants in order, black
     * through light gray, giving the values 1 to 16.
     */
    public static final String HIGHLIGHT_BLUE = "0000FF";
    public static final String HIGHLIGHT_CYAN = "00FFFF";
    public static final String HIGHLIGHT_GREEN = "00FF00";
    public static final String HIGHLIGHT_MAGENTA = "FF00FF";
    public static final String HIGHLIGHT_RED = "FF0000";
    public static final String HIGHLIGHT_YELLOW = "FFFF00";
    public static final String HIGHLIGHT_WHITE = "FFFFFF";
    public static final String HIGHLIGHT_DARK_BLUE = "000080";
    public static final String HIGHLIGHT_DARK_CYAN = "008080";
    public static final String HIGHLIGHT_DARK_GREEN = "008000";
    public static final String HIGHLIGHT_DARK_MAGENTA = "800080";
    public static final String HIGHLIGHT_DARK_RED = "800000";
    public static final String HIGHLIGHT_DARK_YELLOW = "808000";
    public static final String HIGHLIGHT_DARK_GRAY = "808080";
    public static final String HIGHLIGHT_LIGHT_GRAY = "C0C0C0";

///////////////////////////////////////////////////////////////
// SECTION: CONSTRUCTORS
///////////////////////////////////////////////////////////////
    public CHP(RTFReader aRtfReader) {
        // Builds its own BRC on the same reader, so border control words and this handler work
        // from one reader.
        this(aRtfReader, new BRC(aRtfReader));
    }

    /**
     * The caller supplies the BRC; key 194 hands it the border object it creates, so the border it
     * fills in is the one attached to these run properties.
     */
    public CHP(RTFReader aRtfReader, BRC aBrc) {
        super(aRtfReader);

        // The stack has to exist before new_rPr, which pops and pushes on it.
        chp_stack = new CHPStack();

        brc = aBrc;

        // Seeds the stack with one empty entry and sets font to the reader's default font;
        // get_rPr, set_rPr and the handlers all expect this entry to be present.
        new_rPr();
    }

    ///////////////////////////////////////////////////////////////
    // SECTION: OVERRIDE METHODS
    ///////////////////////////////////////////////////////////////
    @Override
    public boolean handleControlWord(ControlWord aControlWord) {
        // Handles control words that carry no parameter. It returns true only for the keys in the
        // switch, so the caller can offer any other key elsewhere.
        boolean bAccept = false;

        switch (aControlWord.getKey()) {
            // 178
            case 178: {
                get_rPr().set_snapToGrid(true);
                bAccept = true;
                break;
            }

            // Shading patterns.
            case 182: {
                // Shading pattern keys only set val on the pending shading object; it reaches the
                // run properties only when makeCompleteProperties or makeSimpleProperties attaches
                // it.
                make_shd().set_val(110);
                bAccept = true;
                break;
            }

            case 183: {
                make_shd().set_val(111);
                bAccept = true;
                break;
            }

            case 184: {
                make_shd().set_val(112);
                bAccept = true;
                break;
            }

            case 185: {
                make_shd().set_val(104);
                bAccept = true;
                break;
            }

            case 186: {
                make_shd().set_val(105);
                bAccept = true;
                break;
            }

            case 187: {
                make_shd().set_val(106);
                bAccept = true;
                break;
            }

            case 188: {
                make_shd().set_val(103);
                bAccept = true;
                break;
            }

            case 189: {
                make_shd().set_val(101);
                bAccept = true;
                break;
            }

            case 190: {
                make_shd().set_val(102);
                bAccept = true;
                break;
            }

            // 191
            case 191: {
                make_shd().set_val(109);
                bAccept = true;
                break;
            }

            // 192
            case 192: {
                make_shd().set_val(107);
                bAccept = true;
                break;
            }

            // 193
            case 193: {
                make_shd().set_val(108);
                bAccept = true;
                break;
            }

            // 194
            case 194: {
                // A new border replaces any earlier one on the top entry, and brc gets the same
                // object so that later border control words fill in this border.
                bdr = new W_bdr();
                get_rPr().set_bdr(bdr);
                brc.setBorder(bdr);
                bAccept = true;
                break;
            }

            // 278
            case 278: {
                // Records which slot later font keys (26 and 420) write under left-to-right
                // direction: 278 writes fareast, 554 h_ansi and 658 ascii. The value lasts until
                // begingroup resets it or a key-420 font sets it to 658.
                curCharArea = 278;
                bAccept = true;
                break;
            }

            // 554
            case 554: {
                curCharArea = 554;
                bAccept = true;
                break;
            }

            // 658
            case 658: {
                curCharArea = 658;
                bAccept = true;
                break;
            }

            // 661
            case 661: {
                // currDirection decides font routing: while it is 1002, font names go to the cs
                // slot and the character area is ignored.
                currDirection = 661;
                get_rPr().set_rtl(false);
                bAccept = true;
                break;
            }

            // 707
            case 707: { // autoSpellOff..
                get_rPr().set_noProof(true);
                bAccept = true;
                break;
            }

            // 711
            case 711: { // vertAlign
                // Sets vertAlign back to 0, the value left alone by keys 1147 and 1151 (2 and 1).
                get_rPr().set_vertAlign(0);
                bAccept = true;
                break;
            }

            // 1002
            case 1002: {
                currDirection = 1002;
                get_rPr().set_rtl(true);
                bAccept = true;
                break;
            }

            // 1147
            case 1147: { // superscript
                get_rPr().set_vertAlign(2);
                bAccept = true;
                break;
            }

            // 1151
            case 1151: { // subscript
                get_rPr().set_vertAlign(1);
                bAccept = true;
                break;
            }

            // 1339
            case 1339: {
                // Sets the underline value to 0, the same value a zero parameter gives on every
                // underline key below.
                get_rPr().set_u(0);
                bAccept = true;
                break;
            }

            // 1372
            case 1372: {// webHidden
                get_rPr().set_webHidden(true);
                bAccept = true;
                break;
            }
        }

        return bAccept;
    }

    @Override
    public boolean handleControlWord(ControlWord aControlWord, int nParam) {
        // Handles control words that carry a numeric parameter. For the on/off properties, 0
        // clears the property and any other value, negative ones included, sets it.
        boolean bAccept = false;

        switch (aControlWord.getKey()) {
            // 10
            case 10: {// complexScript Boldface.
                if (nParam == 0) {
                    get_rPr().set_b_cs(false);
                } else {
                    get_rPr().set_b_cs(true);
                }
                bAccept = true;
                break;
            }

            // 16
            case 16: {// emphasisMark
                if (nParam == 0) {
                    get_rPr().set_em(0);
                } else {
                    // Key 16 stores em 2 and key 17 stores em 1; a zero parameter on either clears
                    // em to 0.
                    get_rPr().set_em(2);
                }
                bAccept = true;
                break;
            }

            // 17
            case 17: {// emphasisMark
                if (nParam == 0) {
                    get_rPr().set_em(0);
                } else {
                    get_rPr().set_em(1);
                }
                bAccept = true;
                break;
            }

            // 18
            case 18: { // clears emphasisMark
                get_rPr().set_em(0);
                bAccept = true;
                break;
            }

            // 26
            case 26: {
                // Skipped once a key-420 font has been applied in this group, so key 26 cannot
                // overwrite it. An index missing from the font table only logs, but the key is
                // still accepted.
                if (getReader().getFont(nParam) != null && !passControlWordlF) {
                    font = getReader().getFont(nParam);
                    String curFontName = font.get_name();
                    // Under left-to-right direction the name goes only to the slot chosen by
                    // curCharArea. With the area unset nothing is written, unlike key 420, which
                    // then fills every slot.
                    if (currDirection == 661) {
                        switch (curCharArea) {
                            case 278:
                                ((HFontsElt) this.make_rFonts()).fareast = curFontName;
                                break;

                            case 554:
                                ((HFontsElt) this.make_rFonts()).h_ansi = curFontName;
                                break;

                            case 658:
                                ((HFontsElt) this.make_rFonts()).ascii = curFontName;
                                break;
                            case NOT_ASSIGN_CHARACTER_AREA:
                                break;
                        }
                        passControlWordlF = false;
                    } else if (currDirection == 1002) {
                        ((HFontsElt) this.make_rFonts()).cs = curFontName;
                    }
                } else {
                    TFLog.debug(TFLog.Category.WRITE, "out of index for font table");
                }
                bAccept = true;
                break;
            }

            // 28
            case 28: {// szCs
                /**
                 * Convert half point value to point.
                 */
                get_rPr().set_sz_cs((float) nParam / 2);
                bAccept = true;
                break;
            }

            // 58
            case 58: { // complexScript Italic
                if (nParam == 0) {
                    get_rPr().set_i_cs(false);
                } else {
                    get_rPr().set_i_cs(true);
                }
                bAccept = true;
                break;
            }

            // 59
            case 59: {
                // Stores the code as the bidi language only for a complex-script locale. An
                // unknown code (null locale) or a non-complex one is accepted and ignored.
                Locale localeTag = LanguageCode.getLocale(nParam);
                if (localeTag != null && TFLocale.isComplexScript(localeTag)) {
                    get_rPr().set_lang_bidi(nParam);
                }
                bAccept = true;
                break;
            }

            // 64
            case 64: { // textAnimation
                // Parameters 1 to 6 map to effect values as listed, for example 3 gives 6 and 1
                // gives 2. Any other value only logs and leaves effect unchanged, but the key is
                // still accepted.
                switch (nParam) {
                    case 1:
                        get_rPr().set_effect(2);
                        break;
                    case 2:
                        get_rPr().set_effect(1);
                        break;
                    case 3:
                        get_rPr().set_effect(6);
                        break;
                    case 4:
                        get_rPr().set_effect(3);
                        break;
                    case 5:
                        get_rPr().set_effect(4);
                        break;
                    case 6:
                        get_rPr().set_effect(5);
                        break;
                    default:
                        TFLog.debug(TFLog.Category.WRITE, "invalid data in file...");
                        break;
                }
                bAccept = true;
                break;
            }

            // 93
            case 93: {
                //This is a flag of whether exist or not with or without a parameter.
                if (nParam == 0) {
                    get_rPr().set_b(false);
                } else {
                    get_rPr().set_b(true);
                }
                bAccept = true;
                break;
            }

            // 169
            case 169: { // caps
                if (nParam == 0) {
                    get_rPr().set_caps(false);
                } else {
                    get_rPr().set_caps(true);
                }
                bAccept = true;
                break;
            }

            // 176
            case 176: {
                // The parameter is an index into the reader's color table; the resulting color
                // object is stored as is.
                get_rPr().set_color(getReader().getColor(nParam));
                bAccept = true;
                break;
            }

            // 178
            case 178: {
                if (nParam == 0) {
                    get_rPr().set_snapToGrid(false);
                } else {
                    get_rPr().set_snapToGrid(true);
                }
                bAccept = true;
                break;
            }

            // 180
            case 180: { // w
                get_rPr().set_w(nParam);
                bAccept = true;
                break;
            }

            // 195
            case 195: {
                // Fill and foreground color both go onto the pending shading object, not straight
                // onto the top entry.
                make_shd().set_fill(getReader().getColor(nParam));
                bAccept = true;
                break;
            }

            // 196
            case 196: {
                make_shd().set_color(getReader().getColor(nParam));
                bAccept = true;
                break;
            }

            // 204
            case 204: {// This is text shading pattern.
                // Integer division drops the remainder: 2500 gives 25, while 1250 and 1299 both
                // give 12.
                make_shd().set_val(nParam / 100);
                bAccept = true;
                break;
            }

            // 269
            case 269: {
                // When the style exists, its id is always stored as rStyle, and only a
                // StyleCharacter is also attached through set_rStyleForRTF. A missing style logs
                // only when the reader also has no style id for the index.
                W_style docStyle = getReader().getStyle(nParam);

                W_rPr oRPr = get_rPr();
                if (docStyle != null) {
                    oRPr.set_rStyle(docStyle.get_styleId());
                    if (docStyle instanceof StyleCharacter) {
                        oRPr.set_rStyleForRTF((StyleCharacter) docStyle);
                    } else {
                        TFLog.debug(TFLog.Category.WRITE, "chracter style 자리에 다른 타입의 스타일 index가 들어옴.");
                    }
                } else if (getReader().getStyleID(nParam) == null) {
                    TFLog.debug(TFLog.Category.WRITE, "그런 스타일 없음.. (style : " + nParam);
                }

                bAccept = true;
                break;
            }

            // 303 : lower
            case 303: {
                // Always lowers the text, whatever the sign: 6 and -6 both store position -6. Key
                // 1350 stores the parameter unchanged.
                get_rPr().set_position(-Math.abs(nParam));
                bAccept = true;
                break;
            }

            // 408
            case 408: { // emboss : Three-dimensional effect is put on character.
                if (nParam == 0) {
                    get_rPr().set_emboss(false);
                } else {
                    get_rPr().set_emboss(true);
                }
                bAccept = true;
                break;
            }

            // 417
            case 417: {
                // Divides by 4, multiplies by 20 and truncates toward zero: 10 gives 50, 3 gives
                // 15 and -1 gives -5.
                get_rPr().set_spacing((int) ((nParam / 4f) * 20));
                bAccept = true;
                break;
            }

            // 418
            case 418: {
                // Stored unchanged, with none of the scaling key 417 applies.
                get_rPr().set_spacing(nParam);
                bAccept = true;
                break;
            }

            // 420 : f
            case 420: {
                // Sets passControlWordlF so that a later key 26 in the same group is skipped;
                // begingroup clears the flag again.
                if (getReader().getFont(nParam) != null && get_rPr() != null) {
                    passControlWordlF = true;
                    font = getReader().getFont(nParam);
                    String curFontName = font.get_name();
                    if (currDirection == 661) {
                        switch (curCharArea) {
                            // With no area chosen yet, one font name fills h_ansi, fareast, ascii
                            // and cs together.
                            case NOT_ASSIGN_CHARACTER_AREA:
                                ((HFontsElt) this.make_rFonts()).h_ansi = curFontName;
                                ((HFontsElt) this.rFonts).fareast = curFontName;
                                ((HFontsElt) this.rFonts).ascii = curFontName;
                                ((HFontsElt) this.rFonts).cs = curFontName;
                                break;
                            case 278:
                                ((HFontsElt) this.make_rFonts()).fareast = curFontName;
                                break;
                            case 554:
                                ((HFontsElt) this.make_rFonts()).h_ansi = curFontName;
                                break;
                            case 658:
                                ((HFontsElt) this.make_rFonts()).ascii = curFontName;
                                break;
                        }
                    } else if (currDirection == 1002) {
                        ((HFontsElt) this.make_rFonts()).cs = curFontName;
                    }
                } else {
                    TFLog.debug(TFLog.Category.WRITE, "out of index for font table");
                }
                /**
                 * This setting(curCharArea) will use to set the right curCharArea when \f tag comes with 'rtlch'.
                 */
                curCharArea = 658;
                // Because the area is forced to 658 after every key 420, a second 420 in the same
                // group writes only ascii unless a 278 or 554 key comes in between, or it writes
                // cs while the direction is 1002.
                bAccept = true;
                break;
            }

            // 460
            case 460: {
                // A parameter of -1 repeats the last stored width and id, which are both -1 if no
                // width has been stored yet. Any other value is stored and gets a fresh id from
                // the reader.
                if (nParam == -1) {
                    get_rPr().set_fitText_val(prevFitText);
                    get_rPr().set_fitText_id(prevFitTextId);
                } else {
                    W_rPr oRPr = get_rPr();
                    prevFitText = nParam;
                    oRPr.set_fitText_val(prevFitText);
                    prevFitTextId = getReader().generateFitTextId();
                    get_rPr().set_fitText_id(prevFitTextId);
                }
                bAccept = true;
                break;
            }

            // 500
            case 500: {// sz
                /* Convert half point value to point.
                 */
                get_rPr().set_sz(((float) nParam) / 2);
                bAccept = true;
                break;
            }

            // 555
            case 555: {// highlight
                // Convert the color table entry to an RGB string.
                AutoableColor color = getReader().getColor(nParam);
                // An auto color clears the highlight to 0. Any other color is mapped through
                // get_highlightValue, which also gives 0 when the RGB string matches none of the
                // constants.
                if (color.toString().equals("auto")) {
                    get_rPr().set_highlight(0);
                } else {
                    String htmlRgb = color.toRGBString();
                    get_rPr().set_highlight(get_highlightValue(htmlRgb));
                }
                bAccept = true;
                break;
            }

            // 572 : i
            case 572: {
                if (nParam == 0) {
                    get_rPr().set_i(false);
                } else {
                    get_rPr().set_i(true);
                }
                bAccept = true;
                break;
            }

            // 575
            case 575: {// Text that is indicated by chp.imprint.
                if (nParam == 0) {
                    get_rPr().set_imprint(false);
                } else {
                    get_rPr().set_imprint(true);
                }
                bAccept = true;
                break;
            }

            // 590
            case 590: {
                // Integer halving truncates: 25 gives 12 and 1 gives 0.
                get_rPr().set_kern(nParam / 2);
                bAccept = true;
                break;
            }

            // 595
            case 595: {
                // An unknown code falls back to US only for the complex-script test. The raw
                // parameter is still stored, which in that case means lang_val.
                Locale localeTag = LanguageCode.getLocale(nParam);
                if (localeTag == null) {
                    localeTag = Locale.US;
                }
                if (TFLocale.isComplexScript(localeTag)) {
                    get_rPr().set_lang_bidi(nParam);
                } else {
                    get_rPr().set_lang_val(nParam);
                }
                bAccept = true;
                break;
            }

            // 596
            case 596: {// langfe
                // Stored as given, with no locale check, unlike keys 59 and 595.
                get_rPr().set_lang_fareast(nParam);
                bAccept = true;
                break;
            }

            // 755
            case 755: { // outline
                if (nParam == 0) {
                    get_rPr().set_outline(false);
                } else {
                    get_rPr().set_outline(true);
                }

                bAccept = true;
                break;
            }

            // 1047
            case 1047: { // smallCaps
                if (nParam == 0) {
                    get_rPr().set_smallCaps(false);
                } else {
                    get_rPr().set_smallCaps(true);
                }

                bAccept = true;
                break;
            }

            // 1088
            case 1088: { // shadow
                if (nParam == 0) {
                    get_rPr().set_shadow(false);
                } else {
                    get_rPr().set_shadow(true);
                }
                bAccept = true;
                break;
            }

            // 1139
            case 1139: { // strike
                if (nParam == 0) {
                    get_rPr().set_strike(false);
                } else {
                    get_rPr().set_strike(true);
                }
                bAccept = true;
                break;
            }

            // 1140
            case 1140: { // dStrike
                if (nParam == 0) {
                    get_rPr().set_dstrike(false);
                } else {
                    get_rPr().set_dstrike(true);
                }

                bAccept = true;
                break;
            }

            // 1329
            case 1329: {// Underline
                // Each underline key stores its own u value when the parameter is nonzero, for
                // example 1329 gives 2 and 1347 gives 1; a zero parameter always clears u to 0.
                if (nParam == 0) {
                    get_rPr().set_u(0);
                } else {
                    get_rPr().set_u(2);
                }
                bAccept = true;
                break;
            }

            // 1330
            case 1330: {// ulColor
                get_rPr().set_u_color(getReader().getColor(nParam));
                bAccept = true;
                break;
            }

            // 1331
            case 1331: {
                // If nParam is zero, the underline property is removed.
                if (nParam == 0) {
                    get_rPr().set_u(0);
                } else {
                    get_rPr().set_u(5);
                }
                bAccept = true;
                break;
            }

            // 1332
            case 1332: {
                if (nParam == 0) {
                    get_rPr().set_u(0);
                } else {
                    get_rPr().set_u(7);
                }
                bAccept = true;
                break;
            }

            // 1333
            case 1333: {
                if (nParam == 0) {
                    get_rPr().set_u(0);
                } else {
                    get_rPr().set_u(11);
                }
                bAccept = true;
                break;
            }

            // 1334
            case 1334: {
                if (nParam == 0) {
                    get_rPr().set_u(0);
                } else {
                    get_rPr().set_u(13);
                }
                bAccept = true;
                break;
            }

            // 1335
            case 1335: {
                if (nParam == 0) {
                    get_rPr().set_u(0);
                } else {
                    get_rPr().set_u(3);
                }

                bAccept = true;
                break;
            }

            // 1337
            case 1337: {
                if (nParam == 0) {
                    get_rPr().set_u(0);
                } else {
                    get_rPr().set_u(16);
                }

                bAccept = true;
                break;
            }

            // 1338
            case 1338: {
                if (nParam == 0) {
                    get_rPr().set_u(0);
                } else {
                    get_rPr().set_u(9);
                }

                bAccept = true;
                break;
            }

            // 1340
            case 1340: {
                if (nParam == 0) {
                    get_rPr().set_u(0);
                } else {
                    get_rPr().set_u(4);
                }
                bAccept = true;
                break;
            }

            // 1341
            case 1341: {
                if (nParam == 0) {
                    get_rPr().set_u(0);
                } else {
                    get_rPr().set_u(6);
                }

                bAccept = true;
                break;
            }

            // 1342
            case 1342: {
                if (nParam == 0) {
                    get_rPr().set_u(0);
                } else {
                    get_rPr().set_u(8);
                }

                bAccept = true;
                break;
            }

            // 1343
            case 1343: {
                if (nParam == 0) {
                    get_rPr().set_u(0);
                } else {
                    get_rPr().set_u(12);
                }

                bAccept = true;
                break;
            }

            // 1344
            case 1344: {
                if (nParam == 0) {
                    get_rPr().set_u(0);
                } else {
                    get_rPr().set_u(14);
                }
                bAccept = true;
                break;
            }

            // 1345
            case 1345: {
                if (nParam == 0) {
                    get_rPr().set_u(0);
                } else {
                    get_rPr().set_u(10);
                }
                bAccept = true;
                break;
            }

            // 1346
            case 1346: {
                if (nParam == 0) {
                    get_rPr().set_u(0);
                } else {
                    get_rPr().set_u(17);
                }
                bAccept = true;
                break;
            }

            // 1347
            case 1347: {
                if (nParam == 0) {
                    get_rPr().set_u(0);
                } else {
                    get_rPr().set_u(1);
                }
                bAccept = true;
                break;
            }

            // 1348
            case 1348: {
                if (nParam == 0) {
                    get_rPr().set_u(0);
                } else {
                    get_rPr().set_u(15);
                }
                bAccept = true;
                break;
            }

            // 1350
            case 1350: { // Distance to lift text.
                // Stored as given, so a negative parameter lowers the text; key 303 always forces
                // a negative value.
                get_rPr().set_position(nParam);
                bAccept = true;
                break;
            }

            // 1355
            case 1355: {// vanish
                if (nParam == 0) { // Turn vanish property and show text.
                    get_rPr().set_vanish(false);
                } else { // Turn vanish property and hide text.
                    get_rPr().set_vanish(true);
                }
                bAccept = true;
                break;
            }

            // 1405
            case 1405: { // cs rFonts setting
                // Copies the last remembered font name, taken from key 26 or 420 or the default
                // font set in new_rPr. A parameter of 0 fills ascii and fareast, 1 fills cs, and
                // any other value changes nothing but is still accepted.
                if (nParam == 0) {
                    if (font != null) {
                        ((HFontsElt) this.make_rFonts()).ascii = font.get_name();
                        ((HFontsElt) this.make_rFonts()).fareast = font.get_name();
                    }
                } else if (nParam == 1) {
                    if (font != null) {
                        ((HFontsElt) this.make_rFonts()).cs = font.get_name();
                    }
                }
                bAccept = true;
                break;
            }

            // Marks the text as unsupported and is not accepted here.
            case 10022: {
                // Sets the unsupported flag on the reader's UCS handler, then falls through to
                // default, so bAccept stays false and the method returns false for this key.
                getReader().getUCS().setUnsupported(512);
            }

            default:
                break;
        }

        return bAccept;
    }

///////////////////////////////////////////////////////////////
// SECTION: METHODS
///////////////////////////////////////////////////////////////

    public W_rPr get_rPr() {
        // With an empty stack this returns a new, detached W_rPr, so changes made through it are
        // not kept anywhere.
        return chp_stack.empty() ? new W_rPr() : chp_stack.peek();
    }

    /**
     * Attaches the pending border, shading and fonts to the top entry first, so the returned clone
     * includes them.
     */
    public W_rPr clone_rPr() {
        W_rPr val = makeCompleteProperties();
        return (W_rPr) val.clone();
    }

    /**
     * Created only on first use and shared by every shading key until new_rPr, set_rPr, begingroup
     * or endgroup replaces the field.
     */
    private W_shd make_shd() {
        if (shd == null) {
            shd = new W_shd();
        }
        return shd;
    }

    /**
     * Created only on first use; the font keys cast it to HFontsElt to reach the individual slots.
     */
    private W_rFonts make_rFonts() {
        if (rFonts == null) {
            rFonts = new W_rFonts();
        }

        return rFonts;
    }

    /**
     * Creates a new property object, replaces the current one with it and returns it.
     */
    public W_rPr new_rPr() {
        // Replaces the top entry instead of adding one, so the stack depth stays the same, or goes
        // from 0 to 1 on the first call.
        W_rPr result = new W_rPr();

        if (!chp_stack.empty()) {
            chp_stack.pop();
        }

        chp_stack.push(result);

        // Resets the remembered font and drops the pending sub-objects, so key 1405 and
        // getCurrentCharset use the default font until a font key arrives.
        font = getReader().getDefaultFont();
        bdr = null;
        shd = null;
        rFonts = null;

        return result;
    }

    /**
     * Sets a property.
     */
    public void set_rPr(W_rPr aPrCHP) {
        // Replaces the top entry and reloads the pending fields from the new object, so later
        // shading, border and font keys edit that object's own sub-objects.
        chp_stack.pop();
        chp_stack.push(aPrCHP);
        bdr = aPrCHP.get_bdr();
        shd = aPrCHP.get_shd();
        rFonts = aPrCHP.get_rFonts();
    }

    /**
     * Clones the current property and pushes the clone onto the stack.
     */
    public void push_rPr() {
        // Does nothing when the stack is empty; otherwise the new top is a clone of the previous
        // one, which stays untouched beneath it.
        if (!chp_stack.empty()) {
            chp_stack.push((W_rPr) chp_stack.peek().clone());
        }
    }

    /**
     * Pops current property from stack and returns it.
     */
    public W_rPr pop_rPr() {
        // Returns a detached W_rPr instead of failing when nothing is left to pop.
        if (chp_stack.empty()) {
            return new W_rPr();
        } else {
            return chp_stack.pop();
        }
    }

    /**
     * This function convert from immediate value of RGB to ST_Highlight.
     */
    private int get_highlightValue(String aRGBData) {
        // Returns 0 after logging when nothing matches. Matching uses exact, case-sensitive
        // String.equals, so a string in any other letter case gets 0.
        int value = 0;

        if (aRGBData.equals(HIGHLIGHT_BLACK)) {
            value = 1;
        } else if (aRGBData.equals(HIGHLIGHT_BLUE)) {
            value = 2;
        } else if (aRGBData.equals(HIGHLIGHT_CYAN)) {
            value = 3;
        } else if (aRGBData.equals(HIGHLIGHT_GREEN)) {
            value = 4;
        } else if (aRGBData.equals(HIGHLIGHT_MAGENTA)) {
            value = 5;
        } else if (aRGBData.equals(HIGHLIGHT_RED)) {
            value = 6;
        } else if (aRGBData.equals(HIGHLIGHT_YELLOW)) {
            value = 7;
        } else if (aRGBData.equals(HIGHLIGHT_WHITE)) {
            value = 8;
        } else if (aRGBData.equals(HIGHLIGHT_DARK_BLUE)) {
            value = 9;
        } else if (aRGBData.equals(HIGHLIGHT_DARK_CYAN)) {
            value = 10;
        } else if (aRGBData.equals(HIGHLIGHT_DARK_GREEN)) {
            value = 11;
        } else if (aRGBData.equals(HIGHLIGHT_DARK_MAGENTA)) {
            value = 12;
        } else if (aRGBData.equals(HIGHLIGHT_DARK_RED)) {
            value = 13;
        } else if (aRGBData.equals(HIGHLIGHT_DARK_YELLOW)) {
            value = 14;
        } else if (aRGBData.equals(HIGHLIGHT_DARK_GRAY)) {
            value = 15;
        } else if (aRGBData.equals(HIGHLIGHT_LIGHT_GRAY)) {
            value = 16;
        } else {
            TFLog.debug(TFLog.Category.WRITE, "highlight 값이 잘못 되었습니다... (RGB value : " + aRGBData + ")");
        }

        return value;
    }


    ///////////////////////////////////////////////////////////////
    // SECTION: INHERITED METHODS
    ///////////////////////////////////////////////////////////////
    @Override
    public void begingroup() {
        // Initialize language character area to not assigned.
        curCharArea = NOT_ASSIGN_CHARACTER_AREA;

        // Attaches the pending border, shading and fonts to the outer entry before cloning, so the
        // clone pushed next carries them as well.
        makeCompleteProperties();
        push_rPr();

        // Points the pending fields at the sub-objects held by the new top entry, so edits inside
        // the group go to those.
        W_rPr tmp = get_rPr();
        bdr = tmp.get_bdr();
        shd = tmp.get_shd();
        rFonts = tmp.get_rFonts();
        // Clearing the flag lets key 26 set fonts again until a key-420 font appears in this
        // group.
        passControlWordlF = false;
    }

    @Override
    public void endgroup() {
        // Discards the inner level. The reloads below point the pending fields at the outer
        // entry's sub-objects, so the inner group's border, shading and fonts stop being edited.
        pop_rPr();

        W_rPr tmp = get_rPr();
        bdr = tmp.get_bdr();
        shd = tmp.get_shd();
        rFonts = tmp.get_rFonts();
    }

    public W_rPr makeCompleteProperties() {
        // Sets only the sub-objects that are not null, so this never removes a border, shading or
        // font set the entry already holds.
        W_rPr tmp = get_rPr();
        if (bdr != null) {
            tmp.set_bdr(bdr);
        }
        if (shd != null) {
            tmp.set_shd(shd);
        }
        if (rFonts != null) {
            tmp.set_rFonts(rFonts);
        }
        return tmp;
    }

    public W_rPr makeSimpleProperties() {
        // Returns a new W_rPr that has only the pending border, shading and fonts and none of the
        // on/off or size properties on the stack.
        W_rPr tmp = new W_rPr();
        if (bdr != null) {
            tmp.set_bdr(bdr);
        }
        if (shd != null) {
            tmp.set_shd(shd);
        }
        if (rFonts != null) {
            tmp.set_rFonts(rFonts);
        }

        return tmp;
    }

    public String getCurrentCharset() {
        // Uses the charset of the remembered font first, then the charset of the reader's default
        // font, then the reader's own charset name when neither font exists.
        String charset;

        if (font != null) {
            charset = CPGUtility.fontCharsetCode2JavaCharsetName(font.get_charset());
        } else if (getReader().getDefaultFont() != null) {
            charset = CPGUtility.fontCharsetCode2JavaCharsetName(getReader().getDefaultFont().get_charset());
        } else {
            charset = getReader().getCharset();
        }

        return charset;
    }

    public int getCurrentCharArea() {
        // Returns -1 when no area is set, and 658 after any key-420 font until another area key or
        // begingroup changes it.
        return curCharArea;
    }

}
