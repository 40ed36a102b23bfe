package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.base.TFLog;
import com.tf.common.openxml.exceptions.MissingContentTypeException;
import com.tf.common.openxml.handler.ContentTypesHandler;
import com.tf.common.openxml.types.CT_Relationship;
import com.tf.common.openxml.types.CT_Relationships;
import com.tf.common.openxml.types.CT_Types;
import com.tf.common.openxml.types.ST_TargetMode;
import com.tf.cvcalc.doc.CVBook;
import com.tf.cvcalc.filter.xlsx.exception.PartNotFoundException;
import com.tf.io.CachedZipFile;
import com.seltatec.io.DocumentSession;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import org.xml.sax.SAXException;

/**
 * The root importer of an XLSX package: it reads the package relationships, finds the workbook
 * part and hands it to a {@link CVWorkbookImporter}. It keeps what is shared by all importers of
 * the package: the part importer factory, the content types and the list of unsupported
 * features met.
 */
public class CVXlsxImporter extends XMLPartImporter {

    private final CVBook book;

    private CVPartImporterFactory partImporterFactory;

    private CT_Types contentTypes;

    private final List<Integer> unsupportedList = new ArrayList<Integer>();

    public CVXlsxImporter(CVBook book, CachedZipFile zipFile, DocumentSession ds) throws PartNotFoundException {
        // the empty path makes the package relationships "_rels/.rels" this importer's own
        super(null, zipFile, "", ds);
        this.book = book;
    }

    /**
     * Imports the workbook part the package relationships point at.
     */
    @Override
    public boolean doImport() {
        if (rels == null) {
            return false;
        }
        CT_Relationship[] documents = rels.getByType(XlsxConstants.TYPE_DOCUMENT);
        if (documents == null || documents.length == 0) {
            return false;
        }
        // Only the first document relationship is used. Archive paths are looked up without a
        // leading slash, so "/xl/workbook.xml" becomes "xl/workbook.xml".
        String target = documents[0].getTarget().toString();
        String partPath = target.startsWith("/") ? target.substring(1) : target;
        try {
            CVWorkbookImporter workbook = createWorkbookImporter(book, archive, partPath, session);
            return workbook.doImport();
        } catch (PartNotFoundException e) {
            // A missing workbook part is traced and reported as a failed import, not thrown.
            TFLog.trace(TFLog.Category.CALC, e.getMessage(), e);
            return false;
        }
    }

    /**
     * Creates the importer of the workbook part; subclasses give their own.
     */
    protected CVWorkbookImporter createWorkbookImporter(CVBook book, CachedZipFile zipFile, String path,
            DocumentSession ds) throws PartNotFoundException {
        return new CVWorkbookImporter(book, this, zipFile, path, ds);
    }

    /**
     * Checks that every part the relationships point at (of the given types, or all when null) has
     * a content type in "[Content_Types].xml".
     */
    @Override
    protected void confirmContentType(CT_Relationships relationships, List<String> exclusiveTypes)
            throws MissingContentTypeException {
        if (relationships == null) {
            return;
        }
        // "[Content_Types].xml" is read on the first check only and kept for every later call.
        if (contentTypes == null) {
            try {
                contentTypes = new ContentTypesHandler().read(archive);
            } catch (IOException e) {
                // A read or parse failure is reported as a missing content type, so callers handle
                // one exception type.
                throw new MissingContentTypeException(e.getMessage());
            } catch (SAXException e) {
                throw new MissingContentTypeException(e.getMessage());
            }
        }
        CT_Relationship[] all = relationships.toArray();
        for (int i = 0; all != null && i < all.length; i++) {
            CT_Relationship rel = all[i];
            // External targets lie outside the package and never have a content type, so they are
            // not checked.
            if (rel.getTargetMode() == ST_TargetMode.External) {
                continue;
            }
            if (exclusiveTypes != null && !exclusiveTypes.contains(rel.getType().toString())) {
                continue;
            }
            String partName = rel.toPartName(relationships).toString();
            // Content types are keyed by part names with a leading slash: "xl/styles.xml" is
            // looked up as "/xl/styles.xml".
            if (!partName.startsWith("/")) {
                partName = "/" + partName;
            }
            if (contentTypes.getContentType(partName) == null) {
                throw new MissingContentTypeException(partName);
            }
        }
    }

    @Override
    protected CVPartImporterFactory getPartImportorFactory() {
        return partImporterFactory;
    }

    @Override
    protected void setPartImportorFactory(CVPartImporterFactory factory) {
        partImporterFactory = factory;
    }

    /**
     * Keeps the feature (once) in the list of unsupported features of the package.
     */
    @Override
    public void fillUnsupportedList(int featureID) {
        Integer id = Integer.valueOf(featureID);
        // The list holds no duplicates and keeps the order in which features were first met. The
        // search is linear, which is fine for a short list.
        if (!unsupportedList.contains(id)) {
            unsupportedList.add(id);
        }
    }

    /**
     * @return the unsupported features met while importing
     */
    public final List<Integer> getUnsupportedList() {
        // This returns the list itself, not a copy, so later additions show through to callers.
        return unsupportedList;
    }

    /**
     * XLSX features never stop a document from opening, so no unsupported feature is critical.
     */
    public final List<Integer> getCriticalUnsupportedList() {
        // This returns null, not an empty list, so callers must check for null.
        return null;
    }

    /**
     * The root reads no XML of its own: its only part is the relationships.
     */
    @Override
    protected TagAction createTagAction(String localName) {
        return null;
    }

    @Override
    protected void initTagActions() {
        // no elements of its own
    }
}
