package com.tf.cvcalc.filter.txt;

import com.tf.base.TFLog;
import com.tf.cvcalc.doc.CVBook;
import com.tf.cvcalc.doc.CVSheet;
import com.tf.cvcalc.filter.CVBufferedReader;
import com.tf.cvcalc.filter.CVSVMark;
import com.tf.cvcalc.filter.CVSVTokenizer;
import com.tf.spreadsheet.doc.ABook;
import com.tf.spreadsheet.doc.CVApplication;
import com.tf.spreadsheet.filter.AFileFilterContext;
import com.tf.spreadsheet.filter.ConversionException;
import com.tf.spreadsheet.filter.IFileFilter;
import com.seltatec.io.DocumentSession;
import com.seltatec.io.RoBinary;

import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.Charset;
import java.util.List;

/**
 * A class for reading about CSV, TXT files used by Calc.
 */
public class CVTxtLoader extends CVSVMark implements IFileFilter.IImportFilter {

    /** A book that will contain data */
    protected CVBook m_book;
    
    /** A sheet in where data will write */
    protected CVSheet m_sheet;

    /** Buffered Reader */
    private CVBufferedReader m_bufferedReader;
    
    /** Separator string in file. */
    private String m_strSeparator;
    
    private RoBinary fileBytes;
    
    private AFileFilterContext context;
    
    /** As a number of data read from input file is increased, this value is increased. */
    private int loadingBuf;
    
    private DocumentSession session;
    
    /**
     * {@inheritDoc}
     */
    public ABook getBook() {
        return m_book;
    }
    
    /**
     * A constructor of CVTxtLoader
     * 
     * @param book
     * @param strSeparator
     * @param session
     */
    public CVTxtLoader(CVBook book, String strSeparator, DocumentSession session) {
    	this.session = session;
        m_book = book;
        m_book.createDefaultSheets(1);
        m_book.initFormatStrMgr();
        m_sheet = m_book.getActiveSheet();
        
        m_strSeparator = strSeparator;
    }

    /**
     * Import text/csv/prn file and put it into book
     */
    private void openText() throws IOException {

        int row = 0;

        while (true) {

            String sLine = m_bufferedReader.readLine();
            String nextLine = sLine;
            boolean moreLine = false;

            // In case of long and carriage return text, join the following lines
            while (nextLine != null) {

                // Looks for the last field that opens with a quote, such as ,"abc. If a quote
                // follows it later on the same line, the field is closed and the record ends here.
                int indexLastComma = nextLine.lastIndexOf(m_strSeparator + "\"");
                int indexLastQuotation = nextLine.lastIndexOf("\"");

                if (indexLastComma != -1) {
                    if (indexLastQuotation > indexLastComma + 1) {
                        break;
                    } else {
                    	// The quoted field is still open, so the next physical line is appended
                    	// with a newline. At end of file the text read so far is kept as it is.
                    	nextLine = m_bufferedReader.readLine();
                    	if (nextLine != null) {
                    		sLine += "\n" + nextLine;
                    		moreLine = true;
                    	} else {
                    		moreLine = true;                	
                    	}
                    }
                } else if (indexLastQuotation == 0 && moreLine == false) {
                	nextLine = m_bufferedReader.readLine();
                	if (nextLine != null) {
                		sLine += "\n" + nextLine;
                		moreLine = true;
                	} else {
                		moreLine = true;
                	}
                } else if (indexLastQuotation == -1 && moreLine == true) {
                	nextLine = m_bufferedReader.readLine();
                	if (nextLine != null){
                		sLine += "\n" + nextLine;
                	}
            	} else {
                    break;
                }
            }

            // A null line means end of input. Rows beyond the book's maximum are dropped, so
            // loading stops with no error.
            if (sLine == null || row > m_book.getMaxRow()) {
                return;
            }

            // A string tokenizer.
            CVSVTokenizer varr = new CVSVTokenizer(sLine, m_strSeparator);

            Object[] objarr = varr.m_tokenList.toArray();

            String str = null;
            for (int column = 0; column < objarr.length; column++) {
                str = (String) objarr[column];

                // Blank or whitespace-only tokens are skipped, so those cells stay empty. The
                // column index still advances, which keeps later tokens in their own columns.
                if (str != null && !str.trim().equals("")) {
                    setCellDataThrowable(row, column, str);
                }
                // This adds the whole line length once per token, not once per line. For a
                // 10-character line with 3 tokens, loadingBuf grows by 30.
                loadingBuf += sLine.length();
            }

            row++;
        }
    }

    /**
     * Set cell data. 
     */
    protected void setCellDataThrowable(int row, int column, String str)
            throws IOException {
        // Every value is stored as text through its shared-string index. Nothing is parsed as a
        // number or a date here.
        int index = m_book.getSSTIndex(str);

        // Set cell data
        m_sheet.setCellData(row, column, index, (short) 0);
    }

    /**
     * Do filter <br>
     * <br>
     * <dd> This method read data from specified file like below.<br>
     * <br> 1. Set a file reader buffer <br>
     * <br> 2. Read the first line <br>
     * <br> 3. Create token array, which will be saved in cell <br>
     * <br> 4. Read the next line. Repeat beginning with
     * 3 while all lines have been read. <br>
     * <br> 5. Check the last line in file and do pack
     * for current sheet. <br>
     * @return Returns whether success or not.
     */
    public boolean doFilter() throws IOException {
    	try{
            // The application-wide encoding comes first. The JVM default charset is used only when
            // that encoding is null.
            String encoding = CVApplication.getInstance().getEncoding();
           
            if (encoding == null) {
                encoding = Charset.defaultCharset().name();
            }
    
            m_bufferedReader = new CVBufferedReader(new InputStreamReader(fileBytes.createInputStream(), encoding));
    
            m_sheet.setName("Sheet");
            // Room is reserved ahead of reading. The sheet is packed again once openText has
            // finished.
            m_sheet.ensureCapacity(0, 1000);
    
            openText();
    
            // Pack the current sheet.
            m_sheet.pack();
    
            return true;
            
    	}catch(IOException e){
            TFLog.trace(TFLog.Category.CALC, e.getMessage(), e);
    		// Read failures are logged and then rethrown as a ConversionException with code 3, so
    		// callers see a conversion error instead of a bare IOException.
    		throw new ConversionException(3, null, e);
    	}
    }
    
	public int getPreferredExportFilterID(){
		// A tab separator picks export filter 263; any other separator picks 262.
		return  m_strSeparator.equals("\t")?263:262;
	}

	public void setFileFilterContext(AFileFilterContext aiffContext)
			throws IOException {
		context = aiffContext;
		 fileBytes = aiffContext.fileContents;
         // When the context carries no file contents, the bytes come from the session's binary.
         // That is allowed only if an xFile is present; otherwise code 2 is thrown.
         if(fileBytes == null){
            if (aiffContext.xFile == null) {
            	throw new ConversionException(2);
            }    
            fileBytes = session.getBinary();
         }
	}
	
	public List getUnSupportedList() {
		return null;
	}

	public List getCriticalUnSupportedList() {
		return null;
	}
}
