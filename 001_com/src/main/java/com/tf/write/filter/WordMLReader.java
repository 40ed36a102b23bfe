package com.tf.write.filter;

import com.tf.base.Fragile;
import com.tf.drawing.IDrawingGroupContainer;
import com.tf.write.model.Document;
import com.seltatec.io.DocumentSession;
import com.seltatec.io.RoBinary;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;

/**
 * Word importer which hands a WordML file on as its XML source.
 */
public class WordMLReader implements Fragile, IWriteImporter {

    private DocumentSession documentSession;

    public WordMLReader(DocumentSession documentSession) {
        this.documentSession = documentSession;
    }

    private RoBinary binary;

    @Override
    public void readContent(RoBinary binary, Document doc, IDocPassword password) throws ImportException {
        // Nothing is parsed here; the binary is only kept so that getXmlSource can open it later.
        this.binary = binary;
    }

    @Override
    public void readContent(InputStream is, Document doc, IDocPassword password) throws ImportException {
    	// The stream argument is ignored; the content is reopened from the session URI as a file.
    	binary = RoBinary.createFileRoBinary(new File(documentSession.getUri()));
    };

    /**
     * @see com.tf.write.filter.IWriteImporter
     */
    public byte[] getXmlContent() throws IOException, InvalidFormatException {
        return null;
    }

    @Override
    public InputStream getXmlSource() throws IOException, InvalidFormatException {
        // Opens a new stream on every call. It fails if neither readContent overload has run,
        // because binary is still null.
        return binary.createInputStream();
    }
    
    /**
     * this method is not use to WordMLReader.
     *
     * @see com.tf.write.filter.IWriteImporter
     */
    public void setPasteMode(boolean paste) {
    }

    /**
     * this method is not use to WordMLReader.
     *
     * @see com.tf.write.filter.IWriteImporter
     */
    public boolean isPasteMode() {
        return false;
    }

    public void closeImporter() {}
    
    public void setUCS(UCS ucs) {}

    public UCS getUCS(){
        return null;
    }
    
    /**
     * this method is not used to WordMLReader.
     *
     * @see com.tf.write.filter.IWriteImporter
     */
    public boolean isDirectConversion() {
        // Returns false so the content is taken through getXmlSource instead of being built
        // directly into the document.
        return false;
    }
    
    /**
     * this method is not used to WordMLReader.
     *
     * @see com.tf.write.filter.IWriteImporter
     */
    public Hashtable<?, ?> getDataTable(){
        return null;
    }
    
    /**
     * this method is not used to WordMLReader.
     *
     * @see com.tf.write.filter.IWriteImporter
     */
    public IDrawingGroupContainer getDrawingGroupContainer(){
    	return null;
    }

	@Override
	public DocumentSession getDocumentSession() {
		return documentSession;
	}
}
