package com.tf.write.filter.xmlmodel;

import com.tf.base.TFLog;
import com.tf.write.constant.IDelimiterSymbols;
import com.tf.write.filter.IFastLoadingImporter;
import com.tf.write.filter.xmlmodel.aml.HParaEndBookmark;
import com.tf.write.filter.xmlmodel.aml.HParaEndComment;
import com.tf.write.filter.xmlmodel.aml.HParaStartBookmark;
import com.tf.write.filter.xmlmodel.aml.HParaStartComment;
import com.tf.write.filter.xmlmodel.aml.HTblRowEndBookmark;
import com.tf.write.filter.xmlmodel.aml.HTblRowEndComment;
import com.tf.write.filter.xmlmodel.aml.HTblRowStartBookmark;
import com.tf.write.filter.xmlmodel.aml.HTblRowStartComment;
import com.tf.write.filter.xmlmodel.w.Caption;
import com.tf.write.filter.xmlmodel.w.HDate;
import com.tf.write.filter.xmlmodel.w.IParaLevelElement;
import com.tf.write.filter.xmlmodel.w.IRunLevelElement;
import com.tf.write.filter.xmlmodel.w.ITblRow;
import com.tf.write.filter.xmlmodel.w.W_body;
import com.tf.write.filter.xmlmodel.w.W_p;
import com.tf.write.filter.xmlmodel.w.W_pPr;
import com.tf.write.filter.xmlmodel.w.W_sectPr;
import com.tf.write.filter.xmlmodel.w.W_tbl;
import com.tf.write.filter.xmlmodel.w.W_tblGrid;
import com.tf.write.filter.xmlmodel.w.W_tr;
import com.tf.write.filter.xmlmodel.w.W_trPr;
import com.tf.write.filter.xmlmodel.w.W_wordDocument;
import com.tf.write.filter.xmlmodel.wx.WX_pBdrGroup;
import com.tf.write.filter.xmlmodel.wx.WX_sect;
import com.tf.write.model.CommentStory;
import com.tf.write.model.Document;
import com.tf.write.model.FtnEdnStory;
import com.tf.write.model.PropertiesPool;
import com.tf.write.model.Story;
import com.tf.write.model.XML;
import com.tf.write.model.bookmark.BookMark;
import com.tf.write.model.event.IFastDocumentLoadListener;
import com.tf.write.model.properties.AnnotationProperties;
import com.tf.write.model.properties.ListProperties;
import com.tf.write.model.properties.ParagraphProperties;
import com.tf.write.model.properties.ParagraphPropertiesResolver;
import com.tf.write.model.properties.ParagraphStyle;
import com.tf.write.model.properties.RunProperties;
import com.tf.write.model.properties.SectionProperties;
import com.tf.write.model.properties.TableProperties;
import com.tf.write.model.properties.TableRowProperties;
import com.tf.write.model.struct.TblGrid;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Vector;

/**
 * Converts a parsed W_wordDocument into the write model's stories. Bookmark and comment starts met
 * between paragraphs are held back until the next paragraph exists. Start and end markers are
 * matched through the native ids kept in the maps below. One instance keeps this state across
 * calls, so starts and ends may fall in different sections.
 */
public final class W_wordDocument2WriteModelConverter implements IFastLoadingImporter {
    private static final ListProperties DEFAULT_LISTPR = new ListProperties();
    /**
     * Maps a native bookmark id to the index returned by the bookmark manager. An entry stays
     * until its matching end marker is seen and is then removed, so a second end with the same id
     * finds nothing and is ignored.
     */
    private HashMap<Integer, Integer> bookMarkMap = new HashMap<Integer, Integer>();
    /**
     * Maps a native comment id to the id of the CommentStory created for it. Entries are never
     * removed here, so a repeated end marker moves the comment's end again.
     */
    private HashMap<Integer, Integer> commentMap = new HashMap<Integer, Integer>();
    private IFastDocumentLoadListener iFastLoadingListener;
    /**
     * Start runs for bookmarks and comments that appear at paragraph level. They are created with
     * no parent and wait here until the next W_p is converted, which adopts them as its first
     * runs.
     */
    private ArrayList<Story.LeafElement> addExtraAmlRunList = new ArrayList<Story.LeafElement>();

