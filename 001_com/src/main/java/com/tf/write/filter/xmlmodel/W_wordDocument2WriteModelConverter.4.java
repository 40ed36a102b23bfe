package com.tf.write.filter.xmlmodel;

import com.tf.base.TFLog;
import com.tf.write.constant.IDelimiterSymbols;
import com.tf.write.filter.Debug;
import com.tf.write.filter.IFastLoadingImporter;
import com.tf.write.filter.xmlmodel.aml.HCellPropContent;
import com.tf.write.filter.xmlmodel.aml.HTblCellEndBookmark;
import com.tf.write.filter.xmlmodel.aml.HTblCellEndComment;
import com.tf.write.filter.xmlmodel.aml.HTblCellStartBookmark;
import com.tf.write.filter.xmlmodel.aml.HTblCellStartComment;
import com.tf.write.filter.xmlmodel.w.ITblCell;
import com.tf.write.filter.xmlmodel.w.ITblRow;
import com.tf.write.filter.xmlmodel.w.W_tbl;
import com.tf.write.filter.xmlmodel.w.W_tc;
import com.tf.write.filter.xmlmodel.w.W_tcPr;
import com.tf.write.filter.xmlmodel.w.W_tr;
import com.tf.write.filter.xmlmodel.w.W_trPr;
import com.tf.write.filter.xmlmodel.w.W_wAfter;
import com.tf.write.filter.xmlmodel.w.W_wBefore;
import com.tf.write.filter.xmlmodel.w.W_wordDocument;
import com.tf.write.model.CommentStory;
import com.tf.write.model.Document;
import com.tf.write.model.Story;
import com.tf.write.model.XML;
import com.tf.write.model.bookmark.BookMark;
import com.tf.write.model.properties.RunProperties;
import com.tf.write.model.properties.TableCellProperties;
import com.tf.write.model.properties.TableRowProperties;
import com.tf.write.util.Converter;
import java.util.HashMap;
import java.util.Vector;

public final class W_wordDocument2WriteModelConverter implements IFastLoadingImporter {

    private HashMap<Integer, Integer> commentMap = new HashMap<Integer, Integer>();
    private HashMap<Integer, Integer> bookMarkMap = new HashMap<Integer, Integer>();

    private static Vector<Integer> makeSpanInfo_old(W_tbl tbl) {
        Vector<Integer> spanInfo = new Vector<Integer>();

        // Positions within half the converted value of a span boundary count as the same boundary,
        // so small rounding differences between rows do not create extra columns.
        int visulaThreshold = (int)(Converter.convert(5, (float)1, 0)/2);
        int size = tbl._rows.size();
        for (int i=0; i<size; i++) {     
            ITblRow row = tbl.get_row(i);
            if (row.is_aml_annotation()) {
                continue;
            }
            
            int cellLenth = ((W_tr)row).getCellSize();
            int curCellIdx = 0;
            int curGridStart = 0;
            for (int j=0; j<cellLenth; j++) {
                W_tc cell = (W_tc)(((W_tr)row).getCell(j));
                int cellWidth = 0;
                if(cell.get_tcPr() != null && cell.get_tcPr().get_gridCol() != null) {
                    cellWidth = cell.get_tcPr().get_gridCol().intValue();
                }
                
                curGridStart += cellWidth;
                // curCellIdx is not reset per cell, because cell ends in one row only grow and the
                // search can resume from the last match.
                while (curCellIdx < spanInfo.size()) {
                    int tempSpan = spanInfo.elementAt(curCellIdx).intValue();
                    
                    // find cell have same start
                    if (curGridStart >= tempSpan - visulaThreshold && curGridStart <= tempSpan + visulaThreshold) {
                        break;
                    }
                    
                    // find a new insert place
                    if (curGridStart <  tempSpan ) {
                        // spanInfo is kept sorted ascending; inserting before the first larger
                        // boundary preserves that order.
                        spanInfo.insertElementAt(new Integer(curGridStart), curCellIdx);
                        break;                        
                    }
                    
                    curCellIdx++;
                }
                
                // Reached when the loop ran past every known boundary, so this boundary is larger
                // than all of them. A break from the loop leaves curCellIdx below size and adds
                // nothing.
                if (curCellIdx == spanInfo.size()) {
                    // cell need to added at last
                    spanInfo.addElement(new Integer(curGridStart));
                }
            }
        }

        return spanInfo;
    }

