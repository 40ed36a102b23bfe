/*
 * Converts the current paragraph of a Word binary document into the write model. startParagraph
 * walks the paragraph's character range one run at a time. For each range it has WordDoc load the
 * properties, splits the range at annotation positions and passes the text to RunMgr under a stack
 * of insertion and deletion wrapper runs. It then stores the paragraph properties and appends a
 * paragraph-end run. set_pPr translates a PAP into ParagraphProperties and calls itself once more
 * for the PAP held by a formatting revision. The static previousStoryID is shared by every
 * instance and records which story last received the marker run added for text types 2 and 5.
 */
package com.tf.write.filter.doc.xmlcontrol;

import com.tf.base.TFLog;
import com.tf.write.constant.IDelimiterSymbols;
import com.tf.write.filter.Debug;
import com.tf.write.filter.IntegerPool;
import com.tf.write.filter.JDebug;
import com.tf.write.filter.doc.AtnInfo;
import com.tf.write.filter.doc.FieldInfo;
import com.tf.write.filter.doc.TextOfOffset;
import com.tf.write.filter.doc.Util;
import com.tf.write.filter.doc.WordDoc;
import com.tf.write.filter.doc.structure.CHP;
import com.tf.write.filter.doc.structure.DTTM;
import com.tf.write.filter.doc.structure.NUMRM;
import com.tf.write.filter.doc.structure.PAP;
import com.tf.write.filter.doc.structure.RMark;
import com.tf.write.filter.doc.structure.STD;
import com.tf.write.filter.doc.structure.TBD;
import com.tf.write.filter.xmlmodel.w.HDate;
import com.tf.write.model.CommentStory;
import com.tf.write.model.Document;
import com.tf.write.model.PropertiesPool;
import com.tf.write.model.Story;
import com.tf.write.model.XML;
import com.tf.write.model.annotation.AnnotationManager;
import com.tf.write.model.bookmark.BookMark;
import com.tf.write.model.bookmark.BookmarkManager;
import com.tf.write.model.properties.AnnotationProperties;
import com.tf.write.model.properties.FrameProperties;
import com.tf.write.model.properties.ListProperties;
import com.tf.write.model.properties.ParagraphProperties;
import com.tf.write.model.properties.ParagraphPropertiesResolver;
import com.tf.write.model.properties.ParagraphStyle;
import com.tf.write.model.properties.RunProperties;
import com.tf.write.model.properties.Style;
import com.tf.write.model.struct.Tab;
import com.tf.write.model.struct.Tabs;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Stack;

public final class XCParagraph 
{
    /**
     * Shared across all instances and calls. startParagraph resets it to 0 whenever a run is
     * processed for a text type other than 2 or 5. For types 2 and 5 it compares it with the
     * paragraph's story id, so the marker run is added only for the first run after the story
     * changes. Example: three type-2 paragraphs in story 7 get one marker; a following paragraph
     * in story 8 gets another.
     */
    private static int previousStoryID = 0;
    /**
     * Target model document. The property pool, list number manager, bookmark manager and
     * annotation manager used by the conversion are all reached through it.
     */
    private Document document = null;
    
    private WordDoc __worddoc = null;
    private FieldInfo __fieldInfo = null;
    /**
     * Compared with 2 and 5 in startParagraph to decide whether a marker run is needed and whether
     * its run type is 9 or 10. It is also handed to every RunMgr this class creates.
     */
    private int __textType = 0;
    
    /**
     * Only stores its arguments. The WordDoc must already be positioned on the paragraph being
     * converted, because the start methods read its current PAP and CHP.
     */
    public XCParagraph(final WordDoc worddoc, Document document, FieldInfo fieldInfo, int textType)
    {
        this.document = document;
        __worddoc = worddoc;
        __fieldInfo = fieldInfo;
        __textType = textType;
    }
    
    /**
     * Converts one paragraph whose text lies between the two offsets. The outer loop asks
     * getRunBoundText for the end of the next run and stops when none remains or pre reaches the
     * paragraph end. The inner loops emit text up to each annotation position, then the annotation
     * run, then the rest. The paragraph properties are stored only after the loop so that the
     * paragraph-mark rPr reflects the CHP left by the last range.
     */
    @SuppressWarnings("unchecked")
	final public void startParagraph(final Story.BranchElement paragraphE, 
            final TextOfOffset paragraphStartToO, final TextOfOffset paragraphEndToO)
    {
        TextOfOffset start = null;
        TextOfOffset end = null;
        TextOfOffset pre = null;
        
        start = paragraphStartToO;
        end = paragraphEndToO;
        
        // Built from the PAP that is current when the method is entered, before setRunProperties
        // is called for any run. It stays empty when WordDoc has no PAP.
        ParagraphProperties paragraphProperties = new ParagraphProperties();
        if (__worddoc.getPAP() != null)
        {
            set_pPr(__worddoc.getPAP(), paragraphProperties, true, false);
        }
        
        // Queued runs are attached first so that they come before any text of this paragraph in
        // the story, and their recorded positions use the story length before that text.
        processExtraAmlRuns(paragraphE);
        // The first run boundary. A null result skips the loop entirely, and the paragraph then
        // gets only its properties and the paragraph-end run.
        TextOfOffset run_end = getRunBoundText(start, end);

        // Stack of parents for new runs. The bottom entry is the paragraph itself with no revision
        // mark. updateAddInfos never pops an entry whose rm is null, so the bottom entry stays for
        // the whole paragraph and peek never fails.
        Stack<AddRunInfo> addRunInfoStack = new Stack<AddRunInfo>();
        addRunInfoStack.push(new AddRunInfo(paragraphE));
        
        // One RunMgr serves all ranges of this paragraph, so whatever it keeps between separteRun
        // calls is per paragraph.
        RunMgr runMgr = new RunMgr(__worddoc, __textType, __fieldInfo);
        pre = start;
        // Offsets are compared by _cCh here. The inner loop compares by piece index and offset
        // because the run boundary is expressed within a piece.
        while (run_end != null && pre._cCh < end._cCh)
        {
            // Loads the properties of the range pre..run_end into WordDoc.
            // controlParagraph_DeleteSectionBreak later reads them through getCHP, so this must
            // run before any text of the range is emitted.
            __worddoc.setRunProperties(pre, run_end);
            // First annotation (bookmark or comment boundary) that lies within the range. null
            // means the range is emitted as one piece.
            AtnInfo atnInfo = __worddoc.get_AtnInfo(pre._cCh, run_end._cCh); 
            // Only story types 2 and 5 need the marker run. Any other type clears the remembered
            // story id, so a later type-2 or type-5 paragraph adds a marker again even in the same
            // story.
            if (__textType != 2 && __textType != 5)
            {
                previousStoryID = 0;
            }
            else if (previousStoryID != paragraphE.getStory().id)
            {
                // 스토리가 바뀐 경우 특수 run을 먼저 추가한다.
                RunProperties runProperties = new RunProperties();
                // The marker run is a w_r leaf under the paragraph that holds SPECIAL_STRING. Its
                // properties come from the current PAP and CHP through XCRun.set_rPr. Its run type
                // is then overwritten: 9 for text type 2 and 10 for text type 5.
                Story.LeafElement runE = paragraphE.getStory().createLeafElement(XML.Tag.w_r, paragraphE);
                
                int annotationType = -1;
                if( __textType == 2 )
                    annotationType = 9;
                else
                    annotationType = 10;
                
                XCRun xcRun = new XCRun();
                xcRun.set_rPr(__worddoc, null, __worddoc.getPAP(), __worddoc.getCHP(), runProperties, paragraphE.getStory().document);
                // Set after set_rPr so that the annotation run type replaces whatever run type
                // set_rPr produced.
                runProperties.setRunType(annotationType);
                runE.attr = paragraphE.getPropertiesPool().addRunProperties(runProperties);
                XCRun.addRun(paragraphE, runE, IDelimiterSymbols.SPECIAL_STRING);
                
                // Remembered so that the following runs and paragraphs of the same story do not
                // get another marker.
                previousStoryID = paragraphE.getStory().id;
            }
            
            // Piece index is compared first because an offset is only meaningful within its piece.
            // Example: pre at piece 2 offset 0x500 is still before run_end at piece 3 offset
            // 0x100.
            while (pre._iPCD < run_end._iPCD ||
                   (pre._iPCD == run_end._iPCD && pre._offset < run_end._offset) )
            {
                // Each annotation moves run_end to the annotation's position. The text before it
                // is emitted, then the annotation run is added, and pre advances. The query is
                // then repeated with a zero-width range at that position, so several annotations
                // at one spot are handled in turn. After the last annotation, run_end has been cut
                // short, and the remaining text of the run is picked up by the next outer
                // iteration.
                while(atnInfo != null)
                {
                    // Converts the annotation's file position into a text offset. The run end is
                    // replaced by it, so the text emitted next stops exactly where the annotation
                    // belongs.
                    TextOfOffset to = __worddoc.getTextOfOffset_FC(0, atnInfo._fc);
                    run_end = to;
                    if (JDebug.DUMP)
                        dumpBounds(pre, run_end);
                    
                    controlParagraph_DeleteSectionBreak(runMgr, addRunInfoStack,
                                          pre, run_end, end);
                    
                    // When the stack top is an insertion or deletion wrapper run (a leaf), its
                    // parent is used. Bookmark and comment runs are therefore added beside the
                    // wrapper, and setRunBookmark can cast its argument to BranchElement.
                    Story.Element lastE = addRunInfoStack.peek().parentE;
                    if (lastE instanceof Story.LeafElement)
                        setRunBookmark(lastE.parent, atnInfo, __worddoc);
                    else
                        setRunBookmark(lastE, atnInfo, __worddoc);
                    
                    // Zero-width query at the new position. It returns the next annotation that
                    // sits at the same character, or null to leave the loop.
                    atnInfo = __worddoc.get_AtnInfo(run_end._cCh, run_end._cCh);
                    pre = run_end;
                }

                if (JDebug.DUMP)
                    dumpBounds(pre, run_end); 
                // Emits the text from pre to run_end. When annotations moved run_end to pre, the
                // range is zero width and nothing is emitted here.
                controlParagraph_DeleteSectionBreak(runMgr, addRunInfoStack, 
                                          pre, run_end, end);
                pre = run_end;
            }
            // Next run boundary starting from the point reached. null ends the paragraph loop.
            run_end = getRunBoundText(pre, end);
        }

        // Must run after the loop, because it reads the CHP that the last setRunProperties call
        // left current, which is taken as the character formatting of the paragraph mark.
        set_pPr_rPr(paragraphProperties);
        // The paragraph element refers to its properties by pool id. This must happen before
        // processParaLevelListProperties, which resolves the properties from the element.
        paragraphE.attr = document.getPropertiesPool().addParagraphProperties(paragraphProperties);
        
        // Registers the paragraph with the list number manager when it or its style carries list
        // properties.
        processParaLevelListProperties(paragraphE, document, document.getPropertiesPool());

        Story.LeafElement runE;
        String sNewLine = IDelimiterSymbols.NEW_LINE_STRING;
        // Paragraph-end run. It holds NEW_LINE_STRING, uses the paragraph mark's run-properties id
        // from paragraphProperties, and has run type 5. It is always the last run added by this
        // method.
        runE = paragraphE.getStory().createLeafElement(XML.Tag.w_r, paragraphE);
        XCRun.addRun(paragraphE, runE, sNewLine);
        runE.attr = paragraphProperties.getRunProperties(true);
        XCRun.setRunType(runE, 5);
        
    }
    
