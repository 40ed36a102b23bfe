/*
 * Converts parsed DrawingML and PresentationML values from a pptx package into the show document's
 * own attribute model. Placeholder codes become schema strings, color-map attributes become a
 * color mapping object, and character and paragraph properties are written into a
 * MutableAttributeSet. Typefaces go through getFontIndexFromTypeface, which resolves theme font
 * keys or finds or adds entries in the shared FontCollection, so the same name yields the same
 * index across calls. When the default flag is set, absent properties get explicit fallback
 * values; otherwise absent properties leave the attribute set untouched, so a partial set can
 * inherit from elsewhere.
 */
package com.tf.show.filter.xml.im;

import com.tf.base.TFLog;
import com.tf.common.i18n.LanguageCode;
import com.tf.common.imageutil.TFPicture;
import com.tf.common.imageutil.util.TFImageFormatManager;
import com.tf.common.openxml.types.CT_Relationship;
import com.tf.common.openxml.types.CT_Relationships;
import com.tf.drawing.openxml.drawingml.defaultImpl.im.DrawingMLThemeUtil;
import com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.context.ThemeFontFace;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTColor;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTColorMapping;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTEffectContainer;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTEffectList;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTGradientFillProperties;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTGradientStop;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTOuterShadowEffect;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTSolidColorFillProperties;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTTextAutonumberBullet;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTTextBlipBullet;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTTextBulletColorFollowText;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTTextBulletSizeFollowText;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTTextBulletSizePercent;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTTextBulletTypefaceFollowText;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTTextCharBullet;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTTextCharacterProperties;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTTextFont;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTTextNoBullet;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTTextParagraphProperties;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTTextSpacing;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTTextSpacingPercent;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTTextSpacingPoint;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLCTTextTabStop;
import com.tf.drawing.openxml.drawingml.defaultImpl.model.DrawingMLEGEffect;
import com.tf.drawing.openxml.drawingml.simpletypes.DrawingMLSTTextIndentLevelType;
import com.tf.show.common.image.IImageHandler;
import com.tf.show.doc.binaryrecord.FontCollection;
import com.tf.show.doc.text.MutableAttributeSet;
import com.tf.show.doc.text.ShowStyleConstants;
import com.tf.show.doc.text.TabSet;
import com.tf.show.doc.text.TabStop;
import com.tf.show.filter.xml.type.STPlaceholderSize;
import com.tf.show.filter.xml.type.STPlaceholderType;
import com.tf.show.util.UnitConverter;
import com.seltatec.io.ByteArrayRoBinary;
import com.seltatec.io.IoUtil;
import com.seltatec.io.RoBinary;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Locale;

import org.xml.sax.Attributes;

public final class PptxUtilities {

    /**
     * Copies the twelve color-map attributes by name; any attribute missing from the element stays
     * null in the mapping, because SAX getValue returns null for absent names.
     */
    public static DrawingMLCTColorMapping createDrawingMLCTColorMapping(Attributes attributes) {
        DrawingMLCTColorMapping ctClrMapOvr = new DrawingMLCTColorMapping();

        ctClrMapOvr.bg1       = attributes.getValue("bg1");
        ctClrMapOvr.tx1       = attributes.getValue("tx1");
        ctClrMapOvr.bg2       = attributes.getValue("bg2");
        ctClrMapOvr.tx2       = attributes.getValue("tx2");

        ctClrMapOvr.accent1   = attributes.getValue("accent1");
        ctClrMapOvr.accent2   = attributes.getValue("accent2");
        ctClrMapOvr.accent3   = attributes.getValue("accent3");
        ctClrMapOvr.accent4   = attributes.getValue("accent4");
        ctClrMapOvr.accent5   = attributes.getValue("accent5");
        ctClrMapOvr.accent6   = attributes.getValue("accent6");
        ctClrMapOvr.hlink     = attributes.getValue("hlink");
        ctClrMapOvr.folHlink  = attributes.getValue("folHlink");

        return ctClrMapOvr;
    }

