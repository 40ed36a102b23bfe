/*
 * Parses a relationships part into a CT_Relationships collection built from the part's own path.
 * The Relationships element creates the collection, and each Relationship element adds one
 * CT_Relationship to it. When a relationship's target path mentions pivot tables or tables, that
 * element also reports a feature id to fillUnsupportedList. Only these two elements get handlers,
 * and the part is read from the zip cache by its full name.
 */
package com.tf.cvcalc.filter.xlsx.reader;

import com.tf.base.TFLog;
import com.tf.common.openxml.exceptions.DuplicatedRelationshipIdException;
import com.tf.common.openxml.types.CT_Relationship;
import com.tf.common.openxml.types.CT_Relationships;
import com.tf.cvcalc.filter.xlsx.exception.PartNotFoundException;
import com.tf.io.CachedZipFile;
import com.seltatec.io.DocumentSession;

import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.net.URISyntaxException;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

public final class RelationshipImporter extends XMLPartImporter {

    /**
     * Filled while parsing; it stays null until the Relationships element starts, and also when
     * fullName is not a valid URI.
     */
    CT_Relationships rels;

    private String fullName;

    public RelationshipImporter(XMLPartImporter parent, CachedZipFile cache, String urlStr,
    DocumentSession document) throws PartNotFoundException {
        super(parent, cache, urlStr, document);
        this.fullName = urlStr;
    }

    @Override
    protected final void initTagActions() {
        actions.put("Relationships", new Relationships());
        actions.put("Relationship", new Relationship());
    }

    private final class Relationship extends TagAction {
        @Override
        public void start(String qname, Attributes attributes)
        throws SAXException {
            try {
                String id = attributes.getValue("Id");
                String type = attributes.getValue("Type");
                String target = attributes.getValue("Target");
                String targetMode = attributes.getValue("TargetMode");
                // A missing or empty TargetMode is stored as "Internal".
                targetMode = (targetMode == null || targetMode.equals("")) ? "Internal" : targetMode;

                CT_Relationship relationship = new CT_Relationship(
                        id,
                        type,
                        target,
                        targetMode);
                rels.add(relationship);

                // Checked first, so a target containing both strings reports only 46.
                if (target.indexOf("pivotTables") != -1) {

                    fillUnsupportedList(46);
                }

                else if (target.indexOf("tables") != -1) {

                    fillUnsupportedList(44);
                }
            } catch (DuplicatedRelationshipIdException e) {
                TFLog.trace(TFLog.Category.CALC, e.getMessage(), e);
            } catch (URISyntaxException e) {
                TFLog.trace(TFLog.Category.CALC, e.getMessage(), e);
            }
        }
    }

    private final class Relationships extends TagAction {

        @Override
        public void start(String qname, Attributes attributes)
        throws SAXException {
            try {
                rels = new CT_Relationships(new URI(fullName));
            } catch (URISyntaxException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    protected final InputStream getInputStream() throws IOException {
        return cache.getInputStream(fullName);
    }

    /**
     * Returns null for every name, so no handlers exist beyond those in initTagActions.
     */
    @Override
    protected final TagAction createTagAction(String qname) {
        return null;
    }

    @Override
    public final String getURI() {
        return "http://schemas.openxmlformats.org/officeDocument/2006/relationships";
    }

    @Override
    protected final void initRelationships() {
    }
}
