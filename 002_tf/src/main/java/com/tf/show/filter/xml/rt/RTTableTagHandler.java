/*
 * Reads table round-trip XML with SAX and updates the given table's style options, style ID and
 * per-cell fill type. The current cell is tracked by counting tr and tc start tags. The fill type
 * of the latest fill element is remembered, and when a tcPr element ends, that fill decision is
 * applied to the cell at the current row and column. Table style flags come from the tblPr
 * attributes, and the style ID comes from the text inside tableStyleId. The row counter is never
 * reset, so one instance reads one table through a single parseRoundTripData call.
 */
package com.tf.show.filter.xml.rt;

import com.tf.show.doc.table.ShowTableShape;
import com.tf.show.doc.table.TableCell;
import com.tf.show.doc.table.TableCellProperties;
import com.tf.show.doc.table.TableProperties;
import com.tf.show.doc.table.context.TableFillContext;
import com.tf.show.doc.table.context.TableFillContext.FillType;
import com.tf.show.filter.RoundTripTagHandler;

import java.io.InputStream;
import java.io.StringReader;
import java.util.ArrayList;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;

import org.xml.sax.Attributes;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class RTTableTagHandler extends DefaultHandler implements RoundTripTagHandler {

    private InputStream inputStream;
    /**
     * Names of border elements seen so far: the four edges and the two diagonals.
     */
    private ArrayList<String> linePropertiesList;

    /**
     * Fill type of the last fill element seen since the previous tcPr ended; null when none was
     * seen.
     */
    private FillType currentFillType;

    private ShowTableShape table;

    /**
     * True only between the start and end of tableStyleId, so characters() records just that
     * element's text.
     */
    private boolean isTableStyleID = false;

    /**
     * Zero-based indexes of the current row and cell; both stay -1 until the first tr or tc start,
     * so the first cell is row 0, column 0.
     */
    private int row = -1;
    private int col = -1;

    public RTTableTagHandler(ShowTableShape table, InputStream in) {
        this.table = table;
        inputStream = in;

        linePropertiesList = new ArrayList<String>();
    }

    @Override
    public void parseRoundTripData() throws Exception {

        SAXParserFactory factory = SAXParserFactory.newInstance();
        // Namespace awareness fills in the localName that every callback compares.
        factory.setNamespaceAware(true);

        SAXParser parser = factory.newSAXParser();
        parser.parse(inputStream, this);
    }

    // never resolve external entities
    @Override
    public InputSource resolveEntity(String publicId, String systemId) throws SAXException {
        // External entities expand to empty text instead of being fetched.
        return new InputSource(new StringReader(""));
    }

    @Override
    public void startDocument() throws SAXException {
    }

    @Override
    public void endDocument() throws SAXException {
    }

    @Override
    public void startElement(String uri, String localName, String qName, Attributes attributes)
            throws SAXException {

        if (localName.equals("tblPr")) {
            setTableStyleOption(attributes);
        }
        else if (localName.equals("tableStyleId")) {
            isTableStyleID = true;
        }
        else if (localName.equals("tr")) {
            // A new row starts before its first cell, so col goes back to -1 and the first tc
            // makes it 0; for example, the third tc of the second tr is row 1, column 2.
            row++;
            col = -1;
        }
        else if (localName.equals("tc")) {
            col++;
        }
        else if (localName.equals("tcPr")) {
            // cell properties are applied when the element ends
        }
        else if (localName.equals("blipFill")) {
            // Each of these fill names sets the fill type wherever it appears in the document, and
            // the last one seen before tcPr ends decides the cell's fill.
            currentFillType = FillType.PictureFill;
        }
        else if (localName.equals("gradFill")) {
            currentFillType = FillType.GradientFill;
        }
        else if (localName.equals("noFill")) {
            currentFillType = FillType.NoFill;
        }
        else if (localName.equals("pattFill")) {
            currentFillType = FillType.PatternFill;
        }
        else if (localName.equals("solidFill")) {
            currentFillType = FillType.SolidFill;
        }
        else if (isLineActionTag(localName)) {
            linePropertiesList.add(localName);
        }
    }

    /**
     * Returns true for the four edge borders and the two diagonal borders, and false for any other
     * name.
     */
    private boolean isLineActionTag(String localName) {
        boolean isLineAction = false;
        if (localName.equals("lnR")) {
            isLineAction = true;
        }
        else if (localName.equals("lnB")) {
            isLineAction = true;
        }
        else if (localName.equals("lnL")) {
            isLineAction = true;
        }
        else if (localName.equals("lnT")) {
            isLineAction = true;
        }
        else if (localName.equals("lnBlToTr")) {
            isLineAction = true;
        }
        else if (localName.equals("lnTlToBr")) {
            isLineAction = true;
        }
        return isLineAction;
    }

    @Override
    public void endElement(String uri, String localName, String qName) throws SAXException {

        if (localName.equals("tblPr")) {
        }
        else if (localName.equals("tableStyleId")) {
            isTableStyleID = false;
        }
        else if (localName.equals("tr")) {
            // do nothing
        }
        else if (localName.equals("tc")) {
        }
        else if (localName.equals("tcPr")) {
            // Cell fill is decided at the end of tcPr, after every fill element inside it has been
            // seen.
            setTableCellProperties();
        }
    }

    private void setLineProperties() {

        TableCell tableCell = table.getTableRowList().get(row).getTableCellList().get(col);
        TableCellProperties tableCellProperties = tableCell.getTableCellProperties();

        if (linePropertiesList.contains("lnR") == false) {
            tableCellProperties.setRightBorderLineProperties(null);
        }

        if (linePropertiesList.contains("lnB") == false) {
            tableCellProperties.setBottomBorderLineProperties(null);
        }

        if (linePropertiesList.contains("lnL") == false) {
            tableCellProperties.setLeftBorderLineProperties(null);
        }

        if (linePropertiesList.contains("lnT") == false) {
            tableCellProperties.setTopBorderLineProperties(null);
        }
        linePropertiesList.clear();
    }

    private void setTableCellProperties() {

        // Requires row and col to point at an existing cell, so tcPr must sit inside a tc inside a
        // tr; if either index is still -1, get() throws.
        TableCell tableCell = table.getTableRowList().get(row).getTableCellList().get(col);
        TableCellProperties tableCellProperties = tableCell.getTableCellProperties();
        TableFillContext fillContext = tableCellProperties.getFillContext();

        // With no fill element the cell falls back to the table style fill, and with noFill it
        // gets NoFill; any other fill type leaves the fill context's current type unchanged.
        if (currentFillType == null) {
            fillContext.fillType = FillType.TableStyleFill;
        }
        else if (currentFillType == FillType.NoFill) {
            fillContext.fillType = FillType.NoFill;
        }
        // Reset so the next cell starts without a fill type.
        currentFillType = null;
    }

    @Override
    public void characters(char[] ch, int start, int length) throws SAXException {
        if (isTableStyleID) {
            String tableStyleID = new String(ch, start, length);
            // Surrounding braces are stripped, so "{ABC}" is stored as "ABC"; text without braces
            // is stored as it is.
            if (tableStyleID.startsWith("{")) {
                tableStyleID = tableStyleID.substring(1);
            }
            if (tableStyleID.endsWith("}")) {
                tableStyleID = tableStyleID.substring(0, tableStyleID.length() - 1);
            }

            // Each characters() call inside tableStyleId overwrites the stored ID with the text of
            // that call.
            table.getTableProperties().setTableStyleId(tableStyleID);
        }
    }

    private void setTableStyleOption(Attributes attributes) {

        TableProperties properties = table.getTableProperties();

        for (int i = 0; i < attributes.getLength(); ++i) {

            String value = attributes.getValue(i);

            // Only the literal value "1" turns a flag on, and no flag is ever turned off here; for
            // example, firstRow="1" bandRow="1" sets first row and banded rows, while "0" or
            // "true" leaves the flag as it was.
            if (value.equals("1")) {
                // Attributes are matched by local name, so a namespace prefix on them makes no
                // difference.
                String localName = attributes.getLocalName(i);

                if (localName.equals("firstRow")) {
                    properties.setFirstRow(true);
                }
                else if (localName.equals("firstCol")) {
                    properties.setFirstColumn(true);
                }
                else if (localName.equals("lastRow")) {
                    properties.setLastRow(true);
                }
                else if (localName.equals("lastCol")) {
                    properties.setLastColumn(true);
                }
                else if (localName.equals("bandRow")) {
                    properties.setBandedRows(true);
                }
                else if (localName.equals("bandCol")) {
                    properties.setBandedColumns(true);
                }
            }
        }

    }
}
