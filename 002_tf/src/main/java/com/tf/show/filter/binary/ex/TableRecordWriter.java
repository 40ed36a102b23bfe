/*
 * Converts a table shape into drawing records: one group container that holds a header shape
 * container, one autoshape record for each cell that starts a merge region, and one line shape for
 * each run of border edges. The constructor fixes the geometry first, computing the table bounds,
 * the column widths and the row heights. toBinaryRecord then appends, in order, the header
 * records, the cells, the top and bottom borders, the left and right borders, and the diagonals.
 * Every cell and border rectangle comes from createCellBounds, which sums the shared widthList and
 * heightList. The border helpers add to spgrContainer through createLineShape, so they depend on
 * toBinaryRecord having assigned that field first.
 */
package com.tf.show.filter.binary.ex;

import com.tf.drawing.FillFormat;
import com.tf.drawing.GradientColorElement;
import com.tf.drawing.GroupShape;
import com.tf.drawing.IShape;
import com.tf.drawing.LineFormat;
import com.tf.drawing.MSOColor;
import com.tf.drawing.OptManager;
import com.tf.drawing.RectangularBounds;
import com.tf.drawing.TextFormat;
import com.tf.drawing.filter.DFUtil;
import com.tf.drawing.filter.MAtom;
import com.tf.drawing.filter.MContainer;
import com.tf.drawing.filter.MsoIntegerArray;
import com.tf.drawing.filter.record.MsofbtExOPT;
import com.tf.drawing.filter.record.MsofbtOPT;
import com.tf.drawing.filter.record.MsofbtSp;
import com.tf.drawing.filter.record.MsofbtSpgr;
import com.tf.drawing.openxml.drawingml.defaultImpl.DrawingMLMSOColor;
import com.tf.drawing.openxml.drawingml.defaultImpl.im.picture.context.FillFormatContext;
import com.tf.show.ShowSystemProperties;
import com.tf.show.doc.ShowDoc;
import com.tf.show.doc.Slide;
import com.tf.show.doc.drawingmodel.ShowAutoShape;
import com.tf.show.doc.drawingmodel.ShowClientTextbox;
import com.tf.show.doc.table.ShowTableShape;
import com.tf.show.doc.table.TableCell;
import com.tf.show.doc.table.TableCellProperties;
import com.tf.show.doc.table.TableElementList;
import com.tf.show.doc.table.TableGridColumn;
import com.tf.show.doc.table.TableLineProperties;
import com.tf.show.doc.table.TableProperties;
import com.tf.show.doc.table.TableRow;
import com.tf.show.doc.table.context.TableFillContext;
import com.tf.show.doc.table.context.TableLineContext;
import com.tf.show.doc.table.style.TableStyleContext;
import com.tf.show.doc.table.style.TableStyleElement;
import com.tf.show.doc.table.style.TableStyleHandler;
import com.tf.show.doc.table.style.template.DefaultTableStyle;
import com.tf.show.doc.table.style.template.theme.TableStyle_Theme1_Accent1;
import com.tf.show.doc.table.style.template.theme.TableStyle_Theme1_Accent2;
import com.tf.show.doc.table.style.template.theme.TableStyle_Theme1_Accent3;
import com.tf.show.doc.table.style.template.theme.TableStyle_Theme1_Accent4;
import com.tf.show.doc.table.style.template.theme.TableStyle_Theme1_Accent5;
import com.tf.show.doc.table.style.template.theme.TableStyle_Theme1_Accent6;
import com.tf.show.doc.table.style.template.theme.TableStyle_Theme2_Accent1;
import com.tf.show.doc.table.style.template.theme.TableStyle_Theme2_Accent2;
import com.tf.show.doc.table.style.template.theme.TableStyle_Theme2_Accent3;
import com.tf.show.doc.table.style.template.theme.TableStyle_Theme2_Accent4;
import com.tf.show.doc.table.style.template.theme.TableStyle_Theme2_Accent5;
import com.tf.show.doc.table.style.template.theme.TableStyle_Theme2_Accent6;
import com.tf.show.doc.table.type.STCompoundLine;
import com.tf.show.doc.table.type.STCoordinate;
import com.tf.show.doc.table.type.STTextAnchoringType;
import com.tf.show.doc.text.DefaultStyledDocument;
import com.tf.show.doc.text.TextDocumentUtilities;
import com.tf.show.filter.binary.record.OEPlaceholderAtom;
import com.tf.show.filter.binary.util.FilterUtilities;
import com.tf.show.util.PlaceholderUtil;
import com.tf.show.util.ShowDocUtil;
import com.tf.show.util.ShowUtil;
import com.tf.show.util.UnitConverter;
import com.seltatec.io.DocumentSession;

import java.awt.Color;
import java.awt.Insets;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;
import java.io.CharArrayWriter;

/**
 * A utility class help converting table to ppt record.
 */
public class TableRecordWriter {
    
    /**
     * Builds the shape record for each cell and line, and the bounds record of the table itself.
     */
    private ShowShapeConverter shapeConverter;
    
    /**
     * Source table. Its grid, rows, cell properties, table properties and resolved table style
     * drive every record produced here.
     */
    private ShowTableShape table;
    
    /**
     * Passed to each DFUtil.createRecord call so that new records belong to this session.
     */
    private DocumentSession documentSession;
    
    /** holds the table bounds */
    private Rectangle tableBounds;
    
    /** holds the width of columns */
    private Long[] widthList;
    
    /** holds the height of rows */
    private Long[] heightList;
    
    /** parent shape of generated shapes from table */
    private GroupShape parent;
    
    /**
     * Outer container returned by toBinaryRecord. It stays null until that method runs, and
     * createLineShape appends to it.
     */
    private MContainer spgrContainer;
    
    /**
     * Geometry has to be ready before any cell or border bounds are computed, so
     * generateTableBounds runs first. The group gets the table's container and later serves as the
     * container of every generated cell and line.
     */
    public TableRecordWriter(ShowShapeConverter shapeConverter, ShowTableShape table, DocumentSession session) {
        this.shapeConverter = shapeConverter;
        this.table = table;
        this.documentSession = session;
        
        generateTableBounds();
        
        parent = new GroupShape();
        parent.setContainer(table.getContainer());
    }
    
    /**
     * Keeps the x and y from ShowUtil.getBounds but replaces the width and height with the sums of
     * the rounded column widths and row heights, so the group extent matches the cell rectangles
     * exactly.
     */
    private void generateTableBounds() {
        tableBounds = ShowUtil.getBounds(table);
        
        TableElementList tgcList = table.getTableGrid().getGridColumnList();
        widthList = new Long[tgcList.size()];
        Long w = 0L;
        for(int i = 0 ; i< tgcList.size() ; i++) {
            // Integer division followed by multiplication drops the last decimal digit. For
            // example, a width of 9999 becomes 9990 and 2500 stays 2500.
            widthList[i] = ((TableGridColumn)tgcList.get(i)).getWidth().getValue().longValue()/10*10;
            w += widthList[i];
        }
        
        TableElementList rowList =  table.getTableRowList();
        heightList = new Long[rowList.size()];
        Long h = 0L;
        // With view values, a row height is the difference of two neighbouring entries of
        // getRowHeightList, so that list needs one more entry than there are rows. For example,
        // [0, 500, 1200] gives heights 500 and 700.
        boolean useViewValue = table.hasViewValue();
        Integer[] rowHeightList = table.getRowHeightList();
        for(int i = 0 ; i< rowList.size() ; i++) {
            Long height = (useViewValue ? 
            		Integer.valueOf(rowHeightList[i+1].intValue() - rowHeightList[i].intValue()).longValue() 
            		: ((TableRow)rowList.get(i)).getRowHeight().getValue())/10*10;
            // The minimum is applied after rounding: a raw 149 rounds to 140 and is then raised to
            // 150, and the raised value is the one added to the total height.
            if(height < 150) {// minimum row height
                height = 150L;
            }
            heightList[i] = height;
            h += height;
        }
        
        tableBounds.width = w.intValue();
        tableBounds.height = h.intValue();
    }
    
