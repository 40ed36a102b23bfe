package com.tf.write.filter.xmlmodel;

import com.tf.base.TFLog;
import com.tf.write.constant.IDelimiterSymbols;
import com.tf.write.filter.Debug;
import com.tf.write.filter.IFastLoadingImporter;
import com.tf.write.filter.drawing.IVmlModel;
import com.tf.write.filter.drawing.W_pict;
import com.tf.write.filter.xmlmodel.aml.AML_annotation;
import com.tf.write.filter.xmlmodel.aml.AML_content;
import com.tf.write.filter.xmlmodel.aml.HParaContent;
import com.tf.write.filter.xmlmodel.aml.HRunComment;
import com.tf.write.filter.xmlmodel.aml.HRunContent;
import com.tf.write.filter.xmlmodel.aml.HRunContentComment;
import com.tf.write.filter.xmlmodel.aml.HRunDeletion;
import com.tf.write.filter.xmlmodel.aml.HRunEndBookmark;
import com.tf.write.filter.xmlmodel.aml.HRunEndComment;
import com.tf.write.filter.xmlmodel.aml.HRunFormatting;
import com.tf.write.filter.xmlmodel.aml.HRunInsertion;
import com.tf.write.filter.xmlmodel.aml.HRunStartBookmark;
import com.tf.write.filter.xmlmodel.aml.HRunStartComment;
import com.tf.write.filter.xmlmodel.vml.IPictContent;
import com.tf.write.filter.xmlmodel.w.HDate;
import com.tf.write.filter.xmlmodel.w.HHyperLinkBookmark;
import com.tf.write.filter.xmlmodel.w.HHyperLinkFile;
import com.tf.write.filter.xmlmodel.w.HHyperLinkMail;
import com.tf.write.filter.xmlmodel.w.HHyperLinkWeb;
import com.tf.write.filter.xmlmodel.w.INote;
import com.tf.write.filter.xmlmodel.w.IParaLevelElement;
import com.tf.write.filter.xmlmodel.w.IRunContent;
import com.tf.write.filter.xmlmodel.w.IRunLevelElement;
import com.tf.write.filter.xmlmodel.w.W_delInstrText;
import com.tf.write.filter.xmlmodel.w.W_delText;
import com.tf.write.filter.xmlmodel.w.W_endnote;
import com.tf.write.filter.xmlmodel.w.W_fldChar;
import com.tf.write.filter.xmlmodel.w.W_fldSimple;
import com.tf.write.filter.xmlmodel.w.W_footnote;
import com.tf.write.filter.xmlmodel.w.W_hlink;
import com.tf.write.filter.xmlmodel.w.W_instrText2;
import com.tf.write.filter.xmlmodel.w.W_r;
import com.tf.write.filter.xmlmodel.w.W_rPr;
import com.tf.write.filter.xmlmodel.w.W_ruby;
import com.tf.write.filter.xmlmodel.w.W_sym;
import com.tf.write.filter.xmlmodel.w.W_t;
import com.tf.write.filter.xmlmodel.w.W_tab;
import com.tf.write.filter.xmlmodel.w.W_wordDocument;
import com.tf.write.model.CommentStory;
import com.tf.write.model.Document;
import com.tf.write.model.FtnEdnStory;
import com.tf.write.model.PropertiesPool;
import com.tf.write.model.Story;
import com.tf.write.model.XML;
import com.tf.write.model.bookmark.BookMark;
import com.tf.write.model.properties.AnnotationProperties;
import com.tf.write.model.properties.FieldProperties;
import com.tf.write.model.properties.Properties;
import com.tf.write.model.properties.RunProperties;
import com.tf.write.model.struct.RTab;
import com.tf.write.model.struct.Symbol;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class W_wordDocument2WriteModelConverter implements IFastLoadingImporter {

    private HashMap<Integer, Integer> commentMap = new HashMap<Integer, Integer>();
    private HashMap<Integer, Integer> bookMarkMap = new HashMap<Integer, Integer>();

    private boolean isResultText = false;

    /**
     * Converts a run-level element into leaf elements of the given parent.
     */
    private void convertRunLevelElement(W_wordDocument document, IRunLevelElement el, RunProperties rpr, Story.Element parent, boolean isTxtBox) {
        Story.LeafElement leafEl = parent.story.createLeafElement(XML.Tag.w_r, parent);
        Document doc = leafEl.story.document;

        if (el instanceof W_r) {

            W_r wr = (W_r) el;
            IRunContent[] r_contents = wr.contents;
            W_rPr wr_rpr = wr.get_rPr();

            RunProperties tmp_rpr = null;
            if (wr_rpr != null)
                tmp_rpr = createRunPr(document, doc, wr_rpr, parent, isTxtBox);
            else
                tmp_rpr = new RunProperties();

            // Inherited properties from an enclosing hyperlink, field, insertion or deletion are
            // copied over the run's own properties, so on a key clash the inherited value wins.
            // The run's own annotation properties are kept and chained to the inherited ones as
            // their parent, because the copy loop would otherwise replace them.
            if (rpr != null) {
                AnnotationProperties prevAnnotProp = tmp_rpr.getAnnotationProperties();

                if (prevAnnotProp != null)
                    prevAnnotProp.setParentProp(rpr.getAnnotationProperties());

                Enumeration<Properties.Key> rprIt = rpr.getProperties();

                while (rprIt.hasMoreElements()) {
                    Properties.Key rprKey = rprIt.nextElement();
                    tmp_rpr.put(rprKey, rpr.get(rprKey));
                }

                if (prevAnnotProp != null) {
                    tmp_rpr.setAnnotationProperties(prevAnnotProp);
                }
            }

            // set separator
            Boolean separator = wr.get_separator();

            if (separator != null)
                tmp_rpr.setSeparator(separator);

            // set break run
            Integer softline = wr.get_br_type();
            // The clear value is read but not applied to the break run.
            wr.get_br_clear();

            // Break types map to run types as 0 to 6, 1 to 4 and 2 to 8. Any other value asserts
            // and leaves the default of 4.
            if (softline != null) {
                int type = 4;

                if (softline == null) {
                    type = 4;
                } else {
                    switch (softline) {
                        case 0:
                            type = 6;
                            break;

                        case 1:
                            type = 4;
                            break;

                        case 2:
                            type = 8;
                            break;

                        default:
                            Debug.ASSERT(false, true);
                    }
                }
                // TODO clear set하는 부분도 필요하다

                tmp_rpr.setRunType(type);
                // The break is written through the current leaf, so a run that also has text
                // content gets the break character first.
                leafEl.attr = leafEl.getPropertiesPool().addRunProperties(tmp_rpr);

                addRun(parent, leafEl, IDelimiterSymbols.SOFTBREAK_STRING);
            }

            // Footnote and endnote references get a new story that receives the note paragraphs.
            // The marker's start and end offsets are stored only after the marker character has
            // been added, so they point at the marker itself.
            if (wr.get_footnote() != null) {
                W_footnote footnote = wr.get_footnote();
                tmp_rpr.setRunType(11);
                tmp_rpr.setStoryID(doc.newStory(XML.Tag.w_footnote));
                leafEl.attr = doc.getPropertiesPool().addRunProperties(tmp_rpr);

                FtnEdnStory ftnStory = (FtnEdnStory) doc.getStory(tmp_rpr.getStoryID());

                Boolean suppressRef = footnote._suppressRef;
                if (suppressRef != null)
                    ftnStory.suppressRef = suppressRef;

                for (IParaLevelElement paraLevelEl : footnote.getParaLevelElement()) {
                    convertParaLevelElement(document, paraLevelEl, ftnStory.getContentRootElement(), isTxtBox);
                }

                addRun(parent, leafEl, IDelimiterSymbols.SPECIAL_STRING);

                ftnStory.tempP0 = leafEl.getStartOffset();
                ftnStory.tempP1 = leafEl.getEndOffset();

                // start a new leaf for the following runs
                leafEl = parent.story.createLeafElement(XML.Tag.w_r, parent);
            }

            if (wr.get_endnote() != null) {
                W_endnote endnote = wr.get_endnote();
                tmp_rpr.setRunType(12);
                tmp_rpr.setStoryID(doc.newStory(XML.Tag.w_endnote));
                leafEl.attr = doc.getPropertiesPool().addRunProperties(tmp_rpr);

                FtnEdnStory ednStory = (FtnEdnStory) doc.getStory(tmp_rpr.getStoryID());

                Boolean suppressRef = endnote._suppressRef;
                if (suppressRef != null)
                    ednStory.suppressRef = suppressRef;

                for (IParaLevelElement paraLevelEl : endnote.getParaLevelElement()) {
                    convertParaLevelElement(document, paraLevelEl, ednStory.getContentRootElement(), isTxtBox);
                }

                addRun(parent, leafEl, IDelimiterSymbols.SPECIAL_STRING);

                ednStory.tempP0 = leafEl.getStartOffset();
                ednStory.tempP1 = leafEl.getEndOffset();

                // start a new leaf for the following runs
                leafEl = parent.story.createLeafElement(XML.Tag.w_r, parent);
            }

            if (wr.get_footnoteRef() != null) {
                tmp_rpr.setRunType(9);
                leafEl.attr = leafEl.getPropertiesPool().addRunProperties(tmp_rpr);

                addRun(parent, leafEl, IDelimiterSymbols.SPECIAL_STRING);
            }

            if (wr.get_endnoteRef() != null) {
                tmp_rpr.setRunType(10);
                leafEl.attr = leafEl.getPropertiesPool().addRunProperties(tmp_rpr);

                addRun(parent, leafEl, IDelimiterSymbols.SPECIAL_STRING);
            }

            if (r_contents != null) {
                for (IRunContent content : r_contents) {
                    String rel = null;
                    long shapeID;

                    // A fresh leaf is created for every content item, so each item becomes its own
                    // run with its own properties pool entry.
                    leafEl = parent.story.createLeafElement(XML.Tag.w_r, parent);
                    Document leafDoc = leafEl.story.document;

                    // Each content item gets its own copy of the merged run properties, so setting
                    // a run type, symbol or field on one item never changes its siblings.
                    RunProperties contentRpr = tmp_rpr.clone();

                    if (content instanceof W_pict) {
                        W_pict pict = (W_pict) content;
                        IPictContent vmlModel = pict.__content;
                        if (vmlModel != null && vmlModel instanceof IVmlModel) {
                            IVmlModel vml = (IVmlModel) vmlModel;
                            String id = vml.getId();

                            if (id != null) {
                                // The id is scanned for the first "s" followed by digits, for
                                // example "_x0000_s1026" gives shape id 1026. The leading letter
                                // is dropped by starting the substring one past the match start.
                                Pattern compareStringPattern = Pattern.compile(("s\\d+"));
                                Matcher matcher = compareStringPattern.matcher(id);

                                if (matcher.find()) {
                                    int shapeIndex = matcher.start();
                                    shapeID = Long.parseLong(id.substring(shapeIndex + 1, matcher.end()));
                                } else {
                                    // When no "s" digit group exists, an "i" digit group is tried
                                    // the same way, for example "i5" gives 5. Otherwise the shape
                                    // id stays -1.
                                    compareStringPattern = Pattern.compile(("i\\d+"));
                                    matcher = compareStringPattern.matcher(id);

                                    if (matcher.find()) {
                                        int shapeIndex = matcher.start();
                                        shapeID = Long.parseLong(id.substring(shapeIndex + 1, matcher.end()));
                                    } else {
                                        shapeID = -1;
                                    }
                                }
                            } else {
                                shapeID = -1;
                            }

                            // The text box story is converted with the per-content clone, so
                            // properties it sets stay on this picture run and do not leak into the
                            // shared run properties.
                            processTextBoxStory(vml, leafEl, contentRpr, document, isTxtBox);

                        } else {
                            shapeID = -1;
                        }

                        contentRpr.setShape(shapeID);
                        contentRpr.setRunType(2);
                        rel = IDelimiterSymbols.SPECIAL_STRING;
                    } else if (content instanceof W_ruby) {
                        convertRuby(document, (W_ruby) content, parent, isTxtBox, contentRpr);
                        continue;
                    } else if (content instanceof W_tab) {
                        // Between a field's separate and end markers, tabs and text are marked as
                        // visible field result. Outside a field a tab gets a default tab stop of
                        // 180 instead.
                        if (isResultText) {
                            FieldProperties fieldProperties = new FieldProperties();
                            fieldProperties.setType("result");
                            fieldProperties.setVisible(true);
                            contentRpr.setFieldProperties(fieldProperties);
                        } else {
                            contentRpr.setRTab(new RTab(180, "none", 2));
                        }
                        contentRpr.setRunType(3);
                        rel = IDelimiterSymbols.TAB_STRING;
                    } else if (content instanceof W_sym) {
                        W_sym w_sym = (W_sym) content;
                        String font = w_sym._font;
                        char ch = w_sym._char;
                        contentRpr.setSymbbol(new Symbol(font, (char)ch));
                        contentRpr.setRunType(1);
                        rel = String.valueOf(w_sym._char);
                    } else if (content instanceof W_fldChar) {
                        // Field characters set the isResultText flag, which lasts across calls and
                        // runs. Separate (1) turns it on and end (2) turns it off, so it must see
                        // both markers in document order. Unknown types create field properties
                        // with no type.
                        W_fldChar w_fldChar = (W_fldChar) content;
                        FieldProperties fp = null;

                        Integer fldType = w_fldChar.get_fldCharType();

                        if (fldType != null) {
                            Integer fType = fldType;
                            fp = new FieldProperties();

                            switch (fType.intValue()) {
                                case 0:
                                    fp.setType("start");
                                    fp.setVisible(false);
                                    break;

                                case 1:
                                    fp.setType("separate");
                                    fp.setVisible(false);
                                    isResultText = true;
                                    break;

                                case 2:
                                    fp.setType("end");
                                    fp.setVisible(false);
                                    isResultText = false;
                                    break;
                            }
                        }

                        // The lock state is stored even when no character type is given, and then
                        // it needs its own field properties.
                        Boolean fldlock = w_fldChar.get_fldLock();
                    
                        if(fldlock != null) {
                            if(fp == null ) { 
                                fp = new FieldProperties();
                            }
                            
                            if(fldlock) { 
                                fp.setLock("lock-on");
                            } else {
                                fp.setLock("lock-off");
                            }
                            
                        }                            
                        if( w_fldChar.get_fldData() != null ) {
                            String fldData = w_fldChar.get_fldData();
                            
                            // All whitespace is removed from the field data before it is stored.
                            int len = fldData.length();
                            StringBuffer temp = new StringBuffer();

                            for( int i = 0; i < len; i++ ) {
                                char ch = fldData.charAt(i);
                                if( !Character.isWhitespace(ch) ) {
                                    temp.append(ch);
                                }
                            }
                            
                            fp.setData(temp.toString());
                        }
                        
                        // A field character with neither a type nor a lock produces no character.
                        // Its leaf still gets the properties but no text.
                        if (fp != null) {
                            contentRpr.setFieldProperties(fp);
                            rel = IDelimiterSymbols.SPECIAL_STRING;
                        }
                    } else if (content instanceof INote) {
                        int noteStoryID = -1;
                        if (content instanceof W_footnote) {
                            noteStoryID = leafDoc.newStory(XML.Tag.w_footnote);
                            contentRpr.setRunType(11);
                        } else if (content instanceof W_endnote) {
                            noteStoryID = leafDoc.newStory(XML.Tag.w_endnote);
                            contentRpr.setRunType(12);
                        }
                        FtnEdnStory noteStory = (FtnEdnStory) leafDoc.getStory(noteStoryID);
                        convertFtnEdnStory(noteStory, (W_footnote) content, document, isTxtBox);
                        noteStory.tempP0 = leafEl.getStartOffset();
                        noteStory.tempP1 = leafEl.getEndOffset();
                        contentRpr.setStoryID(noteStoryID);
                        rel = IDelimiterSymbols.SPECIAL_STRING;
                    } else if (content instanceof W_instrText2) {
                        W_instrText2 w_instrText = (W_instrText2) content;
                        rel = w_instrText.get_instrText();
                        FieldProperties fp = new FieldProperties();
                        fp.setVisible(false);
                        fp.setType("instruction");
                        contentRpr.setFieldProperties(fp);
                        contentRpr.setRunType(0);
                    } else if (content instanceof W_delInstrText) {
                        W_delInstrText w_delInstrText = (W_delInstrText) content;
                        rel = w_delInstrText.get_instrText();
                        contentRpr.setRunType(0);
                    } else if (content instanceof W_delText) {
                        W_delText w_delText = (W_delText) content;
                        rel = w_delText.get_text();
                        contentRpr.setRunType(0);
                    } else if (content instanceof HRunContentComment) {
                        HRunContentComment htm_runComment = (HRunContentComment) content;
                        String _id = htm_runComment._id;
                        String _author = htm_runComment.get_author();
                        String _name = htm_runComment._name;
                        String _initials = htm_runComment.get_initials();

                        HDate _createDate = htm_runComment._createdate;

                        if (commentMap.get(Integer.parseInt(_id)) == null) {

                            AnnotationProperties annotProperties = new AnnotationProperties();
                            annotProperties.setID(_id);
                            annotProperties.setType("Word.Comment");

                            RunProperties runProp = new RunProperties();

                            runProp.setRunType(13);

                            int storyID = leafDoc.newStory(XML.Tag.aml_content);

                            runProp.setStoryID(storyID);

                            // The marker is a separate leaf under the current leaf's parent. The
                            // comment range is set to the story length after the marker is added,
                            // so start and end both begin as an empty range there.
                            Story.LeafElement commentMarker = leafEl.story.createLeafElement(XML.Tag.w_r, leafEl.parent);
                            commentMarker.attr = leafEl.getPropertiesPool().addRunProperties(runProp);
                            CommentStory commentStory = (CommentStory) leafDoc.getStory(storyID);

                            commentStory.relevantStoryID = leafEl.story.id;
                            addRun(parent, commentMarker, IDelimiterSymbols.SPECIAL_STRING);

                            commentStory.tempP0 = leafEl.story.getLength();
                            commentStory.tempP1 = leafEl.story.getLength();
                            commentStory.commentAnnotProp = annotProperties;

                            commentMap.put(Integer.parseInt(_id), storyID);
                        }

                        if (commentMap.get(Integer.parseInt(_id)) != null) {
                            CommentStory commentStory = (CommentStory) leafDoc.getStory(commentMap.get(Integer.parseInt(_id)));

                            AnnotationProperties commentProp = commentStory.commentAnnotProp;
                            if (_author != null)
                                commentProp.setAuthor(_author);
                            if (_name != null)
                                commentProp.setName(_name);
                            if (_initials != null)
                                commentProp.setInitials(_initials);
                            if (_createDate != null)
                                commentProp.setCreateDate(_createDate.toString());

                            HParaContent tempContents = (HParaContent) htm_runComment.content;

                            // Comment paragraphs are converted as plain story content, not as text
                            // box content.
                            for (IParaLevelElement paraLevelEl : tempContents.getParaLevelElement()) {
                                convertParaLevelElement(document, paraLevelEl, commentStory.rootElement, false);
                            }

                            // 만들어진 comment story를 Annotation에 추가한다.
                            leafDoc.getAnnotationManager().addAnnotation(commentStory);

                            commentMap.remove(_id);
                        }
                    } else if (content instanceof W_t) {
                        rel = ((W_t) content).get_text();
                        contentRpr.setRunType(0);
                        if (isResultText) {
                            FieldProperties fp = new FieldProperties();
                            fp.setVisible(true);
                            fp.setType("result");
                            contentRpr.setFieldProperties(fp);
                        }
                    } else {
                        TFLog.debug(TFLog.Category.WRITE, "IRunContent convert 빠진것이 있다");
                    }

                    // Properties are added to the pool even when the item produced no text. Only
                    // leaves with text are appended to the parent.
                    leafEl.attr = leafEl.getPropertiesPool().addRunProperties(contentRpr);
                    if (rel != null) {
                        addRun(parent, leafEl, rel);
                    }
                    PropertiesPool pp = leafEl.getPropertiesPool();
                    int idx = leafEl.attr;
                    if (idx != -1) {
                        RunProperties runprop = pp.getRunProperties(idx);

                        // Leaves whose stored properties carry annotation properties, such as runs
                        // inside an insertion or deletion, are registered with the document as
                        // annotation elements.
                        if (runprop.getAnnotationProperties() != null) {
                            leafDoc.addAnnotationElement(leafEl, false);
                        }
                    }
                }
            }
        } else if (el instanceof W_hlink) {
            W_hlink hlink = (W_hlink) el;
            // The bookmark and tooltip are read before the subtype branches below change the
            // hyperlink fields. A bookmark or web address set there therefore does not reach the
            // instruction built below. A file or mail destination does reach it, because href is
            // read again afterwards.
            String bookmark = hlink._bookmark;
            String tooltip = hlink._screenTip;
            String href;

            if(el instanceof HHyperLinkBookmark) {
                String id = ((HHyperLinkBookmark) el)._id;
                if(id != null) {
                    hlink._bookmark = id;
                }
            } else if(el instanceof HHyperLinkFile) {
                hlink._dest = ((HHyperLinkFile) el)._filename;
            } else if(el instanceof HHyperLinkMail) {
                HHyperLinkMail mail = (HHyperLinkMail)el;
                // For example, address "a@b" with subject "hi" gives "mailto:a@b?subject=hi".
                href =  "mailto" + ":" + mail._mailto;
                String subject = mail._subject;
                if ( subject != null ) {
                    href += "?subject=" + subject;
                }
                hlink._dest = href;
            } else if(el instanceof HHyperLinkWeb) {
                String address = ((HHyperLinkWeb) el)._address;
                hlink._bookmark = address.toLowerCase();
            }
            href = hlink._dest;

            // hyperlink 
            String hyperlinkStr = "";
            // A hyperlink becomes a field sequence of start, instruction, separate, the converted
            // child runs as result, then end. The instruction has the form ' Hyperlink "dest" \l
            // "bookmark" \o "tip" ' with a trailing space, and each part appears only when its
            // value is set.
            createFieldRun(parent, "start", IDelimiterSymbols.SPECIAL_STRING);

            StringBuffer strBuf = new StringBuffer();
            strBuf.append(" Hyperlink");
            if (href != null)
                strBuf.append(" \"" + href + "\"");
            if (bookmark != null)
                strBuf.append(" \\l \"" + bookmark + "\"");
            if (tooltip != null)
                strBuf.append(" \\o \"" + tooltip + "\"");
            hyperlinkStr = strBuf.append(' ').toString();
            
            createFieldRun(parent, "instruction", hyperlinkStr);
            createFieldRun(parent, "separate", IDelimiterSymbols.SPECIAL_STRING);
            int runCnt = hlink.getRunCount();
            for (int i = 0; i < runCnt; i++) {
                IRunLevelElement runEl = hlink.getRunElt(i);
                // pass the inherited run properties to the children of hlink
                convertRunLevelElement(document, runEl, rpr, parent, isTxtBox);
            }

            // If the last element has no field properties, it is marked as the result. This leaves
            // earlier child runs unmarked.
            Story.Element fe = parent.getElement(parent.getElementCount() - 1);
            PropertiesPool pool = fe.getPropertiesPool();
            RunProperties resultrp = pool.getRunProperties(fe.attr);
            if (resultrp != null && resultrp.getFieldProperties() == null) {
                createFieldResultRun(fe, "result");
            }
                        
            createFieldRun(parent, "end", IDelimiterSymbols.SPECIAL_STRING);
        } else if (el instanceof W_fldSimple) {
            W_fldSimple fldSimple = (W_fldSimple) el;

            createFieldRun(parent, "start", IDelimiterSymbols.SPECIAL_STRING);
            // A simple field is expanded into the same start, instruction, separate, result and
            // end sequence as a complex field. If it has no runs, the last element, which is then
            // the separate marker, is passed on as the result.
            createFieldRun(parent, "instruction", fldSimple._instr.toString());
            createFieldRun(parent, "separate", IDelimiterSymbols.SPECIAL_STRING);
            // next create the real elements
            int cnt = fldSimple._runs != null ? fldSimple._runs.size() : 0;
            for (int i = 0; i < cnt; i++) {
                IRunLevelElement runEl = fldSimple._runs.get(i);
                // pass the inherited run properties to the children of fldSimple
                convertRunLevelElement(document, runEl, rpr, parent, isTxtBox);
                
            }

            Story.Element fe = parent.getElement(parent.getElementCount() - 1);
            createFieldResultRun(fe, "result");

            createFieldRun(parent, "end", IDelimiterSymbols.SPECIAL_STRING);
        } else if (el instanceof HRunDeletion) {
            AML_annotation hrun = (HRunDeletion) el;

            // The insertion or deletion annotation sits on a plain text run whose properties are
            // passed down as inherited properties to every child run. Because of this the children
            // carry the annotation too.
            RunProperties deletionrp = new RunProperties();
            deletionrp.setRunType(0);

            AnnotationProperties annotprop = createAnnotationProperties(document, hrun, deletionrp, parent, doc, null, isTxtBox);

            if (annotprop != null)
                deletionrp.setAnnotationProperties(annotprop);

            // This leaf gets properties but no text, so it adds no character to the story.
            leafEl.attr = leafEl.getPropertiesPool().addRunProperties(deletionrp);

            AML_content content = hrun.content;
            if (content instanceof HRunContent) {
                Vector<IRunLevelElement> runs = ((HRunContent) content).runs;

                if (runs.size() > 0) {
                    int runCnt = runs.size();
                    for (int j = 0; j < runCnt; j++) {
                        IRunLevelElement r = runs.get(j);
                        convertRunLevelElement(document, r, deletionrp, parent, isTxtBox);
                    }
                }
            }
        } else if (el instanceof HRunFormatting) {
            // formatting changes are not converted
        } else if (el instanceof HRunInsertion) {
            AML_annotation hrun = (HRunInsertion) el;

            RunProperties insertionrp = new RunProperties();
            insertionrp.setRunType(0);

            AnnotationProperties annotprop = createAnnotationProperties(document, hrun, insertionrp, parent, parent.story.document, null, isTxtBox);
            if (annotprop != null)
                insertionrp.setAnnotationProperties(annotprop);

            leafEl.attr = leafEl.getPropertiesPool().addRunProperties(insertionrp);

            AML_content content = hrun.content;
            if (content instanceof HRunContent) {
                Vector<IRunLevelElement> runs = ((HRunContent) content).runs;

                if (runs.size() > 0) {
                    int runCnt = runs.size();
                    for (int j = 0; j < runCnt; j++) {
                        IRunLevelElement r = runs.get(j);
                        convertRunLevelElement(document, r, insertionrp, parent, isTxtBox);
                    }
                }
            }
        } else if (el instanceof HRunStartBookmark) { 

            HRunStartBookmark hrun = (HRunStartBookmark) el;

            AnnotationProperties bookmarkProp = new AnnotationProperties();

            bookmarkProp.setAuthor(hrun.get_author());

            HDate createDate = hrun._createdate;
            if( createDate != null ) {
                bookmarkProp.setCreateDate(createDate.toString());
            }

            String id = hrun._id;
            bookmarkProp.setID(id);
            bookmarkProp.setInitials(hrun.get_initials());
            bookmarkProp.setName(hrun._name);

            bookmarkProp.setType("Word.Bookmark.Start");

            // The bookmark is created on the start marker and indexed by its numeric id. The end
            // marker later finds it through bookMarkMap, sets the end offset and registers the
            // bookmark as an annotation. An id that is not numeric makes parseInt throw.
            int bookmarkindex = doc.getBookmarkManager().addBookMark();

            BookMark bookmark = doc.getBookmarkManager().getBookMark(bookmarkindex);
            bookmark.bookMarkAnnotProp = bookmarkProp;
            bookmark.relevantStoryID = leafEl.story.id;

            RunProperties bookmarkrp = new RunProperties();
            
            bookmarkrp.setRunType(14);
                
            bookmarkrp.setBookMarkID(bookmarkindex);
            leafEl.attr = leafEl.getPropertiesPool().addRunProperties(bookmarkrp);
            addRun(parent, leafEl, IDelimiterSymbols.SPECIAL_STRING);

            // The start offset is taken after the marker character is added, so the range begins
            // just past the marker.
            bookmark.tempP0 = leafEl.story.getLength();
            bookMarkMap.put(Integer.parseInt(id), bookmarkindex);

        } else if (el instanceof HRunEndBookmark) {
            HRunEndBookmark hrun = (HRunEndBookmark) el;

            int id = Integer.valueOf(hrun._id);

            Integer bookmarkindex = bookMarkMap.get(id);

            // An end bookmark whose start was never seen is ignored.
            if( bookmarkindex != null ) {
                BookMark bookmark = doc.getBookmarkManager().getBookMark(bookmarkindex);
                bookmark.tempP1 = leafEl.story.getLength();
                doc.addAnnotationElement(bookmark);
                bookMarkMap.remove(id);
            }
        } else if (el instanceof HRunStartComment) {
            HRunStartComment hrun = (HRunStartComment) el;

            AnnotationProperties commentProp = new AnnotationProperties();

            commentProp.setAuthor(hrun.get_author());

            HDate createDate = hrun._createdate;
            if (createDate != null) {
                commentProp.setCreateDate(createDate.toString());
            }

            String id = hrun._id;
            commentProp.setID(id);
            commentProp.setInitials(hrun.get_initials());
            commentProp.setName(hrun._name);

            commentProp.setType("Word.Comment");

            // A start comment creates the comment story and records its id in commentMap. The
            // matching end comment or comment element looks the story up there to set the end
            // offset.
            RunProperties commentrp = new RunProperties();

            commentrp.setRunType(13);
            int storyID = doc.newStory(XML.Tag.aml_content);

            commentrp.setStoryID(storyID);

            leafEl.attr = leafEl.getPropertiesPool().addRunProperties(commentrp);
           
            CommentStory commentStory = (CommentStory)doc.getStory(storyID);

            commentStory.relevantStoryID = leafEl.story.id;

            commentStory.commentAnnotProp = commentProp;
            addRun(parent, leafEl, IDelimiterSymbols.SPECIAL_STRING);

            // The start offset is taken after the marker character is added. It is the story
            // length at that point.
            commentStory.tempP0 = leafEl.story.getLength();

            commentMap.put(Integer.parseInt(id), storyID);
        } else if (el instanceof HRunEndComment) {
            HRunEndComment hrun = (HRunEndComment) el;

            // The end comment expects that a start comment with the same numeric id has already
            // been converted.
            int id = Integer.valueOf(hrun._id);

            CommentStory comment = (CommentStory)doc.getStory(commentMap.get(id));

            comment.tempP1 = leafEl.story.getLength();
        } else if (el instanceof HRunComment) {
            String id = ((HRunComment) el)._id;

            // A comment element closes the range only when its id is known. It also writes the id
            // onto the annotation.
            if (commentMap.get(Integer.parseInt(id)) != null) {
                CommentStory comment = (CommentStory)doc.getStory(commentMap.get(Integer.parseInt(id)));

                comment.tempP1 = leafEl.story.getLength();
                comment.commentAnnotProp.setID(id);
            }
        }
    }
}