    //    <xsd:enumeration value="ctrTitle"/> Center title
    //    <xsd:enumeration value="body"/> Body
    //    <xsd:enumeration value="dt"/> Date and Time
    //    <xsd:enumeration value="ftr"/> Footer
    //    <xsd:enumeration value="hdr"/> Header
    //    <xsd:enumeration value="obj"/> Object
    //    <xsd:enumeration value="chart"/> Chart
    //    <xsd:enumeration value="tbl"/> Table
    //    <xsd:enumeration value="clipArt"/> Clip Art
    //    <xsd:enumeration value="dgm"/> Diagram
    //    <xsd:enumeration value="media"/> Media
    //    <xsd:enumeration value="sldNum"/> Slide number
    //    <xsd:enumeration value="title"/> Title
    //    <xsd:enumeration value="subTitle"/> Sub-title
    //    <xsd:enumeration value="sldImg"/> Slide image
    //    <xsd:enumeration value="pic"/> Picture
    public static String convertPhType(int type) {
        // Any code not listed below, including 0 and negatives, falls through to the object
        // placeholder, so case 9 and the default give the same result.
        String ret = STPlaceholderType.OBJECT.value();

        switch (type) {
        case 1:
            ret = STPlaceholderType.TITLE.value();
            break;
        case 2:
            ret = STPlaceholderType.BODY.value();
            break;
        case 3:
            ret = STPlaceholderType.DATE_AND_TIME.value();
            break;
        case 4:
            ret = STPlaceholderType.SLIDE_NUMBER.value();
            break;
        case 5:
            ret = STPlaceholderType.FOOTER.value();
            break;
        case 6:
            ret = STPlaceholderType.HEADER.value();
            break;
        case 7:
            ret = STPlaceholderType.CENTERED_TITLE.value();
            break;
        case 8:
            ret = STPlaceholderType.SUBTITLE.value();
            break;
        case 9:
            ret = STPlaceholderType.OBJECT.value();
            break;
        case 10:
            ret = STPlaceholderType.CHART.value();
            break;
        case 11:
            ret = STPlaceholderType.TABLE.value();
            break;
        case 12:
            ret = STPlaceholderType.CLIP_ART.value();
            break;
        case 13:
            ret = STPlaceholderType.DIAGRAM.value();
            break;
        case 14:
            ret = STPlaceholderType.MEDIA.value();
            break;
        case 15:
            ret = STPlaceholderType.SLIDE_IMAGE.value();
            break;
        case 16:
            ret = STPlaceholderType.PICTURE.value();
            break;

        }

        return ret;
    }

    //<xsd:enumeration value="full"/> Full
    //<xsd:enumeration value="half"/> Half
    //<xsd:enumeration value="quarter"/> Quarter
    public static String convertPhSize(int size) {
        // Unknown size codes fall back to full, the same as code 0.
        String ret = STPlaceholderSize.FULL.value();
        switch (size) {
            case 0:
                ret = STPlaceholderSize.FULL.value();
                break;
            case 1:
                ret = STPlaceholderSize.HALF.value();
                break;
            case 2:
                ret = STPlaceholderSize.QUARTER.value();
                break;
        }
        return ret;
    }

    /**
     * Only the exact strings "1" and "true" give true, so "0", "false" and "TRUE" all give false;
     * the default is used only when the string is null.
     */
    public static Boolean toBoolean(String string, Boolean defaultValue) {
        return string != null ? "1".equals(string) || "true".equals(string) : defaultValue.booleanValue();
    }