    private static int countCells(W_tr row) {
        int cells = 0;
        for (int i=0; i<row.getCellSize(); i++) {
            if (!((ITblCell)row.getCells().elementAt(i)).is_aml_annotation()) {
                cells++;
            }
        }

        return cells;
    }
    
    /**
     * Adjusts gridBefore, gridAfter and the gridSpan of the cells of <code>w_tr</code>
     * to the given span positions.
     */
    private void adjustGrid(W_tr w_tr, Vector<Integer> spamInfo) {
        W_trPr w_trPr = w_tr.get_trPr();
        Vector<Integer> tableGrid = w_tr.get_gridColPos();
        // span index at which the next cell starts
        int diffStartIdx = 0;
        if (w_trPr != null && w_trPr.get_wBefore() != null && w_trPr.get_wBefore().get_w().intValue() != 0 ) {
            int diffWidth = w_trPr.get_wBefore().get_w().intValue();
            
            int extraWidth = 0;
            
            if (w_trPr.get_tblCellSpacingType() != null && w_trPr.get_tblCellSpacing() != null) {
                // Cell spacing is added only when its type is 2; any other type contributes 0.
                extraWidth = (w_trPr.get_tblCellSpacingType().intValue() == 2 ? 1 : 0 )
                    * w_trPr.get_tblCellSpacing().intValue();
            }
            
            // The spacing is added three times to the before-width before it is matched against
            // offsets from the first span boundary.
            diffWidth += extraWidth * 3;
            
            for (int i=0; i<spamInfo.size(); i++) {
                int cellWidth = spamInfo.elementAt(i).intValue() - spamInfo.elementAt(0).intValue();
                // An exact match sets gridBefore to the number of span positions skipped.
                // Otherwise the first larger offset is taken, or the previous one when that is
                // closer. Example: offsets 0, 100, 250 and diffWidth 120 pick index 1, since 20 is
                // less than 130.
                if (diffWidth == cellWidth) {
                    w_trPr.set_gridBefore(i - diffStartIdx);
                    diffStartIdx = i;
                    break;
                } else if (diffWidth < cellWidth)  {
                    // not such cell
                    if (i - 1 >= 0) {
                        // compare to find closet cell
                        int prevOffset = spamInfo.elementAt(i-1).intValue() - spamInfo.elementAt(0).intValue();
                        if (diffWidth - prevOffset < cellWidth - diffWidth) {
                            i--;
                        }
                    }
                    w_trPr.set_gridBefore(i - diffStartIdx);
                    diffStartIdx = i;
                    break;
                } 
            }
        } else {
            // use tblGrid to find how many span positions lie before the row start
            int gridStartPos = tableGrid.elementAt(diffStartIdx).intValue();
            int diffCellCount = 0;
            for (int i=0; i<spamInfo.size(); i++) {
                int cellStartPos = spamInfo.elementAt(i).intValue();
                if (gridStartPos <= cellStartPos) {
                    if (diffCellCount != 0) {
             
                        // This dereferences w_trPr without a null check, so it is reached only for
                        // rows that have trPr whenever a span lies left of the grid start.
                        w_trPr.set_gridBefore(diffCellCount);
                        // use this as offset
                        int diffWidth = spamInfo.elementAt(diffCellCount).intValue() - spamInfo.elementAt(diffStartIdx).intValue();
                        w_trPr.set_wBefore(new W_wBefore(2, diffWidth));
                    }
                    diffStartIdx = i;
                    break;
                } else if (gridStartPos > cellStartPos) {
                    diffCellCount++;
                }
            }
        }
        
        
        // Adjust cell according to tblGrid
        if (tableGrid.size() < countCells(w_tr) + 1) {
            // if cell do not have enough information, just remove the first n cell.
            int cellNeedToRemove = countCells(w_tr) + 1 - tableGrid.size();
            int cellIdx = 0;
            while (cellNeedToRemove > 0 && cellIdx < w_tr.getCellSize()) {
                // Annotation cells are skipped without removal, so cellIdx advances only past
                // them; each removal shifts the next cell into the same index.
                if (!((ITblCell)w_tr.getCells().elementAt(cellIdx)).is_aml_annotation()) {
                    w_tr.getCells().removeElementAt(cellIdx);
                    cellNeedToRemove--;
                } else {
                    cellIdx++;
                }
            }
        }
        
        int preExcludeCount = 0;
        for (int i=0; i<w_tr.getCellSize(); i++) {
            ITblCell tblCell = (ITblCell)w_tr.getCells().elementAt(i);
            if (tblCell.is_aml_annotation()) {
                preExcludeCount++;
                continue;
            }
            
            W_tc cell = (W_tc)w_tr.getCells().elementAt(i);
            // tableGrid boundry is bigger than spanInfo boundry by one.
            int newCellWidthBoundry = tableGrid.elementAt(i - preExcludeCount + 1).intValue();
            int j = diffStartIdx;
            while (j < spamInfo.size()) {
                int currentBoundry = spamInfo.elementAt(j).intValue();
                // The cell's right edge has to match a span boundary exactly, with no threshold.
                // When nothing matches, gridSpan keeps its old value and diffStartIdx does not
                // move.
                if (cell.get_tcPr() != null && newCellWidthBoundry == currentBoundry) {
                    cell.get_tcPr().set_gridSpan(j - diffStartIdx);
                    // The span is copied into the annotated tcPr kept in HCellPropContent, so both
                    // copies of the cell properties stay in step.
                    if (cell.get_tcPr().get_annotation() != null &&
                                    cell.get_tcPr().get_annotation().content instanceof HCellPropContent &&
                                    ((HCellPropContent)cell.get_tcPr().get_annotation().content).tcPr != null) {
                        ((HCellPropContent)cell.get_tcPr().get_annotation().content).tcPr.set_gridSpan(j - diffStartIdx);
                    }
                    // the next cell starts where this one ends
                    diffStartIdx = j;
                    break;
                }
                j++;
            }
        }
        
        // With no wAfter, the span boundaries right of the row's last grid position become
        // gridAfter, and wAfter is their total width. When wAfter is given, every remaining span
        // after the last matched cell goes into gridAfter.
        if (w_trPr == null || w_trPr.get_wAfter() == null) {
            int gridEndPos = tableGrid.elementAt(tableGrid.size() - 1).intValue();
            int diffCellCount = 0;
            for (int i=spamInfo.size()-1; i>=0; i--) {
                int cellEndPos = spamInfo.elementAt(i).intValue();
                if (gridEndPos >= cellEndPos) {
                    if (diffCellCount != 0) {
                        w_trPr.set_gridAfter(diffCellCount);
                        // use this as offset
                        int diffWidth = spamInfo.elementAt(spamInfo.size()-1).intValue() - spamInfo.elementAt(i).intValue();
                        w_trPr.set_wAfter(new W_wAfter(2, diffWidth));
                    }
                    break;
                } else if (gridEndPos < cellEndPos) {
                    diffCellCount++;
                }
            }
        } else {
            // Reached only when w_trPr is non-null, because the if above handles a null w_trPr.
            w_trPr.set_gridAfter(spamInfo.size() - 1 - diffStartIdx);
        }
    }    
    