    /**
     * Decides which list properties, if any, number this paragraph. First choice: the paragraph's
     * own list properties when their ilfo is above 0. Otherwise: the paragraph style's list
     * properties when they contain an ilfo entry. Otherwise: the ilfo of the style it is based on,
     * copied onto the style's list properties. Example: a paragraph with ilfo 0, whose style has
     * list properties without ilfo and is based on a style with ilfo 3, is registered with ilfo 3.
     */
    private static void processParaLevelListProperties(Story.Element paragraphE, Document document, PropertiesPool propertiesPool)
    {
        int styleID = -1;
        ParagraphStyle styleE = null;
        int paragraphStyleID = -1;
        ListProperties elementProperties = null;
        ListProperties paragraphStyleProperties = null;
        ParagraphProperties paragraphProperty = ParagraphPropertiesResolver.getParagraphProperties(paragraphE);
        elementProperties = paragraphProperty.getListPr(true);
        // An ilfo of 0 does not count as a direct list, so such a paragraph falls through to its
        // style.
        if (elementProperties != null && elementProperties.getIlfo(true).intValue() > 0)
        {
            document.getListNumberManager().addList(paragraphE, elementProperties);
            return;
        }

        styleID = ParagraphPropertiesResolver.getParagraphProperties(paragraphE).getStyle(true);
        // -1 means the paragraph has no style, so there is nothing more to inherit.
        if (styleID == -1)
            return;
        
        styleE = (ParagraphStyle) propertiesPool.getStyle(styleID);
        
        // -1 means the style carries no paragraph properties, and therefore no list.
        paragraphStyleID = styleE.getParagraphProperties(true);
        if (paragraphStyleID != -1)
        {
            ParagraphProperties paragraphStyleProperty = propertiesPool.getParagraphProperties(paragraphStyleID);
            paragraphStyleProperties = paragraphStyleProperty.getListPr(true);
            if (paragraphStyleProperties == null)
                return;
            
            // Only the presence of the ILFO key is tested here, not its value, so a style whose
            // list properties hold any ilfo is registered as is.
            Object override = paragraphStyleProperties.get(ListProperties.ILFO);
            if (override != null)
            {
                document.getListNumberManager().addList(paragraphE, paragraphStyleProperties);
                return;
            }

            else if (override == null)
            {
                // 기반 스타일의 ilfo를 가져와 이 스타일의 리스트 속성에 설정한다.
                styleID = styleE.getBasedOn(true);
                styleE = (ParagraphStyle) propertiesPool.getStyle(styleID);
                int basedOnParagraphStyleID = styleE.getParagraphProperties(true);
                if (basedOnParagraphStyleID == -1)
                    return;
                
                ListProperties basedOnListProperties = propertiesPool.getParagraphProperties(basedOnParagraphStyleID).getListPr(true);
                
                if (basedOnListProperties == null)
                    return;

                // getIlfo(false) may return null, meaning the base style has list properties but
                // no ilfo. In that case nothing is registered.
                Integer ilfo = basedOnListProperties.getIlfo(false);
                if (ilfo != null)
                {
                    // The base style's ilfo is written into the list properties obtained from the
                    // paragraph style before registration, so the manager sees a concrete list id.
                    paragraphStyleProperties.setIlfo(ilfo);
                    document.getListNumberManager().addList(paragraphE, paragraphStyleProperties);
                    return;
                }
            }
        }
    }

    /**
     * Moves runs that WordDoc has queued outside any paragraph into this paragraph, each with
     * SPECIAL_STRING as text. Bookmark runs whose id is in the bookmark map get their start
     * position set to the story length after the run is added. Bookmark runs without a map entry
     * go to the document as annotation elements. Comment runs set their comment story's start
     * position. The queue is cleared afterwards, so each queued run is attached once.
     */
    private void processExtraAmlRuns(final Story.Element paragraphE)
    {
        ArrayList<Story.LeafElement> extraAmlRunList = __worddoc.getExtraAmlRunList();
        int sz = extraAmlRunList.size();
        if(sz > 0)
        {
            HashMap<Integer, Integer> bookMarkMap = __worddoc.getBookMarkMap();
            Document document = paragraphE.getStory().document;
            
            for(int i = 0; i < sz; i++)
            {
                Story.LeafElement runE = extraAmlRunList.get(i);
                // The queued runs were created without this paragraph as parent, so they are
                // re-parented before being added.
                runE.parent = (Story.BranchElement)paragraphE;
                XCRun.addRun(paragraphE, runE, IDelimiterSymbols.SPECIAL_STRING);
                RunProperties properties = document.getPropertiesPool().getRunProperties(runE.attr);
                Integer bookMarkID = properties.getBookMarkID(true);
                
                // A bookmark id of -1 marks a run that is not a bookmark. A run with a comment
                // story id is handled in the next branch, and anything else is only logged.
                if(bookMarkID != -1)
                {
                    if(bookMarkMap.get(bookMarkID) != null)
                    {
                        BookMark bookMark = document.getBookmarkManager().getBookMark(bookMarkMap.get(bookMarkID).intValue());
                        // Read after addRun, so the position includes the run just added to the
                        // story.
                        bookMark.tempP0 = paragraphE.getStory().getLength();
                        continue;
                    }
                    document.addAnnotationElement(extraAmlRunList.get(i), false);
                }
                else if( properties.getStoryID() != -1 )
                {
                    // A story id other than -1 points to the comment story that this run opens.
                    // The cast assumes that id belongs to a CommentStory.
                    CommentStory commentStory = (CommentStory)document.getStory(properties.getStoryID());
                    commentStory.tempP0 = runE.getStory().getLength();
                }
                else
                {
                    TFLog.error(TFLog.Category.WRITE, "Sect에 이상한 Run이 들어온다!"); 
                }
            }
            extraAmlRunList.clear();
        }
    }

    /**
     * Variant of startParagraph for an empty paragraph in a table cell. No text runs are emitted.
     * The first run's properties are still loaded, so that the paragraph-mark rPr and the
     * paragraph properties reflect them. Extra queued runs, list registration and annotations at
     * the start position are then added, followed by the paragraph-end run.
     */
    final public void startParagraphTableCellEmptyPara(final Story.BranchElement paragraphE, 
                                         final TextOfOffset startTextOfOffset,
                                         final TextOfOffset endTextOfOffset)
    {
        // PAP PCD는 고정되었으므로 실제 Text의 PCD를 구하기 위하여 PCD를 구한다
        int charIndex = __worddoc.getCharBound(startTextOfOffset._offset);
        // End of the first run, found in the same way as getRunBoundText. It is only used to load
        // run properties for the paragraph mark.
        TextOfOffset runEndTextOfFC = __worddoc.getTextOfOffset_Run(startTextOfOffset._iPCD, charIndex, endTextOfOffset);

        __worddoc.setRunProperties(startTextOfOffset, runEndTextOfFC);
        
        ParagraphProperties paragraphProperties = new ParagraphProperties();
        set_pPr(__worddoc.getPAP(), paragraphProperties, false, false);
        
        set_pPr_rPr(paragraphProperties);
        paragraphE.attr = document.getPropertiesPool().addParagraphProperties(paragraphProperties);
        processExtraAmlRuns(paragraphE);       
        processParaLevelListProperties(paragraphE, document, document.getPropertiesPool());
        // Single-position query. The loop keeps asking at the same character, so it depends on
        // successive calls returning the next pending annotation there and finally null.
        AtnInfo atnInfo = __worddoc.get_AtnInfo(startTextOfOffset._cCh);
        while( atnInfo != null )
        {
            setRunBookmark(paragraphE, atnInfo, __worddoc);
            atnInfo = __worddoc.get_AtnInfo(startTextOfOffset._cCh);
        }

        Story.LeafElement runE;
        String sNewLine = IDelimiterSymbols.NEW_LINE_STRING;
        runE = paragraphE.getStory().createLeafElement(XML.Tag.w_r, paragraphE);
        XCRun.addRun(paragraphE, runE, sNewLine);
        runE.attr = paragraphProperties.getRunProperties(true);
        XCRun.setRunType(runE, 5);
    }