    /**
     * Returns table in binary format.
     * @return com.tf.drawing.filter.MContainer
     */
    public MContainer toBinaryRecord() {
        // Assigning the field here is what lets createLineShape, called later from the border
        // helpers, append border records to the same container.
        spgrContainer = (MContainer)DFUtil.createRecord(61443, documentSession);
        
        MContainer shapeContainer = (MContainer)DFUtil.createRecord(61444, documentSession);
        
        // The anchor is the rounded table rectangle converted with logToPpt. The right and bottom
        // corners are x + width and y + height, so they use the summed widths and heights rather
        // than the raw bounds.
        MsofbtSpgr spgr = (MsofbtSpgr)FilterUtilities.createRecord(61449);
        spgr.getHeader().setVerInstance(1);
        // spgr.x1,2,3,4 = group shape anchor
        spgr.x1 = UnitConverter.logToPpt(tableBounds.x);
        spgr.y1 = UnitConverter.logToPpt(tableBounds.y);
        spgr.x2 = UnitConverter.logToPpt(tableBounds.x + tableBounds.width);
        spgr.y2 = UnitConverter.logToPpt(tableBounds.y + tableBounds.height);
        shapeContainer.addChild(spgr);
        
        MsofbtSp sp = (MsofbtSp)DFUtil.createRecord(61450, documentSession);
        // The header shape reuses the table's own shape ID. The cells further down take new IDs
        // from the container counter.
        sp.spid = table.getShapeID();
        sp.grfPersistent = 513L;
        shapeContainer.addChild(sp);
        
        // create opt
        MsofbtOPT opt = (MsofbtOPT)DFUtil.createRecord(61451, documentSession);
        // The option record clears the lock-against-grouping flag, and its record length is then
        // fixed at 6.
        OptManager.setLockAgainstGroupingFlag(opt, false);
        opt.setRecordLength(6L);
        shapeContainer.addChild(opt);
        
        MsofbtExOPT exOPT = (MsofbtExOPT)(DFUtil.createRecord(61730, documentSession));
        // The extended option record carries a fixed value of 1 under 927 and, under 928, a
        // complex array of row heights.
        exOPT.setAttrValue(927, 1L);
        // ROW Heights...
        TableElementList rowList = table.getTableRowList();
        // These heights come straight from each row's getRowHeight, converted with logToPpt. They
        // do not use the rounded and clamped heightList, and they ignore view values.
        Integer[] rowHeights = new Integer[rowList.size()];
        for(int ri = 0 ; ri< rowHeights.length ; ri++) {
            int twips = ((TableRow)rowList.get(ri)).getRowHeight().getValue().intValue();
            int point = UnitConverter.logToPpt(twips);
            rowHeights[ri] = new Integer(point);
        }
        MsoIntegerArray rowHeightsA = new MsoIntegerArray(928, rowHeights);
        exOPT.setComplexValue(928, rowHeightsA);
        // After the array is stored as the complex value of 928, the simple value of that
        // attribute is set to the array's byte length.
        exOPT.setAttrValue(928, rowHeightsA.getByteLength(), true, true);
        shapeContainer.addChild(exOPT);
        
        shapeContainer.addChild(shapeConverter.createBounds(table));
        
        // Placeholder records are written only when the table resolves to a parent shape. The
        // placeholder ID is 21 when the parent's placeholder type is 11, and 19 otherwise.
        if(table.getResolveParent() != null) {
            MContainer cp = (MContainer)FilterUtilities.createRecord(61457);
            IShape parent = table.getResolveParent();
            int phType = PlaceholderUtil.getPlaceholderType(parent);
            OEPlaceholderAtom placeholderAtom = (OEPlaceholderAtom)FilterUtilities.createRecord(3011);
            placeholderAtom.placeholderID = (phType == 11) ? 21 : 19;
            placeholderAtom.placementID = -1;
            placeholderAtom.placementID = 0;
            cp.addChild(placeholderAtom);
            
            // The shape-ID atom is added only when the parent's placeholder index is not -3. The
            // parent ID is written through DFUtil.writeSInt4 into a char buffer, each char is
            // copied into the int data array, and the record length equals the number of chars
            // written.
            if(PlaceholderUtil.getPlaceholderIndex(parent) != -3) {
                MAtom shapeIdAtom = (MAtom)FilterUtilities.createRecord(1055);
                CharArrayWriter caw = new CharArrayWriter();
                DFUtil.writeSInt4(caw, (int)parent.getShapeID());
                int[] iArr = new int[caw.size()];
                char[] cArr = caw.toCharArray();
                for(int i2 = 0 ; i2< caw.size() ; i2++) {
                    iArr[i2] = cArr[i2];
                }
                shapeIdAtom.data = iArr;
                shapeIdAtom.setRecordLength(caw.size());
                cp.addChild(shapeIdAtom);
            }
            shapeContainer.addChild(cp);
        }
        
        // The header shape container is added before any cell, so it is the first child of the
        // group.
        spgrContainer.addChild(shapeContainer);
        
        // create cell
        TableElementList rowList1 = table.getTableRowList();
        // Walks the grid in row-major order up to getRowSize by getColumnSize, so each row's cell
        // list must hold at least that many cells. Merge continuation cells are skipped, because
        // the origin cell's bounds already cover them.
        for(int row = 0 ; row < table.getRowSize().intValue() ; row++) {
            TableElementList cellList = ((TableRow)rowList1.get(row)).getTableCellList();
            for(int clm = 0 ; clm < table.getColumnSize().intValue() ; clm++) {
                TableCell cellElement = (TableCell)cellList.get(clm);
                if(cellElement.isHorizontalMerge() || cellElement.isVerticalMerge()) {
                    continue;
                }
                
                // Each cell is shape type 1 with a fresh ID from the container counter. It is
                // bound to the table's container here and moved to the group parent only after its
                // text and fill are set.
                ShowAutoShape cell = new ShowAutoShape(1);
                cell.setShapeID(table.getContainer().increaseLastShapeID());
                cell.setContainer(table.getContainer());

                // TABLE_CELL_TEXT_PROPERTIES
                TableCellProperties cellProperties = cellElement.getTableCellProperties(); 
                
                // Anchor mapping: Center gives 1, or 4 when anchorCenter is set; Bottom gives 2 or
                // 5; any other anchor gives 0 or 3. Both getAnchor and getAnchorCenter must be
                // non-null, because the switch and the unboxing dereference them.
                TextFormat textFormatContext = new TextFormat();
                STTextAnchoringType anchor = cellProperties.getAnchor();
                Boolean anchorCenter  = cellProperties.getAnchorCenter();
                
                switch (anchor) {
                    case Center:
                        textFormatContext.setAnchorType(anchorCenter.booleanValue() ? 4 : 1);
                        break;
                    case Bottom:
                        textFormatContext.setAnchorType(anchorCenter.booleanValue() ? 5 : 2);
                        break;
                    default:
                        textFormatContext.setAnchorType(anchorCenter.booleanValue() ? 3 : 0);
                        break;
                }
                
                int vFlowType = 0;
                // Maps the six vertical text directions to flow types 1 and 6 to 10. Horizontal
                // text and any unlisted direction use 0.
                switch(cellProperties.getTextDirection()) {
                    case EastAsianVertical:
                        vFlowType = 1;
                        break;
                    case Vertical:
                        vFlowType = 6;
                        break;
                    case Vertical270:
                        vFlowType = 7;
                        break;
                    case VerticalWordArtRighttoLeft:
                        vFlowType = 8;
                        break;
                    case MongolianVertical:
                        vFlowType = 9;
                        break;
                    case WordArtVertical:
                        vFlowType = 10;
                        break;
                    default:
                        vFlowType = 0;
                }
                textFormatContext.setFlowType(vFlowType);
                
                Insets margin = new Insets(0,0,0,0);
                
                // Left
                STCoordinate left = cellProperties.getLeftMargin();
                // A margin the cell leaves unset falls back to 144 (72*2) on the left and right
                // and to 72 on the top and bottom. A cell with no margins therefore gets
                // Insets(72, 144, 72, 144).
                if(left !=null) {
                    margin.left = left.getValue().intValue();
                } else {
                    margin.left = 72*2;
                }
                // Right
                STCoordinate right = cellProperties.getRightMargin();
                if(right !=null) {
                    margin.right = right.getValue().intValue();
                } else {
                    margin.right = 72*2;
                }
                // Top
                STCoordinate top = cellProperties.getTopMargin();
                if(top != null) {
                    margin.top = top.getValue().intValue();
                } else {
                    margin.top = 72;
                }
                // Bottom
                STCoordinate bottom = cellProperties.getBottomMargin();
                if(bottom != null) {
                    margin.bottom = bottom.getValue().intValue();
                } else {
                    margin.bottom = 72;
                }
                textFormatContext.setMargin(margin);
                
                cell.setTextFormat(textFormatContext);
                
                // The copied document is pointed at the new cell shape and given text type 4.
                // Missing attributes are then filled from the resolver before the copy is wrapped
                // in the client textbox.
                DefaultStyledDocument doc = cellElement.getTextBody().getDefaultStyledDocument().cloneDocument();
                doc.setShapeObject(cell);
                doc.setTextType(4);
                TextDocumentUtilities.setUndefinedAttributeFromResolver(doc);
                
                ShowClientTextbox clientTextbox = new ShowClientTextbox(doc);
                cell.setClientTextbox(clientTextbox);
                
                // create fill properties
                FillFormat fp = null;
                // A cell without a fill context leaves fp null, so no fill format is set on the
                // shape.
                TableFillContext cellProperties2 = cellProperties.getFillContext();
                if(cellProperties2 != null) {
                    if (cellProperties2.fillType == TableFillContext.FillType.TableStyleFill) {
                        // retrieve background color from table style
                        TableStyleContext styleContext = getTableStyleContext(table, row, clm);
                        // In the style-fill branch the cell always ends up with a solid fill: the
                        // style colour if one resolves, otherwise white.
                        TableProperties tableProperties = table.getTableProperties();
                        Color bgColor = null;
                        // Precedence groups this as (Theme1 and not row 0 and first-row flag) or
                        // Theme2. For example, with a Theme1 style and a header row, row 2 takes
                        // the theme background fill, while row 0 uses the cell's style context.
                        // That branch expects getTableBackgroundEffect to return a fill, because
                        // its fill type is read directly.
                        if ((isTheme1Style() && !isFirstRow(row) && table.getTableProperties().isFirstRow() ||
                                isTheme2Style())) {
                            TableFillContext tf = getTableBackgroundEffect(TableStyleHandler.getTableStyle(table));
                            MSOColor color = null;
                            switch (tf.fillType) {
                                case GradientFill: {
                                    color = tf.gradientFillContext.gradientColors[1].c;
                                    break;
                                }
                                default : {
                                    color = tf.firstColor;
                                }
                            }
                            bgColor = color.toRGBColor(table);
                        } else {
                            bgColor = styleContext.getBackgroundColor(table);
                        }
                        
                        if (bgColor == null) {
                            // get the corresponding background color
                            DefaultTableStyle dts = TableStyleHandler.getTableStyle(table);
                            // This fallback runs when no colour was found. Banded rows take
                            // precedence over banded columns, and a table with neither keeps the
                            // styleContext chosen above.
                            if (tableProperties.isBandedRows()) {
                                // With a header row, odd rows take Band 1 and even rows take Band
                                // 2; without one, the parity flips. For example, a header row plus
                                // banded rows puts row 3 in Band_1_Horizontal and row 2 in
                                // Band_2_Horizontal. When the last-row flag is set, the final row
                                // falls to Whole_Table.
                                if (row % 2 == (tableProperties.isFirstRow() ? 1 : 0) && 
                                        (!tableProperties.isLastRow() || row != (table.getRowSize().intValue() - 1))) {
                                    // Band1Horizontal
                                    styleContext = dts.getTableStyleContext(TableStyleElement.Band_1_Horizontal);
                                } else if (row % 2 == (tableProperties.isFirstRow() ? 0 : 1) && 
                                        (!tableProperties.isLastRow() || row != (table.getRowSize().intValue() - 1))) {
                                    // Band2Horizontal
                                    styleContext = dts.getTableStyleContext(TableStyleElement.Band_2_Horizontal);
                                } else {
                                    // WholeTable
                                    styleContext = dts.getTableStyleContext(TableStyleElement.Whole_Table);
                                }
                            } else if (tableProperties.isBandedColumns()) {
                                // Same parity rule for columns, keyed on the first-column flag,
                                // with the last column falling to Whole_Table when the last-column
                                // flag is set.
                                if (clm % 2 == (tableProperties.isFirstColumn() ? 1 : 0) && 
                                        (!tableProperties.isLastColumn() || clm != (table.getColumnSize().intValue() - 1))) {
                                    // Band1Vertical
                                    styleContext = dts.getTableStyleContext(TableStyleElement.Band_1_Vertical);
                                } else if (clm % 2 == (tableProperties.isFirstColumn() ? 0 : 1) && 
                                        (!tableProperties.isLastColumn() || clm != (table.getColumnSize().intValue() - 1))) {
                                    // Band2Vertical
                                    styleContext = dts.getTableStyleContext(TableStyleElement.Band_2_Vertical);
                                } else {
                                    styleContext = dts.getTableStyleContext(TableStyleElement.Whole_Table);
                                }
                            }
                            // Guards against the style defining no context for the chosen band
                            // element.
                            if (styleContext == null) {
                                styleContext = dts.getTableStyleContext(TableStyleElement.Whole_Table);
                            }
                            
                            bgColor = styleContext.getBackgroundColor(table);
                        }
                        // The alpha is read from whichever styleContext was assigned last, so it
                        // can come from a band or Whole_Table context rather than from the context
                        // that supplied the colour.
                        TableFillContext tf = new TableFillContext();
                        tf.fillType = TableFillContext.FillType.SolidFill;
                        if (bgColor != null) {
                            tf.firstColor = new MSOColor(bgColor);
                            // alpha
                            Integer alpha = styleContext.getAlpha();
                            if (alpha  != null) {
                                // Theme1 styles darken each channel by 20 instead of applying
                                // alpha. For example, (200, 150, 100) becomes (180, 130, 80).
                                // Theme2 styles use a fixed alpha of 200, and any other style uses
                                // the alpha from the style context.
                                if (isTheme1Style()) {
                                    // slightly change color
                                    Color nc = tf.firstColor.toRGBColor(table);
                                    int r = nc.getRed() - 20;
                                    int g = nc.getGreen() - 20;
                                    int b = nc.getBlue() - 20;
                                    
                                    tf.firstColor = new MSOColor(new Color(r, g, b));
                                } else if (isTheme2Style()) {
                                    // set alpha
                                    tf.setAlpha(200);
                                } else {
                                    // set alpha
                                    tf.setAlpha(alpha.intValue());
                                }
                            }
                        } else {
                            tf.firstColor = MSOColor.WHITE;
                        }
                        fp = TableFillContext.fillContextToFillFormat(tf);
                    } else {
                        fp = TableFillContext.fillContextToFillFormat(cellProperties2);
                    }
                }
                if(fp != null) {
                    cell.setFillFormat(fp);
                }

                // Cells are reparented to the group before conversion. Their bounds include any
                // row and column span.
                cell.setContainer(parent);
                // setBounds
                cell.setBounds(createCellBounds(row, clm));
                // After conversion, the shape record's persistent flags are overwritten with 2562,
                // and option 511 is removed and then set again to 524288.
                MContainer cellR = shapeConverter.createShape(cell);
                ((MsofbtSp)cellR.searchRecord(61450)).grfPersistent = 2562L;
                
                MsofbtOPT optR = (MsofbtOPT)cellR.searchRecord(61451);
                // replace the fill style boolean properties
                optR.removeAttrValue(511);
                optR.setAttrValue(511, 524288L);
                
                spgrContainer.addChild(cellR);
            }
        }
        
        // Borders are generated after all cells, so every line record follows the cell records in
        // the group. Top and bottom lines come first, then left and right, then diagonals.
        createTopBottomBorders();
        createLeftRightBorders();
        createExtraBorders();
        
        
        return spgrContainer;
    }
    
