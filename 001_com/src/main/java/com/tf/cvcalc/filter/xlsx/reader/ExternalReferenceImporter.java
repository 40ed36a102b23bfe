/*
 * Reads an external-link XML part into a CVSupBook: the linked workbook's encoded path, its sheet
 * names, and the cached cell values of each sheet. ExternalBook resolves the relationship id to a
 * target path and encodes it. SheetNames then builds the CVSupBook from the collected tab names
 * and that path. Each sheetData gets its own scratch CVBook and CVSheet, and its rows are split
 * into Crn records of contiguous cells, while ValueAction writes each value into the scratch sheet
 * and into the current run's Oper list. The handlers share state only through outer fields
 * (crnInfo, opers, opersCount, isFirstCrn, tmpCrnsArray), so the result depends on the order in
 * which elements arrive.
 */
package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.common.openxml.types.CT_Relationship;
import com.tf.cvcalc.doc.CVBook;
import com.tf.cvcalc.doc.CVSheet;
import com.tf.cvcalc.filter.xlsx.exception.PartNotFoundException;
import com.tf.io.CachedZipFile;
import com.tf.spreadsheet.doc.CVEncodedUnicodeString;
import com.tf.spreadsheet.doc.CVRange;
import com.tf.spreadsheet.doc.CVSupBook;
import com.tf.spreadsheet.doc.CVSupBookMgr;
import com.tf.spreadsheet.doc.CVUnicodeString;
import com.tf.spreadsheet.doc.Crn;
import com.tf.spreadsheet.doc.Oper;
import com.tf.spreadsheet.doc.RangeParser;
import com.tf.spreadsheet.doc.format.FormatStrMgr;
import com.seltatec.io.DocumentSession;

