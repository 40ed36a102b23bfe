package com.tf.write.export.xml.convert;

import com.tf.base.TFLog;
import com.tf.drawing.GroupShape;
import com.tf.drawing.IDrawingContainer;
import com.tf.drawing.IShape;
import com.tf.drawing.IShapeList;
import com.tf.write.drawing.ExtraFormat;
import com.tf.write.drawing.WordDrawingConstants;
import com.tf.write.export.xml.XmlModelBuilder;
import com.tf.write.filter.Debug;
import com.tf.write.filter.drawing.V_group2;
import com.tf.write.filter.drawing.V_shape2;
import com.tf.write.filter.drawing.W_pict;
import com.tf.write.filter.xmlmodel.aml.AML_annotation;
import com.tf.write.filter.xmlmodel.aml.HParaContent;
import com.tf.write.filter.xmlmodel.aml.HParaEndBookmark;
import com.tf.write.filter.xmlmodel.aml.HRunContent;
import com.tf.write.filter.xmlmodel.aml.HRunContentComment;
import com.tf.write.filter.xmlmodel.aml.HRunDeletion;
import com.tf.write.filter.xmlmodel.aml.HRunEndBookmark;
import com.tf.write.filter.xmlmodel.aml.HRunEndComment;
import com.tf.write.filter.xmlmodel.aml.HRunInsertion;
import com.tf.write.filter.xmlmodel.aml.HRunStartBookmark;
import com.tf.write.filter.xmlmodel.aml.HRunStartComment;
import com.tf.write.filter.xmlmodel.vml.IPictContent;
import com.tf.write.filter.xmlmodel.w.IRunLevelElement;
import com.tf.write.filter.xmlmodel.w.W_delInstrText;
import com.tf.write.filter.xmlmodel.w.W_delText;
import com.tf.write.filter.xmlmodel.w.W_fldChar;
import com.tf.write.filter.xmlmodel.w.W_instrText2;
import com.tf.write.filter.xmlmodel.w.W_r;
import com.tf.write.filter.xmlmodel.w.W_rPr;
import com.tf.write.filter.xmlmodel.w.W_sym;
import com.tf.write.filter.xmlmodel.w.W_t;
import com.tf.write.filter.xmlmodel.w.W_tab;
import com.tf.write.model.CommentStory;
import com.tf.write.model.DrawingClientTextBox;
import com.tf.write.model.PropertiesPool;
import com.tf.write.model.Story;
import com.tf.write.model.bookmark.BookMark;
import com.tf.write.model.properties.AnnotationProperties;
import com.tf.write.model.properties.FieldProperties;
import com.tf.write.model.properties.RunProperties;
import com.tf.write.model.struct.HDate;
import com.tf.write.model.struct.Symbol;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

/**
 * State kept across calls: b_deleteAnnot is reset at the start of every run, while commentStories
 * carries comments forward from their start run until a later run of the same story reaches their
 * end offset.
 */
public final class XmlRunConverter extends XmlDefaultConverter {
    public XmlRunConverter(XmlModelBuilder xmlmodelbuilder) {
        super(xmlmodelbuilder);
    }

    /**
     * True while the current run is inside a deletion, so its text is written as W_delText instead
     * of W_t; processCommentContentRun saves and restores it around converting a comment body.
     */
    boolean b_deleteAnnot = false;
    /**
     * Comments whose start marker has been written (run type 13) but whose end has not; every run
     * outside a comment story scans it to see whether a comment ends within that run.
     */
    private List commentStories = new ArrayList();

