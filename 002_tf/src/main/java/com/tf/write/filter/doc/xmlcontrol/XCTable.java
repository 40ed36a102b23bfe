/*
 * Builds write-model tables (w_tr rows, w_tc cells and their w_p paragraphs) from the table
 * paragraphs of a Word binary document read through WordDoc. separateParagraph walks paragraph
 * ranges and reloads the PAP and TAP for each one into __pap and __tap. It keeps a TblStack of
 * TableInfo entries, one per open nesting level, and mirrors the stack depth in __tblDepth. Cell
 * text is converted by XCParagraph, and each row end goes through controlRowEnd, which pools the
 * table, row and cell properties built by set_tblPr, set_trPr and set_tcPr. Closing a level in
 * addTableInIAddParagraph derives the column grid and per-row grid adjustments before the table is
 * attached to its parent.
 */
package com.tf.write.filter.doc.xmlcontrol;

import com.tf.write.constant.IDelimiterSymbols;
import com.tf.write.filter.Debug;
import com.tf.write.filter.IntegerPool;
import com.tf.write.filter.JDebug;
import com.tf.write.filter.doc.AtnInfo;
import com.tf.write.filter.doc.FieldInfo;
import com.tf.write.filter.doc.TableInfo;
import com.tf.write.filter.doc.TblStack;
import com.tf.write.filter.doc.TextOfOffset;
import com.tf.write.filter.doc.Util;
import com.tf.write.filter.doc.WordDoc;
import com.tf.write.filter.doc.structure.BRC;
import com.tf.write.filter.doc.structure.Borders;
import com.tf.write.filter.doc.structure.CHP;
import com.tf.write.filter.doc.structure.Margin;
import com.tf.write.filter.doc.structure.PAP;
import com.tf.write.filter.doc.structure.SHD;
import com.tf.write.filter.doc.structure.TAP;
import com.tf.write.filter.doc.structure.TC;
import com.tf.write.filter.xmlmodel.w.W_p;
import com.tf.write.model.BadLocationException;
import com.tf.write.model.Document;
import com.tf.write.model.PropertiesPool;
import com.tf.write.model.Story;
import com.tf.write.model.XML;
import com.tf.write.model.annotation.AnnotationManager;
import com.tf.write.model.properties.AnnotationProperties;
import com.tf.write.model.properties.RunProperties;
import com.tf.write.model.properties.Style;
import com.tf.write.model.properties.TableCellProperties;
import com.tf.write.model.properties.TablePositioningProperties;
import com.tf.write.model.properties.TableProperties;
import com.tf.write.model.properties.TableRowProperties;
import com.tf.write.model.struct.Margins;
import com.tf.write.model.struct.RowHeight;
import com.tf.write.model.struct.TableBorder;
import com.tf.write.model.struct.TableWidth;
import com.tf.write.model.struct.TblGrid;

import java.util.Vector;

/**
 * Table을 XML로 변환한다.
 */
public final class XCTable extends SepParagraph {

    TextOfOffset __endText = null;

    /**
     * Target model document. set_tblPr, set_trPr and set_tcPr take the style lookup, the
     * PropertiesPool for positioning and the AnnotationManager from here, not from the story of
     * the element being built.
     */
    private Document document = null;

    /**
     * Fallback style index handed to set_tblPr for the first row when the TAP carries no istd. It
     * starts at -1.
     */
    int __tableStyleId = -1;

    /**
     * Nesting depth of the innermost open table. It starts at 1 and is set to each table
     * paragraph's tblDepth after the stack has been pushed or popped by the difference.
     */
    private int __tblDepth = 1;

    /**
     * Field state shared by every XCParagraph created here. Only the three-argument constructor
     * creates it, so it stays null after the two-argument one.
     */
    private FieldInfo __fieldInfo;

    /**
     * Passed as the body or direct flag to set_tblPr, set_trPr and set_tcPr. It enables the
     * default table borders and the row revision annotations, and it selects direct rather than
     * table-style cell borders. It starts false.
     */
    boolean __fBody = false;

    /**
     * Text type forwarded unchanged to every XCParagraph created by separateParagraph.
     */
    private int __textType;

    /** table 이 들어있는 paragraph 에 대헤 paragraph property */
    PAP __pap;

    /** table 이 들어있는 paragraph 에 대한 table property */
    private TAP __tap;

    /**
     * 생성자입니다.
     * 
     * @param worddoc
     * @param document
     */
    public XCTable(WordDoc worddoc, Document document) {
        // This constructor leaves __fieldInfo, __pap and __tap null and __textType at 0.
        // separateParagraph reloads __pap and __tap before it reads them, but XCParagraph still
        // receives the null field info.
        this.document = document;
        this.__worddoc = worddoc;
    }

    /**
     * @param worddoc
     * @param document
     * @param textType
     */
    public XCTable(WordDoc worddoc, Document document, int textType) {
        this.document = document;
        this.__worddoc = worddoc;
        this.__fieldInfo = new FieldInfo();
        this.__textType = textType;
        // Snapshot of the WordDoc's current paragraph and table properties. separateParagraph
        // replaces both for each paragraph it visits.
        this.__pap = worddoc.getPAP();
        this.__tap = worddoc.getTAP();
    }

