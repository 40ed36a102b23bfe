package com.tf.show.filter.binary;

import com.tf.common.manager.UserInformationProfileManager;
import com.tf.show.doc.ShowDocumentProperties;
import com.tf.show.filter.AbstractShowWriter;
import com.tf.show.filter.binary.ex.PptDocumentWriter;
import com.tf.show.filter.binary.ex.ShowRecordWriter;
import com.tf.show.filter.binary.record.CurrentUserAtom;
import com.tf.show.filter.binary.util.FilterUtilities;
import com.tf.thinkdroid.common.dex.ole2.PoiOleFileSystemWrapper;
import com.tf.thinkdroid.common.dex.ole2.PoiPropertySetWrapper;
import com.seltatec.io.DocumentSession;
import com.seltatec.io.RoBinary;
import com.seltatec.ole.ClassID;
import com.seltatec.ole.PropertySet;
import com.seltatec.ole.WritableOleFileSystem;
import com.seltatec.ole.WritableStorageEntry;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.lang.reflect.Array;
import java.math.BigInteger;
import java.util.Date;

/**
 * The {@code PptWriter} for writing ppt documents.
 * 
 */
public class PptWriter extends AbstractShowWriter {

    public PptWriter(DocumentSession documentSession) {
        super(documentSession);
    }

    public void write(OutputStream stream, String path, int flags) throws IOException {
        final WritableOleFileSystem fileSystem = PoiOleFileSystemWrapper.create$();
        WritableStorageEntry root = (WritableStorageEntry) fileSystem.getRoot();
        root.setCLSID(ClassID.CLSID_POWERPOINT);

        writeCoreData(root);
        writeMetaData(fileSystem);
        fileSystem.writeTo(stream);
    }

    private void writeCoreData(WritableStorageEntry root) throws IOException {
        final WritingResult result = writePowerPointDocumentStream(root);
        writeCurrentUserStream(root, result.userEditOffset);
        writePicturesStream(root, result.blip);
    }

    private void writeMetaData(WritableOleFileSystem fileSystem) throws IOException {
        PropertySet summaryInformation = PoiPropertySetWrapper.createSummaryInformation();
        writeSummaryInformationStream(summaryInformation);
        fileSystem.addPropertySet("\u0005SummaryInformation", summaryInformation);

        PropertySet documentSummaryInfo = PoiPropertySetWrapper.createDocumentSummaryInformation();
        writeDocumentSummaryInformationStream(documentSummaryInfo);
        fileSystem.addPropertySet("\u0005DocumentSummaryInformation", documentSummaryInfo);
    }

    /**
     * Writes a PowerPoint Document stream, returns a {@code WritingResult}.
     * 
     * @param root
     * @throws IOException
     */
    private WritingResult writePowerPointDocumentStream(WritableStorageEntry root) throws IOException {
        final PptDocumentWriter documentWriter = new PptDocumentWriter(showDoc, this);
        final RoBinary powerPointDocument = documentWriter.write();
        writeStream(root, "PowerPoint Document", powerPointDocument);
        powerPointDocument.dispose();

        final long userEditOffset = documentWriter.getUserEditOffset();
        final RoBinary pictures = documentWriter.getPictureStream();
        return new WritingResult(userEditOffset, pictures);
    }

    /**
     * Writes a Current User stream.
     * 
     * @param root
     * @param userEditOffset
     * @throws IOException
     */
    private void writeCurrentUserStream(WritableStorageEntry root, long userEditOffset) throws IOException {
        final RoBinary currentUser = createCurrentUserData(userEditOffset, documentSession);
        writeStream(root, "Current User", currentUser);
        currentUser.dispose();
    }

    /**
     * Writes a Pictures stream.
     * 
     * @param root
     * @param pictures
     * @throws IOException
     */
    private void writePicturesStream(WritableStorageEntry root, RoBinary pictures) throws IOException {
        if (pictures != null) {
            writeStream(root, "Pictures", pictures);
            pictures.dispose();
        }
    }

    private static class WritingResult {
        private final long userEditOffset;

        private final RoBinary blip;

        WritingResult(long userEdit, RoBinary pictureStream) {
            this.userEditOffset = userEdit;
            this.blip = pictureStream;
        }
    }