    /**
     * Converts cells which don't have w:tblGrid element.
     */ 
    private void convertCellsWithoutTblGrid(W_wordDocument document, W_tr w_tr, Story.Element rowBranchElement, Story.Element trBranchElement, boolean bInTable) {
        W_trPr wTrPr = w_tr.get_trPr();
        if (wTrPr != null && !wTrPr.isEmpty()) {
            TableRowProperties rowProps = createTableRowProperties(document, wTrPr, trBranchElement, trBranchElement.owner.document, bInTable);
            rowBranchElement.attr = trBranchElement.getPropertiesPool().addTableRowProperties(rowProps);
        }
        
        int cellLenth = w_tr.getCellSize();
        for (int i = 0; i < cellLenth; i++) {
            ITblCell cell = w_tr.getCell(i);
            convertTableCell(document, cell, rowBranchElement, bInTable);
        }
    }

    /**
     * Converts cells which have w:tblGrid element.
     * 
     * @param spanInfo column boundary positions of the table
     */    
    private void convertCellsWithTblGrid(W_wordDocument document, W_tr w_tr, Story.Element rowBranchElement, Story.Element trBranchElement, Vector<Integer> spanInfo, boolean bInTable) {
        
        W_trPr wTrPr = w_tr.get_trPr();
        if (wTrPr != null && !wTrPr.isEmpty()) {
            TableRowProperties rowProps = createTableRowProperties(document, wTrPr, trBranchElement, trBranchElement.owner.document, bInTable);
            rowBranchElement.attr = trBranchElement.getPropertiesPool().addTableRowProperties(rowProps);
        }

        // This uses the same tolerance as makeSpanInfo_old, so cell ends are matched to the
        // boundaries built with that threshold.
        int visualThreshold = (int)(Converter.convert(5, (float)1, 0)/2);
        int preCellEndPos = 0;
        int curCellStartPos = 0;
        int rightSpanBound = 0;
        int leftSpanBound = 0;        

        for (int i = 0; i < w_tr.getCellSize(); i++) {
            W_tc cell = (W_tc)w_tr.getCells().elementAt(i);
            if (cell == null) {
                continue;
            }
            
            if(cell.get_tcPr() != null && cell.get_tcPr().get_gridCol() != null) {
                curCellStartPos += cell.get_tcPr().get_gridCol().intValue();
            }
            
            // find the span position at which the cell ends
            int nextSpanIdx;
            // The search starts at the span where the previous cell ended. On a match nextSpanIdx
            // is moved one past that boundary, so gridSpan counts the boundaries covered. With no
            // match it ends at spanInfo.size() and rightSpanBound holds the last boundary.
            for (nextSpanIdx = leftSpanBound; nextSpanIdx < spanInfo.size(); nextSpanIdx++) {
                rightSpanBound = spanInfo.elementAt(nextSpanIdx).intValue();
                if (curCellStartPos >= rightSpanBound - visualThreshold &&
                        curCellStartPos <= rightSpanBound + visualThreshold) {
                    nextSpanIdx++;
                    break;
                }
            }

            // Set the gridCol
            if(cell.get_tcPr() != null) {
                // gridCol is rewritten as the snapped width from the previous cell's end to this
                // cell's matched boundary, which replaces the cumulative raw width.
                cell.get_tcPr().set_gridCol(rightSpanBound - preCellEndPos);
            }
            
            // A gridSpan of 0 would mean the cell matched no new boundary. This is asserted only
            // when debug is on.
            int gridSpan = nextSpanIdx - leftSpanBound;

            if (Debug.DEBUG) {
                Debug.ASSERT(gridSpan > 0, "gridSpan: " + gridSpan, true);
            }
            
            if(cell.get_tcPr() != null) {
                cell.get_tcPr().set_gridSpan(gridSpan);
            }
            
            if (cell.get_tcPr() != null && cell.get_tcPr().get_annotation() != null &&
                            cell.get_tcPr().get_annotation().content instanceof HCellPropContent &&
                            ((HCellPropContent)cell.get_tcPr().get_annotation().content).tcPr != null) {
                ((HCellPropContent)cell.get_tcPr().get_annotation().content).tcPr.set_gridSpan(gridSpan);
            }

            convertTableCell(document, cell, rowBranchElement, bInTable);

            preCellEndPos = rightSpanBound;
            leftSpanBound = nextSpanIdx;
        }

    }
    
