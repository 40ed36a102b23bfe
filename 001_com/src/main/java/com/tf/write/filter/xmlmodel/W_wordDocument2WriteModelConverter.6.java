package com.tf.write.filter.xmlmodel;

import com.tf.drawing.IShape;
import com.tf.write.constant.IDelimiterSymbols;
import com.tf.write.filter.IFastLoadingImporter;
import com.tf.write.filter.drawing.IVmlModel;
import com.tf.write.filter.xmlmodel.aml.AML_annotation;
import com.tf.write.filter.xmlmodel.vml.V_textbox;
import com.tf.write.filter.xmlmodel.w.BorderSide;
import com.tf.write.filter.xmlmodel.w.IParaLevelElement;
import com.tf.write.filter.xmlmodel.w.IRunContent;
import com.tf.write.filter.xmlmodel.w.IRunLevelElement;
import com.tf.write.filter.xmlmodel.w.W_col;
import com.tf.write.filter.xmlmodel.w.W_cols;
import com.tf.write.filter.xmlmodel.w.W_docGrid;
import com.tf.write.filter.xmlmodel.w.W_endnotePr;
import com.tf.write.filter.xmlmodel.w.W_footnote;
import com.tf.write.filter.xmlmodel.w.W_footnotePr;
import com.tf.write.filter.xmlmodel.w.W_hdr;
import com.tf.write.filter.xmlmodel.w.W_lnNumType;
import com.tf.write.filter.xmlmodel.w.W_paperSrc;
import com.tf.write.filter.xmlmodel.w.W_pgBorders;
import com.tf.write.filter.xmlmodel.w.W_pgMar;
import com.tf.write.filter.xmlmodel.w.W_pgNumType;
import com.tf.write.filter.xmlmodel.w.W_pgSz;
import com.tf.write.filter.xmlmodel.w.W_r;
import com.tf.write.filter.xmlmodel.w.W_rPr;
import com.tf.write.filter.xmlmodel.w.W_rt;
import com.tf.write.filter.xmlmodel.w.W_ruby;
import com.tf.write.filter.xmlmodel.w.W_rubyBase;
import com.tf.write.filter.xmlmodel.w.W_rubyPr;
import com.tf.write.filter.xmlmodel.w.W_sectPr;
import com.tf.write.filter.xmlmodel.w.W_t;
import com.tf.write.filter.xmlmodel.w.W_textFlow;
import com.tf.write.filter.xmlmodel.w.W_vAlign;
import com.tf.write.filter.xmlmodel.w.W_wordDocument;
import com.tf.write.model.Document;
import com.tf.write.model.DrawingClientTextBox;
import com.tf.write.model.FtnEdnStory;
import com.tf.write.model.HdrFtrStory;
import com.tf.write.model.Story;
import com.tf.write.model.XML;
import com.tf.write.model.properties.RunProperties;
import com.tf.write.model.properties.SectionProperties;
import com.tf.write.model.struct.Border;
import com.tf.write.model.struct.Col;
import com.tf.write.model.struct.Cols;
import com.tf.write.model.struct.PageBorder;
import com.tf.write.model.util.ModelUtils;
import java.util.Enumeration;

public final class W_wordDocument2WriteModelConverter implements IFastLoadingImporter {

    /** textBox에 대한 content를 생성하여 적용한다. */
    private void processTextBoxStory(IVmlModel imodel, Story.Element parent, RunProperties rpr,
            W_wordDocument _w_wordDocument, boolean isHWPConversion) {
        if (imodel.getChildCount() == 0) { // leaf
            V_textbox vtextbox = imodel.get_textbox();
            if (vtextbox != null) {
                int txbxID = parent.story.document.newStory(XML.Tag.w_txbxContent);
                Story wStory = parent.story.document.getStory(txbxID);
                IShape shape = imodel.getShape();
                DrawingClientTextBox clientTextBox = new DrawingClientTextBox(shape);
                clientTextBox.setTextBoxStory(txbxID);
                shape.setClientTextbox(clientTextBox);
                // rpr is shared across the whole recursion, so in a group shape holding several
                // textboxes it ends up with the story ID of the last leaf visited.
                rpr.setStoryID(txbxID);
                IParaLevelElement[] pElems = vtextbox.getParaLevelElement();
                for (IParaLevelElement elem : pElems) {
                    convertParaLevelElement(_w_wordDocument, elem, wStory.getContentRootElement(), isHWPConversion);
                }
                // A textbox with no paragraphs still needs the default story structure, so that
                // the new story is never left with zero length.
                if (wStory.getLength() == 0) {
                    ModelUtils.createDefaultStructForStory(wStory);
                }
            }
        } else {
            int childCnt = imodel.getChildCount();
            for (int i = 0; i < childCnt; i++) {
                processTextBoxStory(imodel.getChild(i), parent, rpr, _w_wordDocument, isHWPConversion);
            }
        }
    }