    @Override
    public final void startConversion(Story.Element element) throws ModelConversionException {
        // Reset per run; only the deletion branches below set it again, so a run with no deletion
        // writes plain W_t text.
        b_deleteAnnot = false;
        int runAttr = element.attr;
        PropertiesPool propertiesPool = element.story.document.getPropertiesPool();
        RunProperties runProps = propertiesPool.getRunProperties(runAttr);

        // The annotation stack is settled before anything is emitted, so every later
        // addRunToAnnotation call in this run lands in the insertion or deletion that matches this
        // run.
        if (runProps != null) {
            AML_annotation aml_annotation = builder.getInsDelCurrentAnnotation();
            AnnotationProperties ins = getInsertion(runProps);
            AnnotationProperties del = getDeletion(runProps);
            if (aml_annotation != null) {
                // 현재 annotation과 다른 삽입/삭제이면 이전 것을 종료하고 새로 만든다.
                if (ins != null) {
                    String insID = (String) ins.get(AnnotationProperties.ID);
                    // A different insertion ID closes the open annotation and opens a new one.
                    // Example: open annotation with ID "3", run insertion ID "4": annotation "3"
                    // is added to the paragraph, popped, and a new one for "4" is pushed. Runs of
                    // type 5 never switch annotations.
                    if ((runProps.getRunType() != 5) && !(aml_annotation._id.equals(insID))) {
                        builder.addAnnotationToParagraph((IRunLevelElement) builder.getInsDelCurrentAnnotation());
                        builder.popInsDelAmlAnnotation();
                        aml_annotation = makeAmlAnnotation(ins);
                        builder.pushInsDelAmlAnnotation(aml_annotation);
                    }
                } else if (del != null) {
                    b_deleteAnnot = true;
                    String delAuthor = (String) del.get(AnnotationProperties.AUTHOR);
                    String currAuthor = aml_annotation.get_author();

                    // A missing deletion author falls back to the author of the open annotation.
                    delAuthor = (delAuthor == null) ? currAuthor : delAuthor;
                    currAuthor = (currAuthor == null) ? null : currAuthor;
                    boolean sameAuthor = (delAuthor != currAuthor);
                    boolean sameDeletion = (aml_annotation._type != 7);

                    // Whenever the open annotation's _type is not 7, it is replaced by a new
                    // deletion annotation, whatever the run type; otherwise replacement depends on
                    // the run type and the author test.
                    if (((runProps.getRunType() != 5) && sameAuthor) || sameDeletion) {
                        builder.addAnnotationToParagraph((IRunLevelElement) builder.getInsDelCurrentAnnotation());
                        builder.popInsDelAmlAnnotation();
                        aml_annotation = makeAmlAnnotation(del);
                        builder.pushInsDelAmlAnnotation(aml_annotation);
                    }
                } else {
                    // A run with neither insertion nor deletion leaves the revision, so the open
                    // annotation is added to the paragraph and popped; comment-start (13) and
                    // bookmark-start (14) runs keep it open so their markers can go inside it.
                    if ((runProps.getRunType() != 13)
                            && (runProps.getRunType() != 14)) {
                        // 삽입이나 삭제를 빠져나왔으므로 annotation을 pop하고 추가한다.
                        builder.addAnnotationToParagraph((IRunLevelElement) builder.getInsDelCurrentAnnotation());
                        builder.popInsDelAmlAnnotation();
                    }
                }
            } else if (runProps.getRunType() != 5) {
                if (ins != null) {
                    aml_annotation = makeAmlAnnotation(ins);
                    builder.pushInsDelAmlAnnotation(aml_annotation);
                } else if (del != null) {
                    b_deleteAnnot = true;
                    aml_annotation = makeAmlAnnotation(del);
                    builder.pushInsDelAmlAnnotation(aml_annotation);
                }
            }
        }
        // 문단 기호까지 포함해서 끝나는 comment 중 현재 run 앞에서 끝난 것을 처리한다.
        ArrayList commentEnds = this.builder.commentEndsIncludeParaMark;
        for (int i = 0; i < commentEnds.size(); i++) {
            CommentStory commentStory = (CommentStory)commentEnds.get(i);

            if (element.getStartOffset() >= commentStory.getEndOffset()) {
                processCommentEndRun(commentStory);
                processCommentContentRun(commentStory);
                // Decrementing after remove keeps the loop from skipping the entry that shifts
                // into slot i.
                commentEnds.remove(i);
                i--;
            }
        }
        // -----------------------------------------------------
        runAttr = element.attr;
        PropertiesPool pPool = element.story.document.getPropertiesPool();
        runProps = pPool.getRunProperties(runAttr);
        if (runProps != null) {
            // Missing RUN_TYPE counts as 0, the text case handled by the split logic below.
            int runType = getRunType(runProps);
            String text = builder.getText(element);

            // converting run properties.
            W_rPr w_rPr = XmlPropertyConverter.convertRunProperties(pPool, runProps, builder, true);

            // creating w:r with properties
            W_r w_r = new W_r();
            w_r.set_rPr(w_rPr);
            List commentStories = this.commentStories;
            List runLevelBookmarks = this.builder.runLevelBookmarksEnds;
            // Grows by one slot per matched end, so endItemCount always equals endItems.length
            // after each append.
            EndItem[] endItems = new EndItem[0];
            int endItemCount = 0;

            // Comment ends are only matched in runs outside comment stories, so a comment's own
            // body never closes a comment.
            if (!(element.story instanceof CommentStory)) {
                for (int i = 0; i < commentStories.size(); i++) {
                    CommentStory commentStory = (CommentStory) commentStories.get(i);
                    // A comment ends in this run when it was anchored in this story and its end
                    // offset is at or before this run's end offset.
                    if ((element.story.id == commentStory.relevantStoryID) &&
                            (commentStory.getEndOffset() <= element.getEndOffset())) {
                        // Three outcomes: a comment ending where the paragraph ends waits in
                        // commentEndsIncludeParaMark for the next run; inside a drawing run (type
                        // 2) it waits in postProcessingCommentEnds until the shape is written;
                        // otherwise it becomes an EndItem that splits this run.
                        if (element.getEndOffset() == element.parent.getEndOffset()) {
                            this.builder.commentEndsIncludeParaMark.add(commentStory);
                            commentStories.remove(i);
                            i--;
                        } else if (runProps.getRunType() == 2) {
                            this.builder.postProcessingCommentEnds.add(commentStory);
                            commentStories.remove(i);
                            i--;
                        } else {
                            EndItem[] es = new EndItem[endItems.length + 1];
                            System.arraycopy(endItems, 0, es, 0, endItems.length);
                            endItems = es;
                            endItems[endItemCount++] = new EndItem(commentStory);
                            commentStories.remove(i);
                            i--;
                        }
                    }
                }
            }

            // Bookmark의 경우도 끝나는 것에 대해서 같음 처리를 하고 있다.
            for (int i = 0; i < runLevelBookmarks.size(); i++) {
                BookMark bookMark = (BookMark) runLevelBookmarks.get(i);
                // Bookmarks follow the same rule, except that one ending at the paragraph end
                // moves to paraLevelBookmarkEnds, which the type-5 case writes as a
                // paragraph-level end bookmark.
                if ((bookMark.relevantStoryID == element.story.id) &&
                        (bookMark.getEndOffset() <= element.getEndOffset())) {
                    if (element.getEndOffset() == element.parent.getEndOffset()) {
                        this.builder.paraLevelBookmarkEnds.add(bookMark);
                        runLevelBookmarks.remove(i);
                        i--;
                    } else {
                        EndItem[] es = new EndItem[endItems.length + 1];
                        System.arraycopy(endItems, 0, es, 0, endItems.length);
                        endItems = es;
                        endItems[endItemCount++] = new EndItem(bookMark);
                        runLevelBookmarks.remove(i);
                        i--;
                    }
                }
            }

            // commentEnd와 bookmarkEnd가 합쳐서 offset의 크기로 정렬 되어 있음.
            // Comparable인터페이스를 구현한 EndItem 클래스 쪽에서 구현하여 놓았음.
            if (endItems.length > 1) {
                // Sorting lets the split loop cut the text at increasing offsets, so every
                // substring call below has fromToOffset at or before endIndex.
                Arrays.sort(endItems);
            }
            boolean hasEndItem = false;
            // Only text runs (type 0) are split here; for other run types the end markers are
            // written after their content near the end of this method.
            if ((endItems.length > 0) && (runType == 0)) {
                // 끝나는 위치마다 text를 나누어 run을 만든다.
                int fromToOffset = 0;
                boolean insertWRunToDoc = true;
                for (int i = 0; i < endItems.length; i++) {
                    hasEndItem = true;
                    EndItem endItem = endItems[i];
                    // endIndex is relative to the run start. Example: run at offsets 100 to 110
                    // with text "abcdefghij" and ends at 103 and 107 gives pieces "abc" and
                    // "defg", each followed by its end marker, and the trailing "hij" is written
                    // after the loop.
                    int endIndex = endItem.getEndOffset() - element.getStartOffset();
                    String subs = text.substring(fromToOffset, endIndex);
                    if (b_deleteAnnot) {
                        if (runProps.getFieldProperties() != null) {
                            // A field piece goes through processFieldRun; its return value is not
                            // used here, so the piece is added even when no field case matched.
                            processFieldRun(runProps, subs, w_r, false);
                        } else {
                            W_delText w_delText = new W_delText();
                            w_delText.set_text(subs);
                            w_r.setContent(w_delText);
                        }
                    } else {
                        if (runProps.getFieldProperties() != null) {
                            processFieldRun(runProps, subs, w_r, false);
                        } else {
                            W_t w_t = new W_t();
                            w_t.set_text(subs);
                            w_r.setContent(w_t);
                        }
                    }

                    fromToOffset += subs.length();

                    // When the last end falls exactly at the run's end, the loop has consumed all
                    // text and no trailing piece is written.
                    if (fromToOffset >= text.length()) {
                        insertWRunToDoc = false;
                    }
                    if ((getInsertion(runProps) != null) || (getDeletion(runProps) != null)) {
                        // Opens an annotation from the run's own properties only when the stack is
                        // empty, so addRunToAnnotation always has a target.
                        pushInsOrDelIfEmpty(runProps);
                        builder.addRunToAnnotation((IRunLevelElement) w_r);
                    } else {
                        builder.addRun(w_r);
                    }

                    // The end marker is written right after the piece that precedes it, so the
                    // marker sits at its exact offset in the output.
                    switch (endItem.type) {
                    case 0:
                        processBookMarkEndRun((BookMark)endItem.getContent());
                        break;
                    case 1:
                        CommentStory commentStory = (CommentStory)endItem.getContent();
                        processCommentEndRun(commentStory);
                        processCommentContentRun(commentStory);
                        break;
                    }
                    // A fresh W_r for the next piece; the previous one is already owned by the
                    // builder.
                    w_r = new W_r();
                    w_r.set_rPr(w_rPr);
                }
                // Writes the text after the last end, using the same deletion and field rules as
                // the pieces above.
                if (insertWRunToDoc) {
                    String subs = text.substring(fromToOffset);
                    if (b_deleteAnnot) {
                        if (runProps.getFieldProperties() != null) {
                            processFieldRun(runProps, subs, w_r, false);
                        } else {
                            W_delText w_delText = new W_delText();
                            w_delText.set_text(subs);
                            w_r.setContent(w_delText);
                        }
                    } else {
                        if (runProps.getFieldProperties() != null) {
                            processFieldRun(runProps, subs, w_r, false);
                        } else {
                            W_t w_t = new W_t();
                            w_t.set_text(subs);
                            w_r.setContent(w_t);
                        }
                    }
                    if ((getInsertion(runProps) != null) || (getDeletion(runProps) != null)) {
                        pushInsOrDelIfEmpty(runProps);
                        builder.addRunToAnnotation((IRunLevelElement) w_r);
                    } else {
                        builder.addRun(w_r);
                    }
                }                   
            }
            // Set by cases that only fill w_r; the block after the switch then adds w_r to the
            // annotation or the paragraph. Cases that add their own output leave it false.
            boolean runContentProcessedFlag = false;

            switch (runType) {
            case 2: // drawing
                IShape shape = null;
                Long shapeID = (Long) runProps.get(RunProperties.SHAPE);
                shapeID = (shapeID == null) ? null : shapeID;
                if (shapeID != null) {
                    long l = shapeID.longValue();
                    // The shape is looked up by ID in the document's drawing group container; a
                    // GroupShape becomes a V_group2 tree, anything else a single V_shape2. A
                    // missing SHAPE property writes nothing.
                    shape = element.story.document.getDrawingGroupContainer().findShape(l);
                    if (shape instanceof GroupShape) {
                        this.processGroupShape(runProps, w_r, false, (GroupShape) shape);
                    } else {
                        this.processLeafShape(runProps, w_r, shape, null);
                    }
                }
                // 도형 run 뒤로 미루어 둔 comment의 끝을 처리한다.
                ArrayList<CommentStory> comeEndStories = this.builder.postProcessingCommentEnds;

                // As in the other loops, i is decremented after remove so no entry is skipped.
                for (int i = 0; i < comeEndStories.size(); i++) {
                    CommentStory commentStory = comeEndStories.get(i);

                    if (element.story.id == commentStory.relevantStoryID) {
                        processCommentEndRun(commentStory);
                        processCommentContentRun(commentStory);
                        comeEndStories.remove(i);
                        i--;
                    }
                }
                // -----------------------------------------------------

                break;
            case 4:
                // Break runs: the last argument is passed to set_br_type, and one break run is
                // written per character of text, so text of length 2 gives two breaks.
                this.processBreakRuns(runProps, text, w_rPr, w_r, 1);
                break;
            case 6:
                this.processBreakRuns(runProps, text, w_rPr, w_r, 0);
                break;
            case 1: // symbol
                // The symbol's character and font are copied into a W_sym, which becomes the run's
                // only content.
                Symbol symbol = (Symbol) runProps.get(RunProperties.SYMBOL);
                W_sym w_sym = new W_sym();
                w_sym.set_char(symbol.c);
                w_sym._font = symbol.font;
                w_r.setContent(w_sym);
                runContentProcessedFlag = true;
                break;
            case 8:
                this.processBreakRuns(runProps, text, w_rPr, w_r, 2);
                break;
            case 3: // tab
                W_tab w_tab = new W_tab();
                w_r.setContent(w_tab);
                runContentProcessedFlag = true;
                break;
            case 7:
                // Type 7 writes no run; it only hands the converted properties to the builder.
                builder.setInputRunAttribute(w_rPr);
                break;
            case 11:
            case 12:
                // 연결된 story를 이어서 변환한다.
                builder.addRun(w_r);
                
                Integer newStoryID = runProps.getStoryID();

                // The story is taken from getFntEntStories by the run's story ID and its root is
                // converted with whatever converter the builder returns for it.
                Story newStory = (Story) element.story.document.getFntEntStories().get(newStoryID);
                Story.Element newRootElement = newStory.rootElement;

                builder.getConverter(newRootElement).convert(newRootElement);
                
                break;

            case 5:
                // Type 5 writes no run either; it hands over its properties and writes the pending
                // paragraph-level bookmark ends.
                builder.setInputRunAttribute(w_rPr);
                ArrayList<BookMark> bmrkList = this.builder.paraLevelBookmarkEnds;
                for (int i = 0; i < bmrkList.size(); i++) {
                    BookMark bookMark = bmrkList.get(i);
                    if ((bookMark.relevantStoryID == element.story.id) && 
                            (element.getEndOffset() >= bookMark.getEndOffset())) {
                        HParaEndBookmark paraEndBookmark = new HParaEndBookmark();
                        paraEndBookmark._id = bookMark.bookMarkAnnotProp.getID(true);
                        paraEndBookmark._name = bookMark.bookMarkAnnotProp.getName(true);
                        
                        builder.addParaElt(paraEndBookmark);
                        bmrkList.remove(i);
                        i--;
                    }
                }
                break;
            case 13: // comment start
            {
                // The story ID must name a CommentStory; any other story or a missing ID writes
                // nothing.
                Integer comeStoryID = runProps.getStoryID();
                CommentStory comeStory = null;
                if (comeStoryID != null) {
                	Story story = element.story.document.getStory(comeStoryID.intValue());
                	if(story instanceof CommentStory) {
                		comeStory = (CommentStory)story;
                	}
                }
                
                if (comeStory != null) {
	                // Start after end, or start equal to end, writes only the comment body with no
	                // start or end markers. Only a non-empty range writes a start marker and
	                // registers the comment to wait for its end.
	                if(comeStory.getStartOffset() > comeStory.getEndOffset()) {
	                	processCommentContentRun(comeStory);
	                } else if(comeStory.getStartOffset() != comeStory.getEndOffset()) {
	                	CommentStory commentStory = null;
	                	Integer commentStoryID = runProps.getStoryID();
	                    if (commentStoryID != null) {
	                    	Story story = element.story.document.getStory(commentStoryID.intValue());
	                    	if(story instanceof CommentStory) {
	                    		commentStory = (CommentStory)story;
	                    	}
	                    }
	                	if(commentStory != null) {
	                		HRunStartComment startComment = new HRunStartComment();
	                		AnnotationProperties ann = commentStory.commentAnnotProp;
	                		
	                		// Each metadata field is copied only when present, leaving the
	                		// marker's default otherwise; the creation date is converted through
	                		// its Calendar.
	                		String id = (String)ann.get(AnnotationProperties.ID);
	            	        if (id != null) {
	            	            startComment._id = id;
	            	        }
	
	            	        String name = (String)ann.get(AnnotationProperties.NAME);
	            	        if (name != null) {
	            	        	startComment._name = name;
	            	        }
	
	            	        String author = (String)ann.get(AnnotationProperties.AUTHOR);
	            	        if (author != null) {
	            	        	startComment._author = author;
	            	        }
	
	            	        String initial = (String)ann.get(AnnotationProperties.INITIALS);
	            	        if (initial != null) {
	            	        	startComment._initials = initial;
	            	        }
	
	            	        HDate hdate = (HDate)ann.get(AnnotationProperties.CREATEDATE);
	            	        if (hdate != null) {
	            	        	startComment._createdate = new com.tf.write.filter.xmlmodel.w.HDate(hdate.calendar.getTime());
	            	        }
	                    
	            	        // Inside an open insertion or deletion the marker goes into that
	            	        // annotation, otherwise into the paragraph; the end-marker helpers
	            	        // apply the same rule.
	            	        if(!this.builder.insDelAnnotStack.isEmpty()) {
	            	        	this.builder.addRunToAnnotation(startComment);
	            	        } else {
	            	        	this.builder.addAnnotationToParagraph(startComment);
	            	        }
	                		
	            	        // From here on, every later run of the same story checks this
	            	        // comment's end offset in the split loop above.
	            	        this.commentStories.add(commentStory);
	                	}
	                } else {
	                	processCommentContentRun(comeStory);
	                }
                }
            }
                break;
            case 9: // footnote reference
                w_r.set_footnoteRef(true);
                runContentProcessedFlag = true;
                break;
            case 10: // endnote reference
                w_r.set_endnoteRef(true);
                runContentProcessedFlag = true;
                break;

            case 14: // bookmark start
                Integer bkmID = null;
                BookMark bookMark = null;
                if (runProps != null) {
                	// The bookmark is looked up through the document's bookmark manager; a missing
                	// ID or bookmark writes nothing.
                	bkmID  = runProps.getBookMarkID(true);
                }
                if (bkmID != null) {
                    bookMark = element.story.document.getBookmarkManager().getBookMark(bkmID.intValue());
                }
                if (bookMark != null) {
                    HRunStartBookmark runStartBookmark = new HRunStartBookmark();
                    AnnotationProperties ap = bookMark.bookMarkAnnotProp;
                    runStartBookmark._id = ap.getID(true);
                    runStartBookmark._name = ap.getName(true);                    
                    // The start marker always goes to addAnnotationToParagraph, whether or not an
                    // annotation is open, unlike the end markers.
                    builder.addAnnotationToParagraph((IRunLevelElement)runStartBookmark);
                    
                    // A zero-length bookmark ends at once; one ending at the paragraph end waits
                    // for the type-5 case; any other waits in runLevelBookmarksEnds to split a
                    // later run.
                    if(bookMark.getStartOffset() == bookMark.getEndOffset()) {
                        processBookMarkEndRun(bookMark);
                    } else if(bookMark.getEndOffset() == element.parent.getEndOffset()) {
                        this.builder.paraLevelBookmarkEnds.add(bookMark);
                    } else {
                    	this.builder.runLevelBookmarksEnds.add(bookMark);
                    }
                }                
                break;
            case 0: // text
                // When the run was split above, its pieces and markers are already written, so
                // nothing more is done here.
                if (!hasEndItem) {
                    FieldProperties fieldProps = (FieldProperties) runProps.get(RunProperties.FIELD_PROP);
                    if (fieldProps != null) {
                        // processFieldRun returns false when the field type matches none of its
                        // cases, and then this run is not added.
                        runContentProcessedFlag = processFieldRun(runProps, text, w_r, false);
                    } else if (b_deleteAnnot) {
                        W_delText w_delText = new W_delText();
                        w_delText.set_text(text);
                        w_r.setContent(w_delText);
                        runContentProcessedFlag = true;
                    } else {
                        W_t w_t = new W_t();
                        w_t.set_text(text);
                        w_r.setContent(w_t);
                        runContentProcessedFlag = true;
                    }
                }
                break;
            default:
                break;
            }
                      
            // Only cases that filled w_r reach this block; runs of type 5 are never added as a
            // run.
            if (runContentProcessedFlag) {
                // 삭제이거나 삽입인 경우 runlevel element에 추가해준다.
                if ((runProps != null) && (runProps.getRunType() == 5)) {
                    // runtype이 5인 경우는 추가하지 않는다.
                } else {
                    if ((runProps != null) && ((getInsertion(runProps) != null) || (getDeletion(runProps) != null))) {
                        builder.addRunToAnnotation((IRunLevelElement) w_r);
                    } else {
                        builder.addRun(w_r);
                    }
                }
            }
            // End markers inside a non-text run are written after its content.
            if (runType != 0) {
                for (int i = 0; i < endItems.length; i++) {
                    if (endItems[i].type == 0) {
                        processBookMarkEndRun((BookMark) endItems[i].getContent());
                    } else {
                        CommentStory commentStory = (CommentStory) endItems[i].getContent();
                        processCommentEndRun(commentStory);
                        processCommentContentRun(commentStory);
                    }
                }
            }
        } else {
            // Property가 없이 오는 텍스트인 경우 text만 담은 run을 바로 추가한다.
            String text = builder.getText(element);
            W_r w_r = new W_r();
            W_t w_t = new W_t();
            w_t.set_text(text);
            w_r.setContent(w_t);
            builder.addRun(w_r);
        }
    }