    /**
     * Public entry for translating a PAP, with propRmark false. Numbering revision annotations and
     * a formatting-revision original are therefore produced when the PAP carries them.
     */
    final public void start_pPr(final PAP pap, ParagraphProperties paragraphProperties)
    {
        // 문단 속성 구함.
        set_pPr(pap, paragraphProperties, false, false);
    }

    
    /**
     * Returns where the run that begins at startTextOfOffset ends, limited by endTextOfOffset.
     * startParagraph treats null as the end of the runs.
     */
    private TextOfOffset getRunBoundText(final TextOfOffset startTextOfOffset, final TextOfOffset endTextOfOffset)
    {
        // PAP PCD는 고정되었으므로 실제 Text의 PCD를 구하기 위하여 PCD를 구한다
        int charIndex = __worddoc.getCharBound(startTextOfOffset._offset);
        return __worddoc.getTextOfOffset_Run(startTextOfOffset._iPCD, charIndex, endTextOfOffset);
    }

    /**
     * Debug output only. For a non-empty range it prints the piece indices, the offsets in hex and
     * the run text. Ranges whose start and end offsets are equal are skipped.
     */
    private void dumpBounds(TextOfOffset pre, TextOfOffset run_end)
    {
        if (JDebug.DUMP && pre._offset != run_end._offset)
        {
            System.out.println("run  start( " + pre._iPCD + " ) : " + Integer.toHexString(pre._offset) +
                                "  end( " + run_end._iPCD + " ) : " + Integer.toHexString(run_end._offset) + "----------");
            
            char chars[] = __worddoc.getCharArray(pre, run_end);
            
            String s = new String(chars);
            
            System.out.println("Run Text: " + s);
        }
    }

    /**
     * Adds the model effect of one annotation boundary under currentElement, which must be a
     * BranchElement. Type 1 creates a bookmark and a run of type 14 and records the start. Type 2
     * records the end and registers the bookmark. Type 3 creates a comment story and a run of type
     * 13 and records the start. Type 4 records the comment end. Only start types add a run, and
     * starts and ends are paired through maps keyed by the Word annotation id.
     */
    private static void setRunBookmark(final Story.Element currentElement, final AtnInfo atnInfo, WordDoc worddoc)
    {
        Story.BranchElement parentE = (Story.BranchElement)currentElement;
        Story story = parentE.getStory();
        HashMap<Integer, Integer> bookMarkMap = worddoc.getBookMarkMap();
        int annotationID = -1;
        Document document = parentE.getStory().document;
        BookmarkManager bookmarkManager = document.getBookmarkManager();
        
        switch(atnInfo._antType)
        {
            case 1: // bookmark start
                AnnotationProperties annotationProperties = new AnnotationProperties();
                int id = atnInfo._id;
                annotationProperties.setID(Integer.toString(id));
                annotationProperties.setName(atnInfo._name);
                annotationProperties.setType("Word.Bookmark.Start");
                
                // A new bookmark slot in the manager. Its id is stored in the run properties so
                // the run can be traced back to this bookmark.
                int bookMarkID = bookmarkManager.addBookMark();
                BookMark bookMark = bookmarkManager.getBookMark(bookMarkID);
                bookMark.bookMarkAnnotProp = annotationProperties;
                bookMark.relevantStoryID = ((Story.BranchElement)currentElement).getStory().id;
                
                RunProperties properties = new RunProperties();
                properties.setRunType(14);
                properties.setBookMarkID(bookMarkID);
                Story.LeafElement runE = story.createLeafElement(XML.Tag.w_r, (Story.BranchElement)currentElement); 
                annotationID = runE.getPropertiesPool().addRunProperties(properties);
                runE.attr = annotationID;
                XCRun.addRun(parentE, runE, IDelimiterSymbols.SPECIAL_STRING);
                // Start position taken after the marker run is added, so it counts the run's own
                // text.
                bookMark.tempP0 = runE.getStory().getLength();
                // Keyed by the Word annotation id so that the matching type-2 boundary, or a
                // queued run in processExtraAmlRuns, can find this bookmark.
                bookMarkMap.put(atnInfo._id, bookMarkID);
                break; 
                
            case 2: // bookmark end
                // An end without a recorded start returns null and is ignored.
                Integer _bookMarkID = bookMarkMap.get(atnInfo._id);
                
                if(_bookMarkID != null)
                {
                    bookMark = bookmarkManager.getBookMark(_bookMarkID);
                    // The end is the current story length. No run is added for a bookmark end. The
                    // bookmark is registered as an annotation only now, once both ends are known,
                    // and the mapping is removed so the id can be reused.
                    bookMark.tempP1 = story.getLength();
                    ((Story.BranchElement)currentElement).getStory().document.addAnnotationElement(bookMark);
                    bookMarkMap.remove(atnInfo._id);
                }
                break; 
                
            case 3: // comment start
                annotationProperties = new AnnotationProperties();
                id = atnInfo._id;
                annotationProperties.setID(Integer.toString(id));
                annotationProperties.setType("Word.Comment");
                properties = new RunProperties();
                properties.setRunType(13);
                // Each comment gets its own aml_content story. The run refers to it by story id,
                // and the story records which story the comment is anchored in.
                int storyID = ((Story.BranchElement)currentElement).getStory().document.newStory(XML.Tag.aml_content);
                properties.setStoryID(storyID);
                runE = story.createLeafElement(XML.Tag.w_r, (Story.BranchElement)currentElement); 
                annotationID = runE.getPropertiesPool().addRunProperties(properties);
                runE.attr = annotationID;
                Document doc = ((Story.BranchElement)currentElement).getStory().document;
                CommentStory commentStory = (CommentStory)doc.getStory(storyID);
                commentStory.relevantStoryID = runE.getStory().id;
                commentStory.commentAnnotProp = annotationProperties;
                XCRun.addRun(parentE, runE, IDelimiterSymbols.SPECIAL_STRING);
                commentStory.tempP0 = runE.getStory().getLength();
                
                HashMap<Integer, Integer> commentMap = worddoc.getCommentMap();
                // Lets the comment-end boundary find the story created here, through the Word
                // annotation id.
                commentMap.put(id, storyID); 
                break; 
                
            case 4: // comment end
                id = atnInfo._id;
                // The comment start must have been processed first, because the looked-up value is
                // unboxed directly.
                int commentID = worddoc.getCommentMap().get(id).intValue();
                commentStory = (CommentStory)((Story.BranchElement)currentElement).getStory().document.getStory(commentID);
                commentStory.tempP1 = ((Story.BranchElement)currentElement).getStory().getLength();

                break; 
                
                default :
                    if(JDebug.DEBUG)
                        JDebug.ASSERT(false, "annotation type이 적절하지 않아요", true);
        } 
    }
    
    /**
     * Emits the text of one range through RunMgr. Zero-width ranges are skipped. When the range
     * ends at the first section boundary or at the paragraph end, its last character is dropped.
     * That character is the section or paragraph mark, and the paragraph end is instead
     * represented by the newline run startParagraph adds. Before the text is split into runs,
     * updateAddInfos adjusts the wrapper stack to the current CHP's revision marks.
     */
    private void controlParagraph_DeleteSectionBreak(final RunMgr runMgr, 
            Stack<AddRunInfo> addRunInfoStack,
            final TextOfOffset startTextOfOffset, 
            final TextOfOffset endTextOfOffset,
            final TextOfOffset textLimitEnd)
    {
        if (startTextOfOffset._cCh == endTextOfOffset._cCh) 
            return;
        
        char [] chars;
        // The first section boundary is stored as an FC and compared here with the range end's
        // _cCh after an int cast.
        if(endTextOfOffset._cCh == (int) __worddoc.getSectDoc().m_pSEP_FC[0])
            chars = __worddoc.getCharArray_DeleteLastChar(startTextOfOffset, endTextOfOffset);
        else if (endTextOfOffset._cCh == textLimitEnd._cCh)
            chars = __worddoc.getCharArray_DeleteLastChar(startTextOfOffset, endTextOfOffset);
        else
            chars = __worddoc.getCharArray(startTextOfOffset, endTextOfOffset);

        // Empty when the range held only the dropped mark character. In that case neither the
        // stack nor RunMgr is touched.
        if(chars.length != 0)
        {
            if (JDebug.DUMP)
            {
                System.out.println("sep_run Text : " + new String(chars));
                System.out.println("0x" + Integer.toHexString(chars[0]));
            }
            
            CHP chp = __worddoc.getCHP();
            updateAddInfos(addRunInfoStack , chp);
            runMgr.separteRun(addRunInfoStack, chars, startTextOfOffset, chp);                 
        }
        
        else if (JDebug.DUMP)
            System.out.println("텍스트가 없다(섹션 마크, 파라엔드 마크?)....");
    }