    private void convertFtnEdnStory(FtnEdnStory _ftnEdnStory, W_footnote _w_footnote,
            W_wordDocument _w_wordDocument, boolean isHWPConversion) {
        // The footnote's suppressRef flag is copied before its paragraphs are converted into the
        // story's content root.
        _ftnEdnStory.suppressRef = _w_footnote._suppressRef;
        for (IParaLevelElement elem : _w_footnote.getParaLevelElement()) {
            convertParaLevelElement(_w_wordDocument, elem, _ftnEdnStory.getContentRootElement(),
                    isHWPConversion);
        }
    }

    private void convertRuby(W_wordDocument _w_wordDocument, W_ruby _w_ruby, Story.Element _parent, boolean isHWPConversion,
            RunProperties rpr) {
        // Ruby is emitted as an EQ field: a start run, instruction runs, then an end run. Every
        // run added below goes to the same parent, in order, so the start, instruction and end
        // runs must stay in this sequence.
        createFieldRun(_parent, "start", IDelimiterSymbols.SPECIAL_STRING, rpr.clone());
        StringBuilder instrTextValue = new StringBuilder("Eq".toUpperCase());
        int hps_two_forsp = -1;
        int rubyAlign = 0;
        W_rubyPr _w_rubyPr = _w_ruby._rubyPr;
        if (_w_rubyPr != null) {
            Integer ralign = _w_rubyPr.get_rubyAlign();
            rubyAlign = (ralign != null) ? ralign.intValue() : 0;
            instrTextValue.append(" \\* jc" + rubyAlign);
            String fName = rpr.getFontName(_parent.story.document);
            instrTextValue.append(" \\* \"Font:" + fName + "\"");
            Float hps = _w_rubyPr.get_hps();
            if (hps != null) {
                hps_two_forsp = hps.intValue() * 2;
            }
            // hps_two_forsp is still -1 here when hps is absent, so the field code then carries
            // "hps-1".
            instrTextValue.append(" \\* hps" + hps_two_forsp);
            Float hpsRaise = _w_rubyPr.get_hpsRaise();
            if (hpsRaise != null) {
                hps_two_forsp = hpsRaise.intValue();
            }
            Float hpsBaseText = _w_rubyPr.get_hpsBaseText();
            if (hpsBaseText != null) {
                hpsBaseText.intValue();
            }
            _w_rubyPr.get_lid();
        }
        W_rt _w_rt = _w_ruby._rt;
        if (_w_rt != null) {
            instrTextValue.append(" \\o");
            // An alignment of 0, or a value outside 1 to 4, adds no alignment switch. Values 1 and
            // 2 both map to \ad.
            if (rubyAlign != 0) {
                switch (rubyAlign) {
                case 1:
                case 2:
                    instrTextValue.append("\\ad");
                    break;
                case 3:
                    instrTextValue.append("\\al");
                    break;
                case 4:
                    instrTextValue.append("\\ar");
                    break;
                default:
                    break;
                }
            }
            instrTextValue.append("(\\s\\up ").append(hps_two_forsp + "(");
            createFieldRun(_parent, "instruction", instrTextValue.toString(), rpr.clone());
            // Only W_t contents of W_r runs are copied, each with the run's own properties, or
            // with empty properties when it has no rPr. All other run-level elements and run
            // contents are dropped.
            for (int iRun = 0; iRun < _w_rt.getRunCount(); iRun++) {
                IRunLevelElement _w_runLevelElem = _w_rt.getRunElt(iRun);
                if (_w_runLevelElem instanceof W_r) {
                    W_r _w_r = (W_r) _w_runLevelElem;
                    W_rPr _w_rPr = _w_r.get_rPr();
                    // These run properties are built from the ruby's own rPr and are passed
                    // without cloning, unlike the shared rpr, which is cloned for every field run.
                    RunProperties rpr_$
                    = (_w_rPr != null) ? createRunPr(_w_wordDocument, _parent.story.document, _w_rPr,
                            _parent, isHWPConversion) : new RunProperties();
                    IRunContent[] irCs = _w_r.contents;
                    if (irCs != null) {
                        for (int a = 0; a < irCs.length; a++) {
                            IRunContent irc = irCs[a];
                            if (irc != null && irc instanceof W_t) {
                                W_t _w_t = (W_t) irc;
                                String val = _w_t.get_text();
                                if (val != null) {
                                    createFieldRun(_parent, "instruction", val, rpr_$);
                                }
                            }
                        }
                    }
                }
            }
            createFieldRun(_parent, "instruction", "),", rpr.clone());
        }
        W_rubyBase _w_rubyBase = _w_ruby._rubyBase;
        if (_w_rubyBase != null) {
            for (int iRun = 0; iRun < _w_rubyBase.getRunCount(); iRun++) {
                IRunLevelElement _w_runLevelElem = _w_rubyBase.getRunElt(iRun);
                if (_w_runLevelElem instanceof W_r) {
                    W_r _w_r = (W_r) _w_runLevelElem;
                    W_rPr _w_rPr = _w_r.get_rPr();
                    RunProperties rpr_$
                    = (_w_rPr != null) ? createRunPr(_w_wordDocument, _parent.story.document, _w_rPr,
                            _parent, isHWPConversion) : new RunProperties();
                    IRunContent[] irCs = _w_r.contents;
                    if (irCs != null) {
                        for (int a = 0; a < irCs.length; a++) {
                            IRunContent irc = irCs[a];
                            if (irc != null && irc instanceof W_t) {
                                W_t _w_t = (W_t) irc;
                                String val = _w_t.get_text();
                                if (val != null) {
                                    createFieldRun(_parent, "instruction", val, rpr_$);
                                }
                            }
                        }
                    }
                }
            }
            // This closes the \o group. When there is no rt but a rubyBase exists, this
            // parenthesis is still written although no opening one was emitted.
            createFieldRun(_parent, "instruction", ")", rpr.clone());
        }
        createFieldRun(_parent, "end", IDelimiterSymbols.SPECIAL_STRING, rpr.clone());
    }

