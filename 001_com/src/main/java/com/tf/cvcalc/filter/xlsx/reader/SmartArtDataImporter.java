/*
 * Handles a SmartArt data part only to report it: each dataModel element calls
 * fillUnsupportedList(52), which this importer forwards to its parent importer, and no other
 * element gets a handler.
 */
package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.cvcalc.filter.xlsx.exception.PartNotFoundException;
import com.tf.io.CachedZipFile;
import com.seltatec.io.DocumentSession;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public final class SmartArtDataImporter extends XMLPartImporter {

    public SmartArtDataImporter(XMLPartImporter parent, CachedZipFile cache, String name, DocumentSession document)
            throws PartNotFoundException {
        super(parent, cache, name, document);
    }

    @Override
    protected final TagAction createTagAction(String qName) {
        return null;
    }

    @Override
    protected final void initTagActions() {
        actions.put("dataModel", new TagDataModelAction());
    }

    @Override
    public final void fillUnsupportedList(int featureId) {
        parent.fillUnsupportedList(featureId);
    }

    private final class TagDataModelAction extends TagAction {
        @Override
        public void start(String qName, Attributes attrs) throws SAXException {
            // Runs at the start of each dataModel element, so several such elements report 52
            // several times.
            fillUnsupportedList(52);
        }
    }
}