    /**
     * Creates a bounds of a cell.
     * @param row int
     * @param column int
     * @return com.tf.drawing.RectangularBounds
     */
    private RectangularBounds createCellBounds(int row, int column) {
        // x is the table x plus the widths of the columns before this one, and y is built the same
        // way from the row heights. For example, with widths [1000, 2000] and tableBounds.x = 500,
        // column 1 gets x = 1500 and w = 2000.
        int x = this.tableBounds.x;
        int y = this.tableBounds.y;
        for(int i = 0 ; i< row ; i++) {
            y += this.heightList[i];
        }
        int h = this.heightList[row].intValue();
        for(int j = 0 ; j< column ; j++) {
            x+= this.widthList[j];
        }
        int w = this.widthList[column].intValue();
        
        TableElementList rowList = this.table.getTableRowList();
        TableRow tr = (TableRow)rowList.get(row);
        TableCell tc = tr.getTableCellList().get(column);
        
        // A row span adds at least the next row's height, because the body of the do-while runs
        // before the test. It keeps adding while the following rows are vertical-merge
        // continuations in this column; the loop goes by merge flags, not by the span count. For
        // example, row 0 with span 2 and row 1 merged gives h = heightList[0] + heightList[1].
        if(tc.getRowSpan().intValue() > 1) {// Span Value
            int ri = row+1;
            do {
                h += this.heightList[ri];
                ri++;
            } while(ri < this.table.getRowSize().intValue() &&
                    (((TableRow)rowList.get(ri)).getTableCellList().get(column)).isVerticalMerge());
        }
        // Grid spans grow the width the same way, adding the next column and then any following
        // horizontal-merge cells in the same row.
        if(tc.getGridSpan().intValue() > 1) {
            int ci = column+1;
            do {
                w += this.widthList[ci];
                ci++;
            } while(ci < this.table.getColumnSize().intValue() && 
                    (((TableRow)rowList.get(row)).getTableCellList().get(ci)).isHorizontalMerge());
        }
        Rectangle r = new Rectangle(x, y, w, h);
        return new RectangularBounds(r);
    }
    