    /**
     * Table을 별도로 분리하여 paragraph 단위로 element를 추가한다.
     */
    TextOfOffset separateParagraph(Story.Element parent, TextOfOffset pos, TextOfOffset newEndPos,
            TextOfOffset endPos) {

        // table information for table or cell merge.
        TblStack tblStack = new TblStack(parent);

        // pos is the start of the first paragraph, newEndPos is its end bound, and endPos limits
        // the whole walk. The return value is the start of the first paragraph not consumed:
        // either the first non-table paragraph or the point where the loop stopped.
        TextOfOffset endText = newEndPos;
        TextOfOffset startText = pos;

        // isSepPara is inherited and decides whether another paragraph lies before endPos. Each
        // pass handles exactly one paragraph, from startText to endText.
        while (isSepPara(startText, endText, endPos)) {

            // Loads this paragraph's PAP and TAP into the WordDoc. This must come first, so that
            // the two getters below and every set_* helper reading __tap see this paragraph and
            // not the previous one.
            __worddoc.setParaPropertiesFastsave(startText, endText);

            __pap = __worddoc.getPAP();
            __tap = __worddoc.getTAP();

            if (JDebug.DUMP) {
                System.out.println("Table start( " + startText._iPCD + " ) : "
                        + Integer.toHexString(startText._offset) + "  end( " + endText._iPCD + " ) : "
                        + Integer.toHexString(endText._offset));
            }

            // Table일때
            if (__pap.get_fInTable() != null) {
                // Nesting level of this paragraph, compared with the level currently being built.
                int tblDepth = __pap.get_tblDepth().intValue();

                // Shallower paragraph: one table is closed per level left. The null element
                // argument adds each closed table into the open cell of the table below it.
                // Example: __tblDepth 3 and tblDepth 1 close two levels and set __tblDepth to 1.
                if (tblDepth < __tblDepth) {
                    for (int i = 0; i < __tblDepth - tblDepth; i++) {

                        addTableInIAddParagraph(tblStack, null);
                    }

                    __tblDepth = tblDepth;
                } else if (tblDepth > __tblDepth) {

                    // Deeper paragraph: one TableInfo is pushed per new level, each rooted at the
                    // current cell of the table beneath it. Going from depth 1 to depth 2 pushes a
                    // single entry.
                    for (int i = 0; i < tblDepth - __tblDepth; i++) {

                        TableInfo tinfo = tblStack.peek();
                        Story.BranchElement element = tinfo.cell;
                        tblStack.push(new TableInfo(element));
                    }

                    __tblDepth = tblDepth;
                }

                // Row-end paragraph, recognised either by fTtp or by an fEndRow entry in the raw
                // property map.
                if (__pap.get_fTtp() != null || __pap.__properties.get("fEndRow") != null) {
                    TableInfo tinfo = tblStack.peek();
                    // _tap holds the previous row's TAP and is null before the first row of this
                    // TableInfo. The first row therefore never splits the table.
                    if (tinfo._tap != null) {
                        TAP nextTap = tinfo._tap;
                        // 바로 이전 row의 TAP과 유사하지 못하다면.(같은 테이블 이지만 다시 시작할 때)
                        // 새로운 테이블이 시작된다고 언급.
                        boolean isNewTable = ((nextTap == null) || (__pap.get_fInTable() == null) || (!__tap
                                .isEqualTblp(nextTap)));

                        // When this row's positioning differs from the previous row's (isEqualTblp
                        // false), the current table is closed and a separate table is started at
                        // the same parent.
                        if (isNewTable == true) {

                            // These are captured before the pop in addTableInIAddParagraph. The
                            // row being ended and its cells were collected under the old TableInfo
                            // and must move to the new one.
                            Story.Element tableParent = ((Story.Element) tinfo.getCurrentTbl()).parent;
                            Story.BranchElement row = tinfo.row;
                            Vector cellArray = tinfo.cellArray;
                            addTableInIAddParagraph(tblStack, tableParent);

                            // Only for the main story, and only when a fast-loading listener is
                            // registered, the last child of tableParent is reported as loaded.
                            // That child is the table just added, if it had rows.
                            if (tableParent.story.document.getMainStory() == tableParent.story.id) {
                                if (__worddoc.getIFastLoadingListener() != null) {
                                    int childCount = tableParent.getElementCount();
                                    Story.Element lastElement = tableParent.getElement(childCount - 1);
                                    __worddoc.fireLoadedElement(lastElement);
                                }
                            }

                            // A fresh TableInfo is pushed for the new table at the same parent.
                            // The pending row is re-parented to its current table so that
                            // controlRowEnd adds the row there.
                            tblStack.push(new TableInfo(tableParent));

                            tinfo = tblStack.peek();
                            tinfo.row = row;
                            row.parent = (Story.Element) tinfo.getCurrentTbl();
                            tinfo.cellArray = cellArray;
                        }
                    }

                    // Each row keeps its own clone of the TAP. The first row's clone stays in
                    // _tapOfTblPr. _tap is overwritten on every row, so the next row end compares
                    // against the row just finished.
                    TAP clonedTAP = (TAP) __tap.clone();

                    // tbl Pr for next table.
                    if (tinfo._tapOfTblPr == null) {
                        tinfo._tapOfTblPr = clonedTAP;
                    }

                    // tap of the row, compared with the next row
                    tinfo._tap = clonedTAP;

                    // Builds the row properties and the row-break cell for the cells gathered
                    // since the last row end.
                    controlRowEnd(tblStack, startText, endText);

                } else if (__worddoc.getSingleText(endText._cCh - 1) != 7
                        && (__pap.get_fEndCell() == null || !Util.isONOrOFF(__pap.get_fEndCell().intValue()))) {
                    // paragraph inside a cell that does not end the cell
                    TableInfo tinfo = tblStack.peek();
                    // Reached when the character just before endText is not code 7 and fEndCell is
                    // not on. The paragraph joins tinfo.cell, which is only attached to the row
                    // later, by the cell-ending branch below.
                    Story.BranchElement _cell = tinfo.cell;
                    // Elements are created in the story of the current table's parent element.
                    Story story = ((Story.Element) tinfo.getCurrentTbl()).parent.story;

                    Story.BranchElement wp = story.createBranchElement(XML.Tag.w_p, _cell);
                    XCParagraph paragraph = new XCParagraph(__worddoc, story.document, __fieldInfo,
                            __textType);
                    paragraph.startParagraph(wp, startText, endText);
                    _cell.add(wp);

                    // After each XCParagraph pass, a fresh W_p is stored in __pre_w_p, as on the
                    // cell-ending path.
                    tinfo.__pre_w_p = new W_p();

                } else {// Cell이 생성되는 곳
                    // Cell-ending paragraph. Its content goes into a w_tc that is attached to the
                    // row and appended to cellArray. The cellArray position is the index set_tcPr
                    // later uses into the TAP's rgtc, rgBrcCells, rgshd and cellMar.
                    TableInfo tinfo = tblStack.peek();
                    Story.BranchElement _cell;

                    Story.BranchElement trElement = tinfo.row;

                    Story story = ((Story.Element) tinfo.getCurrentTbl()).parent.story;

                    _cell = tinfo.cell;

                    Story.BranchElement tcElement;
                    // tinfo.cell is reused when it was created under this row, as controlRowEnd
                    // and the previous cell arrange. Otherwise a new w_tc is created under
                    // trElement.
                    if (((Story.Element) _cell).parent != trElement) {

                        tcElement = story.createBranchElement(XML.Tag.w_tc, trElement);

                    } else {

                        tcElement = _cell;
                    }

                    // cell에 대한 bookmark설정
                    setBookmark(tcElement, startText._cCh, __worddoc);

                    // 빈 paragraph도 추가해 주어야 한다.
                    if (__worddoc.getSingleText(startText) == 7) {

                        // 빈 paragraph일 때.
                        Story.BranchElement wp = story.createBranchElement(XML.Tag.w_p, tcElement);
                        // When the paragraph's first character is code 7,
                        // startParagraphTableCellEmptyPara builds the w_p instead of
                        // startParagraph, and __pre_w_p is left as it is on this path.
                        XCParagraph paragraph = new XCParagraph(__worddoc, story.document, __fieldInfo,
                                __textType);
                        paragraph.startParagraphTableCellEmptyPara(wp, startText, endText);
                        tcElement.add(wp);

                    } else {
                        Story.BranchElement wp = story.createBranchElement(XML.Tag.w_p, tcElement);
                        XCParagraph paragraph = new XCParagraph(__worddoc, story.document, __fieldInfo,
                                __textType);
                        paragraph.startParagraph(wp, startText, endText);
                        tcElement.add(wp);

                        // 현재 w:tc는 XCParagraph를 통해 처리되었다.
                        // w:p를 새로 생성해 주어야 한다.
                        tinfo.__pre_w_p = new W_p();
                    }

                    // The row and cellArray receive cells in the same order. This keeps cellArray
                    // index i aligned with the i-th cell of the row, which controlRowEnd relies
                    // on.
                    trElement.add(tcElement);
                    tinfo.cellArray.add(tcElement);

                    // The next cell of the row starts empty. It is only attached when its own
                    // ending paragraph arrives.
                    tinfo.cell = story.createBranchElement(XML.Tag.w_tc, trElement);
                }

            } else {
                // not in a table any more: close the open tables
                addTableInIAddParagraph(tblStack, parent);
                // The first non-table paragraph is handed back to the caller. Only one stack
                // level, the innermost one, is popped here, into parent.
                return startText;
            }

            // 다음 문단을 가져온다.
            startText = endText;
            // Advances to the next paragraph: its start is the old end, and its end bound is found
            // (with normal properties reset) before the next isSepPara test.
            endText = __worddoc.getParagraphBoundTextAndSetNormalProperties(endText, endPos);
        }

        // If the walk stopped exactly at endPos, the text ended inside a table, so the innermost
        // open table is closed into parent here.
        if (endPos._offset == startText._offset) {

            addTableInIAddParagraph(tblStack, parent);
        }

        return startText;
    }

    /**
     * Closes the innermost table level. It pops the TableInfo and attaches each of its tables that
     * has rows to element; when element is null, the target is the current cell of the table now
     * on top of the stack. Before attaching, it sets a TblGrid from the union of all rows' column
     * positions and corrects each row's grid offsets and cell spans through adjustGrid.
     */
    private void addTableInIAddParagraph(TblStack tblStack, Story.Element element) {

        TableInfo tinfo = tblStack._stack.pop();
        // A null element requires another TableInfo below the popped one. This is how nested
        // tables end up inside the outer table's open cell.
        if (element == null) {
            TableInfo tintable = tblStack.peek();
            element = tintable.cell;
        }

        PropertiesPool pool = element.getPropertiesPool();

        Vector cellColProp = null;

        for (int t = 0; t < tinfo._tblVector.size(); t++) {
            Story.BranchElement table = tinfo._tblVector.get(t);
            TableProperties tableProp = pool.getTableProperties(table.attr);

            // A grid is built only when row 0 has more than one column position. Otherwise
            // cellColProp keeps its earlier value, which is null for the first table in
            // _tblVector.
            Integer[] cellGridColProps = tinfo.getRowGridColProsIndexOf(0);
            if (cellGridColProps != null && cellGridColProps.length > 1) {
                cellColProp = sortingCellColProp(tinfo);

                // TblGrid setting
                int size = cellColProp.size();
                // Grid widths are the differences of consecutive sorted positions, so there is one
                // fewer width than positions. Example: positions 0, 1000, 2500, 4000 give grid
                // widths 1000, 1500, 1500.
                int[] grid = new int[size - 1];

                int prev = ((Integer) cellColProp.elementAt(0)).intValue();

                for (int i = 1, j = 0; i < size; i++, j++) {
                    int post = ((Integer) cellColProp.elementAt(i)).intValue();
                    grid[j] = post - prev;
                    prev = post;
                }
                tableProp.setTblGrid(new TblGrid(grid));
            }

            // Rows are matched by index. Row i of the table uses the i-th stored position array,
            // for the current_row rows counted by controlRowEnd.
            int count = tinfo.current_row;
            for (int i = 0; i < count; i++) {

                Integer[] cellColProps = tinfo.getRowGridColProsIndexOf(i);
                Story.BranchElement row = (Story.BranchElement) table.getElement(i);
                adjustGrid(row, cellColProp, cellColProps, pool);
            }

            // A table with no rows is dropped instead of being attached.
            if (table.nchildren > 0) {

                element.add(table);
            }
        }
    }