    /**
     * SectionProperties 생성
     */
    private SectionProperties createSectionPr(W_wordDocument _w_wordDocument, W_sectPr _w_sectPr, Story.Element _parent,
            boolean isHWPConversion) {
        SectionProperties sectPr = new SectionProperties();
        // Each header and footer becomes its own HdrFtrStory in the document. setHdrFtrInSectPr
        // then places it in the section according to the story's type.
        for (W_hdr hdr : _w_sectPr.get_headers()) {
            int hdrFtrId = createHeaderOrFooter(_w_wordDocument, _parent, hdr, XML.Tag.w_hdr, isHWPConversion);
            HdrFtrStory hdrFtrStr = (HdrFtrStory) _parent.story.document.getStory(hdrFtrId);
            setHdrFtrInSectPr(sectPr, hdrFtrStr);
        }
        for (W_hdr hdr : _w_sectPr.get_footers()) {
            int hdrFtrId = createHeaderOrFooter(_w_wordDocument, _parent, hdr, XML.Tag.w_ftr, isHWPConversion);
            HdrFtrStory hdrFtrStr = (HdrFtrStory) _parent.story.document.getStory(hdrFtrId);
            setHdrFtrInSectPr(sectPr, hdrFtrStr);
        }
        W_footnotePr _w_footnotePr = _w_sectPr.get_footnotePr();
        if (_w_footnotePr != null) {
            int footProp = createFootEndNotePr(_parent, _w_footnotePr, XML.Tag.w_footnotePr);
            sectPr.setFootNoteProp(footProp);
        }
        W_endnotePr _w_endnotePr = _w_sectPr.get_endnotePr();
        if (_w_endnotePr != null) {
            int footProp = createFootEndNotePr(_parent, _w_endnotePr, XML.Tag.w_endnotePr);
            sectPr.setEndNoteProp(footProp);
        }
        Integer type = _w_sectPr.get_type();
        if (type != null) {
            sectPr.setBreakType(type);
        }
        W_pgSz _w_pgSz = _w_sectPr.get_pgSz();
        if (_w_pgSz != null) {
            Integer width = _w_pgSz.get_w();
            if (width != null) {
                sectPr.setWidth(width);
            }
            Integer height = _w_pgSz.get_h();
            if (height != null) {
                sectPr.setHeight(height);
            }
            Integer orient = _w_pgSz.get_orient();
            if (orient != null) {
                sectPr.setOrient(orient);
            }
            Integer code = _w_pgSz.get_code();
            if (code != null) {
                sectPr.setCode(code);
            }
        }
        W_pgMar _w_pgMar = _w_sectPr.get_pgMar();
        if (_w_pgMar != null) {
            Integer top = _w_pgMar.get_top();
            if (top != null) {
                sectPr.setTop(top);
            }
            Integer left = _w_pgMar.get_left();
            if (left != null) {
                sectPr.setLeft(left);
            }
            Integer right = _w_pgMar.get_right();
            if (right != null) {
                sectPr.setRight(right);
            }
            Integer bottom = _w_pgMar.get_bottom();
            if (bottom != null) {
                sectPr.setBottom(bottom);
            }
            Integer header = _w_pgMar.get_header();
            if (header != null) {
                sectPr.setHeaderMargin(header);
            }
            Integer footer = _w_pgMar.get_footer();
            if (footer != null) {
                sectPr.setFooteMargin(footer);
            }
            Integer gutter = _w_pgMar.get_gutter();
            if (gutter != null) {
                sectPr.setGutterMargin(gutter);
            }
        }
        W_paperSrc _w_paperSrc = _w_sectPr.get_paperSrc();
        if (_w_paperSrc != null) {
            Integer first = _w_paperSrc.get_first();
            if (first != null) {
                sectPr.setPaperSrcFirst(first);
            }
            Integer other = _w_paperSrc.get_other();
            if (other != null) {
                sectPr.setPaperSrcOther(other);
            }
        }
        W_pgBorders _w_pgBorders = _w_sectPr.get_pgBorders();
        if (_w_pgBorders != null) {
            PageBorder pageBorder = new PageBorder();
            Integer zOrder = _w_pgBorders.get_z_order();
            if (zOrder != null) {
                pageBorder._zorder = zOrder;
            }
            Integer display = _w_pgBorders.get_display();
            if (display != null) {
                pageBorder._display = display;
            }
            Integer offsetFrom = _w_pgBorders.get_offset_from();
            if (offsetFrom != null) {
                pageBorder._offsetFrom = offsetFrom;
            }
            // border slots: 0 top, 1 left, 2 bottom, 3 right
            BorderSide _w_borderSide = _w_pgBorders.getTopBorder();
            if (_w_borderSide != null) {
                Border border = createBorder(_w_borderSide);
                pageBorder.borders[0] = border;
            }
            _w_borderSide = _w_pgBorders.getLeftBorder();
            if (_w_borderSide != null) {
                Border border = createBorder(_w_borderSide);
                pageBorder.borders[1] = border;
            }
            _w_borderSide = _w_pgBorders.getRightBorder();
            if (_w_borderSide != null) {
                Border border = createBorder(_w_borderSide);
                pageBorder.borders[3] = border;
            }
            _w_borderSide = _w_pgBorders.getBottomBorder();
            if (_w_borderSide != null) {
                Border border = createBorder(_w_borderSide);
                pageBorder.borders[2] = border;
            }
            sectPr.setBorder(pageBorder);
        }
        W_lnNumType _w_lnNumType = _w_sectPr.get_lnNumType();
        if (_w_lnNumType != null) {
            Integer countBy = _w_lnNumType.get_count_by();
            if (countBy != null) {
                sectPr.setLnNumCountBy(countBy);
            }
            Integer start = _w_lnNumType.get_start();
            if (start != null) {
                sectPr.setLnNumStart(start);
            }
            Integer distance = _w_lnNumType.get_distance();
            if (distance != null) {
                sectPr.setLnNumDistance(distance);
            }
            Integer restart = _w_lnNumType.get_restart();
            if (restart != null) {
                sectPr.setLnNumReStart(restart);
            }
        }
        W_pgNumType _w_pgNumType = _w_sectPr.get_pgNumType();
        if (_w_pgNumType != null) {
            Integer fmt = _w_pgNumType.get_fmt();
            if (fmt != null) {
                sectPr.setPageNumTypeFormat(fmt);
            }
            Integer start = _w_pgNumType.get_start();
            if (start != null) {
                sectPr.setPageNumTypeStart(start);
            }
            Integer chap_style = _w_pgNumType.get_chap_style();
            if (chap_style != null) {
                sectPr.setPageNumTypeChapStyle(chap_style);
            }
            Integer chap_sep = _w_pgNumType.get_chap_sep();
            if (chap_sep != null) {
                sectPr.setPageNumTypeChapSep(chap_sep);
            }
        }
        W_cols _w_cols = _w_sectPr.get_cols();
        if (_w_cols != null) {
            Cols cols = new Cols();
            Integer num = _w_cols.get_num();
            if (num != null) {
                cols.setNum(num.intValue());
            }
            Boolean sep = _w_cols.get_sep();
            if (sep != null) {
                cols.setSep(sep.booleanValue());
            } else {
                cols.setSep(false);
            }
            Integer space = _w_cols.get_space();
            if (space != null) {
                cols.setSpace(space.intValue());
            }
            Boolean equalWidth = _w_cols.get_equalWidth();
            if (equalWidth != null) {
                cols.setEqualWidth(equalWidth.booleanValue());
            }
            Enumeration _enum = _w_cols.elements();
            W_col _w_col = null;
            while (_enum.hasMoreElements()) {
                _w_col = (W_col) _enum.nextElement();
                int width = _w_col.get_w();
                int space_col = _w_col.get_space();
                // A value of -1 marks an absent width or space. A column is kept when either one
                // is present, and then both values, including any -1, are stored.
                if (width != -1 || space_col != -1) {
                    Col col = new Col();
                    col.setW(width);
                    col.setSpace(space_col);
                    cols.addCol(col);
                }
            }
            sectPr.setCols(cols);
        }
        Boolean formProt = _w_sectPr.get_formProt();
        if (formProt != null) {
            sectPr.setFormProt(formProt);
        }
        W_vAlign _w_vAlign = _w_sectPr.get_vAlign();
        if (_w_vAlign != null) {
            Integer w_vAlign = _w_vAlign.get_val();
            if (w_vAlign != null) {
                sectPr.setVAlign(w_vAlign.intValue());
            } else {
                sectPr.setVAlign(3);
            }
        }
        Boolean noEndnote = _w_sectPr.get_noEndnote();
        if (noEndnote != null) {
            sectPr.setNoEndNote(noEndnote);
        }
        Boolean titlePg = _w_sectPr.get_titlePg();
        if (titlePg != null) {
            sectPr.setTitlePg(titlePg);
        }
        W_textFlow _w_textFlow = _w_sectPr.get_textFlow();
        if (_w_textFlow != null) {
            Integer w_textFlow = _w_textFlow.get_val();
            if (w_textFlow != null) {
                sectPr.setTextFlow(w_textFlow);
            }
        }
        Boolean bidi = _w_sectPr.get_bidi();
        if (bidi != null) {
            sectPr.setBidi(bidi);
        }
        Boolean rtlGutter = _w_sectPr.get_rtlGutter();
        if (rtlGutter != null) {
            sectPr.setRtlGutter(rtlGutter);
        }
        W_docGrid _w_docGrid = _w_sectPr.get_docGrid();
        if (_w_docGrid != null) {
            Integer type_docGrid = _w_docGrid.get_type();
            if (type_docGrid != null) {
                sectPr.setDocGridType(type_docGrid);
            }
            Integer linePitch = _w_docGrid.get_line_pitch();
            if (linePitch != null) {
                sectPr.setDocGridLine(linePitch);
            }
            Integer char_space = _w_docGrid.get_char_space();
            if (char_space != null) {
                sectPr.setDocGridChar(char_space);
            }
        }
        AML_annotation _aml_annotation = _w_sectPr.get_annotation();
        if (_aml_annotation != null) {
            // Annotation properties are applied last, to the already populated sectPr.
            createAnnotationProperties(_w_wordDocument, _aml_annotation, sectPr, _parent, _parent.story.document, _w_sectPr, isHWPConversion);
        }
        return sectPr;
    }

    /** header/footer 생성 */
    private int createHeaderOrFooter(W_wordDocument _w_wordDocument, Story.Element parent, W_hdr _w_hdr, XML.Tag storyTag,
            boolean isHWPConversion) {
        // hdr의 type을 가져온다.
        int type = _w_hdr._type;
        Document _document = parent.story.document;
        int storyId = _document.newStory(storyTag);
        HdrFtrStory story = (HdrFtrStory) _document.getStory(storyId);
        story.type = type;
        Story.Element documentElement = story.getContentRootElement();
        // paragraph element를 가져온다.
        IParaLevelElement[] _pElems = _w_hdr.getParaLevelElement();
        for (IParaLevelElement pElem : _pElems) {
            convertParaLevelElement(_w_wordDocument, pElem, documentElement, isHWPConversion);
        }
        return storyId;
    }
}