    /**
     * Writes each character property present on ctTextCharProp into text. When isDefSet is true,
     * most absent properties are written with a fixed fallback so the result is a complete default
     * style; when false they are skipped. A null ctTextCharProp leaves text unchanged.
     */
    public static void convertRunTextStyle(MutableAttributeSet text, DrawingMLCTTextCharacterProperties ctTextCharProp, FontCollection fontCollection, boolean isDefSet) {
        if (ctTextCharProp == null) {
            return;
        }

        // Each property below follows the same pattern: an explicit value wins, otherwise a
        // fallback is written only in the default case.
        if (ctTextCharProp.kumimoji != null) {
            ShowStyleConstants.setVerticalTextNumber(text, ctTextCharProp.kumimoji);
        } else if (isDefSet) {
            ShowStyleConstants.setVerticalTextNumber(text, false);
        }

        if (ctTextCharProp.b != null) {
            ShowStyleConstants.setBold(text, ctTextCharProp.b);
        } else if (isDefSet) {
            ShowStyleConstants.setBold(text, false);
        }

        if (ctTextCharProp.u != null) {
            // Any underline style other than "none" is treated as plain underline on; the style
            // itself is not kept.
            ShowStyleConstants.setUnderline(text, !ctTextCharProp.u.equals("none"));
        } else if (isDefSet) {
            ShowStyleConstants.setUnderline(text, false);
        }

        if (ctTextCharProp.i != null) {
            ShowStyleConstants.setItalic(text, ctTextCharProp.i);
        } else if (isDefSet) {
            ShowStyleConstants.setItalic(text, false);
        }

        if (ctTextCharProp.sz != null) {
            // The size is stored in hundredths of a point, so 2400 becomes 24.
            ShowStyleConstants.setFontSize(text, ctTextCharProp.sz.value / 100);
        } else if (isDefSet) {
            // font size default is 18.
            ShowStyleConstants.setFontSize(text, 18f);
        }

        // The complex-script face is also written as the Asian font index; the ea step after it
        // overwrites that Asian index when an ea face is present, so these two steps must stay in
        // this order.
        if (ctTextCharProp.cs != null) {
            int fontIndex = getFontIndexFromTypeface(fontCollection, ctTextCharProp.cs.typeface);
            ShowStyleConstants.setFontIndexCs(text, fontIndex);
            ShowStyleConstants.setFontIndexAsia(text, fontIndex);
        }

        if (ctTextCharProp.ea != null) {
            ShowStyleConstants.setFontIndexAsia(text, getFontIndexFromTypeface(fontCollection, ctTextCharProp.ea.typeface));
        }

        if (ctTextCharProp.latin != null) {
            ShowStyleConstants.setFontIndexLatin(text, getFontIndexFromTypeface(fontCollection, ctTextCharProp.latin.typeface));
        }

        // A symbol face both sets the symbol font index and turns the symbol flag on; nothing here
        // turns that flag off.
        if (ctTextCharProp.sym != null) {
            ShowStyleConstants.setFontIndexSymbol(text, getFontIndexFromTypeface(fontCollection, ctTextCharProp.sym.typeface));
            ShowStyleConstants.setSymbol(text, true);
        }

        if (ctTextCharProp.lang != null) {
            // Only a two-part tag such as "en-US" yields a language ID (Locale "en", "US"); a tag
            // like "ko" or "zh-Hant-TW" splits into a different count and sets no ID.
            String[] langs = ctTextCharProp.lang.split("-");

            if (langs.length == 2) {
                ShowStyleConstants.setLanguageID(text, LanguageCode.getLanguageCode(new Locale(langs[0], langs[1])));
            }

            // In the default case the theme font chosen from the language fills the Asian and
            // Latin indexes only when the earlier ea, cs and latin steps left them undefined, so
            // this block must run after those steps.
            if (isDefSet) {
                ThemeFontFace tff = ThemeFontFace.getThemeFontFromLang(ctTextCharProp.lang);
                int idx = tff.getIndex();

                if (!text.isDefined(ShowStyleConstants.FontIndexAsia)) {
                    ShowStyleConstants.setFontIndexAsia(text, idx);
                }

                if (!text.isDefined(ShowStyleConstants.FontIndexLatin)) {
                    ShowStyleConstants.setFontIndexLatin(text, idx);
                }

            }
        }

        // A solid fill sets the font color directly; a gradient fill uses only the color of its
        // first stop, and other fill kinds leave the color unchanged.
        if (ctTextCharProp._EG_FillProperties != null) {
            Object fill = ctTextCharProp._EG_FillProperties.getObject();
            if (fill instanceof DrawingMLCTSolidColorFillProperties) {
                ShowStyleConstants.setFontColorIndex(text, DrawingMLThemeUtil.convertEGColorChoice(
                        ((DrawingMLCTSolidColorFillProperties)fill).getEGColorChoice()).getResultMSOColor());
            } else if (fill instanceof DrawingMLCTGradientFillProperties) {
                Iterator<DrawingMLCTGradientStop> gsLst = ((DrawingMLCTGradientFillProperties)fill).getGsLst().getGss();

                if (gsLst.hasNext()) {
                    ShowStyleConstants.setFontColorIndex(text, DrawingMLThemeUtil.convertEGColorChoice(
                            gsLst.next().getEGColorChoice()).getResultMSOColor());
                }
            }
        }

        // Emboss is turned on when an effect container holds a nested container with an outer
        // shadow. When effect properties exist but nothing matches, emboss is left as it was even
        // in the default case.
        if (ctTextCharProp._EG_EffectProperties != null) {
            Object obj = ctTextCharProp._EG_EffectProperties.getObject();
            if (obj instanceof DrawingMLCTEffectContainer) {
                ArrayList<DrawingMLEGEffect> egEffects = (ArrayList<DrawingMLEGEffect>) (ArrayList) ((DrawingMLCTEffectContainer)obj)._EG_Effects;
                for (DrawingMLEGEffect egEffect : egEffects) {
                    Object egEffectObj = egEffect.object;
                    if (egEffectObj instanceof DrawingMLCTEffectContainer) {
                        ArrayList<DrawingMLEGEffect> subEgEffects = (ArrayList<DrawingMLEGEffect>) (ArrayList) ((DrawingMLCTEffectContainer)egEffectObj)._EG_Effects;
                        for (DrawingMLEGEffect subEgEffect : subEgEffects) {
                            Object subEgEffectObj = subEgEffect.object;
                            if (subEgEffectObj instanceof DrawingMLCTOuterShadowEffect) {
                                ShowStyleConstants.setEmboss(text, true);
                                // This break leaves only the inner loop; the outer loop goes on
                                // over the remaining effects, which can only set emboss true
                                // again.
                                break;
                            }
                        }
                    }
                }
            }
        } else if (isDefSet) {
            ShowStyleConstants.setEmboss(text, false);
        }

        // Shadow is turned on only when the effect properties are a plain effect list with an
        // outer shadow; a container, handled above for emboss, never sets shadow here.
        if (ctTextCharProp._EG_EffectProperties != null) {
            Object obj = ctTextCharProp._EG_EffectProperties.getObject();
            if (obj instanceof DrawingMLCTEffectList) {
                if (((DrawingMLCTEffectList)obj).getOuterShdw() != null) {
                    ShowStyleConstants.setShadow(text, true);
                }
            }
        } else if (isDefSet) {
            ShowStyleConstants.setShadow(text, false);
        }

        if (ctTextCharProp.baseline != null) {
            // The baseline is given in thousandths of a percent, so 30000 becomes 30 and -25000
            // becomes -25.
            ShowStyleConstants.setScriptPercent(text, ctTextCharProp.baseline.getValue() / 1000);
        }

        if (ctTextCharProp.strike != null) {
            // dblStrike(3), sngStrike(2), anything else(1)
            ShowStyleConstants.setStrike(text, "dblStrike".equals(ctTextCharProp.strike) ? 3 : "sngStrike".equals(ctTextCharProp.strike) ? 2 : 1);
        }
    }