    // 1: push, 4: equals, 5: return (pop) expected
    private static int equalsAddRun(final RMark rMark, final int rMarkType, final AddRunInfo addRunInfo)
    {
        // Compares a revision mark with a stack entry. 1: the entry has no mark (the paragraph
        // entry). 5: the entry's type differs, or the author index or date differs. 4: same type,
        // author and date. Author indexes count as equal when only one side is null; otherwise
        // they are compared with ==. Dates count as equal when either is missing, or when minute,
        // hour, day, month and year all match. Example: two insertions by the same author at 10:15
        // on the same day give 4; at 10:15 and 10:16 they give 5.
        int result = -1;
        
        if(addRunInfo.rm == null)
            result = 1;    
        else
        {
            if(rMarkType != addRunInfo.type)
                result = 5;           
            else
            {
                RMark otherRMark = addRunInfo.rm;       
                boolean ibstEqual = true;
                
                if(rMark.ibst == null && otherRMark.ibst!= null  ||
                        rMark.ibst != null && otherRMark.ibst == null)
                    ibstEqual = true;
                else if(rMark.ibst == otherRMark.ibst)
                    ibstEqual = true;
                else
                    ibstEqual = false;
                
                boolean dttmEqual = true;
                if(rMark.dttm == null || otherRMark.dttm == null)
                    dttmEqual = true;
                else
                {
                    DTTM dttm = rMark.dttm;
                    DTTM otherDttm = otherRMark.dttm;
                    if(dttm._mint == otherDttm._mint && dttm._hr == otherDttm._hr && dttm._dom == otherDttm._dom
                            && dttm._mon == otherDttm._mon && dttm._yr == otherDttm._yr)
                        dttmEqual = true;
                    else
                        dttmEqual = false;
                }
                
                if(!ibstEqual || !dttmEqual)
                    result = 5;
                else
                    result = 4;
            }
        }

        return result;
    }
    
    /**
     * Sets the flag on the CHP and, when present, on its revision CHP, so both agree.
     * updateAddInfos sets it after placing the range under a wrapper, and set_pPr_rPr clears it
     * before building the paragraph mark's rPr.
     */
    private static void setSkipRM(CHP chp, boolean skipRM)
    {
        chp.set_skipRM(skipRM);
        if(chp.get_propsRM() != null)
            chp.get_propsRM().set_skipRM(skipRM);
    }

    /**
     * Same as setSkipRM for the deletion mark flag, applied to the CHP and its revision CHP.
     */
    private static void setSkipRMDel(CHP chp, boolean skipRMDel)
    {
        chp.set_skipRMDel(skipRMDel);
        if(chp.get_propsRM() != null)
            chp.get_propsRM().set_skipRMDel(skipRMDel);
    }
    
    /**
     * One entry of the wrapper stack: the element new runs go under, the revision mark it
     * represents, and its type. The type is 6 for insertion, 7 for deletion, and -1 with a null
     * mark for the bottom paragraph entry.
     */
    final class AddRunInfo
    {
        Story.Element parentE = null;
        RMark rm = null;
        int type = -1;
        
        public AddRunInfo(final Story.BranchElement paragraphE)
        {
            parentE = paragraphE;
        }
        
        public AddRunInfo(final Story.Element runE, final RMark rm, final int type)
        {
            parentE = runE;
            this.rm = rm;
            this.type = type;
        }
    }
    
    /**
     * Makes the stack top match the revision marks of the CHP about to be emitted. Case 1 falls
     * through into case 2 on purpose, so that a range that is both inserted and deleted gets an
     * insertion and a deletion wrapper. When only one mark is present, a matching top (4) is
     * popped and the loop continues. Because the bottom entry has no mark, this always ends at
     * result 1 and a fresh wrapper is pushed for that range. Without marks, all wrappers are
     * popped back to the paragraph entry.
     */
    @SuppressWarnings("fallthrough")
    final public void updateAddInfos(Stack<AddRunInfo> addRunInfoStack,
                                     CHP chp)
    {
        // 1: push, 2: 삭제만 추가, 4: equals, 5: pop 후 다시 검사
        int result = 5;
        RMark rMark = null;
        RMark rMarkDel = null;
        AddRunInfo addRunInfo = null;
        
        if (chp.isRMark() && chp.isRMarkDel())
        {
            while(result == 5)
            {
                rMark = chp.get_rMark();
                rMarkDel = chp.get_rMarkDel();
                addRunInfo = addRunInfoStack.peek();
                    
                if (addRunInfo.rm == null)
                    result = 1;
                else
                {
                    // Both marks are checked against the same top entry. When both match, the
                    // current wrappers are kept (result 4, which the switch ignores). When only
                    // the insertion matches, just a deletion wrapper is added (2). Otherwise the
                    // top is popped and the test repeats.
                    int result2 = equalsAddRun(rMarkDel, 7, addRunInfo);                        
                    int result1 = equalsAddRun(rMark, 6, addRunInfo);
                    if(result2 == 4 && result1 == 4)
                        result = 4;
                    else if (result1 == 4)
                        result = 2;
                    else
                        result = 5;
                }
                switch(result)
                {
                    case 1 :
                        setAnnotationIns(chp.get_rMark(), addRunInfoStack);       
                    case 2 :
                        setAnnotationDel(chp.get_rMarkDel(), addRunInfoStack);
                        break;
                    case 5 : 
                        addRunInfoStack.pop();
                        break;
                }
            }
            // Flags the CHP so that its revision marks count as represented by the wrappers just
            // arranged.
            setSkipRMDel(chp, true);
            setSkipRM(chp, true);
        }
        else if (chp.isRMarkDel()){
            result = 5;
            while(result == 5)
            {
                addRunInfo = addRunInfoStack.peek();
                result = equalsAddRun(chp.get_rMarkDel(), 7, addRunInfo);
                
                switch(result)
                {
                    case 1 :
                        setAnnotationDel(chp.get_rMarkDel(), addRunInfoStack);
                        break;
                    case 4 :
                        if (addRunInfoStack.size() > 1){
                            addRunInfoStack.pop();
                            result = 5;
                        }
                        break;
                    case 5 :
                        addRunInfoStack.pop();
                        break;
                }
            }   
            setSkipRMDel(chp, true);
        } else if (chp.isRMark()){
            result = 5;
            while(result == 5)
            {
                addRunInfo = addRunInfoStack.peek();
                result = equalsAddRun(chp.get_rMark(), 6, addRunInfo);
                switch(result)
                {
                    case 1 :
                        setAnnotationIns(chp.get_rMark(), addRunInfoStack);
                        break;
                    case 4 :
                        if(addRunInfoStack.size() > 1)
                        {
                            addRunInfoStack.pop();
                            result = 5;
                        }
                        break;
                        
                    case 5 :
                        addRunInfoStack.pop();
                        break;
                }
            } 
            setSkipRM(chp, true);
        } else{
            // A range without revision marks closes every open wrapper. The loop stops at the
            // paragraph entry, whose rm is null.
            while( addRunInfoStack.peek().rm != null ) {
                addRunInfoStack.pop(); 
            } 
        }
    }
    
    /**
     * Creates a deletion wrapper run and pushes it with type 7. Its annotation attributes (author
     * and date from the mark) are filled by Util.setAnnoAttrs and attached only when the
     * annotation is not empty. When the stack top is a leaf wrapper, the new run is created under
     * that leaf's parent, so it sits beside the wrapper rather than inside it.
     */
    private void setAnnotationDel(RMark rMark, Stack<AddRunInfo> addRunInfoStack)
    {
        AnnotationProperties annotationPr = new AnnotationProperties();
        Util.setAnnoAttrs(__worddoc, rMark, annotationPr, document.getAnnotationManager());         
        annotationPr.setType("Word.Deletion");
        
        RunProperties properties = new RunProperties();
        if (!annotationPr.isEmpty())
            properties.setAnnotationProperties(annotationPr);
        
        int prId = document.getPropertiesPool().addRunProperties(properties);
        
        Story.Element delE = addRunInfoStack.peek().parentE;
        if (delE instanceof Story.LeafElement)
            delE = delE.parent;
        delE = delE.getStory().createLeafElement(XML.Tag.w_r, delE);
        delE.attr = prId;
        addRunInfoStack.add(new AddRunInfo(delE, rMark, 7));
    }
     