    /**
     * Finishes the row collected in the top TableInfo. On the first row it pools table properties;
     * then it records the row's column positions and pools row properties and one
     * TableCellProperties per collected cell. A row with content is appended with an extra
     * row-break cell, and a new empty row and cell are started. It reads __tap, so it must run
     * after separateParagraph has loaded the row-end paragraph.
     */
    private void controlRowEnd(TblStack tblStack, TextOfOffset startText, TextOfOffset endText) {

        // getCharBound and setRunProperties run before set_trPr, which reads the WordDoc's CHP for
        // insertion and deletion marks.
        __worddoc.getCharBound(startText._offset);

        __worddoc.setRunProperties(startText, endText);

        TableInfo tinfo = tblStack.peek();
        Story.BranchElement table = tinfo.getCurrentTbl();
        Story.BranchElement row = tinfo.row;

        Story story = ((Story.Element) table).story;
        PropertiesPool pool = story.document.getPropertiesPool();

        // Table-level properties come from the first row's TAP only. They are attached only when
        // set_tblPr produced at least one property.
        if (tinfo.current_row == 0) {
            TableProperties tbl_prop = new TableProperties();

            set_tblPr(__tap, tbl_prop, __tableStyleId, __fBody);

            if (!tbl_prop.isEmpty()) {
                int tbl_attr = pool.addTableProperties(tbl_prop);
                ((Story.Element) table).attr = tbl_attr;
            }
        }

        // Stores itcMac+1 column boundaries, capped at the array length. Example: itcMac 3 with 4
        // entries copies positions 0 to 3; itcMac 5 with 4 entries caps size at 3 and still copies
        // 4.
        if (__tap.get_itcMac() != null && __tap.get_rgdxaCenter() != null
                && __tap.get_rgdxaCenter().length > 0) {
            int size = Math.max(0, Math.min(__tap.get_itcMac().intValue(),
                    __tap.get_rgdxaCenter().length - 1));
            Integer[] col = new Integer[size + 1];
            for (int i = 0; i <= size; i++) {
                col[i] = new Integer(__tap.get_rgdxaCenter()[i]);
            }
            tinfo.rowGridColPos.add(col);
        }

        // Every row gets a row attribute, even when its TableRowProperties is empty.
        TableRowProperties row_prop = new TableRowProperties();

        set_trPr(__tap, row_prop, __fBody);

        int row_attr = pool.addTableRowProperties(row_prop);
        ((Story.Element) row).attr = row_attr;

        // Cell i in cellArray receives the properties of TAP cell i. cellArray order must
        // therefore match the order in which the cells were closed in the row.
        int size = tinfo.cellArray.size();

        int index = 0;
        while (index < size) {

            TableCellProperties tc_prop = new TableCellProperties();

            set_tcPr(__tap, tc_prop, index, __fBody);

            int tc_attr = pool.addTableCellProperties(tc_prop);
            Story.Element cell = (Story.Element) tinfo.cellArray.elementAt(index);

            cell.attr = tc_attr;

            index++;
        }

        // Rows without cells are not added to the table, although current_row is still incremented
        // below.
        if (row.nchildren > 0) {
            table.add(row);

            // row break cell at the end of the row
            Story.BranchElement cell = row.story.createBranchElement(XML.Tag.w_tc, row);
            ((Story.Element) row).add(cell);

            // The trailing cell is marked with setRowBreak. It holds one paragraph with a single
            // run of run type 5 whose text is the newline string. adjustGrid excludes this last
            // child when it assigns gridSpan.
            TableCellProperties tc_prop = new TableCellProperties();
            tc_prop.setRowBreak(true);

            int attr = row.getPropertiesPool().addTableCellProperties(tc_prop);

            ((Story.Element) cell).attr = attr;

            Story.BranchElement para = cell.story.createBranchElement(XML.Tag.w_p, cell);

            cell.add(para);

            Story.Element run = cell.story.createLeafElement(XML.Tag.w_r, para);
            RunProperties run_prop = new RunProperties();
            run_prop.setRunType(5);
            run.attr = run.getPropertiesPool().addRunProperties(run_prop);

            // addRun appends the text to the story and records the run's offsets on it.
            addRun(para, (Story.LeafElement) run, IDelimiterSymbols.NEW_LINE_STRING);
        }

        // A new row and first cell are prepared under the same table. cellArray is cleared so that
        // the next row's cells index from 0.
        tinfo.row = row = ((Story.Element) row).story.createBranchElement(XML.Tag.w_tr, table);
        tinfo.current_row++;
        tinfo.cell = ((Story.Element) row).story.createBranchElement(XML.Tag.w_tc, row);

        tinfo.cellArray.clear();
    }

    /**
     * Rewrites one row's grid properties against the sorted table-wide positions in cellColProp,
     * using the row's own positions in cellColProps. It sets gridBefore and wBefore for the
     * leading offset, gridSpan on each cell whose right edge skips grid columns, and gridAfter and
     * wAfter for the trailing gap. Variable i tracks the grid column where the current cell
     * starts. The row properties are cloned, edited and pooled again.
     */
    private static void adjustGrid(Story.BranchElement row, Vector cellColProp, Integer[] cellColProps,
            PropertiesPool pool) {

        int size = cellColProps.length;

        int rowAttr = row.attr;

        TableRowProperties row_prop = (TableRowProperties) (pool
                .getTableRowProperties(rowAttr)).clone();

        int i, j;

        // set gridBefore.
        TableWidth wBefore = row_prop.getWBefore(false);

        // With an explicit non-zero wBefore, the offset (plus three times a type-2 cell spacing)
        // is matched to the grid column whose distance from the first column is equal or nearest;
        // ties go to the later column. j stays 0, so gridBefore is simply i.
        if (row_prop != null && wBefore != null && wBefore.get_value() != 0) {

            int beforeTotalValue = wBefore.get_value();

            TableWidth cellSpacing = row_prop.getTblCellSpacing(false);

            if (cellSpacing != null && Integer.valueOf(cellSpacing.getValue()) != null
                    && cellSpacing.get_type() == 2) {
                beforeTotalValue += (3 * cellSpacing.get_value());
            }

            // Example: columns 0, 1000, 2500 and an offset of 1200. Column 1 is at 1000; column 2
            // at 2500 overshoots. Going back costs 200 and going ahead costs 1300, so gridBefore
            // becomes 1.
            for (i = 0, j = 0; i < cellColProp.size(); i++) {
                int v = ((Integer) cellColProp.elementAt(i)).intValue()
                        - ((Integer) cellColProp.elementAt(0)).intValue();

                if (beforeTotalValue == v) {
                    row_prop.setGridBefore(i - j);
                    break;
                } else if (beforeTotalValue < v) {

                    int prev = i - 1;
                    if (prev < 0) {
                        ((Integer) cellColProp.elementAt(0)).intValue();
                    } else {
                        int v1 = ((Integer) cellColProp.elementAt(prev)).intValue()
                                - ((Integer) cellColProp.elementAt(0)).intValue();

                        int backLength = beforeTotalValue - v1;
                        int nextLength = v - beforeTotalValue;
                        if (backLength < nextLength) {
                            i--;
                        }
                    }

                    row_prop.setGridBefore(i - j);
                    break;
                }
            }
        } else {

            // Without wBefore, the grid columns lying left of the row's first position are counted
            // in j. If there are any, gridBefore is j and wBefore is the width they span, as type
            // 2. Example: columns 0, 500, 1000, 2500 and a row starting at 1000 give gridBefore 2
            // and wBefore 1000, leaving i at 2.
            int check = cellColProps[0].intValue();
            for (i = 0, j = 0; i < cellColProp.size(); i++) {

                int v = ((Integer) cellColProp.elementAt(i)).intValue();

                if (check <= v) {

                    if (j != 0) {

                        row_prop.setGridBefore(j);
                        int beforeValue = ((Integer) cellColProp.elementAt(j)).intValue()
                                - ((Integer) cellColProp.elementAt(0)).intValue();
                        row_prop.setWBefore(new TableWidth(beforeValue, 2));
                    }
                    break;

                } else if (check > v) {

                    j++;
                }
            }
        }

        // no matching column position: start from the first one
        if (i == cellColProp.size()) {
            // If no grid column matched, spanning starts from column 0.
            i = 0;
        }

        // 셀 병합이 없을 때인데 cell이 남았을 경우 수정
        if (size < row.nchildren) {

            int unMergedCellCount = row.nchildren + 1 - size;

            while (unMergedCellCount > 0) {

                Story.Element cell = row.getElement(0);
                int cell_attr = cell.attr;

                TableCellProperties tcp = pool.getTableCellProperties(cell_attr);
                if (tcp.getAnnotationProperties(false) == null) {
                    unMergedCellCount--;
                } else {
                    break;
                }
            }
        }

        // gridSpan 처리
        for (int cellPropIndex = 0; cellPropIndex < row.nchildren - 1 && cellPropIndex + 1 < size; cellPropIndex++) {

            // The last child is the row-break cell and is skipped. Each cell's right edge is the
            // row's next position; scanning from i, the grid column equal to that edge gives span
            // j - i, which is written only when it is not 1. Example: columns 0, 1000, 2500, 4000
            // and row positions 0, 2500, 4000 give the first cell span 2 and the second span 1,
            // left unchanged.
            Story.BranchElement cellElement = (Story.BranchElement) row.getElement(cellPropIndex);

            int from = cellColProps[cellPropIndex + 1].intValue();
            // 현재 칼럼 포지션을 찾아야 한다.
            for (j = i; j < cellColProp.size(); j++) {

                int cell_attr = cellElement.attr;
                TableCellProperties tc_prop = (TableCellProperties) (pool
                        .getTableCellProperties(cell_attr)).clone();

                int col = ((Integer) cellColProp.elementAt(j)).intValue();

                if (tc_prop != null && from == col) {
                    if (j - i != 1) {
                        // add TableCellProperties
                        tc_prop.setGridSpan(j - i);
                        int newAttr = pool.addTableCellProperties(tc_prop);

                        cellElement.attr = newAttr;

                        AnnotationProperties ap = tc_prop.getAnnotationProperties(false);
                        if (ap != null) {
                            tc_prop.setGridSpan(j - i);
                        }

                    }
                    break;
                }
            }

            // column position not found: stay at the current one
            if (j == cellColProp.size()) {
                // A right edge found nowhere in the grid leaves i unchanged for the next cell.
                j = i;
            }

            i = j;
        }

        // With an explicit wAfter, gridAfter is the number of grid columns after i, where the last
        // cell ended. Otherwise the columns right of the row's last position are counted from the
        // end. Example: columns 0, 1000, 2500, 4000 and a row ending at 2500 give gridAfter 1 and
        // wAfter 1500.
        if (row_prop != null && row_prop.getWAfter(false) != null) {

            row_prop.setGridAfter(cellColProp.size() - 1 - i);
        } else {

            int check = cellColProps[size - 1].intValue();
            for (i = cellColProp.size() - 1, j = 0; i >= 0; i--) {

                int v = ((Integer) cellColProp.elementAt(i)).intValue();

                if (check >= v) {

                    if (j != 0) {

                        row_prop.setGridAfter(j);
                        int afterValue = ((Integer) cellColProp.elementAt(cellColProp.size() - 1)).intValue()
                                - ((Integer) cellColProp.elementAt(i)).intValue();
                        row_prop.setWAfter(new TableWidth(afterValue, 2));
                    }
                    break;

                } else if (check < v) {

                    j++;
                }
            }
        }

        // Pooling the edited clone returns an index. The row is repointed only when that index
        // differs from its original attribute.
        int new_row_attr = pool.addTableRowProperties(row_prop);

        if (new_row_attr != rowAttr)
            ((Story.Element) row).attr = new_row_attr;
    }