    @Override
    public final void endConversion(Story.Element element) {
        int runAttr = element.attr;
        PropertiesPool pPool = element.story.document.getPropertiesPool();
        RunProperties runProps = pPool.getRunProperties(runAttr);
        if (runProps != null) {
            int runType = getRunType(runProps);
            boolean isFieldStart = (runType == 11);
            boolean isFieldEnd = (runType == 12);
            boolean isDrawingRun = (runType == 2);
            boolean isImageRun = ((isFieldStart || isFieldEnd) || isDrawingRun);

            if (!builder.insDelAnnotStack.isEmpty() && isImageRun) {
                if (builder.currentPara == null) {
                    if (Debug.DEBUG) {
                        System.out.println("RunConverter의 endConversion에서 현재 para가 널이다!");
                    }
                } else {
                    builder.addAnnotationToParagraph((IRunLevelElement) builder.getInsDelCurrentAnnotation());
                    builder.popInsDelAmlAnnotation();
                }
            }
        }
    }

    /**
     * Returns 0 when RUN_TYPE is absent, so such runs are treated as text.
     */
    private static int getRunType(RunProperties runProps) {
        Integer runType = (Integer) runProps.get(RunProperties.RUN_TYPE);
        return (runType != null) ? runType.intValue() : 0;
    }