    /**
     * Creates an insertion wrapper run and pushes it with type 6, in the same way as
     * setAnnotationDel. Here the new run is created directly under the stack top element, even
     * when that top is a leaf.
     */
    private void setAnnotationIns(RMark rMark, Stack<AddRunInfo> addRunInfoStack)
    {
        int id = -1;
        AnnotationProperties annotationPr = new AnnotationProperties();
        Util.setAnnoAttrs(__worddoc, rMark, annotationPr, document.getAnnotationManager());         

        annotationPr.setType("Word.Insertion");

        RunProperties properties = new RunProperties();
        if (!annotationPr.isEmpty())
            properties.setAnnotationProperties(annotationPr);
        
        id = document.getPropertiesPool().addRunProperties(properties);
        
        Story.Element insE = addRunInfoStack.peek().parentE;
        insE = insE.getStory().createLeafElement(XML.Tag.w_r, insE);
        insE.attr = id;
        addRunInfoStack.add(new AddRunInfo(insE, rMark, 6));
    }
    
    
    /**
     * Translates a PAP into model paragraph properties. A null field in the PAP means not
     * specified, and leaves the property unset. propRmark is true only for the recursive call that
     * builds the original properties of a formatting revision; it stops numbering revision
     * annotations and their id consumption for that copy. The order matters in two places: list
     * properties are set before the indent block, which tests for them, and the revision original
     * is built last.
     */
    private void set_pPr(final PAP pap,
                                ParagraphProperties paragraphProperties,
                                boolean bStyle, final boolean propRmark)
    {
        // - istd
        if (pap.get_istd() != null)
        {
            // The style is applied only when its STD has a non-zero sti and sgc 1. It must also
            // map to a model style whose type is 0.
            STD std = __worddoc.getStyles().get_STD(pap.get_istd());
            if(std != null){
                if (std._sti != 0 && std._sgc == 1){
                    String styleId = std._styleId;
                        
                    if(styleId != null){
                        int styleIndex = __worddoc.changeSTDIdToWriteModelStyleId(styleId,std.get_sgc(),document);
                        
                        if (styleIndex != -1){
                            Style style = document.getPropertiesPool().getStyle(styleIndex);                                
                            if(style != null && style.getType() == 0)
                                paragraphProperties.setStyle(styleIndex);                            
                        }
                    }
                }
            }  
        }
        
        if(pap.get_fKinsoku() != null)
        {
            Boolean setting = Util.isONOrOFF(pap.get_fKinsoku().intValue());
            if(setting)
                paragraphProperties.setKinsoku(true);
            else
                paragraphProperties.setKinsoku(false);
        }   
        
        // Each on/off flag from here on is converted with Util.isONOrOFF and written only when
        // that gives a non-null result. A false result is written explicitly rather than left
        // unset.
        if (pap.get_fWordWrap() != null)
        {
            Boolean setting = Util.isONOrOFF(pap.get_fWordWrap());
            if(setting != null)
            {
                if(setting)
                    paragraphProperties.setWordWrap(true);
                else
                    paragraphProperties.setWordWrap(false);
            }
        }
        
        if(pap.get_fOverflowPunct() != null)
        {
            Boolean setting = Util.isONOrOFF(pap.get_fOverflowPunct());
            if(setting != null)
            {
                if(setting)
                    paragraphProperties.setOverflowPunct(true);
                else
                    paragraphProperties.setOverflowPunct(false);
            }
        }   
        
        if(pap.get_fTopLinePunct() != null)
        {
            Boolean setting = Util.isONOrOFF(pap.get_fTopLinePunct());
            if(setting != null)
            {
                if(setting)
                    paragraphProperties.setTopLinePunct(true);
                else
                    paragraphProperties.setTopLinePunct(false);
            }
        }   
        
        if(pap.get_fAutoSpaceDE() != null)
        {
            Boolean setting = Util.isONOrOFF(pap.get_fAutoSpaceDE());
            if(setting != null)
            {
                if(setting)
                    paragraphProperties.setAutoSpaceDE(true);
                else
                    paragraphProperties.setAutoSpaceDE(false);
            }
        }   
        
        if(pap.get_fAutoSpaceDN() != null)
        {
            Boolean setting = Util.isONOrOFF(pap.get_fAutoSpaceDN());
            if(setting != null)
            {
                if(setting)
                    paragraphProperties.setAutoSpaceDN(true);
                else
                    paragraphProperties.setAutoSpaceDN(false);
            }
        }
        
        if(pap.get_fKeepFollow() != null)
        {
            Boolean setting = Util.isONOrOFF(pap.get_fKeepFollow());
            if(setting != null)
            {
                if(setting)
                    paragraphProperties.setKeepNext(true);
                else
                    paragraphProperties.setKeepNext(false);
            }
        }   
        
        if(pap.get_fKeep() != null)
        {
            Boolean setting = Util.isONOrOFF(pap.get_fKeep());
            if(setting != null)
            {
                if(setting)
                    paragraphProperties.setKeepLines(true);
                else
                    paragraphProperties.setKeepLines(false);
            }
        }

        
        if(pap.get_fPageBreakBefore() != null)
        {
            Boolean setting = Util.isONOrOFF(pap.get_fPageBreakBefore());
            if(setting != null)
            {
                if(setting)
                    paragraphProperties.setPageBreakBefore(true);
                else
                    paragraphProperties.setPageBreakBefore(false);
            }
        }

        // Values 0 to 4 pass through unchanged. Any other value asserts in debug builds and
        // becomes 0. Example: 7 is written as text alignment 0.
        if(pap.get_wAlignFont() != null)
        {
            Integer value = null;
            switch(pap.get_wAlignFont().intValue())
            {
                case 0 :
                    value = 0; 
                    break;
                case 1 :
                    value = 1; 
                    break;
                case 2 :
                    value = 2; 
                    break;
                case 3 :
                    value = 3; 
                    break; 
                case 4 :
                    value = 4; 
                    break;
                default :
                    JDebug.ASSERT(false, "Invalid Value"+ pap.get_wAlignFont().intValue(), true);                           
                    value = 0;
            }

            if(value != null)
            {
                switch(value)
                {
                    case 0 :
                        paragraphProperties.setTextAlign(0);
                        break;
                    case 1 :
                        paragraphProperties.setTextAlign(1);                                        
                        break;
                    case 2 :
                        paragraphProperties.setTextAlign(2);
                        break;                    
                    case 3 :
                        paragraphProperties.setTextAlign(3);
                        break;
                    case 4 :
                        paragraphProperties.setTextAlign(4);
                        break;
                    default :
                        if(Debug.DEBUG)
                            Debug.ASSERT(false, true);                        
                }
            }           
        }


        
        /*지우려는 탭을 먼저기록하고 추가되는 탭들을 기록한다.wml에 적용할 순서*/
        if(pap.get_itbdDelMac() != null || pap.get_itbdAddMac() != null)
        {
            // Counts are clamped to the arrays that are actually present. Example: itbdDelMac 3
            // with a two-element rgdxaDel yields two clear tabs. A missing rgdxaAdd or rftbd
            // yields no added tabs.
            int deleteTabCount = pap.get_itbdDelMac() != null ? pap.get_itbdDelMac() : 0;
            int addTabCount = pap.get_itbdAddMac() != null ? pap.get_itbdAddMac() : 0;
            if (deleteTabCount > 0)
            {
                deleteTabCount = pap.get_rgdxaDel() == null ? 0
                        : Math.min(deleteTabCount, pap.get_rgdxaDel().length);
            }
            if (addTabCount > 0)
            {
                addTabCount = (pap.get_rgdxaAdd() == null || pap.get_rftbd() == null) ? 0
                        : Math.min(addTabCount, Math.min(pap.get_rgdxaAdd().length, pap.get_rftbd().size()));
            }
            Tabs tabs = new Tabs();
            
            for (int i = 0; i < deleteTabCount; i++){
                int dxa = pap.get_rgdxaDel()[i];
                Tab tab = new Tab();
                // Removed tabs get alignment 6 and are added before the new tabs. A negative
                // position leaves the tab without a position.
                tab.setAlignment(6);
                if(dxa>=0)
                    tab.setPosition(dxa);
                tabs.addTab(tab);
            }
            for (int i = 0; i < addTabCount; i++){
                TBD tbd = pap.get_rftbd().get(i);
                int align = -1;
                int leader = -1;
                // jc 0 to 4 are kept, 6 becomes 5 and 7 becomes 6. Anything else, including 5,
                // becomes 0. Example: jc 7 yields alignment 6, which also blocks the leader below.
                switch (tbd._jc){
                    case 0:
                        align = 0;
                        break;
                    case 1:
                        align = 1;
                        break;
                    case 2:
                        align = 2;
                        break;
                    case 3:
                        align = 3;
                        break;
                    case 4:
                        align = 4;
                        break;
                    case 6:
                        align = 5;
                        break;
                    case 7:
                        align = 6;
                        break;
                    default :
                        if(JDebug.DEBUG)
                            JDebug.ASSERT(false, "Invalid Vaule   jc: " + (int) tbd._jc, true);
                        align = 0;
                        break;
                    }

                    // tlc 1 to 3 are kept, 4 and 5 are swapped, and 7 becomes 0. Other non-zero
                    // values become 0, and tlc 0 leaves no leader. Example: tlc 4 becomes leader
                    // 5.
                    if(tbd._tlc != 0)
                    {
                        switch(tbd._tlc)
                        {
                            case 0 :
                                leader = -1;
                                break;
        
                            case 1 :
                                leader = 1;
                                break;
                                
                            case 2 :
                                leader = 2;
                                break;
                                
                            case 3 :
                                leader = 3;
                                break;
                                
                            case 4 :
                                leader = 5;
                                break;
                                
                            case 5 :
                                leader = 4;
                                break;
                                
                            case 7 :
                                leader = 0;
                                break;
                                
                            default :
                                if(JDebug.DEBUG)
                                    JDebug.ASSERT(false, "Invalid Value" + "   tlc: " + (int) tbd._tlc, true);
                                leader = 0;
                                break;
                        }
                    }   
                    int dxa = pap.get_rgdxaAdd()[i];
                    Tab tab = new Tab();
                    if(align != -1)
                        tab.setAlignment(align);
                    if(leader != -1 && align != 6)
                        tab.setLeader(leader);
                    if(dxa>=0)
                        tab.setPosition(dxa);
                    tabs.addTab(tab);
            }
            // Tabs are attached only when at least one set or cleared tab was collected.
            if(tabs.getTabCount() > 0 || tabs.getClearTabCount() > 0)
            {
                paragraphProperties.setTabs(tabs);
            }
        }
        
        if(pap.get_fWidowControl() != null)
        {
            Boolean setting = Util.isONOrOFF(pap.get_fWidowControl());
            if(setting != null)
            {
                if(setting)
                    paragraphProperties.setWidowControl(true);
                else
                    paragraphProperties.setWidowControl(false);
            }
        }
        
        if(pap.get_fNoLnn() != null)
        {
            Boolean setting = Util.isONOrOFF(pap.get_fNoLnn());
            if(setting != null)
            {
                if(setting)
                    paragraphProperties.setSuppressLineNumbers(true);
                else
                    paragraphProperties.setSuppressLineNumbers(false);
            }
        } 
        
        if(pap.get_fNoAutoHyph() != null)
        {
            Boolean setting = Util.isONOrOFF(pap.get_fNoAutoHyph());
            if(setting != null)
            {
                if(setting)
                    paragraphProperties.setSuppressAutoHyphens(true);
                else
                    paragraphProperties.setSuppressAutoHyphens(false);
            }
        }
        
        // The line-based value takes priority over the twip value and is doubled by
        // getIndentCharValue. Example: before_lines 50 becomes spacing 100. The after value
        // follows the same order but goes into the after-lines setter.
        if(pap.get_before_lines() != null)
        {              
            paragraphProperties.setSpacingBefore(getIndentCharValue(pap.get_before_lines()));
        }
        else if(pap.get_dyaBefore() != null)
        {
            paragraphProperties.setSpacingBefore(pap.get_dyaBefore().intValue());
        }
        
        if(pap.get_before_autospacing() != null)
        {
            Boolean setting = Util.isONOrOFF(pap.get_before_autospacing());
            if(setting != null)
            {
                if(setting)
                    paragraphProperties.setBeforeAutoSpacing(true);
                else
                    paragraphProperties.setBeforeAutoSpacing(false);
            }
        }
        
        if(pap.get_after_lines() != null)
        {                
            paragraphProperties.setSpacingAfterLines(getIndentCharValue(pap.get_after_lines()));
        }
        else if(pap.get_dyaAfter() != null)
        {
            paragraphProperties.setSpacingAfter(pap.get_dyaAfter().intValue());
        }
        
        if(pap.get_after_autospacing() != null)
        {
            Boolean setting = Util.isONOrOFF(pap.get_after_autospacing());
            if(setting != null)
            {
                if(setting)
                    paragraphProperties.setAfterAutoSpacing(true);
                else
                    paragraphProperties.setAfterAutoSpacing(false);
            }
        }        
        
        // Multiple-line spacing gives line rule 0 with dyaLine as is. Otherwise a negative signed
        // dyaLine gives rule 2 with its magnitude, and a non-negative one gives rule 1. Example:
        // dyaLine -240 becomes spacing 240 with rule 2.
        if(pap.get_lspd() != null)
        {
            Boolean multiLineSpacing = Util.isONOrOFF(pap.get_lspd()._fMultiLinespace);
            int dyaLine = pap.get_lspd()._dyaLine;
            if(multiLineSpacing)
            {
                paragraphProperties.setSpacingLine(dyaLine);
                paragraphProperties.setLineRule(0);
            }
            // atLeast의 경우 dyaLine의 값은 음수로 되어 있는데 dyaLine은 little endian short값이기 때문에   
            // 여기서는 signed short이다.
            else if(!multiLineSpacing && dyaLine < 0)
            {
                paragraphProperties.setSpacingLine(-dyaLine);
                paragraphProperties.setLineRule(2);
            }
            else if(!multiLineSpacing && dyaLine >= 0)
            {
                paragraphProperties.setSpacingLine(dyaLine);
                paragraphProperties.setLineRule(1);                
            }
            else
            {
                if(Debug.DEBUG)
                    Debug.ASSERT(false, "invalid value - pPr line spacing", false);
            }
        }
        
        if(pap.get_fContextualSpacing() != null)
        {
            Boolean setting = Util.isONOrOFF(pap.get_fContextualSpacing());
            if(setting != null)
            {
                if(setting)
                    paragraphProperties.setContextualSpacing(true);
                else
                    paragraphProperties.setContextualSpacing(false);
            }
        }
        
        // Only 1 counts as on. 0 and any other value are written as false, and values other than 0
        // also assert in debug builds.
        if(pap.get_fAdjustRight() != null)
        {
            Boolean setting = null;
            
            if(pap.get_fAdjustRight() == 1)
                setting = true;
            else
            {
                if(pap.get_fAdjustRight() != 0 && JDebug.DEBUG)
                    JDebug.ASSERT(false, "Invalid Value", true);
                setting = false;
            }
            
            if(setting != null)
            {
                if(setting)
                    paragraphProperties.setAdjustRightInd(true);
                else
                    paragraphProperties.setAdjustRightInd(false);
            }
        }   
        
        if(pap.get_fUsePgsuSettings() != null)
        {
            Boolean setting = Util.isONOrOFF(pap.get_fUsePgsuSettings());
            if(setting != null)
            {
                if(setting)
                    paragraphProperties.setSnapToGrid(true);
                else
                    paragraphProperties.setSnapToGrid(false);
            }
        }       
        
        if(pap.get_fSuppressOverlap() != null)
        {
            Boolean setting = Util.isONOrOFF(pap.get_fSuppressOverlap());
            if(setting != null)
            {
                if(setting)
                    paragraphProperties.setSuppressOverlap(true);
                else
                    paragraphProperties.setSuppressOverlap(false);
            }   
        }                

        // Values 0 to 9 map to themselves, except that 4 and 5 are swapped. Out-of-range values
        // assert and become 0. Example: jc 4 is stored as alignment 5.
        if(pap.get_jc() != null)
        {
            Integer value = null;                        
            switch( pap.get_jc() )
            {
                case 0:
                    value = 0;
                    break;
                case 1:
                    value = 1;
                    break;
                case 2:
                    value = 2;
                    break;
                case 3:
                    value = 3;
                    break;
                case 4:
                    value = 5;
                    break;
                case 5:
                    value = 4;
                    break;
                case 6:
                    value = 6;
                    break;
                case 7:
                    value = 7;
                    break;
                case 8:
                    value = 8;
                    break;
                case 9:
                    value = 9;
                    break;
                default:
                    if(JDebug.DEBUG)
                        JDebug.ASSERT(false, "invalid value -- jc : " + pap.get_jc().intValue(), true);
                    value = 0;
                    break;
            }     
            if( value != null )
            {
                paragraphProperties.setAlign(IntegerPool.getInteger(value.intValue()));
            }                
        }

            if( pap.get_textDirection() != null )
            {
                int value = pap.get_textDirection();
                Integer textDirection = null;
                
                // 1 stays 1, 2 becomes 0, and 3, 4, 5 become 2, 3, 4. Any other value becomes 0.
                // Example: 3 is stored as text direction 2.
                switch(value)
                {
                    case 1:
                        textDirection = 1;
                        break;
                    case 2:
                        textDirection = 0;
                        break;
                    case 3:
                        textDirection = 2;
                        break;
                    case 4:
                        textDirection = 3;
                        break;
                    case 5:
                        textDirection = 4;
                        break;
                    default :
                        if(JDebug.DEBUG)
                            JDebug.ASSERT(false, "textDirection 값이 적절하지 않습니다.", true);
                        textDirection = 0;
                        break;
                }
                
                if(textDirection != null)
                    paragraphProperties.setTextDirection(textDirection);
             }
            
        // 아웃라인 레벨을 얻어냄
        if( pap.get_lvl() != null )
        {
            // 9 leaves the outline level unset. 0 to 8 are stored as is. Other values are only
            // asserted in debug builds.
            int lvl = pap.get_lvl();
            switch( lvl )
            {
                case 9:
                    break;                     
                default:
                    if( (0<= lvl) && (lvl<= 8) )
                    {
                        paragraphProperties.setOutlineLvl(lvl);
                    }
                    else
                    {
                        if(JDebug.DEBUG)
                            JDebug.ASSERT(false, "Invalid Value", true);
                    }
            }
        }
        if(pap.get_fBiDi()!=null)
        {
            Boolean setting = Util.isONOrOFF(pap.get_fBiDi());
            if(setting != null)
            {
                paragraphProperties.setBidi(setting.booleanValue());
            }   
        }
        /** check FrameProperties */
        boolean noFrame = false;
        {
            // A frame is created only when at least one of the seven listed fields is present and
            // at least one of the ten checked fields is non-zero. Example: dxaAbs 0 and dyaAbs 0
            // alone produce no frame. dxaWidth 1440 alone also produces none, because width is not
            // among the fields of the first test.
            noFrame =  
                 ( 
                         (
                                 pap.get_dcs() == null && pap.get_wHeightAbs() == null && pap.get_wr() == null &&
                                 pap.get_pcHorz() == null && pap.get_pcVert() == null && 
                                 pap.get_dxaAbs() == null && pap.get_dyaAbs() == null
                         ) 
                         ? true : false 
                 );
            
            if( noFrame != true )
            {
                noFrame = 
                     (
                             ( pap.get_dxaAbs() != null  && pap.get_dxaAbs().intValue() != 0 ) ? false :
                                 ( pap.get_dyaAbs() != null  && pap.get_dyaAbs().intValue() != 0 ) ? false :
                                     ( pap.get_pcVert() != null  && pap.get_pcVert().intValue() != 0 ) ? false :
                                         ( pap.get_pcHorz() != null  && pap.get_pcHorz().intValue() != 0 ) ? false :
                                             ( pap.get_dxaFromText() != null  && pap.get_dxaFromText().intValue() != 0 ) ? false :
                                                 ( pap.get_dyaFromText() != null  && pap.get_dyaFromText().intValue() != 0 ) ? false :
                                                     ( pap.get_dcs() != null  && pap.get_dcs().intValue() != 0 ) ? false :
                                                         ( pap.get_dxaWidth() != null  && pap.get_dxaWidth().intValue() != 0 ) ? false :
                                                             ( pap.get_wHeightAbs() != null  && pap.get_wHeightAbs().intValue() != 0 ) ? false :
                                                                 ( pap.get_wr() != null  && pap.get_wr().intValue() != 0 ) ? false :
                                                                     true
                     );
            }
        }
        if( noFrame == false )
        {
            FrameProperties framePr = new FrameProperties();
            if(pap.get_dcs() != null)
            {
                // 드랍캡
                Integer dropCap = (pap.get_dcs().intValue() & 0x07);
                if( dropCap != null )
                    framePr.setDropCap(dropCap.intValue());
                // 드랍캡의 lines 값 
                Integer lines = (pap.get_dcs().intValue() & 0x78) >> 3 ;
                if( lines != null ) 
                    framePr.setLines(lines.intValue() );                
            }
            
            // w
            if(pap.get_dxaWidth() != null)
            {
                Integer fw = pap.get_dxaWidth().intValue();
                if(fw != null)
                    framePr.setW(fw.intValue());
            }

            // h
            if(pap.get_wHeightAbs() != null)
            {
                Integer h = pap.get_wHeightAbs().intValue();
                if(h != null)
                {
                    framePr.setH(h.intValue());        
                    // The height rule comes from the type stored alongside wHeightAbs and is set
                    // only together with the height.
                    framePr.setHRule(pap.get_wHeightAbs_type());
                }
            }            
            
            // vSpace
            if(pap.get_dyaFromText() != null)
            {
                Integer vSpace = pap.get_dyaFromText().intValue();
                if(vSpace != null)
                    framePr.setVSpace(vSpace.intValue());
            }
            
            // hSpace
            if(pap.get_dxaFromText() != null)
            {
                Integer hSpace = pap.get_dxaFromText().intValue();
                if(hSpace != null)
                    framePr.setHSpace(hSpace.intValue());
            }            
            
            // wrap
            if(pap.get_wr() != null)
            {
                Integer wrapValue = null;
                int value = pap.get_wr().intValue();
                // 0 to 2 map to themselves and 3 becomes 5. Any other value becomes 0.
                switch( value )
                {
                    case 0:
                        wrapValue = 0;
                        break;
                    case 1:
                        wrapValue = 1;
                        break;
                    case 2:
                        wrapValue = 2;
                        break;
                    case 3:
                        wrapValue = 5;
                        break;
                    default:
                    {
                        if( JDebug.DEBUG )
                            JDebug.ASSERT(false, "Invalid Value - FramePr_Wrap: " + value, true);
                        wrapValue = 0;
                        break;
                    }
                }
                if(wrapValue != null)
                    framePr.setWrap(wrapValue.intValue());
            }

            // 상하 정렬방식
            if(pap.get_pcVert() != null && pap.get_pcVert().intValue() != 3 )
            {
                Integer vAnchorValue = null;
                int value = pap.get_pcVert().intValue();
                switch( value )
                {
                    case 0: 
                        vAnchorValue = 2;
                        break;
                    case 1: 
                        vAnchorValue = 3;
                        break;
                    case 2: 
                        vAnchorValue = 1;
                        break;
                    case 3: // Invalid Value                                        
                    default:                         
                        if( JDebug.DEBUG )
                            JDebug.ASSERT(false, "Invalid Value pcVert: " + value, true);
                        vAnchorValue = 2;
                    break;
                }
                if(vAnchorValue != null)
                    framePr.setVanchor(vAnchorValue.intValue());
            }


            // 좌우 정렬방식
            if(pap.get_pcHorz() != null && pap.get_pcHorz().intValue() != 3 ) 
            {
                Integer hAnchorValue = null;
                switch( pap.get_pcHorz() )
                {
                    case 0: 
                        hAnchorValue = 1;
                        break;
                    case 1: 
                        hAnchorValue = 2;
                        break;
                    case 2: 
                        hAnchorValue = 3;
                        break;
                    case 3: // invalid value
                    default:   
                        if( JDebug.DEBUG )
                        JDebug.ASSERT(false, "Invalid Value", true);                        
                        hAnchorValue = 1;
                }
                if(hAnchorValue != null)
                    framePr.setHanchor(hAnchorValue.intValue());
            }
            // 좌우의 상대적인 위치
            if(pap.get_dxaAbs() != null)
            {
                // -16, -12, -8, -4 and 0 select alignment codes 4 down to 0. Any other value is an
                // absolute horizontal position. Example: -8 sets x-align 2, and 720 sets x 720.
                int value = pap.get_dxaAbs();
                switch( value )
                {
                    case -16:
                        framePr.setXAlign(4);
                        break;
                        
                    case -12:
                        framePr.setXAlign(3);
                        break;
                        
                    case -8 :
                        framePr.setXAlign(2);
                        break;
                        
                    case -4 :
                        framePr.setXAlign(1);
                        break;
                        
                    case 0 :
                        framePr.setXAlign(0);
                        break;
                        
                    default : // dxaAbs  값으로 위치가 지정된 경우
                        framePr.setX(value);
                }
            }
            // 상하의 상대적인 위치
            if(pap.get_dyaAbs() != null)
            {
                // -20, -16, -12, -8, -4 and 0 select alignment codes 5 down to 0. Any other value
                // is an absolute vertical position.
                int value = pap.get_dyaAbs();
                switch( value )
                    {
                        case -20:
                        {
                            framePr.setYAlign(5);
                        }
                        break;
                
                        case -16:
                        {
                            framePr.setYAlign(4);
                        }
                        break;
                                
                        case -12:
                        {
                            framePr.setYAlign(3);
                        }
                        break;
                                
                        case -8:
                        {
                            framePr.setYAlign(2);
                        }
                        break;
                                
                        case -4:
                        {
                            framePr.setYAlign(1);
                        }
                        break;
                                
                        case 0:
                        {
                            framePr.setYAlign(0);
                        }
                        break;
                    
                        default: // dyaAbs 값으로 위치가 지정된 경우
                        {
                            framePr.setY(value);
                        }
                    }                        
                }
            if(pap.get_fLocked() != null)
            {
                Boolean anchorLock = Util.isONOrOFF(pap.get_fLocked());
                if(anchorLock != null)
                    framePr.setAnchorLock(anchorLock.booleanValue());
            }
            paragraphProperties.setFrameProperties(framePr);
        }        
            
        if(pap.get_shd() != null)
        {
            new XCShade().controlShadeParagraph(pap, paragraphProperties);             
            if (JDebug.DUMP)
            {
                JDebug.dump_print(0, "PAP - ");
                pap.get_shd().dump();
            }
        }
        
        // Borders are converted only when at least one of the six border fields is present.
        boolean noBorder =                                        
            (
                    (
                            pap.get_brcTop() == null &&
                            pap.get_brcLeft() == null &&
                            pap.get_brcBottom() == null && 
                            pap.get_brcRight() == null && 
                            pap.get_brcBetween() == null &&
                            pap.get_brcBar() == null
                    ) 
                    ? true : false 
            );
        {
            if(noBorder != true)
                new XCBorder().controlBorderParagraph(paragraphProperties, pap);
            if( pap.get_istd() != null )
                __worddoc.getStyles().get_STD(pap.get_istd());
        }
        
        
        WordDoc worddoc = __worddoc;
        // 타입 검사 및 데이터 설정
        int listOverrideIndex = -1; 
        int listLevelIndex = -1; 
        // A list is recognised when either the list override index or the level is present. List
        // properties are created only when ilfo is present, with level 0 when ilvl is missing. A
        // level without an ilfo creates them only through the revision branches below.
        boolean isListEnable = ( (pap.get_ilfo() != null) || 
                                ( pap.get_ilvl() != null)
                            );
        if( isListEnable == true )
        {                                 
            listOverrideIndex = -1;
            listLevelIndex = -1;  
            if(pap.get_ilvl() != null)
            {
                listLevelIndex = pap.get_ilvl();
            }
            if(pap.get_ilfo() != null)
            {
                listOverrideIndex = pap.get_ilfo();
            }
        }
        
        boolean noList =  (listOverrideIndex == -1 && listLevelIndex == -1 );
        if( noList == true)
            ;
        else // Set List Data
        {
            ListProperties listProperties = null;
            if( listOverrideIndex != -1 )
            {
                listProperties = new ListProperties();
                listProperties.setIlfo(Integer.valueOf(listOverrideIndex));
                if( listLevelIndex != -1 )
                    listProperties.setIlvl(Integer.valueOf(listLevelIndex));
                
                else
                    listProperties.setIlvl(0);  // 레벨 정보가 없으면 0번 레벨로 지정한다.
                paragraphProperties.setListPr(listProperties);
            }
                
            NUMRM numRM = pap.get_numrm();
              XCAnnotation xcAnnotation = new XCAnnotation();
            
              // Numbering revision. Each annotation takes the next id from WordDoc and advances
              // the counter. The author comes from the revision-mark string table, or is a tab
              // when missing. The date is the mark's date in ISO form, or a new date when it has
              // none.
              if(propRmark == false && numRM != null && Util.isONOrOFF(numRM._fNumRM))
            {
                if(listProperties == null)
                {
                    listProperties = new ListProperties();
                    paragraphProperties.setListPr(listProperties);
                }
                AnnotationProperties annotationProperties = new AnnotationProperties();
                int id = worddoc.get_atnId();
                String _id = Integer.toString(id);
                worddoc.inceaseAtnId();
                
                if(_id != null)
                     xcAnnotation.set_annotationPr_ID(worddoc, annotationProperties, _id, -1, this.document.getAnnotationManager());
                
                String rmID = worddoc.getSttbfs().getSttbfRMarkAt(numRM._ibstNumRM);
                if(rmID != null)
                    annotationProperties.setAuthor(rmID);                         
                else
                    annotationProperties.setAuthor("\t");    
              
                String date = null;
                HDate _date = numRM._dttmNumRM.getHDate();
                if(_date != null)
                    date = _date.format("yyyy-MM-dd'T'HH:mm:ss'Z'");
                
                if(date != null)
                    annotationProperties.setCreateDate(date);  
                else
                    annotationProperties.setCreateDate(AnnotationManager.createNewDate());
                
                annotationProperties.setType("Word.Numbering");
                listProperties.setAnnotationProperties(annotationProperties);
            }
            else if(propRmark == false && pap.get_fNumRMins() != null && pap.get_fNumRMins().intValue() == 1 &&
                    (numRM == null || (numRM != null && !Util.isONOrOFF(numRM._fNumRM))))
            {
                if(listProperties == null)
                {
                    listProperties = new ListProperties();
                    paragraphProperties.setListPr(listProperties);
                }  
                AnnotationProperties annotationProperties = new AnnotationProperties();
                int id = worddoc.get_atnId();
                String _id = Integer.toString(id);
                worddoc.inceaseAtnId();
                if(_id != null)
                    xcAnnotation.set_annotationPr_ID(worddoc, annotationProperties, _id, -1, this.document.getAnnotationManager());
                
                String rmID = null;
                
                if(numRM == null)
                {
                    rmID = worddoc.getSttbfs().getSttbfRMarkAt(0);
                    if(rmID != null)
                        annotationProperties.setAuthor(rmID);                         
                    else
                        annotationProperties.setAuthor("\t");
                }
                else
                {
                    rmID = worddoc.getSttbfs().getSttbfRMarkAt(numRM._ibstNumRM);
                    if(rmID != null)
                        annotationProperties.setAuthor(rmID);                        
                    else
                        annotationProperties.setAuthor("\t");                    
      
                    String date = null;
                    HDate _date = numRM._dttmNumRM.getHDate();
                    if(_date != null)
                        date = _date.format("yyyy-MM-dd'T'HH:mm:ss'Z'");
                    
                    if(date != null)
                        annotationProperties.setCreateDate(date);
                    else
                        annotationProperties.setCreateDate(AnnotationManager.createNewDate());
                }

                annotationProperties.setType("Word.Insertion");
                listProperties.setAnnotationProperties(annotationProperties);
            }
            
            // List properties are attached again here only when they are not empty.
            if( listProperties != null  ) 
            {
                if( 
                    ( listProperties.isEmpty() == false) 
                  )                
                paragraphProperties.setListPr(listProperties);                                    
            }
        }            
        
        // 문단의 들여 쓰기 설정.
        boolean isIndentChars = ( ( pap.get_right_char() != null ) || ( pap.get_right() != null ) || 
                                   ( pap.get_dxaRight() != null )|| ( pap.get_left_char() != null ) ||
                                   ( pap.get_left() != null )|| ( pap.get_dxaLeft() != null ) ||
                                   ( pap.get_first_line_char() != null ) || ( pap.get_first_line() != null ) || 
                                   ( pap.get_dxaLeft1() != null )
                                );
        
        // The indent block runs when any indent field is present, or when the paragraph's own list
        // has ilfo 0. For each side, character-based values, which are doubled, take priority over
        // plain values, and plain values over twip values.
        ListProperties listProperty = paragraphProperties.getListPr(false);

        if( isIndentChars || ( listProperty != null && listProperty.getIlfo(false) != null && listProperty.getIlfo(false).intValue() == 0 ) )
        {
            boolean isLeft = false;
            int left_char = 0;
           
            // Right set
            {   
                if( pap.get_right_char() != null )
                {
                    paragraphProperties.setRight(getIndentCharValue(pap.get_right_char()));     
                }
                else if(pap.get_right() != null )
                {
                    paragraphProperties.setRight(pap.get_right().intValue());                    
                }
                else if(pap.get_dxaRight() != null)
                {
                    paragraphProperties.setRight(pap.get_dxaRight().intValue());                    
                }
            }            
            {
                // left set
                if( pap.get_left_char() != null )
                {
                    // Recorded so that a negative first-line indent can later widen the left
                    // indent. That happens only when the left value came from the character field.
                    isLeft = true;
                    left_char = pap.get_left_char().intValue();
                   
                    if(paragraphProperties.getListPr(false) != null)
                    {
                        if(pap.get_left_char().intValue() != 0) // 리스트가 있을 때 값이 0 이면 설정하지 않는다.
                            paragraphProperties.setLeft(getIndentCharValue(pap.get_left_char()));  
                    }
                    else
                        paragraphProperties.setLeft(getIndentCharValue(pap.get_left_char()));
                }
                else if(pap.get_left() != null)
                {
                    paragraphProperties.setLeft(pap.get_left().intValue());
                }
                else if(pap.get_dxaLeft() != null)
                {
                    paragraphProperties.setLeft(pap.get_dxaLeft().intValue());
                }
                
                if( pap.get_first_line_char() != null)
                {
                    int first_char = pap.get_first_line_char();
                    paragraphProperties.setFirstLine(getIndentCharValue(first_char));

                    
                    // A negative character first-line indent is a hanging indent, so the left
                    // indent grows by its size. Example: left_char 200 and first_char -100 give
                    // first line -200 and left 600. When a list left a zero left_char unset, no
                    // adjustment is made.
                    if( first_char < 0 && 
                            paragraphProperties.containsKey(ParagraphProperties.LEFT) && 
                            isLeft
                      )
                    {
                        paragraphProperties.setLeft(getIndentCharValue((left_char + (first_char * (-1)))));
                    }
                }
                else if(pap.get_first_line() != null)
                {
                    int first = pap.get_first_line();
                    paragraphProperties.setFirstLine(first);
                    
                    if( first < 0 && 
                            paragraphProperties.containsKey(ParagraphProperties.LEFT) && 
                            isLeft
                      )
                    {
                        // Here the first-line value is already in its final unit and is added
                        // unscaled to the doubled left_char. Example: left_char 200 and first -360
                        // give left 760.
                        paragraphProperties.setLeft(getIndentCharValue(pap.get_left_char()) + (first * (-1)));
                    }
                }
                else if(pap.get_dxaLeft1() != null)
                {
                    int first = pap.get_dxaLeft1();
                    paragraphProperties.setFirstLine(first);
                    
                    if( first < 0 && 
                            paragraphProperties.containsKey(ParagraphProperties.LEFT) && 
                            isLeft
                      )
                    {
                        paragraphProperties.setLeft(getIndentCharValue(pap.get_left_char()) + (first * (-1)));
                    }
                }               
            }   
        }      
        
        // 문단 속성이 변경된 부분(변경된 부분이 있어야 존재한다.)
        if( pap.get_propsRM() != null && pap.isPropRMark() )
        {
            // A formatting revision is recorded unless the PAP asks to skip it. The original
            // properties are built by calling set_pPr on the revision's PAP with propRmark true.
            // When that produces nothing, an empty ParagraphProperties is stored as the original,
            // so the annotation still carries one.
            boolean skipPropRM = false;            
            if( pap.get_skipPropRM() != null )
               skipPropRM= pap.get_skipPropRM().booleanValue();            
                            
            if( skipPropRM == false )
            {
                PAP propsRM = pap.get_propsRM();
                AnnotationProperties annotationProperty = new AnnotationProperties();
                Util.setAnnoAttrs(__worddoc, pap.get_propRMark(), annotationProperty, this.document.getAnnotationManager());

                annotationProperty.setType("Word.Formatting");
                ParagraphProperties paraProperties = new ParagraphProperties();
                set_pPr(propsRM, paraProperties, false, true);
                
                if(!paraProperties.isEmpty())
                {
                    annotationProperty.setOriginal(paraProperties);
                 }
                  else
                  {
                      annotationProperty.setOriginal(new ParagraphProperties());
                  }
                if(paragraphProperties instanceof ParagraphProperties)
                {
                    paragraphProperties.setAnnotationProperties(annotationProperty);
                }
            }
        }
    }
    