    /**
     * Appends str at the end of the run's story text and records the run's span in tempP0 and
     * tempP1 before adding the run to para. Example: a story of length 120 and a one-character
     * string give 120 and 121. If addString throws BadLocationException, the stack trace is
     * printed and the run is not added to para.
     */
    private static void addRun(Story.Element para, Story.LeafElement run, String str) {

        try {

            int len = run.story.getLength();

            run.story.addString(str);

            int run_len = len + str.length();

            run.tempP0 = len;
            run.tempP1 = run_len;

            para.add(run);

        } catch (BadLocationException x) {
            x.printStackTrace();
        }
    }

    /**
     * Collects the column positions of all rows, sorted and without duplicates.
     */
    private static Vector sortingCellColProp(TableInfo tinfo) {

        // Builds the union of all rows' positions by insertion: each position goes before the
        // first larger entry, is skipped if an equal entry exists, or is appended. Example: rows
        // 0, 1000, 3000 and 0, 2000, 3000 give 0, 1000, 2000, 3000. Returns null for a null tinfo.
        Vector v = null;
        if (tinfo != null) {
            v = new Vector();

            int rowSize = tinfo.current_row;
            for (int i = 0; i < rowSize; i++) {

                // j is not reset between positions of one row, so each scan resumes where the
                // previous position landed. This relies on each row's positions being ascending.
                int j = 0;
                Integer[] cellColProps = tinfo.getRowGridColProsIndexOf(i);
                for (int cco : cellColProps) {

                    for (; j < v.size(); j++) {

                        int check = ((Integer) v.elementAt(j)).intValue();
                        if (cco < check) {
                            v.insertElementAt(new Integer(cco), j);
                            break;
                        } else if (cco == check) {
                            break;
                        }
                    }

                    if (j == v.size()) {
                        int cc = cco;
                        v.addElement(new Integer(cc));
                    }
                }

            }
        }

        return v;
    }

    /**
     * Applies every annotation entry that the WordDoc reports at the cell's starting character to
     * tcElement, through XCBookmark.setParaBookmark. The loop stops only when get_AtnInfo returns
     * null for that position, so each call must yield the next pending entry. Lookups use
     * __worddoc, and _doc is only passed through to XCBookmark.
     */
    private void setBookmark(Story.BranchElement tcElement, int run_block_start,
            com.tf.write.filter.doc.WordDoc _doc) {

        AtnInfo atnInfo = __worddoc.get_AtnInfo(run_block_start);

        while (atnInfo != null) {

            // setting bookmark
            XCBookmark.setParaBookmark(atnInfo, tcElement, _doc);

            atnInfo = __worddoc.get_AtnInfo(run_block_start);
        }
    }