    private void createTableCellRun(Story.Element cellBranchElement, boolean isLastRow) {
        Story.BranchElement trBranchElement = cellBranchElement.owner.createBranchElement(XML.Tag.w_tc, cellBranchElement);
        cellBranchElement.add(trBranchElement);            

        TableCellProperties tableCellProperties = new TableCellProperties();
        // The row-break flag marks this filler cell as the end-of-row cell.
        if (isLastRow) {
            tableCellProperties.setRowBreak(true);
        }
        
        trBranchElement.attr = cellBranchElement.getPropertiesPool().addTableCellProperties(tableCellProperties);
        
        Story.BranchElement paraBranchElement = trBranchElement.owner.createBranchElement(XML.Tag.w_p, trBranchElement);
        trBranchElement.add(paraBranchElement);            

        // run holding the new-line delimiter
        Story.LeafElement w_rElement = trBranchElement.owner.createLeafElement(XML.Tag.w_r, paraBranchElement);
        RunProperties runProps = new RunProperties();
        // Run type 5 is the type given to the new-line delimiter run added below.
        runProps.setRunType(5);
        
        w_rElement.attr = w_rElement.getPropertiesPool().addRunProperties(runProps);
        
        addRun(paraBranchElement, w_rElement, IDelimiterSymbols.NEW_LINE_STRING);
        
    }
    
