/*
 * Computes cell geometry and position tests over the Story element tree, and builds element-spec
 * lists that insert a new table into a story. Geometry comes from the table grid: a cell's grid
 * index is the row's gridBefore plus the spans of earlier cells, and width and x sum grid columns
 * from there. Band tests share two helpers that skip cells taken by style overrides.
 * createTableElement drives addTableElement, which emits closing and rejoining tags for the
 * insertion point and then hands rows and cells to the row and cell builders. The whole list is
 * then inserted at once.
 */
package com.tf.write.model.util;

import com.tf.base.TFLog;
import com.tf.write.constant.IDelimiterSymbols;
import com.tf.write.model.BadLocationException;
import com.tf.write.model.Position;
import com.tf.write.model.PropertiesPool;
import com.tf.write.model.Range;
import com.tf.write.model.Story;
import com.tf.write.model.Story.ElementSpec;
import com.tf.write.model.XML;
import com.tf.write.model.properties.RunProperties;
import com.tf.write.model.properties.TableCellProperties;
import com.tf.write.model.properties.TableCellPropertiesResolver;
import com.tf.write.model.properties.TablePropertiesResolver;
import com.tf.write.model.properties.TableRowPropertiesResolver;
import com.tf.write.model.properties.TableStyle;
import com.tf.write.model.struct.TableStyleOverrides;
import com.tf.write.model.struct.TblGrid;

import java.util.ArrayList;

public final class TableUtilities {

    /**
     * Sums the grid column widths the cell spans, starting at its grid index. With grid widths
     * 100, 200, 300, a cell at grid index 1 spanning 2 gets 500. The grid must have entries up to
     * gridIndex + gridSpan - 1.
     */
    public static int getCellWidth(Story.Element cell) {
        Story.Element row = cell.parent;
        Story.Element table = row.parent;
        int width = 0;

        TblGrid tblGrid = TablePropertiesResolver.getTableProperties(table).getTblGrid(true);
        int gridIndex = TableUtilities.getCellGridIndex(cell);
        int gridSpan = TableCellPropertiesResolver.getGridSpan(cell);

        for (int i = gridIndex; i < gridIndex + gridSpan; i++) {
            width += tblGrid.getGrid(i);
        }

        return width;
    }

    /**
     * Finds the cell's position in its row by start offset, then adds the gridSpan of every
     * earlier cell to the row's gridBefore. With gridBefore 1 and earlier spans 2 and 1, the
     * result is 4. The loop reuses the cell parameter for those earlier cells.
     */
    public static int getCellGridIndex(Story.Element cell) {
        Story.Element row = cell.parent;

        int index = row.getElementIndex(cell.getStartOffset());
        int gridIndex = TableRowPropertiesResolver.getGridBefore(row);

        for (int i = 0; i < index; i++) {
            cell = row.getElement(i);
            gridIndex += TableCellPropertiesResolver.getGridSpan(cell);
        }
        return gridIndex;
    }

    /**
     * Gives the cell's left edge from the grid's first column by summing the widths of all grid
     * columns before its grid index. With widths 100, 200, 300 and grid index 2, the result is
     * 300.
     */
    public static int getCellX(Story.Element cell) {
        Story.Element row = cell.parent;
        Story.Element table = row.parent;
        int x = 0;

        TblGrid tblGrid = TablePropertiesResolver.getTableProperties(table).getTblGrid(true);
        int gridIndex = TableUtilities.getCellGridIndex(cell);
        
        for (int i = 0; i < gridIndex; i++) {
            x += tblGrid.getGrid(i);
        }

        return x;
    }
    
    
    /**
     * Corner tests compare element identity with the first or last row of the table and the first
     * or last real cell of the row. e must be a cell: its parent is the row, and the row's parent
     * is the table.
     */
    public static boolean isNorthWestCell(Story.Element e) {
        Story.Element row = e.parent;
        Story.Element table = row.parent;
        return table.getElement(0) == row && row.getElement(0) == e;
    }
    
    /**
     * The last real cell sits at getElementCount()-2 because each row ends with an extra row-break
     * cell, as addTableRowElementSpec builds it.
     */
    public static boolean isNorthEastCell(Story.Element e) {
        Story.Element row = e.parent;
        Story.Element table = row.parent;
        return table.getElement(0) == row && row.getElement(row.getElementCount()-2) == e;
    }
    
    public static boolean isSouthWestCell(Story.Element e) {
        Story.Element row = e.parent;
        Story.Element table = row.parent;
        return table.getElement(table.getElementCount()-1) == row && row.getElement(0) == e;
    }
    
