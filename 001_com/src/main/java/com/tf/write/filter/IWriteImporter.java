/*
 * Contract that every importer built by FileLoader fulfils. It reads a document from a stream or a
 * binary into a Document, taking an IDocPassword. It also exposes its session, drawing group, data
 * table, paste mode and an XML form of its source, and closeImporter ends its use.
 */
package com.tf.write.filter;

import com.tf.drawing.IDrawingGroupContainer;
import com.tf.write.model.Document;
import com.seltatec.io.DocumentSession;
import com.seltatec.io.RoBinary;

import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;

/**
 * IWriteImporter Interface
 *
 */
public interface IWriteImporter {

	public Hashtable<?, ?> getDataTable();

	public boolean isDirectConversion();
	public boolean isPasteMode();
	public void setPasteMode(boolean pasteMode);

	public IDrawingGroupContainer getDrawingGroupContainer();

	public void readContent (InputStream stream, Document doc, IDocPassword docPassword) throws ImportException;
	public void readContent (RoBinary docStream, Document doc, IDocPassword docPassword) throws ImportException;

	public void closeImporter();
	
	public InputStream getXmlSource() throws IOException, InvalidFormatException;
	
	public DocumentSession getDocumentSession();
}