    /**
     * Returns the table style context matched to the given row and column.
     * @param table
     * @param rowIndex row index
     * @param columnIndex column index
     * @return the table style context
     */
    private TableStyleContext getTableStyleContext(ShowTableShape table, int rowIndex, int columnIndex) {
        TableStyleContext styleContext = null;
        
        TableProperties tableProperties = table.getTableProperties();
        DefaultTableStyle dts = TableStyleHandler.getTableStyle(table);
        
        // The first or last column is checked first, and a first or last row overrides it because
        // it is assigned afterwards. Banding applies only when none of these four matched, and
        // Whole_Table is the final fallback.
        if (tableProperties.isFirstColumn() && columnIndex == 0) {
            styleContext = dts.getTableStyleContext(TableStyleElement.First_Colume); //fill color of first colume
        } else if (tableProperties.isLastColumn() && table.getColumnSize().intValue() - 1 == columnIndex) {
            styleContext = dts.getTableStyleContext(TableStyleElement.Last_Colume); //fill color of last colume
        }
        if (tableProperties.isFirstRow() && isFirstRow(rowIndex)) {
            styleContext = dts.getTableStyleContext(TableStyleElement.First_Row); //fill color of first row
        } else if (tableProperties.isLastRow() && table.getRowSize().intValue() - 1 == rowIndex) {
            styleContext = dts.getTableStyleContext(TableStyleElement.Last_Row); //fill color of last row
        }
        
        if (styleContext == null) {
            // Banded rows win over banded columns. Without a header row, the index is shifted by
            // one so that row 0 is treated as odd. For example, with no header, row 0 becomes 1,
            // which is odd, so it takes Band_1_Horizontal; row 1 becomes 2 and takes
            // Band_2_Horizontal.
            if (tableProperties.isBandedRows()) {
                TableStyleElement styleElement = null;
                styleElement = TableStyleElement.Band_1_Horizontal;    // 1st
                rowIndex = (tableProperties.isFirstRow() ? rowIndex : rowIndex + 1);
                if (rowIndex % 2 == 0) {
                    styleElement = TableStyleElement.Band_2_Horizontal;    //2nd
                }
                styleContext = dts.getTableStyleContext(styleElement);
            } else if (tableProperties.isBandedColumns()) {
                TableStyleElement styleElement = null;
                styleElement = TableStyleElement.Band_1_Vertical;    // 1st
                columnIndex = (tableProperties.isFirstColumn() ? columnIndex : columnIndex + 1);
                if (columnIndex % 2 == 0) {
                    styleElement = TableStyleElement.Band_2_Vertical;    //2nd
                }
                styleContext = dts.getTableStyleContext(styleElement);
            }
            // When rows and columns are both banded, a column whose shifted index is odd replaces
            // the row band with Band_1_Vertical. Without a first column, column 0 becomes 1 and
            // takes Band_1_Vertical. This shift runs only here, because the column shift in the
            // else-if branch was skipped.
            if (tableProperties.isBandedRows() && tableProperties.isBandedColumns()) {
                columnIndex = (tableProperties.isFirstColumn() ? columnIndex : columnIndex + 1);
                if (columnIndex % 2 == 1) {
                    styleContext = dts.getTableStyleContext(TableStyleElement.Band_1_Vertical);
                }
            }
        }
        
        /*
         *   WholeTable => default
         */
        if (styleContext == null) {
            styleContext = dts.getTableStyleContext(TableStyleElement.Whole_Table);
        }
        return styleContext;
    }
    
    /**
     * Returns true if the first row of the array.
     * @param row
     * @return true if the first row of the array otherwise false
     */
    private static boolean isFirstRow(int row) {
        // Row 0 counts as the first row.
        return row == 0;
    }
    