    public static boolean isSouthEastCell(Story.Element e) {
        Story.Element row = e.parent;
        Story.Element table = row.parent;
        return table.getElement(table.getElementCount()-1) == row && row.getElement(row.getElementCount()-2) == e;
    }
    
    public static boolean isFirstRow(Story.Element e) {
        Story.Element row = e.parent;
        Story.Element table = row.parent;
        return table.getElement(0) == row;
    }
    
    public static boolean isLastRow(Story.Element e) {
        Story.Element row = e.parent;
        Story.Element table = row.parent;
        return table.getElement(table.getElementCount()-1) == row;
    }
    
    public static boolean isFirstColumn(Story.Element e) {
        Story.Element row = e.parent;
        return row.getElement(0) == e;
    }
    
    /**
     * Uses count-2 for the same reason as isNorthEastCell, so the trailing row-break cell never
     * counts as the last column.
     */
    public static boolean isLastColumn(Story.Element e) {
        Story.Element row = e.parent;
        return row.getElement(row.getElementCount()-2) == e;
    }
    
    /**
     * Band tests return false for a cell whose first or last row or column is taken by a style
     * override, since the helpers report 0 there.
     */
    public static boolean isOddRowBand(Story.Element e) {
        return getRowBand(e) == 1;
    }
    
    public static boolean isEvenRowBand(Story.Element e) {
        return getRowBand(e) == 2;
    }
    
    public static boolean isOddColumnBand(Story.Element e) {
        return getColumnBand(e) == 1;
    }
    
    public static boolean isEvenColumnBand(Story.Element e) {
        return getColumnBand(e) == 2;
    }
    
    // 0: covered by a first/last row override, 1: odd band, 2: even band
    private static int getRowBand(Story.Element e) {
        
        Story.Element row = e.parent;
        Story.Element table = row.parent;
        
        // Looking up the table's child by the cell's start offset gives the index of the row that
        // holds the cell.
        int rowIndex = table.getElementIndex(e.getStartOffset());
        int rowBandSize = TablePropertiesResolver.getRowBandSize(table);
        
        
        TableStyle style = TablePropertiesResolver.getStyle(table);
        TableStyleOverrides tso = null;
        
        if (style != null) {
            tso = style.getTableStyleOverrides(true);
        }
        
        
        // Override 1 is paired with the first row and override 2 with the last; a row taken by
        // either gets no band.
        if (tso != null) {
            if ((isFirstRow(e) && tso.getOverride(1) != null) ||
                (isLastRow(e) && tso.getOverride(2) != null)) {
                return 0;
            }
            
            // When override 1 exists, the first row sits outside banding, so indices shift down by
            // one and the second row starts band 0.
            if (tso.getOverride(1) != null) {
                rowIndex--;
            }
        }
        
        
        // Bands are counted from zero in blocks of rowBandSize rows: an even block reports 1 and
        // an odd block reports 2. With band size 2 and no override, row indices 0 and 1 give 1,
        // and 2 and 3 give 2. The band size must be nonzero, or the division throws
        // ArithmeticException.
        int band = (rowIndex/rowBandSize);
        
        if (band %2 == 0) {
            return 1;
        } else {
            return 2;
        }
    }
    
    // 0: covered by a first/last column override, 1: odd band, 2: even band
    private static int getColumnBand(Story.Element e) {
        Story.Element row = e.parent;
        Story.Element table = row.parent;
        
        // Despite its name, rowIndex holds the cell's position within its row.
        int rowIndex = row.getElementIndex(e.getStartOffset());
        int columnBandSize = TablePropertiesResolver.getColumnBandSize(table);

        TableStyle style = TablePropertiesResolver.getStyle(table);
        TableStyleOverrides tso = null;
        
        if (style != null) {
            tso = style.getTableStyleOverrides(true);
        }
        
        
        if (tso != null) {
            // Overrides 3 and 4 pair with the first and last column the same way 1 and 2 pair with
            // rows.
            if ((isFirstColumn(e) && tso.getOverride(3) != null) ||
                (isLastColumn(e) && tso.getOverride(4) != null)) {
                return 0;
            }
            
            // When override 3 exists, positions shift down by one so the column after the first
            // starts band 0.
            if (tso.getOverride(3) != null) {
                rowIndex--;
            }
        }
        
        // With column band size 1 and override 3 set, cell positions 1, 2 and 3 give blocks 0, 1
        // and 2, and results 1, 2 and 1.
        int band = (rowIndex/columnBandSize);
        
        if (band % 2 == 0) {
            return 1;
        } else {
            return 2;
        }
    }

