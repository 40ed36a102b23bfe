package com.tf.write.filter.docx.im;

import com.tf.base.Fragile;
import com.tf.common.filter.crypto.OpenXMLDecryptHandler;
import com.tf.drawing.IDrawingGroupContainer;
import com.tf.io.CachedZipFile;
import com.tf.write.filter.IDocPassword;
import com.tf.write.filter.IFastLoadingImporter;
import com.tf.write.filter.IWriteImporter;
import com.tf.write.filter.ImportException;
import com.tf.write.filter.InvalidFormatException;
import com.tf.write.model.Document;
import com.tf.write.model.Story;
import com.tf.write.model.event.IFastDocumentLoadListener;
import com.seltatec.io.DocumentSession;
import com.seltatec.io.RoBinary;

import java.io.IOException;
import java.io.InputStream;
import java.util.Hashtable;

/**
 * Importer of Office Open XML word processing documents (.docx). The package is opened as a zip
 * file and read part by part by a DocxHandler into the document. A package encrypted with a
 * password is decrypted first, with the password the IDocPassword gives.
 * <p>
 * Import errors: 1 a wrong or missing password, 2 a file that is not a valid package, 5 an
 * encrypted package that cannot be read.
 */
public class DocxReader implements Fragile, IFastLoadingImporter, IWriteImporter {

    private final DocumentSession documentSession;

    private IDrawingGroupContainer drawingGroupContainer;

    private boolean encrypted;

    private boolean pasteMode;

    private IFastDocumentLoadListener fastLoadingListener;

    public DocxReader(DocumentSession documentSession) {
        this.documentSession = documentSession;
    }

    public void readContent(RoBinary binary, Document doc, IDocPassword docPassword) throws ImportException {
        RoBinary source = binary;
        try {
            // The flag is set before the password checks, so an IOException while decrypting
            // reports 5 rather than 2.
            if (OpenXMLDecryptHandler.isEncrypted(binary, documentSession)) {
                encrypted = true;
                String password = docPassword == null ? null
                        : docPassword.getPassword(documentSession.getUri(), false);
                // No IDocPassword or no password given is error 1, the same as a wrong password.
                if (password == null) {
                    throw new ImportException(1);
                }
                OpenXMLDecryptHandler decrypter = new OpenXMLDecryptHandler(binary, documentSession);
                if (!decrypter.verify(password)) {
                    throw new ImportException(1);
                }
                // Reading goes on from the decrypted binary; the original binary is used only for
                // the checks.
                source = decrypter.decrypt();
            }
            CachedZipFile zipFile = CachedZipFile.create(source, documentSession);
            try {
                DocxHandler handler = new DocxHandler(doc, zipFile, documentSession, this);
                handler.read();
                drawingGroupContainer = handler.getDrawingGroupContainer();
                // Only a read that finished tells the listener end.
                if (fastLoadingListener != null) {
                    fastLoadingListener.end();
                }
            } finally {
                // The zip is closed even when reading throws.
                zipFile.closeZipFile();
            }
        } catch (IOException e) {
            // Every IOException, from decryption or from reading parts, becomes an import error: 5
            // for an encrypted package, 2 otherwise.
            throw new ImportException(encrypted ? 5 : 2);
        }
    }

    public void readContent(InputStream stream, Document doc, IDocPassword docPassword) throws ImportException {
        // Wraps the stream in a binary of this session and reads that.
        readContent(RoBinary.createRoBinary(documentSession, stream), doc, docPassword);
    }

    /**
     * @return true when the package that is being read was encrypted
     */
    public final boolean isEncrypted() {
        return encrypted;
    }

    /**
     * Tells the listener that an element of the document has been read.
     */
    public final void fireLoadedElement(Story.Element element) {
        if (fastLoadingListener != null) {
            fastLoadingListener.loadedElement(element);
        }
    }

    public void addIFastLoadingListener(IFastDocumentLoadListener listener) {
        // Only one listener is kept; a second call replaces the first.
        fastLoadingListener = listener;
    }

    public Hashtable<?, ?> getDataTable() {
        throw new UnsupportedOperationException();
    }

    public boolean isDirectConversion() {
        return true;
    }

    public boolean isPasteMode() {
        return pasteMode;
    }

    public void setPasteMode(boolean pasteMode) {
        this.pasteMode = pasteMode;
    }

    public IDrawingGroupContainer getDrawingGroupContainer() {
        return drawingGroupContainer;
    }

    public void closeImporter() {
        // Drops the listener, so no more load events are sent.
        fastLoadingListener = null;
    }

    public InputStream getXmlSource() throws IOException, InvalidFormatException {
        throw new UnsupportedOperationException();
    }

    public DocumentSession getDocumentSession() {
        return documentSession;
    }
}