    /**
     * Builds a W_r carrying only the given properties; used for the break runs placed inside an
     * annotation.
     */
    private static W_r createRun(W_rPr w_rPr) {
        W_r w_r = new W_r();
        w_r.set_rPr(w_rPr);

        return w_r;
    }

    /**
     * Returns null for any TYPE other than "Word.Insertion" or "Word.Deletion"; a null TYPE throws
     * NullPointerException at equals.
     */
    private static AML_annotation makeAmlAnnotation(AnnotationProperties aPros) {
        AML_annotation aml_ann = null;
        String value = (String)aPros.get(AnnotationProperties.TYPE);
        if (value.equals("Word.Insertion")) {
            aml_ann = makeAnnotation(new HRunInsertion(), aPros);
        } else if (value.equals("Word.Deletion")) {
            aml_ann = makeAnnotation(new HRunDeletion(), aPros);
        }
        return aml_ann;
        
    }

    /**
     * Copies ID, name, author and initials as they are (null included), and converts the creation
     * date only when present.
     */
    private static AML_annotation makeAnnotation(AML_annotation aml_ann, AnnotationProperties aPros) {
        aml_ann._id = (String)aPros.get(AnnotationProperties.ID);
        aml_ann._name = (String)aPros.get(AnnotationProperties.NAME);
        aml_ann._author = (String)aPros.get(AnnotationProperties.AUTHOR);
        aml_ann._initials = (String)aPros.get(AnnotationProperties.INITIALS);
        HDate sHdate = (HDate)aPros.get(AnnotationProperties.CREATEDATE);
        if (sHdate != null) {
            Date date = sHdate.calendar.getTime();            
            aml_ann._createdate = new com.tf.write.filter.xmlmodel.w.HDate(date);
        }
        return aml_ann;
    }
    
