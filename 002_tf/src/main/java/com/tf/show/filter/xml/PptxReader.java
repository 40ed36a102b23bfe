/*
 * Reads a zipped show package into a ShowDoc by opening it as a CachedZipFile and letting a
 * PptxHandler fill the document. check rejects any input that lacks the zip signature.
 */
package com.tf.show.filter.xml;

import com.tf.io.CachedZipFile;
import com.tf.show.common.StorageHandlerFactory;
import com.tf.show.doc.ShowDoc;
import com.tf.show.doc.ShowDocumentProperties;
import com.tf.show.filter.AbstractShowReader;
import com.tf.show.filter.ShowFilterException;
import com.tf.show.filter.xml.im.PptxHandler;
import com.seltatec.io.DocumentSession;
import com.seltatec.io.RoBinary;

import java.io.IOException;
import java.net.URISyntaxException;

import javax.xml.parsers.ParserConfigurationException;

import org.xml.sax.SAXException;

public class PptxReader extends AbstractShowReader {

	private PptxHandler handler;
	
	private ShowDocumentProperties docProps;
	
	public PptxReader(DocumentSession ds){
		super(ds);
	}
	
	/**
	 * A zip that cannot be opened fails with code 1006. The document properties are captured
	 * before the handler is closed, and getDocumentProperties returns null until a read has
	 * succeeded.
	 */
	public void read(RoBinary rb, ShowDoc showDoc) throws ShowFilterException {
		if (StorageHandlerFactory.isOnlyMemory() == false) {
			StorageHandlerFactory.setUseStorage(rb);
		}
		
		CachedZipFile czf = null;
		try {
			czf = createZipFile(rb);
		} catch (Exception e) {
			throw new ShowFilterException(1006, e);
		}
		
		if (czf == null) {
			throw new ShowFilterException(1006);  
		}
		
		handler = new PptxHandler(czf);
		handler.setParserListeners(parserListeners);
		handler.readTo(showDoc);	
		docProps = handler.getDocumentProperties();
		handler.close();
	}
	
	/**
	 * An unreadable header fails with code 1002, and a header without the zip signature fails with
	 * 1006.
	 */
	public void check(RoBinary rb) throws ShowFilterException {
		byte[] magic = null;
		try {
			magic = rb.copyToBytes(0, 4);
		} catch (Exception e) {
			throw new ShowFilterException(1002);
		}
		
		// zip signature "PK\3\4"
		if (magic == null || magic.length != 4
				|| magic[0] != 0x50 || magic[1] != 0x4b
				|| magic[2] != 0x03 || magic[3] != 0x04) {
			throw new ShowFilterException(1006);
		}
	}
	
	public ShowDocumentProperties getDocumentProperties() {
		return docProps;
	}
	
	private final CachedZipFile createZipFile(RoBinary rb) throws IOException, 
			SecurityException, ParserConfigurationException, SAXException, URISyntaxException {

		return CachedZipFile.create(rb, documentSession);
	}
}