    /**
     * Requires the table's container to be a Slide whose drawing group container is a ShowDoc,
     * because both casts are unchecked. Returns null when the style has no background fill
     * reference or when the theme has no fill for it.
     */
    private TableFillContext getTableBackgroundEffect(DefaultTableStyle defaultTableStyle) {
        ShowDoc doc = (ShowDoc)((Slide)table.getContainer()).getDrawingGroupContainer();
        FillFormatContext fillFormatContext = null;
        TableFillContext tableFillEffects = null;
        Integer fillID = defaultTableStyle.getBackgroundFillRef();
        if (fillID != null) {
            fillFormatContext = ShowDocUtil.getFillStyleFromTheme(doc, (Slide)table.getContainer(), fillID);
            if (fillFormatContext != null) {
                MSOColor bgColor = defaultTableStyle.getBackgroundFillColor();
                if (bgColor != null) {
                    GradientColorElement[] grads = fillFormatContext.gradClrs;
                    // When the style supplies a background colour, each gradient stop in the theme
                    // fill is replaced by that colour at the same position. A DrawingML stop keeps
                    // its colour operation, so the theme's tint and shade apply to the style
                    // colour.
                    for(int i = 0; i < grads.length; i++) {
                        MSOColor c = grads[i].c;
                        MSOColor nc = null;
                        if (c instanceof DrawingMLMSOColor) {
                            nc = new DrawingMLMSOColor(bgColor);
                            ((DrawingMLMSOColor)nc).setColorOperation(((DrawingMLMSOColor)c).getColorOperation());
                        } else {
                            nc = new DrawingMLMSOColor(bgColor);
                        }
                        
                        grads[i] = new GradientColorElement(nc, grads[i].pos);
                    }
                    
                }
                
                // The result is built from the modified fill format, so it reflects the
                // substituted stop colours.
                FillFormat ff = fillFormatContext.getResultFillFormat();
                tableFillEffects = TableFillContext.fillFormatToFillContext(ff);
            }
        }

        return tableFillEffects;
    }
    
    /**
     * True only when the resolved style is an instance of one of the six Theme2 accent classes.
     * Each call fetches the style again through TableStyleHandler.
     */
    private boolean isTheme2Style() {
        boolean th2 = false;
        DefaultTableStyle dts = TableStyleHandler.getTableStyle(table);
        if(dts instanceof TableStyle_Theme2_Accent1) {
            th2 = true;
        } else if(dts instanceof TableStyle_Theme2_Accent2) {
            th2 = true;
        } else if(dts instanceof TableStyle_Theme2_Accent3) {
            th2 = true;
        } else if(dts instanceof TableStyle_Theme2_Accent4) {
            th2 = true;
        } else if(dts instanceof TableStyle_Theme2_Accent5) {
            th2 = true;
        } else if(dts instanceof TableStyle_Theme2_Accent6) {
            th2 = true;
        }
        return th2;
    }
    
    /**
     * Same test as isTheme2Style, for the six Theme1 accent classes.
     */
    private boolean isTheme1Style() {
        boolean th1 = false;
        DefaultTableStyle dts = TableStyleHandler.getTableStyle(table);
        if(dts instanceof TableStyle_Theme1_Accent1) {
            th1 = true;
        } else if(dts instanceof TableStyle_Theme1_Accent2) {
            th1 = true;
        } else if(dts instanceof TableStyle_Theme1_Accent3) {
            th1 = true;   // 3
        } else if(dts instanceof TableStyle_Theme1_Accent4) {
            th1 = true;   // 4
        } else if(dts instanceof TableStyle_Theme1_Accent5) {
            th1 = true;   // 5
        } else if(dts instanceof TableStyle_Theme1_Accent6) {
            th1 = true;   // 6
        }
        return th1;
    }

    /**
     * Creates only top and bottom border shapes.
     */
    private void createTopBottomBorders() {
        // TOP Border
        TableElementList rows = table.getTableRowList();
        // Along each row, neighbouring cells with equal line contexts are joined into one
        // rectangle, and one top line is drawn for each run. For example, contexts A, A, B give
        // one line across cells 0 and 1 and one across cell 2. A null context never equals prevCL,
        // so null cells form single-cell runs, and createLineShape emits nothing for them.
        for(int row = 0 ; row < table.getRowSize().intValue() ; row++) {
            TableRow tr = (TableRow)rows.get(row);
            TableElementList cells = tr.getTableCellList();
            Rectangle r1 = null;
            TableLineContext prevCL = null;
            for(int cellIndex = 0 ; cellIndex  < table.getColumnSize().intValue() ; cellIndex ++) {
                TableCell tc1 = (TableCell)cells.get(cellIndex);
                TableLineContext cl = getTopLineContext(row, cellIndex, tc1);
                // Should not draw a top border, when TableCell == VMerge
                if(tc1.isVerticalMerge()) {
                    cl = null;
                }
                // A horizontal-merge continuation takes the top line of the nearest cell to its
                // left whose grid span is above 1. This applies in row 0, or when
                // TableCell.hasSameGridSpanValue holds. The backward scan has no lower bound, so
                // such a cell must exist to its left.
                if(tc1.isHorizontalMerge()) {
                    if((row == 0 || TableCell.hasSameGridSpanValue(table, row, cellIndex))) {
                        for(int index = cellIndex-1 ; ; index--) {
                            TableCell tc11 = (TableCell)cells.get(index);
                            if(tc11.getGridSpan().intValue() > 1) {
                                cl = getTopLineContext(row, index, tc11);
                                break;
                            }
                        }
                    }
                }
                
                // Each cell's own bounds are used, so continuation cells extend the run one grid
                // column at a time.
                if(cellIndex == 0) {
                    // create a rectangle
                    r1 = createCellBounds(row, cellIndex).getBounds();
                } else if(prevCL != null && prevCL.equals(cl)) {
                    // add a rectangle
                    r1.add(createCellBounds(row, cellIndex).getBounds());
                    // Keeps the run's first context object as prevCL, so later comparisons use the
                    // same reference that started the run.
                    cl = prevCL;
                } else {
                    // create a top border shape
                    createTopBorder(prevCL, r1);
                    // create a rectangle 
                    r1 = createCellBounds(row, cellIndex).getBounds();
                }
                
                // make sure to create a shape
                if(cellIndex == table.getColumnSize().intValue()-1) {
                    // The last column flushes the open run, which makes sure the final segment of
                    // each row is drawn.
                    createTopBorder(cl, r1);
                }
                
                prevCL = cl;
            }
            
            // BOTTOM Border
            if(row == table.getRowSize().intValue()-1) {
                // Bottom lines are built only for the last row. The context comes from the cell's
                // bottom border, then from the cell's style context, then from the Whole_Table
                // bottom border, and cells are joined into runs the same way as the top lines.
                Rectangle r = null;
                TableLineContext prevBL = null;
                for(int cellIndex = 0 ; cellIndex < table.getColumnSize().intValue() ; cellIndex++) {
                    TableCellProperties tcp = ((TableCell)cells.get(cellIndex)).getTableCellProperties();
                    TableLineProperties blp = tcp.getBottomBorderLineProperties();
                    TableLineContext lineContext = null;
                    if (blp != null) {
                        lineContext = blp.getLineContext();
                    } else {
                        TableStyleContext tsc = getTableStyleContext(table, row, cellIndex);
                        if (tsc != null) {
                            lineContext = tsc.getLineContext(TableStyleContext.TableStyleBorderType.BottomBorder);
                        }
                        if (lineContext == null) {
                            DefaultTableStyle dts = TableStyleHandler.getTableStyle(table);
                            tsc = dts.getTableStyleContext(TableStyleElement.Whole_Table);
                            
                            lineContext = tsc.getLineContext(TableStyleContext.TableStyleBorderType.BottomBorder);
                        }
                        
                    }

                    if(cellIndex == 0) {
                        r = createCellBounds(row, cellIndex).getBounds();
                    } else if(prevBL != null && prevBL.equals(lineContext)) {
                        r.add(createCellBounds(row, cellIndex).getBounds());
                        lineContext = prevBL;
                    } else {
                        createBottomBorder(prevBL, r);
                        r = createCellBounds(row, cellIndex).getBounds();
                    }
                    if(cellIndex == table.getColumnSize().intValue()-1) {
                        createBottomBorder(lineContext, r);
                    }
                    prevBL = lineContext;
                }
            }
        }
    }
    