    // 중첩된 annotation에 대하여 처리하기 위해 속성값을 비교해 가면서 inheritance 판단.
    private static AnnotationProperties getDeletion(RunProperties runProps) {
        AnnotationProperties ret = null;
        AnnotationProperties curProps = runProps.getAnnotationProperties();
        if (curProps != null) {
            String value = (String)curProps.get(AnnotationProperties.TYPE);
            if (value.equals("Word.Deletion")) {
                ret = curProps;
            } else {
                curProps = curProps.getParentProp(true);
                if ((curProps != null) && ("Word.Deletion".equals(curProps.getType(true)) == true)) {
                    ret = curProps;
                }
            }
        }
        return ret;
    }

    // 중첩된 annotation에 대하여 처리하기 위해 속성값을 비교해 가면서 inheritance 판단.
    private static AnnotationProperties getInsertion(RunProperties runProps) {
        AnnotationProperties ret = null;
        AnnotationProperties curProps = runProps.getAnnotationProperties();
        if (curProps != null) {
            String value = (String)curProps.get(AnnotationProperties.TYPE);
            if (value.equals("Word.Insertion")) {
                ret = curProps;
            } else {
                curProps = curProps.getParentProp(true);
                if ((curProps != null) && ("Word.Insertion".equals(curProps.getType(true)) == true)) {
                    ret = curProps;
                }
            }
        }
        return ret;
    }

