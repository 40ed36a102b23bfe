/*
 * Writes one external workbook link as an XML part of a spreadsheet package. The constructor turns
 * the linked book's encoded file name into a URI, records it in the shared path map under this
 * part's id, and registers it as an external relationship. doExport later streams the externalLink
 * document to a temporary file. While doing so it rebuilds the same URI and matches it to that
 * relationship so the externalBook element can carry its r:id. Below that element it writes sheet
 * names, defined names resolved to sheet-qualified references, and cached cell values grouped into
 * rows; getContents and clearContents work on the file doExport made.
 */
package com.tf.calc.filter.xlsx.write;

import com.tf.base.TFLog;
import com.tf.common.openxml.types.CT_Relationship;
import com.tf.cvcalc.doc.CVBook;
import com.tf.cvcalc.filter.util.XmlUtils;
import com.tf.spreadsheet.doc.ASheet;
import com.tf.spreadsheet.doc.CVEncodedUnicodeString;
import com.tf.spreadsheet.doc.CVExternName;
import com.tf.spreadsheet.doc.CVExternNameMgr;
import com.tf.spreadsheet.doc.CVRange3D;
import com.tf.spreadsheet.doc.CVRegion;
import com.tf.spreadsheet.doc.CVSupBook;
import com.tf.spreadsheet.doc.CVXTI;
import com.tf.spreadsheet.doc.ICell;
import com.tf.spreadsheet.doc.Oper;
import com.tf.spreadsheet.doc.RangeUnparser;
import com.tf.spreadsheet.doc.RowBlockContainer;
import com.tf.spreadsheet.doc.formula.CVErr;
import com.tf.spreadsheet.doc.formula.LabelFormulaException;
import com.tf.spreadsheet.doc.util.CcObj;
import com.tf.spreadsheet.doc.util.CcObjMgr;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.net.URI;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class ExternalLinkExporter extends ParentPartExporter
{
    /**
     * Temporary file holding the written XML; null until doExport runs and again after
     * clearContents.
     */
    private File file;
    
    /**
     * Host workbook, used for formula calculation, its XTI table, its add-in and VBA name managers
     * and range text.
     */
    private CVBook book;
    
    private CVSupBook supBook;
    
    /**
     * Numbers the part name, for example 3 gives externalLink3.xml, and is the value stored in the
     * path map.
     */
    private int id;
    
    /**
     * ExternalLinkExporter
     * @param parentPath
     * @param doc
     * @param supBook
     * @param id
     * @param pathMap 
     * @throws URISyntaxException 
     */
    public ExternalLinkExporter(String parentPath, CVBook doc, CVSupBook supBook, int id, HashMap<String, Integer> pathMap) throws URISyntaxException
    {
        super(parentPath);
        
        this.book = doc;
        this.supBook = supBook;
        this.id = id;
        
        // A null encoded name yields an empty target, and then no relationship is added here.
        String href = getTargetURIString(supBook.getEncodedFileName());
        if (href != null && href != "")
        {
            pathMap.put(href, this.id);
            
            if (href.indexOf(":\\") >= 0)
            {
                href = "file:///" + href;
            }
            
            href = href.replace('\\', '/');
            
            // A target that is still not valid URI syntax makes the constructor throw
            // URISyntaxException.
            URI uri = new URI(href);
            
            // With no earlier relationships this one gets rId1, since ids are the relationship
            // count plus one.
            this.addRelForExternal(new URI("http://schemas.openxmlformats.org/officeDocument/2006/relationships/externalLinkPath"), uri);
        }
    }
    
    /**
     *  {@inheritDoc}
     */
    public final boolean doExport()
    {
        try {
            // The temp file name starts with the part name plus the current time in milliseconds.
            file = File.createTempFile(getName() + System.currentTimeMillis(), ".xml"); //$NON-NLS-1$
            
            FileOutputStream fos = new FileOutputStream(file);
            OutputStreamWriter osr = new OutputStreamWriter(fos, "UTF-8");
            BufferedWriter bw = new BufferedWriter(osr, 8192);
            
            bw.write("<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"yes\" ?> "); //$NON-NLS-1$ 
            bw.write("<externalLink xmlns=\"http://schemas.openxmlformats.org/spreadsheetml/2006/main\">"); //$NON-NLS-1$
            // The root element must be open before the book content is written, and closed right
            // after it.
            writeExternalBook(bw);
            bw.write("</externalLink>"); //$NON-NLS-1$
            
            bw.close();
            osr.close();
            fos.close();
            
        } catch (IOException e) {
            TFLog.trace(TFLog.Category.CALC, e.getMessage(), e);
        }
        
        // The result is true whether or not writing succeeded; an IOException is only logged.
        return true;
    }
    
    /**
     * Builds a link target from the encoded file name, turning each character with code 3 into a
     * slash. An '@' anywhere in the text selects the UNC form below. Spaces become %20. A null
     * argument gives back an empty result.
     */
    private static String getTargetURIString(CVEncodedUnicodeString encodedFileURL)
    {
        String h = ""; //$NON-NLS-1$
        String ucstring = ""; //$NON-NLS-1$
        // Despite its name this holds the position of '@', not of a backslash.
        int backslashIndex = encodedFileURL == null ? -1 : encodedFileURL.getText().indexOf('@');
        
        if (encodedFileURL != null)
        {
            ucstring = encodedFileURL.getText();
            
            if (encodedFileURL.getEncodingControl() == 2)
            {
                // Encoding control 2 yields a rooted path, for example dir, code 3, a.xls becomes
                // /dir/a.xls.
                h = "/" + ucstring.replace((char) 03, '/'); //$NON-NLS-1$
                
            }
            else if (encodedFileURL.getEncodingControl() == 1
                    && backslashIndex == -1)
            {
                h = "file:///" + ucstring.substring(0, 1) + ":/" + ucstring.substring(1).replace((char) 03, '/'); //$NON-NLS-1$ //$NON-NLS-2$
                
            }
            else
            {
                h = ucstring.replace((char) 03, '/');
            }
        }
        
        if (backslashIndex >= 0)
        {
            h = "file:///\\\\" + h.substring(1).replace('/', '\\');
        }
        
        if (h.indexOf(' ') >= 0)
        {
            // replaceAll takes its first argument as a regular expression; a single space matches
            // itself.
            h = h.replaceAll(" ", "%20"); //$NON-NLS-1$ //$NON-NLS-2$
        }
        
        return h;
    }
    
    private void writeExternalBook(BufferedWriter bw) throws IOException
    {
        // When the constructor added no relationship, nothing at all is written inside
        // externalLink.
        if (rels == null)
        {
            return;
        }
        bw
                .write("<externalBook xmlns:r=\"http://schemas.openxmlformats.org/officeDocument/2006/relationships\""); //$NON-NLS-1$
        
        try
        {
            // This local array hides the rels field for the rest of the try block.
            CT_Relationship[] rels = this.rels.getByType(new URI("http://schemas.openxmlformats.org/officeDocument/2006/relationships/externalLinkPath")); //$NON-NLS-1$
            
            // Repeats the constructor's normalization exactly, so the target here equals the one
            // stored in the relationship.
            String href = getTargetURIString(this.supBook.getEncodedFileName());
            
            if (href.indexOf(":\\") >= 0) //$NON-NLS-1$
            {
                href = "file:///" + href; //$NON-NLS-1$
            }
            
            href = href.replace('\\', '/');
            
            for (int i = 0; i < rels.length; i++)
            {
                // Compares URIs by URI equality, and each matching relationship adds an r:id
                // attribute.
                if (rels[i].getTarget().equals(new URI(href)))
                {
                    bw.write(" r:id=\"" + rels[i].getId() + "\""); //$NON-NLS-1$ //$NON-NLS-2$
                }
            }
            
        }
        catch (URISyntaxException e)
        {
            TFLog.trace(TFLog.Category.CALC, e.getMessage(), e);
        }
        
        // The start tag stays open until now so that r:id can be added first.
        bw.write(">"); //$NON-NLS-1$
        
        if (supBook.getTabNames() != null && supBook.getTabNames().length > 0)
        {
            writeSheetNames(bw, supBook.getTabNames());
        }
        
        // Add-in and VBA links take their names from the host book's managers; other links use the
        // linked book's own manager, and with none of these no definedNames element is written.
        CVExternNameMgr mgr = null;
        
        if (this.supBook.isAddInFunction())
        {
            mgr = this.book.m_AddinMgr;
            
        }
        else if (this.supBook.isVbaFunction())
        {
            mgr = this.book.m_VbaMgr;
            
        }
        else if (this.supBook.getExternTabMgr() != null)
        {
            mgr = this.supBook.getExternTabMgr();
        }
        
        if (mgr != null)
        {
            writeDefinedName(bw, mgr);
        }
        
        // The sheet map is only checked for emptiness; writeSheetDataSet loops over the tab count.
        if (supBook.getSheetMap().size() != 0)
        {
            writeSheetDataSet(bw);
        }
        
        bw.write("</externalBook>"); //$NON-NLS-1$
    }
    
    /**
     * Writes one definedName per entry, each with its formula resolved to a quoted sheet range or
     * #REF!.
     */
    private void writeDefinedName(BufferedWriter bw, CcObjMgr externNameMgr) throws IOException
    {
        // With a count of zero the definedNames element is left out entirely.
        int mgrSize = externNameMgr.getCount();
        
        if (mgrSize > 0)
        {
            bw.write("<definedNames>"); //$NON-NLS-1$
            
            CcObj[] objs = externNameMgr.getObjs();
            
            for (int i = 0; i < mgrSize; i++)
            {
                // Only the first getCount entries of the object array are read, and each is taken
                // to be a CVExternName.
                CVExternName externName = (CVExternName) objs[i];
                
                try
                {
                    // A name whose formula throws LabelFormulaException is logged and skipped, and
                    // the loop goes on to the next name.
                    Object region = this.book.getFormulaManager().getFormulaCalculator().calc(
                            105, externName.getFormula(), this.book.getActiveSheetIndex());
                    
                    CVRegion reg = null;
                    
                    if (region instanceof CVRegion)
                    {
                        reg = (CVRegion) region;
                    }
                    
                    StringBuffer formula = new StringBuffer();
                    
                    // Only a result with a single 3D range is written as a reference; no ranges,
                    // several ranges or any other result gives #REF!.
                    if ((reg != null) && (reg.getRefCount() <= 1) && (reg.getRef(0) instanceof CVRange3D))
                    {
                        CVRange3D range3D = (CVRange3D) reg.getRef(0);
                        
                        // The range's XTI index picks the first and last tab, which index the
                        // linked book's tab names.
                        CVXTI xti = (CVXTI) this.book.m_xtiMgr.get(range3D.getXtiIndex());
                        
                        formula.append('\''); //$NON-NLS-1$
                        
                        if (xti.getIndexTabFirst() != xti.getIndexTabLast())
                        {
                            // Single quotes in tab names are doubled, so tabs Q1 and Bob's give
                            // 'Q1:Bob''s'! followed by the range text.
                            formula.append(String.valueOf(supBook.getTabName(xti.getIndexTabFirst())).replace("'", "''")); //$NON-NLS-1$ //$NON-NLS-2$
                            
                            formula.append(':'); //$NON-NLS-1$
                            
                            formula.append(String.valueOf(supBook.getTabName(xti.getIndexTabLast())).replace("'", "''")); //$NON-NLS-1$ //$NON-NLS-2$
                        }
                        else
                        {
                            formula.append(String.valueOf(supBook.getTabName(xti.getIndexTabFirst())).replace("'", "''")); //$NON-NLS-1$ //$NON-NLS-2$
                        }
                        
                        formula.append("'!"); //$NON-NLS-1$
                        
                        formula.append(RangeUnparser.getRangeString(this.book, reg.getRef(0), false, 0, 0, true));
                    }
                    else
                    {
                        // Reference error
                        formula.append("#REF!"); //$NON-NLS-1$
                    }
                    
                    bw.write("<definedName"); //$NON-NLS-1$
                    // Both attributes go through XmlUtils.normalizeData before being written into
                    // the XML attribute values.
                    bw.write(" name=\"" + XmlUtils.normalizeData(externName.getName()) + "\""); //$NON-NLS-1$ //$NON-NLS-2$
                    bw.write(" refersTo=\"" + XmlUtils.normalizeData(formula.toString()) + "\""); //$NON-NLS-1$ //$NON-NLS-2$
                    bw.write("/>"); //$NON-NLS-1$
                    
                }
                catch (LabelFormulaException e)
                {
                    TFLog.trace(TFLog.Category.CALC, e.getMessage(), e);
                }
                
            }
            
            bw.write("</definedNames>"); //$NON-NLS-1$
            
        }
        
    }
    
    private void writeSheetDataSet(BufferedWriter bw) throws IOException
    {
        bw.write("<sheetDataSet>"); //$NON-NLS-1$
        
        // Every tab of the linked book gets a sheetData element, with a zero-based sheetId, even
        // when it has no sheet.
        for (int tabIdx = 0; tabIdx < supBook.getTabCount(); tabIdx++)
        {
            ASheet sheet = supBook.getSheet(tabIdx, book);
            
            // The start tag is left open; writeCrn closes it either as an empty element or with
            // rows and an end tag.
            bw.write("<sheetData"); //$NON-NLS-1$
            
            bw.write(" sheetId=\"" + tabIdx + "\""); //$NON-NLS-1$ //$NON-NLS-2$
            
            writeCrn(sheet, bw);
            
        }
        
        bw.write("</sheetDataSet>"); //$NON-NLS-1$
    }
    
    /**
     * Writes the cached values of one sheet, splitting cells into runs of adjacent columns in one
     * row. It needs the selector to give cells by row, with columns ascending within a row. For
     * cells A1, B1, D1 and A2 it writes a row 1 with A1 and B1, a second row 1 with D1, and a row
     * 2 with A2.
     */
    private void writeCrn(ASheet sheet, BufferedWriter bw) throws IOException
    {
        // Records whether any cell was seen, which decides between a closed and an empty sheetData
        // element.
        boolean hasRow = false;
        
        if (sheet != null)
        {
            int row;
            int firstRow = sheet.getFirstRow();
            int lastRow = sheet.getLastRow();
            int firstCol = sheet.getFirstCol();
            int lastCol = sheet.getLastCol();
            // The selector covers the sheet's used rectangle from its first to its last row and
            // column.
            RowBlockContainer.CellSelector cellSelector = sheet.getCellSelector((byte) 60, firstRow, firstCol, lastRow, lastCol);
            
            short col;
            int firstColIndex = -1, lastColIndex = -1;
            
            row = -1;
            
            Object cellValue;
            int cellType;
            ArrayList<Oper> oper = new ArrayList<Oper>();
            
            boolean isFirst = true;
            int tmpRow = -1;
            
            while (cellSelector.hasNext())
            {
                // The start tag is closed only once a first cell exists, so an empty sheet can
                // still end with />.
                if (isFirst)
                {
                    bw.write(">"); //$NON-NLS-1$
                    hasRow = true;
                }
                
                row = cellSelector.getRow();
                
                // The column is read before next() advances the row selector, so it belongs to the
                // cell returned next.
                col = cellSelector.rowCellSelector.getCol();
                
                ICell cell = cellSelector.rowCellSelector.next();
                
                // Seeding tmpRow and both column marks with the first cell keeps either branch
                // below from flushing an empty run.
                if (isFirst)
                {
                    isFirst = false;
                    firstColIndex = col;
                    lastColIndex = col;
                    tmpRow = row;
                }
                
                if (cell.isTextCell())
                {
                    cellType = Oper.CELL_TYPE_STRING;
                    cellValue = sheet.getCellTextData(row, col);
                    
                }
                else if (cell.isLogicalCell())
                {
                    cellType = Oper.CELL_TYPE_BOOLEAN;
                    // Logical values are stored as the text 1 or 0.
                    cellValue = sheet.getCellLogicalData(row, col) ? "1" : "0";
                    
                }
                else if (cell.isErrorCell())
                {
                    cellType = Oper.CELL_TYPE_ERROR;
                    cellValue = new String(CVErr.getDefaultErrorChars(sheet.getCellErrorData(row, col)));
                    
                }
                else
                {
                    cellType = Oper.CELL_TYPE_NUMBER;
                    cellValue = sheet.getCellData(row, col);
                    
                }
                
                // a new row or a column gap ends the current run of cells
                if (row != tmpRow)
                {
                    // Flushes the run under tmpRow, the row it was collected in, before this cell
                    // starts a new run.
                    writeRow(bw, lastColIndex, firstColIndex, tmpRow, oper);
                    oper.clear();
                    firstColIndex = col;
                }
                else
                {
                    // A column jump, such as from B (1) to D (3), breaks the run; writeRow indexes
                    // values by column offset, so runs must be contiguous.
                    if ((lastColIndex + 1) < col)
                    {
                        writeRow(bw, lastColIndex, firstColIndex, row, oper);
                        oper.clear();
                        firstColIndex = col;
                    }
                }
                
                oper.add(new Oper(cellType, cellValue));
                
                // The current cell becomes the end of the run for the next comparison.
                tmpRow = row;
                lastColIndex = col;
            }
            
            if (hasRow)
            {
                // The last run is never flushed inside the loop, so it is written here.
                writeRow(bw, lastColIndex, firstColIndex, row, oper);
                oper.clear();
                
                bw.write("</sheetData>"); //$NON-NLS-1$
            }
            else
            {
                bw.write("/>"); //$NON-NLS-1$
            }
            
        }
        else
        {
            bw.write("/>"); //$NON-NLS-1$
        }
    }
    
    /**
     * Writes one run of cells as a row element. The operand list must hold exactly one value per
     * column from firstCol to lastCol, in order. The row number is written one-based, so row 0
     * appears as r="1".
     */
    private void writeRow(BufferedWriter bw, int lastCol, int firstCol, int row, List<Oper> oper) throws IOException
    {
        bw.write("<row"); //$NON-NLS-1$
        bw.write(" r=\"" + (row + 1) + "\""); //$NON-NLS-1$ //$NON-NLS-2$
        bw.write(">"); //$NON-NLS-1$
        
        for (int col = firstCol; col <= lastCol; col++)
        {
            Oper op = oper.get(col - firstCol);
            
            bw.write("<cell"); //$NON-NLS-1$
            
            // Each cell reference comes from XlsxWriteUtil.getRangeString using the zero-based row
            // and column.
            bw.write(" r=\"" + XlsxWriteUtil.getRangeString(row, col) + "\""); //$NON-NLS-1$ //$NON-NLS-2$
            
            int grbit = op.getGrbit();
            
            Object value = op.getValue();
            
            // Number cells fall to the default and get no t attribute.
            switch (grbit)
            {
            case Oper.CELL_TYPE_STRING:
                bw.write(" t=\"str\""); //$NON-NLS-1$
                break;
            case Oper.CELL_TYPE_BOOLEAN:
                bw.write(" t=\"b\""); //$NON-NLS-1$
                break;
            case Oper.CELL_TYPE_ERROR:
                bw.write(" t=\"e\""); //$NON-NLS-1$
                break;
            default:
                break;
            }
            
            bw.write(">"); //$NON-NLS-1$
            
            bw.write("<v>"); //$NON-NLS-1$
            
            // Error values are held as their text, such as #DIV/0!, as type e asks, and logical
            // values as 1 or 0, as type b asks.
            bw.write(XmlUtils.normalizeData(String.valueOf(value)));
            
            bw.write("</v>"); //$NON-NLS-1$
            
            bw.write("</cell>"); //$NON-NLS-1$
        }
        
        bw.write("</row>"); //$NON-NLS-1$
        
    }
    
    private void writeSheetNames(BufferedWriter bw, String[] sheetNames) throws IOException
    {
        bw.write("<sheetNames>"); //$NON-NLS-1$
        
        for (int i = 0; i < sheetNames.length; i++)
        {
            String val = sheetNames[i];
            
            bw.write("<sheetName"); //$NON-NLS-1$
            
            // Each sheet name is passed through XmlUtils.normalizeData before being placed in the
            // val attribute.
            bw.write(" val=\"" + XmlUtils.normalizeData(val) + "\""); //$NON-NLS-1$ //$NON-NLS-2$
            
            bw.write("/>"); //$NON-NLS-1$
        }
        bw.write("</sheetNames>"); //$NON-NLS-1$
    }
    
    /**
     *  {@inheritDoc}
     */
    protected final String getContentType()
    {
        return "application/vnd.openxmlformats-officedocument.spreadsheetml.externalLink+xml"; //$NON-NLS-1$
    }
    
    /**
     *  {@inheritDoc}
     */
    public final void clearContents()
    {
        // Needs doExport to have created the file; with file still null this throws
        // NullPointerException.
        file.delete();
        file = null;
    }
    
    /**
     *  {@inheritDoc}
     */
    public final InputStream getContents()
    {
        FileInputStream fis = null;
        
        try {
            // If the file cannot be opened the error is logged and null is returned.
            fis = new FileInputStream(file);
            
        } catch (FileNotFoundException e) {
            TFLog.trace(TFLog.Category.CALC, e.getMessage(), e);
        }
        
        return fis;
    }
    
    /**
     *  {@inheritDoc}
     */
    public final String getName()
    {
        // The same name also prefixes the temp file and forms the relationships part name.
        return "externalLink" + id + ".xml"; //$NON-NLS-1$ //$NON-NLS-2$
    }
    
    /**
     *  {@inheritDoc}
     */
    public final URI getType()
    {
        URI uri = null;
        
        try {
            uri = new URI("http://schemas.openxmlformats.org/officeDocument/2006/relationships/externalLink"); //$NON-NLS-1$
            
        } catch (URISyntaxException e) {
            TFLog.trace(TFLog.Category.CALC, e.getMessage(), e);
        }
        
        return uri;
    }
    
}