import java.net.URI;
import java.util.LinkedList;
import java.util.List;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public final class ExternalReferenceImporter extends XMLPartImporter {

    /**
     * Type codes that Cell stores in crnInfo.cellType and ValueAction passes to the Oper
     * constructor; this class never reassigns them.
     */
    private static int NUMBER_CELL_VALUE = 1;
    private static int STRING_CELL_VALUE = 2;
    private static int BOOLEAN_CELL_VALUE = 4;
    private static int ERROR_CELL_VALUE = 16;

    /**
     * Encoded path of the linked workbook, set by ExternalBook.start and handed to the CVSupBook
     * in SheetNames.end.
     */
    private CVEncodedUnicodeString uniString = null;

    private int tabCount = 0;
    private int opersCount = 0;
    /**
     * Host sheet: it is the context for parsing cell references, and its book owns the CVSupBook.
     */
    private CVSheet sheet;

    /**
     * Scratch sheet for the current sheetData, named by its sheetId; ValueAction writes cell
     * values into it and SheetData.end registers it with the CVSupBook.
     */
    CVSheet externSheet;

    private Crn[] crns;

    /**
     * New scratch workbook for each sheetData; it owns externSheet and the shared-string table
     * that string values are indexed in.
     */
    private CVBook book;

    private CVSupBook supBook;

    /**
     * Exists only between the start and the end of a sheetNames element.
     */
    private LinkedList<String> sheetNameList;

    /**
     * Values of the current contiguous run of cells; it is replaced by a new list each time a Crn
     * is built from it.
     */
    private List<Oper> opers;

    /**
     * Handles a cell element: it extends the current run or, when the column is not adjacent,
     * first closes the run into a Crn, and then records the cell's value type for ValueAction.
     */
    private final class Cell extends TagAction {

        @Override
        public void start(String qName, Attributes attributes)
                throws SAXException {

            String value = attributes.getValue("r");
            if (value != null) {
                CVRange range = new CVRange();
                // Only col1, col2 and row1 of the parsed reference are used below.
                RangeParser.parseRefString(sheet, range, 0, 0, value, false);

                // A gap in columns closes the run. Example: cells at columns 0, 1 and 3 leave
                // colLast at 1 when column 3 arrives; 1 + 1 != 3, so a Crn for columns 0..1 is
                // stored and column 3 starts a new run.
                if (!isFirstCrn) {
                    if (crnInfo.colLast + 1 != range.getCol1()) {
                        Crn crn = new Crn(crnInfo.colLast, crnInfo.colFirst, crnInfo.row, opers);

                        opersCount = 0;

                        // init sets colFirst high and colLast to 0, so the min and max checks
                        // below adopt this cell's column as the new run's bounds.
                        crnInfo.init();
                        opers = new LinkedList<Oper>();
                        tmpCrnsArray.add(crn);
                    }
                }
                isFirstCrn = false;

                if (crnInfo.colFirst > range.getCol1()) {
                    crnInfo.colFirst = range.getCol1();
                }
                if (crnInfo.colLast < range.getCol2()) {
                    crnInfo.colLast = range.getCol2();
                }
                crnInfo.row = range.getRow1();
            }

            // A missing "t" means a number. An unrecognized type sets the code to 0, so
            // ValueAction stores nothing for that cell.
            String type = attributes.getValue("t");
            if (type != null) {
                if (type.equals("n")) {
                    crnInfo.cellType = ExternalReferenceImporter.NUMBER_CELL_VALUE;
                } else if (type.equals("str")) {
                    crnInfo.cellType = ExternalReferenceImporter.STRING_CELL_VALUE;
                } else if (type.equals("b")) {
                    crnInfo.cellType = ExternalReferenceImporter.BOOLEAN_CELL_VALUE;
                } else if (type.equals("e")) {
                    crnInfo.cellType = ExternalReferenceImporter.ERROR_CELL_VALUE;
                } else {
                    crnInfo.cellType = 0;
                }
            } else {
                crnInfo.cellType = ExternalReferenceImporter.NUMBER_CELL_VALUE;
            }
        }

        @Override
        public void end(String qName) throws SAXException {
        }
    }

    /**
     * Brackets one row element. start clears the run state, and end always stores the open run as
     * a Crn, so a row with no cells still yields one Crn with colFirst 16384, colLast 0 and an
     * empty list.
     */
    private final class Row extends TagAction {

        @Override
        public void start(String qName, Attributes attributes)
                throws SAXException {
            crnInfo.init();
            opers = new LinkedList<Oper>();
            opersCount = 0;

            String value = attributes.getValue("r");
            isFirstCrn = true;
        }

        @Override
        public void end(String qName) throws SAXException {
            Crn crn = new Crn(crnInfo.colLast, crnInfo.colFirst, crnInfo.row, opers);

            opersCount = 0;

            crnInfo.init();
            opers = new LinkedList<Oper>();
            tmpCrnsArray.add(crn);
        }
    }

    /**
     * Collects a v element's text and, at its end, stores it according to crnInfo.cellType, both
     * in externSheet and as an Oper appended to the current run.
     */
    private final class ValueAction extends TagAction {

        private StringBuilder sb = new StringBuilder();

        @Override
        public void start(String qName, Attributes attributes)
                throws SAXException {
            if (sb.length() > 0) {
                sb.delete(0, sb.length());
            }
        }

        @Override
        public void characters(String ch) throws SAXException {
            sb.append(ch);
        }

        @Override
        public void end(String qName) throws SAXException {

            crnInfo.value = sb.toString();

            if (crnInfo.cellType == NUMBER_CELL_VALUE) {
                // Text that is not a number makes parseDouble throw NumberFormatException, which
                // is not caught here.
                double pval = Double.parseDouble((String)crnInfo.value);

                // The value is written at colLast, which is this cell's column as long as cells
                // arrive in ascending column order.
                externSheet.setCellData(crnInfo.row,
                                        crnInfo.colLast,
                                        pval,
                                        (short)0);

                Oper oper = new Oper(crnInfo.cellType, pval);
                opers.add(opersCount, oper);

            } else if (crnInfo.cellType == STRING_CELL_VALUE) {
                // The text is looked up in the scratch book's shared-string table, and the
                // returned index is stored as the cell data.
                int index = externSheet.getBook().m_SharedStringTable
                        .getIndexOf(new CVUnicodeString((String)crnInfo.value));

                externSheet.setCellData(crnInfo.row,
                                        crnInfo.colLast,
                                        index,
                                        (short)0);

                Oper oper = new Oper(crnInfo.cellType, crnInfo.value);
                opers.add(opersCount, oper);

            } else if (crnInfo.cellType == BOOLEAN_CELL_VALUE) {
                // Only the text "1" gives true and other integers give false; text such as "true"
                // makes parseInt throw NumberFormatException.
                Boolean value = Integer.parseInt((String)crnInfo.value) == 1 ? new Boolean(true)
                        : new Boolean(false);

                externSheet.setCellData(crnInfo.row,
                                        crnInfo.colLast,
                                        value.booleanValue(),
                                        (short)0);

                Oper oper = new Oper(crnInfo.cellType, crnInfo.value);
                opers.add(opersCount, oper);

            } else if (crnInfo.cellType == ERROR_CELL_VALUE) {

                // 0x17, the #REF! error code
                externSheet.setCellData(crnInfo.row,
                                        crnInfo.colLast,
                                        (byte)23,
                                        (short)0);

                Oper oper = new Oper(crnInfo.cellType, crnInfo.value);
                opers.add(opersCount, oper);
            }

            // opersCount is set to the list size, so the next add at opersCount appends to the
            // end.
            opersCount = opers.size();
        }
    }

    /**
     * Crn records of the current sheetData in document order, replaced when each sheetData starts.
     */
    LinkedList<Crn> tmpCrnsArray;
    /**
     * True until the first cell of a row, so that cell never closes a run.
     */
    private boolean isFirstCrn;

    /**
     * Adds each sheetName's val to sheetNameList; an element without val adds nothing, so the tab
     * count can be lower than the number of elements.
     */
    private final class SheetName extends TagAction {

        @Override
        public void start(String qName, Attributes attributes) throws SAXException {
            String value = attributes.getValue("val");
            if (value != null) {
                sheetNameList.add(value);
            }
        }

        @Override
        public void end(String qName) throws SAXException {
        }
    }

    private final class SheetNames extends TagAction {

        String[] extSheetName;

        @Override
        public void start(String qName, Attributes attributes)
                throws SAXException {
            sheetNameList = new LinkedList<String>();
        }

        /**
         * Builds the CVSupBook, so uniString must already have been set by ExternalBook.start; a
         * second sheetNames element would replace supBook.
         */
        @Override
        public void end(String qName) throws SAXException {
            int size = sheetNameList.size();
            extSheetName = new String[size];

            for (int i = 0; i < size; i++) {
                extSheetName[i] = sheetNameList.get(i);
            }

            supBook = new CVSupBook(sheet.getBook(), size);
            supBook.setTabNames(extSheetName);
            supBook.setEncodedFileName(uniString);

            extSheetName = null;
            sheetNameList = null;
        }
    }

    /**
     * sheetId of the current sheetData; a sheetData without a sheetId keeps the previous value and
     * the previous externSheet.
     */
    private int currentExtSheetIndex;

    private final class SheetData extends TagAction {

        @Override
        public void start(String qName, Attributes attributes) throws SAXException {

            // The Crn list and the scratch book are reset for each sheetData, even when no sheetId
            // is given.
            tmpCrnsArray = new LinkedList<Crn>();
            book = new CVBook();
            book.initFormatStrMgr();

            String value = attributes.getValue("sheetId");
            if (value != null) {
                currentExtSheetIndex = Integer.parseInt(value);

                externSheet = new CVSheet(book, currentExtSheetIndex);

            }
        }

        // when the current sheet data ends, the collected crns and sheet are stored into the sup book
        @Override
        public void end(String qName) throws SAXException {
            crns = new Crn[tmpCrnsArray.size()];

            for (int i = 0; i < tmpCrnsArray.size(); i++) {
                crns[i] = tmpCrnsArray.get(i);
            }

            // Sheets with no Crn records are not registered; supBook must already exist from
            // SheetNames.end.
            if (tmpCrnsArray.size() > 0) {
                supBook.setCrns(crns, currentExtSheetIndex);
                supBook.setSheet(currentExtSheetIndex, externSheet);
            }
        }
    }

    private final class SheetDataSet extends TagAction {

        @Override
        public void start(String qName, Attributes attributes) throws SAXException {

        }

        @Override
        public void end(String qName) throws SAXException {

        }
    }

    private final class ExternalLink extends TagAction {

        @Override
        public void start(String qName, Attributes attributes) throws SAXException {

        }

        @Override
        public void end(String qName) throws SAXException {

        }
    }

    /**
     * Turns the target of the r:id relationship into the encoded file name stored in uniString.
     */
    private final class ExternalBook extends TagAction {

        @Override
        public void start(String qName, Attributes attributes) throws SAXException {

            String id = attributes.getValue(
    "http://schemas.openxmlformats.org/officeDocument/2006/relationships",
    "id");
            String encodedFileName = "";
            int encodingType = -1;

            if (id != null) {
                CT_Relationship r = rels.getByID(id);
                // An unknown id returns early and leaves uniString as it was.
                if (r == null) {
                    return;
                }

                URI targetURI = r.getTarget();
                encodedFileName = new String(targetURI.toString());
                // %20 becomes a space and backslashes become '/', so the checks below only need to
                // look for '/'.
                encodedFileName = FormatStrMgr.replaceTo(encodedFileName, "%20", " ");
                encodedFileName = encodedFileName.replace('\\', '/');

                if (encodedFileName.indexOf("file:///") >= 0 && encodedFileName.indexOf('/') != -1) {
                    encodingType = 1;

                    encodedFileName = encodedFileName.substring(8).replace('/', '\\');

                } else if (encodedFileName.indexOf('/') != -1 && encodedFileName.charAt(0) == '/') {
                    // Example: "/dir/b.xlsx" becomes "dir/b.xlsx" here and "dir", character 3,
                    // "b.xlsx" after the later step; a target with no '/' keeps encodingType -1.
                    encodingType = 2;
                    encodedFileName = encodedFileName.substring(1);
                }
            }

            // A double backslash becomes "@" before single backslashes become character 3; in the
            // other order it would turn into two characters 3.
            encodedFileName = encodedFileName.replace("\\\\", "@");
            encodedFileName = encodedFileName.replace('\\', (char)3);

            int i = encodedFileName.indexOf("file:///");
            if (i != -1) {
                encodedFileName = encodedFileName.substring(i);
            }

            encodedFileName = encodedFileName.replace('/', (char)3);

            uniString = new CVEncodedUnicodeString(encodedFileName,
                                                   null,
                                                   -1,
                                                   encodingType);
        }

        @Override
        public void end(String qName) throws SAXException {

        }
    }

    /**
     * State of the current run of cells, shared by Cell, Row and ValueAction: the column bounds,
     * the row, and the last value's text and type code.
     */
    private final class CrnInfo {
        int colLast = 0;
        /**
         * These start values let the first cell's column win both the min and the max comparisons
         * in Cell.start.
         */
        int colFirst = 16384;
        int row = 0;

        int count = 0;

        Object value; // cell value text

        int cellType;

        public CrnInfo() {
            init();
        }

        final void init() {
            colLast = 0;
            colFirst = 16384;
            row = 0;
            count = 0;

            value = null;
            cellType = 0;
        }
    }

    CrnInfo crnInfo;

    /**
     * crnInfo is created once and is reset by init, not replaced, for each row and each run.
     */
    public ExternalReferenceImporter(XMLPartImporter parent, CachedZipFile cache, String urlStr,
            CVSheet sheet, DocumentSession reader) throws PartNotFoundException {
        super(parent, cache, urlStr, reader);
        CVSupBookMgr m_SupBookMgr = sheet.getBook().m_SupBookMgr;
        this.sheet = sheet;
        crnInfo = new CrnInfo();
    }

    /**
     * row, cell and v get a new handler on each call; their state lives in outer fields, so
     * separate instances still share one run. Any other name returns null.
     */
    @Override
    protected final TagAction createTagAction(String qname) {

        if (qname.equals("row")) {
            return new Row();
        } else if (qname.equals("cell")) {
            return new Cell();
        } else if (qname.equals("v")) {
            return new ValueAction();
        }

        return null;
    }

    /**
     * Handlers for the workbook-level elements; row, cell and v are created by createTagAction
     * instead.
     */
    @Override
    protected final void initTagActions() {

        actions.put("sheetNames", new SheetNames());
        actions.put("sheetName", new SheetName());
        actions.put("externalLink", new ExternalLink());
        actions.put("externalBook", new ExternalBook());
        actions.put("sheetDataSet", new SheetDataSet());
        actions.put("sheetData", new SheetData());
    }

    /**
     * Returns a new one-element list on each call.
     */
    @Override
    protected final List<String> getExclusiveRelationshipTypes() {

        List<String> typeList = new LinkedList<String>();
        typeList.add("http://schemas.openxmlformats.org/officeDocument/2006/relationships/externalLinkPath");

        return typeList;
    }

    /**
     * Null until a sheetNames element has ended.
     */
    public final com.tf.spreadsheet.doc.CVSupBook getSupBook() {
        return supBook;
    }
}