    /**
     * Builds the spec list, inserts it as one batch at a collapsed forward-biased range at offset,
     * and returns the table then found at offset. A given srcTable must have at least rowCount
     * rows, and each copied row at least cellCount cells. Returns null if the insertion throws
     * BadLocationException, which is logged, or if no table is found.
     */
    public static Story.Element createTableElement(Story.Element srcTable, Story story,
                                                   int offset, int rowCount, int cellCount) {
        ArrayList<ElementSpec> specs = new ArrayList<ElementSpec>();
        addTableElement(srcTable, story, offset, rowCount, cellCount, specs);

        Range range = new Range(story.id, offset,
                Position.Bias.Forward, offset, Position.Bias.Forward);

        Story.ElementSpec[] pSpecs = specs.toArray(new Story.ElementSpec[]{});
        Story.Element table = null;
        try {
            story.document.insertElementSpec(range, pSpecs, false);
            table = story.getTableElement(offset);            
        } catch (BadLocationException e) {
            TFLog.error(TFLog.Category.WRITE, e.getMessage(), e);
        }
        return table;
    }
    
    private static void addTableElement(Story.Element srcTable, Story story,
                                        int offset, int rowCount, int cellCount,
                                        ArrayList<ElementSpec> specs) {
        
        // The list always starts with one end tag, before any other structure.
        specs.add(new Story.ElementSpec(-1, ElementSpec.EndTagType));
        
        // True when the offset lies inside an existing table; offset 0 always counts as outside.
        boolean nestedTable = (offset > 0 && story.getTableElement(offset) != null);
        if (nestedTable) {
            // Compares the offset with the start of the enclosing table, despite the cell-oriented
            // name.
            boolean insertInCellStartPosition = (offset == story.getTableElement(offset).getStartOffset());
            
            if (insertInCellStartPosition) {
                
                
                // Depth counts the w_tbl ancestors of the leaf at the offset, which is how many
                // table levels the joined start tags below re-enter.
                int nestDepthLevel = getNestedTableDepthLevel(story.getLeafElement(offset));
                // True when the character before the offset is not in a table, so the table begins
                // right where non-table content ends.
                boolean pasteInNextRow = (story.getTableElement(offset-1) == null);
                
                if (!pasteInNextRow) {
                    specs.add(new Story.ElementSpec(-1, ElementSpec.EndTagType));
                }
                
                // Emits tbl, tr and tc start tags marked to join the following elements, one
                // triple per nesting level.
                if (pasteInNextRow) {
                    for (int i=0; i<nestDepthLevel; i++) {
                        ElementSpec spec = new ElementSpec(-1, ElementSpec.StartTagType, XML.Tag.w_tbl);
                        spec.direction = ElementSpec.JoinNextDirection;
                        specs.add(spec);
                        spec = new ElementSpec(-1, ElementSpec.StartTagType, XML.Tag.w_tr);
                        spec.direction = ElementSpec.JoinNextDirection;
                        specs.add(spec);
                        spec = new ElementSpec(-1, ElementSpec.StartTagType, XML.Tag.w_tc);
                        spec.direction = ElementSpec.JoinNextDirection;
                        specs.add(spec);
                    }
                } else {
                    
                    // If the offset also starts a row, that row is closed and a joined tr start
                    // reopens it before the joined cell start.
                    Story.Element row = story.getMatchNameElement(offset, XML.Tag.w_tr, true);
                    
                    if (row != null && row.getStartOffset() == offset) {
                        specs.add(new Story.ElementSpec(-1, ElementSpec.EndTagType));
                        ElementSpec spec = new ElementSpec(-1, ElementSpec.StartTagType, XML.Tag.w_tr);
                        spec.direction = ElementSpec.JoinNextDirection;
                        specs.add(spec);
                    }
                    
                    ElementSpec spec = new ElementSpec(-1, ElementSpec.StartTagType, XML.Tag.w_tc);
                    spec.direction = ElementSpec.JoinNextDirection;
                    specs.add(spec);
                    
                    // The tc start above stands for the innermost level, so only nestDepthLevel -
                    // 1 further tbl/tr/tc triples follow.
                    int gap = 1;
                    for (int i=0; i<nestDepthLevel-gap; i++) {
                        spec = new ElementSpec(-1, ElementSpec.StartTagType, XML.Tag.w_tbl);
                        spec.direction = ElementSpec.JoinNextDirection;
                        specs.add(spec);
                        spec = new ElementSpec(-1, ElementSpec.StartTagType, XML.Tag.w_tr);
                        spec.direction = ElementSpec.JoinNextDirection;
                        specs.add(spec);
                        spec = new ElementSpec(-1, ElementSpec.StartTagType, XML.Tag.w_tc);
                        spec.direction = ElementSpec.JoinNextDirection;
                        specs.add(spec);
                    }
                }
                
            } else {
                // Inside a table but not at its start: a row start gets two end tags and then
                // joined tr and tc starts. A cell start gets one end tag and a joined tc. Any
                // other position gets no extra specs.
                boolean insertInRowStartPosition = (offset == story.getRowElement(offset).getStartOffset());
                
                if (insertInRowStartPosition) {
                    specs.add(new Story.ElementSpec(-1, ElementSpec.EndTagType));
                    specs.add(new Story.ElementSpec(-1, ElementSpec.EndTagType));
                    ElementSpec spec = new ElementSpec(-1, ElementSpec.StartTagType, XML.Tag.w_tr);
                    spec.direction = ElementSpec.JoinNextDirection;
                    specs.add(spec);
                    spec = new ElementSpec(-1, ElementSpec.StartTagType, XML.Tag.w_tc);
                    spec.direction = ElementSpec.JoinNextDirection;
                    specs.add(spec);
                } else {
                    insertInCellStartPosition = (offset == story.getCellElement(offset).getStartOffset());
                    if (insertInCellStartPosition) {
                        specs.add(new Story.ElementSpec(-1, ElementSpec.EndTagType));
                        ElementSpec spec = new ElementSpec(-1, ElementSpec.StartTagType, XML.Tag.w_tc);
                        spec.direction = ElementSpec.JoinNextDirection;
                        specs.add(spec);
                    }
                }
                
            }
        } else {
            // Outside any table, checks whether a table ends right before the offset.
            boolean insertInMiddlePosition = (offset > 0 && story.getTableElement(offset-1, true) != null);
            if (insertInMiddlePosition) {
                int nestDepthLevel = getNestedTableDepthLevel(story.getTableElement(offset-1, true));
                
                // Emits (depth + 1) * 3 - 1 end tags, where depth counts the tables around that
                // table: a top-level table gives 2, and one nested a level deep gives 5.
                for (int i=0; i<(nestDepthLevel+1)*3-1; i++) {
                    specs.add(new Story.ElementSpec(-1, ElementSpec.EndTagType));
                }
            }
        }
        
        // The new table copies the source table's attribute index, or -1 when there is no source.
        int attr = srcTable != null? srcTable.attr : -1;
        
        
        // The w_tbl start is left out only when the offset is outside every table and a table ends
        // at offset - 1, the case handled by the run of end tags above.
        if (offset > 0 && story.getTableElement(offset) != null || 
            !(offset > 0 && story.getTableElement(offset-1, true) != null)) {
            specs.add(new Story.ElementSpec(attr, ElementSpec.StartTagType, XML.Tag.w_tbl));
        }


        // Each row from addTableRowElementSpec leaves three elements open: the row, its trailing
        // row-break cell and the untagged element holding that cell's newline. The three end tags
        // after it close them.
        for (int i = 0; i < rowCount; i++) {
            if (srcTable != null) {
                Story.Element srcRow = srcTable.getElement(i);
                addTableRowElementSpec(srcRow, specs, story, cellCount);
            } else {
                addTableRowElementSpec(null, specs, story, cellCount);
            }
            specs.add(new Story.ElementSpec(-1, ElementSpec.EndTagType));
            specs.add(new Story.ElementSpec(-1, ElementSpec.EndTagType));
            specs.add(new Story.ElementSpec(-1, ElementSpec.EndTagType));
        }

        // Final end tag for the table level.
        specs.add(new Story.ElementSpec(-1, ElementSpec.EndTagType));
    }