    /**
     * Whole Table properties
     * 
     * @param tc_prop
     */
    void set_tblPr(TAP tap, TableProperties tc_prop, int __tableStyleId, boolean __fBody) {

        // set up table style.
        int defaultStyleId = (tap.get_istd() != null) ? tap.get_istd().intValue() : __tableStyleId;
        // The __tableStyleId and __fBody parameters shadow the fields of the same names. The style
        // index from istd, or the fallback, is mapped to a style id and then to a write-model
        // style. It is set only when that style exists and its type is 2; any other style is
        // ignored.
        String p = null;
        p = __worddoc.getStyles().getStyleID(defaultStyleId);
        if (p != null) {
            int styleId = __worddoc.changeSTDIdToWriteModelStyleId(p, 2, document);

            if (styleId != -1) {
                Style temp = document.getPropertiesPool().getStyle(styleId);
                if (temp != null && temp.getType() == 2) {
                    tc_prop.setStyle(styleId);
                }
            }
        }

        // Read once here and used only by the debug assertions below. The real branching calls
        // isTextWrappingAround again.
        Boolean fTextWrapping = tap.isTextWrappingAround();

        // table shade
        if (tap.get_tblShd() != null) {

            XCShade shade = new XCShade();
            shade.controlShadeTable(tc_prop, tap.get_tblShd());
        }

        // Table Style for row Band size
        if (tap.get_tblStyleRowBandSize() != null) {

            Integer rowBandSize = IntegerPool.getInteger(tap.get_tblStyleRowBandSize());
            if (rowBandSize != null) {
                tc_prop.setRowBandSize(rowBandSize);
            }
        }

        // Table Style for column Band size
        if (tap.get_tblStyleColBandSize() != null) {

            Integer columnBandSize = IntegerPool.getInteger(tap.get_tblStyleColBandSize());
            if (columnBandSize != null) {
                tc_prop.setColumnBandSize(columnBandSize);
            }
        }

        {
            // table margins
            XCCellMar cellMar = new XCCellMar(tap);
            boolean fIncludeTableStyle = __worddoc.getStyles()._fIncludeTableStyle;
            Margins margins;
            // Margins come from tblCellMar for all four sides when it is present. Otherwise only
            // left and right are set, from dxaGapHalf or from 0. Side indexes are 0 top, 1 left, 2
            // bottom, 3 right.
            if (cellMar.__tap.get_tblCellMar() != null) {

                margins = new Margins();
                Margin margin = cellMar.__tap.get_tblCellMar();
                cellMar.set_tblMarginSide(margins, margin._top, 0);
                cellMar.set_tblMarginSide(margins, margin._left, 1);
                cellMar.set_tblMarginSide(margins, margin._bottom, 2);
                cellMar.set_tblMarginSide(margins, margin._right, 3);
            } else {
                if (cellMar.__tap.get_dxaGapHalf() != null) {

                    margins = new Margins();

                    XCCellMar.setMarginSidePropOld(margins, cellMar.__tap.getDxaGapHalfValue(), 1);
                    XCCellMar.setMarginSidePropOld(margins, cellMar.__tap.getDxaGapHalfValue(), 3);
                } else {

                    margins = new Margins();

                    XCCellMar.setMarginSidePropOld(margins, 0, 1);
                    XCCellMar.setMarginSidePropOld(margins, 0, 3);
                }
            }

            // Margins are attached only when at least one side ended up with a defined type.
            if (margins.isTopTypeDefined() || margins.isBottomTypeDefined()
                    || margins.isLeftTypeDefined() || margins.isRightTypeDefined()) {

                tc_prop.setMargins(margins);
            }
        }

        {
            // Without explicit table borders, a body table still gets six borders built from
            // default BRC objects: indexes 0 to 5 are top, left, bottom, right, inside horizontal
            // and inside vertical. A non-body table gets none.
            if (tap.get_rgBrcTable() != null) {
                XCBorder border = new XCBorder();
                border.controlBorderTable(tc_prop, tap.get_rgBrcTable());
            }
            else {
                if (__fBody) {
                    new XCBorder();
                    Borders p2 = new Borders();

                    p2._topBrc = new BRC();
                    p2._leftBrc = new BRC();
                    p2._bottomBrc = new BRC();
                    p2._rightBrc = new BRC();
                    p2._insideHBrc = new BRC();
                    p2._insideVBrc = new BRC();
                    p2._tl2brBrc = new BRC();
                    p2._tr2blBrc = new BRC();

                    TableBorder dest = new TableBorder();
                    dest.addBorder(0, XCBorder.createBorder(p2._topBrc));
                    dest.addBorder(1, XCBorder.createBorder(p2._leftBrc));
                    dest.addBorder(2, XCBorder.createBorder(p2._bottomBrc));
                    dest.addBorder(3, XCBorder.createBorder(p2._rightBrc));
                    dest.addBorder(4, XCBorder.createBorder(p2._insideHBrc));
                    dest.addBorder(5, XCBorder.createBorder(p2._insideVBrc));
                    tc_prop.setBorder(dest);
                }
            }
        }

        {
            // Overlap is written only for tables wrapped around text. The Debug.DEBUG assertions
            // never change the result.
            if (tap.get_allowOverlap() != null) {
                if (tap.isTextWrappingAround()) {
                    Integer allowOverlap = IntegerPool.getInteger(tap.get_allowOverlap());

                    if (Debug.DEBUG) {
                        Debug.ASSERT(((allowOverlap == 0) || (allowOverlap == 1)), "Invalid Value", true);

                        if (fTextWrapping != null) {
                            Debug.ASSERT(fTextWrapping.booleanValue(),
                                    "text wrapping이 around일 때만 설정 가능");
                        }
                        Debug.ASSERT(fTextWrapping != null,
                                "tblTextwrapping이 설정 안됨.", true);
                    }

                    if (allowOverlap != null) {
                        tc_prop.setOverlap(allowOverlap);
                    }

                }
            }
        } // allow_overlap setting end

        // previous bidiVisual
        if (tap.get_fBidiVisual() != null) {
            Boolean bidiVisual = tap.isBidiVisual();
            if (bidiVisual != null) {
                tc_prop.setBidiVisual(bidiVisual);
            }
        }

        {
            // Width types 1 and 2 copy tblW_w, and type 3 writes 0; any other type is still
            // recorded with the TableWidth's default value. Without tblW_type, a TAP that has
            // column positions and itcMac gets type 3 with value 0.
            if (tap.get_tblW_type() != null) {

                int _splitType = tap.getTblWType();

                if (Debug.DEBUG) {
                    switch (_splitType) {
                        case 1:
                        case 2:
                        case 3:
                            break;
                        default:
                            Debug.ASSERT(false, "Invalid Value", true);
                            break;
                    }
                }

                Integer type = IntegerPool.getInteger(_splitType);
                double __wi = tap.get_tblW_w().intValue();

                if (Debug.DEBUG) {
                    Debug.ASSERT((type != null), "type이 설정되지 않았습니다.", true);
                    if (type != null && type.intValue() == 2) {
                        Debug.ASSERT((__wi >= 0) && (__wi <= 31678), "Invalid Value", true);
                    } else if (type != null && type.intValue() == 1) {
                        Debug.ASSERT((__wi >= 0) && (__wi <= 5000), "Invalid Value", true);
                    }
                }

                Double w = new Double(__wi);

                if (type != null) {

                    TableWidth tblW = new TableWidth();
                    switch (type) {
                        case 1:
                        case 2:
                            if (Debug.DEBUG) {
                                Debug.ASSERT(true, "테이블 너비값이 설정되지 않았습니다.", true);
                            }

                            tblW.set_value(w.intValue());
                            break;

                        case 3:

                            tblW.set_value(0);
                            break;

                        default:

                            if (Debug.DEBUG) {
                                Debug.ASSERT(false, "타입이 잘못 되었습니다." + type, true);
                            }
                            break;
                    }
                    tblW.set_type(type);

                    tc_prop.setTblW(tblW);
                }

            } else {
                // fall back
                if (tap.get_rgdxaCenter() != null && tap.get_itcMac() != null) {
                    boolean debug = Debug.DEBUG;

                    Integer type = IntegerPool.getInteger(3);

                    if (type != null) {

                        TableWidth tblW = new TableWidth();

                        tblW.set_value(0);
                        tblW.set_type(type);

                        tc_prop.setTblW(tblW);
                    }
                }
            }
        }

        {
            if (tap.get_jc() != null) {

                Integer jc = IntegerPool.getInteger(tap.get_jc());

                if (jc != null) {
                    tc_prop.setAlign(jc);
                }
            }

        }

        {
            // -------------
            // Table:CELL SPACING
            // -------------
            if (tap.get_cellSpacing() != null) {

                // cellSpacing[0][0] equal to 3 gives type 3 with width 0. Otherwise the type is 2,
                // and the raw value is doubled and then halved: raw 30 becomes 60 and is written
                // as 30. set_trPr keeps the doubled 60 for the row.
                Integer value = null;
                Integer type = null;
                // auto 일때 ?
                if (tap.get_cellSpacing()[0][0] == 3) {
                    if (Debug.DEBUG) {
                        Debug.ASSERT(false, "Invalid Value", true);
                    }

                    type = IntegerPool.getInteger(3);

                } else {

                    if (Debug.DEBUG) {
                        Debug.ASSERT(true, "Invalid Value", true);
                    }

                    type = IntegerPool.getInteger(2);

                    int cellSpacingValue = tap.get_cellSpacing()[0][0] * 2;

                    if (Debug.DEBUG) {
                        Debug.ASSERT((type != null), "type이 설정되지 않았습니다.", true);
                        if (type != null) {
                            Debug.ASSERT(
                                    (type.intValue() != 3),
                                    "type이 auto일 때는 이 값을 설정할 수 없습니다.", true);
                        }
                        Debug.ASSERT((cellSpacingValue >= 0) && (cellSpacingValue <= 1213),
                                "Invalid Value", true);
                    }

                    value = IntegerPool.getInteger(cellSpacingValue);

                }

                if (type != null) {
                    int type_prev = type.intValue();

                    Integer width = (type_prev == 2) ? ((value == null) ? new Integer(
                            0) : new Integer((value.intValue()) / 2)) : new Integer(0);

                    tc_prop.setTblCellSpacing(new TableWidth(width.intValue(), type_prev));

                }

            }
        }

        {
            // An explicit non-zero tblInd type wins. Otherwise a TAP with column positions gets
            // type 2 and width rgdxaCenter[0] plus dxaGapHalf; for example, -108 and 108 give 0.
            // Types 1 and 2 keep the width, other types store 0, and no indent is written when
            // neither source exists.
            Integer indentType = null;
            Integer indentWidth = null;

            if (tap.get_tblInd_type() != null && tap.get_tblInd_type().intValue() != 0) {
                indentType = tap.getTblIndType();
                indentWidth = tap.get_tblInd_w().intValue();

            }
            else if (tap.get_rgdxaCenter() != null) {

                indentType = new Integer(2);
                indentWidth = new Integer(tap.get_rgdxaCenter()[0]
                        + tap.getDxaGapHalfValue());
            }

            if (Debug.DEBUG) {
                Debug.ASSERT((fTextWrapping != null), "Text Wrapping이 먼저 설정되어야 합니다.", true);
                if (fTextWrapping != null) {
                    Debug.ASSERT(!fTextWrapping.booleanValue(),
                            "Text Wrapping이 around일 때는 설정 불가", true);
                }
                Debug.ASSERT(
                        (Integer.valueOf(tc_prop.getAlign(false)) != null),
                        "JC(정렬)값이 먼저 설정되어야 합니다.", true);
                if (Integer.valueOf(tc_prop.getAlign(false)) != null) {
                    Debug.ASSERT((tc_prop.getAlign(false) == 0), "왼쪽"
                            + " 정렬일 때만 설정 가능.", true);
                }
                Debug.ASSERT(((indentType.intValue() == 3)
                        || (indentType.intValue() == 2)), "Invalid Value", true);
            }

            if (Debug.DEBUG) {
                Debug.ASSERT((indentType != null), "type이 설정되지 않았습니다.", true);
                if (indentType != null) {
                    Debug.ASSERT(
                            (indentType.intValue() != 3),
                            "type이 auto일 때는 이 값을 설정할 수 없습니다.", true);
                }
                Debug.ASSERT(((indentWidth.intValue() >= -21597) && (indentWidth
                        .intValue() <= 21597)), "Invalid Value", true);
            }

            if (indentType != null) {
                int type = IntegerPool.getInteger(indentType.intValue());
                Integer width = null;
                switch (type) {
                    case 1:
                    case 2:
                        width = (indentWidth == null) ? new Integer(0) : new Integer(IntegerPool
                                .getInteger(indentWidth.intValue()).intValue());

                        break;

                    default:

                        width = new Integer(0);
                }
                tc_prop.setIndent(new TableWidth(width.intValue(), type));
            }
        }

        if (tap.get_tlp() != null) {
            // The look flags are written as uppercase hex padded to at least four digits: 0x4A0
            // becomes 04A0. Longer values are kept whole.
            long flag = tap.get_tlp()._tblLook;
            if (Debug.DEBUG) {
                Debug.ASSERT((flag >= 0) && (flag <= 0xFFFFFFFFL), "Invalid Value", true);
            }
            Long xmlFlagRep = new Long(flag);
            StringBuffer flagRep = new StringBuffer(""
                    + Long.toHexString(xmlFlagRep.longValue()).toUpperCase());

            // pad to at least four hex digits
            int i = 4 - flagRep.length();
            while (i > 0) {
                flagRep.insert(0, '0');
                i--;
            }
            tc_prop.setLook(flagRep.toString());
        }

        {
            int layout = tap.getTableLayout();

            if (Debug.DEBUG) {
                Debug.ASSERT((layout == 0 || layout == 1), "Invalid Value", true);
            }

            Integer xmlLayout = IntegerPool.getInteger(layout);
            if (xmlLayout != null) {
                tc_prop.setLayout(xmlLayout);
            }
        }

        // table positioning
        Document doc = document;

        // Positioning properties are gathered only for tables wrapped around text, and the object
        // is created lazily. table_pos stays null, and nothing is pooled, when the TAP has none of
        // the from-text, anchor or position values.
        if (tap.isTextWrappingAround()) {
            TablePositioningProperties table_pos = null;
            if (tap.get_leftFromText() != null) {
                int value = tap.get_leftFromText();
                if (Debug.DEBUG) {
                    if (fTextWrapping != null) {
                        Debug.ASSERT(fTextWrapping.booleanValue(),
                                "Text Wrapping이 none일 때는 설정 불가", true);
                    } else {
                        Debug.ASSERT(false, "Text Wrapping이 먼저 설정되어야 합니다.", true);
                    }
                    Debug.ASSERT(((value >= 0) && (value <= 31678)), "Invalid Value", true);
                }
                Integer leftFromText = IntegerPool.getInteger(value);
                if (leftFromText != null) {
                    if (table_pos == null) {
                        table_pos = new TablePositioningProperties();
                    }
                    table_pos.setLeftFromText(leftFromText);
                }
            }

            if (tap.get_rightFromText() != null) {
                int value = tap.get_rightFromText();
                if (Debug.DEBUG) {
                    if (fTextWrapping != null) {
                        Debug.ASSERT(fTextWrapping.booleanValue(),
                                "Text Wrapping이 none일 때는 설정 불가", true);
                    } else {
                        Debug.ASSERT(false, "Text Wrapping이 먼저 설정되어야 합니다.", true);
                    }
                    Debug.ASSERT(((value >= 0) && (value <= 31678)), "Invalid Value", true);
                }
                Integer rightFromText = IntegerPool.getInteger(value);
                if (rightFromText != null) {
                    if (table_pos == null) {
                        table_pos = new TablePositioningProperties();
                    }

                    table_pos.setRightFromText(rightFromText);
                }
            }

            if (tap.get_topFromText() != null) {
                int value = tap.get_topFromText();
                if (Debug.DEBUG) {
                    if (fTextWrapping != null) {
                        Debug.ASSERT(fTextWrapping.booleanValue(),
                                "Text Wrapping이 none일 때는 설정 불가", true);
                    } else {
                        Debug.ASSERT(false, "Text Wrapping이 먼저 설정되어야 합니다.", true);
                    }
                    Debug.ASSERT(((value >= 0) && (value <= 31678)), "Invalid Value", true);
                }
                Integer topFromText = IntegerPool.getInteger(value);
                if (topFromText != null) {
                    if (table_pos == null) {
                        table_pos = new TablePositioningProperties();
                    }

                    table_pos.setTopFromText(topFromText);
                }
            }

            if (tap.get_bottomFromText() != null) {
                int value = tap.get_bottomFromText();
                if (Debug.DEBUG) {
                    if (fTextWrapping != null) {
                        Debug.ASSERT(fTextWrapping.booleanValue(),
                                "Text Wrapping이 none일 때는 설정 불가", true);
                    } else {
                        Debug.ASSERT(false, "Text Wrapping이 먼저 설정되어야 합니다.", true);
                    }
                    Debug.ASSERT(((value >= 0) && (value <= 31678)), "Invalid Value", true);
                }
                Integer bottomFromText = IntegerPool.getInteger(value);
                if (bottomFromText != null) {
                    if (table_pos == null) {
                        table_pos = new TablePositioningProperties();
                    }

                    table_pos.setBottomFromText(bottomFromText);
                }
            }

            if (tap.get_tblp_relativeTo() != null) {
                // Anchor bits: 0x10 gives vertical anchor 3, or else 0x20 gives 1; 0x40 gives
                // horizontal anchor 2, or else 0x80 gives 3. Example: 0x50 yields vertical 3 and
                // horizontal 2. The bits are read only when tblp_relativeTo is present.
                int tblpPr_anchor = tap.getTblpPr_anchor();
                TablePositioningProperties table_pos_prop = null;

                // vertical anchor
                if ((tblpPr_anchor & 0x10) >> 4 == 1) {
                    if (Debug.DEBUG) {
                        if (fTextWrapping != null) {
                            Debug.ASSERT(fTextWrapping.booleanValue(),
                                    "Text Wrapping이 none일 때는 설정 불가", true);
                        } else {
                            Debug.ASSERT(false, "Text Wrapping이 먼저 설정되어야 합니다.", true);
                        }

                        Debug.ASSERT(true, "Invalid Value", true);
                    }

                    Integer vertical_anchor;
                    vertical_anchor = IntegerPool.getInteger(3);
                    if (vertical_anchor == null) {
                        table_pos_prop = table_pos;
                    } else {
                        if (table_pos == null) {
                            table_pos_prop = table_pos = new TablePositioningProperties();
                        } else {
                            table_pos_prop = table_pos;
                        }
                        table_pos_prop.setVAnchorValue(vertical_anchor);
                    }
                } else if ((tblpPr_anchor & 0x20) >> 5 == 1) {
                    if (Debug.DEBUG) {
                        if (fTextWrapping != null) {
                            Debug.ASSERT(fTextWrapping.booleanValue(),
                                    "Text Wrapping이 none일 때는 설정 불가", true);
                        } else {
                            Debug.ASSERT(false, "Text Wrapping이 먼저 설정되어야 합니다.", true);
                        }

                        Debug.ASSERT(true, "Invalid Value", true);
                    }

                    Integer vertical_anchor;
                    vertical_anchor = IntegerPool.getInteger(1);
                    if (vertical_anchor == null) {
                        table_pos_prop = table_pos;
                    } else {
                        if (table_pos == null) {
                            table_pos_prop = table_pos = new TablePositioningProperties();
                        } else {
                            table_pos_prop = table_pos;
                        }
                        table_pos_prop.setVAnchorValue(vertical_anchor);
                    }
                } else {
                    table_pos_prop = table_pos;
                }

                // horizontal anchor
                if ((tblpPr_anchor & 0x40) >> 6 == 1) {
                    if (Debug.DEBUG) {
                        if (fTextWrapping != null) {
                            Debug.ASSERT(fTextWrapping.booleanValue(),
                                    "Text Wrapping이 none일 때는 설정 불가", true);
                        } else {
                            Debug.ASSERT(false, "Text Wrapping이 먼저 설정되어야 합니다.", true);
                        }

                        Debug.ASSERT(true, "Invalid Value", true);
                    }
                    Integer horizontal_anchor;
                    horizontal_anchor = IntegerPool.getInteger(2);
                    if (horizontal_anchor != null) {
                        (table_pos_prop == null ? (table_pos = new TablePositioningProperties()) : table_pos_prop)
                                .setHAnchorValue(horizontal_anchor);
                    }
                } else if ((tblpPr_anchor & 0x80) >> 7 == 1) {
                    if (Debug.DEBUG) {
                        if (fTextWrapping != null) {
                            Debug.ASSERT(fTextWrapping.booleanValue(),
                                    "Text Wrapping이 none일 때는 설정 불가", true);
                        } else {
                            Debug.ASSERT(false, "Text Wrapping이 먼저 설정되어야 합니다.", true);
                        }

                        Debug.ASSERT(true, "Invalid Value", true);
                    }
                    Integer horizontal_anchor;
                    horizontal_anchor = IntegerPool.getInteger(3);
                    if (horizontal_anchor != null) {
                        (table_pos_prop == null ? (table_pos = new TablePositioningProperties()) : table_pos_prop)
                                .setHAnchorValue(horizontal_anchor);
                    }
                }
            }

            // Horizontal values -16, -12, -8 and -4 select XSpec 4, 3, 2 and 1; any other value is
            // an absolute tblpX. table_pos is created first, so the helper always receives an
            // object.
            if (tap.get_tblp_horz() != null) {
                if (table_pos == null) {
                    table_pos = new TablePositioningProperties();
                }
                {
                    int value = tap.get_tblp_horz();

                    switch (value) {

                        case -16:
                            set_tblpPr_tblpXSpec(4, fTextWrapping,
                                    table_pos);
                            break;
                        case -12:
                            set_tblpPr_tblpXSpec(3, fTextWrapping,
                                    table_pos);
                            break;
                        case -8:
                            set_tblpPr_tblpXSpec(2, fTextWrapping,
                                    table_pos);
                            break;
                        case -4:
                            set_tblpPr_tblpXSpec(1,
                                    fTextWrapping, table_pos);
                            break;
                        default: {
                            if (Debug.DEBUG) {
                                if (fTextWrapping != null) {
                                    Debug.ASSERT(fTextWrapping.booleanValue(),
                                            "Text Wrapping이 none일 때는 설정 불가", true);
                                } else {
                                    Debug.ASSERT(false, "Text Wrapping이 먼저 설정되어야 합니다.", true);
                                }
                                Debug.ASSERT(((value >= -31678) && (value <= 31678)),
                                        "Invalid Value", true);
                                Debug.ASSERT(Integer.valueOf(table_pos.getTblpXSpec(false)) == null,
                                        "tblpPr_tblpXSpec이 설정되어 있음. 동시 설정 불가");
                            }
                            Integer tblpX = IntegerPool.getInteger(value);
                            if (tblpX != null) {
                                table_pos.setTblpX(tblpX);
                            }
                            break;
                        } // default end

                    } // switch (tap.get_tblp_horz()) end
                }
            }

            // Same scheme vertically, with -20 also mapping to YSpec 5.
            if (tap.get_tblp_vert() != null) {
                if (table_pos == null) {
                    table_pos = new TablePositioningProperties();
                }

                {
                    int value = tap.get_tblp_vert();

                    switch (value) {

                        case -20:
                            set_tblpPr_tblpYSpec(5, fTextWrapping,
                                    table_pos);
                            break;
                        case -16:
                            set_tblpPr_tblpYSpec(4, fTextWrapping,
                                    table_pos);
                            break;
                        case -12:
                            set_tblpPr_tblpYSpec(3, fTextWrapping,
                                    table_pos);
                            break;
                        case -8:
                            set_tblpPr_tblpYSpec(2, fTextWrapping,
                                    table_pos);
                            break;
                        case -4:
                            set_tblpPr_tblpYSpec(1,
                                    fTextWrapping, table_pos);
                            break;
                        default: {
                            if (Debug.DEBUG) {
                                if (fTextWrapping != null) {
                                    Debug.ASSERT(fTextWrapping.booleanValue(),
                                            "Text Wrapping이 none일 때는 설정 불가", true);
                                } else {
                                    Debug.ASSERT(false, "Text Wrapping이 먼저 설정되어야 합니다.", true);
                                }
                                Debug.ASSERT(((value >= -31678) && (value <= 31678)),
                                        "Invalid Value", true);
                                Debug.ASSERT(Integer.valueOf(table_pos.getTblpYSpec(false)) == null,
                                        "tblpPr_tblpYSpec이 설정되어 있음. 동시 설정 불가", true);
                            }
                            Integer tblpY = IntegerPool.getInteger(value);
                            if (tblpY != null) {
                                table_pos.setTblpY(tblpY);
                            }
                            break;
                        } // default end

                    } // switch (tap.get_tblp_vert()) end
                }
            }

            // The positioning properties are pooled in the document pool, and only their index is
            // stored on the table properties.
            if (table_pos != null) {
                PropertiesPool pool = doc.getPropertiesPool();
                int table_position_attr = pool.addTablePositioningProperties(table_pos);
                tc_prop.setTablePositioningProperties(table_position_attr);
            }
        }

        // 여기에서 table property가 삭제되었을 때에 대한 처리를 한다.
        if (tap.get_propsRM() != null) {

            // For a formatting revision, the old TAP is converted recursively with style fallback
            // -1 and no body defaults. The result is kept as the annotation's original only if it
            // produced at least one property.
            if (tap.isPropRMark()) {
                TAP oldTap = tap.get_propsRM();

                AnnotationProperties annotation_prop = new AnnotationProperties();

                Util.setAnnoAttrs(__worddoc, tap.get_propRMark(), annotation_prop, document
                        .getAnnotationManager());

                annotation_prop.setType("Word.Formatting");

                TableProperties old_tc_prop = new TableProperties();

                set_tblPr(oldTap, old_tc_prop, -1, false);

                if (old_tc_prop.size() > 0) {
                    annotation_prop.setOriginal(old_tc_prop);
                }

                if (tc_prop instanceof TableProperties) {
                    tc_prop.setAnnotationProperties(annotation_prop);
                }
            } // if (tap.isPropRMark() == true) {
        } // if (tap.get_propsRM() != null) end
    }