    /**
     * With a run and no group, the shape is wrapped in W_pict, put into w_r and added to the
     * annotation or paragraph; inside a group (w_r null) the V_shape2 is added to the group. A
     * textbox story is converted afterwards, so its content follows the shape.
     */
    private void processLeafShape(RunProperties runProps, W_r w_r, IShape shape, V_group2 outermostV_group) throws ModelConversionException {
        // AML shape를 생성하기 전에 AML모양(v_****)에 대한 일을 먼저한다.
        int shapeType = shape.getShapeType();
        ExtraFormat extraFormat = (ExtraFormat)shape.get(WordDrawingConstants.EXTRA_ATTRI);
        // ExtraFormat must be present, since getWrapType is called on it directly; wrap type 0
        // together with shape type 75 sets inlineImage for the V_shape2.
        boolean inline = (extraFormat.getWrapType() == 0);
        boolean isImage = (shapeType == 75);

        boolean inlineImage = (isImage && inline);
        V_shape2 v_shape = new V_shape2(shape, shape.getShapeID() + "", inlineImage);

        boolean addToGroup = false;
        boolean addToRun = false;

        if (outermostV_group != null) {
            if (w_r == null) {
                addToGroup = true;
            }
        } else {
            if (w_r != null) {
                addToRun = true;
            }
        }

        // leaf shape라서 붙여버린다.
        if (addToRun) {
            W_pict w_pict = new W_pict();
            w_pict.__content = v_shape;
            w_r.setContent(w_pict);
            if ((getInsertion(runProps) != null) || (getDeletion(runProps) != null)) {
                builder.addRunToAnnotation(w_r);
            } else {
                builder.addRun(w_r);
            }
        } else if (addToGroup) {
            outermostV_group.addContent(v_shape);
        }

        // textbox면 내부의 story에 대하여 한번 더 변환합니다. (shape는 이미 만들어 졌음)
        XmlTextboxConverter converter = new XmlTextboxConverter(builder);
        DrawingClientTextBox clientTextBox = (DrawingClientTextBox) shape.getClientTextbox();
        
        if (clientTextBox != null) {
            // clientTextBox가 null 이 아니면 text box다
            int storyID = clientTextBox.getTextBoxStory();
            converter.convert(builder.doc.getStory(storyID).rootElement);
        }
    }

    // 그룹 shape를 v_group으로 만들고 하위 shape들을 재귀적으로 붙인다.
    private boolean processGroupShape(RunProperties runProps, W_r w_r, boolean isAnalyInstr, GroupShape curGroupShape) throws ModelConversionException {
        // 새로운 V_group을 만들어서 붙인다.
        V_group2 v_group = new V_group2(curGroupShape, curGroupShape.getShapeID() + "");
        IDrawingContainer container = curGroupShape.getContainer();        

        if (container instanceof GroupShape) {
            long upgroup_id = ((GroupShape) container).getShapeID();
            IPictContent pict = builder.getShape(upgroup_id);
            if (pict instanceof V_group2) {
                V_group2 upgroup = (V_group2) pict;
                upgroup.addContent(v_group);
            }
        } else if (w_r != null) {
            W_pict _pict = new W_pict();
            _pict.__content = v_group;
            w_r.setContent(_pict);
            if ((getInsertion(runProps) != null) || (getDeletion(runProps) != null)) {
                builder.addRunToAnnotation(w_r);
            } else {
                builder.addRun(w_r);
            }
        }

        IShapeList itemList = curGroupShape.getShapeList();

        for (int i = 0; i < itemList.size(); i++) {
            IShape shape = itemList.get(i);
            if (shape instanceof GroupShape) {
                processGroupShape(runProps, null, isAnalyInstr, (GroupShape) shape);
            } else {
                processLeafShape(runProps, null, shape, v_group);
            }
        }
        
        return false;
    }