    /**
     * Writes SummaryInformation Stream according to document properties.
     * 
     * @param si
     */
    private void writeSummaryInformationStream(PropertySet si) {
        ShowDocumentProperties properties = showDoc.getDocumentProperties();

        if (properties == null) {
            return;
        }

        // the document title
        String propertyValue = properties.getTitle();
        if (propertyValue != null) {
            si.setProperty(2, propertyValue);
        }
        // the document subject
        propertyValue = properties.getSubject();
        if (propertyValue != null) {
            si.setProperty(3, propertyValue);
        }
        // the author
        propertyValue = properties.getCreator();
        if (propertyValue != null) {
            si.setProperty(4, propertyValue);
        }
        // the keywords
        propertyValue = properties.getKeywords();
        if (propertyValue != null) {
            si.setProperty(5, propertyValue);
        }
        // the comments
        propertyValue = properties.getDescription();
        if (propertyValue != null) {
            si.setProperty(6, propertyValue);
        }
        // the template
        propertyValue = properties.getTemplate();
        if (propertyValue != null) {
            si.setProperty(7, propertyValue);
        }
        // the user who made the last modification
        propertyValue = properties.getLastModifiedBy();
        if (propertyValue != null) {
            si.setProperty(8, propertyValue);
        }
        // the revision number of this document
        Integer iValue = properties.getRevision();
        if (iValue != null) {
            si.setProperty(9, iValue);
        }
        // the total elapsed edit time over all revisions
        BigInteger totalTime = properties.getTotalTime();
        if (totalTime != null) {
            long typeNum = totalTime.longValue();
            long filetime = (typeNum * 0x23c34600) / 10000;
            // shift from the 1601 epoch to the 1970 epoch, in milliseconds
            long tmpTime = filetime - 11644473600000L;
            si.setProperty(10, new Date(tmpTime));
        }
        // the time this document was last printed
        Date date = properties.getLastPrinted();
        if (date != null) {
            si.setProperty(11, date);
        }
        // the creation time of this document
        date = properties.getCreated();
        if (date != null) {
            si.setProperty(12, date);
        }
        // the date and time of last modification
        date = properties.getModified();
        if (date != null) {
            si.setProperty(13, date);
        }
        // the page count of the document
        iValue = properties.getPages();
        if (iValue != null) {
            si.setProperty(14, iValue);
        }
        // the word count of the document
        iValue = properties.getWords();
        if (iValue != null) {
            si.setProperty(15, iValue);
        }
        // the character count of the document
        iValue = properties.getCharacters();
        if (iValue != null) {
            si.setProperty(16, iValue);
        }
        // the name of the application that initially created this document.
        propertyValue = properties.getApplication();
        if (propertyValue != null) {
            si.setProperty(18, propertyValue);
        }

        iValue = properties.getDocSecurity();
        if (iValue != null) {
            si.setProperty(19, iValue);
        }
    }

    /**
     * Writes DocumentSummaryInformation Stream according to document properties.
     * 
     * @param dsi
     */
    private void writeDocumentSummaryInformationStream(PropertySet dsi) {
        ShowDocumentProperties properties = showDoc.getDocumentProperties();

        if (properties == null) {
            return;
        }

        String propertyValue;
        // category
        propertyValue = properties.getCategory();
        if (propertyValue != null) {
            dsi.setProperty(2, propertyValue);
        }
        // presentation format
        propertyValue = properties.getPresentationFormat();
        if (propertyValue != null) {
            dsi.setProperty(3, propertyValue);
        }

        Integer iValue;
        // lines
        iValue = properties.getLines();
        if (iValue != null) {
            dsi.setProperty(5, iValue);
        }

        // Paragraphs
        iValue = properties.getParagraphs();
        if (iValue != null) {
            dsi.setProperty(6, iValue);
        }

        // Slides
        iValue = properties.getSlides();
        if (iValue != null) {
            dsi.setProperty(7, iValue);
        }

        // notes
        iValue = properties.getNotes();
        if (iValue != null) {
            dsi.setProperty(8, iValue);
        }

        // hiddenSlides
        iValue = properties.getHiddenSlides();
        if (iValue != null) {
            dsi.setProperty(9, iValue);
        }

        // mmclips
        iValue = properties.getMMClips();
        if (iValue != null) {
            dsi.setProperty(10, iValue);
        }

        Boolean bValue;
        // scaleCrop
        bValue = properties.getScaleCrop();
        if (bValue != null) {
            dsi.setProperty(11, bValue);
        }

        // manager
        propertyValue = properties.getManager();
        if (propertyValue != null) {
            dsi.setProperty(14, propertyValue);
        }

        // company
        propertyValue = properties.getCompany();
        if (propertyValue != null) {
            dsi.setProperty(15, propertyValue);
        }

        // linksUpToDate
        bValue = properties.getLinksUpToDate();
        if (bValue != null) {
            dsi.setProperty(16, bValue);
        }

    }

    /**
     * Writes a stream of {@code RoBinary} to given {@code WritableStorageEntry} root.
     * 
     * @param root
     * @param entryName
     * @param roBinary
     */
    private static void writeStream(WritableStorageEntry root, String entryName, RoBinary roBinary) {
        if (roBinary != null && roBinary.getSize() > 0) {
            root.addStreamEntry(entryName, roBinary);
        }
    }

    private static RoBinary createCurrentUserData(long currentUserOffset, DocumentSession documentSession)
            throws IOException {

        // 4086: current user atom record type
        CurrentUserAtom currentUserAtom = (CurrentUserAtom) FilterUtilities
                .createRecord(4086);
        currentUserAtom.Size = 20;
        currentUserAtom.OffsettoCurrentEdit = currentUserOffset;
        UserInformationProfileManager user = UserInformationProfileManager.getManager();
        if (user != null) {
            currentUserAtom.userName = user.getUsername();
        }

        currentUserAtom.LenUserName = Array.getLength(currentUserAtom.userName.getBytes());
        currentUserAtom.releaseVersion = 8;
        currentUserAtom.setRecordLength(currentUserAtom.LenUserName + 24);
        File tempFile = documentSession.createTempFile();
        ShowRecordWriter showRecordWriter = new ShowRecordWriter(documentSession);
        try {
            OutputStream os = new FileOutputStream(tempFile);
            showRecordWriter.writeCurrentUserAtom(os, currentUserAtom);
            os.close();
        } catch (IOException e) {
            e.printStackTrace();
            throw e;
        }

        return RoBinary.createFileRoBinary(tempFile);
    }
}