    /**
     * Emits a row start, cellCount complete cells, then a row-break cell whose TableCellProperties
     * have rowBreak set. That cell holds an untagged start and one newline content run, and these
     * last three elements stay open for the caller to close. Both attributes come from new
     * properties added to the document's pool on each call.
     */
    private static void addTableRowElementSpec(Story.Element row, ArrayList<ElementSpec> specs, Story story, int cellCount) {
        int attr = row != null? row.attr : -1;
        specs.add(new Story.ElementSpec(attr, ElementSpec.StartTagType, XML.Tag.w_tr));

        for (int i = 0; i < cellCount; i++) {
            if (row != null) {
                Story.Element srcCell = row.getElement(i);
                TableUtilities.addTableCellElement(srcCell, specs, story, -1);
            } else {
                TableUtilities.addTableCellElement(null, specs, story, -1);
            }
        }

        TableCellProperties tcprops = new TableCellProperties();
        tcprops.setRowBreak(true);

        PropertiesPool ppool = story.document.getPropertiesPool();
        int attr2 = ppool.addTableCellProperties(tcprops);
        specs.add(new Story.ElementSpec(attr2, ElementSpec.StartTagType, XML.Tag.w_tc));

        specs.add(new Story.ElementSpec(-1, ElementSpec.StartTagType));

        RunProperties runProps = new RunProperties();
        runProps.setRunType(5);
        attr2 = ppool.addRunProperties(runProps);
        Story.ElementSpec cr = new Story.ElementSpec(attr2, ElementSpec.ContentType, (IDelimiterSymbols.NEW_LINE_STRING).toCharArray(), 0, 1);
        specs.add(cr);
    }

