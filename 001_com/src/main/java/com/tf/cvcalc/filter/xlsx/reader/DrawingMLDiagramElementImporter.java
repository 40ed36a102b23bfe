/*
 * Reads a DrawingML diagram part and hands the r:dm relationship id of each relIds element to the
 * drawing importer that precedes it, which resolves the id to a child importer and queues it.
 * precedingImporter must be assigned before parsing starts, because the tag action dereferences
 * it. Unsupported-feature reports are forwarded to the parent importer.
 */
package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.cvcalc.filter.xlsx.exception.PartNotFoundException;
import com.tf.io.CachedZipFile;
import com.seltatec.io.DocumentSession;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public final class DrawingMLDiagramElementImporter extends XMLPartImporter {

    DrawingMLGeneralDrawingImporter precedingImporter;

    public DrawingMLDiagramElementImporter(XMLPartImporter parentImporter,
            CachedZipFile cachedZipFile, String rootPartName,
            DocumentSession documentSession) throws PartNotFoundException {
        super(parentImporter, cachedZipFile, rootPartName, documentSession);
    }

    /**
     * @see com.tf.cvcalc.filter.xlsx.reader.XMLPartImporter#getURI()
     */
    public final String getURI() {
        return "http://schemas.openxmlformats.org/drawingml/2006/diagram";
    }

    /**
     * @see com.tf.cvcalc.filter.xlsx.reader.XMLPartImporter#createTagAction(java.lang.String)
     */
    protected final TagAction createTagAction(String tag) {
        return null;
    }

    /**
     * @see com.tf.cvcalc.filter.xlsx.reader.XMLPartImporter#initTagActions()
     */
    protected final void initTagActions() {
        // relIds is mapped to its action here, while createTagAction returns null for every tag
        // name.
        actions.put("relIds", new TagRelIdsAction());
    }

    /**
     * @see com.tf.cvcalc.filter.xlsx.reader.XMLPartImporter#fillUnsupportedList(int)
     */
    public final void fillUnsupportedList(int infoType) {
        parent.fillUnsupportedList(infoType);
    }

    /**
     * relIds 요소의 r:dm relation id 를 preceding importer 에 등록한다.
     */
    private final class TagRelIdsAction extends TagAction {

        /**
         * @see com.tf.cvcalc.filter.xlsx.reader.TagAction#start(java.lang.String, org.xml.sax.Attributes)
         */
        public final void start(String uri, Attributes attrs)
                throws SAXException {

            String id;
            // The attribute is looked up by its prefixed name r:dm; if it is absent, SAX returns
            // null and that null is passed on unchanged.
            id = attrs.getValue("r:dm");
            precedingImporter.registerImporter(id);
        }
    }
}