    /**
     * Converts a table cell or a cell level annotation into the given row element.
     */    
    private void convertTableCell(W_wordDocument document, ITblCell tblCell, Story.Element rowBranchElement, boolean bInTable) {
        if (tblCell instanceof W_tc) {
            W_tc cell = (W_tc)tblCell;
            Story.BranchElement trBranchElement = rowBranchElement.owner.createBranchElement(XML.Tag.w_tc, rowBranchElement);

            W_tcPr tcPr = cell.get_tcPr();                
            if (tcPr != null) {
                TableCellProperties tblCellProperties = createTableCellProperties(document, tcPr, rowBranchElement, rowBranchElement.owner.document, bInTable);
                
                trBranchElement.attr = rowBranchElement.getPropertiesPool().addTableCellProperties(tblCellProperties);
            }
            
            int pCount = cell.getParaCount();
            for (int j = 0; j < pCount; j++) {
                convertParaLevelElement(document, cell.getParaElt(j), trBranchElement, bInTable);
            }
                
            // A cell that produced no children is not attached. A separate filler cell holding a
            // single new-line run is appended instead, so every cell still has content.
            if (trBranchElement.nchildren == 0 ) {
                createTableCellRun(rowBranchElement, false);
            } else {
                rowBranchElement.add(trBranchElement);            
            }
        } else if (tblCell instanceof HTblCellStartComment) {
            // A comment start at cell level is not converted; it is only logged.
            TFLog.warn(TFLog.Category.WRITE, "appeared <w:tc> level comment-start");
        } else if (tblCell instanceof HTblCellEndComment) {
            Integer id = Integer.valueOf(((HTblCellEndComment)tblCell)._id);
            // Unboxing throws NullPointerException when the comment id was never registered in
            // commentMap. Bookmarks below check for null instead.
            int storyIndex = commentMap.get(id);
            CommentStory commentStory = (CommentStory) rowBranchElement.owner.document.getStory(storyIndex);
            // The comment end is recorded as the story length at this point, which is the position
            // reached in the row so far.
            commentStory.tempP1 = rowBranchElement.owner.getLength();
        } else if (tblCell instanceof HTblCellStartBookmark) {
            TFLog.warn(TFLog.Category.WRITE, "appeared <w:tc> level bookmark-start");
        } else if (tblCell instanceof HTblCellEndBookmark) {
            Integer id = Integer.valueOf(((HTblCellEndBookmark)tblCell)._id);
            Integer index = bookMarkMap.get(id);

            if (index != null) {
                Document doc = rowBranchElement.owner.document;
                BookMark bookmark = doc.getBookmarkManager().getBookMark(index);
                bookmark.tempP1 = rowBranchElement.owner.getLength();
                doc.addAnnotationElement(bookmark);
                // The id is removed once it is resolved, so a repeated end marker for the same
                // bookmark is ignored.
                bookMarkMap.remove(id);
            }
        }
    }
    
}
