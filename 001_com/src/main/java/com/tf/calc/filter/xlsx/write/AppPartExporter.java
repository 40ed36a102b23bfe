/*
 * Builds the workbook's extended-properties part (app.xml) as UTF-8 XML held in memory. doExport
 * reads the book's document properties, password and read-only option. It writes a Properties root
 * with Application, optional Company, DocSecurity, Manager and MMClips children, then keeps the
 * bytes. getContents wraps those bytes in a new stream, so doExport must run first. clearContents
 * drops the buffer.
 */
package com.tf.calc.filter.xlsx.write;

import com.tf.base.TFLog;
import com.tf.cvcalc.doc.CVBook;
import com.tf.cvcalc.filter.util.XmlUtils;
import com.tf.spreadsheet.doc.CalcDocumentProperties;

import java.io.BufferedWriter;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.net.URI;
import java.net.URISyntaxException;

public final class AppPartExporter extends PartExporter {
	/**
	 * Serialized XML; null until doExport has run and again after clearContents.
	 */
	private byte[] contents;
	private CVBook book;
	private CalcDocumentProperties dsInfo;
	
	public AppPartExporter(CVBook book, String ownerWorksheetPartPath){
		super(ownerWorksheetPartPath);
		this.book = book;
		
		this.dsInfo = book.getDocumentProperties();
	}

	@Override
	public boolean doExport() {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();

		try {
			OutputStreamWriter osw = new OutputStreamWriter(baos, "UTF-8");
			// Buffered, so the text reaches baos only when the writer is flushed or closed at the
			// end.
			PrintWriter pw = new PrintWriter(new BufferedWriter(osw));

			pw.print("<?xml version=\"1.0\" encoding=\"UTF-8\" standalone=\"yes\" ?>");
			
			pw.print("<Properties xmlns=\"http://schemas.openxmlformats.org/officeDocument/2006/extended-properties\" xmlns:vt=\"http://schemas.openxmlformats.org/officeDocument/2006/docPropsVTypes\">");

			/* <Application /> */
			pw.print("<Application>Seltatec Calc</Application>");

			/* <Company /> */
			String company = dsInfo.getCompany();
			// Company is omitted when null; its text is escaped through normalizeData before it is
			// written.
			if(company != null){
				pw.print("<Company>");
				pw.print(XmlUtils.normalizeData(company));
				pw.print("</Company>");
			}

			
			/* <DocSecurity /> */
			
			if(book.password != 0){
				// A nonzero password gives 1 and takes precedence over the read-only flag, which
				// gives 2 only when no password is set; with neither, no DocSecurity element is
				// written.
				pw.print("<DocSecurity>1</DocSecurity>");
				
			} else if(book.getOptions().readOnlyRec == true){
				pw.print("<DocSecurity>2</DocSecurity>");
			}

			
			/* <Manager /> */
			
			{
				String manager = dsInfo.getManager();
				
				if(manager != null)
				{
					pw.print("<Manager>"
							+ XmlUtils.normalizeData(manager) + "</Manager>");	
					
				}
						
			}
			 
			
			/* <MMClips /> */

			{
				Integer mmClips = dsInfo.getMMClips();		
				
				// A null or zero clip count writes nothing; for example, 3 writes MMClips with 3.
				if(mmClips != null && mmClips != 0)
					pw.print("<MMClips>"
							+ mmClips + "</MMClips>");
			}
			
			pw.print("</Properties>");
			 
			
			// Closing flushes the buffered writer into baos, which is why toByteArray comes after
			// this call.
			pw.close();
			
			contents = baos.toByteArray();

		} catch (UnsupportedEncodingException e) {
            TFLog.trace(TFLog.Category.CALC, e.getMessage(), e);

		} finally {
			try {
				baos.close();
			} catch (IOException e) {
	            TFLog.trace(TFLog.Category.CALC, e.getMessage(), e);
			}
		}

		// Returns true in every case, including when the catch block ran.
		return true;
	}

	@Override
	public String getName() {
		return "app.xml";
	}

	@Override
	public InputStream getContents() {
		return new ByteArrayInputStream(contents);
	}

	@Override
	protected String getContentType() {
		return "application/vnd.openxmlformats-officedocument.extended-properties+xml";
	}

	@Override
	public URI getType() {
		URI uri = null;
		try {
			uri = new URI("http://schemas.openxmlformats.org/officeDocument/2006/relationships/extended-properties");

		} catch (URISyntaxException e) {
            TFLog.trace(TFLog.Category.CALC, e.getMessage(), e);

		}

		return uri;
	}

	@Override
	public void clearContents() {
		// getContents has no bytes to wrap until doExport runs again.
		contents = null;
	}
}