    /**
     * Resolves a typeface to a font index. Theme font keys map straight to their fixed index; any
     * other name is looked up in the collection and added if absent, so repeated names reuse one
     * entry.
     */
    private static int getFontIndexFromTypeface(FontCollection fontCollection, String typeface) {
        int fontIndex;
        ThemeFontFace themeFont = ThemeFontFace.getKey(typeface);

        if (themeFont != null) {
            fontIndex = themeFont.getIndex();
        } else {
            // font names are cut to at most 34 characters
            String fontName = typeface.length() > 34
                    ? String.valueOf(typeface.toCharArray(), 0,
                    34) : typeface;

            fontIndex = fontCollection.getFontIndex(fontName);

            // -1 marks a name the collection does not hold yet; addFont registers it and returns
            // the new index.
            if (fontIndex == -1) {
                fontIndex = fontCollection.addFont(fontName);
            }
        }

        return fontIndex;
    }

    /**
     * Writes paragraph properties into paraAttrGroup in the same explicit-or-default pattern as
     * convertRunTextStyle, with isDefault deciding whether fallbacks are written. pHandler
     * supplies the current stream's relationships, the package reader and the document's image
     * bullet container, which are needed only for picture bullets.
     */
    public static void convertParagraphTextStyle(MutableAttributeSet paraAttrGroup, DrawingMLCTTextParagraphProperties ctTextPprop, FontCollection fontCollection, PptxHandler pHandler, boolean isDefault) {
        String strAlign = ctTextPprop.algn;
        // Alignment codes: left and unknown 0, center 1, right 2, both justify forms 3, both
        // distributed forms 4.
        if (strAlign != null) {
            // DrawingMLCTTextAlignType
            // l/ctr/r/just/justLow/dist/thaiDist
            ShowStyleConstants.setAlignment(paraAttrGroup,
            (strAlign == null  ? 0 // <-- default
            : strAlign.equals("ctr")     ? 1
            : strAlign.equals("dist")    ? 4
            : strAlign.equals("just")    ? 3
            : strAlign.equals("justLow") ? 3
            : strAlign.equals("l")       ? 0 // <-- default
            : strAlign.equals("r")       ? 2
            : strAlign.equals("thaiDist") ? 4
            : 0 // <-- unknown value
                    ));
        } else if (isDefault) {
            ShowStyleConstants.setAlignment(paraAttrGroup, 0);
        }

        // Tab sizes and positions go through UnitConverter from unit code 3 to unit code 2, the
        // same conversion used for the margins and indent below.
        if (ctTextPprop.defTabSz != null) {
            ShowStyleConstants.setDefaultTabStop(paraAttrGroup,
                    UnitConverter.convert(ctTextPprop.defTabSz.value, 3, 2));
        }

        // The full tab list replaces any earlier tab set; stops keep the order they have in the
        // source.
        if (ctTextPprop.tabLst != null) {
            Iterator<DrawingMLCTTextTabStop> values = ctTextPprop.tabLst.tabs.iterator();

            ArrayList<TabStop> tabStops = new ArrayList<TabStop>();
            while (values.hasNext()) {
                DrawingMLCTTextTabStop tabStop = values.next();
                float pos = UnitConverter.convert(tabStop.pos.value, 3, 2);
                //  <xsd:enumeration value="l"/> Left
                //  <xsd:enumeration value="ctr"/> Center
                //  <xsd:enumeration value="r"/> Right
                //  <xsd:enumeration value="dec"/> Decimal
                String algn = tabStop.algn;
                // Tab alignment codes: left and missing 0, right 1, center 2, decimal 4; any other
                // value counts as left.
                int alignment = algn == null  ? 0
                : algn.equals("ctr") ? 2
                : algn.equals("l") ? 0
                : algn.equals("r") ? 1
                : algn.equals("dec") ? 4
                : 0;
                tabStops.add(new TabStop(pos, alignment));
            }

            TabSet tabSet = new TabSet(tabStops);
            ShowStyleConstants.setTabSet(paraAttrGroup, tabSet);
        }

        // Margin and indent fall back to a converted 0 in the default case, so defaults still pass
        // through the same conversion.
        if (ctTextPprop.marL != null) {
            ShowStyleConstants.setLeftIndent(paraAttrGroup, UnitConverter.convert(ctTextPprop.marL.value.value, 3, 2));
        } else if (isDefault) {
            ShowStyleConstants.setLeftIndent(paraAttrGroup, UnitConverter.convert(0, 3, 2));
        }
        if (ctTextPprop.indent != null) {
            ShowStyleConstants.setIndent(paraAttrGroup, UnitConverter.convert(ctTextPprop.indent.value.value, 3, 2));
        } else if (isDefault) {
            ShowStyleConstants.setIndent(paraAttrGroup, UnitConverter.convert(0, 3, 2));
        }

        if (ctTextPprop.defTabSz != null) {
            ShowStyleConstants.setDefaultTabStop(paraAttrGroup, UnitConverter.convert(ctTextPprop.defTabSz.value, 3, 2));
        }
        // Line spacing falls back to 100 in the default case; the space before and after steps
        // have no fallback and are only written when present.
        DrawingMLCTTextSpacing lnSpc = ctTextPprop.lnSpc;
        if (lnSpc != null) {
            ShowStyleConstants.setLineSpacing(paraAttrGroup, convertTextSpacing(lnSpc.object));
        } else if (isDefault) {
            ShowStyleConstants.setLineSpacing(paraAttrGroup, 100);
        }

        DrawingMLCTTextSpacing spcBef = ctTextPprop.spcBef;
        if (spcBef != null) {
            ShowStyleConstants.setSpaceAbove(paraAttrGroup, convertTextSpacing(spcBef.object));
        }

        DrawingMLCTTextSpacing spcAft = ctTextPprop.spcAft;
        if (spcAft != null) {
            ShowStyleConstants.setSpaceBelow(paraAttrGroup, convertTextSpacing(spcAft.object));
        }

        DrawingMLSTTextIndentLevelType lvl = ctTextPprop.lvl;
        if (ctTextPprop.lvl != null) {
            ShowStyleConstants.setLevel(paraAttrGroup, lvl.value);
        }

        // A follow-text bullet color turns the bullet color off; an explicit color turns it on and
        // stores the converted color index.
        if (ctTextPprop._EG_TextBulletColor != null) {
            Object obj = ctTextPprop._EG_TextBulletColor.object;
            if (obj instanceof DrawingMLCTTextBulletColorFollowText) {
                ShowStyleConstants.setBulletColorOn(paraAttrGroup, false);
            } else if (obj instanceof DrawingMLCTColor) {
                ShowStyleConstants.setBulletColorOn(paraAttrGroup, true);
                ShowStyleConstants.setBulletColorIndex(paraAttrGroup, DrawingMLThemeUtil.convertEGColorChoice(
                        ((DrawingMLCTColor)obj).getEGColorChoice()).getResultMSOColor());
            }
        } else if (isDefault) {
            ShowStyleConstants.setBulletColorOn(paraAttrGroup, false);
        }

        if (ctTextPprop._EG_TextBulletSize != null) {
            Object obj = ctTextPprop._EG_TextBulletSize.object;
            if (obj instanceof DrawingMLCTTextBulletSizeFollowText) {
                ShowStyleConstants.setBulletSizeOn(paraAttrGroup, false);
            } else if (obj instanceof DrawingMLCTTextBulletSizePercent) {
                ShowStyleConstants.setBulletSizeOn(paraAttrGroup, true);
                // The percentage is stored in thousandths, so 75000 gives a bullet size of 75.
                int bulletSize = ((DrawingMLCTTextBulletSizePercent)obj).val.value.getValue() / 1000;
                ShowStyleConstants.setBulletSize(paraAttrGroup, bulletSize);
            }
        } else if (isDefault) {
            ShowStyleConstants.setBulletSizeOn(paraAttrGroup, false);
            ShowStyleConstants.setBulletSize(paraAttrGroup, 100);
        }

        // A bullet typeface has no default-case fallback, so bullet font state is only written
        // when the source names one.
        if (ctTextPprop._EG_TextBulletTypeface != null) {
            Object obj = ctTextPprop._EG_TextBulletTypeface.object;
            if (obj instanceof DrawingMLCTTextBulletTypefaceFollowText) {
                ShowStyleConstants.setBulletFontOn(paraAttrGroup, false);
            } else if (obj instanceof DrawingMLCTTextFont) {
                ShowStyleConstants.setBulletFontOn(paraAttrGroup, true);
                int fontIndex = getFontIndexFromTypeface(fontCollection, ((DrawingMLCTTextFont)obj).typeface);
                ShowStyleConstants.setBulletFontIndex(paraAttrGroup, fontIndex);
            }
        }

        // Each bullet kind sets the bullet flag and, except for no-bullet, clears the number and
        // image flags that do not apply, so switching kind does not leave stale flags behind.
        if (ctTextPprop._EG_TextBullet != null) {
            Object obj = ctTextPprop._EG_TextBullet.object;
            if (obj instanceof DrawingMLCTTextNoBullet) {
                ShowStyleConstants.setBulletOn(paraAttrGroup, false);
            } else if (obj instanceof DrawingMLCTTextAutonumberBullet) {
                ShowStyleConstants.setBulletOn(paraAttrGroup, true);
                String type = ((DrawingMLCTTextAutonumberBullet)obj).type;
                // Known autonumber schemes map to fixed kind codes; a missing or unrecognized
                // scheme leaves the kind at 0.
                int bulletKind = 0;
                if (type != null) {
                    if (type.equals("arabicPeriod")) { // 1. 2. 3. ...
                        bulletKind = 196609;
                    } else if (type.equals("circleNumDbPlain")) { // ① ② ③ ...
                        bulletKind = 1179649;
                    } else if (type.equals("romanUcPeriod")) { // I. II. III. ...
                        bulletKind = 458753;
                    } else if (type.equals("alphaUcPeriod")) { // A. B. C. ...
                        bulletKind = 65537;
                    } else if (type.equals("arabicParenR")) { // 1) 2) 3) ...
                        bulletKind = 131073;
                    } else if (type.equals("alphaLcPeriod")) { // a. b. c. ...
                        bulletKind = 1;
                    } else if (type.equals("ea1JpnKorPeriod")) { // 일. 이. 삼. ...
                        bulletKind = 1769473;
                    }
                }
                // Numbering starts at 1 when startAt is absent.
                int bulletStart = ((DrawingMLCTTextAutonumberBullet)obj).startAt != null ? ((DrawingMLCTTextAutonumberBullet)obj).startAt.value : 1;
                ShowStyleConstants.setBulletNumberKind(paraAttrGroup, bulletKind);
                ShowStyleConstants.setBulletNumberStart(paraAttrGroup, bulletStart);
                ShowStyleConstants.setBulletNumberOn(paraAttrGroup, true);
                ShowStyleConstants.setBulletImagetOn(paraAttrGroup, false);
            } else if (obj instanceof DrawingMLCTTextCharBullet) {
                // Only the first character of the bullet string is used.
                char c = ((DrawingMLCTTextCharBullet)obj)._char.charAt(0);
                ShowStyleConstants.setBulletChar(paraAttrGroup, c);
                ShowStyleConstants.setBulletOn(paraAttrGroup, true);
                ShowStyleConstants.setBulletNumberOn(paraAttrGroup, false);
                ShowStyleConstants.setBulletImagetOn(paraAttrGroup, false);
            } else if (obj instanceof DrawingMLCTTextBlipBullet) {
                ShowStyleConstants.setBulletOn(paraAttrGroup, true);
                // A picture bullet is resolved through the relationship id of its embedded image
                // in the stream currently being parsed.
                String id = ((DrawingMLCTTextBlipBullet)obj).blip.getEmbed();
                CT_Relationships ctReleationships = pHandler.getCurrentStreamRelationships();
                CT_Relationship ctRelationship = ctReleationships.getByID(id);
                try {
                    InputStream imgInputStream = null;
                    int imgIdx = 0;
                    // The image is read only when the relationship exists and is of image type;
                    // otherwise the image bullet is still turned on below with index 0.
                    if (ctRelationship != null && ctRelationship.getType().equals(PptxConstants.TYPE_IMAGE)) {
                        imgInputStream = pHandler.getPackageReader().getPartStreamByID(ctReleationships,
                                id, PptxConstants.TYPE_IMAGE, null);
                        if (imgInputStream != null) {
                            ByteArrayOutputStream imgOutputStream = new ByteArrayOutputStream();
                            IoUtil.copy(imgInputStream, imgOutputStream);
                            IImageHandler imgHandler = pHandler.getShowDoc().getImageBulletContainer();
                            // The whole image is buffered in memory and added to the document's
                            // image bullet container, whose returned index identifies the picture
                            // for this paragraph.
                            ByteArrayRoBinary imgBinary = RoBinary.createByteArrayBinary(imgOutputStream.toByteArray());
                            imgIdx = imgHandler.addImage(new TFPicture(imgBinary, TFImageFormatManager.getImageFormatType(imgBinary)));
                            imgInputStream.close();
                            imgOutputStream.close();
                        }
                    }
                    // These flags are set only after the image step succeeds; if it throws, the
                    // bullet stays on but the image and number flags are not changed.
                    ShowStyleConstants.setBulletImagetOn(paraAttrGroup, true);
                    ShowStyleConstants.setBulletImageIndex(paraAttrGroup, imgIdx);
                    ShowStyleConstants.setBulletNumberOn(paraAttrGroup, false);
                } catch (Throwable e) {
                    // Any failure while reading or adding the picture is logged and conversion of
                    // the remaining paragraph properties goes on.
                    TFLog.warn(TFLog.Category.SHOW, e.getMessage(), e);
                }
            }
        }

        // The Latin line-break flag is stored as the Korean word-break setting, defaulting to
        // false.
        if (ctTextPprop.latinLnBrk != null) {
            ShowStyleConstants.setAllowKoreanWordBreak(paraAttrGroup, ctTextPprop.latinLnBrk);
        } else if (isDefault) {
            ShowStyleConstants.setAllowKoreanWordBreak(paraAttrGroup, false);
        }
    }

    /**
     * Percent spacing is stored in thousandths, so 90000 gives 90. Point spacing is in hundredths
     * of a point, rounded to whole points, multiplied by 8 and negated, so 1200 gives 12 and then
     * -96; point values thus come out negative while percentages stay positive. Any other or null
     * object gives 0.
     */
    private static int convertTextSpacing(Object obj) {
        int value = 0;
        if (obj instanceof DrawingMLCTTextSpacingPercent) {
            value = ((DrawingMLCTTextSpacingPercent)obj).val.value.getValue() / 1000;
        } else if (obj instanceof DrawingMLCTTextSpacingPoint) {
            value = -Math.round(((DrawingMLCTTextSpacingPoint)obj).val.value / 100f) * 8;
        }
        return value;
    }
}
