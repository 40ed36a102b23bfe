package com.tf.write.model;

import com.tf.base.TFLog;
import com.tf.write.constant.IAlign;
import com.tf.write.constant.IAnchor;
import com.tf.write.constant.IDelimiterSymbols;
import com.tf.write.constant.IFrameValue;
import com.tf.write.constant.IHeightRule;
import com.tf.write.constant.IJc;
import com.tf.write.constant.IParaLineSpacingValue;
import com.tf.write.constant.ITabValue;
import com.tf.write.model.properties.FrameProperties;
import com.tf.write.model.properties.ListProperties;
import com.tf.write.model.properties.ParagraphProperties;
import com.tf.write.model.properties.SectionProperties;
import com.tf.write.model.struct.ParaBorder;
import com.tf.write.model.struct.Tab;
import com.tf.write.model.struct.Tabs;
import java.io.IOException;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

public final class DocumentReader {

    protected XmlPullParser parser;
    protected Document doc;
    private boolean isResultField = false;

    //  <!ELEMENT w:pPr (w:pStyle? , (w:keepNext | w:keepLines | w:pageBreakBefore |
    //         w:framePr | w:widowControl | w:numPr | w:suppressLineNumbers |
    //         w:pBdr | w:shd | w:tabs | w:suppressAutoHyphens | w:kinsoku |
    //         w:wordWrap | w:overflowPunct | w:topLinePunct | w:autoSpaceDE |
    //         w:autoSpaceDN | w:bidi | w:adjustRightInd | w:snapToGrid |
    //         w:spacing | w:ind | w:contextualSpacing | w:mirrorIndents |
    //         w:suppressOverlap | w:jc | w:textDirection |
    //         w:textAlignment | w:textboxTightWrap | w:outlineLvl |
    //         w:divId | w:cnfStyle)*, w:rPr?, w:sectPr?, aml:annotation?)>
    private int read_pPr(Story.Element topElement) throws IOException, XmlPullParserException {
        // Parses one w:pPr element into a ParagraphProperties and adds it to the document's
        // properties pool. It returns the index from addParagraphProperties. The depth is taken on
        // the start tag so the loop stops at the matching end tag.
        int depth = parser.getDepth();
        ParagraphProperties pPr = new ParagraphProperties();
        int number = 0;

        while (true) {

            XML.Tag topTag = XML.Tag.w_pPr;

            // The loop ends once nextAndCheck returns false for this depth. Every branch must
            // consume its child completely, through close, skip or a read_* call, before the next
            // pass.
            if (!nextAndCheck$47f3fd0f(depth)) {
                break;
            }

            String namespace = parser.getNamespace();
            String name = parser.getName();

            if (XML.Tag.w_pStyle.equals(namespace, name)) {
                String styleID = getAttributeValue(XML.Attr.w_val);
                // -1 means the style ID has no mapping, and the paragraph then keeps no style.
                int style = getStyleMappingID(0, styleID, false);
                if (style != -1) {
                    pPr.setStyle(style);
                }

                close();
            } else if (XML.Tag.w_rPr.equals(namespace, name)) {
                // Unlike most branches, no close() follows here, so the end of w:rPr is left to
                // read_rPr. The w:sectPr and aml:annotation branches work the same way.
                pPr.setRunProperties(read_rPr(false));
            } else if (XML.Tag.w_sectPr.equals(namespace, name) && topElement != null) {
                // A w:sectPr inside w:pPr ends the section at this paragraph. Its pool index goes
                // onto topElement.attr and the content root is closed. When topElement is null,
                // the tag matches no branch and falls through to the final skip.
                topElement.attr = read_sectPr();
                topElement.owner.closeContentRootElement();
            } else if (XML.Tag.w_jc.equals(namespace, name)) {
                String id = getAttributeValue(XML.Attr.w_val);
                if (id != null) {
                    // A w:val that is not in IJc.JC_NAME gives a negative index, and alignment is
                    // left unset.
                    number = getIndex(IJc.JC_NAME, id);
                    if (number >= 0) {
                        pPr.setAlign(number);
                    }
                }
                close();
            } //----------List properties---------------------------
            else if (XML.Tag.w_listPr.equals(namespace, name)) {

                int listDepth = parser.getDepth();
                ListProperties listProperties = new ListProperties();

                while (true) {

                    XML.Tag listTag = XML.Tag.w_listPr;

                    if (!nextAndCheck$47f3fd0f(listDepth)) {
                        break;
                    }

                    namespace = parser.getNamespace();
                    name = parser.getName();

                    if (XML.Tag.w_ilvl.equals(namespace, name)) {
                        // Integer.valueOf throws NumberFormatException when w:val is missing or
                        // not numeric, and the exception leaves this method.
                        listProperties.setIlvl(Integer.valueOf(getAttributeValue(XML.Attr.w_val)));
                        close();
                    } else if (XML.Tag.w_ilfo.equals(namespace, name)) {
                        listProperties.setIlfo(Integer.valueOf(getAttributeValue(XML.Attr.w_val)));
                        close();
                    } else if (XML.Tag.wx_t.equals(namespace, name)) {
                        listProperties.setText(getAttributeValue(XML.Attr.wx_val));
                        close();
                    } else if (XML.Tag.wx_font.equals(namespace, name)) {
                        listProperties.setFont(getAttributeValue(XML.Attr.wx_val));
                        close();
                    } else {
                        skip(null, null);
                    }
                }
                // An empty w:listPr attaches nothing, so the paragraph shows no list properties.
                if (!listProperties.isEmpty()) {
                    pPr.setListPr(listProperties);
                }
                // Run once the inner loop is done, to finish the w:listPr element itself.
                close();
            } //----------Frame properties---------------------------
            else if (XML.Tag.w_framePr.equals(namespace, name)) {

                // Each name-valued attribute is stored as its index in the matching name table. A
                // value that is not in the table leaves that frame field unset, except for
                // w:h-rule.
                FrameProperties frame = new FrameProperties();
                String dropcap = getAttributeValue(XML.Attr.w_drop_cap);
                if (dropcap != null) {
                    for (int i = 0; i < IFrameValue.DROP_CAP_NAMES.length; i++) {
                        if (IFrameValue.DROP_CAP_NAMES[i].equals(dropcap)) {
                            frame.setDropCap(i);
                            break;
                        }
                    }
                }
                // parseInteger's -1 also means "absent", so an attribute whose value really is -1
                // is ignored here and in the other parseInteger checks below.
                if (parseInteger(XML.Attr.w_lines) != -1) {
                    frame.setLines(parseInteger(XML.Attr.w_lines));
                }
                if (parseInteger(XML.Attr.w_w) != -1) {
                    frame.setW(parseInteger(XML.Attr.w_w));
                }
                if (parseInteger(XML.Attr.w_h) != -1) {
                    frame.setH(parseInteger(XML.Attr.w_h));
                }
                if (parseInteger(XML.Attr.w_vspace) != -1) {
                    frame.setVSpace(parseInteger(XML.Attr.w_vspace));
                }
                if (parseInteger(XML.Attr.w_hspace) != -1) {
                    frame.setHSpace(parseInteger(XML.Attr.w_hspace));
                }
                if (getAttributeValue(XML.Attr.w_wrap) != null) {
                    String warp = getAttributeValue(XML.Attr.w_wrap);
                    for (int i = 0; i < IFrameValue.WARP_STR.length; i++) {
                        if (IFrameValue.WARP_STR[i].equals(warp)) {
                            frame.setWrap(i);
                            break;
                        }
                    }
                }
                if (getAttributeValue(XML.Attr.w_hanchor) != null) {
                    String anchor = getAttributeValue(XML.Attr.w_hanchor);
                    for (int i = 0; i < IAnchor.ANCHOR_NAME.length; i++) {
                        if (IAnchor.ANCHOR_NAME[i].equals(anchor)) {
                            frame.setHanchor(i);
                            break;
                        }
                    }

                }
                if (getAttributeValue(XML.Attr.w_vanchor) != null) {
                    String anchor = getAttributeValue(XML.Attr.w_vanchor);
                    for (int i = 0; i < IAnchor.ANCHOR_NAME.length; i++) {
                        if (IAnchor.ANCHOR_NAME[i].equals(anchor)) {
                            frame.setVanchor(i);
                            break;
                        }
                    }

                }
                if (parseInteger(XML.Attr.w_x) != -1) {
                    frame.setX(parseInteger(XML.Attr.w_x));
                }
                if (getAttributeValue(XML.Attr.w_x_align) != null) {
                    String x = getAttributeValue(XML.Attr.w_x_align);
                    for (int i = 0; i < IAlign.X_ALIGN_NAME.length; i++) {
                        if (IAlign.X_ALIGN_NAME[i].equals(x)) {
                            frame.setXAlign(i);
                            break;
                        }
                    }
                }
                if (parseInteger(XML.Attr.w_y) != -1) {
                    frame.setY(parseInteger(XML.Attr.w_y));
                }
                if (getAttributeValue(XML.Attr.w_y_align) != null) {
                    String y = getAttributeValue(XML.Attr.w_y_align);
                    for (int i = 0; i < IAlign.Y_ALIGN_NAME.length; i++) {
                        if (IAlign.Y_ALIGN_NAME[i].equals(y)) {
                            frame.setYAlign(i);
                            break;
                        }
                    }
                }
                if (getAttributeValue(XML.Attr.w_h_rule) != null) {
                    String hrule = getAttributeValue(XML.Attr.w_h_rule);
                    boolean find = false;
                    for (int i = 0; i < IHeightRule.H_RULE_NAME.length; i++) {
                        if (IHeightRule.H_RULE_NAME[i].equals(hrule)) {
                            frame.setHRule(i);
                            find = true;
                            break;
                        }
                    }
                    // unknown rule falls back to rule 2
                    if (!find) {
                        frame.setHRule(2);
                    }
                }
                // Only a true value is recorded, and a false or missing w:anchor-lock leaves the
                // frame's default.
                if (parseOnOffType(XML.Attr.w_anchor_lock, false)) {
                    frame.setAnchorLock(true);
                }
                pPr.setFrameProperties(frame);
                close();
            } //----------Snap to grid---------------------------
            else if (XML.Tag.w_snapToGrid.equals(namespace, name)) {
                pPr.setSnapToGrid(parseOnOffType(XML.Attr.w_val, false));
                close();
            } //----------Paragraph Border properties---------------------------
            else if (XML.Tag.w_pBdr.equals(namespace, name)) {

                int bDepth = parser.getDepth();
                ParaBorder paraBdr = new ParaBorder();

                while (true) {

                    XML.Tag bTag = XML.Tag.w_pBdr;

                    if (!nextAndCheck$47f3fd0f(bDepth)) {
                        break;
                    }

                    namespace = parser.getNamespace();
                    name = parser.getName();

                    // The side index order is top 0, left 1, bottom 2, right 3. close() runs for
                    // every child, matched or not, rather than skip().
                    if (XML.Tag.w_top.equals(namespace, name)) {
                        paraBdr.addBorder(0, read_bdr());
                    } else if (XML.Tag.w_left.equals(namespace, name)) {
                        paraBdr.addBorder(1, read_bdr());
                    } else if (XML.Tag.w_bottom.equals(namespace, name)) {
                        paraBdr.addBorder(2, read_bdr());
                    } else if (XML.Tag.w_right.equals(namespace, name)) {
                        paraBdr.addBorder(3, read_bdr());
                    }
                    close();
                }
                // The border is attached even when no side was read.
                pPr.setBorder(paraBdr);
                close();
            } //----------Border Shade---------------------------
            else if (XML.Tag.w_shd.equals(namespace, name)) {
                pPr.setShdade(read_shd());
                close();
            } //----------Adjust right indent---------------------------
            else if (XML.Tag.w_adjustRightInd.equals(namespace, name)) {
                pPr.setAdjustRightInd(parseOnOffType(XML.Attr.w_val, false));
                close();
            } //----------Japanese mode text flow---------------------------
            else if (XML.Tag.w_kinsoku.equals(namespace, name)) {
                pPr.setKinsoku(parseOnOffType(XML.Attr.w_val, false));
                close();
            } //----------Allow Surrounding punctuation-----------------
            else if (XML.Tag.w_overflowPunct.equals(namespace, name)) {
                pPr.setOverflowPunct(parseOnOffType(XML.Attr.w_val, false));
                close();
            } //--------Top line punctuation---------------
            else if (XML.Tag.w_topLinePunct.equals(namespace, name)) {
                pPr.setTopLinePunct(parseOnOffType(XML.Attr.w_val, false));
                close();
            } //--------Enforce RTL Paragraph--------------------
            else if (XML.Tag.w_bidi.equals(namespace, name)) {
                pPr.setBidi(parseOnOffType(XML.Attr.w_val, false));
                close();
            } //----------Paragraph Indent---------------------------
            else if (XML.Tag.w_ind.equals(namespace, name)) {
                // Attributes are applied in this order and each overwrites the one before. A
                // *_chars value replaces the plain twip value, and hanging replaces firstLine. For
                // example, first-line=720 with hanging=360 stores -360.
                if (parseInteger(XML.Attr.w_left) != -1) {
                    pPr.setLeft(parseInteger(XML.Attr.w_left));
                }
                if (parseInteger(XML.Attr.w_left_chars) != -1) {
                    pPr.setLeft(getIndentCharValue(parseInteger(XML.Attr.w_left_chars)));
                }
                if (parseInteger(XML.Attr.w_right) != -1) {
                    pPr.setRight(parseInteger(XML.Attr.w_right));
                }
                if (parseInteger(XML.Attr.w_right_chars) != -1) {
                    pPr.setRight(getIndentCharValue(parseInteger(XML.Attr.w_right_chars)));
                }
                if (parseInteger(XML.Attr.w_first_line) != -1) {
                    pPr.setFirstLine(parseInteger(XML.Attr.w_first_line));
                }
                if (parseInteger(XML.Attr.w_first_line_chars) != -1) {
                    pPr.setFirstLineChars(parseInteger(XML.Attr.w_first_line_chars));
                    pPr.setFirstLine(getIndentCharValue(parseInteger(XML.Attr.w_first_line_chars)));
                }
                if (parseInteger(XML.Attr.w_hanging) != -1) {
                    pPr.setFirstLine(-parseInteger(XML.Attr.w_hanging));
                }
                if (parseInteger(XML.Attr.w_hanging_chars) != -1) {
                    pPr.setFirstLine(-getIndentCharValue(parseInteger(XML.Attr.w_hanging_chars)));
                }

                // An indent is dropped only when its magnitude is larger than page width plus the
                // margin on that side. With width 12240 and left margin 1800, left=15000 gives
                // 12240 - 15000 + 1800 = -960, so LEFT is removed; left=14000 gives 40 and is
                // kept. A section without properties falls back to the pooled defaults.
                if (topElement != null) {
                    // Get SectionProperties of the element
                    SectionProperties sectPr = doc.getPropertiesPool().getSectionProperties(topElement.attr);
                    // Get page width and indents
                    int pgWIDTH = (Integer) SectionProperties.WIDTH.defaultValue;
                    int pgMAR_LEFT = (Integer) SectionProperties.PGMAR_LEFT.defaultValue;
                    int pgMAR_RIGHT = (Integer) SectionProperties.PGMAR_RIGHT.defaultValue;
                    if (sectPr != null) {
                        pgWIDTH = sectPr.getWidth(true);
                        pgMAR_LEFT = sectPr.getLeft(true);
                        pgMAR_RIGHT = sectPr.getRight(true);
                    }
                    // Remove left, right, first line indents 
                    // if out of left or right area
                    if ((pgWIDTH - Math.abs(pPr.getLeft(true)) + pgMAR_LEFT) < 0) {
                        pPr.remove(ParagraphProperties.LEFT);
                    }
                    if (((pgWIDTH - Math.abs(pPr.getRight(true))) + pgMAR_RIGHT) < 0) {
                        pPr.remove(ParagraphProperties.RIGHT);
                    }
                    if ((pgWIDTH - Math.abs(pPr.getFirstLine(true)) + pgMAR_LEFT) < 0) {
                        pPr.remove(ParagraphProperties.FIRST_LINE);
                    }
                }
                close();
            } //----------Paragraph spacing---------------------------
            else if (XML.Tag.w_spacing.equals(namespace, name)) {
                int before = parseInteger(XML.Attr.w_before);
                if (before != -1) {
                    pPr.setSpacingBefore(before);
                }
                // before_lines and after_lines use the same doubling as the *_chars indents. They
                // are read after before and after, so they overwrite them.
                before = parseInteger(XML.Attr.w_before_lines);
                if (before != -1) {
                    pPr.setSpacingBefore(getIndentCharValue(before));
                }
                before = parseInteger(XML.Attr.w_after);
                if (before != -1) {
                    pPr.setSpacingAfter(before);
                }
                before = parseInteger(XML.Attr.w_after_lines);
                if (before != -1) {
                    pPr.setSpacingAfter(getIndentCharValue(before));
                }
                if (parseOnOffType(XML.Attr.w_before_autospacing, false)) {
                    pPr.setBeforeAutoSpacing(true);
                }
                if (parseOnOffType(XML.Attr.w_after_autospacing, false)) {
                    pPr.setAfterAutoSpacing(true);
                }
                // Line spacing reads the same XML.Attr.w_lines attribute that w:framePr uses for
                // its line count.
                int lineSpace = parseInteger(XML.Attr.w_lines);
                if (lineSpace != -1) {
                    pPr.setSpacingLine(lineSpace);
                }
                String space_name = getAttributeValue(XML.Attr.w_lines_rule);
                if (space_name != null) {
                    // A line rule not found in LINE_RULE_NAMES leaves the rule unset.
                    for (int i = 0; i < IParaLineSpacingValue.LINE_RULE_NAMES.length; i++) {
                        if (space_name.equals(IParaLineSpacingValue.LINE_RULE_NAMES[i])) {
                            pPr.setLineRule(i);
                            break;
                        }
                    }
                }
                close();
            } //-------- Contextual spacing------------------------
            else if (XML.Tag.w_contextualSpacing.equals(namespace, name)) {
                pPr.setContextualSpacing(parseOnOffType(XML.Attr.w_val, true));
                close();
            } // ------- Widow control ---------------
            else if (XML.Tag.w_widowControl.equals(namespace, name)) {
                pPr.setWidowControl(parseOnOffType(XML.Attr.w_val, false));
                close();
            }//--------------Asian Automatic space between East Asian text and Latin text-------------------------
            else if (XML.Tag.w_autoSpaceDE.equals(namespace, name)) {
                pPr.setAutoSpaceDE(parseOnOffType(XML.Attr.w_val, true));
                close();
            } //------------------automatic space between East Asian text and numbers.-------------------       		
            else if (XML.Tag.w_autoSpaceDN.equals(namespace, name)) {
                pPr.setAutoSpaceDN(parseOnOffType(XML.Attr.w_val, true));
                close();
            } //---------------- Keep lines together-----------------------------------
            else if (XML.Tag.w_keepLines.equals(namespace, name)) {
                pPr.setKeepLines(parseOnOffType(XML.Attr.w_val, true));
                close();
            }
            else if (XML.Tag.w_keepLines.equals(namespace, name)) {
                pPr.setKeepLines(parseOnOffType(XML.Attr.w_val, true));
                close();
            } //---------------Keep with next paragraph---------------------
            else if (XML.Tag.w_keepNext.equals(namespace, name)) {
                pPr.setKeepNext(parseOnOffType(XML.Attr.w_val, true));
                close();
            } //---------------Start new pages before the range of paragraphs-------------------------
            else if (XML.Tag.w_pageBreakBefore.equals(namespace, name)) {
                pPr.setPageBreakBefore(parseOnOffType(XML.Attr.w_val, true));
                close();
            } //---------------Does not automatically hyphenate the paragraph range-------------------------	    
            else if (XML.Tag.w_suppressAutoHyphens.equals(namespace, name)) {
                pPr.setSuppressAutoHyphens(parseOnOffType(XML.Attr.w_val, true));
                close();
            } //--------------- Suppress the line number display-------------------------   	
            else if (XML.Tag.w_suppressLineNumbers.equals(namespace, name)) {
                pPr.setSuppressLineNumbers(parseOnOffType(XML.Attr.w_val, true));
                close();
            } //--------------- Remove paragraphs to avoid overlap-------------------------
            else if (XML.Tag.w_suppressOverlap.equals(namespace, name)) {
                pPr.setSuppressOverlap(parseOnOffType(XML.Attr.w_val, true));
                close();
            } //----------Word wrap-------------------------
            else if (XML.Tag.w_wordWrap.equals(namespace, name)) {
                pPr.setWordWrap(parseOnOffType(XML.Attr.w_val, true));
                close();
            } //-------------------- map outline level to paragraph----------------------------
            else if (XML.Tag.w_outlineLvl.equals(namespace, name)) {
                int outline_Lvl = parseInteger(XML.Attr.w_val);

                // -1 counts as absent, so no outline level is stored.
                if (outline_Lvl != -1) {
                    pPr.setOutlineLvl(parseInteger(XML.Attr.w_val));
                }
                close();
            } //--------------------- Add tab-stop-------------------------;
            else if (XML.Tag.w_tabs.equals(namespace, name)) {
                Tabs tabs = new Tabs();
                int tabsDepth = parser.getDepth();

                while (true) {

                    XML.Tag tabsTag = XML.Tag.w_tabs;

                    if (!nextAndCheck$47f3fd0f(tabsDepth)) {
                        break;
                    }

                    namespace = parser.getNamespace();
                    name = parser.getName();

                    if (XML.Tag.w_tab.equals(namespace, name)) {

                        Tab tab = new Tab();

                        if (isAttributeDefined(XML.Attr.w_val)) {

                            String value = getAttributeValue(XML.Attr.w_val);

                            if (value != null) {
                                // Alignment codes are left 0, center 1, right 2, decimal 3, bar 4,
                                // list 5 and clear 6. The leader check below depends on 6 meaning
                                // clear. An unknown value is only logged, and the tab keeps its
                                // default alignment.
                                if (value.equals("left")) {
                                    tab.setAlignment(0);
                                } else if (value.equals("center")) {
                                    tab.setAlignment(1);
                                } else if (value.equals("right")) {
                                    tab.setAlignment(2);
                                } else if (value.equals("decimal")) {
                                    tab.setAlignment(3);
                                } else if (value.equals("bar")) {
                                    tab.setAlignment(4);
                                } else if (value.equals("list")) {
                                    tab.setAlignment(5);
                                } else if (value.equals("clear")) {
                                    tab.setAlignment(6);
                                } else {
                                    TFLog.debug(TFLog.Category.WRITE,
                                            "이상한 tab align 값이 들어온다");
                                }
                            }
                        }
                        //set Leader unless the tab is cleared
                        if (tab.getAlignment() != 6) {
                            if (isAttributeDefined(XML.Attr.w_leader)) {
                                String lead = getAttributeValue(XML.Attr.w_leader);
                                for (int i = 0; i < ITabValue.LEAD_STR.length; i++) {
                                    if (ITabValue.LEAD_STR[i].equals(lead)) {
                                        tab.setLeader(i);
                                        break;
                                    }

                                }
                            }
                        }
                        //set pos	
                        if (parseInteger(XML.Attr.w_pos) != -1) {
                            tab.setPosition(parseInteger(XML.Attr.w_pos));
                        }

                        tabs.addTab(tab);
                        close();
                    } else {
                        // Children other than w:tab are skipped whole, so any nested content is
                        // consumed.
                        skip(null, null);
                    }
                }
                // The Tabs object is attached even when it holds no tab.
                pPr.setTabs(tabs);
                close();
            } //--------------------- Conditional formatting style-------------------------
            else if (XML.Tag.w_cnfStyle.equals(namespace, name)) {
                pPr.setCnfStyle(getAttributeValue(XML.Attr.w_val));
                close();
            } //---------------- aml ---------------------
            else if (XML.Tag.aml_annotation.equals(namespace, name)) {
                read_aml_annotation(pPr);
            }
            else {
                // Unknown children are skipped whole, which keeps the parser aligned for the next
                // sibling.
                skip(namespace, name);
            }
        }
        // number is reused, and from here on it holds the pool index rather than an alignment
        // code.
        number = doc.getPropertiesPool().addParagraphProperties(pPr);
        return number;
    }

