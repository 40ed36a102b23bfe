/*
 * Imports an XLSX workbook into a CVBook. setFileFilterContext must run before doFilter: it stores
 * the context and either the in-memory bytes or, when there are none, the file path. doFilter
 * loads the bytes from that path if needed and decrypts them with the context password when they
 * are encrypted. It then opens them as a zip and hands them to an importer, returning that
 * importer's result. The unsupported-list getters read from the importer afterwards and return
 * null while it does not exist.
 */
package com.tf.cvcalc.filter.xlsx;

import com.tf.base.Debug;
import com.tf.common.filter.crypto.OpenXMLDecryptHandler;
import com.tf.cvcalc.doc.CVBook;
import com.tf.cvcalc.doc.exception.IllegalPasswordException;
import com.tf.cvcalc.filter.CVPasswordCheckException;
import com.tf.cvcalc.filter.xlsx.exception.PartNotFoundException;
import com.tf.cvcalc.filter.xlsx.reader.CVXlsxImporter;
import com.tf.io.CachedZipFile;
import com.tf.spreadsheet.doc.ABook;
import com.tf.spreadsheet.doc.format.ColorValues;
import com.tf.spreadsheet.doc.util.CalcMemoryManager;
import com.tf.spreadsheet.filter.AFileFilterContext;
import com.tf.spreadsheet.filter.IFileFilter;
import com.seltatec.io.DocumentSession;
import com.seltatec.io.RoBinary;

import java.io.File;
import java.io.IOException;
import java.util.List;

public class CVXlsxLoader implements ColorValues, IFileFilter.IImportFilter{
    
    /**
     * The path of the file to read, stored per instance by setFileFilterContext.
     */
    private String filePath;

    private CVXlsxImporter reader;
    
    private final CVBook book;
    
    private RoBinary bytes;
    
    private AFileFilterContext context;
    
    private final DocumentSession session;

    public ABook getBook() {
        return book;
    }

    public CVXlsxLoader(CVBook book, DocumentSession session) {
    	this.book = book;
        this.session = session;
        book.initFormatStrMgr();
        
        CalcMemoryManager.getInstance().init(false);
    }
    
    /**
     * {@inheritDoc}
     */
	public int getPreferredExportFilterID() {
		return 254;
	}

	/**
     * {@inheritDoc}
     */
	public boolean doFilter() throws IOException {
		book.getOptions().setAccessedDate();
		// bytes is null only when setFileFilterContext found no fileContents, in which case
		// filePath was recorded instead.
		if(bytes == null){
			bytes = RoBinary.createFileRoBinary(new File(filePath));
		}
		if(OpenXMLDecryptHandler.isEncrypted(bytes, session)){
			// An encrypted file with no password stops with CVPasswordCheckException, while a
			// wrong password throws IllegalPasswordException, so callers can tell the two cases
			// apart.
			if(context.filePass == null){
				throw new CVPasswordCheckException();
			}
			
			OpenXMLDecryptHandler handler = null;
			
			handler = new OpenXMLDecryptHandler(bytes, session);
			
			if(!handler.verify(context.filePass)){
				throw new IllegalPasswordException(context.filePass);
			}
			
			RoBinary decrypted = handler.decrypt();
			// Once decrypted, the encrypted binary is disposed and bytes refers to the plaintext
			// that the zip is built from.
			bytes.dispose();
			bytes = decrypted;
		}
	    CachedZipFile zipFile = CachedZipFile.create(bytes, session);
	    
		bytes.dispose();
		
		try {
			reader = createXlsxImporetr(book, zipFile, session);
		} catch (PartNotFoundException e) {
	        if (Debug.isDebug()) {
	            e.printStackTrace();
	        }
			return false;
		}
		return reader.doImport();
	}
	
	/**
	 * Subclasses can override this to supply a different importer; doFilter calls it once per run.
	 */
	@SuppressWarnings("deprecation")
	protected CVXlsxImporter createXlsxImporetr(CVBook book, CachedZipFile zipfile, DocumentSession session2) throws PartNotFoundException{
		return new CVXlsxImporter(book, zipfile, session2);
	}
	
	/**
     * {@inheritDoc}
     */
	public void setFileFilterContext(AFileFilterContext aiffContext) throws IOException {
		context = aiffContext;
		bytes = aiffContext.fileContents;
		if(bytes == null)  filePath = aiffContext.getFilePath();
	}

	public List getUnSupportedList(){
		return reader != null? reader.getUnsupportedList() : null;
	}
	
	public List getCriticalUnSupportedList() {		
		return reader != null? reader.getCriticalUnsupportedList() : null;
	}
}