    /**
     * Whole Row Properties
     * 
     * @param row_prop
     */
    void set_trPr(TAP tap, TableRowProperties row_prop, boolean flag) {

        // The sign of dyaRowHeight selects the rule: 0 or more gives rule 0, and a negative value
        // gives rule 1 with the magnitude. Example: -400 gives rule 1 and height 400. A height of
        // 0 leaves only the rule set.
        if (tap.get_dyaRowHeight() != null) {

            Integer rule = null;
            Integer height = null;

            if (tap.get_dyaRowHeight().intValue() >= 0) {

                rule = IntegerPool.getInteger(0);
                int value = tap.get_dyaRowHeight().intValue();

                if (Debug.DEBUG) {

                    Debug.ASSERT(((value >= 0) && (value <= 31678)), "Invalid Value", true);
                }

                height = IntegerPool.getInteger(value);

            } else {

                // a negative height means an exact row height
                rule = IntegerPool.getInteger(1);
                int value = -tap.get_dyaRowHeight().intValue();

                if (Debug.DEBUG) {

                    Debug.ASSERT(((value >= 0) && (value <= 31678)), "Invalid Value", true);
                }

                height = IntegerPool.getInteger(value);
            }

            if ((rule != null) || (height != null)) {

                RowHeight p = new RowHeight();
                if (rule != null)
                    p.rule = rule;

                if (height != null && (height.intValue() > 0))
                    p.height = height;

                row_prop.setHeight(p);
            }
        }

        // wBefore and wAfter copy the type and value as stored. adjustGrid later reads them to
        // choose between matching grid columns and counting them.
        if (tap.get_wBefore_type() != null) {

            int wBefore_type = tap.getWBeforeType();
            if (Debug.DEBUG) {
                Debug.ASSERT(isValidType(wBefore_type),
                        "Invalid table width property's type...", true);
            }

            Integer type = new Integer(wBefore_type);
            Integer value = tap.get_wBefore_w();
            row_prop.setWBefore(new TableWidth(value.intValue(), type.intValue()));
        }

        if (tap.get_wAfter_type() != null) {

            int wAfter_type = tap.getWAfterType();
            if (Debug.DEBUG) {
                Debug.ASSERT(isValidType(wAfter_type),
                        "Invalid table width property's type...", true);
            }

            Integer type = new Integer(wAfter_type);
            Integer value = tap.get_wAfter_w();
            row_prop.setWAfter(new TableWidth(value.intValue(), type.intValue()));
        }

        if (tap.get_fCantSplit() != null) {

            Boolean cantSplit = tap.isCantSplit();
            if (cantSplit != null)
                row_prop.setCantSplit(cantSplit);
        }

        if (tap.get_fTableHeader() != null) {

            Boolean tblHeader = tap.isTblHeader();
            if (tblHeader != null)
                row_prop.setTblHeader(tblHeader);

        }

        // -------------
        // Row CELL SPACING
        // -------------
        if (tap.get_cellSpacing() != null) {

            // Unlike set_tblPr, the row keeps the doubled spacing value: raw 30 is written as 60
            // with type 2, while type 3 is written with 0.
            Integer value = null;
            Integer type = null;

            if (tap.get_cellSpacing()[0][0] == 3) {

                type = IntegerPool.getInteger(3);

            } else {
                type = IntegerPool.getInteger(2);

                int cellSpacingValue = tap.get_cellSpacing()[0][0] * 2;

                value = IntegerPool.getInteger(cellSpacingValue);

            }

            if ((value != null) || (type != null)) {

                row_prop.setTblCellSpacing(new TableWidth(value == null ? 0 : value.intValue(), type.intValue()));
            }

        }

        // setting change bars
        WordDoc _doc = __worddoc;
        // Revision marks come from the WordDoc's current CHP. When flag is false and a mark is
        // present, the method returns at that point and skips the remaining checks. This keeps the
        // recursive call for the old TAP free of annotations.
        AnnotationManager am = document.getAnnotationManager();

        CHP chp = _doc.getCHP();

        if (chp.isRMark()) {
            if (!flag)
                return;

            AnnotationProperties annotation_prop = new AnnotationProperties();
            Util.setAnnoAttrs(_doc, chp.get_rMark(), annotation_prop, am);
            annotation_prop.setType("Word.Insertion");

            row_prop.setAnnotationProperties(annotation_prop);
        }// end of set insertion revision

        if (chp.isRMarkDel()) {
            if (!flag)
                return;

            AnnotationProperties annotation_prop = new AnnotationProperties();
            Util.setAnnoAttrs(_doc, chp.get_rMarkDel(), annotation_prop, am);
            annotation_prop.setType("Word.Deletion");
            row_prop.setAnnotationProperties(annotation_prop);
        }// end of set deletion

        if (tap.get_propsRM() != null) {
            if (tap.isPropRMark()) {

                if (!flag)
                    return;
                TAP oldTap = tap.get_propsRM();
                // An old TAP flagged by isInvalidTrPr ends the method without adding a formatting
                // revision.
                if (oldTap.isInvalidTrPr()) {
                    return;
                }
                // Any annotation already on the row, such as the insertion or deletion set just
                // above, is linked as the parent of the formatting revision before that revision
                // is set on the row.
                AnnotationProperties current_ap = row_prop
                        .getAnnotationProperties(true);

                AnnotationProperties annotation_prop = new AnnotationProperties();
                Util.setAnnoAttrs(_doc, tap.get_propRMark(), annotation_prop, am);

                TableRowProperties old_row_prop = new TableRowProperties();
                set_trPr(oldTap, old_row_prop, false);

                if (old_row_prop.size() > 0) {
                    annotation_prop.setOriginal(old_row_prop);
                }

                // row property가 중첩되었을 때의 처리를 한다.
                if (current_ap != null) {
                    annotation_prop.setParentProp(current_ap);
                }

                annotation_prop.setType("Word.Formatting");

                if (row_prop instanceof TableRowProperties) {
                    row_prop.setAnnotationProperties(annotation_prop);
                }

            }// if(tap.isPropRMark() == true) end

        }// if(tap.get_propsRM() != null ) end
    }