    /**
     * start, separate and end become W_fldChar with types 0, 1 and 2; instruction becomes
     * instruction text and result becomes W_t, both written as W_delInstrText under a deletion.
     * Passing isProcessed as true skips the instruction and result cases.
     */
    private boolean processFieldRun(RunProperties runProps, String text, W_r w_r, boolean isProcessed) {
        FieldProperties fp = (FieldProperties)runProps.get(RunProperties.FIELD_PROP);
        if (fp != null) {
            String type = fp.get(FieldProperties.TYPE);
            boolean isStart = (type == "start");
            boolean isSeparator = (type == "separate");
            boolean isEnd = (type == "end");
            boolean isInstruction = (type == "instruction");
            boolean isResult = (type == "result");
            if (isStart || isSeparator || isEnd) {
                W_fldChar w_fldChar = new W_fldChar();
                if (isStart) {
                    w_fldChar.set_fldCharType(0);
                } else if (isSeparator) {
                    w_fldChar.set_fldCharType(1);
                } else if (isEnd) {
                    w_fldChar.set_fldCharType(2);
                }
                String lock = fp.get(FieldProperties.LOCK);
                if (lock != null) {
                    // "lock-on" sets fldLock true, any other value sets it false, and a missing
                    // value leaves it unset.
                    if (lock == "lock-on") {
                        w_fldChar.set_fldLock(true);
                    } else {
                        w_fldChar.set_fldLock(false);
                    }
                }
                String dirty = fp.get(FieldProperties.DATA);
                if (dirty != null) {
                    w_fldChar.set_fldData(dirty);
                }
                w_r.setContent(w_fldChar);
                isProcessed = true;
            }

            if (isInstruction && (isProcessed == false)) {
                if (getDeletion(runProps) != null) {
                    W_delInstrText delInstrText = new W_delInstrText(text);
                    w_r.setContent(delInstrText);
                } else {
                    W_instrText2 instrText = new W_instrText2(text);
                    w_r.setContent(instrText);
                }
                isProcessed = true;
            }
            if (isResult && (isProcessed == false)) {
                if (getDeletion(runProps) != null) {
                    W_delInstrText delInstrText = new W_delInstrText(text);
                    w_r.setContent(delInstrText);
                } else {
                    W_t w_t = new W_t();
                    w_t.set_text(text);
                    w_r.setContent(w_t);
                }
                isProcessed = true;
            }
        }
        return isProcessed;
    }

    /**
     * Writes a run holding an HRunContentComment with the comment's metadata, then converts the
     * comment story into that comment's HParaContent via pushStoryCapture, so the body's
     * paragraphs land inside the comment instead of the current paragraph. builder.comment points
     * at the comment while its body is converted.
     */
    private void processCommentContentRun(CommentStory commentStory) {
        
        W_r w_r = new W_r();

        if (commentStory != null) {
            HRunContentComment rComment = new HRunContentComment();
            //--------------------------------------------------------------------------
            // comment
            // story로 부터 정보를 가져와 메타 정보등을 채워준다.

            AnnotationProperties aPros = commentStory.commentAnnotProp;
            String id = (String) aPros.get(AnnotationProperties.ID);
            if (id != null) {
                rComment._id = id;
            }

            String name = (String) aPros.get(AnnotationProperties.NAME);
            if (name != null) {
                rComment._name = name;
            }

            String author = (String) aPros.get(AnnotationProperties.AUTHOR);
            if (author != null) {
                rComment._author = author;
            }

            String initial = (String) aPros.get(AnnotationProperties.INITIALS);
            if (initial != null) {
                rComment._initials = initial;
            }

            HDate hdate = (HDate) aPros.get(AnnotationProperties.CREATEDATE);
            if (hdate != null) {
                rComment._createdate = new com.tf.write.filter.xmlmodel.w.HDate(hdate.calendar.getTime());
            }
            HParaContent pComment = new HParaContent();
            rComment.content = pComment;
            w_r.setContent(rComment);
            builder.comment =  rComment;

            //--------------------------------------------------------------------------
            if (!this.builder.insDelAnnotStack.isEmpty()) {
                builder.addRunToAnnotation(w_r);
            } else {
                builder.addRun(w_r);
            }
            //--------------------------------------------------------------------------
            // comment 내용은 push한 story capture로 출력되게 한다.

            boolean isDelete = this.b_deleteAnnot;
            builder.pushStoryCapture(pComment);
            
            //--------------------------------------------------------------------------
            // comment의 내용을 출력
            Story.Element sE = commentStory.rootElement;
            XmlElementConverter commentConta = builder.getConverter(sE);
            // The story capture is popped and builder.comment cleared even on an exception.
            try {
                try {
                    commentConta.convert(sE);
                } finally {
                    builder.comment = null;
                    builder.popStoryCapture();
                    this.b_deleteAnnot = isDelete;
                }
            } catch (ModelConversionException e) {
            	TFLog.debug(TFLog.Category.WRITE, e.getMessage());
            }
        }
    }

    /**
     * comment의 끝 표시를 annotation이나 문단에 추가한다.
     */
    private void processCommentEndRun(CommentStory commentStory) {
        if (commentStory != null) {
            HRunEndComment rComment = new HRunEndComment();
            
            //-----------------------------------------------------------------------
            // comment
            // story로 부터 정보를 가져와 메타 정보등을 채워준다.
            AnnotationProperties aPros = commentStory.commentAnnotProp;
            // Metadata is copied the same way as for the start marker and the content run, each
            // field only when present.
            String id = (String) aPros.get(AnnotationProperties.ID);
            if (id != null) {
                rComment._id = id;
            }

            String name = (String) aPros.get(AnnotationProperties.NAME);
            if (name != null) {
                rComment._name = name;
            }

            String author = (String) aPros.get(AnnotationProperties.AUTHOR);
            if (author != null) {
                rComment._author = author;
            }

            String initial = (String) aPros.get(AnnotationProperties.INITIALS);
            if (initial != null) {
                rComment._initials = initial;
            }

            HDate hdate = (HDate) aPros.get(AnnotationProperties.CREATEDATE);
            if (hdate != null) {
                rComment._createdate = new com.tf.write.filter.xmlmodel.w.HDate(hdate.calendar.getTime());
            }
            
            if(!this.builder.insDelAnnotStack.isEmpty()) {
                builder.addRunToAnnotation(rComment);
            } else {
                builder.addAnnotationToParagraph(rComment);
            }              
        }
    }

