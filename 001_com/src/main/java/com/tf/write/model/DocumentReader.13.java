package com.tf.write.model;
import com.tf.common.openxml.OpenXMLUtil;
import com.tf.drawing.FillFormat;
import com.tf.drawing.GradientColorElement;
import com.tf.drawing.IShape;
import com.tf.drawing.MSOColor;
import com.tf.drawing.RatioBounds;
import com.tf.drawing.openxml.vml.im.CSS2UnitValue;
import com.tf.drawing.openxml.vml.im.types.ST_ColorType;
import com.tf.drawing.openxml.vml.im.types.ST_Double;
import com.tf.drawing.vml.DrawingVmlStyleUtils;
import com.tf.drawing.vml.model.Fill;
import com.tf.write.constant.IEffectValue;
import com.tf.write.constant.IEmphasisValue;
import com.tf.write.constant.IRunValue;
import com.tf.write.drawing.PositionFormat;
import com.tf.write.model.properties.RunProperties;
import com.tf.write.model.struct.AutoableColor;
import com.tf.write.model.struct.RFonts;
import com.tf.write.model.struct.Underline;
import java.awt.Point;
import java.awt.geom.Point2D;
import java.io.IOException;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.xml.sax.SAXException;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public final class DocumentReader {
    protected XmlPullParser parser;
    protected Document doc;
    private final boolean isVMLPreprocessed;

    /**
     * Copies the VML fill attributes onto the shape's FillFormat, creating one if the shape has
     * none. A null drawing does nothing. Each attribute changes its field only when present, but
     * the focus bounds are always replaced.
     */
    private void read_fill(IShape drawing) throws IOException, XmlPullParserException {
        if (drawing != null) {
            FillFormat fill = drawing.getFillFormat();
            if (fill == null) {
                fill = new FillFormat();
            }
            if (isAttributeDefined(XML.Attr.type)) {
                String type = getAttributeValue(XML.Attr.type);
                String[] fillTypes = Fill.FILL_STR;
                // index of the type name in Fill.FILL_STR, 0 when unknown
                int fillType = 0;
                if (type != null && fillTypes != null) {
                    for (int i = 0; i < fillTypes.length; i++) {
                        if (type.equals(fillTypes[i])) {
                            fillType = i;
                            break;
                        }
                    }
                }
                fill.setType(fillType);
            }
            if (isAttributeDefined(XML.Attr.on)) {
                fill.setFilled(DrawingVmlStyleUtils.convertBoolean(getAttributeValue(XML.Attr.on)));
            }
            if (isAttributeDefined(XML.Attr.color)) {
                fill.setColor(DrawingVmlStyleUtils.convertColor(getAttributeValue(XML.Attr.color)));
            }
            if (isAttributeDefined(XML.Attr.opacity)) {
                String opacity1 = getAttributeValue(XML.Attr.opacity);
                // Values of 1 or more are taken as a fixed-point fraction of 65535 (32768 gives
                // about 0.5). Smaller values are used as the fraction itself.
                if (DrawingVmlStyleUtils.convertFloat(opacity1) >= 1) {
                    fill.setOpacity(DrawingVmlStyleUtils.convertFloat(opacity1) / 65535);
                } else {
                    fill.setOpacity(DrawingVmlStyleUtils.convertFloat(opacity1));
                }
            }
            if (isAttributeDefined(XML.Attr.color2)) {
                MSOColor color2 = DrawingVmlStyleUtils.convertColor(getAttributeValue(XML.Attr.color2));
                // An unparsable second color falls back to white instead of leaving the field
                // null.
                if (color2 == null) {
                    color2 = MSOColor.WHITE;
                }
                fill.setSecondColor(color2);
            }
            if (isAttributeDefined(XML.Attr.opacity2)) {
                String opacity2 = getAttributeValue(XML.Attr.opacity2);
                if (DrawingVmlStyleUtils.convertFloat(opacity2) >= 1) {
                    fill.setOpacity(DrawingVmlStyleUtils.convertFloat(opacity2) / 65535);
                } else {
                    fill.setOpacity(DrawingVmlStyleUtils.convertFloat(opacity2));
                }
            }
            if (isAttributeDefined(XML.Attr.src)) {
                String src = getAttributeValue(XML.Attr.src);
                int tempIndex = src.lastIndexOf("//") + 2;
                int index = src.lastIndexOf(".");
                if (index < 0) {
                    index = src.length();
                }
                src = src.substring(tempIndex, index);
                // Any failure other than a non-numeric name, such as a "." before the "//" that
                // makes the substring range invalid, reaches the outer Throwable handler. The
                // image index is then left unchanged.
                try {
                    fill.setImageIndex(Integer.parseInt(src));
                } catch (NumberFormatException e) {
                    try {
                        // A non-numeric name is resolved through getErrorImage instead of being
                        // dropped.
                        int errorImg = getErrorImage(src);
                        fill.setImageIndex(errorImg);
                        System.err.println("setFill Image Index is not NumberFormat : " + src);
                    } catch (Throwable t2) {
                        t2.printStackTrace();
                    }
                } catch (Throwable t2) {
                    t2.printStackTrace();
                }
            }
            if (isAttributeDefined(XML.Attr.colors)) {
                // Stops may be separated by "," or ";". Each stop is "position color", so "0
                // #ff0000,1 #0000ff" becomes two elements at positions 0 and 1.
                String innerValue = getAttributeValue(XML.Attr.colors);
                if (innerValue.indexOf(",") >= 0) {
                    innerValue = innerValue.replaceAll(",", ";");
                }
                String[][] tempColors = OpenXMLUtil.parseDelimitedString(innerValue, " ", ";");
                if (tempColors != null && tempColors.length > 0) {
                    GradientColorElement[] gradientColors = new GradientColorElement[tempColors.length];
                    for (int i = 0; i < gradientColors.length; i++) {
                        // A missing or unparsable color gives white, and a missing or unparsable
                        // position gives 0. One bad stop never drops the others.
                        MSOColor color = MSOColor.WHITE;
                        double position = 0.0;
                        if (tempColors[i].length > 0) {
                            try {
                                position = ST_Double.toDouble(tempColors[i][0]);
                            } catch (SAXException e) {
                                // an unparsable position stays 0
                            }
                        }
                        if (tempColors[i].length > 1) {
                            try {
                                color = ST_ColorType.toDrawingValue(tempColors[i][1]);
                                if (color == null) {
                                    color = MSOColor.WHITE;
                                }
                            } catch (SAXException e) {
                                color = MSOColor.WHITE;
                            }
                        }
                        gradientColors[i] = new GradientColorElement(color, position);
                    }
                    fill.setGradientColors(gradientColors);
                }
            }
            if (isAttributeDefined(XML.Attr.angle)) {
                fill.setGradientAngle(DrawingVmlStyleUtils.convertNumber(getAttributeValue(XML.Attr.angle)));

            }
            if (isAttributeDefined(XML.Attr.focus)) {
                String innerValue = getAttributeValue(XML.Attr.focus);
                // Only percentages are read, and the number is kept as written: "50%" gives 50.0.
                // A bare number or a lone "%" leaves the focus unchanged.
                if (innerValue.length() > 1) {
                    if (innerValue.endsWith("%")) {
                        fill.setGradientFocus(Double.parseDouble(innerValue.substring(0, innerValue.lastIndexOf('%'))));
                    }
                }
            }
            // A fresh RatioBounds is set even when neither attribute is present. Any focus bounds
            // already on the fill are therefore reset.
            RatioBounds focusBounds = new RatioBounds();
            if (isAttributeDefined(XML.Attr.focusposition)) {
                Point2D focusposition = DrawingVmlStyleUtils.convertPoint2D(getAttributeValue(XML.Attr.focusposition));
                focusBounds.setLeft(focusposition.getX());
                focusBounds.setTop(focusposition.getY());
            }
            // focussize is relative to focusposition, so position ".25,.25" with size ".5,.5"
            // spans 0.25 to 0.75. focusposition must be read first, because right and bottom are
            // computed from left and top.
            if (isAttributeDefined(XML.Attr.focussize)) {
                Point2D focussize = DrawingVmlStyleUtils.convertPoint2D(getAttributeValue(XML.Attr.focussize));
                focusBounds.setRight(focusBounds.getLeft() + focussize.getX());
                focusBounds.setBottom(focusBounds.getTop() + focussize.getY());
            }
            fill.setFocusBounds(focusBounds);
            // Written back because fill may be the new instance created above.
            drawing.setFillFormat(fill);
        }
    }

    /**
     * Returns a new instance on every call, so callers may change it without affecting each other.
     */
    private static PositionFormat createPositionFormat() {
        PositionFormat pF = new PositionFormat();
        pF.setPosHorzRelative(2);
        pF.setPosVertRelative(2);
        return pF;
    }

    /**
     * Returns -1 for null or when no "s<digits>" or "i<digits>" is found. An "s" match anywhere
     * wins over an earlier "i" match. A digit run too long for a long makes parseLong throw.
     */
    private long parseShapeID(String id) {
        long value = -1;
        if (id != null) {
            // "_x0000_s1026" gives 1026, or 1151026 after the prefix below.
            Matcher m = Pattern.compile("s\\d+").matcher(id);
            if (m.find()) {
                value = Long.parseLong(id.substring(m.start() + 1, m.end()));
                // unless the VML was preprocessed, prefix the number with the token's char code
                if (!isVMLPreprocessed) {
                    value = getProcessedShapeID(value, 's').longValue();
                }
            } else {
                m = Pattern.compile("i\\d+").matcher(id);
                if (m.find()) {
                    value = Long.parseLong(id.substring(m.start() + 1, m.end()));
                    if (!isVMLPreprocessed) {
                        value = getProcessedShapeID(value, 'i').longValue();
                    }
                }
            }
        }
        return value;
    }

    /**
     * Puts the decimal char code in front of the number: 's' (115) with 1026 gives 1151026, and
     * 'i' (105) with 1025 gives 1051025. The prefixes differ in the second digit, so an s-id and
     * an i-id never coincide. A long enough value overflows parseLong.
     */
    private static Long getProcessedShapeID(long value, char token) {
        StringBuffer sb = new StringBuffer(String.valueOf((int) token));
        sb.append(String.valueOf(value));
        return Long.parseLong(sb.toString());
    }

    /**
     * ptsAttr must not be null. Spaces and commas both separate values, so "10,20 30,40" gives the
     * points (10,20) and (30,40).
     */
    private Point[] getPoints(String ptsAttr) {
        String str = ptsAttr.replace(' ', ',');
        //참고로, 값이 ""인 경우에는 배열은 만들어지지만, 내용은 없다.
        if (str == null || "," == null) {
            throw new NullPointerException();
        }
        String[] tokens;
        int p = 0;
        int l = ",".length();
        if (l != 0) {
            // Splits by hand so that empty tokens, including trailing ones, are kept. This keeps
            // the pairing of x and y values intact.
            ArrayList v = new ArrayList();
            int start = p;
            while ((p = str.indexOf(",", start)) >= 0) {
                v.add(str.substring(start, p));
                start = p + l;
            }
            v.add(str.substring(start));
            tokens = (String[]) v.toArray(new String[v.size()]);
        } else {
            tokens = new String[]{str};
        }
        String[] tmp = tokens;
        Point[] points = null;
        // An odd token count, including the single empty token from an empty string, returns null.
        if (tmp != null && tmp.length % 2 == 0) {
            points = new Point[tmp.length / 2];
            if (tmp != null) {
                int count = 0;
                for (int i = 0; i < tmp.length; i += 2) {
                    try {
                        // Each value goes through CSS2UnitValue.twip with twip as the unit, then
                        // is rounded to an int.
                        int x = tmp[i] == "" ? 0 : Math.round(CSS2UnitValue.twip(tmp[i], CSS2UnitValue.Unit.twip));
                        int y = tmp[i + 1] == "" ? 0 : Math.round(CSS2UnitValue.twip(tmp[i + 1], CSS2UnitValue.Unit.twip));
                        points[count++] = new Point(x, y);
                    } catch (NumberFormatException ignore) {
                        // One bad number discards the whole point list rather than returning a
                        // partial one.
                        points = null;
                        break;
                    }
                }
            }
        }
        return points;
    }

    /**
     * Appends str to the run's story and records its range on the run: story length 12 and "abc"
     * give 12 to 15. The length must be read before addString so that pos0 is the start of the new
     * text. On BadLocationException the run is not added to para.
     */
    private static void addRun(Story.Element para, Story.LeafElement run, String str) {
        try {
            int pos0, pos1;
            pos0 = ((Story.Element) run).story.getLength();
            ((Story.Element) run).story.addString(str);
            pos1 = str.length() + pos0;

            // add run
            run.tempP0 = pos0;
            run.tempP1 = pos1;
            para.add(run);
        } catch (BadLocationException e) {
            e.printStackTrace();
        }
    }

    /**
     * Only branch elements take text; any other body silently drops the run. A body that is not a
     * w:p gets a new paragraph on every call, so two calls outside a paragraph create two
     * paragraphs.
     */
    private void addRunAndPara(Story.Element body,
                               Story.LeafElement run, String text) {
        if (body instanceof Story.BranchElement) {
            Story.Element p;
            if (body.tag != XML.Tag.w_p) {
                p = body.story.createBranchElement(XML.Tag.w_p, body);

                body.add(p);
            } else {
                p = body;
            }

            addRun(p, run, text);
        }
    }

    /**
     * Reads the children of the current rPr element into a RunProperties. It returns the int the
     * properties pool gives back for it, not the object. Each known child ends with close(), and
     * unknown children are skipped.
     */
    private int read_rPr(boolean direct) throws IOException, XmlPullParserException {
        int depth = parser.getDepth();
        RunProperties rPr = new RunProperties();
        if (direct) {
            rPr.setRunType(0);
        }
        while (nextAndCheck$47f3fd0f(depth)) {
            String tag = parser.getNamespace();
            String name = parser.getName();

            if (XML.Tag.w_rStyle.equals(tag, name)) {
                String rStyleStr = getAttributeValue(XML.Attr.w_val);
                // -1 means the style name has no mapping, and the run style is then left unset.
                int rStyle = getStyleMappingID(1, rStyleStr, false);
                if (rStyle != -1) {
                    rPr.setStyle(rStyle);
                }
                close();

            } else if (XML.Tag.w_rFonts.equals(tag, name)) {
                RFonts rFonts = new RFonts();
                read_rFont(rFonts);

                // Fonts are stored through the shared pool, and the run keeps the value the pool
                // returns.
                rPr.setFonts(doc.getPropertiesPool().addRunFonts(rFonts));
                close();

            } else if (XML.Tag.w_b.equals(tag, name)) {
                // These toggles count as on when the element has no w:val. The rtl, cs, hyphen and
                // specVanish toggles below default to off instead.
                rPr.setBold(parseOnOffType(XML.Attr.w_val, true));
                close();

            } else if (XML.Tag.w_b_cs.equals(tag, name)) {
                rPr.setBoldCS(parseOnOffType(XML.Attr.w_val, true));
                close();

            } else if (XML.Tag.w_i.equals(tag, name)) {
                rPr.setItalic(parseOnOffType(XML.Attr.w_val, true));
                close();

            } else if (XML.Tag.w_i_cs.equals(tag, name)) {
                rPr.setItalicCS(parseOnOffType(XML.Attr.w_val, true));
                close();

            } else if (XML.Tag.w_caps.equals(tag, name)) {
                rPr.setCaps(parseOnOffType(XML.Attr.w_val, true));
                close();

            } else if (XML.Tag.w_smallCaps.equals(tag, name)) {
                rPr.setSmallCaps(parseOnOffType(XML.Attr.w_val, true));
                close();

            } else if (XML.Tag.w_strike.equals(tag, name)) {
                rPr.setStrike(parseOnOffType(XML.Attr.w_val, true));
                close();

            } else if (XML.Tag.w_dstrike.equals(tag, name)) {
                rPr.setDStrike(parseOnOffType(XML.Attr.w_val, true));
                close();

            } else if (XML.Tag.w_outline.equals(tag, name)) {
                rPr.setOutline(parseOnOffType(XML.Attr.w_val, true));
                close();

            } else if (XML.Tag.w_shadow.equals(tag, name)) {
                rPr.setShadow(parseOnOffType(XML.Attr.w_val, true));
                close();

            } else if (XML.Tag.w_emboss.equals(tag, name)) {
                rPr.setEmboss(parseOnOffType(XML.Attr.w_val, true));
                close();

            } else if (XML.Tag.w_imprint.equals(tag, name)) {
                rPr.setImprint(parseOnOffType(XML.Attr.w_val, true));
                close();

            } else if (XML.Tag.w_noProof.equals(tag, name)) {
                rPr.setNoProof(parseOnOffType(XML.Attr.w_val, true));
                close();

            } else if (XML.Tag.w_snapToGrid.equals(tag, name)) {
                rPr.setSnapToGrid(parseOnOffType(XML.Attr.w_val, true));
                close();


            } else if (XML.Tag.w_vanish.equals(tag, name)) {
                rPr.setVanish(parseOnOffType(XML.Attr.w_val, true));
                close();

            } else if (XML.Tag.w_webHidden.equals(tag, name)) {
                rPr.setWebHidden(parseOnOffType(XML.Attr.w_val, true));
                close();

            } else if (XML.Tag.w_color.equals(tag, name)) {
                String colorStr = getAttributeValue(XML.Attr.w_val);
                // A color element without w:val means auto, not black.
                rPr.setColor(colorStr != null ? AutoableColor.parse(colorStr) : AutoableColor.AUTO);
                close();

            } else if (XML.Tag.w_spacing.equals(tag, name)) {
                // -1 from parseInteger is treated as absent, so a literal value of -1 is never
                // stored.
                if (parseInteger(XML.Attr.w_val) != -1) {
                    rPr.setSpacing(parseInteger(XML.Attr.w_val));
                }
                close();

            } else if (XML.Tag.w_w.equals(tag, name)) {
                if (parseInteger(XML.Attr.w_val) != -1) {
                    rPr.setW(parseInteger(XML.Attr.w_val));
                }
                close();

            } else if (XML.Tag.w_kern.equals(tag, name)) {
                if (parseLong(XML.Attr.w_val).longValue() != -1) {
                    rPr.setKern(parseLong(XML.Attr.w_val));
                }
                close();

            } else if (XML.Tag.w_position.equals(tag, name)) {
                if (parseInteger(XML.Attr.w_val) != -1) {
                    rPr.setPosition(parseInteger(XML.Attr.w_val));
                }
                close();

            } else if (XML.Tag.w_sz.equals(tag, name)) {
                // A size element without w:val gives 20 rather than leaving the size unset.
                int size = parseInteger(XML.Attr.w_val, 20);
                rPr.setSize(size);
                close();

            } else if (XML.Tag.w_sz_cs.equals(tag, name)) {
                int cSsize = parseInteger(XML.Attr.w_val, 20);
                rPr.setSizeCS(cSsize);
                close();

            } else if (XML.Tag.w_highlight.equals(tag, name)) {
                String highlight = getAttributeValue(XML.Attr.w_val);
                rPr.setHighlight(highlight);
                close();

            } else if (XML.Tag.w_u.equals(tag, name)) {
                Underline underline = new Underline();

                String type = getAttributeValue(XML.Attr.w_val);
                // A missing or unlisted underline name gives 0, the same as "none". The numbers
                // follow this list, not the order of the names, so "words" is 1 and "single" is 2.
                int underlineType = 0;
                if (type != null) {
                    if (type.equals("single"))
                        underlineType = 2;
                    else if (type.equals("words"))
                        underlineType = 1;
                    else if (type.equals("double"))
                        underlineType = 3;
                    else if (type.equals("thick"))
                        underlineType = 4;
                    else if (type.equals("dotted"))
                        underlineType = 5;
                    else if (type.equals("dotted-heavy"))
                        underlineType = 6;
                    else if (type.equals("dash"))
                        underlineType = 7;
                    else if (type.equals("dashed-heavy"))
                        underlineType = 8;
                    else if (type.equals("dash-long"))
                        underlineType = 9;
                    else if (type.equals("dash-long-heavy"))
                        underlineType = 10;
                    else if (type.equals("dot-dash"))
                        underlineType = 11;
                    else if (type.equals("dash-dot-heavy"))
                        underlineType = 12;
                    else if (type.equals("dot-dot-dash"))
                        underlineType = 13;
                    else if (type.equals("dash-dot-dot-heavy"))
                        underlineType = 14;
                    else if (type.equals("wave"))
                        underlineType = 15;
                    else if (type.equals("wavy-heavy"))
                        underlineType = 16;
                    else if (type.equals("wavy-double"))
                        underlineType = 17;
                    else if (type.equals("none"))
                        underlineType = 0;
                }
                underline.type = underlineType;
                underline.color = AutoableColor.parse(getAttributeValue(XML.Attr.w_color));

                rPr.setUnderline(underline);
                close();

            } else if (XML.Tag.w_effect.equals(tag, name)) {
                String effectStr = getAttributeValue(XML.Attr.w_val);
                if (effectStr != null) {
                    // The effect is stored as its index in EFFECT_NAMES. An unknown name leaves it
                    // unset, as do vertAlign and em below.
                    for (int i = 0; i < IEffectValue.EFFECT_NAMES.length; i++) {
                        if (IEffectValue.EFFECT_NAMES[i].equals(effectStr)) {
                            rPr.setEffect(i);
                            break;
                        }
                    }
                }
                close();

            } else if (XML.Tag.w_bdr.equals(tag, name)) {
                Border border = this.read_bdr();
                rPr.setBdr(border);
                close();

            } else if (XML.Tag.w_shd.equals(tag, name)) {
                Shade sh = this.read_shd();
                rPr.setShade(sh);
                close();

            } else if (XML.Tag.w_fitText.equals(tag, name)) {
                skip(tag, name);
            } else if (XML.Tag.w_vertAlign.equals(tag, name)) {
                String vertAlignStr = getAttributeValue(XML.Attr.w_val);
                if (vertAlignStr != null) {
                    for (int i = 0; i < IRunValue.VERTALIGN_NAME.length; i++) {
                        if (IRunValue.VERTALIGN_NAME[i].equals(vertAlignStr)) {
                            rPr.setVertAlign(i);
                            break;
                        }
                    }
                }
                close();

            } else if (XML.Tag.w_rtl.equals(tag, name)) {
                rPr.setRTL(parseOnOffType(XML.Attr.w_val, false));
                close();

            } else if (XML.Tag.w_cs.equals(tag, name)) {
                rPr.setCS(parseOnOffType(XML.Attr.w_val, false));
                close();

            } else if (XML.Tag.w_em.equals(tag, name)) {
                String emypnameStr = getAttributeValue(XML.Attr.w_val);
                if (emypnameStr != null) {
                    for (int i = 0; i < IEmphasisValue.EMPHASIS_NAME.length; i++) {
                        if (IEmphasisValue.EMPHASIS_NAME[i].equals(emypnameStr)) {
                            rPr.setEM(i);
                            break;
                        }
                    }
                }
                close();

            } else if (XML.Tag.w_hyphen.equals(tag, name)) {
                rPr.setHyphen(parseOnOffType(XML.Attr.w_val, false));
                close();

            } else if (XML.Tag.w_lang.equals(tag, name)) {
                if (getAttributeValue(XML.Attr.w_val) != null)
                    rPr.setLangVal(getAttributeValue(XML.Attr.w_val));

                if (getAttributeValue(XML.Attr.w_bidi) != null)
                    rPr.setLangBidi(getAttributeValue(XML.Attr.w_bidi));

                if (getAttributeValue(XML.Attr.w_fareast) != null)
                    rPr.setLangFareast(getAttributeValue(XML.Attr.w_fareast));

                close();
            } else if (XML.Tag.w_asianLayout.equals(tag, name)) {
                skip(tag, name);

            } else if (XML.Tag.w_specVanish.equals(tag, name)) {
                rPr.setSpecVanish(parseOnOffType(XML.Attr.w_val, false));
                close();

            } else if (XML.Tag.w_specVanish.equals(tag, name)) {
                skip(tag, name);
            } else if (XML.Tag.aml_annotation.equals(tag, name)) {
                read_aml_annotation(rPr);
            } else {
                skip(tag, name);
            }
        }
        return doc.getPropertiesPool().addRunProperties(rPr);
    }
}
