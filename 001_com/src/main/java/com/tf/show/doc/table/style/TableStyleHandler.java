/*
 * Applies a table style's text styling to the cell documents of a table shape, and copies master
 * text styles into table cells. applyAllStyle styles every cell with the whole-table style, then
 * restyles the first and last rows and first and last columns that the table properties enable.
 * applyStyle flips one of those flags and restyles only the affected row or column. For a cell,
 * styling means optionally removing some direct attributes, pinning the bullet flag, and setting
 * each paragraph's logical style by indent level. applyMasterStyleToDoc separately copies
 * undefined paragraph and character attributes from the master's styles into cells of certain text
 * types.
 */
package com.tf.show.doc.table.style;

import com.tf.drawing.IShape;
import com.tf.drawing.IShapeList;
import com.tf.show.doc.IMasterTextStyle;
import com.tf.show.doc.Master;
import com.tf.show.doc.ShowDoc;
import com.tf.show.doc.table.ShowTableShape;
import com.tf.show.doc.table.TableCell;
import com.tf.show.doc.table.TableElementList;
import com.tf.show.doc.table.TableProperties;
import com.tf.show.doc.table.TableRow;
import com.tf.show.doc.table.style.factory.TableStyleList;
import com.tf.show.doc.table.style.template.DefaultTableStyle;
import com.tf.show.doc.text.AttributeSet;
import com.tf.show.doc.text.DefaultStyledDocument;
import com.tf.show.doc.text.Element;
import com.tf.show.doc.text.MasterStyleTextType;
import com.tf.show.doc.text.MutableAttributeSet;
import com.tf.show.doc.text.ShowStyleConstants;
import com.tf.show.doc.text.SimpleAttributeSet;
import com.tf.show.doc.text.Style;
import com.tf.show.doc.text.StyleContext;
import com.tf.show.doc.text.TextDocumentUtilities;

import java.util.ArrayList;
import java.util.Enumeration;

public final class TableStyleHandler {
    /**
     * Table options that applyStyle can toggle; only the four row and column options lead to text
     * restyling.
     */
    public static enum TableStyleType {
        First_Row,
        Last_Row,
        First_Column,
        Last_Column,
        Row_Banding,
        Column_Banding
    }

    private TableStyleHandler() {}

    /**
     * The document is reached through the table's container, which must belong to a ShowDoc; the
     * document's style list picks the style for this table.
     */
    public static DefaultTableStyle getTableStyle(ShowTableShape tableShape) {
        ShowDoc document = (ShowDoc) tableShape.getContainer().getDrawingGroupContainer();
        TableStyleList styleList = document.getTableStyleList();

        return styleList.getTableStyle(tableShape);
    }

    /**
     * The order matters: the whole-table pass covers every cell, then the row and column passes
     * overwrite logical styles for their cells. preserve is true throughout, so direct font size,
     * alignment and bullet settings in cells are kept. The bounds event is fired last, after all
     * text changes.
     */
    public static void applyAllStyle(ShowTableShape tableShape) {
        final TableProperties tableProperties = tableShape.getTableProperties();
        final DefaultTableStyle defaultStyle = getTableStyle(tableShape);

        // A part without its own text style falls back to the style's default text style; the same
        // rule is used in applyRowStyle and applyColumnStyle.
        TableStyleContext wholeTableStyle = defaultStyle.getTableStyleContext(TableStyleElement.Whole_Table);
        StyleContext wholeStyleContext = null;
        if (wholeTableStyle.getTextStyle() != null) {
            wholeStyleContext = wholeTableStyle.getTextStyle();
        } else {
            wholeStyleContext = defaultStyle.getDefaultTextStyle();
        }

        for (TableRow tableRow : tableShape.getTableRowList()) {
            for (TableCell tableCell : tableRow.getTableCellList()) {
                applyTableStyleToDoc(wholeStyleContext, tableCell, true);
            }
        }

        if (tableProperties.isFirstRow()) {
            applyRowStyle(tableShape, tableProperties, TableStyleElement.First_Row, true, true);
        }

        if (tableProperties.isLastRow()) {
            applyRowStyle(tableShape, tableProperties, TableStyleElement.Last_Row, true, true);
        }

        if (tableProperties.isFirstColumn()) {
            applyColumnStyle(tableShape, tableProperties, TableStyleElement.First_Colume, true);
        }

        if (tableProperties.isLastColumn()) {
            applyColumnStyle(tableShape, tableProperties, TableStyleElement.Last_Colume, true);
        }

        tableShape.fireTableBoundsChangeEvent();
    }