    /**
     * Cell Properties
     * 
     * @param tc_prop
     * @param index
     */
    void set_tcPr(TAP rowTap, TableCellProperties tc_prop, int index, boolean direct) {

        // Per-cell data is indexed by the cell's position in the row, and each TAP array is read
        // only when index lies inside it. A cell beyond rgtc still gets grid width, borders,
        // shading and margins from the other arrays.
        if (rowTap.get_rgtc() != null && index >= 0 && index < rowTap.get_rgtc().length) {
            TC tc = rowTap.get_rgtc()[index];

            // Vertical merge: fVertMerge with fVertRestart 1 starts a merge, and fVertMerge alone
            // continues one. Horizontal merge uses fFirstMerged and fMerged the same way, through
            // the Vmerge values.
            if (tc._fVertRestart == 1) {

                if (tc.get_fVertMerge() == true) {
                    if (Debug.DEBUG) {
                        Debug.ASSERT(true, "Invalid Value", true);
                    }
                    tc_prop.setVmerge(TableCellProperties.Vmerge.Restart);
                }

            } else {

                if (tc.get_fVertMerge() == true) {
                    if (Debug.DEBUG) {
                        Debug.ASSERT(true, "Invalid Value", true);
                    }
                    tc_prop.setVmerge(TableCellProperties.Vmerge.Continue);

                }
            }

            if (Util.isONOrOFF(tc._fFirstMerged)) {
                if (Debug.DEBUG) {
                    Debug.ASSERT(true, "Invalid Value", true);
                }
                tc_prop.setHmerge(TableCellProperties.Vmerge.Restart);

            } else if (Util.isONOrOFF(tc._fMerged)) {
                if (Debug.DEBUG) {
                    Debug.ASSERT(true, "Invalid Value", true);
                }
                tc_prop.setHmerge(TableCellProperties.Vmerge.Continue);

            }

            Integer w = null;
            Integer type = null;

            // A non-zero w_type uses the cell's own width and type. Type 0 falls back to type 2,
            // with the width between this column position and the next: positions 0, 1440, 2880
            // give index 1 a width of 1440. Without a next position, no tcW is written.
            if (tc.get_w_type() != 0) {

                int type_prev = tc.get_w_type();

                if (Debug.DEBUG) {
                    switch (type_prev) {
                        case 0:

                        case 1:

                        case 2:

                        case 3:
                            break;

                        default:
                            Debug.ASSERT(false, "tcW type값이 바르지 않음.", true);
                            break;
                    }
                }

                type = IntegerPool.getInteger(type_prev);

                int __wi = tc._w;

                if (Debug.DEBUG) {
                    Debug.ASSERT(true, "cell 타입이 설정안됨.", true);
                    if (type != null) {
                        if (type_prev == 1) {
                            Debug.ASSERT(((__wi >= 0) && (__wi <= 5000)), "Invalid Value", true);
                        }
                        if (type_prev == 2) {
                            Debug.ASSERT(((__wi >= 0) && (__wi <= 31678)), "Invalid Value", true);
                        }
                    }
                }

                tc_prop.setGridCol(__wi);

                w = IntegerPool.getInteger(__wi);

            } else {
                // no width type: use the cell width from the column positions
                boolean debug = Debug.DEBUG;

                type = IntegerPool.getInteger(2);

                if (rowTap.get_rgdxaCenter() != null
                        && rowTap.get_rgdxaCenter().length > (index + 1)) {
                    int gridMid = rowTap.get_rgdxaCenter()[index + 1]
                            - rowTap.get_rgdxaCenter()[index];

                    if (Debug.DEBUG) {
                        Debug.ASSERT(true, "cell 타입이 설정안됨.", true);
                        if (type != null) {
                            Debug.ASSERT(((gridMid >= 0) && (gridMid <= 31678)), "Invalid Value", true);
                        }
                    }

                    tc_prop.setGridCol(gridMid);

                    w = IntegerPool.getInteger(gridMid);
                }

            }

            if (w != null) {
                TableWidth tcW = new TableWidth();
                tcW.set_value(w);

                if (type != null) {
                    tcW.set_type(type);
                }

                tc_prop.setTcW(tcW);

            }

            // noWrap and fitText are always written, and each is true only for the flag value 1.
            Boolean noWrap = tc._fNoWrap == 1 ? true : false;
            if (noWrap != null) {
                tc_prop.setNoWrap(noWrap);
            }

            Boolean tcFitText = tc._fTcFitText == 1 ? true : false;
            if (tcFitText != null) {
                tc_prop.setTCFitText(tcFitText);
            }

            int vertAlignValue = tc._vertAlign;

            if (JDebug.DEBUG) {
                JDebug.ASSERT(((vertAlignValue >= 0) && (vertAlignValue <= 3)),
                        "Invalid Value", true);
            }

            Integer __valign = IntegerPool.getInteger(vertAlignValue);

            if (__valign != null) {
                tc_prop.setValign(__valign);
            }
        }

        // gridCol is overwritten from the column positions whenever they cover this cell, unless
        // that width is exactly 1. A cell with _w 1500 but positions 1440 apart ends with gridCol
        // 1440, while tcW keeps 1500.
        if ((rowTap.get_rgdxaCenter() != null) && index >= 0
                && (rowTap.get_rgdxaCenter().length > (index + 1))) {

            Integer gridMid = IntegerPool.getInteger(rowTap.get_rgdxaCenter()[index + 1]
                    - rowTap.get_rgdxaCenter()[index]);

            if (gridMid != null) {

                if (gridMid.intValue() != 1) {
                    tc_prop.setGridCol(gridMid);
                }

            }
        }

        // -------------
        // Cell Borders
        // -------------
        if (rowTap.get_rgBrcCells() != null && index >= 0 && index < rowTap.get_rgBrcCells().length) {

            // Body cells use direct cell borders. Other cells use the table-style conversion of
            // the same BRCs.
            if (direct) {
                XCBorder border = new XCBorder();
                border.controlBorderTableCell(tc_prop, rowTap.get_rgBrcCells()[index]);
            } else {
                XCBorder border = new XCBorder();
                border.controlBorderTableCellOfTblStylePr(tc_prop,
                        rowTap.get_rgBrcCells()[index]);
            }
        }

        // -------------
        // Cell Shade
        // -------------
        if (rowTap.get_rgshd() != null && index >= 0 && index < rowTap.get_rgshd().length) {
            SHD shd = rowTap.get_rgshd()[index];
            XCShade shade = new XCShade();
            shade.controlShadeTableCell(tc_prop, shd);
        }

        {
            // cell margins

            XCCellMar cellMar = new XCCellMar(rowTap);

            if (cellMar.__tap.get_cellMar() != null && index >= 0
                    && index < cellMar.__tap.get_cellMar().length) {

                // Per-cell margins use setMarginSideProp rather than the table-level helpers. They
                // are attached only when at least one side got a defined type.
                Margin p = cellMar.__tap.get_cellMar()[index];

                Margins margins = new Margins();
                XCCellMar.setMarginSideProp(margins, p._top, 0);
                XCCellMar.setMarginSideProp(margins, p._left, 1);
                XCCellMar.setMarginSideProp(margins, p._bottom, 2);
                XCCellMar.setMarginSideProp(margins, p._right, 3);

                if (margins.isTopTypeDefined() || margins.isBottomTypeDefined()
                        || margins.isLeftTypeDefined() || margins.isRightTypeDefined()) {
                    tc_prop.setMargins(margins);
                }
            }
        }

        {
            // setting change bars
            WordDoc _doc = __worddoc;
            AnnotationManager am = document.getAnnotationManager();

            // A formatting revision on the row's TAP is copied to every cell as a Word.Formatting
            // annotation with no original value.
            if (rowTap.get_propsRM() != null) {
                if (rowTap.isPropRMark()) {
                    AnnotationProperties annotation_prop = new AnnotationProperties();
                    Util.setAnnoAttrs(_doc, rowTap.get_propRMark(), annotation_prop, am);

                    annotation_prop.setType("Word.Formatting");

                    tc_prop.setAnnotationProperties(annotation_prop);

                }// if(tap.isPropRMark() == true) end

            }// if(tap.get_propsRM() != null ) end
        }
    }