    private void processBookMarkEndRun(BookMark bookMark) {
        if (bookMark != null) {
            HRunEndBookmark rEndBookmark = new HRunEndBookmark();
            AnnotationProperties ap = bookMark.bookMarkAnnotProp;
            // Only the ID is set on the end marker; the start marker also carries the name.
            rEndBookmark._id = ap.getID(true);
            
            if(!this.builder.insDelAnnotStack.isEmpty()) {
                builder.addRunToAnnotation((IRunLevelElement)rEndBookmark);
            } else {
                builder.addAnnotationToParagraph((IRunLevelElement)rEndBookmark);                
            }          
        }
    }

    /**
     * Writes one break run per character of text, each with break type type and the shared w_rPr.
     * Outside a revision the runs go straight to the builder; inside one they are appended to the
     * open annotation's HRunContent, or to a nested annotation's content when that annotation is
     * the last element.
     */
    private void processBreakRuns(RunProperties runProps, String text, W_rPr w_rPr, W_r w_r, int type) {
        AnnotationProperties ins = getInsertion(runProps);
        AnnotationProperties del = getDeletion(runProps);
        if ((ins == null) && (del == null)) {
            for (int i = 0; i < text.length(); i++) {
                W_r ww_r = new W_r();
                ww_r.set_rPr(w_rPr);
                builder.addRun(ww_r);
                ww_r.set_br_type(type);
            }
        } else { // ins != null || del != null
            // break run을 만든 다음에 현재 annotation의 내용에 넣어줍니다.
            AML_annotation aml_ann = builder.getInsDelCurrentAnnotation();
            // Inside an annotation, one break run is likewise added per character.
            if (aml_ann.content == null) {
                // When the annotation has no content yet, a new HRunContent is created and filled
                // with the breaks, and the passed w_r is then added to the builder as well.
                aml_ann.content = new HRunContent();
                for (int i = 0; i < text.length(); i++) {
                    W_r ww_r = createRun(w_rPr);
                    ww_r.set_br_type(type);
                    ((HRunContent) aml_ann.content).addRunLevelElement(ww_r);
                }
                builder.addRun(w_r);
            } else if (aml_ann.content instanceof HRunContent) {
                // When the annotation's last element is itself an annotation, the breaks go into
                // that inner annotation's content.
                if (((HRunContent) aml_ann.content).getLastRun() instanceof AML_annotation) {
                    AML_annotation aa = (AML_annotation) ((HRunContent) aml_ann.content).getLastRun();
                    if (((HRunContent) aa.content) instanceof HRunContent) {
                        for (int i = 0; i < text.length(); i++) {
                            W_r ww_r = createRun(w_rPr);
                            ww_r.set_br_type(type);
                            ((HRunContent) aa.content).addRunLevelElement(ww_r);
                        }
                    }
                } else {
                    for (int i = 0; i < text.length(); i++) {
                        W_r ww_r = createRun(w_rPr);
                        ww_r.set_br_type(type);
                        ((HRunContent) aml_ann.content).addRunLevelElement(ww_r);
                    }
                }
            } else {
                // Content of any other type gets no breaks; only a debug message is logged.
                if (Debug.DEBUG) {
                    TFLog.debug(TFLog.Category.WRITE, "XmlRunConverter SOFT_BREAK_RUN 처리 오류");
                }
            }
        }
    }

    /**
     * Opens an annotation only when none is open, built from the run's own annotation properties
     * rather than the inherited one that getInsertion or getDeletion may return.
     */
    private void pushInsOrDelIfEmpty(RunProperties runProps) {
        if (builder.getInsDelCurrentAnnotation() == null) {
            AnnotationProperties annotationProps = runProps.getAnnotationProperties();
            AML_annotation aml_ann = makeAmlAnnotation(annotationProps);
            builder.pushInsDelAmlAnnotation(aml_ann);
        }
    }
    
    /**
     * Wraps either a bookmark or a comment story so both kinds of pending end can be sorted into
     * one array; item holds the object at the index equal to type, so getContent returns it by
     * indexing with type.
     */
    final class EndItem 
    implements Comparable
    {
    	Object[] item = new Object[2];
    	int type = 0; //0: bookMark, 1: commentStory
    	
    	public EndItem(CommentStory commentStory) {
    		this.item[1] = commentStory;
    		this.type = 1;
    	}
    	
    	public EndItem(BookMark bookMark) {
    		this.item[0] = bookMark;
    	}
    	
    	/**
    	 * Reads the end offset from whichever object the type says is stored.
    	 */
    	public final int getEndOffset() {
    		return (this.type == 0) ? ((BookMark)item[0]).getEndOffset() : ((CommentStory)item[1]).getEndOffset();
    	}
    	
    	public final Object getContent() {
    		return this.item[this.type];
    	}
    	
    	/**
    	 * compare this object and the object of arg.
    	 */
        @Override
        public final int compareTo(Object obj) {
        	// Orders by ascending end offset for Arrays.sort in startConversion; equal offsets
        	// compare as 1.
        	int ret = -1;
        	EndItem endItem = (EndItem)obj;
    		if(this.getEndOffset() < endItem.getEndOffset()) {
    			ret = -1;
    		} else {
    			ret = 1;
        	}
    	
        	return ret;
        }
    }

}