    /**
     * Doubles the count with integer arithmetic, so 150 gives 300 and 3 gives 6. The multiply
     * overflows once charCount goes above about 10.7 million.
     */
    private static int getIndentCharValue(int charCount) {
        return ((charCount * 200) / 100);
    }

    /**
     * Acts only when the parser is on a w:fldChar start tag. It adds a start, separate or end
     * field run to the parent of paraRun.
     */
    private void read_fldChar(Story.Element paraRun) throws IOException, XmlPullParserException {
        String namespace = parser.getNamespace();
        String name = parser.getName();
        int depth = 0;

        if (name.equals(XML.Tag.w_fldChar.name)) {
            String instruction;
            depth = parser.getDepth();
            int i;

            instruction = getAttributeValue(XML.Attr.w_fldCharType);
            // w:fldCharType must be present, because calling equals on a null value throws
            // NullPointerException. Other values create no run, but the children are still read.
            if (instruction.equals("begin")) {
                createFieldRun(paraRun.parent, "start",
                        IDelimiterSymbols.SPECIAL_STRING);
            } else if (instruction.equals("separate")) {
                createFieldRun(paraRun.parent, "separate",
                        IDelimiterSymbols.SPECIAL_STRING);
                // Marks that the runs which follow are field results, until the end marker
                // arrives.
                isResultField = true;
            } else if (instruction.equals("end")) {
                createFieldRun(paraRun.parent, "end",
                        IDelimiterSymbols.SPECIAL_STRING);
                //수식필드 분석이 끝났으므로 정리함.
                initFieldValues();
            }

            while (true) {

                XML.Tag w_fldChar = XML.Tag.w_fldChar;

                if (!nextAndCheck$47f3fd0f(depth)) {
                    break;
                }
                namespace = parser.getNamespace();
                name = parser.getName();

                if (XML.Tag.w_fldData.equals(namespace, name)) {
                    char[] data;
                    StringBuffer buffer;

                    next();

                    // keep the field data without whitespace
                    data = parser.getText().toCharArray();
                    buffer = new StringBuffer(data.length);
                    for (i = 0; i < data.length; i++) {
                        if (!Character.isWhitespace(data[i])) {
                            buffer.append(data[i]);
                        }
                    }

                    // The last element of the parent is taken as the field run, so this relies on
                    // the createFieldRun call above. The parent must hold at least one element.
                    Story.Element topElement = paraRun.parent;
                    int number = topElement.getElement(topElement.getElementCount() - 1).attr;
                    paraRun.getPropertiesPool().getRunProperties(number).getFieldProperties().setData(buffer.toString());
                    // Closes w:fldData after its text has been read.
                    close();
                }
            }
        }
    }
}