    /**
     * Each row or column case flips its flag and then restyles with preserve false, which strips
     * direct font size, size level, alignment and bullet attributes from the affected cells. The
     * banding cases only flip the flag and do not restyle any text here.
     */
    public static void applyStyle(ShowTableShape tableShape, TableStyleType styleType) {
        switch (styleType) {
            case First_Row :
                final TableProperties tableProperties1 = tableShape.getTableProperties();
                if (tableProperties1.isFirstRow()) {
                    tableProperties1.setFirstRow(false);
                } else {
                    tableProperties1.setFirstRow(true);
                }

                // changeDocument false makes applyRowStyle re-apply the first- and last-column
                // styles afterwards, because restyling the row overwrote its end cells.
                applyRowStyle(tableShape, tableProperties1,
                        TableStyleElement.First_Row, false, false);
                break;
            case Last_Row :
                final TableProperties tableProperties2 = tableShape.getTableProperties();
                if (tableProperties2.isLastRow()) {
                    tableProperties2.setLastRow(false);
                } else {
                    tableProperties2.setLastRow(true);
                }

                applyRowStyle(tableShape, tableProperties2, TableStyleElement.Last_Row, false, false);
                break;
            case First_Column:
                final TableProperties tableProperties3 = tableShape.getTableProperties();
                if (tableProperties3.isFirstColumn()) {
                    tableProperties3.setFirstColumn(false);
                } else {
                    tableProperties3.setFirstColumn(true);
                }

                applyColumnStyle(tableShape, tableProperties3, TableStyleElement.First_Colume, false);
                break;
            case Last_Column:
                final TableProperties tableProperties4 = tableShape.getTableProperties();
                if (tableProperties4.isLastColumn()) {
                    tableProperties4.setLastColumn(false);
                } else {
                    tableProperties4.setLastColumn(true);
                }

                applyColumnStyle(tableShape, tableProperties4, TableStyleElement.Last_Colume, false);
                break;
            case Row_Banding:
                final TableProperties tableProperties5 = tableShape.getTableProperties();
                if (tableProperties5.isBandedRows()) {
                    tableProperties5.setBandedRows(false);
                } else {
                    tableProperties5.setBandedRows(true);
                }
                break;
            case Column_Banding:
                final TableProperties tableProperties6 = tableShape.getTableProperties();
                if (tableProperties6.isBandedColumns()) {
                    tableProperties6.setBandedColumns(false);
                } else {
                    tableProperties6.setBandedColumns(true);
                }
                break;
        }
    }

    /**
     * If the element's flag is now off, for example just after applyStyle turned it off, the
     * Whole_Table context is used instead, which reverts the row to whole-table text. The same
     * fallback applies when the style has no context for the element.
     */
    private static void applyRowStyle(ShowTableShape tableShape, TableProperties tableProperties,
            TableStyleElement styleElement, boolean changeDocument, boolean preserve) {
        DefaultTableStyle defaultStyle = getTableStyle(tableShape);

        TableStyleContext styleContext = null;
        if ((styleElement == TableStyleElement.First_Row && tableProperties.isFirstRow()) ||
                (styleElement == TableStyleElement.Last_Row && tableProperties.isLastRow())) {
            styleContext = defaultStyle.getTableStyleContext(styleElement);
        }

        if (styleContext == null) {
            styleContext = defaultStyle.getTableStyleContext(TableStyleElement.Whole_Table);
        }

        StyleContext styleContext1 = null;
        if (styleContext.getTextStyle() != null) {
            styleContext1 = styleContext.getTextStyle();
        } else {
            styleContext1 = defaultStyle.getDefaultTextStyle();
        }

        // First_Row selects index 0 and any other element selects the last row, so the table must
        // have at least one row.
        TableRow tableRow = styleElement == TableStyleElement.First_Row
                ? tableShape.getTableRowList().get(0)
                : tableShape.getTableRowList().get(tableShape.getTableRowList().size() - 1);

        // Both branches restyle the row. Without changeDocument the column styles are then
        // re-applied: for example, turning First_Row off with First_Column on reverts row 0, and
        // the column pass, which now starts at row 0, restores cell (0,0).
        if (changeDocument) {
            applyTableStyleToRow(styleContext1, tableRow, preserve);
        } else {
            applyTableStyleToRow(styleContext1, tableRow, preserve);
            if (tableProperties.isFirstColumn()) {
                applyColumnStyle(tableShape, tableProperties, TableStyleElement.First_Colume, true);
            }
            if (tableProperties.isLastColumn()) {
                applyColumnStyle(tableShape, tableProperties, TableStyleElement.Last_Colume, true);
            }
        }
    }