    /**
     * Emits one complete cell, closed by two end tags (paragraph, then cell). With a source cell,
     * it copies the cell attribute, the first paragraph's attribute, and each run's text with its
     * run attribute. Later paragraphs are not copied, and runs whose text lookup throws
     * BadLocationException are skipped. Without a source, it emits an empty cell holding a single
     * newline run.
     */
    private static Story.Element addTableCellElement(Story.Element cell, ArrayList<ElementSpec> specs, Story story, int offset) {
        RunProperties runProps = new RunProperties();
        runProps.setRunType(5);
        PropertiesPool ppool = story.document.getPropertiesPool();
        int attr = ppool.addRunProperties(runProps);
        
        
        // When an offset is given and the cell just before it is a row-break cell, the list closes
        // one element and opens an untagged one joined to the next; offset -1 turns this check
        // off.
        boolean prevCellRowBreak = (offset != -1 && story.getCellElement(offset-1) != null && 
            story.getCellElement(offset-1).getPropertiesPool().getTableCellProperties(story.getCellElement(offset-1).attr).isRowBreak(true)) ? true : false;
        
        if (prevCellRowBreak) {
            specs.add(new Story.ElementSpec(-1, ElementSpec.EndTagType));
            ElementSpec rowSpec = new Story.ElementSpec(-1, ElementSpec.StartTagType);
            rowSpec.direction = ElementSpec.JoinNextDirection;
            specs.add(rowSpec);
        }

        if (cell != null) {
            specs.add(new Story.ElementSpec(cell.attr, ElementSpec.StartTagType, XML.Tag.w_tc));

            Story.Element para = cell.getElement(0);
            specs.add(new Story.ElementSpec(para.attr, ElementSpec.StartTagType, XML.Tag.w_p));

            for (int i = 0, count = para.getElementCount(); i < count; i++) {
                Story.Element run = para.getElement(i);
                try {
                    String str = run.story.getText(run.getStartOffset(), run.getEndOffset() - run.getStartOffset());
                    if (str == null) {
                        continue;
                    }
                    specs.add(new Story.ElementSpec(run.attr, ElementSpec.ContentType, str.toCharArray(), 0,
                                                    str.length()));
                } catch (BadLocationException e1) {
                }
            }
        } else {
            specs.add(new Story.ElementSpec(-1, ElementSpec.StartTagType, XML.Tag.w_tc));

            specs.add(new Story.ElementSpec(-1, ElementSpec.StartTagType, XML.Tag.w_p));

            specs.add(new Story.ElementSpec(attr, ElementSpec.ContentType, (IDelimiterSymbols.NEW_LINE_STRING).toCharArray(),
                                            0, 1));

        }

        specs.add(new Story.ElementSpec(-1, ElementSpec.EndTagType));
        specs.add(new Story.ElementSpec(-1, ElementSpec.EndTagType));
        return null;
    }
    

    /**
     * Counts w_tbl elements among the ancestors, starting at the parent so the element itself is
     * not counted, and stopping at the content root. For a leaf in a table nested inside a cell of
     * a top-level table, the result is 2; null gives 0.
     */
    private static int getNestedTableDepthLevel(Story.Element anElement) {
        int nestDepthLevel = 0;
        
        if (anElement != null) {
            Story.Element cur = anElement.parent;
            while (cur != null && cur != cur.story.getContentRootElement()) {
                if (cur.tag == XML.Tag.w_tbl) {
                    nestDepthLevel++;
                }
                cur = cur.parent;
            }
        }
        
        return nestDepthLevel;
    }
    

}