    private void convertBody(W_wordDocument filterWordDoc, W_body body, Document document, int storyId, boolean fastLoad) {
        Story mainStory = document.getStory(storyId);
        int sectionCount = body.countSection();

        for (int sectionIndex = 0; sectionIndex < sectionCount; sectionIndex++) {
            WX_sect section = body.getSection(sectionIndex);
            convertSection(filterWordDoc, section, mainStory, fastLoad);
        }
        // Element positions are updated only after all sections have been converted. Every story
        // kind is covered: main, header and footer, text box, footnote and endnote, and comment.
        updateElementPosition(document.getStory(document.getMainStory())); // 본문 스토리
        if (Document.getStoryIDs(document.getHdrFtrStories()) != null) {
            int[] ids = Document.getStoryIDs(document.getHdrFtrStories());
            for (int id : ids) {
                updateElementPosition(document.getStory(id)); // header, footer 스토리
            }
        }
        if (Document.getStoryIDs(document.getTextBoxStories()) != null) {
            int[] ids = Document.getStoryIDs(document.getTextBoxStories());
            for (int id : ids) {
                updateElementPosition(document.getStory(id)); // Textbox 스토리
            }
        }
        if (Document.getStoryIDs(document.getFntEntStories()) != null) {
            int[] fntentStoryIDs = Document.getStoryIDs(document.getFntEntStories());
            for (int storyID : fntentStoryIDs) {
                FtnEdnStory story = (FtnEdnStory)document.getStory(storyID); // FootNote & EndNote 스토리
                updateElementPosition(story);
                // Called after updateElementPosition, so the story-level positions use updated
                // element offsets.
                story.updatePosition();
            }
        }
        if (Document.getStoryIDs(document.getCommentStories()) != null) {
            int[] commentStoryIDs = Document.getStoryIDs(document.getCommentStories());
            for (int storyID : commentStoryIDs) {
                CommentStory story = (CommentStory)document.getStory(storyID); // Comments story
                updateElementPosition(story);
                story.updatePosition();
            }
        }
        // 책갈피의 위치 조정
        document.getBookmarkManager().updatePosition();
        document.getAnnotationManager().updatePosition(document);
    }

    private void convertSection(W_wordDocument filterWordDoc, WX_sect section,
            Story ownerStory, boolean fastLoad) {
        int mainStoryID = ownerStory.document.getMainStory();
        int storyID = ownerStory.id;

        // Section 이 여러 개일 경우 이를 구별해주기 위해 이전 섹션의 마지막 문자에 표식을 부여함
        if (ownerStory.rootElement.getElementCount() > 0) {
            Story.Element elmt = ownerStory.getContentRootElement();
            if (elmt != null && elmt.attr != -1) {
                Story.Element lastElt = ownerStory.getLeafElement(ownerStory.getLength() - 1);

                PropertiesPool poolOfProps = lastElt.getPropertiesPool();
                RunProperties prevRunPr = poolOfProps.getRunProperties(lastElt.attr);
                RunProperties runPr = (RunProperties)prevRunPr.clone();
                runPr.setRunType(7);
                lastElt.attr = poolOfProps.addRunProperties(runPr);
            }
        }
        // The root must be prepared before its attr is set and closed before paragraphs are added.
        // Keep this order.
        ownerStory.prepareContentRootElement();

        {// 현재 섹션의 SectionProperties를 생성
            W_sectPr sectPr = section._sectPr;
            if (sectPr != null) {
                SectionProperties sectionProps = createSectionPr(filterWordDoc,
                        sectPr, ownerStory.getContentRootElement(), fastLoad);
                int poolAttr = ownerStory.document.getPropertiesPool().addSectionProperties(sectionProps);
                ownerStory.getContentRootElement().attr = poolAttr;
            }
        }
        ownerStory.closeContentRootElement();
        // 문단 요소들을 컨버전

        Vector paras = section.getParaLevelElement();
        IParaLevelElement[] paraElts = (IParaLevelElement[])paras.toArray(new IParaLevelElement[0]);
        int listSize = 0;
        for (int ii = 0; ii < paraElts.length; ii++) {
            convertParaLevelElement(filterWordDoc, paraElts[ii], ownerStory.getContentRootElement(), fastLoad);
            if (mainStoryID == storyID) { // 본문에 대해서만 프로그레스
                if (iFastLoadingListener != null) {
                    int size = ownerStory.getContentRootElement().getElementCount();

                    // Progress is reported only when a new top-level element has appeared.
                    // Bookmark and comment starts add no element, so they report nothing.
                    // Reporting happens only for the main story.
                    if (size != listSize) {
                        listSize = size;
                        Story.Element newPara = ownerStory.getContentRootElement().getElement(size - 1);
                        iFastLoadingListener.loadedElement(newPara);
                    }
                }
            }
            // In fast-load mode, both the array slot and the Vector slot are cleared. This lets
            // each converted source element be collected while the rest are still converting. The
            // section cannot be converted a second time afterwards.
            if (fastLoad == true) {
                paraElts[ii] = null;
                paras.setElementAt(null, ii);
            }
        }
    }