    /**
     * Restyles one column's cells, skipping the first and last rows when those rows have their own
     * style enabled, so corner cells keep the row style.
     */
    private static void applyColumnStyle(ShowTableShape tableShape, TableProperties tableProperties,
            TableStyleElement styleElement, boolean preserve) {
        DefaultTableStyle defaultStyle = getTableStyle(tableShape);

        TableStyleContext styleContext = null;
        if ((styleElement == TableStyleElement.First_Colume && tableProperties.isFirstColumn()) ||
                (styleElement == TableStyleElement.Last_Colume && tableProperties.isLastColumn())) {
            styleContext = defaultStyle.getTableStyleContext(styleElement);
        }

        if (styleContext == null) {
            styleContext = defaultStyle.getTableStyleContext(TableStyleElement.Whole_Table);
        }

        StyleContext styleContext1 = null;
        if (styleContext.getTextStyle() != null) {
            styleContext1 = styleContext.getTextStyle();
        } else {
            styleContext1 = defaultStyle.getDefaultTextStyle();
        }

        TableElementList<TableRow> tableRowList = tableShape.getTableRowList();
        // First_Colume uses column 0; otherwise the last index is taken from getColumnSize, so 4
        // columns give index 3.
        int columnIdx = styleElement == TableStyleElement.First_Colume
                ? 0
                : tableShape.getColumnSize().intValue() - 1;
        boolean withoutFirstRow = tableProperties.isFirstRow();
        boolean withoutLastRow = tableProperties.isLastRow();
        // With 5 rows and both first and last row enabled, start is 1 and end is 4, so rows 1 to 3
        // are styled.
        int start = withoutFirstRow ? 1 : 0;
        int end = withoutLastRow ? tableRowList.size() - 1 : tableRowList.size();

        for (int rowIdx = start; rowIdx < end; rowIdx++) {
            TableCell tableCell = tableRowList.get(rowIdx).getTableCellList().get(columnIdx);

            applyTableStyleToDoc(styleContext1, tableCell, preserve);
        }
    }

    private static void applyTableStyleToRow(StyleContext styleContext, TableRow tableRow, boolean preserve) {
        TableElementList<TableCell> tableCellList = tableRow.getTableCellList();

        for (int cellIdx = 0, size = tableCellList.size(); cellIdx < size; cellIdx++) {
            applyTableStyleToDoc(styleContext, tableCellList.get(cellIdx), preserve);
        }
    }

    /**
     * A cell's text is restyled in three steps: when preserve is false, the listed attribute keys
     * are removed from the whole document; each paragraph's bullet state is pinned; then each
     * paragraph gets, as its logical style, the style named for its indent level.
     */
    private static void applyTableStyleToDoc(StyleContext styleContext, TableCell tableCell, boolean preserve) {
        DefaultStyledDocument doc = tableCell.getTextBody().getDefaultStyledDocument();

        // clear attribute
        if (!preserve) {
            final ArrayList<Object> attrKeyList = new ArrayList<Object>(3);

            attrKeyList.add(ShowStyleConstants.FontSize);
            attrKeyList.add(ShowStyleConstants.FontSizeLevel);
            attrKeyList.add(ShowStyleConstants.Alignment);
            attrKeyList.add(ShowStyleConstants.BulletOn);

            TextDocumentUtilities.removeAllAttribute(doc, attrKeyList);
        }

        // The bullet state is written back as an explicit paragraph attribute before the logical
        // styles below are replaced.
        if (doc != null) {
            setBulletAttr(doc);
        }

        Element rootElement = doc.getDefaultRootElement();

        for (int i = 0; i < rootElement.getElementCount(); i++) {
            Element paragraphElement = rootElement.getElement(i);
            int level = ShowStyleConstants.getLevel(paragraphElement.getAttributes());
            // The style is looked up by the name DefaultTableStyle gives for the paragraph's
            // level, so the StyleContext must hold a style under that name.
            Style logicalStyle = styleContext.getStyle(DefaultTableStyle.getLevelName(level));

            doc.setLogicalStyle(paragraphElement.getStartOffset(), logicalStyle);
        }
    }

    /**
     * Walks the paragraphs by jumping to each paragraph's end offset. The do-while handles the
     * first paragraph even in an empty document, and the loop stops once an end offset reaches the
     * document length; for a length of 10, a last paragraph ending at 11 stops it.
     */
    private static void setBulletAttr(DefaultStyledDocument doc) {
        int startOffset = 0;
        final int docLength = doc.getLength();
        do {
            Element paragraph = doc.getParagraphElement(startOffset);
            AttributeSet paraAttr = paragraph.getAttributes();
            startOffset = paragraph.getEndOffset();

            final boolean isBulletOn = ShowStyleConstants.isBulletOn(paraAttr);

            // The new set holds only the bullet flag, taken from the paragraph's current bullet
            // state.
            SimpleAttributeSet newAttr = new SimpleAttributeSet();
            ShowStyleConstants.setBulletOn(newAttr, isBulletOn);

            doc.setParagraphAttributes1(paragraph.getStartOffset(),
                    paragraph.getEndOffset() - paragraph.getStartOffset(), newAttr, false);

            if (startOffset >= docLength) {
                break;
            }
        } while (true);
    }