    // 문단 부호의 글자 속성을 rPr로 설정한다.
    private void set_pPr_rPr(ParagraphProperties parProperties)
    {
        // <w:rPr> - Paragraph Mark CharacterProperty
        {
            // Only one of the two skip flags is cleared, with the insertion mark taking
            // precedence. Run properties are built and linked only when the CHP holds any
            // properties; otherwise the paragraph gets no mark rPr id from this call.
            CHP chp = __worddoc.getCHP();
            
            if(chp.isRMark())
                setSkipRM(chp, false);
            else if(chp.isRMarkDel())
                setSkipRMDel(chp, false);
                
            if(!chp.__properties.isEmpty())
            {
                RunProperties runProperties = new RunProperties();  
                XCRun xcRun = new XCRun(__worddoc, chp);
                xcRun.start_rPr(runProperties, document);
                parProperties.setRunProperties(document.getPropertiesPool().addRunProperties(runProperties));                
            }
        }
    }
    
    private static int getIndentCharValue(final int char_value)
    {
        // Doubles the value with integer arithmetic. Example: 150 becomes 150 * 200 / 100 = 300,
        // and -100 becomes -200. It is used for the line and character based spacing and indent
        // fields.
        int indent_value = char_value;
        indent_value = indent_value * 200 / 100;
        
        return indent_value;
    }
}