    /**
     * Creates left and right border shapes
     */
    private void createLeftRightBorders() {
        // LEFT Border
        TableElementList rows = table.getTableRowList();
        // Mirrors the top-border pass down each column. Cells stacked with equal left contexts
        // form one rectangle, and one left line is drawn for each run, flushed at the last row.
        for(int clm = 0 ; clm < table.getColumnSize().intValue() ; clm++) {
            Rectangle2D r = null;
            TableLineContext prevLL = null;
            for(int row = 0 ; row < table.getRowSize().intValue() ; row++) {
                TableCell tc = ((TableRow)rows.get(row)).getTableCellList().get(clm);
                // A horizontal-merge continuation gets a null left line, because its left edge
                // lies inside the merged cell.
                TableLineContext ll = getLeftLineContext(row, clm, tc);
                // Should not draw a left border, when TableCell == hMerge
                if(tc.isHorizontalMerge()) {
                    ll = null;
                }
                if(tc.isVerticalMerge()) {
                    if((clm == 0 || TableCell.hasSameRowSpanValue(table, row, clm))) {
                        // The vertical-merge walk checks the cell to the left, or column 0 when clm
                        // is 0, and reads its line context with that same column index.
                        for(int index = row-1 ; ; index--) {
                            int column = (clm == 0 ? 0 : clm-1);
                            TableCell tc11 = table.getTableRowList().get(index).getTableCellList().get(column);
                            if(tc11.getRowSpan().intValue() > 1) {
                                ll = getLeftLineContext(index, column, tc11);
                                break;
                            }
                        }
                    }
                }
                
                if(row == 0) {
                    // create a rectangle
                    r = createCellBounds(row, clm).getBounds();
                } else if(prevLL != null && prevLL.equals(ll)) {
                    // add a rectangle
                    r.add(createCellBounds(row, clm).getBounds());
                    // Keeps the run's original context object so that later equals checks compare
                    // against it.
                    ll = prevLL;
                } else {
                    // create a left border shape
                    createLeftBorder(prevLL, r);
                    // create a rectangle 
                    r = createCellBounds(row, clm).getBounds();
                }
                
                // make sure to create a shape
                if(row == table.getRowSize().intValue()-1) {
                    createLeftBorder(ll, r);
                }
                
                prevLL = ll;
            }
        }
        // RIGHT Border
        for(int clm = 0 ; clm < table.getColumnSize().intValue() ; clm++) {
            // Only the last column builds right lines. Its context fallback follows the
            // bottom-border pass: the cell's right border, then its style context, then
            // Whole_Table.
            if(clm == table.getColumnSize().intValue()-1) {
                Rectangle2D r = null;
                TableLineContext prevRL = null;
                for(int row = 0 ; row < table.getRowSize().intValue() ; row++) {
                    TableCellProperties tcp = (((TableRow)rows.get(row)).getTableCellList().get(clm)).getTableCellProperties();
                    TableLineProperties rlp = tcp.getRightBorderLineProperties();
                    TableLineContext lineContext = null;
                    if (rlp != null) {
                        lineContext = rlp.getLineContext();
                    } else {
                        TableStyleContext tsc = getTableStyleContext(table, row, clm);
                        if (tsc != null) {
                            lineContext = tsc.getLineContext(TableStyleContext.TableStyleBorderType.RightBorder);
                        }
                        if (lineContext == null) {
                            DefaultTableStyle dts = TableStyleHandler.getTableStyle(table);
                            tsc = dts.getTableStyleContext(TableStyleElement.Whole_Table);
                            
                            lineContext = tsc.getLineContext(TableStyleContext.TableStyleBorderType.RightBorder);
                        }
                    }

                    if(row == 0) {
                        r = createCellBounds(row, clm).getBounds();
                    } else if(prevRL != null && prevRL.equals(lineContext)) {
                        r.add(createCellBounds(row, clm).getBounds());
                        lineContext = prevRL;
                    } else {
                        createRightBorder(prevRL, r);
                        r = createCellBounds(row, clm).getBounds();
                    }
                    if(row == table.getRowSize().intValue()-1) {
                        createRightBorder(lineContext, r);
                    }
                    prevRL = lineContext;
                }
            }
        }
    }
    
    /**
     * Creates diagonal border shapes if exist.
     */
    private void createExtraBorders() {
        TableElementList rowList = table.getTableRowList();
        for(int row = 0 ; row < table.getRowSize().intValue() ; row++) {
            TableRow tr = (TableRow)rowList.get(row);
            TableElementList cells = tr.getTableCellList();
            // Diagonals are drawn only on cells that start a merge region, across the full spanned
            // bounds returned by createCellBounds.
            for(int cellIndex = 0 ; cellIndex  < table.getColumnSize().intValue() ; cellIndex ++) {
                TableCell tc = (TableCell)cells.get(cellIndex);
                if(tc.isHorizontalMerge() || tc.isVerticalMerge()) {
                    continue;
                }
                
                // create border
                TableCellProperties tcp = tc.getTableCellProperties();
                TableLineProperties tlp1 = tcp.getTopLefttoBottomRightBorderLineProperties();
                
                if(tlp1 != null && tlp1.getLineContext() != null) {
                    RectangularBounds cellBounds = createCellBounds(row, cellIndex);
                    double x1 = cellBounds.getX();
                    double y1 = cellBounds.getY();
                    double x2 = cellBounds.getX() + cellBounds.getWidth();
                    double y2 = cellBounds.getY() + cellBounds.getHeight();
                    
                    // The top-left to bottom-right diagonal runs from the top-left corner to the
                    // bottom-right corner of the cell and needs no flip.
                    Shape line = new Line2D.Double(x1, y1, x2, y2);
                    createLineShape(tlp1.getLineContext(), line, false);
                }
                TableLineProperties tlp2 = tcp.getBottomLefttoTopRightBorderLineProperties();
                if(tlp2 != null && tlp2.getLineContext() != null) {
                    RectangularBounds cellBounds = createCellBounds(row, cellIndex);
                    double x1 = cellBounds.getX();
                    double y1 = cellBounds.getY() + cellBounds.getHeight();
                    double x2 = cellBounds.getX() + cellBounds.getWidth();
                    double y2 = cellBounds.getY();
                    
                    // createLineShape keeps only the line's bounding box, which loses its
                    // direction. The bottom-left to top-right diagonal is therefore marked with
                    // flipV on the shape record.
                    Shape line = new Line2D.Double(x1, y1, x2, y2);// by vertical flipping
                    createLineShape(tlp2.getLineContext(), line, true);
                }
            }
        }
    }

    /**
     * Creates a top border shape.
     * @param lineContext com.tf.show.doc.table.context.TableLineContext
     * @param bounds java.awt.Rectangle
     */
    private void createTopBorder(TableLineContext lineContext, Rectangle bounds) {
        // Zero-height line along the top edge, spanning the run's full width.
        Shape line = new Line2D.Double(bounds.getX(), bounds.getY(), bounds.getX() + bounds.getWidth(), bounds.getY());
        createLineShape(lineContext, line, false);
    }
    