    /**
     * Only ShowTableShape entries in the list are processed, and within them only cell documents
     * whose text type is 7 or 4. For each paragraph, the master style for its level supplies
     * paragraph attributes, and for each run it supplies character attributes, but only keys the
     * text does not already define.
     */
    public static void applyMasterStyleToDoc(Master master, IShapeList shapeList) {
        SimpleAttributeSet paragraphAttrSet;
        SimpleAttributeSet characterAttrSet;
        DefaultStyledDocument doc;
        MutableAttributeSet paragraphAttr;
        MasterStyleTextType type;
        Element paragraphElement;
        AttributeSet characterAttr;
        Element characterElement;
        for (int i = 0; i < shapeList.size(); i++) {
            IShape shape = shapeList.get(i);

            if (shape instanceof ShowTableShape) {
                ShowTableShape tableShape = (ShowTableShape) shape;

                for (TableRow tableRow : tableShape.getTableRowList()) {
                    for (TableCell tableCell : tableRow.getTableCellList()) {
                        doc = tableCell.getTextBody().getDefaultStyledDocument();
                        int textType = doc.getTextType();
                        IMasterTextStyle masterText = null;

                        // text types 7 and 4 take their style from the master
                        if (textType == 7 || textType == 4) {
                            // Type 7 reads its styles from the master itself as BINARY_HALFBODY,
                            // while type 4 reads them from the master's document as DEFAULT.
                            if (textType == 7) {
                                type = MasterStyleTextType.BINARY_HALFBODY;
                                masterText = master;
                            } else {
                                masterText = master.getDocument();
                                type = MasterStyleTextType.DEFAULT;
                            }

                            Element rootElement = doc.getDefaultRootElement();

                            for (int paraIdx = 0; paraIdx < rootElement.getElementCount(); paraIdx++) {
                                paragraphElement = rootElement.getElement(paraIdx);
                                paragraphAttr = (MutableAttributeSet) paragraphElement.getAttributes();

                                int tempLevel = ShowStyleConstants.getLevel(paragraphAttr);
                                Style logicalStyle = masterText.getMasterTextStyle(type, tempLevel);

                                // A fresh set per paragraph collects only the paragraph-level keys
                                // the paragraph lacks, and it is then written over the paragraph's
                                // whole range.
                                paragraphAttrSet = new SimpleAttributeSet();
                                copyAttributeSet(
                                    paragraphAttr, logicalStyle, paragraphAttrSet, true);

                                doc.setParagraphAttributes1(paragraphElement.getStartOffset(),
                                    paragraphElement.getEndOffset() -
                                            paragraphElement.getStartOffset(), paragraphAttrSet, false);

                                // Each run of the paragraph gets the character-level keys it
                                // lacks, taken from the same level style as its paragraph.
                                for (int j = 0; j < paragraphElement.getElementCount(); j++) {
                                    characterElement = paragraphElement.getElement(j);

                                    characterAttr = characterElement.getAttributes();
                                    characterAttrSet = new SimpleAttributeSet();

                                    copyAttributeSet(characterAttr, logicalStyle, characterAttrSet,
                                            false);

                                    doc.setCharacterAttributes1(characterElement.getStartOffset(),
                                        characterElement.getEndOffset() -
                                                characterElement.getStartOffset(),
                                        characterAttrSet, false);
                                }
                            }
                        }
                    }
                }
            }
        }
    }

    /**
     * Copies keys from the style and then up its resolve-parent chain into dest. Only paragraph
     * constants are copied when paraSet is true, and only character constants otherwise. A key is
     * skipped if docSet already defines it or dest already holds it, so the nearest definition in
     * the chain wins.
     */
    private static void copyAttributeSet(
            AttributeSet docSet, AttributeSet styleAttrSet, SimpleAttributeSet dest, boolean paraSet) {
        AttributeSet currentSet = styleAttrSet;

        while (true) {
            Enumeration<?> keys = currentSet.getAttributeNames();

            while (keys.hasMoreElements()) {
                Object key = keys.nextElement();
                boolean paraKey = (paraSet && key instanceof ShowStyleConstants.ParagraphConstants);
                boolean charKey = (!paraSet && key instanceof ShowStyleConstants.CharacterConstants);

                if ((paraKey || charKey) && !docSet.isDefined(key) && !dest.isDefined(key)) {
                    dest.addAttribute(key, currentSet.getAttribute(key));
                }
            }

            // The walk ends at the first set that does not itself define a resolve parent.
            if (!currentSet.isDefined(ShowStyleConstants.ResolveAttribute)) {
                break;
            }

            currentSet = currentSet.getResolveParent();
        }
    }
}