    private void convertParaLevelElement(W_wordDocument filterWordDoc, IParaLevelElement paraLevelElt,
            Story.Element parentElt, boolean fastLoad) {
        if (paraLevelElt instanceof W_p) {
            PropertiesPool propPool = parentElt.getPropertiesPool();
            W_p p = (W_p)paraLevelElt;
            Story.Element paraElt = parentElt.story.createBranchElement(XML.Tag.w_p, parentElt);

            parentElt.add(paraElt);
            // 문단 속성을 먼저 컨버전
            W_pPr pPr = p.get_pPr();
            if (pPr != null) {
                ParagraphProperties paragraphPropsOnPPr = createParaPr(
                        filterWordDoc, parentElt.story.document, pPr,
                        parentElt, null, fastLoad);
                // 목록 속성이 있으면 목록 관리자에 등록하고, 스타일에만 목록이 있으면 기본 목록 속성을 둔다
                Document document = paraElt.story.document;
                // A list on the paragraph itself is registered with the list manager. If only the
                // paragraph's style has a list, DEFAULT_LISTPR is set so the paragraph is still
                // treated as a list item.
                ListProperties listProps = paragraphPropsOnPPr.getListPr(true);
                if (listProps != null) {
                    document.getListNumberManager().addList(paraElt, listProps);
                } else {
                    PropertiesPool pool = document.getPropertiesPool();
                    int styleID = paragraphPropsOnPPr.getStyle(true);
                    if (styleID != -1) {
                        ParagraphStyle paraStyle = (ParagraphStyle)pool.getStyle(styleID);
                        int paraPrAttr = paraStyle.getParagraphProperties(true);
                        if (paraPrAttr != -1) {
                            ParagraphProperties stylePropsOnPPr = (ParagraphProperties)pool.getParagraphProperties(paraPrAttr);
                            if (stylePropsOnPPr.getListPr(true) != null) {
                                paragraphPropsOnPPr.setListPr(DEFAULT_LISTPR);
                            }
                        }
                    }
                }

                // attr must be assigned before the annotation check below, which reads the
                // properties through it.
                paraElt.attr = propPool.addParagraphProperties(paragraphPropsOnPPr);

                if (paraElt.getPropertiesPool().getParagraphProperties(paraElt.attr).getAnnotationProperties(false) != null) {
                    paraElt.story.document.addAnnotationElement(paraElt, false);
                }
            }

            // 앞서 보류된 책갈피, 주석 시작 Run들을 현재 문단에 넣는다.
            if (addExtraAmlRunList.size() > 0) {

                Document targetDoc = paraElt.story.document;
                for(Story.LeafElement theLeaf : addExtraAmlRunList) {

                    // Reparent the pending run before addRun, because it was created with a null
                    // parent.
                    theLeaf.parent = (Story.BranchElement)paraElt;

                    // Run 요소를 문단에 추가하고
                    addRun(paraElt, theLeaf, IDelimiterSymbols.SPECIAL_STRING);

                    RunProperties currRunPr = targetDoc.getPropertiesPool().getRunProperties(theLeaf.attr);
                    Integer idOfBookMarkFromRunPr = currRunPr.getBookMarkID(true);

                    if(idOfBookMarkFromRunPr.intValue() != -1) {

                        // 책 갈피이고
                        Integer id = bookMarkMap.get(idOfBookMarkFromRunPr);
                        if (id != null) {

                            // The same map lookup as the one above; id already holds this value.
                            BookMark theBookMark = (BookMark)targetDoc.getBookmarkManager().getBookMark(bookMarkMap.get(idOfBookMarkFromRunPr).intValue());

                            // Taken after addRun, so the bookmark starts just past the inserted
                            // special string.
                            theBookMark.tempP0 = paraElt.story.getLength(); // 시작위치 설정하고
                        }
                        else {
                            // BookMark가 유효하지 않을 경우 Annotation으로 취급하기
                            targetDoc.addAnnotationElement(theLeaf, false);
                        }
                    }
                    else if(currRunPr.getStoryID().intValue() != -1) { // Comment일 경우

                        ((CommentStory)targetDoc.getStory(currRunPr.getStoryID())).tempP0 = ((Story.Element)theLeaf).story.getLength(); // 시작위치 설정하고
                    }
                    else {
                        TFLog.error(TFLog.Category.WRITE, "Sect에 이상한 Run이 들어온다!");
                    }
                }

                // Clearing here means each pending run is inserted into exactly one paragraph. Any
                // starts that arrive after the last paragraph of the document stay in the list and
                // are never inserted.
                addExtraAmlRunList.clear(); // 처리가 끝났으니 비워준다.
            }

            // Run Level은 하위요소를 가져서 처리
            int runSize = p.countOfRun();
            for (int ii = 0; ii < runSize; ii++) {
                IRunLevelElement runLevelElt = p.getRunElt(ii);
                convertRunLevelElement(filterWordDoc, runLevelElt, null, paraElt, fastLoad);
            }

            // Resolved after all runs are added, so the paragraph-end run reflects the paragraph's
            // effective properties.
            ParagraphProperties paraPr = ParagraphPropertiesResolver.getParagraphProperties(paraElt);

            Story.LeafElement leafElt = paraElt.story.createLeafElement(XML.Tag.w_r, paraElt);
            addRun(paraElt, leafElt, IDelimiterSymbols.NEW_LINE_STRING);
            leafElt.attr = paraPr.getRunProperties(true);

            // 실제로 적용되는 RunPr가 있다면 종단 문자의 속성을 그걸로 적용하고, 어찌되었든 TYPE_PARA_END로 설정
            PropertiesPool pool = ((Story.Element)leafElt).story.document.getPropertiesPool();
            // The terminator always ends up with run type 5. Any effective run properties are
            // cloned first so the pooled copy is not changed. Without them, a fresh RunProperties
            // is used.
            if (leafElt.attr != -1) {
                RunProperties effectiveRunPropsInTerminator = (RunProperties)pool.getRunProperties(leafElt.attr);
                if (effectiveRunPropsInTerminator != null) {
                    effectiveRunPropsInTerminator = effectiveRunPropsInTerminator.clone();
                    effectiveRunPropsInTerminator.setRunType(5);
                    leafElt.attr = pool.addRunProperties(effectiveRunPropsInTerminator);
                }
            } else {
                RunProperties effectiveRunPropsInTerminator = new RunProperties();
                effectiveRunPropsInTerminator.setRunType(5);
                leafElt.attr = pool.addRunProperties(effectiveRunPropsInTerminator);
            }

        } else if (paraLevelElt instanceof W_tbl) {
            W_tbl w_tbl = (W_tbl)paraLevelElt;
            // 테이블을 넣고,
            Document document = parentElt.story.document;
            Story.Element tableElt = parentElt.story.createBranchElement(XML.Tag.w_tbl, parentElt);
            parentElt.add(tableElt);

            // 테이블의 속성을 생성해 주고
            TableProperties tableProps = createTableProperties(filterWordDoc,
                    document, w_tbl._tblPr, parentElt, fastLoad);

            // 테이블의 GridPositions에 대한 정보를 얻는다.
            W_tblGrid tblGrid = w_tbl._tblGrid;
            // Only a non-empty tblGrid lets cells be converted directly. Otherwise the grid is
            // derived from per-row column positions in the else branch.
            if(tblGrid != null && tblGrid.getTableGrid() != null && tblGrid.getTableGrid().length > 0) {

                tableProps.setTblGrid(new TblGrid(tblGrid.getTableGrid()));

                int size = w_tbl._rows.size();
                for (int ii = 0; ii < size; ii++) {

                    ITblRow tr = w_tbl.get_row(ii);

                    Story.BranchElement rowElt = tableElt.story.createBranchElement(XML.Tag.w_tr, tableElt);

                    // AML인 경우 아니면
                    if(tr.is_aml_annotation() == false) {
                        W_trPr trPr = ((W_tr)tr).get_trPr();
                        if (trPr != null) {
                            TableRowProperties rowPr = createTableRowProperties(
                                    filterWordDoc, trPr,
                                    tableElt, tableElt.story.document,
                                    fastLoad);

                            PropertiesPool propPool = tableElt.getPropertiesPool();
                            rowElt.attr = propPool.addTableRowProperties(rowPr);
                        }

                        int cellSize = ((W_tr)tr).getCellSize();
                        for (int jj = 0; jj < cellSize; jj++) {
                            convertTableCell(filterWordDoc, ((W_tr)tr).getCell(jj), rowElt, fastLoad);
                        }

                        // A row that produced no cells is never attached to the table, and it gets
                        // no cell run.
                        if (rowElt.nchildren > 0) {
                            tableElt.add(rowElt);
                            createTableCellRun(rowElt, true);
                        }
                    }
                    else {
                        if(tr instanceof HTblRowStartComment) { // AML만 따로 처리
                            TFLog.warn(TFLog.Category.WRITE, "appeared <w:tr> level comment-start");
                        }
                        else if(tr instanceof HTblRowEndComment) {

                            // Integer.valueOf throws NumberFormatException when the id is not
                            // numeric.
                            int targetID = Integer.valueOf(((HTblRowEndComment)tr)._id);
                            Integer targetID2 = commentMap.get(targetID);
                            // An end comment with no recorded start is ignored.
                            if (targetID2 != null) {
                                CommentStory commentStory = (CommentStory)tableElt.story.document.getStory(targetID2.intValue());
                                // 현재 Story의 길이로 종료지점 설정
                                commentStory.tempP1 = tableElt.story.getLength();
                            }
                        }
                        else if(tr instanceof HTblRowStartBookmark) {
                            TFLog.warn(TFLog.Category.WRITE, "appeared <w:tr> level bookmark-start");
                        }
                        else if(tr instanceof HTblRowEndBookmark) {

                            int targetID = Integer.valueOf(((HTblRowEndBookmark)tr)._id);
                            Integer bookMarkID = bookMarkMap.get(targetID);

                            if(bookMarkID != null) {

                                Document theBookMarkDoc = tableElt.story.document;

                                BookMark theBookMark = (BookMark)theBookMarkDoc.getBookmarkManager().getBookMark(bookMarkID);

                                // Bookmark의 종료시점을 표시한다.
                                theBookMark.tempP1 = tableElt.story.getLength();

                                // Registration is forced here because a row-level end does not go
                                // through the paragraph-level path.
                                theBookMarkDoc.addAnnotationElement(theBookMark); // 강제 등록시도

                                bookMarkMap.remove(targetID); // 해당 요소 삭제
                            }
                        }
                    }
                }

                // The return value is not used.
                tblGrid.get_annotation();
            }
            else {

                ITblRow tr = w_tbl.get_row(0);

                // AML이 아닌 경우만 진행
                if(tr.is_aml_annotation() == false) {

                    Vector<Integer> gridPositions = ((W_tr)tr).get_gridColPos();

                    // A row with no grid positions, or only one, cannot describe its columns, so
                    // the spans are rebuilt from the whole table by makeSpanInfo_old.
                    if (gridPositions == null || gridPositions.size() <= 1) {

                        gridPositions = makeSpanInfo_old(w_tbl);
                        {
                            int[] cellGrids = new int[gridPositions.size()];
                            int preColumn = 0;
                            int curColumn = 0;
                            // These positions are cumulative right edges measured from 0, so each
                            // width is the difference from the previous edge. For example,
                            // {100,250,300} gives {100,150,50}. Unlike the merged branch below,
                            // the first width is counted from zero.
                            for (int ii = 0, jj = gridPositions.size(); ii < jj; ii++) {
                                preColumn = curColumn;
                                curColumn = (gridPositions.elementAt(ii)).intValue();
                                cellGrids[ii] = curColumn - preColumn;
                            }
                            tableProps.setTblGrid(new TblGrid(cellGrids));
                        }
                    }
                    else { // grid 정보가 유효한 경우 위치 정보를 구할 수 있다.

                        Vector<Integer> columnVec = new Vector<Integer>();

                        int rowSize = w_tbl._rows.size();
                        for (int ii = 0; ii < rowSize; ii++) {

                            ITblRow tempTR = w_tbl.get_row(ii);
                            if(tempTR.is_aml_annotation() == false) {

                                W_tr curRow = (W_tr)tempTR;

                                Vector<Integer> rowGrid = curRow.get_gridColPos();

                                // If any row has no grid, merging is abandoned and columnVec
                                // becomes null.
                                if (rowGrid == null) {
                                    columnVec = null;
                                    break;
                                }
                                int rowGridPosSize = curRow.get_gridColPos().size();
                                int pos = 0;
                                for (int jj = 0; jj < rowGridPosSize; jj++) {

                                    int curRowPos = curRow.get_gridColPos().elementAt(jj).intValue();
                                    // 현재 열의 위치를 갖고

                                    for ( ; pos < columnVec.size(); pos++) {

                                        int curColPos = columnVec.elementAt(pos).intValue();
                                        // 현재 항목의 위치를 가져와서 비교하는데

                                        if (curRowPos < curColPos) { // 현재 항목보다 작으면 끼워넣고
                                            columnVec.insertElementAt(new Integer(curRowPos), pos);

                                            break;
                                        }
                                        else {
                                            if (curRowPos == curColPos) {
                                                break;
                                            }
                                        }
                                    }

                                    // A position larger than every known column goes at the end.
                                    if (pos == columnVec.size()) {
                                        columnVec.addElement(new Integer(curRowPos));
                                    }
                                }
                            }
                        }
                        gridPositions = columnVec;

                        // Turns positions into widths measured between neighbours. For example,
                        // {0,100,150,200} gives the widths {100,50,50}. n positions always yield
                        // n-1 widths.
                        int start = columnVec.get(0).intValue();
                        int[] cellGrids = new int[columnVec.size() - 1];
                        int sizeOfColumnVec = columnVec.size();
                        for (int ii = 1, jj = 0; ii < sizeOfColumnVec; ii++, jj++) {
                            int curColumn = (columnVec.elementAt(ii)).intValue();
                            cellGrids[jj] = (curColumn - start);
                            start = curColumn;
                        }
                        tableProps.setTblGrid(new TblGrid(cellGrids));
                    }

                    int size = w_tbl._rows.size();
                    for (int ii = 0; ii < size; ii++) {

                        ITblRow tempRow = w_tbl.get_row(ii);
                        if(tempRow.is_aml_annotation() == false) {
                            W_tr curRow = (W_tr)tempRow;
                            Story.BranchElement rowElt = tableElt.story.createBranchElement(XML.Tag.w_tr, tableElt);

                            // Rows that carry their own grid are aligned to the merged grid first.
                            // Rows without one are cut up using the table-wide gridPositions.
                            if ((curRow.get_gridColPos()) != null) {
                                adjustGrid(curRow, gridPositions);
                                convertCellsWithoutTblGrid(filterWordDoc, curRow, rowElt, tableElt, fastLoad);
                            }
                            else {
                                convertCellsWithTblGrid(filterWordDoc, curRow, rowElt, tableElt, gridPositions, fastLoad);
                            }

                            if (rowElt.nchildren > 0) {
                                // 실질적인 테이블에 Row를 삽입
                                tableElt.add(rowElt);
                                createTableCellRun(rowElt, true);
                            }
                        }
                        else {
                            if(tempRow instanceof HTblRowStartComment) { // AML만 따로 처리
                                TFLog.warn(TFLog.Category.WRITE, "appeared <w:tr> level comment-start");
                            }
                            else if(tempRow instanceof HTblRowEndComment) {

                                int targetID = Integer.valueOf(((HTblRowEndComment)tempRow)._id);
                                Integer targetID2 = commentMap.get(targetID);

                                if (targetID2 != null) {
                                    CommentStory commentStory = (CommentStory)parentElt.story.document.getStory(targetID2.intValue());

                                    // 현재 Story의 길이로 종료지점 설정
                                    commentStory.tempP1 = parentElt.story.getLength();
                                }
                            }
                            else if(tempRow instanceof HTblRowStartBookmark) {
                                TFLog.warn(TFLog.Category.WRITE, "appeared <w:tr> level bookmark-start");
                            }
                            else if(tempRow instanceof HTblRowEndBookmark) {

                                int targetID = Integer.valueOf(((HTblRowEndBookmark)tempRow)._id);
                                Integer bookMarkID = bookMarkMap.get(targetID);

                                if(bookMarkID != null) {

                                    Document theBookMarkDoc = parentElt.story.document;

                                    BookMark theBookMark = (BookMark)theBookMarkDoc.getBookmarkManager().getBookMark(bookMarkID);

                                    // Bookmark의 종료시점을 표시한다.
                                    theBookMark.tempP1 = parentElt.story.getLength();

                                    // 강제 삽입
                                    theBookMarkDoc.addAnnotationElement(theBookMark);

                                    bookMarkMap.remove(targetID); // 해당 요소 삭제
                                }
                            }
                        }
                    }
                }
            }

            PropertiesPool propPool = document.getPropertiesPool();
            tableElt.attr = propPool.addTableProperties(tableProps);
        }
        else if (paraLevelElt instanceof WX_pBdrGroup) {
            // 변환하지 않는다
        }
        else if (paraLevelElt instanceof WX_sect) {
            // A nested section is converted into the same story, which marks the previous
            // section's last character as well.
            convertSection(filterWordDoc, (WX_sect)paraLevelElt, parentElt.story, fastLoad);
        }
        else if (paraLevelElt instanceof Caption) {
            Caption caption = (Caption)paraLevelElt;
            // pPr을 converting 한다.
            W_pPr pPr = caption._pPr;
            // 현재 story 서브인 곳에 문단 요소를 새로 만든다.
            Story.BranchElement caparaElt = parentElt.story.createBranchElement(XML.Tag.w_p, parentElt);
            parentElt.add(caparaElt);
            // 문단 속성을 먼저 컨버전
            if (pPr != null) {
                ParagraphProperties paraprops = createParaPr(filterWordDoc,
                        parentElt.story.document, pPr, parentElt, null, fastLoad);
                caparaElt.attr = caparaElt.getPropertiesPool().addParagraphProperties(paraprops);
            }

            // Run Level은 하위요소를 가져서 처리
            for (Enumeration<IRunLevelElement> enm = caption._runs.elements(); enm.hasMoreElements();) {
                IRunLevelElement runLevelElt = enm.nextElement();
                convertRunLevelElement(filterWordDoc, runLevelElt, null, caparaElt, fastLoad);
            }
        } else if (paraLevelElt instanceof HParaStartBookmark) {

            HParaStartBookmark startBookmark = (HParaStartBookmark)paraLevelElt;

            // BookMark AnnotProps 생성
            AnnotationProperties annotProp = new AnnotationProperties();
            annotProp.setAuthor(startBookmark.get_author());
            HDate createDate = startBookmark._createdate;
            if(createDate != null) {
                annotProp.setCreateDate(createDate.toString());
            }
            String nativeID = startBookmark._id;
            annotProp.setID(nativeID);
            annotProp.setInitials(startBookmark.get_initials());
            annotProp.setName(startBookmark._name);
            annotProp.setType("Word.Bookmark.Start");

            Document theBookMarkDoc = parentElt.story.document;

            int targetBookMark = theBookMarkDoc.getBookmarkManager().addBookMark();

            BookMark bookMark = (BookMark)theBookMarkDoc.getBookmarkManager().getBookMark(targetBookMark);
            bookMark.bookMarkAnnotProp = annotProp;
            bookMark.relevantStoryID = parentElt.story.id;

            RunProperties tempProp = new RunProperties();
            tempProp.setRunType(14);
            tempProp.setBookMarkID(targetBookMark);

            // 자식 노드가 없는 이상 paraElt는 아직 상위가 지정되지 않았으므로 null로 넘긴다.
            Story.LeafElement elt = parentElt.story.createLeafElement(XML.Tag.w_r, null);
            // The parent is still null, so the pool must come from the leaf itself rather than
            // from a paragraph.
            elt.attr = elt.getPropertiesPool().addRunProperties(tempProp);

            addExtraAmlRunList.add(elt);

            // 다음에 따라오는 스트링의 시작 위치까지 포함해서 애노테이션 자리를 차지한다.
            bookMark.tempP0 = ((Story.Element)elt).story.getLength() + IDelimiterSymbols.SPECIAL_STRING.length();

            // The native id must be numeric; otherwise parseInt throws and the bookmark is left
            // without a map entry.
            int pID = Integer.parseInt(nativeID);
            int cID = targetBookMark;

            bookMarkMap.put(pID, cID);
        } else if (paraLevelElt instanceof HParaEndBookmark) {
            Document theBookMarkDoc = parentElt.story.document;

            HParaEndBookmark endBookmark = (HParaEndBookmark)paraLevelElt;
            int targetID = Integer.valueOf(endBookmark._id);
            Integer bookMarkID = bookMarkMap.get(targetID);

            if(bookMarkID != null) {

                int theBookMarkID = bookMarkID.intValue();

                BookMark theBookMark = (BookMark)theBookMarkDoc.getBookmarkManager().getBookMark(theBookMarkID);

                // 해당 Bookmark의 종료지점을 설정하고
                theBookMark.tempP1 = parentElt.story.getLength();

                // An end that falls before the start is clamped to the start, giving an empty
                // range. For example, start 50 and end 40 become end 50.
                int commentStart = theBookMark.getStartOffset();
                // 시작 위치가 끝 위치보다 뒤에 있으면 끝 위치를 시작 위치에 맞춘다
                if(commentStart > theBookMark.getEndOffset()) {
                    theBookMark.tempP1 = commentStart;
                }

                // 해당 문서에 해당 Bookmark를 등록하고
                theBookMarkDoc.addAnnotationElement(theBookMark);

                // Removed so that a repeated end marker with this id is ignored.
                bookMarkMap.remove(targetID); // 해당 요소 삭제
            }
        } else if (paraLevelElt instanceof HParaStartComment) {
            HParaStartComment startCmt = (HParaStartComment)paraLevelElt;

            AnnotationProperties cmtAnnotProp = new AnnotationProperties();
            cmtAnnotProp.setAuthor(startCmt.get_author());
            HDate createDate = startCmt._createdate;
            if(createDate != null) {
                cmtAnnotProp.setCreateDate(createDate.toString());
            }
            String nativeID = startCmt._id;
            cmtAnnotProp.setID(nativeID);
            cmtAnnotProp.setInitials(startCmt.get_initials());
            cmtAnnotProp.setName(startCmt._name);
            cmtAnnotProp.setType("Word.Comment");

            Document theCommentDoc = parentElt.story.document;

            int designateCommentID = theCommentDoc.newStory(XML.Tag.aml_content);

            CommentStory commentStory = (CommentStory)theCommentDoc.getStory(designateCommentID);

            commentStory.relevantStoryID = parentElt.story.id;
            // The start is recorded now, and it is set again when the pending start run is added
            // to the next paragraph.
            commentStory.tempP0 = parentElt.story.getLength();
            commentStory.commentAnnotProp = cmtAnnotProp;

            // 주석 시작을 나타내는 Run 속성
            RunProperties tempProp = new RunProperties();
            tempProp.setRunType(13);
            tempProp.setStoryID(designateCommentID);

            // 자식 노드가 없는 이상 paraElt는 아직 상위가 지정되지 않았으므로 null로 넘긴다.
            Story.LeafElement elt = parentElt.story.createLeafElement(XML.Tag.w_r, null);
            elt.attr = elt.getPropertiesPool().addRunProperties(tempProp);

            addExtraAmlRunList.add(elt);

            // The map entry links the later HParaEndComment to this story. A non-numeric id throws
            // here, after the story has already been created.
            commentMap.put(Integer.parseInt(nativeID), designateCommentID);

        } else if (paraLevelElt instanceof HParaEndComment) {
            Document theCommentDoc = parentElt.story.document;

            HParaEndComment endComment = (HParaEndComment)paraLevelElt;

            // 지정된 HParaEndComment의 Properties를 생성해 보고
            AnnotationProperties newAnnotProps = createAnnotationProperties(filterWordDoc, endComment, null, parentElt, theCommentDoc, null, fastLoad);
            // The end id is read from the annotation properties built from the end element.
            int targetID = Integer.parseInt(newAnnotProps.getID(true));

            if(commentMap.get(targetID) != null) {

                CommentStory commentStory = (CommentStory)parentElt.story.document.getStory(commentMap.get(targetID).intValue());

                // 현재 Story의 길이로 종료지점 설정
                commentStory.tempP1 = parentElt.story.getLength();
            }
        }
    }
}
