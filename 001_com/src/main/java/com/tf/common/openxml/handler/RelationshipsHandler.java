package com.tf.common.openxml.handler;

import com.tf.common.openxml.exceptions.DuplicatedRelationshipIdException;
import com.tf.common.openxml.types.CT_Relationship;
import com.tf.common.openxml.types.CT_Relationships;
import com.tf.io.CachedZipFile;

import java.io.IOException;
import java.net.URI;
import java.net.URISyntaxException;

import org.xml.sax.Attributes;
import org.xml.sax.SAXException;

/**
 * Reads a relationships part (a ".rels" entry). A relationship id met twice is an error of the
 * package: the read fails with a SAXException whose exception is the
 * DuplicatedRelationshipIdException.
 */
public class RelationshipsHandler extends PartHandler {

    private CT_Relationships rels;

    /**
     * @param entryName the zip entry, e.g. "word/_rels/document.xml.rels"; its part name (with a
     *            leading '/') is the entry URI that targets are resolved against
     */
    public CT_Relationships read(CachedZipFile zipFile, String entryName)
            throws IOException, SAXException, URISyntaxException {
        // Set before parsing because startElement adds to it. "word/_rels/document.xml.rels"
        // becomes the path-only URI "/word/_rels/document.xml.rels"; a name already starting with
        // '/' is used as it is.
        rels = new CT_Relationships(new URI(null, null,
                entryName.startsWith("/") ? entryName : "/" + entryName, null));
        parse(zipFile, entryName);
        return rels;
    }

    public void startElement(String uri, String localName, String qName, Attributes attrs)
            throws SAXException {
        super.startElement(uri, localName, qName, attrs);
        // Matched by local name, so a Relationship element with any prefix counts.
        if ("Relationship".equals(localName(localName, qName))) {
            try {
                rels.add(new CT_Relationship(attrs.getValue("Id"), attrs.getValue("Type"),
                        attrs.getValue("Target"), attrs.getValue("TargetMode")));
            } catch (DuplicatedRelationshipIdException e) {
                // The duplicate is passed as the cause, so callers can tell it from a malformed
                // part through getException.
                throw new SAXException("duplicated relationship id " + attrs.getValue("Id")
                        + " in " + rels.getEntryURI(), e);
            } catch (URISyntaxException e) {
                throw new SAXException(e);
            }
        }
    }
}
