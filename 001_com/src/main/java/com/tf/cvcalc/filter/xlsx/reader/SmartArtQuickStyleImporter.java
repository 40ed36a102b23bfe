/*
 * Imports a SmartArt quick-style part without handling any element: initTagActions registers no
 * action, and createTagAction returns null for every name.
 */
package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.cvcalc.filter.xlsx.exception.PartNotFoundException;
import com.tf.io.CachedZipFile;
import com.seltatec.io.DocumentSession;

public final class SmartArtQuickStyleImporter extends XMLPartImporter {

    public SmartArtQuickStyleImporter(XMLPartImporter parent, CachedZipFile cache, String name, DocumentSession document)
            throws PartNotFoundException {
        super(parent, cache, name, document);
    }

    @Override
    protected final TagAction createTagAction(String qname) {
        return null;
    }

    @Override
    protected final void initTagActions() {
    }
}