    /**
     * Returns a top line context of a cell.
     * @param row int
     * @param cellIndex int
     * @param cell com.tf.show.doc.table.TableCell
     * @return com.tf.show.doc.table.context.TableLineContext
     */
    private TableLineContext getTopLineContext(int row, int cellIndex, TableCell cell) {
        // Resolution order: the cell's own top border, then the bottom border of the cell above,
        // then the table style. A line found in either border property skips the style lookup
        // entirely.
        TableCellProperties cellProperties = cell.getTableCellProperties(); 
        TableLineProperties lineProperties = cellProperties.getTopBorderLineProperties();
        // [WARN] This approach doesn't guarantee that the mid. border includes the smallest border weight/size. 
        if(lineProperties == null && row > 0) {
            // retrieve from above cell
            lineProperties = table.getTableRowList().get(row-1).getTableCellList().get(cellIndex).getTableCellProperties()
            .getBottomBorderLineProperties();
        }
        TableLineContext lineContext = null;
        if (lineProperties != null) {
            lineContext = lineProperties.getLineContext();
        } else {
            DefaultTableStyle dts = TableStyleHandler.getTableStyle(table);
            TableProperties tableProperties = table.getTableProperties();
            
            TableStyleContext tsc = null;
            // In the style path, columns 0 and 1 use First_Colume when that flag is set, and the
            // last column uses Last_Colume. Rows 0 and 1 with a header row, or the last row with
            // its flag set, replace that choice and mark the cell handled.
            if (((cellIndex <= 1 && tableProperties.isFirstColumn())) &&
                    tableProperties.isFirstColumn()) {
                tsc = dts.getTableStyleContext(TableStyleElement.First_Colume);
            } else if (cellIndex == table.getColumnSize().intValue()-1 &&
                    tableProperties.isLastColumn()) {
                tsc = dts.getTableStyleContext(TableStyleElement.Last_Colume);
            }
            
            boolean handled = false;
            if (row <= 1 && tableProperties.isFirstRow()) {
                handled = true;
                tsc = dts.getTableStyleContext(TableStyleElement.First_Row);
            } else if (row == table.getRowSize().intValue() - 1 &&
                    tableProperties.isLastRow()) {
                handled = true;
                tsc = dts.getTableStyleContext(TableStyleElement.Last_Row);
            }
            // Band parity for top lines: with a header row the index is shifted up by one. Even
            // indexes take Band 1 and odd take Band 2. For example, a header plus row 2 gives
            // bandRow 3, which is odd, so Band_2_Horizontal.
            if (!handled && tableProperties.isBandedRows()) {
                TableStyleElement styleElement = null;
                int bandRow = (tableProperties.isFirstRow() ? row + 1: row);
                if (bandRow % 2 == 0) {
                    styleElement = TableStyleElement.Band_1_Horizontal;    // 1st
                } else {
                    styleElement = TableStyleElement.Band_2_Horizontal;    // 2nd
                    tsc = dts.getTableStyleContext(styleElement);
                    // If the style defines no Band 2 context, odd rows fall back to Band 1.
                    if (tsc == null) {
                        styleElement = TableStyleElement.Band_1_Horizontal;    // fall back to use
                    }
                }
                tsc = dts.getTableStyleContext(styleElement);
            }
            
            if (tsc != null) {
                // Row 1 under a header row draws the header's bottom border as its top line, the
                // edge shared with row 0.
                if (row == 1 && tableProperties.isFirstRow()) {
                    lineContext = tsc.getLineContext(TableStyleContext.TableStyleBorderType.BottomBorder);
                } else {
                    lineContext = tsc.getLineContext(TableStyleContext.TableStyleBorderType.TopBorder);
                }
            }
            
            // Without a style line, row 0 uses the Whole_Table top border. Other rows use the
            // Whole_Table inside horizontal border, or stay null when the style has none.
            if (row == 0) {
                if (lineContext == null) {
                    // Whole_Table
                    tsc = dts.getTableStyleContext(TableStyleElement.Whole_Table);
                    lineContext = tsc.getLineContext(TableStyleContext.TableStyleBorderType.TopBorder);
                }
            } else {
                if (lineContext == null) {
                    tsc = dts.getTableStyleContext(TableStyleElement.Whole_Table);
                    if (tsc != null &&
                            tsc.getLineContext(TableStyleContext.TableStyleBorderType.InsideHorizontalBorder) != null) {
                        lineContext = tsc.getLineContext(TableStyleContext.TableStyleBorderType.InsideHorizontalBorder);
                    }
                }
            }
            
            if (isTheme2Style()) {
                // Theme2 styles leave these corner cells without a top line. The early return also
                // skips the vertical-merge check below.
                if (tableProperties.isFirstRow() && 
                        tableProperties.isLastColumn() && row == 1 && cellIndex == table.getColumnSize().intValue() - 1) {
                    lineContext = null; //first row
                    return lineContext;
                }
                if(tableProperties.isLastRow()) { 
                    if (tableProperties.isFirstColumn() && 
                            row == table.getRowSize().intValue() - 1 && cellIndex == 0) {
                        lineContext = null; //left row
                        return lineContext;
                    }
                    if (tableProperties.isLastColumn() &&
                            row == table.getRowSize().intValue() - 1 && table.getColumnSize().intValue() - 1 == cellIndex) {
                        lineContext = null; //right row
                        return lineContext;
                    }
                }
            }
        }
        // A vertical-merge continuation has its top line cleared unless table debugging is on, and
        // this applies even when the line came from border properties.
        if(!ShowSystemProperties.DEBUG_Table && cell.isVerticalMerge()) {
            lineContext = null;
        }
        return lineContext;
    }

    /**
     * Creates a bottom border shape.
     * @param lineContext com.tf.show.doc.table.context.TableLineContext
     * @param bounds java.awt.Rectangle
     */
    private void createBottomBorder(TableLineContext lineContext, Rectangle bounds) {
        // Zero-height line along the bottom edge (y + height).
        Shape line = new Line2D.Double(bounds.getX(), bounds.getY() + bounds.getHeight(), bounds.getX() + bounds.getWidth(), bounds.getY() + bounds.getHeight());
        createLineShape(lineContext, line, false);
    }

    /**
     * Creates a left border.
     * @param lineContext com.tf.show.doc.table.context.TableLineContext
     * @param bounds java.awt.geom.Rectangle2D
     */
    private void createLeftBorder(TableLineContext lineContext, Rectangle2D bounds) {
        // Zero-width line along the left edge of the run, from top to bottom.
        Shape line = new Line2D.Double(bounds.getX(), bounds.getY(), bounds.getX(), bounds.getY() + bounds.getHeight());
        createLineShape(lineContext, line, false);
    }