    /**
     * Stores a horizontal position code from 1 to 4, from set_tblPr's mapping, into table_pos.
     * Assigning the table_pos parameter only changes the local copy, so the caller must pass the
     * object it will pool; set_tblPr always does.
     */
    private static void set_tblpPr_tblpXSpec(int value, Boolean fTextWrapping,
            TablePositioningProperties table_pos) {

        if (Debug.DEBUG) {
            if (fTextWrapping != null) {
                Debug.ASSERT(fTextWrapping.booleanValue(),
                        "Text Wrapping이 none일 때는 설정 불가", true);
            } else {
                Debug.ASSERT(false, "Text Wrapping이 먼저 설정되어야 합니다.", true);
            }
            Debug.ASSERT(((value >= 0) && (value <= 4)), "Invalid Value", true);
        }

        Integer tblpXSpec = IntegerPool.getInteger(value);

        if (Debug.DEBUG) {
            Debug.ASSERT(Integer.valueOf(table_pos.getTblpX(false)) == null,
                    "tblpPr_tblpX가 설정되어 있음, 동시 설정 불가", true);
        }

        if (tblpXSpec != null) {
            if (table_pos == null) {
                table_pos = new TablePositioningProperties();
            }

            table_pos.setTblpXSpec(tblpXSpec);
        }
    }

    /**
     * Vertical counterpart of set_tblpPr_tblpXSpec, for codes 1 to 5. The debug check also flags a
     * tblpY that was set earlier.
     */
    private static void set_tblpPr_tblpYSpec(int value, Boolean fTextWrapping,
            TablePositioningProperties table_pos) {

        if (Debug.DEBUG) {
            if (fTextWrapping != null) {
                Debug.ASSERT(fTextWrapping.booleanValue(),
                        "Text Wrapping이 none일 때는 설정 불가", true);
            } else {
                Debug.ASSERT(false, "Text Wrapping이 먼저 설정되어야 합니다.", true);
            }

            Debug.ASSERT((fTextWrapping != null), "Vertical Anchor가 먼저 설정되어야 함.", true);

            Debug.ASSERT(((value >= 0) && (value <= 5)), "Invalid Value", true);
        }

        Integer tblpYSpec = IntegerPool.getInteger(value);

        if (Debug.DEBUG) {

            Debug.ASSERT(Integer.valueOf(table_pos.getTblpY(false)) == null,
                    "tblpPr_tblpY가 설정되어 있음, 동시 설정 불가", true);
        }

        if (tblpYSpec != null) {

            if (table_pos == null) {
                table_pos = new TablePositioningProperties();
            }

            table_pos.setTblpYSpec(tblpYSpec);
        }
    }

    /**
     * Accepts width types 0 to 3. It is used only by the debug assertions in set_trPr.
     */
    private static boolean isValidType(int type) {
        switch (type) {
            case 0:
            case 1:
            case 2:
            case 3:
                return true;
            default:
                return false;
        }
    }
}