    /**
     * Returns a left line context of a cell.
     * @param row int
     * @param clm int
     * @param cell com.tf.show.doc.table.TableCell
     * @return com.tf.show.doc.table.context.TableLineContext
     */
    private TableLineContext getLeftLineContext(int row, int clm, TableCell cell) {
        // Resolution order: the cell's own left border, then the right border of the cell to its
        // left, then the table style. Unlike the top lookup, this method does not clear lines for
        // merged cells; the caller does that for horizontal merges.
        TableCellProperties cellProperties = cell.getTableCellProperties(); 
        TableLineProperties lineProperties = cellProperties.getLeftBorderLineProperties();
        // [WARN] This approach doesn't guarantee that the mid. border includes the smallest border weight/size.
        if(lineProperties == null && clm > 0) {
            // retrieve from left cell
            lineProperties = table.getTableRowList().get(row).getTableCellList().get(clm-1).getTableCellProperties()
            .getRightBorderLineProperties();
        }
        TableLineContext lineContext = null;
        if (lineProperties != null) {
            lineContext = lineProperties.getLineContext();
        } else {
            DefaultTableStyle dts = TableStyleHandler.getTableStyle(table);
            TableProperties tableProperties = table.getTableProperties();
            // handled marks that a first or last column or row style already supplied a usable
            // line, which keeps the banding rules from overriding it.
            boolean handled = false;
            
            TableStyleContext tsc = null;
            // Columns 0 and 1 consult First_Colume when that flag is set. The cell counts as
            // handled if that style has a left border for column 0, or if it has a right border.
            if ((clm <= 1 && tableProperties.isFirstColumn())) {
                tsc = dts.getTableStyleContext(TableStyleElement.First_Colume);
                if (clm == 0 && tsc != null &&
                        tsc.getLineContext(TableStyleContext.TableStyleBorderType.LeftBorder) != null) {
                    handled = true;
                } else if (tsc != null &&
                        tsc.getLineContext(TableStyleContext.TableStyleBorderType.RightBorder) != null) {
                    handled = true;
                }
            } else if (clm == table.getColumnSize().intValue()-1 &&
                    tableProperties.isLastColumn()) {
                // The last column counts as handled only if Last_Colume defines a left border.
                tsc = dts.getTableStyleContext(TableStyleElement.Last_Colume);
                if (tsc != null &&
                        tsc.getLineContext(TableStyleContext.TableStyleBorderType.LeftBorder) != null) {
                    handled = true;
                }
            }
            // theme2 styles keep no first row border at the top right and second top cells
            boolean theme2Excluded = isTheme2Style() &&
                    (row == 0 && table.getColumnSize().intValue() - 1 == clm || row == 0 && clm == 1);
            // Row 0 with a header row switches to the First_Row style and always counts as
            // handled. The last row switches to Last_Row but counts as handled only if that style
            // has a left border.
            if (!theme2Excluded && row == 0 && tableProperties.isFirstRow()) {
                handled = true;
                tsc = dts.getTableStyleContext(TableStyleElement.First_Row);
            } else if (row == table.getRowSize().intValue() - 1 &&
                    tableProperties.isLastRow()) {
                tsc = dts.getTableStyleContext(TableStyleElement.Last_Row);
                if (tsc != null &&
                        tsc.getLineContext(TableStyleContext.TableStyleBorderType.LeftBorder) != null) {
                    handled = true;
                }
            }
            // With a first column, the column index is shifted up by one. Even indexes take Band 1
            // and odd take Band 2, and a style without Band 2 falls back to Band 1. For example, a
            // first column plus column 2 gives 3, which is odd, so Band_2_Vertical.
            if (!handled && tableProperties.isBandedColumns()) {
                TableStyleElement styleElement = null;
                int bandClm = (tableProperties.isFirstColumn() ? clm + 1: clm);
                if (bandClm % 2 == 0) {
                    styleElement = TableStyleElement.Band_1_Vertical;    //1st
                } else {
                    styleElement = TableStyleElement.Band_2_Vertical;    //2nd
                    tsc = dts.getTableStyleContext(styleElement);
                    if (tsc == null) {
                        styleElement = TableStyleElement.Band_1_Vertical;    // fall back to use
                    }
                }
                tsc = dts.getTableStyleContext(styleElement);
            }
            // When rows are also banded, this uses the opposite shift. For example, with a first
            // column, column 3 stays 3, which is odd, so Band_1_Vertical replaces the band chosen
            // above.
            if (!handled && tableProperties.isBandedRows() && tableProperties.isBandedColumns()) {
                if ((tableProperties.isFirstColumn() ? clm : clm + 1) % 2 == 1) {
                    tsc = dts.getTableStyleContext(TableStyleElement.Band_1_Vertical);
                }
            }
            
            if (tsc != null) {
                // Column 1 next to a first column draws the style's right border, the right edge
                // of column 0.
                if (clm == 1 && tableProperties.isFirstColumn()) {
                    lineContext = tsc.getLineContext(TableStyleContext.TableStyleBorderType.RightBorder);
                } else {
                    lineContext = tsc.getLineContext(TableStyleContext.TableStyleBorderType.LeftBorder);
                }
            }

            // Without a style line, column 0 uses the Whole_Table left border. Other columns use
            // the Whole_Table inside vertical border, or stay null when the style has none.
            if (clm == 0) {
                if (lineContext == null) {
                    // wholeTable
                    tsc = dts.getTableStyleContext(TableStyleElement.Whole_Table);
                    lineContext = tsc.getLineContext(TableStyleContext.TableStyleBorderType.LeftBorder);
                }
            } else {
                if (lineContext == null) {
                    TableStyleContext body = dts.getTableStyleContext(TableStyleElement.Whole_Table);
                    if (body != null &&
                            body.getLineContext(TableStyleContext.TableStyleBorderType.InsideVerticalBorder) != null) {
                        lineContext = body.getLineContext(TableStyleContext.TableStyleBorderType.InsideVerticalBorder);
                    }
                }
            }
        }
        return lineContext;
    }

    /**
     * Creates a right border shape.
     * @param lineContext com.tf.show.doc.table.context.TableLineContext
     * @param bounds java.awt.geom.Rectangle2D
     */
    private void createRightBorder(TableLineContext lineContext, Rectangle2D bounds) {
        // Zero-width line along the right edge (x + width), from top to bottom.
        Shape line = new Line2D.Double(bounds.getX() + bounds.getWidth(), bounds.getY(), bounds.getX() + bounds.getWidth(), bounds.getY() + bounds.getHeight());
        createLineShape(lineContext, line, false);
    }

    /**
     * Creates a line shape.
     * @param lineContext com.tf.show.doc.table.context.TableLineContext
     * @param bounds java.awt.Shape
     * @param flipV whether the line is flipped vertically
     */
    private void createLineShape(TableLineContext lineContext, Shape bounds, boolean flipV) {
        // Builds a shape of type 20 in the group. With a null context nothing is added to
        // spgrContainer, so a null border produces no record.
        ShowAutoShape line = new ShowAutoShape(20);
        line.setContainer(parent);
        LineFormat lineFormatContext = new LineFormat();

        if(lineContext != null) {
            TableLineContext border = lineContext;
            STCompoundLine compoundLine = border.compoundLine;
            // Compound mapping: single 0, double 1, thick-thin 2, thin-thick 3, thin-thick-thin 4.
            // Any other value keeps the LineFormat default.
            switch(compoundLine) {
                case DoubleLines: 
                    lineFormatContext.setCompoundStyle(1);
                    break;
                case SingleLine:
                    lineFormatContext.setCompoundStyle(0);
                    break;
                case ThickThinDoubleLines:
                    lineFormatContext.setCompoundStyle(2);
                    break;
                case ThinThickDoubleLines:
                    lineFormatContext.setCompoundStyle(3);
                    break;
                case ThinThickThinTripleLines:
                    lineFormatContext.setCompoundStyle(4);
                    break;
                default:
                    break;
            }
            // The dash style, width and colour are each resolved against the table, since a border
            // can take them from the table's theme or style.
            lineFormatContext.setDashStyle(border.lineDashVal.toDrawingConstantValue());
            lineFormatContext.setWidth(border.getLineWidth(table));
            Color color = border.getLineColor(table);
            lineFormatContext.setColor(new MSOColor(color));
            line.setLineFormat(lineFormatContext);

            // setBounds
            line.setBounds(new RectangularBounds(bounds.getBounds()));

            MContainer lineR = shapeConverter.createShape(line);
            // A flip set here is how the bottom-left to top-right diagonal recovers its direction,
            // which the bounding box alone cannot show.
            if(flipV) {
                ((MsofbtSp)lineR.searchRecord(61450)).setFlipV(true);
            }
            // When the resolved format is not stroked, option 511 is removed and set again to
            // 655360, and the record is still added.
            if(!lineFormatContext.isStroked()) {
                MsofbtOPT optR = (MsofbtOPT)lineR.searchRecord(61451);
                // replace the fill style boolean properties
                optR.removeAttrValue(511);
                optR.setAttrValue(511, 655360L);
            }
            
            spgrContainer.addChild(lineR);
        } else {
            // Only the local format is changed here. It is attached to no shape, and no record is
            // created.
            lineFormatContext.setStroked(false);
        }
    }
}
